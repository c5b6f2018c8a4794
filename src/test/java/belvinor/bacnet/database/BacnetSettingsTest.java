/*
 * Checks the BACnet settings object through full request packets. A read on an empty data folder
 * answers the defaults, and a set of many attributes reads back unchanged. Invalid sets are
 * refused without changing anything, and the mode and reset commands reach the driver, as seen in
 * its printed log.
 */
package belvinor.bacnet.database;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import belvinor.bacnet.BacnetTestBase;
import belvinor.bacnet.system.BACnetDriver;

public class BacnetSettingsTest extends BacnetTestBase {

	/**
	 * Values for every attribute changed at once; names() turns this into the empty-valued form
	 * that a read uses.
	 */
	static final String CHANGED = "DeviceObjectIdentifier=\"4194302\" DeviceObjectName=\"Plant Room 7\" VendorID=\"65535\""
			+ " APDU_SegmentTimeout=\"99999\" APDU_SegmentSupported=\"3\" APDU_Timeout=\"12345\" APDU_Retries=\"99\""
			+ " UseRemoteBBMD=\"1\" TimeToLive=\"1092\" CheckInterval=\"999\" BACnetPortNo=\"47810\" Mode=\"DRY\""
			+ " Fan=\"MIDDLE\" UnSetAlarm=\"1\" SetAETimesynchronization=\"1\" BACnetTempUnit=\"F\" LC24h=\"1\""
			+ " RCOperationToBOMO=\"1\" ElectricPower=\"1\" OperationModeStateAuto=\"1\" FireAlarmPolling=\"0\""
			+ " PowerFailurePolling=\"0\" LinkageInputPolling=\"0\" RestorationOfElectricityDelay=\"600\""
			+ " ScheduleDefault1=\"0\" NumOfSchedule1=\"50\" StartNoOfSchedule1=\"1000\" ScheduleDefault2=\"0\""
			+ " NumOfSchedule2=\"49\" StartNoOfSchedule2=\"2000\" NumOfCalendar=\"10\" StartNoOfCalendar=\"3000\""
			+ " DemandControlLevelPolling=\"0\" IPv6MulticastAdrs2=\"ff02:0000:0000:0000:0000:0000:0001:0002\"";

	/**
	 * For example, VendorID="65535" Mode="DRY" becomes VendorID="" Mode="".
	 */
	static String names(String attributes) {
		return attributes.replaceAll("=\"[^\"]*\"", "=\"\"");
	}

	@Test
	public void readAnswersDefaults() throws Exception {
		String answer = get("<BACnet DeviceObjectIdentifier=\"\" DeviceObjectName=\"\" VendorID=\"\" BACnetPortNo=\"\""
				+ " UseRemoteBBMD=\"\" Mode=\"\" BACnetTempUnit=\"\" StartNoOfSchedule2=\"\" RestorationOfElectricityDelay=\"\""
				+ " IPv6MulticastAdrs2=\"\" BACnetVersion=\"\" SystemMode=\"\"/>");
		assertOk(answer);
		// The answer lists the attributes in the order the request named them, each one filled in.
		assertTrue(answer, answer.contains("<BACnet DeviceObjectIdentifier=\"3\" DeviceObjectName=\"Device Object\""
				+ " VendorID=\"99\" BACnetPortNo=\"47808\" UseRemoteBBMD=\"0\" Mode=\"\" BACnetTempUnit=\"C\""
				+ " StartNoOfSchedule2=\"101\" RestorationOfElectricityDelay=\"180\" IPv6MulticastAdrs2=\"\""
				+ " BACnetVersion=\"1.40.00\" SystemMode=\"OFFLINE\">"));
	}

	@Test
	public void changeAnswersNewValuesAndRefusesBadOnes() throws Exception {
		assertOk(set("<BACnet " + CHANGED + "/>"));
		String answer = get("<BACnet " + names(CHANGED) + "/>");
		assertOk(answer);
		assertTrue(answer, answer.contains("<BACnet " + CHANGED + ">"));

		// Each bad value sent alone answers 0201: VendorID above the accepted 65535, text where a
		// number goes, an empty value, lower-case c, NumOfSchedule1 one over the accepted 50, and
		// a shortened IPv6 form.
		String[] bad = {"VendorID=\"70000\"", "APDU_Timeout=\"abc\"", "TimeToLive=\"\"", "BACnetTempUnit=\"c\"",
				"NumOfSchedule1=\"51\"", "IPv6MulticastAdrs2=\"ff02::1\""};
		for (int i = 0; i < bad.length; i++) {
			assertError(set("<BACnet " + bad[i] + "/>"), "0201");
		}
		// the first pass checks every value before any is applied
		assertError(set("<BACnet VendorID=\"1\" CheckInterval=\"1000\"/>"), "0201");
		// start number and count together pass the last instance number
		assertError(set("<BACnet NumOfSchedule1=\"10\" StartNoOfSchedule1=\"4194300\"/>"), "0201");
		// None of the refused sets changed anything, including the valid VendorID="1" that was
		// sent alongside a bad value.
		answer = get("<BACnet " + names(CHANGED) + "/>");
		assertTrue(answer, answer.contains("<BACnet " + CHANGED + ">"));
	}

	@Test
	public void commandsReachTheDevice() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Driver messages go to System.out, which is captured here and restored in finally.
		System.setOut(new PrintStream(log, true));
		try {
			assertOk(set("<BACnet SystemMode=\"OFFLINE\"/>"));
			assertOk(set("<BACnet SystemMode=\"ONLINE\"/>"));
			assertTrue(log.toString(), log.toString().contains("No License"));
			// Without a licence the ONLINE request is accepted, but the mode stays OFFLINE.
			assertTrue(get("<BACnet SystemMode=\"\"/>").contains("SystemMode=\"OFFLINE\""));

			assertOk(set("<BACnet SystemForcedOffReset=\"ON\" BACnetPeakCutReset=\"ON\"/>"));
			assertTrue(log.toString(), log.toString().contains("BACnetMsgSend : OK end !!!  id = 7"));
			// The two reset attributes each send their own driver message, logged with ids 7 and
			// 8.
			assertTrue(log.toString(), log.toString().contains("BACnetMsgSend : OK end !!!  id = 8"));

			assertOk(set("<BACnet Operation=\"START\"/>"));
			// the device goes online by itself
			BACnetDriver.BACnetMsgSend(BACnetDriver.ID_MODE_SET, new byte[] {0});
			assertError(set("<BACnet Operation=\"START\"/>"), "1002");
		} finally {
			// Sent in finally, so the driver mode changed above is set back even when an assertion
			// fails.
			BACnetDriver.BACnetMsgSend(BACnetDriver.ID_MODE_SET, new byte[] {1});
			System.setOut(out);
		}
	}
}
