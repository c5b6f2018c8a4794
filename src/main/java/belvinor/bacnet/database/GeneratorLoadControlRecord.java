package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

/**************************************************************************
 GeneratorLoadControlRecord class
 **************************************************************************/
public class GeneratorLoadControlRecord implements Serializable {
	//Parameters
	public static final String S_GENERATOR_LOAD_CONTROL_RECORD = "GeneratorLoadControlRecord";
	/**
	 * Attribute names used as keys by getAttrRecord.
	 */
	public static final String S_BACNET_CONTROL_LEVEL = "BACnetControlLevel";
	public static final String S_PEAKCUT_CONTROL_LEVEL = "PeakCutControlLevel";
	
	/**
	 * Inclusive bounds for the two levels. They are not enforced in this class.
	 */
	public static final int I_BACNET_CONTROL_LEVEL_MIN = 1;
	public static final int I_BACNET_CONTROL_LEVEL_MAX = 16;
	public static final int I_PEAKCUT_CONTROL_LEVEL_MIN = 0;
	public static final int I_PEAKCUT_CONTROL_LEVEL_MAX = 4;
	
	//Instance variables
	private int BACnetControlLevel;
	private int PeakCutControlLevel;

	/**
	 * Construct of class.
	 * @param int: control level.
	 */
	protected GeneratorLoadControlRecord(int InBLevel, int InPLevel){
		BACnetControlLevel = InBLevel;
		PeakCutControlLevel = InPLevel;
	}

	/**
	 * Get the object of GeneratorLoadControlRecord class.
	 * This members are filled by input data, later.
	 * @param ByteArrayInputStream: input stream of data.
	 * @return GeneratorLoadControlRecord: constructed instance.
	 */
	public static GeneratorLoadControlRecord getGeneratorLoadControlRecord(ByteArrayInputStream InBAIS){
		// Record layout: a 0x00 marker, then BACnetControlLevel and PeakCutControlLevel as one
		// unsigned byte each, for 3 bytes in all. A nonzero marker, including -1 at end of stream,
		// yields null, and the group parser treats that null as the end of its list.
		try{
			//Set dummy values
			int BL = 0;
			int PL = 0;
			
			//Is end of data?
			if ((InBAIS.read()) != 0) return null;
			
			//Get bytes from stream
			byte Input[] = new byte[2];
			if (InBAIS.read(Input,0,Input.length) != Input.length) return null;
			
			//Set values to parameter
			BL = Input[0] & 0x000000ff;
			PL = Input[1] & 0x000000ff;																
			
			//Create new record instance;
			GeneratorLoadControlRecord NewGLCR = new GeneratorLoadControlRecord(BL,PL);
			
			return (NewGLCR);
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
		//Prepare buffer
		byte OutputRecord[] = null;

		//Create other GeneratorLoadControlRecord field
		OutputRecord = new byte[3];
		// The leading 0x00 must stay, because the parser rejects any record whose first byte is
		// not zero.
		OutputRecord [0] = (byte)0x00;	//cancel checking field.
		// Only the low 8 bits are written, so a level above 255 would not survive the round trip.
		OutputRecord [1] = (byte)(BACnetControlLevel & 0x000000ff);
		OutputRecord [2] = (byte)(PeakCutControlLevel & 0x000000ff);

		return OutputRecord;
	}

	/**
	 * Returns both levels as decimal-string attributes, in the order BACnet level then peak-cut
	 * level.
	 */
	public AttrRecord getAttrRecord(){
		//Prepare return buffer
		AttrRecord ReturnRecord = new AttrRecord();

		ReturnRecord.addElement(new Attr(GeneratorLoadControlRecord.S_BACNET_CONTROL_LEVEL, Integer.toString(BACnetControlLevel)));
		ReturnRecord.addElement(new Attr(GeneratorLoadControlRecord.S_PEAKCUT_CONTROL_LEVEL, Integer.toString(PeakCutControlLevel)));

		//Return
		ReturnRecord.trimToSize();
		return ReturnRecord;
	}


}
