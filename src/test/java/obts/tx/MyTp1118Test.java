package obts.tx;

import static obts.IsoServerTest.ACCT;
import static obts.IsoServerTest.CARD;
import static obts.IsoServerTest.CARD_B;
import static obts.IsoServerTest.pinBlock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jpos.iso.ISOMsg;
import org.junit.Before;
import org.junit.Test;

import ccas.App;
import obts.IsoServerTest;
import obts.TestSupport;

/**
 * 1118, the bank-card transaction, one case per bstp branch, each started by an ISO 8583 request
 * to IsoMsgServer (or ATMPServer) that the PACK rows of data.sql map: the processing code
 * picks the bstp. Rows: iso.sql, with the keys and MACs set by IsoServerTest.setUp.
 */
public class MyTp1118Test {

	@Before
	public void load() throws Exception {
		IsoServerTest.setUp();
	}

	private static ISOMsg cms(String mti, String proc, String card, Object... fields) throws Exception {
		return IsoServerTest.send(false, IsoServerTest.msg(mti, proc, card, fields));
	}

	/** A debit or credit of that amount (whole yuan, field 4), with the right PIN. */
	private static ISOMsg pay(String proc, long amount, Object... more) throws Exception {
		Object[] f = new Object[4 + more.length];
		f[0] = 4;
		f[1] = String.format("%012d", amount);
		f[2] = 52;
		f[3] = pinBlock("1234");
		System.arraycopy(more, 0, f, 4, more.length);
		return cms("0200", proc, CARD, f);
	}

	private static double balance(String acct) {
		return TestSupport.jdbc().queryForObject("SELECT acbl FROM D003 WHERE acct=?", Double.class, acct);
	}

	private static String v001(String column) {
		return TestSupport.jdbc().queryForObject("SELECT " + column + " FROM V001 WHERE cdno=?", String.class, CARD);
	}

	@Test
	public void cardInformationAndPinCheck() throws Exception {
		ISOMsg r = cms("0200", "320000", CARD);
		assertEquals("00", r.getString(39));
		assertEquals("TEST HOLDER A||" + CARD + "|0.00", r.getString(48));
		assertEquals("00", cms("0100", "330000", CARD, 52, pinBlock("1234")).getString(39));
		// a terminal that E014 does not hold: the PIN key of terminal SWITCH00
		assertEquals("00", cms("0100", "330000", CARD, 52, pinBlock("1234"), 41, "1TERM999").getString(39));
		// a wrong PIN: 55, and the card's wrong-PIN count goes up
		assertEquals("55", cms("0100", "330000", CARD, 52, pinBlock("9999")).getString(39));
		assertEquals("1", v001("pera"));
	}

	@Test
	public void pinChange() throws Exception {
		ISOMsg r = cms("0100", "700000", CARD, 52, pinBlock("1234"), 53, pinBlock("4321"));
		assertEquals("00", r.getString(39));
		assertEquals(App.transferKey(App.byte2hex(pinBlock("4321")), IsoServerTest.PIN_KEY), v001("tspw"));
		assertEquals(4, v001("cvc2").length());
		assertEquals("00", cms("0100", "330000", CARD, 52, pinBlock("4321")).getString(39));
		assertEquals("55", cms("0100", "330000", CARD, 52, pinBlock("1234")).getString(39));
	}

	@Test
	public void withdrawalPurchasePointsAndLimits() throws Exception {
		ISOMsg r = pay("010000", 200);
		assertEquals("00", r.getString(39));
		assertEquals("000000080000", r.getString(54));
		assertEquals(800.0, balance(ACCT), 0.001);
		// E015: one point per 100 yuan, credited to the card's points account
		assertEquals(2.0, balance("1000000000012"), 0.001);
		assertEquals("00", pay("000000", 100).getString(39));
		assertEquals(700.0, balance(ACCT), 0.001);
		// more than the balance: 51; over the card's limits (F002) of 100 a withdrawal and one a day: 61
		assertEquals("51", pay("010000", 5000).getString(39));
		TestSupport.jdbc().update("INSERT INTO F002 (cdno,tsb2,cyno,tsam,anum,tsam1,bnum,tsam2) VALUES (?,'01','156',100,1,1000,99,9000)", CARD);
		assertEquals("61", pay("010000", 150).getString(39));
		assertEquals("61", pay("010000", 50).getString(39));
		assertEquals(700.0, balance(ACCT), 0.001);
	}

	@Test
	public void transferPaymentsAndDeposit() throws Exception {
		assertEquals("00", pay("400000", 100, 103, CARD_B).getString(39));
		assertEquals(900.0, balance(ACCT), 0.001);
		assertEquals(150.0, balance("1000000000029"), 0.001);
		assertEquals("00", pay("500000", 50, 103, "1BILLER01").getString(39));
		assertEquals("00", pay("420000", 25, 103, "1ACCOUNT01").getString(39));
		assertEquals(825.0, balance(ACCT), 0.001);
		int n = TestSupport.jdbc().queryForObject("SELECT count(*) FROM D002 WHERE acct=? AND comm LIKE '%1BILLER01%'", Integer.class, ACCT);
		assertEquals(1, n);
		ISOMsg r = cms("0200", "210000", CARD, 4, String.format("%012d", 75));
		assertEquals("00", r.getString(39));
		assertEquals("000000090000", r.getString(54));
		// a zero amount: 13
		assertEquals("13", cms("0200", "210000", CARD, 4, "000000000000").getString(39));
	}

	@Test
	public void statements() throws Exception {
		pay("010000", 10);
		pay("010000", 20);
		ISOMsg r = cms("0200", "380000", CARD, 52, pinBlock("1234"));
		assertEquals("00", r.getString(39));
		assertEquals("000000097000", r.getString(54));
		assertEquals(2, r.getString(48).split("\\|").length);
		// the passbook statement needs a passbook (V001.smrf > 0): 12 without one
		assertEquals("12", cms("0200", "390000", CARD).getString(39));
		TestSupport.jdbc().update("UPDATE V001 SET smrf=1 WHERE cdno=?", CARD);
		r = cms("0200", "390000", CARD);
		assertEquals("00", r.getString(39));
		assertTrue(r.getString(48), r.getString(48).contains("-10.00"));
	}

	@Test
	public void voidAndReversal() throws Exception {
		ISOMsg w = IsoServerTest.msg("0200", "010000", CARD, 4, "000000000100", 52, pinBlock("1234"));
		assertEquals("00", IsoServerTest.send(false, w).getString(39));
		assertEquals(900.0, balance(ACCT), 0.001);
		// the void carries the withdrawal's reference number (field 37) and amount
		ISOMsg v = IsoServerTest.msg("0200", "020000", CARD, 4, "000000000100", 37, w.getString(37));
		assertEquals("00", IsoServerTest.send(false, v).getString(39));
		assertEquals(1000.0, balance(ACCT), 0.001);
		String tsst = TestSupport.jdbc().queryForObject("SELECT tsst FROM F004 WHERE stno=? AND tsb2='01'", String.class, w.getString(37));
		assertEquals("9", tsst);
		// a 0400 reversal of a withdrawal through ATMPServer; a wrong amount is refused with 64
		w = IsoServerTest.msg("0200", "010000", CARD, 4, "000000000300", 52, pinBlock("1234"));
		assertEquals("00", IsoServerTest.send(true, w).getString(39));
		assertEquals(700.0, balance(ACCT), 0.001);
		ISOMsg x = IsoServerTest.msg("0400", "010000", CARD, 4, "000000000200", 37, w.getString(37));
		assertEquals("64", IsoServerTest.send(true, x).getString(39));
		x.set(4, "000000000300");
		ISOMsg r = IsoServerTest.send(true, x);
		assertEquals("0410", r.getMTI());
		assertEquals("00", r.getString(39));
		assertEquals(1000.0, balance(ACCT), 0.001);
	}
}
