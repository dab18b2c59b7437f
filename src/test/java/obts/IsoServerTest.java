package obts;

import static org.junit.Assert.assertEquals;

import java.net.Socket;
import java.util.Base64;

import org.jpos.iso.BaseChannel;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.channel.NCCChannel;
import org.jpos.iso.packager.GenericPackager;
import org.junit.BeforeClass;
import org.junit.Test;

import ccas.App;
import ccas.Des;
import ccas.GRGChannel;
import ccas.ObInterface;
import obts.etc.ObtsBeanPool;
import obts.tbl.MyD003Bean;

/**
 * Both ISO 8583 servers, started in this JVM: a jPOS client channel of the same framing sends a
 * balance inquiry (0200, processing code 310000) that the PACK rows map onto transaction 1118.
 * The helpers here are shared with obts.tx.MyTp1118Test.
 */
public class IsoServerTest {

	public static final int CMS_PORT = 15041;
	public static final int ATM_PORT = 10104;
	public static final String CARD = "1888880000000011";
	public static final String CARD_B = "1888880000000029";
	public static final String ACCT = "1000000000011";
	public static final String PIN_KEY = "FEDCBA9876543210";
	private static boolean started = false;
	private static long trace = System.currentTimeMillis() % 100000;

	/** Loads iso.sql, then the values computed with ccas: the terminal's PIN key, PINs and MACs. */
	public static void setUp() throws Exception {
		TestSupport.load("iso.sql");
		String acst1 = "0123456789ABCDEF";
		String acst2 = App.byte2hex(Base64.getDecoder().decode(new Des(acst1).base64encH(PIN_KEY)));
		TestSupport.jdbc().update("UPDATE E014 SET acst2=? WHERE tmid IN (?,?)", acst2, "1TERM001", "SWITCH00");
		String tspw = App.transferKey(App.byte2hex(pinBlock("1234")), PIN_KEY);
		TestSupport.jdbc().update("UPDATE V001 SET tspw=?,atpw=? WHERE cdno IN (?,?)", tspw, tspw, CARD, CARD_B);
		for (String acct : new String[] { ACCT, "1000000000012", "1000000000029" }) {
			mac(acct);
		}
		startServers();
	}

	/** Sets the account's MAC (D003.spct) for the balance it holds. */
	public static void mac(String acct) throws Exception {
		ObInterface ob = new ObInterface();
		ob.setAcbl(TestSupport.jdbc().queryForObject("SELECT acbl FROM D003 WHERE acct=?", Double.class, acct));
		ob.setBldr("D");
		ob.setAcst("0");
		TestSupport.jdbc().update("UPDATE D003 SET spct=? WHERE acct=?", new MyD003Bean(ob).buildMac(), acct);
	}

	/** The PIN block of a PIN under the terminal's PIN key. */
	public static byte[] pinBlock(String pin) throws Exception {
		byte[] clear = clearBlock(pin);
		return new Des(PIN_KEY).createEncryptor(clear);
	}

	private static byte[] clearBlock(String pin) {
		String block = ("0" + pin.length() + pin + "FFFFFFFFFFFFFFFF").substring(0, 16);
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			b[i] = (byte) Integer.parseInt(block.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	public static synchronized void startServers() throws Exception {
		if (started) {
			return;
		}
		start(() -> IsoMsgServer.main(new String[] { String.valueOf(CMS_PORT) }), CMS_PORT);
		start(() -> ATMPServer.main(new String[] { String.valueOf(ATM_PORT) }), ATM_PORT);
		started = true;
	}

	private static void start(Runnable main, int port) throws Exception {
		Thread t = new Thread(main);
		t.setDaemon(true);
		t.start();
		for (int i = 0; i < 150; i++) {
			Thread.sleep(100);
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception e) {
			}
		}
	}

	/** A request: MTI, processing code, card, then ISO field number / value pairs. */
	public static ISOMsg msg(String mti, String proc, String card, Object... fields) throws Exception {
		ISOMsg m = new ISOMsg();
		m.setMTI(mti);
		m.set(2, card);
		m.set(3, proc);
		m.set(11, String.format("%06d", ++trace % 1000000));
		m.set(37, String.format("1%011d", trace));
		m.set(41, "1TERM001");
		m.set(42, "100000000000001");
		m.set(49, "156");
		for (int i = 0; i + 1 < fields.length; i += 2) {
			if (fields[i + 1] instanceof byte[]) {
				m.set((Integer) fields[i], (byte[]) fields[i + 1]);
			} else {
				m.set((Integer) fields[i], (String) fields[i + 1]);
			}
		}
		return m;
	}

	/** Sends the request to IsoMsgServer (atm false) or ATMPServer (atm true); the reply. */
	public static ISOMsg send(boolean atm, ISOMsg m) throws Exception {
		startServers();
		BaseChannel ch;
		if (atm) {
			ch = new GRGChannel(new GenericPackager(IsoServerTest.class.getResourceAsStream("/MyATMPackager.xml")), new byte[10]);
			ch.setHost("127.0.0.1", ATM_PORT);
		} else {
			ch = new NCCChannel("127.0.0.1", CMS_PORT,
					new GenericPackager(IsoServerTest.class.getResourceAsStream("/MyCMSPackager.xml")), new byte[5]);
		}
		ch.setTimeout(30000);
		ch.connect();
		try {
			ch.send(m);
			return ch.receive();
		} finally {
			ch.disconnect();
		}
	}

	@BeforeClass
	public static void load() throws Exception {
		setUp();
	}

	@Test
	public void balanceInquiryOnBothServers() throws Exception {
		for (boolean atm : new boolean[] { false, true }) {
			ISOMsg r = send(atm, msg("0200", "310000", CARD, 52, pinBlock("1234")));
			assertEquals("0210", r.getMTI());
			assertEquals("00", r.getString(39));
			assertEquals("000000100000", r.getString(54));
			// a card of a known BIN that the data does not hold: 1118 answers 14 (invalid card)
			r = send(atm, msg("0200", "310000", "1888880000000999", 52, pinBlock("1234")));
			assertEquals("14", r.getString(39));
		}
	}

	@Test
	public void startedServersLeaveEveryPooledBeanFree() throws Exception {
		ObtsBeanPool pool = ObtsBeanPool.getInstance("cmsbeans.xml");
		for (int i = 0; i < 50 && pool.getQueue().size() < pool.getPoolNumber(); i++) {
			Thread.sleep(100);
		}
		assertEquals(pool.getPoolNumber(), pool.getQueue().size());
	}

	@Test(expected = IllegalStateException.class)
	public void poolWithoutItsBeansIsRefused() throws Exception {
		ObtsBeanPool pool = ObtsBeanPool.getInstance("cmsbeans.xml");
		String file = ObtsBeanPool.xmlfile;
		ObtsBeanPool.xmlfile = "no-such-beans.xml";
		try {
			pool.initialize(1);
		} finally {
			ObtsBeanPool.xmlfile = file;
		}
	}
}
