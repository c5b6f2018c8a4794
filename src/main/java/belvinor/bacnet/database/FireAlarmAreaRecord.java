/*
 * One entry of a fire alarm area group: a control block number stored as a zero status byte
 * followed by the number byte. getFireAlarmAreaRecord reads it, getStorageStyle writes it, and
 * getAttrRecord shows it as a ControlBlockNo attribute.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class FireAlarmAreaRecord implements Serializable {
	public final static String	S_BLOCK					= "ControlBlockNo";
	public final static String	S_FIRE_ALARM_AREA_RECORD	= "FireAlarmAreaRecord";

	// ControlBlockNo
	public final static int I_BLOCK_MIN	=  1;
	public final static int I_BLOCK_MAX	= 50;

	private int		BlockNo;

	protected FireAlarmAreaRecord(
		int		_BlockNo
	) {
		BlockNo	= _BlockNo;
	}

	public static FireAlarmAreaRecord getFireAlarmAreaRecord(ByteArrayInputStream is) {
		FireAlarmAreaRecord data = null;
		try {
			int			BlockNo	= 0;

			if (is.read() != 0) {
				return null;
			}

			byte[]	temp = new byte[1];
			if (is.read(temp, 0, temp.length) != temp.length) {
				return null;
			}

			// Read as unsigned 0 to 255; the 1 to 50 range in the constants is not checked here.
			BlockNo	= ((int) temp[0]) & 0x000000FF;

			data = new FireAlarmAreaRecord(
				BlockNo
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

		temp[1] = (byte) (BlockNo	& 0x000000FF);

		return temp;
	}

	public AttrRecord getAttrRecord() {
		AttrRecord data = new AttrRecord();

		data.addElement(
			new Attr(
				S_BLOCK,
				Integer.toString(BlockNo)
			)
		);
		
		data.trimToSize();

		return data;
	}
}
