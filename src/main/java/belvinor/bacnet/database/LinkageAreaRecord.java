package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

/**************************************************************************
 LinkageAreaRecord class
 **************************************************************************/
public class LinkageAreaRecord implements Serializable {

	//Parameters
	public static final String S_BLOCK = "ControlBlockNo";
	public static final String S_LINKAGE_AREA_RECORD = "LinkageAreaRecord";
	
	/**
	 * Inclusive block-number bounds. They are not enforced in this class.
	 */
	public static final int I_BLOCK_MIN = 1;
	public static final int I_BLOCK_MAX = 50;
	
	//Instance variables
	private int BlockNo;
	
	/**
	 * Construct of class.
	 * @param int: block No.
	 */
	protected LinkageAreaRecord(int InBlockNo){
		BlockNo = InBlockNo;
	}

	/**
	 * Get the object of LinkageAreaRecord class.
	 * This members are filled by input data, later.
	 * @param ByteArrayInputStream: input stream of data.
	 * @return LinkageAreaRecord: constructed instance.
	 */
	public static LinkageAreaRecord getLinkageAreaRecord(ByteArrayInputStream InBAIS){
		// Record layout: a 0x00 marker and one unsigned block-number byte. A nonzero marker or the
		// end of the stream yields null, which ends the group's list.
		try{
			//Set dummy values
			int BNo = 0;
			
			//Is end of data?
			if ((InBAIS.read()) != 0) return null;
			
			//Get bytes from stream
			byte Input[] = new byte[1];
			if (InBAIS.read(Input,0,Input.length) != Input.length) return null;

			//Get Values from Input
			BNo = (Input[0] & 0x000000ff);
			
			//Create new record instance;
			LinkageAreaRecord NewLAR = new LinkageAreaRecord(BNo);
			
			return (NewLAR);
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
		Output[0] = (byte)0x00;	//Cancel checking field
		// Only the low byte is kept, so block numbers above 255 would be truncated.
		Output[1] = (byte)(BlockNo & 0xff);
		
		return (Output);
	}

	/**
	 * Returns the block number as one decimal-string attribute keyed by S_BLOCK.
	 */
	public AttrRecord getAttrRecord(){
		//Prepare return buffer
		AttrRecord ReturnRecord = new AttrRecord();

		ReturnRecord.addElement(new Attr(LinkageAreaRecord.S_BLOCK, Integer.toString(BlockNo)));

		//Return
		ReturnRecord.trimToSize();
		return ReturnRecord;
	}

}
