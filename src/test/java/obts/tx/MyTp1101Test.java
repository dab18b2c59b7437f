/*
 * Runs transaction 1101 through TestSupport.tx against TxServer. Before the tests, cust.sql is
 * loaded and a merchant and an income account are written through MyD003Bean, so their MACs match
 * their balances. request builds the field pairs each registration needs and appends the rest;
 * member and acbl read results back from C001 and D003. The tests share these rows, so balances
 * are read before a call and checked by difference.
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

/** 1101: member registration; a POS merchant's card quota is used and the card fee is posted (P005). */
public class MyTp1101Test {

	/**
	 * The merchant's account (customer 2900000003) starts at 100 and the income account
	 * (2900000006) at 0.
	 */
	static final String MERCHANT = "290000000311", INCOME = "290000000611";

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("cust.sql");
		account("2900000003", MERCHANT, 100);
		account("2900000006", INCOME, 0);
	}

	/** A D003 account written through the bean, so that its MAC is valid. */
	static void account(String cuno, String acct, double acbl) throws Exception {
		// Deleting first lets insertD003 write the row again on every run.
		TestSupport.jdbc().update("DELETE FROM D003 WHERE acct=?", acct);
		ObInterface ob = new ObInterface();
		ob.setDataSource(TestSupport.dataSource());
		ob.setCuno(cuno); ob.setAcct(acct); ob.setAcit("20101"); ob.setOtcd("20101"); ob.setCyno("00");
		ob.setAcbr("0001"); ob.setCkbr("0001"); ob.setLtdt("20260101"); ob.setOpdt("20260101");
		ob.setNxdt("20260101"); ob.setUpdt("20260101"); ob.setPocd("000"); ob.setPtcd("1"); ob.setOpus("WWW00");
		ob.setBldr("C"); ob.setDrpr("C"); ob.setAcst("0000000000000000"); ob.setSvnt(cuno); ob.setAcbl(acbl);
		new MyD003Bean(ob).insertD003();
	}

	/**
	 * Unboxing throws if the account has a null balance; queryForObject throws if the account is
	 * missing.
	 */
	static double acbl(String acct) {
		return TestSupport.jdbc().queryForObject("SELECT acbl FROM D003 WHERE acct=?", Double.class, acct);
	}

	/**
	 * Looked up by the address passed as cdno in request; queryForMap needs exactly one row.
	 */
	static Map<String, Object> member(String email) {
		return TestSupport.jdbc().queryForMap("SELECT * FROM C001 WHERE idtp='M' AND idno=?", email);
	}

	/**
	 * Pairs in more go after the base pairs, so a key given in both, such as acit, is sent twice
	 * with the base value first.
	 */
	static String[] request(String idtp, String idno, String email, String... more) {
		String[] base = { "idtp", idtp, "idno", idno, "cdno", email, "cunm", "Cust New", "acit", "20101", "cyno", "00",
				"fg14", "0", "sucd", "A", "ptcd", "1" };
		// E.g. 18 base entries and 4 more give 22.
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	@Test
	public void registersKnownCustomerAtMerchantPos() throws Exception {
		// Read before the call, so the checks below hold whatever earlier tests left: 100 before
		// gives 95 and 5 after.
		double m = acbl(MERCHANT), i = acbl(INCOME);
		Map<String, String> r = TestSupport.tx("1101", "", request("M", "2e@cust.t", "2e1@cust.t", "cuma", "2MER003",
				"tsus", "POS2001", "acct", MERCHANT, "acct1", INCOME, "tsam", "5"));
		// The server's ermg is the assertion message, so a failure shows why it refused.
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals(r.get("tsdt"), r.get("opdt"));
		assertEquals(r.get("tsdt"), r.get("mudt"));
		assertEquals("0", r.get("autr"));
		assertEquals("2", r.get("vcrf"));
		Map<String, Object> c = member("2e1@cust.t");
		assertEquals("M", c.get("cutl"));
		assertEquals("2e@cust.t", c.get("hdag"));
		assertEquals("2e1@cust.t", c.get("emad"));
		assertEquals("Cust New", c.get("cunm"));
		// one card of the merchant's quota is used
		Map<String, Object> q = TestSupport.jdbc().queryForMap("SELECT mnoi, mnti, cunm FROM C001 WHERE cuno='2900000003'");
		assertEquals(1.0, ((Number) q.get("mnoi")).doubleValue(), 0.001);
		assertEquals(6.0, ((Number) q.get("mnti")).doubleValue(), 0.001);
		assertEquals("Cust Merchant", q.get("cunm"));
		// tsam 5 leaves the merchant's account and reaches the income account.
		assertEquals(m - 5, acbl(MERCHANT), 0.001);
		assertEquals(i + 5, acbl(INCOME), 0.001);
	}

	@Test
	public void registersNewCustomer() throws Exception {
		// a discount-card item (group 05) gives the member its rate (P020)
		Map<String, String> r = TestSupport.tx("1101", "", request("1", "2NEW0001", "2n1@cust.t", "acit", "29905",
				"motl", "21390017001"));
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("1.5", r.get("rat11"));
		assertEquals("0", r.get("vcrf"));
		Map<String, Object> base = TestSupport.jdbc().queryForMap("SELECT * FROM C001 WHERE idtp='1' AND idno='2NEW0001'");
		Map<String, Object> c = member("2n1@cust.t");
		assertEquals(c.get("cuno"), r.get("cuno"));
		assertEquals("1", c.get("cutl"));
		assertEquals("2NEW0001", c.get("hdag"));
		// The member row gets its own customer number, apart from the row under ID type 1 with the
		// same ID number.
		assertTrue(!c.get("cuno").equals(base.get("cuno")));
		// the member keeps the mobile number sent; the same ID again is refused as a duplicate
		assertEquals("21390017001", c.get("motl"));
		assertEquals(c.get("opdt"), c.get("rgdt"));
		// A second address with the same ID number.
		r = TestSupport.tx("1101", "", request("1", "2NEW0001", "2n2@cust.t"));
		assertTrue(r.get("ermg"), r.get("ermg").contains("重复"));
	}

	@Test
	public void refusesMerchantWithoutQuota() throws Exception {
		Map<String, String> r = TestSupport.tx("1101", "", request("M", "2e@cust.t", "2e2@cust.t", "cuma", "2MER006",
				"tsus", "POS2001"));
		// The error code begins with the transaction's class name.
		assertTrue(r.get("ercd").startsWith("obts.tx.MyTp1101"));
		assertTrue(r.get("ermg"), r.get("ermg").contains("新开会员卡额度为零"));
		// A refused registration writes no C001 row.
		assertEquals(0, TestSupport.jdbc().queryForObject("SELECT COUNT(*) FROM C001 WHERE idno='2e2@cust.t'", Integer.class).intValue());
	}

	@Test
	public void customerNumbersGoOnWhenTheDayChanges() throws Exception {
		assertEquals("", TestSupport.tx("1101", "", request("1", "2NEW0002", "2n3@cust.t")).get("ercd"));
		// Moves the P021 date of type '03' back one day, so the next registration sees a day
		// change.
		TestSupport.jdbc().update("UPDATE P021 SET tsdt = DATE_SUB(tsdt, INTERVAL 1 DAY) WHERE typ='03'");
		Map<String, String> r = TestSupport.tx("1101", "", request("1", "2NEW0003", "2n4@cust.t"));
		assertEquals(r.get("ermg"), "", r.get("ercd"));
	}

	@Test
	public void registersAnIdCardNumberEndingInALowerCaseX() throws Exception {
		// ID number whose last character is a lower-case x.
		Map<String, String> r = TestSupport.tx("1101", "", request("A", "11010119900101004x", "2n5@cust.t"));
		assertEquals(r.get("ermg"), "", r.get("ercd"));
	}
}
