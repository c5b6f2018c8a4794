package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import belvinor.bacnet.system.BACnetDriver;
import belvinor.bacnet.system.FileReadAccess;
import belvinor.bacnet.system.FileRemoveAccess;
import belvinor.bacnet.system.FileWriteAccess;

public class Bacnet extends OpenDuet {
	private LinkageControlAreaGroup[] LinkageControlAreaList;
	private short[] MulticastAdrs = new short[8];
	private byte[] NativeTransStatus = new byte[25];
	private ElectricDemandControlGroup[] ElectricDemandControlList;

	/**
	 * Converts one record. The only attribute allowed is ControlAreaNo, and it must be 1..10. Any
	 * other attribute, a missing value or an out-of-range value adds a message to sv.msgStr and
	 * returns null.
	 */
	private static LinkageControlAreaRecord changeLinkageControlAreaRecord(AttrTable sv, AttrRecord r) {
		LinkageControlAreaRecord li = null;
		String aname;
		String avalue;
		String atag1 = "ControlAreaNo";
		String att_ControlAreaNo = null;

		Enumeration elem = r.elements();
		while (elem.hasMoreElements()) {

			Attr attr = (Attr) elem.nextElement();
			aname = attr.getAttrName();
			avalue = attr.getAttrVal();

			if (atag1.equals(aname)) {
				att_ControlAreaNo = avalue;
			} else {
				String tmp = OpenDuetError.getErrXmlMsg(aname, "0101");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return null;
			}
		}

		if (att_ControlAreaNo == null) {
			String tmp = OpenDuetError.getErrXmlMsg(atag1, "0102");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return null;
		}
		Integer Num = checkIntStringInt(att_ControlAreaNo, 1, 10);
		if (Num == null) {
			String tmp = OpenDuetError.getErrXmlMsg("ControlAreaNo[" + att_ControlAreaNo
					+ "]", "0201");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return null;
		}
		li = new LinkageControlAreaRecord(Num);
		return li;
	}

	private void backupLinkageControlAreaList(int index_no) {
		try {
			byte[] b = null;
			LinkageControlAreaGroup lg = LinkageControlAreaList[index_no];
			if (lg != null)
				b = lg.getStorageStyle();
			// A missing or empty group deletes its file rather than writing zero bytes, so a later
			// resume leaves that slot unset.
			if ((b != null) && (b.length != 0))
				Manager.InsFileManager
						.setRequest(new FileWriteAccess(
								"LinkageControlAreaList" + index_no, b));
			else
				Manager.InsFileManager
						.setRequest(new FileRemoveAccess(
								"LinkageControlAreaList" + index_no));
		} catch (RuntimeException e) {
			System.out
					.println("backupLinkageControlAreaList : Exception : index_no = "
							+ index_no);
		}
	}

	private boolean resumeLinkageControlAreaList(boolean isFirst) {
		byte[] b;
		LinkageControlAreaGroup lg;

		boolean flg = true;
		// Slots 1 to 10 are used and slot 0 never is, so LinkageControlAreaList must hold at least
		// 11 entries. That matches the 1..10 range accepted for ControlAreaNo.
		for (int index_no = 1; index_no <= 10; index_no++) {
			// The do/while(false) only lets break end work on this index. A missing file leaves
			// the slot untouched, and a failure on one index still moves on to the next.
			do {
				try {
					FileReadAccess fr = new FileReadAccess(
							"LinkageControlAreaList"
									+ Integer.toString(index_no));
					Manager.InsFileManager.getRequest(fr);
					b = fr.getData();
					if (b == null)
						break;
					
					lg = LinkageControlAreaGroup
							.getLinkageControlAreaGroup(new ByteArrayInputStream(
									b));
					if (lg == null) {
						flg = false;
						break;
					}
					
					{
						lg.trimToSize();
					}

					LinkageControlAreaList[index_no] = lg;
					// Unless isFirst is set, only the in-memory list is restored and nothing goes
					// to the driver.
					if (isFirst == false)
						break;
					int N = lg.size();
					byte[] obj = new byte[2 + N];
					for (int i = 0; i < N; i++) {
						// The stored group is one leading byte followed by two bytes per record,
						// and only the second byte of each record is sent. For example, record 0
						// is read from b[2] and record 1 from b[4].
						obj[2 + i] = b[1 + (1 + 1) * i + 1];
					}

					obj[0] = (byte) 21;
					obj[1] = (byte) index_no;
					int rc = BACnetDriver.BACnetMsgSend((int)  1 , obj);
					if (-1 != rc) {
						// Records the last index whose data the driver accepted.
						NativeTransStatus[20] = (byte) index_no;
					} else {
						flg = false;
						break;
					}
				} catch (RuntimeException e) {
					flg = false;
					System.out
							.println("resumeLinkageControlAreaList : Exception");
				}
			} while (false);
		}
		return flg;
	}
	
	private void backupBACnetSystemData() {
		// The layout is one leading 0 byte followed by the eight addresses, high byte first. For
		// example, 0x1234 is stored as 0x12, 0x34. resumeBACnetSystemData rejects data whose first
		// byte is not 0.
		byte mac[] = new byte[17];

		mac[0] = (byte) 0;
		mac[1] = (byte) ((MulticastAdrs[0] & 0xff00) >>> 8);
		mac[2] = (byte) (MulticastAdrs[0] & 0xff);
		mac[3] = (byte) ((MulticastAdrs[1] & 0xff00) >>> 8);
		mac[4] = (byte) (MulticastAdrs[1] & 0xff);
		mac[5] = (byte) ((MulticastAdrs[2] & 0xff00) >>> 8);
		mac[6] = (byte) (MulticastAdrs[2] & 0xff);
		mac[7] = (byte) ((MulticastAdrs[3] & 0xff00) >>> 8);
		mac[8] = (byte) (MulticastAdrs[3] & 0xff);
		mac[9] = (byte) ((MulticastAdrs[4] & 0xff00) >>> 8);
		mac[10] = (byte) (MulticastAdrs[4] & 0xff);
		mac[11] = (byte) ((MulticastAdrs[5] & 0xff00) >>> 8);
		mac[12] = (byte) (MulticastAdrs[5] & 0xff);
		mac[13] = (byte) ((MulticastAdrs[6] & 0xff00) >>> 8);
		mac[14] = (byte) (MulticastAdrs[6] & 0xff);
		mac[15] = (byte) ((MulticastAdrs[7] & 0xff00) >>> 8);
		mac[16] = (byte) (MulticastAdrs[7] & 0xff);
		
		Manager.InsFileManager.setRequest(new FileWriteAccess(
				"BACnetSystemData", mac));
	}

	private boolean resumeBACnetSystemData(boolean isFirst) {
		byte[] b;

		boolean flg = true;
		do {
			try {
				FileReadAccess fr = new FileReadAccess("BACnetSystemData");
				Manager.InsFileManager.getRequest(fr);
				b = fr.getData();
				if (b == null)
					break;
				ByteArrayInputStream is = new ByteArrayInputStream(b);
				// Data that does not start with the 0 byte written by backupBACnetSystemData is
				// ignored.
				if (is.read() != 0)
					break;
				int dimensions = 8 + 8;
				byte[] mac = new byte[dimensions];
				int N = is.read(mac, 0, mac.length);
				// Short data leaves MulticastAdrs unchanged. It is only overwritten once all 16
				// bytes are present.
				if (N != mac.length)
					break;

				MulticastAdrs[0] = 0;
				// The masks drop the sign extension of the byte, so 0xFF becomes 0x00FF and not
				// -1.
				MulticastAdrs[0] |= (short) (mac[0]) << 8 & 0xff00;
				MulticastAdrs[0] |= (short) (mac[1]) & 0xff;
				MulticastAdrs[1] = 0;
				MulticastAdrs[1] |= (short) (mac[1 + 1]) << 8 & 0xff00;
				MulticastAdrs[1] |= (short) (mac[1 + 2]) & 0xff;
				MulticastAdrs[2] = 0;
				MulticastAdrs[2] |= (short) (mac[4]) << 8 & 0xff00;
				MulticastAdrs[2] |= (short) (mac[5]) & 0xff;
				MulticastAdrs[3] = 0;
				MulticastAdrs[3] |= (short) (mac[6]) << 8 & 0xff00;
				MulticastAdrs[3] |= (short) (mac[7]) & 0xff;
				MulticastAdrs[4] = 0;
				MulticastAdrs[4] |= (short) (mac[8]) << 8 & 0xff00;
				MulticastAdrs[4] |= (short) (mac[9]) & 0xff;
				MulticastAdrs[5] = 0;
				MulticastAdrs[5] |= (short) (mac[10]) << 8 & 0xff00;
				MulticastAdrs[5] |= (short) (mac[11]) & 0xff;
				MulticastAdrs[6] = 0;
				MulticastAdrs[6] |= (short) (mac[12]) << 8 & 0xff00;
				MulticastAdrs[6] |= (short) (mac[13]) & 0xff;
				MulticastAdrs[7] = 0;
				MulticastAdrs[7] |= (short) (mac[14]) << 8 & 0xff00;
				MulticastAdrs[7] |= (short) (mac[15]) & 0xff;
				if (isFirst == false)
					break;
				byte[] obj = new byte[2 + dimensions];
				for (int i = 0; i < dimensions; i++) {
					// The raw 16 address bytes after the leading 0 byte are forwarded as stored.
					obj[2 + i] = b[1 + i];
				}

				obj[0] = (byte) 22;
				obj[1] = (byte) 0;
				int rc = BACnetDriver.BACnetMsgSend((int)  1 , obj);
				if (-1 != rc) {
					NativeTransStatus[21] = (byte) 1;
				} else {
					flg = false;
					break;
				}
			} catch (RuntimeException e) {
				flg = false;
				System.out.println("resumeBACnetSystemData : Exception");
			}
		} while (false);

		return flg;
	}

	/**
	 * Unequal lengths return false, and so does a null array, through the caught exception.
	 */
	private static boolean compShortArray(short[] a, short[] b) {
		try {
			int a_length = a.length;
			if (a_length != b.length)
				return false;
			for (int i = 0; i < a_length; i++) {
				if (a[i] != b[i])
					return false;
			}
		} catch (RuntimeException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Reading accepts NetworkNo, DeviceIdentifier and InstanceNo but ignores their values. Only
	 * Index, which must be 1, selects the group.
	 */
	private boolean getElectricDemandControlList(AttrTable sv) {
		String aname;
		String avalue;

		String att_Index = null;

		String atag1 = "Index";
		String atag2 = "NetworkNo";
		String atag3 = "DeviceIdentifier";
		String atag4 = "InstanceNo";
		
		ElectricDemandControlGroup lg = null;
		ElectricDemandControlRecord li = null;
		AttrRecord r = null;
		Attr attr;
		for (int t = 0; t < sv.getListAttr().size(); t++) {
			attr = (Attr) sv.getListAttr().elementAt(t);
			aname = attr.getAttrName();
			if (atag1.equals(aname)) {
				avalue = attr.getAttrVal();
				att_Index = avalue;
			} else if(atag2.equals(aname) || atag3.equals(aname) || atag4.equals(aname)) {
				// accepted, but not needed for reading
			} else {
				String tmp = OpenDuetError.getErrXmlMsg(aname, "0101");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
		}

		if (att_Index == null) {
			String tmp = OpenDuetError.getErrXmlMsg(atag1, "0102");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return false;
		}
		Integer index_no = checkIntStringInt(att_Index, 1, 1);
		if (index_no == null) {
			String tmp = OpenDuetError.getErrXmlMsg("Index[" + att_Index
					+ "]", "0201");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return false;
		}
		
		// The request attributes are replaced, so the reply carries Index plus the stored group's
		// values. If the slot is empty, the reply carries Index only, with no records.
		sv.listAttr = new AttrRecord();
		attr = new Attr(atag1, att_Index);
		sv.getListAttr().addElement(attr);

		sv.record.removeAllElements();
		sv.recordName = "ElectricDemandControlRecord";
		
		lg = ElectricDemandControlList[index_no.intValue()];
		if (lg != null) {
			attr = new Attr("NetworkNo", Integer.toString(lg.getNetworkNo()));
			sv.getListAttr().addElement(attr);
			attr = new Attr("DeviceIdentifier", Integer.toString(lg.getDeviceIdentifier()));
			sv.getListAttr().addElement(attr);
			attr = new Attr("InstanceNo", Integer.toString(lg.getInstanceNo()));
			sv.getListAttr().addElement(attr);

			Enumeration elem = lg.elements();
			for (; elem.hasMoreElements();) {
				li = (ElectricDemandControlRecord) elem.nextElement();
				r = li.getAttrRecord();
				sv.record.addElement(r);
			}
		}
		return true;
	}

	/**
	 * Only Index is needed. If NetworkNo, DeviceIdentifier and InstanceNo are all omitted, the
	 * slot is cleared. If only some of them are given, the request is rejected.
	 */
	private boolean setElectricDemandControlList(AttrTable sv) {
		boolean ret = true;
		String aname;
		String avalue;

		String att_Index = null;
		String att_NetworkNo = null;
		String att_DeviceIdentifier = null;
		String att_InstanceNo = null;
		
		String atag1 = "Index";
		String atag2 = "NetworkNo";
		String atag3 = "DeviceIdentifier";
		String atag4 = "InstanceNo";
		
		ElectricDemandControlGroup lg = null;
		ElectricDemandControlRecord li = null;
		Integer index_no;
		Attr attr;

		for (int t = 0; t < sv.getListAttr().size(); t++) {
			attr = (Attr) sv.getListAttr().elementAt(t);
			aname = attr.getAttrName();
			avalue = attr.getAttrVal();
			if (atag1.equals(aname)) {
				att_Index = avalue;
			} else if (atag2.equals(aname)) {
				att_NetworkNo = avalue;
			} else if (atag3.equals(aname)) {
				att_DeviceIdentifier = avalue;
			} else if (atag4.equals(aname)) {
				att_InstanceNo = avalue;
			} else {
				String tmp = OpenDuetError.getErrXmlMsg(aname, "0101");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
		}

		if (att_Index == null) {
			String tmp = OpenDuetError.getErrXmlMsg(atag1, "0102");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return false;
		}

		index_no = checkIntStringInt(att_Index, 1, 1);
		if (index_no == null) {
			String tmp = OpenDuetError.getErrXmlMsg("Index[" + att_Index
					+ "]", "0201");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return false;
		}

		Integer NetNo, DevIdf, InstNo;
		do {
			// Leaving the block with lg still null makes the code below clear the slot.
			if (att_NetworkNo == null && att_DeviceIdentifier == null && att_InstanceNo == null) {
				break;
			}

			if (att_NetworkNo == null) {
				String tmp = OpenDuetError.getErrXmlMsg(atag2, "0102");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
			if (att_DeviceIdentifier == null) {
				String tmp = OpenDuetError.getErrXmlMsg(atag3, "0102");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
			if (att_InstanceNo == null) {
				String tmp = OpenDuetError.getErrXmlMsg(atag4, "0102");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
			
			NetNo = checkIntStringInt(att_NetworkNo, 0,
					65535);
			if (NetNo == null) {
				String tmp = OpenDuetError.getErrXmlMsg("NetworkNo[" + att_NetworkNo
						+ "]", "0201");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
			DevIdf = checkIntStringInt(att_DeviceIdentifier, 0,
					4194302);
			if (DevIdf == null) {
				String tmp = OpenDuetError.getErrXmlMsg("DeviceIdentifier[" + att_DeviceIdentifier
						+ "]", "0201");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
			InstNo = checkIntStringInt(att_InstanceNo, 0,
					4194302);
			if (InstNo == null) {
				String tmp = OpenDuetError.getErrXmlMsg("InstanceNo[" + att_InstanceNo
						+ "]", "0201");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return false;
			}
			
			lg = new ElectricDemandControlGroup(NetNo, DevIdf, InstNo);
			// A bad record is skipped and the result becomes false, but the group is still stored
			// with the records that passed.
			for (int t = 0; t < sv.record.size(); t++) {
				li = changeElectricDemandControlRecord(sv, (AttrRecord) sv.record
						.elementAt(t));
				if (li != null)
					lg.addElement(li);
				else
					ret = false;
			}
		} while (false);

		// The slot is written only after every header check has passed. Early returns leave the
		// stored group unchanged.
		if (lg != null) {
			lg.trimToSize();
			ElectricDemandControlList[index_no.intValue()] = lg;
		} else {
			ElectricDemandControlList[index_no.intValue()] = null;
		}
		return ret;
	}

	/**
	 * BACnetControlLevel must be 1..16 and PeakCutControlLevel must be 0..4. Both are required and
	 * no other attributes are accepted.
	 */
	private static ElectricDemandControlRecord changeElectricDemandControlRecord(AttrTable sv, AttrRecord r) {
		ElectricDemandControlRecord li = null;
		String aname;
		String avalue;
		String atag1 = "BACnetControlLevel";
		String atag2 = "PeakCutControlLevel";
		
		String att_BACnetControlLevel = null;
		String att_PeakCutControlLevel = null;
		
		Enumeration elem = r.elements();
		while (elem.hasMoreElements()) {

			Attr attr = (Attr) elem.nextElement();
			aname = attr.getAttrName();
			avalue = attr.getAttrVal();

			if (atag1.equals(aname)) {
				att_BACnetControlLevel = avalue;
			} else if (atag2.equals(aname)) {
				att_PeakCutControlLevel = avalue;
			} else {
				String tmp = OpenDuetError.getErrXmlMsg(aname, "0101");
				sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
				return null;
			}
		}

		if (att_BACnetControlLevel == null) {
			String tmp = OpenDuetError.getErrXmlMsg(atag1, "0102");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return null;
		}
		
		if (att_PeakCutControlLevel == null) {
			String tmp = OpenDuetError.getErrXmlMsg(atag2, "0102");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return null;
		}
		
		Integer Object;
		Object = checkIntStringInt(att_BACnetControlLevel, 1,
				16);
		if (Object == null) {
			String tmp = OpenDuetError.getErrXmlMsg("BACnetControlLevel[" + att_BACnetControlLevel
					+ "]", "0201");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return null;
		}

		Integer Unit;
		Unit = checkIntStringInt(att_PeakCutControlLevel, 0,
				4);
		if (Unit == null) {
			String tmp = OpenDuetError.getErrXmlMsg("PeakCutControlLevel[" + att_PeakCutControlLevel
					+ "]", "0201");
			sv.msgStr = sv.msgStr.concat(tmp + "\r\n");
			return null;
		}

		li = new ElectricDemandControlRecord(
						Object, 
						Unit);
		
		return li;
	}

	private void backupElectricDemandControlList(int index_no) {
		try {
			byte[] b = null;
			ElectricDemandControlGroup lg = ElectricDemandControlList[index_no];
			if (lg != null)
				b = lg.getStorageStyle();
			// An empty or missing group removes the file, the same way the linkage list is
			// handled.
			if ((b != null) && (b.length != 0))
				Manager.InsFileManager
						.setRequest(new FileWriteAccess(
								"ElectricDemandControlList" + index_no, b));
			else
				Manager.InsFileManager
						.setRequest(new FileRemoveAccess(
								"ElectricDemandControlList" + index_no));
		} catch (RuntimeException e) {
			System.out
					.println("backupElectricDemandControlList : Exception : index_no = "
							+ index_no);
		}
	}
	
	private boolean resumeElectricDemandControlList(boolean isFirst) {
		byte[] b;
		ElectricDemandControlGroup lg;

		boolean flg = true;
		// Only slot 1 is used, so ElectricDemandControlList needs at least two entries.
		for (int index_no = 1; index_no <= 1; index_no++) {
			do {
				try {
					FileReadAccess fr = new FileReadAccess(
							"ElectricDemandControlList"
									+ Integer.toString(index_no));
					Manager.InsFileManager.getRequest(fr);
					b = fr.getData();
					if (b == null)
						break;
					
					lg = ElectricDemandControlGroup
							.getElectricDemandControlGroup(new ByteArrayInputStream(
									b));
					if (lg == null) {
						flg = false;
						break;
					}

					{
						lg.trimToSize();
					}

					ElectricDemandControlList[index_no] = lg;
					if (isFirst == false)
						break;
					int N = lg.size();
					// The message is a 2-byte prefix, the 12-byte header and two bytes per record.
					// For N = 3 records, that is 2 + 12 + 6 = 20 bytes.
					byte[] obj = new byte[2 + (2 + 1 + 4 + 4 + 1) + 2 * N];

					// The header bytes are copied as they are stored, starting after the leading
					// byte of the saved data.
					for (int i = 0; i < (2 + 1 + 4 + 4 + 1); i++) {
						obj[2 + i] = b[1 + i];
					}

					for (int i = 0; i < N; i++) {
						// The stored layout is one leading byte, a 12-byte group header
						// (2+1+4+4+1), then three bytes per record. The first byte of each record
						// is skipped and the other two are copied. For example, record 0 is read
						// from b[14] and b[15].
						obj[2 + (2 + 1 + 4 + 4 + 1) + i*2] = b[1 + (2 + 1 + 4 + 4 + 1) + (3) * i + 1];
						obj[2 + (2 + 1 + 4 + 4 + 1) + i*2 + 1] = b[1 + (2 + 1 + 4 + 4 + 1) + (3) * i + 1 + 1];
					}
					
					obj[0] = (byte) 24;
					obj[1] = (byte) index_no;
					int rc = BACnetDriver.BACnetMsgSend((int)  1 , obj);
					if (-1 != rc) {
						NativeTransStatus[23] = (byte) index_no;
					} else {
						flg = false;
						break;
					}
				} catch (RuntimeException e) {
					flg = false;
					System.out
							.println("resumeElectricDemandControlList : Exception");
				}
			} while (false);
		}
		return flg;
	}

}
