/*
 * Stores a time server's network number and device ID and maps them to and from a nine-byte form:
 * a zero flag byte, then each value as four big-endian bytes. getTimeServerRecord reads that form
 * from a stream, getStorageStyle writes it, and getAttrRecord lists both values as decimal
 * attributes under the TIMESERVER_ names.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

//	Classes used to interpret a "Time Server" record.
public class TimeServerRecord implements Serializable
{
	public static final	String	TIME_SERVER_RECORD ="TimeServerRecord";
	public static final	String	TIMESERVER_NETWORKNO ="TimeServerNetworkNo";
	public static final	String	TIMESERVER_DEVICEID ="TimeServerDeviceID";

	public final static	int		TIMESERVER_NETWORKNO_MIN		= 0;
	public final static	int		TIMESERVER_NETWORKNO_MAX		= 65535;
	public final static	int		TIMESERVER_DEVICEID_MIN			= 0;
	public final static	int		TIMESERVER_DEVICEID_MAX			= 4194302;


	private	int		TimeServerNetworkNo;
	private	int		TimeServerDeviceID;

	//---------------------------------------------------------------------------------------------------
	protected TimeServerRecord(int _TimeServerNetworkNo, int _TimeServerDeviceID)
	{
		TimeServerNetworkNo	= _TimeServerNetworkNo;
		TimeServerDeviceID	= _TimeServerDeviceID;
	}

	//---------------------------------------------------------------------------------------------------
	public static TimeServerRecord getTimeServerRecord(ByteArrayInputStream input_stream)
	{
		// Gives null for a nonzero flag, for the -1 an empty stream returns, for fewer than 8 data
		// bytes, or for a RuntimeException, so callers must check for null.
		try
		{
			if(input_stream.read() != 0)
			{	// first flag is "0"
				return(null);
			}
			byte	buf[]	= new byte[8];
			int		r_len	= input_stream.read(buf, 0, buf.length);
			if(r_len != buf.length)
			{
				return(null);
			}

			int tsnn = 0;
			int tsdi = 0;

			// The masks keep each byte unsigned; e.g. 00 00 00 0A and 00 00 01 00 give a network
			// number of 10 and a device ID of 256.
			tsnn = (tsnn | ((buf[0] << 24) & 0xff000000) | ((buf[1] << 16) & 0xff0000) | ((buf[2] << 8) & 0xff00) | (buf[3] & 0xff));
			tsdi = (tsdi | ((buf[4] << 24) & 0xff000000) | ((buf[5] << 16) & 0xff0000) | ((buf[6] << 8) & 0xff00) | (buf[7] & 0xff));
			
			TimeServerRecord tsr = new TimeServerRecord(tsnn, tsdi);
			return (tsr);
		}
		catch(RuntimeException e)
		{
		}
		return(null);
	}

	//-------------------------------------------------------------------------
	public byte[] getStorageStyle()
	{
	   byte	buf[]	= new byte[9];	// 8 bytes + 1
	   buf[0]	= (byte) 0;		// first flag

	   // The array is zero-filled on creation, so |= stores the shifted byte as is; the order
	   // mirrors the parser, so a record round-trips unchanged.
	   buf[1]	|= (byte) ((TimeServerNetworkNo & 0xff000000) >>> 24);
	   buf[2]	|= (byte) ((TimeServerNetworkNo & 0xff0000) >>> 16);
	   buf[3]	|= (byte) ((TimeServerNetworkNo & 0xff00) >>> 8);
	   buf[4]	|= (byte)  (TimeServerNetworkNo & 0xff);

	   buf[5]	|= (byte) ((TimeServerDeviceID & 0xff000000) >>> 24);
	   buf[6]	|= (byte) ((TimeServerDeviceID & 0xff0000) >>> 16);
	   buf[7]	|= (byte) ((TimeServerDeviceID & 0xff00) >>> 8);
	   buf[8]	|= (byte)  (TimeServerDeviceID & 0xff);

	   return (buf);
	}
	//-------------------------------------------------------------------------	
	public AttrRecord getAttrRecord()
	{
		AttrRecord	AR	= new AttrRecord();
		AR.addElement(new Attr(TIMESERVER_NETWORKNO, Integer.toString(TimeServerNetworkNo)));
		AR.addElement(new Attr(TIMESERVER_DEVICEID, Integer.toString(TimeServerDeviceID)));
		AR.trimToSize();
		
		return(AR);
	}
}
