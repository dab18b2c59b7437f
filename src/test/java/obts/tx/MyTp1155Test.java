/*
 * Checks transaction 1155, a merchant buying points. The class creates the issuing and points
 * accounts once on top of pay2.sql. Each test reads balances before it acts, so its assertions are
 * deltas that hold in any test order.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1155: a merchant buys points; its points account is credited from the issuing account. */
public class MyTp1155Test {

	/**
	 * Both accounts are created in rows through MyTp1147Test.account, in item 20401 and point code
	 * P6001.
	 */
	static final String ISSUER = "6900000009P6", POINTS = "690000000441";

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("pay2.sql");
		MyTp1147Test.account("6900000009", ISSUER, "20401", "P6001", "D", 0);
		MyTp1147Test.account("6900000004", POINTS, "20401", "P6001", "C", 10);
	}

	@Test
	public void creditsTheMerchantsPoints() throws Exception {
		double i = MyTp1147Test.acbl(ISSUER), p = MyTp1147Test.acbl(POINTS);
		Map<String, String> r = TestSupport.tx("1155", "", "idtp", "M", "acct", "6merchant", "acit", "20401", "cyno", "P6001", "tsam", "300");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals(POINTS, r.get("acct1"));
		assertEquals("2", r.get("vcrf"));
		assertTrue(r.get("comm").contains("根据协议,购买积分300.0"));
		assertEquals(p + 300, MyTp1147Test.acbl(POINTS), 0.001);
		// A purchase of 300 raises both balances by 300.
		assertEquals(i + 300, MyTp1147Test.acbl(ISSUER), 0.001);
		// The reply must carry two balanced entries, matching vcrf 2.
		MyTp1147Test.assertBalanced(r, 2);
	}

	@Test
	public void refusesCashCurrency() throws Exception {
		double p = MyTp1147Test.acbl(POINTS);
		Map<String, String> r = TestSupport.tx("1155", "", "idtp", "M", "acct", "6merchant", "acit", "20401", "cyno", "00", "tsam", "300");
		// A refusal reports the transaction class name in ercd and posts nothing, as the unchanged
		// POINTS balance confirms.
		assertTrue(r.get("ercd").startsWith("obts.tx.MyTp1155"));
		assertTrue(r.get("ermg").startsWith("积分代码[00]"));
		assertEquals(p, MyTp1147Test.acbl(POINTS), 0.001);
	}
}
