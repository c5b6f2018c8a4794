/*
 * Base for single file operations that FileManager runs through FileThread, either at once or
 * queued. Subclasses implement access() and build paths by appending a name to the folder given at
 * construction, or to the default data folder when that is null. Shared helpers print results and
 * warnings to standard output and create the parent directory before writes.
 */
package belvinor.bacnet.system;

import java.io.File;

public abstract class FileAccess
{
	/**
	 * Always false, so mkdir always takes the mkdirIFFS branch.
	 */
	private static final boolean PC = false;
	private String Folder = "/mnt/iffs/data/bacnet/";

	public FileAccess(String folder)
	{
		if( folder != null ) Folder = folder;
	}
	public String getFolder() { return Folder; }
	public abstract boolean access();

	// 結果出力
	protected void printResult(String prefix, String name)
	{
		System.out.println(prefix + name);
	}

	// エラー出力
	protected void printParamWarning()
	{
		System.out.println("ParamWorning:" + getClass().getName());
	}

	protected void printWarning(String message)
	{
		System.out.println("Warning:" + message);
	}

	protected void printException( Exception e )
	{
		System.out.println(e.toString());
	}

	protected void printFailure( String message )
	{
		System.out.println("Failure:" + message);
	}

	// ファイル名作成
	protected String createFileName(String name)
	{
		// Plain concatenation with no separator added, so the folder must end in '/': "/tmp/x/"
		// plus "a.dat" gives "/tmp/x/a.dat".
		return Folder + name;
	}

	// ディレクトリ作成
	protected static void mkdir( File dir )
	{
		if(PC) mkdirPC(dir);
		else mkdirIFFS(dir);
	}

	private static void mkdirIFFS( File dir )
	{
		try
		 {
			String name = dir.getPath();
			// For "/mnt/iffs/data/bacnet/a.dat" this yields "/mnt/iffs/data/bacnet"; only that
			// last level is created, so mkdir returns false and mkdirNG is printed if its own
			// parent is missing.
			int n = name.lastIndexOf('/');
			if( n < 0 ) return;
			String s = name.substring(0,n);
			File f = new File(s);
			if( !f.isDirectory() )
			{
				if( !f.mkdir() )
				{
					System.out.println("mkdirNG: " + f);
				}
			}
		}
		catch( RuntimeException e )
		{
			e.printStackTrace();
		}
	}
	private static void mkdirPC( File dir )
	{
		try
		{
			if( dir.isFile() ) return;		// すでにファイルがある。

			char sep = File.separatorChar;
			String name = dir.getPath();

			// Starts at index 1 so a leading separator is not treated as an empty prefix; for
			// "/a/b/c.dat" it creates "/a" then "/a/b".
			for( int n = 1; (n = name.indexOf(sep,n)) >= 0; n+=1 )
			{
				String s = name.substring(0,n);

				File f = new File(s);
				if( !f.isDirectory() )
				{
					if( !f.mkdir() )
					{
						System.out.println("mkdirNG: " + f);
					}
				}
			}
		}
		catch( RuntimeException e )
		{
			e.printStackTrace();
		}
	}
}
