/*
 * Holds a network number and a device identifier and converts them to and from a nine-byte form: a
 * zero flag byte followed by each value as four big-endian bytes.
 * getRestartNotificationRecipientRecord parses that form, getStorageStyle produces it, and
 * getAttrRecord exposes both values as named decimal attributes.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

//	Classes used to interpret a "Restart Notification Recipient" record.
public class RestartNotificationRecipientRecord implements Serializable
{
	public static final	String	RESTART_NOTIFICATION_RECIPIENT_RECORD = "RestartNotificationRecipientRecord";
	public static final	String	NETWORK_NO = "NetworkNo";
	public static final	String	DEVICE_ID = "DeviceIdentifier";

	public final static	int		RESTART_NOTIFICATION_ID_MIN = 10;
	public final static	int		RESTART_NOTIFICATION_ID_MAX = 10;
	public final static	int		NETWORKNO_MIN = 0;
	public final static	int		NETWORKNO_MAX = 65535;
	public final static	int		DEVICEID_MIN = 0;
	public final static	int		DEVICEID_MAX = 4194305;

	private	int		RestartNotificationRecipientNetworkNo;
	private	int		RestartNotificationRecipientDeviceID;
		
	//---------------------------------------------------------------------------------------------------
	protected RestartNotificationRecipientRecord(int netNo, int deviceID)
	{
		RestartNotificationRecipientNetworkNo	= netNo;
		RestartNotificationRecipientDeviceID	= deviceID;
	}
	
	//---------------------------------------------------------------------------------------------------
	public static RestartNotificationRecipientRecord getRestartNotificationRecipientRecord
		(ByteArrayInputStream inputStream)
	{
		// Any failure returns null: a flag byte other than 0 (or -1 at end of stream), fewer than
		// 8 following bytes, or a RuntimeException. A short read still consumes the bytes it
		// found.
		try
		{
			if(inputStream.read() != 0)
			{
				return(null);
			}

			byte	buf[]	= new byte[8];
			int		rLen	= inputStream.read(buf, 0, buf.length);

			if(rLen != buf.length)
			{
				return(null);
			}

			int netNo = 0;
			int devNo = 0;

			// Both values are decoded big-endian; the masks stop sign extension of each byte, so
			// 00 00 FF FE gives 65534 rather than a negative number.
			netNo = (netNo | ((buf[0] << 24) & 0xFF000000) | ((buf[1] << 16) & 0xFF0000) | ((buf[2] << 8) & 0xFF00) | (buf[3] & 0xFF));
			devNo = (devNo | ((buf[4] << 24) & 0xFF000000) | ((buf[5] << 16) & 0xFF0000) | ((buf[6] << 8) & 0xFF00) | (buf[7] & 0xFF));

			RestartNotificationRecipientRecord sch = new RestartNotificationRecipientRecord(netNo, devNo);
			
			return (sch);
		}
		catch(RuntimeException e)
		{
		}
		
		return(null);
	}
	
	//-------------------------------------------------------------------------	
	public byte[] getStorageStyle()
	{
	   // Laid out to match the parser: index 0 is the flag, 1 to 4 the network number and 5 to 8
	   // the device identifier, all big-endian; |= on the freshly zeroed array equals assignment.
	   byte 	buf[]	= new byte[9];
	   buf[0]	= (byte) 0;
	   buf[1]	|= (byte) ((RestartNotificationRecipientNetworkNo & 0xFF000000) >>> 24);
	   buf[2]	|= (byte) ((RestartNotificationRecipientNetworkNo & 0xFF0000) >>> 16);
	   buf[3]	|= (byte) ((RestartNotificationRecipientNetworkNo & 0xFF00) >>> 8);
	   buf[4]	|= (byte) (RestartNotificationRecipientNetworkNo & 0xFF);
	   buf[5]	|= (byte) ((RestartNotificationRecipientDeviceID & 0xFF000000) >>> 24);
	   buf[6]	|= (byte) ((RestartNotificationRecipientDeviceID & 0xFF0000) >>> 16);
	   buf[7]	|= (byte) ((RestartNotificationRecipientDeviceID & 0xFF00) >>> 8);
	   buf[8]	|= (byte) (RestartNotificationRecipientDeviceID & 0xFF);

	   return (buf);
	}
	
	//---------------------------------------------------------------------------------------------------
	public AttrRecord getAttrRecord()
	{
		AttrRecord	AR	= new AttrRecord();
		// Values are written with Integer.toString as signed decimal strings, so a negative int
		// would appear with a minus sign.
		AR.addElement(new Attr(NETWORK_NO, Integer.toString(RestartNotificationRecipientNetworkNo)));
		AR.addElement(new Attr(DEVICE_ID, Integer.toString(RestartNotificationRecipientDeviceID)));
		AR.trimToSize();
		
		return(AR);
	}
}
