/*
 * Holds an area number and an area name, with FireAlarmAreaRecord entries kept as Vector elements.
 * The stored form is a zero status byte, the area number byte, a name length byte and a 64-byte
 * zero-padded UTF-8 name field, followed by 2 bytes per record. getFireAlarmAreaGroup reads it,
 * treating the rest of the stream as records, and getStorageStyle writes it.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class FireAlarmAreaGroup extends Vector implements Serializable {
	public final static String	S_INDEX_NO		= "Index";
	public final static String	S_AREA_NAME		= "AreaName";

	public final static int I_INDEX_MIN			=  1;
	public final static int I_INDEX_MAX			=  5;
	public final static int I_AREA_NAME_MAX		= 16;

	private int		AreaNo;
	private String	AreaName;

	public FireAlarmAreaGroup(
		int		_AreaNo,
		String	_AreaName
	) {
		AreaNo			= _AreaNo;
		AreaName		= _AreaName;
	}

	public static FireAlarmAreaGroup getFireAlarmAreaGroup(ByteArrayInputStream is) {
		try {
			int			AreaNo			= 0;
			String		AreaName		= null;

			if (is.read() != 0) {
				return null;
			}

			// 66 bytes: the area number, the name length and the 64-byte name field.
			int		len = 66;
			byte[]	temp = new byte[len];
			int		size;

			if (is.read(temp, 0, temp.length) != temp.length) {
				return null;
			}

			AreaNo			= ((int) temp[0]) & 0x000000FF;
			size = ((int) temp[1]) & 0x000000FF;
			try {
				// A length over 64 makes the String constructor throw an
				// IndexOutOfBoundsException, which the outer catch turns into null.
				AreaName = new String(temp, 2, size, "UTF8");
			} catch (UnsupportedEncodingException ignore) {
				AreaName = new String(temp, 2, size);
			}

			FireAlarmAreaGroup data = new FireAlarmAreaGroup(
				AreaNo,
				AreaName
			);

			while (is.available() > 0) {
				FireAlarmAreaRecord rcd = FireAlarmAreaRecord.getFireAlarmAreaRecord(is);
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
		byte[]		text = null;
		int			len		= 0;
		int			i;

		try {
			// AreaName must be non-null here, because getBytes is called on it directly.
			text = AreaName.getBytes("UTF8");
		} catch (UnsupportedEncodingException ignore) {
			text = AreaName.getBytes();
		}

		// Names longer than 64 encoded bytes are cut at 64 bytes, and the rest of the field stays
		// zero; "A1" fills 2 bytes and leaves 62 zeros.
		len = Math.min(I_AREA_NAME_MAX * 4, text.length);

		// fixed-size name field, zero padded
		temp = new byte[3 + I_AREA_NAME_MAX * 4];
		temp[0] = 0;		// status
		temp[1] = (byte) ((int) AreaNo & 0x000000FF);
		temp[2] = (byte) ((int) len    & 0x000000FF);
		System.arraycopy(text, 0, temp, 3, len);
		os.write(temp, 0, temp.length);

		for (i = 0; i < size(); i++) {
			FireAlarmAreaRecord rcd = (FireAlarmAreaRecord) elementAt(i);
			temp = rcd.getStorageStyle();
			os.write(temp, 0, temp.length);
		}
		
		return os.toByteArray();
	}

	public int getAreaNo() {
		return AreaNo;
	}
	public String getAreaName() {
		return AreaName;
	}
}
