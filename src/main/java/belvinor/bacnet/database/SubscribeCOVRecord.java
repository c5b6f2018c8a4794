/*
 * Represents one subscription entry with a network number, device identifier, process identifier
 * and a confirmed/unconfirmed type, and converts it to and from an 18-byte form: a zero flag, two
 * 4-byte big-endian ints, an 8-byte big-endian long and a type byte. getSubscribeCOVRecord is the
 * parser that SubscribeCOVGroup calls repeatedly, getStorageStyle writes the same layout, and
 * getAttrRecord turns the fields into named string attributes.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class SubscribeCOVRecord implements Serializable
{
	// MessageItem/AttrName Related Declaration
	public static final	String	SUBSCRIBE_COV_RECORD = "SubscribeCOVRecord";
	public static final	String	NETWORK_NO = "NetworkNo";
	public static final	String	DEVICE_IDENTIFIER = "DeviceIdentifier";
	public static final	String	PROCESS_IDENTIFIER = "ProcessIdentifier";
	public static final	String	TYPE = "Type";
	/**
	 * Indexed by the type flag: false selects element 0 and true element 1.
	 */
	public static final String[] TYPE_SELECT = { "UNCONFIRMED", "CONFIRMED" };
	
	public final static	int		NETWORK_NO_MIN = 0;
	public final static	int		NETWORK_NO_MAX = 65535;
	public final static	int		DEVICE_ID_MIN = 0;
	public final static	int		DEVICE_ID_MAX = 4194305;
	public final static	long	PROCESS_ID_MIN = 0;
	public final static	long	PROCESS_ID_MAX = 4294967295L;
	public final static	int		MINUTE_MAX = 59;
	public final static	int		MINUTE_MIN = 0;
	
	private	int		NetworkNo;
	private	int		DeviceIdentifier;
	/**
	 * Kept as a long so values up to PROCESS_ID_MAX, which exceeds Integer.MAX_VALUE, stay
	 * positive.
	 */
	private	long	ProcessIdentifier;
	private boolean type;

	protected SubscribeCOVRecord(int NetworkNo, int DeviceIdentifier, long ProcessIdentifier, boolean type)
	{
		this.NetworkNo	= NetworkNo;
		this.DeviceIdentifier	= DeviceIdentifier;
		this.ProcessIdentifier	= ProcessIdentifier;
		this.type = type;
	}

	/**
	 * Returns null if the flag byte is not 0, if fewer than 17 bytes follow, or on a
	 * RuntimeException; on a short read the remaining bytes are still consumed.
	 */
	public static SubscribeCOVRecord getSubscribeCOVRecord
		(ByteArrayInputStream in_stream)
	{
		try
		{
			if(in_stream.read() != 0)
			{
				return(null);//flag error(this flag is not first byte)
			}
			
			byte	buf[]	= new byte[17];
			int		r_len	= in_stream.read(buf, 0, buf.length);
			if(r_len != buf.length)
			{
				return(null);
			}

			int networkno = 0;
			int deviceno = 0;
			long proceno = 0;
			boolean type = false;

			networkno = (networkno | ((buf[0] << 24) & 0xff000000) | ((buf[1] << 16) & 0xff0000) | ((buf[2] << 8) & 0xff00) | (buf[3] & 0xff));
			deviceno = (deviceno | ((buf[4] << 24) & 0xff000000) | ((buf[5] << 16) & 0xff0000) | ((buf[6] << 8) & 0xff00) | (buf[7] & 0xff));
			// Each byte is widened to long before shifting, because an int shift of 56 would wrap
			// to a shift of 24; e.g. 00 00 00 00 FF FF FF FF decodes to 4294967295.
			proceno = (proceno | (((long) buf[8] << 56) & 0xff00000000000000L) | (((long) buf[9] << 48) & 0xff000000000000L) | (((long) buf[10] << 40) & 0xff0000000000L)
					| (((long) buf[11] << 32) & 0xff00000000L) | (((long) buf[12] << 24) & 0xff000000L) | (((long) buf[13] << 16) & 0xff0000L) | (((long) buf[14] << 8) & 0xff00L)
					| (buf[15] & 0xffL));
			// Any nonzero byte means true, and getStorageStyle writes true back as 1.
			if(buf[16] == 0x00)
			{
				type = false;
			}
			else
			{
				type = true;
			}
			
			SubscribeCOVRecord subscr
				= new SubscribeCOVRecord(networkno, deviceno, proceno, type);
			
			return (subscr);
		}
		catch(RuntimeException e)
		{
		}
		return(null);
	}

	//-------------------------------------------------------------------------	
	public byte[] getStorageStyle()
	{
		byte	buf[];
		buf	= new byte[18];
		buf[0]	= (byte) 0;
		buf[1]	|= (byte) ((NetworkNo & 0xff000000) >>> 24);
		buf[2]	|= (byte) ((NetworkNo & 0xff0000) >>> 16);
		buf[3]	|= (byte) ((NetworkNo & 0xff00) >>> 8);
		buf[4]	|= (byte) (NetworkNo & 0xff);
		buf[5]	|= (byte) ((DeviceIdentifier & 0xff000000) >>> 24);
		buf[6]	|= (byte) ((DeviceIdentifier & 0xff0000) >>> 16);
		buf[7]	|= (byte) ((DeviceIdentifier & 0xff00) >>> 8);
		buf[8]	|= (byte) (DeviceIdentifier & 0xff);
		// The long is split with unsigned shifts so its top byte comes out without sign fill;
		// index 17 then holds the type.
		buf[9]	|= (byte) ((ProcessIdentifier & 0xff00000000000000L) >>> 56);
		buf[10]	|= (byte) ((ProcessIdentifier & 0xff000000000000L) >>> 48);
		buf[11]	|= (byte) ((ProcessIdentifier & 0xff0000000000L) >>> 40);
		buf[12]	|= (byte) ((ProcessIdentifier & 0xff00000000L) >>> 32);
		buf[13]	|= (byte) ((ProcessIdentifier & 0xff000000L) >>> 24);
		buf[14]	|= (byte) ((ProcessIdentifier & 0xff0000L) >>> 16);
		buf[15]	|= (byte) ((ProcessIdentifier & 0xff00L) >>> 8);
		buf[16]	|= (byte) (ProcessIdentifier & 0xffL);
		if(!type)
		{
			buf[17] = (byte) (0);
		}
		else
		{
			buf[17] = (byte) (1);
		}
		
		return (buf);
	}

	//---------------------------------------------------------------------------------------------------
	public AttrRecord getAttrRecord()
	{
		AttrRecord	AR	= new AttrRecord();
		AR.addElement(new Attr(NETWORK_NO, Integer.toString(NetworkNo)));
		AR.addElement(new Attr(DEVICE_IDENTIFIER, Integer.toString(DeviceIdentifier)));
		AR.addElement(new Attr(PROCESS_IDENTIFIER, Long.toString(ProcessIdentifier)));
		// The boolean picks the label, so true yields "CONFIRMED".
		AR.addElement(new Attr(TYPE, TYPE_SELECT[type ? 1 : 0]));
		AR.trimToSize();
		
		return(AR);
	}	
}
