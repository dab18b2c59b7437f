/*
 * Checks transaction 3400, a general-ledger search over G001 and G001h by branch, month, type and
 * item, with the sys.sql rows. The reply joins fixed-width line fields and adds totals in tsam1 to
 * tsam6 and num.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 3400: search the general ledger (G001 and G001h) by branch, month, type and item, with totals. */
public class MyTp3400Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("sys.sql");
	}

	@Test
	public void listsLedgerLinesWithTotals() throws Exception {
		Map<String, String> r = TestSupport.tx("3400", "", "tsb1", "7B01", "opdt", "20010715");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("2", r.get("anum"));
		// opdtac is two eight-character values, one for each of the two lines.
		assertEquals("0000007000000007", r.get("opdtac"));
		// Each name in cunma takes 30 characters.
		assertEquals("Seven Item", r.get("cunma").substring(0, 30).trim());
		// Two 15-digit amounts, 1000 and 100.
		assertEquals("000000000001000000000000000100", r.get("tsamac"));
		assertEquals(11.0, Double.parseDouble(r.get("tsam1")), 0.001);
		assertEquals(66.0, Double.parseDouble(r.get("tsam6")), 0.001);
		assertEquals("77", r.get("num"));
		// tatp 1 narrows the result to one line.
		Map<String, String> one = TestSupport.tx("3400", "", "tsb1", "7B01", "tatp", "1");
		assertEquals("1", one.get("anum"));
		assertEquals("00000007", one.get("opdtac"));
	}

	@Test
	public void findsNothingInAnotherMonth() throws Exception {
		// A date in August finds none of the July lines.
		Map<String, String> r = TestSupport.tx("3400", "", "tsb1", "7B01", "opdt", "20010815");
		assertEquals("", r.get("ercd"));
		assertEquals("0", r.get("anum"));
	}
}
