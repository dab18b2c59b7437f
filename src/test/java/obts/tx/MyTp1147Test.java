/*
 * Checks transaction 1147, which moves money between customer 6900000001's settlement account and
 * its wallet. rows() writes both accounts through MyD003Bean; each test reads the balances before
 * it starts and checks only changes relative to them, so the order of the tests does not matter.
 * assertBalanced() checks the D002 entries of one transaction.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import ccas.App;
import ccas.ObInterface;
import obts.TestSupport;
import obts.tbl.MyD003Bean;

/** 1147: internal transfer between the settlement account 20101 and the wallet 20301. */
public class MyTp1147Test {

	/**
	 * ACCT is the 20101 settlement account and WALLET is the 20301 wallet, with opening balances
	 * of 2000 and 100.
	 */
	static final String ACCT = "690000000111", WALLET = "690000000131";

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("pay2.sql");
		account("6900000001", ACCT, "20101", "00", "C", 2000);
		account("6900000001", WALLET, "20301", "00", "C", 100);
	}

	/** A D003 account written through the bean, so that its MAC is valid. */
	static void account(String cuno, String acct, String acit, String cyno, String bldr, double acbl) throws Exception {
		// Deleting first lets the bean insert the account even when pay2.sql or an earlier run
		// left a row for it.
		TestSupport.jdbc().update("DELETE FROM D003 WHERE acct=?", acct);
		ObInterface ob = new ObInterface();
		ob.setDataSource(TestSupport.dataSource());
		ob.setCuno(cuno); ob.setAcct(acct); ob.setAcit(acit); ob.setOtcd(acit); ob.setCyno(cyno);
		ob.setAcbr("0001"); ob.setCkbr("0001"); ob.setLtdt("20260101"); ob.setOpdt("20260101");
		ob.setNxdt("20260101"); ob.setUpdt("20260101"); ob.setPocd("000"); ob.setPtcd("1");
		ob.setBldr(bldr); ob.setDrpr(bldr); ob.setAcst("0000000000000000"); ob.setOpus("WWW00");
		// svnt is set to the customer number itself.
		ob.setSvnt(cuno); ob.setAcbl(acbl);
		new MyD003Bean(ob).insertD003();
	}

	static double acbl(String acct) {
		return TestSupport.jdbc().queryForObject("SELECT acbl FROM D003 WHERE acct=?", Double.class, acct);
	}

	/** The entries of one transaction: as many as expected, and debits equal credits. */
	static void assertBalanced(Map<String, String> r, int entries) {
		// Counts the distinct vcrf values and sums the D and C amounts over the transaction's D002
		// rows, leaving out those with iofg 'I'.
		Map<String, Object> sums = TestSupport.jdbc().queryForMap(
				"SELECT COUNT(DISTINCT vcrf) n, SUM(CASE amcd WHEN 'D' THEN tsam ELSE 0 END) d, SUM(CASE amcd WHEN 'C' THEN tsam ELSE 0 END) c"
						+ " FROM D002 WHERE tsdt=? AND tsrf=? AND iofg<>'I'",
				ccas.App.transDateFormat(r.get("tsdt")), Integer.parseInt(r.get("tsrf")));
		assertEquals(entries, ((Number) sums.get("n")).intValue());
		// Debits must equal credits to within 0.001.
		assertEquals(((Number) sums.get("d")).doubleValue(), ((Number) sums.get("c")).doubleValue(), 0.001);
	}

	@Test
	public void movesBetweenAccountAndWallet() throws Exception {
		double a = acbl(ACCT), w = acbl(WALLET);
		// An empty bstp moves from the account to the wallet: 50 leaves ACCT and reaches WALLET.
		Map<String, String> r = TestSupport.tx("1147", "", "idtp", "M", "acct", "6buyer", "tspw", "6pw111", "tsam", "50");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals(ACCT, r.get("acct"));
		assertEquals(WALLET, r.get("acct1"));
		assertEquals("2", r.get("vcrf"));
		assertEquals(a - 50, acbl(ACCT), 0.001);
		assertEquals(w + 50, acbl(WALLET), 0.001);
		assertBalanced(r, 2);
		assertTrue(notice(r).startsWith("结算宝帐户内部转帐到手机钱包"));

		// bstp 02 moves 30 back, so the net change from the start is -20 on ACCT and +20 on
		// WALLET.
		r = TestSupport.tx("1147", "02", "idtp", "M", "acct", "6buyer", "tspw", "6pw111", "tsam", "30");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		// bstp 02 is reported with tscd "MA".
		assertEquals("MA", r.get("tscd"));
		assertEquals(a - 20, acbl(ACCT), 0.001);
		assertEquals(w + 20, acbl(WALLET), 0.001);
		assertBalanced(r, 2);
		assertTrue(notice(r).startsWith("手机钱包内部转帐到结算宝帐户"));
	}

	private static String notice(Map<String, String> r) {
		// Reads the notice addressed to customer 6900000001; queryForObject needs exactly one such
		// row.
		return TestSupport.jdbc().queryForObject("SELECT clnm FROM C006 WHERE tsdt=? AND tsrf=? AND acct1='6900000001'", String.class,
				ccas.App.transDateFormat(r.get("tsdt")), Integer.parseInt(r.get("tsrf")));
	}

	@Test
	public void refusesZeroAmountAndFullWallet() throws Exception {
		double a = acbl(ACCT), w = acbl(WALLET);
		// An amount of 0 is refused.
		Map<String, String> r = TestSupport.tx("1147", "", "idtp", "M", "acct", "6buyer", "tspw", "6pw111", "tsam", "0");
		assertTrue(r.get("ercd").startsWith("obts.tx.MyTp1147"));
		assertTrue(r.get("ermg").contains("不能小于等于零"));

		// the wallet may not hold more than 1000.00
		r = TestSupport.tx("1147", "", "idtp", "M", "acct", "6buyer", "tspw", "6pw111", "tsam", "950");
		assertTrue(r.get("ercd").startsWith("obts.tx.MyTp1147"));
		assertTrue(r.get("ermg").contains("不能超过1000.00元"));
		// Neither refusal moves any money.
		assertEquals(a, acbl(ACCT), 0.001);
		assertEquals(w, acbl(WALLET), 0.001);
	}

	@Test
	public void wrongPasswordStaysOutOfTheLog() throws Exception {
		// The log file sits in the directory named by the obts.log.dir property (default "log")
		// and is called ccas plus the 8-character current date plus ".log".
		File log = new File(System.getProperty("obts.log.dir", "log"), "ccas" + App.getCurDateStr(8) + ".log");
		// Remembers the log size so that only the bytes written by this transaction are searched.
		int before = log.exists() ? Files.readAllBytes(log.toPath()).length : 0;
		// A wrong password must make the transaction fail.
		Map<String, String> r = TestSupport.tx("1147", "", "idtp", "M", "acct", "6buyer", "tspw", "6wrong47", "tsam", "1");
		assertTrue(r.get("ercd").length() > 0);
		byte[] all = Files.readAllBytes(log.toPath());
		// Decodes only the appended bytes as UTF-8 and expects the wrong password not to appear in
		// them.
		assertTrue(!new String(all, before, all.length - before, StandardCharsets.UTF_8).contains("6wrong47"));
	}
}
