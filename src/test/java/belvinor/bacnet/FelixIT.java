/*
 * Launches Apache Felix as a separate JVM on a free port, with a thread copying its output into
 * output, which waitFor polls. The test waits for the bundle's start line and retries the first
 * POST while it answers 404. It then checks the answers for plain, charset-qualified and chunked
 * posts, a refused content type and an error packet, and finally sends SIGTERM and looks for the
 * stop line.
 */
package belvinor.bacnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;

/**
 * Starts the bundle in Apache Felix as the README does, POSTs to the servlet and stops the framework.
 */
public class FelixIT {

	/**
	 * Written by the reader thread and read by the test thread; StringBuffer's methods are
	 * synchronized.
	 */
	private final StringBuffer output = new StringBuffer();

	/**
	 * Checks every 100 ms and returns false once millis pass without the text appearing.
	 */
	private boolean waitFor(String line, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (output.indexOf(line) >= 0) return true;
			Thread.sleep(100);
		}
		return false;
	}

	private static HttpURLConnection post(int port, String xml) throws Exception {
		return post(port, "text/xml", 0, xml);
	}

	/** chunk: the size of each chunk the body is sent in, 0 to send it with its length */
	private static HttpURLConnection post(int port, String type, int chunk, String xml) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/servlet/BACnetServlet").openConnection();
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", type);
		// Chunked mode sends the body in pieces of this size, with no Content-Length header.
		if (chunk > 0) c.setChunkedStreamingMode(chunk);
		c.setDoOutput(true);
		OutputStream os = c.getOutputStream();
		os.write(xml.getBytes("UTF-8"));
		os.close();
		return c;
	}

	private static String read(InputStream is) throws Exception {
		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		// Lines are rejoined with \n, so the answer's CRLF endings become \n.
		for (String l; (l = r.readLine()) != null;) sb.append(l).append('\n');
		return sb.toString();
	}

	@Test
	public void bundleStartsInFelixAndAnswersPosts() throws Exception {
		BacnetTestBase.clearData();
		int port;
		// Port 0 asks the system for a free port, and the socket is closed again so Felix can bind
		// to it.
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();

		// Uses the same Java runtime as the test; the paths are relative to the working directory,
		// and stderr is merged so that it reaches output too.
		final Process felix = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Dorg.osgi.service.http.port=" + port,
				"-Dfelix.config.properties=file:src/main/felix/config.properties",
				"-jar", "target/felix/felix.jar").redirectErrorStream(true).start();
		Thread reader = new Thread() {
			public void run() {
				try {
					BufferedReader r = new BufferedReader(new InputStreamReader(felix.getInputStream()));
					for (String l; (l = r.readLine()) != null;) output.append(l).append('\n');
				} catch (Exception e) {
				}
			}
		};
		reader.start();
		try {
			assertTrue(output.toString(), waitFor("bacnet bundle start.", 60000));
			HttpURLConnection c = null;
			// Up to 100 tries, 100 ms apart, because the start line can appear before the servlet
			// answers.
			for (int i = 0; i < 100; i++) {
				c = post(port, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Packet><Command>getRequest</Command>"
						+ "<DatabaseManager><LonDevice><BACnet DeviceObjectIdentifier=\"\" VendorID=\"\"/></LonDevice></DatabaseManager></Packet>");
				if (c.getResponseCode() != 404) break;
				Thread.sleep(100);
			}
			assertEquals(200, c.getResponseCode());
			String answer = read(c.getInputStream());
			assertTrue(answer, answer.contains("<BACnet DeviceObjectIdentifier=\"3\" VendorID=\"99\">"));

			// a charset in the type, and a body that comes in chunks
			c = post(port, "text/xml; charset=UTF-8", 16, "<Packet><Command>getRequest</Command>"
					+ "<DatabaseManager><LonDevice><BACnet VendorID=\"\"/></LonDevice></DatabaseManager></Packet>");
			assertEquals(200, c.getResponseCode());
			assertTrue(read(c.getInputStream()).contains("<BACnet VendorID=\"99\">"));
			// A non-XML content type is refused with 415.
			assertEquals(415, post(port, "text/plain", 0, "<Packet/>").getResponseCode());

			// An empty unknown element under the manager gives getError, which the test expects to
			// arrive with status 500.
			c = post(port, "<Packet><Command>getRequest</Command><DatabaseManager><Lamp/></DatabaseManager></Packet>");
			assertEquals(500, c.getResponseCode());
			assertTrue(read(c.getErrorStream()).contains("<Command>getError</Command>"));
		} finally {
			// SIGTERM: the launcher's shutdown hook stops the framework (Process.destroy would close the output first)
			felix.toHandle().destroy();
			felix.waitFor();
			// The join lets the reader copy the last of the output, where the stop line appears.
			reader.join(10000);
		}
		assertTrue(output.toString(), output.indexOf("bacnet bundle stop.") >= 0);
	}
}
