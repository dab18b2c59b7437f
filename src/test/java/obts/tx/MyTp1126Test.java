/*
 * Runs member registration 1126 against the customers loaded from cust.sql, and checks the C001
 * rows that registration writes or must not write. The first test registers a holder for a card a
 * merchant POS issued, then shows that the card cannot register anyone else. The second refuses a
 * card that cust.sql already ties to a customer.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1126: member registration from a card a POS issued, then the registration of 1101. */
public class MyTp1126Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("cust.sql");
	}

	static int count(String where, Object... args) {
		// The where fragment is concatenated into the SQL, and args fill its ? placeholders in
		// order.
		return TestSupport.jdbc().queryForObject("SELECT COUNT(*) FROM C001 WHERE " + where, Integer.class, args);
	}

	@Test
	public void registersCardHolderAtMerchantPos() throws Exception {
		// Card 2100009001 is not yet in use, so it registers a new member together with merchant
		// 2MER003 and terminal POS2001.
		Map<String, String> r = TestSupport.tx("1126", "", "fptl", "2100009001", "idtp", "M", "idno", "2p@cust.t",
				"cdno", "2p1@cust.t", "cunm", "Cust Card", "acit", "20101", "cyno", "00", "fg14", "0", "sucd", "A",
				"ptcd", "1", "cuma", "2MER003", "tsus", "POS2001");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		// The opening date is set to the transaction date of the run.
		assertEquals(r.get("tsdt"), r.get("opdt"));
		assertEquals(1, count("idtp='M' AND idno='2p1@cust.t' AND hdag='2p@cust.t' AND cunm='Cust Card'"));
		// The new member is customer 2900000003; mnoi and mnti are read as numbers because the
		// column type may not be double.
		Map<String, Object> q = TestSupport.jdbc().queryForMap("SELECT mnoi, mnti FROM C001 WHERE cuno='2900000003'");
		assertEquals(1.0, ((Number) q.get("mnoi")).doubleValue(), 0.001);
		assertEquals(6.0, ((Number) q.get("mnti")).doubleValue(), 0.001);
		// the member alone holds the card, so the card cannot register another person
		assertEquals(1, count("fptl='2100009001' AND idno='2p1@cust.t'"));
		// A second person on the same card is refused with the "已经使用" message.
		r = TestSupport.tx("1126", "", "fptl", "2100009001", "idtp", "M", "idno", "2r@cust.t", "cdno", "2r1@cust.t",
				"acit", "20101", "cyno", "00", "fg14", "0", "sucd", "A", "ptcd", "1");
		assertTrue(r.get("ermg"), r.get("ermg").contains("已经使用"));
	}

	@Test
	public void refusesCardInUse() throws Exception {
		Map<String, String> r = TestSupport.tx("1126", "", "fptl", "2100000001", "idtp", "M", "idno", "2q@cust.t",
				"cdno", "2q1@cust.t", "acit", "20101", "cyno", "00", "fg14", "0", "sucd", "A", "ptcd", "1");
		// The error code begins with the class that refused the request.
		assertTrue(r.get("ercd").startsWith("obts.tx.MyTp1126"));
		assertTrue(r.get("ermg"), r.get("ermg").contains("已经使用"));
		// Neither id sent in the refused request may have left a C001 row.
		assertEquals(0, count("idno IN ('2q@cust.t','2q1@cust.t')"));
	}
}
