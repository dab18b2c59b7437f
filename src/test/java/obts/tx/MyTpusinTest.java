/*
 * Runs transaction usin through TestSupport.tx against rows loaded from sys.sql and checks the
 * reply map in three cases: a sign-in that succeeds, one with a wrong password, and one after the
 * operator's P007 row is given cash box 7E01.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** usin: operator sign-in with password age, branch and cash box. */
public class MyTpusinTest {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("sys.sql");
	}

	@Test
	public void signsInWithBranchAndCashBox() throws Exception {
		Map<String, String> r = TestSupport.tx("usin", "", "tsus", "7OP01", "tspw", "pw7001", "ebno", "7E01");
		assertEquals("", r.get("ercd"));
		assertEquals("Seven Teller", r.get("name1"));
		assertEquals("G7", r.get("usgp"));
		assertEquals("A", r.get("fg01"));
		assertEquals("Seven Branch", r.get("name2"));
		assertEquals("7B01", r.get("tsbr"));
		assertEquals("7E01", r.get("ebno"));
	}

	@Test
	public void refusesWrongPassword() throws Exception {
		Map<String, String> r = TestSupport.tx("usin", "", "tsus", "7OP01", "tspw", "wrong", "ebno", "7E01");
		// The reply's ermg is also the failure message, so a mismatch shows its whole text.
		assertTrue(r.get("ermg"), r.get("ermg").contains("密码检查失败"));
	}

	@Test
	public void signsInWithTheOperatorsOwnCashBox() throws Exception {
		// The change stays in the loaded data, so the finally block sets ebno back to empty for
		// the other tests of the class.
		TestSupport.jdbc().update("update P007 set ebno='7E01' where usid='7OP01'");
		try {
			Map<String, String> r = TestSupport.tx("usin", "", "tsus", "7OP01", "tspw", "pw7001", "ebno", "7E01", "ebno1", "7E01");
			assertEquals("", r.get("ercd"));
			assertEquals("7E01", r.get("ebno"));
		} finally {
			TestSupport.jdbc().update("update P007 set ebno='' where usid='7OP01'");
		}
	}
}
