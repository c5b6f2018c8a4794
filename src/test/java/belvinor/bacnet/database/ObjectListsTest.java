/*
 * Round-trips the object, notification class, COV subscription, time server and device address
 * lists through set, read, save and restart. The restart recipient list is checked separately:
 * until it is saved it reads a default, and after a stored record is damaged the ones before it
 * still load. The last test checks the error codes, and that a partly refused object list keeps
 * only its valid rows.
 */
package belvinor.bacnet.database;

import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;

import org.junit.Test;

import belvinor.bacnet.BacnetTestBase;
import belvinor.bacnet.PlatformInfo;
import belvinor.bacnet.communication.XmlDeliverer;

public class ObjectListsTest extends BacnetTestBase {

	@Test
	public void objectList() throws Exception {
		// The second record leaves COVNo and NcClassId empty, which is accepted and read back.
		assertRoundTrip("<ObjectList>"
				+ "<ObjectRecord Type=\"AC\" ObjectClass=\"9\" MemberNo=\"07\" UseFlag=\"1\" ObjectName=\"abcdefghijklmnopqrstuvwxyz\" COV=\"1\" COVNo=\"10\" COVIncrement=\"99.99999\" Event=\"1\" NcClassId=\"4194302\" OffNormal=\"1\" Fault=\"0\" Normal=\"1\" NotifyType=\"EVENT\" />"
				+ "<ObjectRecord Type=\"BO\" ObjectClass=\"2\" MemberNo=\"12\" UseFlag=\"0\" ObjectName=\"Fan\" COV=\"0\" COVNo=\"\" COVIncrement=\"1.0\" Event=\"0\" NcClassId=\"\" OffNormal=\"0\" Fault=\"1\" Normal=\"0\" NotifyType=\"ALARM\" />"
				+ "</ObjectList>", "<ObjectList/>");
	}

	@Test
	public void notificationClassList() throws Exception {
		// The records carry ProcessIdentifier 4294967295 and DeviceIdentifier 4194305, and both
		// read back with the same digits.
		assertRoundTrip("<NotificationClassList Index=\"10\" ObjectIdentifier=\"4194302\" PriorityOffNormal=\"255\" PriorityNormal=\"20\" PriorityFault=\"30\" AckRequiredOffNormal=\"1\" AckRequiredNormal=\"0\" AckRequiredFault=\"1\">"
				+ "<NotificationClassRecord NetworkNo=\"65535\" DeviceIdentifier=\"4194305\" ProcessIdentifier=\"4294967295\" Type=\"CONFIRMED\" />"
				+ "<NotificationClassRecord NetworkNo=\"2\" DeviceIdentifier=\"200\" ProcessIdentifier=\"7\" Type=\"UNCONFIRMED\" />"
				+ "</NotificationClassList>", "<NotificationClassList Index=\"10\"/>");
	}

	@Test
	public void subscribeCOVList() throws Exception {
		assertRoundTrip("<SubscribeCOVList Index=\"3\" COVNo=\"10\">"
				+ "<SubscribeCOVRecord NetworkNo=\"65535\" DeviceIdentifier=\"4194305\" ProcessIdentifier=\"4294967295\" Type=\"CONFIRMED\" />"
				+ "<SubscribeCOVRecord NetworkNo=\"2\" DeviceIdentifier=\"200\" ProcessIdentifier=\"7\" Type=\"UNCONFIRMED\" />"
				+ "</SubscribeCOVList>", "<SubscribeCOVList Index=\"3\"/>");
	}

	@Test
	public void timeServerList() throws Exception {
		assertRoundTrip("<TimeServerList><TimeServerRecord TimeServerNetworkNo=\"65535\" TimeServerDeviceID=\"4194302\" /></TimeServerList>",
				"<TimeServerList/>");
	}

	@Test
	public void restartNotificationRecipientList() throws Exception {
		String list = "<RestartNotificationRecipientList>"
				+ "<RestartNotificationRecipientRecord NetworkNo=\"65535\" DeviceIdentifier=\"4194305\" />"
				+ "<RestartNotificationRecipientRecord NetworkNo=\"2\" DeviceIdentifier=\"22\" />"
				+ "</RestartNotificationRecipientList>";
		assertOk(set("<BACnet>" + list + "</BACnet>"));
		// a default recipient until the XML version is saved
		String answer = get("<BACnet><RestartNotificationRecipientList/></BACnet>");
		assertTrue(answer, answer.contains("<RestartNotificationRecipientRecord NetworkNo=\"0\" DeviceIdentifier=\"4194304\" />"));
		// Operation END saves the list, and the new XmlDeliverer reads the two records back.
		saveAndRestart();
		assertAnswers(get("<BACnet><RestartNotificationRecipientList/></BACnet>"), list);

		// a stored record that does not decode: the ones before it stay
		FileOutputStream file = new FileOutputStream(PlatformInfo.URI_BACNET_DATA + "RestartRecipientList", true);
		// The file is opened for appending, so this one byte follows the stored records.
		file.write(1);
		file.close();
		// A fresh XmlDeliverer loads the file again and reaches the extra byte after both records,
		// yet both records still answer.
		deliverer = new XmlDeliverer();
		assertAnswers(get("<BACnet><RestartNotificationRecipientList/></BACnet>"), list);
	}

	@Test
	public void deviceAddressList() throws Exception {
		// The second record has an empty DeviceAddress and PortNo, which are accepted.
		assertRoundTrip("<DeviceAddressList Index=\"10\" NetworkNo=\"65535\" NetworkType=\"IP\" BACnetRouterAddress=\"255.254.253.252\" BACnetRouterPortNo=\"65535\">"
				+ "<DeviceAddressRecord DeviceIdentifier=\"4194305\" DeviceAddress=\"251.250.249.248\" PortNo=\"65534\" />"
				+ "<DeviceAddressRecord DeviceIdentifier=\"101\" DeviceAddress=\"\" PortNo=\"\" />"
				+ "</DeviceAddressList>", "<DeviceAddressList Index=\"10\"/>");
	}

	@Test
	public void mistakesAnswerTheirCodes() throws Exception {
		String group = "<NotificationClassList Index=\"1\" ObjectIdentifier=\"5\" PriorityOffNormal=\"1\" PriorityNormal=\"2\" PriorityFault=\"3\" AckRequiredOffNormal=\"1\" AckRequiredNormal=\"0\" AckRequiredFault=\"1\">";
		// A group with no records; the read after the refused sets shows it unchanged.
		assertOk(set("<BACnet>" + group + "</NotificationClassList></BACnet>"));
		// Index 11 answers 0201 while 10 was accepted, and a group with only some of its
		// attributes answers 0102.
		assertError(set("<BACnet><NotificationClassList Index=\"11\" ObjectIdentifier=\"6\"/></BACnet>"), "0201");
		assertError(set("<BACnet><NotificationClassList Index=\"1\" ObjectIdentifier=\"6\" PriorityOffNormal=\"1\"/></BACnet>"), "0102");
		// the group stays as it was
		assertTrue(get("<BACnet><NotificationClassList Index=\"1\"/></BACnet>").contains(group));

		// COVNo 11 and NetworkNo 65536 answer 0201, each one above the 10 and 65535 accepted
		// earlier.
		assertError(set("<BACnet><SubscribeCOVList Index=\"1\" COVNo=\"11\"/></BACnet>"), "0201");
		assertError(set("<BACnet><TimeServerList><TimeServerRecord TimeServerNetworkNo=\"65536\" TimeServerDeviceID=\"1\" /></TimeServerList></BACnet>"), "0201");
		// A record without DeviceAddress and PortNo answers 0102, even though the same attributes
		// given as empty values are accepted.
		assertError(set("<BACnet><DeviceAddressList Index=\"2\" NetworkNo=\"1\" NetworkType=\"IP\"><DeviceAddressRecord DeviceIdentifier=\"1\" /></DeviceAddressList></BACnet>"), "0102");

		// a row with a missing attribute is left out, the rows that pass replace the list
		String answer = set("<BACnet><ObjectList>"
				+ "<ObjectRecord Type=\"AI\" ObjectClass=\"0\" MemberNo=\"01\" UseFlag=\"1\" ObjectName=\"A\" COV=\"0\" COVNo=\"\" COVIncrement=\"1.0\" Event=\"0\" NcClassId=\"\" OffNormal=\"0\" Fault=\"0\" Normal=\"0\" NotifyType=\"ALARM\" />"
				+ "<ObjectRecord Type=\"AI\" ObjectClass=\"0\" MemberNo=\"02\" UseFlag=\"1\" ObjectName=\"B\" /></ObjectList></BACnet>");
		// The whole answer is an error even though the first row was stored.
		assertError(answer, "0102");
		answer = get("<BACnet><ObjectList/></BACnet>");
		// Only the valid row remains; the row that is missing its later attributes is gone.
		assertTrue(answer, answer.contains("MemberNo=\"01\"") && !answer.contains("MemberNo=\"02\""));
	}
}
