/*
 * Checks that values written by a set request survive a save and restart. Standard output is
 * captured during the restart so the log can show that the restored data was sent and that no
 * version error occurred. The values are then read back, and a final check shows that later
 * unsaved sets are replaced by the saved values.
 */
package belvinor.bacnet.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import belvinor.bacnet.BacnetTestBase;

public class SaveRestoreTest extends BacnetTestBase {

	@Test
	public void endSavesAndTheNextStartRestores() throws Exception {
		String changed = BacnetSettingsTest.CHANGED;
		String names = BacnetSettingsTest.names(changed);
		assertOk(set("<BACnet " + changed + "/>"));

		// The original stream is kept so the finally block can put it back even if the restart
		// throws; otherwise later tests would print into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer before the log is searched.
		System.setOut(new PrintStream(log, true));
		try {
			saveAndRestart();
		} finally {
			System.setOut(out);
		}
		// the restored blocks are sent to the device as data sets
		assertTrue(log.toString(), log.toString().contains("BACnetMsgSend : OK end !!!  id = 1"));
		assertFalse(log.toString(), log.toString().contains("XmlVersion None Error"));

		String answer = get("<BACnet " + names + "/>");
		assertOk(answer);
		assertTrue(answer, answer.contains("<BACnet " + changed + ">"));

		// a get of DeviceObjectIdentifier reloads the saved values
		assertOk(set("<BACnet VendorID=\"5\" BACnetPortNo=\"1\"/>"));
		answer = get("<BACnet DeviceObjectIdentifier=\"\" VendorID=\"\" BACnetPortNo=\"\"/>");
		// VendorID 5 and port 1 were set just above, but the answer gives 65535 and 47810, so
		// those unsaved sets were discarded.
		assertTrue(answer, answer.contains("<BACnet DeviceObjectIdentifier=\"4194302\" VendorID=\"65535\" BACnetPortNo=\"47810\">"));
	}
}
