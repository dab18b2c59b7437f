/*
 * Runs transaction 9932 through TestSupport.tx with opdt, tsb2, cyno, acit1 and tatp, and checks
 * the reply map it returns. One call matches the rows loaded before the tests; the other changes
 * only acit1 and expects an error.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 9932: one general-ledger line (G001) with its account item's name, its sums relabelled for the reply. */
public class MyTp9932Test {

	@BeforeClass
	public static void rows() throws Exception {
		// Runs once before all tests of the class, using the row loader of MyTp1154Test.
		MyTp1154Test.loadRows();
	}

	@Test
	public void showsLedgerLine() throws Exception {
		Map<String, String> r = TestSupport.tx("9932", "", "opdt", "20010404", "tsb2", "4001", "cyno", "01", "acit1", "40101", "tatp", "D");
		assertEquals("", r.get("ercd"));
		assertEquals("Qry2 item", r.get("name2"));
		// The sums come back as decimal text such as 1.0, and the tsrf and srno fields as whole
		// numbers.
		assertEquals("1.0", r.get("ram1"));
		assertEquals("2.0", r.get("ram2"));
		assertEquals("7.0", r.get("tsam1"));
		assertEquals("10.0", r.get("tsam4"));
		assertEquals("3.0", r.get("tsam5"));
		assertEquals("4.0", r.get("tsam6"));
		assertEquals("5.0", r.get("dram"));
		assertEquals("6.0", r.get("cram"));
		assertEquals("11", r.get("tsrf1"));
		assertEquals("14", r.get("tsrf4"));
		assertEquals("15", r.get("srno"));
		assertEquals("18", r.get("srno3"));
		assertEquals("19", r.get("num"));
	}

	@Test
	public void unknownLineIsAnError() throws Exception {
		Map<String, String> r = TestSupport.tx("9932", "", "opdt", "20010404", "tsb2", "4001", "cyno", "01", "acit1", "49999", "tatp", "D");
		assertTrue(r.get("ercd").length() > 0);
		assertNull(r.get("name2"));
	}
}
