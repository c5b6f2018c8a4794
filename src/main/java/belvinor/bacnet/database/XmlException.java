/*
 * An exception that carries only a code string, returned by getCode.
 */
package belvinor.bacnet.database;

public class XmlException extends Exception
{
	private	String	Code;

	public XmlException(String code)
	{
		Code	= code;
	}

	public String getCode()
	{
		return(Code);
	}
}
