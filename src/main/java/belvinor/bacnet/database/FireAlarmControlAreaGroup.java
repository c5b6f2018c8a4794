/*
 * A list of FireAlarmControlAreaRecord entries with no fields of its own, stored as one zero
 * status byte followed by 2 bytes per entry. getFireAlarmControlAreaGroup reads every remaining
 * byte of the stream as entries, and getStorageStyle writes the same layout.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class FireAlarmControlAreaGroup extends Vector implements Serializable {
	public final static String	S_INDEX_NO		= "Index";

	public final static int I_INDEX_MIN			=  1;
	public final static int I_INDEX_MAX			=  5;

	public FireAlarmControlAreaGroup(
	) {
	}

	public static FireAlarmControlAreaGroup getFireAlarmControlAreaGroup(ByteArrayInputStream is) {
		try {
			if (is.read() != 0) {
				return null;
			}

			FireAlarmControlAreaGroup data = new FireAlarmControlAreaGroup();

			// Stops at the first entry that fails to parse and keeps the entries read before it;
			// an input holding only the status byte gives an empty list.
			while (is.available() > 0) {
				FireAlarmControlAreaRecord rcd = FireAlarmControlAreaRecord.getFireAlarmControlAreaRecord(is);
				if (rcd == null) {
					return data;
				}
				data.addElement(rcd);
			}
			return data;
		} catch (RuntimeException ignore) {
			return null;
		}
	}

	public byte[] getStorageStyle() {
		ByteArrayOutputStream		os	= new ByteArrayOutputStream();
		byte[]		temp;
		int			i;

		temp = new byte[]{
			0,
		};
		os.write(temp, 0, temp.length);

		for (i = 0; i < size(); i++) {
			FireAlarmControlAreaRecord rcd = (FireAlarmControlAreaRecord) elementAt(i);
			temp = rcd.getStorageStyle();
			os.write(temp, 0, temp.length);
		}
		
		return os.toByteArray();
	}
}
