/*
 * Checks transaction 1135, which lists a customer's withdrawals as fixed-width strings with one
 * slot per row, after finding the customer by e-mail; acct comes back as the customer number.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1135: the customer's withdrawals (C003 and its history). */
public class MyTp1135Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("qry1.sql");
	}

	@Test
	public void listsWithdrawalsWithHistory() throws Exception {
		Map<String, String> r = TestSupport.tx("1135", "02", "idtp", "M", "acct", "qry1a@t3.cn");
		assertEquals("", r.get("ercd"));
		assertEquals("3900000001", r.get("acct"));
		assertEquals("3", r.get("anum"));
		// Three 8-digit dates, newest first: 20250315, 20250314, 20241201.
		assertEquals("202503152025031420241201", r.get("opdtac"));
		assertEquals("390000123900001139000013", r.get("numac"));
		// Three 15-character amounts, one per row, in the same order as opdtac and numac.
		assertEquals("000000000010000000000000020000000000000005000", r.get("tsamac"));
		// One state character per row: the first and third rows are in state 1 and the second is
		// not.
		assertEquals("101", r.get("tssta"));
		assertTrue(r.get("stnoa").startsWith("Qry1 A "));

		// tscd picks the withdrawals in that state.
		Map<String, String> done = TestSupport.tx("1135", "02", "idtp", "M", "acct", "qry1a@t3.cn", "tscd", "1", "opus", "WWW00");
		assertEquals("", done.get("ercd"));
		// With tscd "1" only the first and third rows of tssta "101" remain, namely 39000012 and
		// 39000013.
		assertEquals("3900001239000013", done.get("numac"));
	}

	@Test
	public void unknownCustomerIsAnError() throws Exception {
		Map<String, String> r = TestSupport.tx("1135", "02", "idtp", "M", "acct", "nobody@t3.cn");
		assertTrue(r.get("ercd").startsWith("obts.tbl.MyC001Bean:getCuno"));
		// A failed lookup returns no list at all: numac is null.
		assertNull(r.get("numac"));
	}
}
