/*
 * Maps four-digit error codes to English messages and wraps them in a one-line XML ERROR element
 * naming the point, code and message.
 */
package belvinor.bacnet.database;

/**
 * This is an error message class(OpenDuetError).
 */
public class OpenDuetError {

	/** This table is kind of errors. */
	public static String[][] errorMsg = {
										  { "0001", "Unknown Object"},
										  { "0002", "Object number exceeds"},
										  { "0003", "Setting object is impossible"},
										  { "0101", "Unknown Attribute"},
										  { "0102", "Insufficiency Attribute"},
										  { "0201", "Invalid Value"},
										  { "0202", "Mistake of Selection"},
										  { "0301", "Packet not found"},
										  { "0302", "Delivery not found"},
										  { "0303", "Command not found"},
										  { "0999", "XML Syntax Error"},
										  { "1001", "Service Pin Time Out"},
										  { "1002", "Setting isn't permitted"},
										  { "1004", "Storage Buffer Full"}
	  									};

	/**
	 * Linear search by code; returns null for an unknown or null code, since equals is called on
	 * the table entry.
	 */
	public static String getErrMsg(String ErrNo) {
		int number = errorMsg.length;

		for (int i = 0; i < number; i++) {
			if (errorMsg[i][0].equals(ErrNo)) {
				return errorMsg[i][1].toString();
			}
		}
		return null;
	}

	/**
	 * An unknown code is still echoed with an empty Message, and a null kind gives an empty Point;
	 * e.g. ("Cov", "0101") yields <ERROR Point="Cov" Code="0101" Message="Unknown Attribute" />.
	 */
	public static String getErrXmlMsg(String kind, String ErrNo)
	{
		String komoku  = "";
		String retMsg  = "";
		String tmpMsg = getErrMsg(ErrNo);

		if (tmpMsg == null)
		{
			tmpMsg = "";
		}
		if (kind != null)
		{
			komoku = kind.toString();
		}
		retMsg = "<ERROR Point=\"" + komoku + "\" Code=\"" + ErrNo + "\" Message=\"" + tmpMsg + "\" />";
		return retMsg.toString();
	}

}
