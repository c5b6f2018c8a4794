/*
 * One control area entry: a zero status byte then the area number byte.
 * getFireAlarmControlAreaRecord reads it, getStorageStyle writes it, and getAttrRecord exposes it
 * as a ControlAreaNo attribute.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class FireAlarmControlAreaRecord implements Serializable {
	public final static String	S_AREA_NO						= "ControlAreaNo";
	public final static String	S_FIRE_ALARM_CONTROL_AREA_RECORD	= "FireAlarmControlAreaRecord";

	// ControlAreaNo
	public final static int I_AREA_MIN	=  1;
	public final static int I_AREA_MAX	=  5;

	private int		AreaNo;

	protected FireAlarmControlAreaRecord(
		int		_AreaNo
	) {
		AreaNo	= _AreaNo;
	}

	public static FireAlarmControlAreaRecord getFireAlarmControlAreaRecord(ByteArrayInputStream is) {
		FireAlarmControlAreaRecord data = null;
		try {
			int			AreaNo	= 0;

			if (is.read() != 0) {
				return null;
			}

			byte[]	temp = new byte[1];
			if (is.read(temp, 0, temp.length) != temp.length) {
				return null;
			}

			// Read as unsigned 0 to 255; the 1 to 5 range of I_AREA_MIN and I_AREA_MAX is not
			// checked here.
			AreaNo	= ((int) temp[0]) & 0x000000FF;

			data = new FireAlarmControlAreaRecord(
				AreaNo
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

		// Only the low byte is kept, so a value of 261 is stored as 5.
		temp[1] = (byte) (AreaNo	& 0x000000FF);

		return temp;
	}

	public AttrRecord getAttrRecord() {
		AttrRecord data = new AttrRecord();

		data.addElement(
			new Attr(
				S_AREA_NO,
				Integer.toString(AreaNo)
			)
		);
		
		return data;
	}
}
