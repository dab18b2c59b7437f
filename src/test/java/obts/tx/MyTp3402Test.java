/*
 * Checks transaction 3402, which gives monthly (06) and yearly (07, 08) debit, credit and balance
 * columns for an employee's entries. The stat helper fixes the employee, item and end date
 * 20010731 and varies the kind and point code. Each amount list is 32 columns of 15 digits that at
 * picks out, and cynoa labels the same columns.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 3402: debits, credits and balances of an employee's entries by month (06) and by year (07, 08). */
public class MyTp3402Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("sys.sql");
	}

	private static Map<String, String> stat(String bstp, String cyno1) throws Exception {
		// Every call asks for account 7EMP0001 in item 20101 up to 20010731.
		return TestSupport.tx("3402", bstp, "idtp", "M", "acct", "7EMP0001", "cyno1", cyno1, "acit1", "20101",
				"rgdt", "20010731");
	}

	/** The 15-digit amount in cents at position i of a 32-column list. */
	private static String at(String list, int i) {
		// Column i takes characters 15i to 15i+15. The last column, 31, is characters 465 to 480
		// of a 480-character list.
		return list.substring(15 * i, 15 * i + 15);
	}

	@Test
	public void sumsByMonth() throws Exception {
		Map<String, String> r = stat("06", "00");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("Seven Employee", r.get("tsusa"));
		assertEquals("7900000001", r.get("cuno"));
		// There are 32 seven-character month labels ending at 2001-07. Counting back 31 months
		// from 2001-07 reaches 1998-12 as the first label.
		assertTrue(r.get("cynoa").startsWith("1998-12"));
		assertTrue(r.get("cynoa").endsWith("2001-062001-07"));
		// June (column 30) has amount 2000, and July (column 31) has balance 5000. cramac reads
		// 15000, 13000 and 18000 for May, June and July.
		assertEquals("000000000002000", at(r.get("tsamac"), 30));
		assertEquals("000000000005000", at(r.get("acblac"), 31));
		assertEquals("000000000018000", at(r.get("cramac"), 31));
		assertEquals("000000000013000", at(r.get("cramac"), 30));
		assertEquals("000000000015000", at(r.get("cramac"), 29));
	}

	@Test
	public void sumsByYear() throws Exception {
		for (String bstp : new String[] { "07", "08" }) {
			Map<String, String> r = stat(bstp, "00");
			assertEquals(r.get("ermg"), "", r.get("ercd"));
			// There are 32 years ending at 2001, so the first label is 1970, padded to seven
			// characters.
			assertTrue(r.get("cynoa").startsWith("1970   "));
			assertEquals("000000000002000", at(r.get("tsamac"), 31));
			assertEquals("000000000005000", at(r.get("acblac"), 31));
			assertEquals("000000000018000", at(r.get("cramac"), 31));
			assertEquals("000000000015000", at(r.get("cramac"), 30));
		}
	}

	@Test
	public void carriesTheBalanceBackToTheOldestPeriod() throws Exception {
		for (String bstp : new String[] { "06", "07", "08" }) {
			// Column 0 shows 15000 for all three kinds, so the balance is carried back to the
			// oldest column.
			assertEquals(bstp, "000000000015000", at(stat(bstp, "00").get("cramac"), 0));
		}
	}

	@Test
	public void leavesOutWhatFollowsAPastYear() throws Exception {
		for (String bstp : new String[] { "07", "08", "06" }) {
			// 7EMP0002 up to 20241231 shows 10000 in the last column and zero amounts and balance
			// in the first.
			Map<String, String> r = TestSupport.tx("3402", bstp, "idtp", "M", "acct", "7EMP0002", "cyno1", "00",
					"acit1", "20101", "rgdt", "20241231");
			assertEquals(r.get("ermg"), "", r.get("ercd"));
			assertEquals(bstp, "000000000010000", at(r.get("acblac"), 31));
			assertEquals(bstp, "000000000010000", at(r.get("cramac"), 31));
			assertEquals(bstp, "000000000000000", at(r.get("tsamac"), 0));
			assertEquals(bstp, "000000000000000", at(r.get("acblac"), 0));
		}
	}

	@Test
	public void refusesAnUnknownPointCode() throws Exception {
		// Point code 01 is refused with a message that names the code.
		Map<String, String> r = stat("06", "01");
		assertTrue(r.get("ermg"), r.get("ermg").contains("积分代码[01]"));
	}
}
