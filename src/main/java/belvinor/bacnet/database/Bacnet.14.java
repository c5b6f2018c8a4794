package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;
import belvinor.bacnet.system.FileRemoveAccess;
import belvinor.bacnet.system.FileWriteAccess;

public class Bacnet extends OpenDuet  
{
  private byte[] NativeTransStatus = new byte[25];

  private GeneratorLoadControlGroup[] GeneratorLoadControlList;

/**
 * Rewrites attrTable in place as the reply: the Index is kept, and the header attributes and
 * records are filled in only if the slot holds a list, so an empty slot answers with just the
 * Index.
 */
private boolean getGeneratorLoadControlList ( AttrTable attrTable )
  {
    //index_no
    String netNo = null;

    for ( int i=0; i<attrTable.getListAttr().size(); i++ )
    {
      Attr attr = (Attr)attrTable.getListAttr().elementAt(i);
      String name = attr.getAttrName();
      if ( "Index".equals(name) )
      {
        netNo = attr.getAttrVal();
        continue;
      }
      // Header attributes are accepted in a read request but ignored; only Index selects the list.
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
      String str = OpenDuetError.getErrXmlMsg("Index[" + netNo + "]", "0201");
      attrTable.msgStr = attrTable.msgStr.concat(str + "\r\n");
      return false;
    }

    //change AttrTable
    attrTable.listAttr = new AttrRecord();
    Attr attr = new Attr( "Index", netNo );
    attrTable.getListAttr().addElement( attr );
    attrTable.record.removeAllElements();
    attrTable.recordName = "GeneratorLoadControlRecord";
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

  /**
   * Replaces the list at Index with the given header and records; supplying none of NetworkNo,
   * DeviceIdentifier and InstanceNo clears the slot, and supplying some but not all is rejected.
   */
  private boolean setGeneratorLoadControlList ( AttrTable attrTable )
  {
    boolean errorFlag = true;

    String index_no = null;
    String netNo = null;
    String devIdStr = null;
    String instanceStr = null;

    GeneratorLoadControlGroup ipForwardingList = null;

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
        GeneratorLoadControlRecord elem = changeGeneratorLoadControlRecord(attrTable, (AttrRecord)attrTable.record.elementAt(i));
        if ( elem!=null )
        {
          ipForwardingList.addElement( elem );
        }
        else
        {
          // A bad record is left out but the rest are still stored, and false is returned so the
          // caller can report the partial failure.
          errorFlag = false;
        }
      }
    }

    //system manager list
    if ( ipForwardingList!=null )
    {
      ipForwardingList.trimToSize();
      // The slot is written only after every header check passed; an early return leaves the
      // previous list in place.
      GeneratorLoadControlList[indexNoInt.intValue()] = ipForwardingList;
    }
    else
    {
      GeneratorLoadControlList[indexNoInt.intValue()] = null;
    }
    return errorFlag;
  }

  /**
   * Builds one record from its attributes, appending an error message to attrTable and returning
   * null on an unknown, missing or out-of-range attribute.
   */
  private static GeneratorLoadControlRecord changeGeneratorLoadControlRecord ( AttrTable attrTable, AttrRecord attrRecord )
  {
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
  /**
   * Saves one list slot to its file, or removes the file when the slot is null or serializes to no
   * bytes, so a later resume finds nothing and leaves the slot empty.
   */
  private void backupGeneratorLoadControlList ( int index_no )
  {
    try
    {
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

  /**
   * Reloads each list from its file into memory and, when sendToDriver is set, forwards it to the
   * driver; returns false if any step failed but keeps going for the remaining indexes.
   */
  private boolean resumeGeneratorLoadControlList ( boolean sendToDriver )
  {
    boolean resultFlag = true;
    // Only index 1 exists, matching the 1..1 range accepted by get and set, so slot 0 of the array
    // is never used.
    for ( int i=1; i<=1; i++ )
    {
      try
      {
        FileReadAccess req = 
            new FileReadAccess( "GeneratorLoadControlList"+ Integer.toString(i) );
        Manager.InsFileManager.getRequest( req );
        byte sourceBuffer[] = req.getData();
        // A missing file leaves the slot untouched and still counts as success; only an unreadable
        // image or a failed send makes the result false.
        if ( sourceBuffer!=null )
        {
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
              int data_index = 0;
              int modelIndex = 0;
              // The first 12 bytes after the stored image's leading byte are copied unchanged into
              // data[2..13]; the image is assumed to hold at least 13 + 3*count bytes.
              for ( ;modelIndex<12; modelIndex++ )
              {
                //first 12byte
                data[2 + data_index] = sourceBuffer[ 1 + modelIndex ];
                data_index++;
              }
              // Skips one more byte after the 12 copied ones, so record data starts at offset 13
              // of the stored image.
              modelIndex = 1 + modelIndex;
              //each stored record takes 3 bytes; its last 2 bytes are sent
              for ( int index=0; index<count; index++ )
              {
                // For record n, stored bytes 13+3n+1 and 13+3n+2 are sent and the first byte of
                // each 3-byte record is dropped; with count 2, bytes 15,16,18,19 go to
                // data[14..17].
                data[2 + data_index] = sourceBuffer[ modelIndex + 3*index + 1];
                data_index++;
                data[2 + data_index] = sourceBuffer[ modelIndex + 3*index + 2];
                data_index++;
              }
              // Driver message layout is 0x19, the list index, then the 12 copied bytes and 2
              // bytes per record, so 2 + 12 + 2*count bytes in all.
              data[0] = 0x19;
              data[1] = (byte) i;//index
              if ( -1!=BACnetDriver.BACnetMsgSend( 1, data ) )
              {
                // The index is recorded only when the send did not return -1; a failed send leaves
                // the previous status byte and makes the result false.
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
