/*
 * Converts IPv4 addresses between dotted-decimal text and a four-element short array, one octet
 * per element in written order; the text-parsing direction turns every kind of bad input into an
 * IllegalArgumentException with an empty message.
 */
package belvinor.bacnet.database;

import java.util.StringTokenizer;

/**
 * IPAddress
 */

public class IPAddress {
	/**
	 *  10進ドット表記のIPアドレス → ネットワーク配列表記に変換<br>
	 *
	 *    引数  :  String sIP
	 *    戻り値:  ipArray[]
	 *    ex:
	 *        ・xxx.xxx.xxx.xxx（ドット区切り）→ [xxx][xxx][xxx][xxx]（ビッグエンディアン）
	 */
	public static short[] parseIpAdrs(String sIP) throws IllegalArgumentException {
		// 例外を投げる可能性のあるオブジェクト
		StringTokenizer strToken = null;
		
		// 10進ドット表記のIPアドレスを切り出す
		strToken = new StringTokenizer(
			sIP,	//  変換対象文字列
			".",	//  区切り文字（ドット）
			false);	//  デリミタ文字をトークンとして返さない
		
		try{
			// エンディアン変換前の配列
			short[] ipArray = new short[4];
			for (int i = 0; i < ipArray.length; i++)
			{
				ipArray[i] = 0;
			}
			
			// スタックカウンタ
			int iLevel = 0;
			while(strToken.hasMoreTokens()){
				String sValue = strToken.nextToken();				
				// Short.valueOf rejects non-numeric text and values past the short range, such as
				// 40000, with NumberFormatException, so the range check only ever sees shorts.
				Short result = Short.valueOf(sValue.trim());
				short value  = result.shortValue();
				if ((value > 255) || (0 > value))			// 入力値が0～255の範囲内か
					throw new IllegalArgumentException("");
				ipArray[iLevel++] = value;
			}
			
			
			if (iLevel != 4)
				throw new IllegalArgumentException("");
			
			return  ipArray;
		}catch(NumberFormatException ne){
			//  パース失敗
			throw new IllegalArgumentException("");
		}catch(IllegalArgumentException ne){
			//  表記の内容（xxx > 255）
			throw new IllegalArgumentException("");
		}catch(IndexOutOfBoundsException ne){
			//  パース成功、範囲外の配列引数
			throw new IllegalArgumentException("");
		}catch(Exception e){
			//  コード不正等
			throw new IllegalArgumentException("");
		}
		
	}
	
	/**
	 * ネットワーク配列表記 → 10進ドット表記のIPアドレスに変換<br>
	 *
	 *    引数  :  short[] ipArray
	 *    戻り値:  String sIP
	 */
	public static String parseIpAdrs(short[] ipArray){
		// Reads only the first four elements; a shorter array throws
		// ArrayIndexOutOfBoundsException, which nothing here catches.
		return Short.toString(ipArray[0]) +
		        "."+Short.toString(ipArray[1]) +
				"."+Short.toString(ipArray[2]) +
				"."+Short.toString(ipArray[3]);
	}

}
