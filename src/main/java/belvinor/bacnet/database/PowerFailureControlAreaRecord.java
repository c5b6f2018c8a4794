package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

/**
 * This class is Information of PowerFailureControlAreaRecord.
 */
public class PowerFailureControlAreaRecord implements Serializable {

	// attribute name
	public static final String S_AREA_NO = "ControlAreaNo";
	public static final String S_POWER_FAILURE_CONTROL_AREA_RECORD = "PowerFailureControlAreaRecord";

	// validate value
	public static final int I_AREA_MIN = 1;
	public static final int I_AREA_MAX = 1;

	private int AreaNo;

	protected PowerFailureControlAreaRecord(int area) {
		AreaNo = area;
	}

	/**
	 * This method is generated one's one record.
	 *
	 * @param stream input data.
	 * @return record of area no, or null if the data is invalid.
	 */
	public static PowerFailureControlAreaRecord getPowerFailureControlAreaRecord(ByteArrayInputStream stream) {

		try {
			int area;

			// Each record is a zero lead byte followed by one unsigned area byte.
			if (stream.read() != 0) {
				return null;
			}

			byte[] buffer;
			buffer = new byte[1];
			if (stream.read(buffer, 0, buffer.length) != buffer.length) {
				return null;
			}
			area = buffer[0] & 0xff;
			PowerFailureControlAreaRecord ret = new PowerFailureControlAreaRecord(area);

			return ret;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 *This method is plural byte array of this area no.
	 *
	 *@return byte array
	 */
	public byte[] getStorageStyle() {
		// Same two-byte layout the reader expects: zero, then the area number's low byte.
		byte[] ret = new byte[2];

		ret[0] = 0;
		ret[1] = (byte)(AreaNo & 0xff);

		return ret;
	}

	/**
	 *This method returns a record of Desplay.
	 *
	 *@return AttrRecord:a record of Desplay
	 */
	public AttrRecord getAttrRecord() {
		AttrRecord ret = new AttrRecord();

		ret.addElement(new Attr(S_AREA_NO, Integer.toString(AreaNo)));
		return ret;
	}
}
