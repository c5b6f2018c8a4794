/*
 * Holds one entry of a notification class: a network number, a device identifier, a process
 * identifier and a boolean type shown as CONFIRMED or UNCONFIRMED. Its stored form is eighteen
 * bytes: a zero pad byte followed by seventeen data bytes. getNotificationClassRecord and
 * getStorageStyle convert between that form and the fields, and getAttrRecord renders each field
 * as a named string attribute.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class NotificationClassRecord implements Serializable {

	public static final String NOTIFICATION_CLASS_RECORD	= "NotificationClassRecord";
	public static final String NETWORK_NO					= "NetworkNo";
	public static final String DEVICE_IDENTIFIER			= "DeviceIdentifier";
	public static final String PROCESS_IDENTIFIER			= "ProcessIdentifier";
	public static final String TYPE							= "Type";
	/**
	 * Indexed by the type flag: false selects UNCONFIRMED and true selects CONFIRMED.
	 */
	public static final String[] TYPE_SELECT = {"UNCONFIRMED", "CONFIRMED"};

	//
	// Data range
	//
	public static final int		NETWORK_NO_MIN				= 0;
	public static final int		NETWORK_NO_MAX				= 65535;
	public static final int		DEVICE_ID_MIN				= 0;
	public static final int		DEVICE_ID_MAX				= 4194305;
	public static final long	PROCESS_ID_MIN				= 0;
	/**
	 * The process identifier spans the full unsigned 32-bit range, so it is held in a long instead
	 * of an int.
	 */
	public static final long	PROCESS_ID_MAX				= 4294967295L;

	public static final int		MINUTE_MAX					= 59;
	public static final int		MINUTE_MIN					= 0;

	//-----------
	//
	// Instance variables
	//
	//-----------
	private int		NetworkNo;
	private int		DeviceIdentifier;
	private long	ProcessIdentifier;
	private boolean	type;

	//-----------
	//
	// Protected constructor
	//
	//-----------
	protected NotificationClassRecord(
		int		networkNo,
		int 	deviceIdentifier,
		long	processIdentifier,
		boolean	type){

		this.NetworkNo				= networkNo;
		this.DeviceIdentifier		= deviceIdentifier;
		this.ProcessIdentifier		= processIdentifier;
		this.type					= type;
	}

	//-----------
	//
	// Static method: getNotificationClassRecord()
	//
	//-----------
	public static NotificationClassRecord getNotificationClassRecord(
		ByteArrayInputStream sbis){

		try {

			//
			// Check record pad
			//
			if(sbis.read() != 0) {

				return(null);
			}

			//
			// Get status record from storage
			//
			byte[]	abData	= new byte[17];

			//
			// Read record data
			//
			if(sbis.read(abData, 0, abData.length) != abData.length) {

				return(null);
			}

			//
			// Get status field
			//
			int		i;
			int		iNetworkNo			= 0;
			int 	iDeviceIdentifier	= 0;
			long	lProcessIdentifier	= 0;
			boolean	bType				= false;

			i					= abData[0];
			iNetworkNo			|= ((i << 24) 	& 0xFF000000);

			i					= abData[1];
			iNetworkNo			|= ((i << 16) 	& 0x00FF0000);

			i					= abData[2];
			iNetworkNo			|= ((i << 8) 	& 0x0000FF00);

			i					= abData[3];
			iNetworkNo			|= ((i) 		& 0x000000FF);

			i						= abData[4];
			iDeviceIdentifier		|= ((i << 24) 	& 0xFF000000);

			i						= abData[5];
			iDeviceIdentifier		|= ((i << 16) 	& 0x00FF0000);

			i						= abData[6];
			iDeviceIdentifier		|= ((i << 8) 	& 0x0000FF00);

			i						= abData[7];
			iDeviceIdentifier		|= ((i)			& 0x000000FF);

			i						= abData[8];
			// The process identifier is read as a big-endian eight-byte long; the top byte needs
			// no mask because shifting by 56 discards every sign-extension bit.
			lProcessIdentifier		|= (((long)i << 56));

			i						= abData[9];
			lProcessIdentifier		|= (((long)i << 48)	& 0x00ff000000000000L);

			i						= abData[10];
			lProcessIdentifier		|= (((long)i << 40)	& 0x0000ff0000000000L);

			i						= abData[11];
			lProcessIdentifier		|= (((long)i << 32)	& 0x000000ff00000000L);

			i						= abData[12];
			// For the low four bytes the int shift is sign-extended to long, and the long mask
			// then clears everything outside the target byte; for example, 0xFF at index 12
			// contributes 0xFF000000L rather than a negative value.
			lProcessIdentifier		|= ((i << 24)		& 0x00000000ff000000L);

			i						= abData[13];
			lProcessIdentifier		|= ((i << 16)		& 0x0000000000ff0000L);

			i						= abData[14];
			lProcessIdentifier		|= ((i << 8)		& 0x000000000000ff00L);

			i						= abData[15];
			lProcessIdentifier		|= (i				& 0x00000000000000ffL);


			i					= abData[16];
			// Any nonzero type byte means true, which getAttrRecord shows as CONFIRMED.
			if(i == 0) {

				bType = false;
			} else {

				bType = true;
			}

			return(new NotificationClassRecord(
				iNetworkNo,
				iDeviceIdentifier,
				lProcessIdentifier,
				bType));
		} catch(RuntimeException e) {
		}

		return(null);
	}

	//-----------
	//
	// Public method: getStorageStyle()
	//
	//-----------
	public byte[] getStorageStyle() {

		byte[]	abData	= new byte[18];

		abData[0]	= 0;

		abData[1]	= (byte)((NetworkNo & 0xFF000000) >>> 24);
		abData[2]	= (byte)((NetworkNo & 0x00FF0000) >>> 16);
		abData[3]	= (byte)((NetworkNo & 0x0000FF00) >>> 8);
		abData[4]	= (byte)(NetworkNo & 0x000000FF);

		abData[5]	= (byte)((DeviceIdentifier & 0xFF000000) >>> 24);
		abData[6]	= (byte)((DeviceIdentifier & 0x00FF0000) >>> 16);
		abData[7]	= (byte)((DeviceIdentifier & 0x0000FF00) >>> 8);
		abData[8]	= (byte)(DeviceIdentifier & 0x000000FF);

		// The eight process identifier bytes are written most-significant first; 4294967295
		// becomes 00 00 00 00 FF FF FF FF, which the decoder reads back to the same value.
		abData[9]	= (byte)(((ProcessIdentifier) & 0xFF00000000000000L) >>> 56);
		abData[10]	= (byte)(((ProcessIdentifier) & 0x00FF000000000000L) >>> 48);
		abData[11]	= (byte)(((ProcessIdentifier) & 0x0000FF0000000000L) >>> 40);
		abData[12]	= (byte)(((ProcessIdentifier) & 0x000000FF00000000L) >>> 32);
		abData[13]	= (byte)(((ProcessIdentifier) & 0x00000000FF000000L) >>> 24);
		abData[14]	= (byte)(((ProcessIdentifier) & 0x0000000000FF0000L) >>> 16);
		abData[15]	= (byte)(((ProcessIdentifier) & 0x000000000000FF00L) >>> 8);
		abData[16]	= (byte)(((ProcessIdentifier) & 0x00000000000000FFL));


		// The type flag is written as exactly 1 or 0.
		if(type){
			abData[17]	= 1;
		}else{
			abData[17]	= 0;
		}

		return(abData);
	}

	//-----------
	//
	// Public method: getAttrRecord()
	//
	//-----------
	public AttrRecord getAttrRecord() {

		AttrRecord	attrRecord	= new AttrRecord();

		attrRecord.addElement(
			new Attr(NETWORK_NO, Integer.toString(NetworkNo)));

		attrRecord.addElement(
			new Attr(DEVICE_IDENTIFIER, Integer.toString(DeviceIdentifier)));

		attrRecord.addElement(
			new Attr(PROCESS_IDENTIFIER, Long.toString(ProcessIdentifier)));

		// The flag picks TYPE_SELECT index 1 when true and index 0 when false.
		attrRecord.addElement(
			new Attr(TYPE, TYPE_SELECT[type?1:0]));

		attrRecord.trimToSize();

		return(attrRecord);
	}

}
