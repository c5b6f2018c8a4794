package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;
import belvinor.bacnet.system.FileRemoveAccess;
import belvinor.bacnet.system.FileWriteAccess;

public class Bacnet extends OpenDuet
{
	private FireAlarmControlGroup[]		FireAlarmControlList;
	private FireAlarmControlAreaGroup[]	FireAlarmControlAreaList;
	private PowerFailureAreaGroup[]		PowerFailureAreaList;
	private byte[]						NativeTransStatus = new byte[25];

	private boolean setFireAlarmControlList(belvinor.bacnet.database.AttrTable req)
	{
		boolean is_success = true;

		String  i_index_no = null;
		String  i_state_object = null;
		String  i_control_status = null;
		String  i_validity = null;

		Integer get_index_no;

		FireAlarmControlGroup fireAlarmControl = null;

		for (int at_num = 0 ;at_num < req.getListAttr().size() ;at_num++ ) {
			String at_name = req.getListAttr().getAttrName(at_num);
			String at_val = req.getListAttr().getAttrValue(at_num);

			if ("Index".equals(at_name)) {
				/* Index */
				i_index_no = at_val;
				continue;
			}
			else if ("StateObject".equals(at_name)) {
				/* StateObject */
				i_state_object = at_val;
			}
			else if ("ControlStatus".equals(at_name)) {
				/* ControlStatus */
				i_control_status = at_val;

				continue;
			}
			else if ("Validity".equals(at_name)) {
				/* Validity */
				i_validity = at_val;

				continue;
			}
			else {
				// An unknown attribute name stops the whole request before any list slot changes.
				at_val = OpenDuetError.getErrXmlMsg(at_name,"0101");
				req.msgStr = req.msgStr.concat(new StringBuffer(at_val).append("\r\n").toString());
				return false;
			}
		}
		if(i_index_no == null){
			String err = OpenDuetError.getErrXmlMsg("Index","0102");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return false;
		}
		get_index_no = checkIntStringInt(i_index_no,1,5);
		if (get_index_no == null) {
			String err = OpenDuetError.getErrXmlMsg(new StringBuffer("Index").append("[").append(i_index_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return false;
		}

		// 属性値存在チェック
		String err;

		// Without StateObject, the group stays null and this Index slot is cleared below.
		// ControlStatus, Validity and every record are then ignored and not checked.
		if(i_state_object != null){
			if(i_control_status == null){
				err = OpenDuetError.getErrXmlMsg("ControlStatus","0102");
				req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
				return false;
			}

			if(i_validity == null){
				err = OpenDuetError.getErrXmlMsg("Validity","0102");
				req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
				return false;
			}

			Integer n_state_object = new Integer(i_state_object);
			switch (n_state_object.intValue())
			{
				case 210100:
				case 210200:
				case 210300:
				case 210400:
				case 210500:
					break;
				default:
					err = OpenDuetError.getErrXmlMsg(new StringBuffer("StateObject").append("[").append(i_state_object).append("]").toString(),"0201");
					req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
					return false;
			}

			int n_control_status;
			// An empty ControlStatus is accepted and maps to 0. Only "Effective" maps to 1, and
			// any other text is rejected.
			if ("".equals(i_control_status)) {
				n_control_status = 0;
			} else if ("Effective".equals(i_control_status)){
				n_control_status = 1;
			}else{
				err = OpenDuetError.getErrXmlMsg(new StringBuffer("ControlStatus").append("[").append(i_control_status).append("]").toString(),"0201");
				req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
				return false;
			}


			boolean n_validity;
			if("Invalid".equals(i_validity)){
				n_validity = false;
			}else if("Valid".equals(i_validity)){
				n_validity = true;
			}else{
				err = OpenDuetError.getErrXmlMsg(new StringBuffer("Validity").append("[").append(i_validity).append("]").toString(),"0201");
				req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
				return false;
			}

			fireAlarmControl = new FireAlarmControlGroup(n_state_object, n_control_status, n_validity);

			// A record that fails conversion is left out, and its error is already added to
			// msgStr. The valid records are still stored, and the method returns false.
			for (int rc_num = 0; rc_num < req.record.size(); rc_num++) {
				FireAlarmControlRecord fireAlarmControlRecord = changeFireAlarmControlRecord(req, (AttrRecord)req.record.elementAt(rc_num));
				if (fireAlarmControlRecord != null) {
					fireAlarmControl.addElement(fireAlarmControlRecord);
				} else {
					is_success = false;
				}
			}
		}

		if (fireAlarmControl != null) {
			fireAlarmControl.trimToSize();
			// The index is checked to 1..5 and used directly as the subscript, so slot 0 is never
			// written here.
			FireAlarmControlList[get_index_no.intValue()] = fireAlarmControl;
		} else {
			FireAlarmControlList[get_index_no.intValue()] = null;
		}
		return is_success;
	}

	/**
	 * Recordの中身を変換し、クラスFireAlarmControlRecordに取込む
     *
	 * @param req ：　AttrTableの構造体情報
	 * @param rec ：　Recordの構造体情報
	 * @return nowrcd
	 */
	private static FireAlarmControlRecord changeFireAlarmControlRecord(belvinor.bacnet.database.AttrTable req, AttrRecord rec)
	{
		FireAlarmControlRecord nowrcd = null;

		Enumeration rc = rec.elements();
		String i_link_input_point_no = null;

		while (rc.hasMoreElements()) {
			Attr recordVal = (Attr)rc.nextElement();
			String at_name = recordVal.getAttrName();
			String at_val = recordVal.getAttrVal();

			if ("LinkageInputPointNo".equals(at_name)) {
				/* LinkageInputPointNo */
				i_link_input_point_no = at_val;
			}
			else {
				at_val = OpenDuetError.getErrXmlMsg(at_name,"0101");
				req.msgStr = req.msgStr.concat(new StringBuffer(at_val).append("\r\n").toString());
				return nowrcd;
			}
		}

		// 属性値存在チェック

		if(i_link_input_point_no == null){
			String err = OpenDuetError.getErrXmlMsg("LinkageInputPointNo","0102");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return nowrcd;
		}
		// LinkageInputPointNo has to be an integer from 1 to 16. A record with any other attribute
		// name is rejected as a whole.
		Integer n_link_input_point_no = checkIntStringInt(i_link_input_point_no, 1,16);
		if(n_link_input_point_no == null){
			String err = OpenDuetError.getErrXmlMsg(new StringBuffer("LinkageInputPointNo").append("[").append(i_link_input_point_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return nowrcd;
		}


		nowrcd = new FireAlarmControlRecord(n_link_input_point_no);


		return nowrcd;
	}


	/**
	 * 各インデックス毎 FireAlarmControlList更新処理（バックアップ）
     *
	 * @param index_no : インデックス（１〜５）
	 */
	private void backupFireAlarmControlList(int index_no)
	{
		byte[] fileBuff = null;
		try {
			FireAlarmControlGroup fireAlarmControl = FireAlarmControlList[index_no];
			if (fireAlarmControl != null) {
				fileBuff = fireAlarmControl.getStorageStyle();
			}

			// When there is no group, or it serializes to zero bytes, the saved file is removed
			// instead of written. A later resume then finds no data for this index.
			if (fileBuff != null && fileBuff.length != 0) {
				FileWriteAccess write_access;

				// 待避データ有り   書き込み
	            write_access =new FileWriteAccess(new StringBuffer("FireAlarmControlList").append(index_no).toString(), fileBuff);
				Manager.InsFileManager.setRequest(write_access);

			} else {
				// 待避データ無し   領域削除のみ
				FileRemoveAccess remove_access = new FileRemoveAccess(new StringBuffer("FireAlarmControlList").append(index_no).toString());
	            Manager.InsFileManager.setRequest(remove_access);
			}
		} catch (RuntimeException e) {
			System.out.println(new StringBuffer("backupFireAlarmControlList : Exception : index_no = ").append(index_no).toString());
		}
	}

	/**
	 * FireAlarmControlList待避データ復旧
     *
	 * @param is_notify ：　復旧したデータを送信するかどうか
	 * @return true：復旧成功 false:復旧失敗
	 */
	private boolean resumeFireAlarmControlList(boolean is_notify)
	{
		boolean is_success = true;

		// The indexes run 1..5, the same range setFireAlarmControlList accepts. Each index has its
		// own file, named from the list name plus the index.
		for (int ix = 1; ix <= 5; ix++) {
			try {
				FileReadAccess fileReadAccess = new FileReadAccess(new StringBuffer("FireAlarmControlList").append(Integer.toString(ix)).toString());
	            Manager.InsFileManager.getRequest(fileReadAccess);
	            byte[] fileBuff = fileReadAccess.getData();

				// A missing file is not a failure, and that slot keeps its current value. Only a
				// file that cannot be read back into a group, or a failed send, makes the result
				// false.
				if (fileBuff != null) {
					FireAlarmControlGroup fireAlarmControl = FireAlarmControlGroup.getFireAlarmControlGroup(new ByteArrayInputStream(fileBuff));
					if (fireAlarmControl != null) {
							fireAlarmControl.trimToSize();
							FireAlarmControlList[ix] = fireAlarmControl;

							if (is_notify){
								int size = fireAlarmControl.size();
								// The message is a 2-byte head plus 6 header bytes plus one byte
								// per record. With 3 records it is 11 bytes long.
								byte[] msg_data = new byte[2 + (6 + size)];
								int n;

								// 待避データ先頭6バイトを複写
								for (n = 0; n < 6; n++) {
									// This skips fileBuff[0] and copies the 6 bytes after it,
									// fileBuff[1]..fileBuff[6], as they were saved.
									msg_data[2 + n] = fileBuff[n + 1];
								}

								// The loop assumes each stored record takes 2 bytes after that
								// header and sends only the second byte of each. With n = 6,
								// record i is read from fileBuff[8 + 2*i], so 3 records read
								// fileBuff[8], [10] and [12].
								for (int i = 0; i < size; i++) {
									msg_data[2 + n + i] = fileBuff[n + 1 + (i * 2) + 1];
								}

								// Byte 0 holds the command and byte 1 the index (1..5) the data
								// belongs to.
								msg_data[0] = 14;	/* 自由領域送信コマンド */
								msg_data[1] = (byte)ix;
								if (-1 == BACnetDriver.BACnetMsgSend(1, msg_data)) {
									is_success = false;
								} else {
									/* 発信ＯＫの場合のみ設定する */
									NativeTransStatus[13] = (byte)ix;
								}
							}
					}
					else{
						// 復旧失敗
						is_success = false;
					}
				}
			} catch (RuntimeException e) {
				is_success = false;
			System.out.println("resumeFireAlarmControlList : Exception");
			}
		}
		return is_success;
	}

	/**
	 * FireAlarmControlAreaList（Index = 1〜５）を読み込む
	 *
	 * @param req ：　AttrTableの構造体情報
	 * @return true：読み込み成功   false:読み込み失敗
	 */
	private boolean getFireAlarmControlAreaList(belvinor.bacnet.database.AttrTable req)
	{
		boolean is_success = true;
		String  index_no = null;

		for (int at_num = 0 ;at_num < req.getListAttr().size() ;at_num++ ) {
			Attr at = (Attr)req.getListAttr().elementAt(at_num);
			String at_name = at.getAttrName();
			String at_val;
			if ("Index".equals(at_name)) {
				/* Index */
				at_val = at.getAttrVal();
				index_no = at_val;
				continue;
			}

			/* Attributeの属性名が不正 */
			at_val = OpenDuetError.getErrXmlMsg(at_name,"0101");
			req.msgStr = req.msgStr.concat(new StringBuffer(at_val).append("\r\n").toString());
			return false;

		}

		// Index may be null here when no attribute was given. This check must reject that before
		// it is used as a subscript.
		Integer n_index_no = checkIntStringInt(index_no, 1, 5);
		if(n_index_no == null){
			String msg_err = OpenDuetError.getErrXmlMsg(new StringBuffer("Index").append("[").append(index_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(msg_err).append("\r\n").toString());
			return false;
		}

		// Any records the request carried are cleared, so the reply holds only the stored records
		// of this index.
		req.record.removeAllElements();

		// レコード構造ステートメントにレコード構造名を指定する。
		req.recordName = "FireAlarmControlAreaRecord";

		Enumeration rc;
		rc = FireAlarmControlAreaList[n_index_no.intValue()].elements();

		while (rc.hasMoreElements()) {
			FireAlarmControlAreaRecord allCost = (FireAlarmControlAreaRecord)rc.nextElement();
			//戻り電文編集処理
			AttrRecord attrRec = allCost.getAttrRecord();
			req.record.addElement(attrRec);
		}
		return is_success;
	}

	/**
	 * FireAlarmControlAreaList（Index = 1〜５）を書き込む
     *
	 * @param req ：　AttrTableの構造体情報
	 * @return true：書き込み成功   false:書き込み失敗
	 */
	private boolean setFireAlarmControlAreaList(belvinor.bacnet.database.AttrTable req)
	{
		boolean is_success = true;

		String  i_index_no = null;
		Integer get_index_no;

		FireAlarmControlAreaGroup fireAlarmControlArea = null;

		for (int at_num = 0 ;at_num < req.getListAttr().size() ;at_num++ ) {
			String at_name = req.getListAttr().getAttrName(at_num);
			String at_val = req.getListAttr().getAttrValue(at_num);

			if ("Index".equals(at_name)) {
				/* Index */
				i_index_no = at_val;


				continue;
			}
			else {
				at_val = OpenDuetError.getErrXmlMsg(at_name,"0101");
				req.msgStr = req.msgStr.concat(new StringBuffer(at_val).append("\r\n").toString());
				return false;
			}
		}
		if(i_index_no == null){
			String err = OpenDuetError.getErrXmlMsg("Index","0102");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return false;
		}
		get_index_no = checkIntStringInt(i_index_no,1,5);
		if (get_index_no == null) {
			String err = OpenDuetError.getErrXmlMsg(new StringBuffer("Index").append("[").append(i_index_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return false;
		}

		// Unlike the control list, the group is always built here. A request with no records
		// stores an empty group rather than clearing the slot.
		fireAlarmControlArea = new FireAlarmControlAreaGroup();


		for (int rc_num = 0; rc_num < req.record.size(); rc_num++) {
			FireAlarmControlAreaRecord fireAlarmControlAreaRecord = changeFireAlarmControlAreaRecord(req, (AttrRecord)req.record.elementAt(rc_num));
			if (fireAlarmControlAreaRecord != null) {
				fireAlarmControlArea.addElement(fireAlarmControlAreaRecord);
			} else {
				is_success = false;
			}
		}

		if (fireAlarmControlArea != null) {
			fireAlarmControlArea.trimToSize();
			FireAlarmControlAreaList[get_index_no.intValue()] = fireAlarmControlArea;
		} else {
			FireAlarmControlAreaList[get_index_no.intValue()] = null;
		}
		return is_success;
	}

	/**
	 * Recordの中身を変換し、クラスFireAlarmControlAreaRecordに取込む
     *
	 * @param req ：　AttrTableの構造体情報
	 * @param rec ：　Recordの構造体情報
	 * @return nowrcd
	 */
	private static FireAlarmControlAreaRecord changeFireAlarmControlAreaRecord(belvinor.bacnet.database.AttrTable req, AttrRecord rec)
	{
		FireAlarmControlAreaRecord nowrcd = null;

		Enumeration rc = rec.elements();
		String i_control_block_no = null;

		while (rc.hasMoreElements()) {
			Attr recordVal = (Attr)rc.nextElement();
			String at_name = recordVal.getAttrName();
			String at_val = recordVal.getAttrVal();

			if ("ControlAreaNo".equals(at_name)){
				/* ControlAreaNo */
				i_control_block_no = at_val;
			}
			else {
				at_val = OpenDuetError.getErrXmlMsg(at_name,"0101");
				req.msgStr = req.msgStr.concat(new StringBuffer(at_val).append("\r\n").toString());
				return nowrcd;
			}
		}

		// 属性値存在チェック

		if(i_control_block_no == null){
			String err = OpenDuetError.getErrXmlMsg("ControlAreaNo","0102");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return nowrcd;
		}
		// ControlAreaNo has to be an integer from 1 to 5.
		Integer n_control_block_no = checkIntStringInt(i_control_block_no, 1,5);
		if(n_control_block_no == null){
			String err = OpenDuetError.getErrXmlMsg(new StringBuffer("ControlAreaNo").append("[").append(i_control_block_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return nowrcd;
		}


		nowrcd = new FireAlarmControlAreaRecord(n_control_block_no);


		return nowrcd;
	}


	/**
	 * 各インデックス毎 FireAlarmControlAreaList更新処理（バックアップ）
     *
	 * @param index_no : インデックス（１〜５）
	 */
	private void backupFireAlarmControlAreaList(int index_no)
	{
		byte[] fileBuff = null;
		try {
			FireAlarmControlAreaGroup fireAlarmControlArea = FireAlarmControlAreaList[index_no];
			if (fireAlarmControlArea != null) {
				fileBuff = fireAlarmControlArea.getStorageStyle();
			}

			if (fileBuff != null && fileBuff.length != 0) {
				FileWriteAccess write_access;

				// 待避データ有り   書き込み
	            write_access =new FileWriteAccess(new StringBuffer("FireAlarmControlAreaList").append(index_no).toString(), fileBuff);
				Manager.InsFileManager.setRequest(write_access);

			} else {
				// 待避データ無し   領域削除のみ
				FileRemoveAccess remove_access = new FileRemoveAccess(new StringBuffer("FireAlarmControlAreaList").append(index_no).toString());
	            Manager.InsFileManager.setRequest(remove_access);
			}
		} catch (RuntimeException e) {
			System.out.println(new StringBuffer("backupFireAlarmControlAreaList : Exception : index_no = ").append(index_no).toString());
		}
	}

	/**
	 * FireAlarmControlAreaList待避データ復旧
     *
	 * @param is_notify ：　復旧したデータを送信するかどうか
	 * @return true：復旧成功 false:復旧失敗
	 */
	private boolean resumeFireAlarmControlAreaList(boolean is_notify)
	{
		boolean is_success = true;

		for (int ix = 1; ix <= 5; ix++) {
			try {
				FileReadAccess fileReadAccess = new FileReadAccess(new StringBuffer("FireAlarmControlAreaList").append(Integer.toString(ix)).toString());
	            Manager.InsFileManager.getRequest(fileReadAccess);
	            byte[] fileBuff = fileReadAccess.getData();
				if (fileBuff != null) {
					FireAlarmControlAreaGroup fireAlarmControlArea = FireAlarmControlAreaGroup.getFireAlarmControlAreaGroup(new ByteArrayInputStream(fileBuff));
					if (fireAlarmControlArea != null) {
							fireAlarmControlArea.trimToSize();
							FireAlarmControlAreaList[ix] = fireAlarmControlArea;

							if (is_notify){

								int size = fireAlarmControlArea.size();
								// Area records carry no 6-byte header in the message, so its
								// length is 2 plus one byte per record. With 2 records it is 4
								// bytes.
								byte[] msg_data = new byte[2 + size];
								for (int i = 0; i < size; i++) {
									// This skips fileBuff[0] and takes the second byte of each
									// 2-byte stored record. Record i is fileBuff[2 + 2*i], so 2
									// records read fileBuff[2] and [4].
									msg_data[2 + i] = fileBuff[1 + (i * 2) + 1];
								}
								msg_data[0] = 15;	/* 自由領域送信コマンド */
								msg_data[1] = (byte)ix;
								if (-1 == BACnetDriver.BACnetMsgSend(1, msg_data)) {
									is_success = false;
								} else {
									/* 発信ＯＫの場合のみ設定する */
									NativeTransStatus[14] = (byte)ix;
								}

							}
					}
					else{
						// 復旧失敗
						is_success = false;
					}
				}
			} catch (RuntimeException e) {
				is_success = false;
			System.out.println("resumeFireAlarmControlAreaList : Exception");
			}
		}
		return is_success;
	}

	private boolean getPowerFailureAreaList(belvinor.bacnet.database.AttrTable req)
	{
		String  index_no = null;
		// 最後に指定された属性名
		String  at_name = null;
		// Only the name of the last attribute decides whether the request is valid. Earlier
		// attributes with other names are passed over without an error.
		for (int at_num = 0 ;at_num < req.getListAttr().size() ;at_num++ ) {
			Attr at = (Attr)req.getListAttr().elementAt(at_num);
			at_name = at.getAttrName();

			if ("Index".equals(at_name)) {
				/* Index */
				index_no = at.getAttrVal();
			}
		}
		// パラメータ事前チェク
		if("Index".equals(at_name)){
			// The list attributes are rebuilt so the reply echoes back only Index, plus AreaName
			// when stored data exists.
			req.listAttr = new AttrRecord();
			Attr at_obj = new Attr("Index", index_no);
			req.getListAttr().addElement(at_obj);

			// PowerFailureAreaList uses index 1 only.
			Integer n_index_no = checkIntStringInt(index_no, 1, 1);
			if(n_index_no == null){
				String msg_err = OpenDuetError.getErrXmlMsg(new StringBuffer("Index").append("[").append(index_no).append("]").toString(),"0201");
				req.msgStr = req.msgStr.concat(new StringBuffer(msg_err).append("\r\n").toString());
				return false;
			}

			req.record.removeAllElements();

			// レコード構造ステートメントにレコード構造名を指定する。
			req.recordName = "PowerFailureAreaRecord";

			PowerFailureAreaGroup allCost = PowerFailureAreaList[n_index_no.intValue()];
			// An empty slot is not an error. The reply then holds Index only and no records.
			if(allCost != null){

				Attr at = new Attr("AreaName",allCost.getAreaName());
				req.getListAttr().addElement(at);


				Enumeration rc;
				rc = allCost.elements();

				while (rc.hasMoreElements()) {
					PowerFailureAreaRecord policyList = (PowerFailureAreaRecord)rc.nextElement();
					//戻り電文編集処理
					AttrRecord attrRec = policyList.getAttrRecord();
					req.record.addElement(attrRec);
				}
			}

		}
		else{
			String msg_err = OpenDuetError.getErrXmlMsg(at_name,"0101");
			req.msgStr = req.msgStr.concat(new StringBuffer(msg_err).append("\r\n").toString());
			return false;
		}
		return true;
	}

	private boolean setPowerFailureAreaList(belvinor.bacnet.database.AttrTable req)
	{
		boolean is_success = true;

		String  i_index_no = null;
		String  i_area_name = null;

		Integer get_index_no;

		PowerFailureAreaGroup fireAlarmControl = null;

		// Unlike the other setters, attributes other than Index and AreaName are ignored here
		// without an error.
		for (int at_num = 0 ;at_num < req.getListAttr().size() ;at_num++ ) {
			String at_name = req.getListAttr().getAttrName(at_num);
			String at_val = req.getListAttr().getAttrValue(at_num);

			if ("Index".equals(at_name)) {
				/* Index */
				i_index_no = at_val;
				continue;
			}
			else if ("AreaName".equals(at_name)) {
				/* AreaName */
				i_area_name = at_val;

				continue;
			}
		}
		if(i_index_no == null){
			String err = OpenDuetError.getErrXmlMsg("Index","0102");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return false;
		}

		// The list attributes are replaced first so the reply echoes Index, and AreaName when
		// given, even if a later check fails.
		Attr at = new Attr("Index",i_index_no);
		req.listAttr = new AttrRecord();
		req.getListAttr().addElement(at);

		get_index_no = checkIntStringInt(i_index_no,1,1);
		if (get_index_no == null) {
			String err = OpenDuetError.getErrXmlMsg(new StringBuffer("Index").append("[").append(i_index_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return false;
		}


		// Without AreaName, the slot is cleared and any records are ignored.
		if(i_area_name != null){
			Attr at_obj = new Attr("AreaName", i_area_name);
			req.getListAttr().addElement(at_obj);
			// Names longer than 64 characters are rejected, and the stored slot is left unchanged.
			if( i_area_name.length() > 64 )
			{

				String err;
				err = OpenDuetError.getErrXmlMsg(new StringBuffer("AreaName").append("[").append(i_area_name).append("]").toString(),"0201");
				req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
				return false;
			}
			fireAlarmControl = new PowerFailureAreaGroup(get_index_no,i_area_name);

			for (int rc_num = 0; rc_num < req.record.size(); rc_num++) {
				PowerFailureAreaRecord waterCurtainValveControlRecord = changePowerFailureAreaRecord(req, (AttrRecord)req.record.elementAt(rc_num));
				if (waterCurtainValveControlRecord != null) {
					fireAlarmControl.addElement(waterCurtainValveControlRecord);
				} else {
					is_success = false;
				}
			}
		}

		if (fireAlarmControl != null) {
			fireAlarmControl.trimToSize();
			PowerFailureAreaList[get_index_no.intValue()] = fireAlarmControl;
		} else {
			PowerFailureAreaList[get_index_no.intValue()] = null;
		}
		return is_success;
	}

	/**
	 * Recordの中身を変換し、クラスPowerFailureAreaRecordに取込む
     *
	 * @param req ：　AttrTableの構造体情報
	 * @param rec ：　Recordの構造体情報
	 * @return nowrcd
	 */
	private static PowerFailureAreaRecord changePowerFailureAreaRecord(belvinor.bacnet.database.AttrTable req, AttrRecord rec)
	{
		PowerFailureAreaRecord nowrcd = null;

		Enumeration rc = rec.elements();
		String i_control_block_no = null;

		while (rc.hasMoreElements()) {
			Attr recordVal = (Attr)rc.nextElement();
			String at_name = recordVal.getAttrName();
			String at_val = recordVal.getAttrVal();

			if ("ControlBlockNo".equals(at_name)) {
				/* ControlBlockNo */
				i_control_block_no = at_val;
			}
			else {
				at_val = OpenDuetError.getErrXmlMsg(at_name,"0101");
				req.msgStr = req.msgStr.concat(new StringBuffer(at_val).append("\r\n").toString());
				return nowrcd;
			}
		}

		// 属性値存在チェック

		if(i_control_block_no == null){
			String err = OpenDuetError.getErrXmlMsg("ControlBlockNo","0102");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return nowrcd;
		}
		// ControlBlockNo has to be an integer from 1 to 50.
		Integer n_control_block_no = checkIntStringInt(i_control_block_no, 1,50);
		if(n_control_block_no == null){
			String err = OpenDuetError.getErrXmlMsg(new StringBuffer("ControlBlockNo").append("[").append(i_control_block_no).append("]").toString(),"0201");
			req.msgStr = req.msgStr.concat(new StringBuffer(err).append("\r\n").toString());
			return nowrcd;
		}


		nowrcd = new PowerFailureAreaRecord(n_control_block_no);


		return nowrcd;
	}


	/**
	 * 各インデックス毎 PowerFailureAreaList更新処理（バックアップ）
     *
	 * @param index_no : インデックス（１）
	 */
	private void backupPowerFailureAreaList(int index_no)
	{
		byte[] fileBuff = null;
		try {
			PowerFailureAreaGroup fireAlarmControl = PowerFailureAreaList[index_no];
			if (fireAlarmControl != null) {
				fileBuff = fireAlarmControl.getStorageStyle();
			}

			// An empty or missing group removes the saved file instead of writing a zero-length
			// one.
			if (fileBuff != null && fileBuff.length != 0) {
				FileWriteAccess write_access;

				// 待避データ有り   書き込み
	            write_access =new FileWriteAccess(new StringBuffer("PowerFailureAreaList").append(index_no).toString(), fileBuff);
				Manager.InsFileManager.setRequest(write_access);

			} else {
				// 待避データ無し   領域削除のみ
				FileRemoveAccess remove_access = new FileRemoveAccess(new StringBuffer("PowerFailureAreaList").append(index_no).toString());
	            Manager.InsFileManager.setRequest(remove_access);
			}
		} catch (RuntimeException e) {
			System.out.println(new StringBuffer("backupPowerFailureAreaList : Exception : index_no = ").append(index_no).toString());
		}
	}

}
