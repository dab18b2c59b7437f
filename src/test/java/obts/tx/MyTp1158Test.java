/*
 * Checks transaction 1158 for merchant 7M001's POS 7POS0001 with the sys.sql rows. The card helper
 * sends the POS as idtp P and the card as idtp1 O, with comm morning. The sxcd helper reads C001
 * directly to see which customers the call marked. Kind 01 activates a card, 03 also writes an
 * attendance row to D014, and 02 lists attendance.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1158: a POS of merchant 7M001 activates a card of that merchant (01, 03 also records attendance); 02 lists attendance. */
public class MyTp1158Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("sys.sql");
	}

	private static String sxcd(String cuno) {
		// queryForObject expects exactly one C001 row for the customer.
		return TestSupport.jdbc().queryForObject("select sxcd from C001 where cuno=?", String.class, cuno);
	}

	private static Map<String, String> card(String bstp, String card, String tspw) throws Exception {
		return TestSupport.tx("1158", bstp, "idtp", "P", "acct", "7POS0001", "idtp1", "O", "acct1", card,
				"tspw", tspw, "comm", "morning");
	}

	@Test
	public void activatesTheCard() throws Exception {
		Map<String, String> r = card("01", "7CARD0001", "7654321");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		// Activating 7CARD0001 sets sxcd to 1 on two customers, 7900000011 and 7900000010.
		assertEquals("1", sxcd("7900000011"));
		assertEquals("1", sxcd("7900000010"));
		// A second activation of the same card is refused.
		Map<String, String> again = card("01", "7CARD0001", "7654321");
		assertTrue(again.get("ermg"), again.get("ermg").contains("已经设置为员工考勤卡"));
	}

	@Test
	public void activatesAndRecordsAttendance() throws Exception {
		Map<String, String> r = card("03", "7CARD0002", "7654321");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("1", sxcd("7900000012"));
		// The D014 row joins cuma and comm, giving 7M001 morning.
		assertEquals("7M001 morning", TestSupport.jdbc().queryForObject(
				"select concat(cuma,' ',comm) from D014 where acct='7CARD0002'", String.class));
	}

	@Test
	public void listsAttendanceOfTheMerchant() throws Exception {
		// Kind 02 lists one attendance row for 7CARD0009, with date 20010701, serial 07000001 and
		// operator 7OP01.
		Map<String, String> r = TestSupport.tx("1158", "02", "uscd", "7M001", "acct", "7CARD0009");
		assertEquals("", r.get("ercd"));
		assertEquals("1", r.get("anum"));
		assertEquals("20010701", r.get("opdtac"));
		assertEquals("07000001", r.get("numac1"));
		assertEquals("7OP01", r.get("tsusa"));
		assertTrue(r.get("accta").startsWith("7CARD0009 "));
		assertTrue(r.get("idnoa").startsWith("present "));
	}

	@Test
	public void wrongPasswordLeavesTheCardInactive() throws Exception {
		Map<String, String> r = card("01", "7CARD0003", "1234567");
		assertTrue(r.get("ermg"), r.get("ermg").contains("支付密码失败"));
		// With the wrong password the card's customer keeps sxcd 0.
		assertEquals("0", sxcd("7900000013"));
		// the failure count stays, and the request's log row is marked failed
		assertEquals("9", TestSupport.jdbc().queryForObject("select tsst from D001 where tsdt=? and tsrf=?",
				String.class, r.get("tsdt"), r.get("tsrf")));
	}
}
