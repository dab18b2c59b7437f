/*
 * Checks transaction 1157, which reads (01) and sets (02) the system date. The setting test saves
 * the current date first and restores it in a finally block, so later tests see the date they
 * loaded.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1157: read the system date and status (01) and set the system date (02). */
public class MyTp1157Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("sys.sql");
	}

	@Test
	public void setsAndReadsTheSystemDate() throws Exception {
		String before = TestSupport.tx("1157", "01").get("rgdt");
		try {
			Map<String, String> set = TestSupport.tx("1157", "02", "rgdt", "20010702");
			assertEquals("", set.get("ercd"));
			Map<String, String> r = TestSupport.tx("1157", "01");
			assertEquals("", r.get("ercd"));
			assertEquals("20010702", r.get("rgdt"));
			// Setting 20010702 yields poltdt 20010701 and ponxdt 20010703, the day before and the
			// day after.
			assertEquals("20010701", r.get("poltdt"));
			assertEquals("20010703", r.get("ponxdt"));
			assertEquals(r.get("posts"), r.get("fg01"));
		} finally {
			// The restore runs even when an assertion fails.
			TestSupport.tx("1157", "02", "rgdt", before);
		}
	}

	@Test
	public void refusesAnEmptyDate() throws Exception {
		String before = TestSupport.tx("1157", "01").get("rgdt");
		// Kind 02 without rgdt fails, and the date read before and after is the same.
		Map<String, String> r = TestSupport.tx("1157", "02");
		assertTrue(r.get("ercd").length() > 0);
		assertEquals(before, TestSupport.tx("1157", "01").get("rgdt"));
	}
}
