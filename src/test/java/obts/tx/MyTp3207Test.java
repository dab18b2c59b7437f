/*
 * Checks transaction 3207, which lists the entries of customer 7900000001 from D002 and D002h,
 * with the sys.sql rows. Each list field joins fixed-width values, newest entry first.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 3207: the entries (D002 and D002h) of a customer's accounts, with names and log comments. */
public class MyTp3207Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("sys.sql");
	}

	@Test
	public void listsEntriesOfTheCustomer() throws Exception {
		Map<String, String> r = TestSupport.tx("3207", "", "cuno", "7900000001");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("2", r.get("anum"));
		// The entry from 20010701 comes before the one from 20010615.
		assertEquals("2001070120010615", r.get("opdtac"));
		assertEquals("0700000207000001", r.get("numac"));
		// amcda gives one character per entry, C then D.
		assertEquals("CD", r.get("amcda"));
		assertEquals("000000000005000000000000002000", r.get("tsamac"));
		// The balances fit the amounts: 13000 after the debit of 2000, then 13000 + 5000 = 18000
		// after the credit.
		assertEquals("000000000018000000000000013000", r.get("acblac"));
		assertTrue(r.get("cunoa").startsWith("Seven Acco"));
		assertTrue(r.get("stnoa").startsWith("T7001 P7002 "));
		// amcd D keeps only the debit of 20010615.
		Map<String, String> debits = TestSupport.tx("3207", "", "cuno", "7900000001", "amcd", "D");
		assertEquals("1", debits.get("anum"));
		assertEquals("20010615", debits.get("opdtac"));
	}

	@Test
	public void findsNothingForAnotherCurrency() throws Exception {
		// An unused point code gives an empty list, not an error.
		Map<String, String> r = TestSupport.tx("3207", "", "cuno", "7900000001", "cyno", "99");
		assertEquals("", r.get("ercd"));
		assertEquals("0", r.get("anum"));
	}
}
