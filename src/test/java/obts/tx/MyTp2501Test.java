/*
 * Checks transaction 2501, an operator's password change, against P007 rows from sys.sql. The
 * password helper reads the stored uspw of 7OP02 directly.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 2501: an operator changes his password, given the old one. */
public class MyTp2501Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("sys.sql");
	}

	private static String password() {
		return TestSupport.jdbc().queryForObject("select uspw from P007 where usid='7OP02'", String.class);
	}

	@Test
	public void changesPassword() throws Exception {
		// tspw carries the old password and atpw the new one.
		Map<String, String> r = TestSupport.tx("2501", "", "fg09", "0", "opus", "7OP02", "tspw", "pw7002", "atpw", "new7002");
		assertEquals("", r.get("ercd"));
		assertEquals("new7002", password());
		// usdt is set to the transaction date, compared in yyyymmdd form.
		assertEquals(r.get("tsdt"), TestSupport.jdbc().queryForObject(
				"select date_format(usdt,'%Y%m%d') from P007 where usid='7OP02'", String.class));
		// Reloading sys.sql puts back pw7002, which refusesWrongOldPassword expects in any test
		// order.
		TestSupport.load("sys.sql");
	}

	@Test
	public void refusesWrongOldPassword() throws Exception {
		Map<String, String> r = TestSupport.tx("2501", "", "fg09", "0", "opus", "7OP02", "tspw", "wrong", "atpw", "new7002");
		assertTrue(r.get("ermg"), r.get("ermg").contains("密码不正确"));
		// A refused change keeps pw7002.
		assertEquals("pw7002", password());
	}
}
