/*
 * Checks transaction 1136 on the qry1.sql orders: bstp 01 reads one order by its comm together
 * with the names of the parties, and bstp 02 lists orders as fixed-width strings for the buyer
 * (acct) or, with idtp2 and cdno1, for the seller.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1136: 01 one order (C004 or its history) with the parties' names, 02 a list of orders. */
public class MyTp1136Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("qry1.sql");
	}

	@Test
	public void oneOrderWithThePartiesNames() throws Exception {
		Map<String, String> r = TestSupport.tx("1136", "01", "comm", "3990250310001");
		assertEquals("", r.get("ercd"));
		assertEquals("Qry1 goods", r.get("dbnm"));
		// The amount comes back in its double form, "55.0".
		assertEquals("55.0", r.get("tsam3"));
		// name1 and name2 carry a number in brackets after the name, while name3 has none.
		assertEquals("Qry1 A(3600000001)", r.get("name1"));
		assertEquals("Qry1 B(3U0002)", r.get("name2"));
		assertEquals("Qry1 C", r.get("name3"));
		assertEquals("qry1a@t3.cn", r.get("acct"));
		// acct and acct1 come back as the buyer's and the seller's e-mail addresses.
		assertEquals("qry1b@t3.cn", r.get("acct1"));

		Map<String, String> old = TestSupport.tx("1136", "01", "comm", "3990250311002");
		assertEquals("", old.get("ercd"));
		// The second order is read the same way, and its third party is B.
		assertEquals("Qry1 B", old.get("name3"));
	}

	@Test
	public void listsTheCustomersOrders() throws Exception {
		Map<String, String> r = TestSupport.tx("1136", "02", "idtp", "M", "acct", "qry1a@t3.cn", "cust1", "0");
		assertEquals("", r.get("ercd"));
		assertEquals("2", r.get("anum"));
		// Two 8-digit dates, newest first: 20250311 and 20250310.
		assertEquals("2025031120250310", r.get("opdtac"));
		// One state character per order, in the same order as opdtac.
		assertEquals("21", r.get("tssta"));
		assertTrue(r.get("cunma1").startsWith("3990250311002 "));
		assertTrue(r.get("idnoa").startsWith("Qry1 C(3600000003)"));
	}

	@Test
	public void listsTheSellersOrdersOnly() throws Exception {
		// comm is passed with a trailing %, and only one order of seller B is expected to match
		// it.
		Map<String, String> r = TestSupport.tx("1136", "02", "idtp2", "M", "cdno1", "qry1b@t3.cn", "cust1", "0", "comm", "3990%");
		assertEquals("", r.get("ercd"));
		assertEquals("1", r.get("anum"));
		assertTrue(r.get("cunma1").startsWith("3990250310001 "));
	}

	@Test
	public void unknownOrderIsAnError() throws Exception {
		Map<String, String> r = TestSupport.tx("1136", "01", "comm", "3990999999999");
		// An unknown order is reported by the C004 bean, and no names are returned.
		assertTrue(r.get("ercd").startsWith("obts.tbl.MyC004Bean:getC004"));
		assertNull(r.get("name1"));
	}
}
