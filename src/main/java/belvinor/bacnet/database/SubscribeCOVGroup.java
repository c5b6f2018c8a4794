/*
 * Parses and rebuilds a group made of a zero flag byte and one unsigned COVNo byte, followed by
 * SubscribeCOVRecord entries kept as the Vector's elements. The parser keeps calling
 * SubscribeCOVRecord.getSubscribeCOVRecord while bytes remain and stops at the first entry that
 * fails, returning what it has. getStorageStyle writes the two header bytes, then each entry's 18
 * bytes in element order.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class SubscribeCOVGroup extends Vector implements Serializable
{
	// MessageItem/AttrName Related Declaration
	public static final	String	INDEX_NO = "Index";
	public static final	String	COV_NO = "COVNo";
	
	public final static	int		INDEX_MIN = 1;
	public final static	int		INDEX_MAX = 10;
	public final static	int		COV_NO_MIN = 0;
	public final static	int		COV_NO_MAX = 10;

	private	int		COVNo;

	public SubscribeCOVGroup(int COVNo)
	{
		this.COVNo	= COVNo;
	}

	/**
	 * Returns null only when the header is bad (flag not 0, or no COVNo byte) or a
	 * RuntimeException occurs; a stream that ends right after the header yields a group with no
	 * entries.
	 */
	public static SubscribeCOVGroup getSubscribeCOVGroup(ByteArrayInputStream in_stream)
	{
		try
		{
			if(in_stream.read() != 0)
			{
				return(null);//error
			}

			byte	buf[]	= new byte[1];
			int		r_len	= in_stream.read(buf, 0, buf.length);
			if(r_len != buf.length)
			{
				return(null);
			}

			int coveNo = 0;

			coveNo = (coveNo | (buf[0] & 0xff));			

			SubscribeCOVGroup cov = new SubscribeCOVGroup(coveNo);
			
			while(in_stream.available() > 0)
			{
				SubscribeCOVRecord	subscr = SubscribeCOVRecord.getSubscribeCOVRecord(in_stream);

				if(subscr == null)
				{
					return (cov);
				}

				cov.addElement(subscr);
			}
			return (cov);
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
	   buf	= new byte[2];		// 1 bytes + 1
	   buf[0]	= (byte) 0;
	   buf[1]	= (byte) (COVNo & 0xFF);

	   dataStream.write(buf, 0, buf.length);

	   for(int i = 0; i < size(); i++)
	   {
	      buf	= ((SubscribeCOVRecord) elementAt(i)).getStorageStyle();
	      dataStream.write(buf, 0, buf.length);
	   }

	   return (dataStream.toByteArray());
	}

	//-------------------------------------------------------------------------
	public int getCOVNo()
	{
		return (COVNo);
	}
}
