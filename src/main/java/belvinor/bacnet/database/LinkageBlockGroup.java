package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**************************************************************************
 LinkageBlockGroup class
 **************************************************************************/
public class LinkageBlockGroup extends Vector implements Serializable {

	//Parameters
	public static final String S_INDEX_NO = "Index";
	/**
	 * Field keys and inclusive bounds. Only the 64-byte cap on the name is applied by the storage
	 * code.
	 */
	public static final String S_LINKAGE_BLOCK_NAME = "LinkageBlockName";
	
	public final static int I_INDEX_MIN = 1;
	public final static int I_INDEX_MAX = 50;
	public static final int I_BLOCK_NAME_MAX = 16;
	
	//Instance variables
	private int BlockNo;
	private String BlockName;
	
	/**
	 * Construct of class.
	 * @param int: block No.
	 * @param String: block name.
	 */
	public LinkageBlockGroup(int InBlockNo,
								String InBlockName){
								
		BlockNo = InBlockNo;
		BlockName = InBlockName;
	}

	/**
	 * Get the object of LinkageBlockGroup class.
	 * This members are filled by input data, later.
	 * @param ByteArrayInputStream: input stream of data.
	 * @return LinkageBlockGroup: constructed instance.
	 */
	public static LinkageBlockGroup getLinkageBlockGroup(ByteArrayInputStream InBAIS){
		// The layout is the same as LinkageAreaGroup: a 0x00 marker, the number, the name length,
		// a 64-byte name, then records.
		try{
			//Set dummy values
			int BNo = 0;		//block No.
			int BLen = 0;		//block name length
			String BName = null;
			String Word = "UTF8";

			//Is end of data?
			if ((InBAIS.read()) != 0) return null;
			
			//Get bytes from stream
			byte Input[] = new byte[66];
			if (InBAIS.read(Input,0,Input.length) != Input.length) return null;
			
			//Get values from Input
			BNo = (Input[0] & 0x000000ff);
			BLen = (Input[1] & 0x000000ff);
			try{
				// A length byte over 64 overruns the array and makes the whole group parse return
				// null.
				BName = new String(Input, 2, BLen, Word);
			}catch (UnsupportedEncodingException UEE){
				BName = new String(Input, 2, BLen);
			}
			
			//Create new record instance;
			LinkageBlockGroup NewLBG = new LinkageBlockGroup(BNo, BName);

			while (InBAIS.available() > 0){
				LinkageBlockRecord NewLBR = LinkageBlockRecord.getLinkageBlockRecord(InBAIS);
				if (NewLBR == null) return (NewLBG);
				NewLBG.addElement(NewLBR);
			}

			return (NewLBG);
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
		ByteArrayOutputStream BAOS = new ByteArrayOutputStream();
		String Word = "UTF8";

		//Get Bytes
		byte BName[] = null;
		try{
			BName = BlockName.getBytes(Word);
		}catch (UnsupportedEncodingException UEE){
			BName = BlockName.getBytes();
		}
		// The name is truncated to the 64-byte field. The total length stays 67, so the parser's
		// fixed read stays aligned.
		int BNameLen = Math.min(64,BName.length);

		//Create bytes
		byte Output[] = new byte[67];
		Output[0] = (byte)(0x00);
		Output[1] = (byte)(BlockNo & 0xff);
		Output[2] = (byte)(BNameLen & 0xff);
		System.arraycopy(BName, 0, Output, 3, BNameLen);

		//Write bytes
		BAOS.write(Output, 0, Output.length);
		
		//Create other record list
		for (int i=0; i<size(); i++){
			byte RecordBuffer[] = ((LinkageBlockRecord)elementAt(i)).getStorageStyle();
			BAOS.write(RecordBuffer, 0, RecordBuffer.length);
		}
		
		return (BAOS.toByteArray());
	}

	/**
	 * Get BlockNo.
	 */
	public int getBlockNo(){ return (BlockNo); }

	/**
	 * Get BlockName.
	 */
	public String getBlockName(){ return (BlockName); }
}
