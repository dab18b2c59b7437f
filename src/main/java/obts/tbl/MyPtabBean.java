/*
 * Reads and maintains rows of the Ptab table through Spring JdbcTemplate, and uses each row's
 * '#'-separated tablis field list to export values from the shared obInterface. Lookup, paged
 * listing, insert, update and delete all take their inputs from obInterface and report failures by
 * filling its ercd and ermg, only while those are empty, before rethrowing. The download paths
 * call getPtab, which overwrites obInterface's tabtyp, tablis and tabdes, then use reflection over
 * the listed fields. They either copy those fields into a second ObInterface held in myob or emit
 * them as Base64 elements of a compkg XML document. Table type "0000" is handled before the
 * requested type, and "OBAT" expands to every four-character code in wrtpa.
 */
package obts.tbl;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

import java.util.Base64;

public class MyPtabBean extends ObtsInterface implements PtabBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Target of the field copy. Each public getDownLoadField overload assigns it, and a null
	 * argument makes the private overload fill it with a clone of obInterface.
	 */
	private ObInterface myob 	 			    = null;
	
	public MyPtabBean() throws Exception	{
		super();
	}
	
	public MyPtabBean(ObInterface obInterface) throws Exception	{
		// Stored in the inherited obInterface field before init, since every method reads and
		// writes its inputs and results through it.
		this.obInterface = obInterface;
		init();
	}

	public void init() throws Exception	{
	}
	
	/**
	 * Loads the first Ptab row whose tabtyp matches into obInterface's tabtyp, tablis and tabdes.
	 * The row callback throws UnsupportedOperationException after the first row to stop the query,
	 * and that catch is the only normal return. When no row matches, the code after the try logs,
	 * records an error location and message, and throws a plain Exception. Other failures are
	 * logged and rethrown after ercd and ermg are filled.
	 */
	@SuppressWarnings("void")
	public void getPtab(final String tabtyp) throws Exception {
		
		try {
			
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.query("select * from Ptab where tabtyp = ?  ",
				new Object[] {tabtyp},
				new RowCallbackHandler() {
					public void processRow(ResultSet rs) throws SQLException {
						obInterface.setTabtyp(rs.getString("tabtyp"));
						obInterface.setTablis(rs.getString("tablis"));
						obInterface.setTabdes(rs.getString("tabdes"));
						throw new UnsupportedOperationException();
					}
				}
			);
			
		} catch (UnsupportedOperationException e) {
			return;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			// The code becomes class:method:line of a fresh Exception created here, so it names
			// this method rather than the call that failed.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
							    new Exception().getStackTrace()[0].getMethodName() + ":" +
							    	new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("inquiry 通讯包中所含的字段定义文件[tabtyp=" + tabtyp + "],error!");
			throw e;
		}
		
		// Reached only when the query returned no rows, since any row ends the try through the
		// caught UnsupportedOperationException.
		CLog.writeLog("inquiry 通讯包中所含的字段定义文件[tabtyp=" + tabtyp + "],error!");
		if (obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
							new Exception().getStackTrace()[0].getMethodName() + ":" +
								new Exception().getStackTrace()[0].getLineNumber());
		if (obInterface.getErmg().length() == 0)
			obInterface.setErmg("inquiry 通讯包中所含的字段定义文件[tabtyp=" + tabtyp + "],error!");
		
		throw new Exception();
		
	}
	
	/**
	 * Uses the where text already held in obInterface.
	 */
	@SuppressWarnings("unchecked")
	public Collection selectPtab() throws Exception {
		
		return selectPtab(obInterface.getWhere());
	}

	/**
	 * Counts matching rows, stores the paging totals in obInterface, and returns one page of rows
	 * as new ObInterface objects. A non-empty where is appended verbatim after " where ", so it
	 * must be valid SQL condition text.
	 */
	@SuppressWarnings("unchecked")
	public Collection selectPtab(String where) throws Exception {
			
		try {
			
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
		
			String sql = "select count(*) from Ptab";
			sql = sql + ((where != null && where.length() > 0) ? (" where " + where) : "") ;
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" +retNum);
			obInterface.setRetNum(retNum);

			// A non-positive page size falls back to 32 rows and is written back to obInterface.
			if (obInterface.getPageSize() <= 0)
			obInterface.setPageSize(32);
		
			// Ceiling division: 70 rows at 32 per page give 2 full pages plus a remainder, so
			// maxPage is 3; 0 rows give 0.
			int maxPage = retNum/obInterface.getPageSize();
			maxPage += (retNum%obInterface.getPageSize() == 0) ? 0 : 1;
			obInterface.setMaxPage(maxPage);
		
			// A pageNo of 0 falls back to pgno, and anything outside 1..maxPage resets to 1, so
			// with no rows the page is 1 even though maxPage is 0.
			int curPage = obInterface.getPageNo();
			if (curPage == 0)
		    		curPage = obInterface.getPgno();
			if (curPage < 1 || curPage > maxPage)
		    		curPage = 1;
			obInterface.setPageNo(curPage);

			obInterface.setRowNum(0);
			if (retNum == 0)
				return ret;
		
			// The full ordered result is loaded and earlier pages are skipped in memory, so the
			// order by tabtyp decides which rows land on each page.
			sql = "select * from Ptab";
			sql = sql + ((where != null && where.length() > 0) ? (" where " + where) : "") ;
			sql = sql + " order by tabtyp ";
			CLog.writeLog("sql=[" + sql + "]");
			Iterator it = jt.queryForList(sql).iterator();
			int i=0;
			for (i=0;i<(curPage - 1) * obInterface.getPageSize() && it.hasNext(); i++) 
				it.next();
				
			// The loop stops at the page end, the counted total or the iterator's end, whichever
			// comes first; on page 3 of 70 rows with size 32, i runs 64 to 69, giving serialNo 65
			// to 70.
			for (i=(curPage - 1) * obInterface.getPageSize(); i<=curPage * obInterface.getPageSize() -1 && i <= retNum -1 && it.hasNext(); i++) {
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				temp.setSerialNo(i + 1);
 				temp.setRetNum(retNum);
				temp.setTabtyp((String)userMap.get("tabtyp"));
				temp.setTablis((String)userMap.get("tablis"));
				temp.setTabdes((String)userMap.get("tabdes"));
				ret.add(temp);
			}
			// rowNum gets i after the loop, which is the absolute index one past the last row
			// returned (70 in the example above), not the number of rows on this page.
			obInterface.setRowNum(i);

			return ret;
				
		} catch (Exception e) {
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
				    			    new Exception().getStackTrace()[0].getMethodName() + ":" +
				    			    	new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("select 通讯包中所含的字段定义文件[" + where + "],error!");
			throw e;
		}
	}
		
	/**
	 * Inserts one row with positional values in the column order tabtyp, tablis, tabdes, read from
	 * obInterface when the statement is prepared.
	 */
	@SuppressWarnings("void")
	public void insertPtab() throws Exception {
		
		try {
			
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("INSERT INTO Ptab VALUES(?,?,?)",
					new PreparedStatementSetter() {
							 	public void setValues(PreparedStatement ps) throws SQLException {
							 		ps.setString(1, obInterface.getTabtyp());
							 		ps.setString(2, obInterface.getTablis());
							 		ps.setString(3, obInterface.getTabdes());
							 	}
					}

			);
	
		} catch (Exception e) {
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
								new Exception().getStackTrace()[0].getMethodName() + ":" +
									new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("insert new record 通讯包中所含的字段定义文件[tabtyp=" + obInterface.getTabtyp() + ",tablis=" + obInterface.getTablis() + ",tabdes=" + obInterface.getTabdes() + "],error!");			
			throw e;
		}
	}

	@SuppressWarnings("void")
	public void updatePtab() throws Exception {
		updatePtab(obInterface.getTabtyp());
	}
	
		
	/**
	 * The argument selects the row to change, while the new tabtyp, tablis and tabdes come from
	 * obInterface, so the key itself can be renamed. The no-argument overload passes obInterface's
	 * own tabtyp, which keeps the key unchanged.
	 */
	@SuppressWarnings("void")
	public void updatePtab(final String tabtyp) throws Exception {
		
		final String tmptabtyp=tabtyp;
		try {
			
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("UPDATE Ptab SET tabtyp = ?,tablis = ?,tabdes = ? where tabtyp = ? ",
					new PreparedStatementSetter() {
							 	public void setValues(PreparedStatement ps) throws SQLException {
							 		ps.setString(1, obInterface.getTabtyp());
							 		ps.setString(2, obInterface.getTablis());
							 		ps.setString(3, obInterface.getTabdes());
							 		ps.setString(4, tmptabtyp);
							 	}
					}

			);

		} catch (Exception e) {
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
								new Exception().getStackTrace()[0].getMethodName() + ":" +
									new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("update 通讯包中所含的字段定义文件[tabtyp=" + tmptabtyp + "],error!");			
			throw e;
		}
	}
	
	@SuppressWarnings("void")
	public void deletePtab() throws Exception {
			deletePtab(obInterface.getTabtyp());
	}
	
	/**
	 * Deletes every row with the given tabtyp; a tabtyp that matches no row raises no error here.
	 */
	@SuppressWarnings("void")
	public void deletePtab(final String tabtyp) throws Exception {
			
		final String tmptabtyp=tabtyp;
		try {
			
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("DELETE	FROM Ptab WHERE tabtyp = ? ",
					new PreparedStatementSetter() {
								public void setValues(PreparedStatement ps) throws SQLException {
									 			ps.setString(1, tmptabtyp);
								}
					}
			);
				
		} catch (Exception e) {
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
								new Exception().getStackTrace()[0].getMethodName() + ":" +
									new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("delete 通讯包中所含的字段定义文件[tabtyp=" + tmptabtyp + "],error!");			
			throw e;
		}
	}
	
		
	/**
	 * When wrtp is null or empty it is first set from prid, and that value then selects the field
	 * list to copy.
	 */
	public ObInterface getDownLoadField(ObInterface myobInterface) throws Exception {
		myob = myobInterface;
		if (obInterface.getWrtp() == null || obInterface.getWrtp().length() == 0)
			obInterface.setWrtp(obInterface.getPrid());
		return getDownLoadField(obInterface.getWrtp());
	}
	
	public ObInterface getDownLoadField(String tabtyp, ObInterface myobInterface) throws Exception {
		myob = myobInterface;
		return getDownLoadField(tabtyp);
	}
	
	/**
	 * Fills myob from obInterface and returns it. Nothing is copied unless bag contains "<?xml".
	 * The "0000" list is copied first and its failures are rethrown, and an error code left in
	 * either object stops there. The requested list, or each code of wrtpa for OBAT, is copied
	 * next. A failure in that phase is logged, both objects' ercd and ermg are cleared, and the
	 * partly filled myob is returned.
	 */
	private ObInterface getDownLoadField(String tabtyp) throws Exception {
		
		if (myob == null)
			myob = (ObInterface)obInterface.clone();
	
		if (obInterface.getBag().length() == 0 || obInterface.getBag().indexOf("<?xml") < 0)
			return myob;
	
		try {
	
			setDownLoadField("0000");
			if (obInterface.getErcd().length() > 0)
				return myob;
			if (myob.getErcd().length() > 0)
				return myob; 
		
		} catch (Exception e) {
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
								new Exception().getStackTrace()[0].getMethodName() + ":" +
									new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("生成通讯下载包[tabtyp=" + tabtyp + "],error!");			
			throw e;
		}
		
		try {
			
			if (tabtyp.equalsIgnoreCase("OBAT")) {
				int i=0;
				// Steps through wrtpa four characters at a time; a trailing piece shorter than
				// four makes substring throw, which the catch below turns into a normal return.
				for (i=0;i<obInterface.getWrtpa().length();i+=4){
					setDownLoadField(obInterface.getWrtpa().substring(i, i+4));
				}
			} else 
				setDownLoadField(tabtyp);		
			
			return myob;
		
		} catch (Exception e) {
			CLog.writeLog("err:" + "生成通讯下载包[tabtyp=" + tabtyp + "],error!");			
			obInterface.setErcd("");
			obInterface.setErmg("");
			myob.setErcd("");
			myob.setErmg("");
			return myob;
		}
	}
	
	/**
	 * For each '#'-separated name in the tablis loaded by getPtab, lowercases it, converts it with
	 * App.transFirstUpperCase, and calls the matching get method on obInterface. It then calls the
	 * set method on myob whose parameter type equals that getter's return type. A missing getter
	 * or setter throws NoSuchMethodException, which is reported and rethrown.
	 */
	private void setDownLoadField(String tabtyp) throws Exception {
		
		Object retobj        = null;
		Class obClass        = obInterface.getClass();
		Class myobClass		 = myob.getClass();
		String fieldname     = "";
		StringTokenizer tokens = null;
		int i=0;
		
		try {
			
			// getPtab overwrites obInterface's tabtyp, tablis and tabdes, so any of those names in
			// the list copies the loaded Ptab values, not the caller's.
			getPtab(tabtyp);
			
			String tablis = obInterface.getTablis();
			CLog.writeLog("生成通讯下载数据[" + tabtyp + "]");
			tokens = new StringTokenizer(tablis,"#");
			i=0;
			while (tokens.hasMoreTokens()) {
				fieldname = App.transFirstUpperCase(tokens.nextToken().toLowerCase());
				Method getMethod = obClass.getMethod("get" + fieldname);
				retobj = getMethod.invoke(obInterface);
				Class returnType = getMethod.getReturnType();
				Object[] setParam = {retobj};
				Method setMethod = myobClass.getMethod("set" + fieldname,returnType);
				setMethod.invoke(myob, setParam);
				i++;
			}
		
			if (obInterface.getErcd().length() > 0)
				return;
				
		} catch (Exception e) {
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
								new Exception().getStackTrace()[0].getMethodName() + ":" +
									new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("生成通讯下载包[tabtyp=" + tabtyp + "],error!");			
			throw e;
		}
	}
		
	public String getDownLoadXml() throws Exception {
		if (obInterface.getWrtp() == null || obInterface.getWrtp().length() == 0)
			obInterface.setWrtp(obInterface.getPrid());
				
	return getDownLoadXml(obInterface.getWrtp());
	}
	
	/**
	 * Builds the XML declaration and a compkg root, then adds the "0000" fields, then the fields
	 * for tabtyp, or for each four-character code of wrtpa when tabtyp is OBAT. A failure on
	 * "0000" is rethrown. A failure in the second phase returns the elements built so far with the
	 * root closed, leaving ercd and ermg as the failing step set them.
	 */
	public String getDownLoadXml(String tabtyp) throws Exception {
		
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName() + ":" + 
			    new Exception().getStackTrace()[0].getMethodName() + ",begin...,tabtyp[" + tabtyp + "]");
	
		String downLoadXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><compkg>";

		try {
			downLoadXml += setDownLoadXml("0000"); 
			if (obInterface.getErcd().length() > 0)
				return downLoadXml + "</compkg>";
			
		} catch (Exception e) {
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
								new Exception().getStackTrace()[0].getMethodName() + ":" +
									new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("生成通讯下载xml[tabtyp=" + tabtyp + "],error!");			
			throw e;
		}
		
		try {
			if (tabtyp.equalsIgnoreCase("OBAT")) {
				int i=0;
				CLog.writeLog("Wrtpa=["+obInterface.getWrtpa()+"]");
				for (i=0;i<obInterface.getWrtpa().length();i+=4){
						downLoadXml += setDownLoadXml(obInterface.getWrtpa().substring(i, i+4));
				}
			} else 
				downLoadXml += setDownLoadXml(tabtyp);		
		} catch (Exception e) {
			return downLoadXml + "</compkg>";
		}
	
		try {
			downLoadXml += "</compkg>";
			return downLoadXml;
		} catch (Exception e) {
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
								new Exception().getStackTrace()[0].getMethodName() + ":" +
									new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("生成通讯下载包[tabtyp=" + tabtyp + "],error!");			
			throw e;
		}
	}
	
	/**
	 * Emits one element per listed field, named with the lowercased field name and holding the
	 * Base64 encoding of the value's toString bytes in GBK. A null field value makes toString
	 * throw, which is reported and rethrown like any other failure.
	 */
	private String setDownLoadXml(String tabtyp) throws Exception {
		
		String downLoadXml   = "";
		Object retobj        = null;
		Class obClass        = obInterface.getClass();
		String fieldname     = "";
		StringTokenizer tokens = null;
		int i=0;
	
		Base64.Encoder enCoder = Base64.getEncoder();
		
		try {
			
			getPtab(tabtyp);
			
			String tablis = obInterface.getTablis();
			tokens = new StringTokenizer(tablis,"#");
			i=0;
			while (tokens.hasMoreTokens()) {
			    	fieldname = App.transFirstUpperCase(tokens.nextToken().toLowerCase());
			    	Method getMethod = obClass.getMethod("get" + fieldname);
			    	retobj = getMethod.invoke(obInterface);
			    	downLoadXml += "<" + fieldname.toLowerCase() + ">"
			    			   + enCoder.encodeToString((retobj.toString()).getBytes("GBK")) + "</"
			    			   + fieldname.toLowerCase() + ">";
			    i++;
			}
		
			if (obInterface.getErcd().length() > 0)
				return downLoadXml;
				
		} catch (Exception e) {
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
								new Exception().getStackTrace()[0].getMethodName() + ":" +
									new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("生成通讯下载xml数据[tabtyp=" + tabtyp + "],error!");			
			throw e;
		}
		

		return downLoadXml;
	}
	
}
