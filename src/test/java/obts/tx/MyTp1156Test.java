/*
 * Checks transaction 1156 on prepaid cards in D013. Kinds 02 and 03 list and read cards, 04, 05
 * and 07 delete, update and recycle them, and 08 recharges. The merchant and points accounts are
 * created once on pay2.sql. The card helper reads D013 directly, so tests can check stored columns
 * rather than only the reply. Recharge tests compare balances before and after, which keeps them
 * independent of test order.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1156: prepaid cards (D013): list, one card, delete, update, recycle and the recharge that posts. */
public class MyTp1156Test {

	/**
	 * MERCHANT starts at 1000 in item 20101 and POINTS at 0 in item 20401, both in P6001.
	 */
	static final String MERCHANT = "690000000511", POINTS = "690000000541";

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("pay2.sql");
		MyTp1147Test.account("6900000005", MERCHANT, "20101", "P6001", "C", 1000);
		MyTp1147Test.account("6900000005", POINTS, "20401", "P6001", "C", 0);
	}

	private static Map<String, Object> card(String cdno) {
		return TestSupport.jdbc().queryForMap("SELECT * FROM D013 WHERE cdno=?", cdno);
	}

	@Test
	public void listsAndReadsCards() throws Exception {
		Map<String, String> r = TestSupport.tx("1156", "02", "acct", "6D13");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		// Account 6D13 holds two cards, 6C0001 and 6C0002.
		assertEquals("2", r.get("anum"));
		assertTrue(r.get("cdnoa").contains("6C0001") && r.get("cdnoa").contains("6C0002"));
		// Each point code in cynoa is blank-padded, so the first entry reads P6001 followed by two
		// spaces.
		assertTrue(r.get("cynoa"), r.get("cynoa").startsWith("P6001  "));
		// one last-recharge date a card, blank for the card never recharged
		assertEquals(16, r.get("numac2").length());

		r = TestSupport.tx("1156", "03", "cdno", "6C0001");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("6D13", r.get("acct"));
		assertEquals("P6001", r.get("cyno"));
		assertEquals("20991231", r.get("mudt"));
		// acbl is returned as a double's text, so 100 appears as 100.0.
		assertEquals("100.0", r.get("acbl"));
	}

	@Test
	public void deletesUpdatesAndRecyclesCards() throws Exception {
		// Kind 04 deletes card 6C0003, and the row count proves that the row is gone.
		assertEquals("", TestSupport.tx("1156", "04", "cdno", "6C0003").get("ercd"));
		assertEquals(0, (int) TestSupport.jdbc().queryForObject("SELECT COUNT(*) FROM D013 WHERE cdno='6C0003'", Integer.class));

		// Kind 05 rewrites the card row from the request fields. The test reads back acbl, tspw
		// and comm from D013.
		Map<String, String> r = TestSupport.tx("1156", "05", "cdno", "6C0004", "acct", "6D13X", "tspw", "6654321", "cyno", "P6001",
				"acbl", "200", "cust", "0", "cust1", "1", "mudt", "20991130", "comm", "6 updated");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		Map<String, Object> c = card("6C0004");
		assertEquals(200.0, ((Number) c.get("acbl")).doubleValue(), 0.001);
		assertEquals("6654321", c.get("tspw"));
		assertEquals("6 updated", c.get("comm"));

		// Kind 07 leaves cust1 at 9 on the recycled card.
		r = TestSupport.tx("1156", "07", "cdno", "6C0002");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("9", card("6C0002").get("cust1"));
	}

	@Test
	public void rechargesTheCustomersPoints() throws Exception {
		double m = MyTp1147Test.acbl(MERCHANT), p = MyTp1147Test.acbl(POINTS);
		// Recharging 100 from card 6C0001 moves 100 from MERCHANT to POINTS and sets the card's
		// cust to 2.
		Map<String, String> r = TestSupport.tx("1156", "08", "idtp", "M", "acct", "6cardman", "cdno", "6C0001", "tspw", "6123456",
				"cdtp", "P6001", "cyno", "P6001", "acit", "20401", "tsam1", "100", "cuno1", "6900000004");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("2", r.get("vcrf"));
		assertEquals("6U0005", r.get("uscd"));
		assertEquals(MERCHANT, r.get("acct"));
		assertEquals(POINTS, r.get("acct1"));
		assertEquals("2", card("6C0001").get("cust"));
		assertEquals(m - 100, MyTp1147Test.acbl(MERCHANT), 0.001);
		assertEquals(p + 100, MyTp1147Test.acbl(POINTS), 0.001);
		MyTp1147Test.assertBalanced(r, 2);
	}

	@Test
	public void rechargesThePointsAccountWhenNoItemIsSent() throws Exception {
		double m = MyTp1147Test.acbl(MERCHANT), p = MyTp1147Test.acbl(POINTS);
		// Without acit the points account is still credited, as the same 100 shift on both
		// balances shows.
		Map<String, String> r = TestSupport.tx("1156", "08", "idtp", "M", "acct", "6cardman", "cdno", "6C0006", "tspw", "6123456",
				"cdtp", "P6001", "cyno", "P6001", "tsam1", "100", "cuno1", "6900000004");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals(POINTS, r.get("acct1"));
		assertEquals(m - 100, MyTp1147Test.acbl(MERCHANT), 0.001);
		assertEquals(p + 100, MyTp1147Test.acbl(POINTS), 0.001);
	}

	@Test
	public void refusesWrongCardPassword() throws Exception {
		double p = MyTp1147Test.acbl(POINTS);
		Map<String, String> r = TestSupport.tx("1156", "08", "idtp", "M", "acct", "6cardman", "cdno", "6C0001", "tspw", "6000000",
				"cdtp", "P6001", "cyno", "P6001", "acit", "20401", "tsam1", "100", "cuno1", "6900000004");
		assertTrue(r.get("ercd").startsWith("obts.tx.MyTp1156"));
		// Either message is accepted because, depending on test order, 6C0001 may already have
		// been recharged by rechargesTheCustomersPoints.
		assertTrue(r.get("ermg").contains("充值密码错误") || r.get("ermg").contains("已经充值"));
		// A refused recharge leaves POINTS unchanged.
		assertEquals(p, MyTp1147Test.acbl(POINTS), 0.001);

		// a card holder whose merchant (C001 by uscd) has no 20101 account in the points code
		r = TestSupport.tx("1156", "08", "idtp", "M", "acct", "6noacct", "cdno", "6C0005", "tspw", "6123456",
				"cdtp", "P6001", "cyno", "P6001", "acit", "20401", "tsam1", "100", "cuno1", "6900000004");
		assertTrue(r.get("ercd").startsWith("obts.tx.MyTp1156"));
		assertTrue(r.get("ermg").contains("帐户有问题"));
		// The card's cust stays 0, so a failed recharge does not mark the card as used.
		assertEquals("0", card("6C0005").get("cust"));
	}
}
