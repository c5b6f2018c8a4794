/*
 * Round-trips the linkage block, input point, area, control and control area lists through set,
 * read, save and restart. It also checks the codes answered for values that are out of range, too
 * long, of a refused kind or missing.
 */
package belvinor.bacnet.database;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import belvinor.bacnet.BacnetTestBase;

public class LinkageListsTest extends BacnetTestBase {

	/**
	 * Exactly 64 characters (26 + 26 + 12); one more character is refused with 0201 below.
	 */
	static final String NAME64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKL";

	@Test
	public void linkageBlockList() throws Exception {
		// Index 50 with groups 1 and 50 is accepted.
		assertRoundTrip("<LinkageBlockList Index=\"50\" LinkageBlockName=\"" + NAME64 + "\">"
				+ "<LinkageBlockRecord Group=\"1\" /><LinkageBlockRecord Group=\"50\" /></LinkageBlockList>",
				"<LinkageBlockList Index=\"50\"/>");
	}

	@Test
	public void linkageInputPointList() throws Exception {
		// each Index holds one input point
		assertRoundTrip("<LinkageInputPointList Index=\"16\" Type=\"PowerFailure\" NetworkNo=\"65535\" DeviceIdentifier=\"4194302\" ObjectType=\"BI\" InstanceNo=\"4194302\" EventObjectPolarity=\"Reverse\">"
				+ "</LinkageInputPointList>"
				+ "<LinkageInputPointList Index=\"5\" Type=\"Linkage\" NetworkNo=\"1\" DeviceIdentifier=\"7\" ObjectType=\"BV\" InstanceNo=\"2\" EventObjectPolarity=\"Normal\">"
				+ "</LinkageInputPointList>",
				"<LinkageInputPointList Index=\"16\"/><LinkageInputPointList Index=\"5\"/>");
		// Read alone, Index 5 still answers its own point, so setting Index 16 in the same packet
		// did not replace it.
		assertTrue(get("<BACnet><LinkageInputPointList Index=\"5\"/></BACnet>").contains("Index=\"5\" Type=\"Linkage\""));
	}

	@Test
	public void linkageAreaList() throws Exception {
		assertRoundTrip("<LinkageAreaList Index=\"10\" AreaName=\"" + NAME64 + "\">"
				+ "<LinkageAreaRecord ControlBlockNo=\"3\" /><LinkageAreaRecord ControlBlockNo=\"50\" /></LinkageAreaList>",
				"<LinkageAreaList Index=\"10\"/>");
	}

	@Test
	public void linkageControlList() throws Exception {
		assertRoundTrip("<LinkageControlList Index=\"10\" ProgramNo=\"10\" WriteValueOfActive=\"Vent24h\" WriteValueOfInactive=\"NotControl\" Validity=\"Valid\">"
				+ "<LinkageControlRecord LinkageInputPointNo=\"4\" /><LinkageControlRecord LinkageInputPointNo=\"16\" /></LinkageControlList>",
				"<LinkageControlList Index=\"10\"/>");
	}

	@Test
	public void linkageControlAreaList() throws Exception {
		// an index never set answers no records
		assertOk(get("<BACnet><LinkageControlAreaList Index=\"10\"/></BACnet>"));
		assertRoundTrip("<LinkageControlAreaList Index=\"10\">"
				+ "<LinkageControlAreaRecord ControlAreaNo=\"2\" /><LinkageControlAreaRecord ControlAreaNo=\"10\" /></LinkageControlAreaList>",
				"<LinkageControlAreaList Index=\"10\"/>");
	}

	@Test
	public void mistakesAnswerTheirCodes() throws Exception {
		String block = "<LinkageBlockList Index=\"1\" LinkageBlockName=\"B\">";
		// A block with no records; the read at the end of this block shows that the refused sets
		// left it unchanged.
		assertOk(set("<BACnet>" + block + "</LinkageBlockList></BACnet>"));
		assertError(set("<BACnet><LinkageBlockList Index=\"1\" LinkageBlockName=\"" + NAME64 + "X\"/></BACnet>"), "0201");
		// Leaving out Index answers 0102.
		assertError(set("<BACnet><LinkageBlockList LinkageBlockName=\"C\"/></BACnet>"), "0102");
		assertTrue(get("<BACnet><LinkageBlockList Index=\"1\"/></BACnet>").contains(block));

		// Object type AI answers 0201 where the round trip accepted BI and BV, and stopping after
		// NetworkNo answers 0102.
		assertError(set("<BACnet><LinkageInputPointList Index=\"1\" Type=\"Linkage\" NetworkNo=\"1\" DeviceIdentifier=\"1\" ObjectType=\"AI\" InstanceNo=\"1\" EventObjectPolarity=\"Normal\"/></BACnet>"), "0201");
		assertError(set("<BACnet><LinkageInputPointList Index=\"1\" Type=\"Linkage\" NetworkNo=\"1\"/></BACnet>"), "0102");
		// ControlBlockNo 51, one above the accepted 50, answers 0201.
		assertError(set("<BACnet><LinkageAreaList Index=\"1\" AreaName=\"A\"><LinkageAreaRecord ControlBlockNo=\"51\" /></LinkageAreaList></BACnet>"), "0201");
		// Both packets answer 0201; they differ from the accepted round trip in ProgramNo and in
		// the write values.
		assertError(set("<BACnet><LinkageControlList Index=\"1\" ProgramNo=\"11\" WriteValueOfActive=\"On\" WriteValueOfInactive=\"Off\" Validity=\"Valid\"/></BACnet>"), "0201");
		assertError(set("<BACnet><LinkageControlList Index=\"1\" ProgramNo=\"x\" WriteValueOfActive=\"On\" WriteValueOfInactive=\"Off\" Validity=\"Valid\"/></BACnet>"), "0201");
		// A record with no attributes answers 0102.
		assertError(set("<BACnet><LinkageControlAreaList Index=\"1\"><LinkageControlAreaRecord /></LinkageControlAreaList></BACnet>"), "0102");
	}
}
