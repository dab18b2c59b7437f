/*
 * Drives instant payment 1124 on the pay1 rows loaded through MyTp1121Test.rows, and checks
 * balances, entries and order status with that class's helpers. pay fills a fixed request from
 * payer to payee and appends any extra key/value pairs after it. Tests that pass acct, acct1 or
 * tspw again use this to swap payer and payee. A payment posts at once: no confirming step as in
 * 1121, and an order it touches ends in status 9.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1124: instant payment outside escrow, payer 20101 -> payee 20101. */
public class MyTp1124Test {

	/**
	 * The same 20101 accounts as in the 1121 test, debited and credited directly.
	 */
	static final String PAYER = "59000000011010", PAYEE = "59000000021010";

	@BeforeClass
	public static void rows() throws Exception {
		// Loads pay1.sql again for this class, so balances are read inside each test rather than
		// assumed.
		MyTp1121Test.rows();
	}

	static Map<String, String> pay(String tsam, String... more) throws Exception {
		String[] base = { "idtp", "M", "acct", "5payer@pay1.t", "idtp1", "M", "acct1", "5payee@pay1.t",
				"tspw", "123456", "sucd", "A", "acit", "20101", "tsam", tsam };
		// The extra pairs go after the base ones; with no extras the request is just the
		// 16-element base.
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return TestSupport.tx("1124", "", all);
	}

	@Test
	public void paysAndPosts() throws Exception {
		double payer = MyTp1121Test.acbl(PAYER), payee = MyTp1121Test.acbl(PAYEE);
		Map<String, String> r = pay("50");
		assertEquals("", r.get("ercd"));
		assertEquals(PAYER, r.get("acct"));
		assertEquals(PAYEE, r.get("acct1"));
		assertEquals("T", r.get("fg11"));
		assertEquals("2", r.get("vcrf"));
		assertEquals(payer - 50, MyTp1121Test.acbl(PAYER), 0.001);
		assertEquals(payee + 50, MyTp1121Test.acbl(PAYEE), 0.001);
		MyTp1121Test.assertEntries(r, PAYER, PAYEE, 50);
	}

	@Test
	public void confirmsOrCreatesAnOrder() throws Exception {
		// anno 01 with the existing order 5ORD1124 completes that order; anno 02 below creates
		// 5NEW1124 from tsam1 and acct2 and completes it in the same run.
		Map<String, String> r = pay("40", "anno", "01", "comm", "5ORD1124");
		assertEquals("", r.get("ercd"));
		assertEquals("9", MyTp1121Test.tsst("5ORD1124"));
		MyTp1121Test.assertEntries(r, PAYER, PAYEE, 40);

		r = pay("25", "anno", "02", "comm", "5NEW1124", "tsam1", "25", "acct2", "5999999999");
		assertEquals("", r.get("ercd"));
		assertEquals("9", MyTp1121Test.tsst("5NEW1124"));
		MyTp1121Test.assertEntries(r, PAYER, PAYEE, 25);
	}

	@Test
	public void refusesAmountOverTheLimit() throws Exception {
		double payer = MyTp1121Test.acbl(PAYER);
		// the limit is a shared row (another helper may have loaded it first)
		double limit = Double.parseDouble(TestSupport.jdbc().queryForObject(
				"select pmv1 from P019 where pmtp='CLPAY' and pmky='FASTPAY' and pmcd=''", String.class));
		// The amount is limit + 100 as a double string, e.g. 5000.0 becomes 5100.0; the message
		// shows both numbers in that same form.
		Map<String, String> r = pay(String.valueOf(limit + 100));
		assertTrue(r.get("ermg"), r.get("ermg").contains("交易金额[" + (limit + 100) + "]不能超过结算宝即时付款最大限额[" + limit + "]"));
		assertEquals(payer, MyTp1121Test.acbl(PAYER), 0.001);
		assertEquals(0, MyTp1121Test.entries(r));
	}

	@Test
	public void refusesAmountOverThePayersLimit() throws Exception {
		// the payee pays back; it may pay at most 5 at a time
		Map<String, String> r = pay("10", "acct", "5payee@pay1.t", "acct1", "5payer@pay1.t", "tspw", "654321");
		assertTrue(r.get("ermg"), r.get("ermg").contains("交易金额[10.0]不能超过买家每次即时付款最大限额[5.0]"));
	}
}
