/*
 * Runs transactions in-process through TestSupport.txObts, which builds an ObInterface, hands it
 * to TxObts and calls doTrans with cmsbeans.xml; the same ObInterface then carries back the error
 * code, message, date and serial. Results are checked against the D001 row keyed by that date
 * (tsdt) and serial (tsrf).
 */
package obts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ccas.ObInterface;
import obts.core.MyDataSource;

/** One transaction end to end through TxObts, as a caller uses it. */
public class TxObtsTest {

	/**
	 * Status column of the D001 row for the transaction's date and serial; Spring's queryForObject
	 * throws unless exactly one row matches, so a missing row fails the test here.
	 */
	private String tsst(ObInterface ob) {
		return TestSupport.jdbc().queryForObject("select tsst from D001 where tsdt=? and tsrf=?", String.class,
				ob.getTsdt(), ob.getTsrf());
	}

	@Test
	public void emptyTransactionTakesNextSerialAndLogs() throws Exception {
		ObInterface first = TestSupport.txObts("obts", "");
		ObInterface second = TestSupport.txObts("obts", "");
		assertEquals("", first.getErcd());
		assertEquals("", second.getErcd());
		// Serials of two back-to-back runs differ by one, e.g. 41 then 42; a transaction run
		// between them would break this.
		assertEquals(first.getTsrf() + 1, second.getTsrf());
		assertEquals(8, second.getTsdt().length());
		// Exactly one D001 row is written for the second run.
		assertEquals(1, TestSupport.jdbc().queryForInt("select count(*) from D001 where tsdt=? and tsrf=?",
				second.getTsdt(), second.getTsrf()));
	}

	@Test
	public void batchRunsItsSubTransactions() throws Exception {
		// wrtpa and bstpa are passed as the batch's fields; the prid comes back as "OBAT" although
		// "obat" was sent.
		ObInterface ob = TestSupport.txObts("obat", "", "wrtpa", "OBTSOBTS", "bstpa", "0000");
		assertEquals("", ob.getErcd());
		assertEquals("OBAT", ob.getPrid());
	}

	@Test
	public void unknownCodeFailsAndMarksItsLog() throws Exception {
		// REPLACE inserts or overwrites the P001 row, so rerunning the test does not stop on a
		// duplicate key.
		TestSupport.jdbc().update("replace into P001 (prid,bstp,name) values ('zzzz','','no such class')");
		ObInterface ob = TestSupport.txObts("zzzz", "");
		assertTrue(ob.getErcd().length() > 0);
		assertTrue(ob.getErmg().length() > 0);
		// A failed run still leaves its D001 row, with status "9".
		assertEquals("9", tsst(ob));
	}

	@Test
	public void dataSourceOfTheBeansFile() throws Exception {
		assertNotNull(new MyDataSource("cmsbeans.xml").getDataSource().getConnection());
	}
}
