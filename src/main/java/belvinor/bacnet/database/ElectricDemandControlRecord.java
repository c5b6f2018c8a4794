/*
 * One entry of an electric demand control group: a BACnet control level and a peak-cut control
 * level, each stored as one unsigned byte. The stored form is 3 bytes, a zero status byte then the
 * two levels. getElectricDemandControlRecord reads it, getStorageStyle writes it, and
 * getAttrRecord gives the same values as decimal text.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class ElectricDemandControlRecord implements Serializable {
	public final static String S_ELECTRIC_DEMAND_CONTROL_RECORD = "ElectricDemandControlRecord";
	public final static String S_BACNET_CONTROL_LEVEL	= "BACnetControlLevel";
	public final static String S_PEAKCUT_CONTROL_LEVEL	= "PeakCutControlLevel";

	// BACnetControlLevel
	public final static int I_BACNET_CONTROL_LEVEL_MIN	=  1;
	public final static int I_BACNET_CONTROL_LEVEL_MAX	= 16;

	// PeakCutControlLevel
	public final static int I_PEAKCUT_CONTROL_LEVEL_MIN	=  0;
	public final static int I_PEAKCUT_CONTROL_LEVEL_MAX	=  4;

	private int		BACnetControlLevel;
	private int		PeakCutControlLevel;

	protected ElectricDemandControlRecord(
		int		_BACnetControlLevel,
		int		_PeakCutControlLevel
	) {
		BACnetControlLevel	= _BACnetControlLevel;
		PeakCutControlLevel	= _PeakCutControlLevel;
	}

	public static ElectricDemandControlRecord getElectricDemandControlRecord(ByteArrayInputStream is) {
		ElectricDemandControlRecord data = null;
		try {
			int			BACnetControlLevel	= 0;
			int			PeakCutControlLevel	= 0;

			// A non-zero status byte, or end of stream (-1), rejects the entry, and the group
			// parser then stops reading.
			if (is.read() != 0) {
				return null;
			}

			byte[]	temp = new byte[2];
			if (is.read(temp, 0, temp.length) != temp.length) {
				return null;
			}

			// Masking gives 0 to 255; the MIN and MAX constants are not applied here, so a byte of
			// 200 is kept as 200.
			BACnetControlLevel	= ((int) temp[0]) & 0x000000FF;
			PeakCutControlLevel	= ((int) temp[1]) & 0x000000FF;

			data = new ElectricDemandControlRecord(
				BACnetControlLevel,
				PeakCutControlLevel
			);
		} catch (RuntimeException ignore) {
			return null;
		}
		return data;
	}

	/**
	 * Byte 0 stays 0 as the status byte; levels above 255 keep only their low byte, so 257 is
	 * written as 1.
	 */
	public byte[] getStorageStyle() {
		byte[] temp	= new byte[]{
			0,
			0,
			0,
		};

		temp[1] = (byte) (BACnetControlLevel	& 0x000000FF);
		temp[2] = (byte) (PeakCutControlLevel	& 0x000000FF);

		return temp;
	}

	public AttrRecord getAttrRecord() {
		AttrRecord data = new AttrRecord();

		data.addElement(
			new Attr(
				S_BACNET_CONTROL_LEVEL,
				Integer.toString(BACnetControlLevel)
			)
		);
		data.addElement(
			new Attr(
				S_PEAKCUT_CONTROL_LEVEL,
				Integer.toString(PeakCutControlLevel)
			)
		);
		
		data.trimToSize();

		return data;
	}
}
