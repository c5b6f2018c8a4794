/*
 * Represents a notification class with an object identifier, three priorities and three
 * acknowledgement flags, and holds its child NotificationClassRecord entries as Vector elements.
 * Decoding reads a zero pad byte and a thirteen-byte header, then reads child records until the
 * stream is empty or one fails. Encoding writes a fourteen-byte header, including the pad,
 * followed by each element's bytes in index order. Encoding casts every element to
 * NotificationClassRecord.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class NotificationClassGroup extends Vector implements Serializable {

	public static final String INDEX_NO				= "Index";
	public static final String OBJECT_ID			= "ObjectIdentifier";
	public static final String PRIORITY_OFF_NORMAL	= "PriorityOffNormal";
	public static final String PRIORITY_NORMAL		= "PriorityNormal";
	public static final String PRIORITY_FAULT		= "PriorityFault";
	public static final String ACK_REQUIRED_OFF_NORMAL	= "AckRequiredOffNormal";
	public static final String ACK_REQUIRED_NORMAL		= "AckRequiredNormal";
	public static final String ACK_REQUIRED_FAULT		= "AckRequiredFault";

	//
	// Data range
	//
	public static final int INDEX_MIN					= 1;
	public static final int INDEX_MAX					= 10;

	public static final int OBJECT_ID_MIN				= 0;
	/**
	 * The object identifier bound fits within 22 bits; each priority range fits in one byte even
	 * though each priority is stored in two.
	 */
	public static final int OBJECT_ID_MAX				= 4194302;

	public static final int PRIORITY_OFF_NORMAL_MIN		= 0;
	public static final int PRIORITY_OFF_NORMAL_MAX		= 255;
	public static final int PRIORITY_NORMAL_MIN			= 0;
	public static final int PRIORITY_NORMAL_MAX			= 255;
	public static final int PRIORITY_FAULT_MIN			= 0;
	public static final int PRIORITY_FAULT_MAX			= 255;

	//-----------
	//
	// Instance variables
	//
	//-----------
	private int		ObjectIdentifier;
	private int		PriorityOffNormal;
	private int		PriorityNormal;
	private int		PriorityFault;
	private boolean	AckRequiredOffNormal;
	private boolean	AckRequiredNormal;
	private boolean	AckRequiredFault;

	public NotificationClassGroup(
		int objectIdentifier,
		int priorityOffNormal,
		int priorityNormal,
		int priorityFault,
		boolean ackRequiredOffNormal,
		boolean ackRequiredNormal,
		boolean ackRequiredFault) {

		ObjectIdentifier 	= objectIdentifier;
		PriorityOffNormal 	= priorityOffNormal;
		PriorityNormal		= priorityNormal;
		PriorityFault		= priorityFault;
		AckRequiredOffNormal = ackRequiredOffNormal;
		AckRequiredNormal	= ackRequiredNormal;
		AckRequiredFault	= ackRequiredFault;
	}

	//-----------
	//
	// Public static method: getNotificationClassGroup()
	//
	//-----------
	public static NotificationClassGroup getNotificationClassGroup(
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
			byte[] abData	= new byte[13];

			//
			// Read record data
			//
			if(sbis.read(abData, 0, abData.length) != abData.length) {

				return(null);
			}

			//
			// Get status field
			//
			int		i;
			int		iObjectId	= 0;
			int		iOff		= 0;
			int		iNormal		= 0;
			int		iFault 		= 0;
			boolean	bOff;
			boolean	bNormal;
			boolean	bFault;

			i			= abData[0];
			iObjectId	|= ((i << 24) & 0xFF000000);

			i			= abData[1];
			iObjectId	|= ((i << 16) & 0x00FF0000);

			i			= abData[2];
			iObjectId	|= ((i << 8) & 0x0000FF00);

			i			= abData[3];
			iObjectId	|= ((i) & 0x000000FF);

			i			= abData[4];
			// Each priority is a big-endian 16-bit value; bytes 00 C8 give 200, and masking keeps
			// it unsigned.
			iOff		|= ((i << 8) 	& 0x0000FF00);

			i			= abData[5];
			iOff		|= ((i) 	& 0x000000FF);

			i			= abData[6];
			iNormal		|= ((i << 8) 	& 0x0000FF00);

			i			= abData[7];
			iNormal		|= ((i) 	& 0x000000FF);

			i			= abData[8];
			iFault		|= ((i << 8) & 0x0000FF00);

			i			= abData[9];
			iFault		|= ((i) & 0x000000FF);

			i			= abData[10];
			// Any nonzero flag byte reads as true.
			if(i == 0){
				bOff = false;
			}else{
				bOff = true;
			}

			i			= abData[11];
			if(i == 0){
				bNormal = false;
			}else{
				bNormal = true;
			}

			i			= abData[12];
			if(i == 0){
				bFault = false;
			}else{
				bFault = true;
			}

			NotificationClassGroup notificationClassGroup	= new NotificationClassGroup(
				iObjectId, iOff, iNormal, iFault, bOff, bNormal, bFault);

			// The header carries no child count, so every remaining byte is read as child records.
			// The first record that returns null stops the loop, and the records read so far are
			// kept.
			while(sbis.available() > 0) {

				NotificationClassRecord NotificationclassRecord	= NotificationClassRecord.getNotificationClassRecord(sbis);

				if(NotificationclassRecord == null) {

					return(notificationClassGroup);
				}

				notificationClassGroup.addElement(NotificationclassRecord);
			}

			return(notificationClassGroup);
		} catch(RuntimeException e) {
		}

		// Reached only after a RuntimeException; no partial group is returned in that case.
		return(null);
	}

	//-----------
	//
	// Public method: getStorageStyle()
	//
	//-----------
	public byte[] getStorageStyle() {

		ByteArrayOutputStream	baos	= new ByteArrayOutputStream();
		byte[]					abData	= new byte[14];

		abData[0]	= 0;

		// Fields are written most-significant byte first, one index higher than the decoder reads
		// them, because index 0 is the pad.
		abData[1]	= (byte)((ObjectIdentifier & 0xFF000000) >>> 24);
		abData[2]	= (byte)((ObjectIdentifier & 0x00FF0000) >>> 16);
		abData[3]	= (byte)((ObjectIdentifier & 0x0000FF00) >>> 8);
		abData[4]	= (byte)(ObjectIdentifier & 0x000000FF);

		// Only the low sixteen bits of each priority are kept, matching the two bytes the decoder
		// combines.
		abData[5]	= (byte)((PriorityOffNormal & 0x0000FF00) >>> 8);
		abData[6]	= (byte)(PriorityOffNormal & 0x000000FF);

		abData[7]	= (byte)((PriorityNormal & 0x0000FF00) >>> 8);
		abData[8]	= (byte)(PriorityNormal & 0x000000FF);

		abData[9]	= (byte)((PriorityFault & 0x0000FF00) >>> 8);
		abData[10]	= (byte)(PriorityFault & 0x000000FF);

		// Flags are written as exactly 1 or 0; the decoder accepts any nonzero byte as true.
		if(AckRequiredOffNormal){
			abData[11]	= 1;
		}else{
			abData[11]	= 0;
		}

		if(AckRequiredNormal) {
			abData[12] = 1;
		} else {
			abData[12] = 0;
		}

		if(AckRequiredFault) {
			abData[13] = 1;
		} else {
			abData[13] = 0;
		}

		baos.write(abData, 0, abData.length);

		// Children follow the header in Vector order, and each contributes eighteen bytes from
		// NotificationClassRecord.getStorageStyle.
		for(int n = 0;n < size();n++) {

			abData	= ((NotificationClassRecord)elementAt(n)).getStorageStyle();
			baos.write(abData, 0, abData.length);
		}

		return(baos.toByteArray());
	}

	//-----------
	//
	// Get method
	//
	//-----------
	public int getObjectIdentifier() {

		return(this.ObjectIdentifier);
	}

	public int getPriorityOffNormal() {

		return(this.PriorityOffNormal);
	}

	public int getPriorityNormal() {

		return(this.PriorityNormal);
	}

	public int getPriorityFault() {

		return(this.PriorityFault);
	}

	public boolean getAckRequiredOffNormal() {

		return(this.AckRequiredOffNormal);
	}

	public boolean getAckRequiredNormal() {

		return(this.AckRequiredNormal);
	}

	public boolean getAckRequiredFault() {

		return(this.AckRequiredFault);
	}

}
