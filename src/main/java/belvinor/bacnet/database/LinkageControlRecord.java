/*
 * Holds a single linkage input point number, stored as a zero pad byte plus one data byte and
 * decoded as a child of LinkageControlGroup. getLinkageControlRecord and getStorageStyle are
 * inverses over that two-byte form. getAttrRecord exposes the number under the LinkageInputPointNo
 * key.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class LinkageControlRecord implements Serializable {

	public static final String S_LINKAGE_INPUT_NO		= "LinkageInputPointNo";
	public static final String LINKAGE_CONTROL_RECORD	= "LinkageControlRecord";

	//
	// Data range
	//
	public static final int I_LINKAGE_INPUT_MIN			= 1;
	/**
	 * Bounds for LinkageInputNo; nothing in this class checks them, and the stored byte itself
	 * carries 0 to 255.
	 */
	public static final int I_LINKAGE_INPUT_MAX			= 16;

	//-----------
	//
	// Instance variables
	//
	//-----------
	private int	LinkageInputNo;

	//-----------
	//
	// Protected constructor
	//
	//-----------
	protected LinkageControlRecord(
		int linkageInputNo){

		this.LinkageInputNo	= linkageInputNo;
	}

	//-----------
	//
	// Static method: getLinkageControlRecord()
	//
	//-----------
	public static LinkageControlRecord getLinkageControlRecord(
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
			byte[] abData	= new byte[1];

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
			int	iLinkageInputNo	= 0;

			i				= abData[0];
			// Masking keeps the byte unsigned, so 0x10 reads as 16 and 0xFF as 255.
			iLinkageInputNo	|= ((i) & 0x000000FF);

			return(new LinkageControlRecord(
				iLinkageInputNo));
		} catch(RuntimeException e) {
		}

		return(null);
	}

	//-----------
	//
	// Public method: getStorageStyle()
	//
	//-----------
	public byte[] getStorageStyle() {

		int i;

		byte[]					abData	= new byte[2];

		abData[0]	= 0;

		i		= LinkageInputNo;
		// Only the low byte is written, matching the single byte the decoder reads.
		abData[1]	= (byte)(i & 0x000000FF);

		return(abData);
	}

	//-----------
	//
	// Public method: getAttrRecord()
	//
	//-----------
	public AttrRecord getAttrRecord() {

		AttrRecord	attrRecord	= new AttrRecord();

		attrRecord.addElement(
			new Attr(S_LINKAGE_INPUT_NO, Integer.toString(LinkageInputNo)));

		attrRecord.trimToSize();

		return(attrRecord);
	}
}
