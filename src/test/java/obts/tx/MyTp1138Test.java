/*
 * Checks transaction 1138, which lists the C006 notices of the customer given in acct3, acct4 or
 * acct5. With acct5 the test expects both the notices sent and those received, and with acct3 only
 * the ones received.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1138: notices (C006) to or from the customers named in acct..acct5. */
public class MyTp1138Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("qry1.sql");
	}

	@Test
	public void listsNotices() throws Exception {
		Map<String, String> both = TestSupport.tx("1138", "02", "idtp", "M", "acct5", "qry1a@t3.cn");
		assertEquals("", both.get("ercd"));
		// acct5 comes back as the customer number found for the e-mail address.
		assertEquals("3900000001", both.get("acct5"));
		assertEquals("2", both.get("anum"));
		// Two 8-digit notice numbers, newest first.
		assertEquals("3900002239000021", both.get("numac2"));
		assertTrue(both.get("clnma").startsWith("Qry1 notice two "));
		// cdnoa shows the other party's name with its number in brackets, followed by padding.
		assertTrue(both.get("cdnoa").startsWith("Qry1 B(3U0002) "));

		// acct3: only the notices A received.
		Map<String, String> received = TestSupport.tx("1138", "02", "idtp", "M", "acct3", "qry1a@t3.cn");
		assertEquals("1", received.get("anum"));
		assertEquals("39000022", received.get("numac2"));
	}

	@Test
	public void noticeWithAGoneCustomerKeepsTheColumnsInLine() throws Exception {
		// Adds a third notice for A whose acct1 customer is not among the loaded rows.
		TestSupport.jdbc().update("INSERT INTO C006 (tsdt,tsrf,comm,acct,acct1,clnm,tsrf1) VALUES "
				+ "('2025-03-12',39000023,'qry1 n3','3900000001','3900000009','Qry1 notice three',0)");
		try {
			Map<String, String> r = TestSupport.tx("1138", "02", "idtp", "M", "acct5", "qry1a@t3.cn");
			assertEquals("3", r.get("anum"));
			// substring(30) skips one 30-character slot; the test expects A's name in the next
			// slot, so the row without a known customer must still fill its own slot.
			assertTrue(r.get("stnoa").substring(30).startsWith("Qry1 A(3600000001) "));
		} finally {
			// Deletes the added row even when the checks fail, because listsNotices expects
			// exactly two notices and JUnit does not fix the order of the tests.
			TestSupport.jdbc().update("DELETE FROM C006 WHERE tsrf=39000023");
		}
	}

	@Test
	public void unknownCustomerIsAnError() throws Exception {
		Map<String, String> r = TestSupport.tx("1138", "02", "idtp", "M", "acct4", "nobody@t3.cn");
		assertTrue(r.get("ercd").startsWith("obts.tbl.MyC001Bean:getCuno"));
		// An unknown customer in acct4 fails the same lookup, and numac2 is absent.
		assertNull(r.get("numac2"));
	}
}
