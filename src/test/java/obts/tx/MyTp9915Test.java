/*
 * Checks transaction 9915, which shows one D003 account with its balance and derived fields. The
 * qry2.sql rows come from MyTp1154Test.loadRows, which gives them the MACs the account read
 * checks.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 9915: one account (D003, MAC checked) with its balance and derived fields. */
public class MyTp9915Test {

	@BeforeClass
	public static void rows() throws Exception {
		MyTp1154Test.loadRows();
	}

	@Test
	public void showsAccount() throws Exception {
		// The account is requested through acct1, and the reply carries it in both acct and acct2.
		Map<String, String> r = TestSupport.tx("9915", "", "acct1", "4930000002");
		assertEquals("", r.get("ercd"));
		assertEquals("4930000002", r.get("acct"));
		assertEquals("4900000002", r.get("cuno"));
		assertEquals("50.0", r.get("acbl"));
		assertEquals("4930000002", r.get("acct2"));
		assertEquals("Qry2 Member A", r.get("name1"));
		assertEquals("C", r.get("blat"));
		assertEquals("1", r.get("fg14"));
		assertEquals("4001", r.get("tsb1"));
		assertEquals("4002", r.get("tsb2"));
		// lobl is a 15-digit zero-padded value.
		assertEquals("000000000001234", r.get("lobl"));
	}

	@Test
	public void unknownAccountIsAnError() throws Exception {
		Map<String, String> r = TestSupport.tx("9915", "", "acct1", "4939999999");
		assertTrue(r.get("ercd").length() > 0);
		// An unknown account gives an error, and the reply has no acct2 key.
		assertNull(r.get("acct2"));
	}
}
