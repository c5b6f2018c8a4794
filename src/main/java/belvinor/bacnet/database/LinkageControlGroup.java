/*
 * Represents a linkage control program as header fields plus a Vector of LinkageControlRecord
 * elements, and converts it to and from bytes. Decoding reads a zero pad byte and a seven-byte
 * header, then reads child records until the stream is drained or one fails to decode. Encoding
 * writes an eight-byte header, including the pad, followed by each element's own bytes in index
 * order. Encoding casts every element to LinkageControlRecord.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class LinkageControlGroup extends Vector implements Serializable {

	public static final String S_INDEX_NO				= "Index";
	public static final String S_PROGRAM_NO				= "ProgramNo";
	public static final String S_WRITE_VALUE_OF_ACTIVE	= "WriteValueOfActive";
	public static final String S_WRITE_VALUE_OF_INACTIVE	= "WriteValueOfInactive";
	public static final String S_ON						= "On";
	public static final String S_OFF					= "Off";
	public static final String S_VENT_24H				= "Vent24h";
	public static final String S_NOT_CONTROL			= "NotControl";
	public static final String S_VALIDITY				= "Validity";
	public static final String S_VALID					= "Valid";
	public static final String S_INVALID				= "Invalid";

	//
	// Data range
	//
	public static final int I_INDEX_MIN	= 1;
	/**
	 * Index and program number bounds for callers; the constructor stores whatever values it is
	 * given.
	 */
	public static final int I_INDEX_MAX	= 10;

	public static final int I_PROGRAM_NO_MIN	= 1;
	public static final int I_PROGRAM_NO_MAX	= 10;

	//-----------
	//
	// Instance variables
	//
	//-----------
	private int		ProgramNo;
	private int		ActiveWriteValue;
	private int		InactiveWriteValue;
	private boolean	UseFlag;

	public LinkageControlGroup(
		int programNo,
		int activeWriteValue,
		int inactiveWriteValue,
		boolean useFlag) {

		ProgramNo			= programNo;
		ActiveWriteValue	= activeWriteValue;
		InactiveWriteValue	= inactiveWriteValue;
		UseFlag				= useFlag;
	}

	//-----------
	//
	// Public static method: getLinkageControlGroup()
	//
	//-----------
	public static LinkageControlGroup getLinkageControlGroup(
		ByteArrayInputStream sbis){

		try {

			//
			// Check record pad
			//
			if(sbis.read() != 0) {

				return(null);
			}

			//
			// Get status record from storage
			//
			byte[] abData	= new byte[7];

			//
			// Read record data
			//
			if(sbis.read(abData, 0, abData.length) != abData.length) {

				return(null);
			}

			//
			// Get status field
			//
			int	i;
			int	iProgramNo		= 0;
			int	iActiveWrite	= 0;
			int	iInactiveWrite	= 0;
			boolean	bUseFlag;

			i			= abData[0];
			// The program number is big-endian across bytes 0 to 3; for example, 00 00 00 0A gives
			// 10.
			iProgramNo	|= ((i << 24) & 0xFF000000);

			i			= abData[1];
			iProgramNo	|= ((i << 16) & 0x00FF0000);

			i			= abData[2];
			iProgramNo	|= ((i << 8) & 0x0000FF00);

			i			= abData[3];
			iProgramNo	|= ((i) & 0x000000FF);

			i			= abData[4];
			// Each write value occupies one byte and is masked to 0 to 255.
			iActiveWrite |= ((i) & 0x000000FF);

			i			= abData[5];
			iInactiveWrite |= ((i) & 0x000000FF);

			i			= abData[6];
			// Any nonzero byte sets the use flag, not only 1.
			if(i == 0){

				bUseFlag = false;
			} else {

				bUseFlag = true;
			}

			LinkageControlGroup linkagecontrolGroup	= new LinkageControlGroup(
				iProgramNo, iActiveWrite, iInactiveWrite, bUseFlag);

			// All bytes left in the stream are read as child records. A child that fails to decode
			// ends the loop, and the group returns with only the children read before it; the
			// bytes that child consumed are already gone from the stream.
			while(sbis.available() > 0) {

				LinkageControlRecord linkageControlRecord	= LinkageControlRecord.getLinkageControlRecord(sbis);

				if(linkageControlRecord == null) {

					return(linkagecontrolGroup);
				}

				linkagecontrolGroup.addElement(linkageControlRecord);
			}

			return(linkagecontrolGroup);
		} catch(RuntimeException e) {
		}

		// Reached only when a RuntimeException was thrown during decoding; a partly built group is
		// discarded.
		return(null);
	}

	//-----------
	//
	// Public method: getStorageStyle()
	//
	//-----------
	public byte[] getStorageStyle() {

		ByteArrayOutputStream	baos	= new ByteArrayOutputStream();
		byte[]					abData	= new byte[8];

		abData[0]	= 0;
		// The program number is split most-significant byte first at offsets one above the
		// decoder's, because index 0 is the pad; |= on a freshly zeroed array acts as plain
		// assignment.
		abData[1]	|= (byte)((ProgramNo & 0xFF000000) >>> 24);
		abData[2]	|= (byte)((ProgramNo & 0x00FF0000) >>> 16);
		abData[3]	|= (byte)((ProgramNo & 0x0000FF00) >>> 8);
		abData[4]	|= (byte)(ProgramNo & 0x000000FF);

		abData[5]	= (byte)(ActiveWriteValue & 0x000000FF);

		abData[6]	= (byte)(InactiveWriteValue & 0x000000FF);

		if(UseFlag == false) {

			abData[7] = 0x00;
		} else {

			abData[7] = 0x01;
		}

		baos.write(abData, 0, abData.length);

		// Children are appended in Vector order, so decoding rebuilds them in the same order.
		for(int n = 0;n < size();n++) {

			abData	= ((LinkageControlRecord)elementAt(n)).getStorageStyle();
			baos.write(abData, 0, abData.length);
		}

		return(baos.toByteArray());
	}

	//-----------
	//
	// Get method
	//
	//-----------
	public int getProgramNo() {

		return(this.ProgramNo);
	}

	public int getActiveWriteValue() {

		return(this.ActiveWriteValue);
	}

	public int getInactiveWriteValue() {

		return(this.InactiveWriteValue);
	}

	public boolean getUseFlag() {

		return(this.UseFlag);
	}
}
