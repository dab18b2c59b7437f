/*
 * Calls selectByWhere on four table beans with search values set in an ObInterface and checks that
 * the interface then holds the row found. Each block deletes and reinserts its own row first, so
 * reruns find the same single row.
 */
package obts.tbl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import ccas.ObInterface;
import obts.TestSupport;

/** A table search lists the rows it finds, not the search text in front of them. */
public class SearchListTest {

	/**
	 * Beans read through the interface, so the project's data source is attached here.
	 */
	private static ObInterface ob(String... fields) throws Exception {
		ObInterface ob = TestSupport.ob("", "", fields);
		ob.setDataSource(TestSupport.dataSource());
		return ob;
	}

	@Test
	public void listsBeginWithTheRowsFound() throws Exception {
		JdbcTemplate jt = TestSupport.jdbc();
		jt.update("DELETE FROM E004 WHERE cdtp='7CT1'");
		jt.update("INSERT INTO E004 (cdtp,otcd) VALUES ('7CT1','7OT1')");
		// "7CT" and "7OT" are prefixes of the row's "7CT1" and "7OT1"; afterwards the interface
		// must hold the full values.
		ObInterface ob = ob("cdtp", "7CT", "otcd", "7OT");
		new MyE004Bean(ob).selectByWhere();
		assertEquals("7CT1", ob.getCdtp());
		assertEquals("7OT1", ob.getOtcd());

		jt.update("DELETE FROM E006 WHERE uscd='7US1'");
		jt.update("INSERT INTO E006 (uscd,tsb1) VALUES ('7US1','7B1')");
		ob = ob("uscd", "7US", "tsb1", "7B");
		new MyE006Bean(ob).selectByWhere();
		assertEquals("7US1", ob.getUscd());
		assertEquals("7B1", ob.getTsb1());

		jt.update("DELETE FROM E012 WHERE uscd='7UL1'");
		jt.update("INSERT INTO E012 (flag,uscd,cyno) VALUES ('2','7UL1','7L')");
		ob = ob("uscd", "7UL", "cyno", "7L");
		new MyE012Bean(ob).selectByWhere();
		assertEquals("7UL1", ob.getUscd());
		assertEquals("7L", ob.getCyno());

		// The row's date is written in dashed form.
		jt.update("DELETE FROM F005 WHERE tsdt='1999-01-02'");
		jt.update("INSERT INTO F005 (tsdt,tsrf,opdt,rgdt) VALUES ('1999-01-02',7,'1999-01-02','1999-01-02')");
		ob = ob("tsdt", "1999-01-02");
		new MyF005Bean(ob).selectByWhere();
		// The date comes back as eight digits, e.g. 1999-01-02 becomes "19990102".
		assertEquals("19990102", ob.getTsdt());
		assertEquals(7, ob.getTsrf());
	}
}
