/*
 * Accepts BACnet database requests as XML over HTTP POST and answers with XML. doPost checks the
 * media type and reads the whole body. It hands the bytes to the shared XmlDeliverer, then runs
 * checkError on the reply to choose status 200 or 500 before writing the reply as UTF-8.
 */
package belvinor.bacnet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import belvinor.bacnet.communication.XmlDeliverer;

/**
 * BACnet データベースマネージャモジュールです（サーブレット）。
 */
public class BACnetServlet extends HttpServlet {

	// XML送信メイン
	private XmlDeliverer AppMain = null;


	/**
	 * The activator builds this instance and registers it with the HTTP service itself, so the
	 * deliverer is passed in here; doPost calls it on every XML request.
	 */
	public BACnetServlet(XmlDeliverer AppMain){
		super();
		this.AppMain = AppMain;
	}

	public void init(ServletConfig config) throws ServletException {
	    super.init(config);
	}

	public void destroy(){
		super.destroy();
	}

	public String getServletInfo(){
		return "BACnetServlet";
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException{
		OutputStream os = null;
		InputStream is = null;
		try{
			// xmlを受け付けない場合は受け付けない（charset などのパラメータは見ない）
			String type = req.getContentType();
			// Only the part before any ';' is compared, after trimming and lower-casing, so
			// "Text/XML; charset=UTF-8" passes. A missing or other type gets 415 with no body.
			if(type != null && "text/xml".equals(type.split(";")[0].trim().toLowerCase())){
				// 入力ストリームを得る（分割して届く本文もチャンク転送も終わりまで読む）
				is = req.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] block = new byte[4096];
				// read may return fewer bytes than asked for, so the loop keeps appending until -1
				// marks the end of the body.
				for(int n; (n = is.read(block)) != -1;){
					buf.write(block, 0, n);
				}
				byte[] data = buf.toByteArray();

				// 受け取り
				String sendStr = AppMain.sendXML(null, null, data);

				if(checkError(sendStr)){
					res.setStatus(HttpServletResponse.SC_OK);
				}else{
					// エラーなら
					res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}

				byte[] bvec = sendStr.getBytes("UTF8");
				res.setContentType("text/xml");
				res.setContentLength(bvec.length);
				res.setHeader("connection","close");
				os = res.getOutputStream();
				os.write(bvec);

				os.flush();

			}else{
				res.setStatus(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE);
			}

		} catch(Exception e) {
			e.printStackTrace();
			// Any Exception or Error is printed and turned into status 500; the finally block
			// still closes both streams.
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		} catch(Error e){
			e.printStackTrace();
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		} finally {
			if(os != null){
				try{
					os.close();
				} catch (IOException e){
				}
			}
			if(is != null){
				try{
					is.close();
				} catch(IOException e){
				}
			}
		}
	}

	/**
	 * Returns true only when there is non-empty text between the first "<Command>" and the first
	 * "</Command>", and that text has no "error" in any case. For example,
	 * "<Command>Set</Command>" gives true, "<Command>WriteError</Command>" gives false, and a
	 * missing tag gives false.
	 */
	private static boolean checkError(String sendStr){
		if(null==sendStr){
			return false;
		}

		String errorTagIn = new String("<Command>");
		String errorTagOut = new String("</Command>");
		String command=null;
		int ibIndex =-1;
		int ieIndex =-1;
		ibIndex = sendStr.indexOf(errorTagIn);

		if(-1 == ibIndex){
			return false;
		}

		ieIndex = sendStr.indexOf(errorTagOut);

		if(-1 == ieIndex){
			return false;
		}
		try{
			command = sendStr.substring(ibIndex +errorTagIn.length(), ieIndex);

		}catch(java.lang.StringIndexOutOfBoundsException ne){
			ne.printStackTrace();
			return false;
		}
		if(null == command){
			return false;
		}

		if(!"".equals(command) && command.toLowerCase().indexOf("error")==-1){
			return true;
		}else{
			return false;
		}
	}

}
