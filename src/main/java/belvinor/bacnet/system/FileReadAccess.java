/*
 * Reads a whole file or a byte range from the configured folder into memory when access() runs.
 * Results are kept in the object and fetched afterwards with getData.
 */
package belvinor.bacnet.system;

import java.io.File;
import java.io.FileInputStream;

public class FileReadAccess extends FileAccess
{
	private String FileName = null;
	private byte[] Data = null;
	private int Offset = 0;
	/**
	 * Zero means read from Offset to the end of the file.
	 */
	private int Len = 0;

	public FileReadAccess( String folder, String name )
	{
		this(folder,name,0,0);
	}
	public FileReadAccess( String name )
	{
		this(null,name,0,0);
	}

	public FileReadAccess( String folder, String name, int offset, int len )
	{
		super(folder);
		FileName = name;
		Data = null;
		Offset = offset;
		Len = len;
	}
	public FileReadAccess( String name, int offset, int len )
	{
		this(null,name,offset,len);
	}

	/* (非 Javadoc)
	 * @see belvinor.bacnet.system.FileAccess#access()
	 */
	public boolean access()
	{
		boolean ret = false;
		if( Offset < 0 || Len < 0 )
		{
			printParamWarning();
			return false;
		}
		String name = createFileName(FileName);
		File file = new File(name);
		// A missing file counts as success but leaves Data null, so callers must check getData for
		// null.
		if( !file.isFile() ) return true;
		FileInputStream ist = null;
		int size = Len;
		// A 100-byte file with Offset 20 and Len 0 gives size 80.
		if( size == 0 ) size = (int)file.length() - Offset;
		try
		{
			byte[] b = new byte[size];
			ist = new FileInputStream(name);
			if( Offset != 0 ) ist.skip(Offset);
			// A single read must fill the whole array; a short read returns false and leaves Data
			// null.
			if( ist.read(b) == size )
			{
				Data = b;
				printResult("read:", name);
				ret = true;
			}
		}
		catch(Exception e)
		{
			printException(e);
		}
		finally
		{
			try{ ist.close(); } catch(Exception e) { }
		}
		return ret;
	}

	/**
	 * @return data を戻します。
	 */
	public byte[] getData()
	{
		return Data;
	}
}
