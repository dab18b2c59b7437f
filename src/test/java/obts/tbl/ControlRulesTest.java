package obts.tbl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import ccas.App;
import ccas.ObInterface;
import obts.TestSupport;

/** The CAS amount limits: a single amount (E011) and the amount over a number of days (E012). */
public class ControlRulesTest {

	@BeforeClass
	public static void rules() {
		TestSupport.jdbc().update("DELETE FROM E011 WHERE cyno IN ('7C','7X')");
		TestSupport.jdbc().update("DELETE FROM E012 WHERE cyno IN ('7C','7X')");
		TestSupport.jdbc().update("INSERT INTO E011 (flag,uscd,cyno,tsam,smmd) VALUES ('2','7USCD','7C',100,'61'),('1','7T1','7C',50,'61')");
		TestSupport.jdbc().update("INSERT INTO E012 (flag,uscd,cyno,anum,bnum,tsam,smmd) VALUES ('2','7USCD','7C',30,0,100,'65'),('2','7USCD','7X',100,0,100,'65')");
		// 90 paid 50 days ago, inside a window of 100 days
		TestSupport.jdbc().update("DELETE FROM F005 WHERE uscd='7USCD'");
		TestSupport.jdbc().update("INSERT INTO F005 (tsdt,tsrf,uscd,cyno,tsam,smmd,opdt,rgdt) VALUES (CURDATE() - INTERVAL 50 DAY,7,'7USCD','7X',90,'00',CURDATE(),CURDATE())");
	}

	private static ObInterface ob() throws Exception {
		ObInterface ob = TestSupport.ob("", "", "tsdt", App.getCurDateStr(8));
		ob.setDataSource(TestSupport.dataSource());
		return ob;
	}

	interface Check {
		void run() throws Exception;
	}

	private static boolean refused(Check check) {
		try {
			check.run();
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	@Test
	public void theMostSpecificRuleDecides() throws Exception {
		// the merchant's rule (100) decides before the rule of its group (50)
		assertTrue(!refused(() -> new MyE011Bean(ob()).checkTsam("7USCD", "7C", "7T1", 80)));
		assertTrue(refused(() -> new MyE011Bean(ob()).checkTsam("7USCD", "7C", "7T1", 150)));
		// without a merchant rule, the group's rule refuses what exceeds it
		assertTrue(refused(() -> new MyE011Bean(ob()).checkTsam("7OTHER", "7C", "7T1", 80)));
		// no rule at all sets no limit
		assertTrue(!refused(() -> new MyE011Bean(ob()).checkTsam("7USCD", "7X", "7T1", 1e6)));
	}

	@Test
	public void theAmountOverTheDaysMustStayUnderItsLimit() throws Exception {
		assertTrue(!refused(() -> new MyE012Bean(ob()).checkTsam("7USCD", "7C", "7T1", 50)));
		assertTrue(refused(() -> new MyE012Bean(ob()).checkTsam("7USCD", "7C", "7T1", 150)));
		assertTrue(!refused(() -> new MyE012Bean(ob()).checkTsam("7OTHER", "7C", "7T1", 150)));
		assertTrue(refused(() -> new MyE012Bean(ob()).checkTsam("7USCD", "7X", "7T1", 20)));
	}
}
