package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

/**
 * This class is Information of PowerFailureAreaRecord.
 */
public class PowerFailureAreaRecord implements Serializable {

	// attribute name
	public static final String S_BLOCK = "ControlBlockNo";
	public static final String S_POWER_FAILURE_AREA_RECORD = "PowerFailureAreaRecord";

	// validate value
	public static final int I_BLOCK_MIN = 1;
	public static final int I_BLOCK_MAX = 50;

	private int BlockNo;

	protected PowerFailureAreaRecord(int block) {
		BlockNo = block;
	}

	/**
	 * This method is generated one's one record.
	 *
	 * @param stream input data.
	 * @return record of block no, or null if the data is invalid.
	 */
	public static PowerFailureAreaRecord getPowerFailureAreaRecord(ByteArrayInputStream stream) {
		try {
			int block;

			// Each record is two bytes: a zero lead byte then the block number.
			if (stream.read() != 0) {
				return null;
			}

			byte[] buffer;
			buffer = new byte[1];
			if (stream.read(buffer, 0, buffer.length) != buffer.length) {
				return null;
			}
			// Stored as one unsigned byte, so block numbers wrap above 255; I_BLOCK_MAX is 50.
			block = buffer[0] & 0xff;

			PowerFailureAreaRecord ret = new PowerFailureAreaRecord(block);

			return ret;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * This method is plural byte array of this block no.
	 *
	 * @return byte array.
	 */
	public byte[] getStorageStyle() {
		// Same two-byte layout getPowerFailureAreaRecord reads back.
		byte[] ret = new byte[2];

		ret[0] = 0;
		ret[1] = (byte)(BlockNo & 0xff);

		return ret;
	}


	/**
	 * This method returns a record of Desplay.
	 *
	 * @return AttrRecord.
	 */
	public AttrRecord getAttrRecord() {

		AttrRecord ret = new AttrRecord();

		ret.addElement(new Attr(S_BLOCK, Integer.toString(BlockNo)));
		ret.trimToSize();
		return ret;
	}
}
