package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**************************************************************************
 LinkageControlAreaGroup class
 **************************************************************************/
public class LinkageControlAreaGroup extends Vector implements Serializable {

	//Parameters
	public static final String S_INDEX_NO = "Index";
	
	public static final int I_INDEX_MIN = 1;
	public static final int I_INDEX_MAX = 10;
	
	/**
	 * Construct of class.
	 */
	public LinkageControlAreaGroup(){
		//Nothing
	}

	/**
	 * Get the object of LinkageControlAreaGroup class.
	 * This members are filled by input data, later.
	 * @param ByteArrayInputStream: input stream of data.
	 * @return LinkageControlAreaGroup: constructed instance.
	 */
	public static LinkageControlAreaGroup getLinkageControlAreaGroup(ByteArrayInputStream InBAIS){
		// This group has no header fields, only the 0x00 marker, followed by records until the
		// stream ends or a record fails.
		try{
			//Is end of data?
			if ((InBAIS.read()) != 0) return null;
			
			//Create new record instance;
			LinkageControlAreaGroup NewLCAG = new LinkageControlAreaGroup();
			
			while (InBAIS.available() > 0){
				LinkageControlAreaRecord NewLCAR = LinkageControlAreaRecord.getLinkageControlAreaRecord(InBAIS);
				if (NewLCAR == null) return (NewLCAG);
				NewLCAG.addElement(NewLCAR);
			}

			return (NewLCAG);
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
		//Prepair buffer
		ByteArrayOutputStream BAOS = new ByteArrayOutputStream();
		byte OutputRecord[] = null;

		//Write item end TAG
		OutputRecord = new byte[1];
		// This must be the single zero byte the parser checks for first, with no other header
		// bytes.
		OutputRecord [0] = (byte)0x00;
		BAOS.write(OutputRecord, 0, OutputRecord.length);

		//Create LinkageControlAreaRecord list
		for (int i=0; i<size(); i++){
			OutputRecord = ((LinkageControlAreaRecord)elementAt(i)).getStorageStyle();
			BAOS.write(OutputRecord, 0, OutputRecord.length);
		}
		
		return (BAOS.toByteArray());
	}
}
