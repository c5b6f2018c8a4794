package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;
import belvinor.bacnet.system.FileRemoveAccess;
import belvinor.bacnet.system.FileWriteAccess;

public class Bacnet extends OpenDuet {

  /**
   * Values accepted for the AckRequired* attributes: "0" maps to false and "1" to true, and any
   * other string is rejected.
   */
  private static final String[] BASIC_SELECT = {
      "0",
      "1"
  };

  // Notification_Class_List
  private NotificationClassGroup[] NotificationClassList;

  // Subscribe_COV_List
  private SubscribeCOVGroup[] SubscribeCOVList;

  /**
   * Per-channel transmit status bytes. Slot 2 records the last Notification_Class_List index that
   * was successfully sent to the driver.
   */
  private byte[] NativeTransStatus = new byte[25];

  /**
   * Replaces one slot (Index 1..10) of NotificationClassList from an XML attribute table. If
   * ObjectIdentifier is absent, the slot is cleared to null. Otherwise all three priorities and
   * all three AckRequired flags become mandatory. Returns false on the first header error, and
   * errors are appended to attrTable.msgStr.
   */
  private boolean setNotificationClassList(AttrTable attrTable) {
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
    // Index is limited to 1..10, so the list array must have at least 11 entries. Slot 0 is never
    // written here.
    Integer nIndex = checkIntStringInt(strIndex, 1, 10);
    if (nIndex == null) {
      String sBuf = "Index[" + strIndex + "]";
      String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return false;
    }
    // A missing ObjectIdentifier means "delete this class", so the other header attributes are not
    // required in that case.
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

      // 0x3FFFFE is the upper bound accepted for the object instance.
      Integer nObjectIdentifier = checkIntStringInt(strObjectIdentifier, 0, 0x3FFFFE);
      if (nObjectIdentifier == null) {
        String sBuf = "ObjectIdentifier[" + strObjectIdentifier + "]";
        String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
        attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
        return false;
      }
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

      // A bad record is skipped rather than aborting the table. The group is still stored with the
      // remaining records, but rc becomes false so the caller can see that the table was only
      // partly accepted.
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

    // trimToSize shrinks the vector's capacity before the group is stored.
    if (attrBase != null) {
      attrBase.trimToSize();
      NotificationClassList[nIndex.intValue()] = attrBase;
    } else {
      NotificationClassList[nIndex.intValue()] = null;
    }

    return rc;
  }

  /**
   * Converts one XML record into a NotificationClassRecord. Returns null, with a message appended
   * to attrTable.msgStr, on an unknown attribute, a missing attribute or an out-of-range value.
   */
  private static NotificationClassRecord changeNotificationClassRecord(
      AttrTable attrTable,
      AttrRecord attrRecord) {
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

    Integer nNetworkNo = checkIntStringInt(strNetworkNo, 0, 65535);
    if (nNetworkNo == null) {
      String sBuf = "NetworkNo[" + strNetworkNo + "]";
      String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return null;
    }
    // 4194305 is the decimal upper bound for a device identifier. It is written differently from
    // the 0x3FFFFE bound used for ObjectIdentifier.
    Integer nDeviceIdentifier = checkIntStringInt(strDeviceIdentifier, 0, 4194305);
    if (nDeviceIdentifier == null) {
      String sBuf = "DeviceIdentifier[" + strDeviceIdentifier + "]";
      String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return null;
    }
    // ProcessIdentifier is an unsigned 32-bit value, so it is parsed as a long. For example,
    // 4294967295 passes, but it would overflow an int.
    Long nProcessIdentifier = checkLongStringLong(strProcessIdentifier, 0, 0xFFFFFFFFL);
    if (nProcessIdentifier == null) {
      String sBuf = "ProcessIdentifier[" + strProcessIdentifier + "]";
      String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
      attrTable.msgStr = attrTable.msgStr.concat(errMsg + "\r\n");
      return null;
    }
    boolean bType;
    // Type must match one of the two TYPE_SELECT strings exactly, and is mapped to false or true
    // by its position in that array.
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
   * Parses a decimal integer and checks that it lies in [iMin, iMax] inclusive. Returns null on a
   * null or non-numeric string, on overflow, or when the value is out of range.
   * NumberFormatException is a RuntimeException, so it is caught here.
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
   * Same as checkIntStringInt, but parses to a long so that ranges up to 0xFFFFFFFF fit.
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
   * Returns the parsed float only if it lies in [fMin, fMax]. NaN fails both comparisons, so it
   * yields null.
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
    // Persists slot nIndex to the file "NotificationClassList<n>". An empty or cleared group
    // removes the file instead, so a later resume does not restore stale data. Errors are only
    // logged.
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
      System.out.println("backupNotificationClassList : Exception : index_no = " + nIndex);
    }
    return;
  }

  // ==============================================
  // resumeNotificationClassList
  // ==============================================
  private boolean resumeNotificationClassList(boolean supplyFlag) {

    // Reloads slots 1..10 from their files at startup. A missing file (null data) is not an error,
    // but an unparsable file or a failed send makes the result false. Each slot is handled
    // independently, so one failure does not stop the others.
    boolean rc = true;

    for (int i = 1; i <= 10; ++i) {
      try {
        //Read data
        FileReadAccess fileReadAccess = new FileReadAccess("NotificationClassList" + Integer.toString(i));
        // FileManager
        Manager.InsFileManager.getRequest(fileReadAccess);
        byte[] readData = fileReadAccess.getData();
        if (readData != null) {
          // NotificationClassGroup generating
          NotificationClassGroup localData = NotificationClassGroup.getNotificationClassGroup(new ByteArrayInputStream(readData));
          if (localData != null) {
            localData.trimToSize();
            NotificationClassList[i] = localData;
            // When supplyFlag is set, each restored group is also pushed to the driver.
            if (supplyFlag == true) {
              // Notification Queue sending
              int AllRecordSize = localData.size();
              // The queue message is a 2-byte header (type 3 and the index), then 13 group bytes,
              // then 17 bytes per record. The stored file has a 1-byte prefix before the group
              // bytes and 18 bytes per record, and the first byte of each stored record is
              // dropped. For example, with 2 records, the stored record k starts at offset 14 +
              // 18k, and bytes 15 + 18k through 31 + 18k are copied. The message is 2 + 13 + 34 =
              // 49 bytes long.
              int nQueueDataLength = 13 + (17 * AllRecordSize);
              byte[] QueueData = new byte[2 + nQueueDataLength];
              int l = 0;
              int k = 0;
              for (l = 0; l < 13; l++) {
                QueueData[2 + l] = readData[l + 1];
              }
              for (k = 0; k < AllRecordSize; k++) {
                for (l = 0; l < 17; l++) {
                  QueueData[2 + l + 13 + (17 * k)] = readData[1 + 13 + (18 * k) + (l + 1)];
                }
              }
              QueueData[0] = 3;
              QueueData[1] = (byte)i;
              // The driver returns -1 on failure. Only a successful send updates
              // NativeTransStatus[2].
              if (-1 != BACnetDriver.BACnetMsgSend(1, QueueData)) {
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

    String strIndex = null;

    for (int j = 0; j < iTable.getListAttr().size(); j++) {
      Attr attr = (Attr) iTable.getListAttr().elementAt(j);
      String attrName = attr.getAttrName();
      if ("Index".equals(attrName)) {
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

    // Previous records are cleared so that the reply holds only this slot's records.
    iTable.record.removeAllElements(); // Record初期化
    iTable.recordName = "SubscribeCOVRecord";

    // getdata
    SubscribeCOVGroup attr_base = SubscribeCOVList[nIndex.intValue()];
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

    boolean rc = true;
    String strIndex = null;
    String strCOVNo = null;

    // make object
    SubscribeCOVGroup attr_base = null;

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
    Integer nIndex = checkIntStringInt(strIndex, 1, 10);
    if (nIndex == null) {
      String sBuf = "Index[" + strIndex + "]";
      String errMsg = OpenDuetError.getErrXmlMsg(sBuf, "0201");
      iTable.msgStr = iTable.msgStr.concat(errMsg + "\r\n");
      return false;
    }
    if (strCOVNo != null) {
      // COVNo is limited to 0..10.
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
}
