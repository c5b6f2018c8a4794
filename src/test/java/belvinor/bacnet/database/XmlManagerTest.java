/*
 * Checks the database manager's XML handling, both through the base-class helpers and by calling
 * sendXML directly with String or UTF-8 byte packets. A get answer is compared in full, a set is
 * read back through a second request path, and malformed or unsupported requests are checked for
 * their error codes.
 */
package belvinor.bacnet.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import belvinor.bacnet.BacnetTestBase;

public class XmlManagerTest extends BacnetTestBase {

	@Test
	public void getAnswersAttributesAndTable() throws Exception {
		String answer = get("<BACnet DeviceObjectIdentifier=\"\" VendorID=\"\">\r\n<TimeServerList/>\r\n</BACnet>");
		// The expected text pins down the exact format: CRLF line ends, two-space indentation, an
		// XML declaration, and an empty TimeServerList given as an open and close tag pair.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
				+ "<Packet>\r\n"
				+ "  <Command>getResponse</Command>\r\n"
				+ "  <DatabaseManager>\r\n"
				+ "    <LonDevice>\r\n"
				+ "      <BACnet DeviceObjectIdentifier=\"3\" VendorID=\"99\">\r\n"
				+ "        <TimeServerList>\r\n"
				+ "        </TimeServerList>\r\n"
				+ "      </BACnet>\r\n"
				+ "    </LonDevice>\r\n"
				+ "  </DatabaseManager>\r\n"
				+ "</Packet>\r\n", answer);
		// the same request given as a string
		assertEquals(answer, deliverer.sendXML(null, null, "<Packet><Command>getRequest</Command><DatabaseManager><LonDevice>"
				+ "<BACnet DeviceObjectIdentifier=\"\" VendorID=\"\"><TimeServerList/></BACnet></LonDevice></DatabaseManager></Packet>"));
	}

	@Test
	public void setChangesAndAnswersSetResponse() throws Exception {
		assertOk(set("<BACnet VendorID=\"120\" DeviceObjectName=\"Hall\"/>"));
		// the object is also registered directly under the manager
		String answer = deliverer.sendXML(null, null, ("<Packet><Command>getRequest</Command><DatabaseManager>"
				+ "<BACnet VendorID=\"\" DeviceObjectName=\"\"/></DatabaseManager></Packet>").getBytes("UTF-8"));
		assertOk(answer);
		assertTrue(answer, answer.contains("<BACnet VendorID=\"120\" DeviceObjectName=\"Hall\">"));
	}

	@Test
	public void errorsAnswerTheirCodes() throws Exception {
		// A packet with no closing tag and no manager gives 0999, with the command itself answered
		// as Error.
		String answer = deliverer.sendXML(null, null, "<Packet><Command>getRequest</Command>".getBytes("UTF-8"));
		assertError(answer, "0999");
		assertTrue(answer, answer.contains("<Command>Error</Command>"));

		// A root element other than Packet gives 0301.
		answer = deliverer.sendXML(null, null, "<Other><Command>getRequest</Command></Other>".getBytes("UTF-8"));
		assertError(answer, "0301");

		// An unknown command gives 0303.
		answer = send("deleteRequest", "<BACnet VendorID=\"\"/>");
		assertError(answer, "0303");
		assertTrue(answer, answer.contains("<Command>Error</Command>"));

		// An unknown manager gives 0302.
		answer = deliverer.sendXML(null, null, "<Packet><Command>getRequest</Command><ViewManager/></Packet>".getBytes("UTF-8"));
		assertError(answer, "0302");

		// An unknown object gives 0001 and is answered as getError rather than Error.
		answer = get("<Lamp/>");
		assertError(answer, "0001");
		assertTrue(answer, answer.contains("<Command>getError</Command>"));

		// An unknown attribute gives 0101, but the known VendorID in the same request is still
		// answered with 99.
		answer = get("<BACnet Colour=\"\" VendorID=\"\"/>");
		assertError(answer, "0101");
		assertTrue(answer, answer.contains("VendorID=\"99\""));
	}
}
