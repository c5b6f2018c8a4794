package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;
import belvinor.bacnet.system.FileRemoveAccess;
import belvinor.bacnet.system.FileWriteAccess;

public class Bacnet extends OpenDuet
{
	private PowerFailureAreaGroup[] PowerFailureAreaList;
	private PowerFailureControlGroup[] PowerFailureControlList;
	private PowerFailureControlAreaGroup[] PowerFailureControlAreaList;
	private LinkageAreaGroup[] LinkageAreaList;
	/**
	 * One status byte per message kind; slots 15, 16 and 17 hold the index last sent successfully
	 * for the three power-failure lists.
	 */
	private byte[] NativeTransStatus = new byte[25];

	/****************************************/
	/** resumePowerFailureAreaList      		**/
	/****************************************/
	private boolean resumePowerFailureAreaList(boolean SendMsg)
	{
		PowerFailureAreaGroup pfList;
		byte[] TransBuffer;

		int iLen = 0;
		int ii;
		int jj;

		byte[] in_data;
		boolean ret_flg = true;

		// The loop runs only for index 1, the only index the Index checks in this class accept for
		// this kind of list; slot 0 of the array is never used.
		for (ii = 1; ii <= 1; ii++) {
			try {
				FileReadAccess fra =
					new FileReadAccess("PowerFailureAreaList" + Integer.toString(ii));
				Manager.InsFileManager.getRequest(fra);
				in_data = fra.getData();

				if (in_data != null) {
					pfList =
						PowerFailureAreaGroup.getPowerFailureAreaGroup(new ByteArrayInputStream(in_data));

					if (pfList != null) {
						// メモリ節約
						pfList.trimToSize();
						// The parsed list replaces the in-memory entry whether or not the
						// following send succeeds.
						PowerFailureAreaList[ii] = pfList;

						if (SendMsg == true) {
							// 個数分の用意
							iLen = pfList.size();
							// The message is a two-byte header (kind, index) followed by the
							// 66-byte fixed block and one byte per record; with 3 records the
							// buffer is 2 + 66 + 3 = 71 bytes.
							TransBuffer = new byte[2 + (66 + iLen)];

							// The stored data starts with one leading byte that is skipped, so the
							// fixed block is copied from in_data[1] through in_data[66].
							for (jj = 0; jj < 66; jj++) {
								TransBuffer[2 + jj] =
									in_data[jj + 1];
							}

							// 各レコードは2バイト、その下位バイトのみ送る
							for (jj = 0; jj < iLen; jj++) {
								// Each stored record is two bytes after a one-byte header and the
								// 66-byte block, so record jj's low byte sits at 66 + 1 + 2*jj +
								// 1; with three records the bytes read are 68, 70 and 72.
								TransBuffer[2 + 66 + jj] =
									in_data[66 + 1 + 2 * jj + 1];
							}
							TransBuffer[0] =
								(byte) 16;
							TransBuffer[1] = (byte) ii;

							if (-1
								!= BACnetDriver.BACnetMsgSend(
									1,
									TransBuffer)) {
								// 送信成功時に更新
								NativeTransStatus[15] =
									(byte) ii;
							} else {
								// 送信失敗
								ret_flg = false;
							}

						}
					} else {
						// A file that exists but cannot be parsed counts as a failure; a missing
						// file (null data) leaves ret_flg true and the entry unchanged.
						ret_flg = false;
					}
				} // if (in_data != null)
			} catch (RuntimeException e) {
				// A runtime exception while reading, parsing or sending turns the result false but
				// does not stop the remaining indices from being processed.
				ret_flg = false;
				System.out.println(
					"resumePowerFailureAreaList : Exception");
			}
		} // for (ii = 1; ii <= 1; ii++)

		return ret_flg;
	}

	/****************************************/
	/** getPowerFailureControlList         **/
	/****************************************/
	private boolean getPowerFailureControlList(AttrTable ACT)
	{
		int i;

		String Index = null;
		String StrErrMsg;

		for (i = 0; i < ACT.getListAttr().size(); i++) {
			Attr ca = (Attr) ACT.getListAttr().elementAt(i);

			String AttrName = ca.getAttrName();
			if ("Index".equals(AttrName)) {
				Index = ca.getAttrVal();
			} else {
				// 不正
				StrErrMsg = OpenDuetError.getErrXmlMsg(AttrName, "0101");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}
		}

		// Index is null when the request has no Index attribute; a null Index is then reported as
		// out of range, not as missing.
		Integer Index_no = checkIntStringInt(Index, 1, 1);
		if (Index_no == null) {
			// 範囲外不正
			StrErrMsg = OpenDuetError.getErrXmlMsg("Index[" + Index + "]", "0201");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}

		// Earlier records are cleared before filling, so the reply holds only this list's records;
		// if no list is stored, the reply has no records and still returns true.
		ACT.record.removeAllElements();
		ACT.recordName = "PowerFailureControlRecord";

		// インスタンス番号レコードがあるか
		PowerFailureControlGroup pfcList = PowerFailureControlList[Index_no.intValue()];
		if (pfcList != null) {

			Attr InstanceNoAtt = new Attr("StateObject", Integer.toString(pfcList.getInstanceNo()));
			ACT.getListAttr().addElement(InstanceNoAtt);

			String ControlStatusStr = null;
			// Status codes 0x00, 0x01 and 0x03 map to "", "Off" and "NotControl"; any other value
			// is shown as "", the same as 0x00.
			if (pfcList.getControlStatus() == 0x00) {
				ControlStatusStr = "";
			} else if (pfcList.getControlStatus() == 0x01) {
				ControlStatusStr = "Off";
			} else if (pfcList.getControlStatus() == 0x03) {
				ControlStatusStr = "NotControl";
			} else {
				ControlStatusStr = "";
			}
			Attr ControlStatusAtt = new Attr("ControlStatus", ControlStatusStr);
			ACT.getListAttr().addElement(ControlStatusAtt);

			String ValidityStr = null;
			if (pfcList.getUseFlag() == true) {
				ValidityStr = "Valid";
			} else {
				ValidityStr = "Invalid";
			}
			Attr ValidityAtt = new Attr("Validity", ValidityStr);
			ACT.getListAttr().addElement(ValidityAtt);

			Enumeration elements = pfcList.elements();
			while (elements.hasMoreElements()) {
				PowerFailureControlRecord lsc =
					(PowerFailureControlRecord) elements.nextElement();

				AttrRecord StartRec = lsc.getAttrRecord();
				ACT.record.addElement(StartRec);
			}
		} // if (pfcList != null)

		return true;		
	}

	
	/****************************************/
	/** setPowerFailureControlList         **/
	/****************************************/
	private boolean setPowerFailureControlList(AttrTable ACT)
	{
		boolean flg = true;
		
		PowerFailureControlGroup pfcList = null;
		
		String Name;
		String Value;
		
		String Index = null;
		String StateObject = null;
		String ControlStatus = null;
		String Validity = null;

		String StrErrMsg;

		int i;
		for (i = 0; i < ACT.getListAttr().size(); i++) {
			Name = ACT.getListAttr().getAttrName(i);
			Value = ACT.getListAttr().getAttrValue(i);
			if ("Index".equals(Name) == true) {
				Index = Value;
			} else if ("StateObject".equals(Name) == true) {
				StateObject = Value;
			} else if ("ControlStatus".equals(Name) == true) {
				ControlStatus = Value;
			} else if ("Validity".equals(Name) == true) {
				Validity = Value;
			} else {
				// 属性不正
				StrErrMsg = OpenDuetError.getErrXmlMsg(Name, "0101");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}
		}

		if (Index == null) {
			// 属性無し
			StrErrMsg = OpenDuetError.getErrXmlMsg("Index", "0102");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}

		Integer Index_no = checkIntStringInt(Index, 1, 1);
		if (Index_no == null) {
			// 範囲外不正
			StrErrMsg = OpenDuetError.getErrXmlMsg("Index[" + Index + "]", "0201");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}

		// インスタンス番号レコードがある
		if (StateObject != null) {

			// 関連項目のチェック
			if (ControlStatus == null) {
				// 属性無し
				StrErrMsg = OpenDuetError.getErrXmlMsg("ControlStatus", "0102");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}
			if (Validity == null) {
				// 属性無し
				StrErrMsg = OpenDuetError.getErrXmlMsg("Validity", "0102");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}

			// The Integer constructor throws NumberFormatException on non-numeric text, and this
			// method does not catch it.
			Integer StateObjectStr = new Integer(StateObject);
			// 310100 is the only StateObject value that is accepted.
			if (StateObjectStr.intValue() != 310100) {
				// 範囲外不正
				StrErrMsg = OpenDuetError.getErrXmlMsg("StateObject[" + StateObject + "]", "0201");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}

			int ControlStatusStr;
			if ("".equals(ControlStatus)) {
				ControlStatusStr = 0;
			} else if ("Off".equals(ControlStatus)) {
				ControlStatusStr = 1;
			} else if ("NotControl".equals(ControlStatus)) {
				ControlStatusStr = 3;
			} else {
				// 範囲外不正
				StrErrMsg = OpenDuetError.getErrXmlMsg("ControlStatus[" + ControlStatus + "]", "0201");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}

			int ii;
			boolean UseFlagStr;
			if ("Invalid".equals(Validity)) {
				UseFlagStr = false;
			} else if ("Valid".equals(Validity)) {
				UseFlagStr = true;
			} else {
				// 範囲外不正
				StrErrMsg = OpenDuetError.getErrXmlMsg("Validity[" + Validity + "]", "0201");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}

			pfcList =	new PowerFailureControlGroup(StateObjectStr, ControlStatusStr, UseFlagStr);
			
			// 子要素が存在する場合
			for (ii = 0; ii < ACT.record.size(); ii++) {
				PowerFailureControlRecord ff =
					changePowerFailureControlRecord(
						ACT,
						(AttrRecord) ACT.record.elementAt(ii));
				if (ff != null) {
					pfcList.addElement(ff);
				} else {
					flg = false;
				}
			}
		} // StateObject

		// If StateObject is missing, pfcList stays null and the stored entry is cleared, even when
		// ControlStatus or Validity were given.
		if (pfcList != null) {
			pfcList.trimToSize();
			PowerFailureControlList[Index_no.intValue()] = pfcList;
		} else {
			PowerFailureControlList[Index_no.intValue()] = null;
		}

		return flg;
	}

	
	/****************************************/
	/** changePowerFailureControlRecord    **/
	/****************************************/
	private static PowerFailureControlRecord
		changePowerFailureControlRecord(AttrTable ATT,
			AttrRecord ar)
	{
		String Name;
		String Value;
		String StrErrMsg;
		Integer Chk;

		String LinkageInputPointNo_str = null;

		Enumeration elements = ar.elements();
		while (elements.hasMoreElements()) {
			Attr attr = (Attr) elements.nextElement();
			Name = attr.getAttrName();
			Value = attr.getAttrVal();
			if ("LinkageInputPointNo".equals(Name) == true) {
				LinkageInputPointNo_str = Value;
			} else {
				StrErrMsg = OpenDuetError.getErrXmlMsg(Name, "0101");
				ATT.msgStr = ATT.msgStr.concat(StrErrMsg + "\r\n");
				return null;
			}
		}

		if (LinkageInputPointNo_str == null) {
			StrErrMsg = OpenDuetError.getErrXmlMsg("LinkageInputPointNo", "0102");
			ATT.msgStr = ATT.msgStr.concat(StrErrMsg + "\r\n");
			return null;
		}
		// Each LinkageInputPointNo must be in the range 1 to 16.
		Chk = checkIntStringInt(LinkageInputPointNo_str, 1, 16);
		if (Chk == null) {
			// 範囲外不正
			StrErrMsg = OpenDuetError.getErrXmlMsg("LinkageInputPointNo[" + LinkageInputPointNo_str + "]", "0201");
			ATT.msgStr = ATT.msgStr.concat(StrErrMsg + "\r\n");
			return null;
		}
		Integer LinkageInputPointNo = Chk;

		PowerFailureControlRecord rec = null;
		rec = new PowerFailureControlRecord(LinkageInputPointNo);

		return rec;
	}

	/****************************************/
	/** backupPowerFailureControlList     **/
	/****************************************/
	private void backupPowerFailureControlList(int No)
	{
		try {
			PowerFailureControlGroup pfcList;
			byte[] bgt = null;

			pfcList = PowerFailureControlList[No];

			if (pfcList != null) {
				bgt = pfcList.getStorageStyle();
			}
			// A group that is missing or serializes to zero bytes has its file removed instead of
			// written, so an empty list does not leave a stale file behind.
			if (bgt != null && bgt.length != 0) {
				FileWriteAccess fwa =
					new FileWriteAccess(
						"PowerFailureControlList" + No,
						bgt);
				Manager.InsFileManager.setRequest(fwa);
			} else {
				FileRemoveAccess fra =
					new FileRemoveAccess(
						"PowerFailureControlList" + No);
				Manager.InsFileManager.setRequest(fra);
			}
		} catch (RuntimeException e) {
			System.out.println(
				"backupPowerFailureControlList : Exception : index_no = "
					+ No);
		}
	}

	/****************************************/
	/** resumePowerFailureControlList   	**/
	/****************************************/
	private boolean resumePowerFailureControlList(boolean SendMsg)
	{
		PowerFailureControlGroup pfcList;

		byte[] TransBuffer;						// 送信用
		int iLen = 0;
		int ii;
		int jj;

		byte[] in_data;
		boolean ret_flg = true;

		for (ii = 1; ii <= 1; ii++) {
			try {
				// ファイル読み込み
				FileReadAccess fra =
					new FileReadAccess("PowerFailureControlList" + Integer.toString(ii));
				Manager.InsFileManager.getRequest(fra);
				in_data = fra.getData();
				
				if (in_data != null) {
					pfcList = PowerFailureControlGroup.getPowerFailureControlGroup(new ByteArrayInputStream(in_data));

					if (pfcList != null) {
						// メモリ節約
						pfcList.trimToSize();
						PowerFailureControlList[ii] = pfcList;

						if (SendMsg == true) {
							// 個数分の用意
							iLen = pfcList.size();

							// Buffer = 2 header bytes + 6 fixed bytes + one byte per record; with
							// 4 records that is 12 bytes.
							TransBuffer = new byte[2 + (6 + iLen)];

							for (jj = 0;
								jj < 6;
								jj++) {
								TransBuffer[2 + jj] =
									in_data[jj + 1];
							}

							// 各レコードは2バイト、その下位バイトのみ送る
							for (jj = 0; jj < iLen; jj++) {
								// The layout is the same as the area list, but with a 6-byte fixed
								// block: record jj's low byte is at 6 + 1 + 2*jj + 1, so two
								// records read bytes 8 and 10.
								TransBuffer[2 + 6 + jj] =
									in_data[6 + 1 + 2 * jj + 1];
							}
							TransBuffer[0] =
								(byte) 17;
							TransBuffer[1] = (byte) ii;

							if (-1
								!= BACnetDriver.BACnetMsgSend(
									1,
									TransBuffer)) {
								// 送信成功時に更新
								NativeTransStatus[16] =
									(byte) ii;
							} else {
								// 送信失敗
								ret_flg = false;
							}

						}
					} else {
						ret_flg = false;
					}

				} // if(in_data != null)
			} catch (RuntimeException e) {
				ret_flg = false;
				System.out.println(
					"resumePowerFailureControlList : Exception");
			}
		} // for (ii = 1; ii <= 1; ii++)

		return ret_flg;
	}

	/****************************************/
	/** getPowerFailureControlAreaList     **/
	/****************************************/
	private boolean getPowerFailureControlAreaList(AttrTable ACT)
	{
		int i;

		String Index = null;
		String StrErrMsg;

		for (i = 0; i < ACT.getListAttr().size(); i++) {
			Attr ca = (Attr) ACT.getListAttr().elementAt(i);

			String AttrName = ca.getAttrName();
			if ("Index".equals(AttrName)) {
				Index = ca.getAttrVal();
			} else {
				// 不正
				StrErrMsg = OpenDuetError.getErrXmlMsg(AttrName, "0101");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}
		}

		Integer Index_no = checkIntStringInt(Index, 1, 1);
		if (Index_no == null) {
			// 範囲外不正
			StrErrMsg = OpenDuetError.getErrXmlMsg("Index[" + Index + "]", "0201");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}

		ACT.record.removeAllElements();
		ACT.recordName = "PowerFailureControlAreaRecord";

		PowerFailureControlAreaGroup pfcaList = PowerFailureControlAreaList[Index_no.intValue()];
		// This code assumes a group exists for the index; unlike the control list, there is no
		// null check before elements() is called.
		for (Enumeration elements = pfcaList.elements();
			elements.hasMoreElements();
			) {
			PowerFailureControlAreaRecord pfcs = (PowerFailureControlAreaRecord) elements.nextElement();

			AttrRecord StartRec = pfcs.getAttrRecord();
			ACT.record.addElement(StartRec);
		}

		return true;
	}

	
	/****************************************/
	/** setPowerFailureControlAreaList     **/
	/****************************************/
	private boolean setPowerFailureControlAreaList(AttrTable ACT)
	{
		boolean flg = true;

		String Name;
		String Value;
		
		String Index = null;

		String StrErrMsg;


		int i;
		for (i = 0; i < ACT.getListAttr().size(); i++) {
			Name = ACT.getListAttr().getAttrName(i);
			Value = ACT.getListAttr().getAttrValue(i);
			if ("Index".equals(Name) == true) {
				Index = Value;
			} else {
				// 属性不正
				StrErrMsg = OpenDuetError.getErrXmlMsg(Name, "0101");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}
		}

		if (Index == null) {
			// 属性無し
			StrErrMsg = OpenDuetError.getErrXmlMsg("Index", "0102");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}

		Integer Index_no = checkIntStringInt(Index, 1, 1);
		if (Index_no == null) {
			// 範囲外不正
			StrErrMsg = OpenDuetError.getErrXmlMsg("Index[" + Index + "]", "0201");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}


		// A new, possibly empty group always replaces the stored one, so a request with no records
		// clears the list instead of deleting the entry.
		PowerFailureControlAreaGroup pfcaList = new PowerFailureControlAreaGroup();

		// 子要素が存在する場合
		for (i = 0; i < ACT.record.size(); i++) {
			PowerFailureControlAreaRecord ff =
				changePowerFailureControlAreaRecord(ACT,
					(AttrRecord) ACT.record.elementAt(i));
			if (ff != null) {
				pfcaList.addElement(ff);
			} else {
				flg = false;
			}
		}

		if (pfcaList != null) {
			pfcaList.trimToSize();
			PowerFailureControlAreaList[Index_no.intValue()] = pfcaList;
		} else {
			PowerFailureControlAreaList[Index_no.intValue()] = null;
		}

		return flg;
	}

	
	/****************************************/
	/** changePowerFailureControlAreaRecord**/
	/****************************************/
	private static PowerFailureControlAreaRecord
		changePowerFailureControlAreaRecord(AttrTable ATT,
			AttrRecord ar)
	{
		String Name;
		String Value;
		String StrErrMsg;
		Integer Chk;

		String ControlAreaNo_str = null;

		Enumeration elements = ar.elements();
		while (elements.hasMoreElements()) {
			Attr attr = (Attr) elements.nextElement();
			Name = attr.getAttrName();
			Value = attr.getAttrVal();
			if ("ControlAreaNo".equals(Name) == true) {
				ControlAreaNo_str = Value;
			} else {
				StrErrMsg = OpenDuetError.getErrXmlMsg(Name, "0101");
				ATT.msgStr = ATT.msgStr.concat(StrErrMsg + "\r\n");
				return null;
			}
		}

		if (ControlAreaNo_str == null) {
			StrErrMsg = OpenDuetError.getErrXmlMsg("ControlAreaNo", "0102");
			ATT.msgStr = ATT.msgStr.concat(StrErrMsg + "\r\n");
			return null;
		}
		// ControlAreaNo must be exactly 1.
		Chk = checkIntStringInt(ControlAreaNo_str, 1, 1);
		if (Chk == null) {
			// 範囲外不正
			StrErrMsg = OpenDuetError.getErrXmlMsg("ControlAreaNo[" + ControlAreaNo_str + "]", "0201");
			ATT.msgStr = ATT.msgStr.concat(StrErrMsg + "\r\n");
			return null;
		}
		Integer ControlAreaNo = Chk;

		PowerFailureControlAreaRecord rec = null;
		rec = new PowerFailureControlAreaRecord(ControlAreaNo);

		return rec;
	}

	/****************************************/
	/** backupPowerFailureControlAreaList **/
	/****************************************/
	private void backupPowerFailureControlAreaList(int No)
	{
		try {
			PowerFailureControlAreaGroup pfcaList;
			byte[] bgt = null;

			pfcaList = PowerFailureControlAreaList[No];

			if (pfcaList != null) {
				bgt = pfcaList.getStorageStyle();
			}
			if (bgt != null && bgt.length != 0) {
				FileWriteAccess fwa =
					new FileWriteAccess(
						"PowerFailureControlAreaList" + No,
						bgt);
				Manager.InsFileManager.setRequest(fwa);
			} else {
				FileRemoveAccess fra =
					new FileRemoveAccess(
						"PowerFailureControlAreaList" + No);
				Manager.InsFileManager.setRequest(fra);
			}
		} catch (RuntimeException e) {
			System.out.println(
				"backupPowerFailureControlAreaList : Exception : index_no = "
					+ No);
		}
	}

	/****************************************/
	/** resumePowerFailureControlAreaList  	**/
	/****************************************/
	private boolean resumePowerFailureControlAreaList(boolean SendMsg)
	{
		PowerFailureControlAreaGroup pfcaList;

		byte[] TransBuffer;						// 送信用
		int iLen = 0;
		int ii;
		int jj;

		byte[] in_data;
		boolean ret_flg = true;

		for (ii = 1; ii <= 1; ii++) {
			try {
				// ファイル読み込み
				FileReadAccess fra =
					new FileReadAccess("PowerFailureControlAreaList" + Integer.toString(ii));
				Manager.InsFileManager.getRequest(fra);
				in_data = fra.getData();

				if (in_data != null) {
					pfcaList =
						PowerFailureControlAreaGroup.getPowerFailureControlAreaGroup(new ByteArrayInputStream(in_data));

					if (pfcaList != null) {
						// メモリ節約
						pfcaList.trimToSize();
						PowerFailureControlAreaList[ii] = pfcaList;

						if (SendMsg == true) {
							// 個数分の用意
							iLen = pfcaList.size();

							// Only the two header bytes plus one byte per record are sent; an
							// empty list sends just the 2-byte header.
							TransBuffer = new byte[2 + iLen];

							// 各レコードは2バイト、その下位バイトのみ送る
							for (jj = 0; jj < iLen; jj++) {
									// This list has no fixed block after the leading byte, so
									// record jj's low byte is at 1 + 2*jj + 1; records 0 and 1
									// read bytes 2 and 4.
									TransBuffer[2 + jj] =
								in_data[1 + 2 * jj + 1];
							}
							TransBuffer[0] =
								(byte) 18;
							TransBuffer[1] = (byte) ii;

							if (-1
								!= BACnetDriver.BACnetMsgSend(
									1,
									TransBuffer)) {
								// 送信成功時に更新
								NativeTransStatus[17] =
									(byte) ii;
							} else {
								// 送信失敗
								ret_flg = false;
							}

						}
					} else {
						ret_flg = false;
					}
				} // if(in_data != null)
			} catch (RuntimeException e) {
				ret_flg = false;
				System.out.println(
					"resumePowerFailureControlAreaList : Exception");
			}
		} // for (ii = 1; ii <= 1; ii++)

		return ret_flg;
	}

	/****************************************/
	/** getLinkageAreaList         		**/
	/****************************************/
	private boolean getLinkageAreaList(AttrTable ACT)
	{
		int i;

		String Index = null;
		String AttrName = null;

		for (i = 0; i < ACT.getListAttr().size(); i++) {
			Attr ca = (Attr) ACT.getListAttr().elementAt(i);

			AttrName = ca.getAttrName();
			if ("Index".equals(AttrName)) {
				Index = ca.getAttrVal();
			}
		}

		// This tests only the name of the last attribute: extra unknown attributes before a final
		// Index pass, but an unknown attribute in the last position is rejected.
		if ("Index".equals(AttrName)) {
			// The list attributes are rebuilt so the reply echoes only Index, followed by AreaName
			// when the group exists.
			ACT.listAttr = new AttrRecord();
			Attr qq = new Attr("Index", Index);
			ACT.getListAttr().addElement(qq);

			// Linkage area indices range from 1 to 10, unlike the power-failure lists, which
			// accept only 1.
			Integer Index_no = checkIntStringInt(Index, 1, 10);
			if (Index_no == null) {
				// 範囲外不正
				String StrErrMsg = OpenDuetError.getErrXmlMsg("Index[" + Index + "]", "0201");
				ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
				return false;
			}

			ACT.record.removeAllElements();
			ACT.recordName = "LinkageAreaRecord";
			
			LinkageAreaGroup laList = LinkageAreaList[Index_no.intValue()];
			if (laList != null) {
				
				Attr staatt = new Attr("AreaName", laList.getAreaName());
				ACT.getListAttr().addElement(staatt);

				Enumeration elements = laList.elements();
				while (elements.hasMoreElements()) {
					LinkageAreaRecord pfcs =
						(LinkageAreaRecord) elements.nextElement();

					AttrRecord StartRec = pfcs.getAttrRecord();
					ACT.record.addElement(StartRec);
				}
			}

			return true;
		} else {
			String StrErrMsg = OpenDuetError.getErrXmlMsg(AttrName, "0101");
			ACT.msgStr = ACT.msgStr.concat(StrErrMsg + "\r\n");
			return false;
		}
	}

}
