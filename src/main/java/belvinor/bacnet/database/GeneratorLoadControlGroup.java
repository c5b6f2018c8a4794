package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**************************************************************************
 GeneratorLoadControlGroup class
 **************************************************************************/
public class GeneratorLoadControlGroup extends Vector implements Serializable {

	//Parameters
	public static final String S_INDEX_NO = "Index";
	/**
	 * Field keys for this group, and the inclusive bounds for each value. Nothing in this class
	 * checks them, so callers must.
	 */
	public static final String S_NETWORK_NO = "NetworkNo";
	public static final String S_DEVICE_IDENTIFIER = "DeviceIdentifier";
	public static final String S_INSTANCE_NO = "InstanceNo";
	
	public static final int I_INDEX_MIN = 1;
	public static final int I_INDEX_MAX = 1;
	public static final int I__NETWORK_NO_MIN = 0;
	public static final int I__NETWORK_NO_MAX = 65535;
	public static final int I_DEVICE_ID_MIN = 0;
	public static final int I_DEVICE_ID_MAX = 4194302;
	public static final int I_INSTANCE_NO_MIN = 0;
	public static final int I_INSTANCE_NO_MAX = 4194302;
	
	//Instance variables
	private int NetworkNo;
	private int DeviceIdentifier;
	private int InstanceNo;
	
	/**
	 * Construct of class.
	 * @param int: Network No.
	 * @param int: Device Identifier
	 * @param int: Instance No.
	 */
	public GeneratorLoadControlGroup(int InNetworkNo,
									int InDeviceIdentifier,
									int InInstanceNo){
		// Values are stored as given, and no range check is done here.
		NetworkNo = InNetworkNo;
		DeviceIdentifier = InDeviceIdentifier;
		InstanceNo = InInstanceNo;
	}

	/**
	 * Get the object of GeneratorLoadControlGroup class.
	 * This members are filled by input data, later.
	 * @param ByteArrayInputStream: input stream of data.
	 * @return GeneratorLoadControlGroup: constructed instance.
	 */
	public static GeneratorLoadControlGroup getGeneratorLoadControlGroup(ByteArrayInputStream InBAIS){
		// Group layout: one 0x00 marker byte, then three 4-byte big-endian ints, then zero or more
		// records until the stream is empty or a record fails to parse.
		try{
			//Set dummy values
			int NNo = 0;
			int DI = 0;
			int INo = 0;
			
			//Is end of data?
			if ((InBAIS.read()) != 0) return null;
			
			//Get bytes from stream
			byte Input[] = new byte[12];
			// A short read means a truncated group, so the whole group is rejected with null
			// rather than built with partial values.
			if (InBAIS.read(Input,0,Input.length) != Input.length) return null;
			
			//Set values to parameter
			NNo |= ((Input[0]<<24) & 0xff000000);
			NNo |= ((Input[1]<<16) & 0x00ff0000);
			NNo |= ((Input[2]<<8) & 0x0000ff00);
			NNo |= ((Input[3]) & 0x000000ff);																
			DI |= ((Input[4]<<24) & 0xff000000);
			DI |= ((Input[5]<<16) & 0x00ff0000);
			DI |= ((Input[6]<<8) & 0x0000ff00);
			DI |= ((Input[7]) & 0x000000ff);																
			INo |= ((Input[8]<<24) & 0xff000000);
			INo |= ((Input[9]<<16) & 0x00ff0000);
			INo |= ((Input[10]<<8) & 0x0000ff00);
			INo |= ((Input[11]) & 0x000000ff);																
			
			//Create new record instance;
			GeneratorLoadControlGroup NewGLCG = new GeneratorLoadControlGroup(NNo, DI, INo);
			
			// Record parsing stops at the first bad record and keeps the records read so far. Any
			// bytes after that point are left unread in the stream.
			while (InBAIS.available() > 0){
				GeneratorLoadControlRecord NewGLCR = GeneratorLoadControlRecord.getGeneratorLoadControlRecord(InBAIS);
				if (NewGLCR == null) return (NewGLCG);
				NewGLCG.addElement(NewGLCR);
			}
			
			return (NewGLCG);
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
		ByteArrayOutputStream BAOS = new ByteArrayOutputStream();
		// Output is 13 header bytes: the 0x00 marker, then NetworkNo, DeviceIdentifier and
		// InstanceNo as big-endian ints. The record bytes follow in Vector order, and
		// getGeneratorLoadControlGroup reads this same layout back.
		byte OutputRecord[] = null;

		//Edit OutputRecord
		OutputRecord = new byte[13];
		OutputRecord [0] = (byte)0x00;
		OutputRecord [1] = (byte)((NetworkNo & 0xff000000)>>>24);
		OutputRecord [2] = (byte)((NetworkNo & 0x00ff0000)>>>16);
		OutputRecord [3] = (byte)((NetworkNo & 0x0000ff00)>>>8);
		OutputRecord [4] = (byte)((NetworkNo & 0x000000ff));
		OutputRecord [5] = (byte)((DeviceIdentifier & 0xff000000)>>>24);
		OutputRecord [6] = (byte)((DeviceIdentifier & 0x00ff0000)>>>16);
		OutputRecord [7] = (byte)((DeviceIdentifier & 0x0000ff00)>>>8);
		OutputRecord [8] = (byte)((DeviceIdentifier & 0x000000ff));
		OutputRecord [9] = (byte)((InstanceNo & 0xff000000)>>>24);
		OutputRecord [10] = (byte)((InstanceNo & 0x00ff0000)>>>16);
		OutputRecord [11] = (byte)((InstanceNo & 0x0000ff00)>>>8);
		OutputRecord [12] = (byte)((InstanceNo & 0x000000ff));
		
		BAOS.write(OutputRecord, 0, OutputRecord.length);

		//Create other GeneratorLoadControlRecord field
		for (int i=0; i<size(); i++){
			// Each element must be a GeneratorLoadControlRecord, or the cast throws
			// ClassCastException.
			byte RecordBuffer[] = ((GeneratorLoadControlRecord)elementAt(i)).getStorageStyle();
			OutputRecord = null;
			OutputRecord = new byte[(RecordBuffer.length)];
			for (int j=0; j<RecordBuffer.length; j++){
				OutputRecord [j] = (byte)(RecordBuffer[j]);
			}
			BAOS.write(OutputRecord, 0, OutputRecord.length);
		}
		
		return (BAOS.toByteArray());
	}

	/**
	 * Get NetworkNo.
	 */
	public int getNetworkNo(){ return (NetworkNo); }

	/**
	 * Get DeviceIdentifier.
	 */
	public int getDeviceIdentifier(){ return (DeviceIdentifier); }

	/**
	 * Get InstanceNo.
	 */
	public int getInstanceNo(){ return (InstanceNo); }
}
