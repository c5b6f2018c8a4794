/*
 * Holds one device's identifier, a four-part address and a port number, and converts them between
 * a 17-byte stored form and a list of named text attributes. getDeviceAddressRecord parses the
 * stored form and getStorageStyle writes the same layout back, so the two must change together.
 * The layout is a zero status byte, the identifier as four big-endian bytes, four two-byte address
 * parts, then the port as four big-endian bytes.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class DeviceAddressRecord implements Serializable {
	public final static String	DEVICE_ADDRESS_RECORD	= "DeviceAddressRecord";
	public final static String	DEVICE_IDENTIFIER		= "DeviceIdentifier";
	public final static String	DEVICE_ADDRESS			= "DeviceAddress";
	public final static String	DEVICE_ADDRESS_V6		= "DeviceAddressV6";
	public final static String	PORT_NO					= "PortNo";
	// DeviceIdentifier
	public final static int		DEVICE_ID_MIN			= 0x000000;
	public final static int		DEVICE_ID_MAX			= 0x3FFFFF + 2;
	// DeviceAddress
	public final static int		DEVICE_ADRS_MIN			=   0;
	public final static int		DEVICE_ADRS_MAX			= 255;
	// PortNo
	public final static int		PORT_NO_MIN				=     0;
	public final static int		PORT_NO_MAX				= 65535;

	private int		DeviceIdentifier;
	/**
	 * Four 16-bit parts, each built from two stored bytes; getStorageStyle reads elements 0 to 3,
	 * so the array needs at least four entries.
	 */
	private short[]	DeviceAddress;
	private int		PortNo;

	protected DeviceAddressRecord(
		int		_DeviceIdentifier,
		short[]	_DeviceAddress,
		int		_PortNo
	) {
		DeviceIdentifier	= _DeviceIdentifier;
		// The array is kept by reference, so later changes made through the caller's array show up
		// in this record.
		DeviceAddress		= _DeviceAddress;
		PortNo = _PortNo;
	}

	public static DeviceAddressRecord getDeviceAddressRecord(ByteArrayInputStream is) {
		DeviceAddressRecord data = null;
		try {
			int		DeviceIdentifier = 0;
			short[]	DeviceAddress = new short[4];
			int		PortNo = 0;

			// A stored record starts with a status byte that must be 0; any other value, or -1 at
			// end of stream, rejects the record.
			if (is.read() != 0) {
				return null;
			}

			byte[]	temp = new byte[16];
			// Fewer than 16 remaining bytes means a truncated record, so null is returned instead
			// of a record built from zeros.
			if (is.read(temp, 0, temp.length) != temp.length) {
				return null;
			}

			// The masks remove sign extension from each byte, so bytes 00 00 01 2C give 300.
			DeviceIdentifier |= ((int) temp[ 0] << 24) & 0xFF000000;
			DeviceIdentifier |= ((int) temp[ 1] << 16) & 0x00FF0000;
			DeviceIdentifier |= ((int) temp[ 2] <<  8) & 0x0000FF00;
			DeviceIdentifier |= ((int) temp[ 3]      ) & 0x000000FF;

			// The compound assignment narrows the int back to short, so the bytes FF FF give -1,
			// which getAttrRecord shows as an empty address.
			DeviceAddress[0]  = 0          ; DeviceAddress[0] |= ((short) temp[ 4] << 8) & 0xFF00;
			                 DeviceAddress[0] |= ((short) temp[ 5]     ) & 0x00FF;

			DeviceAddress[1]  = 0          ; DeviceAddress[1] |= ((short) temp[ 6] << 8) & 0xFF00;
			                 DeviceAddress[1] |= ((short) temp[ 7]     ) & 0x00FF;

			DeviceAddress[2]  = 0          ; DeviceAddress[2] |= ((short) temp[ 8] << 8) & 0xFF00;
			                 DeviceAddress[2] |= ((short) temp[ 9]     ) & 0x00FF;

			DeviceAddress[3]  = 0          ; DeviceAddress[3] |= ((short) temp[10] << 8) & 0xFF00;
			                 DeviceAddress[3] |= ((short) temp[11]     ) & 0x00FF;

			PortNo |= ((int) temp[12] << 24) & 0xFF000000;
			PortNo |= ((int) temp[13] << 16) & 0x00FF0000;
			PortNo |= ((int) temp[14] <<  8) & 0x0000FF00;
			PortNo |= ((int) temp[15]      ) & 0x000000FF;

			

			data = new DeviceAddressRecord(
				DeviceIdentifier,
				DeviceAddress,
				PortNo
			);
		} catch (RuntimeException ignore) {
			// A RuntimeException, such as one from a null stream, gives null just like other bad
			// input.
			return null;
		}
		return data;
	}

	public byte[] getStorageStyle() {
		byte[] temp = new byte[17];
		temp[0] = 0;

		temp[1] = (byte) ((DeviceIdentifier & 0xFF000000) >>> 24);
		temp[2] = (byte) ((DeviceIdentifier & 0x00FF0000) >>> 16);
		temp[3] = (byte) ((DeviceIdentifier & 0x0000FF00) >>>  8);
		temp[4] = (byte) ( DeviceIdentifier & 0x000000FF);

		temp[ 5] = (byte) ((DeviceAddress[0] & 0xFF00) >>> 8);
		temp[ 6] = (byte) ( DeviceAddress[0] & 0x00FF      );

		temp[ 7] = (byte) ((DeviceAddress[1] & 0xFF00) >>> 8);
		temp[ 8] = (byte) ( DeviceAddress[1] & 0x00FF      );

		temp[ 9] = (byte) ((DeviceAddress[2] & 0xFF00) >>> 8);
		temp[10] = (byte) ( DeviceAddress[2] & 0x00FF      );

		temp[11] = (byte) ((DeviceAddress[3] & 0xFF00) >>> 8);
		temp[12] = (byte) ( DeviceAddress[3] & 0x00FF      );

		temp[13] = (byte) ((PortNo & 0xFF000000) >>> 24);
		temp[14] = (byte) ((PortNo & 0x00FF0000) >>> 16);
		temp[15] = (byte) ((PortNo & 0x0000FF00) >>>  8);
		temp[16] = (byte) ( PortNo & 0x000000FF);

		return temp;
	}

	/**
	 * With setV6 false the address is formatted by IPAddress.parseIpAdrs, or left as empty text
	 * when its first part is -1. With setV6 true, an empty DeviceAddressV6 attribute is added in
	 * its place. A port of -1, read from four FF bytes, is also shown as empty text.
	 */
	public AttrRecord getAttrRecord(boolean setV6) {
		String	temp	= "";
		AttrRecord	data = new AttrRecord();

		data.addElement(
			new Attr(
				DEVICE_IDENTIFIER,
				Integer.toString(DeviceIdentifier)
			)
		);
		if (!setV6) {
			if (DeviceAddress[0] == -1) {
				temp = "";
			}
			else {
				temp = IPAddress.parseIpAdrs(DeviceAddress);
			}

			data.addElement(
				new Attr(
					DEVICE_ADDRESS,
					temp
				)
			);
		} else {
			data.addElement(
				new Attr(
					DEVICE_ADDRESS_V6,
					""
				)
			);
		}
		if (PortNo == -1) {
			temp = "";
		} else {
			temp = Integer.toString(PortNo);
		}
		data.addElement(
			new Attr(
				PORT_NO,
				temp
			)
		);
		
		data.trimToSize();

		return data;
	}
}
