/*
 * Checks transaction 3201, an account search in D003 with balances and totals. The MACs for
 * customer 7900000001 are refreshed first, since the D003 reads check them.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 3201: search accounts (D003) by customer, item, name and balance. */
public class MyTp3201Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("sys.sql");
		TestSupport.macs("cuno='7900000001'");
	}

	@Test
	public void listsAccountsWithBalances() throws Exception {
		Map<String, String> r = TestSupport.tx("3201", "", "cuno", "7900000001");
		assertEquals("", r.get("ercd"));
		assertEquals("2", r.get("anum"));
		// Two 14-character account numbers follow each other once the blanks are removed.
		assertEquals("7900000001000179000000010002", r.get("accta").replace(" ", ""));
		assertEquals("2010120301", r.get("acita").replace(" ", ""));
		// The balances 15000 and 5000 add up to 20000, which matches tsam1 200.0. The tsamac
		// values 14000 and 5000 add up to 19000, which matches tsam2 190.0.
		assertEquals("000000000015000000000000005000", r.get("acblac"));
		assertEquals("000000000014000000000000005000", r.get("tsamac"));
		assertEquals(200.0, Double.parseDouble(r.get("tsam1")), 0.001);
		assertEquals(190.0, Double.parseDouble(r.get("tsam2")), 0.001);
		// fg01 0 with tsam 100 leaves one account, named Seven Account One.
		Map<String, String> over = TestSupport.tx("3201", "", "cuno", "7900000001", "fg01", "0", "tsam", "100");
		assertEquals("1", over.get("anum"));
		assertEquals("Seven Account One", over.get("cunma").trim());
	}

	@Test
	public void findsNothingForAnUnknownName() throws Exception {
		// An unmatched name gives anum 0 and an empty ercd, not an error.
		Map<String, String> r = TestSupport.tx("3201", "", "cuno", "7900000001", "cunm", "nobody");
		assertEquals("", r.get("ercd"));
		assertEquals("0", r.get("anum"));
		assertEquals("", r.get("accta"));
	}
}
