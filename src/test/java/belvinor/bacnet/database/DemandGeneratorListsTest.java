/*
 * Round-trips the electric demand control and generator load control lists through set, read, save
 * and restart. It also checks the error codes answered for bad or missing values.
 */
package belvinor.bacnet.database;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import belvinor.bacnet.BacnetTestBase;

public class DemandGeneratorListsTest extends BacnetTestBase {

	@Test
	public void electricDemandControlList() throws Exception {
		// The read names only Index, so the answer must supply the other list attributes and both
		// records.
		assertRoundTrip("<ElectricDemandControlList Index=\"1\" NetworkNo=\"65535\" DeviceIdentifier=\"4194302\" InstanceNo=\"4194302\">"
				+ "<ElectricDemandControlRecord BACnetControlLevel=\"1\" PeakCutControlLevel=\"4\" />"
				+ "<ElectricDemandControlRecord BACnetControlLevel=\"16\" PeakCutControlLevel=\"0\" />"
				+ "</ElectricDemandControlList>", "<ElectricDemandControlList Index=\"1\"/>");
	}

	@Test
	public void generatorLoadControlList() throws Exception {
		assertRoundTrip("<GeneratorLoadControlList Index=\"1\" NetworkNo=\"65535\" DeviceIdentifier=\"4194302\" InstanceNo=\"4194302\">"
				+ "<GeneratorLoadControlRecord BACnetControlLevel=\"3\" PeakCutControlLevel=\"4\" />"
				+ "<GeneratorLoadControlRecord BACnetControlLevel=\"16\" PeakCutControlLevel=\"0\" />"
				+ "</GeneratorLoadControlList>", "<GeneratorLoadControlList Index=\"1\"/>");
	}

	@Test
	public void mistakesAnswerTheirCodes() throws Exception {
		String list = "<ElectricDemandControlList Index=\"1\" NetworkNo=\"1\" DeviceIdentifier=\"2\" InstanceNo=\"3\">";
		// A list with no records; the final read shows that the refused sets below leave it as it
		// was.
		assertOk(set("<BACnet>" + list + "</ElectricDemandControlList></BACnet>"));
		// NetworkNo one above the 65535 accepted in the round trip answers 0201, and leaving out
		// InstanceNo answers 0102.
		assertError(set("<BACnet><ElectricDemandControlList Index=\"1\" NetworkNo=\"65536\" DeviceIdentifier=\"2\" InstanceNo=\"3\"/></BACnet>"), "0201");
		assertError(set("<BACnet><ElectricDemandControlList Index=\"1\" NetworkNo=\"1\" DeviceIdentifier=\"2\"/></BACnet>"), "0102");
		assertTrue(get("<BACnet><ElectricDemandControlList Index=\"1\"/></BACnet>").contains(list));

		// Records are checked too: level 17, above the 16 accepted earlier, answers 0201, and a
		// missing PeakCutControlLevel answers 0102.
		assertError(set("<BACnet><GeneratorLoadControlList Index=\"1\" NetworkNo=\"1\" DeviceIdentifier=\"2\" InstanceNo=\"3\">"
				+ "<GeneratorLoadControlRecord BACnetControlLevel=\"17\" PeakCutControlLevel=\"0\" /></GeneratorLoadControlList></BACnet>"), "0201");
		assertError(set("<BACnet><GeneratorLoadControlList Index=\"1\" NetworkNo=\"1\" DeviceIdentifier=\"2\" InstanceNo=\"3\">"
				+ "<GeneratorLoadControlRecord BACnetControlLevel=\"1\" /></GeneratorLoadControlList></BACnet>"), "0102");
	}
}
