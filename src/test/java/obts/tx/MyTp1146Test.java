/*
 * Checks transaction 1146 on C007 orders: tx() sends every request as the buyer 6buyer, and
 * count() counts the C007 rows for a comm. Each test works on its own comm values from pay2.sql,
 * except the list, which sees the rows that the others add or delete.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1146: linked orders (C007) of a customer: get, list, add, update, delete. */
public class MyTp1146Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("pay2.sql");
	}

	/**
	 * Puts "idtp", "M", "acct", "6buyer" in front of the given name/value pairs, so every call
	 * acts for the buyer.
	 */
	private static Map<String, String> tx(String bstp, String... fields) throws Exception {
		String[] all = new String[fields.length + 4];
		all[0] = "idtp"; all[1] = "M"; all[2] = "acct"; all[3] = "6buyer";
		// The caller's fields start at index 4, after the four fixed entries.
		System.arraycopy(fields, 0, all, 4, fields.length);
		return TestSupport.tx("1146", bstp, all);
	}

	private static int count(String comm) {
		return TestSupport.jdbc().queryForObject("SELECT COUNT(*) FROM C007 WHERE comm=?", Integer.class, comm);
	}

	@Test
	public void getsOwnOrderWithSellerName() throws Exception {
		Map<String, String> r = tx("01", "comm", "6B1146A");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("6btnA", r.get("dbnm"));
		assertEquals("Seller6", r.get("name3"));
		// opdt comes back as an 8-digit date.
		assertEquals("20261201", r.get("opdt"));
	}

	@Test
	public void refusesAnotherCustomersOrder() throws Exception {
		// bstp 05 (delete) on 6B1146D, an order that belongs to another customer.
		Map<String, String> r = tx("05", "comm", "6B1146D");
		assertTrue(r.get("ercd").startsWith("obts.tx.MyTp1146"));
		assertTrue(r.get("ermg").contains("不属于"));
		// The refused delete leaves the row in place.
		assertEquals(1, count("6B1146D"));
	}

	@Test
	public void listsTheCustomersOrders() throws Exception {
		Map<String, String> r = tx("02");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		// Only a lower bound is checked, because addsUpdatesAndDeletes may add a row or delete one
		// before this test runs.
		assertTrue(Integer.parseInt(r.get("anum")) >= 2);
		assertTrue(r.get("cunma").contains("6btnA"));
		// Another customer's order (6btnD) is not listed.
		assertTrue(!r.get("cunma").contains("6btnD"));
	}

	@Test
	public void addsUpdatesAndDeletes() throws Exception {
		// bstp 03 creates an order; the reply's comm is then used to find the new row.
		Map<String, String> r = tx("03", "acct2", "6seller", "dbnm", "6btnNew", "tsam1", "12.5", "cust1", "1");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		Map<String, Object> row = TestSupport.jdbc().queryForMap("SELECT * FROM C007 WHERE comm=?", r.get("comm"));
		// acct is stored as the buyer's customer number, not as the login.
		assertEquals("6900000001", row.get("acct"));
		assertEquals("6900000002", row.get("acct2"));
		assertEquals(12.5, ((Number) row.get("tsam1")).doubleValue(), 0.001);

		// bstp 04 updates 6B1146B with cdtp1 and cdtp2 both "00".
		r = tx("04", "comm", "6B1146B", "dbnm", "6btnB2", "tsam1", "21", "tsam8", "3", "cdtp1", "00", "cdtp2", "00");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		row = TestSupport.jdbc().queryForMap("SELECT * FROM C007 WHERE comm='6B1146B'");
		assertEquals("6btnB2", row.get("dbnm"));
		assertEquals(21.0, ((Number) row.get("tsam1")).doubleValue(), 0.001);
		// The tsam8 of 3 that was sent is stored as 0.
		assertEquals("no fee for the same currency", 0.0, ((Number) row.get("tsam8")).doubleValue(), 0.001);

		assertEquals("", tx("05", "comm", "6B1146C").get("ercd"));
		// After the delete no C007 row with that comm remains.
		assertEquals(0, count("6B1146C"));
	}
}
