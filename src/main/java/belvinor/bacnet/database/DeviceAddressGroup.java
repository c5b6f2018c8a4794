/*
 * Describes one network entry (its number, type, router address and port) together with its
 * DeviceAddressRecord entries, and converts the group to and from bytes. The byte form is a 0x00
 * marker, 17 header bytes, then each record's bytes in order. getDeviceAddressGroup reads what
 * getStorageStyle writes.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class DeviceAddressGroup extends Vector implements Serializable{

	// 各値の範囲等
	public static final String INDEX_NO = "Index", NETWORK_NO = "NetworkNo", NETWORK_TYPE = "NetworkType", ROUTER_ADDRESS = "BACnetRouterAddress", ROUTER_PORTNO = "BACnetRouterPortNo";
	public static final int INDEX_MIN = 1, INDEX_MAX = 10, NETWORK_NO_MIN = 0x0000, NETWORK_NO_MAX = 0xffff;
	public static final String NETWORK_TYPE_IP = "IP";
	public static final byte NETWORK_TYPE_NO_IP = 0x01;
	public static final int ROUTER_PORTNO_MIN = 0x0000, ROUTER_PORTNO_MAX = 0xffff;

	private int Index;
	private int NetworkNo;
	private String NetworkType; // byte
	/**
	 * Four 16-bit parts; in the byte form each takes two bytes, high byte first.
	 */
	private short[] BACnetRouterAddress; // 要素が４つ
	private int BACnetRouterPortNo;

	public DeviceAddressGroup(int NetworkNo, String NetworkType, short[] BACnetRouterAddress, int BACnetRouterPortNo){
		this.NetworkNo = NetworkNo;
		this.NetworkType = NetworkType;
		this.BACnetRouterAddress = BACnetRouterAddress;
		this.BACnetRouterPortNo = BACnetRouterPortNo;
	}

	/**
	 * Returns null when the first byte is not 0x00 (which includes -1 at the end of the stream),
	 * when fewer than 17 header bytes remain, or on any RuntimeException. After the header it
	 * reads records until the stream is empty or a record fails to parse. A failing record only
	 * ends the loop, and the group built so far is still returned.
	 */
	public static DeviceAddressGroup getDeviceAddressGroup(ByteArrayInputStream bais){
		try{
			// インスタンス生成
			short[] BACnetRouterAddress = new short[4];
			byte[] temp = null;
			int indexNo;

			// 先頭のインデックスを取り出す
			indexNo = bais.read();

			// 不正ならnull
			if(indexNo!=0x00){
				return null;
			}

			// 内容を取り出す
			temp = new byte[17];
			if(bais.read( temp, 0, temp.length) !=  temp.length){
				return null;
			}

			// 各要素に代入
			int NetworkNo = 0x00000000;
			// Big-endian: each byte is shifted into place and masked, so the sign extension of a
			// negative byte cannot reach higher bits; bytes 00 01 02 03 give 0x00010203, that is
			// 66051.
			NetworkNo |= ((int)(temp[0]<<24)) & 0xff000000;
			NetworkNo |= ((int)(temp[1]<<16)) & 0x00ff0000;
			NetworkNo |= ((int)(temp[2]<<8)) & 0x0000ff00;
			NetworkNo |= ((int)temp[3]) & 0x000000ff;
			String NetworkType;
			// Only type byte 0x01 maps to "IP"; any other byte gives an empty type, which
			// getStorageStyle writes back as 0x00.
			if(temp[4] == NETWORK_TYPE_NO_IP){
				NetworkType = NETWORK_TYPE_IP;
			}else NetworkType = "";
			BACnetRouterAddress[0] = 0x0000;
			// The high byte is masked to 0xff00 and the low byte to 0x00ff, so bytes 0x12 0x34
			// give 0x1234; a high byte of 0x80 or more makes the short negative.
			BACnetRouterAddress[0] |= (short)(((short)temp[5]<<8) & 0xff00);
			BACnetRouterAddress[0] |= (short)temp[6] & 0x00ff;
			BACnetRouterAddress[1] = 0x0000;
			BACnetRouterAddress[1] |= (short)(((short)temp[7]<<8) & 0xff00);
			BACnetRouterAddress[1] |= (short)temp[8] & 0x00ff;
			BACnetRouterAddress[2] = 0x0000;
			BACnetRouterAddress[2] |= (short)(((short)temp[9]<<8) & 0xff00);
			BACnetRouterAddress[2] |= (short)temp[10] & 0x00ff;
			BACnetRouterAddress[3] = 0x0000;
			BACnetRouterAddress[3] |= (short)(((short)temp[11]<<8) & 0xff00);
			BACnetRouterAddress[3] |= (short)temp[12] & 0x00ff;
			int BACnetRouterPortNo = 0x00000000;
			BACnetRouterPortNo |= ((int)(temp[13]<<24)) & 0xff000000;
			BACnetRouterPortNo |= ((int)(temp[14]<<16)) & 0x00ff0000;
			BACnetRouterPortNo |= ((int)(temp[15]<<8)) & 0x0000ff00;
			BACnetRouterPortNo |= ((int)temp[16]) & 0x000000ff;

			// DeviceAddressGroup生成
			DeviceAddressGroup deviceAddressGroup = new DeviceAddressGroup(NetworkNo, NetworkType, BACnetRouterAddress, BACnetRouterPortNo);

			// デバイスアドレステーブルに各要素を格納
			DeviceAddressRecord deviceAddressRecord;
			while(bais.available()>0){
				deviceAddressRecord = DeviceAddressRecord.getDeviceAddressRecord(bais);
				if(deviceAddressRecord==null){
					break;
				}
				deviceAddressGroup.addElement(deviceAddressRecord);
			}

			// 正しく終了ならインスタンスを返す
			return deviceAddressGroup;
		}catch(RuntimeException ne){
			return null;
		}
	}

	/**
	 * Writes the 18-byte header in the layout the parser reads, with offsets shifted by one for
	 * the marker, then appends each record's bytes in Vector order. Every element must be a
	 * DeviceAddressRecord.
	 */
	public byte[] getStorageStyle(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] temp = null;

		// 先頭のIDと各値を格納
		temp = new byte[18];
		temp[0] = (byte)0x00;
		temp[1] = (byte)((NetworkNo & 0xff000000) >>> 24);
		temp[2] = (byte)((NetworkNo & 0x00ff0000) >>> 16);
		temp[3] = (byte)((NetworkNo & 0x0000ff00) >>> 8);
		temp[4] = (byte)(NetworkNo & 0x000000ff);
		if(NetworkType.equals(NETWORK_TYPE_IP)){
			temp[5] = NETWORK_TYPE_NO_IP;
		}else{
			temp[5] = 0x00;
		}
		// The mask is applied after the short is promoted to int, which removes a negative value's
		// sign bits before the shift.
		temp[6] = (byte)((BACnetRouterAddress[0] & 0x0000ff00) >>> 8);
		temp[7] = (byte)(BACnetRouterAddress[0] & 0x000000ff);
		temp[8] = (byte)((BACnetRouterAddress[1] & 0x0000ff00) >>> 8);
		temp[9] = (byte)(BACnetRouterAddress[1] & 0x000000ff);
		temp[10] = (byte)((BACnetRouterAddress[2] & 0x0000ff00) >>> 8);
		temp[11] = (byte)(BACnetRouterAddress[2] & 0x000000ff);
		temp[12] = (byte)((BACnetRouterAddress[3] & 0x0000ff00) >>> 8);
		temp[13] = (byte)(BACnetRouterAddress[3] & 0x000000ff);
		temp[14] = (byte)((BACnetRouterPortNo & 0xff000000) >>> 24);
		temp[15] = (byte)((BACnetRouterPortNo & 0x00ff0000) >>> 16);
		temp[16] = (byte)((BACnetRouterPortNo & 0x0000ff00) >>> 8);
		temp[17] = (byte)(BACnetRouterPortNo & 0x000000ff);
		baos.write( temp, 0, temp.length);

		// 各要素の内容を変換
		for(int i=0; i<this.size(); i++){
			temp = ((DeviceAddressRecord)this.elementAt(i)).getStorageStyle();
			baos.write( temp, 0, temp.length);
		}

		// バイト配列に変換して戻す
		return baos.toByteArray();
	}

	public int getNetworkNo(){
		return this.NetworkNo;
	}

	public String getNetworkType(){
		return this.NetworkType;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller alter this group.
	 */
	public short[] getBACnetRouterAddress(){
		return this.BACnetRouterAddress;
	}

	public int getBACnetRouterPortNo(){
		return this.BACnetRouterPortNo;
	}


}
