package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import belvinor.bacnet.communication.XmlDeliverer;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;
import belvinor.bacnet.system.FileRemoveAccess;
import belvinor.bacnet.system.FileWriteAccess;

/**
 * TagName and Manager are assigned here without being declared, so they come from OpenDuet. Every
 * backup and resume method goes through Manager.InsFileManager, which makes Manager a precondition
 * for all of them.
 */
public class Bacnet extends OpenDuet {

	// Tag name
	private static final String BACNET_NAME = "BACnet";

	private static final String OBJECT_LIST = "ObjectList";
	private static final String NOTIFICATION_CLASS_LIST = "NotificationClassList";
	private static final String SUBSCRIBE_COV_LIST = "SubscribeCOVList";
	private static final String TIME_SERVER_LIST = "TimeServerList";
	private static final String RESTART_NOTIFICATION_RECIPIENT_LIST = "RestartNotificationRecipientList";
	private static final String DEVICE_ADDRESS_LIST = "DeviceAddressList";
	private static final String DEVICE_OBJEC_IDENTIFIER = "DeviceObjectIdentifier";
	private static final String DEVICE_OBJECT_NAME = "DeviceObjectName";
	private static final String VENDER_ID = "VendorID";
	private static final String APDU_SEGMENT_TIMEOUT = "APDU_SegmentTimeout";
	private static final String APDU_SEGMENT_SUPPORTED = "APDU_SegmentSupported";
	private static final String APDU_TIMEOUT = "APDU_Timeout";
	private static final String APDU_RETRIES = "APDU_Retries";
	private static final String USE_REMOTE_BBMD = "UseRemoteBBMD";
	private static final String TIME_TO_LIVE = "TimeToLive";
	private static final String CHECK_INTERVAL = "CheckInterval";
	private static final String BACNET_PORT_NO = "BACnetPortNo";
	private static final String MODE = "Mode";
	private static final String FAN = "Fan";
	private static final String UN_SET_ALARM = "UnSetAlarm";
	private static final String LC_24_HR = "LC24h";
	private static final String SET_AE_TIMESYNCHRONIZATION = "SetAETimesynchronization";
	private static final String REFLECT_REMOTECONTROL_TO_OPERATION = "RCOperationToBOMO";
	private static final String TEMP_UNIT = "BACnetTempUnit";
	private static final String ELECTRIC_POWER = "ElectricPower";
	private static final String OPERATION_MODE_STATE_AUTO = "OperationModeStateAuto";
	private static final String MAJOR_VERSION = "MAJORVersion";
	private static final String MINOR_VERSION = "MINORVersion";
	private static final String BACNET_VERSION = "BACnetVersion";
	private static final String SYSTEM_MODE = "SystemMode";
	private static final String OPERATION = "Operation";
	private static final String SYSTEM_FORCED_OFF_RESET = "SystemForcedOffReset";
	private static final String IPV6_MULTICAST_ADRS_2 = "IPv6MulticastAdrs2";

	// Value
	private static final int DEVICE_OBJEC_IDENTIFIER_MAX = 4194302;
	/**
	 * Inclusive bounds checked by the record-form setRequest. A value equal to MIN or MAX is
	 * accepted, because only values strictly below MIN or above MAX are refused; for example
	 * 4194302 passes as a DeviceObjectIdentifier and 4194303 does not.
	 */
	private static final int DEVICE_OBJEC_IDENTIFIER_MIN = 0;
	/**
	 * A DeviceObjectName longer than this many characters is refused, and backupBACnetDefine keeps
	 * at most 32 bytes of the name.
	 */
	private static final int DEVICE_OBJECT_NAME_MAX = 32;
	private static final int VENDER_ID_MAX = 65535;
	private static final int VENDER_ID_MIN = 0;
	private static final int APDU_SEGMENT_TIMEOUT_MAX = 99999;
	private static final int APDU_SEGMENT_TIMEOUT_MIN = 0;
	/**
	 * setRequest compares APDU_SegmentSupported with the literals "0" and "3", which are the same
	 * strings as these two constants, and stores the value parsed as the int 0 or 3.
	 */
	private static final String APDU_SEGMENT_SUPPORTED_BOTH = "0";	// both
	private static final String APDU_SEGMENT_SUPPORTED_NONE = "3";	// none
	/**
	 * APDU_Timeout and APDU_SegmentTimeout take the full range 0 to 99999, which needs more than
	 * two bytes, so backupBACnetDefine writes both of them as 4-byte fields.
	 */
	private static final int APDU_TIMEOUT_MAX = 99999;
	private static final int APDU_TIMEOUT_MIN = 0;
	/**
	 * APDURetries is saved as a single byte, and every value from 0 to 99 fits in it.
	 */
	private static final int APDU_RETRIES_MAX = 99;
	private static final int APDU_RETRIES_MIN = 0;
	/**
	 * TimeToLive and CheckInterval are saved in two bytes each, and the limits 1092 and 999 stay
	 * well below 65536, so no value that passes the check is cut when it is saved.
	 */
	private static final int TIME_TO_LIVE_MAX = 1092;
	private static final int TIME_TO_LIVE_MIN = 0;
	private static final int CHECK_INTERVAL_MAX = 999;
	private static final int CHECK_INTERVAL_MIN = 0;
	/**
	 * BACnetPortNo is checked against 0 to 65535 but saved as a full 4-byte field in
	 * BACnetSystemDefine1.
	 */
	private static final int BACNET_PORT_NO_MAX = 65535;
	private static final int BACNET_PORT_NO_MIN = 0;
	/**
	 * getRequest reports Mode as MODE_DRY and Fan as FAN_MIDDLE when the stored int is non-zero,
	 * and as an empty string when it is 0. setRequest maps "" to 0 and these words to 1.
	 */
	private static final String MODE_DRY = "DRY";
	private static final String FAN_MIDDLE = "MIDDLE";
	/**
	 * Index 0 holds the text for false and index 1 the text for true. Flags are printed as
	 * BASIC_SELECT[flag ? 1 : 0] and parsed by comparing the value with both entries, so only
	 * these exact strings are accepted.
	 */
	private static final String[] BASIC_SELECT = {"0", "1"};

	/**
	 * resume picks one of two version sets: the FOREIGN pair when the second byte of the driver's
	 * system-info reply is 1, and the INTERNAL pair otherwise.
	 */
	private static final int XML_MAJOR_VERSION_FOREIGN = 3;
	private static final int XML_MINOR_VERSION_FOREIGN = 3;
	private static final int XML_MAJOR_VERSION_INTERNAL = 1;
	private static final int XML_MINOR_VERSION_INTERNAL = 4;
	/**
	 * These start at 0 and only resume sets them. The stored XmlVersion also starts at {0, 0}, so
	 * before resume has run the version comparisons in getRequest and
	 * getRestartNotificationRecipientList find the two pairs equal.
	 */
	private int XML_MAJOR_VERSION = 0;
	private int XML_MINOR_VERSION = 0;

	/**
	 * The version text that getRequest returns for BACnetVersion is copied from one of these two
	 * strings by resume.
	 */
	private static final String S_BACNET_VERSION_FOREIGN = "3.30.00";
	private static final String S_BACNET_VERSION_INTERNAL = "1.40.00";
	/**
	 * Stays "0.00.00" until resume has asked the driver for its system info.
	 */
	private String S_BACNET_VERSION = "0.00.00";

	/**
	 * Values of the SystemMode and Operation attributes. setRequest compares with matching
	 * literals, and getRequest answers with ONLINE_MODE or OFFLINE_MODE.
	 */
	private static final String ONLINE_MODE = "ONLINE";
	private static final String OFFLINE_MODE = "OFFLINE";
	private static final String INITIAL_MODE = "INITIAL";
	private static final String OPERATION_START = "START";
	private static final String OPERATION_END = "END";

	/**
	 * getRequest compares the first byte of the ID_MODE_GET reply with ONLINE, and any other byte
	 * is reported as OFFLINE. setRequest writes the byte 1 through ID_MODE_SET when OFFLINE is
	 * requested.
	 */
	private static final int ONLINE = 0;
	private static final int OFFLINE = 1;

	/**
	 * Used for the default restart recipient and the default device address record. The value is
	 * above DEVICE_OBJEC_IDENTIFIER_MAX but inside the 0 to 4194305 range that the
	 * DeviceIdentifier checks of those records accept.
	 */
	private static final int INIT_DEVICE_IDENTIFIER = 4194304;
	/**
	 * 47808 is the default UDP port of BACnet/IP; BACnetPortNo starts with it, and it is also the
	 * port of the default device address record.
	 */
	private static final int INIT_PORT_NUMBER = 47808;

	/**
	 * These flags and the ones below go to the BACnetSystemDefine2 file, one byte each, in the
	 * order that backupBACnetSystemDefine2 writes them.
	 */
	private boolean UnSetAlarm = false;
	private boolean LC24HR = false;
	private boolean SetAETimesynchronization = false;

	private boolean ElectricPower = false;
	private boolean OperationModeStateAuto = false;
	private boolean ReflectRemoteControlToOperation = false;
	private boolean IsTempUnitFahrenheit = false;

	/**
	 * Eight zero 16-bit groups, the all-zero IPv6 address. getRequest answers
	 * IPV6_MULTICAST_ADRS_INIT_S when MulticastAdrs equals this array, and setRequest stores this
	 * very array, not a copy, when an empty address is set.
	 */
	private static final short[] IPV6_MULTICAST_ADRS_INIT = {
		(short) 0x00, (short) 0x00, (short) 0x00, (short) 0x00,		// ::  (default)
		(short) 0x00, (short) 0x00, (short) 0x00, (short) 0x00		// ::
	};

	/**
	 * The answer that getRequest gives for the all-zero address, and the value that setRequest
	 * accepts in order to clear the address.
	 */
	private static final String IPV6_MULTICAST_ADRS_INIT_S = "";
	/**
	 * setRequest compares SystemForcedOffReset with the literal "ON" and accepts "" as a value
	 * that does nothing.
	 */
	private static final String SYSTEM_FORCED_OFF_RESET_ON = "ON";
	private static final String SYSTEM_FORCED_OFF_RESET_ON_S = "";

	// Object
	private ObjectRecord[] ObjectList;
	/**
	 * Arrays of groups are addressed by the Index attribute of a request. Indexes start at 1 and
	 * the constructor gives each array one slot more than its highest index, so slot 0 of these
	 * arrays is never filled by a set or resume method.
	 */
	private NotificationClassGroup[] NotificationClassList;
	private SubscribeCOVGroup[] SubscribeCOVList;
	/**
	 * Holds at most one record, in slot 0. setTimeServerList sets it to null when a request
	 * carries no records.
	 */
	private TimeServerRecord[] TimeServerList;
	/**
	 * Filled from slot 0 upward in the order of the request's records, unlike the group arrays,
	 * which are addressed by Index.
	 */
	private RestartNotificationRecipientRecord[] RestartNotificationRecipientList;
	/**
	 * Each group holds its network number, network type, router address, router port and its
	 * device address records.
	 */
	private DeviceAddressGroup[] DeviceAddressList;
	private LinkageBlockGroup[] LinkageBlockList;
	private LinkageInputPointGroup[] LinkageInputPointList;
	private FireAlarmAreaGroup[] FireAlarmAreaList;
	private FireAlarmControlGroup[] FireAlarmControlList;
	private FireAlarmControlAreaGroup[] FireAlarmControlAreaList;
	private PowerFailureAreaGroup[] PowerFailureAreaList;
	private PowerFailureControlGroup[] PowerFailureControlList;
	private PowerFailureControlAreaGroup[] PowerFailureControlAreaList;
	private LinkageAreaGroup[] LinkageAreaList;
	private LinkageControlGroup[] LinkageControlList;
	private LinkageControlAreaGroup[] LinkageControlAreaList;

	private static final String LINKAGE_BLOCK_LIST = "LinkageBlockList";
	private static final String LINKAGE_INPUT_POINT_LIST = "LinkageInputPointList";
	private static final String FIRE_ALARM_AREA_LIST = "FireAlarmAreaList";
	private static final String FIRE_ALARM_CONTROL_LIST = "FireAlarmControlList";
	private static final String FIRE_ALARM_CONTROL_AREA_LIST = "FireAlarmControlAreaList";
	private static final String POWER_FAILURE_AREA_LIST = "PowerFailureAreaList";
	private static final String POWER_FAILURE_CONTROL_LIST = "PowerFailureControlList";
	private static final String POWER_FAILURE_CONTROL_AREA_LIST = "PowerFailureControlAreaList";
	private static final String LINKAGE_AREA_LIST = "LinkageAreaList";
	private static final String LINKAGE_CONTROL_LIST = "LinkageControlList";
	private static final String LINKAGE_CONTROL_AREA_LIST = "LinkageControlAreaList";

	/**
	 * Attribute names of the polling flags and the delay; getRequest and setRequest compare with
	 * matching literals.
	 */
	private static final String FIRE_ALARM_POLLING = "FireAlarmPolling";
	private static final String POWER_FAILURE_POLLING = "PowerFailurePolling";
	private static final String LINKAGE_INPUT_POLLING = "LinkageInputPolling";
	private static final String RESTORATION_OF_ELECTRICITY_DELAY = "RestorationOfElectricityDelay";
	/**
	 * RestorationOfElectricityDelay must lie between 0 and 600, and the value is saved in two
	 * bytes of BACnetSystemDefine3.
	 */
	private static final int DELAY_MIN = 0;
	private static final int DELAY_MAX = 600;

	/**
	 * Defaults kept until a set request or the BACnetSystemDefine3 file changes them; getRequest
	 * prints each one as "1" or "0".
	 */
	private boolean FireAlarmPolling = true;
	private boolean PowerFailurePolling = true;
	private boolean LinkageInputPolling = true;
	private int RestorationOfElectricityDelay = 180;

	/**
	 * Schedule and calendar settings, all saved together in BACnetSystemDefine3.
	 */
	private static final String SCHEDULE_DEFAULT1 = "ScheduleDefault1";
	private static final String NUM_OF_SCHEDULE1 = "NumOfSchedule1";
	private static final String START_NO_OF_SCHEDULE1 = "StartNoOfSchedule1";
	private static final String SCHEDULE_DEFAULT2 = "ScheduleDefault2";
	private static final String NUM_OF_SCHEDULE2 = "NumOfSchedule2";
	private static final String START_NO_OF_SCHEDULE2 = "StartNoOfSchedule2";
	private static final String NUM_OF_CALENDAR = "NumOfCalendar";
	private static final String START_NO_OF_CALENDAR = "StartNoOfCalendar";

	/**
	 * Besides these per-field limits, setRequest also requires StartNoOfScheduleN + NumOfScheduleN
	 * to be at most START_NO_OF_SCHEDULE_MAXN + 1. This keeps the last schedule number within the
	 * maximum.
	 */
	private static final int NUM_OF_SCHEDULE_MAX1 = 50;
	private static final int NUM_OF_SCHEDULE_MIN1 = 0;
	private static final int START_NO_OF_SCHEDULE_MAX1 = 4194302;
	private static final int START_NO_OF_SCHEDULE_MIN1 = 0;
	private static final int NUM_OF_SCHEDULE_MAX2 = 50;
	private static final int NUM_OF_SCHEDULE_MIN2 = 0;
	private static final int START_NO_OF_SCHEDULE_MAX2 = 4194302;
	private static final int START_NO_OF_SCHEDULE_MIN2 = 0;
	private static final int NUM_OF_CALENDAR_MAX = 10;
	private static final int NUM_OF_CALENDAR_MIN = 0;
	private static final int START_NO_OF_CALENDAR_MAX = 4194302;
	private static final int START_NO_OF_CALENDAR_MIN = 0;

	private static final byte TP = 0;
	private static final byte NO = 1;
	private static final byte DT = 2;

	/**
	 * The saved version pair. resumeXmlVersion reads it from the XmlVersion file, and Operation
	 * END sets it to the current pair before saving it. resume treats {0, 0} as having no saved
	 * settings at all.
	 */
	private int[] XmlVersion = {0, 0};
	/**
	 * Single settings with their starting values. The resume methods overwrite them from the
	 * files, and backupBACnetDefine and the other backup methods write them out.
	 */
	private int DeviceObjectIdentifier = 3;
	private String DeviceObjectName = "Device Object";
	private int VenderID = 99;
	private int APDUSegmentTimeout = 5000;
	/**
	 * APDUSegmentSupported holds only 0 or 3 when it comes from setRequest. The BACnetDefine file
	 * may bring any byte value into it.
	 */
	private int APDUSegmentSupported = 0;
	private int APDUTimeout = 6000;
	private int APDURetries = 3;
	private boolean UseRemoteBBMD = false;
	private int TimeToLive = 0;
	private int CheckInterval = 0;
	/**
	 * Four bytes of BACnetSystemDefine1 hold this port, even though only 0 to 65535 can be set.
	 */
	private int BACnetPortNo = INIT_PORT_NUMBER;
	/**
	 * Mode and Fan are 0 or 1 when they come from setRequest. resumeBACnetSystemDefine2 copies any
	 * byte value from the file into them, and getRequest treats every non-zero value as the one
	 * named value.
	 */
	private int Mode = 0;
	private int Fan = 0;
	private boolean AirConTimeset = false;
	/**
	 * ScheduleDefault1 and ScheduleDefault2 are 0 or 1 when they come from setRequest, and
	 * getRequest prints any non-zero value as "1".
	 */
	private int ScheduleDefault1 = 1;
	private int NumOfSchedule1 = 0;
	private int StartNoOfSchedule1 = 1;
	private int ScheduleDefault2 = 1;
	private int NumOfSchedule2 = 0;
	private int StartNoOfSchedule2 = 101;
	private int NumOfCalendar = 0;
	private int StartNoOfCalendar = 1;
	/**
	 * Eight 16-bit groups of an IPv6 address. backupBACnetSystemData writes them high byte first
	 * after a zero version byte, and resumeBACnetSystemData writes into this array in place.
	 */
	private short[] MulticastAdrs = new short[8];
	/**
	 * One entry per step of resume, in the order of its calls. Each entry is cleared before its
	 * step and set to 1, or to the last index the driver accepted, when the step's send succeeds.
	 */
	private byte[] NativeTransStatus = new byte[25];

	private static final byte LICENSE_OK = 1;

	/**
	 * Names of the demand-control attributes and tables. setRequest compares BACnetPeakCutReset
	 * with the literal "ON", which is the only value it accepts.
	 */
	private static final String DEMAND_CONTROL_LEVEL_POLLING = "DemandControlLevelPolling";
	private static final String ELECTRIC_DEMAND_CONTROL_LIST = "ElectricDemandControlList";
	private static final String GENERATOR_LOAD_CONTROL_LIST = "GeneratorLoadControlList";
	private static final String BACNET_PEAK_CUT_RESET = "BACnetPeakCutReset";
	private static final String BACNET_PEAK_CUT_RESET_ON = "ON";
	/**
	 * Saved alone in the BACnetSystemDefine4 file and restored by resumeBACnetSystemDefine4.
	 */
	private boolean DemandControlLevelPolling = true;
	private ElectricDemandControlGroup[] ElectricDemandControlList;
	private GeneratorLoadControlGroup[] GeneratorLoadControlList;
	// ---------------------------------------------------------------------
	// 引数なしコンストラクタ
	// ---------------------------------------------------------------------
	public Bacnet() {
		// This tag name comes from the inherited TagName field.
		TagName = BACNET_NAME;

		// These sizes fix the index ranges used everywhere below. ObjectList is read and written
		// in slots 0 to 98, and setObjectList replaces it with a 99-slot array. Every group array
		// has one slot more than its highest Index, so Index can address it directly.
		ObjectList = new ObjectRecord[100];
		NotificationClassList = new NotificationClassGroup[10 + 1];
		SubscribeCOVList = new SubscribeCOVGroup[10 + 1];
		// The time server list has a single slot, while the restart recipient list has 11 slots
		// that are filled from slot 0 up.
		TimeServerList = new TimeServerRecord[1];
		RestartNotificationRecipientList = new RestartNotificationRecipientRecord[10 + 1];
		DeviceAddressList = new DeviceAddressGroup[10 + 1];

		// Valid indexes: LinkageBlockList 1 to 50, LinkageInputPointList 1 to 16, and the fire
		// alarm arrays 1 to 5.
		LinkageBlockList = new LinkageBlockGroup[51];
		LinkageInputPointList = new LinkageInputPointGroup[17];
		FireAlarmAreaList = new FireAlarmAreaGroup[6];
		FireAlarmControlList = new FireAlarmControlGroup[6];
		FireAlarmControlAreaList = new FireAlarmControlAreaGroup[6];
		// The power failure arrays, and the demand and generator arrays below, use only index 1,
		// while the linkage area and control arrays use 1 to 10.
		PowerFailureAreaList = new PowerFailureAreaGroup[2];
		PowerFailureControlList = new PowerFailureControlGroup[2];
		PowerFailureControlAreaList = new PowerFailureControlAreaGroup[2];
		LinkageAreaList = new LinkageAreaGroup[11];
		LinkageControlList = new LinkageControlGroup[11];
		LinkageControlAreaList = new LinkageControlAreaGroup[11];

		ElectricDemandControlList = new ElectricDemandControlGroup[2];
		GeneratorLoadControlList = new GeneratorLoadControlGroup[2];
	}

	// ---------------------------------------------------------------------
	// コンストラクタ
	// ---------------------------------------------------------------------
	public Bacnet(XmlDeliverer deliverer) {
		this();
		// Manager supplies InsFileManager to every backup and resume call. The constructor without
		// arguments does not assign it, so objects built that way have to get a Manager before
		// they save or load anything.
		Manager = deliverer;
	}

	// ---------------------------------------------------------------------
	// 取得要求
	// ---------------------------------------------------------------------
	public synchronized boolean getRequest(XmlManager manager, AttrRecord rec) {
		// 戻り値
		// true：正常に終了
		// false：失敗した場合，msgStr に格納する

		int i;
		String name;

		// Attributeの数に従って処理
		for (i = 0; i < rec.size(); i++) {
			name = rec.getAttrName(i);

			// Reading DeviceObjectIdentifier first reloads every setting from its file without
			// sending anything to the driver, but only when the saved XmlVersion equals the
			// current version pair. Values that have a file are then replaced by the file
			// contents, so changes made by set requests but not yet saved by Operation END are
			// lost on this read.
			if (DEVICE_OBJEC_IDENTIFIER.equals(name)) {
				// With a saved version that differs from the current one nothing is reloaded, and
				// the values in memory are returned as they are.
				if ((XmlVersion[0] == XML_MAJOR_VERSION) && (XmlVersion[1] == XML_MINOR_VERSION)) {
					// XMLが現行バージョンの場合
					resumeBACnetDefine(false);
					resumeBACnetSystemDefine1(false);
					resumeBACnetSystemDefine2(false);
					resumeBACnetSystemDefine3(false);
					resumeObjectList(false);
					resumeNotificationClassList(false);
					resumeSubscribeCOVList(false);
					resumeTimeServerList(false);
					resumeRestartNotificationRecipientList(false);
					resumeDeviceAddressList(false);
					resumeLinkageBlockList(false);
					resumeLinkageInputPointList(false);
					resumeFireAlarmAreaList(false);
					resumeFireAlarmControlList(false);
					resumeFireAlarmControlAreaList(false);
					resumePowerFailureAreaList(false);
					resumePowerFailureControlList(false);
					resumePowerFailureControlAreaList(false);
					resumeLinkageAreaList(false);
					resumeLinkageControlList(false);
					resumeLinkageControlAreaList(false);
					resumeBACnetSystemData(false);
					resumeBACnetSystemDefine4(false);
					resumeElectricDemandControlList(false);
					resumeGeneratorLoadControlList(false);
				}

				// Answered after the reload, so the identifier comes from the BACnetDefine file
				// whenever that file was read.
				rec.setAttrValue(i, Integer.toString(DeviceObjectIdentifier));
			} else if (DEVICE_OBJECT_NAME.equals(name)) {
				// DeviceObjectName
				rec.setAttrValue(i, DeviceObjectName);
			} else if (VENDER_ID.equals(name)) {
				// VendorID
				rec.setAttrValue(i, Integer.toString(VenderID));
			} else if (APDU_SEGMENT_TIMEOUT.equals(name)) {
				// APDU_SegmentTimeout
				rec.setAttrValue(i, Integer.toString(APDUSegmentTimeout));
			} else if (APDU_SEGMENT_SUPPORTED.equals(name)) {
				// APDU_SegmentSupported
				rec.setAttrValue(i, Integer.toString(APDUSegmentSupported));
			} else if (APDU_TIMEOUT.equals(name)) {
				// APDU_Timeout
				rec.setAttrValue(i, Integer.toString(APDUTimeout));
			} else if (APDU_RETRIES.equals(name)) {
				// APDU_Retries
				rec.setAttrValue(i, Integer.toString(APDURetries));
			} else if (USE_REMOTE_BBMD.equals(name)) {
				// UseRemoteBBMD
 				rec.setAttrValue(i, BASIC_SELECT[(UseRemoteBBMD == true) ? 1 : 0]);
			} else if (TIME_TO_LIVE.equals(name)) {
				// TimeToLive
				rec.setAttrValue(i, Integer.toString(TimeToLive));
			} else if (CHECK_INTERVAL.equals(name)) {
				// CheckInterval
				rec.setAttrValue(i, Integer.toString(CheckInterval));
			} else if (BACNET_PORT_NO.equals(name)) {
				// BACnetPortNo
				rec.setAttrValue(i, Integer.toString(BACnetPortNo));
			} else if (MODE.equals(name)) {
				// Mode
				String val = "";
				// Any non-zero Mode is shown as "DRY", including values other than 1 that the file
				// brought in.
				if (Mode != 0) {
					val = MODE_DRY;
 				}
				rec.setAttrValue(i, val);
 			} else if (FAN.equals(name)) {
 				// Fan
 				String val = "";
				if (Fan != 0) {
					val = FAN_MIDDLE;
				}
				rec.setAttrValue(i, val);
			} else if (UN_SET_ALARM.equals(name)) {
				// UnSetAlarm
				rec.setAttrValue(i, BASIC_SELECT[(UnSetAlarm == true) ? 1 : 0]);
			} else if (SET_AE_TIMESYNCHRONIZATION.equals(name)) {
				// AE Time Synchronization
				rec.setAttrValue(i, BASIC_SELECT[(SetAETimesynchronization == true) ? 1 : 0]);
			} else if (TEMP_UNIT.equals(name)) {
				// Temperature Unit
				if (IsTempUnitFahrenheit) {
					// The temperature unit is shown as "F" or "C", the same two letters that
					// setRequest accepts.
					rec.setAttrValue(i, "F");
				} else {
					rec.setAttrValue(i, "C");
				}
			} else if (LC_24_HR.equals(name)) {
				rec.setAttrValue(i, BASIC_SELECT[(LC24HR == true) ? 1 : 0]);
			} else if (REFLECT_REMOTECONTROL_TO_OPERATION.equals(name)) {
 				rec.setAttrValue(i, BASIC_SELECT[(ReflectRemoteControlToOperation == true) ? 1 : 0]);
 			} else if (ELECTRIC_POWER.equals(name)) {
				// ElectricPower
				rec.setAttrValue(i, BASIC_SELECT[(ElectricPower == true) ? 1 : 0]);
			} else if (OPERATION_MODE_STATE_AUTO.equals(name)) {
				// OperationModeStateAuto
				rec.setAttrValue(i, BASIC_SELECT[(OperationModeStateAuto == true) ? 1 : 0]);
			} else if (MAJOR_VERSION.equals(name)) {
				// MAJORVersion
				rec.setAttrValue(i, Integer.toString(XML_MAJOR_VERSION));
			} else if (MINOR_VERSION.equals(name)) {
				// MINORVersion
				rec.setAttrValue(i, Integer.toString(XML_MINOR_VERSION));
			} else if (BACNET_VERSION.equals(name)) {
				// BACnetVersion
				rec.setAttrValue(i, S_BACNET_VERSION);
			} else if (SYSTEM_MODE.equals(name)) {
				// SystemMode: ONLINE / OFFLINE, empty when the driver gives no answer
				String val = "";
				// The one-byte array is used as both request and reply buffer: after the call,
				// element 0 is read as the mode byte and the return value as the reply length.
				byte[] bt_send_req = new byte[1];
 				int resp_len = BACnetDriver.BACnetMsgSend(
 					BACnetDriver.ID_MODE_GET,
 					bt_send_req);
				// A reply length of 0 or less counts as no answer; the value is then left empty
				// and a log line is printed.
				if (resp_len > 0) {
					// Mode byte 0 is shown as ONLINE, and every other byte, including 1, is shown
					// as OFFLINE.
					if (bt_send_req[0] == ONLINE) {
						val = ONLINE_MODE;
	 				} else {
	 					val = OFFLINE_MODE;
	 				}
				} else {
					System.out.println("BACnet getRequest : BACnetMsgSend Error !!!  resp_len = " + resp_len );
				}
				rec.setAttrValue(i, val);
			} 
			else if ("FireAlarmPolling".equals(name)){
				String val = "";
				if (FireAlarmPolling) {
					val = "1";
				} else {
					val = "0";
				}
				rec.setAttrValue(i, val);
			} else if ("PowerFailurePolling".equals(name)){
				String val = "";
				if (PowerFailurePolling) {
					val = "1";
				} else {
					val = "0";
				}
				rec.setAttrValue(i, val);
			} else if ("LinkageInputPolling".equals(name)){
				String val = "";
				if (LinkageInputPolling) {
					val = "1";
				} else {
					val = "0";
				}
				rec.setAttrValue(i, val);
			} else if ("RestorationOfElectricityDelay".equals(name)){
				rec.setAttrValue(i, Integer.toString(RestorationOfElectricityDelay));
			} else if ("ScheduleDefault1".equals(name)) {
				String val = "";
 				if (ScheduleDefault1 == 0) {
					val = "0";
 				} else {
 					val = "1";
 				}
 				rec.setAttrValue(i, val);
 			} else if ("NumOfSchedule1".equals(name)){
				rec.setAttrValue(i, Integer.toString(NumOfSchedule1));
			} else if ("StartNoOfSchedule1".equals(name)){
				rec.setAttrValue(i, Integer.toString(StartNoOfSchedule1));
			} else if ("ScheduleDefault2".equals(name)) {
				String val = "";
 				if (ScheduleDefault2 == 0) {
					val = "0";
 				} else {
 					val = "1";
 				}
 				rec.setAttrValue(i, val);
 			} else if ("NumOfSchedule2".equals(name)){
				rec.setAttrValue(i, Integer.toString(NumOfSchedule2));
			} else if ("StartNoOfSchedule2".equals(name)){
				rec.setAttrValue(i, Integer.toString(StartNoOfSchedule2));
			} else if ("NumOfCalendar".equals(name)){
				rec.setAttrValue(i, Integer.toString(NumOfCalendar));
			} else if ("StartNoOfCalendar".equals(name)){
				rec.setAttrValue(i, Integer.toString(StartNoOfCalendar));
			} else if (DEMAND_CONTROL_LEVEL_POLLING.equals(name)){
				String val = "";
				if (DemandControlLevelPolling) {
					val = "1";
				} else {
					val = "0";
				}
				rec.setAttrValue(i, val);
 			} else if (IPV6_MULTICAST_ADRS_2.equals(name)) {
				// A null field is treated as the all-zero address.
				short[] wk_AddressS = MulticastAdrs;

				if (wk_AddressS == null){
					wk_AddressS = IPV6_MULTICAST_ADRS_INIT;
				}
				// Compares the arrays element by element. An equal, all-zero address is answered
				// as an empty string, and any other address is formatted by
				// IPv6Address.changeIPv6Adrs.
				if (compShortArray(wk_AddressS,IPV6_MULTICAST_ADRS_INIT)){
					rec.setAttrValue(i, IPV6_MULTICAST_ADRS_INIT_S);
				} else {
					rec.setAttrValue(i, IPv6Address.changeIPv6Adrs(wk_AddressS));
				}
			} else {
 				// An unknown name adds a line with code 0101 and the loop goes on with the next
 				// attribute, so all unknown names of a request are reported together.
 				rec.msgStr = rec.msgStr.concat(
 					OpenDuetError.getErrXmlMsg(name, "0101") + "\r\n");
 			}
 		}

		return (rec.msgStr.equals(""));
 	}


	/**
	 * Works in two passes over the same attributes. The first pass only checks values and does not
	 * change any field, while the second assigns them and sends the driver commands, so a value
	 * refused in the first pass changes nothing. Failures in the second pass leave the fields
	 * already assigned by earlier attributes changed.
	 */
	public synchronized boolean setRequest(XmlManager xml_manager,
					   AttrRecord attr_data) {
		// These keep the stored values when the request lacks the matching attribute, so the limit
		// check after the first pass tests the start and count the schedules will have.
		int num1 = NumOfSchedule1, start1 = StartNoOfSchedule1, num2 = NumOfSchedule2, start2 = StartNoOfSchedule2;

		// 入力値チェック（全属性を検証してから反映する）
		for (int i = 0; i < attr_data.size(); i++) {
			// Validation pass: each branch either accepts the value or throws XmlException with
			// code 0201, and the catch clauses below turn that into a message.
			String attr_name = attr_data.getAttrName(i);
			String attr_value = attr_data.getAttrValue(i);

			try {
				// The pattern used for every numeric attribute: parse the text with new Integer,
				// set the result to null on a parse failure or a value out of range, and throw
				// 0201 when it is null. For example "12a" fails the parse, and "-1" fails the
				// range.
				if (attr_name.equals("DeviceObjectIdentifier")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > DEVICE_OBJEC_IDENTIFIER_MAX)||
								(val.intValue() < DEVICE_OBJEC_IDENTIFIER_MIN)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					// The parsed value is dropped here; the second pass parses the text again.
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("DeviceObjectName")) {
					// A name may have at most 32 characters.
					if (attr_value.length() > DEVICE_OBJECT_NAME_MAX){ throw new XmlException("0201"); }
				} else if (attr_name.equals("VendorID")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > VENDER_ID_MAX)||
								(val.intValue() < VENDER_ID_MIN)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("APDU_SegmentTimeout")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > APDU_SEGMENT_TIMEOUT_MAX)||
								(val.intValue() < APDU_SEGMENT_TIMEOUT_MIN)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("APDU_SegmentSupported")) {
					// Only the exact strings "0" and "3" pass, so a value such as "00" or "1" is
					// refused even though it parses as a number.
					if (((("0".equals(attr_value))) || 
							("3".equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("APDU_Timeout")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > APDU_TIMEOUT_MAX)||
								(val.intValue() < APDU_TIMEOUT_MIN)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("APDU_Retries")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > APDU_RETRIES_MAX)||
								(val.intValue() < APDU_RETRIES_MIN)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("UseRemoteBBMD")) {
					// Flags parsed by string comparison with BASIC_SELECT accept only the exact
					// strings "0" and "1", unlike the polling flags below.
					if (((BASIC_SELECT[0].equals(attr_value)) || 
							(BASIC_SELECT[1].equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("TimeToLive")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > TIME_TO_LIVE_MAX)||
								(val.intValue() < TIME_TO_LIVE_MIN)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("CheckInterval")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > CHECK_INTERVAL_MAX)||
								(val.intValue() < CHECK_INTERVAL_MIN)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("BACnetPortNo")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > BACNET_PORT_NO_MAX)||
								(val.intValue() < BACNET_PORT_NO_MIN)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("Mode")) {
					// The empty string is the accepted value that sets Mode back to 0.
					if ((("".equals(attr_value)) ||
							("DRY".equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("Fan")) {
					if ((("".equals(attr_value)) ||
							("MIDDLE".equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("UnSetAlarm")) {
					if (((BASIC_SELECT[0].equals(attr_value)) ||
							(BASIC_SELECT[1].equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("SetAETimesynchronization")) {
					if (((BASIC_SELECT[0].equals(attr_value)) ||
							(BASIC_SELECT[1].equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("BACnetTempUnit")) {
					// The unit must be exactly "C" or "F", and lowercase letters are refused.
					if (((attr_value.equals("C")) ||
							(attr_value.equals("F"))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("LC24h")) {
					if (((BASIC_SELECT[0].equals(attr_value)) ||
							(BASIC_SELECT[1].equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("RCOperationToBOMO")) {
					if (((BASIC_SELECT[0].equals(attr_value)) ||
							(BASIC_SELECT[1].equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("ElectricPower")) {
					if (((BASIC_SELECT[0].equals(attr_value)) ||
							(BASIC_SELECT[1].equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("OperationModeStateAuto")) {
					if (((BASIC_SELECT[0].equals(attr_value)) ||
							(BASIC_SELECT[1].equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("SystemMode")) {
					if ((("ONLINE".equals(attr_value)) ||
							("OFFLINE".equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("Operation")) {
					if ((("START".equals(attr_value)) ||
							("END".equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("FireAlarmPolling")) {
					// The polling flags are parsed as integers, so any text that parses to 0 or 1,
					// such as "01" or "+1", is accepted, while "true" is refused.
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() != 0) && (val.intValue() != 1)) val = null;
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("PowerFailurePolling")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() != 0) && (val.intValue() != 1)) val = null;
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("LinkageInputPolling")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() != 0) && (val.intValue() != 1)) val = null;
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("RestorationOfElectricityDelay")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > DELAY_MAX)||
								(val.intValue() < DELAY_MIN)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("ScheduleDefault1")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() != 0) && (val.intValue() != 1)) val = null;
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("NumOfSchedule1")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > NUM_OF_SCHEDULE_MAX1)||
								(val.intValue() < NUM_OF_SCHEDULE_MIN1)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
					// Keeps the requested count for the combined start-plus-count check after this
					// loop.
					num1 = val.intValue();
				} else if (attr_name.equals("StartNoOfSchedule1")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > START_NO_OF_SCHEDULE_MAX1)||
								(val.intValue() < START_NO_OF_SCHEDULE_MIN1)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
					// Keeps the requested start number; a request that sets only the count is
					// checked against the stored start number.
					start1 = val.intValue();
				} else if (attr_name.equals("ScheduleDefault2")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() != 0) && (val.intValue() != 1)) val = null;
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("NumOfSchedule2")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > NUM_OF_SCHEDULE_MAX2)||
								(val.intValue() < NUM_OF_SCHEDULE_MIN2)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
					num2 = val.intValue();
				} else if (attr_name.equals("StartNoOfSchedule2")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > START_NO_OF_SCHEDULE_MAX2)||
								(val.intValue() < START_NO_OF_SCHEDULE_MIN2)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
					start2 = val.intValue();
				} else if (attr_name.equals("NumOfCalendar")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > NUM_OF_CALENDAR_MAX)||
								(val.intValue() < NUM_OF_CALENDAR_MIN)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("StartNoOfCalendar")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > START_NO_OF_CALENDAR_MAX)||
								(val.intValue() < START_NO_OF_CALENDAR_MIN)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("DemandControlLevelPolling")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() != 0) && (val.intValue() != 1)) val = null;
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("IPv6MulticastAdrs2")) {
					if( attr_value.equals("") == false ){
						if( IPv6Address.checkIPv6Adrs(attr_value) == null ){ throw new XmlException("0201"); }
	        			                }
				} else if (attr_name.equals("SystemForcedOffReset")) {
					// SystemForcedOffReset accepts "" or "ON", while BACnetPeakCutReset accepts
					// only "ON".
					if( ((attr_value.equals("")) || (attr_value.equals("ON"))) ==false ){ throw new XmlException("0201"); }
				} else if (attr_name.equals("BACnetPeakCutReset")) {
					if( attr_value.equals("ON") ==false ){ throw new XmlException("0201"); }
	        		}
				else {
					// An unknown name ends the request at once with code 0101, before later
					// attributes are checked and before any field changes.
					attr_data.msgStr += OpenDuetError.getErrXmlMsg(attr_name, "0101") + "\r\n";
					return false;
				}
			} catch (XmlException e1){
				attr_data.msgStr += OpenDuetError.getErrXmlMsg(attr_name + "[" + attr_value+ "]", e1.getCode()) + "\r\n";
				continue;
			} catch (RuntimeException e2){
				attr_data.msgStr += OpenDuetError.getErrXmlMsg(attr_name + "[" + attr_value+ "]", "0003") + "\r\n";
				continue;
			} finally {
				// The finally block runs after every attribute, even after continue, so the method
				// returns false as soon as msgStr holds any text. In effect checking stops at the
				// first failing attribute, and a msgStr that was not empty on entry ends the
				// method on the first attribute.
				if( attr_data.msgStr.equals("")==false ) return false;
			}
		}
		// 開始番号＋個数が上限を超えないこと
		if( start1+num1 > START_NO_OF_SCHEDULE_MAX1+1 ){
			attr_data.msgStr += OpenDuetError.getErrXmlMsg("StartNoOfSchedule1[" + Integer.toString(start1)+ "]", "0201") + "\r\n";
			return false;
		}
		// The same rule for the second schedule range; calendars are not checked this way.
		if( start2+num2 > START_NO_OF_SCHEDULE_MAX2+1 ){
			attr_data.msgStr += OpenDuetError.getErrXmlMsg("StartNoOfSchedule2[" + Integer.toString(start2)+ "]", "0201") + "\r\n";
			return false;
		}
		// 設定値の反映
		for (int i = 0; i < attr_data.size(); i++) {
			String attr_name = attr_data.getAttrName(i);
			String attr_value = attr_data.getAttrValue(i);

			try {
				if (attr_name.equals("DeviceObjectIdentifier")) {
					Integer val = null;
					try {
						// The Integer unboxes into the int field. The range was checked in the
						// first pass, so the catch here only covers a value that fails to parse.
						DeviceObjectIdentifier = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("DeviceObjectName")) {
					// The length limit was checked in the first pass; backupBACnetDefine later
					// keeps at most 32 bytes of the name.
					DeviceObjectName = attr_value;
				} else if (attr_name.equals("VendorID")) {
					Integer val = null;
					try {
						VenderID = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("APDU_SegmentTimeout")) {
					Integer val = null;
					try {
						APDUSegmentTimeout = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("APDU_SegmentSupported")) {
					Integer val = null;
					try {
						// Stores 0 or 3, the only two strings the first pass let through.
						APDUSegmentSupported = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("APDU_Timeout")) {
					Integer val = null;
					try {
						APDUTimeout = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("APDU_Retries")) {
					Integer val = null;
					try {
						APDURetries = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("UseRemoteBBMD")) {
					// Assigns the flag from the same two strings the first pass accepted.
					if (BASIC_SELECT[0].equals(attr_value)){
						UseRemoteBBMD = false;
					}
					else if (BASIC_SELECT[1].equals(attr_value)){
						UseRemoteBBMD = true;
					}
					else { throw new XmlException("0201"); }
				} else if (attr_name.equals("TimeToLive")) {
					Integer val = null;
					try {
						TimeToLive = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("CheckInterval")) {
					Integer val = null;
					try {
						CheckInterval = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("BACnetPortNo")) {
					Integer val = null;
					try {
						BACnetPortNo = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("Mode")) {
					// The empty string maps to 0 and "DRY" to 1, the reverse of the mapping
					// getRequest uses.
					if ("".equals(attr_value)){
						Mode = 0;
					}
					else if ("DRY".equals(attr_value)){
						Mode = 1;
					}
					else { throw new XmlException("0201"); }
				} else if (attr_name.equals("Fan")) {
					if ("".equals(attr_value)){
						Fan = 0;
					}
					else if ("MIDDLE".equals(attr_value)){
						Fan = 1;
					}
					else { throw new XmlException("0201"); }
				} else if (attr_name.equals("UnSetAlarm")) {
					if (BASIC_SELECT[0].equals(attr_value)){
						UnSetAlarm = false;
					}
					else if (BASIC_SELECT[1].equals(attr_value)){
						UnSetAlarm = true;
					}
					else { throw new XmlException("0201"); }
				} else if (attr_name.equals("SetAETimesynchronization")) {
					if (BASIC_SELECT[0].equals(attr_value)){
						SetAETimesynchronization = false;
					}
					else if (BASIC_SELECT[1].equals(attr_value)){
						SetAETimesynchronization = true;
					}
					else { throw new XmlException("0201"); }
				} else if (attr_name.equals("BACnetTempUnit")) {
					if (attr_value.equals("C")){
						IsTempUnitFahrenheit = false;
					}
					else if (attr_value.equals("F")){
						IsTempUnitFahrenheit = true;
					}
					else { throw new XmlException("0201"); }
				} else if (attr_name.equals("LC24h")) {
					if (BASIC_SELECT[0].equals(attr_value)){
						LC24HR = false;
					}
					else if (BASIC_SELECT[1].equals(attr_value)){
						LC24HR = true;
					}
					else { throw new XmlException("0201"); }
				} else if (attr_name.equals("RCOperationToBOMO")) {
					if (BASIC_SELECT[0].equals(attr_value)){
						ReflectRemoteControlToOperation = false;
					}
					else if (BASIC_SELECT[1].equals(attr_value)){
						ReflectRemoteControlToOperation = true;
					}
					else { throw new XmlException("0201"); }
				} else if (attr_name.equals("ElectricPower")) {
					if (BASIC_SELECT[0].equals(attr_value)){
						ElectricPower = false;
					}
					else if (BASIC_SELECT[1].equals(attr_value)){
						ElectricPower = true;
					}
					else { throw new XmlException("0201"); }
				} else if (attr_name.equals("OperationModeStateAuto")) {
					if (BASIC_SELECT[0].equals(attr_value)){
						OperationModeStateAuto = false;
					}
					else if (BASIC_SELECT[1].equals(attr_value)){
						OperationModeStateAuto = true;
					}
					else { throw new XmlException("0201"); }
				} else if (attr_name.equals("FireAlarmPolling")) {
					// The value is parsed again, and 0 or 1 decides the flag.
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if (val.intValue() == 0) {
							FireAlarmPolling = false;
						} else if (val.intValue() == 1) {
							FireAlarmPolling = true;
						} else { throw new XmlException("0201"); }
					} catch (RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("PowerFailurePolling")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if (val.intValue() == 0) {
							PowerFailurePolling = false;
						} else if (val.intValue() == 1) {
							PowerFailurePolling = true;
						} else { throw new XmlException("0201"); }
					} catch (RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("LinkageInputPolling")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if (val.intValue() == 0) {
							LinkageInputPolling = false;
						} else if (val.intValue() == 1) {
							LinkageInputPolling = true;
						} else { throw new XmlException("0201"); }
					} catch (RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("RestorationOfElectricityDelay")) {
					Integer val = null;
					try {
						RestorationOfElectricityDelay = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("ScheduleDefault1")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if (val.intValue() == 0) {
							ScheduleDefault1 = 0;
						} else if (val.intValue() == 1) {
							ScheduleDefault1 = 1;
						} else { throw new XmlException("0201"); }
					} catch (RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("NumOfSchedule1")) {
					Integer val = null;
					try {
						// The count is stored as an int but saved in a single byte, which holds
						// the range 0 to 50.
						NumOfSchedule1 = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("StartNoOfSchedule1")) {
					Integer val = null;
					try {
						StartNoOfSchedule1 = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("ScheduleDefault2")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if (val.intValue() == 0) {
							ScheduleDefault2 = 0;
						} else if (val.intValue() == 1) {
							ScheduleDefault2 = 1;
						} else { throw new XmlException("0201"); }
					} catch (RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("NumOfSchedule2")) {
					Integer val = null;
					try {
						NumOfSchedule2 = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("StartNoOfSchedule2")) {
					Integer val = null;
					try {
						StartNoOfSchedule2 = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("NumOfCalendar")) {
					Integer val = null;
					try {
						NumOfCalendar = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("StartNoOfCalendar")) {
					Integer val = null;
					try {
						StartNoOfCalendar = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("DemandControlLevelPolling")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if (val.intValue() == 0) {
							DemandControlLevelPolling = false;
						} else if (val.intValue() == 1) {
							DemandControlLevelPolling = true;
						} else { throw new XmlException("0201"); }
					} catch (RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("IPv6MulticastAdrs2")) {
					short[] val;
					if( attr_value.equals("") ){ 
						val = IPV6_MULTICAST_ADRS_INIT; 
			                }
					else {
						// Any other value is converted to eight groups by
						// IPv6Address.checkIPv6Adrs, and a null result is refused.
						val = IPv6Address.checkIPv6Adrs(attr_value);
						if( val == null ){ throw new XmlException("0201"); }
					}
					MulticastAdrs = val;
				} else if (attr_name.equals("SystemMode")) {
					// The requested mode is not written directly. A switch to ONLINE triggers a
					// system reset only when the driver reports mode 1 and the license query
					// returns 1; in every other case only a log line is printed and the request
					// still succeeds.
					byte[] resp = new byte[1];
					int resp_len;

					if ("ONLINE".equals(attr_value)){
						// OFFLINE からの切替時はライセンス確認後にシステムリセット
						if( (resp_len = BACnetDriver.BACnetMsgSend( BACnetDriver.ID_MODE_GET, resp )) > 0 ){
							// Mode byte 1 is the value that the OFFLINE branch below writes.
							if( resp[0] == 1 ){ 
								byte[] lic_resp = new byte[1];
								int lic_resp_len;
								// The license reply comes back in element 0 of lic_resp, and 1 is
								// the only value that leads to the reset.
								if( (lic_resp_len = BACnetDriver.BACnetMsgSend( BACnetDriver.ID_BACNET_LICENSE_GET, lic_resp )) > 0 ){
									if( lic_resp[0] == 1 ){
										// The reset command is sent without a data buffer; a
										// negative result is logged and does not fail the request.
										if( BACnetDriver.BACnetMsgSend( BACnetDriver.ID_SYSTEM_RESET, null ) < 0 ) System.out.println("/*** BACnet System Reset NG !! ***/");
		            							else System.out.println("BACnet setRequest : OFFLINE->ONLINE SystemReset !!! ");
									}
									else System.out.println("/*** BACnet No License !! ***/");
								}
								else System.out.println("BACnetLicenseGet : BACnetMsgSend Error !!!  resp_len = " + lic_resp_len);
							}
						}
						else System.out.println("BACnetModeGet : BACnetMsgSend Error !!!  resp_len = " + resp_len);
					}
					else if ("OFFLINE".equals(attr_value)) {
						// Switching to OFFLINE writes mode byte 1 through ID_MODE_SET without
						// checking the reply.
						resp[0] = 1;
						BACnetDriver.BACnetMsgSend( BACnetDriver.ID_MODE_SET, resp );
	        			}
					else { throw new XmlException("0201"); }
				} else if (attr_name.equals("SystemForcedOffReset")) {
					// "ON" asks the driver for the forced-off reset and only logs the outcome,
					// while "" does nothing.
					if ("ON".equals(attr_value)){
						if( BACnetDriver.BACnetMsgSend( BACnetDriver.ID_SYSTEM_FORCED_OFF_RESET, null ) < 0 ) System.out.println("/*** BACnet System Forced Off Reset NG !! ***/");
						else System.out.println("/*** BACnet System Forced Off Reset OK !! ***/");
	        		}
				} else if (attr_name.equals("BACnetPeakCutReset")) {
					// The peak-cut reset works the same way: the command is sent and the outcome
					// is only logged.
					if ("ON".equals(attr_value)){
						if( BACnetDriver.BACnetMsgSend( BACnetDriver.ID_BACNET_PEAK_CUT_RESET, null ) < 0 ) System.out.println("/*** BACnet Peak Cut Reset NG !! ***/");
						else System.out.println("/*** BACnet Peak Cut Reset OK !! ***/");
	        		}
				} else if (attr_name.equals("Operation")) {
					byte[] resp = new byte[1];
					int resp_len;

					// START saves nothing. It fails with code 1002 when the driver reports mode
					// byte 0, which getRequest shows as ONLINE, while a failed mode query is only
					// logged and START succeeds.
					if ("START".equals(attr_value)){
						if( (resp_len = BACnetDriver.BACnetMsgSend( BACnetDriver.ID_MODE_GET, resp )) > 0 ){
							if( resp[0] == 0 ) throw new XmlException("1002");
						}
						else System.out.println("BACnet setRequest : BACnetMsgSend Error !!!  resp_len = " + resp_len);
			                }
					else if ("END".equals(attr_value)) {
						// END writes every setting to its file: the single-value blocks, then each
						// list index by index over the same ranges the setters accept, and the
						// version file last. The list backups catch and log their own exceptions;
						// an exception from the single-value backups or the version file reaches
						// the catch below as code 0003, and the saves after it are skipped.
						backupBACnetDefine();
						backupBACnetSystemDefine1();
						backupBACnetSystemDefine2();
						backupBACnetSystemDefine3();
						// ObjectList is saved as one file rather than one file per index.
						backupObjectList();
						// Indexes 1 to 10 match the slots NotificationClassList can hold; each
						// call writes or removes one file named after its index.
						for( int j=1;j<=10; ++j )
							backupNotificationClassList(j);
						for( int j=1;j<=10; ++j )
							backupSubscribeCOVList(j);
						// The time server and restart recipient lists are saved as one file each.
						backupTimeServerList();
						backupRestartNotificationRecipientList();
						for( int j=1;j<=10; ++j )
							backupDeviceAddressList(j);
						for( int j=1;j<=50; ++j )
							backupLinkageBlockList(j);
						for( int j=1;j<=16; ++j )
							backupLinkageInputPointList(j);
						for( int j=1;j<=5; ++j )
							backupFireAlarmAreaList(j);
						for( int j=1;j<=5; ++j )
							backupFireAlarmControlList(j);
						for( int j=1;j<=5; ++j )
							backupFireAlarmControlAreaList(j);
						for( int j=1;j<=1; ++j )
							backupPowerFailureAreaList(j);
						for( int j=1;j<=1; ++j )
							backupPowerFailureControlList(j);
						for( int j=1;j<=1; ++j )
							backupPowerFailureControlAreaList(j);
						for( int j=1;j<=10; ++j )
							backupLinkageAreaList(j);
						for( int j=1;j<=10; ++j )
							backupLinkageControlList(j);
						for( int j=1;j<=10; ++j )
							backupLinkageControlAreaList(j);
			
						// The multicast address and the demand polling flag are saved after the
						// lists, in the same order resume loads them.
						backupBACnetSystemData();
						backupBACnetSystemDefine4();
						for( int j=1;j<=1; ++j )
							backupElectricDemandControlList(j);
						for( int j=1;j<=1; ++j )
							backupGeneratorLoadControlList(j);

						// The current pair is stored before the version file is written, so
						// getRequest and getRestartNotificationRecipientList now see matching
						// versions.
						XmlVersion[0] = XML_MAJOR_VERSION;
						XmlVersion[1] = XML_MINOR_VERSION;
						backupXmlVersion();
	        			}
					else { throw new XmlException("0201"); }
				} else {
					attr_data.msgStr += OpenDuetError.getErrXmlMsg(attr_name, "0101") + "\r\n";
					return false;
				}
			} catch (XmlException e1){
				attr_data.msgStr += OpenDuetError.getErrXmlMsg(attr_name + "[" + attr_value+ "]", e1.getCode()) + "\r\n";
				continue;
			} catch (RuntimeException e2){
				attr_data.msgStr += OpenDuetError.getErrXmlMsg(attr_name + "[" + attr_value+ "]", "0003") + "\r\n";
				continue;
			} finally {
				if( attr_data.msgStr.equals("")==false ) return false;
			}
		}
		// The loop only ends without an early return when no message was added, so this last check
		// returns true for every request that gets here.
		if( attr_data.msgStr.equals("") ) return true;
		return false;
	} /* setRequest */

	/**
     *
     * xmlVersionのファイル化
     *
     */
	private void backupXmlVersion( ){
		// File layout: a format byte 0, then major and minor as 4-byte big-endian ints, 9 bytes in
		// all, which is the layout resumeXmlVersion reads. Example: {1, 4} is written as 00, 00 00
		// 00 01, 00 00 00 04.
		int d=0;
		byte[] data = new byte[1+2*4];

		data[d++] = 0;

		// Each byte is masked before the unsigned shift, so the top byte of a negative int moves
		// down without sign bits.
		data[d++] = (byte) ( (XmlVersion[0] & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (XmlVersion[0] & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (XmlVersion[0] & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (XmlVersion[0] & 0x000000ff)        );

		data[d++] = (byte) ( (XmlVersion[1] & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (XmlVersion[1] & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (XmlVersion[1] & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (XmlVersion[1] & 0x000000ff)        );

		// The write request goes to the file manager; this method does not check whether the write
		// succeeded.
		Manager.InsFileManager.setRequest( new FileWriteAccess("XmlVersion", data) );
	}

	/**
     *
     * BACnetDefineのファイル化
     *
     */
	private void backupBACnetDefine() {

		int d=0;
		// 55 bytes: the version byte, 4 bytes each for DeviceObjectIdentifier, VenderID,
		// APDUSegmentTimeout and APDUTimeout, 1 byte each for APDUSegmentSupported, APDURetries
		// and UseRemoteBBMD, 2 for TimeToLive, 1 name length and 32 name bytes. The file is always
		// this size, and the unused part of the name area stays zero.
		byte[] data = new byte[1+4*4+1+1+1+2+1+32];

		// Format byte 0; resumeBACnetDefine ignores a file whose first byte is anything else.
		data[d++] = 0;

		data[d++] = (byte) ( (DeviceObjectIdentifier & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (DeviceObjectIdentifier & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (DeviceObjectIdentifier & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (DeviceObjectIdentifier & 0x000000ff)        );

		data[d++] = (byte) ( (VenderID & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (VenderID & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (VenderID & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (VenderID & 0x000000ff)        );

		data[d++] = (byte) ( (APDUSegmentTimeout & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (APDUSegmentTimeout & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (APDUSegmentTimeout & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (APDUSegmentTimeout & 0x000000ff)        );

		// APDUSegmentSupported fits in one byte because setRequest only stores 0 or 3.
		data[d++] = (byte) APDUSegmentSupported;

		data[d++] = (byte) ( (APDUTimeout & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (APDUTimeout & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (APDUTimeout & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (APDUTimeout & 0x000000ff)        );

		// APDURetries fits in one byte because setRequest limits it to 0 to 99.
		data[d++] = (byte) APDURetries;

		if(UseRemoteBBMD == true)	data[d++] = (byte)1;
		else						data[d++] = (byte)0;

		// Only the low two bytes of TimeToLive are written, which covers the limit of 1092.
		data[d++] = (byte) ( (TimeToLive & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (TimeToLive & 0x000000ff)        );

		byte[] DeviceObjectNameGet = null;
		// The name is turned into bytes with the ASCII charset; if that charset name were
		// unsupported, the platform default charset would be used instead.
		try {	DeviceObjectNameGet = DeviceObjectName.getBytes("ASCII");
		}
		catch (UnsupportedEncodingException	e) {
				DeviceObjectNameGet = DeviceObjectName.getBytes();	}

		// At most 32 bytes of the name are kept, and the length byte records how many follow. A
		// name of 20 characters gives a length byte of 20 followed by 12 zero bytes.
		int len = Math.min (32, DeviceObjectNameGet.length);
		data[d++] = (byte) (len & 0xff);
		System.arraycopy(DeviceObjectNameGet, 0, data, d, len); d+=len;

		// The file name matches the one resumeBACnetDefine reads.
		Manager.InsFileManager.setRequest( new FileWriteAccess("BACnetDefine", data) );
	}

	/**
     * BACnetSystemDefine1のファイル化
     *
     */
	private void backupBACnetSystemDefine1() {

		int d=0;
		// 7 bytes: version 0, CheckInterval in 2 bytes and BACnetPortNo in 4 bytes, both
		// big-endian; resumeBACnetSystemDefine1 needs all 6 data bytes.
		byte[] data = new byte[1+2+4];

		data[d++] = 0;

		// Only the low two bytes of CheckInterval are kept, which covers the limit of 999.
		data[d++] = (byte) ( (CheckInterval & 0x0000ff00) >>> 8 );
		data[d++] = (byte) ( (CheckInterval & 0x000000ff)       );

		data[d++] = (byte) ( (BACnetPortNo & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (BACnetPortNo & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (BACnetPortNo & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (BACnetPortNo & 0x000000ff)        );

		Manager.InsFileManager.setRequest( new FileWriteAccess("BACnetSystemDefine1", data) );
	}

	/**
     * BACnetSystemDefine2のファイル化
     *
     */
	private void backupBACnetSystemDefine2() {

		int d=0;
		// 10 bytes: version 0 and then one byte each, in this order, which is the order
		// resumeBACnetSystemDefine2 reads them and the order the driver receives them.
		byte[] data = new byte[1+2+7];

		data[d++] = 0;

		// Mode and Fan are written as their int values cut to one byte; from setRequest they are 0
		// or 1.
		data[d++] = (byte) Mode;
		data[d++] = (byte) Fan;
		// Each boolean is written as 1 or 0.
		if(ElectricPower == true)						data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		if(UnSetAlarm == true)							data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		if(SetAETimesynchronization == true)			data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		
		if(OperationModeStateAuto == true)				data[d++] = (byte)1;
		else											data[d++] = (byte)0;

		// The temperature unit is written as 1 for Fahrenheit and 0 for Celsius.
		if(IsTempUnitFahrenheit == true)				data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		if(LC24HR == true)								data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		if(ReflectRemoteControlToOperation == true)		data[d++] = (byte)1;
		else											data[d++] = (byte)0;

		// The write goes to the file manager, and its result is not checked here.
		Manager.InsFileManager.setRequest( new FileWriteAccess("BACnetSystemDefine2", data) );
	}
	
	/**
     * BACnetSystemDefine3のファイル化
     *
     */
	private void backupBACnetSystemDefine3() {

		int d=0;
		// 23 bytes: version 0, three polling flags, the delay in 2 bytes, then for each schedule
		// range its default byte, count byte and 4-byte start number, and finally the calendar
		// count byte and 4-byte start number.
		byte[] data = new byte[1+3+19];

		data[d++] = 0;

		// The three polling flags come first, one byte each.
		if(FireAlarmPolling == true)					data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		if(PowerFailurePolling == true)					data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		if(LinkageInputPolling == true)					data[d++] = (byte)1;
		else											data[d++] = (byte)0;

		// The delay is written high byte first; 180 becomes 00 B4.
		data[d++] = (byte) ( (RestorationOfElectricityDelay & 0x0000ff00) >>> 8 );
		data[d++] = (byte) ( (RestorationOfElectricityDelay & 0x000000ff)       );

		// ScheduleDefault1 is written as one byte.
		data[d++] = (byte) ScheduleDefault1;
		// A count keeps only its low byte, which holds the ranges 0 to 50 and 0 to 10 that
		// setRequest allows.
		data[d++] = (byte) (NumOfSchedule1 & 0x000000ff);
		// The start numbers need 4 bytes because they can reach 4194302.
		data[d++] = (byte) ( (StartNoOfSchedule1 & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (StartNoOfSchedule1 & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (StartNoOfSchedule1 & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (StartNoOfSchedule1 & 0x000000ff)        );

		data[d++] = (byte) ScheduleDefault2;
		data[d++] = (byte) (NumOfSchedule2 & 0x000000ff);
		data[d++] = (byte) ( (StartNoOfSchedule2 & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (StartNoOfSchedule2 & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (StartNoOfSchedule2 & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (StartNoOfSchedule2 & 0x000000ff)        );

		// The calendar count and start number come last, in the same layout as the schedule
		// ranges.
		data[d++] = (byte) (NumOfCalendar & 0x000000ff);
		data[d++] = (byte) ( (StartNoOfCalendar & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (StartNoOfCalendar & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (StartNoOfCalendar & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (StartNoOfCalendar & 0x000000ff)        );

		Manager.InsFileManager.setRequest( new FileWriteAccess("BACnetSystemDefine3", data) );
	}

	/**
     * BACnetSystemDefine4のファイル化
     *
     */
	private void backupBACnetSystemDefine4() {

		int d=0;
		// 2 bytes: version 0 and the demand polling flag.
		byte[] data = new byte[1+1];

		data[d++] = 0;

		if(DemandControlLevelPolling == true)			data[d++] = (byte)1;
		else											data[d++] = (byte)0;

		Manager.InsFileManager.setRequest( new FileWriteAccess("BACnetSystemDefine4", data) );
	}

	/**
     * テーブル名に応じて取得処理を振り分ける
     * /////////////////////////////////////////////////////////////////////////////////////////////////////////////
     */
	public synchronized boolean getRequest(XmlManager manager, AttrTable aTable)
	{
		// Each list getter fills aTable in place. Most of them clear aTable.record, set recordName
		// and add group values to the list part. An unknown table name adds code 0001, and the
		// result is false whenever msgStr is not empty afterwards, including when it was not empty
		// on entry.
		String tableName = aTable.tableName;

		// The names compared here are the table names used in requests; each one selects the
		// private getter of the same list.
		if ("ObjectList".equals(tableName))							getObjectList(aTable);
		else if ("NotificationClassList".equals(tableName))			getNotificationClassList(aTable);
		else if ("SubscribeCOVList".equals(tableName))				getSubscribeCOVList(aTable);
		else if ("TimeServerList".equals(tableName))				getTimeServerList(aTable);
		else if ("RestartNotificationRecipientList".equals(tableName))	getRestartNotificationRecipientList(aTable);
		else if ("DeviceAddressList".equals(tableName))				getDeviceAddressList(aTable);
		else if ("LinkageBlockList".equals(tableName))				getLinkageBlockList(aTable);
		else if ("LinkageInputPointList".equals(tableName))			getLinkageInputPointList(aTable);
		else if ("FireAlarmAreaList".equals(tableName))				getFireAlarmAreaList(aTable);
		else if ("FireAlarmControlList".equals(tableName))			getFireAlarmControlList(aTable);
		else if ("FireAlarmControlAreaList".equals(tableName))		getFireAlarmControlAreaList(aTable);
		else if ("PowerFailureAreaList".equals(tableName))			getPowerFailureAreaList(aTable);
		else if ("PowerFailureControlList".equals(tableName))		getPowerFailureControlList(aTable);
		else if ("PowerFailureControlAreaList".equals(tableName))	getPowerFailureControlAreaList(aTable);
		else if ("LinkageAreaList".equals(tableName))				getLinkageAreaList(aTable);
		else if ("LinkageControlList".equals(tableName))			getLinkageControlList(aTable);
		else if ("LinkageControlAreaList".equals(tableName))		getLinkageControlAreaList(aTable);
		else if ("ElectricDemandControlList".equals(tableName))		getElectricDemandControlList(aTable);
		else if ("GeneratorLoadControlList".equals(tableName))		getGeneratorLoadControlList(aTable);
		else {
			// Code 0001 is used only for a table name that matches none of the lists.
			String temp = OpenDuetError.getErrXmlMsg(tableName, "0001");
			aTable.msgStr = aTable.msgStr.concat(temp + "\r\n");
		}
			
		// The getters report failures only by adding to msgStr, so an empty msgStr is the single
		// success test.
		if(aTable.msgStr.equals(""))
			return true;

		return false;
	}

	/**
     * テーブル名に応じて設定処理を振り分ける
     * /////////////////////////////////////////////////////////////////////////////////////////////////////////////
     */
	public synchronized boolean setRequest(XmlManager manager, AttrTable aTable)
	{
		// Each setter changes only the in-memory array; nothing reaches the files until an
		// Operation END request.
		String tableName = aTable.tableName;
			
		// Assigning tableName the string it already equals leaves it unchanged. Most setters
		// replace the whole group at the given index, or clear it to null, even when some records
		// fail, keeping the valid records and reporting the failures through msgStr.
		if ("ObjectList".equals(tableName)) {						aTable.tableName = "ObjectList";					setObjectList(aTable);
		} else if ("NotificationClassList".equals(tableName)) {		aTable.tableName = "NotificationClassList";			setNotificationClassList(aTable);
		} else if ("SubscribeCOVList".equals(tableName)) {			aTable.tableName = "SubscribeCOVList";				setSubscribeCOVList(aTable);
		} else if ("TimeServerList".equals(tableName)) {			aTable.tableName = "TimeServerList";				setTimeServerList(aTable);
		} else if ("RestartNotificationRecipientList".equals(tableName)) {	aTable.tableName = "RestartNotificationRecipientList";	setRestartNotificationRecipientList(aTable);
		} else if ("DeviceAddressList".equals(tableName)) {			aTable.tableName = "DeviceAddressList";				setDeviceAddressList(aTable);
		} else if ("LinkageBlockList".equals(tableName)) {			aTable.tableName = "LinkageBlockList";				setLinkageBlockList(aTable);
		} else if ("LinkageInputPointList".equals(tableName)) {		aTable.tableName = "LinkageInputPointList";			setLinkageInputPointList(aTable);
		} else if ("FireAlarmAreaList".equals(tableName)) {			aTable.tableName = "FireAlarmAreaList";				setFireAlarmAreaList(aTable);
		} else if ("FireAlarmControlList".equals(tableName)) {		aTable.tableName = "FireAlarmControlList";			setFireAlarmControlList(aTable);
		} else if ("FireAlarmControlAreaList".equals(tableName)) {	aTable.tableName = "FireAlarmControlAreaList";		setFireAlarmControlAreaList(aTable);
		} else if ("PowerFailureAreaList".equals(tableName)) {		aTable.tableName = "PowerFailureAreaList";			setPowerFailureAreaList(aTable);
		} else if ("PowerFailureControlList".equals(tableName)) {	aTable.tableName = "PowerFailureControlList";		setPowerFailureControlList(aTable);
		} else if ("PowerFailureControlAreaList".equals(tableName)) {	aTable.tableName = "PowerFailureControlAreaList";	setPowerFailureControlAreaList(aTable);
		} else if ("LinkageAreaList".equals(tableName)) {			aTable.tableName = "LinkageAreaList";				setLinkageAreaList(aTable);
		} else if ("LinkageControlList".equals(tableName)) {		aTable.tableName = "LinkageControlList";			setLinkageControlList(aTable);
		} else if ("LinkageControlAreaList".equals(tableName)) {	aTable.tableName = "LinkageControlAreaList";		setLinkageControlAreaList(aTable);
		} else if ("ElectricDemandControlList".equals(tableName)) {	aTable.tableName = "ElectricDemandControlList";		setElectricDemandControlList(aTable);
		} else if ("GeneratorLoadControlList".equals(tableName)) {	aTable.tableName = "GeneratorLoadControlList";		setGeneratorLoadControlList(aTable);
		} else {
			// As in the getter dispatch, an unknown table name adds code 0001 and nothing is
			// changed.
			String temp = OpenDuetError.getErrXmlMsg(tableName, "0001");
			aTable.msgStr = aTable.msgStr.concat(temp + "\r\n");
		}

		if(aTable.msgStr.equals(""))
			return true;
		
		return false;
	}

	/**
     * 保存データを読み込み、BACnet側へ復元する
     * /////////////////////////////////////////////////////////////////////////////////////////////////////////////
     */
	public boolean resume() {

		// status collects failures from every step; a failed step does not stop the later ones.
		boolean status = true;
		// Element 0 carries the request byte 4 into the system-info query; the reply comes back in
		// the same array.
		byte[] versionReq = new byte[2];
		versionReq[0] = 4;

		// A send result of -1, or -1 in element 0 of the reply, aborts resume before anything is
		// loaded.
		if (-1 == BACnetDriver.BACnetMsgSend(BACnetDriver.ID_SYSTEM_INFO_GET, versionReq))
			return false;
		if (versionReq[0] == -1)
			return false;

		// The second reply byte decides the version set, and with it which saved versions resume
		// accepts and which text getRequest reports.
		if (versionReq[1] == 1) {
			XML_MAJOR_VERSION = XML_MAJOR_VERSION_FOREIGN;
			XML_MINOR_VERSION = XML_MINOR_VERSION_FOREIGN;
			S_BACNET_VERSION = S_BACNET_VERSION_FOREIGN;
		} else {
			XML_MAJOR_VERSION = XML_MAJOR_VERSION_INTERNAL;
			XML_MINOR_VERSION = XML_MINOR_VERSION_INTERNAL;
			S_BACNET_VERSION = S_BACNET_VERSION_INTERNAL;
		}
		System.out.println("/*** BACnetVersion = " + S_BACNET_VERSION + " ***/");

		// A read failure of the version file aborts with false. A missing file is not a failure
		// and leaves XmlVersion at {0, 0}.
		if (!resumeXmlVersion())
			return false;

		// No saved version: the driver is put in mode 1, the byte that setRequest uses for
		// OFFLINE, nothing is loaded, and resume still returns true.
		if (XmlVersion[0] == 0 && XmlVersion[1] == 0) {
			byte[] errData = new byte[1];
			errData[0] = 1;
			BACnetDriver.BACnetMsgSend(BACnetDriver.ID_MODE_SET, errData);
			System.out.println("BACnet resume : XmlVersion None Error !!!  XmlVersion = " + XmlVersion[0] + XmlVersion[1]);
			return true;
		}

		// 保存されたバージョンが現行以下の場合のみ復元する
		if (XmlVersion[0] == XML_MAJOR_VERSION && XmlVersion[1] <= XML_MINOR_VERSION) {
			boolean enable = true;

			// Entry k of NativeTransStatus is cleared just before the step that sets it, and that
			// step writes 1, or the last index it sent, only when the driver accepted the data.
			// The steps send in this order, so the driver receives the settings in the order of
			// the entries.
			NativeTransStatus[0] = 0;
			// Each step is called with the send flag, so it both fills the fields from its file
			// and passes the data to the driver.
			if (!resumeBACnetDefine(enable))						status = false;
			NativeTransStatus[1] = 0;
			// ObjectList goes second, after the device settings, so NativeTransStatus[1] belongs
			// to it.
			if (!resumeObjectList(enable))							status = false;
			NativeTransStatus[2] = 0;
			if (!resumeNotificationClassList(enable))				status = false;
			NativeTransStatus[3] = 0;
			if (!resumeSubscribeCOVList(enable))					status = false;
			NativeTransStatus[4] = 0;
			if (!resumeBACnetSystemDefine1(enable))					status = false;
			NativeTransStatus[5] = 0;
			if (!resumeTimeServerList(enable))						status = false;
			NativeTransStatus[6] = 0;
			if (!resumeRestartNotificationRecipientList(enable))	status = false;
			NativeTransStatus[7] = 0;
			if (!resumeBACnetSystemDefine2(enable))					status = false;
			NativeTransStatus[8] = 0;
			if (!resumeDeviceAddressList(enable))					status = false;
			NativeTransStatus[9] = 0;
			if (!resumeBACnetSystemDefine3(enable))					status = false;
			NativeTransStatus[10] = 0;
			if (!resumeLinkageBlockList(enable))					status = false;
			NativeTransStatus[11] = 0;
			if (!resumeLinkageInputPointList(enable))				status = false;
			NativeTransStatus[12] = 0;
			if (!resumeFireAlarmAreaList(enable))					status = false;
			NativeTransStatus[13] = 0;
			if (!resumeFireAlarmControlList(enable))				status = false;
			NativeTransStatus[14] = 0;
			if (!resumeFireAlarmControlAreaList(enable))			status = false;
			NativeTransStatus[15] = 0;
			if (!resumePowerFailureAreaList(enable))				status = false;
			NativeTransStatus[16] = 0;
			if (!resumePowerFailureControlList(enable))				status = false;
			NativeTransStatus[17] = 0;
			if (!resumePowerFailureControlAreaList(enable))			status = false;
			NativeTransStatus[18] = 0;
			if (!resumeLinkageAreaList(enable))						status = false;
			NativeTransStatus[19] = 0;
			if (!resumeLinkageControlList(enable))					status = false;
			NativeTransStatus[20] = 0;
			if (!resumeLinkageControlAreaList(enable))				status = false;
			NativeTransStatus[21] = 0;
			if (!resumeBACnetSystemData(enable))					status = false;
			NativeTransStatus[22] = 0;
			if (!resumeBACnetSystemDefine4(enable))					status = false;
			NativeTransStatus[23] = 0;
			if (!resumeElectricDemandControlList(enable))			status = false;
			NativeTransStatus[24] = 0;
			if (!resumeGeneratorLoadControlList(enable))			status = false;

			// 先頭22項目の転送状態を通知する
			byte[] transData = new byte[24];
			// The summary message is two zero header bytes followed by entries 0 to 21 of
			// NativeTransStatus, 24 bytes in all.
			transData[0] = 0;
			transData[1] = 0;
			for (int i = 0; i < 22; i++) {
				transData[2 + i] = NativeTransStatus[i];
			}
			// A failed summary send makes resume return false even when every load step succeeded.
			if (-1 == BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, transData))
				status = false;

			return status;
		}

		// The saved version does not fit: as with no version, the driver goes to mode 1, nothing
		// is loaded, and resume returns true.
		byte[] errData = new byte[1];
		errData[0] = 1;
		BACnetDriver.BACnetMsgSend(BACnetDriver.ID_MODE_SET, errData);
		System.out.println("BACnet resume : XmlVersion Error !!!  XmlVersion = " + XmlVersion[0] + XmlVersion[1]);
		return true;
	}

    /**
     * XML VERSIONを読み込む
     * /////////////////////////////////////////////////////////////////////////////////////////////////////////////
     */
	private boolean resumeXmlVersion() {
		
		// Only a RuntimeException gives false. A missing file, a first byte other than 0 or fewer
		// than 8 bytes after it leave XmlVersion unchanged and give true.
		boolean status = true;
		try {
				FileReadAccess Req_data = new FileReadAccess("XmlVersion");
				Manager.InsFileManager.getRequest( Req_data );

				// getData returns null when no file of this name exists; that case is treated as
				// no saved version.
				byte[] data = Req_data.getData();
				if (data != null) {
					ByteArrayInputStream is = new ByteArrayInputStream(data);

					// The first byte is the format version written by backupXmlVersion; any value
					// other than 0 skips the rest.
					if(is.read()==0) {
						byte[] vars = new byte[4*2];

						// Both ints are read only when all 8 bytes are present, so a short file
						// never gives a half-read pair.
						if (is.read(vars, 0, vars.length) == vars.length) {
							XmlVersion[0] = 0;
							// Each byte is shifted into place and masked, so the sign extension of
							// a negative byte cannot spill into the other bits. For example, 0xFF
							// in vars[3] adds 0x000000FF, not -1.
							XmlVersion[0] |= ((vars[0] << 24) & 0xff000000);
							XmlVersion[0] |= ((vars[1] << 16) & 0x00ff0000);
							XmlVersion[0] |= ((vars[2] << 8) & 0x0000ff00);
							XmlVersion[0] |= ((vars[3]) & 0x000000ff);
								
							XmlVersion[1] = 0;
							XmlVersion[1] |= ((vars[4] << 24) & 0xff000000);
							XmlVersion[1] |= ((vars[5] << 16) & 0x00ff0000);
							XmlVersion[1] |= ((vars[6] << 8) & 0x0000ff00);
							XmlVersion[1] |= ((vars[7]) & 0x000000ff);
							
							// The log prints major and minor run together, so {1, 4} appears as
							// 14.
							System.out.println("resumeXmlVersion : XmlVersion = " + XmlVersion[0] + XmlVersion[1]);
						}
					}
				} // no data, not an error.
		}
		catch (RuntimeException e) {
			// Any runtime failure, for example inside the file manager, counts as a failed load.
			status = false;
			System.out.println("resumeXmlVersion : Exception");
		}

		return status;
	}

/**
 * Read out BACnetDefine file and set it to driver.<br>
 * File data in file:<br>
 * 1byte:File Format Version<br>
 * 4byte:Device Object Identifier.<br>
 * 4byte:Vender ID.<br>
 * 4byte:APDU Segment Timeout.<br>
 * 1byte:APDU Segment Supported.<br>
 * 4byte:APDU Timeout.<br>
 * 1byte:APDU Retries.<br>
 * 1byte:Use-Remote-BBMD.<br>
 * 2byte:Time To Live(Foreign Device Registration).<br>
 * 1byte:New Device Object Name Length.<br>
 * 32byte:New Device Object Name.<br>
 * @param flag
 *            true : set BACnetDefine data to driver　,false : do not set
 * @return true : succeed false : failure
 */
private boolean resumeBACnetDefine(boolean flag){
	// Missing file, wrong version byte or a short file leave the fields as they are and return
	// true; only a failed driver send or an exception gives false.
	try{
		int readLen;
		boolean ret = true;
		FileReadAccess access = new FileReadAccess("BACnetDefine");
		Manager.InsFileManager.getRequest(access);
		// getData returns null when no BACnetDefine file exists; the defaults then stay.
		byte[] st = access.getData();
		if(st != null){
			ByteArrayInputStream str = new ByteArrayInputStream(st);
			// The first byte is the format version written by backupBACnetDefine.
			int ver = str.read();
			if(ver == 0){
				// 54 bytes follow the version byte; read returns fewer when the file is shorter.
				byte[] b = new byte[4+4+4+1+4+1+1+2+1+32];
				readLen = str.read(b, 0, b.length);
				// the name length byte and the name itself are optional
				if(readLen >= (b.length-33)){
					// b.length - 33 is 21, the bytes up to and including TimeToLive. A file with
					// at least 21 data bytes loads the numbers even when the name part is missing.
					DeviceObjectIdentifier = 0;
					// Same big-endian decode with masks as resumeXmlVersion.
					DeviceObjectIdentifier |= ((int)b[0] << 24) & 0xff000000;
					DeviceObjectIdentifier |= ((int)b[1] << 16) & 0x00ff0000;
					DeviceObjectIdentifier |= ((int)b[2] << 8) & 0x0000ff00;
					DeviceObjectIdentifier |= (int)b[3] & 0x000000ff;
					VenderID = 0;
					VenderID |= ((int)b[4] << 24) & 0xff000000;
					VenderID |= ((int)b[5] << 16) & 0x00ff0000;
					VenderID |= ((int)b[6] << 8) & 0x0000ff00;
					VenderID |= (int)b[7] & 0x000000ff;
					APDUSegmentTimeout = 0;
					APDUSegmentTimeout |= ((int)b[8] << 24) & 0xff000000;
					APDUSegmentTimeout |= ((int)b[9] << 16) & 0x00ff0000;
					APDUSegmentTimeout |= ((int)b[10] << 8) & 0x0000ff00;
					APDUSegmentTimeout |= (int)b[11] & 0x000000ff;
					// Single bytes are masked to 0 to 255, so a stored byte 0x80 becomes 128, not
					// -128.
					APDUSegmentSupported = (int)b[12] & 0x000000ff;
					APDUTimeout = 0;
					APDUTimeout |= ((int)b[13] << 24) & 0xff000000;
					APDUTimeout |= ((int)b[14] << 16) & 0x00ff0000;
					APDUTimeout |= ((int)b[15] << 8) & 0x0000ff00;
					APDUTimeout |= (int)b[16] & 0x000000ff;
					APDURetries = (int)b[17] & 0x000000ff;
					// Any non-zero byte counts as true.
					if(b[18] == (byte)0){
						UseRemoteBBMD = false;
					}else{
						UseRemoteBBMD = true;
					}
					TimeToLive = 0;
					// Two bytes, high first; 04 44 gives 1092.
					TimeToLive |= ((int)b[19] << 8) & 0x0000ff00;
					TimeToLive |= (int)b[20] & 0x000000ff;
					// More than 21 bytes means at least the length byte is present. b starts
					// zeroed, so a length larger than the bytes actually read takes zeros for the
					// rest of the name.
					if(readLen > (b.length-33)){
						// The length byte is capped at 32; a length byte of 0xFF gives 32, not 255
						// or -1.
						int nameLen = Math.min(32, (int)b[21] & 0x000000ff);
						try{
							DeviceObjectName = new String(b, 22, nameLen, "ASCII");
						}catch(UnsupportedEncodingException e){
							DeviceObjectName = new String(b, 22, nameLen);
						}
					}
					// The driver receives the file without its version byte, behind two header
					// bytes 1 and 0. st.length - 1 bytes are copied, so the usual 55-byte file
					// becomes a 56-byte message.
					if(flag){
						byte[] msg = new byte[2 + st.length - 1];
						for(int i = 0 ; i < (st.length - 1) ; i++){
							msg[2 + i] = st[i + 1];
						}
						msg[0] = (byte)1;
						msg[1] = (byte)0;
						// Only a -1 result counts as a failed send; step entry 0 is set to 1
						// otherwise.
						if(BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, msg) != -1){
							NativeTransStatus[0] = (byte)1;
						}else{
							ret = false;
						}
					}
				}
			}
		}
		// Also true when flag was false, since nothing was sent.
		return ret;
	}catch(RuntimeException ex){
		// An exception, for example from the file manager, is logged and gives false.
		System.out.println("resumeBACnetDefine : Exception");
		return false;
	}
}

/**
 * Read out BACnetSystemDefine1 file and set it to driver.<br>
 * File data in file:<br>
 * 2byte:Check Interval.<br>
 * 4byte:BACnet Port No.<br>
 * @param flag
 *            true : set BACnetSystemDefine1 data to driver　,false : do not set
 * @return true : succeed false : failure
 */
private boolean resumeBACnetSystemDefine1(boolean flag){
	try{
		// A missing file, a wrong version byte or fewer than 6 data bytes leave CheckInterval and
		// BACnetPortNo unchanged and return true.
		boolean ret = true;
		FileReadAccess access = new FileReadAccess("BACnetSystemDefine1");
		Manager.InsFileManager.getRequest(access);
		byte[] st = access.getData();
		if(st != null){
			ByteArrayInputStream str = new ByteArrayInputStream(st);
			int ver = str.read();
			if(ver == 0){
				// CheckInterval takes 2 bytes and BACnetPortNo 4.
				byte[] b = new byte[2+4];
				int readLen = str.read(b, 0, b.length);
				// Unlike BACnetDefine, this file must hold all six data bytes, or nothing is
				// loaded.
				if(readLen == b.length){
					CheckInterval = 0;
					// CheckInterval is decoded high byte first, as backupBACnetSystemDefine1 wrote
					// it.
					CheckInterval |= ((int)b[0] << 8) & 0x0000ff00;
					CheckInterval |= (int)b[1] & 0x000000ff;
					BACnetPortNo = 0;
					BACnetPortNo |= ((int)b[2] << 24) & 0xff000000;
					BACnetPortNo |= ((int)b[3] << 16) & 0x00ff0000;
					BACnetPortNo |= ((int)b[4] << 8) & 0x0000ff00;
					BACnetPortNo |= (int)b[5] & 0x000000ff;
					if(flag){
						// The six data bytes after the version byte are copied from the raw file
						// behind the header 5, 0.
						byte[] msg = new byte[2 + 6];
						for(int i = 0 ; i < 6 ; i++){
							msg[2 + i] = st[i + 1];
						}
						msg[0] = (byte)5;
						msg[1] = (byte)0;
						// Step entry 4 is set only when the driver accepted the data.
						if(BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, msg) != -1){
							NativeTransStatus[4] = (byte)1;
						}else{
							ret = false;
						}
					}
				}
			}
		}
		return ret;
	}catch(RuntimeException ex){
		System.out.println("resumeBACnetSystemDefine1 : Exception");
		return false;
	}
}

/**
 * Read out BACnetSystemDefine2 file and set it to driver.<br>
 * File data in file:<br>
 * 1byte:Mode.<br>
 * 1byte:Fan.<br>
 * 1byte:ElectricPower.<br>
 * 1byte:UnsetAlarm.<br>
 * 1byte:Set AE Time synchronization.<br>
 * 1byte:Operation Mode.<br>
 * 1byte:Temperature unit (Fahrenheit).<br>
 * 1byte:LC24HR.<br>
 * 1byte:Reflect remote control to operation.<br>
 * @param flag
 *            true : set BACnetSystemDefine2 data to driver　,false : do not set
 * @return true : succeed false : failure
 */
private boolean resumeBACnetSystemDefine2(boolean flag){
	try{
		int readLen;
		boolean ret = true;
		FileReadAccess access = new FileReadAccess("BACnetSystemDefine2");
		Manager.InsFileManager.getRequest(access);
		byte[] st = access.getData();
		if(st != null){
			ByteArrayInputStream str = new ByteArrayInputStream(st);
			int ver = str.read();
			if(ver == 0){
				// Nine flag bytes, in the order backupBACnetSystemDefine2 writes them.
				byte[] b = new byte[1+1+1+1+1+1+1+1+1];
				readLen = str.read(b, 0, b.length);
				// Eight bytes are enough. When the ninth byte, ReflectRemoteControlToOperation, is
				// missing, the flag becomes false.
				if(readLen >= (b.length-1)){
					// Mode and Fan take the raw byte, so values other than 0 and 1 from the file
					// are kept.
					Mode = (int)b[0] & 0x000000ff;
					Fan = (int)b[1] & 0x000000ff;
					if(b[2] == (byte)0){
						ElectricPower = false;
					}else{
						ElectricPower = true;
					}
					if(b[3] == (byte)0){
						UnSetAlarm = false;
					}else{
						UnSetAlarm = true;
					}
					if(b[4] == (byte)0){
						SetAETimesynchronization = false;
					}else{
						SetAETimesynchronization = true;
					}
					if(b[5] == (byte)0){
						OperationModeStateAuto = false;
					}else{
						OperationModeStateAuto = true;
					}
					if(b[6] == (byte)0){
						IsTempUnitFahrenheit = false;
					}else{
						IsTempUnitFahrenheit = true;
					}
					if(b[7] == (byte)0){
						LC24HR = false;
					}else{
						LC24HR = true;
					}
					// b[8] is cleared for a short file so the driver still receives nine defined
					// bytes.
					if(readLen < b.length){
						ReflectRemoteControlToOperation = false;
						// Clearing b[8] matters because b, not the raw file, is what the driver
						// receives below.
						b[8] = (byte)0;
					}else{
						if(b[8] == (byte)0){
							ReflectRemoteControlToOperation = false;
						}else{
							ReflectRemoteControlToOperation = true;
						}
					}
					if(flag){
						// Unlike the other defines, this sends the decoded array b instead of the
						// raw file, so the forced b[8] reaches the driver: 2 + 9 = 11 bytes behind
						// header 8, 0.
						byte[] msg = new byte[2 + b.length];
						for(int i = 0 ; i < b.length ; i++){
							msg[2 + i] = b[i];
						}
						msg[0] = (byte)8;
						msg[1] = (byte)0;
						if(BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, msg) != -1){
							NativeTransStatus[7] = (byte)1;
						}else{
							ret = false;
						}
					}
				}
			}
		}
		return ret;
	}catch(RuntimeException ex){
		System.out.println("resumeBACnetSystemDefine2 : Exception");
		return false;
	}
}

/**
 * Read out BACnetSystemDefine3 file and set it to driver.<br>
 * File data in file:<br>
 * 1byte:Fire alarm external polling.<br>
 * 1byte:Power failure external polling.<br>
 * 1byte:Linkage input polling.<br>
 * 2byte:Restoration of electricity delay.<br>
 * 1byte:Create schedule default1.<br>
 * 1byte:Create number of schedule1<br>
 * 4byte:Start number of schedule1<br>
 * 1byte:Create schedule default2<br>
 * 1byte:Create number of schedule2<br>
 * 4byte:Start number of schedule2<br>
 * 1byte:Number of calendar<br>
 * 4byte:Start number of calendar<br>
 * @param flag
 *            true : set BACnetSystemDefine3 data to driver　,false : do not set
 * @return true : succeed false : failure
 */
private boolean resumeBACnetSystemDefine3(boolean flag){
	try{
		boolean ret = true;
		FileReadAccess access = new FileReadAccess("BACnetSystemDefine3");
		Manager.InsFileManager.getRequest(access);
		byte[] st = access.getData();
		if(st != null){
			ByteArrayInputStream str = new ByteArrayInputStream(st);
			int ver = str.read();
			if(ver == 0){
				// 22 bytes: three flags, the 2-byte delay and three blocks of default, count and
				// 4-byte start number, the last without a default byte.
				byte[] b = new byte[1+1+1+2+1+1+4+1+1+4+1+4];
				int readLen = str.read(b, 0, b.length);
				// All 22 bytes are required. A longer file still loads, because only 22 bytes are
				// read after the version byte.
				if(readLen == b.length){
					// Each polling flag is true for any non-zero byte.
					if(b[0] == (byte)0){
						FireAlarmPolling = false;
					}else{
						FireAlarmPolling = true;
					}
					if(b[1] == (byte)0){
						PowerFailurePolling = false;
					}else{
						PowerFailurePolling = true;
					}
					if(b[2] == (byte)0){
						LinkageInputPolling = false;
					}else{
						LinkageInputPolling = true;
					}
					// The delay is read back from its two bytes, high byte first.
					RestorationOfElectricityDelay = 0;
					RestorationOfElectricityDelay |= ((int)b[3] << 8) & 0x0000ff00;
					RestorationOfElectricityDelay |= (int)b[4] & 0x000000ff;
					// Default and count bytes are taken as they are, so a default byte other than
					// 0 or 1 is kept and getRequest shows it as "1".
					ScheduleDefault1 = (int)b[5] & 0x000000ff;
					// The count is masked to 0 to 255, matching the single byte
					// backupBACnetSystemDefine3 wrote.
					NumOfSchedule1 = (int)b[6] & 0x000000ff;
					StartNoOfSchedule1 = 0;
					// The start number is assembled from four bytes in the same masked way as the
					// other 4-byte fields.
					StartNoOfSchedule1 |= ((int)b[7] << 24) & 0xff000000;
					StartNoOfSchedule1 |= ((int)b[8] << 16) & 0x00ff0000;
					StartNoOfSchedule1 |= ((int)b[9] << 8) & 0x0000ff00;
					StartNoOfSchedule1 |= (int)b[10] & 0x000000ff;
					ScheduleDefault2 = (int)b[11] & 0x000000ff;
					NumOfSchedule2 = (int)b[12] & 0x000000ff;
					StartNoOfSchedule2 = 0;
					StartNoOfSchedule2 |= ((int)b[13] << 24) & 0xff000000;
					StartNoOfSchedule2 |= ((int)b[14] << 16) & 0x00ff0000;
					StartNoOfSchedule2 |= ((int)b[15] << 8) & 0x0000ff00;
					StartNoOfSchedule2 |= (int)b[16] & 0x000000ff;
					NumOfCalendar = (int)b[17] & 0x000000ff;
					StartNoOfCalendar = 0;
					StartNoOfCalendar |= ((int)b[18] << 24) & 0xff000000;
					StartNoOfCalendar |= ((int)b[19] << 16) & 0x00ff0000;
					StartNoOfCalendar |= ((int)b[20] << 8) & 0x0000ff00;
					StartNoOfCalendar |= (int)b[21] & 0x000000ff;
					if(flag){
						// The 22 data bytes of the raw file go to the driver behind header 10, 0.
						byte[] msg = new byte[2 + 22];
						for(int i = 0 ; i < 22 ; i++){
							msg[2 + i] = st[i + 1];
						}
						msg[0] = (byte)10;
						msg[1] = (byte)0;
						if(BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, msg) != -1){
							NativeTransStatus[9] = (byte)1;
						}else{
							ret = false;
						}
					}
				}
			}
		}
		return ret;
	}catch(RuntimeException ex){
		System.out.println("resumeBACnetSystemDefine3 : Exception");
		return false;
	}
}

/**
 * Read out BACnetSystemDefine4 file and set it to driver.<br>
 * File data in file:<br>
 * 1byte:DemandControlLevelPolling.<br>
 * @param flag
 *            true : set BACnetSystemDefine4 data to driver　,false : do not set
 * @return true : succeed false : failure
 */
private boolean resumeBACnetSystemDefine4(boolean flag){
    try{
        boolean ret = true;
        FileReadAccess access = new FileReadAccess("BACnetSystemDefine4");
        Manager.InsFileManager.getRequest(access);
        byte[] st = access.getData();
        if(st != null){
            ByteArrayInputStream str = new ByteArrayInputStream(st);
            int ver = str.read();
            if(ver == 0){
                // Only one data byte follows the version byte.
                byte[] b = new byte[1];
                int readLen = str.read(b, 0, b.length);
                // applyLen counts the decoded bytes, 1 or 0. With 0 nothing is sent, so an empty
                // payload never reaches the driver, and the result stays true.
                int applyLen = 0;
                if(readLen == b.length){
                    if(b[0] == (byte)0){
                        DemandControlLevelPolling = false;
                    }else{
                        DemandControlLevelPolling = true;
                    }
                    // The one decoded byte is what gets sent.
                    applyLen += 1;
                }
                if((flag == true) && (applyLen != 0)){
                    byte[] msg = new byte[2 + applyLen];
                    for(int i = 0 ; i < applyLen ; i++){
                        msg[2 + i] = st[i + 1];
                    }
                    // The message is 3 bytes: header 23, 0 and the flag byte.
                    msg[0] = (byte)23;
                    msg[1] = (byte)0;
                    if(BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, msg) != -1){
                        NativeTransStatus[22] = (byte)1;
                    }else{
                        ret = false;
                    }
                }
            }
        }
        return ret;
    }catch(RuntimeException ex){
        System.out.println("resumeBACnetSystemDefine4 : Exception");
        return false;
    }

}


/**
 * Get defined object list.<br>
 * @param table
 *            Attribute table
 * @return true
 */
private boolean getObjectList(AttrTable table){
	// The list part is replaced with an empty record, and every non-null record in slots 0 to 98
	// becomes one output record, in slot order.
	table.listAttr = new AttrRecord();
	// Old records in the table are removed first, so the answer holds only this list.
	table.record.removeAllElements();
	table.recordName = "ObjectRecord";
	ObjectRecord [] objList = ObjectList;
	// Slots 0 to 98 are read, which covers every slot setObjectList fills.
	for(int i=0;i<99;i++){
		ObjectRecord obj = objList[i];
		// Empty slots, left by records that failed in setObjectList, are skipped, so the answer
		// can hold fewer records than were set.
		if(obj != null) table.addRecord(obj.getAttrRecord());
	}
	return true;
}

    //
    //  Function Name : boolean setObjectList(AttrTable  attrTables)
    //
    //  Function Description : 物理点データ情報を設定
    //
    //  Parameter
    //      IN : AttrTable  attrTables      属性テーブル(XMLからの形式)
    //
    //  Return Value : true  = 正常
    //				   false = NG
    //
    private boolean setObjectList(AttrTable attrTables)
    {
        // Each record needs all 14 attributes. A record that fails leaves its slot null, but
        // ObjectList is still replaced at the end, so only the valid records remain, each at the
        // position of its request record.
        String attrName;
        String attrStr;
        String errMsg;

        boolean ret = true;
        String type = null;
        String objectClass = null;
        String memberNo = null;
        String useFlag = null;
        String objectName = null;
        String cov = null;
        String covNo = null;
        String covIncrement = null;
        String event = null;
        String ncClassId = null;
        String offNormal = null;
        String fault = null;
        String normal = null;
        String notifyType = null;

        // The list part is replaced with an empty record; list-level attributes of the request are
        // not read.
        attrTables.listAttr = new AttrRecord();

        // A fresh array is filled and then swapped in, so the previous list is dropped entirely,
        // even for records that fail.
        ObjectRecord[] newObjectList = new ObjectRecord[99];

        // Request record i goes to slot i, so the gaps left by failed records keep the positions
        // of the later ones.
        for (int i = 0; i < attrTables.getRecordCount(); i++)
        {
            // A 100th record, i = 99, stops the loop with code 0201; the first 99 records are
            // still stored.
            if (i >= newObjectList.length)
            {
                // レコード数が上限を超えている場合。
                errMsg = OpenDuetError.getErrXmlMsg("ObjectRecord["+ i +"]", "0201");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
                break;
            }

            // Cleared for every record so that no value from the previous record carries over.
            type = null;
            objectClass = null;
            memberNo = null;
            useFlag = null;
            objectName = null;
            cov = null;
            covNo = null;
            covIncrement = null;
            event = null;
            ncClassId = null;
            offNormal = null;
            fault = null;
            normal = null;
            notifyType = null;

            // Walks the attributes of record i; a repeated name keeps its last value.
            Enumeration e = attrTables.getAttrRecord(i).elements();

            while (e.hasMoreElements())
            {
                Attr attrData = (Attr)e.nextElement();
                attrName =  attrData.getAttrName();
                attrStr =  attrData.getAttrVal();

                // Names are matched exactly, with case.
                if ("Type".equals(attrName))
                {
                    type = attrStr;
                }
                else if ("ObjectClass".equals(attrName))
                {
                    objectClass = attrStr;
                }
                else if ("MemberNo".equals(attrName))
                {
                    memberNo = attrStr;
                }
                else if ("UseFlag".equals(attrName))
                {
                    useFlag = attrStr;
                }
                else if ("ObjectName".equals(attrName))
                {
                    objectName = attrStr;
                }
                else if ("COV".equals(attrName))
                {
                    cov = attrStr;
                }
                else if ("COVNo".equals(attrName))
                {
                    covNo = attrStr;
                }
                else if ("COVIncrement".equals(attrName))
                {
                    covIncrement = attrStr;
                }
                else if ("Event".equals(attrName))
                {
                    event = attrStr;
                }
                else if ("NcClassId".equals(attrName))
                {
                    ncClassId = attrStr;
                }
                else if ("OffNormal".equals(attrName))
                {
                    offNormal = attrStr;
                }
                else if ("Fault".equals(attrName))
                {
                    fault = attrStr;
                }
                else if ("Normal".equals(attrName))
                {
                    normal = attrStr;
                }
                else if ("NotifyType".equals(attrName))
                {
                    notifyType = attrStr;
                }
                else
                {
                    // An unknown name adds code 0101 and sets ret false, but the record is still
                    // built if all required names are present.
                    errMsg = OpenDuetError.getErrXmlMsg(attrName, "0101");
                    attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                    ret = false;
                }
            }

            // The required attributes are checked in this order, and only the first missing one is
            // reported for each record.
            if (type == null)
            {
                // [Type]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("Type", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (objectClass == null)
            {
                // [ObjectClass]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("ObjectClass", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (memberNo == null)
            {
                // [MemberNo]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("MemberNo", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (useFlag == null)
            {
                // [UseFlag]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("UseFlag", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (objectName == null)
            {
                // [ObjectName]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("ObjectName", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (cov == null)
            {
                // [COV]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("COV", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (covNo == null)
            {
                // [COVNo]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("COVNo", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (covIncrement == null)
            {
                // [COVIncrement]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("COVIncrement", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (event == null)
            {
                // [Event]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("Event", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (ncClassId == null)
            {
                // [NcClassId]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("NcClassId", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (offNormal == null)
            {
                // [OffNormal]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("OffNormal", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (fault == null)
            {
                // [Fault]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("Fault", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (normal == null)
            {
                // [Normal]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("Normal", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else if (notifyType == null)
            {
                // [NotifyType]が定義されていない場合。
                errMsg = OpenDuetError.getErrXmlMsg("NotifyType", "0102");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
            }
            else
            {
                // The values are then checked in the same order. Any failure adds one 0201 message
                // and leaves slot i null, whether the branch uses continue or falls through, since
                // nothing follows this chain in the loop.
                Integer iType = ObjectRecord.changeObjecType(type);
                if (iType == null)
                {
                    // [Type]の値が不正な場合。
                    errMsg = OpenDuetError.getErrXmlMsg("Type["+ type +"]", "0201");
                    attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                    ret = false;
                }
                else
                {
                    // ObjectClass must be 0 to 9, and MemberNo 0 to 99.
                    Integer iObjectClass = checkIntStringInt(objectClass, 0, 9);
                    if (iObjectClass == null)
                    {
                        // [ObjectClass]の値が不正な場合。
                        errMsg = OpenDuetError.getErrXmlMsg("ObjectClass["+ objectClass +"]", "0201");
                        attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                        ret = false;
                    }
                    else
                    {
                        Integer iMemberNo = checkIntStringInt(memberNo, 0, 99);
                        if (iMemberNo == null)
                        {
                            // [MemberNo]の値が不正な場合。
                            errMsg = OpenDuetError.getErrXmlMsg("MemberNo["+ memberNo +"]", "0201");
                            attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                            ret = false;
                        }
                        else
                        {
                            // Flags accept only the exact strings of BASIC_SELECT.
                            boolean bUseFlag = false;
                            if (BASIC_SELECT[0].equals(useFlag) == true)
                                bUseFlag = false;
                            else if (BASIC_SELECT[1].equals(useFlag) == true)
                                bUseFlag = true;
                            else
                            {
                                // [UseFlag]の値が不正な場合。
                                errMsg = OpenDuetError.getErrXmlMsg("UseFlag["+ useFlag +"]", "0201");
                                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                                ret = false;
                                continue;
                            }

                            // ObjectName may have at most 26 characters.
                            if (26 < objectName.length())
                            {
                                // [ObjectName]の桁数が不正な場合。
                                errMsg = OpenDuetError.getErrXmlMsg("ObjectName["+ objectName +"]", "0201");
                                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                                ret = false;
                            }
                            else
                            {
                                // COV uses the same two strings as the other flags.
                                boolean bCov = false;
                                if (BASIC_SELECT[0].equals(cov) == true)
                                    bCov = false;
                                else if (BASIC_SELECT[1].equals(cov) == true)
                                    bCov = true;
                                else
                                {
                                    // [COV]の値が不正な場合。
                                    errMsg = OpenDuetError.getErrXmlMsg("COV["+ cov +"]", "0201");
                                    attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                                    ret = false;
                                    continue;
                                }

                                Integer iCovNo = null;
                                // An empty COVNo is stored as -1; any other value must be 1 to 10.
                                if ("".equals(covNo) == true)
                                    iCovNo = new Integer( -1 );
                                else
                                {
                                    iCovNo = checkIntStringInt(covNo, 1, 10);
                                    if (iCovNo == null)
                                    {
                                        // [COVNo]の値が不正な場合。
                                        errMsg = OpenDuetError.getErrXmlMsg("COVNo["+ covNo +"]", "0201");
                                        attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                                        ret = false;
                                        continue;
                                    }
                                }

                                // COVIncrement must parse as a float between 0.000001 and 99.99999
                                // inclusive; "0" and "100" are refused.
                                Float fCovIncrement = checkFloatStringFloat(covIncrement, 0.000001f, 99.99999f);
                                if (fCovIncrement == null)
                                {
                                    // [COVIncrement]の値が不正な場合。
                                    errMsg = OpenDuetError.getErrXmlMsg("COVIncrement["+ covIncrement +"]", "0201");
                                    attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                                    ret = false;
                                }
                                else
                                {
                                    // Event is checked with the same two strings.
                                    boolean bEvent = false;
                                    if (BASIC_SELECT[0].equals(event) == true)
                                        bEvent = false;
                                    else if (BASIC_SELECT[1].equals(event) == true)
                                        bEvent = true;
                                    else
                                    {
                                        // [Event]の値が不正な場合。
                                        errMsg = OpenDuetError.getErrXmlMsg("Event["+ event +"]", "0201");
                                        attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                                        ret = false;
                                        continue;
                                    }

                                    Integer iNcClassId = null;
                                    // An empty NcClassId is stored as -1; any other value must be
                                    // 0 to 4194302.
                                    if ("".equals(ncClassId) == true)
                                        iNcClassId = new Integer( -1 );
                                    else
                                    {
                                        iNcClassId = checkIntStringInt(ncClassId, 0, 4194302);
                                        if (iNcClassId == null)
                                        {
                                            // [NcClassId]の値が不正な場合。
                                            errMsg = OpenDuetError.getErrXmlMsg("NcClassId["+ ncClassId +"]", "0201");
                                            attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                                            ret = false;
                                            continue;
                                        }
                                    }

                                    // OffNormal, Fault and Normal are checked one after the other
                                    // with the same two strings.
                                    boolean bOffNormal = false;
                                    if (BASIC_SELECT[0].equals(offNormal) == true)
                                        bOffNormal = false;
                                    else if (BASIC_SELECT[1].equals(offNormal) == true)
                                        bOffNormal = true;
                                    else
                                    {
                                        // [OffNormal]の値が不正な場合。
                                        errMsg = OpenDuetError.getErrXmlMsg("OffNormal["+ offNormal +"]", "0201");
                                        attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                                        ret = false;
                                        continue;
                                    }

                                    boolean bFault = false;
                                    if (BASIC_SELECT[0].equals(fault) == true)
                                        bFault = false;
                                    else if (BASIC_SELECT[1].equals(fault) == true)
                                        bFault = true;
                                    else
                                    {
                                        // [Fault]の値が不正な場合。
                                        errMsg = OpenDuetError.getErrXmlMsg("Fault["+ fault +"]", "0201");
                                        attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                                        ret = false;
                                        continue;
                                    }

                                    boolean bNormal = false;
                                    if (BASIC_SELECT[0].equals(normal) == true)
                                        bNormal = false;
                                    else if (BASIC_SELECT[1].equals(normal) == true)
                                        bNormal = true;
                                    else
                                    {
                                        // [Normal]の値が不正な場合。
                                        errMsg = OpenDuetError.getErrXmlMsg("Normal["+ normal +"]", "0201");
                                        attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                                        ret = false;
                                        continue;
                                    }

                                    // Both accepted NotifyType values build the same record and
                                    // pass the string on unchanged; any other value is refused.
                                    if (ObjectRecord.NOTIFY_TYPE_SELECT[0].equals(notifyType) == true)
                                        newObjectList[i] = new ObjectRecord(iType, iObjectClass, iMemberNo, bUseFlag, objectName,
                                                                            bCov, iCovNo, fCovIncrement, bEvent, iNcClassId,
                                                                            bOffNormal, bFault, bNormal, notifyType);
                                    else if (ObjectRecord.NOTIFY_TYPE_SELECT[1].equals(notifyType) == true)
                                        newObjectList[i] = new ObjectRecord(iType, iObjectClass, iMemberNo, bUseFlag, objectName,
                                                                            bCov, iCovNo, fCovIncrement, bEvent, iNcClassId,
                                                                            bOffNormal, bFault, bNormal, notifyType);
                                    else
                                    {
                                        // [NotifyType]の値が不正な場合。
                                        errMsg = OpenDuetError.getErrXmlMsg("NotifyType["+ notifyType +"]", "0201");
                                        attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                                        ret = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Swapped in even when ret is false, so a partly bad request still replaces the list.
        ObjectList = newObjectList;

        return ret;
    }

    //    private void backupObjectList()
    //
    //  Function Name : 物理点データ情報をバックアップ
    //
    //  Function Description : ファイルシステムに物理点データ情報をバックアップする。
    //
    //  Parameter
    //     なし
    //
    //  Return Value
    //     なし
    //
    private void backupObjectList()
    {
        try
        {
            // The storage form of each non-null record is concatenated in slot order with no file
            // header. resumeObjectList reads records back until the stream is used up, and it uses
            // 47 bytes per record when it sends them.
            ObjectRecord[] objectList = ObjectList;
            // The stream collects the bytes of every record before a single file write.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Only slots 0 to 98 are saved, which covers every slot setObjectList fills.
            for (int i = 0; i < 99; i++)
            {
                ObjectRecord objectRecord = objectList[i];
                if (objectRecord != null)
                {
                    // Each record supplies its own byte form through getStorageStyle.
                    byte[] sp = objectRecord.getStorageStyle();
                    bos.write(sp, 0, sp.length);
                }
            }

            byte[] bytes = null;
            bytes = bos.toByteArray();
            bos = null;

            // An empty list removes the ObjectList file instead of writing zero bytes, so resume
            // then finds no file and starts with an empty list.
            if ((bytes != null) && (bytes.length != 0))
            {
                // バックアップ領域に書き込む。
                Manager.InsFileManager.setRequest(new FileWriteAccess("ObjectList", bytes));
            }
            else
            {
                // ファイルを削除する。
                Manager.InsFileManager.setRequest(new FileRemoveAccess("ObjectList"));
            }
        }
        catch (Exception e)
        {
            // Any exception is only logged, and the other saves of Operation END go on.
            System.out.println("backupObjectList : Exception ");
        }
    }

    //    private boolean resumeObjectList(boolean)
    //
    //  Function Name : 物理点データ情報を初期化
    //
    //  Function Description : ファイルシステムより物理点データ情報を回復。また、Native Driverに対する初期化シーケンスを実行する。
    //
    //  Parameter
    //     IN : boolean useEac - デバイスの初期化用シーケンスを実行するかどうかのフラグ
    //
    //  Return Value
    //     true  = 正常
    //     false = NG
    //
    private boolean resumeObjectList(boolean useEac)
    {
        try
        {
            // A fresh 100-slot array is built. When the file is missing, ObjectList becomes empty
            // and the result is true.
            ObjectRecord[] objectList = new ObjectRecord[100];

            // バックアップ領域からデータを回復する。
            FileReadAccess fileAccess = new FileReadAccess("ObjectList");
            Manager.InsFileManager.getRequest(fileAccess);
            byte[] data = fileAccess.getData();
            // Without a file nothing is sent to the driver, and step entry 1 stays 0.
            if (data != null)
            {
                ByteArrayInputStream ins = new ByteArrayInputStream(data);
                int j = 0;
                // Records are read until the stream has no bytes left; each parse consumes one
                // record.
                while (0 < ins.available())
                {
                    // ObjectRecord.getObjectRecord returns null when a record cannot be parsed;
                    // the existing comment below covers that case.
                    ObjectRecord buff = ObjectRecord.getObjectRecord(ins);
                    if (buff == null)
                    {
                        // When a record cannot be parsed, ObjectList keeps the j records parsed
                        // so far.
                        ObjectList = objectList;
                        return false;
                    }
                    // j counts the parsed records and is used below as the number of records to
                    // send.
                    objectList[j++] = buff;
                }

                // Native Driverの初期化
                if (useEac == true)
                {
                    //
                    // Native Driverに対してデバイスの初期化用シーケンスを実行する。
                    //
                    int k = 0;
                    // One packet per 32 records, so j records need (j + 31) / 32 packets; for
                    // j = 70 that is three packets of 32, 32 and 6 records.
                    for (int idx, i = 0; i < ((j + 31) / 32); i++)
                    {
                        // BACnetパケットを生成して送信する(1パケット最大32レコード)。
                        idx = j - (32 * i);
                        // idx is the number of records in packet i: what is left, capped at 32.
                        // For j = 70 that gives 32, 32 and 6.
                        if (idx > 32)
                            idx = 32;

                        // Each record is sent as 46 bytes, taken from a 47-byte stored record
                        // without its first byte. Record k starts at offset 47*k of the file,
                        // which has no version byte, so its data sits at 47*k+1 to 47*k+46.
                        byte[] sendBuff = new byte[2 + (46 * idx)];
                        for (int l = 0; l < idx; l++)
                        {
                            for (int m = 0; m < 46; m++)
                            {
                                sendBuff[2 + (46 * l) + m] = data[47 * k + m + 1];
                            }
                            // k is the running record number across packets; the increment
                            // advances it after each record is copied.
                            if (k++ >= j)
                                break;
                        }
                        // Header: 2, then the packet number starting at 1. For 70 records the
                        // packets are numbered 1, 2 and 3.
                        sendBuff[0] = 2;
                        sendBuff[1] = (byte)(i + 1);

                        // A failed packet returns false at once. ObjectList is then not replaced,
                        // and step entry 1 stays 0.
                        if (-1 == BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, sendBuff) )
                        {
                            // BACnet送信要求エラー
                            return false;
                        }
                    }
                    // Set only after every packet was accepted.
                    NativeTransStatus[1] = 1;
                }
                data = null;
            }
            // Also reached with a missing file, which replaces the list with an empty array.
            ObjectList = objectList;
            return true;
        }
        catch(RuntimeException re)
        {
            System.out.println("resumeObjectList : Exception");
            return false;
        }
    }

    // Name      	: 通知クラス情報リスト取得
    // Function  	: 通知クラス情報リストを取得し、記録する
    private boolean getNotificationClassList(AttrTable attrTables)
    {
        // Only the Index attribute may appear. Index 1 to 10 selects the group; its seven group
        // values are added to the list part after Index, followed by one record per
        // NotificationClassRecord.
        String indexStr = null;
        Integer index   = null;

        String attrName;
        String errMsg;
        Attr attrData;

        for (int i = 0; i < attrTables.getListAttr().size(); i++)
        {
            // Any attribute other than Index ends the request with code 0101.
            attrData =  (Attr)attrTables.getListAttr().elementAt(i);
            attrName =  attrData.getAttrName();

            if ("Index".equals(attrName) )
            {
                indexStr =  attrData.getAttrVal();
            }
            else
            {
                errMsg = OpenDuetError.getErrXmlMsg(attrName, "0101");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                return false;
            }
        }

        // A missing Index reaches checkIntStringInt as null, which fails the parse, so it is
        // reported with code 0201 as Index[null] rather than as missing.
        if ((index = checkIntStringInt(indexStr, 1, 10) ) == null)
        {
            // [Index]が不正な場合。
            errMsg = OpenDuetError.getErrXmlMsg("Index["+ indexStr +"]", "0201");
            attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
            return false;
        }

        // Old records are removed, but the list part is kept and added to, so the request's Index
        // stays first.
        attrTables.record.removeAllElements();
        attrTables.recordName = "NotificationClassRecord";

        //DB走査
        NotificationClassGroup notificationClassGroup = NotificationClassList[index.intValue()];
        // An empty slot answers only the Index, with no records, and still returns true.
        if (notificationClassGroup != null)
        {
            // The group values are printed as decimal numbers.
            Attr attr1 = new Attr("ObjectIdentifier", Integer.toString(notificationClassGroup.getObjectIdentifier() ) );
            attrTables.getListAttr().addElement(attr1);

            Attr attr2 = new Attr("PriorityOffNormal", Integer.toString(notificationClassGroup.getPriorityOffNormal() ) );
            attrTables.getListAttr().addElement(attr2);

            Attr attr3 = new Attr("PriorityNormal", Integer.toString(notificationClassGroup.getPriorityNormal() ) );
            attrTables.getListAttr().addElement(attr3);

            Attr attr4 = new Attr("PriorityFault", Integer.toString(notificationClassGroup.getPriorityFault() ) );
            attrTables.getListAttr().addElement(attr4);

            // The acknowledgement flags are printed with BASIC_SELECT.
            Attr attr5 = new Attr("AckRequiredOffNormal",
            		    BASIC_SELECT[(notificationClassGroup.getAckRequiredOffNormal() == true)? 1:0]);
            attrTables.getListAttr().addElement(attr5);

            Attr attr6 = new Attr("AckRequiredNormal",
            		    BASIC_SELECT[(notificationClassGroup.getAckRequiredNormal() == true)? 1:0]);
            attrTables.getListAttr().addElement(attr6);

            Attr attr7 = new Attr("AckRequiredFault",
            		    BASIC_SELECT[(notificationClassGroup.getAckRequiredFault() == true)? 1:0]);
            attrTables.getListAttr().addElement(attr7);

            // One record per NotificationClassRecord of the group, in the group's own order.
            Enumeration g = notificationClassGroup.elements();

            while (g.hasMoreElements())
            {
                NotificationClassRecord workNotificationClassRecord = (NotificationClassRecord)(g.nextElement() );
                attrTables.record.addElement(workNotificationClassRecord.getAttrRecord() );
            }
        }
        return true;
    }

  private boolean setNotificationClassList(AttrTable attrTable) {
    // Index is required. Without ObjectIdentifier the slot is cleared to null, which
    // backupNotificationClassList later turns into removing the file. rc reports failed records
    // only; a refused group attribute returns false before the slot changes.
    boolean rc = true;
    String strIndex = null;
    String strObjectIdentifier = null;
    String strPriorityOffNormal = null;
    String strPriorityNormal = null;
    String strPriorityFault = null;
    String strAckRequiredOffNormal = null;
    String strAckRequiredNormal = null;
    String strAckRequiredFault = null;

    // make object
    NotificationClassGroup attrBase = null;

    // Any name other than the eight below ends the request with code 0101 before anything changes.
    for (int i = 0; i < attrTable.getListAttr().size(); i++) {
      String attrName = attrTable.getListAttr().getAttrName(i);
      String attrVal = attrTable.getListAttr().getAttrValue(i);
      if ("Index".equals(attrName)) {
        strIndex = attrVal;
      } else if ("ObjectIdentifier".equals(attrName)) {
        strObjectIdentifier = attrVal;
      } else if ("PriorityOffNormal".equals(attrName)) {
        strPriorityOffNormal = attrVal;
      } else if ("PriorityNormal".equals(attrName)) {
        strPriorityNormal = attrVal;
      } else if ("PriorityFault".equals(attrName)) {
        strPriorityFault = attrVal;
      } else if ("AckRequiredOffNormal".equals(attrName)) {
        strAckRequiredOffNormal = attrVal;
      } else if ("AckRequiredNormal".equals(attrName)) {
        strAckRequiredNormal = attrVal;
      } else if ("AckRequiredFault".equals(attrName)) {
        strAckRequiredFault = attrVal;
      } else {
        String errMsg = OpenDuetError.getErrXmlMsg(attrName, "0101");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
    }

    // Index
    if (strIndex == null) {
      String errMsg = OpenDuetError.getErrXmlMsg("Index", "0102");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return false;
    }
    // Index must be 1 to 10, the slots the array has.
    Integer nIndex = checkIntStringInt(strIndex, 1, 10);
    if (nIndex == null) {
      String sBuf = "Index[" + strIndex + "]";
      String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return false;
    }
    // With ObjectIdentifier present, all six other group attributes are required, and a missing
    // one returns false with code 0102.
    if (strObjectIdentifier != null) {
      if (strPriorityOffNormal == null) {
        String errMsg = OpenDuetError.getErrXmlMsg("PriorityOffNormal", "0102");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
      if (strPriorityNormal == null) {
        String errMsg = OpenDuetError.getErrXmlMsg("PriorityNormal", "0102");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
      if (strPriorityFault == null) {
        String errMsg = OpenDuetError.getErrXmlMsg("PriorityFault", "0102");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
      if (strAckRequiredOffNormal == null) {
        String errMsg = OpenDuetError.getErrXmlMsg("AckRequiredOffNormal", "0102");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
      if (strAckRequiredNormal == null) {
        String errMsg = OpenDuetError.getErrXmlMsg("AckRequiredNormal", "0102");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
      if (strAckRequiredFault == null) {
        String errMsg = OpenDuetError.getErrXmlMsg("AckRequiredFault", "0102");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }

      // 0x3FFFFE is 4194302, the same upper bound as DEVICE_OBJEC_IDENTIFIER_MAX.
      Integer nObjectIdentifier = checkIntStringInt(strObjectIdentifier, 0, 0x3FFFFE);
      if (nObjectIdentifier == null) {
        String sBuf = "ObjectIdentifier[" + strObjectIdentifier + "]";
        String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
      // The three priorities must each be 0 to 255.
      Integer nPriorityOffNormal = checkIntStringInt(strPriorityOffNormal, 0, 0xFF);
      if (nPriorityOffNormal == null) {
        String sBuf = "PriorityOffNormal[" + strPriorityOffNormal + "]";
        String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
      Integer nPriorityNormal = checkIntStringInt(strPriorityNormal, 0, 0xFF);
      if (nPriorityNormal == null) {
        String sBuf = "PriorityNormal[" + strPriorityNormal + "]";
        String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
      Integer nPriorityFault = checkIntStringInt(strPriorityFault, 0, 0xFF);
      if (nPriorityFault == null) {
        String sBuf = "PriorityFault[" + strPriorityFault + "]";
        String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
      boolean bAckRequiredOffNormal;
      // The acknowledgement flags accept only the two BASIC_SELECT strings.
      if (BASIC_SELECT[0].equals(strAckRequiredOffNormal)) {
        bAckRequiredOffNormal = false;
      } else if (BASIC_SELECT[1].equals(strAckRequiredOffNormal)) {
        bAckRequiredOffNormal = true;
      } else {
        String sBuf = "AckRequiredOffNormal[" + strAckRequiredOffNormal + "]";
        String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
      boolean bAckRequiredNormal;
      if (BASIC_SELECT[0].equals(strAckRequiredNormal)) {
        bAckRequiredNormal = false;
      } else if (BASIC_SELECT[1].equals(strAckRequiredNormal)) {
        bAckRequiredNormal = true;
      } else {
        String sBuf = "AckRequiredNormal[" + strAckRequiredNormal + "]";
        String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
      boolean bAckRequiredFault;
      if (BASIC_SELECT[0].equals(strAckRequiredFault)) {
        bAckRequiredFault = false;
      } else if (BASIC_SELECT[1].equals(strAckRequiredFault)) {
        bAckRequiredFault = true;
      } else {
        String sBuf = "AckRequiredFault[" + strAckRequiredFault + "]";
        String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }

      // make object
      attrBase = new NotificationClassGroup(
          nObjectIdentifier,
          nPriorityOffNormal,
          nPriorityNormal,
          nPriorityFault,
          bAckRequiredOffNormal,
          bAckRequiredNormal,
          bAckRequiredFault
          );

      // Each record is converted on its own. A bad record is left out and rc becomes false, while
      // the good ones are still stored in the group.
      for (int i = 0; i < attrTable.record.size(); i++) {
        NotificationClassRecord attrBaseChild = changeNotificationClassRecord(attrTable,
              (AttrRecord)attrTable.record.elementAt(i));
        if (attrBaseChild != null) {
          // addElement
          attrBase.addElement(attrBaseChild);
        } else {
          rc = false;
        }
      }
    }

    if (attrBase != null) {
      // trimToSize drops the group's spare capacity before it is stored.
      attrBase.trimToSize();
      NotificationClassList[nIndex.intValue()] = attrBase;
    } else {
      NotificationClassList[nIndex.intValue()] = null;
    }

    return rc;
  }

  private static NotificationClassRecord changeNotificationClassRecord(
      AttrTable attrTable,
      AttrRecord attrRecord) {
    // All four attributes are required. The first problem found adds one message and returns null.
    String strNetworkNo = null;
    String strDeviceIdentifier = null;
    String strProcessIdentifier = null;
    String strType = null;

    for (Enumeration e = attrRecord.elements(); e.hasMoreElements();) {
      Attr attr = (Attr)e.nextElement();
      String attrName = attr.getAttrName();
      String attrVal = attr.getAttrVal();
      if ("NetworkNo".equals(attrName)) {
        strNetworkNo = attrVal;
      } else if ("DeviceIdentifier".equals(attrName)) {
        strDeviceIdentifier = attrVal;
      } else if ("ProcessIdentifier".equals(attrName)) {
        strProcessIdentifier = attrVal;
      } else if ("Type".equals(attrName)) {
        strType = attrVal;
      } else {
        // An unknown name returns null at once, before the required checks.
        String errMsg = OpenDuetError.getErrXmlMsg(attrName, "0101");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return null;
      }
    }

    if (strNetworkNo == null) {
      String errMsg = OpenDuetError.getErrXmlMsg("NetworkNo", "0102");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return null;
    }
    if (strDeviceIdentifier == null) {
      String errMsg = OpenDuetError.getErrXmlMsg("DeviceIdentifier", "0102");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return null;
    }
    if (strProcessIdentifier == null) {
      String errMsg = OpenDuetError.getErrXmlMsg("ProcessIdentifier", "0102");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return null;
    }
    if (strType == null) {
      String errMsg = OpenDuetError.getErrXmlMsg("Type", "0102");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return null;
    }

    // NetworkNo must be 0 to 65535.
    Integer nNetworkNo = checkIntStringInt(strNetworkNo, 0, 65535);
    if (nNetworkNo == null) {
      String sBuf = "NetworkNo[" + strNetworkNo + "]";
      String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return null;
    }
    // DeviceIdentifier here allows 0 to 4194305, three more than the ObjectIdentifier range of the
    // group.
    Integer nDeviceIdentifier = checkIntStringInt(strDeviceIdentifier, 0, 4194305);
    if (nDeviceIdentifier == null) {
      String sBuf = "DeviceIdentifier[" + strDeviceIdentifier + "]";
      String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return null;
    }
    // ProcessIdentifier needs a Long because its range reaches 0xFFFFFFFF, which is 4294967295,
    // above the int maximum; that value itself is accepted.
    Long nProcessIdentifier = checkLongStringLong(strProcessIdentifier, 0, 0xFFFFFFFFL);
    if (nProcessIdentifier == null) {
      String sBuf = "ProcessIdentifier[" + strProcessIdentifier + "]";
      String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return null;
    }
    boolean bType;
    // TYPE_SELECT entry 0 gives false and entry 1 gives true; any other text is refused.
    if (NotificationClassRecord.TYPE_SELECT[0].equals(strType)) {
      bType = false;
    } else if (NotificationClassRecord.TYPE_SELECT[1].equals(strType)) {
      bType = true;
    } else {
      String sBuf = "Type[" + strType + "]";
      String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return null;
    }

    // make object
    NotificationClassRecord attrBase = null;
    attrBase = new NotificationClassRecord(nNetworkNo, nDeviceIdentifier, nProcessIdentifier, bType);

    return attrBase;
  }

  /**
   * Parses val as a decimal int and returns it when iMin <= value <= iMax, otherwise null. A null,
   * empty, spaced or decimal string such as " 5" or "5.0" makes new Integer throw
   * NumberFormatException, which is caught, logged and turned into null, so callers cannot tell a
   * missing value from a bad one here.
   */
  private static Integer checkIntStringInt(String val, int iMin, int iMax) {

    Integer ret;

    try {
      ret = new Integer(val);
      if ((ret.intValue() < iMin) || (iMax < ret.intValue())) {
        return null;
      }
    } catch (RuntimeException e) {
      System.out.println("checkIntStringInt : RuntimeException !!! ");
      return null;
    }

    return ret;
  }

  /**
   * Same as checkIntStringInt for long values. The comparisons unbox ret, so 4294967296 is refused
   * for the upper limit 0xFFFFFFFF.
   */
  private static Long checkLongStringLong(String val, long lMin, long lMax) {

    Long ret;

    try {
      ret = new Long(val);
      if ((ret < lMin) || (lMax < ret)) {
        return null;
      }
    } catch (RuntimeException e) {
      System.out.println("checkLongStringLong : RuntimeException !!! ");
      return null;
    }

    return ret;
  }

  /**
   * Returns the parsed float only when it lies between fMin and fMax inclusive. "NaN" parses but
   * fails both comparisons and gives null, and "1e-7" parses but lies below 0.000001.
   */
  private static Float checkFloatStringFloat(String val, float fMin, float fMax) {

    Float ret;

    try {
      ret = new Float(val);
      if ((ret.floatValue() >= fMin) && (ret.floatValue() <= fMax)) {
        return ret;
      }
    } catch (RuntimeException e) {
      System.out.println("checkFloatStringFloat : RuntimeException !!! ");
    }

    return null;
  }

  // ==============================================
  // backupNotificationClassList
  // ==============================================
  private void backupNotificationClassList(int nIndex) {
    // The file name is the list name followed by the index, for example NotificationClassList3. An
    // empty slot, or an empty storage form, removes the file instead.
    try {
      byte[] readData = null;
      NotificationClassGroup group = NotificationClassList[nIndex];
      if (group != null) {
        readData = group.getStorageStyle();
      }
      // accept null value(record =0 case)
      if ((readData == null) || (readData.length == 0)) {
        // FileManager
        Manager.InsFileManager.setRequest(
            new FileRemoveAccess("NotificationClassList" + nIndex));
      } else {
        // FileManager
        Manager.InsFileManager.setRequest(
            new FileWriteAccess("NotificationClassList" + nIndex, readData));
      }
    } catch (RuntimeException e) {
      // Exceptions are only logged, so one failed index does not stop the other saves.
      System.out.println("backupNotificationClassList : Exception : index_no = " + nIndex);
    }
    return;
  }

  // ==============================================
  // resumeNotificationClassList
  // ==============================================
  private boolean resumeNotificationClassList(boolean supplyFlag) {

    // Loads files 1 to 10. A missing file leaves that slot as it is in memory, and a file that
    // fails to parse sets rc to false while the loop goes on.
    boolean rc = true;

    for (int i = 1; i <= 10; ++i) {
      try {
        //Read data
        FileReadAccess fileReadAccess = new FileReadAccess("NotificationClassList" + Integer.toString(i));
        // FileManager
        Manager.InsFileManager.getRequest(fileReadAccess);
        // getData returns null when the file for this index does not exist.
        byte[] readData = fileReadAccess.getData();
        if (readData != null) {
          // NotificationClassGroup generating
          NotificationClassGroup localData = NotificationClassGroup.getNotificationClassGroup(new ByteArrayInputStream(readData));
          if (localData != null) {
            // trimToSize drops spare capacity before the group is stored.
            localData.trimToSize();
            NotificationClassList[i] = localData;
            if (supplyFlag == true) {
              // Notification Queue sending
              int AllRecordSize = localData.size();
              // Message layout: 13 group bytes and then 17 bytes per record. For 2 records the
              // payload is 13 + 34 = 47 bytes, behind the header bytes 3 and the index.
              int nQueueDataLength = 13 + (17 * AllRecordSize);
              byte[] QueueData = new byte[2 + nQueueDataLength];
              int l = 0;
              int k = 0;
              for (l = 0; l < 13; l++) {
                // The 13 group bytes come from the file right after its version byte.
                QueueData[2 + l] = readData[l + 1];
              }
              for (k = 0; k < AllRecordSize; k++) {
                for (l = 0; l < 17; l++) {
                  // Stored records are 18 bytes and start at offset 14; their first byte is
                  // skipped. Record 1 of a file is therefore read from offsets 33 to 49.
                  QueueData[2 + l + 13 + (17 * k)] = readData[1 + 13 + (18 * k) + (l + 1)];
                }
              }
              // Header byte 3 is followed by the list index, so the driver gets one message per
              // stored index.
              QueueData[0] = 3;
              QueueData[1] = (byte)i;
              if (-1 != BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, QueueData)) {
                // Ends as the last index the driver accepted.
                NativeTransStatus[2] = (byte)i;
              } else {
                rc = false;
              }
            }
          } else {
            rc = false;
          }
        }
      } catch (RuntimeException e) {
        rc = false;
        System.out.println("resumeNotificationClassList : Exception");
      }
    }

    return rc;
  }

  // ==============================================
  // getSubscribeCOVList
  // ==============================================
  private boolean getSubscribeCOVList(AttrTable iTable) {

    // Index only, 1 to 10. The answer adds COVNo to the list part and one record per
    // SubscribeCOVRecord of the group.
    String strIndex = null;

    for (int j = 0; j < iTable.getListAttr().size(); j++) {
      Attr attr = (Attr) iTable.getListAttr().elementAt(j);
      String attrName = attr.getAttrName();
      if ("Index".equals(attrName)) {
        // Only Index may appear; any other name ends the request with code 0101.
        strIndex = attr.getAttrVal();
      } else {
        String errMsg = OpenDuetError.getErrXmlMsg(attrName, "0101");
        iTable.msgStr = iTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
    }

    // Index
    Integer nIndex = checkIntStringInt(strIndex, 1, 10);
    if (nIndex == null) {
      String sBuf = "Index[" + strIndex + "]";
      String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
      iTable.msgStr = iTable.msgStr.concat(errMsg + "\r\n");
      return false;
    }

    // Old records are removed, and the list part is added to after the request's Index.
    iTable.record.removeAllElements(); // Record初期化
    iTable.recordName = "SubscribeCOVRecord";

    // getdata
    SubscribeCOVGroup attr_base = SubscribeCOVList[nIndex.intValue()];
    // An empty slot answers only the Index, with no records, and still returns true.
    if (attr_base != null) {
      // COVNo
      Attr attr = new Attr("COVNo", Integer.toString(attr_base.getCOVNo()));
      iTable.getListAttr().addElement(attr);
      // SubscribeCOVRecord
      for (Enumeration e = attr_base.elements(); e.hasMoreElements(); ) {
        SubscribeCOVRecord attrBaseChild = (SubscribeCOVRecord) e.nextElement();
        iTable.record.addElement(attrBaseChild.getAttrRecord());
      }
    }

    return true;
  }

  // ==============================================
  // setSubscribeCOVList
  // ==============================================
  private boolean setSubscribeCOVList(AttrTable iTable) {

    // Index is required, and without COVNo the slot is cleared to null. COVNo may be 0 to 10, and
    // failed records are left out while the good ones are stored.
    boolean rc = true;
    String strIndex = null;
    String strCOVNo = null;

    // make object
    SubscribeCOVGroup attr_base = null;

    // Only Index and COVNo may appear as list attributes.
    for (int j = 0; j < iTable.getListAttr().size(); j++) {
      String attrName = iTable.getListAttr().getAttrName(j);
      String attrVal = iTable.getListAttr().getAttrValue(j);
      if ("Index".equals(attrName)) {
        strIndex = attrVal;
      } else if ("COVNo".equals(attrName)) {
        strCOVNo = attrVal;
      } else {
        String errMsg = OpenDuetError.getErrXmlMsg(attrName, "0101");
        iTable.msgStr = iTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
    }

    // Index
    if (strIndex == null) {
      String errMsg = OpenDuetError.getErrXmlMsg("Index", "0102");
      iTable.msgStr = iTable.msgStr.concat(errMsg + "\r\n");
      return false;
    }
    // Index must be 1 to 10, the slots the array has.
    Integer nIndex = checkIntStringInt(strIndex, 1, 10);
    if (nIndex == null) {
      String sBuf = "Index[" + strIndex + "]";
      String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
      iTable.msgStr = iTable.msgStr.concat(errMsg + "\r\n");
      return false;
    }
    if (strCOVNo != null) {
      // COVNo is checked against 0 to 10; a bad value returns false before the slot changes.
      Integer nCOVNo = checkIntStringInt(strCOVNo, 0, 10);
      if (nCOVNo == null) {
        String sBuf = "COVNo[" + strCOVNo + "]";
        String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
        iTable.msgStr = iTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }

      // make object
      attr_base = new SubscribeCOVGroup(
          nCOVNo);

      // Each record is converted by changeSubscribeCOVRecord; a failed one is left out and rc
      // becomes false.
      for (int j = 0; j < iTable.record.size(); j++) {
        SubscribeCOVRecord attr_base_child = changeSubscribeCOVRecord(iTable,
              (AttrRecord)iTable.record.elementAt(j));
        if (attr_base_child != null) {
          // addElement
          attr_base.addElement(attr_base_child);
        } else {
          rc = false;
        }
      }
    }

    if (attr_base != null) {
      attr_base.trimToSize();
      SubscribeCOVList[nIndex.intValue()] = attr_base;
    } else {
      SubscribeCOVList[nIndex.intValue()] = null;
    }

    return rc;
  }

    private static SubscribeCOVRecord changeSubscribeCOVRecord(AttrTable attrTab, AttrRecord attrRecod) {
        // Same rules as changeNotificationClassRecord: all four attributes are required, NetworkNo
        // 0 to 65535, DeviceIdentifier 0 to 4194305 and ProcessIdentifier 0 to 4294967295. The
        // first problem adds one message and returns null.
        String addrNoStr = null;
        String devInstNumStr = null;
        String procIdntStr = null;
        String typeStr = null;
        Enumeration attrEnum = attrRecod.elements();
        while (attrEnum.hasMoreElements()) {
            Attr attribute = (Attr)attrEnum.nextElement();
            String attrName  = attribute.getAttrName();
            String attrValue = attribute.getAttrVal();
            if ("NetworkNo".equals(attrName)) {
                addrNoStr = attrValue;
            } else if ("DeviceIdentifier".equals(attrName)) {
                devInstNumStr = attrValue;
            } else if ("ProcessIdentifier".equals(attrName)) {
                procIdntStr = attrValue;
            } else if ("Type".equals(attrName)) {
                typeStr = attrValue;
            } else {
                String xmlMsg = OpenDuetError.getErrXmlMsg(attrName, "0101");
                attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                return null;
            }
        }
        if (addrNoStr == null) {
            String xmlMsg = OpenDuetError.getErrXmlMsg("NetworkNo", "0102");
            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
            return null;
        }
        if (devInstNumStr == null) {
            String xmlMsg = OpenDuetError.getErrXmlMsg("DeviceIdentifier", "0102");
            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
            return null;
        }
        if (procIdntStr == null) {
            String xmlMsg = OpenDuetError.getErrXmlMsg("ProcessIdentifier", "0102");
            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
            return null;
        }
        if (typeStr == null) {
            String xmlMsg = OpenDuetError.getErrXmlMsg("Type", "0102");
            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
            return null;
        }
        // The three numbers are checked in the order NetworkNo, DeviceIdentifier,
        // ProcessIdentifier, and the first bad one is the one reported.
        Integer addrNoInt = checkIntStringInt(addrNoStr, 0, 65535);
        if (addrNoInt == null) {
            String xmlMsg = OpenDuetError.getErrXmlMsg("NetworkNo" + "[" + addrNoStr + "]",
                    "0201");
            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
            return null;
        }
        Integer devInstNumInt = checkIntStringInt(devInstNumStr, 0, 4194305);
        if (devInstNumInt == null) {
            String xmlMsg = OpenDuetError.getErrXmlMsg("DeviceIdentifier" + "[" + devInstNumStr + "]",
                    "0201");
            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
            return null;
        }
        Long procIdntLng = checkLongStringLong(procIdntStr, 0L, 4294967295L);
        if (procIdntLng == null) {
            String xmlMsg = OpenDuetError.getErrXmlMsg("ProcessIdentifier" + "[" + procIdntStr + "]",
                    "0201");
            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
            return null;
        }
        boolean typeBool = false;
        // TYPE_SELECT entry 0 keeps typeBool false, entry 1 sets it true, and any other text is
        // refused.
        if (SubscribeCOVRecord.TYPE_SELECT[0].equals(typeStr)) {
            // first selection keeps typeBool false
        } else if (SubscribeCOVRecord.TYPE_SELECT[1].equals(typeStr)) {
            typeBool = true;
        } else {
            String xmlMsg = OpenDuetError.getErrXmlMsg("Type" + "[" + typeStr + "]",
                    "0201");
            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
            return null;
        }
        SubscribeCOVRecord subscribeCOVRecord = null;
        subscribeCOVRecord =
                new SubscribeCOVRecord(addrNoInt.intValue(), devInstNumInt.intValue(), procIdntLng.longValue(), typeBool);
        return subscribeCOVRecord;
    }
    
    // Backing up the SubscribeCOVList to NV
    private void backupSubscribeCOVList(int index) {
        // Writes SubscribeCOVList followed by the index, or removes that file when the slot or its
        // storage form is empty.
        try {
            byte[] storageStyle = null;
            SubscribeCOVGroup group = SubscribeCOVList[index];
            if (group != null) {
                storageStyle = group.getStorageStyle();
            }
            if (storageStyle != null && storageStyle.length != 0) {
                Manager.InsFileManager.setRequest(
                        new FileWriteAccess("SubscribeCOVList" + index, storageStyle));
            } else {
                Manager.InsFileManager.setRequest(new FileRemoveAccess("SubscribeCOVList" + index));
            }
        } catch (RuntimeException rte) {
            System.out.println("backupSubscribeCOVList : Exception : index_no = " + index);
        }
    }
    
    
    private boolean resumeSubscribeCOVList(boolean bacDrvFlag) {
        // Loads files 1 to 10 in the same way as the notification classes; a failure at one index
        // does not stop the others.
        boolean retValue = true;
        for (int i = 1; i <= 10; i++) {
            try {
                FileReadAccess fileRead = new FileReadAccess("SubscribeCOVList" + Integer.toString(i));
                Manager.InsFileManager.getRequest(fileRead);
                byte[] data = fileRead.getData();
                if (data != null) {
                    // A file that fails to parse sets the result false and moves on to the next
                    // index.
                    SubscribeCOVGroup group =
                            SubscribeCOVGroup.getSubscribeCOVGroup(new ByteArrayInputStream(data));
                    if (group == null) {
                        retValue = false;
                        continue;
                    }
                    group.trimToSize();
                    // The group is stored before the length check below, so it stays in memory
                    // even when it is not sent.
                    SubscribeCOVList[i] = group;
                    if (bacDrvFlag) {
                        int size = group.size();
                        // Needs at least 2 + 18*size bytes before building the message; for 3
                        // records that is 56 bytes. A shorter file marks failure, and the parsed
                        // group stays in SubscribeCOVList.
                        if (data.length < 2 + 18 * size) {
                            retValue = false;
                            continue;
                        }
                        
                        // Payload: the one group byte after the version byte, then 17 bytes per
                        // record, behind header 4 and the index. For 3 records the message is 2 +
                        // 1 + 51 = 54 bytes.
                        byte[] sendMsg = new byte[(2 + (1 + 17 * size))];
                        int j = 0;
                        for (j = 0; j < 1; j++) {
                            // The one group byte after the version byte is copied first.
                            sendMsg[(2 + j)] = data[(j + 1)];
                        }
                        // stored records are 18 bytes each, sent records 17 bytes
                        for (int k = 0; k < size; k++) {
                            for (int l = 0; l < 17; l++) {
                                // Stored records start at offset 2 and are 18 bytes long; their
                                // first byte is skipped, as the existing comment notes.
                                sendMsg[(2 + j + 17 * k + l)] = data[(j + 1 + 18 * k + (l + 1))];
                            }
                        }
                        // request
                        sendMsg[0] = 4;
                        // The index byte follows header 4.
                        sendMsg[1] = (byte)i;
                        int rcd = BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, sendMsg);
                        if (-1 != (rcd)) {
                            NativeTransStatus[3] = (byte)i;
                        } else {
                            retValue = false;
                            continue;
                        }
                    }
                }
            } catch (RuntimeException rte) {
                retValue = false;
                System.out.println("resumeSubscribeCOVList : Exception");
            }
        }
        return retValue;
    }
    
    // Getting the TimeServerList
    private boolean getTimeServerList(AttrTable attrTab) {
        // The list part is replaced with an empty record. At most one record is answered, from
        // slot 0; a null list gives no records and still returns true.
        attrTab.listAttr = new AttrRecord();
        attrTab.record.removeAllElements();
        attrTab.recordName = "TimeServerRecord";
        
        TimeServerRecord[] list = TimeServerList;
        if (list == null) {
            return true;
        }
        TimeServerRecord record = list[0];
        if (record != null) {
            attrTab.addRecord(record.getAttrRecord());
        }
        return true;
    }
    
    // Setting the TimeServerList
    private boolean setTimeServerList(AttrTable attrTab) {
        // With no records TimeServerList becomes null. Otherwise every record is checked, and each
        // valid one overwrites slot 0, so the last valid record wins. When all of them fail, the
        // list is stored with slot 0 empty.
        boolean flag             = true;
        String addrNoStr        = null;
        String devInstNumStr    = null;
        Integer addrNoInt       = null;
        Integer devInstNumInt   = null;
        
        TimeServerRecord[] timeServerList = null;
        
        attrTab.listAttr         = new AttrRecord();
        
        // Parameter check of the Record 
        if (attrTab.getRecordCount() > 0) {
            // A single slot is allocated no matter how many records the request has.
            timeServerList = new TimeServerRecord[1];
            
            
            for (int ii=0; ii < attrTab.getRecordCount(); ii++) {
                addrNoStr = null;
                devInstNumStr = null;
                
                AttrRecord attrRecod = attrTab.getAttrRecord(ii);
                
                Enumeration attrEnum = attrRecod.elements();
                while (attrEnum.hasMoreElements()) {
                    Attr attribute   = (Attr)attrEnum.nextElement();
                    String attrName  = attribute.getAttrName();
                    String attrValue = attribute.getAttrVal();
                    // An unknown name adds code 0101 and sets flag false, but the record is still
                    // checked and can still be stored.
                    if ("TimeServerNetworkNo".equals(attrName)) {
                        addrNoStr = attrValue;
                    } else if ("TimeServerDeviceID".equals(attrName)) {
                        devInstNumStr = attrValue;
                    } else {
                        String xmlMsg = OpenDuetError.getErrXmlMsg(attrName, "0101");
                        attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                        flag = false;
                    }
                }
                
                if(addrNoStr == null){
                    String xmlMsg = OpenDuetError.getErrXmlMsg("TimeServerNetworkNo", "0102");
                    attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                    flag = false;
                } else if(devInstNumStr == null){
                    String xmlMsg = OpenDuetError.getErrXmlMsg("TimeServerDeviceID", "0102");
                    attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                    flag = false;
                } else {
                    // NetworkNo must be 0 to 65535, and TimeServerDeviceID 0 to 4194302.
                    addrNoInt = checkIntStringInt(addrNoStr, 0, 65535);
                    if(addrNoInt == null){
                        String xmlMsg = OpenDuetError.getErrXmlMsg(
                            "TimeServerNetworkNo" + "[" + addrNoStr + "]",
                            "0201");
                        attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                        flag = false;
                    } else {
                        devInstNumInt = checkIntStringInt(devInstNumStr, 0, 4194302);
                        if(devInstNumInt == null){
                            String xmlMsg = OpenDuetError.getErrXmlMsg(
                                "TimeServerDeviceID" + "[" + devInstNumStr + "]",
                                "0201");
                            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                            flag = false;
                        } else {
                            // Set the Record 
                            timeServerList[0] = new TimeServerRecord(addrNoInt.intValue(), devInstNumInt.intValue());
                        }
                    }
                }
            }
            
            // Swapped in even when some records failed.
            TimeServerList = timeServerList;
        } else {
            TimeServerList = null;
        }
        return flag;
    }
    
    
    // Backing up the TimeServerList to NV
    private void backupTimeServerList() {
        try {
            // A list whose records all failed has slot 0 empty, and its file is removed.
            if (TimeServerList != null && TimeServerList[0] != null) {
                // Only record 0 is written, and its storage form is the whole file; no version
                // byte is added here.
                TimeServerRecord[] timeServerList = TimeServerList;
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                // Record 0 supplies its own byte form; an empty form removes the file instead.
                byte[] storageStyle = timeServerList[0].getStorageStyle();
                
                if (storageStyle != null && storageStyle.length != 0) {
                    Manager.InsFileManager.setRequest(new FileWriteAccess("TimeServerList", storageStyle));
                } else {
                    Manager.InsFileManager.setRequest(new FileRemoveAccess("TimeServerList"));
                }
            } else {
                Manager.InsFileManager.setRequest(new FileRemoveAccess("TimeServerList"));
            }
        } catch (Exception e) {
            System.out.println("backupTimeServerList : Exception ");
        }
    }
    
    // Initializing the TimeServerList
    private boolean resumeTimeServerList(boolean bacDrvFlag) {
        // Reads records until the file is used up, each one replacing slot 0. With the send flag,
        // each parsed record sends a message built from bytes 1 to 8 of the file behind the header
        // 6, 0.
        boolean retValue    = true;
        try {
            TimeServerRecord[] timeServerList = new TimeServerRecord[1];
            
            // 1.Get the data
            FileReadAccess fileRead = new FileReadAccess("TimeServerList");
            Manager.InsFileManager.getRequest(fileRead);
            
            // 2. Determine if there is set data
            byte[] data = fileRead.getData();
            // With no file, TimeServerList is replaced by an empty one-slot array.
            if (data != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                
                TimeServerRecord record =null;
                
                // 2.#it is reading decoding data
                while (bais.available() > 0) {
                    // TimeServerRecord.getTimeServerRecord returns null for a record it cannot
                    // parse.
                    record = TimeServerRecord.getTimeServerRecord(bais);
                    
                    // #1.Fail to extract Record 
                    if (record == null) {
                        // A record that fails to parse returns false before TimeServerList is
                        // replaced, so the old list stays.
                        retValue = false;
                        return retValue;
                    } else {
                        timeServerList[0] = record;
                        // 2.the record register to the BAC driver
                        if(bacDrvFlag) {
                            byte[] sendMsg = new byte[10];
                            int sendMsgLen = 8;
                            
                            // #1.Make the messasge
                            for (int i=0; i<sendMsgLen; i++) {
                                // Bytes 1 to 8 of the file are copied behind the two header bytes.
                                sendMsg[2+i] = data[i+1];
                            }
                            
                            // #2.Send the message
                            sendMsg[0] = 6;
                            // Header 6 with a second byte of 0; this list has no index.
                            sendMsg[1] = 0;
                            // A failed send returns false before TimeServerList is replaced.
                            int rcd = BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, sendMsg);
                            if (-1 == rcd) {
                                retValue = false;
                                return retValue;
                            } else {
                                NativeTransStatus[5] = (byte)1;
                            }
                        }
                    }
                } // while-loop
            }
            
            TimeServerList = timeServerList;
        } catch (RuntimeException rte) {
            System.out.println("resumeTimeServerList : Exception");
            retValue = false;
        }
        
        return retValue;
    }
    
    // Getting the RestartNotificationRecipientList
    private boolean getRestartNotificationRecipientList
    (AttrTable attrTab){ 
        attrTab.listAttr = new AttrRecord();
        attrTab.record.removeAllElements();
        attrTab.recordName = "RestartNotificationRecipientRecord";
        
        // When the saved version matches the current one, the recipients in slots 0 to 9 are
        // answered. Otherwise one default record with network 0 and INIT_DEVICE_IDENTIFIER is
        // answered in place of the list.
        if (XmlVersion[0] == XML_MAJOR_VERSION && XmlVersion[1] == XML_MINOR_VERSION) {
            RestartNotificationRecipientRecord[] recordList = RestartNotificationRecipientList;
            RestartNotificationRecipientRecord record = null;
            
            // The setter fills at most slots 0 to 9.
            for (int i = 0; i < 10; i++) {
                // Empty slots, left by failed records, are skipped.
                record = recordList[i];
                if (record != null) {
                    attrTab.addRecord(record.getAttrRecord());
                }
            }
        } else {
            // The default record is built here and is not stored in the list.
            RestartNotificationRecipientRecord defaultRecord =
                new RestartNotificationRecipientRecord(0, INIT_DEVICE_IDENTIFIER);
            attrTab.addRecord(defaultRecord.getAttrRecord());
        }
        return true;
    }
    
    // Setting the RestartNotificationRecipientList
    private boolean setRestartNotificationRecipientList(AttrTable attrTab) {
        // Builds a fresh 11-slot array from the records in order, record ii going to slot ii, and
        // invalid records leave their slot null. Records from index RESTART_NOTIFICATION_ID_MAX
        // onward stop the loop with code 0201. The array replaces the list even when some records
        // failed.
        boolean flag = true;
        
        String addrNoStr        = null;
        String devInstNumStr    = null;
        Integer addrNoInt       = null;
        Integer devInstNumInt   = null;
        
        attrTab.listAttr           = new AttrRecord();
        RestartNotificationRecipientRecord[] recipientList =
            new RestartNotificationRecipientRecord[11];

        // Parameter check of the Record 
        for (int ii=0; ii < attrTab.getRecordCount(); ii++) {
            addrNoStr = null;
            devInstNumStr = null;
            
            // A request with too many records keeps the records before the limit.
            if (ii >= RestartNotificationRecipientRecord.RESTART_NOTIFICATION_ID_MAX) {
                String xmlMsg = OpenDuetError.getErrXmlMsg("RestartNotificationRecipientRecord", "0201");
                attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                flag = false;
                break;
            }
            
            AttrRecord attrRecod = attrTab.getAttrRecord(ii);
            
            Enumeration attrEnum = attrRecod.elements();
            while (attrEnum.hasMoreElements()) {
                Attr attribute = (Attr)attrEnum.nextElement();
                String attrName = attribute.getAttrName();
                String attrValue = attribute.getAttrVal();

                // An unknown name adds code 0101 but the record is still checked.
                if ("NetworkNo".equals(attrName)) {
                    addrNoStr = attrValue;
                } else if ("DeviceIdentifier".equals(attrName)) {
                    devInstNumStr = attrValue;
                } else {
                    String xmlMsg = OpenDuetError.getErrXmlMsg(attrName, "0101");
                    attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                    flag = false;
                }
            }

            if(addrNoStr == null){
                String xmlMsg = OpenDuetError.getErrXmlMsg("NetworkNo", "0102");
                attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                flag = false;
            } else if(devInstNumStr == null){
                String xmlMsg = OpenDuetError.getErrXmlMsg("DeviceIdentifier", "0102");
                attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                flag = false;
            } else {
                // NetworkNo must be 0 to 65535 and DeviceIdentifier 0 to 4194305.
                addrNoInt = checkIntStringInt(addrNoStr, 0, 65535);
                if(addrNoInt == null){
                    String xmlMsg = OpenDuetError.getErrXmlMsg(
                        "NetworkNo" + "[" + addrNoStr + "]",
                        "0201");
                    attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                    flag = false;
                } else {
                    devInstNumInt = checkIntStringInt(devInstNumStr, 0, 4194305);
                    if(devInstNumInt == null){
                        String xmlMsg = OpenDuetError.getErrXmlMsg(
                                "DeviceIdentifier" + "[" + devInstNumStr + "]",
                                "0201");
                        attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                        flag = false;
                    } else {
                        // Set the Record
                        recipientList[ii] = new RestartNotificationRecipientRecord(
						    addrNoInt.intValue(), devInstNumInt.intValue());
                    }
                }
            }
        }
        
        // Swapped in even when flag is false.
        RestartNotificationRecipientList = recipientList;
        return flag;
    }
    
    
    // Backing up the RestartNotificationRecipientList to NV
    private void backupRestartNotificationRecipientList() {
        try {
            // Concatenates slots 0 to 9 into the file named RestartRecipientList, the name that
            // resumeRestartNotificationRecipientList reads; an empty result removes that file.
            RestartNotificationRecipientRecord[] recipientList = RestartNotificationRecipientList;
	    ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    
	    // The setter accepts at most 10 recipients, in slots 0 to 9.
	    for (int i = 0; i < 10; i++) {
                // Null slots are skipped, so the file holds only the stored records, one after the
                // other.
                RestartNotificationRecipientRecord record = recipientList[i];
                if (record != null) {
                    byte[] storageStyle = record.getStorageStyle();
                    bout.write(storageStyle, 0, storageStyle.length);
                }
            }
            
	    byte[] data = bout.toByteArray();
	    if (data != null && data.length != 0) {
                // The file name differs from the list name; resume reads the same name.
                Manager.InsFileManager.setRequest(
                        new FileWriteAccess("RestartRecipientList", data));
	    } else {
		Manager.InsFileManager.setRequest(
                        new FileRemoveAccess("RestartRecipientList"));
	    }
            
        } catch (Exception e) {
             System.out.println("backupRestartNotificationRecipientList : Exception");
	}
        
    }
    
    // Initializing the RestartNotificationRecipientList
    private boolean resumeRestartNotificationRecipientList(boolean bacDrvFlag) {
        // Records are parsed in order into an 11-slot array, and with the send flag all of them go
        // to the driver in one message.
        boolean retValue = true;
        
        try {
            RestartNotificationRecipientRecord[] recipientList =
                new RestartNotificationRecipientRecord[11];
            
            // 1.Get the data
            FileReadAccess fileRead = new FileReadAccess("RestartRecipientList");
            Manager.InsFileManager.getRequest(fileRead);
            
            // 2. Determine if there is set data
            byte[] data = fileRead.getData();
            // With no file, the list is replaced by an empty array.
            if (data != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                int count = 0;
                RestartNotificationRecipientRecord record;
                // 2.#it is reading decoding data
                while (bais.available() > 0) {
                    record = RestartNotificationRecipientRecord.getRestartNotificationRecipientRecord(bais);                    
                    // #1.Fail to extract Record 
                    if (record == null || count >= recipientList.length) {
                        // A parse failure, or more records than the 11 slots hold, stores what was
                        // read so far and returns false without sending.
                        RestartNotificationRecipientList = recipientList;
                        retValue = false;
                        return retValue;
                    } else {
                        recipientList[count] = record;
                        ++count;
                    }
                } // while-loop
                if(bacDrvFlag) {
                    // Each stored record is 9 bytes, its flag byte first, so count records need
                    // 9*count bytes. For example, 2 records need 18 bytes.
                    if (data.length < 9 * count) {
                        // Too short a file returns false without sending, and with the records
                        // already parsed still in the local array only.
                        retValue = false;
                        return retValue;
                    }
                    // Each record is sent as 8 bytes behind header 7, 0. For 2 records the message
                    // is 2 + 16 = 18 bytes.
                    byte[] sendMsg = new byte[2+8*count];
                    int sendMsgLen = 8;
                    // #1.Make the messasge
                    for(int i=0; i<count; i++) {
                        for (int j=0; j<sendMsgLen; j++) {
                            // Record i occupies file offsets 9*i to 9*i+8; its first byte is
                            // skipped and the next 8 are copied.
                            sendMsg[2+8*i+j] = data[i*9+j+1];
                        }
                    }
                    // #2.Send the message
                    sendMsg[0] = 7;
                    // Header 7 with a second byte of 0; the list has no index.
                    sendMsg[1] = 0;
                    int rcd = BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, sendMsg);
                    if (-1 == rcd) {
                        retValue = false;
                        return retValue;
                    } else {
                        NativeTransStatus[6] = (byte)1;
                    }
                }
            }
            
            RestartNotificationRecipientList = recipientList;
        } catch (RuntimeException rte) {
            System.out.println("resumeRestartNotificationRecipientList : Exception");
            retValue = false;
        }
        return retValue;
    }
    
    // Getting the DeviceAddressList
    private boolean getDeviceAddressList(AttrTable attrTab) {
        // Index 1 to 10. The group's NetworkNo, NetworkType, router address and router port are
        // added to the list part, followed by one record per device address.
        String indexStr = null;
        Integer indexInt = null;
        int index = -1;
        
        for (int i = 0; i < attrTab.getListAttr().size(); i++) {
            Attr attribute = (Attr) attrTab.getListAttr().elementAt(i);
            String attrName = attribute.getAttrName();
            if ("Index".equals(attrName)) {
                // Only Index may appear; any other name ends the request with code 0101.
                indexStr = attribute.getAttrVal();
            } else {
                String xmlMsg = OpenDuetError.getErrXmlMsg(attrName, "0101");
                attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                return false;
            }
        }

        // A missing Index fails here as Index[null], with code 0201.
        indexInt = checkIntStringInt(indexStr, 1, 10);
        if (indexInt == null) {
            String xmlMsg = OpenDuetError.getErrXmlMsg("Index" + "[" + indexStr + "]", "0201");
            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
            return false;
        }

        index = indexInt.intValue();
        
        // Edit output data
        attrTab.record.removeAllElements();
        attrTab.recordName = "DeviceAddressRecord";
        
        // setV6 is false in this method, so the router fields are always added and the records are
        // built with setV6 false.
        boolean setV6 = false;
        
        DeviceAddressGroup addressGroup = DeviceAddressList[index];
        if (addressGroup != null) {
            // Network No
            Attr nwNo = new Attr("NetworkNo", Integer.toString(addressGroup.getNetworkNo()));
            attrTab.getListAttr().addElement(nwNo);
            // Network Type
            Attr nwType = new Attr("NetworkType", addressGroup.getNetworkType());
            attrTab.getListAttr().addElement(nwType);
            
            if (!setV6) {
                // BACnetRouterAddress
                String bacnetRouterAddress = null;
                short[] routerAddress = new short[4];
                routerAddress = addressGroup.getBACnetRouterAddress();
                // A router address whose first element is -1 means none was set, and it is shown
                // as an empty string; a port of -1 is shown the same way.
                if (routerAddress[0] == -1) {
                    bacnetRouterAddress = "";
                } else {
                    // Any other address is formatted by IPAddress.parseIpAdrs.
                    bacnetRouterAddress = IPAddress.parseIpAdrs(routerAddress);
                }
                Attr bacnetRouterAdrs = new Attr("BACnetRouterAddress", bacnetRouterAddress);
                attrTab.getListAttr().addElement(bacnetRouterAdrs);
                
                // BACnetRouterPortNo
                String bacnetRouterPortNo = null;
                int portNo = addressGroup.getBACnetRouterPortNo();
                if (portNo == -1) {
                    bacnetRouterPortNo = "";
                } else {
                    bacnetRouterPortNo = Integer.toString(portNo);
                }
                Attr bacnetRoterport = new Attr("BACnetRouterPortNo", bacnetRouterPortNo);
                attrTab.getListAttr().addElement(bacnetRoterport);
            }
            // One record per DeviceAddressRecord of the group, in the group's order.
            Enumeration deviceAddressREnum = addressGroup.elements();
            while (deviceAddressREnum.hasMoreElements()) {
                DeviceAddressRecord record = (DeviceAddressRecord)deviceAddressREnum.nextElement();
                attrTab.record.addElement(record.getAttrRecord(setV6));
            }
        } else {
            // Index 1 with no stored group answers a default: network 0, type IP, empty router
            // fields and one record with INIT_DEVICE_IDENTIFIER, no address and INIT_PORT_NUMBER.
            // Other empty indexes answer nothing.
            if (index == 1) {
                // Network No
                Attr nwNo = new Attr("NetworkNo", "0");
                attrTab.getListAttr().addElement(nwNo);
                // Network Type
                Attr nwType = new Attr("NetworkType", "IP");
                attrTab.getListAttr().addElement(nwType);
                if (!setV6) {
                    // BACnet Router Address
                    Attr bacbetRouterAdr = new Attr("BACnetRouterAddress", "");
                    attrTab.getListAttr().addElement(bacbetRouterAdr);
                    // BACnet Router Portno
                    Attr bacnetRouterPort = new Attr("BACnetRouterPortNo", "");
                    attrTab.getListAttr().addElement(bacnetRouterPort);
                }
                // First element -1 marks the address as absent, the same convention the setters
                // use.
                short[] adrs_zero = new short[4];
                adrs_zero[0] = -1;
                
                DeviceAddressRecord record = new DeviceAddressRecord(
                    INIT_DEVICE_IDENTIFIER,
                    adrs_zero,
                    INIT_PORT_NUMBER);
                attrTab.addRecord(record.getAttrRecord(setV6));
            }
        }
        return true;
    }

    private boolean setDeviceAddressList(AttrTable at)
    {
        // Index is required, and without NetworkNo the slot is cleared to null. NetworkType must
        // be "IP". Records that fail are left out while the good ones are stored.
        boolean ret = true;

        // setの情報取得
        String strIndex = null;
        String strNetworkNo = null;
        String strNetworkType = null;
        String strBACnetRouterAddress = null;
        String strBACnetRouterPortNo = null;
        String str;

        // 属性の取得
        DeviceAddressGroup dag = null;
        // Any name other than the five below ends the request with code 0101.
        for (int i = 0; i < at.getListAttr().size(); i++) {
            String attrName = at.getListAttr().getAttrName(i);
            String attrValue = at.getListAttr().getAttrValue(i);
            if ("Index".equals(attrName)) {
                strIndex = attrValue;
            } else if ("NetworkNo".equals(attrName)) {
                strNetworkNo = attrValue;
            } else if ("NetworkType".equals(attrName)) {
                strNetworkType = attrValue;
            } else if ("BACnetRouterAddress".equals(attrName)) {
                strBACnetRouterAddress = attrValue;
            } else if ("BACnetRouterPortNo".equals(attrName)) {
                strBACnetRouterPortNo = attrValue;
            } else {
                str = OpenDuetError.getErrXmlMsg(attrName, "0101");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return false;
            }
        }

        // 必須項目チェック
        if (strIndex == null) {
            str = OpenDuetError.getErrXmlMsg("Index", "0102");
            at.msgStr = at.msgStr.concat(str + "\r\n");
            return false;
        }

        // フィールド長チェック
        Integer iIndex = checkIntStringInt(strIndex, 1, 10);
        if (iIndex == null) {
            str = OpenDuetError.getErrXmlMsg("Index[" + strIndex + "]",
                    "0201");
            at.msgStr = at.msgStr.concat(str + "\r\n");
            return false;
        }

        // 項目値確認
        if (strNetworkNo != null) {
            // フィールド長チェック
            Integer iNetworkNo = checkIntStringInt(strNetworkNo,
                    0, 65535);
            if (iNetworkNo == null) {
                str = OpenDuetError.getErrXmlMsg("NetworkNo["
                        + strNetworkNo + "]", "0201");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return false;
            }

            // 必須項目チェック
            if (strNetworkType == null) {
                str = OpenDuetError.getErrXmlMsg("NetworkType", "0102");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return false;
            }
            // Any NetworkType other than the exact string "IP" is refused.
            if (!"IP".equals(strNetworkType)) {
                str = OpenDuetError.getErrXmlMsg(
                        "NetworkType[" + strNetworkType + "]",
                        "0201");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return false;
            }

            // 項目値確認
            short[] saBACnetRouterAddress = new short[4];

            // An absent or empty router address is stored with first element (short) 0xffffffff,
            // which is -1, the form getDeviceAddressList checks for.
            if (strBACnetRouterAddress == null) {
                // 未設定
                saBACnetRouterAddress[0] = (short) 0xffffffff;
            } else if (strBACnetRouterAddress.equals("")) {
                // 指定なし
                saBACnetRouterAddress[0] = (short) 0xffffffff;
            } else {
                // IPアドレス形式
                try {
                    // A RuntimeException from IPAddress.parseIpAdrs is reported as code 0201 with
                    // the address text.
                    saBACnetRouterAddress = IPAddress
                            .parseIpAdrs(strBACnetRouterAddress);
                } catch (RuntimeException e) {
                    str = OpenDuetError.getErrXmlMsg("BACnetRouterAddress["
                            + strBACnetRouterAddress + "]", "0201");
                    at.msgStr = at.msgStr.concat(str + "\r\n");
                    return false;
                }
            }

            // -1 stands for no router port; getDeviceAddressList shows it as an empty string.
            int iBACnetRouterPortNo = -1;

            // An absent or empty port keeps -1; any other value must be 0 to 65535.
            if (strBACnetRouterPortNo == null) {
                // 未設定
                iBACnetRouterPortNo = -1;
            } else if (strBACnetRouterPortNo.equals("")) {
                // 指定なし
                iBACnetRouterPortNo = -1;
            } else {
                // 数値形式
                Integer ibacnetrouterportno = checkIntStringInt(
                        strBACnetRouterPortNo, 0,
                        65535);
                if (ibacnetrouterportno == null) {
                    str = OpenDuetError.getErrXmlMsg(
                            "BACnetRouterPortNo["
                                    + strBACnetRouterPortNo + "]",
                            "0201");
                    at.msgStr = at.msgStr.concat(str + "\r\n");
                    return false;
                }
                iBACnetRouterPortNo = ibacnetrouterportno.intValue();
            }

            // The group is built only after every group attribute has passed.
            dag = new DeviceAddressGroup(iNetworkNo, strNetworkType,
                    saBACnetRouterAddress, iBACnetRouterPortNo);

            for (int i = 0; i < at.record.size(); i++) {
                DeviceAddressRecord dar = changeDeviceAddressRecord(at,
                        (AttrRecord) at.record.elementAt(i));
                if (dar != null) {
                    dag.addElement(dar);
                } else {
                    ret = false;
                }
            }
        }

        if (dag != null) {
            // 軽量化
            dag.trimToSize();
            // 成功
            this.DeviceAddressList[iIndex.intValue()] = dag;
        } else {
            this.DeviceAddressList[iIndex.intValue()] = null;
        }

        return ret;
    }

    private static DeviceAddressRecord changeDeviceAddressRecord(
            AttrTable at, AttrRecord ar)
    {
        // setの情報取得
        String strDeviceIdentifier = null;
        // DeviceAddressV6 is accepted and ignored. DeviceIdentifier and PortNo are required;
        // DeviceAddress may be absent or empty and is then stored with first element -1, and an
        // empty PortNo is stored as -1.
        String strDeviceAddress = null;
        String strPortNo = null;
        String str;

        for (Enumeration enm = ar.elements(); enm.hasMoreElements();) {
            Attr attr = (Attr) enm.nextElement();
            String attrName = attr.getAttrName();
            String attrVal = attr.getAttrVal();
            // Names are matched exactly; any unknown name returns null at once.
            if ("DeviceIdentifier".equals(attrName)) {
                strDeviceIdentifier = attrVal;
            } else if ("DeviceAddress".equals(attrName)) {
                strDeviceAddress = attrVal;
            } else if ("DeviceAddressV6".equals(attrName)) {
                // 設定を無視
            } else if ("PortNo".equals(attrName)) {
                strPortNo = attrVal;
            } else {
                str = OpenDuetError.getErrXmlMsg(attrName, "0101");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return null;
            }
        }

        // 必須項目チェック
        if (strDeviceIdentifier == null) {
            str = OpenDuetError.getErrXmlMsg("DeviceIdentifier", "0102");
            at.msgStr = at.msgStr.concat(str + "\r\n");
            return null;
        }

        // 項目値確認
        Integer iDeviceIdentifier = checkIntStringInt(strDeviceIdentifier,
                0, 4194305);
        if (iDeviceIdentifier == null) {
            str = OpenDuetError.getErrXmlMsg(
                    "DeviceIdentifier[" + strDeviceIdentifier + "]", "0201");
            at.msgStr = at.msgStr.concat(str + "\r\n");
            return null;
        }

        short[] saDeviceAddress = new short[4];

        // The same -1 marker as for the router address of the group.
        if (strDeviceAddress == null) {
            // 未設定
            saDeviceAddress[0] = (short) 0xffffffff;
        } else if (strDeviceAddress.equals("")) {
            // 指定なし
            saDeviceAddress[0] = (short) 0xffffffff;
        } else {
            // IPアドレス形式
            try {
                saDeviceAddress = IPAddress.parseIpAdrs(strDeviceAddress);
            } catch (RuntimeException e) {
                str = OpenDuetError.getErrXmlMsg("DeviceAddress["
                        + strDeviceAddress + "]", "0201");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return null;
            }
        }

        int iPortNo = -1;

        // PortNo must be present, even though it may be empty.
        if (strPortNo == null) {
            // 未設定
            str = OpenDuetError.getErrXmlMsg("PortNo", "0102");
            at.msgStr = at.msgStr.concat(str + "\r\n");
            return null;
        } else if (strPortNo.equals("")) {
            // 指定なし
            iPortNo = -1;
        } else {
            // 数値形式
            Integer iportno = checkIntStringInt(strPortNo, 0, 65535);
            if (iportno == null) {
                str = OpenDuetError.getErrXmlMsg("PortNo["
                        + strPortNo + "]", "0201");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return null;
            }
            iPortNo = iportno.intValue();
        }

        long dlDeviceAddressV6[] = null;

        // DeviceAddressRecord追加
        return new DeviceAddressRecord(iDeviceIdentifier.intValue(),
                saDeviceAddress, iPortNo);
    }

    private void backupDeviceAddressList(int index_no)
    {
        // Writes DeviceAddressList followed by the index, or removes that file when the slot or
        // its storage form is empty. An exception ends the method without a log line.
        String sFileName = "DeviceAddressList" + index_no;

        try {
            byte wdata[] = null;

            DeviceAddressGroup dag = DeviceAddressList[index_no];
            if (dag != null) {
                wdata = dag.getStorageStyle();
            }

            if (wdata == null || wdata.length == 0) {
                FileRemoveAccess fra = new FileRemoveAccess(sFileName);
                Manager.InsFileManager.setRequest(fra);
            } else {
                FileWriteAccess fwa = new FileWriteAccess(sFileName, wdata);
                Manager.InsFileManager.setRequest(fwa);
            }
        } catch (RuntimeException e) {
            return;
        }
        return;
    }

    private boolean resumeDeviceAddressList(boolean bDeviceWrite)
    {
        // Loads files 1 to 10; a missing file leaves that slot unchanged, and a parse or send
        // failure sets the result false without stopping the loop.
        boolean ret = true;

        for (int i = 1; i <= 10; i++) {
            try {
                FileReadAccess fra =
                    new FileReadAccess("DeviceAddressList"
                                       + Integer.toString(i));

                Manager.InsFileManager.getRequest(fra);
                byte[] rdata = fra.getData();

                if (rdata != null) {
                    DeviceAddressGroup dag = DeviceAddressGroup.getDeviceAddressGroup
                                                 (new ByteArrayInputStream(rdata));

                    if (dag != null) {
                        dag.trimToSize();

                        // The group is stored before it is sent, so a failed send still keeps it
                        // in memory.
                        DeviceAddressList[i] = dag;

                        if (bDeviceWrite) {
                            // デバイスに送信（ヘッダ17バイト＋レコード毎16バイト）
                            int set_max =
                                dag.size();
                            // Stored records are 17 bytes each after the 17-byte group part, and
                            // the first byte of each is not sent. For 2 records the message is 2 +
                            // 17 + 32 = 51 bytes.
                            byte sendData[] =
                                new byte[1 + 1 + 17 + 16 * set_max];

                            int j;
                            // The 17 group bytes come from the file right after its version byte.
                            for (j = 0; j < 17; j++) {
                                sendData[1 + 1 + j] = rdata[j + 1];
                            }

                            // 保存データの各レコード先頭1バイトは送信しない
                            for (int j1 = 0; j1 < set_max; j1++) {
                                for (int j2 = 0; j2 < 16; j2++) {
                                    // Record j1 starts at offset 18 + 17*j1; the byte at that
                                    // offset is skipped and the next 16 are copied.
                                    sendData[1 + 1 + j + 16 * j1 + j2] =
                                        rdata[j + 1 + 17 * j1 + (j2 + 1)];
                                }
                            }

                            // Header 9, then the index.
                            sendData[0] = 9;
                            sendData[1] =
                                (byte)
                                i;
                            if (-1 != BACnetDriver.BACnetMsgSend(
                                    BACnetDriver.ID_DATA_SET,
                                    sendData)) {
                                NativeTransStatus[8] =
                                    (byte)
                                    i;
                            } else {
                                // 送信結果が失敗した場合は戻り値にて結果を返却
                                ret = false;
                            }
                        }
                    } else {
                        // 復旧失敗
                        ret = false;
                    }
                }
            } catch (RuntimeException e) {
                // 復旧失敗
                ret = false;
                System.out.println("resumeDeviceAddressList : Exception");
                continue;
            }
        }

        return ret;
    }

    private boolean getLinkageBlockList(AttrTable at)
    {
        // Index only, 1 to 50. The answer adds LinkageBlockName and one record per block group
        // entry.
        String strIndex = null;
        Integer iIndex;
        String str;

        // 属性の取得
        for (int i = 0; i < at.getListAttr().size(); i++) {
            Attr attr = (Attr) at.getListAttr().elementAt(i);
            String attrName = attr.getAttrName();
            if ("Index".equals(attrName)) {
                strIndex = attr.getAttrVal();
            } else {
                str = OpenDuetError.getErrXmlMsg(attrName, "0101");
                // Any attribute other than Index ends the request with code 0101.
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return false;
            }
        }

        // 項目値確認
        iIndex = checkIntStringInt(strIndex, 1, 50);
        if (iIndex == null) {
            str = OpenDuetError.getErrXmlMsg("Index[" + strIndex + "]",
                    "0201");
            at.msgStr = at.msgStr.concat(str + "\r\n");
            return false;
        }

        // Old records are removed; recordName is set so the answer is labelled with the record
        // type.
        at.record.removeAllElements();

        at.recordName = "LinkageBlockRecord";

        LinkageBlockGroup lbg = LinkageBlockList[iIndex.intValue()];

        // An empty slot answers no name and no records, and still returns true.
        if (lbg != null) {
            Attr attr = new Attr("LinkageBlockName", lbg.getBlockName());
            at.getListAttr().addElement(attr);

            for (Enumeration enm = lbg.elements(); enm.hasMoreElements();) {
                LinkageBlockRecord lbr = (LinkageBlockRecord) enm.nextElement();
                at.record.addElement(lbr.getAttrRecord());
            }
        }

        return true;
    }

    private boolean setLinkageBlockList(AttrTable at)
    {
        // Index is required, and without LinkageBlockName the slot is cleared to null. The name
        // may have at most 64 characters, and records that fail are left out while the rest are
        // stored.
        boolean ret = true;

        // setの情報取得
        String strIndex = null;
        String strLinkageBlockName = null;
        String str;

        // 属性の取得
        LinkageBlockGroup lbg = null;
        for (int i = 0; i < at.getListAttr().size(); i++) {
            String attrName = at.getListAttr().getAttrName(i);
            String attrValue = at.getListAttr().getAttrValue(i);
            if ("Index".equals(attrName)) {
                strIndex = attrValue;
            } else if ("LinkageBlockName".equals(attrName)) {
                strLinkageBlockName = attrValue;
            } else {
                str = OpenDuetError.getErrXmlMsg(attrName, "0101");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return false;
            }
        }

        // 必須項目チェック
        if (strIndex == null) {
            str = OpenDuetError.getErrXmlMsg("Index", "0102");
            at.msgStr = at.msgStr.concat(str + "\r\n");
            return false;
        }

        // フィールド長チェック
        Integer iIndex = checkIntStringInt(strIndex, 1, 50);
        if (iIndex == null) {
            str = OpenDuetError.getErrXmlMsg("Index[" + strIndex + "]",
                    "0201");
            at.msgStr = at.msgStr.concat(str + "\r\n");
            return false;
        }

        // 項目値確認
        if (strLinkageBlockName != null) {
            // A name of 65 characters or more returns false before the slot changes.
            if (strLinkageBlockName.length() > 64) {
                str = OpenDuetError.getErrXmlMsg("LinkageBlockName[" +
                                                 strLinkageBlockName + "]",
                                                 "0201");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return false;
            }

            // The group keeps its own index number as well as the name.
            lbg = new LinkageBlockGroup(iIndex.intValue(), strLinkageBlockName);

            for (int i = 0; i < at.record.size(); i++) {
                LinkageBlockRecord lbr = changeLinkageBlockRecord(at,
                        (AttrRecord) at.record.elementAt(i));
                if (lbr != null) {
                    lbg.addElement(lbr);
                } else {
                    // レコードエラーの場合には処理を抜けない
                    ret = false;
                }
            }
        }

        if (lbg != null) {
            lbg.trimToSize();
            LinkageBlockList[iIndex.intValue()] = lbg;
        } else {
            LinkageBlockList[iIndex.intValue()] = null;
        }

        return ret;
    }

    private static LinkageBlockRecord changeLinkageBlockRecord(
            AttrTable at, AttrRecord ar)
    {
        // setの情報取得
        String strGroup = null;
        String str;

        for (Enumeration enm = ar.elements(); enm.hasMoreElements();) {
            Attr attr = (Attr) enm.nextElement();
            String attrName = attr.getAttrName();
            String attrVal = attr.getAttrVal();

            if ("Group".equals(attrName)) {
                strGroup = attrVal;
            } else {
                str = OpenDuetError.getErrXmlMsg(attrName, "0101");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return null;
            }
        }

        // 必須項目チェック
        if (strGroup == null) {
            str = OpenDuetError.getErrXmlMsg("Group", "0102");
            at.msgStr = at.msgStr.concat(str + "\r\n");
            return null;
        }

        // 項目値確認
        Integer iGroup = checkIntStringInt(strGroup, 1, 50);
        if (iGroup == null) {
            str = OpenDuetError.getErrXmlMsg("Group[" + strGroup + "]",
                    "0201");
            at.msgStr = at.msgStr.concat(str + "\r\n");
            return null;
        }

        // LinkageBlockRecord追加
        return new LinkageBlockRecord(iGroup.intValue());
    }

    /**
     * Writes LinkageBlockList followed by the index, or removes that file when the slot or its
     * storage form is empty.
     */
    private void backupLinkageBlockList(int index_no)
    {
        String sFileName = "LinkageBlockList" + index_no;

        try {
            byte wdata[] = null;

            LinkageBlockGroup lbg = LinkageBlockList[index_no];
            if (lbg != null) {
                wdata = lbg.getStorageStyle();
            }

            if (wdata == null || wdata.length == 0) {
                FileRemoveAccess fra = new FileRemoveAccess(sFileName);
                Manager.InsFileManager.setRequest(fra);
            } else {
                FileWriteAccess fwa = new FileWriteAccess(sFileName, wdata);
                Manager.InsFileManager.setRequest(fwa);
            }
        } catch (RuntimeException e) {
            System.out.println("backupLinkageBlockList : Exception : index_no = " + index_no);
            return;
        }
        return;
    }

    private boolean resumeLinkageBlockList(boolean bDeviceWrite)
    {
        // Loads files 1 to 50; a missing file leaves that slot unchanged, and failures set the
        // result false without stopping the loop.
        boolean ret = true;

        for (int i = 1; i <= 50; i++) {
            try {
                FileReadAccess fra = new FileReadAccess("LinkageBlockList"
                        + Integer.toString(i));
                Manager.InsFileManager.getRequest(fra);
                byte[] rdata = fra.getData();
                if (rdata != null) {
                    LinkageBlockGroup lbg = LinkageBlockGroup.
                                            getLinkageBlockGroup(new ByteArrayInputStream(rdata));
                    if (lbg != null) {
                        lbg.trimToSize();
                        LinkageBlockList[i] = lbg;

                        if (bDeviceWrite) {
                            // デバイスに送信（ヘッダ66バイト＋レコード毎1バイト）
                            int set_max = lbg.size();
                            // For 3 groups the message is 2 + 66 + 3 = 71 bytes, taking file bytes
                            // 68, 70 and 72 after the 66 header bytes at offsets 1 to 66.
                            byte sendData[] = new byte[1 + 1 + 66 +
                                                       set_max];

                            int j;
                            // The 66 group bytes come from file offsets 1 to 66.
                            for (j = 0; j < 66; j++)
                                sendData[1 + 1 + j] = rdata[j + 1];
                            // 保存データは2バイト単位、その2バイト目のみ送信
                            for (int j1 = 0; j1 < set_max; j1++)
                                sendData[1 + 1 + j + j1] =
                                    rdata[j + 1 + 2 * j1 + 1];

                            // Header 11, then the index.
                            sendData[0] = 11;
                            sendData[1] = (byte) i;
                            if (-1 != BACnetDriver.BACnetMsgSend(
                                    BACnetDriver.ID_DATA_SET,
                                    sendData)) {
                                NativeTransStatus[10] =
                                    (byte) i;
                            } else {
                                // 送信結果が失敗した場合は戻り値にて結果を返却
                                ret = false;
                            }
                        }
                    } else {
                        // 復旧失敗
                        ret = false;
                    }
                }
            } catch (RuntimeException e) {
                // 復旧失敗
                ret = false;
                System.out.println("resumeLinkageBlockList : Exception");
                continue;
            }
        }
        return ret;
    }

    private boolean getLinkageInputPointList(AttrTable at)
    {
        // Index 1 to 16. The stored codes are turned back into the words the setter accepts. No
        // records are added, and recordName is not set here.
        String strIndex = null;
        Integer iIndex;
        String str;

        String semy_strobjecttype = "";

        // 属性の取得
        for (int i = 0; i < at.getListAttr().size(); i++) {
            Attr attr = (Attr) at.getListAttr().elementAt(i);
            String attrName = attr.getAttrName();
            if ("Index".equals(attrName)) {
                strIndex = attr.getAttrVal();
            } else {
                str = OpenDuetError.getErrXmlMsg(attrName, "0101");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return false;
            }
        }

        // 項目値確認
        iIndex = checkIntStringInt(strIndex, 1, 16);
        if (iIndex == null) {
            str = OpenDuetError.getErrXmlMsg("Index[" + strIndex + "]",
                    "0201");
            at.msgStr = at.msgStr.concat(str + "\r\n");
            return false;
        }

        // Old records are removed; the answer carries only list attributes.
        at.record.removeAllElements();

        LinkageInputPointGroup lg =
            LinkageInputPointList[iIndex.intValue()];

        if (lg != null) {
            String type;

            // Type codes 1 to 4 map back to FireAlarm, PowerFailure, Linkage and FireAlarm2, and
            // any other code gives an empty string.
            if (lg.getType() == 1) {
                type = "FireAlarm";
            } else if (lg.getType() == 2) {
                type = "PowerFailure";
            } else if (lg.getType() == 3) {
                type = "Linkage";
            } else if (lg.getType() == 4) {
                type = "FireAlarm2";
            } else {
                type = "";
            }

            Attr attr = new Attr("Type", type);
            at.getListAttr().addElement(attr);

            // For FireAlarm2 the point fields are shown as NetworkNo 0 and empty strings, whatever
            // values the group holds.
            if (type.equals("FireAlarm2")) {
                attr = new Attr("NetworkNo", Integer.toString(0));
                at.getListAttr().addElement(attr);
                attr = new Attr("DeviceIdentifier", "");
                at.getListAttr().addElement(attr);
                attr = new Attr("ObjectType", semy_strobjecttype);
                at.getListAttr().addElement(attr);
                attr = new Attr("InstanceNo", "");
                at.getListAttr().addElement(attr);
            } else {
                attr = new Attr("NetworkNo",
                                Integer.toString(lg.getNetworkNo()));
                at.getListAttr().addElement(attr);
                attr = new Attr("DeviceIdentifier",
                                Integer.toString(lg.getDeviceIdentifier()));
                at.getListAttr().addElement(attr);

                String semy_strobjecttype2;
                // Object type 3 is shown as BI and 5 as BV; any other code gives an empty string.
                if (lg.getObjectType() == 3) {
                    semy_strobjecttype2 = "BI";
                } else if (lg.getObjectType() == 5) {
                    semy_strobjecttype2 = "BV";
                } else {
                    semy_strobjecttype2 = "";
                }
                attr = new Attr("ObjectType", semy_strobjecttype2);
                at.getListAttr().addElement(attr);

                attr = new Attr("InstanceNo",
                                Integer.toString(lg.getInstanceNo()));
                at.getListAttr().addElement(attr);
            }

            String semy_strpolarity;
            // Polarity 0 is shown as Normal and 1 as Reverse; any other code gives an empty
            // string.
            if (lg.getEventObjectPolarity() == 0) {
                semy_strpolarity = "Normal";
            } else if (lg.getEventObjectPolarity() == 1) {
                semy_strpolarity = "Reverse";
            } else {
                semy_strpolarity = "";
            }
            attr = new Attr("EventObjectPolarity", semy_strpolarity);
            at.getListAttr().addElement(attr);
        }

        return true;
    }

    /**
     * setLinkageInputPointList
     * 
     * @param attr_table
     */
    private boolean setLinkageInputPointList(AttrTable attr_table) {
        // Index is required. An absent or empty Type clears the slot; otherwise the other five
        // attributes must all be present. For FireAlarm2 (type 4) only Type and
        // EventObjectPolarity are checked, and NetworkNo, DeviceIdentifier, ObjectType and
        // InstanceNo are stored as 0.
        boolean ret = true;

        String indexstr = null;
        String typestr = null;
        String networkstr = null;
        String identstr = null;
        String typestr2 = null;
        String noststr = null;
        String polstr = null;

        LinkageInputPointGroup group_element = null;
        // Any name other than the seven below ends the request with code 0101.
        for (int i = 0; i < attr_table.getListAttr().size(); i++) {
            String attr_name = attr_table.getListAttr().getAttrName(i);
            String attr_value = attr_table.getListAttr().getAttrValue(i);

            if ("Index".equals(attr_name)) {
                indexstr = attr_value;
            } else if ("Type".equals(attr_name)) {
                typestr = attr_value;
            } else if ("NetworkNo".equals(attr_name)) {
                networkstr = attr_value;
            } else if ("DeviceIdentifier".equals(attr_name)) {
                identstr = attr_value;
            } else if ("ObjectType".equals(attr_name)) {
                typestr2 = attr_value;
            } else if ("InstanceNo".equals(attr_name)) {
                noststr = attr_value;
            } else if ("EventObjectPolarity".equals(attr_name)) {
                polstr = attr_value;
            } else {
                // 属性について、コマンドで規定外であるもの
                String errorMsg = OpenDuetError.getErrXmlMsg(attr_name,
                        "0101");
                attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                return false;
            }
        }

        // Index
        if (indexstr == null) {
            String errorMsg = OpenDuetError.getErrXmlMsg("Index", "0102"); // 必須属性
            attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
            return false;
        }
        // Index must be 1 to 16.
        Integer index = checkIntStringInt(indexstr, 1, 16);
        if (index == null) {
            String errorMsg = OpenDuetError.getErrXmlMsg("Index[" + indexstr
                    + "]", "0201");
            attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
            return false;
        }

        // An empty Type clears the slot in the same way as an absent one.
        if (typestr == null || typestr.equals("")) {
            //
            // 属性[Type]（属性なし）の場合は削除指示とみなし処理
            //
            group_element = null;
        } else {
            // NetworkNo
            if (networkstr == null) {
                String errorMsg = OpenDuetError.getErrXmlMsg("NetworkNo",
                        "0102"); // 必須属性
                attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                return false;
            }
            // DeviceIdentifier
            if (identstr == null) {
                String errorMsg = OpenDuetError.getErrXmlMsg(
                        "DeviceIdentifier", "0102"); // 必須属性
                attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                return false;
            }
            // ObjectType
            if (typestr2 == null) {
                String errorMsg = OpenDuetError.getErrXmlMsg("ObjectType",
                        "0102"); // 必須属性
                attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                return false;
            }
            // InstanceNo
            if (noststr == null) {
                String errorMsg = OpenDuetError.getErrXmlMsg("InstanceNo",
                        "0102"); // 必須属性
                attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                return false;
            }
            // EventObjectPolarity
            if (polstr == null) {
                String errorMsg = OpenDuetError.getErrXmlMsg(
                        "EventObjectPolarity", "0102"); // 必須属性
                attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                return false;
            }

            // Type
            int type = 0;
            // The Type words map to the codes 1 to 4 that getLinkageInputPointList maps back.
            if ("FireAlarm".equals(typestr)) {
                type = 1;
            } else if ("PowerFailure".equals(typestr)) {
                type = 2;
            } else if ("Linkage".equals(typestr)) {
                type = 3;
            } else if ("FireAlarm2".equals(typestr)) {
                type = 4;
            } else {
                String errorMsg = OpenDuetError.getErrXmlMsg("Type" + "["
                        + typestr + "]", "0201");
                attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                return false;
            }

            // NetworkNo
            Integer networkno = new Integer(0);
            // DeviceIdentifier
            Integer identno = new Integer(0);
            // ObjectType
            int typeobj = 0;
            // InstanceNo
            Integer instanceno = new Integer(0);
            // The point fields are checked only for types 1 to 3, where NetworkNo must be 0 to
            // 65535, DeviceIdentifier and InstanceNo 0 to 4194302, and ObjectType "BI" or "BV".
            if (type != 4) {
                networkno = checkIntStringInt(networkstr, 0, 65535);
                if (networkno == null) {
                    String errorMsg = OpenDuetError.getErrXmlMsg("NetworkNo"
                            + "[" + networkstr + "]", "0201");
                    attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                    return false;
                }

                // DeviceIdentifier
                identno = checkIntStringInt(identstr, 0, 4194302);
                if (identno == null) {
                    String errorMsg = OpenDuetError.getErrXmlMsg(
                            "DeviceIdentifier" + "[" + identstr + "]",
                            "0201");
                    attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                    return false;
                }

                // ObjectType
                if ("BI".equals(typestr2)) {
                    typeobj = 3;
                } else if ("BV".equals(typestr2)) {
                    typeobj = 5;
                } else {
                    String errorMsg = OpenDuetError.getErrXmlMsg("ObjectType"
                            + "[" + typestr2 + "]", "0201");
                    attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                    return false;
                }

                // InstanceNo
                instanceno = checkIntStringInt(noststr, 0, 4194302);
                if (instanceno == null) {
                    String errorMsg = OpenDuetError.getErrXmlMsg("InstanceNo"
                            + "[" + noststr + "]", "0201");
                    attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                    return false;
                }
            }

            // EventObjectPolarity
            int pol = 0;
            if ("Normal".equals(polstr)) {
                pol = 0;
            } else if ("Reverse".equals(polstr)) {
                pol = 1;
            } else {
                String errorMsg = OpenDuetError.getErrXmlMsg(
                        "EventObjectPolarity" + "[" + polstr + "]", "0201");
                attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                return false;
            }

            // Value
            group_element = new LinkageInputPointGroup(index, type, networkno,
                    identno, typeobj, instanceno, pol);

        }

        // trimToSize drops spare capacity before the group is stored.
        if (group_element != null) {
            group_element.trimToSize();
            LinkageInputPointList[index.intValue()] = group_element;
        } else {
            LinkageInputPointList[index.intValue()] = null;
        }

        return ret;
    }

    /**
     * backupLinkageInputPointList
     * 
     * @param list_no
     */
    private void backupLinkageInputPointList(int list_no) {
        // Writes LinkageInputPointList followed by the index, or removes that file when the slot
        // or its storage form is empty.
        try {
            byte[] bString = null;
            LinkageInputPointGroup work = LinkageInputPointList[list_no];
            if (work != null) {
                bString = work.getStorageStyle();
            }
            if (bString == null || bString.length == 0) {
                Manager.InsFileManager
                        .setRequest(new FileRemoveAccess("LinkageInputPointList"
                                + list_no));
            } else {
                Manager.InsFileManager
                        .setRequest(new FileWriteAccess("LinkageInputPointList"
                                + list_no, bString));
            }
        } catch (RuntimeException e) {
            System.out.println("backupLinkageInputPointList : Exception"
                    + " : index_no = " + list_no);
        }
    }

    /**
     * resumeLinkageInputPointList
     * 
     * @param resume
     * @return boolean
     */
    private boolean resumeLinkageInputPointList(boolean resume) {
        // Loads files 1 to 16. With the send flag each group's message is a fixed 18 bytes: header
        // 12, the index and the 16 bytes after the file's version byte.
        FileReadAccess pfra = null;
        boolean readok = true;
        LinkageInputPointGroup linkageInputPointGroup;
        ByteArrayInputStream is;

        for (int t = 1; t <= 16; t++) {
            try {
                pfra = new FileReadAccess("LinkageInputPointList"
                        + Integer.toString(t));
                Manager.InsFileManager.getRequest(pfra);
                // getData returns null when the file for this index does not exist; that index is
                // skipped.
                byte data[] = pfra.getData();
                if (data != null) {
                    is = new ByteArrayInputStream(data);
                    linkageInputPointGroup = LinkageInputPointGroup
                            .getLinkageInputPointGroup(is);
                    if (linkageInputPointGroup != null) {
                        linkageInputPointGroup.trimToSize();
                        LinkageInputPointList[t] = linkageInputPointGroup;
                        if (resume) {
                            // 各連動入力点をBACnetのドライバへ登録
                            int length = linkageInputPointGroup.size();
                            // The message size does not depend on the group's record count.
                            byte bData[] = new byte[2 + 16];
                            int index;
                            for (index = 0; index < 16; index++)
                                bData[2 + index] = data[index + 1];

                            // Header 12, then the index.
                            bData[0] = (byte) 12;
                            bData[1] = (byte) t; // ip_index

                            int sndRet = BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, bData);
                            if (-1 != sndRet) {
                                // コマンド成功の場合、
                                NativeTransStatus[11] = (byte) t; // ip_index
                            } else {
                                readok = false;
                            }
                        }
                    } else {
                        readok = false;
                    }
                }
            } catch (RuntimeException e) {
                readok = false;
                System.out.println("resumeLinkageInputPointList : Exception");
            }

        }

        return readok;
    }

    /**
     * getFireAlarmAreaList
     * 
     * @param attr_table
     * @return boolean
     */
    private boolean getFireAlarmAreaList(AttrTable attr_table) {
        // Only Index may appear, and it must be 1 to 5. The answer adds AreaName and one record
        // per control block of the group.
        String indexstr = null;
        String attrName = null;

        // ---------------------------step.1. チェック
        for (int i = 0; i < attr_table.getListAttr().size(); i++) {
            Attr attr = (Attr) attr_table.getListAttr().elementAt(i);
            attrName = attr.getAttrName();

            if ("Index".equals(attrName)) {
                indexstr = attr.getAttrVal();
            } else {
                break;
            }
        }
        // An unknown name ends the loop and is reported here. When the list is empty attrName
        // stays null and the error names no attribute.
        if (!("Index".equals(attrName))) {
            // An unknown attribute is reported here with code 0101.
            String errorMsg = OpenDuetError.getErrXmlMsg(attrName,
                    "0101");
            attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
            return false;
        }

        // Index
        attr_table.listAttr = new AttrRecord();
        // The list part is rebuilt from Index alone, so other attributes are dropped; Index is
        // echoed even when its value is refused below.
        Attr attr1 = new Attr("Index", indexstr);
        attr_table.getListAttr().addElement(attr1);

        Integer index = checkIntStringInt(indexstr, 1, 5);
        if (index == null) {
            String errorMsg = OpenDuetError.getErrXmlMsg("Index" + "["
                    + indexstr + "]", "0201");
            attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
            return false;
        }

        // ---------------------------step.2. データ取得
        attr_table.record.removeAllElements();
        // Old records are removed before the group's records are added.
        attr_table.recordName = "FireAlarmAreaRecord";

        FireAlarmAreaGroup fire_alarm_area_list_element = FireAlarmAreaList[index
                .intValue()];
        // An empty slot answers only the Index and still returns true.
        if (fire_alarm_area_list_element != null) {
            // AreaName
            Attr attr2 = new Attr("AreaName",
                    fire_alarm_area_list_element.getAreaName());
            attr_table.getListAttr().addElement(attr2);

            for (Enumeration e = fire_alarm_area_list_element.elements(); e
                    .hasMoreElements();) {
                FireAlarmAreaRecord ae = (FireAlarmAreaRecord) e.nextElement();
                attr_table.record.addElement(ae.getAttrRecord());
            }
        }

        return true;
    }

    /**
     * setFireAlarmAreaList
     * 
     * @param attr_table
     */
    private boolean setFireAlarmAreaList(AttrTable attr_table) {
        // Unknown list attributes are ignored here rather than refused. The list part is rebuilt
        // with Index and AreaName echoed. An absent AreaName clears the slot, and a name longer
        // than 64 characters is refused.
        boolean ret = true;

        // パラメ
        String indexstr = null;
        String areastr = null;

        FireAlarmAreaGroup group_element = null;

        // 1.パラメさんを読み、各変数に入れる
        for (int i = 0; i < attr_table.getListAttr().size(); i++) {
            String attr_name = attr_table.getListAttr().getAttrName(i);
            String attr_value = attr_table.getListAttr().getAttrValue(i);

            // Names other than Index and AreaName are skipped without a message.
            if ("Index".equals(attr_name)) {
                indexstr = attr_value;
            } else if ("AreaName".equals(attr_name)) {
                areastr = attr_value;
            }
        }

        // Index
        if (indexstr == null) {
            String errorMsg = OpenDuetError.getErrXmlMsg("Index", "0102"); // 必須属性
            attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
            return false;
        }
        // The list part is rebuilt from Index, so the echo holds only the values checked here.
        attr_table.listAttr = new AttrRecord();
        Attr attr1 = new Attr("Index", indexstr);
        attr_table.getListAttr().addElement(attr1);

        // Index must be 1 to 5.
        Integer index = checkIntStringInt(indexstr, 1, 5);
        if (index == null) {
            String errorMsg = OpenDuetError.getErrXmlMsg("Index" + "["
                    + indexstr + "]", "0201");
            attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
            return false;
        }
        // AreaName
        if (areastr != null) {
            Attr attr2 = new Attr("AreaName", areastr);
            attr_table.getListAttr().addElement(attr2);

            // AreaName is echoed before its length is checked, so a refused name still appears in
            // the answer.
            if (areastr.length() > 64) {
                String errorMsg = OpenDuetError.getErrXmlMsg("AreaName" + "["
                        + areastr + "]", "0201");
                attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                return false;
            }

            // Records that fail are left out below; the group is stored with the rest.
            group_element = new FireAlarmAreaGroup(index, areastr);

            // 2.「FireAlarmArea」を追加する場合

            for (int i = 0; i < attr_table.record.size(); i++) {
                FireAlarmAreaRecord work = changeFireAlarmAreaRecord(
                        attr_table, (AttrRecord) attr_table.record.elementAt(i));
                if (work != null) {
                    group_element.addElement(work);
                } else {
                    ret = false;
                }
            }
        }
        if (group_element != null) {
            group_element.trimToSize();
            FireAlarmAreaList[index.intValue()] = group_element;
        } else {
            FireAlarmAreaList[index.intValue()] = null;
        }

        return ret;
    }

    /**
     * changeFireAlarmAreaRecord
     * 
     * @param attr_table
     * @param record
     * @return FireAlarmAreaRecord
     */
    private static FireAlarmAreaRecord changeFireAlarmAreaRecord(
            AttrTable attr_table, AttrRecord record) {
        // ControlBlockNo is the only record attribute and must be 1 to 50. A bad value adds code
        // 0201 and returns null through work.
        FireAlarmAreaRecord work = null;
        // パラメ
        String areastr = null;

        for (Enumeration e_attr = record.elements(); e_attr.hasMoreElements();) {
            Attr attr = (Attr) e_attr.nextElement();
            String attr_name = attr.getAttrName();
            String attr_value = attr.getAttrVal();

            if ("ControlBlockNo".equals(attr_name)) {
                areastr = attr_value;
            } else {
                // 属性について、属性名が規定外であるもの
                String errorMsg = OpenDuetError.getErrXmlMsg(attr_name,
                        "0101");
                attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                return null;
            }
        }
        // ControlBlockNo
        if (areastr == null) {
            String errorMsg = OpenDuetError.getErrXmlMsg("ControlBlockNo",
                    "0102"); // 必須属性
            attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
            return null;
        }
        Integer control = checkIntStringInt(areastr, 1, 50);
        if (control == null) {
            String errorMsg = OpenDuetError.getErrXmlMsg("ControlBlockNo"
                    + "[" + areastr + "]", "0201");
            attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
        } else {
            work = new FireAlarmAreaRecord(control);
        }

        return work;
    }

    /**
     * backupFireAlarmAreaList
     * 
     * @param list_no
     */
    private void backupFireAlarmAreaList(int list_no) {
        // Writes FireAlarmAreaList followed by the index, or removes that file when the slot or
        // its storage form is empty.
        try {
            byte[] bString = null;
            FireAlarmAreaGroup work = FireAlarmAreaList[list_no];
            if (work != null) {
                bString = work.getStorageStyle();
            }
            if (bString == null || bString.length == 0) {
                Manager.InsFileManager
                        .setRequest(new FileRemoveAccess("FireAlarmAreaList"
                                + list_no));
            } else {
                Manager.InsFileManager
                        .setRequest(new FileWriteAccess("FireAlarmAreaList"
                                + list_no, bString));
            }
        } catch (RuntimeException e) {
            System.out.println("backupFireAlarmAreaList : Exception"
                    + " : index_no = " + list_no);
        }
    }

    /**
     * resumeFireAlarmAreaList
     * 
     * @param resume
     * @return boolean
     */
    private boolean resumeFireAlarmAreaList(boolean resume) {
        FileReadAccess pfra = null;
        boolean readok = true;
        FireAlarmAreaGroup fireAlarmAreaGroup;
        ByteArrayInputStream is;

        // Loads files 1 to 5. With the send flag, 2 records give a message of 2 + 66 + 2 = 70
        // bytes, taken from file offsets 68 and 70, behind header 13.
        for (int t = 1; t <= 5; t++) {
            try {
                pfra = new FileReadAccess("FireAlarmAreaList"
                        + Integer.toString(t));
                Manager.InsFileManager.getRequest(pfra);
                byte data[] = pfra.getData();
                if (data != null) {
                    is = new ByteArrayInputStream(data);
                    fireAlarmAreaGroup = FireAlarmAreaGroup
                            .getFireAlarmAreaGroup(is);
                    if (fireAlarmAreaGroup != null) {
                        fireAlarmAreaGroup.trimToSize();
                        FireAlarmAreaList[t] = fireAlarmAreaGroup;
                        if (resume) {
                            // 各火災報知器エリアをBACnetのドライバへ登録
                            int length = fireAlarmAreaGroup.size();

                            // 66 group bytes and one byte per record follow the two header bytes.
                            byte bData[] = new byte[2 + 66 + length];
                            int index;
                            for (index = 0; index < 66; index++)
                                bData[2 + index] = data[index + 1];

                            // 各レコードは2バイト、その下位バイトを詰める
                            for (index = 0; index < length; index++)
                                bData[2 + index + 66] = data[66 + 1
                                        + 2 * index + 1];

                            // Header 13, then the index.
                            bData[0] = (byte) 13;
                            bData[1] = (byte) t; // ip_index

                            int sndRet = BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, bData);
                            if (-1 != sndRet) {
                                // コマンド成功の場合、
                                NativeTransStatus[12] = (byte) t; // ip_index
                            } else {
                                readok = false;
                            }
                        }
                    } else {
                        readok = false;
                    }
                }
            } catch (RuntimeException e) {
                readok = false;
                System.out.println("resumeFireAlarmAreaList : Exception");
            }
        }
        return readok;
    }

    /**
     * getFireAlarmControlList
     * 
     * @param attr_table
     * @return boolean
     */
    private boolean getFireAlarmControlList(AttrTable attr_table) {

        // ※2つ以上の属性値については、後から指示した属性値が有効となる

        // パラメ
        String indexstr = null;

        // ---------------------------step.1. チェック
        for (int i = 0; i < attr_table.getListAttr().size(); i++) {
            Attr attr = (Attr) attr_table.getListAttr().elementAt(i);
            String attr_name = attr.getAttrName();

            if ("Index".equals(attr_name)) {
                indexstr = attr.getAttrVal();
            } else {
                // 属性について、属性名が規定外であるもの
                String errorMsg = OpenDuetError.getErrXmlMsg(attr_name,
                        "0101");
                attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                return false;
            }
        }

        // Index
        Integer index = checkIntStringInt(indexstr, 1, 5);
        if (index == null) {
            String errorMsg = OpenDuetError.getErrXmlMsg("Index" + "["
                    + indexstr + "]", "0201");
            attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
            return false;
        }

        // ---------------------------step.2. データ取得
        attr_table.record.removeAllElements();
        // Old records are removed before the group's records are added.
        attr_table.recordName = "FireAlarmControlRecord";

        FireAlarmControlGroup fire_alarm_control_list_element = FireAlarmControlList[index
                .intValue()];
        if (fire_alarm_control_list_element != null) {
            Attr attr2 = null;
            String str = null;

            // StateObject
            attr2 = new Attr("StateObject", Integer
                    .toString(fire_alarm_control_list_element.getInstanceNo()));
            attr_table.getListAttr().addElement(attr2);

            // ControlStatus
            str = null;
            // ControlStatus 1 is shown as Effective; 0 and any other code are shown as empty.
            if (fire_alarm_control_list_element.getControlStatus() == 0) {
                str = "";
            } else if (fire_alarm_control_list_element.getControlStatus() == 1) {
                str = "Effective";
            } else {
                str = "";
            }
            attr2 = new Attr("ControlStatus", str);
            attr_table.getListAttr().addElement(attr2);

            // Validity
            str = null;
            // Validity comes from the use flag: Valid for true and Invalid for false.
            if (fire_alarm_control_list_element.getUseFlag()) {
                str = "Valid";
            } else {
                str = "Invalid";
            }
            attr2 = new Attr("Validity", str);
            attr_table.getListAttr().addElement(attr2);

            for (Enumeration e = fire_alarm_control_list_element.elements(); e
                    .hasMoreElements();) {
                FireAlarmControlRecord ae = (FireAlarmControlRecord) e
                        .nextElement();
                attr_table.record.addElement(ae.getAttrRecord());
            }
        }

        return true;
    }

	private boolean setFireAlarmControlList(belvinor.bacnet.database.AttrTable req)
	{
		// Index is required, and without StateObject the slot is cleared to null. With StateObject
		// present, ControlStatus and Validity are required too, and records that fail are left
		// out.
		boolean is_success = true;

		String  i_index_no = null;
		String  i_state_object = null;
		String  i_control_status = null;
		String  i_validity = null;

		Integer get_index_no;

		FireAlarmControlGroup fireAlarmControl = null;

		for (int at_num = 0 ;at_num < req.getListAttr().size() ;at_num++ ) {
			String at_name = req.getListAttr().getAttrName(at_num);
			String at_val = req.getListAttr().getAttrValue(at_num);

			// Any name other than the four below ends the request with code 0101.
			if ("Index".equals(at_name)) {
				/* Index */
				i_index_no = at_val;
				continue;
			}
			else if ("StateObject".equals(at_name)) {
				/* StateObject */
				i_state_object = at_val;
			}
			else if ("ControlStatus".equals(at_name)) {
				/* ControlStatus */
				i_control_status = at_val;

				continue;
			}
			else if ("Validity".equals(at_name)) {
				/* Validity */
				i_validity = at_val;

				continue;
			}
			else {
				at_val = OpenDuetError.getErrXmlMsg(at_name,"0101");
				req.msgStr = req.msgStr.concat(new StringBuffer(at_val).append("\r\n").toString());
				return false;
			}
		}
		if(i_index_no == null){
			String err = OpenDuetError.getErrXmlMsg("Index","0102");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return false;
		}
		// Index must be 1 to 5.
		get_index_no = checkIntStringInt(i_index_no,1,5);
		if (get_index_no == null) {
			String err = OpenDuetError.getErrXmlMsg(new StringBuffer("Index").append("[").append(i_index_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return false;
		}

		// 属性値存在チェック
		String err;

		if(i_state_object != null){
			if(i_control_status == null){
				err = OpenDuetError.getErrXmlMsg("ControlStatus","0102");
				req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
				return false;
			}

			if(i_validity == null){
				err = OpenDuetError.getErrXmlMsg("Validity","0102");
				req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
				return false;
			}

			// StateObject must be one of 210100, 210200, 210300, 210400 or 210500. The range check
			// turns other values and non-numbers into null, mapped to 0, which reaches default. A
			// value of 210150 passes the range but matches no case, so it is refused as well.
			Integer n_state_object = checkIntStringInt(i_state_object, 210100, 210500);
			switch (n_state_object == null ? 0 : n_state_object.intValue())
			{
				case 210100:
				case 210200:
				case 210300:
				case 210400:
				case 210500:
					break;
				default:
					err = OpenDuetError.getErrXmlMsg(new StringBuffer("StateObject").append("[").append(i_state_object).append("]").toString(),"0201");
					req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
					return false;
			}

			int n_control_status;
			// An empty ControlStatus stores 0 and "Effective" stores 1, the reverse of the
			// getter's mapping.
			if ("".equals(i_control_status)) {
				n_control_status = 0;
			} else if ("Effective".equals(i_control_status)){
				n_control_status = 1;
			}else{
				err = OpenDuetError.getErrXmlMsg(new StringBuffer("ControlStatus").append("[").append(i_control_status).append("]").toString(),"0201");
				req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
				return false;
			}


			boolean n_validity;
			// Validity accepts only the exact words Invalid and Valid.
			if("Invalid".equals(i_validity)){
				n_validity = false;
			}else if("Valid".equals(i_validity)){
				n_validity = true;
			}else{
				err = OpenDuetError.getErrXmlMsg(new StringBuffer("Validity").append("[").append(i_validity).append("]").toString(),"0201");
				req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
				return false;
			}

			// The group is built only after all three values have passed.
			fireAlarmControl = new FireAlarmControlGroup(n_state_object, n_control_status, n_validity);

			for (int rc_num = 0; rc_num < req.record.size(); rc_num++) {
				FireAlarmControlRecord fireAlarmControlRecord = changeFireAlarmControlRecord(req, (AttrRecord)req.record.elementAt(rc_num));
				if (fireAlarmControlRecord != null) {
					fireAlarmControl.addElement(fireAlarmControlRecord);
				} else {
					is_success = false;
				}
			}
		}

		if (fireAlarmControl != null) {
			fireAlarmControl.trimToSize();
			FireAlarmControlList[get_index_no.intValue()] = fireAlarmControl;
		} else {
			FireAlarmControlList[get_index_no.intValue()] = null;
		}
		return is_success;
	}

	/**
	 * Recordの中身を変換し、クラスFireAlarmControlRecordに取込む
     *
	 * @param req ：　AttrTableの構造体情報
	 * @param rec ：　Recordの構造体情報
	 * @return nowrcd
	 */
	private static FireAlarmControlRecord changeFireAlarmControlRecord(belvinor.bacnet.database.AttrTable req, AttrRecord rec)
	{
		// LinkageInputPointNo is the only record attribute and must be 1 to 16; the first problem
		// adds one message and returns null.
		FireAlarmControlRecord nowrcd = null;

		Enumeration rc = rec.elements();
		String i_link_input_point_no = null;

		while (rc.hasMoreElements()) {
			Attr recordVal = (Attr)rc.nextElement();
			String at_name = recordVal.getAttrName();
			String at_val = recordVal.getAttrVal();

			if ("LinkageInputPointNo".equals(at_name)) {
				/* LinkageInputPointNo */
				i_link_input_point_no = at_val;
			}
			else {
				at_val = OpenDuetError.getErrXmlMsg(at_name,"0101");
				req.msgStr = req.msgStr.concat(new StringBuffer(at_val).append("\r\n").toString());
				return nowrcd;
			}
		}

		// 属性値存在チェック

		if(i_link_input_point_no == null){
			String err = OpenDuetError.getErrXmlMsg("LinkageInputPointNo","0102");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return nowrcd;
		}
		Integer n_link_input_point_no = checkIntStringInt(i_link_input_point_no, 1,16);
		if(n_link_input_point_no == null){
			String err = OpenDuetError.getErrXmlMsg(new StringBuffer("LinkageInputPointNo").append("[").append(i_link_input_point_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return nowrcd;
		}


		nowrcd = new FireAlarmControlRecord(n_link_input_point_no);


		return nowrcd;
	}


	/**
	 * 各インデックス毎 FireAlarmControlList更新処理（バックアップ）
     *
	 * @param index_no : インデックス（１〜５）
	 */
	private void backupFireAlarmControlList(int index_no)
	{
		// Writes FireAlarmControlList followed by the index, or removes that file when the slot or
		// its storage form is empty.
		byte[] fileBuff = null;
		try {
			FireAlarmControlGroup fireAlarmControl = FireAlarmControlList[index_no];
			if (fireAlarmControl != null) {
				fileBuff = fireAlarmControl.getStorageStyle();
			}

			if (fileBuff != null && fileBuff.length != 0) {
				FileWriteAccess write_access;

				// 待避データ有り   書き込み
	            write_access =new FileWriteAccess(new StringBuffer("FireAlarmControlList").append(index_no).toString(), fileBuff);
				Manager.InsFileManager.setRequest(write_access);

			} else {
				// 待避データ無し   領域削除のみ
				FileRemoveAccess remove_access = new FileRemoveAccess(new StringBuffer("FireAlarmControlList").append(index_no).toString());
	            Manager.InsFileManager.setRequest(remove_access);
			}
		} catch (RuntimeException e) {
			System.out.println(new StringBuffer("backupFireAlarmControlList : Exception : index_no = ").append(index_no).toString());
		}
	}

	/**
	 * FireAlarmControlList待避データ復旧
     *
	 * @param is_notify ：　復旧したデータを送信するかどうか
	 * @return true：復旧成功 false:復旧失敗
	 */
	private boolean resumeFireAlarmControlList(boolean is_notify)
	{
		boolean is_success = true;

		// Loads files 1 to 5. With the send flag, 3 records give 2 + 6 + 3 = 11 bytes, the record
		// bytes coming from file offsets 8, 10 and 12, behind header 14.
		for (int ix = 1; ix <= 5; ix++) {
			try {
				FileReadAccess fileReadAccess = new FileReadAccess(new StringBuffer("FireAlarmControlList").append(Integer.toString(ix)).toString());
	            Manager.InsFileManager.getRequest(fileReadAccess);
	            byte[] fileBuff = fileReadAccess.getData();

				if (fileBuff != null) {
					FireAlarmControlGroup fireAlarmControl = FireAlarmControlGroup.getFireAlarmControlGroup(new ByteArrayInputStream(fileBuff));
					if (fireAlarmControl != null) {
							fireAlarmControl.trimToSize();
							FireAlarmControlList[ix] = fireAlarmControl;

							if (is_notify){
								int size = fireAlarmControl.size();
								// 6 group bytes and one byte per record follow the two header
								// bytes.
								byte[] msg_data = new byte[2 + (6 + size)];
								int n;

								// 待避データ先頭6バイトを複写
								for (n = 0; n < 6; n++) {
									msg_data[2 + n] = fileBuff[n + 1];
								}

								for (int i = 0; i < size; i++) {
									// n is 6 after the loop above, so record i is read from file
									// offset 8 + 2*i.
									msg_data[2 + n + i] = fileBuff[n + 1 + (i * 2) + 1];
								}

								// Header 14, then the index.
								msg_data[0] = 14;	/* 自由領域送信コマンド */
								msg_data[1] = (byte)ix;
								if (-1 == BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, msg_data)) {
									is_success = false;
								} else {
									/* 発信ＯＫの場合のみ設定する */
									NativeTransStatus[13] = (byte)ix;
								}
							}
					}
					else{
						// 復旧失敗
						is_success = false;
					}
				}
			} catch (RuntimeException e) {
				is_success = false;
			System.out.println("resumeFireAlarmControlList : Exception");
			}
		}
		return is_success;
	}

	/**
	 * FireAlarmControlAreaList（Index = 1〜５）を読み込む
	 *
	 * @param req ：　AttrTableの構造体情報
	 * @return true：読み込み成功   false:読み込み失敗
	 */
	private boolean getFireAlarmControlAreaList(belvinor.bacnet.database.AttrTable req)
	{
		// Index only, 1 to 5. Records only are answered, with no list attributes added, and a slot
		// that was never set answers none.
		boolean is_success = true;
		String  index_no = null;

		for (int at_num = 0 ;at_num < req.getListAttr().size() ;at_num++ ) {
			Attr at = (Attr)req.getListAttr().elementAt(at_num);
			String at_name = at.getAttrName();
			String at_val;
			if ("Index".equals(at_name)) {
				/* Index */
				at_val = at.getAttrVal();
				index_no = at_val;
				continue;
			}

			/* Attributeの属性名が不正 */
			at_val = OpenDuetError.getErrXmlMsg(at_name,"0101");
			req.msgStr = req.msgStr.concat(new StringBuffer(at_val).append("\r\n").toString());
			return false;

		}

		// A missing Index fails here as Index[null], with code 0201.
		Integer n_index_no = checkIntStringInt(index_no, 1, 5);
		if(n_index_no == null){
			String msg_err = OpenDuetError.getErrXmlMsg(new StringBuffer("Index").append("[").append(index_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(msg_err).append("\r\n").toString());
			return false;
		}

		req.record.removeAllElements();

		// レコード構造ステートメントにレコード構造名を指定する。
		req.recordName = "FireAlarmControlAreaRecord";

		Enumeration rc;
		// 未設定のインデックスはレコードなし
		if (FireAlarmControlAreaList[n_index_no.intValue()] == null) return true;
		// One record per FireAlarmControlAreaRecord of the group, in the group's order.
		rc = FireAlarmControlAreaList[n_index_no.intValue()].elements();

		while (rc.hasMoreElements()) {
			FireAlarmControlAreaRecord fireAlarmControlAreaRecord = (FireAlarmControlAreaRecord)rc.nextElement();
			//戻り電文編集処理
			AttrRecord attrRec = fireAlarmControlAreaRecord.getAttrRecord();
			req.record.addElement(attrRec);
		}
		return is_success;
	}

	/**
	 * FireAlarmControlAreaList（Index = 1〜５）を書き込む
     *
	 * @param req ：　AttrTableの構造体情報
	 * @return true：書き込み成功   false:書き込み失敗
	 */
	private boolean setFireAlarmControlAreaList(belvinor.bacnet.database.AttrTable req)
	{
		// Index only, 1 to 5. A group is always created, so the slot is never cleared to null;
		// with no records it holds an empty group, which the backup writes or removes depending on
		// its storage form.
		boolean is_success = true;

		String  i_index_no = null;
		Integer get_index_no;

		FireAlarmControlAreaGroup fireAlarmControlArea = null;

		// Any name other than Index ends the request with code 0101.
		for (int at_num = 0 ;at_num < req.getListAttr().size() ;at_num++ ) {
			String at_name = req.getListAttr().getAttrName(at_num);
			String at_val = req.getListAttr().getAttrValue(at_num);

			if ("Index".equals(at_name)) {
				/* Index */
				i_index_no = at_val;


				continue;
			}
			else {
				at_val = OpenDuetError.getErrXmlMsg(at_name,"0101");
				req.msgStr = req.msgStr.concat(new StringBuffer(at_val).append("\r\n").toString());
				return false;
			}
		}
		if(i_index_no == null){
			String err = OpenDuetError.getErrXmlMsg("Index","0102");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return false;
		}
		get_index_no = checkIntStringInt(i_index_no,1,5);
		if (get_index_no == null) {
			String err = OpenDuetError.getErrXmlMsg(new StringBuffer("Index").append("[").append(i_index_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return false;
		}

		// The group is built even when the request has no records.
		fireAlarmControlArea = new FireAlarmControlAreaGroup();


		for (int rc_num = 0; rc_num < req.record.size(); rc_num++) {
			FireAlarmControlAreaRecord fireAlarmControlAreaRecord = changeFireAlarmControlAreaRecord(req, (AttrRecord)req.record.elementAt(rc_num));
			if (fireAlarmControlAreaRecord != null) {
				fireAlarmControlArea.addElement(fireAlarmControlAreaRecord);
			} else {
				is_success = false;
			}
		}

		// Reached with a non-null group every time, so the else branch never runs.
		if (fireAlarmControlArea != null) {
			fireAlarmControlArea.trimToSize();
			FireAlarmControlAreaList[get_index_no.intValue()] = fireAlarmControlArea;
		} else {
			FireAlarmControlAreaList[get_index_no.intValue()] = null;
		}
		return is_success;
	}

	/**
	 * Recordの中身を変換し、クラスFireAlarmControlAreaRecordに取込む
     *
	 * @param req ：　AttrTableの構造体情報
	 * @param rec ：　Recordの構造体情報
	 * @return nowrcd
	 */
	private static FireAlarmControlAreaRecord changeFireAlarmControlAreaRecord(belvinor.bacnet.database.AttrTable req, AttrRecord rec)
	{
		// ControlAreaNo is the only record attribute and must be 1 to 5.
		FireAlarmControlAreaRecord nowrcd = null;

		Enumeration rc = rec.elements();
		String i_control_block_no = null;

		while (rc.hasMoreElements()) {
			Attr recordVal = (Attr)rc.nextElement();
			String at_name = recordVal.getAttrName();
			String at_val = recordVal.getAttrVal();

			if ("ControlAreaNo".equals(at_name)){
				/* ControlAreaNo */
				i_control_block_no = at_val;
			}
			else {
				at_val = OpenDuetError.getErrXmlMsg(at_name,"0101");
				req.msgStr = req.msgStr.concat(new StringBuffer(at_val).append("\r\n").toString());
				return nowrcd;
			}
		}

		// 属性値存在チェック

		if(i_control_block_no == null){
			String err = OpenDuetError.getErrXmlMsg("ControlAreaNo","0102");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return nowrcd;
		}
		Integer n_control_block_no = checkIntStringInt(i_control_block_no, 1,5);
		if(n_control_block_no == null){
			String err = OpenDuetError.getErrXmlMsg(new StringBuffer("ControlAreaNo").append("[").append(i_control_block_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return nowrcd;
		}


		nowrcd = new FireAlarmControlAreaRecord(n_control_block_no);


		return nowrcd;
	}


	/**
	 * 各インデックス毎 FireAlarmControlAreaList更新処理（バックアップ）
     *
	 * @param index_no : インデックス（１〜５）
	 */
	private void backupFireAlarmControlAreaList(int index_no)
	{
		// Writes FireAlarmControlAreaList followed by the index, or removes that file when the
		// slot or its storage form is empty.
		byte[] fileBuff = null;
		try {
			FireAlarmControlAreaGroup fireAlarmControlArea = FireAlarmControlAreaList[index_no];
			if (fireAlarmControlArea != null) {
				fileBuff = fireAlarmControlArea.getStorageStyle();
			}

			if (fileBuff != null && fileBuff.length != 0) {
				FileWriteAccess write_access;

				// 待避データ有り   書き込み
	            write_access =new FileWriteAccess(new StringBuffer("FireAlarmControlAreaList").append(index_no).toString(), fileBuff);
				Manager.InsFileManager.setRequest(write_access);

			} else {
				// 待避データ無し   領域削除のみ
				FileRemoveAccess remove_access = new FileRemoveAccess(new StringBuffer("FireAlarmControlAreaList").append(index_no).toString());
	            Manager.InsFileManager.setRequest(remove_access);
			}
		} catch (RuntimeException e) {
			System.out.println(new StringBuffer("backupFireAlarmControlAreaList : Exception : index_no = ").append(index_no).toString());
		}
	}

	/**
	 * FireAlarmControlAreaList待避データ復旧
     *
	 * @param is_notify ：　復旧したデータを送信するかどうか
	 * @return true：復旧成功 false:復旧失敗
	 */
	private boolean resumeFireAlarmControlAreaList(boolean is_notify)
	{
		boolean is_success = true;

		// Loads files 1 to 5. There is no group part: the message holds the second byte of each
		// 2-byte record, read from offsets 2, 4, 6 and so on, behind header 15.
		for (int ix = 1; ix <= 5; ix++) {
			try {
				FileReadAccess fileReadAccess = new FileReadAccess(new StringBuffer("FireAlarmControlAreaList").append(Integer.toString(ix)).toString());
	            Manager.InsFileManager.getRequest(fileReadAccess);
	            byte[] fileBuff = fileReadAccess.getData();
				if (fileBuff != null) {
					FireAlarmControlAreaGroup fireAlarmControlArea = FireAlarmControlAreaGroup.getFireAlarmControlAreaGroup(new ByteArrayInputStream(fileBuff));
					if (fireAlarmControlArea != null) {
							fireAlarmControlArea.trimToSize();
							FireAlarmControlAreaList[ix] = fireAlarmControlArea;

							if (is_notify){

								int size = fireAlarmControlArea.size();
								// One byte per record after the two header bytes.
								byte[] msg_data = new byte[2 + size];
								for (int i = 0; i < size; i++) {
									msg_data[2 + i] = fileBuff[1 + (i * 2) + 1];
								}
								// Header 15, then the index.
								msg_data[0] = 15;	/* 自由領域送信コマンド */
								msg_data[1] = (byte)ix;
								if (-1 == BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, msg_data)) {
									is_success = false;
								} else {
									/* 発信ＯＫの場合のみ設定する */
									NativeTransStatus[14] = (byte)ix;
								}

							}
					}
					else{
						// 復旧失敗
						is_success = false;
					}
				}
			} catch (RuntimeException e) {
				is_success = false;
			System.out.println("resumeFireAlarmControlAreaList : Exception");
			}
		}
		return is_success;
	}

	private boolean getPowerFailureAreaList(belvinor.bacnet.database.AttrTable req)
	{
		// Index must be 1, the only slot. The list part is rebuilt with Index and AreaName, and
		// one record is answered per control block.
		String  index_no = null;
		// 最後に見た属性名
		String  at_name = null;
		// An attribute with another name than Index ends the loop, and the request is refused.
		for (int at_num = 0 ;at_num < req.getListAttr().size() ;at_num++ ) {
			Attr at = (Attr)req.getListAttr().elementAt(at_num);
			at_name = at.getAttrName();

			if ("Index".equals(at_name)) {
				/* Index */
				index_no = at.getAttrVal();
			} else {
				break;
			}
		}
		// パラメータ事前チェク
		if("Index".equals(at_name)){
			// The list part is rebuilt from Index alone; Index is echoed even when its value is
			// refused below.
			req.listAttr = new AttrRecord();
			Attr at_obj = new Attr("Index", index_no);
			req.getListAttr().addElement(at_obj);

			// Index must be exactly 1.
			Integer n_index_no = checkIntStringInt(index_no, 1, 1);
			if(n_index_no == null){
				String msg_err = OpenDuetError.getErrXmlMsg(new StringBuffer("Index").append("[").append(index_no).append("]").toString(),"0201");
				req.msgStr = req.msgStr.concat(new StringBuffer(msg_err).append("\r\n").toString());
				return false;
			}

			req.record.removeAllElements();

			// レコード構造ステートメントにレコード構造名を指定する。
			req.recordName = "PowerFailureAreaRecord";

			// An empty slot answers only the Index and still returns true.
			PowerFailureAreaGroup powerFailureArea = PowerFailureAreaList[n_index_no.intValue()];
			if(powerFailureArea != null){

				Attr at = new Attr("AreaName",powerFailureArea.getAreaName());
				req.getListAttr().addElement(at);


				Enumeration rc;
				rc = powerFailureArea.elements();

				while (rc.hasMoreElements()) {
					PowerFailureAreaRecord powerFailureAreaRecord = (PowerFailureAreaRecord)rc.nextElement();
					//戻り電文編集処理
					AttrRecord attrRec = powerFailureAreaRecord.getAttrRecord();
					req.record.addElement(attrRec);
				}
			}

		}
		else{
			String msg_err = OpenDuetError.getErrXmlMsg(at_name,"0101");
			req.msgStr = req.msgStr.concat(new StringBuffer(msg_err).append("\r\n").toString());
			return false;
		}
		return true;
	}

	private boolean setPowerFailureAreaList(belvinor.bacnet.database.AttrTable req)
	{
		// Unknown list attributes are ignored here rather than refused. Index must be 1, an absent
		// AreaName clears the slot, and a name longer than 64 characters is refused.
		boolean is_success = true;

		String  i_index_no = null;
		String  i_area_name = null;

		Integer get_index_no;

		PowerFailureAreaGroup powerFailureArea = null;

		for (int at_num = 0 ;at_num < req.getListAttr().size() ;at_num++ ) {
			String at_name = req.getListAttr().getAttrName(at_num);
			String at_val = req.getListAttr().getAttrValue(at_num);

			// Names other than Index and AreaName are skipped without a message.
			if ("Index".equals(at_name)) {
				/* Index */
				i_index_no = at_val;
				continue;
			}
			else if ("AreaName".equals(at_name)) {
				/* AreaName */
				i_area_name = at_val;

				continue;
			}
		}
		if(i_index_no == null){
			String err = OpenDuetError.getErrXmlMsg("Index","0102");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return false;
		}

		// The list part is rebuilt with Index echoed before it is checked.
		Attr at = new Attr("Index",i_index_no);
		req.listAttr = new AttrRecord();
		req.getListAttr().addElement(at);

		get_index_no = checkIntStringInt(i_index_no,1,1);
		if (get_index_no == null) {
			String err = OpenDuetError.getErrXmlMsg(new StringBuffer("Index").append("[").append(i_index_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return false;
		}


		if(i_area_name != null){
			Attr at_obj = new Attr("AreaName", i_area_name);
			req.getListAttr().addElement(at_obj);
			// AreaName is echoed before its length is checked, so a refused name still appears in
			// the answer.
			if( i_area_name.length() > 64 )
			{

				String err;
				err = OpenDuetError.getErrXmlMsg(new StringBuffer("AreaName").append("[").append(i_area_name).append("]").toString(),"0201");
				req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
				return false;
			}
			powerFailureArea = new PowerFailureAreaGroup(get_index_no,i_area_name);

			for (int rc_num = 0; rc_num < req.record.size(); rc_num++) {
				PowerFailureAreaRecord powerFailureAreaRecord = changePowerFailureAreaRecord(req, (AttrRecord)req.record.elementAt(rc_num));
				if (powerFailureAreaRecord != null) {
					powerFailureArea.addElement(powerFailureAreaRecord);
				} else {
					is_success = false;
				}
			}
		}

		if (powerFailureArea != null) {
			powerFailureArea.trimToSize();
			PowerFailureAreaList[get_index_no.intValue()] = powerFailureArea;
		} else {
			PowerFailureAreaList[get_index_no.intValue()] = null;
		}
		return is_success;
	}

	/**
	 * Recordの中身を変換し、クラスPowerFailureAreaRecordに取込む
     *
	 * @param req ：　AttrTableの構造体情報
	 * @param rec ：　Recordの構造体情報
	 * @return nowrcd
	 */
	private static PowerFailureAreaRecord changePowerFailureAreaRecord(belvinor.bacnet.database.AttrTable req, AttrRecord rec)
	{
		// ControlBlockNo is the only record attribute and must be 1 to 50.
		PowerFailureAreaRecord nowrcd = null;

		Enumeration rc = rec.elements();
		String i_control_block_no = null;

		while (rc.hasMoreElements()) {
			Attr recordVal = (Attr)rc.nextElement();
			String at_name = recordVal.getAttrName();
			String at_val = recordVal.getAttrVal();

			if ("ControlBlockNo".equals(at_name)) {
				/* ControlBlockNo */
				i_control_block_no = at_val;
			}
			else {
				at_val = OpenDuetError.getErrXmlMsg(at_name,"0101");
				req.msgStr = req.msgStr.concat(new StringBuffer(at_val).append("\r\n").toString());
				return nowrcd;
			}
		}

		// 属性値存在チェック

		if(i_control_block_no == null){
			String err = OpenDuetError.getErrXmlMsg("ControlBlockNo","0102");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return nowrcd;
		}
		Integer n_control_block_no = checkIntStringInt(i_control_block_no, 1,50);
		if(n_control_block_no == null){
			String err = OpenDuetError.getErrXmlMsg(new StringBuffer("ControlBlockNo").append("[").append(i_control_block_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return nowrcd;
		}


		nowrcd = new PowerFailureAreaRecord(n_control_block_no);


		return nowrcd;
	}


	/**
	 * 各インデックス毎 PowerFailureAreaList更新処理（バックアップ）
     *
	 * @param index_no : インデックス（１）
	 */
	private void backupPowerFailureAreaList(int index_no)
	{
		byte[] fileBuff = null;
		try {
			// Writes PowerFailureAreaList followed by the index, or removes that file when the
			// slot or its storage form is empty.
			PowerFailureAreaGroup fireAlarmControl = PowerFailureAreaList[index_no];
			if (fireAlarmControl != null) {
				fileBuff = fireAlarmControl.getStorageStyle();
			}

			if (fileBuff != null && fileBuff.length != 0) {
				FileWriteAccess write_access;

				// 待避データ有り   書き込み
	            write_access =new FileWriteAccess(new StringBuffer("PowerFailureAreaList").append(index_no).toString(), fileBuff);
				Manager.InsFileManager.setRequest(write_access);

			} else {
				// 待避データ無し   領域削除のみ
				FileRemoveAccess remove_access = new FileRemoveAccess(new StringBuffer("PowerFailureAreaList").append(index_no).toString());
	            Manager.InsFileManager.setRequest(remove_access);
			}
		} catch (RuntimeException e) {
			System.out.println(new StringBuffer("backupPowerFailureAreaList : Exception : index_no = ").append(index_no).toString());
		}
	}

	/****************************************/
	/** resumePowerFailureAreaList      		**/
	/****************************************/
	private boolean resumePowerFailureAreaList(boolean SendMsg)
	{
		PowerFailureAreaGroup pfList;
		byte[] TransBuffer;

		int iLen = 0;
		int ii;
		int jj;

		byte[] in_data;
		boolean ret_flg = true;

		// A single pass for index 1. The message layout is the same as for the fire alarm areas,
		// 66 group bytes and one byte per record, behind header 16.
		for (ii = 1; ii <= 1; ii++) {
			try {
				FileReadAccess fra =
					new FileReadAccess("PowerFailureAreaList" + Integer.toString(ii));
				Manager.InsFileManager.getRequest(fra);
				in_data = fra.getData();

				if (in_data != null) {
					pfList =
						PowerFailureAreaGroup.getPowerFailureAreaGroup(new ByteArrayInputStream(in_data));

					if (pfList != null) {
						// メモリ節約
						pfList.trimToSize();
						PowerFailureAreaList[ii] = pfList;

						if (SendMsg == true) {
							// 個数分の用意
							iLen = pfList.size();
							// For 2 records the message is 2 + 66 + 2 = 70 bytes.
							TransBuffer = new byte[2 + (66 + iLen)];

							// The 66 group bytes come from file offsets 1 to 66.
							for (jj = 0; jj < 66; jj++) {
								TransBuffer[2 + jj] =
									in_data[jj + 1];
							}

							// 各レコードは2バイト、その下位バイトのみ送る
							for (jj = 0; jj < iLen; jj++) {
								// Record jj is read from file offset 68 + 2*jj.
								TransBuffer[2 + 66 + jj] =
									in_data[66 + 1 + 2 * jj + 1];
							}
							TransBuffer[0] =
								(byte) 16;
							TransBuffer[1] = (byte) ii;

							if (-1
								!= BACnetDriver.BACnetMsgSend(
									BACnetDriver.ID_DATA_SET,
									TransBuffer)) {
								// 送信成功時に更新
								NativeTransStatus[15] =
									(byte) ii;
							} else {
								// 送信失敗
								ret_flg = false;
							}

						}
					} else {
						ret_flg = false;
					}
				} // if (in_data != null)
			} catch (RuntimeException e) {
				ret_flg = false;
				System.out.println(
					"resumePowerFailureAreaList : Exception");
			}
		} // for (ii = 1; ii <= 1; ii++)

		return ret_flg;
	}

	/****************************************/
	/** getPowerFailureControlList         **/
	/****************************************/
	private boolean getPowerFailureControlList(AttrTable ACT)
	{
		// Only Index may appear, and it must be 1. The answer adds StateObject, ControlStatus and
		// Validity, then one record per linkage input point.
		int i;

		String Index = null;
		String StrErrMsg;

		for (i = 0; i < ACT.getListAttr().size(); i++) {
			Attr ca = (Attr) ACT.getListAttr().elementAt(i);

			String AttrName = ca.getAttrName();
			if ("Index".equals(AttrName)) {
				Index = ca.getAttrVal();
			} else {
				// 不正
				StrErrMsg = OpenDuetError.getErrXmlMsg(AttrName, "0101");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}
		}

		Integer Index_no = checkIntStringInt(Index, 1, 1);
		if (Index_no == null) {
			// 範囲外不正
			StrErrMsg = OpenDuetError.getErrXmlMsg("Index[" + Index + "]", "0201");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}

		// Old records are removed before the group's records are added.
		ACT.record.removeAllElements();
		ACT.recordName = "PowerFailureControlRecord";

		// インスタンス番号レコードがあるか
		PowerFailureControlGroup pfcList = PowerFailureControlList[Index_no.intValue()];
		if (pfcList != null) {

			Attr InstanceNoAtt = new Attr("StateObject", Integer.toString(pfcList.getInstanceNo()));
			ACT.getListAttr().addElement(InstanceNoAtt);

			String ControlStatusStr = null;
			// ControlStatus 1 is shown as Off and 3 as NotControl; 0 and any other code are shown
			// as empty.
			if (pfcList.getControlStatus() == 0x00) {
				ControlStatusStr = "";
			} else if (pfcList.getControlStatus() == 0x01) {
				ControlStatusStr = "Off";
			} else if (pfcList.getControlStatus() == 0x03) {
				ControlStatusStr = "NotControl";
			} else {
				ControlStatusStr = "";
			}
			Attr ControlStatusAtt = new Attr("ControlStatus", ControlStatusStr);
			ACT.getListAttr().addElement(ControlStatusAtt);

			String ValidityStr = null;
			// Validity comes from the use flag: Valid for true and Invalid for false.
			if (pfcList.getUseFlag() == true) {
				ValidityStr = "Valid";
			} else {
				ValidityStr = "Invalid";
			}
			Attr ValidityAtt = new Attr("Validity", ValidityStr);
			ACT.getListAttr().addElement(ValidityAtt);

			Enumeration elements = pfcList.elements();
			while (elements.hasMoreElements()) {
				PowerFailureControlRecord lsc =
					(PowerFailureControlRecord) elements.nextElement();

				AttrRecord StartRec = lsc.getAttrRecord();
				ACT.record.addElement(StartRec);
			}
		} // if (pfcList != null)

		return true;		
	}

	
	/****************************************/
	/** setPowerFailureControlList         **/
	/****************************************/
	private boolean setPowerFailureControlList(AttrTable ACT)
	{
		// Index must be 1, and without StateObject the slot is cleared to null. With StateObject
		// present, ControlStatus and Validity are required, and StateObject must be exactly
		// 310100.
		boolean flg = true;
		
		PowerFailureControlGroup pfcList = null;
		
		String Name;
		String Value;
		
		String Index = null;
		String StateObject = null;
		String ControlStatus = null;
		String Validity = null;

		String StrErrMsg;

		int i;
		// Any name other than the four below ends the request with code 0101.
		for (i = 0; i < ACT.getListAttr().size(); i++) {
			Name = ACT.getListAttr().getAttrName(i);
			Value = ACT.getListAttr().getAttrValue(i);
			if ("Index".equals(Name) == true) {
				Index = Value;
			} else if ("StateObject".equals(Name) == true) {
				StateObject = Value;
			} else if ("ControlStatus".equals(Name) == true) {
				ControlStatus = Value;
			} else if ("Validity".equals(Name) == true) {
				Validity = Value;
			} else {
				// 属性不正
				StrErrMsg = OpenDuetError.getErrXmlMsg(Name, "0101");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}
		}

		if (Index == null) {
			// 属性無し
			StrErrMsg = OpenDuetError.getErrXmlMsg("Index", "0102");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}

		Integer Index_no = checkIntStringInt(Index, 1, 1);
		if (Index_no == null) {
			// 範囲外不正
			StrErrMsg = OpenDuetError.getErrXmlMsg("Index[" + Index + "]", "0201");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}

		// インスタンス番号レコードがある
		if (StateObject != null) {

			// 関連項目のチェック
			if (ControlStatus == null) {
				// 属性無し
				StrErrMsg = OpenDuetError.getErrXmlMsg("ControlStatus", "0102");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}
			if (Validity == null) {
				// 属性無し
				StrErrMsg = OpenDuetError.getErrXmlMsg("Validity", "0102");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}

			// A range from 310100 to 310100 accepts that single value only.
			Integer StateObjectStr = checkIntStringInt(StateObject, 310100, 310100);
			if (StateObjectStr == null) {
				// 範囲外不正
				StrErrMsg = OpenDuetError.getErrXmlMsg("StateObject[" + StateObject + "]", "0201");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}

			int ControlStatusStr;
			// An empty ControlStatus stores 0, "Off" stores 1 and "NotControl" stores 3, the codes
			// the getter maps back.
			if ("".equals(ControlStatus)) {
				ControlStatusStr = 0;
			} else if ("Off".equals(ControlStatus)) {
				ControlStatusStr = 1;
			} else if ("NotControl".equals(ControlStatus)) {
				ControlStatusStr = 3;
			} else {
				// 範囲外不正
				StrErrMsg = OpenDuetError.getErrXmlMsg("ControlStatus[" + ControlStatus + "]", "0201");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}

			int ii;
			boolean UseFlagStr;
			if ("Invalid".equals(Validity)) {
				UseFlagStr = false;
			} else if ("Valid".equals(Validity)) {
				UseFlagStr = true;
			} else {
				// 範囲外不正
				StrErrMsg = OpenDuetError.getErrXmlMsg("Validity[" + Validity + "]", "0201");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}

			// The group is built only after all three values have passed; records that fail are
			// then left out.
			pfcList =	new PowerFailureControlGroup(StateObjectStr, ControlStatusStr, UseFlagStr);
			
			// 子要素が存在する場合
			for (ii = 0; ii < ACT.record.size(); ii++) {
				PowerFailureControlRecord ff =
					changePowerFailureControlRecord(
						ACT,
						(AttrRecord) ACT.record.elementAt(ii));
				if (ff != null) {
					pfcList.addElement(ff);
				} else {
					flg = false;
				}
			}
		} // StateObject

		if (pfcList != null) {
			pfcList.trimToSize();
			PowerFailureControlList[Index_no.intValue()] = pfcList;
		} else {
			PowerFailureControlList[Index_no.intValue()] = null;
		}

		return flg;
	}

	
	/****************************************/
	/** changePowerFailureControlRecord    **/
	/****************************************/
	private static PowerFailureControlRecord
		changePowerFailureControlRecord(AttrTable ATT,
			AttrRecord ar)
	{
		String Name;
		String Value;
		String StrErrMsg;
		Integer Chk;

		String LinkageInputPointNo_str = null;

		Enumeration elements = ar.elements();
		while (elements.hasMoreElements()) {
			Attr attr = (Attr) elements.nextElement();
			Name = attr.getAttrName();
			Value = attr.getAttrVal();
			if ("LinkageInputPointNo".equals(Name) == true) {
				LinkageInputPointNo_str = Value;
			} else {
				StrErrMsg = OpenDuetError.getErrXmlMsg(Name, "0101");
				ATT.msgStr = ATT.msgStr.concat(StrErrMsg + "\r\n");
				return null;
			}
		}

		if (LinkageInputPointNo_str == null) {
			StrErrMsg = OpenDuetError.getErrXmlMsg("LinkageInputPointNo", "0102");
			ATT.msgStr = ATT.msgStr.concat(StrErrMsg + "\r\n");
			return null;
		}
		// LinkageInputPointNo must be 1 to 16.
		Chk = checkIntStringInt(LinkageInputPointNo_str, 1, 16);
		if (Chk == null) {
			// 範囲外不正
			StrErrMsg = OpenDuetError.getErrXmlMsg("LinkageInputPointNo[" + LinkageInputPointNo_str + "]", "0201");
			ATT.msgStr = ATT.msgStr.concat(StrErrMsg + "\r\n");
			return null;
		}
		Integer LinkageInputPointNo = Chk;

		PowerFailureControlRecord rec = null;
		rec = new PowerFailureControlRecord(LinkageInputPointNo);

		return rec;
	}

	/****************************************/
	/** backupPowerFailureControlList     **/
	/****************************************/
	private void backupPowerFailureControlList(int No)
	{
		// Writes PowerFailureControlList followed by the index, or removes that file when the slot
		// or its storage form is empty.
		try {
			PowerFailureControlGroup pfcList;
			byte[] bgt = null;

			pfcList = PowerFailureControlList[No];

			if (pfcList != null) {
				bgt = pfcList.getStorageStyle();
			}
			if (bgt != null && bgt.length != 0) {
				FileWriteAccess fwa =
					new FileWriteAccess(
						"PowerFailureControlList" + No,
						bgt);
				Manager.InsFileManager.setRequest(fwa);
			} else {
				FileRemoveAccess fra =
					new FileRemoveAccess(
						"PowerFailureControlList" + No);
				Manager.InsFileManager.setRequest(fra);
			}
		} catch (RuntimeException e) {
			System.out.println(
				"backupPowerFailureControlList : Exception : index_no = "
					+ No);
		}
	}

	/****************************************/
	/** resumePowerFailureControlList   	**/
	/****************************************/
	private boolean resumePowerFailureControlList(boolean SendMsg)
	{
		PowerFailureControlGroup pfcList;

		byte[] TransBuffer;						// 送信用
		int iLen = 0;
		int ii;
		int jj;

		byte[] in_data;
		boolean ret_flg = true;

		// A single pass for index 1.
		for (ii = 1; ii <= 1; ii++) {
			try {
				// ファイル読み込み
				FileReadAccess fra =
					new FileReadAccess("PowerFailureControlList" + Integer.toString(ii));
				Manager.InsFileManager.getRequest(fra);
				in_data = fra.getData();
				
				if (in_data != null) {
					pfcList = PowerFailureControlGroup.getPowerFailureControlGroup(new ByteArrayInputStream(in_data));

					if (pfcList != null) {
						// メモリ節約
						pfcList.trimToSize();
						PowerFailureControlList[ii] = pfcList;

						if (SendMsg == true) {
							// 個数分の用意
							iLen = pfcList.size();

							// 6 group bytes and one byte per record; for 2 records the message is
							// 2 + 6 + 2 = 10 bytes.
							TransBuffer = new byte[2 + (6 + iLen)];

							for (jj = 0;
								jj < 6;
								jj++) {
								// The 6 group bytes come from file offsets 1 to 6.
								TransBuffer[2 + jj] =
									in_data[jj + 1];
							}

							// 各レコードは2バイト、その下位バイトのみ送る
							for (jj = 0; jj < iLen; jj++) {
								// Record jj is read from file offset 8 + 2*jj.
								TransBuffer[2 + 6 + jj] =
									in_data[6 + 1 + 2 * jj + 1];
							}
							// Header 17, then the index.
							TransBuffer[0] =
								(byte) 17;
							TransBuffer[1] = (byte) ii;

							if (-1
								!= BACnetDriver.BACnetMsgSend(
									BACnetDriver.ID_DATA_SET,
									TransBuffer)) {
								// 送信成功時に更新
								NativeTransStatus[16] =
									(byte) ii;
							} else {
								// 送信失敗
								ret_flg = false;
							}

						}
					} else {
						ret_flg = false;
					}

				} // if(in_data != null)
			} catch (RuntimeException e) {
				ret_flg = false;
				System.out.println(
					"resumePowerFailureControlList : Exception");
			}
		} // for (ii = 1; ii <= 1; ii++)

		return ret_flg;
	}

	/****************************************/
	/** getPowerFailureControlAreaList     **/
	/****************************************/
	private boolean getPowerFailureControlAreaList(AttrTable ACT)
	{
		// Only Index may appear, and it must be 1; records only are answered.
		int i;

		String Index = null;
		String StrErrMsg;

		for (i = 0; i < ACT.getListAttr().size(); i++) {
			Attr ca = (Attr) ACT.getListAttr().elementAt(i);

			String AttrName = ca.getAttrName();
			if ("Index".equals(AttrName)) {
				Index = ca.getAttrVal();
			} else {
				// 不正
				StrErrMsg = OpenDuetError.getErrXmlMsg(AttrName, "0101");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}
		}

		Integer Index_no = checkIntStringInt(Index, 1, 1);
		if (Index_no == null) {
			// 範囲外不正
			StrErrMsg = OpenDuetError.getErrXmlMsg("Index[" + Index + "]", "0201");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}

		ACT.record.removeAllElements();
		ACT.recordName = "PowerFailureControlAreaRecord";

		PowerFailureControlAreaGroup pfcaList = PowerFailureControlAreaList[Index_no.intValue()];
		// An empty slot answers no records, as the control list does.
		if (pfcaList == null) return true;
		// One record per PowerFailureControlAreaRecord of the group, in the group's order.
		for (Enumeration elements = pfcaList.elements();
			elements.hasMoreElements();
			) {
			PowerFailureControlAreaRecord pfcs = (PowerFailureControlAreaRecord) elements.nextElement();

			AttrRecord StartRec = pfcs.getAttrRecord();
			ACT.record.addElement(StartRec);
		}

		return true;
	}

	
	/****************************************/
	/** setPowerFailureControlAreaList     **/
	/****************************************/
	private boolean setPowerFailureControlAreaList(AttrTable ACT)
	{
		// Index only, and it must be 1. A group is always created, even with no records, so the
		// slot is never cleared to null.
		boolean flg = true;

		String Name;
		String Value;
		
		String Index = null;

		String StrErrMsg;


		int i;
		for (i = 0; i < ACT.getListAttr().size(); i++) {
			Name = ACT.getListAttr().getAttrName(i);
			Value = ACT.getListAttr().getAttrValue(i);
			if ("Index".equals(Name) == true) {
				Index = Value;
			} else {
				// 属性不正
				StrErrMsg = OpenDuetError.getErrXmlMsg(Name, "0101");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}
		}

		if (Index == null) {
			// 属性無し
			StrErrMsg = OpenDuetError.getErrXmlMsg("Index", "0102");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}

		Integer Index_no = checkIntStringInt(Index, 1, 1);
		if (Index_no == null) {
			// 範囲外不正
			StrErrMsg = OpenDuetError.getErrXmlMsg("Index[" + Index + "]", "0201");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}


		// The group is built even when the request has no records.
		PowerFailureControlAreaGroup pfcaList = new PowerFailureControlAreaGroup();

		// 子要素が存在する場合
		for (i = 0; i < ACT.record.size(); i++) {
			PowerFailureControlAreaRecord ff =
				changePowerFailureControlAreaRecord(ACT,
					(AttrRecord) ACT.record.elementAt(i));
			if (ff != null) {
				pfcaList.addElement(ff);
			} else {
				flg = false;
			}
		}

		// Reached with a non-null group every time, so the else branch never runs.
		if (pfcaList != null) {
			pfcaList.trimToSize();
			PowerFailureControlAreaList[Index_no.intValue()] = pfcaList;
		} else {
			PowerFailureControlAreaList[Index_no.intValue()] = null;
		}

		return flg;
	}

	
	/****************************************/
	/** changePowerFailureControlAreaRecord**/
	/****************************************/
	private static PowerFailureControlAreaRecord
		changePowerFailureControlAreaRecord(AttrTable ATT,
			AttrRecord ar)
	{
		String Name;
		String Value;
		String StrErrMsg;
		Integer Chk;

		String ControlAreaNo_str = null;

		Enumeration elements = ar.elements();
		while (elements.hasMoreElements()) {
			Attr attr = (Attr) elements.nextElement();
			Name = attr.getAttrName();
			Value = attr.getAttrVal();
			if ("ControlAreaNo".equals(Name) == true) {
				ControlAreaNo_str = Value;
			} else {
				StrErrMsg = OpenDuetError.getErrXmlMsg(Name, "0101");
				ATT.msgStr = ATT.msgStr.concat(StrErrMsg + "\r\n");
				return null;
			}
		}

		if (ControlAreaNo_str == null) {
			StrErrMsg = OpenDuetError.getErrXmlMsg("ControlAreaNo", "0102");
			ATT.msgStr = ATT.msgStr.concat(StrErrMsg + "\r\n");
			return null;
		}
		// A range of 1 to 1 means ControlAreaNo must be exactly 1.
		Chk = checkIntStringInt(ControlAreaNo_str, 1, 1);
		if (Chk == null) {
			// 範囲外不正
			StrErrMsg = OpenDuetError.getErrXmlMsg("ControlAreaNo[" + ControlAreaNo_str + "]", "0201");
			ATT.msgStr = ATT.msgStr.concat(StrErrMsg + "\r\n");
			return null;
		}
		Integer ControlAreaNo = Chk;

		PowerFailureControlAreaRecord rec = null;
		rec = new PowerFailureControlAreaRecord(ControlAreaNo);

		return rec;
	}

	/****************************************/
	/** backupPowerFailureControlAreaList **/
	/****************************************/
	private void backupPowerFailureControlAreaList(int No)
	{
		// Writes PowerFailureControlAreaList followed by the index, or removes that file when the
		// slot or its storage form is empty.
		try {
			PowerFailureControlAreaGroup pfcaList;
			byte[] bgt = null;

			pfcaList = PowerFailureControlAreaList[No];

			if (pfcaList != null) {
				bgt = pfcaList.getStorageStyle();
			}
			if (bgt != null && bgt.length != 0) {
				FileWriteAccess fwa =
					new FileWriteAccess(
						"PowerFailureControlAreaList" + No,
						bgt);
				Manager.InsFileManager.setRequest(fwa);
			} else {
				FileRemoveAccess fra =
					new FileRemoveAccess(
						"PowerFailureControlAreaList" + No);
				Manager.InsFileManager.setRequest(fra);
			}
		} catch (RuntimeException e) {
			System.out.println(
				"backupPowerFailureControlAreaList : Exception : index_no = "
					+ No);
		}
	}

	/****************************************/
	/** resumePowerFailureControlAreaList  	**/
	/****************************************/
	private boolean resumePowerFailureControlAreaList(boolean SendMsg)
	{
		PowerFailureControlAreaGroup pfcaList;

		byte[] TransBuffer;						// 送信用
		int iLen = 0;
		int ii;
		int jj;

		byte[] in_data;
		boolean ret_flg = true;

		// A single pass for index 1.
		for (ii = 1; ii <= 1; ii++) {
			try {
				// ファイル読み込み
				FileReadAccess fra =
					new FileReadAccess("PowerFailureControlAreaList" + Integer.toString(ii));
				Manager.InsFileManager.getRequest(fra);
				in_data = fra.getData();

				if (in_data != null) {
					pfcaList =
						PowerFailureControlAreaGroup.getPowerFailureControlAreaGroup(new ByteArrayInputStream(in_data));

					if (pfcaList != null) {
						// メモリ節約
						pfcaList.trimToSize();
						PowerFailureControlAreaList[ii] = pfcaList;

						if (SendMsg == true) {
							// 個数分の用意
							iLen = pfcaList.size();

							// There is no group part: the message is the two header bytes and one
							// byte per record.
							TransBuffer = new byte[2 + iLen];

							// 各レコードは2バイト、その下位バイトのみ送る
							for (jj = 0; jj < iLen; jj++) {
									// Record jj is read from file offset 2 + 2*jj.
									TransBuffer[2 + jj] =
								in_data[1 + 2 * jj + 1];
							}
							// Header 18, then the index.
							TransBuffer[0] =
								(byte) 18;
							TransBuffer[1] = (byte) ii;

							if (-1
								!= BACnetDriver.BACnetMsgSend(
									BACnetDriver.ID_DATA_SET,
									TransBuffer)) {
								// 送信成功時に更新
								NativeTransStatus[17] =
									(byte) ii;
							} else {
								// 送信失敗
								ret_flg = false;
							}

						}
					} else {
						ret_flg = false;
					}
				} // if(in_data != null)
			} catch (RuntimeException e) {
				ret_flg = false;
				System.out.println(
					"resumePowerFailureControlAreaList : Exception");
			}
		} // for (ii = 1; ii <= 1; ii++)

		return ret_flg;
	}

	/****************************************/
	/** getLinkageAreaList         		**/
	/****************************************/
	private boolean getLinkageAreaList(AttrTable ACT)
	{
		// Index must be 1 to 10. The answer adds AreaName to the rebuilt list part and one record
		// per control block.
		int i;

		String Index = null;
		String AttrName = null;

		for (i = 0; i < ACT.getListAttr().size(); i++) {
			Attr ca = (Attr) ACT.getListAttr().elementAt(i);

			AttrName = ca.getAttrName();
			if ("Index".equals(AttrName)) {
				Index = ca.getAttrVal();
			} else {
				break;
			}
		}

		// An unknown attribute ends the loop above, and is rejected here.
		if ("Index".equals(AttrName)) {
			// The list part is rebuilt from Index alone; Index is echoed even when its value is
			// refused below.
			ACT.listAttr = new AttrRecord();
			Attr qq = new Attr("Index", Index);
			ACT.getListAttr().addElement(qq);

			// Index must be 1 to 10.
			Integer Index_no = checkIntStringInt(Index, 1, 10);
			if (Index_no == null) {
				// 範囲外不正
				String StrErrMsg = OpenDuetError.getErrXmlMsg("Index[" + Index + "]", "0201");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}

			ACT.record.removeAllElements();
			ACT.recordName = "LinkageAreaRecord";
			
			// An empty slot answers only the Index and still returns true.
			LinkageAreaGroup laList = LinkageAreaList[Index_no.intValue()];
			if (laList != null) {
				
				Attr staatt = new Attr("AreaName", laList.getAreaName());
				ACT.getListAttr().addElement(staatt);

				Enumeration elements = laList.elements();
				while (elements.hasMoreElements()) {
					LinkageAreaRecord pfcs =
						(LinkageAreaRecord) elements.nextElement();

					AttrRecord StartRec = pfcs.getAttrRecord();
					ACT.record.addElement(StartRec);
				}
			}

			return true;
		} else {
			String StrErrMsg = OpenDuetError.getErrXmlMsg(AttrName, "0101");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}
	}

  // 連動エリアをsetする
  private boolean setLinkageAreaList(AttrTable Attr){
    // The parameter is named Attr like the Attr class. In a declaration or after new, Attr still
    // means the type, while Attr.getListAttr() and Attr.msgStr refer to this parameter.
    String IndexStr = null;
    String AreaNameStr = null;
    LinkageAreaGroup rgroup = null;
    LinkageAreaRecord rrecord;
    Attr IndexAttr;
    Attr AreaNameAttr;
    Integer Index;
    String err_xml;
    boolean result = true;

    // Names other than Index and AreaName are skipped without a message.
    for ( int i = 0; i < Attr.getListAttr().size(); i++){
      String attrName = Attr.getListAttr().getAttrName(i);
      String attrVal  = Attr.getListAttr().getAttrValue(i);
      if("Index".equals(attrName)) {
        IndexStr = attrVal;
      }else if("AreaName".equals(attrName)){
        AreaNameStr = attrVal;
      }
    }
    // Index属性が設定されてない
    if( null == IndexStr) {
      err_xml = OpenDuetError.getErrXmlMsg("Index", "0102");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }
    // AttrRecord(List部分)
    Attr.listAttr = new AttrRecord();
    // Index属性を追加する
    IndexAttr = new Attr("Index",IndexStr);
    // Index is echoed before it is checked, so a refused value still appears in the answer.
    Attr.getListAttr().addElement(IndexAttr);

    // Indexの形式が不正(数字ではない or 値の範囲が不正)
    Index = checkIntStringInt(IndexStr,1,10);
    // Index must be 1 to 10.
    if(Index == null){
      err_xml = OpenDuetError.getErrXmlMsg("Index"+"["+IndexStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }

    //AreaName属性を処理する
    if( AreaNameStr != null ) {	//(記述されていない場合、null)
      // AreaName属性を追加する
      AreaNameAttr = new Attr("AreaName",AreaNameStr);
      Attr.getListAttr().addElement(AreaNameAttr);
      // AreaNameの形式が不正(文字数が64より大きい)
      if(AreaNameStr.length() > 64){
        err_xml = OpenDuetError.getErrXmlMsg("AreaName"+"["+AreaNameStr+"]", "0201");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
      // An absent AreaName leaves rgroup null and clears the slot; records that fail are left out
      // of the group.
      rgroup = new LinkageAreaGroup(Index, AreaNameStr);

      // AttrRecord(Detail部分)
      for( int i=0;i<Attr.record.size();i++ ){
        rrecord = changeLinkageAreaRecord(Attr,(AttrRecord)Attr.record.elementAt(i));
        if(rrecord != null){
          rgroup.addElement(rrecord);
        }else{
          result = false;
        }
      }
    }

    if(rgroup != null){
      rgroup.trimToSize();
      // 連動エリア管理マスタの更新
      LinkageAreaList[Index.intValue()] = rgroup;
    }else{
      LinkageAreaList[Index.intValue()] = null;
    }

    return(result);
  }

  /**
   * ControlBlockNo is the only record attribute and must be 1 to 50.
   */
  private static LinkageAreaRecord changeLinkageAreaRecord(AttrTable Attr,AttrRecord rrecord){
    String ControlBlockNoStr = null;
    LinkageAreaRecord rrecord_new = null;
    Enumeration f;
    Attr a;
    String attrName;
    String attrVal;
    Integer ControlBlockNo;
    String err_xml;

    //連動エリアリスト表の属性を取得
    f = rrecord.elements();
    while (f.hasMoreElements()) {
      a = (Attr)f.nextElement();
      attrName   = a.getAttrName();
      attrVal    = a.getAttrVal();
      if("ControlBlockNo".equals(attrName)){
        ControlBlockNoStr = attrVal;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg(attrName, "0101");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return null;
      }
    }

    // ControlBlockNoが設定されていない
    if(ControlBlockNoStr == null){
      err_xml = OpenDuetError.getErrXmlMsg("ControlBlockNo", "0102");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return null;
    }
    // ControlBlockNoの値の範囲が不正
    ControlBlockNo = checkIntStringInt(ControlBlockNoStr,1,50);
    if(ControlBlockNo == null){
      err_xml = OpenDuetError.getErrXmlMsg("ControlBlockNo"+"["+ControlBlockNoStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return null;
    }
    // 連動エリアレコードを追加する
    rrecord_new = new LinkageAreaRecord(ControlBlockNo);
    return (rrecord_new);
  }

  // 連動エリアの書き込み
  private void backupLinkageAreaList(int index_no){
    // Writes LinkageAreaList followed by the index, or removes that file when the slot or its
    // storage form is empty.
    try{
      LinkageAreaGroup linkage;
      byte[] LinkageAreaStored = null;
      linkage = LinkageAreaList[index_no];
      if ( null != linkage ){
        LinkageAreaStored = linkage.getStorageStyle();
      }

      if (LinkageAreaStored == null || LinkageAreaStored.length == 0){
        Manager.InsFileManager.setRequest(new FileRemoveAccess("LinkageAreaList" + index_no));
      }else{
        Manager.InsFileManager.setRequest(new FileWriteAccess("LinkageAreaList" + index_no, LinkageAreaStored));
      }
    }catch(RuntimeException e){
      System.out.println( "backupLinkageAreaList : Exception : index_no = " + index_no );
    }
    return;
  }

  // 連動エリアの読み込み
  private boolean resumeLinkageAreaList(boolean do_init){
    // Loads files 1 to 10; a missing file leaves that slot unchanged, and failures set the result
    // false without stopping the loop.
    LinkageAreaGroup LinkageArea;
    boolean result = true;
    int listno_min = 1;
    int listno_max = 10;

    for(int listno=listno_min;listno <= listno_max;listno++){
      try{
        FileReadAccess work;
        byte[] LinkageAreaStored;
        work = new FileReadAccess("LinkageAreaList"+Integer.toString(listno));
        Manager.InsFileManager.getRequest(work);

        LinkageAreaStored = work.getData();
        if( LinkageAreaStored != null ){
          LinkageArea = LinkageAreaGroup.getLinkageAreaGroup(new ByteArrayInputStream(LinkageAreaStored));
          if( LinkageArea != null ){

            // A file that fails to parse sets the result false and leaves that slot unchanged.
            LinkageArea.trimToSize();
            LinkageAreaList[listno] = LinkageArea;

            // 初期化 (Systems連携)
            if( do_init ){
              int controlblock_len = LinkageArea.size();

              // The message is 2 header bytes, 66 copied bytes and one byte per control block. The
              // trailing 2 bytes in the size stay zero because nothing writes them.
              byte[] msg = new byte[66 + controlblock_len + 2];
              // Offset of the first data byte in msg, after the two header bytes.
              int idx2 = 2;
              int rc = 0;
              int i = 2;
              // Copies 66 header bytes from the stored image, skipping its first byte, into
              // msg[2..67]. The stored image must hold at least 67 + 2*size bytes or this loop
              // throws, and the catch below counts that as a failed load.
              for (i = 0; i < 66 ; i++){
                // i ends at 66, and the record loop below continues from there.
                msg[idx2+i] = LinkageAreaStored[1 + i];
              }
              // Each control block occupies two bytes in the stored image after the 66-byte
              // header, and only the second byte of each pair is forwarded. Example: with 3
              // blocks, stored offsets 68, 70 and 72 go to msg[68], msg[69] and msg[70].
              for (int j = 0; j < controlblock_len ; j++){
                msg[idx2+i+j] = LinkageAreaStored[1 + i+2*j+1];
              }

              // Header 19, then the index.
              msg[0] = 0x13;//19
              msg[1] = (byte)listno;

              rc = BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, msg);
              if ( -1 != rc ){
                NativeTransStatus[18] = (byte)listno;
              }
              else {
                result = false;
              }
            }
          }else{
            result = false;
          }
        }
      }catch(RuntimeException e){
        result = false;
        System.out.println( "resumeLinkageAreaList : Exception" );
      }
    }

    return(result);
  }

  // 連動設定をgetする
  private boolean getLinkageControlList(AttrTable Attr){
    // Only Index may appear, and it must be 1 to 10. The answer adds ProgramNo, the two write
    // values and Validity, then one record per linkage input point.
    int i;
    String IndexStr = null;
    Enumeration f;
    Attr a;
    LinkageControlGroup rgroup = null;
    LinkageControlRecord rrecord;

    // 連動設定マスタ
    for( i=0;i<Attr.getListAttr().size();i++ ){
      a = (Attr)Attr.getListAttr().elementAt(i);
      String attrName = a.getAttrName();
      // Index属性以外が設定されてる
      if("Index".equals(attrName)) {
        IndexStr = a.getAttrVal();
      }else{
        String err_xml = OpenDuetError.getErrXmlMsg(attrName, "0101");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
    }

    // Indexの値の範囲が不正
    Integer Index = this.checkIntStringInt(IndexStr, 1, 10);
    // checkIntStringInt is static; it is called through this with the same effect.
    if(Index == null){
      String err_xml = OpenDuetError.getErrXmlMsg("Index"+"["+IndexStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }
    Attr.record.removeAllElements();
    Attr.recordName = "LinkageControlRecord";
    rgroup = LinkageControlList[Index.intValue()];
    if(rgroup != null){
      String ProgramNoStr = Integer.toString(rgroup.getProgramNo());
      Attr ProgramNoAttr = new Attr("ProgramNo", ProgramNoStr);
      Attr.getListAttr().addElement(ProgramNoAttr);
      String WriteValueOfActiveStr = null;
      // Codes 0 to 4 map back to "", On, Off, Vent24h and NotControl, and any other code gives an
      // empty string.
      if(rgroup.getActiveWriteValue() == 0){
        WriteValueOfActiveStr = "";
      }else if(rgroup.getActiveWriteValue() == 1){
        WriteValueOfActiveStr = "On";
      }else if(rgroup.getActiveWriteValue() == 2){
        WriteValueOfActiveStr = "Off";
      }else if(rgroup.getActiveWriteValue() == 3){
        WriteValueOfActiveStr = "Vent24h";
      }else if(rgroup.getActiveWriteValue() == 4){
        WriteValueOfActiveStr = "NotControl";
      }else{ // 該当なし
        WriteValueOfActiveStr = "";
      }
      Attr WriteValueOfActiveAttr = new Attr("WriteValueOfActive", WriteValueOfActiveStr);
      Attr.getListAttr().addElement(WriteValueOfActiveAttr);

      String WriteValueOfInactiveStr = null;
      if(rgroup.getInactiveWriteValue() == 0){
        WriteValueOfInactiveStr = "";
      }else if(rgroup.getInactiveWriteValue() == 1){
        WriteValueOfInactiveStr = "On";
      }else if(rgroup.getInactiveWriteValue() == 2){
        WriteValueOfInactiveStr = "Off";
      }else if(rgroup.getInactiveWriteValue() == 3){
        WriteValueOfInactiveStr = "Vent24h";
      }else if(rgroup.getInactiveWriteValue() == 4){
        WriteValueOfInactiveStr = "NotControl";
      }else { // 該当なし
        WriteValueOfInactiveStr = "";
      }
      Attr WriteValueOfInactiveAttr = new Attr("WriteValueOfInactive", WriteValueOfInactiveStr);
      Attr.getListAttr().addElement(WriteValueOfInactiveAttr);

      String ValidityStr = null;
      // Validity comes from the use flag: Valid for true and Invalid for false.
      if(rgroup.getUseFlag()){
        ValidityStr = "Valid";
      }else{
        ValidityStr = "Invalid";
      }
      Attr ValidityAttr = new Attr("Validity", ValidityStr);
      Attr.getListAttr().addElement(ValidityAttr);

      f = rgroup.elements();
      while (f.hasMoreElements()) {
        rrecord = (LinkageControlRecord)f.nextElement();
        Attr.record.addElement(rrecord.getAttrRecord());
      }
    }
    return(true);
  }

  // 連動設定をsetする
  private boolean setLinkageControlList(AttrTable Attr){
    // Index is required, and without ProgramNo the slot is cleared to null. With ProgramNo
    // present, both write values and Validity are required, ProgramNo must be 1 to 10, and records
    // that fail are left out.
    String IndexStr = null;
    String ProgramNoStr = null;
    String WriteValueOfActiveStr = null;
    String WriteValueOfInactiveStr = null;
    String ValidityStr = null;
    LinkageControlGroup rgroup = null;
    LinkageControlRecord rrecord;
    String err_xml;
    boolean result = true;

    // Any name other than the five below ends the request with code 0101.
    for ( int i = 0; i < Attr.getListAttr().size(); i++){
      String attrName = Attr.getListAttr().getAttrName(i);
      String attrVal  = Attr.getListAttr().getAttrValue(i);
      if("Index".equals(attrName)) {
        IndexStr = attrVal;
      }else if("ProgramNo".equals(attrName)){
        ProgramNoStr = attrVal;
      }else if("WriteValueOfActive".equals(attrName)){
        WriteValueOfActiveStr = attrVal;
      }else if("WriteValueOfInactive".equals(attrName)){
        WriteValueOfInactiveStr = attrVal;
      }else if("Validity".equals(attrName)){
        ValidityStr = attrVal;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg(attrName, "0101");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
    }

    // Index属性が設定されてない
    if(IndexStr == null){
      err_xml = OpenDuetError.getErrXmlMsg("Index", "0102");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }

    // Indexの形式が不正(数字ではない or 値の範囲が不正)
    Integer Index = checkIntStringInt(IndexStr,1,10);
    if(Index == null){
      err_xml = OpenDuetError.getErrXmlMsg("Index"+"["+IndexStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }

    // ProgramNo属性を処理する
    if(ProgramNoStr != null){

      // WriteValueOfActiveが設定されていない
      if(WriteValueOfActiveStr == null){
        err_xml = OpenDuetError.getErrXmlMsg("WriteValueOfActive", "0102");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
      // WriteValueOfInactiveが設定されていない
      if(WriteValueOfInactiveStr == null){
        err_xml = OpenDuetError.getErrXmlMsg("WriteValueOfInactive", "0102");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
      // Validityが設定されていない
      if(ValidityStr == null){
        err_xml = OpenDuetError.getErrXmlMsg("Validity", "0102");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }

      // ProgramNo must be 1 to 10.
      Integer ProgramNo = checkIntStringInt(ProgramNoStr, 1, 10);
      // ProgramNoの値の範囲が不正
      if(ProgramNo == null){
        err_xml = OpenDuetError.getErrXmlMsg("ProgramNo"+"["+ProgramNoStr+"]", "0201");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }

      int ActiveWriteValue;

      // WriteValueOfActiveに""が設定された
      if("".equals(WriteValueOfActiveStr)) {
        // The words "", On, Off, Vent24h and NotControl map to 0 to 4, the codes the getter maps
        // back.
        ActiveWriteValue = 0;
      }else if("On".equals(WriteValueOfActiveStr)) {
        ActiveWriteValue = 1;
      }else if("Off".equals(WriteValueOfActiveStr)) {
        ActiveWriteValue = 2;
      }else if("Vent24h".equals(WriteValueOfActiveStr)) {
        ActiveWriteValue = 3;
      }else if("NotControl".equals(WriteValueOfActiveStr)){
        ActiveWriteValue = 4;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg("WriteValueOfActive"+"["+WriteValueOfActiveStr+"]", "0201");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }

      int InactiveWriteValue;

      // WriteValueOfInactiveに""が設定された
      if("".equals(WriteValueOfInactiveStr)) {
        InactiveWriteValue = 0;
      }else if("On".equals(WriteValueOfInactiveStr)) {
        InactiveWriteValue = 1;
      }else if("Off".equals(WriteValueOfInactiveStr)) {
        InactiveWriteValue = 2;
      }else if("Vent24h".equals(WriteValueOfInactiveStr)) {
        InactiveWriteValue = 3;
      }else if("NotControl".equals(WriteValueOfInactiveStr)){
        InactiveWriteValue = 4;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg("WriteValueOfInactive"+"["+WriteValueOfInactiveStr+"]", "0201");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }

      boolean UseFlag = false;
      if("Invalid".equals(ValidityStr)){
        UseFlag = false;
      }else if("Valid".equals(ValidityStr)){
        UseFlag = true;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg("Validity"+"["+ValidityStr+"]", "0201");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
      // The group is built only after all four values have passed.
      rgroup = new LinkageControlGroup(ProgramNo,ActiveWriteValue,InactiveWriteValue,UseFlag);

      // AttrRecord (Detail部分)
      for( int i=0; i<Attr.record.size();i++ ){
        rrecord = changeLinkageControlRecord(Attr,(AttrRecord)Attr.record.elementAt(i));
        if(rrecord != null){
          rgroup.addElement(rrecord);
        }else{
          result = false;
        }
      }
    }

    if(rgroup != null){
      rgroup.trimToSize();
      // 連動設定管理マスタの更新
      LinkageControlList[Index.intValue()] = rgroup;
    }else{
      LinkageControlList[Index.intValue()] = null;
    }

    return(result);
  }

  /**
   * LinkageInputPointNo is the only record attribute and must be 1 to 16.
   */
  private static LinkageControlRecord changeLinkageControlRecord(AttrTable Attr,AttrRecord rrecord){
    String LinkageInputPointNoStr = null;
    LinkageControlRecord rrecord_new = null;
    Enumeration f;
    Attr a;
    String attrName;
    String attrVal;
    Integer LinkageInputPointNo;
    String err_xml;

    // 連動設定管理テーブルの属性を取得
    f = rrecord.elements();
    while (f.hasMoreElements()) {
      a = (Attr)f.nextElement();
      attrName   = a.getAttrName();
      attrVal    = a.getAttrVal();
      if("LinkageInputPointNo".equals(attrName)){
        LinkageInputPointNoStr = attrVal;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg(attrName, "0101");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return null;
      }
    }
    // LinkageInputPointNoが設定されていない
    if(LinkageInputPointNoStr == null){
      err_xml = OpenDuetError.getErrXmlMsg("LinkageInputPointNo", "0102");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return null;
    }
    // LinkageInputPointNoの値の範囲が不正
    LinkageInputPointNo = checkIntStringInt(LinkageInputPointNoStr,1,16);
    if(LinkageInputPointNo == null){
      err_xml = OpenDuetError.getErrXmlMsg("LinkageInputPointNo"+"["+LinkageInputPointNoStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return null;
    }
    //連動設定レコードを追加する
    rrecord_new = new LinkageControlRecord(LinkageInputPointNo);
    return (rrecord_new);
  }

  private void backupLinkageControlList(int index_no){
    // Writes LinkageControlList followed by the index, or removes that file when the slot or its
    // storage form is empty.
    try{
      LinkageControlGroup linkage;
      byte[] LinkageStored = null;
      linkage = LinkageControlList[index_no];
      if ( null != linkage ){
        LinkageStored = linkage.getStorageStyle();
      }
      if (LinkageStored == null || LinkageStored.length == 0){
        Manager.InsFileManager.setRequest(new FileRemoveAccess("LinkageControlList" + index_no));
      }else{
        Manager.InsFileManager.setRequest(new FileWriteAccess("LinkageControlList" + index_no, LinkageStored));
      }
    }catch(RuntimeException e){
      System.out.println( "backupLinkageControlList : Exception : index_no = " + index_no );
    }
    return;
  }

  private boolean resumeLinkageControlList(boolean do_init){
    // Loads files 1 to 10 in the same way as the linkage areas, but with a 7-byte group part.
    boolean result = true;
    LinkageControlGroup LinkageControl;
    int listno_min = 1;
    int listno_max = 10;

    for(int listno=listno_min;listno <= listno_max;listno++){
      try{
        FileReadAccess work;
        byte[] LinkageControlStored;
        work = new FileReadAccess("LinkageControlList"+Integer.toString(listno));
        Manager.InsFileManager.getRequest(work);

        LinkageControlStored = work.getData();
        if( LinkageControlStored != null ){
          LinkageControl = LinkageControlGroup.getLinkageControlGroup(new ByteArrayInputStream(LinkageControlStored));
          if( LinkageControl != null ){
            LinkageControl.trimToSize();
            LinkageControlList[listno] = LinkageControl;

            // 初期化 (Systems連携)
            if( do_init ){
              int controlblock_len = LinkageControl.size();

              // For 3 records the message is 2 + 7 + 3 = 12 bytes.
              byte[] msg = new byte[controlblock_len + 9];
              int idx2 = 2;
              int rc = 0;
              int i = 2;
              // Same layout as the area list but with a 7-byte header. The message needs 2 + 7 + size
              // bytes, and the stored image needs at least 8 + 2*size bytes.
              for (i = 0; i < 7 ; i++){
                // i ends at 7, and the record loop below continues from there.
                msg[idx2+i] = LinkageControlStored[1 + i];
              }

              for (int j = 0; j < controlblock_len ; j++){
                // Record j is read from file offset 9 + 2*j.
                msg[idx2+i+j] = LinkageControlStored[1 + i+2*j+1];
              }

              // Header 20, then the index.
              msg[0] = 0x14;//20
              msg[1] = (byte)listno;

              rc = BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, msg);
              if ( -1 != rc ){
                NativeTransStatus[19] = (byte)listno;
              }
              else {
                result = false;
              }
            }
          }else{
            result = false;
          }
        }
      }catch(RuntimeException e){
        result = false;
        System.out.println( "resumeLinkageControlList : Exception" );
      }
    }

    return(result);
  }

  // 連動エリア・設定管理マスタをgetする
  private boolean getLinkageControlAreaList(AttrTable Attr){
    // Only Index may appear, and it must be 1 to 10; records only are answered.
    int i;
    String IndexStr = null;
    Enumeration f;
    Attr a;
    LinkageControlAreaGroup rgroup = null;
    LinkageControlAreaRecord rrecord;

    // 連動エリア・設定管理マスタ
    for ( i = 0; i < Attr.getListAttr().size(); i++){
      a = (Attr)Attr.getListAttr().elementAt(i);
      String attrName = a.getAttrName();
      // Index属性以外が設定されてる
      if("Index".equals(attrName)) {
        IndexStr = a.getAttrVal();
      }else{
        String err_xml = OpenDuetError.getErrXmlMsg(attrName, "0101");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
    }
    // Indexの値の範囲が不正
    Integer Index = this.checkIntStringInt(IndexStr,1,10);
    if(Index == null){
      String err_xml = OpenDuetError.getErrXmlMsg("Index"+"["+IndexStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }

    Attr.record.removeAllElements();
    Attr.recordName = "LinkageControlAreaRecord";
    // A slot that was never set answers no records.
    rgroup = LinkageControlAreaList[Index.intValue()];
    // Reached only for a slot that was never set; the group loop below is skipped.
    if (rgroup == null) return(true);

    f = rgroup.elements();
    while (f.hasMoreElements()) {
      rrecord = (LinkageControlAreaRecord)f.nextElement();
      Attr.record.addElement(rrecord.getAttrRecord());
    }
    return(true);
  }

  // 連動エリア・設定管理マスタをsetする
  private boolean setLinkageControlAreaList(AttrTable Attr){
    // Index only, 1 to 10. A group is always created, even with no records, so the slot is never
    // cleared to null.
    String IndexStr = null;
    LinkageControlAreaGroup rgroup = null;
    LinkageControlAreaRecord rrecord;
    String err_xml;
    boolean result = true;

    // 連動エリア・設定管理マスタ
    for ( int i = 0; i < Attr.getListAttr().size(); i++){
      String attrName = Attr.getListAttr().getAttrName(i);
      String attrVal  = Attr.getListAttr().getAttrValue(i);
      if("Index".equals(attrName)) {
        IndexStr = attrVal;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg(attrName, "0101");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;}
    }


    // Index属性が設定されてない
    if(IndexStr == null){
      err_xml = OpenDuetError.getErrXmlMsg("Index", "0102");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }

    // Indexの形式が不正(数字ではない or 値の範囲が不正)
    Integer Index = checkIntStringInt(IndexStr,1,10);
    if(Index == null){
      err_xml = OpenDuetError.getErrXmlMsg("Index"+"["+IndexStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }
    // The group is built even when the request has no records.
    rgroup = new LinkageControlAreaGroup();

    // AttrRecord(Detail部分)
    for(int i=0; i<Attr.record.size();i++){
      rrecord = changeLinkageControlAreaRecord(Attr,(AttrRecord)Attr.record.elementAt(i));
      if(rrecord != null){
        rgroup.addElement(rrecord);
      }else{
        result = false;
      }
    }
    // Reached with a non-null group every time, so the else branch never runs.
    if(rgroup != null){
      rgroup.trimToSize();
      // 連動エリア・設定管理マスタの更新
      LinkageControlAreaList[Index.intValue()] = rgroup;
    }else{
      LinkageControlAreaList[Index.intValue()] = null;
    }
    return(result);
  }

	private static LinkageControlAreaRecord changeLinkageControlAreaRecord(AttrTable sv, AttrRecord r) {
		LinkageControlAreaRecord li = null;
		String aname;
		String avalue;
		String atag1 = "ControlAreaNo";
		String att_ControlAreaNo = null;

		Enumeration elem = r.elements();
		while (elem.hasMoreElements()) {

			Attr attr = (Attr) elem.nextElement();
			aname = attr.getAttrName();
			avalue = attr.getAttrVal();

			if (atag1.equals(aname)) {
				att_ControlAreaNo = avalue;
			} else {
				String tmp = OpenDuetError.getErrXmlMsg(aname, "0101");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return null;
			}
		}

		if (att_ControlAreaNo == null) {
			String tmp = OpenDuetError.getErrXmlMsg(atag1, "0102");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return null;
		}
		// ControlAreaNo must be 1 to 10.
		Integer Num = checkIntStringInt(att_ControlAreaNo, 1, 10);
		if (Num == null) {
			String tmp = OpenDuetError.getErrXmlMsg("ControlAreaNo[" + att_ControlAreaNo
					+ "]", "0201");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return null;
		}
		li = new LinkageControlAreaRecord(Num);
		return li;
	}

	private void backupLinkageControlAreaList(int index_no) {
		// Writes LinkageControlAreaList followed by the index, or removes that file when the slot
		// or its storage form is empty.
		try {
			byte[] b = null;
			LinkageControlAreaGroup lg = LinkageControlAreaList[index_no];
			if (lg != null)
				b = lg.getStorageStyle();
			if ((b != null) && (b.length != 0))
				Manager.InsFileManager
						.setRequest(new FileWriteAccess(
								"LinkageControlAreaList" + index_no, b));
			else
				Manager.InsFileManager
						.setRequest(new FileRemoveAccess(
								"LinkageControlAreaList" + index_no));
		} catch (RuntimeException e) {
			System.out
					.println("backupLinkageControlAreaList : Exception : index_no = "
							+ index_no);
		}
	}

	private boolean resumeLinkageControlAreaList(boolean isFirst) {
		byte[] b;
		LinkageControlAreaGroup lg;

		boolean flg = true;
		for (int index_no = 1; index_no <= 10; index_no++) {
			// The do { ... } while (false) lets break jump to the next index: a missing file, a
			// parse failure, a false isFirst or a failed send ends the work for that index.
			do {
				try {
					FileReadAccess fr = new FileReadAccess(
							"LinkageControlAreaList"
									+ Integer.toString(index_no));
					Manager.InsFileManager.getRequest(fr);
					b = fr.getData();
					// A missing file ends this index without a failure and leaves its slot
					// unchanged.
					if (b == null)
						break;
					
					lg = LinkageControlAreaGroup
							.getLinkageControlAreaGroup(new ByteArrayInputStream(
									b));
					if (lg == null) {
						flg = false;
						break;
					}
					
					lg.trimToSize();

					LinkageControlAreaList[index_no] = lg;
					// Without isFirst the group is only stored, not sent.
					if (isFirst == false)
						break;
					int N = lg.size();
					// There is no group part: one byte per record follows the two header bytes.
					byte[] obj = new byte[2 + N];
					for (int i = 0; i < N; i++) {
						// Record i is read from file offset 2 + 2*i.
						obj[2 + i] = b[1 + 2 * i + 1];
					}

					// Header 21, then the index.
					obj[0] = (byte) 21;
					obj[1] = (byte) index_no;
					int rc = BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, obj);
					if (-1 != rc) {
						NativeTransStatus[20] = (byte) index_no;
					} else {
						flg = false;
						break;
					}
				} catch (RuntimeException e) {
					flg = false;
					System.out
							.println("resumeLinkageControlAreaList : Exception");
				}
			} while (false);
		}
		return flg;
	}
	
	private void backupBACnetSystemData() {
		// 17 bytes: version 0 and the eight 16-bit groups, each high byte first; a group 0x1234
		// becomes the bytes 12 34. The file is written even for the all-zero address.
		byte mac[] = new byte[17];

		mac[0] = (byte) 0;
		// Each group is masked to 16 bits before its high byte is shifted down, so a negative
		// short gives the same two bytes as its unsigned value.
		mac[1] = (byte) ((MulticastAdrs[0] & 0xff00) >>> 8);
		mac[2] = (byte) (MulticastAdrs[0] & 0xff);
		mac[3] = (byte) ((MulticastAdrs[1] & 0xff00) >>> 8);
		mac[4] = (byte) (MulticastAdrs[1] & 0xff);
		mac[5] = (byte) ((MulticastAdrs[2] & 0xff00) >>> 8);
		mac[6] = (byte) (MulticastAdrs[2] & 0xff);
		mac[7] = (byte) ((MulticastAdrs[3] & 0xff00) >>> 8);
		mac[8] = (byte) (MulticastAdrs[3] & 0xff);
		mac[9] = (byte) ((MulticastAdrs[4] & 0xff00) >>> 8);
		mac[10] = (byte) (MulticastAdrs[4] & 0xff);
		mac[11] = (byte) ((MulticastAdrs[5] & 0xff00) >>> 8);
		mac[12] = (byte) (MulticastAdrs[5] & 0xff);
		mac[13] = (byte) ((MulticastAdrs[6] & 0xff00) >>> 8);
		mac[14] = (byte) (MulticastAdrs[6] & 0xff);
		mac[15] = (byte) ((MulticastAdrs[7] & 0xff00) >>> 8);
		mac[16] = (byte) (MulticastAdrs[7] & 0xff);
		
		// A single write request; its result is not checked.
		Manager.InsFileManager.setRequest(new FileWriteAccess(
				"BACnetSystemData", mac));
	}

	private boolean resumeBACnetSystemData(boolean isFirst) {
		byte[] b;

		boolean flg = true;
		// The do { ... } while (false) lets break leave early: a missing file, a version byte
		// other than 0 or fewer than 16 bytes leave MulticastAdrs unchanged and return true.
		do {
			try {
				FileReadAccess fr = new FileReadAccess("BACnetSystemData");
				Manager.InsFileManager.getRequest(fr);
				b = fr.getData();
				if (b == null)
					break;
				ByteArrayInputStream is = new ByteArrayInputStream(b);
				// The first byte is the format version written by backupBACnetSystemData.
				if (is.read() != 0)
					break;
				// Eight groups of two bytes.
				int adrsLen = 8 + 8;
				byte[] mac = new byte[adrsLen];
				// All 16 bytes must be present, or nothing is loaded.
				int N = is.read(mac, 0, mac.length);
				if (N != mac.length)
					break;

				// MulticastAdrs is written in place. If setRequest had stored the shared all-zero
				// constant there, that same array receives these values.
				MulticastAdrs[0] = 0;
				// The cast and shift promote to int; the mask 0xff00 keeps only the shifted byte,
				// and the compound |= narrows the result back to short without an explicit cast.
				MulticastAdrs[0] |= (short) (mac[0]) << 8 & 0xff00;
				MulticastAdrs[0] |= (short) (mac[1]) & 0xff;
				MulticastAdrs[1] = 0;
				MulticastAdrs[1] |= (short) (mac[2]) << 8 & 0xff00;
				MulticastAdrs[1] |= (short) (mac[3]) & 0xff;
				MulticastAdrs[2] = 0;
				MulticastAdrs[2] |= (short) (mac[4]) << 8 & 0xff00;
				MulticastAdrs[2] |= (short) (mac[5]) & 0xff;
				MulticastAdrs[3] = 0;
				MulticastAdrs[3] |= (short) (mac[6]) << 8 & 0xff00;
				MulticastAdrs[3] |= (short) (mac[7]) & 0xff;
				MulticastAdrs[4] = 0;
				MulticastAdrs[4] |= (short) (mac[8]) << 8 & 0xff00;
				MulticastAdrs[4] |= (short) (mac[9]) & 0xff;
				MulticastAdrs[5] = 0;
				MulticastAdrs[5] |= (short) (mac[10]) << 8 & 0xff00;
				MulticastAdrs[5] |= (short) (mac[11]) & 0xff;
				MulticastAdrs[6] = 0;
				MulticastAdrs[6] |= (short) (mac[12]) << 8 & 0xff00;
				MulticastAdrs[6] |= (short) (mac[13]) & 0xff;
				MulticastAdrs[7] = 0;
				MulticastAdrs[7] |= (short) (mac[14]) << 8 & 0xff00;
				MulticastAdrs[7] |= (short) (mac[15]) & 0xff;
				// Without isFirst the address is only loaded, not sent.
				if (isFirst == false)
					break;
				// The 16 address bytes of the raw file go to the driver behind header 22, 0.
				byte[] obj = new byte[2 + adrsLen];
				for (int i = 0; i < adrsLen; i++) {
					obj[2 + i] = b[1 + i];
				}

				obj[0] = (byte) 22;
				obj[1] = (byte) 0;
				int rc = BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, obj);
				if (-1 != rc) {
					NativeTransStatus[21] = (byte) 1;
				} else {
					flg = false;
					break;
				}
			} catch (RuntimeException e) {
				flg = false;
				System.out.println("resumeBACnetSystemData : Exception");
			}
		} while (false);

		return flg;
	}

	private static boolean compShortArray(short[] a, short[] b) {
		try {
			// True when both arrays have the same length and the same elements. A null argument
			// throws NullPointerException, which is caught and answered with false.
			int a_length = a.length;
			if (a_length != b.length)
				return false;
			for (int i = 0; i < a_length; i++) {
				if (a[i] != b[i])
					return false;
			}
		} catch (RuntimeException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Index must be 1. NetworkNo, DeviceIdentifier and InstanceNo are accepted in the request but
	 * not read. The list part is rebuilt with Index and then the group values.
	 */
	private boolean getElectricDemandControlList(AttrTable sv) {
		String aname;
		String avalue;

		String att_Index = null;

		String atag1 = "Index";
		String atag2 = "NetworkNo";
		String atag3 = "DeviceIdentifier";
		String atag4 = "InstanceNo";
		
		ElectricDemandControlGroup lg = null;
		ElectricDemandControlRecord li = null;
		AttrRecord r = null;
		Attr attr;
		for (int t = 0; t < sv.getListAttr().size(); t++) {
			attr = (Attr) sv.getListAttr().elementAt(t);
			aname = attr.getAttrName();
			// Only Index is read; the other three accepted names are skipped.
			if (atag1.equals(aname)) {
				avalue = attr.getAttrVal();
				att_Index = avalue;
			} else if(atag2.equals(aname) || atag3.equals(aname) || atag4.equals(aname)) {
				// accepted, but not needed for reading
			} else {
				String tmp = OpenDuetError.getErrXmlMsg(aname, "0101");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
		}

		if (att_Index == null) {
			String tmp = OpenDuetError.getErrXmlMsg(atag1, "0102");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return false;
		}
		Integer index_no = checkIntStringInt(att_Index, 1, 1);
		if (index_no == null) {
			String tmp = OpenDuetError.getErrXmlMsg("Index[" + att_Index
					+ "]", "0201");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return false;
		}
		
		// The list part is rebuilt after Index has been checked.
		sv.listAttr = new AttrRecord();
		attr = new Attr(atag1, att_Index);
		sv.getListAttr().addElement(attr);

		sv.record.removeAllElements();
		sv.recordName = "ElectricDemandControlRecord";
		
		// An empty slot answers only the Index and still returns true.
		lg = ElectricDemandControlList[index_no.intValue()];
		if (lg != null) {
			attr = new Attr("NetworkNo", Integer.toString(lg.getNetworkNo()));
			sv.getListAttr().addElement(attr);
			attr = new Attr("DeviceIdentifier", Integer.toString(lg.getDeviceIdentifier()));
			sv.getListAttr().addElement(attr);
			attr = new Attr("InstanceNo", Integer.toString(lg.getInstanceNo()));
			sv.getListAttr().addElement(attr);

			Enumeration elem = lg.elements();
			for (; elem.hasMoreElements();) {
				li = (ElectricDemandControlRecord) elem.nextElement();
				r = li.getAttrRecord();
				sv.record.addElement(r);
			}
		}
		return true;
	}

	private boolean setElectricDemandControlList(AttrTable sv) {
		// Index must be 1. With none of NetworkNo, DeviceIdentifier and InstanceNo the slot is
		// cleared; with any one of them all three are required and checked. Records that fail are
		// left out.
		boolean ret = true;
		String aname;
		String avalue;

		String att_Index = null;
		String att_NetworkNo = null;
		String att_DeviceIdentifier = null;
		String att_InstanceNo = null;
		
		String atag1 = "Index";
		String atag2 = "NetworkNo";
		String atag3 = "DeviceIdentifier";
		String atag4 = "InstanceNo";
		
		ElectricDemandControlGroup lg = null;
		ElectricDemandControlRecord li = null;
		Integer index_no;
		Attr attr;

		// Any name other than the four below ends the request with code 0101.
		for (int t = 0; t < sv.getListAttr().size(); t++) {
			attr = (Attr) sv.getListAttr().elementAt(t);
			aname = attr.getAttrName();
			avalue = attr.getAttrVal();
			if (atag1.equals(aname)) {
				att_Index = avalue;
			} else if (atag2.equals(aname)) {
				att_NetworkNo = avalue;
			} else if (atag3.equals(aname)) {
				att_DeviceIdentifier = avalue;
			} else if (atag4.equals(aname)) {
				att_InstanceNo = avalue;
			} else {
				String tmp = OpenDuetError.getErrXmlMsg(aname, "0101");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
		}

		if (att_Index == null) {
			String tmp = OpenDuetError.getErrXmlMsg(atag1, "0102");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return false;
		}

		index_no = checkIntStringInt(att_Index, 1, 1);
		if (index_no == null) {
			String tmp = OpenDuetError.getErrXmlMsg("Index[" + att_Index
					+ "]", "0201");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return false;
		}

		Integer NetNo, DevIdf, InstNo;
		// The do { ... } while (false) lets the break below skip building a group when all three
		// group attributes are absent.
		do {
			// No group attributes means the request clears the slot.
			if (att_NetworkNo == null && att_DeviceIdentifier == null && att_InstanceNo == null) {
				break;
			}

			if (att_NetworkNo == null) {
				String tmp = OpenDuetError.getErrXmlMsg(atag2, "0102");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
			if (att_DeviceIdentifier == null) {
				String tmp = OpenDuetError.getErrXmlMsg(atag3, "0102");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
			if (att_InstanceNo == null) {
				String tmp = OpenDuetError.getErrXmlMsg(atag4, "0102");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
			
			// NetworkNo must be 0 to 65535, and DeviceIdentifier and InstanceNo 0 to 4194302.
			NetNo = checkIntStringInt(att_NetworkNo, 0,
					65535);
			if (NetNo == null) {
				String tmp = OpenDuetError.getErrXmlMsg("NetworkNo[" + att_NetworkNo
						+ "]", "0201");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
			DevIdf = checkIntStringInt(att_DeviceIdentifier, 0,
					4194302);
			if (DevIdf == null) {
				String tmp = OpenDuetError.getErrXmlMsg("DeviceIdentifier[" + att_DeviceIdentifier
						+ "]", "0201");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
			InstNo = checkIntStringInt(att_InstanceNo, 0,
					4194302);
			if (InstNo == null) {
				String tmp = OpenDuetError.getErrXmlMsg("InstanceNo[" + att_InstanceNo
						+ "]", "0201");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
			
			// The group is built only after all three values have passed.
			lg = new ElectricDemandControlGroup(NetNo, DevIdf, InstNo);
			for (int t = 0; t < sv.record.size(); t++) {
				li = changeElectricDemandControlRecord(sv, (AttrRecord) sv.record
						.elementAt(t));
				if (li != null)
					lg.addElement(li);
				else
					ret = false;
			}
		} while (false);

		// lg is null only when the break above skipped building it.
		if (lg != null) {
			lg.trimToSize();
			ElectricDemandControlList[index_no.intValue()] = lg;
		} else {
			ElectricDemandControlList[index_no.intValue()] = null;
		}
		return ret;
	}

	/**
	 * Both record attributes are required: BACnetControlLevel 1 to 16 and PeakCutControlLevel 0 to
	 * 4.
	 */
	private static ElectricDemandControlRecord changeElectricDemandControlRecord(AttrTable sv, AttrRecord r) {
		ElectricDemandControlRecord li = null;
		String aname;
		String avalue;
		String atag1 = "BACnetControlLevel";
		String atag2 = "PeakCutControlLevel";
		
		String att_BACnetControlLevel = null;
		String att_PeakCutControlLevel = null;
		
		Enumeration elem = r.elements();
		while (elem.hasMoreElements()) {

			Attr attr = (Attr) elem.nextElement();
			aname = attr.getAttrName();
			avalue = attr.getAttrVal();

			if (atag1.equals(aname)) {
				att_BACnetControlLevel = avalue;
			} else if (atag2.equals(aname)) {
				att_PeakCutControlLevel = avalue;
			} else {
				String tmp = OpenDuetError.getErrXmlMsg(aname, "0101");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return null;
			}
		}

		if (att_BACnetControlLevel == null) {
			String tmp = OpenDuetError.getErrXmlMsg(atag1, "0102");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return null;
		}
		
		if (att_PeakCutControlLevel == null) {
			String tmp = OpenDuetError.getErrXmlMsg(atag2, "0102");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return null;
		}
		
		Integer Object;
		// The local names Object and Unit hold the two levels; Object here is a variable and does
		// not refer to the class of that name.
		Object = checkIntStringInt(att_BACnetControlLevel, 1,
				16);
		if (Object == null) {
			String tmp = OpenDuetError.getErrXmlMsg("BACnetControlLevel[" + att_BACnetControlLevel
					+ "]", "0201");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return null;
		}

		Integer Unit;
		Unit = checkIntStringInt(att_PeakCutControlLevel, 0,
				4);
		if (Unit == null) {
			String tmp = OpenDuetError.getErrXmlMsg("PeakCutControlLevel[" + att_PeakCutControlLevel
					+ "]", "0201");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return null;
		}

		li = new ElectricDemandControlRecord(
						Object, 
						Unit);
		
		return li;
	}

	/**
	 * Writes ElectricDemandControlList followed by the index, or removes that file when the slot
	 * or its storage form is empty.
	 */
	private void backupElectricDemandControlList(int index_no) {
		try {
			byte[] b = null;
			ElectricDemandControlGroup lg = ElectricDemandControlList[index_no];
			if (lg != null)
				b = lg.getStorageStyle();
			if ((b != null) && (b.length != 0))
				Manager.InsFileManager
						.setRequest(new FileWriteAccess(
								"ElectricDemandControlList" + index_no, b));
			else
				Manager.InsFileManager
						.setRequest(new FileRemoveAccess(
								"ElectricDemandControlList" + index_no));
		} catch (RuntimeException e) {
			System.out
					.println("backupElectricDemandControlList : Exception : index_no = "
							+ index_no);
		}
	}
	
	/**
	 * A single pass for index 1, using the same do { ... } while (false) early exits as
	 * resumeLinkageControlAreaList.
	 */
	private boolean resumeElectricDemandControlList(boolean isFirst) {
		byte[] b;
		ElectricDemandControlGroup lg;

		boolean flg = true;
		for (int index_no = 1; index_no <= 1; index_no++) {
			do {
				try {
					FileReadAccess fr = new FileReadAccess(
							"ElectricDemandControlList"
									+ Integer.toString(index_no));
					Manager.InsFileManager.getRequest(fr);
					b = fr.getData();
					if (b == null)
						break;
					
					lg = ElectricDemandControlGroup
							.getElectricDemandControlGroup(new ByteArrayInputStream(
									b));
					if (lg == null) {
						flg = false;
						break;
					}

					lg.trimToSize();

					ElectricDemandControlList[index_no] = lg;
					if (isFirst == false)
						break;
					int N = lg.size();
					// 12 group bytes (2+1+4+4+1), then 2 bytes per record. For 2 records the
					// message is 2 + 12 + 4 = 18 bytes.
					byte[] obj = new byte[2 + (2 + 1 + 4 + 4 + 1) + 2 * N];

					// The 12 group bytes come from file offsets 1 to 12.
					for (int i = 0; i < (2 + 1 + 4 + 4 + 1); i++) {
						obj[2 + i] = b[1 + i];
					}

					for (int i = 0; i < N; i++) {
						// Stored records are 3 bytes each starting at offset 13; their first byte
						// is skipped and the other two are sent, so record 0 sends file bytes 14
						// and 15.
						obj[2 + (2 + 1 + 4 + 4 + 1) + i*2] = b[1 + (2 + 1 + 4 + 4 + 1) + 3 * i + 1];
						obj[2 + (2 + 1 + 4 + 4 + 1) + i*2 + 1] = b[1 + (2 + 1 + 4 + 4 + 1) + 3 * i + 1 + 1];
					}
					
					// Header 24, then the index.
					obj[0] = (byte) 24;
					obj[1] = (byte) index_no;
					int rc = BACnetDriver.BACnetMsgSend(BACnetDriver.ID_DATA_SET, obj);
					if (-1 != rc) {
						NativeTransStatus[23] = (byte) index_no;
					} else {
						flg = false;
						break;
					}
				} catch (RuntimeException e) {
					flg = false;
					System.out
							.println("resumeElectricDemandControlList : Exception");
				}
			} while (false);
		}
		return flg;
	}

/**
 * Index must be 1. NetworkNo, DeviceIdentifier and InstanceNo are accepted in the request but not
 * read. The list part is rebuilt with Index and then the group values.
 */
private boolean getGeneratorLoadControlList ( AttrTable attrTable )
  {
    //index_no
    String netNo = null;

    for ( int i=0; i<attrTable.getListAttr().size(); i++ )
    {
      Attr attr = (Attr)attrTable.getListAttr().elementAt(i);
      String name = attr.getAttrName();
      // The variable netNo holds the Index value here; the three other accepted names are skipped.
      if ( "Index".equals(name) )
      {
        netNo = attr.getAttrVal();
        continue;
      }
      if ( "NetworkNo".equals(name) )
      {
        continue;
      }
      if ( "DeviceIdentifier".equals(name) )
      {
        continue;
      }
      if ( "InstanceNo".equals(name) )
      {
        continue;
      }

      //Error: "Unknow Attribute Name"
      String str = OpenDuetError.getErrXmlMsg(name, "0101");
      attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
      return false;
    }

    //Error: Attribute is nothing.
    if ( netNo==null )
    {
      String str = OpenDuetError.getErrXmlMsg("Index", "0102");
      attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
      return false;
    }

    //judgment
    Integer indexNoInt = checkIntStringInt(netNo,1,1);
    //Error: "Attribute Range Over"
    if ( indexNoInt==null )
    {
      // Index must be exactly 1.
      String str = OpenDuetError.getErrXmlMsg("Index[" + netNo + "]", "0201");
      attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
      return false;
    }

    //change AttrTable
    attrTable.listAttr = new AttrRecord();
    // The list part is rebuilt after Index has been checked.
    Attr attr = new Attr( "Index", netNo );
    attrTable.getListAttr().addElement( attr );
    attrTable.record.removeAllElements();
    attrTable.recordName = "GeneratorLoadControlRecord";
    // An empty slot answers only the Index and still returns true.
    GeneratorLoadControlGroup ipForwardingList = GeneratorLoadControlList[indexNoInt.intValue()];
    if ( ipForwardingList!=null )
    {
      attr = new Attr( "NetworkNo", Integer.toString( ipForwardingList.getNetworkNo() ) );
      attrTable.getListAttr().addElement( attr );
      attr = new Attr( "DeviceIdentifier", Integer.toString( ipForwardingList.getDeviceIdentifier() ) );
      attrTable.getListAttr().addElement( attr );
      attr = new Attr( "InstanceNo", Integer.toString( ipForwardingList.getInstanceNo() ) );
      attrTable.getListAttr().addElement( attr );
      for ( Enumeration e=ipForwardingList.elements(); e.hasMoreElements(); )
      {
        GeneratorLoadControlRecord elem = (GeneratorLoadControlRecord)e.nextElement();
        attrTable.record.addElement( elem.getAttrRecord() );
      }
    }

    return true;
  }

  private boolean setGeneratorLoadControlList ( AttrTable attrTable )
  {
    // errorFlag starts true and turns false only when a record fails.
    boolean errorFlag = true;

    String index_no = null;
    String netNo = null;
    String devIdStr = null;
    String instanceStr = null;

    GeneratorLoadControlGroup ipForwardingList = null;

    // Any name other than the four below ends the request with code 0101.
    for ( int i=0; i<attrTable.getListAttr().size(); i++ )
    {
      Attr attr = (Attr)attrTable.getListAttr().elementAt(i);
      String name = attr.getAttrName();
      String value = attr.getAttrVal();
      if ( "Index".equals(name) )
      {
        index_no = value;
        continue;
      }
      if ( "NetworkNo".equals(name) )
      {
        netNo = value;
        continue;
      }
      if ( "DeviceIdentifier".equals(name) )
      {
        devIdStr = value;
        continue;
      }
      if ( "InstanceNo".equals(name) )
      {
        instanceStr = value;
        continue;
      }

      //Error: "Unknow Attribute Name"
      String str = OpenDuetError.getErrXmlMsg(name, "0101");
      attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
      return false;
    }

    //Error: Attribute is nothing.
    if ( index_no==null )
    {
      String str = OpenDuetError.getErrXmlMsg("Index", "0102");
      attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
      return false;
    }

    //judgment
    Integer indexNoInt = checkIntStringInt(index_no,1,1);
    //Error: "Attribute Range Over"
    if ( indexNoInt==null )
    {
      String str = OpenDuetError.getErrXmlMsg("Index[" + index_no + "]", "0201");
      attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
      return false;
    }


    //judgment
    if ( (netNo!=null) || (devIdStr!=null) || (instanceStr!=null) )
    {
      //Error: Attribute is nothing.
      if ( netNo==null )
      {
        // With any of the three group attributes present, all three are required.
        String str = OpenDuetError.getErrXmlMsg("NetworkNo", "0102");
        attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
        return false;
      }
      if ( devIdStr==null )
      {
        String str = OpenDuetError.getErrXmlMsg("DeviceIdentifier", "0102");
        attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
        return false;
      }
      if ( instanceStr==null )
      {
        String str = OpenDuetError.getErrXmlMsg("InstanceNo", "0102");
        attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
        return false;
      }

      //judgment
      //network_no
      Integer netNoInt = checkIntStringInt(netNo,0,65535);
      //Error: "Attribute Range Over"
      if ( netNoInt==null )
      {
        String str = OpenDuetError.getErrXmlMsg("NetworkNo[" + netNo + "]", "0201");
        attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
        return false;
      }
      //Device_Identifier
      Integer devIdInt = checkIntStringInt(devIdStr,0,4194302);
      //Error: "Attribute Range Over"
      if ( devIdInt==null )
      {
        String str = OpenDuetError.getErrXmlMsg("DeviceIdentifier[" + devIdStr + "]", "0201");
        attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
        return false;
      }
      //instance
      Integer instanceInt = checkIntStringInt(instanceStr,0,4194302);
      //Error: "Attribute Range Over"
      if ( instanceInt==null )
      {
        String str = OpenDuetError.getErrXmlMsg("InstanceNo[" + instanceStr + "]", "0201");
        attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
        return false;
      }

      //memory
      ipForwardingList = new GeneratorLoadControlGroup(netNoInt,devIdInt,instanceInt);

      //AttrTable->Class
      for ( int i=0; i<attrTable.record.size(); i++ )
      {
        // Each record is converted on its own; a failed one is left out and errorFlag becomes
        // false.
        GeneratorLoadControlRecord elem = changeGeneratorLoadControlRecord(attrTable, (AttrRecord)attrTable.record.elementAt(i));
        if ( elem!=null )
        {
          ipForwardingList.addElement( elem );
        }
        else
        {
          errorFlag = false;
        }
      }
    }

    //system manager list
    if ( ipForwardingList!=null )
    {
      ipForwardingList.trimToSize();
      GeneratorLoadControlList[indexNoInt.intValue()] = ipForwardingList;
    }
    else
    {
      GeneratorLoadControlList[indexNoInt.intValue()] = null;
    }
    return errorFlag;
  }

  private static GeneratorLoadControlRecord changeGeneratorLoadControlRecord ( AttrTable attrTable, AttrRecord attrRecord )
  {
    // devIdStr holds BACnetControlLevel and maskStr PeakCutControlLevel; both are required.
    String devIdStr = null;
    String maskStr = null;

    //enumeration
    for ( Enumeration e=attrRecord.elements(); e.hasMoreElements(); )
    {
      Attr attr = (Attr)e.nextElement();
      String name = attr.getAttrName();
      String value = attr.getAttrVal();
      if ( "BACnetControlLevel".equals(name) )
      {
        devIdStr = value;
        continue;
      }
      if ( "PeakCutControlLevel".equals(name) )
      {
        maskStr = value;
        continue;
      }
      //Error: "Unknow Attribute Name"
      String str = OpenDuetError.getErrXmlMsg(name, "0101");
      attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
      return null;
    }

    //judgment
    Integer devIdInt = null;
    Integer macInt = null;

    //BACnetControlLevel
    //Error: Attribute is nothing.
    if ( devIdStr==null )
    {
      String str = OpenDuetError.getErrXmlMsg("BACnetControlLevel", "0102");
      attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
      return null;
    }

    //PeakCutControlLevel
    //Error: Attribute is nothing.
    if ( maskStr==null )
    {
      String str = OpenDuetError.getErrXmlMsg("PeakCutControlLevel", "0102");
      attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
      return null;
    }

    //judgment
    devIdInt = checkIntStringInt(devIdStr,1,16);
    //Error: "Attribute Range Over"
    if ( devIdInt==null )
    {
      // BACnetControlLevel must be 1 to 16, and PeakCutControlLevel 0 to 4 below.
      String str = OpenDuetError.getErrXmlMsg("BACnetControlLevel[" + devIdStr + "]", "0201");
      attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
      return null;
    }

    //judgment
    macInt = checkIntStringInt(maskStr,0,4);
    //Error: "Attribute Range Over"
    if ( macInt==null )
    {
      String str = OpenDuetError.getErrXmlMsg("PeakCutControlLevel[" + maskStr + "]", "0201");
      attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
      return null;
    }

    //memory
    GeneratorLoadControlRecord elem = null;
    elem = new GeneratorLoadControlRecord(devIdInt,macInt);
    return elem;
  }
  private void backupGeneratorLoadControlList ( int index_no )
  {
    try
    {
      // Writes GeneratorLoadControlList followed by the index, or removes that file when the slot
      // or its storage form is empty.
      byte target[] = null;
      GeneratorLoadControlGroup ipForwardingList = GeneratorLoadControlList[index_no];
      if ( ipForwardingList!=null )
      {
        target = ipForwardingList.getStorageStyle();
      }
      if ( target!=null && target.length!=0 )
      {
        Manager.InsFileManager.setRequest( new FileWriteAccess( "GeneratorLoadControlList"+ index_no,
          target) );
      }
      else
      {
        Manager.InsFileManager.setRequest( new FileRemoveAccess( "GeneratorLoadControlList"+ index_no) );
      }
    }
    catch ( RuntimeException e )
    {
      System.out.println("backupGeneratorLoadControlList : Exception : index_no = " + index_no );
    }
  }

  private boolean resumeGeneratorLoadControlList ( boolean sendToDriver )
  {
    boolean resultFlag = true;
    for ( int i=1; i<=1; i++ )
    {
      try
      {
        FileReadAccess req = 
            new FileReadAccess( "GeneratorLoadControlList"+ Integer.toString(i) );
        Manager.InsFileManager.getRequest( req );
        byte sourceBuffer[] = req.getData();
        if ( sourceBuffer!=null )
        {
          // A single pass for index 1, with the same layout as the electric demand list.
          GeneratorLoadControlGroup ipForwardingList = GeneratorLoadControlGroup.getGeneratorLoadControlGroup( new ByteArrayInputStream( sourceBuffer ) );
          if ( ipForwardingList!=null )
          {
            ipForwardingList.trimToSize();
            GeneratorLoadControlList[i] = ipForwardingList;
            if ( sendToDriver )
            {
              //It notifies the driver.

              //data count
              int count = ipForwardingList.size();
              //make data
              byte[] data = new byte[2 + 12 + 2*count];
              // data_index counts the bytes written after the two header bytes.
              int data_index = 0;
              int modelIndex = 0;
              // The 12 group bytes come from file offsets 1 to 12.
              for ( ;modelIndex<12; modelIndex++ )
              {
                //first 12byte
                data[2 + data_index] = sourceBuffer[ 1 + modelIndex ];
                data_index++;
              }
              // modelIndex becomes 13, the file offset where the 3-byte stored records start.
              modelIndex = 1 + modelIndex;
              //each stored record takes 3 bytes; its last 2 bytes are sent
              for ( int index=0; index<count; index++ )
              {
                // For record index, file bytes 14 + 3*index and 15 + 3*index are sent, skipping
                // each record's first byte. For 2 records the message is 2 + 12 + 4 = 18 bytes.
                data[2 + data_index] = sourceBuffer[ modelIndex + 3*index + 1];
                data_index++;
                data[2 + data_index] = sourceBuffer[ modelIndex + 3*index + 2];
                data_index++;
              }
              // Header 0x19, which is 25, then the index.
              data[0] = 0x19;
              data[1] = (byte) i;//index
              if ( -1!=BACnetDriver.BACnetMsgSend( BACnetDriver.ID_DATA_SET, data ) )
              {
                NativeTransStatus[24] = (byte) i;
              }
              else
              {
                resultFlag = false;
              }
            }
          }
          else
          {
            resultFlag = false;
          }
        }
      }
      catch ( RuntimeException e )
      {
        resultFlag = false;
        System.out.println("resumeGeneratorLoadControlList : Exception");
      }
    }
    return resultFlag;
  }
}
