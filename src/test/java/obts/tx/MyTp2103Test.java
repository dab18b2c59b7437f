/*
 * Checks transaction 2103, a customer search by name or by ID type and number, on the qry2.sql
 * rows that MyTp1154Test.loadRows loads with fresh MACs. Replies list customers newest number
 * first as joined fixed-width fields.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 2103: customer search by name (any of many columns) or by ID type and number, newest customer number first. */
public class MyTp2103Test {

	@BeforeClass
	public static void rows() throws Exception {
		MyTp1154Test.loadRows();
	}

	@Test
	public void findsCustomersByNameOrId() throws Exception {
		Map<String, String> byName = TestSupport.tx("2103", "", "cunm", "Qry2 Member");
		assertEquals("", byName.get("ercd"));
		assertEquals("2", byName.get("anum"));
		// 4900000003 comes before 4900000002, newest first. idtpa MM and cdsta 11 give one
		// character per customer.
		assertEquals("49000000034900000002", byName.get("cunoa"));
		assertEquals("MM", byName.get("idtpa"));
		assertEquals("11", byName.get("cdsta"));
		assertTrue(byName.get("cunma").startsWith("Qry2 Member B"));
		assertTrue(byName.get("accta").startsWith("4920000003"));

		// idtp M matches the idno column and finds one customer.
		Map<String, String> byId = TestSupport.tx("2103", "", "idtp", "M", "idno", "4900000002ID");
		assertEquals("1", byId.get("anum"));
		assertEquals("4900000002", byId.get("cunoa"));
		// a lookup kind (O: the IC card number) searches its own column
		byId = TestSupport.tx("2103", "", "idtp", "O", "idno", "4920000002");
		// idtp O looks up the card number 4920000002 and finds the same customer.
		assertEquals("4900000002", byId.get("cunoa"));
	}

	@Test
	public void noMatchGivesAnEmptyList() throws Exception {
		Map<String, String> r = TestSupport.tx("2103", "", "cunm", "Qry2 nobody");
		assertEquals("", r.get("ercd"));
		assertEquals("0", r.get("anum"));
		assertEquals("", r.get("cunoa"));
		// An ID search with no match also returns anum 0 and an empty ercd, not an error.
		r = TestSupport.tx("2103", "", "idtp", "T", "idno", "Qry2 nobody");
		assertEquals(r.get("ermg"), "", r.get("ercd"));
		assertEquals("0", r.get("anum"));
	}
}
