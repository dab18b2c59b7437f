/*
 * Loads txserver.sql once, starts the shared TxServer on TestSupport.TX_PORT and talks to it over
 * a raw socket through ccas.Client. Requests come from TestSupport.request (GBK values
 * Base64-encoded inside compkg) and replies are decoded by TestSupport.reply. One test sends two
 * requests on a single connection; the other sends text that is not XML and expects the server to
 * close the socket.
 */
package obts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import ccas.Client;

/** TxServer: XML requests over TCP, answered by the Ptab rows, many on one connection. */
public class TxServerTest {

	/**
	 * Rows are loaded before the server starts; startTxServer starts it at most once per JVM,
	 * since other classes share it.
	 */
	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("txserver.sql");
		TestSupport.startTxServer();
	}

	@Test
	public void answersEachRequestOnOneConnection() throws Exception {
		try (Socket s = new Socket("127.0.0.1", TestSupport.TX_PORT)) {
			Client client = new Client(new DataInputStream(s.getInputStream()), new DataOutputStream(s.getOutputStream()));
			// Transaction 9900 with an ID type and number; the reply carries the customer's number
			// and name.
			client.sendData(TestSupport.request("9900", "", "idtp", "1", "idno", "8900000001X"));
			Map<String, String> found = TestSupport.reply(client.readData("test"));
			assertEquals("", found.get("ercd"));
			assertEquals("8900000001", found.get("cuno"));
			assertEquals("Test Customer", found.get("cunm"));

			// Second request on the same socket; reply holds only the elements the server sent, so
			// a missing cuno gives null.
			client.sendData(TestSupport.request("9900", "", "idtp", "1", "idno", "no such id"));
			Map<String, String> unknown = TestSupport.reply(client.readData("test"));
			assertTrue(unknown.get("ercd").length() > 0);
			assertNull(unknown.get("cuno"));
		}
	}

	@Test
	public void closesConnectionOnBadXml() throws Exception {
		try (Socket s = new Socket("127.0.0.1", TestSupport.TX_PORT)) {
			Client client = new Client(new DataInputStream(s.getInputStream()), new DataOutputStream(s.getOutputStream()));
			// Set before sending, so that if the server keeps the socket open the read below
			// throws after 5 seconds instead of blocking.
			s.setSoTimeout(5000);
			client.sendData("not xml");
			// -1 is end of stream: the server closed the connection.
			assertEquals(-1, s.getInputStream().read());
		}
	}
}
