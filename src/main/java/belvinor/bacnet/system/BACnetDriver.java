/*
 * Passes command messages to a BACnet side through the single native call MsgSendToBACnet,
 * choosing by message id which buffer is sent and which receives the reply. Set commands send the
 * caller's array, get commands fill it, system info uses it both ways, and reset commands pass
 * only a 4-byte scratch buffer. Unknown ids return MSG_NG without reaching native code.
 */
package belvinor.bacnet.system;

public class  BACnetDriver
{

	public final static byte ID_DATA_SET = 1;			//データ設定
	public final static byte ID_MODE_SET = 2;			//モード移行要求

	public final static byte ID_MODE_GET = 3;			//動作状態通知
	public final static byte ID_SYSTEM_INFO_GET = 4;	//空調システム情報通知
	public final static byte ID_BACNET_LICENSE_GET = 5;	//BACnet接続ライセンス状態通知

	public final static byte ID_SYSTEM_RESET = 6;			//強制リセット通知
	public final static byte ID_SYSTEM_FORCED_OFF_RESET = 7;//強制OFFリセット通知
	public final static byte ID_BACNET_PEAK_CUT_RESET = 8;	//ピークカット実行状態リセット

	/**
	 * Failure value shared by the native call and BACnetMsgSend; any other return counts as
	 * success.
	 */
	public final static int MSG_NG = -1;

//-- ネイティブメソッド --//
	public synchronized native static int MsgSendToBACnet(int command_type, byte[] send_data, byte[] recv_data);

//-- 通常メソッド --//

	//--★ドライバ処理メイン動作 ---------------------------------
	public static int BACnetMsgSend(int msg_id, byte[] BACnetMsgParam)
	{
		// Stays MSG_NG when no case matches, so unknown ids report failure.
		int RetMsgGet = MSG_NG;

		// Scratch 4-byte buffer used for whichever direction the command does not need; its
		// contents are not returned to the caller.
		byte[] tmp_Param = new byte[4];

		switch(msg_id)
		{
			case ID_DATA_SET:	//データ設定
			case ID_MODE_SET:	//モード移行要求

				System.out.println("BACnetMsgSend : start !!!  id = " + msg_id);

				// Sends the caller's bytes; any reply lands in the scratch buffer and is
				// discarded.
				RetMsgGet = MsgSendToBACnet(msg_id, BACnetMsgParam, tmp_Param);

				if(RetMsgGet != MSG_NG)
				{
					System.out.println("BACnetMsgSend : OK end !!!  id = " + msg_id);
				}
				else
				{
					System.out.println("BACnetMsgSend : NG end !!!  id = " + msg_id);
				}
				break;

			case ID_MODE_GET:	//動作状態通知
			case ID_BACNET_LICENSE_GET:	//BACnet接続ライセンス状態通知

				System.out.println("BACnetMsgSend : start !!!  id = " + msg_id);

				// Reverse direction: scratch bytes are sent and the reply is written into the
				// caller's array.
				RetMsgGet = MsgSendToBACnet(msg_id, tmp_Param, BACnetMsgParam);

				if(RetMsgGet != MSG_NG)
				{
					System.out.println("BACnetMsgSend : OK end !!!  id = " + msg_id);
				}
				else
				{
					System.out.println("BACnetMsgSend : NG end !!!  id = " + msg_id);
				}
				break;

			case ID_SYSTEM_INFO_GET:	//空調システム情報通知

				System.out.println("BACnetMsgSend : start !!!  id = " + msg_id);

				// The same array is both request and reply buffer, so its contents may be
				// overwritten by the result.
				RetMsgGet = MsgSendToBACnet(msg_id, BACnetMsgParam, BACnetMsgParam);

				if(RetMsgGet != MSG_NG)
				{
					System.out.println("BACnetMsgSend : OK end !!!  id = " + msg_id);
				}
				else
				{
					System.out.println("BACnetMsgSend : NG end !!!  id = " + msg_id);
				}
				break;

			case ID_SYSTEM_RESET:	//強制リセット通知
			case ID_SYSTEM_FORCED_OFF_RESET: //強制OFFリセット通知
			case ID_BACNET_PEAK_CUT_RESET: //ピークカット実行状態リセット

				System.out.println("BACnetMsgSend : start !!!  id = " + msg_id);

				// Reset commands carry no payload either way.
				RetMsgGet = MsgSendToBACnet(msg_id, tmp_Param, tmp_Param);

				if(RetMsgGet != MSG_NG)
				{
					System.out.println("BACnetMsgSend : OK end !!!  id = " + msg_id);
				}
				else
				{
					System.out.println("BACnetMsgSend : NG end !!!  id = " + msg_id);
				}

				break;
			default:
				RetMsgGet = MSG_NG;
				System.out.println("BACnetMsgSend : id error!!!  id = " + msg_id);
				break;
		}
		return RetMsgGet;
	}
}
