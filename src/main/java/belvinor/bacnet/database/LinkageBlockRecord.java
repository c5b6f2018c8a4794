package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

/**************************************************************************
 LinkageBlockRecord class
 **************************************************************************/
public class LinkageBlockRecord implements Serializable {

	//Parameters
	public static final String S_GROUP = "Group";
	public static final String S_LINKAGE_BLOCK_RECORD = "LinkageBlockRecord";
	
	/**
	 * Inclusive group-number bounds. They are not enforced in this class.
	 */
	public static final int I_GROUP_MIN = 1;
	public static final int I_GROUP_MAX = 50;
	
	//Instance variables
	private int GroupNo;
	
	/**
	 * Construct of class.
	 * @param int: group No.
	 */
	protected LinkageBlockRecord(int InGroupNo){
		GroupNo = InGroupNo;
	}

	/**
	 * Get the object of LinkageBlockRecord class.
	 * This members are filled by input data, later.
	 * @param ByteArrayInputStream: input stream of data.
	 * @return LinkageBlockRecord: constructed instance.
	 */
	public static LinkageBlockRecord getLinkageBlockRecord(ByteArrayInputStream InBAIS){
		// Record layout: a 0x00 marker and one unsigned group-number byte. A null result ends the
		// block's record list.
		try{
			//Set dummy values
			int GNo = 0;
			
			//Is end of data?
			if ((InBAIS.read()) != 0) return null;
			
			//Get bytes from stream
			byte Input[] = new byte[1];
			if (InBAIS.read(Input,0,Input.length) != Input.length) return null;

			//Get Values from Input
			GNo = (Input[0] & 0x000000ff);
			
			//Create new record instance;
			LinkageBlockRecord NewLBR = new LinkageBlockRecord(GNo);
			
			return (NewLBR);
		}catch (RuntimeException RE){
			return null;
		}
	}

	/**
	 * Convert memory style to storage style and return it.
	 * @param None.
	 * @return byte[]: converted data.
	 */
	public byte[] getStorageStyle(){
		//Create bytes
		byte Output[] = new byte[2];
		// The zero marker is required, because the parser rejects any other first byte.
		Output[0] = (byte)0x00;
		Output[1] = (byte)(GroupNo & 0xff);
		
		return (Output);
	}

	public AttrRecord getAttrRecord(){
		//Prepare return buffer
		AttrRecord ReturnRecord = new AttrRecord();

		ReturnRecord.addElement(new Attr(LinkageBlockRecord.S_GROUP, Integer.toString(GroupNo)));

		//Return
		ReturnRecord.trimToSize();
		return ReturnRecord;
	}

}
