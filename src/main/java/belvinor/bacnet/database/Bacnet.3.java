package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;
import belvinor.bacnet.system.FileWriteAccess;

public class Bacnet extends OpenDuet
{

	/* Private Variable */
	private int			XML_MAJOR_VERSION				= 0;				/* Major Function (XML File) Version 		 						*/
	private int			XML_MINOR_VERSION				= 0;				/* Minor Function (XML File) Version			 						*/
	private String		S_BACNET_VERSION				= "0.00.00";		/* BACnet version, as String 	*/

	private boolean		FireAlarmPolling				= true;				/* Fire alarm polling Enable/Disable 						 		*/
	private boolean		PowerFailurePolling				= true;				/* Power failure polling Enable/Disable 					 		*/
	private boolean		LinkageInputPolling				= true;				/* Linkage Input polling Enable/Disable 					 		*/

	private int			RestorationOfElectricityDelay	= 180;

	private int[] 		XmlVersion						= { 0, 0 };			// { MajorVersion, MinorVersion };

	/* Default value reflecting to system variable */
	private int			DeviceObjectIdentifier			= 3;	    		/* Device Object Identifier 		 		*/
	private String		DeviceObjectName				= "Device Object";	/* Device Object Name			 	 		*/
	private int			VenderID						= 99;				/* Vender ID		*/
	private int			APDUSegmentTimeout				= 5000;
	private int			APDUSegmentSupported			= 0;
	private int			APDUTimeout						= 6000;
	private int			APDURetries						= 3;
	
	private boolean		UseRemoteBBMD					= false;		   	/* Use Remote BBMD Enable/Disable			*/
	private int			TimeToLive						= 0;            	/* Time to live 							*/
	private int			CheckInterval 					= 0;
	private int			BACnetPortNo					= 47808;
	
	private int			Mode							= 0;
	private int			Fan								= 0;
	private boolean 	AirConTimeset					= false;
	private boolean 	UnSetAlarm						= false;
	private boolean		LC24HR							= false;
	private boolean		SetAETimesynchronization		= false;
	private boolean		ReflectRemoteControlToOperation = false;
	private boolean		IsTempUnitFahrenheit			= false;		// Temp Unit　 FALSE=℃、TRUE=F
	
	private boolean		OperationModeStateAuto			= false;		// Operation Mode 0=固定モード、1=自動モード

	private int			ScheduleDefault1				= 1;
	private int			NumOfSchedule1					= 0;
	private int			StartNoOfSchedule1				= 1;
	private int			ScheduleDefault2				= 1;
	private int			NumOfSchedule2					= 0;
	private int			StartNoOfSchedule2				= 101;
	private int			NumOfCalendar					= 0;
	private int			StartNoOfCalendar				= 1;
		
	private byte[]		NativeTransStatus				= new byte[25];

	private boolean		DemandControlLevelPolling		= true;			/* Demand Control Level Polling Enable/Disable 		 		*/

	/**
     *
     * xmlVersionのファイル化
     *
     */
	private void backupXmlVersion( ){
		// Layout: a 0 marker byte, then major and minor version as 4-byte big-endian ints, 9 bytes
		// in all. resumeXmlVersion reads the same layout and rejects any other first byte.
		int d=0;
		byte[] data = new byte[1+2*4];

		data[d++] = 0;

		data[d++] = (byte) ( (XmlVersion[0] & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (XmlVersion[0] & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (XmlVersion[0] & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (XmlVersion[0] & 0x000000ff)        );

		data[d++] = (byte) ( (XmlVersion[1] & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (XmlVersion[1] & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (XmlVersion[1] & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (XmlVersion[1] & 0x000000ff)        );

		Manager.InsFileManager.setRequest( new FileWriteAccess("XmlVersion", data) );
	}

	/**
     *
     * BACnetDefineのファイル化
     *
     */
	private void backupBACnetDefine() {

		// Layout: a 0 marker byte, then big-endian ints for the identifier, vendor ID and segment
		// timeout, one byte for segment-supported, a big-endian APDU timeout, one byte each for
		// retries and the BBMD flag, two bytes of TTL, then a length byte and up to 32 name bytes.
		// The buffer is sized for a 32-byte name, so a shorter name leaves trailing zeros in the
		// file.
		int d=0;
		byte[] data = new byte[1+4*4+1+1+1+2+1+32];

		data[d++] = 0;

		// Written big-endian, most significant byte first, e.g. the default 3 becomes 00 00 00 03
		// and the vendor default 99 becomes 00 00 00 63.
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

		// Only the low 8 bits are kept, so values above 255 wrap when stored.
		data[d++] = (byte) APDUSegmentSupported;

		data[d++] = (byte) ( (APDUTimeout & 0xff000000) >>> 24 );
		data[d++] = (byte) ( (APDUTimeout & 0x00ff0000) >>> 16 );
		data[d++] = (byte) ( (APDUTimeout & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (APDUTimeout & 0x000000ff)        );

		data[d++] = (byte) APDURetries;

		if(UseRemoteBBMD == true)	data[d++] = (byte)1;
		else						data[d++] = (byte)0;

		// Only the low 16 bits of TimeToLive are stored; higher bits are dropped.
		data[d++] = (byte) ( (TimeToLive & 0x0000ff00) >>>  8 );
		data[d++] = (byte) ( (TimeToLive & 0x000000ff)        );

		byte[] DeviceObjectNameGet = null;
		// If ASCII is unavailable, this falls back to the platform default charset, whose byte
		// count can differ from the character count.
		try {	DeviceObjectNameGet = DeviceObjectName.getBytes("ASCII");
		}
		catch (UnsupportedEncodingException	e) {
				DeviceObjectNameGet = DeviceObjectName.getBytes();	}

		// The name is cut to 32 bytes to fit the fixed buffer; the length byte records the stored
		// length, not the original one.
		int len = Math.min (32, DeviceObjectNameGet.length);
		data[d++] = (byte) (len & 0xff);
		System.arraycopy(DeviceObjectNameGet, 0, data, d, len); d+=len;

		Manager.InsFileManager.setRequest( new FileWriteAccess("BACnetDefine", data) );
	}

	/**
     * BACnetSystemDefine1のファイル化
     *
     */
	private void backupBACnetSystemDefine1() {

		int d=0;
		// Layout: a 0 marker byte, CheckInterval in 2 bytes (low 16 bits only), then the port as a
		// 4-byte big-endian int; the default 47808 becomes 00 00 BA C0.
		byte[] data = new byte[1+2+4];

		data[d++] = 0;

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
		// Layout: a 0 marker, Mode and Fan as one byte each, then seven flag bytes of 1 or 0,
		// filling exactly 10 bytes. Adding a flag means growing the buffer.
		byte[] data = new byte[1+2+7];

		data[d++] = 0;

		// Mode and Fan keep only their low 8 bits.
		data[d++] = (byte) Mode;
		data[d++] = (byte) Fan;
		if(AirConTimeset == true)						data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		if(UnSetAlarm == true)							data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		if(SetAETimesynchronization == true)			data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		
		if(OperationModeStateAuto == true)				data[d++] = (byte)1;
		else											data[d++] = (byte)0;

		if(IsTempUnitFahrenheit == true)				data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		if(LC24HR == true)								data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		if(ReflectRemoteControlToOperation == true)		data[d++] = (byte)1;
		else											data[d++] = (byte)0;

		Manager.InsFileManager.setRequest( new FileWriteAccess("BACnetSystemDefine2", data) );
	}
	
	/**
     * BACnetSystemDefine3のファイル化
     *
     */
	private void backupBACnetSystemDefine3() {

		int d=0;
		// Layout: a 0 marker, three polling flags, a 2-byte delay, two schedule groups of 6 bytes
		// each and a calendar group of 5 bytes, totalling 23.
		byte[] data = new byte[1+3+19];

		data[d++] = 0;

		if(FireAlarmPolling == true)					data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		if(PowerFailurePolling == true)					data[d++] = (byte)1;
		else											data[d++] = (byte)0;
		if(LinkageInputPolling == true)					data[d++] = (byte)1;
		else											data[d++] = (byte)0;

		// Only the low 16 bits are kept; the default 180 is stored as 00 B4.
		data[d++] = (byte) ( (RestorationOfElectricityDelay & 0x0000ff00) >>> 8 );
		data[d++] = (byte) ( (RestorationOfElectricityDelay & 0x000000ff)       );

		data[d++] = (byte) ScheduleDefault1;
		// Counts are stored in one byte, so values above 255 wrap; start numbers keep the full 4
		// bytes.
		data[d++] = (byte) (NumOfSchedule1 & 0x000000ff);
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
		// Layout: a 0 marker and one flag byte.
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
		// The table name selects the handler; an unknown name adds error "0001" to msgStr instead
		// of throwing.
		String voidTableName = aTable.tableName;

		if ("ObjectList".equals(voidTableName))							getObjectList(aTable);
		else if ("NotificationClassList".equals(voidTableName))			getNotificationClassList(aTable);
		else if ("SubscribeCOVList".equals(voidTableName))				getSubscribeCOVList(aTable);
		else if ("TimeServerList".equals(voidTableName))				getTimeServerList(aTable);
		else if ("RestartNotificationRecipientList".equals(voidTableName))	getRestartNotificationRecipientList(aTable);
		else if ("DeviceAddressList".equals(voidTableName))				getDeviceAddressList(aTable);
		else if ("LinkageBlockList".equals(voidTableName))				getLinkageBlockList(aTable);
		else if ("LinkageInputPointList".equals(voidTableName))			getLinkageInputPointList(aTable);
		else if ("FireAlarmAreaList".equals(voidTableName))				getFireAlarmAreaList(aTable);
		else if ("FireAlarmControlList".equals(voidTableName))			getFireAlarmControlList(aTable);
		else if ("FireAlarmControlAreaList".equals(voidTableName))		getFireAlarmControlAreaList(aTable);
		else if ("PowerFailureAreaList".equals(voidTableName))			getPowerFailureAreaList(aTable);
		else if ("PowerFailureControlList".equals(voidTableName))		getPowerFailureControlList(aTable);
		else if ("PowerFailureControlAreaList".equals(voidTableName))	getPowerFailureControlAreaList(aTable);
		else if ("LinkageAreaList".equals(voidTableName))				getLinkageAreaList(aTable);
		else if ("LinkageControlList".equals(voidTableName))			getLinkageControlList(aTable);
		else if ("LinkageControlAreaList".equals(voidTableName))		getLinkageControlAreaList(aTable);
		else if ("ElectricDemandControlList".equals(voidTableName))		getElectricDemandControlList(aTable);
		else if ("GeneratorLoadControlList".equals(voidTableName))		getGeneratorLoadControlList(aTable);
		else {
			String temp = OpenDuetError.getErrXmlMsg(voidTableName, "0001");
			aTable.msgStr = aTable.msgStr.concat(temp + "\r\n");
		}
			
		// Success means msgStr is still empty, so any message already in msgStr before the call,
		// or added by a handler, makes this return false.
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
		// As with getRequest, an unknown name appends error "0001", and the result is true only if
		// msgStr ends empty.
		String voidTableName = aTable.tableName;
			
		if ("ObjectList".equals(voidTableName)) {						aTable.tableName = "ObjectList";					setObjectList(aTable);
		} else if ("NotificationClassList".equals(voidTableName)) {		aTable.tableName = "NotificationClassList";			setNotificationClassList(aTable);
		} else if ("SubscribeCOVList".equals(voidTableName)) {			aTable.tableName = "SubscribeCOVList";				setSubscribeCOVList(aTable);
		} else if ("TimeServerList".equals(voidTableName)) {			aTable.tableName = "TimeServerList";				setTimeServerList(aTable);
		} else if ("RestartNotificationRecipientList".equals(voidTableName)) {	aTable.tableName = "RestartNotificationRecipientList";	setRestartNotificationRecipientList(aTable);
		} else if ("DeviceAddressList".equals(voidTableName)) {			aTable.tableName = "DeviceAddressList";				setDeviceAddressList(aTable);
		} else if ("LinkageBlockList".equals(voidTableName)) {			aTable.tableName = "LinkageBlockList";				setLinkageBlockList(aTable);
		} else if ("LinkageInputPointList".equals(voidTableName)) {		aTable.tableName = "LinkageInputPointList";			setLinkageInputPointList(aTable);
		} else if ("FireAlarmAreaList".equals(voidTableName)) {			aTable.tableName = "FireAlarmAreaList";				setFireAlarmAreaList(aTable);
		} else if ("FireAlarmControlList".equals(voidTableName)) {		aTable.tableName = "FireAlarmControlList";			setFireAlarmControlList(aTable);
		} else if ("FireAlarmControlAreaList".equals(voidTableName)) {	aTable.tableName = "FireAlarmControlAreaList";		setFireAlarmControlAreaList(aTable);
		} else if ("PowerFailureAreaList".equals(voidTableName)) {		aTable.tableName = "PowerFailureAreaList";			setPowerFailureAreaList(aTable);
		} else if ("PowerFailureControlList".equals(voidTableName)) {	aTable.tableName = "PowerFailureControlList";		setPowerFailureControlList(aTable);
		} else if ("PowerFailureControlAreaList".equals(voidTableName)) {	aTable.tableName = "PowerFailureControlAreaList";	setPowerFailureControlAreaList(aTable);
		} else if ("LinkageAreaList".equals(voidTableName)) {			aTable.tableName = "LinkageAreaList";				setLinkageAreaList(aTable);
		} else if ("LinkageControlList".equals(voidTableName)) {		aTable.tableName = "LinkageControlList";			setLinkageControlList(aTable);
		} else if ("LinkageControlAreaList".equals(voidTableName)) {	aTable.tableName = "LinkageControlAreaList";		setLinkageControlAreaList(aTable);
		} else if ("ElectricDemandControlList".equals(voidTableName)) {	aTable.tableName = "ElectricDemandControlList";		setElectricDemandControlList(aTable);
		} else if ("GeneratorLoadControlList".equals(voidTableName)) {	aTable.tableName = "GeneratorLoadControlList";		setGeneratorLoadControlList(aTable);
		} else {
			String temp = OpenDuetError.getErrXmlMsg(voidTableName, "0001");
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

		boolean status = true;
		// Byte 0 carries request code 4 into the driver; the reply is read back from the same
		// array, with -1 in byte 0 meaning failure.
		byte[] versionReq = new byte[2];
		versionReq[0] = 4;

		if (-1 == BACnetDriver.BACnetMsgSend(4, versionReq))
			return false;
		if (versionReq[0] == -1)
			return false;

		// A reply of 1 in byte 1 selects the 3.30 XML format; any other value falls back to 1.40.
		// These set the version a saved file must match.
		if (versionReq[1] == 1) {
			XML_MAJOR_VERSION = 3;
			XML_MINOR_VERSION = 3;
			S_BACNET_VERSION = "3.30.00";
		} else {
			XML_MAJOR_VERSION = 1;
			XML_MINOR_VERSION = 4;
			S_BACNET_VERSION = "1.40.00";
		}
		System.out.println("/*** BACnetVersion = " + S_BACNET_VERSION + " ***/");

		if (!resumeXmlVersion())
			return false;

		// Both parts still 0 means no usable version file was read. The error is reported to the
		// driver, but true is returned, so startup goes on without restoring anything.
		if (XmlVersion[0] == 0 && XmlVersion[1] == 0) {
			byte[] errData = new byte[1];
			errData[0] = 1;
			BACnetDriver.BACnetMsgSend(2, errData);
			// The two version parts are printed side by side without a separator, so 1 and 4 show
			// as "14".
			System.out.println("BACnet resume : XmlVersion None Error !!!  XmlVersion = " + XmlVersion[0] + XmlVersion[1]);
			return true;
		}

		// 保存されたバージョンが現行以下の場合のみ復元する
		if (XmlVersion[0] == XML_MAJOR_VERSION && XmlVersion[1] <= XML_MINOR_VERSION) {
			boolean enable = true;

			// Each status slot is cleared just before its step, so a slot left 0 means that step
			// did not record a result. The order of steps is the order data is sent to the driver.
			NativeTransStatus[0] = 0;
			// One step failing does not stop later steps; the overall result becomes false.
			if (!resumeBACnetDefine(enable))						status = false;
			NativeTransStatus[1] = 0;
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
			transData[0] = 0;
			transData[1] = 0;
			for (int i = 0; i < 22; i++) {
				transData[2 + i] = NativeTransStatus[i];
			}
			if (-1 == BACnetDriver.BACnetMsgSend(1, transData))
				status = false;

			return status;
		}

		// A saved version that does not match is also reported only as a driver error, with true
		// returned and no data restored.
		byte[] errData = new byte[1];
		errData[0] = 1;
		BACnetDriver.BACnetMsgSend(2, errData);
		System.out.println("BACnet resume : XmlVersion Error !!!  XmlVersion = " + XmlVersion[0] + XmlVersion[1]);
		return true;
	}

    /**
     * XML VERSIONを読み込む
     * /////////////////////////////////////////////////////////////////////////////////////////////////////////////
     */
	private boolean resumeXmlVersion() {
		
		boolean status = true;
		try {
				FileReadAccess Req_data = new FileReadAccess("XmlVersion");
				Manager.InsFileManager.getRequest( Req_data );

				byte[] data = Req_data.getData();
				// A missing file is not an error; XmlVersion keeps its 0,0 default, and resume
				// treats that as no version.
				if (data != null) {
					ByteArrayInputStream is = new ByteArrayInputStream(data);

					// Only the format with a 0 marker is decoded; other markers or short reads
					// leave XmlVersion unchanged and still return true.
					if(is.read()==0) {
						byte[] vars = new byte[4*2];

						if (is.read(vars, 0, vars.length) == vars.length) {
							XmlVersion[0] = 0;
							// The masks undo sign extension of Java bytes, e.g. byte 0xFF shifted
							// by 8 would otherwise give 0xFFFFFF00 instead of 0x0000FF00.
							XmlVersion[0] |= ((vars[0] << 24) & 0xff000000);
							XmlVersion[0] |= ((vars[1] << 16) & 0x00ff0000);
							XmlVersion[0] |= ((vars[2] << 8) & 0x0000ff00);
							XmlVersion[0] |= ((vars[3]) & 0x000000ff);
								
							XmlVersion[1] = 0;
							XmlVersion[1] |= ((vars[4] << 24) & 0xff000000);
							XmlVersion[1] |= ((vars[5] << 16) & 0x00ff0000);
							XmlVersion[1] |= ((vars[6] << 8) & 0x0000ff00);
							XmlVersion[1] |= ((vars[7]) & 0x000000ff);
							
							System.out.println("resumeXmlVersion : XmlVersion = " + XmlVersion[0] + XmlVersion[1]);
						}
					}
				} // no data, not an error.
		}
		catch (RuntimeException e) {
			// Only runtime exceptions are caught here; they turn into a false result so resume
			// stops.
			status = false;
			System.out.println("resumeXmlVersion : Exception");
		}

		return status;
	}

}
