/*
 * Checks transaction 1137, which gives the balance (01), or the balance with its entries (02), of
 * a customer's personal cash account found by e-mail. loadRows() sets the MAC on the qry1.sql
 * accounts before the bean reads them.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1137: balance (01) and entries (02) of the personal cash account 21101. */
public class MyTp1137Test {

	@BeforeClass
	public static void rows() throws Exception {
		loadRows();
	}

	/** Loads qry1.sql and gives its accounts the MAC the D003 bean expects. */
	static void loadRows() throws Exception {
		TestSupport.load("qry1.sql");
		TestSupport.macs("cuno like '39000000%'");
	}

	@Test
	public void balance() throws Exception {
		Map<String, String> r = TestSupport.tx("1137", "01", "idtp", "M", "acct", "qry1a@t3.cn", "cyno", "00");
		assertEquals("", r.get("ercd"));
		// On the loaded rows acbl and acbl1 hold the same value.
		assertEquals("300.0", r.get("acbl"));
		assertEquals("300.0", r.get("acbl1"));
		// bstp 01 returns no entries, so numac is empty rather than absent.
		assertEquals("", r.get("numac"));
	}

	@Test
	public void balanceAndEntries() throws Exception {
		Map<String, String> r = TestSupport.tx("1137", "02", "idtp", "M", "acct", "qry1a@t3.cn", "cyno", "00");
		assertEquals("", r.get("ercd"));
		assertEquals("300.0", r.get("acbl"));
		assertEquals("1", r.get("anum"));
		// One entry, whose number takes 8 digits.
		assertEquals("39000003", r.get("numac"));
		assertTrue(r.get("accta").startsWith("390000000100021 "));
		// Each amount takes 15 characters; amcda holds one debit/credit character per entry.
		assertEquals("000000000030000", r.get("tsamac"));
		assertEquals("C", r.get("amcda"));
	}

	@Test
	public void unknownCustomerIsAnError() throws Exception {
		Map<String, String> r = TestSupport.tx("1137", "01", "idtp", "M", "acct", "nobody@t3.cn", "cyno", "00");
		assertTrue(r.get("ercd").startsWith("obts.tbl.MyC001Bean:getCuno"));
		// acbl is null because the customer lookup stopped the transaction.
		assertNull(r.get("acbl"));
	}
}
