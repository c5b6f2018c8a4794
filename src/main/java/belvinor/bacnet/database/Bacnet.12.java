package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;
import belvinor.bacnet.system.FileRemoveAccess;
import belvinor.bacnet.system.FileWriteAccess;

public class Bacnet extends OpenDuet {
  // 連動エリア管理マスタ
  private LinkageAreaGroup[] LinkageAreaList;
  // 連動設定管理マスタ
  private LinkageControlGroup[] LinkageControlList;
  // 連動エリア・設定管理マスタ
  private LinkageControlAreaGroup[] LinkageControlAreaList;

  // native 状態管理 mapping 変数
  private byte[] NativeTransStatus = new byte[25];

  // 連動エリアをsetする
  private boolean setLinkageAreaList(AttrTable Attr){
    String IndexStr = null;
    String AreaNameStr = null;
    LinkageAreaGroup rgroup = null;
    LinkageAreaRecord rrecord;
    Attr IndexAttr;
    Attr AreaNameAttr;
    Integer Index;
    String err_xml;
    boolean result = true;

    for ( int i = 0; i < Attr.getListAttr().size(); i++){
      String attrName = Attr.getListAttr().getAttrName(i);
      String attrVal  = Attr.getListAttr().getAttrValue(i);
      if("Index".equals(attrName)) {
        IndexStr = attrVal;
      }else if("AreaName".equals(attrName)){
        AreaNameStr = attrVal;
      }
    }
    // Index属性が設定されてない
    if( null == IndexStr) {
      err_xml = OpenDuetError.getErrXmlMsg("Index", "0102");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }
    // AttrRecord(List部分)
    Attr.listAttr = new AttrRecord();
    // Index属性を追加する
    IndexAttr = new Attr("Index",IndexStr);
    Attr.getListAttr().addElement(IndexAttr);

    // Indexの形式が不正(数字ではない or 値の範囲が不正)
    Index = checkIntStringInt(IndexStr,1,10);
    if(Index == null){
      err_xml = OpenDuetError.getErrXmlMsg("Index"+"["+IndexStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }

    //AreaName属性を処理する
    if( AreaNameStr != null ) {	//(記述されていない場合、null)
      // AreaName属性を追加する
      AreaNameAttr = new Attr("AreaName",AreaNameStr);
      Attr.getListAttr().addElement(AreaNameAttr);
      // AreaNameの形式が不正(文字数が64より大きい)
      if(AreaNameStr.length() > 64){
        err_xml = OpenDuetError.getErrXmlMsg("AreaName"+"["+AreaNameStr+"]", "0201");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
      rgroup = new LinkageAreaGroup(Index, AreaNameStr);

      // AttrRecord(Detail部分)
      for( int i=0;i<Attr.record.size();i++ ){
        rrecord = changeLinkageAreaRecord(Attr,(AttrRecord)Attr.record.elementAt(i));
        if(rrecord != null){
          rgroup.addElement(rrecord);
        }else{
          result = false;
        }
      }
    }

    if(rgroup != null){
      rgroup.trimToSize();
      // 連動エリア管理マスタの更新
      LinkageAreaList[Index.intValue()] = rgroup;
    }else{
      LinkageAreaList[Index.intValue()] = null;
    }

    return(result);
  }

  private static LinkageAreaRecord changeLinkageAreaRecord(AttrTable Attr,AttrRecord rrecord){
    String ControlBlockNoStr = null;
    LinkageAreaRecord rrecord_new = null;
    Enumeration f;
    Attr a;
    String attrName;
    String attrVal;
    Integer ControlBlockNo;
    String err_xml;

    //連動エリアリスト表の属性を取得
    f = rrecord.elements();
    while (f.hasMoreElements()) {
      a = (Attr)f.nextElement();
      attrName   = a.getAttrName();
      attrVal    = a.getAttrVal();
      if("ControlBlockNo".equals(attrName)){
        ControlBlockNoStr = attrVal;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg(attrName, "0101");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return null;
      }
    }

    // ControlBlockNoが設定されていない
    if(ControlBlockNoStr == null){
      err_xml = OpenDuetError.getErrXmlMsg("ControlBlockNo", "0102");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return null;
    }
    // ControlBlockNoの値の範囲が不正
    ControlBlockNo = checkIntStringInt(ControlBlockNoStr,1,50);
    if(ControlBlockNo == null){
      err_xml = OpenDuetError.getErrXmlMsg("ControlBlockNo"+"["+ControlBlockNoStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return null;
    }
    // 連動エリアレコードを追加する
    rrecord_new = new LinkageAreaRecord(ControlBlockNo);
    return (rrecord_new);
  }

  // 連動エリアの書き込み
  private void backupLinkageAreaList(int index_no){
    try{
      LinkageAreaGroup linkage;
      byte[] LinkageAreaStored = null;
      linkage = LinkageAreaList[index_no];
      if ( null != linkage ){
        LinkageAreaStored = linkage.getStorageStyle();
      }

      // An absent or empty group removes the stored file instead of writing a zero-length one, so
      // the resume step then sees no data for this index.
      if (LinkageAreaStored == null || LinkageAreaStored.length == 0){
        Manager.InsFileManager.setRequest(new FileRemoveAccess("LinkageAreaList" + index_no));
      }else{
        Manager.InsFileManager.setRequest(new FileWriteAccess("LinkageAreaList" + index_no, LinkageAreaStored));
      }
    }catch(RuntimeException e){
      System.out.println( "backupLinkageAreaList : Exception : index_no = " + index_no );
    }
    return;
  }

  // 連動エリアの読み込み
  private boolean resumeLinkageAreaList(boolean do_init){
    LinkageAreaGroup LinkageArea;
    boolean result = true;
    int listno_min = 1;
    int listno_max = 10;

    // Files are keyed 1..10, matching the Index range accepted by the setters, so the list array
    // must have at least 11 slots because slot 0 is never used. A missing file (null data) is
    // skipped without changing the result, and a file that fails to parse marks the result false
    // but the loop still goes on to the remaining lists.
    for(int listno=listno_min;listno <= listno_max;listno++){
      try{
        FileReadAccess work;
        byte[] LinkageAreaStored;
        work = new FileReadAccess("LinkageAreaList"+Integer.toString(listno));
        Manager.InsFileManager.getRequest(work);

        LinkageAreaStored = work.getData();
        if( LinkageAreaStored != null ){
          LinkageArea = LinkageAreaGroup.getLinkageAreaGroup(new ByteArrayInputStream(LinkageAreaStored));
          if( LinkageArea != null ){

            LinkageArea.trimToSize();
            LinkageAreaList[listno] = LinkageArea;

            // 初期化 (Systems連携)
            if( do_init ){
              int controlblock_len = LinkageArea.size();

              // The mail is 2 header bytes, 66 copied bytes and one byte per control block. The
              // trailing 2 bytes in the size stay zero because nothing writes them.
              byte[] mail = new byte[66 + controlblock_len + 2];
              int idx2 = 2;
              int policy = 1;
              int dstat = 0;
              int i = 2;
              // Copies 66 header bytes from the stored image, skipping its first byte, into
              // mail[2..67]. The stored image must hold at least 67 + 2*size bytes or this loop
              // throws, and the catch below counts that as a failed load.
              for (i = 0; i < 66 ; i++){
                mail[idx2+i] = LinkageAreaStored[1 + i];
              }
              // Each control block occupies two bytes in the stored image after the 66-byte
              // header, and only the second byte of each pair is forwarded. Example: with 3
              // blocks, stored offsets 68, 70 and 72 go to mail[68], mail[69] and mail[70].
              for (int j = 0; j < controlblock_len ; j++){
                mail[idx2+i+j] = LinkageAreaStored[1 + i+2*j+1];
              }

              // Byte 0 is the message kind for the area list and byte 1 is the list number
              // (1..10). Both are written after the payload copy, so the copy never touches them.
              mail[0] = 0x13;//19
              mail[1] = (byte)listno;

              dstat = BACnetDriver.BACnetMsgSend(policy, mail);
              if ( -1 != dstat ){
                // Only the last list number sent successfully is recorded, and a later successful
                // send overwrites slot 18.
                NativeTransStatus[18] = (byte)listno;
              }
              else {
                result = false;
              }
            }
          }else{
            result = false;
          }
        }
      }catch(RuntimeException e){
        result = false;
        System.out.println( "resumeLinkageAreaList : Exception" );
      }
    }

    return(result);
  }

  // 連動設定をgetする
  private boolean getLinkageControlList(AttrTable Attr){
    int i;
    String IndexStr = null;
    Enumeration f;
    Attr a;
    LinkageControlGroup rgroup = null;
    LinkageControlRecord rrecord;

    // 連動設定マスタ
    for( i=0;i<Attr.getListAttr().size();i++ ){
      a = (Attr)Attr.getListAttr().elementAt(i);
      String attrName = a.getAttrName();
      // Index属性以外が設定されてる
      if("Index".equals(attrName)) {
        IndexStr = a.getAttrVal();
      }else{
        String err_xml = OpenDuetError.getErrXmlMsg(attrName, "0101");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
    }

    // Indexの値の範囲が不正
    Integer Index = this.checkIntStringInt(IndexStr, 1, 10);
    if(Index == null){
      String err_xml = OpenDuetError.getErrXmlMsg("Index"+"["+IndexStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }
    // The detail records are cleared before lookup, so an empty slot replies with no ProgramNo or
    // records and still returns true.
    Attr.record.removeAllElements();
    Attr.recordName = "LinkageControlRecord";
    rgroup = LinkageControlList[Index.intValue()];
    if(rgroup != null){
      String ProgramNoStr = Integer.toString(rgroup.getProgramNo());
      Attr ProgramNoAttr = new Attr("ProgramNo", ProgramNoStr);
      Attr.getListAttr().addElement(ProgramNoAttr);
      String WriteValueOfActiveStr = null;
      // Codes 0..4 map to "", On, Off, Vent24h and NotControl, which is the inverse of the parsing
      // in setLinkageControlList. Any other code is shown as "".
      if(rgroup.getActiveWriteValue() == 0){
        WriteValueOfActiveStr = "";
      }else if(rgroup.getActiveWriteValue() == 1){
        WriteValueOfActiveStr = "On";
      }else if(rgroup.getActiveWriteValue() == 2){
        WriteValueOfActiveStr = "Off";
      }else if(rgroup.getActiveWriteValue() == 3){
        WriteValueOfActiveStr = "Vent24h";
      }else if(rgroup.getActiveWriteValue() == 4){
        WriteValueOfActiveStr = "NotControl";
      }else{ // 該当なし
        WriteValueOfActiveStr = "";
      }
      Attr WriteValueOfActiveAttr = new Attr("WriteValueOfActive", WriteValueOfActiveStr);
      Attr.getListAttr().addElement(WriteValueOfActiveAttr);

      String WriteValueOfInactiveStr = null;
      if(rgroup.getInactiveWriteValue() == 0){
        WriteValueOfInactiveStr = "";
      }else if(rgroup.getInactiveWriteValue() == 1){
        WriteValueOfInactiveStr = "On";
      }else if(rgroup.getInactiveWriteValue() == 2){
        WriteValueOfInactiveStr = "Off";
      }else if(rgroup.getInactiveWriteValue() == 3){
        WriteValueOfInactiveStr = "Vent24h";
      }else if(rgroup.getInactiveWriteValue() == 4){
        WriteValueOfInactiveStr = "NotControl";
      }else { // 該当なし
        WriteValueOfInactiveStr = "";
      }
      Attr WriteValueOfInactiveAttr = new Attr("WriteValueOfInactive", WriteValueOfInactiveStr);
      Attr.getListAttr().addElement(WriteValueOfInactiveAttr);

      String ValidityStr = null;
      if(rgroup.getUseFlag()){
        ValidityStr = "Valid";
      }else{
        ValidityStr = "Invalid";
      }
      Attr ValidityAttr = new Attr("Validity", ValidityStr);
      Attr.getListAttr().addElement(ValidityAttr);

      f = rgroup.elements();
      while (f.hasMoreElements()) {
        rrecord = (LinkageControlRecord)f.nextElement();
        Attr.record.addElement(rrecord.getAttrRecord());
      }
    }
    return(true);
  }

  // 連動設定をsetする
  private boolean setLinkageControlList(AttrTable Attr){
    String IndexStr = null;
    String ProgramNoStr = null;
    String WriteValueOfActiveStr = null;
    String WriteValueOfInactiveStr = null;
    String ValidityStr = null;
    LinkageControlGroup rgroup = null;
    LinkageControlRecord rrecord;
    String err_xml;
    boolean result = true;

    for ( int i = 0; i < Attr.getListAttr().size(); i++){
      String attrName = Attr.getListAttr().getAttrName(i);
      String attrVal  = Attr.getListAttr().getAttrValue(i);
      if("Index".equals(attrName)) {
        IndexStr = attrVal;
      }else if("ProgramNo".equals(attrName)){
        ProgramNoStr = attrVal;
      }else if("WriteValueOfActive".equals(attrName)){
        WriteValueOfActiveStr = attrVal;
      }else if("WriteValueOfInactive".equals(attrName)){
        WriteValueOfInactiveStr = attrVal;
      }else if("Validity".equals(attrName)){
        ValidityStr = attrVal;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg(attrName, "0101");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
    }

    // Index属性が設定されてない
    if(IndexStr == null){
      err_xml = OpenDuetError.getErrXmlMsg("Index", "0102");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }

    // Indexの形式が不正(数字ではない or 値の範囲が不正)
    Integer Index = checkIntStringInt(IndexStr,1,10);
    if(Index == null){
      err_xml = OpenDuetError.getErrXmlMsg("Index"+"["+IndexStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }

    // ProgramNo属性を処理する
    if(ProgramNoStr != null){

      // WriteValueOfActiveが設定されていない
      if(WriteValueOfActiveStr == null){
        err_xml = OpenDuetError.getErrXmlMsg("WriteValueOfActive", "0102");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
      // WriteValueOfInactiveが設定されていない
      if(WriteValueOfInactiveStr == null){
        err_xml = OpenDuetError.getErrXmlMsg("WriteValueOfInactive", "0102");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
      // Validityが設定されていない
      if(ValidityStr == null){
        err_xml = OpenDuetError.getErrXmlMsg("Validity", "0102");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }

      // A ProgramNo that is not numeric throws NumberFormatException here instead of producing
      // error 0201.
      Integer ProgramNo = new Integer(ProgramNoStr);
      // ProgramNoの値の範囲が不正
      if(ProgramNo.intValue() < 1 || ProgramNo.intValue() > 10){
        err_xml = OpenDuetError.getErrXmlMsg("ProgramNo"+"["+ProgramNoStr+"]", "0201");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }

      int ActiveWriteValue;

      // WriteValueOfActiveに""が設定された
      if("".equals(WriteValueOfActiveStr)) {
        ActiveWriteValue = 0;
      }else if("On".equals(WriteValueOfActiveStr)) {
        ActiveWriteValue = 1;
      }else if("Off".equals(WriteValueOfActiveStr)) {
        ActiveWriteValue = 2;
      }else if("Vent24h".equals(WriteValueOfActiveStr)) {
        ActiveWriteValue = 3;
      }else if("NotControl".equals(WriteValueOfActiveStr)){
        ActiveWriteValue = 4;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg("WriteValueOfActive"+"["+WriteValueOfActiveStr+"]", "0201");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }

      int InactiveWriteValue;

      // WriteValueOfInactiveに""が設定された
      if("".equals(WriteValueOfInactiveStr)) {
        InactiveWriteValue = 0;
      }else if("On".equals(WriteValueOfInactiveStr)) {
        InactiveWriteValue = 1;
      }else if("Off".equals(WriteValueOfInactiveStr)) {
        InactiveWriteValue = 2;
      }else if("Vent24h".equals(WriteValueOfInactiveStr)) {
        InactiveWriteValue = 3;
      }else if("NotControl".equals(WriteValueOfInactiveStr)){
        InactiveWriteValue = 4;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg("WriteValueOfInactive"+"["+WriteValueOfInactiveStr+"]", "0201");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }

      boolean UseFlag = false;
      if("Invalid".equals(ValidityStr)){
        UseFlag = false;
      }else if("Valid".equals(ValidityStr)){
        UseFlag = true;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg("Validity"+"["+ValidityStr+"]", "0201");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
      rgroup = new LinkageControlGroup(ProgramNo,ActiveWriteValue,InactiveWriteValue,UseFlag);

      // AttrRecord (Detail部分)
      for( int i=0; i<Attr.record.size();i++ ){
        rrecord = changeLinkageControlRecord(Attr,(AttrRecord)Attr.record.elementAt(i));
        if(rrecord != null){
          rgroup.addElement(rrecord);
        }else{
          result = false;
        }
      }
    }

    if(rgroup != null){
      rgroup.trimToSize();
      // 連動設定管理マスタの更新
      LinkageControlList[Index.intValue()] = rgroup;
    }else{
      LinkageControlList[Index.intValue()] = null;
    }

    return(result);
  }

  private static LinkageControlRecord changeLinkageControlRecord(AttrTable Attr,AttrRecord rrecord){
    String LinkageInputPointNoStr = null;
    LinkageControlRecord rrecord_new = null;
    Enumeration f;
    Attr a;
    String attrName;
    String attrVal;
    Integer LinkageInputPointNo;
    String err_xml;

    // 連動設定管理テーブルの属性を取得
    f = rrecord.elements();
    while (f.hasMoreElements()) {
      a = (Attr)f.nextElement();
      attrName   = a.getAttrName();
      attrVal    = a.getAttrVal();
      if("LinkageInputPointNo".equals(attrName)){
        LinkageInputPointNoStr = attrVal;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg(attrName, "0101");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return null;
      }
    }
    // LinkageInputPointNoが設定されていない
    if(LinkageInputPointNoStr == null){
      err_xml = OpenDuetError.getErrXmlMsg("LinkageInputPointNo", "0102");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return null;
    }
    // LinkageInputPointNoの値の範囲が不正
    LinkageInputPointNo = checkIntStringInt(LinkageInputPointNoStr,1,16);
    if(LinkageInputPointNo == null){
      err_xml = OpenDuetError.getErrXmlMsg("LinkageInputPointNo"+"["+LinkageInputPointNoStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return null;
    }
    //連動設定レコードを追加する
    rrecord_new = new LinkageControlRecord(LinkageInputPointNo);
    return (rrecord_new);
  }

  private void backupLinkageControlList(int index_no){
    try{
      LinkageControlGroup linkage;
      byte[] LinkageStored = null;
      linkage = LinkageControlList[index_no];
      if ( null != linkage ){
        LinkageStored = linkage.getStorageStyle();
      }
      if (LinkageStored == null || LinkageStored.length == 0){
        Manager.InsFileManager.setRequest(new FileRemoveAccess("LinkageControlList" + index_no));
      }else{
        Manager.InsFileManager.setRequest(new FileWriteAccess("LinkageControlList" + index_no, LinkageStored));
      }
    }catch(RuntimeException e){
      System.out.println( "backupLinkageControlList : Exception : index_no = " + index_no );
    }
    return;
  }

  private boolean resumeLinkageControlList(boolean do_init){
    boolean result = true;
    LinkageControlGroup LinkageControl;
    int listno_min = 1;
    int listno_max = 10;

    // Scans files 1..10 in the same way as resumeLinkageAreaList. A missing file is skipped, while
    // a parse or send failure only clears the result.
    for(int listno=listno_min;listno <= listno_max;listno++){
      try{
        FileReadAccess work;
        byte[] LinkageControlStored;
        work = new FileReadAccess("LinkageControlList"+Integer.toString(listno));
        Manager.InsFileManager.getRequest(work);

        LinkageControlStored = work.getData();
        if( LinkageControlStored != null ){
          LinkageControl = LinkageControlGroup.getLinkageControlGroup(new ByteArrayInputStream(LinkageControlStored));
          if( LinkageControl != null ){
            LinkageControl.trimToSize();
            LinkageControlList[listno] = LinkageControl;

            // 初期化 (Systems連携)
            if( do_init ){
              int controlblock_len = LinkageControl.size();

              byte[] mail = new byte[controlblock_len + 9];
              int idx2 = 2;
              int policy = 1;
              int dstat = 0;
              int i = 2;
              // Same layout as the area list but with a 7-byte header. The mail needs 2 + 7 + size
              // bytes, and the stored image needs at least 8 + 2*size bytes.
              for (i = 0; i < 7 ; i++){
                mail[idx2+i] = LinkageControlStored[1 + i];
              }

              for (int j = 0; j < controlblock_len ; j++){
                mail[idx2+i+j] = LinkageControlStored[1 + i+2*j+1];
              }

              // Message kind for the control list, with byte 1 holding the list number. A
              // successful send records that number in slot 19.
              mail[0] = 0x14;//20
              mail[1] = (byte)listno;

              dstat =  BACnetDriver.BACnetMsgSend(policy, mail);
              if ( -1 != dstat ){
                NativeTransStatus[19] = (byte)listno;
              }
              else {
                result = false;
              }
            }
          }else{
            result = false;
          }
        }
      }catch(RuntimeException e){
        result = false;
        System.out.println( "resumeLinkageControlList : Exception" );
      }
    }

    return(result);
  }

  // 連動エリア・設定管理マスタをgetする
  private boolean getLinkageControlAreaList(AttrTable Attr){
    int i;
    String IndexStr = null;
    Enumeration f;
    Attr a;
    LinkageControlAreaGroup rgroup = null;
    LinkageControlAreaRecord rrecord;

    // 連動エリア・設定管理マスタ
    for ( i = 0; i < Attr.getListAttr().size(); i++){
      a = (Attr)Attr.getListAttr().elementAt(i);
      String attrName = a.getAttrName();
      // Index属性以外が設定されてる
      if("Index".equals(attrName)) {
        IndexStr = a.getAttrVal();
      }else{
        String err_xml = OpenDuetError.getErrXmlMsg(attrName, "0101");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;
      }
    }
    // Indexの値の範囲が不正
    Integer Index = this.checkIntStringInt(IndexStr,1,10);
    if(Index == null){
      String err_xml = OpenDuetError.getErrXmlMsg("Index"+"["+IndexStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }

    Attr.record.removeAllElements();
    Attr.recordName = "LinkageControlAreaRecord";
    // The slot may be null if it was never set, in which case the elements() call below would
    // throw.
    rgroup = LinkageControlAreaList[Index.intValue()];

    f = rgroup.elements();
    while (f.hasMoreElements()) {
      rrecord = (LinkageControlAreaRecord)f.nextElement();
      Attr.record.addElement(rrecord.getAttrRecord());
    }
    return(true);
  }

  // 連動エリア・設定管理マスタをsetする
  private boolean setLinkageControlAreaList(AttrTable Attr){
    String IndexStr = null;
    LinkageControlAreaGroup rgroup = null;
    LinkageControlAreaRecord rrecord;
    String err_xml;
    boolean result = true;

    // 連動エリア・設定管理マスタ
    for ( int i = 0; i < Attr.getListAttr().size(); i++){
      String attrName = Attr.getListAttr().getAttrName(i);
      String attrVal  = Attr.getListAttr().getAttrValue(i);
      if("Index".equals(attrName)) {
        IndexStr = attrVal;
      }else{
        err_xml = OpenDuetError.getErrXmlMsg(attrName, "0101");
        Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
        return false;}
    }


    // Index属性が設定されてない
    if(IndexStr == null){
      err_xml = OpenDuetError.getErrXmlMsg("Index", "0102");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }

    // Indexの形式が不正(数字ではない or 値の範囲が不正)
    Integer Index = checkIntStringInt(IndexStr,1,10);
    if(Index == null){
      err_xml = OpenDuetError.getErrXmlMsg("Index"+"["+IndexStr+"]", "0201");
      Attr.msgStr = Attr.msgStr.concat(err_xml + "\r\n");
      return false;
    }
    // The group is always created here, so every accepted call replaces the slot for this Index,
    // and it becomes an empty group when there are no detail records.
    rgroup = new LinkageControlAreaGroup();

    // AttrRecord(Detail部分)
    for(int i=0; i<Attr.record.size();i++){
      rrecord = changeLinkageControlAreaRecord(Attr,(AttrRecord)Attr.record.elementAt(i));
      if(rrecord != null){
        rgroup.addElement(rrecord);
      }else{
        result = false;
      }
    }
    if(rgroup != null){
      rgroup.trimToSize();
      // 連動エリア・設定管理マスタの更新
      LinkageControlAreaList[Index.intValue()] = rgroup;
    }else{
      LinkageControlAreaList[Index.intValue()] = null;
    }
    return(result);
  }

}
