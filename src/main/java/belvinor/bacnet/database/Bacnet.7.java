package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;
import belvinor.bacnet.system.FileRemoveAccess;
import belvinor.bacnet.system.FileWriteAccess;

public class Bacnet extends OpenDuet {

    private int XML_MAJOR_VERSION = 0;
    private int XML_MINOR_VERSION = 0;
    
    private SubscribeCOVGroup[] SubscribeCOVList;
    private TimeServerRecord[] TimeServerList;
    private RestartNotificationRecipientRecord[] RestartNotificationRecipientList;
    private DeviceAddressGroup[] DeviceAddressList;
    private int[] XmlVersion = {0, 0}; // Major, Minor
    private byte[] NativeTransStatus = new byte[25];
    
    /**
     * Builds one COV subscription from an attribute record. Every rejection appends one message to
     * attrTab.msgStr and returns null. The first unknown attribute stops the scan, so only one
     * message is produced per record.
     */
    private static SubscribeCOVRecord changeSubscribeCOVRecord(AttrTable attrTab, AttrRecord attrRecod) {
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
        // Presence checks run before range checks, so a missing attribute is reported as 0102 and
        // never as 0201.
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
        Integer addrNoInt = checkIntStringInt(addrNoStr, 0, 65535);
        if (addrNoInt == null) {
            String xmlMsg = OpenDuetError.getErrXmlMsg("NetworkNo" + "[" + addrNoStr + "]",
                    "0201");
            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
            return null;
        }
        // The device instance range here goes up to 4194305, while TimeServer allows only up to
        // 4194302.
        Integer devInstNumInt = checkIntStringInt(devInstNumStr, 0, 4194305);
        if (devInstNumInt == null) {
            String xmlMsg = OpenDuetError.getErrXmlMsg("DeviceIdentifier" + "[" + devInstNumStr + "]",
                    "0201");
            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
            return null;
        }
        // The value can reach 2^32-1, which does not fit in an int, so a long is used.
        Long procIdntLng = checkLongStringLong(procIdntStr, 0L, 4294967295L);
        if (procIdntLng == null) {
            String xmlMsg = OpenDuetError.getErrXmlMsg("ProcessIdentifier" + "[" + procIdntStr + "]",
                    "0201");
            attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
            return null;
        }
        boolean typeBool = false;
        // Type must exactly equal one of the two strings in TYPE_SELECT. Index 0 maps to false and
        // index 1 maps to true.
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
        } catch (RuntimeException rte) {}
    }
    
    
    /**
     * Reloads the COV subscription groups from NV. When bacDrvFlag is set, each group is also sent
     * to the BACnet driver. Returns false if any slot fails, while keeping every group that did
     * load.
     */
    private boolean resumeSubscribeCOVList(boolean bacDrvFlag) {
        boolean retValue = true;
        // Slots 1 to 10 are read from NV, so SubscribeCOVList must have room for index 10. A
        // failed slot clears retValue but the loop goes on to the remaining slots.
        for (int i = 1; i <= 10; i++) {
            try {
                FileReadAccess fileRead = new FileReadAccess("SubscribeCOVList" + Integer.toString(i));
                Manager.InsFileManager.getRequest(fileRead);
                byte[] data = fileRead.getData();
                if (data != null) {
                    SubscribeCOVGroup group =
                            SubscribeCOVGroup.getSubscribeCOVGroup(new ByteArrayInputStream(data));
                    if (group == null) {
                        retValue = false;
                        continue;
                    }
                    group.trimToSize();
                    SubscribeCOVList[i] = group;
                    if (bacDrvFlag) {
                        int size = group.size();
                        // Every stored record takes 18 bytes after a 1-byte header, so a group of
                        // size n needs at least 2 + 18*n bytes. For example, 3 records need 56
                        // bytes. A shorter buffer would make the copy loop below read past the end
                        // of data.
                        if (data.length < 2 + 18 * size) {
                            retValue = false;
                            continue;
                        }
                        
                        // The message is a 2-byte header, then 1 copied header byte, then 17 bytes
                        // per record. For example, 3 records give 2 + 1 + 51 = 54 bytes.
                        byte[] sendMsg = new byte[(2 + (1 + 17 * size))];
                        int j = 0;
                        for (j = 0; j < 1; j++) {
                            sendMsg[(2 + j)] = data[(j + 1)];
                        }
                        // stored records are 18 bytes each, sent records 17 bytes
                        for (int k = 0; k < size; k++) {
                            for (int l = 0; l < 17; l++) {
                                // The first byte of each stored record is dropped, so stored byte
                                // 1+18k+(l+1) maps to sent byte 3+17k+l. For k=1 and l=0, stored
                                // byte 20 goes to sent byte 20.
                                sendMsg[(2 + j + 17 * k + l)] = data[(j + 1 + 18 * k + (l + 1))];
                            }
                        }
                        // request
                        sendMsg[0] = 4;
                        // Slot i runs from 1 to 10, so it always fits in a byte. The driver uses
                        // it to tell the groups apart.
                        sendMsg[1] = (byte)i;
                        int rcd = BACnetDriver.BACnetMsgSend(1, sendMsg);
                        if (-1 != (rcd)) {
                            // This slot keeps only the last group that the driver accepted.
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
        boolean flag             = true;
        String addrNoStr        = null;
        String devInstNumStr    = null;
        Integer addrNoInt       = null;
        Integer devInstNumInt   = null;
        
        TimeServerRecord[] timeServerList = null;
        
        attrTab.listAttr         = new AttrRecord();
        
        // Parameter check of the Record 
        if (attrTab.getRecordCount() > 0) {
            // A new array is made only when records exist. It stays empty if every record fails,
            // and the old list is dropped either way.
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
            
            TimeServerList = timeServerList;
        } else {
            // Zero records clears the list, and backupTimeServerList then removes the NV file.
            TimeServerList = null;
        }
        return flag;
    }
    
    
    // Backing up the TimeServerList to NV
    private void backupTimeServerList() {
        try {
            if (TimeServerList != null) {
                TimeServerRecord[] timeServerList = TimeServerList;
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                // This assumes slot 0 is filled. A list whose records all failed leaves it null,
                // and the exception is then caught and only printed.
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
        boolean retValue    = true;
        try {
            TimeServerRecord[] timeServerList = new TimeServerRecord[1];
            
            // 1.Get the data
            FileReadAccess fileRead = new FileReadAccess("TimeServerList");
            Manager.InsFileManager.getRequest(fileRead);
            
            // 2. Determine if there is set data
            byte[] data = fileRead.getData();
            if (data != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                
                TimeServerRecord record =null;
                
                // 2.#it is reading decoding data
                while (bais.available() > 0) {
                    record = TimeServerRecord.getTimeServerRecord(bais);
                    
                    // #1.Fail to extract Record 
                    if (record == null) {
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
                                // This copies bytes 1 to 8 of the whole file, not of the current
                                // record, so each loop pass sends the first record's bytes. The
                                // data must be at least 9 bytes long.
                                sendMsg[2+i] = data[i+1];
                            }
                            
                            // #2.Send the message
                            sendMsg[0] = 6;
                            sendMsg[1] = 0;
                            int rcd = BACnetDriver.BACnetMsgSend(1, sendMsg);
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
        
        // The stored list is shown only when the XML version matches. Otherwise a single default
        // recipient (0, 4194304) is reported.
        if (XmlVersion[0] == XML_MAJOR_VERSION && XmlVersion[1] == XML_MINOR_VERSION) {
            RestartNotificationRecipientRecord[] recordList = RestartNotificationRecipientList;
            RestartNotificationRecipientRecord record = null;
            
            // Only slots 0 to 9 are read, even though the arrays are sized 11.
            for (int i = 0; i < 10; i++) {
                record = recordList[i];
                if (record != null) {
                    attrTab.addRecord(record.getAttrRecord());
                }
            }
        } else {
            RestartNotificationRecipientRecord defaultRecord =
                new RestartNotificationRecipientRecord(0, 4194304);
            attrTab.addRecord(defaultRecord.getAttrRecord());
        }
        return true;
    }
    
    // Setting the RestartNotificationRecipientList
    private boolean setRestartNotificationRecipientList(AttrTable attrTab) {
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
            
            if (ii >= recipientList.length) {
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
        
        RestartNotificationRecipientList = recipientList;
        return flag;
    }
    
    
    // Backing up the RestartNotificationRecipientList to NV
    private void backupRestartNotificationRecipientList() {
        try {
            RestartNotificationRecipientRecord[] recipientList = RestartNotificationRecipientList;
	    ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    
	    // Only the first 10 slots are stored, so an 11th recipient accepted by the setter is never
	    // saved.
	    for (int i = 0; i < 10; i++) {
                RestartNotificationRecipientRecord record = recipientList[i];
                if (record != null) {
                    byte[] storageStyle = record.getStorageStyle();
                    bout.write(storageStyle, 0, storageStyle.length);
                }
            }
            
	    byte[] data = bout.toByteArray();
	    if (data != null && data.length != 0) {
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
        boolean retValue = true;
        
        try {
            RestartNotificationRecipientRecord[] recipientList =
                new RestartNotificationRecipientRecord[11];
            
            // 1.Get the data
            FileReadAccess fileRead = new FileReadAccess("RestartRecipientList");
            Manager.InsFileManager.getRequest(fileRead);
            
            // 2. Determine if there is set data
            byte[] data = fileRead.getData();
            if (data != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                int count = 0;
                RestartNotificationRecipientRecord record;
                // 2.#it is reading decoding data
                while (bais.available() > 0) {
                    record = RestartNotificationRecipientRecord.getRestartNotificationRecipientRecord(bais);                    
                    // #1.Fail to extract Record 
                    if (record == null || count >= recipientList.length) {
                        RestartNotificationRecipientList = new RestartNotificationRecipientRecord[count];
                        retValue = false;
                        return retValue;
                    } else {
                        recipientList[count] = record;
                        ++count;
                    }
                } // while-loop
                if(bacDrvFlag) {
                    // Each stored record is assumed to be 9 bytes after a 1-byte header, so count
                    // records need 9*count + 1 bytes. For example, 2 records need 19 bytes.
                    if (data.length < 9 * count + 1) {
                        retValue = false;
                        return retValue;
                    }
                    byte[] sendMsg = new byte[2+8*count];
                    int sendMsgLen = 8;
                    // #1.Make the messasge
                    for(int i=0; i<count; i++) {
                        for (int j=0; j<sendMsgLen; j++) {
                            // The leading byte of each record is dropped: stored byte 9i+j+1
                            // becomes sent byte 2+8i+j. For i=1 and j=0, stored byte 10 goes to
                            // sent byte 10.
                            sendMsg[2+8*i+j] = data[i*9+j+1];
                        }
                    }
                    // #2.Send the message
                    sendMsg[0] = 7;
                    sendMsg[1] = 0;
                    int rcd = BACnetDriver.BACnetMsgSend(1, sendMsg);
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
        String indexStr = null;
        Integer indexInt = null;
        int index = -1;
        
        for (int i = 0; i < attrTab.getListAttr().size(); i++) {
            Attr attribute = (Attr) attrTab.getListAttr().elementAt(i);
            String attrName = attribute.getAttrName();
            if ("Index".equals(attrName)) {
                indexStr = attribute.getAttrVal();
            } else {
                String xmlMsg = OpenDuetError.getErrXmlMsg(attrName, "0101");
                attrTab.msgStr = attrTab.msgStr.concat(xmlMsg + "\r\n");
                return false;
            }
        }

        // A missing Index gives a null string. This is assumed to fail the check and be reported
        // as Index[null].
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
        
        // This is always false here, so the router address and port attributes are always emitted.
        boolean compactForm = false;
        
        DeviceAddressGroup addressGroup = DeviceAddressList[index];
        if (addressGroup != null) {
            // Network No
            Attr nwNo = new Attr("NetworkNo", Integer.toString(addressGroup.getNetworkNo()));
            attrTab.getListAttr().addElement(nwNo);
            // Network Type
            Attr nwType = new Attr("NetworkType", addressGroup.getNetworkType());
            attrTab.getListAttr().addElement(nwType);
            
            if (!compactForm) {
                // BACnetRouterAddress
                String bacnetRouterAddress = null;
                short[] routerAddress = new short[4];
                routerAddress = addressGroup.getBACnetRouterAddress();
                // A first octet of -1 marks "no router address", and it is shown as an empty
                // string.
                if (routerAddress[0] == -1) {
                    bacnetRouterAddress = "";
                } else {
                    bacnetRouterAddress = IPAddress.parseIpAdrs(routerAddress);
                }
                Attr bacnetRouterAdrs = new Attr("BACnetRouterAddress", bacnetRouterAddress);
                attrTab.getListAttr().addElement(bacnetRouterAdrs);
                
                // BACnetRouterPortNo
                String bacnetRouterPortNo = null;
                int portNo = addressGroup.getBACnetRouterPortNo();
                // A port of -1 marks "no port", and it is shown as an empty string.
                if (portNo == -1) {
                    bacnetRouterPortNo = "";
                } else {
                    bacnetRouterPortNo = Integer.toString(portNo);
                }
                Attr bacnetRoterport = new Attr("BACnetRouterPortNo", bacnetRouterPortNo);
                attrTab.getListAttr().addElement(bacnetRoterport);
            }
            Enumeration deviceAddressREnum = addressGroup.elements();
            while (deviceAddressREnum.hasMoreElements()) {
                DeviceAddressRecord record = (DeviceAddressRecord)deviceAddressREnum.nextElement();
                attrTab.record.addElement(record.getAttrRecord(compactForm));
            }
        } else {
            // Only index 1 has a default entry, which is shown when nothing is stored. Other empty
            // indexes return no data.
            if (index == 1) {
                // Network No
                Attr nwNo = new Attr("NetworkNo", "0");
                attrTab.getListAttr().addElement(nwNo);
                // Network Type
                Attr nwType = new Attr("NetworkType", "IP");
                attrTab.getListAttr().addElement(nwType);
                if (!compactForm) {
                    // BACnet Router Address
                    Attr bacbetRouterAdr = new Attr("BACnetRouterAddress", "");
                    attrTab.getListAttr().addElement(bacbetRouterAdr);
                    // BACnet Router Portno
                    Attr bacnetRouterPort = new Attr("BACnetRouterPortNo", "");
                    attrTab.getListAttr().addElement(bacnetRouterPort);
                }
                short[] adrs_zero = new short[4];
                // The -1 first octet marks the address as unset, in the same way the stored-group
                // branch reads it.
                adrs_zero[0] = -1;
                
                DeviceAddressRecord record = new DeviceAddressRecord(
                    4194304,
                    adrs_zero,
                    47808);
                attrTab.addRecord(record.getAttrRecord(compactForm));
            }
        }
        return true;
    }
}
