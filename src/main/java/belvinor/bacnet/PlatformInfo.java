/*
 * Holds fixed platform paths and loads the BACnet native library from an absolute path.
 */
package belvinor.bacnet;

/**
 * プラットフォームに関する情報を提供します。
 */
public final class PlatformInfo {

	public static final String URI_BACNET_DATA = "/mnt/iffs/data/bacnet/";
	public static final boolean FOLDER_PC = false;

	public static void load() {
		try{
			String libSrc = "/usr/pub/" + "libjni_bacnet.so";
			System.out.println("load start " + libSrc);
			// Failures such as UnsatisfiedLinkError are only printed, so the caller carries on
			// without the library.
			System.load(libSrc);
			System.out.println("load end " + libSrc);

			System.out.println("/*===========================================================*");
			System.out.println("/*==                <   BACnet_JAVA   >                       ");
			System.out.println("/*===========================================================*");
		}
		catch(RuntimeException e){
			e.printStackTrace();
		}
		catch(Error e){
			e.printStackTrace();
		}
	}

	private PlatformInfo() {
	}
}
