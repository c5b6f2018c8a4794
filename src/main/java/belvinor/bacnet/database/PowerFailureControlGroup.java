/*
 * Decodes and re-encodes a group record: a zero flag byte, a 4-byte big-endian instance number, a
 * control status byte and a use-flag byte, followed by any number of two-byte
 * PowerFailureControlRecord entries held as the Vector's elements. getPowerFailureControlGroup
 * reads the header and then calls the record parser until the stream is empty or a record fails.
 * getStorageStyle writes the same layout back, so the two methods must change together.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Vector;

//-----------------------------------------------------------------------------
//	Classes used to interpret a "Power Failure Control Group" record.

public class PowerFailureControlGroup extends Vector implements Serializable
{
	public static final	String	S_INDEX_NO = "Index";
	public static final	String	S_STATE_OBJECT_NO = "StateObject";
	public static final	String	S_CONTROL_STATUS = "ControlStatus";
	public static final	String	S_OFF = "Off";
	public static final	String	S_NOT_CONTROL = "NotControl";
	public static final	String	S_VALIDITY = "Validity";
	public static final	String	S_VALID = "Valid";
	public static final	String	S_INVALID = "Invalid";
	
	public final static int	I_STATE_OBJECT_NO_1 = 310100;

	public final static int I_INDEX_MIN = 1;
	public final static int I_INDEX_MAX = 1;
	
	private int InstanceNo;
	private int ControlStatus;
	private boolean UseFlag;
		
	public PowerFailureControlGroup(int InstanceNo, int ControlStatus, boolean UseFlag)
	{
			this.InstanceNo = InstanceNo;
			this.ControlStatus = ControlStatus;
			this.UseFlag = UseFlag;
	}
	
	/**
	 * Returns null if the leading flag is not 0 (including the -1 an empty stream gives), if fewer
	 * than 6 header bytes remain, or on a RuntimeException. A failing record instead ends the
	 * list, and the group read so far is returned with the failed record's bytes already consumed.
	 */
	public static PowerFailureControlGroup getPowerFailureControlGroup(ByteArrayInputStream inputStream)
	{
		int					read_size;

		try
		{
			if(inputStream.read() != 0)
			{
				return(null);
			}
			
			byte	buf[]	= new byte[6];
			read_size	= inputStream.read(buf, 0, buf.length);

			if(read_size != buf.length)
			{
				return(null);
			}

			int InstanceNo = 0;
			int ControlStatus = 0;
			boolean UseFlag = false;

			// Each lower byte is masked with 0xff so a negative byte such as 0x80 adds 128 instead
			// of sign-extended ones; e.g. 00 00 01 2C gives 300.
			InstanceNo = (InstanceNo | ((buf[0] << 24) & 0xff000000) | ((buf[1] << 16) & 0xff0000) | ((buf[2] << 8) & 0xff00) | (buf[3] & 0xff));
			ControlStatus = (buf[4] & 0xff);
			// Any nonzero byte reads as true, and getStorageStyle writes true as 1, so 0x05
			// round-trips as 0x01.
			if(buf[5] == 0x00) 
			{
				UseFlag = false;
			}
			else
			{
				UseFlag = true;
			}

			PowerFailureControlGroup pow = new PowerFailureControlGroup(InstanceNo, ControlStatus, UseFlag);
			
			while(inputStream.available() > 0)
			{
				PowerFailureControlRecord pco	=
					PowerFailureControlRecord.getPowerFailureControlRecord(inputStream);

				if(pco == null)
				{
					return(pow);
				}
				pow.addElement(pco);
			}
			return (pow);
		}
		catch(RuntimeException e)
		{
		}
		return(null);
	}
	
	//-------------------------------------------------------------------------
	public byte[] getStorageStyle()
	{
	   ByteArrayOutputStream dataStream = new ByteArrayOutputStream();

	   byte	buf[];
	   buf	= new byte[7];		// 6 bytes + 1
	   // The new array starts zeroed, so the |= below acts as plain assignment.
	   buf[0]	= (byte) 0;
	   buf[1]	|= (byte) ((InstanceNo & 0xFF000000) >>> 24);
	   buf[2]	|= (byte) ((InstanceNo & 0xFF0000) >>> 16);
	   buf[3]	|= (byte) ((InstanceNo & 0xFF00) >>> 8);
	   buf[4]	|= (byte) (InstanceNo & 0xFF);
	   buf[5]	= (byte) (ControlStatus & 0xff);
	   if(!UseFlag)
	   {
		   buf[6] = (byte) (0);
	   }
	   else
	   {
		   buf[6] = (byte) (1);
	   }

	   dataStream.write(buf, 0, buf.length);

	   // Every element must be a PowerFailureControlRecord or the cast throws ClassCastException.
	   for(int i = 0; i < size(); i++)
	   {
	      buf	= ((PowerFailureControlRecord) elementAt(i)).getStorageStyle();
	      dataStream.write(buf, 0, buf.length);
	   }

	   return (dataStream.toByteArray());
	}

	//-------------------------------------------------------------------------
	public int getInstanceNo()
	{
		return (InstanceNo);
	}	
	
	public int getControlStatus()
	{
		return (ControlStatus);
	}	

	public boolean getUseFlag()
	{
		return (UseFlag);
	}
}
