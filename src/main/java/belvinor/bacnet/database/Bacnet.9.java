package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;
import belvinor.bacnet.system.FileRemoveAccess;
import belvinor.bacnet.system.FileWriteAccess;

/**
 * Bacnet Start
 */
public class Bacnet extends OpenDuet {
    /**
     * 連動入力点リスト
     */
    private LinkageInputPointGroup LinkageInputPointList[];

    /**
     * 火災報知器エリアリスト
     */
    private FireAlarmAreaGroup FireAlarmAreaList[];

    /**
     * 火災報知器監視リスト
     */
    private FireAlarmControlGroup FireAlarmControlList[];

    /**
     * native転送状況
     */
    private byte[] NativeTransStatus = new byte[25];

    /**
     * setLinkageInputPointList
     * 
     * @param attr_table
     */
    private boolean setLinkageInputPointList(AttrTable attr_table) {
        boolean ret = true;

        String indexstr = null;
        String typestr = null;
        String networkstr = null;
        String identstr = null;
        String typestr2 = null;
        String noststr = null;
        String polstr = null;

        LinkageInputPointGroup group_element = null;
        // Any attribute name other than the seven listed stops the whole request with error 0101
        // before anything is validated or stored, so an unknown name never leaves a partly updated
        // slot.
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
        // Index must parse as an integer from 1 to 16; the result is used directly as the slot in
        // LinkageInputPointList, so slot 0 is never written here and the array needs at least 17
        // entries.
        Integer index = checkIntStringInt(indexstr, 1, 16);
        if (index == null) {
            String errorMsg = OpenDuetError.getErrXmlMsg("Index[" + indexstr
                    + "]", "0201");
            attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
            return false;
        }

        // A missing or empty Type means delete: the slot at Index is cleared and none of the other
        // attributes are checked, so an entry can be removed by sending only Index.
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
            // For Type FireAlarm2 (type 4), NetworkNo, DeviceIdentifier, ObjectType and InstanceNo
            // must still be present but are neither parsed nor range-checked; the group is built
            // with zero for each of them.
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
            // Polarity is checked for every type, including FireAlarm2; Normal is stored as 0 and
            // Reverse as 1.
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

        // The slot is written only after every check has passed; each earlier return false leaves
        // the existing entry untouched.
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
        // A slot that is empty, or whose stored form is null or zero-length, removes its backup
        // file instead of writing one. The file name is the list name followed by the slot number,
        // for example LinkageInputPointList3.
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
        FileReadAccess pfra = null;
        boolean readok = true;
        LinkageInputPointGroup linkageInputPointGroup;
        InputStream is;

        // Slots 1 to 16 are restored to match the Index range used by setLinkageInputPointList. A
        // missing file (null data) leaves the slot as it is and does not count as a failure.
        for (int t = 1; t <= 16; t++) {
            try {
                pfra = new FileReadAccess("LinkageInputPointList"
                        + Integer.toString(t));
                Manager.InsFileManager.getRequest(pfra);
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
                            // The driver message is 18 bytes: command 12, the slot number, then 16
                            // bytes copied from the stored data starting at offset 1, so byte 0 of
                            // the file is skipped. This relies on the stored form being at least
                            // 17 bytes long.
                            byte bData[] = new byte[2 + 16];
                            int index;
                            for (index = 0; index < 16; index++)
                                bData[2 + index] = data[index + 1];

                            bData[0] = (byte) 12;
                            bData[1] = (byte) t; // ip_index

                            int sndRet = BACnetDriver.BACnetMsgSend(1, bData);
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
        String indexstr = null;
        String attrName = null;

        // ---------------------------step.1. チェック
        for (int i = 0; i < attr_table.getListAttr().size(); i++) {
            Attr attr = (Attr) attr_table.getListAttr().elementAt(i);
            attrName = attr.getAttrName();

            if ("Index".equals(attrName)) {
                indexstr = attr.getAttrVal();
            }
        }
        // Only the last attribute name is checked. An unknown name before a final Index is
        // accepted, and when the list is empty attrName stays null and is passed to the error
        // message.
        if (!("Index".equals(attrName))) {
            String errorMsg = OpenDuetError.getErrXmlMsg(attrName,
                    "0101");
            attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
            return false;
        }

        // Index
        attr_table.listAttr = new AttrRecord();
        Attr attr1 = new Attr("Index", indexstr);
        attr_table.getListAttr().addElement(attr1);

        // Fire-alarm area slots run from 1 to 5.
        Integer index = checkIntStringInt(indexstr, 1, 5);
        if (index == null) {
            String errorMsg = OpenDuetError.getErrXmlMsg("Index" + "["
                    + indexstr + "]", "0201");
            attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
            return false;
        }

        // ---------------------------step.2. データ取得
        attr_table.record.removeAllElements();
        attr_table.recordName = "FireAlarmAreaRecord";

        FireAlarmAreaGroup fire_alarm_area_list_element = FireAlarmAreaList[index
                .intValue()];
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
        boolean ret = true;

        // パラメ
        String indexstr = null;
        String areastr = null;

        FireAlarmAreaGroup group_element = null;

        // 1.パラメさんを読み、各変数に入れる
        for (int i = 0; i < attr_table.getListAttr().size(); i++) {
            String attr_name = attr_table.getListAttr().getAttrName(i);
            String attr_value = attr_table.getListAttr().getAttrValue(i);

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
        attr_table.listAttr = new AttrRecord();
        Attr attr1 = new Attr("Index", indexstr);
        attr_table.getListAttr().addElement(attr1);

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

            // AreaName may be at most 64 characters. The echo attribute is added before this
            // check, so it is present in the reply even when the length is rejected.
            if (areastr.length() > 64) {
                String errorMsg = OpenDuetError.getErrXmlMsg("AreaName" + "["
                        + areastr + "]", "0201");
                attr_table.msgStr = attr_table.msgStr.concat(errorMsg + "\r\n");
                return false;
            }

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
        FireAlarmAreaRecord work = null;
        // パラメ
        String areastr = null;

        for (Enumeration e_attr = record.elements(); e_attr.hasMoreElements();) {
            Attr attr = (Attr) e_attr.nextElement();
            String attr_name = attr.getAttrName();
            String attr_value = attr.getAttrVal();

            // Each area record may carry only ControlBlockNo, and its value must be from 1 to 50.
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
        // When the value is out of range the error is added to the message and null is returned
        // through work.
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
        InputStream is;

        // The file loop covers slots 1 to 5, matching the area Index range.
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

                            // The message is 2 header bytes, 66 bytes copied from the stored data
                            // after its first byte, and then one byte for each record. For
                            // example, 3 records give 2 + 66 + 3 = 71 bytes.
                            byte bData[] = new byte[2 + 66 + length];
                            int index;
                            for (index = 0; index < 66; index++)
                                bData[2 + index] = data[index + 1];

                            // 各レコードは2バイト、その下位バイトを詰める
                            for (index = 0; index < length; index++)
                                bData[2 + index + 66] = data[66 + 1
                                        + 2 * index + 1];

                            bData[0] = (byte) 13;
                            bData[1] = (byte) t; // ip_index

                            int sndRet = BACnetDriver.BACnetMsgSend(1, bData);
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
            // Only status 1 is shown as Effective; 0 and every other value are reported as an
            // empty string.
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
            if (fire_alarm_control_list_element.getUseFlag()) {
                str = "Valid";
            } else {
                str = "Invalid";
            }
            attr2 = new Attr("Validity", str);
            attr_table.getListAttr().addElement(attr2);

            // Each control record adds its own attribute record, in the order they are held in the
            // group.
            for (Enumeration e = fire_alarm_control_list_element.elements(); e
                    .hasMoreElements();) {
                FireAlarmControlRecord ae = (FireAlarmControlRecord) e
                        .nextElement();
                attr_table.record.addElement(ae.getAttrRecord());
            }
        }

        return true;
    }
}
