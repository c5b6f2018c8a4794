/*
 * Holds one control area number and converts it between a two-byte stored form and an attribute
 * list. getLinkageControlAreaRecord reads a zero pad byte and then one data byte from the stream.
 * getStorageStyle writes the same pad and byte back, so the two methods are inverses, and
 * getAttrRecord exposes the number under the ControlAreaNo key.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class LinkageControlAreaRecord implements Serializable {

	public static final String S_AREA_NO = "ControlAreaNo";
	public static final String S_LINKAGE_CONTROL_AREA_RECORD = "LinkageControlAreaRecord";

	//
	// Data range
	//
	public static final int I_AREA_MIN	= 1;
	/**
	 * Bounds for AreaNo; the constructor and decoder store whatever value they receive, and the
	 * single stored byte holds 0 to 255.
	 */
	public static final int I_AREA_MAX	= 10;

	//-----------
	//
	// Instance variables
	//
	//-----------
	private int	AreaNo;

	//-----------
	//
	// Protected constructor
	//
	//-----------
	protected LinkageControlAreaRecord(
		int areaNo){

		this.AreaNo	= areaNo;
	}

	//-----------
	//
	// Static method: getLinkageControlAreaRecord()
	//
	//-----------
	public static LinkageControlAreaRecord getLinkageControlAreaRecord(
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
			int i;
			int	iAreaNo	= 0;

			i		= abData[0];
			// Masking undoes the sign extension from byte to int, so a stored 0xFF reads back as
			// 255 rather than -1.
			iAreaNo	|= ((i) & 0x000000FF);

			return(new LinkageControlAreaRecord(
				iAreaNo));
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

		i		= AreaNo;
		// Only the low eight bits are kept; an area number of 10 writes 0A.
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
			new Attr(S_AREA_NO, Integer.toString(AreaNo)));

		return(attrRecord);
	}
}
