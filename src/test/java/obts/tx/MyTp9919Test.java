package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 9919: one accounting entry (D002 by date, serial and entry number) with its account's name and balance direction. */
public class MyTp9919Test {

	@BeforeClass
	public static void rows() throws Exception {
		MyTp1154Test.loadRows();
	}

	@Test
	public void showsEntry() throws Exception {
		Map<String, String> r = TestSupport.tx("9919", "", "rgdt", "20010404", "tsrf1", "49000001", "vcrf1", "1");
		assertEquals("", r.get("ercd"));
		// The entry's own prid (1121) and date do not replace the request's in the reply.
		assertEquals("9919", r.get("prid"));
		assertTrue(!"20010404".equals(r.get("tsdt")));
		assertEquals("20.0", r.get("tsam"));
		assertEquals("C", r.get("amcd"));
		assertEquals("4930000002", r.get("acct1"));
		assertEquals("Qry2 Member A", r.get("name1"));
		assertEquals("4001", r.get("rgcd"));
		assertEquals("4002", r.get("eacd"));
		assertEquals("1", r.get("fg01"));
		assertEquals("WWW00", r.get("opus"));
		assertEquals("C", r.get("blat"));
		assertEquals("I", r.get("fg16"));
		assertEquals("101530", r.get("num"));
		assertEquals("qry2 entry", r.get("comm"));
	}

	@Test
	public void unknownEntryIsAnError() throws Exception {
		Map<String, String> r = TestSupport.tx("9919", "", "rgdt", "20010404", "tsrf1", "49000001", "vcrf1", "9");
		assertTrue(r.get("ercd").length() > 0);
		assertNull(r.get("acct1"));
	}
}
