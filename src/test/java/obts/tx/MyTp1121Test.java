/*
 * Drives transaction 1121 through TestSupport.tx, with the payer and payee named by mail-style
 * ids, and checks the outcome in D003 balances, the C004 order row and the D002 entries of the
 * run. The pay1.sql rows are loaded once per class, so each test reads the balances it starts from
 * instead of assuming fixed values. A call with tsst 3 only records the order. A second call on
 * the same comm with tsst 5 posts two entries and moves both balances. The 1124, 1127 and 1130
 * tests reuse rows, acbl, tsst, entries and assertEntries from here.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1121: escrow payment; a new order is created, a confirmed one (tsst 5) is posted. */
public class MyTp1121Test {

	static final String PAYER = "59000000011010", PAYEE = "59000000021010";

	/** Loads pay1.sql and gives the pay1 accounts a valid MAC. */
	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("pay1.sql");
		// Runs after the load so that the MACs are computed over the rows just inserted.
		TestSupport.macs("acct like '59000000%'");
	}

	/**
	 * JdbcTemplate.queryForObject throws when no row matches, so a missing account fails the test
	 * here rather than giving 0.
	 */
	static double acbl(String acct) {
		return TestSupport.jdbc().queryForObject("select acbl from D003 where acct=?", Double.class, acct);
	}

	static String tsst(String comm) {
		// The status tells the two steps apart: 3 after the order is created, 5 after its
		// confirmation is posted.
		return TestSupport.jdbc().queryForObject("select tsst from C004 where comm=?", String.class, comm);
	}

	static List<Map<String, Object>> rowsOf(Map<String, String> r) {
		// The result gives tsdt as yyyyMMdd while D002 is queried with a dashed date, so 20261217
		// becomes 2026-12-17; tsrf is bound as an Integer.
		String d = r.get("tsdt");
		// Ordering by vcrf puts the entries in posting order, which assertEntries relies on to
		// expect the debit first and the credit second.
		return TestSupport.jdbc().queryForList("select acct,amcd,tsam,iofg from D002 where tsdt=? and tsrf=? order by vcrf",
				d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8), Integer.valueOf(r.get("tsrf")));
	}

	static int entries(Map<String, String> r) {
		// Zero means the run posted nothing, which is the check used for refused or order-only
		// requests.
		return rowsOf(r).size();
	}

	/** The run wrote exactly two balanced entries: debit on one account, credit on the other. */
	static void assertEntries(Map<String, String> r, String debit, String credit, double tsam) {
		List<Map<String, Object>> rows = rowsOf(r);
		assertEquals(rows.toString(), 2, rows.size());
		assertEquals(debit, rows.get(0).get("acct"));
		assertEquals("D", rows.get(0).get("amcd"));
		assertEquals(credit, rows.get(1).get("acct"));
		assertEquals("C", rows.get(1).get("amcd"));
		// Both sides must carry the same amount, so a run with one entry or two unequal amounts
		// fails here.
		assertEquals(tsam, ((Number) rows.get(0).get("tsam")).doubleValue(), 0.001);
		assertEquals(tsam, ((Number) rows.get(1).get("tsam")).doubleValue(), 0.001);
	}

	static Map<String, String> pay(String comm, String tsst, String tspw) throws Exception {
		// Only comm, tsst and tspw vary; the amounts are fixed at 30 and cyno at 00, so a posted
		// run moves exactly 30.
		return TestSupport.tx("1121", "", "idtp", "M", "acct", "5payer@pay1.t", "idtp1", "M", "acct1", "5payee@pay1.t",
				"tspw", tspw, "cyno", "00", "tsam", "30", "tsam1", "30", "tsam3", "30", "comm", comm, "tsst", tsst,
				"idno1", "20261217120000", "tsb2", "01", "edno", "5EDNO", "cuno2", "5999999999");
	}

	@Test
	public void createsTheOrderThenPostsItsConfirmation() throws Exception {
		// Read first because other tests in the class share the loaded rows and JUnit fixes no
		// order among them.
		double payer = acbl(PAYER), payee = acbl(PAYEE);
		Map<String, String> r = pay("5NEW1121", "3", "123456");
		assertEquals("", r.get("ercd"));
		assertEquals("3", tsst("5NEW1121"));
		assertEquals("20101", r.get("acit"));
		assertEquals(PAYER, r.get("acct"));
		// The creation step writes no entries and leaves the payer's balance as it was.
		assertEquals(0, entries(r));
		assertEquals(payer, acbl(PAYER), 0.001);

		// The same comm with tsst 5 confirms the order created above instead of creating a second
		// one.
		r = pay("5NEW1121", "5", "123456");
		assertEquals("", r.get("ercd"));
		assertEquals("5", tsst("5NEW1121"));
		assertTrue(r.get("clnm"), r.get("clnm").startsWith("Pay1 Payer(5100000001)结算宝付款给Pay1 Payee(590000M002)"));
		// vcrf 2 matches the two entries checked by assertEntries below.
		assertEquals("2", r.get("vcrf"));
		assertEquals(payer - 30, acbl(PAYER), 0.001);
		assertEquals(payee + 30, acbl(PAYEE), 0.001);
		assertEntries(r, PAYER, PAYEE, 30);
	}

	@Test
	public void opensTheAccountOfAPayerWithoutOne() throws Exception {
		Map<String, String> r = TestSupport.tx("1121", "", "idtp", "M", "acct", "5new@pay1.t", "idtp1", "M", "acct1", "5payee@pay1.t",
				"tspw", "654321", "cyno", "00", "tsam", "30", "tsam1", "30", "tsam3", "30", "comm", "5NEWP1121", "tsst", "3",
				"idno1", "20261217120000", "tsb2", "01", "edno", "5EDNO", "cuno2", "5999999999");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		// The new customer gets number 5900000003, the next one after the two pay1 customers,
		// together with a 20101 account.
		assertEquals("5900000003", TestSupport.jdbc().queryForObject("select cuno from D003 where acct=? and acit='20101'", String.class, r.get("acct")));
		assertEquals("3", tsst("5NEWP1121"));
	}

	@Test
	public void refusesAWrongPassword() throws Exception {
		double payer = acbl(PAYER);
		// A wrong payment password: the balance must not move and no C004 order may exist for
		// 5BAD1121.
		Map<String, String> r = pay("5BAD1121", "3", "999999");
		assertTrue(r.get("ermg").contains("支付密码失败"));
		assertEquals(payer, acbl(PAYER), 0.001);
		assertEquals(0, TestSupport.jdbc().queryForObject("select count(*) from C004 where comm='5BAD1121'", Integer.class).intValue());
		// the failure count is kept and the log record is marked failed
		assertEquals(1, TestSupport.jdbc().queryForObject("select fdcf from C001 where cuno='5900000001'", Integer.class).intValue());
		// The D001 log row of the refused run is found by the tsrf and tsdt that the failed result
		// still returns.
		assertEquals("9", TestSupport.jdbc().queryForObject("select tsst from D001 where tsrf=? and tsdt=?", String.class,
				Integer.valueOf(r.get("tsrf")), r.get("tsdt")));
	}

	@Test
	public void pointsNoticeNamesThePayee() throws Exception {
		// Paying in points (cyno 5P1) adds a points notice to clnm after the usual payer-to-payee
		// text.
		Map<String, String> r = TestSupport.tx("1121", "", "idtp", "M", "acct", "5payer@pay1.t", "idtp1", "M", "acct1", "5payee@pay1.t",
				"tspw", "123456", "cyno", "5P1", "tsam", "12", "tsam1", "12", "tsam3", "12", "comm", "5PTS1121", "tsst", "3",
				"idno1", "20261217120000", "tsb2", "01", "edno", "5EDNO", "cuno2", "5999999999");
		assertEquals("", r.get("ercd"));
		assertTrue(r.get("clnm"), r.get("clnm").startsWith("Pay1 Payer(5100000001)结算宝付款给Pay1 Payee(590000M002)积分已付给结算宝"));
	}
}
