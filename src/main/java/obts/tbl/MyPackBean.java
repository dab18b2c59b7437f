/*
 * Reads and writes rows of the PACK table through Spring's JdbcTemplate, using the inherited
 * obInterface object both as the source of query keys and field values and as the place where
 * results, paging totals and error details are written back. getPack loads one row into
 * obInterface, selectPack returns one page of rows as new ObInterface objects, and the insert,
 * update and delete methods bind values taken from obInterface. Every data method opens a fresh
 * JdbcTemplate on obInterface's data source, so obInterface must be set, normally by the
 * one-argument constructor, before any of them is called. On failure each method logs the
 * exception, fills the error code and message only if they are still empty, and rethrows.
 */
package obts.tbl;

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

public class MyPackBean extends ObtsInterface implements PackBean  
{
	private static final long serialVersionUID = 1L;
	
	public MyPackBean() throws Exception {}
	public MyPackBean(ObInterface obInterface) throws Exception
	{
		this.obInterface = obInterface;
		init();
	}
	
	public void init() throws Exception 
	{
		// Clears a leftover error code so that the "set only if empty" checks in the methods below
		// record the next failure rather than keeping an old one.
		if(obInterface.getErcd().length() > 0) obInterface.setErcd("");
	}
	
	public void getPack() throws Exception 
	{
		getPack(obInterface.getTabdes(),obInterface.getFldseq());
	}
	
	public void getPack(String tabdes , String fldseq) throws Exception 
	{
		// The first six characters are parsed untrimmed, so "000012abc" gives 12, while a value
		// with leading spaces such as "  123456" passes the length check but throws
		// NumberFormatException.
		if((fldseq == null) || (fldseq.trim().length() < 6)) throw new Exception();
		
		getPack(tabdes,Integer.parseInt(fldseq.substring(0, 6)));
	}
	
	public void getPack(String tabdes , int fldseq) throws Exception 
	{
		// Logs class, method and line of this point as an entry trace.
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName() + ":" 
				+ new Exception().getStackTrace()[0].getMethodName() + ":"
				+ new Exception().getStackTrace()[0].getLineNumber());
		
		try 
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			// Success is signalled only by the callback's exception: the first row fills
			// obInterface and ends the query, and the catch below turns that into a normal return.
			jt.query("select * from PACK where tabdes = ? and fldseq = ?",new Object[]{tabdes, fldseq}, 
				new RowCallbackHandler() 
				{
					public void processRow(ResultSet rs) throws SQLException 
					{
						obInterface.setTabdes(rs.getString("tabdes"));
						obInterface.setFldseq(rs.getInt("fldseq"));
						obInterface.setFldnam(rs.getString("fldnam"));
						obInterface.setFlddes(rs.getString("flddes"));
						
						// stops the query after the first row
						throw new UnsupportedOperationException();
					}
				}
			);
		}
		catch(UnsupportedOperationException e)
		{
			return;
		}
		catch(Exception e)
		{
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0) 
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" 
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			
			if(obInterface.getErmg().length() == 0) 
				obInterface.setErmg("inquiry " + "[tabdes=" + tabdes + ","
						+ "fldseq=" + fldseq + "]" + ",error!");
			
			throw e;
		}
		
		// Reaching here means the query returned no row, which is reported as an error with a bare
		// Exception.
		CLog.writeLog("inquiry " + "[tabdes=" + tabdes + ","
				+ "fldseq=" + fldseq + "]" + ",error!");
		
		if(obInterface.getErcd().length() == 0) 
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" 
					+ new Exception().getStackTrace()[0].getMethodName());
		
		if(obInterface.getErmg().length() == 0) 
			obInterface.setErmg("inquiry " + "[tabdes=" + tabdes + ","
					+ "fldseq=" + fldseq + "]" + ",error!");
		
		throw new Exception();
	}
	
	public Collection selectPack()  throws Exception
	{
		return this.selectPack(obInterface.getWhere());
	}
	
	public Collection selectPack(String where) throws Exception
	{
		try
		{
			Collection ret = new ArrayList();
			
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			String sql = "select count(*) from PACK";
			
			// The where text is appended verbatim after " where ", so it must be a complete SQL
			// condition without the keyword.
			sql = sql + (((where != null) && (where.length() > 0)) ? " where " + where : "");
			
			int retNum = jt.queryForInt(sql);
			
			CLog.writeLog("sql=[" + sql +"]" + ",count=" + retNum);
			
			obInterface.setRetNum(retNum);
			
			// A page size of zero or less is replaced by 32 and written back, which also keeps the
			// divisions below from dividing by zero.
			if(obInterface.getPageSize() <= 0) obInterface.setPageSize(32);
			
			// Rounds up: 70 rows with page size 32 give 2 full pages plus 1 partial, so maxPage is
			// 3.
			int maxPage = retNum / obInterface.getPageSize();
			
			maxPage += (retNum % obInterface.getPageSize() != 0) ? 1 : 0;
			
			obInterface.setMaxPage(maxPage);
			
			int curPage = obInterface.getPageNo();
			
			// pageNo wins; pgno is used only when pageNo is 0, and any page outside 1..maxPage
			// falls back to 1, including every page when retNum is 0.
			if(curPage == 0) curPage = obInterface.getPgno();
			if((curPage < 1) || (curPage > maxPage)) curPage = 1;
			
			obInterface.setPageNo(curPage);
			
			obInterface.setRowNum(0);
			
			// With no rows the method still leaves maxPage 0, pageNo 1 and rowNum 0 on
			// obInterface.
			if(retNum == 0) return ret;
			
			int i = 0;
			
			sql = "select * from PACK";
			
			sql = sql + (((where != null) && (where.length() > 0)) ? " where " + where : "");
			
			// Sorts by the first two result columns by position.
			sql = sql + " order by 1 ,2  ";
			
			CLog.writeLog("sql=[" + sql +"]");
			
			Iterator it = jt.queryForList(sql).iterator();
			
			// Skips the rows of earlier pages by walking the full result list, e.g. 64 rows for
			// page 3 of size 32.
			for(i=0; it.hasNext() && (i < ((curPage - 1) * obInterface.getPageSize())); i++) it.next();
			
			// For 70 rows, page 3, size 32, i runs 64 to 69, giving 6 items with serial numbers 65
			// to 70 and leaving rowNum at 70, the index after the last row rather than the item
			// count.
			for(i = (curPage - 1) * obInterface.getPageSize(); it.hasNext() && 
				(i <= (curPage * obInterface.getPageSize()) - 1) && (i <= retNum -1) ; i++)
			{
				ObInterface temp = new ObInterface();
				
				Map userMap = (Map)it.next();
				
				temp.setSerialNo(i+1);
				temp.setRetNum(retNum);
				
				
				temp.setTabdes((String)userMap.get("TABDES"));
				
				temp.setFldnam((String)userMap.get("FLDNAM"));
				
				temp.setFlddes((String)userMap.get("FLDDES"));
				
				temp.setFldseq(Integer.parseInt(userMap.get("FLDSEQ").toString()));
				
				ret.add(temp);
			}
			
			obInterface.setRowNum(i);
			
			return ret;
		}
		catch(Exception e)
		{
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0) 
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" 
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			
			if(obInterface.getErmg().length() == 0) 
				obInterface.setErmg("select [" + where +"]" + ",error!");
			
			throw e;
		}
	}
	
	public void insertPack() throws Exception
	{
		try 
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			// VALUES without a column list binds by table column order, so the table's columns
			// must be tabdes, fldseq, fldnam, flddes in that order.
			jt.update("INSERT INTO PACK VALUES(?,?,?,?)", 
			new PreparedStatementSetter() 
			{
				public void setValues(PreparedStatement ps) throws SQLException 
				{
					
					ps.setString(1, obInterface.getTabdes());
					
					ps.setInt(2, obInterface.getFldseq());
					
					ps.setString(3, obInterface.getFldnam());
					
					ps.setString(4, obInterface.getFlddes());
					
				}
			});
		}
		catch(Exception e)
		{
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0) 
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" 
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			
			if(obInterface.getErmg().length() == 0) 
				obInterface.setErmg("insert new record " +"[tabdes=" + obInterface.getTabdes() + "," 
				+ "fldseq=" + obInterface.getFldseq() + "," 
				+ "fldnam=" + obInterface.getFldnam() + "," 
				+ "flddes=" + obInterface.getFlddes() 
				+ "]" + ",error!");
			
			throw e;
		}
	}
	/**
	 * Passes obInterface's current key as the row to match, so through this path the new tabdes
	 * and fldseq equal the old ones.
	 */
	public void updatePack() throws Exception
	{
		updatePack(obInterface.getTabdes(),obInterface.getFldseq());
	}
	
	public void updatePack(String tabdes ,int fldseq) throws Exception
	{
		// Copies into finals so the anonymous setter can read the old key.
		final String tmptabdes = tabdes;
		
		final int tmpfldseq = fldseq;
		
		try 
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			// The SET values come from obInterface and the WHERE key from the parameters, so a
			// row's key can be changed by calling the two-argument form with the old key. A key
			// that matches no row updates nothing and raises no error.
			jt.update("UPDATE PACK SET tabdes = ?,fldseq = ?,fldnam = ?,flddes = ? where tabdes = ?  and fldseq = ? ", 
			new PreparedStatementSetter() 
			{
				public void setValues(PreparedStatement ps) throws SQLException 
				{
					
					ps.setString(1, obInterface.getTabdes());
					
					ps.setInt(2, obInterface.getFldseq());
					
					ps.setString(3, obInterface.getFldnam());
					
					ps.setString(4, obInterface.getFlddes());
					
					ps.setString(5, tmptabdes);
					
					ps.setInt(6, tmpfldseq);
				}
			});
		}
		catch(Exception e)
		{
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0) 
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" 
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			
			if(obInterface.getErmg().length() == 0) 
				obInterface.setErmg("update " + "[tabdes=" + tmptabdes + ","
						+ "fldseq=" + tmpfldseq + "]" + ",error!");
			
			throw e;
		}
	}
	public void deletePack() throws Exception
	{
		deletePack(obInterface.getTabdes(),obInterface.getFldseq());
	}
	
	public void deletePack(String tabdes ,int fldseq)  throws Exception
	{
		final String tmptabdes = tabdes;
		
		final int tmpfldseq = fldseq;
		
		try 
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			// The statement contains a tab between DELETE and FROM. No matching row deletes
			// nothing and is not reported.
			jt.update("DELETE\tFROM PACK WHERE tabdes = ?  and fldseq = ? ", 
			new PreparedStatementSetter() 
			{
				public void setValues(PreparedStatement ps) throws SQLException 
				{
					
					ps.setString(1, tmptabdes);
					
					ps.setInt(2, tmpfldseq);
				}
			});
		}
		catch(Exception e)
		{
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0) 
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" 
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			
			if(obInterface.getErmg().length() == 0) 
				obInterface.setErmg("delete " + "[tabdes=" + tmptabdes + ","
						+ "fldseq=" + tmpfldseq + "]" + ",error!");
			
			throw e;
		}
	}
	public void selectByWhere()  throws Exception
	{
		String where = "";
		
		if(obInterface.getTabdes().length() > 0)
		{
			if(where.length() > 0) where += " and";
			where += " TABDES like '%" + obInterface.getTabdes().replace("'", "''") + "%'";
		}
		// A fldseq of 0 or less adds no condition; with neither condition the where stays empty
		// and all rows are counted.
		if(obInterface.getFldseq() > 0)
		{
			if(where.length() > 0) where += " and";
			where += " FLDSEQ like '%" + obInterface.getFldseq() + "%'";
		}
		
		this.selectByWhere(where);
	}
	
	public void selectByWhere(String where) throws Exception
	{
		try 
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			String sql = "select count(*) from PACK";
			
			sql = sql + (((where != null) && (where.length() > 0)) ? " where " + where : "");
			
			int retNum = jt.queryForInt(sql);
			
			CLog.writeLog("sql=[" + sql +"]" + ",count=" + retNum);
			
			if(obInterface.getPageSize() <= 0) obInterface.setPageSize(32);
			
			int maxPage = retNum / obInterface.getPageSize();
			
			maxPage += (retNum % obInterface.getPageSize() != 0) ? 1 : 0;
			
			obInterface.setMaxPage(maxPage);
			
			int curPage = obInterface.getPageNo();
			
			if(curPage == 0) curPage = obInterface.getPgno();
			
			curPage = obInterface.getPgno();
			
			// Unlike selectPack, the chosen page is not written back to pageNo and retNum is not
			// stored.
			if((curPage < 1) || (curPage > maxPage)) curPage = 1;
			
			obInterface.setRowNum(0);
			
			if(retNum == 0) return;
			
			int i = 0;
			
			sql = "select * from PACK";
			
			sql = sql + (((where != null) && (where.length() > 0)) ? " where " + where : "");
			
			// Newest-first order on the first two columns, the reverse of selectPack.
			sql=sql + " order by 1 desc,2 desc ";
			
			CLog.writeLog("sql=[" + sql + "]");
			
			Iterator it = jt.queryForList(sql).iterator(); 
			
			for(i = 0; it.hasNext() && (i < ((curPage - 1) * obInterface.getPageSize())); i++) it.next();
			
			// anum is the count of rows from this page onward, e.g. 70 rows, page 2, size 32 skips
			// 32 and gives 38.
			obInterface.setAnum(retNum - i);
			
			// Only tabdes and fldseq are reset before the loop; fldnam and flddes start from
			// whatever obInterface already holds.
			obInterface.setTabdes("");
			obInterface.setFldseq(0);
			
			for(i = (curPage - 1) * obInterface.getPageSize(); it.hasNext() && 
				(i <= (curPage * obInterface.getPageSize()) - 1) && (i <= retNum -1) ; i++)
			{
				Map userMap = (Map)it.next();
				
				// Each row on the page is appended to the current string fields and its fldseq is
				// added numerically, so obInterface ends up holding combined values of the whole
				// page rather than one row.
				obInterface.setTabdes(obInterface.getTabdes() + (String)userMap.get("TABDES"));
				
				obInterface.setFldseq(obInterface.getFldseq() + Integer.parseInt(userMap.get("FLDSEQ").toString()));
				
				obInterface.setFldnam(obInterface.getFldnam() + (String)userMap.get("FLDNAM"));
				
				obInterface.setFlddes(obInterface.getFlddes() + (String)userMap.get("FLDDES"));
				
			}
		}
		catch(Exception e)
		{
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0) 
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" 
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			
			if(obInterface.getErmg().length() == 0) 
				obInterface.setErmg("[" + where +"]" + ",error!");
			
			throw e;
		}
	}
}
