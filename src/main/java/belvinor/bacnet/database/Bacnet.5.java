package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;
import belvinor.bacnet.system.FileRemoveAccess;
import belvinor.bacnet.system.FileWriteAccess;

public class Bacnet extends OpenDuet
{
    /**
     * Byte 1 is set to 1 once the initialisation packets built from the restored records have all
     * been sent.
     */
    private byte[] NativeTransStatus         = new byte[25];

    /**
     * Index 0 ("0") stands for false and index 1 ("1") for true. This both decodes flag attributes
     * and encodes booleans for output.
     */
    private static final String[] BASIC_SELECT             = { "0", "1" };

    private ObjectRecord[] ObjectList;

    private NotificationClassGroup[] NotificationClassList;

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

        // The list attributes of the table are reset before parsing, so any previous ones are
        // discarded.
        attrTables.listAttr = new AttrRecord();

        // Fixed capacity of 99 records. Rows that fail a check leave their slot null, so a
        // record's position always equals its row index in the input.
        ObjectRecord[] newObjectList = new ObjectRecord[99];

        for (int i = 0; i < attrTables.getRecordCount(); i++)
        {
            // Once row 99 is reached, reading stops with an error, but the rows accepted so far
            // are still stored in ObjectList.
            if (i >= newObjectList.length)
            {
                // レコード数が上限を超えている場合。
                errMsg = OpenDuetError.getErrXmlMsg("ObjectRecord["+ i +"]", "0201");
                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                ret = false;
                break;
            }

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

            // Attribute names are matched exactly and case-sensitively. An unknown name is
            // reported but does not stop the row; the row can still be stored if every required
            // attribute is present and valid.
            Enumeration e = attrTables.getAttrRecord(i).elements();

            while (e.hasMoreElements())
            {
                Attr attrData = (Attr)e.nextElement();
                attrName =  attrData.getAttrName();
                attrStr =  attrData.getAttrVal();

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
                    errMsg = OpenDuetError.getErrXmlMsg(attrName, "0101");
                    attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                    ret = false;
                }
            }

            // The missing-attribute checks form an else-if chain, so only the first missing
            // attribute of a row is reported.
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
                                // This continue, like the others in the validation below, skips
                                // only the current row and moves to the next one; ret is already
                                // false.
                                continue;
                            }

                            // ObjectName may be at most 26 characters. An empty name is accepted.
                            if (26 < objectName.length())
                            {
                                // [ObjectName]の桁数が不正な場合。
                                errMsg = OpenDuetError.getErrXmlMsg("ObjectName["+ objectName +"]", "0201");
                                attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
                                ret = false;
                            }
                            else
                            {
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
                                // An empty COVNo is stored as -1, which means unset; any other
                                // value must be an integer from 1 to 10.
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

                                // COVIncrement must lie between 0.000001 and 99.99999, so zero is
                                // rejected.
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
                                    // an integer from 0 to 4194302.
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

                                    // Both accepted NotifyType values build the same record,
                                    // storing the string unchanged; any other value rejects the
                                    // row.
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

        // ObjectList is replaced even when ret is false, so a table with errors still overwrites
        // the previous list with the rows that passed.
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
            ObjectRecord[] objectList = ObjectList;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // This loop reads exactly 99 slots, so ObjectList must have at least 99 entries. Empty
            // slots are skipped, which means the file stores only the records that are present,
            // packed together without their slot index.
            for (int i = 0; i < 99; i++)
            {
                ObjectRecord objectRecord = objectList[i];
                if (objectRecord != null)
                {
                    byte[] sp = objectRecord.getStorageStyle();
                    bos.write(sp, 0, sp.length);
                }
            }

            byte[] bytes = null;
            bytes = bos.toByteArray();
            bos = null;

            // If no record produces any bytes, the backup file is removed instead of being written
            // as an empty file.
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
            // This array has 100 slots, while setObjectList and backupObjectList use 99. A backup
            // holding more than 100 records would overflow it and raise a RuntimeException, which
            // the catch below turns into false.
            ObjectRecord[] objectList = new ObjectRecord[100];

            // バックアップ領域からデータを回復する。
            FileReadAccess fileAccess = new FileReadAccess("ObjectList");
            Manager.InsFileManager.getRequest(fileAccess);
            byte[] data = fileAccess.getData();
            // With no backup data the list is reset to 100 empty slots and true is returned, and
            // no initialisation sequence is sent to the driver.
            if (data != null)
            {
                ByteArrayInputStream ins = new ByteArrayInputStream(data);
                int j = 0;
                while (0 < ins.available())
                {
                    ObjectRecord buff = ObjectRecord.getObjectRecord(ins);
                    if (buff == null)
                    {
                        // When a record cannot be parsed, ObjectList becomes an array of j empty
                        // slots, where j is the number of records parsed so far. The records that
                        // were parsed are not kept.
                        ObjectList = new ObjectRecord[j];
                        return false;
                    }
                    objectList[j++] = buff;
                }

                // Native Driverの初期化
                if (useEac == true)
                {
                    //
                    // Native Driverに対してデバイスの初期化用シーケンスを実行する。
                    //
                    int k = 0;
                    // One packet per 32 records, so j records need j / 32 + 1 packets; for j = 70
                    // that is three packets of 32, 32 and 6 records. When j is an exact multiple
                    // of 32 the last pass has idx = 0 and sends a packet holding only the two
                    // header bytes.
                    for (int idx, i = 0; i < (j / 32 + 1); i++)
                    {
                        // BACnetパケットを生成して送信する(1パケット最大32レコード)。
                        idx = j - (32 * i);
                        if (idx > 32)
                            idx = 32;

                        // Packet layout: two header bytes followed by 46 bytes for each record
                        // carried in this packet.
                        byte[] sendBuff = new byte[2 + (46 * idx)];
                        for (int l = 0; l < idx; l++)
                        {
                            for (int m = 0; m < 46; m++)
                            {
                                // Each stored record takes 47 bytes in the backup data and only
                                // bytes 1 to 46 of it are sent, so the first byte of every record
                                // is dropped; record k starts at offset 47 * k. This relies on
                                // getStorageStyle producing exactly 47 bytes per record.
                                sendBuff[2 + (46 * l) + m] = data[47 * k + m + 1];
                            }
                            if (k++ >= j)
                                break;
                        }
                        // Header byte 0 is always 2, and byte 1 is the packet sequence number
                        // counted from 1.
                        sendBuff[0] = 2;
                        sendBuff[1] = (byte)(i + 1);

                        // A send failure aborts the rest of the sequence and leaves ObjectList
                        // unchanged, so the records already read from the backup are not
                        // installed.
                        if (-1 == BACnetDriver.BACnetMsgSend(1, sendBuff) )
                        {
                            // BACnet送信要求エラー
                            return false;
                        }
                    }
                    // This flag is set only after every packet has been sent without a send
                    // failure.
                    NativeTransStatus[1] = 1;
                }
                data = null;
            }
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
        String indexStr = null;
        Integer index   = null;

        String attrName;
        String errMsg;
        Attr attrData;

        // Only the "Index" list attribute is accepted; any other name ends the call at once with
        // an error. If Index appears more than once, the last value wins.
        for (int i = 0; i < attrTables.getListAttr().size(); i++)
        {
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

        // Index must be an integer from 1 to 10, and a missing Index fails here. Because of this
        // range, NotificationClassList needs at least 11 entries.
        if ((index = checkIntStringInt(indexStr, 1, 10) ) == null)
        {
            // [Index]が不正な場合。
            errMsg = OpenDuetError.getErrXmlMsg("Index["+ indexStr +"]", "0201");
            attrTables.msgStr = attrTables.msgStr.concat( errMsg + "\r\n" );
            return false;
        }

        // Only the records are cleared before the output is filled. The Index attribute stays in
        // the list attributes, and the group attributes are appended after it.
        attrTables.record.removeAllElements();
        attrTables.recordName = "NotificationClassRecord";

        //DB走査
        NotificationClassGroup notificationClassGroup = NotificationClassList[index.intValue()];
        // An empty slot at the given index is not an error: the call returns true with no record
        // and no group attributes added.
        if (notificationClassGroup != null)
        {
            Attr attr1 = new Attr("ObjectIdentifier", Integer.toString(notificationClassGroup.getObjectIdentifier() ) );
            attrTables.getListAttr().addElement(attr1);

            Attr attr2 = new Attr("PriorityOffNormal", Integer.toString(notificationClassGroup.getPriorityOffNormal() ) );
            attrTables.getListAttr().addElement(attr2);

            Attr attr3 = new Attr("PriorityNormal", Integer.toString(notificationClassGroup.getPriorityNormal() ) );
            attrTables.getListAttr().addElement(attr3);

            Attr attr4 = new Attr("PriorityFault", Integer.toString(notificationClassGroup.getPriorityFault() ) );
            attrTables.getListAttr().addElement(attr4);

            // Each boolean is written back as "1" or "0", the same encoding setObjectList accepts
            // for its flags.
            Attr attr5 = new Attr("AckRequiredOffNormal",
            		    BASIC_SELECT[(notificationClassGroup.getAckRequiredOffNormal() == true)? 1:0]);
            attrTables.getListAttr().addElement(attr5);

            Attr attr6 = new Attr("AckRequiredNormal",
            		    BASIC_SELECT[(notificationClassGroup.getAckRequiredNormal() == true)? 1:0]);
            attrTables.getListAttr().addElement(attr6);

            Attr attr7 = new Attr("AckRequiredFault",
            		    BASIC_SELECT[(notificationClassGroup.getAckRequiredFault() == true)? 1:0]);
            attrTables.getListAttr().addElement(attr7);

            Enumeration g = notificationClassGroup.elements();

            while (g.hasMoreElements())
            {
                NotificationClassRecord workNotificationClassRecord = (NotificationClassRecord)(g.nextElement() );
                attrTables.record.addElement(workNotificationClassRecord.getAttrRecord() );
            }
        }
        return true;
    }
}
