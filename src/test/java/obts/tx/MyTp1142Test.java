/*
 * Checks transaction 1142, in which a party to a C004 order from pay2.sql changes the order
 * according to bstp. Each test reads the order back with order(), and notices() counts the C006
 * rows under the reply's tsdt and tsrf. Tests that share an order check disjoint columns, so their
 * run order does not change the results.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import ccas.App;
import obts.TestSupport;

/** 1142: changes to an order (C004) by bstp. */
public class MyTp1142Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("pay2.sql");
	}

	private static Map<String, Object> order(String comm) {
		return TestSupport.jdbc().queryForMap("SELECT * FROM C004 WHERE comm=?", comm);
	}

	private static int notices(Map<String, String> r) {
		return TestSupport.jdbc().queryForObject("SELECT COUNT(*) FROM C006 WHERE tsdt=? AND tsrf=?", Integer.class,
				App.transDateFormat(r.get("tsdt")), Integer.parseInt(r.get("tsrf")));
	}

	@Test
	public void shippedStatusWithNotice() throws Exception {
		// The seller moves the order to status 4 and sets the carrier name and the tracking
		// number.
		Map<String, String> r = TestSupport.tx("1142", "01", "comm", "6O1142A", "idtp", "M", "acct", "6seller", "tsst", "4", "amcd", "1", "name", "express6",
				"cdno", "6TRACK01");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("6900000001", r.get("acct"));
		assertEquals("6900000002", r.get("acct1"));
		Map<String, Object> o = order("6O1142A");
		assertEquals("4", o.get("tsst"));
		assertEquals("express6", o.get("name"));
		assertEquals("6TRACK01", o.get("cdno"));
		// tstm must keep the value loaded from pay2.sql.
		assertEquals("the order's start time stays", 101500, ((Number) o.get("tstm")).intValue());
		// mudt2 is compared as a 10-character date with the transaction date.
		assertEquals(App.transDateFormat(r.get("tsdt")), App.transDateFormat(o.get("mudt2").toString(), 10));
		// the deadline is today plus the 7 days of P019 CLPAY T040
		assertEquals(App.transDateFormat(App.getAddDate(r.get("tsdt"), 107)), App.transDateFormat(o.get("mudt6").toString(), 10));
		assertEquals(2, notices(r));
	}

	@Test
	public void refusesStatusThatDoesNotAdvance() throws Exception {
		// The buyer asks for status 2 on 6O1142B, whose status is 4.
		Map<String, String> r = TestSupport.tx("1142", "01", "comm", "6O1142B", "idtp", "M", "acct", "6buyer", "tsst", "2");
		assertTrue(r.get("ercd").startsWith("obts.tx.MyTp1142"));
		assertTrue(r.get("ermg").contains("不能改为[2]"));
		assertEquals("4", order("6O1142B").get("tsst"));
	}

	@Test
	public void newAmountWithNotice() throws Exception {
		// The seller sets new tsam3 and tsam4 values, and each is stored as given.
		Map<String, String> r = TestSupport.tx("1142", "02", "comm", "6O1142C", "idtp", "M", "acct", "6seller", "tsam3", "88.5", "tsam4", "1.5");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		Map<String, Object> o = order("6O1142C");
		assertEquals(88.5, ((Number) o.get("tsam3")).doubleValue(), 0.001);
		assertEquals(1.5, ((Number) o.get("tsam4")).doubleValue(), 0.001);
		assertEquals(2, notices(r));
	}

	@Test
	public void longerDeadline() throws Exception {
		// The old deadline is read as an 8-character date, the form App.getAddDate takes, before
		// the change.
		String before = App.transDateFormat(order("6O1142B").get("mudt6").toString(), 8);
		Map<String, String> r = TestSupport.tx("1142", "04", "comm", "6O1142B", "idtp", "M", "acct", "6seller", "mudt6", "3");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		// The new deadline in the reply is the old one passed through getAddDate(before, 103) for
		// mudt6 "3".
		assertEquals(App.getAddDate(before, 103), r.get("mudt6"));
		// The stored mudt6 matches the reply, compared as 10-character dates.
		assertEquals(App.transDateFormat(r.get("mudt6")), App.transDateFormat(order("6O1142B").get("mudt6").toString(), 10));
		assertEquals(2, notices(r));
	}

	@Test
	public void complaintExitReasonAndReceipt() throws Exception {
		// The buyer sends bstp 03, then 05, then 06; each call must return an empty ercd.
		assertEquals("", TestSupport.tx("1142", "03", "comm", "6O1142C", "idtp", "M", "acct", "6buyer", "amcd1", "b").get("ercd"));
		assertEquals("", TestSupport.tx("1142", "05", "comm", "6O1142C", "idtp", "M", "acct", "6buyer", "hadd", "6 no longer wanted").get("ercd"));
		assertEquals("", TestSupport.tx("1142", "06", "comm", "6O1142C", "idtp", "M", "acct", "6buyer", "amcd", "2", "name", "bank6", "cdno", "6CARD99").get("ercd"));
		Map<String, Object> o = order("6O1142C");
		assertEquals("b", o.get("amcd1"));
		// bstp 05 stores hadd in the addr column.
		assertEquals("6 no longer wanted", o.get("addr"));
		assertEquals("2", o.get("amcd"));
		assertEquals("bank6", o.get("name"));
		assertEquals("6CARD99", o.get("cdno"));
	}

	@Test
	public void refusesOthersThanThePartiesAndAPriceFromTheBuyer() throws Exception {
		// The third party may not change the order, and neither may the buyer change the price
		// (bstp 02).
		Map<String, String> r = TestSupport.tx("1142", "03", "comm", "6O1142A", "idtp", "M", "acct", "6third", "amcd1", "x");
		assertTrue(r.get("ermg").contains("不能做此操作"));
		r = TestSupport.tx("1142", "02", "comm", "6O1142A", "idtp", "M", "acct", "6buyer", "tsam3", "1");
		assertTrue(r.get("ermg").contains("不能做此操作"));
		// Both refusals leave tsam3 at 100 and amcd1 at "c".
		assertEquals(100, ((Number) order("6O1142A").get("tsam3")).intValue());
		assertEquals("c", order("6O1142A").get("amcd1"));
	}

	@Test
	public void complaintReason() throws Exception {
		assertEquals("", TestSupport.tx("1142", "03", "comm", "6O1142B", "idtp", "M", "acct", "6buyer", "amcd1", "b", "fpnm", "6 not as described").get("ercd"));
		// bstp 03 stores fpnm in the spec column.
		assertEquals("6 not as described", order("6O1142B").get("spec"));
	}
}
