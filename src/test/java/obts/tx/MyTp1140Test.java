/*
 * Checks transaction 1140 for a customer found by e-mail: bstp 01 gives one balance chosen by
 * cyno, 02 lists the cash entries as fixed-width strings, and 03 lists every points balance with
 * its code and name. loadRows() sets the MAC on the qry1.sql accounts first.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1140: 01 cash or points balance, 02 entries, 03 all points balances with their names. */
public class MyTp1140Test {

	@BeforeClass
	public static void rows() throws Exception {
		loadRows();
	}

	/** Loads qry1.sql and gives its accounts the MAC the D003 bean expects. */
	static void loadRows() throws Exception {
		TestSupport.load("qry1.sql");
		TestSupport.macs("cuno like '39000000%'");
	}

	@Test
	public void cashOrPointsBalance() throws Exception {
		Map<String, String> cash = TestSupport.tx("1140", "01", "idtp", "M", "acct", "qry1a@t3.cn", "cyno", "00");
		assertEquals("", cash.get("ercd"));
		assertEquals("390000000100011", cash.get("acct"));
		assertEquals("1000.0", cash.get("acbl"));
		// acbl and acbl1 hold different values here: 1000.0 and 750.0.
		assertEquals("750.0", cash.get("acbl1"));

		// A cyno of "3PT1" instead of "00" selects the points account, which comes back with item
		// 20401 and its own account number.
		Map<String, String> points = TestSupport.tx("1140", "01", "idtp", "M", "acct", "qry1a@t3.cn", "cyno", "3PT1");
		assertEquals("20401", points.get("acit"));
		assertEquals("390000000100041", points.get("acct"));
		assertEquals("1234.0", points.get("acbl"));
	}

	@Test
	public void entries() throws Exception {
		Map<String, String> r = TestSupport.tx("1140", "02", "idtp", "M", "acct", "qry1a@t3.cn", "cyno", "00");
		assertEquals("", r.get("ercd"));
		assertEquals("5", r.get("anum"));
		// Five 8-digit entry numbers, with a debit/credit character for each entry in amcda: C, C,
		// D, C, D.
		assertEquals("3900000439000003390000023900000139000006", r.get("numac"));
		assertEquals("CCDCD", r.get("amcda"));
	}

	@Test
	public void allPointsBalancesWithNames() throws Exception {
		Map<String, String> r = TestSupport.tx("1140", "03", "idtp", "M", "acct", "qry1a@t3.cn");
		assertEquals("", r.get("ercd"));
		// Each points code and each name ends with '|'.
		assertEquals("3PT1|3PT2|", r.get("stnoa"));
		assertEquals("Qry1 points one|Qry1 points two|", r.get("acsfa"));
		// Two 15-character balances; the first, 000000000123400, belongs to 3PT1, whose balance
		// reads as 1234.0 in the bstp 01 test.
		assertEquals("000000000123400000000000006600", r.get("acblac"));
	}

	@Test
	public void unknownCustomerIsAnError() throws Exception {
		Map<String, String> r = TestSupport.tx("1140", "01", "idtp", "M", "acct", "nobody@t3.cn", "cyno", "00");
		assertTrue(r.get("ercd").startsWith("obts.tbl.MyC001Bean:getCuno"));
		// The lookup fails before any balance is read, so acbl is null.
		assertNull(r.get("acbl"));
	}
}
