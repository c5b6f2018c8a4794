package belvinor.bacnet.database;

import belvinor.bacnet.system.BACnetDriver;

/**
 * Holds the BACnet settings that setRequest validates and applies, and the commands it sends to
 * BACnetDriver for system mode, resets and saving.
 */
public class Bacnet extends OpenDuet {

	/**
	 * Accepted spellings for the yes/no attributes: "0" means false and "1" means true.
	 */
	private static final String[] BASIC_SELECT = {"0", "1"};

	/*  バージョン情報  */
	private int XML_MAJOR_VERSION = 0;
	private int XML_MINOR_VERSION = 0;
	

	/**
	 * All-zero multicast address used when IPv6MulticastAdrs2 is given as an empty string.
	 */
	private static final short[] IPV6_MULTICAST_ADRS_INIT =
	{ 0x00, 0x00 ,0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
		

	/******* システム情報************************************************************************************************/

	// ファイア・アラーム機能状態情報
	private boolean FireAlarmPolling = true;

	// 停電制御機能状態情報
	private boolean PowerFailurePolling = true;

	// 連動制御機能状態情報
	private boolean LinkageInputPolling = true;

	// 停電復帰のための遅延時間
	private int RestorationOfElectricityDelay = 180;

	// バージョン情報
	private int[] XmlVersion = new int[2];

	// BACnet デバイス 情報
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
	private boolean UnSetAlarm = false;
	private boolean LC24HR = false;
	private boolean SetAETimesynchronization = false;
	private boolean ReflectRemoteControlToOperation = false;
	private boolean IsTempUnitFahrenheit = false;
	private boolean ElectricPower = false;
	private boolean OperationModeStateAuto = false;

	// Schedule 情報（一部）
	private int ScheduleDefault1 = 1;
	private int NumOfSchedule1 = 0;
	private int StartNoOfSchedule1 = 1;
	private int ScheduleDefault2 = 1;
	private int NumOfSchedule2 = 0;
	private int StartNoOfSchedule2 = 101;

	// Calendar 情報（一部）
	private int NumOfCalendar = 0;
	private int StartNoOfCalendar = 1;

	// その他
	private short[] MulticastAdrs = new short[8];
	private boolean DemandControlLevelPolling = true;


	/**
	 * Works in two passes: the first checks every attribute and the second applies them, so a bad
	 * value is caught before any field changes. Returns true only when msgStr is still empty at
	 * the end. The method is synchronized, so two requests cannot interleave their field updates
	 * or driver messages.
	 */
	public synchronized boolean setRequest(XmlManager xml_manager,
					   AttrRecord attr_data) {
		// These stay 0 when the request lacks the matching attribute, so the limit check after the
		// first pass then tests only the value that was sent.
		int num1 = 0, start1 = 0, num2 = 0, start2 = 0;

		// 入力値チェック（全属性を検証してから反映する）
		for (int i = 0; i < attr_data.size(); i++) {
			String attr_name = attr_data.getAttrName(i);
			String attr_value = attr_data.getAttrValue(i);

			// The finally block returns false as soon as msgStr holds any text. That return
			// overrides the continue in the catch blocks, so the first bad attribute ends the
			// method and later attributes are not checked. Text already in msgStr from the caller
			// ends it the same way.
			try {
				if (attr_name.equals("DeviceObjectIdentifier")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						// 0 to 4194302 is the range accepted for object instance numbers here.
						// Schedule and calendar start numbers use the same limit.
						if ((val.intValue() > 4194302)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("DeviceObjectName")) {
					// A name may have at most 32 characters, which is 64/2.
					if (attr_value.length() > (64/2)){ throw new XmlException("0201"); }
				} else if (attr_name.equals("VendorID")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > 65535)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("APDU_SegmentTimeout")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > 99999)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("APDU_SegmentSupported")) {
					// Only "0" and "3" are accepted for APDU_SegmentSupported, and the second pass
					// stores them unchanged as ints.
					if (((("0".equals(attr_value))) || 
							("3".equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("APDU_Timeout")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > 99999)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("APDU_Retries")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > 99)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("UseRemoteBBMD")) {
					if (((BASIC_SELECT[0].equals(attr_value)) || 
							(BASIC_SELECT[1].equals(attr_value))) == false){ throw new XmlException("0201"); }
				} else if (attr_name.equals("TimeToLive")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						// TimeToLive must be between 0 and 1092.
						if ((val.intValue() > 1092)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("CheckInterval")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > 999)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("BACnetPortNo")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > 65535)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("Mode")) {
					// An empty string is a valid value for Mode and maps to 0 in the second pass.
					// "DRY" maps to 1.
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
					// Case-sensitive: "c" and "f" are rejected.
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
					// Polling switches are parsed as numbers, so unlike the BASIC_SELECT checks
					// this accepts "+1", which parses to 1.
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
						// The delay is checked to be between 0 and 600. The field's initial value
						// is 180.
						if ((val.intValue() > 600)||
								(val.intValue() < 0)){ val = null; }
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
						if ((val.intValue() > 50)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
					// Kept for the start+count check after the loop.
					num1 = val.intValue();
				} else if (attr_name.equals("StartNoOfSchedule1")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > 4194302)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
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
						if ((val.intValue() > 50)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
					num2 = val.intValue();
				} else if (attr_name.equals("StartNoOfSchedule2")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > 4194302)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
					start2 = val.intValue();
				} else if (attr_name.equals("NumOfCalendar")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						// At most 10 calendars.
						if ((val.intValue() > 10)||
								(val.intValue() < 0)){ val = null; }
					} catch(RuntimeException e) { val = null; }
					if (val == null) { throw new XmlException("0201"); }
				} else if (attr_name.equals("StartNoOfCalendar")) {
					Integer val = null;
					try {
						val = new Integer(attr_value);
						if ((val.intValue() > 4194302)||
								(val.intValue() < 0)){ val = null; }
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
					// An empty value is allowed and resets the address in the second pass. Any
					// other value must parse as an IPv6 address.
					if( attr_value.equals("") == false ){
						if( IPv6Address.checkIPv6Adrs(attr_value) == null ){ throw new XmlException("0201"); }
	        			                }
				} else if (attr_name.equals("SystemForcedOffReset")) {
					// The empty string passes here, but the second pass acts only on "ON", so an
					// empty value does nothing.
					if( ((attr_value.equals("")) || (attr_value.equals("ON"))) ==false ){ throw new XmlException("0201"); }
				} else if (attr_name.equals("BACnetPeakCutReset")) {
					// Unlike SystemForcedOffReset, the empty string is rejected here.
					if( attr_value.equals("ON") ==false ){ throw new XmlException("0201"); }
	        		}
				else {
					// Any unknown attribute name fails the whole request with code 0101, even if
					// the names before it were valid.
					attr_data.msgStr += OpenDuetError.getErrXmlMsg(attr_name, "0101") + "\r\n";
					return false;
				}
			} catch (XmlException e1){
				// The error text includes the name and the value, for example
				// "NumOfSchedule1[51]".
				attr_data.msgStr += OpenDuetError.getErrXmlMsg(attr_name + "[" + attr_value+ "]", e1.getCode()) + "\r\n";
				continue;
			} catch (RuntimeException e2){
				attr_data.msgStr += OpenDuetError.getErrXmlMsg(attr_name + "[" + attr_value+ "]", "0003") + "\r\n";
				continue;
			} finally {
				if( attr_data.msgStr.equals("")==false ) return false;
			}
		}
		// 開始番号＋個数が上限を超えないこと
		if( start1+num1 > (4194302)+1 ){
			attr_data.msgStr += OpenDuetError.getErrXmlMsg("StartNoOfSchedule1[" + Integer.toString(start1)+ "]", "0201") + "\r\n";
			return false;
		}
		if( start2+num2 > (4194302)+1 ){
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
						// The Integer result is unboxed straight into the field. The local val is
						// not used.
						DeviceObjectIdentifier = new Integer(attr_value);
					} catch(RuntimeException e) { throw new XmlException("0201"); }
				} else if (attr_name.equals("DeviceObjectName")) {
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
					// "F" sets Fahrenheit and "C" sets Celsius.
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
					// The empty value makes MulticastAdrs refer to the constant array itself
					// rather than to a copy of it.
					if( attr_value.equals("") ){ 
						val = IPV6_MULTICAST_ADRS_INIT; 
			                }
					else {
						val = IPv6Address.checkIPv6Adrs(attr_value);
						if( val == null ){ throw new XmlException("0201"); }
					}
					MulticastAdrs = val;
				} else if (attr_name.equals("SystemMode")) {
					// resp receives one status byte from the driver. resp_len greater than 0 means
					// that byte is valid.
					byte[] resp = new byte[1];
					int resp_len;

					if ("ONLINE".equals(attr_value)){
						// OFFLINE からの切替時はライセンス確認後にシステムリセット
						if( (resp_len = BACnetDriver.BACnetMsgSend( 3, resp )) > 0 ){
							if( resp[0] == 1 ){ 
								byte[] lic_resp = new byte[1];
								int lic_resp_len;
								if( (lic_resp_len = BACnetDriver.BACnetMsgSend( 5, lic_resp )) > 0 ){
									if( lic_resp[0] == 1 ){
										if( BACnetDriver.BACnetMsgSend( 6, null ) < 0 ) System.out.println("/*** BACnet System Reset NG !! ***/");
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
						// Message 2 carries the one-byte argument 1. Its return value is not
						// checked.
						resp[0] = 1;
						BACnetDriver.BACnetMsgSend( 2, resp );
	        			}
					else { throw new XmlException("0201"); }
				} else if (attr_name.equals("SystemForcedOffReset")) {
					if ("ON".equals(attr_value)){
						// Message 7 takes no buffer. A negative return is only logged and the
						// request still succeeds.
						if( BACnetDriver.BACnetMsgSend( 7, null ) < 0 ) System.out.println("/*** BACnet System Forced Off Reset NG !! ***/");
						else System.out.println("/*** BACnet System Forced Off Reset OK !! ***/");
	        		}
				} else if (attr_name.equals("BACnetPeakCutReset")) {
					if ("ON".equals(attr_value)){
						// Message 8 takes no buffer. A negative return is only logged, as with
						// message 7.
						if( BACnetDriver.BACnetMsgSend( 8, null ) < 0 ) System.out.println("/*** BACnet Peak Cut Reset NG !! ***/");
						else System.out.println("/*** BACnet Peak Cut Reset OK !! ***/");
	        		}
				} else if (attr_name.equals("Operation")) {
					byte[] resp = new byte[1];
					int resp_len;

					if ("START".equals(attr_value)){
						// START is refused with code 1002 when message 3 reports 0. If the driver
						// call fails, the error is only logged and START succeeds.
						if( (resp_len = BACnetDriver.BACnetMsgSend( 3, resp )) > 0 ){
							if( resp[0] == 0 ) throw new XmlException("1002");
						}
						else System.out.println("BACnet setRequest : BACnetMsgSend Error !!!  resp_len = " + resp_len);
			                }
					else if ("END".equals(attr_value)) {
						// END saves every definition and list. The loop bounds are the number of
						// entries saved for each list type: for example 10 notification classes,
						// 50 linkage blocks and 16 linkage input points.
						backupBACnetDefine();
						backupBACnetSystemDefine1();
						backupBACnetSystemDefine2();
						backupBACnetSystemDefine3();
						backupObjectList();
						for( int j=1;j<=10; ++j )
							backupNotificationClassList(j);
						for( int j=1;j<=10; ++j )
							backupSubscribeCOVList(j);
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
			
						// These two saves come after the linkage lists and before the demand and
						// generator lists. Keep this order if saves are added.
						backupBACnetSystemData();
						backupBACnetSystemDefine4();
						for( int j=1;j<=1; ++j )
							backupElectricDemandControlList(j);
						for( int j=1;j<=1; ++j )
							backupGeneratorLoadControlList(j);

						// XmlVersion must be filled before backupXmlVersion runs, so that the
						// version is saved along with the data above.
						XmlVersion[0] = XML_MAJOR_VERSION;
						XmlVersion[1] = XML_MINOR_VERSION;
						backupXmlVersion();
	        			}
					else { throw new XmlException("0201"); }
				} else {
					// Reaching this branch would need a name that the first pass had already
					// rejected.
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
		// An empty msgStr means every attribute was applied without error.
		if( attr_data.msgStr.equals("") ) return true;
		return false;
	} /* setRequest */


}
