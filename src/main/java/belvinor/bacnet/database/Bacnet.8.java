package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;
import belvinor.bacnet.system.FileRemoveAccess;
import belvinor.bacnet.system.FileWriteAccess;

public class Bacnet extends OpenDuet {

    private DeviceAddressGroup[] DeviceAddressList;

    private LinkageBlockGroup[] LinkageBlockList;

    private LinkageInputPointGroup[] LinkageInputPointList;

    private byte[] NativeTransStatus = new byte[25];

    /**
     * Replaces one device address group, selected by Index 1..10, with the request's contents. Any
     * unknown attribute or bad list-level value returns false before the list is touched. Error
     * text is appended to at.msgStr, one line per error.
     */
    private boolean setDeviceAddressList(AttrTable at)
    {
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
        // Attributes may come in any order. A repeated name keeps its last value.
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
        // Index is used directly as the array position, so only slots 1..10 are written and slot 0
        // stays unused.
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
            // Only "IP" is accepted as the network type.
            if (!"IP".equals(strNetworkType)) {
                str = OpenDuetError.getErrXmlMsg(
                        "NetworkType[" + strNetworkType + "]",
                        "0201");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return false;
            }

            // 項目値確認
            short[] saBACnetRouterAddress = new short[4];

            if (strBACnetRouterAddress == null) {
                // 未設定
                saBACnetRouterAddress[0] = (short) 0xffffffff;
            } else if (strBACnetRouterAddress.equals("")) {
                // 指定なし
                saBACnetRouterAddress[0] = (short) 0xffffffff;
            } else {
                // IPアドレス形式
                try {
                    saBACnetRouterAddress = IPAddress
                            .parseIpAdrs(strBACnetRouterAddress);
                } catch (RuntimeException e) {
                    str = OpenDuetError.getErrXmlMsg("BACnetRouterAddress["
                            + strBACnetRouterAddress + "]", "0201");
                    at.msgStr = at.msgStr.concat(str + "\r\n");
                    return false;
                }
            }

            // -1 marks the router port as not set, both when the attribute is missing and when it
            // is empty.
            int iBACnetRouterPortNo = -1;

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

            dag = new DeviceAddressGroup(iNetworkNo, strNetworkType,
                    saBACnetRouterAddress, iBACnetRouterPortNo);

            // A bad record sets the result to false but does not stop the loop. The group is still
            // stored with the records that passed.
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

        // A null group clears the slot, so a set without NetworkNo deletes that entry.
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

    /**
     * Builds one record from an AttrRecord, or returns null after appending an error message to
     * at.msgStr.
     */
    private static DeviceAddressRecord changeDeviceAddressRecord(
            AttrTable at, AttrRecord ar)
    {
        // setの情報取得
        String strDeviceIdentifier = null;
        String strDeviceAddress = null;
        String strPortNo = null;
        String str;

        for (Enumeration enm = ar.elements(); enm.hasMoreElements();) {
            Attr attr = (Attr) enm.nextElement();
            String attrName = attr.getAttrName();
            String attrVal = attr.getAttrVal();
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

        // PortNo must be present, unlike BACnetRouterPortNo, but an empty value is accepted and
        // stored as -1.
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

    /**
     * Saves one group under the file "DeviceAddressList" plus the index, the same name the resume
     * loop reads. A null or empty group removes the file instead, so a later resume finds nothing
     * for that index. Exceptions are swallowed, so the caller gets no failure signal.
     */
    private void backupDeviceAddressList(int index_no)
    {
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

    /**
     * Reloads every device address group, indexes 1..10, from its file and optionally resends it.
     * A missing file (null data) is not a failure. A parse failure, a send failure or an exception
     * makes the result false, but the remaining indexes are still processed.
     */
    private boolean resumeDeviceAddressList(boolean bDeviceWrite)
    {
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

                        DeviceAddressList[i] = dag;

                        if (bDeviceWrite) {
                            // デバイスに送信（ヘッダ17バイト＋レコード毎16バイト）
                            int set_max =
                                dag.size();
                            // Send frame layout: byte 0 is the command code, byte 1 the list
                            // index, then the 17-byte header, then 16 bytes per record. With 2
                            // records the frame is 1+1+17+16*2 = 51 bytes.
                            byte sendData[] =
                                new byte[1 + 1 + 17 + 16 * set_max];

                            int j;
                            // The saved data starts with one extra byte before the 17-byte header,
                            // so the header is read from rdata[1..17]. This loop leaves j at 17,
                            // and the record loop below relies on that offset.
                            for (j = 0; j < 17; j++) {
                                sendData[1 + 1 + j] = rdata[j + 1];
                            }

                            // 保存データの各レコード先頭1バイトは送信しない
                            for (int j1 = 0; j1 < set_max; j1++) {
                                for (int j2 = 0; j2 < 16; j2++) {
                                    sendData[1 + 1 + j + 16 * j1 + j2] =
                                        rdata[j + 1 + 17 * j1 + (j2 + 1)];
                                }
                            }

                            // The command code 9 and the index in byte 1 must be set after the
                            // copy loops, which only write from byte 2 onward.
                            sendData[0] = 9;
                            sendData[1] =
                                (byte)
                                i;
                            if (-1 != BACnetDriver.BACnetMsgSend(
                                    1,
                                    sendData)) {
                                // Slot 8 records the last index sent successfully. A failed send
                                // leaves it unchanged and only clears the return value.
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

    /**
     * Fills the table for a get of one linkage block, Index 1..50. Existing records are cleared
     * first. An empty slot still returns true, with no name and no records.
     */
    private boolean getLinkageBlockList(AttrTable at)
    {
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

        // The records are emptied so the response holds only this block. List attributes such as
        // Index are kept, and the name is appended after them.
        at.record.removeAllElements();

        at.recordName = "LinkageBlockRecord";

        LinkageBlockGroup lbg = LinkageBlockList[iIndex.intValue()];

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

    /**
     * Replaces linkage block Index 1..50. A missing LinkageBlockName clears the slot. Names longer
     * than 64 characters reject the whole call.
     */
    private boolean setLinkageBlockList(AttrTable at)
    {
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
            if (strLinkageBlockName.length() > 64) {
                str = OpenDuetError.getErrXmlMsg("LinkageBlockName[" +
                                                 strLinkageBlockName + "]",
                                                 "0201");
                at.msgStr = at.msgStr.concat(str + "\r\n");
                return false;
            }

            // The group keeps its own index as well as being stored at that position.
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

    /**
     * Each record needs a Group in 1..50. Any other attribute rejects the record.
     */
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
     * Same backup rule as the device address list: an empty or null group deletes the file
     * "LinkageBlockList" plus the index.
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

    /**
     * Reloads linkage blocks 1..50. Each index is handled independently, and any failure only
     * makes the result false.
     */
    private boolean resumeLinkageBlockList(boolean bDeviceWrite)
    {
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
                            // Send frame: command code, index, a 66-byte header, then one byte per
                            // record. With 3 records the frame is 1+1+66+3 = 71 bytes.
                            byte sendData[] = new byte[1 + 1 + 66 +
                                                       set_max];

                            int j;
                            // As with the device address data, one leading byte in the saved data
                            // is skipped. After this loop j is 66.
                            for (j = 0; j < 66; j++)
                                sendData[1 + 1 + j] = rdata[j + 1];
                            // 保存データは2バイト単位、その2バイト目のみ送信
                            for (int j1 = 0; j1 < set_max; j1++)
                                sendData[1 + 1 + j + j1] =
                                    rdata[j + 1 + 2 * j1 + 1];

                            // Command code 11 marks this frame. It and the index are written after
                            // the copies, which do not touch bytes 0 and 1.
                            sendData[0] = 11;
                            sendData[1] = (byte) i;
                            if (-1 != BACnetDriver.BACnetMsgSend(
                                    1,
                                    sendData)) {
                                // Slot 10 records the last linkage block index sent successfully.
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

    /**
     * Builds the get response for input point Index 1..16. Numeric codes are turned into names,
     * and unknown codes become empty strings.
     */
    private boolean getLinkageInputPointList(AttrTable at)
    {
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

        at.record.removeAllElements();

        LinkageInputPointGroup lg =
            LinkageInputPointList[iIndex.intValue()];

        if (lg != null) {
            String type;

            // Type codes: 1 FireAlarm, 2 PowerFailure, 3 Linkage, 4 FireAlarm2.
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

            // For FireAlarm2 the point fields are not taken from the group. NetworkNo is reported
            // as 0 and the other fields as empty.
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
                // Object type 3 is reported as BI and 5 as BV. Any other code gives an empty
                // string.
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
            // Polarity 0 is Normal and 1 is Reverse. Other values give an empty string.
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

}
