/*
 * Runs customer service 1132 on the rows of cust.sql. bstp 01 changes the query password (atpw),
 * 02 the payment password (tspw), 03 activates a card and sets both passwords, and 09 lists
 * notices. The helpers read C001 columns directly and count the D012 notices written under prid
 * 1132 for a bstp.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1132: change the query or payment password, activate a member card, list notices. */
public class MyTp1132Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("cust.sql");
	}

	static String col(String column, String cuno) {
		// The column name is concatenated into the SQL; only cuno is bound as a parameter.
		return TestSupport.jdbc().queryForObject("SELECT " + column + " FROM C001 WHERE cuno=?", String.class, cuno);
	}

	static int notices(String cuno, String bstp) {
		// Counts the notices of one customer written under prid 1132 for the given bstp.
		return TestSupport.jdbc().queryForObject("SELECT COUNT(*) FROM D012 WHERE cuno=? AND prid='1132' AND bstp=?",
				Integer.class, cuno, bstp);
	}

	@Test
	public void changesBothPasswords() throws Exception {
		// tspw carries the current query password and atpw the new one; the payment password
		// p22222 must stay as it was.
		Map<String, String> r = TestSupport.tx("1132", "01", "idtp", "M", "acct", "2a@cust.t", "tspw", "q11111", "atpw", "q99999");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("2900000001", r.get("cuno"));
		assertEquals("q99999", col("atpw", "2900000001"));
		assertEquals("p22222", col("tspw", "2900000001"));
		assertEquals(1, notices("2900000001", "01"));

		// bstp 02 reverses the roles: tspw is the current payment password, and atpw the new one.
		r = TestSupport.tx("1132", "02", "idtp", "M", "acct", "2a@cust.t", "tspw", "p22222", "atpw", "p99999");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("p99999", col("tspw", "2900000001"));
		assertEquals("q99999", col("atpw", "2900000001"));
		// The change also leaves a C006 row keyed by the run's date, formatted by transDateFormat,
		// and its tsrf.
		assertEquals(1, TestSupport.jdbc().queryForObject(
				"SELECT COUNT(*) FROM C006 WHERE acct1='2900000001' AND tsdt=? AND tsrf=?", Integer.class,
				ccas.App.transDateFormat(r.get("tsdt")), Integer.parseInt(r.get("tsrf"))).intValue());
	}

	@Test
	public void activatesCard() throws Exception {
		// A card is named by idtp O and its number; activation sets telv to 0 and both passwords
		// to the one given.
		Map<String, String> r = TestSupport.tx("1132", "03", "idtp", "O", "acct", "2100000002", "tspw", "n12345");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("0", col("telv", "2900000002"));
		assertEquals("n12345", col("atpw", "2900000002"));
		assertEquals("n12345", col("tspw", "2900000002"));
		assertEquals(1, notices("2900000002", "03"));

		// Activating the same card again is refused with the "已经激活" message.
		r = TestSupport.tx("1132", "03", "idtp", "O", "acct", "2100000002", "tspw", "n12345");
		assertTrue(r.get("ermg").contains("已经激活"));
	}

	@Test
	public void listsNotices() throws Exception {
		// Notice texts and names come back joined with no separator, one per notice: two notices
		// give two names and "notice two" before "notice one".
		Map<String, String> r = TestSupport.tx("1132", "09", "cunm", "Cust A(2100000001)", "clnm", "notice");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("1132", r.get("prid"));
		assertEquals("09", r.get("bstp"));
		assertEquals("2", r.get("anum"));
		assertEquals("notice twonotice one", r.get("clnm"));
		assertEquals("Cust A(2100000001)Cust A(2100000001)", r.get("cunm"));
	}

	@Test
	public void refusesWrongPassword() throws Exception {
		// Read first, so that the refused change can be shown to leave the query password
		// untouched.
		String atpw = col("atpw", "2900000004");
		Map<String, String> r = TestSupport.tx("1132", "01", "idtp", "M", "acct", "2d@cust.t", "tspw", "wrong1", "atpw", "q00000");
		assertTrue(r.get("ercd").length() > 0);
		assertTrue(r.get("ermg"), r.get("ermg").contains("查询密码失败"));
		assertEquals(atpw, col("atpw", "2900000004"));
		// the failure count and its notice are kept, the transaction is marked failed (9)
		assertEquals("1", col("fdcf", "2900000004"));
		assertEquals("密码尝试错误次数1", TestSupport.jdbc().queryForObject(
				"SELECT clnm FROM D012 WHERE cuno='2900000004' AND prid='1132'", String.class));
		assertEquals("9", TestSupport.jdbc().queryForObject("SELECT tsst FROM D001 WHERE tsdt=? AND tsrf=?",
				String.class, ccas.App.transDateFormat(r.get("tsdt")), Integer.parseInt(r.get("tsrf"))));
		// the next request finds the transactions in order
		r = TestSupport.tx("1132", "01", "idtp", "M", "acct", "2d@cust.t", "tspw", atpw, "atpw", atpw);
		assertEquals(r.get("ermg"), "", r.get("ercd"));
	}
}
