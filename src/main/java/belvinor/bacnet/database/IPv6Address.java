/*
 * Validates colon-separated IPv6 text into eight 16-bit groups, and formats eight groups back into
 * fully padded four-digit hex text; both methods turn any runtime failure into a null or empty
 * result instead of throwing.
 */
package belvinor.bacnet.database;

import java.util.StringTokenizer;

/**
 * IPV6Address<br>
 */
public class IPv6Address
{
	/**
	 * Private constructor: the class is used only through its static methods.
	 */
	private IPv6Address()
	{
	}

	/**
	 * IPv6アドレス整合性チェック 
	 *　
	 * xxxx:xxxx:xxxx:xxxx:xxxx:xxxx:xxxx:xxxxトークン
	 * × トークン数 ≠ 8
	 * × 1つのトークンが4文字を超える
	 * ○ 適正の場合量子化配列を返却する。
	 */
	public static short[] checkIPv6Adrs(String szSrcIP)
	{
		try{
			// StringTokenizer skips empty tokens, so compressed forms such as "fe80::1" yield two
			// tokens and are rejected by the check for exactly eight.
			StringTokenizer token = new StringTokenizer(szSrcIP, ":", false);

			//トークン数チェック
			if ( token.countTokens() != 8 ){
				return null;
			}
			short narray[] = new short[8];

			//トークン文字数<=4文字チェック
			for (int i = 0; i < narray.length; i++)
			{
				String szIpPiece = token.nextToken();
				szIpPiece = szIpPiece.trim();
				if (szIpPiece.length() > 4)
				{
					return null;
				}
				// Parsed as hex up to 0xffff and then narrowed to short, so "ffff" is stored as
				// -1.
				narray[i] = (short)Integer.parseInt(szIpPiece,16);				// short型キャスト
			}
			return narray;
		}
		catch ( RuntimeException re)
		{
			return null;
		}
	}

	/**
	 * short型配列のIPv6アドレスを文字列に変換する。 0x0000も0000として出力 0x0001⇒0001
	 */
	public static String changeIPv6Adrs(short[] szIPv6DuetNetwork)
	{
		try
		{
			StringBuffer szbuf = new StringBuffer();
			szbuf.append(IPv6Address.shortToHexString(szIPv6DuetNetwork[0]));
			szbuf.append(":");
			szbuf.append(IPv6Address.shortToHexString(szIPv6DuetNetwork[1]));
			szbuf.append(":");
			szbuf.append(IPv6Address.shortToHexString(szIPv6DuetNetwork[2]));
			szbuf.append(":");
			szbuf.append(IPv6Address.shortToHexString(szIPv6DuetNetwork[3]));
			szbuf.append(":");
			szbuf.append(IPv6Address.shortToHexString(szIPv6DuetNetwork[4]));
			szbuf.append(":");
			szbuf.append(IPv6Address.shortToHexString(szIPv6DuetNetwork[5]));
			szbuf.append(":");
			szbuf.append(IPv6Address.shortToHexString(szIPv6DuetNetwork[6]));
			szbuf.append(":");
			szbuf.append(IPv6Address.shortToHexString(szIPv6DuetNetwork[7]));
			return szbuf.toString();
		}
		catch ( RuntimeException ex)
		{
			return "";
		}
	}

	/**
	 * shortから16進"0000"に変換する。 0x0000も0000として出力 0x0001⇒0001
	 */
	private static String shortToHexString(short value)
	{
		// Integer.toHexString sign-extends a negative short, so -1 gives "ffffffff"; keeping the
		// last four digits yields "ffff", while 1 is padded up to "0001".
		String szValue = Integer.toHexString(value);
		//4桁になるまで"0"パディング
		while ( szValue.length() < 4 ){
			szValue = "0"+szValue;
		}

		int p = szValue.length();
		//下位4桁のみ。
		return szValue.substring(p-4,p);
	}
}
