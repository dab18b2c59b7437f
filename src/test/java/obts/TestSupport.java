package obts;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.jdbc.core.JdbcTemplate;
import org.w3c.dom.Node;

import ccas.Client;
import ccas.ObInterface;
import obts.core.MyDataSource;
import obts.tbl.MyD003Bean;

/**
 * What the tests share: the project's database, rows loaded from a test resource, and a
 * transaction run through TxObts or through a TxServer on TX_PORT.
 */
public class TestSupport {

	public static final int TX_PORT = Integer.getInteger("obts.test.port", 52102);
	private static boolean serverStarted = false;

	public static DataSource dataSource() {
		return new MyDataSource("cmsbeans.xml").getDataSource();
	}

	public static JdbcTemplate jdbc() {
		return new JdbcTemplate(dataSource());
	}

	/** Runs the statements of a test resource, each ending with ';' at the end of a line. */
	public static void load(String resource) {
		InputStream in = TestSupport.class.getResourceAsStream("/" + resource);
		String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		JdbcTemplate jt = jdbc();
		for (String sql : text.split(";\\s*(\r?\n|$)")) {
			StringBuilder statement = new StringBuilder();
			for (String line : sql.split("\n")) {
				if (!line.trim().startsWith("--")) {
					statement.append(line).append('\n');
				}
			}
			if (statement.toString().trim().length() > 0) {
				jt.execute(statement.toString());
			}
		}
	}

	/** Gives the D003 accounts that match where the MAC that the D003 bean expects. */
	public static void macs(String where) throws Exception {
		JdbcTemplate jt = jdbc();
		for (Map<String, Object> r : jt.queryForList("select acct,acbl,bldr,feam,acst from D003 where " + where)) {
			ObInterface ob = new ObInterface();
			ob.setAcbl(((BigDecimal) r.get("acbl")).doubleValue());
			ob.setBldr((String) r.get("bldr"));
			ob.setFeam(((BigDecimal) r.get("feam")).doubleValue());
			ob.setAcst((String) r.get("acst"));
			jt.update("update D003 set spct=? where acct=?", new MyD003Bean(ob).buildMac(), r.get("acct"));
		}
	}

	/** An interface with the fields given as name, value pairs. */
	public static ObInterface ob(String prid, String bstp, String... fields) throws Exception {
		ObInterface ob = new ObInterface();
		ob.setPrid(prid);
		ob.setBstp(bstp);
		for (int i = 0; i + 1 < fields.length; i += 2) {
			ob.set(fields[i], fields[i + 1]);
		}
		return ob;
	}

	/** The transaction run as a program calls it, through TxObts. */
	public static ObInterface txObts(String prid, String bstp, String... fields) throws Exception {
		ObInterface ob = ob(prid, bstp, fields);
		TxObts tx = new TxObts();
		tx.setObInterface(ob);
		tx.doTrans("cmsbeans.xml");
		return ob;
	}

	public static synchronized void startTxServer() throws Exception {
		if (!serverStarted) {
			Thread t = new Thread(() -> {
				try {
					TxServer.main(new String[] { String.valueOf(TX_PORT) });
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			t.setDaemon(true);
			t.start();
			for (int i = 0; i < 100; i++) {
				try (Socket s = new Socket("127.0.0.1", TX_PORT)) {
					break;
				} catch (Exception e) {
					Thread.sleep(100);
				}
			}
			serverStarted = true;
		}
	}

	public static String request(String prid, String bstp, String... fields) throws Exception {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><compkg>");
		xml.append(element("prid", prid)).append(element("bstp", bstp));
		for (int i = 0; i + 1 < fields.length; i += 2) {
			xml.append(element(fields[i], fields[i + 1]));
		}
		return xml.append("</compkg>").toString();
	}

	private static String element(String name, String value) throws Exception {
		return "<" + name + ">" + Base64.getEncoder().encodeToString(value.getBytes("GBK")) + "</" + name + ">";
	}

	/** The fields of a reply, decoded. */
	public static Map<String, String> reply(String xml) throws Exception {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			fields.put(n.getNodeName(), new String(Base64.getMimeDecoder().decode(n.getTextContent()), "GBK"));
		}
		return fields;
	}

	/** One request to TxServer on a new connection, and its reply's fields. */
	public static Map<String, String> tx(String prid, String bstp, String... fields) throws Exception {
		startTxServer();
		try (Socket s = new Socket("127.0.0.1", TX_PORT)) {
			Client client = new Client(new DataInputStream(s.getInputStream()), new DataOutputStream(s.getOutputStream()));
			client.sendData(request(prid, bstp, fields));
			return reply(client.readData("test"));
		}
	}
}
