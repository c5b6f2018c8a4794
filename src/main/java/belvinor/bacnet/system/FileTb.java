/*
 * Data folder path, matching FileAccess's default folder.
 */
package belvinor.bacnet.system;

public interface FileTb
{
	public final static String FOLDER_DATA = "/mnt/iffs/data/bacnet/";
}
