/*
 * Describes one linkage input point by its number and type code, plus a network number, device
 * identifier, object type, instance number and polarity that identify a BACnet object. Its stored
 * form is seventeen bytes. The static decoder reads a zero pad byte and sixteen data bytes, and
 * getStorageStyle writes the pad followed by the same sixteen bytes in the same order. The class
 * extends Vector, but neither direction reads or writes elements, so only the scalar fields
 * survive a round trip.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class LinkageInputPointGroup extends Vector implements Serializable {

	public static final String S_INDEX_NO				= "Index";
	public static final String S_TYPE					= "Type";
	public static final String S_FIRE_ALARM				= "FireAlarm";
	public static final String S_POWER_FAILURE			= "PowerFailure";
	public static final String S_FIRE_ALARM2			= "FireAlarm2";
	public static final String S_LINKAGE				= "Linkage";
	public static final String S_NETWORK_NO				= "NetworkNo";
	public static final String S_DEVICE_IDENTIFIER		= "DeviceIdentifier";
	public static final String S_OBJECT_TYPE_BI			= "BI";
	public static final String S_OBJECT_TYPE_BV			= "BV";
	public static final String S_OBJECT_TYPE			= "ObjectType";
	public static final String S_INSTANCE_NO			= "InstanceNo";
	public static final String S_EVENT_OBJECT_POLARITY	= "EventObjectPolarity";
	public static final String S_POLARITY_NORMAL		= "Normal";
	public static final String S_POLARITY_REVERSE		= "Reverse";

	public static final int I_FIRE_ALARM			= 1;
	public static final int I_POWER_FAILURE			= 2;
	public static final int I_LINKAGE				= 3;
	/**
	 * Codes stored in the one-byte Type field.
	 */
	public static final int I_FIRE_ALARM2			= 4;

	public static final int I_OBJECT_TYPE_BI		= 3;
	/**
	 * Codes for the ObjectType byte; 3 and 5 are the BACnet object type numbers for binary-input
	 * and binary-value.
	 */
	public static final int I_OBJECT_TYPE_BV		= 5;

	public static final int I_POLARITY_NORMAL 		= 0;
	/**
	 * Values for the one-byte polarity field.
	 */
	public static final int I_POLARITY_REVERSE		= 1;

	//
	// Data range
	//
	public static final int I_INDEX_MIN				= 1;
	public static final int I_INDEX_MAX				= 16;

	public static final int I__NETWORK_NO_MIN		= 0;
	public static final int I__NETWORK_NO_MAX		= 65535;

	public static final int I_DEVICE_ID_MIN			= 0;
	/**
	 * Device and instance bounds of 0 to 4194302 fit in the 22-bit instance part of a BACnet
	 * object identifier, although each value is stored in four bytes.
	 */
	public static final int I_DEVICE_ID_MAX			= 4194302;

	public static final int I_INSTANCE_NO_MIN		= 0;
	public static final int I_INSTANCE_NO_MAX		= 4194302;

	//-----------
	//
	// Instance variables
	//
	//-----------
	private int	LinkageInputNo;
	private	int Type;
	private	int NetworkNo;
	private	int DeviceIdentifier;
	private	int ObjectType;
	private	int InstanceNo;
	private	int EventObjectPolarity;

	public LinkageInputPointGroup(
		int linkageInputNo,
		int dbtype,
		int dbnetworkNo,
		int dbdeviceIdentifier,
		int dbobjectType,
		int dbinstanceNo,
		int dbeventObjectPolarity) {

		LinkageInputNo		= linkageInputNo;
		Type				= dbtype;
		NetworkNo			= dbnetworkNo;
		DeviceIdentifier	= dbdeviceIdentifier;
		ObjectType			= dbobjectType;
		InstanceNo			= dbinstanceNo;
		EventObjectPolarity	= dbeventObjectPolarity;
	}

	//-----------
	//
	// Public static method: getLinkageInputPointGroup()
	//
	//-----------
	public static LinkageInputPointGroup getLinkageInputPointGroup(
		ByteArrayInputStream sbis){

		try {

			//
			// Check record pad
			//
			if(sbis.read() != 0) {

				return(null);
			}

			//
			// Get status record from storage
			//
			byte[] abData	= new byte[16];

			//
			// Read record data
			//
			if(sbis.read(abData, 0, abData.length) != abData.length) {

				return(null);
			}

			//
			// Get status field
			//
			int	i;
			int	iLinkageInputNo		= 0;
			int	iType 				= 0;
			int iNetworkNo 			= 0;
			int iDeviceIdentifier 	= 0;
			int iObjectType			= 0;
			int iInstanceNo			= 0;
			int iEventObjectPolarity = 0;


			i					= abData[0];
			iLinkageInputNo		|= ((i) & 0x000000FF);

			i					= abData[1];
			iType				|= ((i) & 0x000000FF);

			i					= abData[2];
			// The network number is read as a full big-endian int even though its range ends at
			// 65535, so its top two bytes are normally zero; bytes 00 00 FF FF give 65535.
			iNetworkNo			|= ((i << 24) & 0xFF000000);

			i					= abData[3];
			iNetworkNo			|= ((i << 16) & 0x00FF0000);

			i					= abData[4];
			iNetworkNo			|= ((i << 8) & 0x0000FF00);

			i					= abData[5];
			iNetworkNo			|= ((i) & 0x000000FF);

			i					= abData[6];
			// Device identifier, big-endian; for example, 00 01 00 00 gives 65536.
			iDeviceIdentifier	|= ((i << 24) & 0xFF000000);

			i					= abData[7];
			iDeviceIdentifier	|= ((i << 16) & 0x00FF0000);

			i					= abData[8];
			iDeviceIdentifier	|= ((i << 8) & 0x0000FF00);

			i					= abData[9];
			iDeviceIdentifier	|= ((i) & 0x000000FF);

			i					= abData[10];
			iObjectType			|= ((i) & 0x000000FF);

			i					= abData[11];
			// Instance number uses the same four-byte big-endian decoding as the device
			// identifier.
			iInstanceNo			|= ((i << 24) & 0xFF000000);

			i					= abData[12];
			iInstanceNo			|= ((i << 16) & 0x00FF0000);

			i					= abData[13];
			iInstanceNo		|= ((i << 8) & 0x0000FF00);

			i					= abData[14];
			iInstanceNo		|= ((i) & 0x000000FF);

			i					= abData[15];
			iEventObjectPolarity |= ((i) & 0x000000FF);

			LinkageInputPointGroup	linkageInputGroup	= new LinkageInputPointGroup(
					iLinkageInputNo, iType, iNetworkNo, iDeviceIdentifier, iObjectType, iInstanceNo, iEventObjectPolarity);

			return(linkageInputGroup);
		} catch(RuntimeException e) {
		}

		// Reached only after a RuntimeException during decoding.
		return(null);
	}

	//-----------
	//
	// Public method: getStorageStyle()
	//
	//-----------
	public byte[] getStorageStyle() {

		int i;

		ByteArrayOutputStream	baos	= new ByteArrayOutputStream();
		byte[]					abData	= new byte[17];

		// Byte 0 is the pad, so every field here sits one index later than in the decoder's array,
		// which does not include the pad.
		abData[0]	= 0;

		i			= LinkageInputNo;
		abData[1]	= (byte)(i & 0x000000FF);

		i			= Type;
		// The |= writes into zeroed bytes, so it acts as assignment and keeps the low eight bits.
		abData[2]	|= (byte)(i & 0x000000FF);

		abData[3]	|= (byte)((NetworkNo & 0xFF000000) >>> 24);
		abData[4]	|= (byte)((NetworkNo & 0x00FF0000) >>> 16);
		abData[5]	|= (byte)((NetworkNo & 0x0000FF00) >>> 8);
		abData[6]	|= (byte)(NetworkNo & 0x000000FF);

		abData[7]	|= (byte)((DeviceIdentifier & 0xFF000000) >>> 24);
		abData[8]	|= (byte)((DeviceIdentifier & 0x00FF0000) >>> 16);
		abData[9]	|= (byte)((DeviceIdentifier & 0x0000FF00) >>> 8);
		abData[10]	|= (byte)(DeviceIdentifier & 0x000000FF);

		abData[11]	= (byte)(ObjectType & 0x000000FF);

		abData[12]	|= (byte)((InstanceNo & 0xFF000000) >>> 24);
		abData[13]	|= (byte)((InstanceNo & 0x00FF0000) >>> 16);
		abData[14]	|= (byte)((InstanceNo & 0x0000FF00) >>> 8);
		abData[15]	|= (byte)(InstanceNo & 0x000000FF);

		abData[16]	= (byte)(EventObjectPolarity & 0x000000FF);

		baos.write(abData, 0, abData.length);

		// Returns the seventeen bytes that getLinkageInputPointGroup consumes.
		return(baos.toByteArray());
	}

	//-----------
	//
	// Get method
	//
	//-----------

	public int getLinkageInputNo() {

		return(this.LinkageInputNo);
	}

	public int getType() {

		return(this.Type);
	}

	public int getNetworkNo() {

		return(this.NetworkNo);
	}

	public int getDeviceIdentifier() {

		return(this.DeviceIdentifier);
	}

	public int getObjectType() {

		return(this.ObjectType);
	}

	public int getInstanceNo() {

		return(this.InstanceNo);
	}

	public int getEventObjectPolarity() {

		return(this.EventObjectPolarity);
	}

}
