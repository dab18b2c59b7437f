/*
 * Checks transaction 1134 on the qry1.sql rows: bstp 01 lists the guarantors, and bstp 02 gives
 * the three account numbers of one customer found by e-mail (idtp M).
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1134: 01 the guarantors (rmdf 9), 02 the customer's three account numbers. */
public class MyTp1134Test {

	@BeforeClass
	public static void rows() throws Exception {
		// The rows are loaded once for the whole class, and no test here writes to them.
		loadRows();
	}

	/** Loads qry1.sql and gives its accounts the MAC the D003 bean expects. */
	static void loadRows() throws Exception {
		TestSupport.load("qry1.sql");
		// Only the customers whose cuno starts with 39000000 get their accounts' MAC set.
		TestSupport.macs("cuno like '39000000%'");
	}

	@Test
	public void listsGuarantors() throws Exception {
		Map<String, String> r = TestSupport.tx("1134", "01");
		assertEquals("", r.get("ercd"));
		assertTrue(r.get("stnoa").contains("qry1a@t3.cn|qry1b@t3.cn|"));
		assertTrue(r.get("ednoa").contains("Qry1 A|Qry1 B|"));
	}

	@Test
	public void givesTheThreeAccountNumbers() throws Exception {
		Map<String, String> a = TestSupport.tx("1134", "02", "idtp", "M", "acct", "qry1a@t3.cn");
		assertEquals("", a.get("ercd"));
		assertEquals("390000000100011", a.get("acct1"));
		assertEquals("390000000100021", a.get("acct2"));
		assertEquals("390000000100031", a.get("acct3"));

		// B has only the cash account: the other two come back empty.
		Map<String, String> b = TestSupport.tx("1134", "02", "idtp", "M", "acct", "qry1b@t3.cn");
		assertEquals("", b.get("ercd"));
		assertEquals("390000000200011", b.get("acct1"));
		// An account the customer does not have comes back as an empty string, not as a missing
		// key.
		assertEquals("", b.get("acct2"));
		assertEquals("", b.get("acct3"));
	}

	@Test
	public void unknownCustomerIsAnError() throws Exception {
		Map<String, String> r = TestSupport.tx("1134", "02", "idtp", "M", "acct", "nobody@t3.cn");
		// ercd names the bean method whose customer lookup failed, and acct1 is absent from the
		// reply (null), unlike the empty strings returned for B.
		assertTrue(r.get("ercd").startsWith("obts.tbl.MyC001Bean:getCuno"));
		assertNull(r.get("acct1"));
	}
}
