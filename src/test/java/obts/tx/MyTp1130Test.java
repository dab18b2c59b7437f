/*
 * Runs points payment 1130, in currency 5P1 between the 20401 accounts of the pay1 customers, with
 * the helpers of the 1121 test. Besides plain postings, it checks order handling, a refusal when
 * points run short, and P005 rules whose spec condition decides whether the entries apply. The
 * tests that change spec restore it in finally, since the rows are loaded once for the class.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1130: points payment (cyno 5P1, accounts 20401) from a member to a merchant. */
public class MyTp1130Test {

	/**
	 * The 20401 points accounts that the payment moves between.
	 */
	static final String PAYER = "59000000014010", PAYEE = "59000000024010";

	@BeforeClass
	public static void rows() throws Exception {
		MyTp1121Test.rows();
	}

	static Map<String, String> pay(String tsam, String... more) throws Exception {
		// tsbr 5BR1 is the branch sent with every request; tscd comes from each test.
		String[] base = { "idtp", "M", "acct", "5payer@pay1.t", "idtp1", "M", "acct1", "5payee@pay1.t",
				"tspw", "123456", "cyno", "5P1", "tsbr", "5BR1", "tsam", tsam };
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return TestSupport.tx("1130", "", all);
	}

	@Test
	public void memberPaysWithPoints() throws Exception {
		double payer = MyTp1121Test.acbl(PAYER), payee = MyTp1121Test.acbl(PAYEE);
		Map<String, String> r = pay("10", "tscd", "J3");
		assertEquals("", r.get("ercd"));
		assertEquals(PAYER, r.get("acct"));
		assertEquals(PAYEE, r.get("acct1"));
		assertEquals("20401", r.get("acit"));
		assertEquals("0.2", r.get("tsam8"));
		assertEquals("会员积分付款", r.get("comm"));
		assertEquals(payer - 10, MyTp1121Test.acbl(PAYER), 0.001);
		assertEquals(payee + 10, MyTp1121Test.acbl(PAYEE), 0.001);
		MyTp1121Test.assertEntries(r, PAYER, PAYEE, 10);
		// After the payment exactly one D003 row exists with this account number.
		assertEquals(1, TestSupport.jdbc().queryForObject("select count(*) from D003 where acct='95BR15P15110300001'", Integer.class).intValue());
	}

	@Test
	public void completesOrCreatesAnOrder() throws Exception {
		Map<String, String> r = pay("10", "tscd", "J3", "anno", "01", "comm", "5ORD1130");
		assertEquals("", r.get("ercd"));
		assertEquals("9", MyTp1121Test.tsst("5ORD1130"));
		// Completing the existing order also writes the paid 10 into its tsam3.
		assertEquals(10, TestSupport.jdbc().queryForObject("select tsam3 from C004 where comm='5ORD1130'", Double.class), 0.001);
		MyTp1121Test.assertEntries(r, PAYER, PAYEE, 10);

		// A new order (anno 02, tscd J1) is stored with customer numbers in acct and acct1, not
		// the account numbers that the entries use.
		r = pay("8", "tscd", "J1", "anno", "02", "comm", "5NEW1130", "tsam1", "8", "acct2", "5999999999");
		assertEquals("", r.get("ercd"));
		Map<String, Object> order = TestSupport.jdbc().queryForMap("select acct,acct1,tsam3 from C004 where comm='5NEW1130'");
		assertEquals("5900000001", order.get("acct"));
		assertEquals("5900000002", order.get("acct1"));
		assertEquals(8, ((Number) order.get("tsam3")).doubleValue(), 0.001);
		MyTp1121Test.assertEntries(r, PAYER, PAYEE, 8);
	}

	@Test
	public void refusesMorePointsThanTheBalance() throws Exception {
		double payer = MyTp1121Test.acbl(PAYER);
		// 5000 points is more than the payer holds; the entry step refuses it, so no entry is
		// posted and the balance stays.
		Map<String, String> r = pay("5000", "tscd", "J3");
		assertTrue(r.get("ercd").startsWith("obts.tbl.MyP005Bean:accountingEntry"));
		assertEquals(payer, MyTp1121Test.acbl(PAYER), 0.001);
		assertEquals(0, MyTp1121Test.entries(r));
	}

	@Test
	public void postsByARuleWithAnOrCondition() throws Exception {
		// The spec is set on every 1130 rule; J3 satisfies the second term of the OR, so the
		// entries are still posted.
		TestSupport.jdbc().update("update P005 set spec=? where svcd='1130'", "tscd == 'J2' || tscd == 'J3'");
		try {
			Map<String, String> r = pay("10", "tscd", "J3");
			assertEquals("", r.get("ercd"));
			MyTp1121Test.assertEntries(r, PAYER, PAYEE, 10);
		} finally {
			// Restored to the empty spec in finally so that later tests in the class post as
			// before.
			TestSupport.jdbc().update("update P005 set spec='' where svcd='1130'");
		}
	}

	@Test
	public void postsByARuleWithANotEqualCondition() throws Exception {
		// J3 is not J1, so the not-equal condition holds and the two entries are posted.
		TestSupport.jdbc().update("update P005 set spec=? where svcd='1130'", "tscd != 'J1'");
		try {
			Map<String, String> r = pay("10", "tscd", "J3");
			assertEquals("", r.get("ercd"));
			MyTp1121Test.assertEntries(r, PAYER, PAYEE, 10);
		} finally {
			TestSupport.jdbc().update("update P005 set spec='' where svcd='1130'");
		}
	}
}
