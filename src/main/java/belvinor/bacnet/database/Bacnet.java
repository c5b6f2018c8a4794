package belvinor.bacnet.database;

import belvinor.bacnet.communication.XmlDeliverer;
import belvinor.bacnet.system.BACnetDriver;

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
	private static final int DEVICE_OBJEC_IDENTIFIER_MIN = 0;
	private static final int DEVICE_OBJECT_NAME_MAX = 32;
	private static final int VENDER_ID_MAX = 65535;
	private static final int VENDER_ID_MIN = 0;
	private static final int APDU_SEGMENT_TIMEOUT_MAX = 99999;
	private static final int APDU_SEGMENT_TIMEOUT_MIN = 0;
	/**
	 * APDU_SegmentSupported is stored as a string code: "0" means both and "3" means none.
	 */
	private static final String APDU_SEGMENT_SUPPORTED_BOTH = "0";	// both
	private static final String APDU_SEGMENT_SUPPORTED_NONE = "3";	// none
	private static final int APDU_TIMEOUT_MAX = 99999;
	private static final int APDU_TIMEOUT_MIN = 0;
	private static final int APDU_RETRIES_MAX = 99;
	private static final int APDU_RETRIES_MIN = 0;
	private static final int TIME_TO_LIVE_MAX = 1092;
	private static final int TIME_TO_LIVE_MIN = 0;
	private static final int CHECK_INTERVAL_MAX = 999;
	private static final int CHECK_INTERVAL_MIN = 0;
	private static final int BACNET_PORT_NO_MAX = 65535;
	private static final int BACNET_PORT_NO_MIN = 0;
	private static final String MODE_DRY = "DRY";
	private static final String FAN_MIDDLE = "MIDDLE";
	/**
	 * Boolean settings are reported through this table. Index 0 gives "0" for false, and index 1
	 * gives "1" for true.
	 */
	private static final String[] BASIC_SELECT = {"0", "1"};

	/**
	 * There are two XML version and BACnet version pairs, 3.3 with "3.30.00" and 1.4 with
	 * "1.40.00". The instance fields below start at 0 and "0.00.00" until one of these pairs is
	 * chosen.
	 */
	private static final int XML_MAJOR_VERSION_FOREIGN = 3;
	private static final int XML_MINOR_VERSION_FOREIGN = 3;
	private static final int XML_MAJOR_VERSION_INTERNAL = 1;
	private static final int XML_MINOR_VERSION_INTERNAL = 4;
	private int XML_MAJOR_VERSION = 0;
	private int XML_MINOR_VERSION = 0;

	private static final String S_BACNET_VERSION_FOREIGN = "3.30.00";
	private static final String S_BACNET_VERSION_INTERNAL = "1.40.00";
	private String S_BACNET_VERSION = "0.00.00";

	private static final String ONLINE_MODE = "ONLINE";
	private static final String OFFLINE_MODE = "OFFLINE";
	private static final String INITIAL_MODE = "INITIAL";
	private static final String OPERATION_START = "START";
	private static final String OPERATION_END = "END";

	/**
	 * This is the byte value from the driver that means online. The check in getRequest treats
	 * every other value as offline.
	 */
	private static final int ONLINE = 0;
	private static final int OFFLINE = 1;

	/**
	 * This initial identifier lies above DEVICE_OBJEC_IDENTIFIER_MAX (4194302), so it is outside
	 * the accepted range.
	 */
	private static final int INIT_DEVICE_IDENTIFIER = 4194304;
	private static final int INIT_PORT_NUMBER = 47808;

	private boolean UnSetAlarm = false;
	private boolean LC24HR = false;
	private boolean SetAETimesynchronization = false;

	private boolean ElectricPower = false;
	private boolean OperationModeStateAuto = false;
	private boolean ReflectRemoteControlToOperation = false;
	private boolean IsTempUnitFahrenheit = false;

	/**
	 * Eight zero groups stand for the unset address "::". It is compared against MulticastAdrs to
	 * decide whether the address is reported.
	 */
	private static final short[] IPV6_MULTICAST_ADRS_INIT = {
		(short) 0x00, (short) 0x00, (short) 0x00, (short) 0x00,		// ::  (default)
		(short) 0x00, (short) 0x00, (short) 0x00, (short) 0x00		// ::
	};

	private static final String IPV6_MULTICAST_ADRS_INIT_S = "";
	private static final String SYSTEM_FORCED_OFF_RESET_ON = "ON";
	private static final String SYSTEM_FORCED_OFF_RESET_ON_S = "";

	// Object
	private ObjectRecord[] ObjectList;
	private NotificationClassGroup[] NotificationClassList;
	private SubscribeCOVGroup[] SubscribeCOVList;
	private TimeServerRecord[] TimeServerList;
	private RestartNotificationRecipientRecord[] RestartNotificationRecipientList;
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

	private static final String FIRE_ALARM_POLLING = "FireAlarmPolling";
	private static final String POWER_FAILURE_POLLING = "PowerFailurePolling";
	private static final String LINKAGE_INPUT_POLLING = "LinkageInputPolling";
	private static final String RESTORATION_OF_ELECTRICITY_DELAY = "RestorationOfElectricityDelay";
	/**
	 * The restoration-of-electricity delay is limited to 0 to 600, and its default is 180.
	 */
	private static final int DELAY_MIN = 0;
	private static final int DELAY_MAX = 600;

	private boolean FireAlarmPolling = true;
	private boolean PowerFailurePolling = true;
	private boolean LinkageInputPolling = true;
	private int RestorationOfElectricityDelay = 180;

	private static final String SCHEDULE_DEFAULT1 = "ScheduleDefault1";
	private static final String NUM_OF_SCHEDULE1 = "NumOfSchedule1";
	private static final String START_NO_OF_SCHEDULE1 = "StartNoOfSchedule1";
	private static final String SCHEDULE_DEFAULT2 = "ScheduleDefault2";
	private static final String NUM_OF_SCHEDULE2 = "NumOfSchedule2";
	private static final String START_NO_OF_SCHEDULE2 = "StartNoOfSchedule2";
	private static final String NUM_OF_CALENDAR = "NumOfCalendar";
	private static final String START_NO_OF_CALENDAR = "StartNoOfCalendar";

	/**
	 * Schedule groups 1 and 2 allow 0 to 50 entries each, and calendars allow 0 to 10. Start
	 * numbers share the device identifier ceiling of 4194302.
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

	/**
	 * These are byte codes named TP, NO and DT.
	 */
	private static final byte TP = 0;
	private static final byte NO = 1;
	private static final byte DT = 2;

	private int[] XmlVersion = {0, 0};
	private int DeviceObjectIdentifier = 3;
	private String DeviceObjectName = "Device Object";
	private int VenderID = 99;
	private int APDUSegmentTimeout = 5000;
	private int APDUSegmentSupported = 0;
	private int APDUTimeout = 6000;
	private int APDURetries = 3;
	private boolean UseRemoteBBMD = false;
	private int TimeToLive = 0;
	private int CheckInterval = 0;
	private int BACnetPortNo = 47808;
	private int Mode = 0;
	private int Fan = 0;
	private boolean AirConTimeset = false;
	private int ScheduleDefault1 = 1;
	private int NumOfSchedule1 = 0;
	private int StartNoOfSchedule1 = 1;
	private int ScheduleDefault2 = 1;
	private int NumOfSchedule2 = 0;
	/**
	 * The second schedule block starts numbering at 101, while the first block starts at 1.
	 */
	private int StartNoOfSchedule2 = 101;
	private int NumOfCalendar = 0;
	private int StartNoOfCalendar = 1;
	private short[] MulticastAdrs = new short[8];
	/**
	 * This is a status buffer of 25 bytes.
	 */
	private byte[] NativeTransStatus = new byte[25];

	private static final byte LICENSE_OK = 1;

	private static final String DEMAND_CONTROL_LEVEL_POLLING = "DemandControlLevelPolling";
	private static final String ELECTRIC_DEMAND_CONTROL_LIST = "ElectricDemandControlList";
	private static final String GENERATOR_LOAD_CONTROL_LIST = "GeneratorLoadControlList";
	private static final String BACNET_PEAK_CUT_RESET = "BACnetPeakCutReset";
	private static final String BACNET_PEAK_CUT_RESET_ON = "ON";
	private boolean DemandControlLevelPolling = true;
	private ElectricDemandControlGroup[] ElectricDemandControlList;
	private GeneratorLoadControlGroup[] GeneratorLoadControlList;
	// ---------------------------------------------------------------------
	// 引数なしコンストラクタ
	// ---------------------------------------------------------------------
	public Bacnet() {
		// The tag name identifies this block in the XML as "BACnet".
		TagName = BACNET_NAME;

		// These are fixed capacities. Several lists are sized 10 + 1, and the linkage lists are
		// 51, 17, 11, 6 and 2. Code that fills them must stay within these lengths.
		ObjectList = new ObjectRecord[100];
		NotificationClassList = new NotificationClassGroup[10 + 1];
		SubscribeCOVList = new SubscribeCOVGroup[10 + 1];
		TimeServerList = new TimeServerRecord[1];
		RestartNotificationRecipientList = new RestartNotificationRecipientRecord[10 + 1];
		DeviceAddressList = new DeviceAddressGroup[10 + 1];

		LinkageBlockList = new LinkageBlockGroup[51];
		LinkageInputPointList = new LinkageInputPointGroup[17];
		FireAlarmAreaList = new FireAlarmAreaGroup[6];
		FireAlarmControlList = new FireAlarmControlGroup[6];
		FireAlarmControlAreaList = new FireAlarmControlAreaGroup[6];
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
		// This delegates to the no-argument constructor first, so all list arrays exist before the
		// deliverer is stored.
		this();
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
		// This method answers a read request by filling each named attribute of rec with the
		// current setting. It is synchronized so that the optional reload and the reads that
		// follow see one consistent state.
		String name;

		// Attributeの数に従って処理
		for (i = 0; i < rec.size(); i++) {
			name = rec.getAttrName(i);

			if (DEVICE_OBJEC_IDENTIFIER.equals(name)) {
				// Only the DeviceObjectIdentifier attribute triggers the reload. When the stored
				// XmlVersion pair equals the current major and minor version, every block is
				// re-read from the stored settings before any attribute of this request is
				// answered. With a different XML version, nothing is reloaded and the values
				// already in the fields are returned.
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

				// This value is written after the optional reload, so it reflects the reloaded
				// setting whenever the versions matched.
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
				// Mode is reported as "DRY" for any non-zero value and as an empty string for 0.
				// No other mode name is produced here.
				if (Mode != 0) {
					val = MODE_DRY;
 				}
				rec.setAttrValue(i, val);
 			} else if (FAN.equals(name)) {
 				// Fan
 				String val = "";
				// Fan follows the same pattern: any non-zero value gives "MIDDLE", and 0 gives an
				// empty string.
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
					// Temperature unit is a single letter: "F" when IsTempUnitFahrenheit is set,
					// otherwise "C".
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
				byte[] bt_send_req = new byte[1];
 				// This queries the driver for the system mode. The one-byte buffer receives the
 				// state, and the return value is the response length. Only a positive length means
 				// the buffer was filled.
 				int resp_len = BACnetDriver.BACnetMsgSend(
 					3,
 					bt_send_req);
				if (resp_len > 0) {
					// Byte 0 equal to ONLINE (0) maps to "ONLINE". Any other byte value, not just
					// OFFLINE (1), maps to "OFFLINE".
					if (bt_send_req[0] == ONLINE) {
						val = ONLINE_MODE;
	 				} else {
	 					val = OFFLINE_MODE;
	 				}
				} else {
					// On a zero or negative length, the attribute is still answered, with an empty
					// value, and no error is added to msgStr. The request can therefore still
					// return true.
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
 				// Only 0 gives "0". Any other stored value, including values other than 1, is
 				// reported as "1".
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
 				// This is the same mapping for the second schedule: 0 gives "0", and anything else
 				// gives "1".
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
				// The address is kept as eight short groups. A null field is treated the same as
				// the all-zero default, so a null never reaches changeIPv6Adrs.
				short[] wk_AddressS = MulticastAdrs;

				if (wk_AddressS == null){
					wk_AddressS = IPV6_MULTICAST_ADRS_INIT;
				}
				// An address equal to the all-zero default "::" is reported as
				// IPV6_MULTICAST_ADRS_INIT_S instead of being formatted. Only a non-default
				// address goes through changeIPv6Adrs.
				if (compShortArray(wk_AddressS,IPV6_MULTICAST_ADRS_INIT)){
					rec.setAttrValue(i, IPV6_MULTICAST_ADRS_INIT_S);
				} else {
					rec.setAttrValue(i, IPv6Address.changeIPv6Adrs(wk_AddressS));
				}
			} else {
 				// An unknown attribute name does not stop the loop. An error line with code
 				// "0101", ended by CRLF, is appended for each unknown name, and the remaining
 				// attributes are still answered.
 				rec.msgStr = rec.msgStr.concat(
 					OpenDuetError.getErrXmlMsg(name, "0101") + "\r\n");
 			}
 		}

		// Success means no error text was collected. Errors already present in msgStr on entry
		// also make this return false.
		return (rec.msgStr.equals(""));
 	}

}
