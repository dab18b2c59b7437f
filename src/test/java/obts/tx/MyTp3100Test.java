/*
 * Checks transaction 3100, a log search over D001 and D001h, with the sys.sql rows. Replies join
 * fixed-width fields per record, newest first. One test finds the request's own row in today's
 * log.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 3100: search the transaction log (D001 and D001h) by account, dates and text. */
public class MyTp3100Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("sys.sql");
	}

	@Test
	public void listsLogRecordsNewestFirst() throws Exception {
		// Account 79000000010001 within the two dates gives three records.
		Map<String, String> r = TestSupport.tx("3100", "", "acct", "79000000010001", "rgdt", "20010731", "mudt", "20010601");
		assertEquals("", r.get("ercd"));
		assertEquals("3", r.get("anum"));
		// opdtac holds three eight-digit dates, 20010701, 20010701 and 20010615, and numac1 holds
		// serials 07000003, 07000002 and 07000001 in the same order.
		assertEquals("200107012001070120010615", r.get("opdtac"));
		assertEquals("070000030700000207000001", r.get("numac1"));
		// Three 15-digit amounts, 0, 5000 and 2000, one for each record.
		assertEquals("000000000000000000000000005000000000000002000", r.get("tsamac"));
		// Without blanks, opbra holds the four-character codes 1131, 1121 and 1121.
		assertEquals("113111211121", r.get("opbra").replace(" ", ""));
		assertTrue(r.get("cunma").startsWith("T7002 "));
		assertTrue(r.get("cunma1").startsWith("P7003 "));
		// comm P7002 narrows the list to the record with serial 07000002.
		Map<String, String> one = TestSupport.tx("3100", "", "acct", "79000000010001", "comm", "P7002");
		assertEquals("1", one.get("anum"));
		assertEquals("07000002", one.get("numac1"));
	}

	@Test
	public void findsItsOwnRecordInTodaysLog() throws Exception {
		Map<String, String> r = TestSupport.tx("3100", "", "acct", "7TODAY0001");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("1", r.get("anum"));
		// The only record is this request's own: its date equals tsdt, and its serial equals tsrf
		// once both are read as numbers, since numac1 is zero-padded.
		assertEquals(r.get("tsdt"), r.get("opdtac"));
		assertEquals(Integer.parseInt(r.get("tsrf")), Integer.parseInt(r.get("numac1")));
		// opbra is blank-padded, so it is trimmed before being compared with 3100.
		assertEquals("3100", r.get("opbra").trim());
	}

	@Test
	public void findsNothingForAnUnknownAccount() throws Exception {
		Map<String, String> r = TestSupport.tx("3100", "", "acct", "7NOSUCHACCT", "rgdt", "20010601", "mudt", "20010731");
		assertEquals("", r.get("ercd"));
		assertEquals("0", r.get("anum"));
		assertEquals("", r.get("opdtac"));
	}
}
