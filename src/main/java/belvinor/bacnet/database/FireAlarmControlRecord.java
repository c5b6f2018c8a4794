/*
 * One entry of a fire alarm control group: a linkage input point number stored as a zero status
 * byte followed by one number byte. getFireAlarmControlRecord reads it, getStorageStyle writes it,
 * and getAttrRecord exposes it as a LinkageInputPointNo attribute.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class FireAlarmControlRecord implements Serializable {
	public final static String	S_LINKAGE_INPUT_NO						= "LinkageInputPointNo";
	public final static String	S_FIRE_ALARM_CONTROL_RECORD	= "FireAlarmControlRecord";

	// LinkageInputPointNo
	public final static int I_LINKAGE_INPUT_MIN	=  1;
	public final static int I_LINKAGE_INPUT_MAX	= 16;

	private int		LinkageInputNo;

	protected FireAlarmControlRecord(
		int		_LinkageInputNo
	) {
		LinkageInputNo	= _LinkageInputNo;
	}

	public static FireAlarmControlRecord getFireAlarmControlRecord(ByteArrayInputStream is) {
		FireAlarmControlRecord data = null;
		try {
			int			LinkageInputNo	= 0;

			// A non-zero status byte or end of stream gives null, which makes
			// FireAlarmControlGroup stop reading entries.
			if (is.read() != 0) {
				return null;
			}

			byte[]	temp = new byte[1];
			if (is.read(temp, 0, temp.length) != temp.length) {
				return null;
			}

			// Unsigned 0 to 255; the 1 to 16 range in the constants is not checked here.
			LinkageInputNo	= ((int) temp[0]) & 0x000000FF;

			data = new FireAlarmControlRecord(
				LinkageInputNo
			);
		} catch (RuntimeException ignore) {
			return null;
		}
		return data;
	}

	public byte[] getStorageStyle() {
		byte[] temp	= new byte[]{
			0,
			0,
		};

		temp[1] = (byte) (LinkageInputNo	& 0x000000FF);

		return temp;
	}

	public AttrRecord getAttrRecord() {
		AttrRecord data = new AttrRecord();

		data.addElement(
			new Attr(
				S_LINKAGE_INPUT_NO,
				Integer.toString(LinkageInputNo)
			)
		);
		
		data.trimToSize();

		return data;
	}
}
