/*
 * Dispatches XML requests. The constructor loads the native library, builds the instance list and
 * file manager, registers the Bacnet instance under each path prefix and resumes the file manager
 * last. Each sendXML or receiveXML call parses one request with a fresh XmlManager. While that
 * parse runs, the calling thread is kept in busyThread, and afterwards the lowest free-memory
 * reading seen so far is updated.
 */
package belvinor.bacnet.communication;

import java.util.Enumeration;
import java.util.Vector;

import belvinor.bacnet.PlatformInfo;
import belvinor.bacnet.database.Bacnet;
import belvinor.bacnet.database.InstanceList;
import belvinor.bacnet.database.InstanceRecord;
import belvinor.bacnet.database.OpenDuet;
import belvinor.bacnet.database.XmlManager;
import belvinor.bacnet.system.FileManager;

/* ************************************************** */
/**
 *	XMLのパースを行う
 */
public class XmlDeliverer {



	/* ************************************************** */
	/*		Static Member Variables						*/
	/* -------------------------------------------------- */
	public static String XMLPATH =  "DatabaseManager$LonDevice$";
	/**
	 * Extra path prefixes; each static instance registered under XMLPATH is registered again under
	 * every one of these.
	 */
	private static String[] XMLPATH_APPEND = new String[]{"DatabaseManager$"};


	/* ************************************************** */
	/*		Member Variables							*/
	/* -------------------------------------------------- */
	public Vector busyThread;
	/**
	 * Starts at Long.MAX_VALUE so the first reading after a request always replaces it, which
	 * leaves a low-water mark of free heap.
	 */
	public long minimumFreeMem = Long.MAX_VALUE;
	public InstanceList ListInstanceList;
	public FileManager InsFileManager;
	public Bacnet InsBacnet;

	/* ************************************************** */
	/*		Member Methods								*/
	/* -------------------------------------------------- */
	public XmlDeliverer(){
		super();
		int i;
		PlatformInfo.load();

		busyThread = new Vector();

		this.ListInstanceList = new InstanceList(this,this.XMLPATH);

		// ファイルマネージャインスタンス化
		this.InsFileManager = new FileManager(this);


		// BACnetインスタンス化
		InsBacnet = new Bacnet(this);
		ListInstanceList.putStaticInstance( new InstanceRecord(InsBacnet, InsBacnet.TagName, "", "DatabaseManager", this.XMLPATH) );

		// The static instances are collected into vecTmp first, so their enumeration is finished
		// before the next loop adds more of them to the list.
		Vector vecTmp = new Vector();

		for(Enumeration ee3 = ListInstanceList.StaticInstanceElements(); ee3.hasMoreElements();){
			InstanceRecord insRecTmp = (InstanceRecord)ee3.nextElement();
			vecTmp.addElement( insRecTmp.ins);
		}

		// 要素分ループ
		for(i = 0; i < XMLPATH_APPEND.length ; i++){
			// 一組分列挙
			for(Enumeration ee= vecTmp.elements(); ee.hasMoreElements();){
				// Each collected instance must be an OpenDuet; otherwise this cast throws and
				// construction fails.
				OpenDuet insTmp = (OpenDuet)ee.nextElement();

				ListInstanceList.putStaticInstance( new InstanceRecord(insTmp, insTmp.TagName, "", "DatabaseManager", this.XMLPATH_APPEND[i]) );
			}
		}

		this.InsFileManager.resume();
	}

	/**
	 * XMLを受け付ける
	 *
	 */
	public String sendXML(String code, String ctrl, byte[] data) {
		// The thread is added before parsing and removed in finally, so busyThread holds only
		// threads that are inside a parse, even when doParse throws. Such exceptions are not
		// caught here and reach the caller.
		String retXML = "";

		Thread tmpThread = null;
		long lTmp = 0;
		XmlManager xmlm;
		try{
			xmlm = null;
			synchronized(busyThread) {
				tmpThread = Thread.currentThread() ;
				busyThread.addElement(tmpThread);
			}

			xmlm = new XmlManager(this, this.XMLPATH);
			xmlm.doParse(data);
			retXML = xmlm.getReturnXML();
			long tmpL = Runtime.getRuntime().freeMemory();
			if( tmpL < this.minimumFreeMem){
				this.minimumFreeMem = tmpL;
			}

		}
		finally{

			synchronized(busyThread) {
				busyThread.removeElement(tmpThread);
			}
		}

		return retXML.toString();

	}

	/**
	 * Delegates to receiveXML, which runs the same steps as the byte version but on a String.
	 */
	public String sendXML(String code, String ctrl, String data) {
		String recvStr = receiveXML(data);

		return recvStr;
	}

	public String receiveXML(final String xml){
		String retXML = "";
		Thread tmpThread = null;
		long lTmp = 0;
		XmlManager xmlm;
		try{
			xmlm = null;
			synchronized(busyThread) {
				tmpThread = Thread.currentThread() ;
				busyThread.addElement(tmpThread);
			}

			xmlm = new XmlManager(this, this.XMLPATH);
			xmlm.doParse(xml);
			retXML = xmlm.getReturnXML();
			long tmpL = Runtime.getRuntime().freeMemory();
			if( tmpL < this.minimumFreeMem){
				this.minimumFreeMem = tmpL;
			}

		}
		finally{

			synchronized(busyThread) {
				busyThread.removeElement(tmpThread);
			}
		}

		return retXML.toString();
	}

	/**
	 * 終了します。
	 */
	public void stop(){
	}

}
