package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**************************************************************************
 LinkageAreaGroup class
 **************************************************************************/
public class LinkageAreaGroup extends Vector implements Serializable {

	//Parameters
	public static final String S_INDEX_NO = "Index";
	/**
	 * Field keys and inclusive bounds. I_AREA_NAME_MAX is not applied here, and the stored name is
	 * capped at 64 bytes.
	 */
	public static final String S_AREA_NAME = "AreaName";
	
	public static final int I_INDEX_MIN = 1;
	public static final int I_INDEX_MAX = 10;
	public static final int I_AREA_NAME_MAX = 16;
	
	//Instance variables
	private int AreaNo;
	private String AreaName;
	
	/**
	 * Construct of class.
	 * @param int: area No.
	 * @param String: area name
	 */
	public LinkageAreaGroup(int InAreaNo,
								String InAreaName){
								
		AreaNo = InAreaNo;
		AreaName = InAreaName;
	}

	/**
	 * Get the object of LinkageAreaGroup class.
	 * This members are filled by input data, later.
	 * @param ByteArrayInputStream: input stream of data.
	 * @return LinkageAreaGroup: constructed instance.
	 */
	public static LinkageAreaGroup getLinkageAreaGroup(ByteArrayInputStream InBAIS){
		// Group layout: a 0x00 marker, then 66 bytes made of the area number, the name length, and
		// a 64-byte name field, then records until the stream ends or a record fails.
		try{
			//Set dummy values
			int ANo = 0;
			int ALen = 0;
			String AName = null;
			String Word = "UTF8";
			
			//Is end of data?
			if ((InBAIS.read()) != 0) return null;
			
			//Get bytes from stream
			byte Input[] = new byte[66];
			if (InBAIS.read(Input,0,Input.length) != Input.length) return null;
			
			//Get values from Input
			ANo = (Input[0] & 0x000000ff);
			ALen = (Input[1] & 0x000000ff);
			try{
				// If the length byte is above 64, reading runs past the array and throws
				// IndexOutOfBoundsException, which the outer catch turns into null.
				AName = new String(Input, 2, ALen, Word);
			}catch (UnsupportedEncodingException UEE){
				AName = new String(Input, 2, ALen);
			}
			
			//Create new record instance;
			LinkageAreaGroup NewLAG = new LinkageAreaGroup(ANo, AName);

			while (InBAIS.available() > 0){
				LinkageAreaRecord NewLAR = LinkageAreaRecord.getLinkageAreaRecord(InBAIS);
				if (NewLAR == null) return (NewLAG);
				NewLAG.addElement(NewLAR);
			}
			
			return (NewLAG);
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
		byte AName[] = null;
		try{
			AName = AreaName.getBytes(Word);
		}catch (UnsupportedEncodingException UEE){
			AName = AreaName.getBytes();
		}
		// The name is cut to 64 bytes to fit the fixed field. Cutting in the middle of a
		// multi-byte UTF-8 character would corrupt the last character.
		int ANameLen = Math.min(64, AName.length);

		//Create bytes
		byte Output[] = new byte[67];
		Output[0] = (byte)(0x00);
		Output[1] = (byte)(AreaNo & 0xff);
		Output[2] = (byte)(ANameLen & 0xff);
		// Unused name bytes stay 0x00, so every header is exactly 67 bytes, which matches the 1 +
		// 66 bytes the parser reads.
		System.arraycopy(AName, 0, Output, 3, ANameLen);

		//Write bytes
		BAOS.write(Output, 0, Output.length);
		
		//Create other record list
		for (int i=0; i<size(); i++){
			byte RecordBuffer[] = ((LinkageAreaRecord)elementAt(i)).getStorageStyle();
			BAOS.write(RecordBuffer, 0, RecordBuffer.length);
		}
		
		return (BAOS.toByteArray());
	}


	/**
	 * Get AreaNo.
	 */
	public int getAreaNo(){ return (AreaNo); }

	/**
	 * Get AreaName.
	 */
	public String getAreaName(){ return (AreaName); }
	
}
