/*
 * Holds one power-failure area, its number and name, as a Vector of PowerFailureAreaRecord
 * entries. getPowerFailureAreaGroup reads a 67-byte header (zero marker, area number, name length,
 * 64-byte name slot) and then parses records until the stream is empty or one fails.
 * getStorageStyle writes the same header and then appends each record's bytes in index order.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * This class is Information of PowerFailureAreaGroup.
 */
public class PowerFailureAreaGroup extends Vector implements Serializable {

	// attribute name
	public static final String S_INDEX_NO = "Index";
	public static final String S_AREA_NAME = "AreaName";

	// validate value
	public static final int I_INDEX_MIN = 1;
	public static final int I_INDEX_MAX = 1;
	public static final int I_AREA_NAME_MAX = 16;

	private int AreaNo;
	private String AreaName;

	/**
	 * Starts with no records; the loader adds them with addElement.
	 */
	public PowerFailureAreaGroup(int no, String name) {

		AreaNo = no;
		AreaName = name;
	}


	/**
	 * This method loads the group and its records.
	 *
	 * @param stream binary source.
	 * @return the group, or null if the data is invalid.
	 */
	public static PowerFailureAreaGroup getPowerFailureAreaGroup(ByteArrayInputStream stream) {
		try {
			if (stream.read() != 0) {
				return null;
			}

			byte[] buffer;
			buffer = new byte[66];
			if (stream.read(buffer, 0, buffer.length) != buffer.length) {
				return null;
			}

			int temp1 = 0;
			int temp2 = 0;
			String temp3 = null;

			temp1 = buffer[0] & 0xff;
			temp2 = buffer[1] & 0xff;
			try {
				// A length byte above 64 runs past the buffer, and the resulting exception is
				// turned into null by the outer catch.
				temp3 = new String(buffer, 2, temp2,
								   "UTF8");
			} catch (UnsupportedEncodingException e) {
				temp3 = new String(buffer, 2, temp2);
			}

			PowerFailureAreaGroup ret = new PowerFailureAreaGroup(temp1, temp3);

			// Adder
			while (stream.available() > 0) {
				PowerFailureAreaRecord temp = PowerFailureAreaRecord.getPowerFailureAreaRecord(stream);
				// A failed record ends the list, but the group is still returned with the records
				// read so far; the failed record's bytes stay consumed.
				if (temp == null) {
					return ret;
				}
				ret.addElement(temp);
			}

			return ret;
		} catch (RuntimeException e) {
			return null;
		}

	}


	/**
	 * This method is plural byte array of PowerFailureAreaGroup.
	 *
	 */
	public byte[] getStorageStyle() {
		// Every element must be a PowerFailureAreaRecord or the cast throws; e.g. area 1 named "A"
		// with one block-5 record gives 00 01 01 41, 63 zero bytes, then 00 05, 69 bytes in all.
		ByteArrayOutputStream ret = new ByteArrayOutputStream();
		int i;

		byte[] array;
		try {
			array = AreaName.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			array = AreaName.getBytes();
		}
		// Names are cut to 64 encoded bytes, the slot size the loader reads.
		int arrLen = Math.min(64, array.length);

		byte[] tmpInt = new byte[67];

		tmpInt[0] = 0;
		tmpInt[1] = (byte)(AreaNo & 0xff);
		tmpInt[2] = (byte)(arrLen & 0xff);
		System.arraycopy(array, 0, tmpInt, 3, arrLen);
		ret.write(tmpInt, 0, tmpInt.length);

		for (i = 0;i < size();i++ ) {
			byte[] array2;
			PowerFailureAreaRecord temp = (PowerFailureAreaRecord)this.elementAt(i);
			array2 = temp.getStorageStyle();
			ret.write(array2, 0, array2.length);
		}
		return ret.toByteArray();

	}

	public int getAreaNo() {
		return AreaNo;
	}

	public String getAreaName() {
		return AreaName;
	}
}
