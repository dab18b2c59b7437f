/*
 * Checks transaction 1149 type 01, which answers whether operator tsus, of type ustp, may open
 * page zmno. The sys.sql rows are loaded once for the class. Each test then sends a request
 * through TestSupport.tx and reads the reply map.
 */
package obts.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import obts.TestSupport;

/** 1149/01: may operator tsus, of type ustp, open page zmno (P022 lists the types). */
public class MyTp1149Test {

	@BeforeClass
	public static void rows() throws Exception {
		TestSupport.load("sys.sql");
	}

	@Test
	public void allowsATypeTheListNames() throws Exception {
		// Type A passes. The reply echoes the page into comm and gives cdno AB, which fits A and B
		// being allowed and C being refused below.
		Map<String, String> first = TestSupport.tx("1149", "01", "tsus", "7OP01", "zmno", "7PAGE01", "ustp", "A");
		assertEquals(first.get("ermg"), "", first.get("ercd"));
		assertEquals("7PAGE01", first.get("comm"));
		assertEquals("AB", first.get("cdno"));
		Map<String, String> last = TestSupport.tx("1149", "01", "tsus", "7OP01", "zmno", "7PAGE01", "ustp", "B");
		assertEquals(last.get("ermg"), "", last.get("ercd"));
	}

	@Test
	public void refusesATypeTheListLacks() throws Exception {
		Map<String, String> r = TestSupport.tx("1149", "01", "tsus", "7OP01", "zmno", "7PAGE01", "ustp", "C");
		// The assertion message is ermg itself, so a failure shows the text that actually came
		// back.
		assertTrue(r.get("ermg"), r.get("ermg").contains("一致性检查失败"));
	}
}
