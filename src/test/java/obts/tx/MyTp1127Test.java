/*
 * Runs wallet payment 1127 on the pay1 rows, using the 1121 test's helpers. The request sends acit
 * 20101, yet the postings land on the 20301 accounts, so the transaction picks the account type
 * itself. The tests cover a plain payment, a payee wallet opened on the fly, order completion, a
 * refused unbalanced rule set and the payer's per-payment limit.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1127: mobile-wallet payment, payer 20301 -> payee 20301 (acit fixed by the job). */
public class MyTp1127Test {

	/**
	 * The 20301 wallet accounts of the two pay1 customers, distinct from the 20101 accounts used
	 * by 1121 and 1124.
	 */
	static final String PAYER = "59000000013010", PAYEE = "59000000023010";

	@BeforeClass
	public static void rows() throws Exception {
		MyTp1121Test.rows();
	}

	/**
	 * Built like the 1124 request, with extra pairs appended after the base.
	 */
	static Map<String, String> pay(String tsam, String... more) throws Exception {
		String[] base = { "idtp", "M", "acct", "5payer@pay1.t", "idtp1", "M", "acct1", "5payee@pay1.t",
				"tspw", "123456", "sucd", "A", "acit", "20101", "tsam", tsam };
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return TestSupport.tx("1127", "", all);
	}

	@Test
	public void paysFromTheWallet() throws Exception {
		double payer = MyTp1121Test.acbl(PAYER), payee = MyTp1121Test.acbl(PAYEE);
		Map<String, String> r = pay("15");
		assertEquals("", r.get("ercd"));
		assertEquals(PAYER, r.get("acct"));
		assertEquals(PAYEE, r.get("acct1"));
		assertEquals("2", r.get("vcrf"));
		assertEquals(payer - 15, MyTp1121Test.acbl(PAYER), 0.001);
		assertEquals(payee + 15, MyTp1121Test.acbl(PAYEE), 0.001);
		MyTp1121Test.assertEntries(r, PAYER, PAYEE, 15);
	}

	@Test
	public void opensThePayeesWalletWhenMissing() throws Exception {
		Map<String, String> r = pay("5", "acct1", "5new@pay1.t");
		assertEquals("", r.get("ercd"));
		assertTrue(r.get("acct1").startsWith("5900000003"));
		assertEquals(5, MyTp1121Test.acbl(r.get("acct1")), 0.001);
		assertEquals("20301", TestSupport.jdbc().queryForObject("select acit from D003 where acct=?", String.class, r.get("acct1")));
		MyTp1121Test.assertEntries(r, PAYER, r.get("acct1"), 5);
	}

	@Test
	public void confirmsOrCreatesAnOrder() throws Exception {
		Map<String, String> r = pay("20", "anno", "01", "comm", "5ORD1127");
		assertEquals("", r.get("ercd"));
		assertEquals("9", MyTp1121Test.tsst("5ORD1127"));
		MyTp1121Test.assertEntries(r, PAYER, PAYEE, 20);

		// anno 02 creates and completes order 5NEW1127, and the notice text carries its order
		// number.
		r = pay("12", "anno", "02", "comm", "5NEW1127", "tsam1", "12", "acct2", "5999999999");
		assertEquals("", r.get("ercd"));
		assertEquals("9", MyTp1121Test.tsst("5NEW1127"));
		assertTrue(r.get("clnm").contains("交易号:5NEW1127"));
		MyTp1121Test.assertEntries(r, PAYER, PAYEE, 12);
	}

	@Test
	public void refusesUnbalancedEntries() throws Exception {
		double payer = MyTp1121Test.acbl(PAYER);
		// A third P005 rule credits acct1 a second time, so the credits of the run exceed the
		// debit and the balance check refuses it. The tripled quotes store 'I', 'T' and 'C' with
		// their quotes, while acct1, tscd, cyno and tsam are stored bare.
		TestSupport.jdbc().update("INSERT INTO P005 (svcd,seq,ioff,ctff,accf,amcf,tscf,cynf,tsaf,comm) VALUES"
				+ " ('1127',3,'''I''','''T''','acct1','''C''','tscd','cyno','tsam','payee credited twice')");
		try {
			Map<String, String> r = pay("15");
			assertTrue(r.get("ermg"), r.get("ermg").contains("balance check"));
			assertEquals(payer, MyTp1121Test.acbl(PAYER), 0.001);
		} finally {
			// Removed in finally because the rows are shared by the class; a left-over rule would
			// fail every later 1127 payment.
			TestSupport.jdbc().update("DELETE FROM P005 WHERE svcd='1127' AND seq=3");
		}
	}

	@Test
	public void refusesAmountOverThePayersLimit() throws Exception {
		double payer = MyTp1121Test.acbl(PAYER);
		// 900 is over the payer's per-payment limit of 800 from the loaded rows, so nothing is
		// debited or posted.
		Map<String, String> r = pay("900");
		assertTrue(r.get("ermg"), r.get("ermg").contains("交易金额[900.0]不能超过买家每次即时付款最大限额[800.0]"));
		assertEquals(payer, MyTp1121Test.acbl(PAYER), 0.001);
		assertEquals(0, MyTp1121Test.entries(r));
	}
}
