/*
 * Deletes one or more named files from the configured folder. Null names and missing files are
 * skipped; a failed delete makes the result false while the remaining names are still processed.
 */
package belvinor.bacnet.system;

import java.io.File;

public class FileRemoveAccess extends FileAccess
{
	private String[] FileNameA = null;

	public FileRemoveAccess( String folder, String name )
	{
		this(folder, new String[]{name});
	}
	public FileRemoveAccess( String name )
	{
		this(null, new String[]{name});
	}

	public FileRemoveAccess( String folder, String[] nameA )
	{
		super(folder);
		FileNameA = nameA;
	}
	public FileRemoveAccess( String[] nameA )
	{
		this(null, nameA);
	}


	public boolean access()
	{
		boolean ret = true;
		if( FileNameA == null )
		{
			printParamWarning();
			return false;
		}
		for( int i = 0; i < FileNameA.length; i += 1 )
		{
			if(FileNameA[i] == null) continue;
			String name = createFileName(FileNameA[i]);
			File file = new File(name);
			if( file.isFile() )
			{
				boolean r = file.delete();
				if( !r )
				{
					printFailure( name + " del " + r );
					ret = false;
				}
				else printResult("Remove:", name);
			}
		}
		return ret;
	}
}
