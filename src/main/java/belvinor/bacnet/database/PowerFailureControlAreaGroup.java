package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * This class is Information of POWER FAILURE COMPENSATION AREA.
 */
public class PowerFailureControlAreaGroup extends Vector implements Serializable {

	// attribute name
	public static final String S_INDEX_NO = "Index";


	// validate value
	public static final int I_INDEX_MIN = 1;
	public static final int I_INDEX_MAX = 1;

	/**
	 * This method loads the group and its records.
	 *
	 * @param stream binary source.
	 * @return the group, or null if the data is invalid.
	 */
	public static PowerFailureControlAreaGroup getPowerFailureControlAreaGroup(ByteArrayInputStream stream) {

		try {
			// This group has only a zero lead byte and no header fields before its records.
			if (stream.read() != 0) {
				return null;
			}

			PowerFailureControlAreaGroup ret = new PowerFailureControlAreaGroup();
			// Adder
			while (stream.available() > 0) {
				PowerFailureControlAreaRecord temp = PowerFailureControlAreaRecord.getPowerFailureControlAreaRecord(stream);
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
	 * This method is plural byte array of PowerFailureControlAreaGroup.
	 *
	 * @return byte array of POWER FAILURE COMPENSATION AREA.
	 */
	public byte[] getStorageStyle() {
		ByteArrayOutputStream ret = new ByteArrayOutputStream();
		int i;

		byte[] tmpByte = new byte[1];
		tmpByte[0] = 0;
		// The single zero lead byte written here is what the reader checks first.
		ret.write(tmpByte, 0, tmpByte.length);

		for (i = 0;i < size();i++ ) {
			byte[] array2;
			PowerFailureControlAreaRecord temp = (PowerFailureControlAreaRecord)this.elementAt(i);
			array2 = temp.getStorageStyle();
			ret.write(array2, 0, array2.length);
		}

		return ret.toByteArray();
	}
}
