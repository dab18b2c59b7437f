package obts;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

/** TxServer: XML requests over TCP, answered by the Ptab rows. */
public class TxServerTest {

	@Test
	public void answersEmptyTransaction() throws Exception {
		Map<String, String> reply = TestSupport.tx("obts", "");
		System.out.println(reply);
		assertEquals("", reply.get("ercd"));
	}
}
