/*
 * Checks transaction 9900, a customer lookup by ID type and number, on the qry2.sql rows that
 * MyTp1154Test.loadRows loads.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 9900: the back office looks a customer up by ID type (idtp, else idtp1) and number. */
public class MyTp9900Test {

	@BeforeClass
	public static void rows() throws Exception {
		MyTp1154Test.loadRows();
	}

	@Test
	public void findsCustomerById() throws Exception {
		// Only idtp1 is sent here, and it is used since idtp is absent.
		Map<String, String> r = TestSupport.tx("9900", "", "idtp1", "M", "idno", "4900000002ID");
		assertEquals("", r.get("ercd"));
		assertEquals("4900000002", r.get("cuno"));
		assertEquals("Qry2 Member A", r.get("cunm"));
		assertEquals("4910000001", r.get("cuma"));
		assertEquals("Lane 4a", r.get("addr"));
	}

	@Test
	public void unknownIdIsAnError() throws Exception {
		Map<String, String> r = TestSupport.tx("9900", "", "idtp", "M", "idno", "4999999999ID");
		assertTrue(r.get("ercd").length() > 0);
		// An unknown number gives an error, and the reply has no cuno key.
		assertNull(r.get("cuno"));
	}
}
