package belvinor.bacnet;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;

import belvinor.bacnet.communication.XmlDeliverer;
import belvinor.bacnet.system.FileReadAccess;

/**
 * Runs requests through XmlDeliverer.sendXML as BACnetServlet does, against an empty data folder.
 */
public abstract class BacnetTestBase {

	protected XmlDeliverer deliverer;

	/** Empties the data folder, as on a device with nothing saved. */
	static void clearData() {
		// listFiles gives null when the folder does not exist, so a missing folder deletes
		// nothing.
		File[] files = new File(PlatformInfo.URI_BACNET_DATA).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	@Before
	public void start() {
		// The folder is cleared before the deliverer is built, so nothing left by an earlier test
		// is loaded.
		clearData();
		deliverer = new XmlDeliverer();
	}

	@After
	public void flush() {
		// a read waits until the file thread has written everything queued before it
		deliverer.InsFileManager.getRequest(new FileReadAccess("XmlVersion"));
	}

	protected String send(String command, String body) throws Exception {
		// The body is placed inside LonDevice, so callers pass only the object elements.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<Packet>\r\n<Command>" + command
				+ "</Command>\r\n<DatabaseManager>\r\n<LonDevice>\r\n" + body
				+ "\r\n</LonDevice>\r\n</DatabaseManager>\r\n</Packet>\r\n";
		return deliverer.sendXML(null, null, xml.getBytes("UTF-8"));
	}

	protected String get(String body) throws Exception {
		return send("getRequest", body);
	}

	protected String set(String body) throws Exception {
		return send("setRequest", body);
	}

	/** Operation END, then a new XmlDeliverer as the next start makes it. */
	protected void saveAndRestart() throws Exception {
		assertOk(set("<BACnet Operation=\"END\"/>"));
		// Everything queued is written before the new deliverer reads the folder.
		flush();
		deliverer = new XmlDeliverer();
	}

	protected static void assertOk(String answer) {
		// (?s) lets .* run across the CRLF lines of the answer.
		assertTrue(answer, answer.matches("(?s).*<Command>(get|set)Response</Command>.*"));
	}

	protected static void assertError(String answer, String code) {
		// The optional get/set prefix also matches the bare "Error" given for a bad command or a
		// request that does not parse.
		assertTrue(answer, answer.matches("(?s).*<Command>(get|set)?Error</Command>.*"));
		assertTrue(answer, answer.contains("Code=\"" + code + "\""));
	}

	/** Each tag of the list element (its own and its records'), as the answer writes them. */
	protected static void assertAnswers(String answer, String list) {
		// This is the list element's opening tag with its attributes, up to the first '>'.
		assertTrue(answer, answer.contains(list.substring(0, list.indexOf('>') + 1)));
		// Only self-closing records that have at least one attribute, written as "<XRecord A=\"1\"
		// />", are checked.
		Matcher m = Pattern.compile("<\\w+Record [^>]*/>").matcher(list);
		while (m.find()) {
			assertTrue(answer, answer.contains(m.group()));
		}
	}

	/**
	 * Sets the list, reads it back, saves, restarts and reads it again; the answers hold what
	 * was set.
	 */
	protected void assertRoundTrip(String list, String getList) throws Exception {
		String body = "<BACnet>" + list + "</BACnet>";
		String getBody = "<BACnet>" + getList + "</BACnet>";
		assertOk(set(body));
		String answer = get(getBody);
		assertOk(answer);
		assertAnswers(answer, list);
		// The second read shows that the values came back from the saved files.
		saveAndRestart();
		answer = get(getBody);
		assertOk(answer);
		assertAnswers(answer, list);
	}
}
