/*
 * Checks transaction 1141, which creates a C004 order between a buyer, a seller and a third party
 * and writes C006 notices for it. Each test uses its own comm, so the tests do not see each
 * other's orders. A refused order leaves no C004 row.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1141: an instant-collection order from the seller to the buyer, with a third party. */
public class MyTp1141Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("pay2.sql");
	}

	private static Map<String, String> create(String bstp, String comm, String tsam3) throws Exception {
		// Every party is given by login with idtp M, and the same amount is sent as tsam, tsam1
		// and tsam3.
		return TestSupport.tx("1141", bstp, "idtp", "M", "acct", "6buyer", "idtp1", "M", "acct1", "6seller",
				"acct2", "6third", "comm", comm, "cyno", "00", "tsam", tsam3, "tsam1", tsam3, "tsam3", tsam3);
	}

	private static Map<String, Object> order(String comm) {
		// Reads the whole C004 row; queryForMap needs exactly one row for comm.
		return TestSupport.jdbc().queryForMap("SELECT * FROM C004 WHERE comm=?", comm);
	}

	private static int notices(Map<String, String> r) {
		// Counts the C006 rows written under the reply's tsdt and tsrf.
		return TestSupport.jdbc().queryForObject("SELECT COUNT(*) FROM C006 WHERE tsdt=? AND tsrf=?", Integer.class,
				ccas.App.transDateFormat(r.get("tsdt")), Integer.parseInt(r.get("tsrf")));
	}

	@Test
	public void escrowCollection() throws Exception {
		Map<String, String> r = create("01", "6O1141A", "120");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("6900000001", r.get("cuno"));
		assertEquals("6900000002", r.get("cuno1"));
		// In the reply acct2 holds the third party's customer number, while name2 holds "Seller6".
		assertEquals("6900000003", r.get("acct2"));
		assertEquals("Seller6", r.get("name2"));
		assertTrue(r.get("clnm").contains("创建结算宝收款交易给"));
		Map<String, Object> o = order("6O1141A");
		assertEquals("6900000001", o.get("acct"));
		assertEquals("6900000002", o.get("acct1"));
		assertEquals("6900000003", o.get("acct2"));
		// bstp 01 stores idtp "0" and bstp 02 stores "1" (checked in instantCollection).
		assertEquals("0", o.get("idtp"));
		assertEquals("0", o.get("tsst"));
		assertEquals(120.0, ((Number) o.get("tsam3")).doubleValue(), 0.001);
		// The transaction writes exactly two notices.
		assertEquals(2, notices(r));
	}

	@Test
	public void instantCollection() throws Exception {
		Map<String, String> r = create("02", "6O1141B", "80");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("1", r.get("idtp"));
		assertTrue(r.get("clnm").contains("创建即时收款交易给"));
		assertEquals("1", order("6O1141B").get("idtp"));
		assertEquals(2, notices(r));
	}

	@Test
	public void refusesAmountOverBuyerLimit() throws Exception {
		// 600 goes over the buyer's limit, while 120 and 80 pass.
		Map<String, String> r = create("01", "6O1141C", "600");
		assertTrue(r.get("ercd").startsWith("obts.tx.MyTp1141"));
		assertTrue(r.get("ermg").contains("不能超过限额"));
		// The order row is not written when the transaction is refused.
		assertEquals(0, (int) TestSupport.jdbc().queryForObject("SELECT COUNT(*) FROM C004 WHERE comm='6O1141C'", Integer.class));
	}
}
