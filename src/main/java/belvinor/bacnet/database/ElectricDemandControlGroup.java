/*
 * Holds a network number, a device identifier and an instance number, with
 * ElectricDemandControlRecord entries kept as Vector elements, and converts them to and from
 * bytes. The stored form is a 13-byte header, a zero status byte then three big-endian 4-byte
 * fields, followed by 3 bytes per record. getElectricDemandControlGroup reads this form and
 * getStorageStyle writes it, so both must keep the same layout.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class ElectricDemandControlGroup extends Vector implements Serializable {
	public final static String S_INDEX_NO				= "Index";
	public final static String S_NETWORK_NO 			= "NetworkNo";
	public final static String S_DEVICE_IDENTIFIER 		= "DeviceIdentifier";
	public final static String S_INSTANCE_NO 			= "InstanceNo";

	// Index constants
	public final static int I_INDEX_MIN					= 1;
	public final static int I_INDEX_MAX					= 1;
	// NetworkNo
	public final static int I__NETWORK_NO_MIN			= 0x0000;
	public final static int I__NETWORK_NO_MAX			= 0xFFFF;
	// DeviceIdentifier
	public final static int I_DEVICE_ID_MIN				= 0x000000;
	public final static int I_DEVICE_ID_MAX				= 0x3FFFFE;
	// InstanceNo
	public final static int I_INSTANCE_NO_MIN			= 0x000000;
	public final static int I_INSTANCE_NO_MAX			= 0x3FFFFE;

	private int		NetworkNo;
	private int		DeviceIdentifier;
	private int		InstanceNo;
	
	public ElectricDemandControlGroup(
		int		_NetworkNo,
		int		_DeviceIdentifier,
		int		_InstanceNo
	) {
		NetworkNo		= _NetworkNo;
		DeviceIdentifier= _DeviceIdentifier;
		InstanceNo		= _InstanceNo;
	}

	/**
	 * Everything left in the stream after the header is read as records, so the stream should hold
	 * only this group.
	 */
	public static ElectricDemandControlGroup getElectricDemandControlGroup(ByteArrayInputStream is) {
		try {
			int	NetworkNo			= 0;
			int DeviceIdentifier 	= 0;
			int	InstanceNo			= 0;

			if (is.read() != 0) {
				return null;
			}

			// Twelve bytes: NetworkNo, DeviceIdentifier and InstanceNo, four big-endian bytes
			// each.
			int		len = 12;
			byte[]	temp = new byte[len];
			if (is.read(temp, 0, temp.length) != temp.length) {
				return null;
			}

			NetworkNo			|= ((int) temp[ 0] << 24) & 0xFF000000;
			NetworkNo			|= ((int) temp[ 1] << 16) & 0x00FF0000;
			NetworkNo			|= ((int) temp[ 2] <<  8) & 0x0000FF00;
			NetworkNo			|= ((int) temp[ 3]      ) & 0x000000FF;

			DeviceIdentifier 	|= ((int) temp[ 4] << 24) & 0xFF000000;
			DeviceIdentifier 	|= ((int) temp[ 5] << 16) & 0x00FF0000;
			DeviceIdentifier 	|= ((int) temp[ 6] <<  8) & 0x0000FF00;
			DeviceIdentifier 	|= ((int) temp[ 7]      ) & 0x000000FF;

			InstanceNo			|= ((int) temp[ 8] << 24) & 0xFF000000;
			InstanceNo			|= ((int) temp[ 9] << 16) & 0x00FF0000;
			InstanceNo			|= ((int) temp[10] <<  8) & 0x0000FF00;
			InstanceNo			|= ((int) temp[11]      ) & 0x000000FF;

			ElectricDemandControlGroup data = new ElectricDemandControlGroup(
				NetworkNo,
				DeviceIdentifier,
				InstanceNo
			);

			// Parsing stops at the first record that fails and returns the records read so far,
			// and the bytes that record used stay consumed. With two records the whole form is 13
			// + 2 × 3 = 19 bytes.
			while (is.available() > 0) {
				ElectricDemandControlRecord rcd = ElectricDemandControlRecord.getElectricDemandControlRecord(is);
				if (rcd == null) {
					return data;
				}
				data.addElement(rcd);
			}

			return data;
		} catch (RuntimeException ignore) {
			// A RuntimeException discards the whole group, whereas a bad record only ends the
			// list.
			return null;
		}
	}

	public byte[] getStorageStyle() {
		ByteArrayOutputStream		os	= new ByteArrayOutputStream();
		// Byte 0 stays 0 as the status byte; bytes 1 to 12 are filled below.
		byte[]	temp	= new byte[]{
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
		};
		int		i;

		temp[1] = (byte) ((NetworkNo			& 0xFF000000) >>> 24); 
		temp[2] = (byte) ((NetworkNo			& 0x00FF0000) >>> 16);
		temp[3] = (byte) ((NetworkNo			& 0x0000FF00) >>>  8);
		temp[4] = (byte) ( NetworkNo			& 0x000000FF);

		temp[5] = (byte) ((DeviceIdentifier 	& 0xFF000000) >>> 24); 
		temp[6] = (byte) ((DeviceIdentifier 	& 0x00FF0000) >>> 16);
		temp[7] = (byte) ((DeviceIdentifier 	& 0x0000FF00) >>>  8);
		temp[8] = (byte) ( DeviceIdentifier 	& 0x000000FF);

		temp[9] = (byte) ((InstanceNo			& 0xFF000000) >>> 24); 
		temp[10] = (byte) ((InstanceNo			& 0x00FF0000) >>> 16);
		temp[11] = (byte) ((InstanceNo			& 0x0000FF00) >>>  8);
		temp[12] = (byte) ( InstanceNo			& 0x000000FF);

		os.write(temp, 0, temp.length);

		// Each element is cast to ElectricDemandControlRecord, so an element of any other type
		// throws ClassCastException here.
		for (i = 0; i < size(); i++) {
			ElectricDemandControlRecord rcd = (ElectricDemandControlRecord) elementAt(i);
			temp = rcd.getStorageStyle();
			os.write(temp, 0, temp.length);
		}
		
		return os.toByteArray();
	}

	public int getNetworkNo() {
		return NetworkNo;
	}
	public int getDeviceIdentifier() {
		return DeviceIdentifier;
	}
	public int getInstanceNo() {
		return InstanceNo;
	}

}
