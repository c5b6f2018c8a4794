/*
 * Round-trips the fire alarm and power failure area, control and control area lists, each named by
 * Index with records beneath it. It also checks the codes answered for values that are out of
 * range, non-numeric or missing.
 */
package belvinor.bacnet.database;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import belvinor.bacnet.BacnetTestBase;

public class FireAlarmPowerFailureListsTest extends BacnetTestBase {

	@Test
	public void fireAlarmAreaList() throws Exception {
		// A 64-character area name, shared with the linkage tests.
		assertRoundTrip("<FireAlarmAreaList Index=\"5\" AreaName=\"" + LinkageListsTest.NAME64 + "\">"
				+ "<FireAlarmAreaRecord ControlBlockNo=\"3\" /><FireAlarmAreaRecord ControlBlockNo=\"50\" /></FireAlarmAreaList>",
				"<FireAlarmAreaList Index=\"5\"/>");
	}

	@Test
	public void fireAlarmControlList() throws Exception {
		assertRoundTrip("<FireAlarmControlList Index=\"5\" StateObject=\"210500\" ControlStatus=\"Effective\" Validity=\"Valid\">"
				+ "<FireAlarmControlRecord LinkageInputPointNo=\"1\" /><FireAlarmControlRecord LinkageInputPointNo=\"16\" /></FireAlarmControlList>",
				"<FireAlarmControlList Index=\"5\"/>");
	}

	@Test
	public void fireAlarmControlAreaList() throws Exception {
		// an index never set answers no records
		assertOk(get("<BACnet><FireAlarmControlAreaList Index=\"4\"/></BACnet>"));
		// After the empty read above, the same index takes two records and keeps them across a
		// restart.
		assertRoundTrip("<FireAlarmControlAreaList Index=\"4\">"
				+ "<FireAlarmControlAreaRecord ControlAreaNo=\"1\" /><FireAlarmControlAreaRecord ControlAreaNo=\"5\" /></FireAlarmControlAreaList>",
				"<FireAlarmControlAreaList Index=\"4\"/>");
	}

	@Test
	public void powerFailureAreaList() throws Exception {
		assertRoundTrip("<PowerFailureAreaList Index=\"1\" AreaName=\"" + LinkageListsTest.NAME64 + "\">"
				+ "<PowerFailureAreaRecord ControlBlockNo=\"2\" /><PowerFailureAreaRecord ControlBlockNo=\"50\" /></PowerFailureAreaList>",
				"<PowerFailureAreaList Index=\"1\"/>");
	}

	@Test
	public void powerFailureControlList() throws Exception {
		assertRoundTrip("<PowerFailureControlList Index=\"1\" StateObject=\"310100\" ControlStatus=\"NotControl\" Validity=\"Invalid\">"
				+ "<PowerFailureControlRecord LinkageInputPointNo=\"2\" /><PowerFailureControlRecord LinkageInputPointNo=\"16\" /></PowerFailureControlList>",
				"<PowerFailureControlList Index=\"1\"/>");
	}

	@Test
	public void powerFailureControlAreaList() throws Exception {
		// an index never set answers no records
		assertOk(get("<BACnet><PowerFailureControlAreaList Index=\"1\"/></BACnet>"));
		// its one control area is the only one there is
		assertRoundTrip("<PowerFailureControlAreaList Index=\"1\"><PowerFailureControlAreaRecord ControlAreaNo=\"1\" /></PowerFailureControlAreaList>",
				"<PowerFailureControlAreaList Index=\"1\"/>");
	}

	@Test
	public void mistakesAnswerTheirCodes() throws Exception {
		String area = "<FireAlarmAreaList Index=\"1\" AreaName=\"F\">";
		// Stores one area first; the last check of this block shows that the refused sets left it
		// as it was.
		assertOk(set("<BACnet>" + area + "</FireAlarmAreaList></BACnet>"));
		// Index 6 answers 0201 while 5 is accepted in the round trip, and leaving out Index
		// answers 0102.
		assertError(set("<BACnet><FireAlarmAreaList Index=\"6\" AreaName=\"G\"/></BACnet>"), "0201");
		assertError(set("<BACnet><FireAlarmAreaList AreaName=\"G\"/></BACnet>"), "0102");
		assertTrue(get("<BACnet><FireAlarmAreaList Index=\"1\"/></BACnet>").contains(area));

		// These packets answer 0201 where the round trip used StateObject 210500 and ControlStatus
		// Effective; without ControlStatus the answer is 0102.
		assertError(set("<BACnet><FireAlarmControlList Index=\"1\" StateObject=\"210600\" ControlStatus=\"\" Validity=\"Valid\"/></BACnet>"), "0201");
		assertError(set("<BACnet><FireAlarmControlList Index=\"1\" StateObject=\"x\" ControlStatus=\"\" Validity=\"Valid\"/></BACnet>"), "0201");
		assertError(set("<BACnet><FireAlarmControlList Index=\"1\" StateObject=\"210100\" Validity=\"Valid\"/></BACnet>"), "0102");
		// ControlAreaNo 6 answers 0201, while 1 and 5 were accepted.
		assertError(set("<BACnet><FireAlarmControlAreaList Index=\"1\"><FireAlarmControlAreaRecord ControlAreaNo=\"6\" /></FireAlarmControlAreaList></BACnet>"), "0201");
		// Area Index 2 and control area 2 answer 0201 for power failure, where 1 is accepted.
		assertError(set("<BACnet><PowerFailureAreaList Index=\"2\" AreaName=\"P\"/></BACnet>"), "0201");
		// These packets differ from the accepted round trip in StateObject and ControlStatus, and
		// they answer 0201.
		assertError(set("<BACnet><PowerFailureControlList Index=\"1\" StateObject=\"310200\" ControlStatus=\"Off\" Validity=\"Valid\"/></BACnet>"), "0201");
		assertError(set("<BACnet><PowerFailureControlList Index=\"1\" StateObject=\"x\" ControlStatus=\"Off\" Validity=\"Valid\"/></BACnet>"), "0201");
		assertError(set("<BACnet><PowerFailureControlAreaList Index=\"1\"><PowerFailureControlAreaRecord ControlAreaNo=\"2\" /></PowerFailureControlAreaList></BACnet>"), "0201");
	}
}
