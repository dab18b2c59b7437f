/*
 * Drives transaction 1133 with one bstp per test against customer 2900000004 and reads the results
 * back by SQL: col() reads one column of that customer's C001 row and notice() reads the D012
 * notice text for the reply's tsdt and tsrf. rows() loads cust.sql and writes the customer's
 * account once, before any test runs. Every test changes the same C001 row, but no column that one
 * test checks is checked by another.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import ccas.ObInterface;
import obts.TestSupport;
import obts.tbl.MyD003Bean;

/** 1133: maintain a customer's data (one C001 column group per bstp) with a notice. */
public class MyTp1133Test {

	/**
	 * CUNO is the customer whose C001 row every check reads; ACCT is its account, which rows()
	 * writes again.
	 */
	static final String CUNO = "2900000004", ACCT = "290000000411";

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("cust.sql");
		// Clears any earlier row for ACCT, so the bean always inserts a fresh one, whatever
		// cust.sql or a previous run left behind.
		TestSupport.jdbc().update("DELETE FROM D003 WHERE acct=?", ACCT);
		ObInterface ob = new ObInterface();
		ob.setDataSource(TestSupport.dataSource());
		ob.setCuno(CUNO); ob.setAcct(ACCT); ob.setAcit("20101"); ob.setOtcd("20101"); ob.setCyno("00");
		ob.setAcbr("0001"); ob.setCkbr("0001"); ob.setLtdt("20260101"); ob.setOpdt("20260101");
		ob.setNxdt("20260101"); ob.setUpdt("20260101"); ob.setPocd("000"); ob.setPtcd("1"); ob.setOpus("WWW00");
		ob.setBldr("C"); ob.setDrpr("C"); ob.setAcst("0000000000000000"); ob.setSvnt("Cust D");
		// The account is written through MyD003Bean rather than by plain SQL, like the accounts in
		// the other tests, so that it carries the MAC the bean expects.
		new MyD003Bean(ob).insertD003();
	}

	static String col(String column) {
		// The column name is joined straight into the SQL, so only pass literal names;
		// queryForObject needs exactly one C001 row for CUNO.
		return TestSupport.jdbc().queryForObject("SELECT " + column + " FROM C001 WHERE cuno=?", String.class, CUNO);
	}

	static String notice(Map<String, String> r) {
		// The reply's tsdt goes through App.transDateFormat and its tsrf is parsed as an int, so
		// that both match the key columns of the D012 row.
		return TestSupport.jdbc().queryForObject("SELECT clnm FROM D012 WHERE cuno=? AND tsdt=? AND tsrf=?",
				String.class, CUNO, ccas.App.transDateFormat(r.get("tsdt")), Integer.parseInt(r.get("tsrf")));
	}

	@Test
	public void changesContactsAndEmail() throws Exception {
		Map<String, String> r = TestSupport.tx("1133", "01", "idtp", "O", "acct", "2100000004", "tele", "2-555-0101",
				"hadd", "2 Main Street", "fg12", "1", "tsam9", "2500");
		// On failure the message shows ermg; success means an empty ercd.
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals(CUNO, r.get("cuno"));
		assertEquals("2-555-0101", col("tele"));
		assertEquals("2 Main Street", col("addr"));
		assertEquals("1", col("mrsu"));
		// tsam9 "2500" is stored with two decimals, as "2500.00".
		assertEquals("2500.00", col("mnsi"));
		assertEquals("修改用户信息,特此通告!", notice(r));

		// the e-mail address is the customer's login (idno) and needs the payment password
		r = TestSupport.tx("1133", "02", "idtp", "O", "acct", "2100000004", "tspw", "p44444", "emad", "2d2@cust.t");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("2d2@cust.t", col("idno"));
		assertEquals("修改Email地址[2d2@cust.t],特此通告!", notice(r));
		// The same request with a wrong payment password is refused, and the next line checks that
		// idno still holds the address set before.
		r = TestSupport.tx("1133", "02", "idtp", "O", "acct", "2100000004", "tspw", "wrong4", "emad", "2d3@cust.t");
		assertTrue(r.get("ermg"), r.get("ermg").contains("支付密码失败"));
		assertEquals("2d2@cust.t", col("idno"));
	}

	@Test
	public void renamesCustomerAndAccounts() throws Exception {
		Map<String, String> r = TestSupport.tx("1133", "10", "idtp", "O", "acct", "2100000004", "tspw", "p44444",
				"cunm", "Cust Dee");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("Cust Dee", col("cunm"));
		assertEquals("O", col("cutl"));
		assertEquals("Cust Dee", TestSupport.jdbc().queryForObject("SELECT svnt FROM D003 WHERE acct=?", String.class, ACCT));
	}

	@Test
	public void makesMerchantAndCountsMembers() throws Exception {
		Map<String, String> r = TestSupport.tx("1133", "11", "idtp", "O", "acct", "2100000004", "uscd", "2MER004");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("2MER004", col("uscd"));
		assertEquals("1", col("natl"));
		assertEquals("2.00", col("mnti"));
	}

	@Test
	public void setsAttendanceQuotaAndFeeRate() throws Exception {
		Map<String, String> r = TestSupport.tx("1133", "15", "idtp", "O", "acct", "2100000004", "fg01", "1", "drnu", "3");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("1", col("sxcd"));
		assertEquals("3.00", col("mnoi"));
		r = TestSupport.tx("1133", "16", "idtp", "O", "acct", "2100000004", "rgfn", "3.5");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("3.50", col("rgfn"));
		// a rate above 100 is ignored
		r = TestSupport.tx("1133", "16", "idtp", "O", "acct", "2100000004", "rgfn", "150");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		// ercd is still empty, so the rate of 150 is skipped rather than refused, and the earlier
		// 3.50 stays.
		assertEquals("3.50", col("rgfn"));
	}

	@Test
	public void refusesMissingPassword() throws Exception {
		// bstp 05 is sent without tspw, so it is refused and ercd starts with the transaction's
		// class name.
		Map<String, String> r = TestSupport.tx("1133", "05", "idtp", "O", "acct", "2100000004", "lnca", "2999000");
		assertTrue(r.get("ercd").startsWith("obts.tx.MyTp1133"));
		assertTrue(r.get("ermg").contains("客户密码不能为空"));
		// lnca reads back as the empty string, so the refused change has written nothing.
		assertEquals("", col("lnca"));
	}
}
