/*
 * Holds an instance number, a control status and a use flag, with FireAlarmControlRecord entries
 * kept as Vector elements. The stored form is a 7-byte header, followed by 2 bytes per record. The
 * header is a zero status byte, the instance number as four big-endian bytes, the control status
 * byte and the flag byte. getFireAlarmControlGroup reads it, treating the rest of the stream as
 * records, and getStorageStyle writes the same layout.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class FireAlarmControlGroup extends Vector implements Serializable {
	public final static String S_INDEX_NO			= "Index";
	public final static String S_STATE_OBJECT_NO	= "StateObject";
	public final static String S_CONTROL_STATUS		= "ControlStatus";
	public final static String S_EFFECTIVE			= "Effective";

	public final static String S_VALIDITY			= "Validity";
	public final static String S_VALID				= "Valid";
	public final static String S_INVALID			= "Invalid";

	public final static int I_STATE_OBJECT_NO_1	= 210100;
	public final static int I_STATE_OBJECT_NO_2	= 210200;
	public final static int I_STATE_OBJECT_NO_3	= 210300;
	public final static int I_STATE_OBJECT_NO_4	= 210400;
	public final static int I_STATE_OBJECT_NO_5	= 210500;

	public final static int I_INDEX_MIN	=  1;
	public final static int I_INDEX_MAX	=  5;

	private int		InstanceNo;
	private int		ControlStatus;
	private boolean	UseFlag;

	public FireAlarmControlGroup(
		int		_InstanceNo,
		int		_ControlStatus,
		boolean	_UseFlag
	) {
		InstanceNo		= _InstanceNo;
		ControlStatus	= _ControlStatus;
		UseFlag			= _UseFlag;
	}

	public static FireAlarmControlGroup getFireAlarmControlGroup(ByteArrayInputStream is) {
		try {
			int			InstanceNo		= 0;
			int			ControlStatus	= 0;
			boolean		UseFlag			= false;

			if (is.read() != 0) {
				return null;
			}

			// Six bytes: the instance number, the control status and the use flag.
			byte[]	temp = new byte[6];
			if (is.read(temp, 0, temp.length) != temp.length) {
				return null;
			}

			InstanceNo		|= ((int) temp[0] << 24) & 0xFF000000;
			InstanceNo		|= ((int) temp[1] << 16) & 0x00FF0000;
			InstanceNo		|= ((int) temp[2] <<  8) & 0x0000FF00;
			InstanceNo		|= ((int) temp[3]      ) & 0x000000FF;
			ControlStatus	= ((int) temp[4]) & 0x000000FF;
			// Any non-zero flag byte reads as true, and getStorageStyle writes true back as 1, so
			// a stored 0x05 becomes 0x01 after a round trip.
			UseFlag			= (temp[5] == 0x00 ? false : true);

			FireAlarmControlGroup data = new FireAlarmControlGroup(
				InstanceNo,
				ControlStatus,
				UseFlag
			);

			// Stops at the first record that fails to parse and returns the group with the records
			// read so far.
			while (is.available() > 0) {
				FireAlarmControlRecord rcd = FireAlarmControlRecord.getFireAlarmControlRecord(is);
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
			0,
			0,
			0,
			0,
			0,
			0,
		};
		// OR into the zeroed array acts as plain assignment here, and byte 0 stays 0 as the status
		// byte.
		temp[1] |= (byte) ((InstanceNo & 0xFF000000) >>> 24);
		temp[2] |= (byte) ((InstanceNo & 0x00FF0000) >>> 16);
		temp[3] |= (byte) ((InstanceNo & 0x0000FF00) >>>  8);
		temp[4] |= (byte) ( InstanceNo & 0x000000FF);
		temp[5] = (byte) (ControlStatus	& 0x000000FF);
		if (UseFlag == false) {
			temp[6] = (byte) 0;
		} else {
			temp[6] = (byte) 1;
		}
		os.write(temp, 0, temp.length);

		for (i = 0; i < size(); i++) {
			FireAlarmControlRecord rcd = (FireAlarmControlRecord) elementAt(i);
			temp = rcd.getStorageStyle();
			os.write(temp, 0, temp.length);
		}
		
		return os.toByteArray();
	}

	public int getInstanceNo() {
		return InstanceNo;
	}
	public int getControlStatus() {
		return ControlStatus;
	}
	public boolean getUseFlag() {
		return UseFlag;
	}
}
