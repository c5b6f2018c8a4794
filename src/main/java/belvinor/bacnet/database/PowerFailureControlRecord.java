/*
 * Reads and writes a two-byte entry: a zero flag byte, then one unsigned byte holding the linkage
 * input number, which getAttrRecord exposes as a single named attribute.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

//	Classes used to interpret a "Power Failure Control Record" record.
public class PowerFailureControlRecord implements Serializable
{
	public static final	String	S_LINKAGE_INPUT_NO = "LinkageInputPointNo";
	public static final	String	POWER_FAILURE_CONTROL_RECORD = "PowerFailureControlRecord";
	
	public final static int I_LINKAGE_INPUT_MIN = 1;
	public final static int I_LINKAGE_INPUT_MAX = 16;
	
	private int LinkageInputNo;
		
	protected PowerFailureControlRecord(int LinkageInputNo)
	{
		this.LinkageInputNo = LinkageInputNo;
	}
	
	/**
	 * Returns null when the flag byte is not 0 (an empty stream gives -1), when no data byte
	 * follows, or on a RuntimeException.
	 */
	public static PowerFailureControlRecord getPowerFailureControlRecord(ByteArrayInputStream inputStream)
	{
		try
		{
			if(inputStream.read() != 0)
			{
				return(null);
			}
			
			byte	buf[]	= new byte[1];
			int read_size	= inputStream.read(buf, 0, buf.length);

			if(read_size != buf.length)
			{
				return(null);
			}

			int lip = 0;

			// Masking with 0xff keeps the value unsigned, so byte 0xFF gives 255 rather than -1.
			lip = (lip | (buf[0] & 0xff));

			PowerFailureControlRecord pow = new PowerFailureControlRecord(lip);
			
			return(pow);
		}
		catch(RuntimeException e)
		{
		}
		return(null);
	}
	
	//-------------------------------------------------------------------------	
	public byte[] getStorageStyle()
	{
	   byte buf[]	= new byte[2];
	   buf[0]	= (byte) 0;
	   // Only the low 8 bits are stored, so a value such as 300 would be written as 44.
	   buf[1] = (byte) (LinkageInputNo & 0xff);

	   return (buf);
	}
	
	//---------------------------------------------------------------------------------------------------
	public AttrRecord getAttrRecord()
	{
		AttrRecord	AR	= new AttrRecord();
		AR.addElement(new Attr(S_LINKAGE_INPUT_NO, Integer.toString(LinkageInputNo)));
		AR.trimToSize();
		
		return(AR);
	}
}
