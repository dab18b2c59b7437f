/*
 * Checks transaction 9000, with the sys.sql rows. Kinds 03 and 12 move D018 and D014 into their
 * history tables, and kind 90 recomputes the MAC of each account. The count helper runs a count
 * query directly. The MAC test builds the expected value with MyD003Bean from the account's known
 * field values.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import ccas.ObInterface;
import obts.TestSupport;
import obts.tbl.MyD003Bean;

/**
 * 9000: move a table into its history (03 D018, 12 D014: the two tables no other job's test uses)
 * and recompute every account's MAC (90).
 */
public class MyTp9000Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("sys.sql");
	}

	private static int count(String sql) {
		return TestSupport.jdbc().queryForObject(sql, Integer.class);
	}

	@Test
	public void movesTablesIntoHistory() throws Exception {
		// After kind 03, D018 is empty and the seven row is in D018h.
		assertEquals("", TestSupport.tx("9000", "03").get("ercd"));
		assertEquals(0, count("select count(*) from D018"));
		assertEquals(1, count("select count(*) from D018h where tsdt='2001-07-01' and tsrf=7000001 and bag='seven'"));
		// Kind 12 does the same for D014, whose 7M001 row moves to D014h.
		assertEquals("", TestSupport.tx("9000", "12").get("ercd"));
		assertEquals(0, count("select count(*) from D014"));
		assertEquals(1, count("select count(*) from D014h where cuma='7M001'"));
	}

	@Test
	public void recomputesAccountMacs() throws Exception {
		JdbcTemplate jt = TestSupport.jdbc();
		// Writing stale into spct makes the assertion below depend on kind 90 rewriting the
		// column.
		jt.update("update D003 set spct='stale' where cuno='7900000001'");
		assertEquals("", TestSupport.tx("9000", "90").get("ercd"));
		ObInterface ob = new ObInterface();
		// The fields set here are the ones the expected MAC is built from for account
		// 79000000010001: acbl 150.00, bldr C, feam 10.00 and acst 0.
		ob.setAcbl(150.00);
		ob.setBldr("C");
		ob.setFeam(10.00);
		ob.setAcst("0");
		assertEquals(new MyD003Bean(ob).buildMac(),
				jt.queryForObject("select spct from D003 where acct='79000000010001'", String.class));
	}

	@Test
	public void refusesAnUndefinedType() throws Exception {
		// Type 09 is not defined, so the reply carries an error code.
		Map<String, String> r = TestSupport.tx("9000", "09");
		assertTrue(r.get("ercd").length() > 0);
	}
}
