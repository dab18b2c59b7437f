/*
 * Checks four kinds of transaction 1154 against the qry2.sql rows. Kind 08 lists a merchant's
 * members, 09 lists member accounts by point code and amount range, and 02 and 03 list point
 * codes. List fields come back as fixed-width values joined end to end, so the expected strings
 * are concatenations. loadRows is shared with the 2103, 9900 and 9915 tests, so any change to it
 * changes their fixtures too.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1154: a merchant's members (08), their accounts in an amount range (09), its point codes (02 pay, 03 receive). */
public class MyTp1154Test {

	@BeforeClass
	public static void rows() throws Exception {
		loadRows();
	}

	/** Loads qry2.sql and gives its accounts the MAC the D003 bean expects. */
	static void loadRows() throws Exception {
		TestSupport.load("qry2.sql");
		// Refreshes the MAC only on accounts whose number starts with 493; the D003 bean checks
		// this MAC when it reads an account.
		TestSupport.macs("acct like '493%'");
	}

	@Test
	public void listsMembersOfTheMerchant() throws Exception {
		Map<String, String> all = TestSupport.tx("1154", "08", "cuno", "4900000001");
		assertEquals("", all.get("ercd"));
		assertEquals("4910000001", all.get("uscd"));
		assertEquals("2", all.get("anum"));
		// Two ten-digit customer numbers, 4900000002 then 4900000003, match anum 2. custa gives
		// one character for each member, A then B.
		assertEquals("49000000024900000003", all.get("cunoa"));
		assertEquals("AB", all.get("custa"));
		assertTrue(all.get("cunma").startsWith("Qry2 Member A"));

		// Sending B in fg01 leaves only the second member.
		Map<String, String> bySxcd = TestSupport.tx("1154", "08", "cuno", "4900000001", "fg01", "B");
		assertEquals("4900000003", bySxcd.get("cunoa"));
	}

	@Test
	public void listsMemberAccountsByPointCodeAndAmount() throws Exception {
		// cyno 01 with tsam1 100 and tsam2 10 leaves one account. Its amounts are 15-digit
		// zero-padded values, 5000 and 4000.
		Map<String, String> inRange = TestSupport.tx("1154", "09", "uscd", "4910000001", "cyno", "01", "tsam1", "100", "tsam2", "10");
		assertEquals("", inRange.get("ercd"));
		assertEquals("4900000002", inRange.get("cunoa"));
		assertEquals("000000000005000", inRange.get("tsamac"));
		assertEquals("000000000004000", inRange.get("acblac"));

		Map<String, String> anyAmount = TestSupport.tx("1154", "09", "uscd", "4910000001", "cyno", "01");
		// Without amount bounds both members come back, here in the order 4900000003 then
		// 4900000002.
		assertEquals("49000000034900000002", anyAmount.get("cunoa"));

		// A customer who is no merchant, with no criteria: every account is listed.
		Map<String, String> noCriteria = TestSupport.tx("1154", "09", "cuno", "4900000004");
		assertEquals("", noCriteria.get("ercd"));
		// Only a lower bound is checked, so this assertion still holds if further rows add
		// accounts for this customer.
		assertTrue(Integer.parseInt(noCriteria.get("anum")) >= 3);
	}

	@Test
	public void listsPointCodesToPayAndToReceive() throws Exception {
		// Kind 02 with idtp P resolves account 4910000001 to customer 4900000001. stnoa and acsfa
		// end each entry with a bar, giving pay codes 41 and 43.
		Map<String, String> pay = TestSupport.tx("1154", "02", "idtp", "P", "acct", "4910000001");
		assertEquals("", pay.get("ercd"));
		assertEquals("4900000001", pay.get("cuno"));
		assertEquals("41|43|", pay.get("stnoa"));
		assertEquals("Qry2 points 41|Qry2 points 43|", pay.get("acsfa"));

		Map<String, String> receive = TestSupport.tx("1154", "03", "uscd", "4910000001");
		// The receive list is 42 and 43, so code 43 appears in both lists.
		assertEquals("42|43|", receive.get("stnoa"));
	}

	@Test
	public void unknownCustomerIsAnError() throws Exception {
		Map<String, String> r = TestSupport.tx("1154", "08", "cuno", "4999999999");
		// On an unknown customer the reply has a non-empty ercd and no cunoa key at all.
		assertTrue(r.get("ercd").length() > 0);
		assertNull(r.get("cunoa"));
	}
}
