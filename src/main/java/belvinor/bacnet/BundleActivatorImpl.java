/*
 * Starts and stops the BACnet bundle under OSGi. start builds the XmlDeliverer, looks up the HTTP
 * service and registers a BACnetServlet bound to that deliverer at a fixed path. stop unregisters
 * the servlet before stopping the deliverer.
 */
package belvinor.bacnet;

import belvinor.bacnet.communication.XmlDeliverer;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;

/**
 *
 * BACnet バンドルのアクティベータです。
 *
 */

public class BundleActivatorImpl implements BundleActivator {

	/** サービスリファレンスキー */
	private static final String SERVICE_REFERENCE_KEY_HTTP = "org.osgi.service.http.HttpService";

	/** サーブレットパス */
	private static final String PATH_BACNET_SERVLET	= "/servlet/BACnetServlet";

	/** HTTPサービス **/
	private HttpService httpService = null;

	private XmlDeliverer AppMain = null;

	/**
	 * アクティベータの開始を行います。
	 */
	public void start(BundleContext context) throws Exception {

		System.out.println("bacnet bundle start.");
		AppMain = new XmlDeliverer();

		String interfaceName = SERVICE_REFERENCE_KEY_HTTP;
		ServiceReference serviceRef = context.getServiceReference(interfaceName);
		// Without an HTTP service the servlet could not be reached, so start fails rather than run
		// with no entry point.
		httpService = (HttpService)context.getService(serviceRef);
		if(httpService == null){
			throw new Exception("BundleActivatorImpl.start: HttpService not exist");
		}

		// サーブレットの登録
		BACnetServlet servlet = new BACnetServlet(AppMain);
		try{
			ServletContextImpl context2 = new ServletContextImpl();
			httpService.registerServlet(PATH_BACNET_SERVLET, servlet, null, context2);
		}
		catch(Exception e){
			e.printStackTrace();
			// The failure is rethrown as a plain Exception that carries only the original text,
			// and start is treated as failed.
			throw new Exception(e.toString());
		}
	}

	/**
	 * アクティベータの停止を行います。
	 */
	public void stop(BundleContext context) throws Exception{
		// Unregistering first keeps new requests from reaching a stopped deliverer. If unregister
		// throws, AppMain.stop is not reached.
		if(this.httpService != null){
			try{
				// サーブレットのアンレジスト
				this.httpService.unregister(PATH_BACNET_SERVLET);
			}catch (IllegalArgumentException e){
				e.printStackTrace();
				throw new Exception(e.toString());
			}
		}

		AppMain.stop();
		System.out.println("bacnet bundle stop.");
	}
}
