package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;

public class Bacnet extends OpenDuet {

private ObjectRecord[] ObjectList;
//BACnet system define 3
private boolean FireAlarmPolling = true;
private boolean PowerFailurePolling = true;
private boolean LinkageInputPolling = true;
private int RestorationOfElectricityDelay = 180;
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
private boolean UnSetAlarm = false;
private boolean LC24HR = false;
private boolean SetAETimesynchronization = false;
private boolean ReflectRemoteControlToOperation = false;
private boolean IsTempUnitFahrenheit = false;
private boolean OperationModeStateAuto = false;
private int ScheduleDefault1 = 1;
private int NumOfSchedule1 = 0;
private int StartNoOfSchedule1 = 1;
private int ScheduleDefault2 = 1;
private int NumOfSchedule2 = 0;
private int StartNoOfSchedule2 = 101;
private int NumOfCalendar = 0;
private int StartNoOfCalendar = 1;
private byte[] NativeTransStatus = new byte[25];
private boolean DemandControlLevelPolling = true;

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
	// Returns true when the file is missing, its version byte is not 0 or it is too short; the
	// fields then keep their previous values and nothing is sent to the driver.
	try{
		int readLen;
		boolean ret = true;
		FileReadAccess access = new FileReadAccess("BACnetDefine");
		Manager.InsFileManager.getRequest(access);
		byte[] st = access.getData();
		if(st != null){
			ByteArrayInputStream str = new ByteArrayInputStream(st);
			int ver = str.read();
			if(ver == 0){
				byte[] b = new byte[4+4+4+1+4+1+1+2+1+32];
				readLen = str.read(b, 0, b.length);
				// the name length byte and the name itself are optional
				if(readLen >= (b.length-33)){
					DeviceObjectIdentifier = 0;
					// The four bytes form a big-endian int, and each mask drops sign extension
					// from the byte cast; for example 00 00 01 2C gives 300.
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
					APDUSegmentSupported = (int)b[12] & 0x000000ff;
					APDUTimeout = 0;
					APDUTimeout |= ((int)b[13] << 24) & 0xff000000;
					APDUTimeout |= ((int)b[14] << 16) & 0x00ff0000;
					APDUTimeout |= ((int)b[15] << 8) & 0x0000ff00;
					APDUTimeout |= (int)b[16] & 0x000000ff;
					APDURetries = (int)b[17] & 0x000000ff;
					if(b[18] == (byte)0){
						UseRemoteBBMD = false;
					}else{
						UseRemoteBBMD = true;
					}
					TimeToLive = 0;
					// This is a two-byte big-endian value, so it is in the range 0 to 65535.
					TimeToLive |= ((int)b[19] << 8) & 0x0000ff00;
					TimeToLive |= (int)b[20] & 0x000000ff;
					// A 22nd byte means the name length is present; otherwise the current
					// DeviceObjectName is kept.
					if(readLen > (b.length-33)){
						// The length is capped at 32 so that offset 22 plus the length never
						// passes the 54-byte buffer, for example 22 + 32 = 54.
						int nameLen = Math.min(32, (int)b[21] & 0x000000ff);
						try{
							DeviceObjectName = new String(b, 22, nameLen, "ASCII");
						}catch(UnsupportedEncodingException e){
							DeviceObjectName = new String(b, 22, nameLen);
						}
					}
					if(flag){
						// The driver message is the whole file after the version byte, with a
						// two-byte header: command 1, then 0.
						byte[] msg = new byte[2 + st.length - 1];
						for(int i = 0 ; i < (st.length - 1) ; i++){
							msg[2 + i] = st[i + 1];
						}
						msg[0] = (byte)1;
						msg[1] = (byte)0;
						if(BACnetDriver.BACnetMsgSend(1, msg) != -1){
							// Records that the BACnetDefine data reached the driver.
							NativeTransStatus[0] = (byte)1;
						}else{
							ret = false;
						}
					}
				}
			}
		}
		return ret;
	}catch(RuntimeException ex){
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
		boolean ret = true;
		FileReadAccess access = new FileReadAccess("BACnetSystemDefine1");
		Manager.InsFileManager.getRequest(access);
		byte[] st = access.getData();
		if(st != null){
			ByteArrayInputStream str = new ByteArrayInputStream(st);
			int ver = str.read();
			if(ver == 0){
				byte[] b = new byte[2+4];
				int readLen = str.read(b, 0, b.length);
				// Both fields are required, so anything other than exactly 6 bytes after the
				// version leaves the fields unchanged.
				if(readLen == b.length){
					CheckInterval = 0;
					CheckInterval |= ((int)b[0] << 8) & 0x0000ff00;
					CheckInterval |= (int)b[1] & 0x000000ff;
					BACnetPortNo = 0;
					BACnetPortNo |= ((int)b[2] << 24) & 0xff000000;
					BACnetPortNo |= ((int)b[3] << 16) & 0x00ff0000;
					BACnetPortNo |= ((int)b[4] << 8) & 0x0000ff00;
					BACnetPortNo |= (int)b[5] & 0x000000ff;
					if(flag){
						// Copies the 6 data bytes straight from the file after the version byte;
						// the header is command 5, then 0.
						byte[] msg = new byte[2 + 6];
						for(int i = 0 ; i < 6 ; i++){
							msg[2 + i] = st[i + 1];
						}
						msg[0] = (byte)5;
						msg[1] = (byte)0;
						if(BACnetDriver.BACnetMsgSend(1, msg) != -1){
							// Records that the BACnetSystemDefine1 data reached the driver.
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
 * 1byte:AirConTimeset.<br>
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
				byte[] b = new byte[1+1+1+1+1+1+1+1+1];
				readLen = str.read(b, 0, b.length);
				// Accepts 8 or 9 bytes, so the ninth byte, reflect remote control to operation, is
				// optional.
				if(readLen >= (b.length-1)){
					Mode = (int)b[0] & 0x000000ff;
					Fan = (int)b[1] & 0x000000ff;
					if(b[2] == (byte)0){
						AirConTimeset = false;
					}else{
						AirConTimeset = true;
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
					// A missing ninth byte is treated as false and zeroed in b, so the driver
					// always gets 9 bytes with a defined last byte.
					if(readLen < b.length){
						ReflectRemoteControlToOperation = false;
						b[8] = (byte)0;
					}else{
						if(b[8] == (byte)0){
							ReflectRemoteControlToOperation = false;
						}else{
							ReflectRemoteControlToOperation = true;
						}
					}
					if(flag){
						// The message is built from b rather than st so that the zeroed ninth byte
						// is what gets sent; the header is command 8, then 0.
						byte[] msg = new byte[2 + b.length];
						for(int i = 0 ; i < b.length ; i++){
							msg[2 + i] = b[i];
						}
						msg[0] = (byte)8;
						msg[1] = (byte)0;
						if(BACnetDriver.BACnetMsgSend(1, msg) != -1){
							// Records that the BACnetSystemDefine2 data reached the driver.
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
				byte[] b = new byte[1+1+1+2+1+1+4+1+1+4+1+4];
				int readLen = str.read(b, 0, b.length);
				// All 22 bytes are required; a shorter file leaves every field unchanged.
				if(readLen == b.length){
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
					RestorationOfElectricityDelay = 0;
					// Restoration delay is a two-byte big-endian value in the range 0 to 65535.
					RestorationOfElectricityDelay |= ((int)b[3] << 8) & 0x0000ff00;
					RestorationOfElectricityDelay |= (int)b[4] & 0x000000ff;
					ScheduleDefault1 = (int)b[5] & 0x000000ff;
					NumOfSchedule1 = (int)b[6] & 0x000000ff;
					StartNoOfSchedule1 = 0;
					// The start numbers of schedule 1, schedule 2 and the calendar are each four
					// big-endian bytes at offsets 7, 13 and 18.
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
						// Copies the 22 data bytes after the version byte; the header is command
						// 10, then 0.
						byte[] msg = new byte[2 + 22];
						for(int i = 0 ; i < 22 ; i++){
							msg[2 + i] = st[i + 1];
						}
						msg[0] = (byte)10;
						msg[1] = (byte)0;
						if(BACnetDriver.BACnetMsgSend(1, msg) != -1){
							// Records that the BACnetSystemDefine3 data reached the driver.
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
                byte[] b = new byte[1];
                int readLen = str.read(b, 0, b.length);
                // Counts the bytes actually parsed, so nothing is sent when the file holds only
                // the version byte.
                int applyLen = 0;
                if(readLen == b.length){
                    if(b[0] == (byte)0){
                        DemandControlLevelPolling = false;
                    }else{
                        DemandControlLevelPolling = true;
                    }
                    applyLen += 1;
                }
                // With applyLen 0 the method still returns true, but the driver gets no message.
                if((flag == true) && (applyLen != 0)){
                    byte[] msg = new byte[2 + applyLen];
                    for(int i = 0 ; i < applyLen ; i++){
                        msg[2 + i] = st[i + 1];
                    }
                    // The header is command 23, then 0, followed by the parsed bytes copied from
                    // the file.
                    msg[0] = (byte)23;
                    msg[1] = (byte)0;
                    if(BACnetDriver.BACnetMsgSend(1, msg) != -1){
                        // Records that the BACnetSystemDefine4 data reached the driver.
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
	// Replaces the table's header attributes and clears its earlier records before it is refilled.
	table.listAttr = new AttrRecord();
	table.record.removeAllElements();
	table.recordName = "ObjectRecord";
	ObjectRecord [] objList = ObjectList;
	// Scans slots 0 to 98 of ObjectList and skips empty slots, so records are added in slot order.
	for(int i=0;i<99;i++){
		ObjectRecord obj = objList[i];
		if(obj != null) table.addRecord(obj.getAttrRecord());
	}
	return true;
}

}
