package belvinor.bacnet.database;

import belvinor.bacnet.communication.XmlDeliverer;

/**
 * It is a class that defines the basics of the member and objects.
 *
 */
public class OpenDuet {

	// Program Name /This value is program names.
	public static String DomDATABASE	   = "Database";
	public static String DomDISPLAY		   = "Display";
	public static String DomCOMMUNICATION  = "Communicaiton";
	public static String DomSTORAGE		   = "Storage";

	public static String ManDATABASE	   = "DatabaseManager";
	public static String ManVIEW		   = "ViewManager";
	public static String ManLONTALK		   = "LontalkManager";
	public static String ManSTORAGE		   = "StorageManager";

	public static String XmlLONDEVICE	   = "LonDevice";

	// Property List /This value is property name.
	public static String[] Property = {"TagName", "InstanceID"};
	public static String[] PropertyJ = {"XML\u30bf\u30b0\u540d",
									 	 "\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9\u8B58\u5225\u5B50"};

	/** Common Value: property of TagName */
	public String TagName;
	/** Common Value: property of InstanceID */
	public String InstanceID;

	public String NeuronID;
	public XmlDeliverer Manager;

	// is it end of restore?
	protected boolean restoreWaitFlag = false;

	public OpenDuet() {
		TagName = new String();
		InstanceID = new String();

		NeuronID = new String();

		Manager	 = null;
		init(false);
	}

	/**
	 * Construct this object with the specified XmlDeliverer.
	 * @param man the deliverer to use as manager
	 */
	public OpenDuet(XmlDeliverer man)
	{
		this();
		Manager = man;
	}

	/**
	 * This method handles a set request for a record.
	 * Every named attribute is reported as unknown.
	 *
	 * @param src Source's manager.
	 * @param rec set (or set request) packet.
	 * @return always false
	 */
	public synchronized boolean setRequest(XmlManager src, AttrRecord rec)
	{
		String err_str = "";
		String list	= "";

		// Every named attribute gets an "Unknown Attribute" (0101) entry, one per line; unnamed
		// entries are skipped.
		int	 maxCount = rec.size();
		String name = "";

		for (int i = 0; i < maxCount; i++)
		{
			name = rec.getAttrName(i);

			if (name != null)
			{
				err_str = err_str + OpenDuetError.getErrXmlMsg(name, "0101") + "\r\n";
			}
		}
		// The result is reported only through msgStr; the return is always false.
		rec.msgStr = err_str.toString();
		return false;
	}

	/**
	 * This method handles a set request for a table.
	 * The table is reported as unknown.
	 *
	 * @param src Source's manager.
	 * @param table set (or set request) packet.
	 * @return always false
	 */
	public synchronized boolean setRequest(XmlManager src, AttrTable table)
	{
		// The whole table is rejected under its table name with code 0101.
		table.msgStr = OpenDuetError.getErrXmlMsg(table.tableName, "0101") + "\r\n";
		return false;
	}

	/**
	 * This method gathers request in each.
	 * Every named attribute is reported as unknown.
	 *
	 * @param src Source's manager.
	 * @param rec get (or get request) packet.
	 * @return always false
	 */
	public synchronized boolean getRequest(XmlManager src, AttrRecord rec)
	{
		String err_str = "";
		String list	= "";

		int	 maxCount = rec.size();
		String name = "";

		for( int i = 0; i < maxCount; i++ ){
			name = rec.getAttrName( i );

			if (name != null)
			{
				err_str = err_str + OpenDuetError.getErrXmlMsg(name, "0101") + "\r\n";
			}
		}
		rec.msgStr = err_str.toString();
		return false;
	}

	/**
	 * This method gathers request in each.
	 * The table is reported as unknown.
	 *
	 * @param src Source's manager.
	 * @param table get (or get request) packet.
	 * @return always false
	 */
	public synchronized boolean getRequest(XmlManager src, AttrTable table)
	{
		table.msgStr = OpenDuetError.getErrXmlMsg(table.tableName, "0101") + "\r\n";
		return false;
	}

	/**
	 * This method finds the index of a property name in the given list.
	 *
	 * @param xmlname NAME's string.
	 * @param proparr property names; a null entry ends the search.
	 * @return index of the property, or -1 if not found.
	 */
	public int getMyPropertyNo(String xmlname, String[] proparr)
	{
		int retInt = -1;

		// if(xmlname is null)
		if (xmlname == null)
		{
			return retInt;
		}
		// if(proparrIN is null)
		if (proparr == null)
		{
			return retInt;
		}
		int arrmax = proparr.length;

		for ( int i = 0; i < arrmax; i++ )
		{
			// A null entry ends the array early, so names after it are never matched.
			if (null == proparr[i])
			{
				break;
			}
			if (proparr[i].equals(xmlname))
			{
				retInt = i;
				break;
			}
		}
		return retInt;
	}

	/**
	 * This method sends an attribute that was error.
	 *
	 * @param src Source's manager.
	 * @param srcRec set (or set request) source's property.
	 */
	public synchronized void setError(XmlManager src, AttrRecord srcRec)
	{
	}

	/**
	 * It is present without parent object in the present system.
	 *
	 */
	public void mainControl()
	{
	}

	/**
	 * It is present without child object in the present system.
	 *
	 */
	public void subControl()
	{
	}

	public void init(boolean flg)
	{
		restoreWaitFlag = flg;
	}

	public void endRestore()
	{
		restoreWaitFlag = false;
	}

	/**
	 * It sets OpenDuet.Manager
	 *
	 * @param man XmlDeliverer
	 */
	public void setManager(XmlDeliverer man)
	{
		Manager = man;
	}

	/**
	 * It sets InstanceID.
	 *
	 * @param name : set instance string
	 */
	public void insStart(String name)
	{
		// Throws NullPointerException on a null name.
		InstanceID = name.toString();
	}

	/**
	 * It clears InstanceID.
	 *
	 */
	public void insStop()
	{
		InstanceID = "";
	}

	/**
	 * It restarts and ends restore; always succeeds.
	 */
	public boolean resume()
	{
		// Sets the restore-wait flag and clears it right away, so the object is left not waiting.
		init(true);
		endRestore();
		return true;
	}

}
