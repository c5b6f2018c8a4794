/*
 * Writes a byte array to a file in the configured folder, overwriting by default or appending when
 * requested. FileThread runs these from its queue, and the parent directory is created before the
 * stream opens.
 */
package belvinor.bacnet.system;

import java.io.File;
import java.io.FileOutputStream;

public class FileWriteAccess extends FileAccess
{
	private String FileName = null;
	private byte[] Data = null;
	private boolean Append = false;

	public FileWriteAccess( String folder, String name, byte[] data, boolean append )
	{
		super(folder);
		FileName = name;
		Data = data;
		Append = append;
	}
	public FileWriteAccess( String name, byte[] data, boolean append )
	{
		this(null,name,data,append);
	}
	public FileWriteAccess( String folder, String name, byte[] data )
	{
		this(folder,name,data,false);
	}
	public FileWriteAccess( String name, byte[] data )
	{
		this(null,name,data,false);
	}

	/*
	 * @see belvinor.bacnet.system.FileAccess#access()
	 */
	public boolean access()
	{
		// An empty or null array is rejected, so this never creates an empty file.
		if( Data == null || Data.length == 0 )
		{
			printParamWarning();
			return false;
		}
		String name = createFileName(FileName);
		File dir = new File(name);
		// Only the directory above the file is created; the file name itself is not made into a
		// directory.
		mkdir(dir);
		FileOutputStream ost = null;
		try
		{
			// With Append false the existing file is truncated; with true the bytes go after its
			// end.
			ost = new FileOutputStream(name, Append);
			ost.write(Data);
			ost.flush();
			printResult("write:", name);
			return true;
		}
		catch(Exception e)
		{
			printException(e);
			return false;
		}
		finally
		{
			try{ ost.close(); } catch(Exception e) { }
		}
	}
}
