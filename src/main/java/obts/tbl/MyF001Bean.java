/*
 * Reads and writes rows of table F001 through Spring's JdbcTemplate, with one shared ObInterface
 * object serving as both the input record and the place results land. Single-row lookups copy the
 * first matching row into that object. The two paged queries first count the matches and store
 * paging figures on the object, then fetch every matching row and walk to the requested page.
 * Insert, update and delete bind the object's fields by position, and each call builds a fresh
 * JdbcTemplate on the object's data source. On failure a method logs through CLog, fills the error
 * code and message only while they are still empty, so the first recorded error survives, and then
 * throws.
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

/*******************************************************************************
 * 表F001	文件名称：MyF001Bean.java
 * 数据库    表名：F001         申购单信息
 *******************************************************************************/

public class MyF001Bean extends ObtsInterface implements F001Bean 
{
	private static final long serialVersionUID = 1L;
	/** Empty constructor */
	public MyF001Bean() throws Exception
	{
	}
	/** constructor */
	public MyF001Bean(ObInterface obInterface) throws Exception
	{
		// The inherited obInterface field is assigned before init() because init reads its error
		// code.
		this.obInterface = obInterface;
		init();
	}
	/** 初始化 */
	public void init() throws Exception
	{
		try 
		{
			// Refuses an object that already carries an error code; the catch below only rethrows,
			// so the plain Exception reaches the caller.
			if(obInterface.getErcd().length() > 0) throw new Exception();
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}
	/**
	 * Looks up the record whose key is already held in obInterface, overwriting that same object
	 * with the stored row.
	 */
	public void getF001() throws Exception
	{
		getF001(obInterface.getTsdt(),obInterface.getTsrf());
	}
	public void getF001(String pTsdt,int pTsrf) throws Exception
	{
		try 
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select * from F001 where tsdt = ?  and tsrf = ?  ";
			// The handler copies the first row into obInterface and then throws
			// UnsupportedOperationException to stop the scan; that exception is unchecked, and the
			// catch that returns treats it as success. A query matching no rows returns normally
			// and falls through to the error path below.
			jt.query(sql, new Object[]
					{  pTsdt  ,  pTsrf  }, new RowCallbackHandler()
			{
				public void processRow(ResultSet rs) throws SQLException 
				{
					// 日期8位
					obInterface.setTsdt(App.transDateFormat(rs.getString("TSDT"),8));
					// Unlike the cdtp/cdno lookup, LTDT and OPDT are read here with getInt rather
					// than as strings through App.transDateFormat.
					obInterface.setTsrf(rs.getInt("TSRF"));
					obInterface.setUsbr(rs.getString("USBR"));
					obInterface.setAnno(rs.getString("ANNO"));
					obInterface.setFlag(rs.getString("FLAG"));
					obInterface.setCdst(rs.getString("CDST"));
					obInterface.setNum(rs.getInt("NUM"));
					obInterface.setIdtp(rs.getString("IDTP"));
					obInterface.setIdno(rs.getString("IDNO"));
					obInterface.setCuno(rs.getString("CUNO"));
					obInterface.setCunm(rs.getString("CUNM"));
					obInterface.setAfnm(rs.getString("AFNM"));
					obInterface.setCdtp(rs.getString("CDTP"));
					obInterface.setCdno(rs.getString("CDNO"));
					obInterface.setAcct1(rs.getString("ACCT1"));
					obInterface.setAcct2(rs.getString("ACCT2"));
					obInterface.setCyno(rs.getString("CYNO"));
					obInterface.setPocd(rs.getString("POCD"));
					obInterface.setCust(rs.getString("CUST"));
					obInterface.setOpus(rs.getString("OPUS"));
					obInterface.setLtdt(rs.getInt("LTDT"));
					obInterface.setCkus(rs.getString("CKUS"));
					obInterface.setOpdt(rs.getInt("OPDT"));
					obInterface.setComm(rs.getString("COMM"));
					// stop after the first row
					throw new UnsupportedOperationException();
				}
			});
		} 
		catch (UnsupportedOperationException e) { return;}
		catch (Exception e) { CLog.writeLog(e.toString()); }
		// Reached only when no row matched or the query threw something other than the stop
		// signal.
		CLog.writeLog("inquiry Application Form["+"tsdt="+pTsdt+","+"tsrf="+pTsrf+"],error!" );
		
		// The code is built from the class and method of a fresh stack trace, here this class and
		// getF001; it is set only if no earlier error code exists.
		if(obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+ new Exception().getStackTrace()[0].getMethodName());
		if(obInterface.getErmg().length() == 0)
			obInterface.setErmg("inquiry Application Form["+"tsdt="+pTsdt+","+"tsrf="+pTsrf+"],error!" );
		// The thrown Exception has no message, so callers must read the error code and message
		// from obInterface.
		throw new Exception();
	}
	public void getF001(String pCdno) throws Exception
	{
		// An empty card type makes the two-argument lookup drop the cdtp filter and match on cdno
		// alone.
		getF001("",pCdno);
	}
	public void getF001(String pCdtp,String pCdno) throws Exception
	{
		// A null or blank type is normalised to "", which removes the cdtp condition from the
		// query.
		if(pCdtp == null || pCdtp.trim().length()<=0) pCdtp = "";
		// A missing number throws at once, before any logging or error code is recorded.
		if(pCdno == null || pCdno.trim().length()<=0) throw new Exception();
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select * from F001 where ";
			// With pCdtp "A" the statement becomes "select * from F001 where cdtp=? and cdno=?"
			// with args {"A", cdno}; with an empty type it is "... where cdno=?" with one arg, so
			// the argument list always matches the placeholders.
			sql += ((pCdtp.length() <= 0)?"":"cdtp=? and ");
			sql += "cdno=?";
			Object[] args = (pCdtp.length() <= 0)
					? new Object[]{ pCdno.trim() }
					: new Object[]{ pCdtp.trim(), pCdno.trim() };

			jt.query(sql, args, new RowCallbackHandler()
			{
				public void processRow(ResultSet rs) throws SQLException 
				{
					obInterface.setTsdt(App.transDateFormat(rs.getString("TSDT"),8));
					obInterface.setTsrf(rs.getInt("TSRF"));
					obInterface.setUsbr(rs.getString("USBR"));
					obInterface.setAnno(rs.getString("ANNO"));
					obInterface.setFlag(rs.getString("FLAG"));
					obInterface.setCdst(rs.getString("CDST"));
					obInterface.setNum(rs.getInt("NUM"));
					obInterface.setIdtp(rs.getString("IDTP"));
					obInterface.setIdno(rs.getString("IDNO"));
					obInterface.setCuno(rs.getString("CUNO"));
					obInterface.setCunm(rs.getString("CUNM"));
					obInterface.setAfnm(rs.getString("AFNM"));
					obInterface.setCdtp(rs.getString("CDTP"));
					obInterface.setCdno(rs.getString("CDNO"));
					obInterface.setAcct1(rs.getString("ACCT1"));
					obInterface.setAcct2(rs.getString("ACCT2"));
					obInterface.setCyno(rs.getString("CYNO"));
					obInterface.setPocd(rs.getString("POCD"));
					obInterface.setCust(rs.getString("CUST"));
					obInterface.setOpus(rs.getString("OPUS"));
					// Here LTDT and OPDT are read as strings and passed through
					// App.transDateFormat with width 8, as TSDT is.
					obInterface.setLtdt(App.transDateFormat(rs.getString("LTDT"),8));
					obInterface.setCkus(rs.getString("CKUS"));
					obInterface.setOpdt(App.transDateFormat(rs.getString("OPDT"),8));
					obInterface.setComm(rs.getString("COMM"));
					// stop after the first row
					throw new UnsupportedOperationException();
				}
			});
		} 
		catch (UnsupportedOperationException e) { return;}
		catch (Exception e) { CLog.writeLog(e.toString()); }
		CLog.writeLog("inquiry Application Form["+"cdtp="+pCdtp+","+"cdno="+pCdno+"],error!" );
		
		if(obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+ new Exception().getStackTrace()[0].getMethodName());
		if(obInterface.getErmg().length() == 0)
			obInterface.setErmg("inquiry Application Form["+"cdtp="+pCdtp+","+"cdno="+pCdno+"],error!" );
		throw new Exception();
	}
	public Collection selectF001() throws Exception
	{
		// Uses the filter text already stored in obInterface.
		return selectF001(obInterface.getWhere());
	}
	public Collection selectF001(String pWhere) throws Exception
	{
		try
        {
			Collection pList = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from F001";
			// pWhere is appended verbatim after " where ", so it must be complete SQL condition
			// text; null or empty means no filter.
			sql += ((pWhere == null || pWhere.length() <= 0)?"":" where "+pWhere);
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			obInterface.setRetNum(retNum);
			// A page size of zero or less is replaced by 32 and written back, so the divisions
			// below never divide by zero.
			if(obInterface.getPageSize() <= 0) obInterface.setPageSize(32);
			
			// Page count rounds up: retNum 70 with page size 32 gives 70/32 = 2 plus 1 for the
			// remainder 6, so maxPage is 3.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage = maxPage + (((retNum % obInterface.getPageSize()) == 0)?0:1);
			obInterface.setMaxPage(maxPage);

			// pageNo takes priority; pgno is consulted only when pageNo is 0, and any page outside
			// 1..maxPage falls back to 1.
			int curPage = obInterface.getPageNo();
			if(curPage == 0) curPage = obInterface.getPgno();
			if(curPage < 1 || curPage > maxPage) curPage = 1;
			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);

			// With no matches the caller gets an empty list, with retNum 0, maxPage 0, pageNo 1
			// and rowNum 0 already set.
			if(retNum == 0) return pList;
			int i = 0;

    		sql = "select * from F001";
    		sql += ((pWhere == null || pWhere.length() <= 0)?"":" where "+pWhere);
			// Orders by the first two columns of the table, the same positions the insert binds to
			// tsdt and tsrf, so page boundaries stay stable between calls.
			sql += " order by 1 ,2  ";
			CLog.writeLog("sql=["+sql+"]");

			// All matching rows are loaded into memory, and the rows of earlier pages are skipped
			// one by one: page 3 with size 32 skips 64 rows.
			Iterator it = jt.queryForList(sql).iterator();
			for(i=0;it.hasNext() && i<(curPage-1)*obInterface.getPageSize();i++)
				it.next();

			// i runs over absolute row positions; the loop stops at the page's last index, at the
			// last row (retNum-1) or when rows run out, so for 70 rows page 3 yields indices 64 to
			// 69.
			for(i=(curPage-1)*obInterface.getPageSize();it.hasNext()&&i<=(curPage)*obInterface.getPageSize()-1&&i<=retNum-1;i++ )
			{
			    ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();

				// Serial numbers are 1-based positions in the whole result, not within the page:
				// the first row of page 3 gets 65.
				temp.setSerialNo(i+1);// SerialNum
				temp.setRetNum(retNum);
				temp.setTsdt ( App.transDateFormat(userMap.get("TSDT").toString(),8) );	
				temp.setTsrf ( Integer.parseInt(userMap.get("TSRF").toString()) );	
				temp.setUsbr ( (String) userMap.get("USBR") );	
				temp.setAnno ( (String) userMap.get("ANNO") );	
				temp.setFlag ( (String) userMap.get("FLAG") );	
				temp.setCdst ( (String) userMap.get("CDST") );	
				temp.setNum ( Integer.parseInt(userMap.get("NUM").toString()) );	
				temp.setIdtp ( (String) userMap.get("IDTP") );	
				temp.setIdno ( (String) userMap.get("IDNO") );	
				temp.setCuno ( (String) userMap.get("CUNO") );	
				temp.setCunm ( (String) userMap.get("CUNM") );	
				temp.setAfnm ( (String) userMap.get("AFNM") );	
				temp.setCdtp ( (String) userMap.get("CDTP") );	
				temp.setCdno ( (String) userMap.get("CDNO") );	
				temp.setAcct1 ( (String) userMap.get("ACCT1") );	
				temp.setAcct2 ( (String) userMap.get("ACCT2") );	
				temp.setCyno ( (String) userMap.get("CYNO") );	
				temp.setPocd ( (String) userMap.get("POCD") );	
				temp.setCust ( (String) userMap.get("CUST") );	
				temp.setOpus ( (String) userMap.get("OPUS") );	
				temp.setLtdt ( App.transDateFormat(userMap.get("LTDT").toString(),8) );	
				temp.setCkus ( (String) userMap.get("CKUS") );	
				temp.setOpdt ( App.transDateFormat(userMap.get("OPDT").toString(),8) );	
				temp.setComm ( (String) userMap.get("COMM") );	
				
				pList.add(temp);
			} //for 
			// rowNum becomes one past the last index read, which is the number of rows up to the
			// end of this page: 32 for page 1, 70 for page 3 of 70.
			obInterface.setRowNum(i);
			return pList;
        }
		catch (Exception e) 
		{
			CLog.writeLog(e.toString());
			// This path also appends the line number from the stack trace to the error code.
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+ new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("select Application Form["+pWhere+"],error!");
			// The original exception is rethrown unchanged after the error fields are filled.
			throw e;
		}
		
	}
	
	public void insertF001() throws Exception
	{
		try 
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The values are bound by position without a column list, so the 24 placeholders rely
			// on the table's column order matching the order set below.
			String sql = "INSERT INTO F001 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			jt.update(sql, new PreparedStatementSetter()
			{
				public void setValues(PreparedStatement ps) throws SQLException
				{
					ps.setString (1 , obInterface.getTsdt ());
					ps.setInt (2 , obInterface.getTsrf ());
					ps.setString (3 , obInterface.getUsbr ());
					ps.setString (4 , obInterface.getAnno ());
					ps.setString (5 , obInterface.getFlag ());
					ps.setString (6 , obInterface.getCdst ());
					ps.setInt (7 , obInterface.getNum ());
					ps.setString (8 , obInterface.getIdtp ());
					ps.setString (9 , obInterface.getIdno ());
					ps.setString (10 , obInterface.getCuno ());
					ps.setString (11 , obInterface.getCunm ());
					ps.setString (12 , obInterface.getAfnm ());
					ps.setString (13 , obInterface.getCdtp ());
					ps.setString (14 , obInterface.getCdno ());
					ps.setString (15 , obInterface.getAcct1 ());
					ps.setString (16 , obInterface.getAcct2 ());
					ps.setString (17 , obInterface.getCyno ());
					ps.setString (18 , obInterface.getPocd ());
					ps.setString (19 , obInterface.getCust ());
					ps.setString (20 , obInterface.getOpus ());
					ps.setString (21 , obInterface.getLtdt ());
					ps.setString (22 , obInterface.getCkus ());
					ps.setString (23 , obInterface.getOpdt ());
					ps.setString (24 , obInterface.getComm ());
				}
			});
			return;
		} catch (Exception e) 
		{
			CLog.writeLog(e.toString());
			
			// The error message built below also prints tsam, anum, tsam1, bnum and tsam2, which
			// are not part of the insert.
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("insert new record Application Form["+
						"tsdt="	+	obInterface.getTsdt ()	+ ","+
						"tsrf="	+	obInterface.getTsrf ()	+ ","+
						"usbr="	+	obInterface.getUsbr ()	+ ","+
						"anno="	+	obInterface.getAnno ()	+ ","+
						"flag="	+	obInterface.getFlag ()	+ ","+
						"cdst="	+	obInterface.getCdst ()	+ ","+
						"num="	+	obInterface.getNum ()	+ ","+
						"idtp="	+	obInterface.getIdtp ()	+ ","+
						"idno="	+	obInterface.getIdno ()	+ ","+
						"cuno="	+	obInterface.getCuno ()	+ ","+
						"cunm="	+	obInterface.getCunm ()	+ ","+
						"afnm="	+	obInterface.getAfnm ()	+ ","+
						"cdtp="	+	obInterface.getCdtp ()	+ ","+
						"cdno="	+	obInterface.getCdno ()	+ ","+
						"acct1="	+	obInterface.getAcct1 ()	+ ","+
						"acct2="	+	obInterface.getAcct2 ()	+ ","+
						"cyno="	+	obInterface.getCyno ()	+ ","+
						"tsam="	+	obInterface.getTsam ()	+ ","+
						"anum="	+	obInterface.getAnum ()	+ ","+
						"tsam1="	+	obInterface.getTsam1 ()	+ ","+
						"bnum="	+	obInterface.getBnum ()	+ ","+
						"tsam2="	+	obInterface.getTsam2 ()	+ ","+
						"opus="	+	obInterface.getOpus ()	+ ","+
						"ltdt="	+	obInterface.getLtdt ()	+ ","+
						"ckus="	+	obInterface.getCkus ()	+ ","+
						"opdt="	+	obInterface.getOpdt ()	+ ","+
						"comm="	+	obInterface.getComm ()	+
						
				"],error!");
			throw e;
		}
	}
	public void updateF001() throws Exception
	{
		// Passing the object's own key makes the update rewrite the row in place.
		updateF001(obInterface.getTsdt(),obInterface.getTsrf());
	}
	public void updateF001(final String pTsdt ,final int pTsrf ) throws Exception
	{
		try 
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Every column, including the key columns tsdt and tsrf, is set from obInterface,
			// while the row is chosen by the parameters, so the two-argument form can move a
			// record to a new key.
			String sql = "UPDATE F001 SET " +
				"tsdt = ?,"+
				"tsrf = ?,"+
				"usbr = ?,"+
				"anno = ?,"+
				"flag = ?,"+
				"cdst = ?,"+
				"num = ?,"+
				"idtp = ?,"+
				"idno = ?,"+
				"cuno = ?,"+
				"cunm = ?,"+
				"afnm = ?,"+
				"cdtp = ?,"+
				"cdno = ?,"+
				"acct1 = ?,"+
				"acct2 = ?,"+
				"cyno = ?,"+
				"pocd = ?,"+
				"cust = ?,"+
				"opus = ?,"+
				"ltdt = ?,"+
				"ckus = ?,"+
				"opdt = ?,"+
				"comm = ? where tsdt = ?  and tsrf = ? " ;
			jt.update(sql, new PreparedStatementSetter()
			{
				public void setValues(PreparedStatement ps) throws SQLException
				{
					ps.setString (1 , obInterface.getTsdt ());
					ps.setInt (2 , obInterface.getTsrf ());
					ps.setString (3 , obInterface.getUsbr ());
					ps.setString (4 , obInterface.getAnno ());
					ps.setString (5 , obInterface.getFlag ());
					ps.setString (6 , obInterface.getCdst ());
					ps.setInt (7 , obInterface.getNum ());
					ps.setString (8 , obInterface.getIdtp ());
					ps.setString (9 , obInterface.getIdno ());
					ps.setString (10 , obInterface.getCuno ());
					ps.setString (11 , obInterface.getCunm ());
					ps.setString (12 , obInterface.getAfnm ());
					ps.setString (13 , obInterface.getCdtp ());
					ps.setString (14 , obInterface.getCdno ());
					ps.setString (15 , obInterface.getAcct1 ());
					ps.setString (16 , obInterface.getAcct2 ());
					ps.setString (17 , obInterface.getCyno ());
					ps.setString (18 , obInterface.getPocd ());
					ps.setString (19 , obInterface.getCust ());
					ps.setString (20 , obInterface.getOpus ());
					ps.setString (21 , obInterface.getLtdt ());
					ps.setString (22 , obInterface.getCkus ());
					ps.setString (23 , obInterface.getOpdt ());
					ps.setString (24 , obInterface.getComm ());

					// The key parameters are declared final so the anonymous setter can capture
					// them.
					ps.setString (25 , pTsdt);
					ps.setInt    (26 , pTsrf);
				}
			}); 
			return;
		} catch (Exception e) 
		{
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("update Application Form["+"tsdt="+pTsdt+","+"tsrf="+pTsrf+"],error!");
			throw e;
		}
	}
	public void deleteF001() throws Exception
	{
		deleteF001(obInterface.getTsdt(),obInterface.getTsrf());
	}
	
	public void deleteF001(final String pTsdt ,final int pTsrf ) throws Exception
	{
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "DELETE\tFROM F001 WHERE tsdt = ?  and tsrf = ? " ;
			jt.update(sql, new PreparedStatementSetter()
			{
				public void setValues(PreparedStatement ps) throws SQLException
				{
					// Only the delete passes the date through App.transDateFormat before binding;
					// the update binds pTsdt as given.
					ps.setString(1,App.transDateFormat(pTsdt));
					ps.setInt(2,pTsrf);
				}
			}); 
			// The affected-row count is not inspected, so deleting a key that matches nothing
			// returns normally.
			return;
		} catch (Exception e) 
		{
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("delete Application Form["+"tsdt="+pTsdt+","+"tsrf="+pTsrf+"],error!");
				
			throw e;
		}
	}
	public void selectByWhere() throws Exception
	{
		String where = "";
		// Builds a substring filter: tsdt "12" gives " tsdt like '%12%'", and tsrf 7 then adds "
		// and tsrf like '%7%'"; single quotes in tsdt are doubled.
		if(obInterface.getTsdt().length() > 0)
		{
			if(where.length()>0) where+=" and";
			where += " tsdt like '%"+obInterface.getTsdt().replace("'", "''")+"%'";
		}
		// A tsrf of zero or less adds no condition.
		if(obInterface.getTsrf()>0)
		{
			if(where.length()>0) where+=" and";
			where += " tsrf like '%"+obInterface.getTsrf()+"%'";
		}
		// With neither field set the filter is empty and every row of F001 is read.
		selectByWhere(where);
	}
	public void selectByWhere(String pWhere) throws Exception
	{
		try
        {

			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from F001";
			sql += ((pWhere == null || pWhere.length() <= 0)?"":" where "+pWhere);
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			
			if(obInterface.getPageSize() <= 0) obInterface.setPageSize(32);
			
			int maxPage = retNum / obInterface.getPageSize();
			maxPage = maxPage + (((retNum % obInterface.getPageSize()) == 0)?0:1);
			obInterface.setMaxPage(maxPage);

			int curPage = obInterface.getPageNo();
			if(curPage == 0) curPage = obInterface.getPgno();
			// The page number used is always the one from getPgno, whatever pageNo held; unlike
			// selectF001, the chosen page is not written back to pageNo.
			curPage = obInterface.getPgno();
			if(curPage < 1 || curPage > maxPage) curPage = 1;
			obInterface.setRowNum(0);
			
			if(retNum == 0) return ;
			int i = 0;
			sql = "select * from F001";
			sql += ((pWhere == null || pWhere.length() <= 0)?"":" where "+pWhere);
			// This method orders by the first two columns descending, the reverse of selectF001.
			sql += " order by 1 desc,2 desc "; 
			CLog.writeLog("sql=["+sql+"]");

			Iterator it = jt.queryForList(sql).iterator();
			for(i=0;it.hasNext() && i<(curPage-1)*obInterface.getPageSize();i++)
				it.next();
			
				// anum holds the rows remaining from the start of this page: 70 rows on page 2 of
				// size 32 gives 70 - 32 = 38.
				obInterface.setAnum(retNum - i);
			// Only tsdt and tsrf are cleared before the loop; every other field keeps its prior
			// value and has each row's value appended to it.
			obInterface.setTsdt ( "" );
			obInterface.setTsrf ( 0 );
			for(i=(curPage-1)*obInterface.getPageSize();it.hasNext()&&i<=(curPage)*obInterface.getPageSize()-1&&i<=retNum-1;i++ )
			{
				Map userMap = (Map) it.next();

				// Strings are concatenated across the page's rows, while the int fields tsrf and
				// num are summed.
				obInterface.setTsdt ( obInterface.getTsdt() + App.transDateFormat(userMap.get("TSDT").toString(),8) );	
				obInterface.setTsrf ( obInterface.getTsrf() + Integer.parseInt(userMap.get("TSRF").toString()) );	
				obInterface.setUsbr ( obInterface.getUsbr() + (String) userMap.get("USBR") );	
				obInterface.setAnno ( obInterface.getAnno() + (String) userMap.get("ANNO") );	
				obInterface.setFlag ( obInterface.getFlag() + (String) userMap.get("FLAG") );	
				obInterface.setCdst ( obInterface.getCdst() + (String) userMap.get("CDST") );	
				obInterface.setNum ( obInterface.getNum() + Integer.parseInt(userMap.get("NUM").toString()) );	
				obInterface.setIdtp ( obInterface.getIdtp() + (String) userMap.get("IDTP") );	
				obInterface.setIdno ( obInterface.getIdno() + (String) userMap.get("IDNO") );	
				obInterface.setCuno ( obInterface.getCuno() + (String) userMap.get("CUNO") );	
				obInterface.setCunm ( obInterface.getCunm() + (String) userMap.get("CUNM") );	
				obInterface.setAfnm ( obInterface.getAfnm() + (String) userMap.get("AFNM") );	
				obInterface.setCdtp ( obInterface.getCdtp() + (String) userMap.get("CDTP") );	
				obInterface.setCdno ( obInterface.getCdno() + (String) userMap.get("CDNO") );	
				obInterface.setAcct1 ( obInterface.getAcct1() + (String) userMap.get("ACCT1") );	
				obInterface.setAcct2 ( obInterface.getAcct2() + (String) userMap.get("ACCT2") );	
				obInterface.setCyno ( obInterface.getCyno() + (String) userMap.get("CYNO") );	
				obInterface.setPocd ( obInterface.getPocd() + (String) userMap.get("POCD") );	
				obInterface.setCust ( obInterface.getCust() + (String) userMap.get("CUST") );	
				obInterface.setOpus ( obInterface.getOpus() + (String) userMap.get("OPUS") );	
				obInterface.setLtdt ( obInterface.getLtdt() + App.transDateFormat(userMap.get("LTDT").toString(),8) );	
				obInterface.setCkus ( obInterface.getCkus() + (String) userMap.get("CKUS") );	
				obInterface.setOpdt ( obInterface.getOpdt() + App.transDateFormat(userMap.get("OPDT").toString(),8) );	
				obInterface.setComm ( obInterface.getComm() + (String) userMap.get("COMM") );	
				
				
			} //for 

			return;
        }
		catch (Exception e) 
		{
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("Application Form["+pWhere+"],error!");
			throw e;
		}	
	}
}
