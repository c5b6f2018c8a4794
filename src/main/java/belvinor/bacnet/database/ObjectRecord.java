/*
 * Holds one object's settings and converts them three ways: from and to a fixed 47-byte storage
 * record, to a display attribute record, and between object-type letter codes and numeric IDs.
 * getObjectRecord reads a zero marker byte plus 46 data bytes into a new instance, and
 * getStorageStyle writes the same layout back, so the two round-trip for values that fit their
 * byte slots. getAttrRecord renders every field as a named string, turning the numeric type into
 * its letter code and -1 markers into empty text. No method changes a field after construction.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

/**
 * This class is Information of Object.
 *
 */
public class ObjectRecord implements Serializable {

	// attribute name
	public static final String OBJECT_RECORD = "ObjectRecord";
	/**
	 * TYPE through NOTIFY_TYPE are the attribute names getAttrRecord emits, one per field, in this
	 * same order.
	 */
	public static final String TYPE = "Type";
	public static final String OBJECT_CLASS = "ObjectClass";
	public static final String MEMBER_NO = "MemberNo";
	public static final String USE_FLAG = "UseFlag";
	public static final String OBJECT_NAME = "ObjectName";
	public static final String COV = "COV";
	public static final String COV_NO = "COVNo";
	public static final String COV_INCREMENT = "COVIncrement";
	public static final String EVENT = "Event";
	public static final String NC_CLASS_ID = "NcClassId";
	public static final String OFF_NORMAL = "OffNormal";
	public static final String FAULT = "Fault";
	public static final String NORMAL = "Normal";
	public static final String NOTIFY_TYPE = "NotifyType";

	// ObjectType codes and their IDs
	private static final String ANALOG_INPUT = "AI";
	/**
	 * Each code/ID pair is matched in both changeObjecType overloads; the IDs are not contiguous,
	 * so values such as 7, 9 to 12, 16, 18, 21 and 22 map to no code.
	 */
	private static final int AI_ID = 0;
	private static final String ANALOG_OUTPUT = "AO";
	private static final int AO_ID = 1;
	private static final String ANALOG_VALUE = "AV";
	private static final int AV_ID = 2;
	private static final String BINARY_INPUT = "BI";
	private static final int BI_ID = 3;
	private static final String BINARY_OUTPUT = "BO";
	private static final int BO_ID = 4;
	private static final String BINARY_VALUE = "BV";
	private static final int BV_ID = 5;
	private static final String CALENDAR = "CAL";
	private static final int CAL_ID = 6;
	private static final String DEVICE = "DEV";
	private static final int DEV_ID = 8;
	private static final String MULTISTATE_INPUT = "MI";
	private static final int MI_ID = 13;
	private static final String MULTISTATE_OUTPUT = "MO";
	private static final int MO_ID = 14;
	private static final String NOTIFICATION_CLASS = "CLS";
	private static final int CLS_ID = 15;
	private static final String SCHEDULE = "SCH";
	private static final int SCH_ID = 17;
	private static final String MULTISTATE_VALUE = "MV";
	private static final int MV_ID = 19;
	private static final String TREND_LOG = "LOG";
	private static final int LOG_ID = 20;
	private static final String ACCUMULATOR = "AC";
	private static final int AC_ID = 23;

	public static final int OBJ_ID_MAX = 99;

	// validate value

	/** This value is Member No Minimum */
	public static final int MEMBER_NO_MIN = 0;
	/** This value is Member No Maximum */
	public static final int MEMBER_NO_MAX = 99;
	/** This value is Name Maximum Length */
	public static final int OBJECT_NAME_MAX = 26;
	/** This value is COV No Minimum */
	public static final int COV_NO_MIN = 1;
	/** This value is COV No Maximum */
	public static final int COV_NO_MAX = 10;
	/** This value is COV Increment Minimum */
	public static final float COV_INCREMENT_MIN = 0.000001f;
	/** This value is COV Increment Maximum */
	public static final float COV_INCREMENT_MAX = 99.99999f;
	/** This value is Notification Class ID Minimum */
	public static final int NC_CLASS_ID_MIN = 0;
	/** This value is Notification Class ID Maximum */
	public static final int NC_CLASS_ID_MAX = 4194302;
	/** This value is Notify Type Select */
	public static final String[] NOTIFY_TYPE_SELECT = {"ALARM", "EVENT"};
	/**
	 * Indexed by a boolean turned into 0 or 1, so false shows as "0" and true as "1".
	 */
	private static final String[] BASIC_SELECT = {"0", "1"};
	/** This value is Object Class Minimum */
	public static final int OBJECT_CLASS_MIN = 0;
	/** This value is Object Class Maximum */
	public static final int OBJECT_CLASS_MAX = 9;

	/**
	 * Type holds the numeric ID, not the letter code; getAttrRecord converts it for display.
	 */
	private int Type;
	private int ObjectClass;
	private int MemberNo;
	private boolean UseFlag;
	private String ObjectName;
	private boolean Cov;
	/**
	 * -1 in COVNo or NcClassId comes from an all-ones byte pattern in storage and is shown as
	 * empty text.
	 */
	private int COVNo;
	private float COVIncrement;
	private boolean Event;
	private int NcClassId;
	private boolean OffNormal;
	private boolean Fault;
	private boolean Normal;
	private String NotifyType;

	/**
	 * Stores each argument as given; the MIN/MAX constants above are not applied here.
	 */
	protected ObjectRecord(int type,
						   int objectClass,
						   int memberNo,
						   boolean useFlag,
						   String objectName,
						   boolean cov,
						   int covNo,
						   float covIncrement,
						   boolean event,
						   int ncClassId,
						   boolean offNormal,
						   boolean fault,
						   boolean normal,
						   String notifyType) {

		Type = type;
		ObjectClass = objectClass;
		MemberNo = memberNo;
		UseFlag = useFlag;
		ObjectName = objectName;
		Cov = cov;
		COVNo = covNo;
		COVIncrement = covIncrement;
		Event = event;
		NcClassId = ncClassId;
		OffNormal = offNormal;
		Fault = fault;
		Normal = normal;
		NotifyType = notifyType;
	}


	/**
	 * This method Open ObjectRecord.
	 *
	 * @param stream binary source code
	 * @return ObjectRecord, or null if the data is invalid
	 */
	public static ObjectRecord getObjectRecord(ByteArrayInputStream stream) {
		try {
			int type, objectClass, memberNo;

			boolean useFlag = false;
			String objectName = null;
			boolean cov = false;
			int covNo;
			float covIncrement;
			boolean event = false;
			int ncClassId;
			boolean offNormal = false;
			boolean fault = false;
			boolean normal = false;
			String notifyType = NOTIFY_TYPE_SELECT[0];

			// The record must begin with a zero marker byte; -1 at end of stream or any other
			// value rejects it, with that byte already consumed.
			if (stream.read() != 0) {
				return null;
			}

			byte[] buffer;
			buffer = new byte[46];
			// ByteArrayInputStream.read returns fewer bytes, or -1, when the stream runs short, so
			// a truncated record is rejected rather than zero-padded.
			if (stream.read(buffer, 0, buffer.length) != buffer.length) {
				return null;
			}

			// & 0xff reads each byte as unsigned, so 0xC8 gives 200 rather than -56.
			type = buffer[0] & 0xff;
			objectClass = buffer[1] & 0xff;
			memberNo = buffer[2] & 0xff;
			useFlag = ((buffer[3] != 0) ? true : false);

			//ObjectName
			int nameLen = buffer[4] & 0xff;
			// The name sits in a fixed 26-byte slot at offsets 5 to 30; a larger length byte is
			// clamped so the read stays inside it, e.g. 40 becomes 26.
			nameLen = Math.min(OBJECT_NAME_MAX, nameLen);
			try {
				objectName = new String(buffer, 5, nameLen,
										"ASCII");
			} catch (UnsupportedEncodingException e) {
				// Falls back to the platform default charset if ASCII is not available.
				objectName = new String(buffer, 5, nameLen);
			}

			cov = ((buffer[31] != 0) ? true : false);
			// Byte 0xFF (-1 as a Java byte) is kept as -1, the unset marker; other values become 0
			// to 254.
			covNo = ((buffer[32] != -1) ? buffer[32] & 0xff : -1);
			// Four big-endian bytes form the float's bit pattern; each mask strips the sign
			// extension of the shifted byte, e.g. 0x80 at offset 34 shifts to 0xFF800000 and the
			// mask keeps 0x00800000. Bytes 3F 80 00 00 give 1.0f.
			covIncrement = Float.intBitsToFloat(0x00000000
												| (0xff000000 & (buffer[33] << 24))
												| (0x00ff0000 & (buffer[33 + 1] << 16))
												| (0x0000ff00 & (buffer[33 + 2] << 8))
												| (0x000000ff & (buffer[33 + 3])));
			event = ((buffer[37] != 0) ? true : false);
			// Same big-endian assembly into an int: bytes 00 00 01 2C give 300, and FF FF FF FF
			// give -1.
			ncClassId = (0x00000000
						 | (0xff000000 & (buffer[38] << 24))
						 | (0x00ff0000 & (buffer[38 + 1] << 16))
						 | (0x0000ff00 & (buffer[38 + 2] << 8))
						 | (0x000000ff & (buffer[38 + 3])));
			offNormal = ((buffer[42] != 0) ? true : false);
			fault = ((buffer[43] != 0) ? true : false);
			normal = ((buffer[44] != 0) ? true : false);
			// Any nonzero byte selects "EVENT", zero selects "ALARM".
			notifyType = ((buffer[45] != 0) ? NOTIFY_TYPE_SELECT[1] : NOTIFY_TYPE_SELECT[0]);

			return new ObjectRecord(type,
									objectClass,
									memberNo,
									useFlag,
									objectName,
									cov,
									covNo,
									covIncrement,
									event,
									ncClassId,
									offNormal,
									fault,
									normal,
									notifyType);
		} catch (RuntimeException e) {
			// Any runtime exception raised while parsing also yields null, like the other
			// rejections.
			return null;
		}
	}

	/**
	 *This method Storage.
	 *
	 *@return byte[]:ObjectRecord Binary Style
	 */
	public byte[] getStorageStyle() {
		// Layout mirrors getObjectRecord with every offset shifted by one, since byte 0 is the
		// zero marker it checks; name bytes past the length stay 0.
		byte[] ret = new byte[47];

		ret[0] = 0;
		ret[1] = (byte)(Type & 0xff);
		ret[2] = (byte)(ObjectClass & 0xff);
		ret[3] = (byte)(MemberNo & 0xff);
		if (UseFlag == true) {
			ret[4] = 0x1;
		} else {
			ret[4] = 0x0;
		}

		byte[] name;
		try {
			// ObjectName must not be null here, since getBytes is called on it directly.
			name = ObjectName.getBytes("ASCII");
		} catch (UnsupportedEncodingException e) {
			name = ObjectName.getBytes();
		}
		// Names longer than 26 encoded bytes are cut to 26, the slot size getObjectRecord reads
		// back.
		int len = Math.min(OBJECT_NAME_MAX, name.length);

		ret[5] = (byte)(len & 0xff);
		System.arraycopy(name, 0, ret, 6, len);
		if (Cov == true) {
			ret[32] = 0x1;
		} else {
			ret[32] = 0x0;
		}
		// -1 is written as 0xFF, which getObjectRecord turns back into -1; values above 255 keep
		// only their low byte.
		ret[33]     = (byte)(COVNo & 0xff);
		// Float bits are written high byte first to match the big-endian read; 1.0f (0x3F800000)
		// yields 3F 80 00 00.
		ret[34]     = (byte)((Float.floatToIntBits(COVIncrement) & 0xff000000) >>> 24);
		ret[34 + 1] = (byte)((Float.floatToIntBits(COVIncrement) & 0x00ff0000) >>> 16);
		ret[34 + 2] = (byte)((Float.floatToIntBits(COVIncrement) & 0x0000ff00) >>> 8);
		ret[34 + 3] = (byte)(Float.floatToIntBits(COVIncrement) & 0x000000ff);
		if (Event == true) {
			ret[38] = 0x1;
		} else {
			ret[38] = 0x0;
		}
		// Written big-endian in bytes 39 to 42, so -1 becomes FF FF FF FF and 300 becomes 00 00 01
		// 2C.
		ret[39]     = (byte)((NcClassId & 0xff000000) >>> 24);
		ret[39 + 1] = (byte)((NcClassId & 0x00ff0000) >>> 16);
		ret[39 + 2] = (byte)((NcClassId & 0x0000ff00) >>> 8);
		ret[39 + 3] = (byte)(NcClassId & 0x000000ff);
		if (OffNormal == true) {
			ret[43] = 0x1;
		} else {
			ret[43] = 0x0;
		}
		if (Fault == true) {
			ret[44] = 0x1;
		} else {
			ret[44] = 0x0;
		}
		if (Normal == true) {
			ret[45] = 0x1;
		} else {
			ret[45] = 0x0;
		}
		// Only the exact string "EVENT" stores 1; "ALARM", null or any other text stores 0, which
		// reads back as "ALARM".
		if (NOTIFY_TYPE_SELECT[1].equals(NotifyType)) {
			ret[46] = 0x1;
		} else {
			ret[46] = 0x0;
		}

		return ret;
	}

	/**
	 *This method returns a record of Desplay.
	 *
	 *@return AttrRecord:a record of Desplay
	 */
	public AttrRecord getAttrRecord() {
		// One name/string-value pair is added per field, in a fixed order.
		AttrRecord ret = new AttrRecord();

		// An ID with no letter code, such as 7, gives a null value here.
		ret.addElement(new Attr(TYPE, changeObjecType(Type)));
		ret.addElement(new Attr(OBJECT_CLASS, Integer.toString(ObjectClass)));

		// two-digit member number: "00","01","02"...
		DecimalFormat fmt = new DecimalFormat("00");
		// Pads to at least two digits: 5 becomes "05", 123 stays "123".
		String memberNo = fmt.format((long)MemberNo);
		ret.addElement(new Attr(MEMBER_NO, memberNo));

		ret.addElement(new Attr(USE_FLAG, BASIC_SELECT[(UseFlag ? 1 : 0)]));
		ret.addElement(new Attr(OBJECT_NAME, ObjectName));
		ret.addElement(new Attr(COV, BASIC_SELECT[(Cov ? 1 : 0)]));

		String covNo = null;
		// -1 marks an unset COV number and is shown as empty text.
		if (COVNo == -1) {
			covNo = "";
		} else {
			covNo = Integer.toString(COVNo);
		}
		ret.addElement(new Attr(COV_NO, covNo));

		// Float.toString gives e.g. "0.5", or "1.0E-6" for the minimum increment.
		ret.addElement(new Attr(COV_INCREMENT, Float.toString(COVIncrement)));
		ret.addElement(new Attr(EVENT, BASIC_SELECT[(Event ? 1 : 0)]));

		String ncClassId = null;
		if (NcClassId == -1) {
			ncClassId = "";
		} else {
			ncClassId = Integer.toString(NcClassId);
		}
		ret.addElement(new Attr(NC_CLASS_ID, ncClassId));

		ret.addElement(new Attr(OFF_NORMAL, BASIC_SELECT[(OffNormal ? 1 : 0)]));
		ret.addElement(new Attr(FAULT, BASIC_SELECT[(Fault ? 1 : 0)]));
		ret.addElement(new Attr(NORMAL, BASIC_SELECT[(Normal ? 1 : 0)]));
		ret.addElement(new Attr(NOTIFY_TYPE, NotifyType));

		ret.trimToSize();
		return ret;
	}

	/**
	 *Converts an object type code to its ID.
	 *
	 *@param typeCode object type code
	 *@return Integer:the type ID, or null if the code is unknown
	 */
	public static Integer changeObjecType(String typeCode) {
		// Compares case-sensitively against each known code; since equals is called on the
		// constant, a null code simply matches nothing and returns null.
		int id;
		if ((ANALOG_INPUT).equals(typeCode)) {
			id = AI_ID;
		} else if ((ANALOG_OUTPUT).equals(typeCode)) {
			id = AO_ID;
		} else if ((ANALOG_VALUE).equals(typeCode)) {
			id = AV_ID;
		} else if ((BINARY_INPUT).equals(typeCode)) {
			id = BI_ID;
		} else if ((BINARY_OUTPUT).equals(typeCode)) {
			id = BO_ID;
		} else if ((BINARY_VALUE).equals(typeCode)) {
			id = BV_ID;
		} else if ((CALENDAR).equals(typeCode)) {
			id = CAL_ID;
		} else if ((DEVICE).equals(typeCode)) {
			id = DEV_ID;
		} else if ((MULTISTATE_INPUT).equals(typeCode)) {
			id = MI_ID;
		} else if ((MULTISTATE_OUTPUT).equals(typeCode)) {
			id = MO_ID;
		} else if ((NOTIFICATION_CLASS).equals(typeCode)) {
			id = CLS_ID;
		} else if ((SCHEDULE).equals(typeCode)) {
			id = SCH_ID;
		} else if ((MULTISTATE_VALUE).equals(typeCode)) {
			id = MV_ID;
		} else if ((TREND_LOG).equals(typeCode)) {
			id = LOG_ID;
		} else if ((ACCUMULATOR).equals(typeCode)) {
			id = AC_ID;
		} else {
			return null;
		}
		// The Integer return type lets null stand for an unknown code.
		return new Integer(id);
	}

	/**
	 *Converts an object type ID to its type code.
	 *
	 *@param type :int Type
	 *@return String:changed objectType, or null if the ID is unknown
	 */
	public static String changeObjecType(int type)
	{
		// Inverse of the String overload: ret stays null when no ID matches, e.g. 7.
		String ret=null;
		if (type==AI_ID){
			ret=ANALOG_INPUT;
		}
		else if (type==AO_ID){
			ret=ANALOG_OUTPUT;
		}
		else if (type==AV_ID){
			ret=ANALOG_VALUE;
		}
		else if (type==BI_ID){
			ret=BINARY_INPUT;
		}
		else if (type==BO_ID){
			ret=BINARY_OUTPUT;
		}
		else if (type==BV_ID){
			ret=BINARY_VALUE;
		}
		else if (type==CAL_ID){
			ret=CALENDAR;
		}
		else if (type==DEV_ID){
			ret=DEVICE;
		}
		else if (type==MI_ID){
			ret=MULTISTATE_INPUT;
		}
		else if (type==MO_ID){
			ret=MULTISTATE_OUTPUT;
		}
		else if (type==CLS_ID){
			ret=NOTIFICATION_CLASS;
		}
		else if (type==SCH_ID){
			ret=SCHEDULE;
		}
		else if (type==MV_ID){
			ret=MULTISTATE_VALUE;
		}
		else if (type==LOG_ID){
			ret=TREND_LOG;
		}
		else if (type==AC_ID){
			ret=ACCUMULATOR;
		}
		return ret;
	}

}
