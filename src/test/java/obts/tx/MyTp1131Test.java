/*
 * Runs query transaction 1131 on the rows of qry1.sql. bstp 01 checks the query password and
 * returns the profile and balances, 02 checks the payment password, and 06, 07 and 08 return
 * monthly, daily and yearly statistics. The statistics come back as fixed-width strings, which
 * at() slices into amounts.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1131: password check (01 query, 02 payment), profile, balances of the three accounts, statistics (06/07/08). */
public class MyTp1131Test {

	@BeforeClass
	public static void rows() throws Exception {
		loadRows();
	}

	/** Loads qry1.sql and gives its accounts the MAC the D003 bean expects. */
	static void loadRows() throws Exception {
		// Loads qry1.sql, then sets the MACs on the customers' accounts so the reads below are
		// accepted.
		TestSupport.load("qry1.sql");
		TestSupport.macs("cuno like '39000000%'");
	}

	/** The i-th 15-digit amount (cents) of a list. */
	private static long at(String list, int i) {
		// Each amount takes 15 characters, so entry i spans 15*i to 15*i+15; entry 31 is
		// characters 465 to 479.
		return Long.parseLong(list.substring(15 * i, 15 * i + 15));
	}

	@Test
	public void queryPasswordGivesProfileBalancesAndStampsTheLogin() throws Exception {
		// The request goes in with bstp 01 and the query password q111.
		Map<String, String> r = TestSupport.tx("1131", "01", "idtp", "M", "acct", "qry1a@t3.cn", "tspw", "q111", "monm", "web");
		assertEquals("", r.get("ercd"));
		assertEquals("3900000001", r.get("cuno"));
		assertEquals("Qry1 A", r.get("cunm"));
		assertEquals("9", r.get("fg09"));
		assertEquals("Road 3a", r.get("hadd"));
		assertEquals("5", r.get("drnu"));
		assertEquals("20250101120000", r.get("moid"));
		assertEquals("5", r.get("rgpd"));
		assertEquals("1000.0", r.get("acbl"));
		assertEquals("750.0", r.get("acbl1"));
		assertEquals("300.0", r.get("acbl2"));
		assertEquals("88.8", r.get("acbl3"));
		// Reading rgpd back from C001 shows the login stamp was written, not only returned.
		assertEquals(5, TestSupport.jdbc().queryForObject("select rgpd from C001 where cuno='3900000001'", Integer.class).intValue());
	}

	@Test
	public void statisticsByMonthDayAndYear() throws Exception {
		// rgdt 20250331 is the reference date for all three statistics requests, on currency 00
		// and account type 20101.
		String[] ask = { "idtp", "M", "acct", "qry1a@t3.cn", "cyno1", "00", "acit1", "20101", "rgdt", "20250331" };
		Map<String, String> m = TestSupport.tx("1131", "06", ask);
		assertEquals("", m.get("ercd"));
		assertEquals("Qry1 A", m.get("tsusa"));
		// August 2022 to March 2025 is 32 months, so index 31 is March 2025, index 30 is February
		// 2025 and index 22 is June 2024.
		assertTrue(m.get("cynoa").startsWith("2022-08") && m.get("cynoa").endsWith("2025-03"));
		assertEquals(2000, at(m.get("tsamac"), 22));
		assertEquals(1000, at(m.get("tsamac"), 31));
		assertEquals(5000, at(m.get("acblac"), 31));
		assertEquals(104000, at(m.get("cramac"), 31));
		assertEquals(100000, at(m.get("cramac"), 30));

		Map<String, String> d = TestSupport.tx("1131", "07", ask);
		assertEquals(1000, at(d.get("tsamac"), 10));
		assertEquals(5000, at(d.get("acblac"), 5));

		Map<String, String> y = TestSupport.tx("1131", "08", ask);
		// Each year label is seven characters, the year and three spaces; entries 30 and 31 hold
		// 2024 and 2025.
		assertTrue(y.get("cynoa").endsWith("2024   2025   "));
		assertEquals(2000, at(y.get("tsamac"), 30));
		assertEquals(1000, at(y.get("tsamac"), 31));
	}

	@Test
	public void wrongPaymentPasswordIsRefusedAndCounted() throws Exception {
		// q111 is the query password, so using it as the payment password under bstp 02 fails and
		// no balance is returned.
		Map<String, String> r = TestSupport.tx("1131", "02", "idtp", "M", "acct", "qry1a@t3.cn", "tspw", "q111");
		assertTrue(r.get("ercd").startsWith("obts.tbl.MyC001Bean:checkTspw"));
		assertTrue(r.get("ermg").contains("支付密码失败"));
		assertNull(r.get("acbl"));
		// The refused check still raises the C001 failure count to 1.
		assertEquals(1, TestSupport.jdbc().queryForObject("select fdcf from C001 where cuno='3900000001'", Integer.class).intValue());
	}
}
