/*
 * Reads and writes rows of table B007, keyed by acct and cdtp and carrying cust and comm, through
 * a shared ObInterface request object. Each method takes its inputs from obInterface and writes
 * its results back into it: key fields, the where clause, paging fields and the data source. The
 * single-row lookup, paged select, insert, update and delete use Spring JdbcTemplate, and two
 * helpers check or list which cdtp codes a merchant may use. On failure a method fills ercd with
 * the class, method and line of a fresh Exception and ermg with a message. Each is set only if
 * still empty, so the first recorded error survives, and the method then rethrows.
 */
package obts.tbl;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

public class MyB007Bean extends ObtsInterface implements B007Bean {

	private static final long serialVersionUID = 1L;
	
	public MyB007Bean() throws Exception {
		
	}
	
	/**
	 * Binds the shared request object and runs init, so construction fails when that object
	 * already carries an error code.
	 */
	public MyB007Bean(ObInterface obInterface)throws Exception {
		this.obInterface = obInterface;
		init();
	}
	
	/**
	 * Fails if an error code is already set
	 * @throws Exception
	 */
	public void init() throws Exception
	{
		// A non-empty ercd means an earlier step failed, and throwing here stops further work
		// while that first code and message stay intact.
		if (obInterface.getErcd().length()>0) {
			throw new Exception();
		}
	}
	
	/**
	 * getB007
	 * @throws Exception
	 */
	public void getB007() throws Exception
	{
		getB007(obInterface.getAcct(),obInterface.getCdtp());
	}
	
	/**
	 * getB007
	 * @param pAcct
	 * @param pCdtp
	 * @throws Exception
	 */
	public void getB007(String pAcct,String pCdtp) throws Exception
	{
		// Success and failure are reversed from the usual shape: a found row ends the method
		// through the UnsupportedOperationException catch, while falling out of the try means no
		// row matched.
		try
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.query("select * from B007 where acct = ?  and cdtp = ?  ",
				new Object[] { pAcct,pCdtp},
				new RowCallbackHandler() {
					// Copies the first matching row into obInterface, overwriting acct and cdtp
					// with the stored values, then throws so JdbcTemplate visits no further rows.
					public void processRow(ResultSet row) throws SQLException {
							obInterface.setAcct(row.getString("acct"));
							obInterface.setCdtp(row.getString("cdtp"));
							obInterface.setCust(row.getString("cust"));
							obInterface.setComm(row.getString("comm"));
						// stop after the first row
						throw new UnsupportedOperationException();
					}
				}
			);
		}
		catch(UnsupportedOperationException e)
		{
			return;
		}
		catch (Exception e) {
			String ermg = "inquiry 商家可用积分代码表[acct="+pAcct+","+"cdtp="+pCdtp+"] error!";
			if (obInterface.getErcd().length()==0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());				
			}
			if (obInterface.getErmg().length()==0) {
				obInterface.setErmg(ermg);				
			}
			throw e;
		}
		// Reached only when the query returned no rows, so a missing key is logged and reported
		// the same way as a query failure.
		String ermg = "inquiry 商家可用积分代码表[acct="+pAcct+","+"cdtp="+pCdtp+"] error!";
		CLog.writeLog(ermg);
		if (obInterface.getErcd().length()==0) {
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());				
		}
		if (obInterface.getErmg().length()==0) {
			obInterface.setErmg(ermg);				
		}
		throw new Exception();
	}

	/**
	 * selectB007
	 * @throws Exception
	 */
	public Collection selectB007() throws Exception
	{
		return selectB007(obInterface.getWhere());
	}
	
	/**
	 * selectB007
	 * @param pWhere
	 * @throws Exception
	 */
	public Collection selectB007(String pWhere) throws Exception
	{
        // Runs a count first to size the paging, then loads all matching rows ordered by acct and
        // cdtp and copies out only the requested page.
        try
        {
            Collection ret = new ArrayList();
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            String sql = "select count(*) from B007";
            // pWhere is appended verbatim after " where ", so it must be a complete SQL condition;
            // null or empty selects the whole table.
            sql += ((pWhere != null && pWhere.length() > 0) ? " where " + pWhere : "");
            int retNum = jt.queryForInt(sql);
            CLog.writeLog("sql=["+sql+"],count="+retNum);
            obInterface.setRetNum(retNum);
            // A page size of zero or less is replaced by 32 and written back, so callers see the
            // size actually used.
            if (obInterface.getPageSize() <= 0)
                obInterface.setPageSize(32);
            // Ceiling division: retNum 70 with page size 32 gives 2 full pages plus 1 for the
            // remaining 6 rows, so maxPage is 3.
            int maxPage = retNum / obInterface.getPageSize();
            maxPage += (retNum % obInterface.getPageSize() == 0) ? 0 : 1;
            obInterface.setMaxPage(maxPage);

            // pageNo is used when non-zero and pgno otherwise; any page outside 1..maxPage falls
            // back to 1.
            int  curPage = obInterface.getPageNo();
            if (curPage == 0)
                curPage = obInterface.getPgno();
            if ((curPage < 1) || (curPage > maxPage))
                curPage = 1;
            obInterface.setPageNo(curPage);
            obInterface.setRowNum(0);
            // With no rows the second query is skipped, leaving pageNo 1, rowNum 0 and maxPage 0.
            if (retNum == 0)
                return ret;
            int i = 0;
            sql = "select * from B007";
            sql += ((pWhere != null && pWhere.length() > 0) ? " where " + pWhere : "");
            sql += " order by acct,cdtp ";
            CLog.writeLog("sql=["+sql+"]");
            Iterator it = jt.queryForList(sql).iterator(); 
            // Skips the rows of earlier pages in the full list; page 3 with size 32 skips 64 rows.
            for (i=0;i<(curPage-1)*obInterface.getPageSize();i++) {
                it.next();
            }
            // Stops at the end of the page or at the last row; for page 3 of 70 rows, i runs 64 to
            // 69, giving six entries with serial numbers 65 to 70.
            for (i=(curPage-1)*obInterface.getPageSize();
                 (i<=curPage*obInterface.getPageSize()-1) && (i<=retNum-1);
                 i++) {
                ObInterface temp = new ObInterface();
                Map userMap = (Map)it.next();
                temp.setSerialNo(i+1);
                temp.setRetNum(retNum);
				temp.setAcct((String)userMap.get("acct"));
				temp.setCdtp((String)userMap.get("cdtp"));
				temp.setCust((String)userMap.get("cust"));
				temp.setComm((String)userMap.get("comm"));
                ret.add(temp);
            }
            // i is one past the last index copied, so rowNum holds the count of rows up to the end
            // of this page (70 in the example), not the size of this page.
            obInterface.setRowNum(i);
            return ret;
        } 
		catch (Exception e)
		{
			String ermg = "select 商家可用积分代码表["+pWhere+"] error!";
			if (obInterface.getErcd().length()==0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());				
			}
			if (obInterface.getErmg().length()==0) {
				obInterface.setErmg(ermg);				
			}
			throw e;
		}
	}

	/**
	 * insertB007
	 * @throws Exception
	 */
	public void insertB007() throws Exception
	{
		try
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Values are bound by position with no column list, so the order acct, cdtp, cust,
			// comm must match B007's column order.
			jt.update("INSERT INTO B007 "+
				"VALUES(?,?,?,?)",
				new PreparedStatementSetter() {
					public void setValues(PreparedStatement ps) throws SQLException {
						ps.setString(1,obInterface.getAcct());
						ps.setString(2,obInterface.getCdtp());
						ps.setString(3,obInterface.getCust());
						ps.setString(4,obInterface.getComm());
					}
				}
			);
		}
		catch (Exception e)
		{
			String ermg = "insert new record 商家可用积分代码表[acct="+obInterface.getAcct()+",cdtp="+obInterface.getCdtp()+",cust="+obInterface.getCust()+",comm="+obInterface.getComm()+"] error!";
			if (obInterface.getErcd().length()==0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());				
			}
			if (obInterface.getErmg().length()==0) {
				obInterface.setErmg(ermg);				
			}
			throw e;
		}
	}

	/**
	 * updateB007
	 * @throws Exception
	 */
	public void updateB007() throws Exception
	{
		updateB007(obInterface.getAcct(),obInterface.getCdtp());
	}
	/**
	 * updateB007
	 * @param pAcct
	 * @param pCdtp
	 * @throws Exception
	 */
	public void updateB007(String pAcct,String pCdtp) throws Exception
	{
		// The where clause uses the key passed in, while the set clause uses the current
		// obInterface fields. A caller can therefore change acct or cdtp by putting new values in
		// obInterface and passing the old key here.
		String tmpacct = pAcct;
		String tmpcdtp = pCdtp;
		try
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("UPDATE B007 "+
				"SET acct = ?,"+
				"cdtp = ?,"+
				"cust = ?,"+
				"comm = ? "+
				"where acct = ?  and cdtp = ? ",
				new PreparedStatementSetter() {
					public void setValues(PreparedStatement ps) throws SQLException {
						ps.setString(1,obInterface.getAcct());
						ps.setString(2,obInterface.getCdtp());
						ps.setString(3,obInterface.getCust());
						ps.setString(4,obInterface.getComm());
						ps.setString(5,tmpacct);
						ps.setString(6,tmpcdtp);
					}
				}
			);
		}
		catch (Exception e)
		{
			String ermg = "update 商家可用积分代码表[acct="+tmpacct+","+"cdtp="+tmpcdtp+"] error!";
			if (obInterface.getErcd().length()==0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());				
			}
			if (obInterface.getErmg().length()==0) {
				obInterface.setErmg(ermg);				
			}
			throw e;
		}
	}
	
	/**
	 * deleteB007
	 * @throws Exception
	 */
	public void deleteB007() throws Exception
	{
		deleteB007(obInterface.getAcct(),obInterface.getCdtp());
	}
	/**
	 * deleteB007
	 * @param pAcct
	 * @param pCdtp
	 * @throws Exception
	 */
	public void deleteB007(String pAcct,String pCdtp) throws Exception
	{
		final String tmpacct = pAcct;
		final String tmpcdtp = pCdtp;
		try
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Deleting a key that matches no row raises no error, since the affected-row count
			// returned by update is not read.
			jt.update("DELETE\tFROM B007 WHERE acct = ?  and cdtp = ? ",
				new PreparedStatementSetter() {
					public void setValues(PreparedStatement ps) throws SQLException {
						ps.setString(1, tmpacct);
						ps.setString(2, tmpcdtp);
					}}
			);
		}
		catch (Exception e)
		{
			String ermg = "delete 商家可用积分代码表[acct="+tmpacct+","+"cdtp="+tmpcdtp+"] error!";
			if (obInterface.getErcd().length()==0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());				
			}
			if (obInterface.getErmg().length()==0) {
				obInterface.setErmg(ermg);				
			}
			throw e;
		}
	}
	
	/*
	 * Checks that merchant uscd may use points code cdtp for the given direction cust
	 */
	public void checkCdtpByUscd(String uscd,String cust,String cdtp) throws Exception{
		// A blank uscd skips the check entirely and counts as allowed.
		if(uscd==null||uscd.trim().length()==0){ //为空时不检查
			return; 
		}else{
			try
			{
				JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
				CLog.writeLog("uscd=["+uscd+"],cdtp=["+cdtp+"]");
				// queryForObject expects exactly one row; a missing acct/cdtp pair makes it throw,
				// and the catch below reports that as an inquiry error.
				String tmpcust = jt.queryForObject("select cust from B007 where acct = ? and cdtp = ? ",
					new Object[] { uscd,cdtp},
					String.class);
				// A stored cust starting with 'a' allows both directions; otherwise the stored
				// cust must equal the requested cust exactly.
				if(tmpcust.charAt(0)=='a'||cust.equals(tmpcust)){
					return;
				}else{
					// The direction word in the message follows the requested cust: 'i' gets one
					// word, and every other value gets the other.
					String comm = "付款";
					if('i'==cust.charAt(0)){
						comm = "收款";
					}
					String ermg = "商户["+uscd+"]不能使用积分代码["+cdtp+"]进行"+comm+", error!";
					if (obInterface.getErcd().length()==0) {
						obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());				
					}
					if (obInterface.getErmg().length()==0) {
						obInterface.setErmg(ermg);				
					}
					// The catch below also catches this bare Exception; since ercd and ermg are
					// already filled, it keeps the denial message and only rethrows.
					throw new Exception();
				}
			}
			catch (Exception e) {
				String ermg = "inquiry 商家可用积分代码表[acct="+uscd+","+"cdtp="+cdtp+"] error!";
				if (obInterface.getErcd().length()==0) {
					obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());				
				}
				if (obInterface.getErmg().length()==0) {
					obInterface.setErmg(ermg);				
				}
				throw e;
			}			
		}
	}
	
	/**
	 * Lists the cdtp codes and their B001 names that merchant uscd may use, writing three
	 * pipe-delimited strings into obInterface. stnoa holds codes, ednoa holds each code passed
	 * through App.getFillBlankStrLen with 7 followed by a space and the name, and acsfa holds
	 * names only.
	 */
	public void selectCdtpByUscdCust(String uscd,String cust) throws Exception{
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+",begin["+"uscd="+uscd+",cust="+cust+"]...");
		try
		{
			// Unlike checkCdtpByUscd, this method treats a blank uscd as an error rather than a
			// pass.
			if(uscd==null||uscd.trim().length()==0){ 
				CLog.writeLog("取得商户积分类型，检查失败err...");
				throw new Exception();
			}
			
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select distinct b001.cdtp,b001.cunm from b001,b007 "
				+" where B007.ACCT = ?"
				+" AND B007.CDTP=B001.CDTP"
				+" ORDER BY B001.CDTP";
			// For cust "o" or "i", only codes whose B007 cust is 'a' or matches cust are kept; any
			// other cust, including null, lists every code linked to uscd.
			if(cust!=null&&(cust.equals("o")||cust.equals("i"))){
				sql = "select distinct b001.cdtp,b001.cunm from b001,b007 "
					+" where B007.ACCT = ?"
					+" AND (B007.CUST = 'a' OR B007.CUST = '"+cust.trim()+"' )"
					+" AND B007.CDTP=B001.CDTP"
					+" ORDER BY B001.CDTP";
			}
			CLog.writeLog("sql=["+sql+"]");
			Iterator it = jt.queryForList(sql, new Object[] { uscd.trim() }).iterator(); 
			// The three strings are cleared before the loop, so a call with no matching rows
			// leaves them empty rather than holding an earlier result.
			obInterface.setStnoa("");
			obInterface.setEdnoa("");
			obInterface.setAcsfa("");
			// At most 32 codes are appended and later rows are dropped; codes 01 and 02 would give
			// stnoa "01|02|", with a trailing separator.
			for(int i=0;i<32&&it.hasNext();i++){
				Map userMap = (Map)it.next();
				String cdtp = (String)userMap.get("cdtp");
				String cunm = (String)userMap.get("cunm");
				obInterface.setStnoa(obInterface.getStnoa()+cdtp.trim()+"|");
				obInterface.setEdnoa(obInterface.getEdnoa()+App.getFillBlankStrLen(cdtp.trim(), 7)+" "+cunm.trim()+"|");
				obInterface.setAcsfa(obInterface.getAcsfa()+cunm.trim()+"|");
			}
		}catch (Exception e) {
			CLog.writeLog(e.toString());
			String ermg = "取得商户积分类型[uscd="+uscd+",cust="+cust+"],error!";
			CLog.writeLog(ermg);
			if (obInterface.getErcd().length()==0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length()==0) {
				obInterface.setErmg(ermg);				
			}
			throw e;
		}
	}
}
