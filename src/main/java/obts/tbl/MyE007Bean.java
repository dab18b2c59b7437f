/*
 * Reads, pages, inserts, updates and deletes rows of table E007 through Spring's JdbcTemplate. A
 * shared ObInterface carries everything: the key, filter and page settings going in, and the
 * loaded fields, counts, error code (ercd) and message (ermg) coming out. Each method builds a
 * fresh JdbcTemplate over obInterface's data source. On failure, methods log the exception, fill
 * ercd and ermg only if they are still empty, and then throw, so the first recorded error wins.
 * The no-argument overloads take their key or filter from obInterface, so its fields must be set
 * before they are called.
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

public class MyE007Bean extends ObtsInterface implements E007Bean {

	private static final long serialVersionUID = 1L;

	public MyE007Bean() throws Exception {
		
	}
	
	/**
	 * Keeps the shared interface, which every method reads and writes, and runs init so that
	 * construction fails when an error is already recorded.
	 */
	public MyE007Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		this.init();
	}

	public void init() throws Exception {
		
		try {
			// Any non-empty ercd stops construction, so no work is done after an earlier failed
			// step; the catch only rethrows the same exception.
			if(obInterface.getErcd().length() > 0 ) throw new Exception();//标志位已经设定,抛出异常;
		} catch(Exception e) {
			throw e;
		}
	}
	
	public void getE007() throws Exception {
		getE007(obInterface.getTmid());
	}
	
	/**
	 * Copies the first row whose TMID equals tmid into obInterface. The callback throws
	 * UnsupportedOperationException after that row, and the catch below turns it into a normal
	 * return. Reaching the code after the try therefore means no row matched or the query failed.
	 */
	public void getE007(String tmid) throws Exception {
		
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			String sql = "select * from E007 where tmid = ?";
			jt.query(sql,
					new Object[] { tmid },
					new RowCallbackHandler(){
			            public void processRow(ResultSet rs) throws SQLException {
			            	obInterface.setTmid(rs.getString("TMID"));
							obInterface.setUscd(rs.getString("USCD"));
							obInterface.setLnca(rs.getString("LNCA"));
							obInterface.setCyno(rs.getString("CYNO"));
							obInterface.setAcst1(rs.getString("ACST1"));
							obInterface.setAcst2(rs.getString("ACST2"));
							obInterface.setAcst3(rs.getString("ACST3"));
							obInterface.setAcst(rs.getString("ACST"));
							obInterface.setRgno(rs.getString("RGNO"));
							obInterface.setRgpl(rs.getString("RGPL"));
							obInterface.setComm(rs.getString("COMM"));
			                throw new UnsupportedOperationException();//取得首行后中断查询
			            }
			        });
		} catch(UnsupportedOperationException e) {
			return;
		} catch (Exception e) {
        	CLog.writeLog(e.toString());
		}
		//未查到记录或查询出错
    	CLog.writeLog("inquiry a Terminals[tmid=" + tmid + "],error!");
    	// The top frame of a fresh Exception is this method, so ercd becomes this class name, a
    	// colon and the method name; it is set only when empty, and a plain Exception is thrown.
    	if (obInterface.getErcd().length() == 0)
    		obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName() + ":" + (new Exception()).getStackTrace()[0].getMethodName());
		if (obInterface.getErmg().length() == 0)
			obInterface.setErmg("inquiry a Terminals[tmid=" + tmid + "],error!");
		throw new Exception();
	}
	
	public Collection selectE007() throws Exception {
		return selectE007(obInterface.getWhere());
	}

	/**
	 * Counts the matching rows, derives the page count and the current page, then loads every
	 * matching row ordered by the first column and keeps only that page. where is raw SQL appended
	 * after " where "; null or empty means the whole table.
	 */
	public Collection selectE007(String where) throws Exception {
		
		try {
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			String sql = "select count(*) from E007";
			sql = sql + ((where != null && where.length() > 0 ) ? (" where " + where):"");

			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			
			obInterface.setRetNum(retNum);//总行数
			
			// A page size of zero or less becomes 32. With 70 rows: 70/32 = 2 with remainder 6, so
			// maxPage is 3.
			if (obInterface.getPageSize() <= 0) obInterface.setPageSize(32);
			int maxPage = retNum/obInterface.getPageSize();
			maxPage += ((retNum % obInterface.getPageSize()) == 0 ? 0:1);
			obInterface.setMaxPage(maxPage);//总页数
			int curPage = obInterface.getPageNo(); 
			// A pageNo of 0 falls back to the client's pgno. Anything outside 1..maxPage becomes
			// 1, and that includes every page when retNum is 0, because maxPage is then 0.
			if (curPage == 0) curPage = obInterface.getPgno(); //取客户端页号
			if ((curPage < 1) || (curPage > maxPage)) curPage = 1;
			obInterface.setPageNo(curPage);//当前页号
			
			obInterface.setRowNum(0);//默认查询所得行数
			// With no rows, the empty list is returned and rowNum stays 0.
			if(retNum == 0) return ret;
			int i = 0;
				
			//装入本次查询所得数组
			sql = "select * from E007";
			sql = sql + ((where != null && where.length() > 0 ) ? (" where " + where):"");
			sql = sql + " order by 1  ";
			CLog.writeLog("sql=[" + sql + "]");	
			Iterator it = jt.queryForList(sql).iterator();
			// Skips the rows of the earlier pages; page 3 with size 32 skips 64 rows.
			for (i = 0;(it.hasNext()) && (i < (curPage - 1)*obInterface.getPageSize()); i++) {
				it.next();
			}
			
			// i is the absolute row index. The loop stops at the end of the page, the end of the
			// rows or index retNum-1. Page 3 of 70 rows copies i = 64..69, which is 6 rows.
			for (i = (curPage - 1)*obInterface.getPageSize();(it.hasNext()) && (i <= curPage*obInterface.getPageSize() - 1) && (i <= retNum - 1); i++) {//放入此页各行
				ObInterface temp = new ObInterface();
				Map userMap = (Map)it.next();
				
				// The serial number is the 1-based absolute position, 65..70 in the example above.
				temp.setSerialNo(i + 1);//输出的序号列表
				temp.setRetNum(retNum);//总行数
				temp.setTmid((String)userMap.get("TMID"));
				temp.setUscd((String)userMap.get("USCD"));
				temp.setLnca((String)userMap.get("LNCA"));
				temp.setCyno((String)userMap.get("CYNO"));
				temp.setAcst1((String)userMap.get("ACST1"));
				temp.setAcst2((String)userMap.get("ACST2"));
				temp.setAcst3((String)userMap.get("ACST3"));
				temp.setAcst((String)userMap.get("ACST"));
				temp.setRgno((String)userMap.get("RGNO"));
				temp.setRgpl((String)userMap.get("RGPL"));
				temp.setComm((String)userMap.get("COMM"));
				
				ret.add(temp);
			}
			// i is one past the last copied index, which is 70 in the example.
			obInterface.setRowNum(i);//实际查询所得行数
			return ret;
		} catch (Exception e) {
        	CLog.writeLog(e.toString());
        	if (obInterface.getErcd().length() == 0)
        		obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName() + ":" + (new Exception()).getStackTrace()[0].getMethodName() + ":" + (new Exception()).getStackTrace()[0].getLineNumber());
    		if (obInterface.getErmg().length() == 0)
    			obInterface.setErmg("select Terminals[" + where + "],error!");
    		throw e;
		}
	}
	
	/**
	 * Inserts one row from the eleven obInterface fields. VALUES is positional, so the order of
	 * the parameters must match E007's column order.
	 */
	public void insertE007() throws Exception {
		
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			String sql = "INSERT INTO E007 VALUES(?,?,?,?,?,?,?,?,?,?,?)";
			jt.update(sql, new PreparedStatementSetter() {
			    public void setValues(PreparedStatement ps) throws SQLException {
			    	ps.setString(1,obInterface.getTmid());
			    	ps.setString(2,obInterface.getUscd());
			    	ps.setString(3,obInterface.getLnca());
			    	ps.setString(4,obInterface.getCyno());
			    	ps.setString(5,obInterface.getAcst1());
			    	ps.setString(6,obInterface.getAcst2());
			    	ps.setString(7,obInterface.getAcst3());
			    	ps.setString(8,obInterface.getAcst());
			        ps.setString(9,obInterface.getRgno());
			    	ps.setString(10,obInterface.getRgpl());
			    	ps.setString(11,obInterface.getComm());
			    }
			});
		} catch(Exception e) {
        	CLog.writeLog(e.toString());
        	if (obInterface.getErcd().length() == 0)
        		obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName() + ":" + (new Exception()).getStackTrace()[0].getMethodName() + ":" + (new Exception()).getStackTrace()[0].getLineNumber());
    		if (obInterface.getErmg().length() == 0)
    			obInterface.setErmg("insert new record Terminals[tmid=" + obInterface.getTmid()
	    															+ ",uscd=" + obInterface.getUscd()
															   		+ ",lnca=" + obInterface.getLnca()
															   		+ ",cyno=" + obInterface.getCyno()
															   		+ ",acst1=" + obInterface.getAcst1()
	    															+ ",acst2=" + obInterface.getAcst2()
															   		+ ",acst3=" + obInterface.getAcst3()
															   		+ ",acst=" + obInterface.getAcst()
															   		+ ",rgno=" + obInterface.getRgno()
			    													+ ",rgpl=" + obInterface.getRgpl()
															   		+ ",comm=" + obInterface.getComm()
    																+ "],error!");			
    		throw e;
		}
	
	}
	
	public void updateE007() throws Exception {
		updateE007(obInterface.getTmid());
	}
	
	/**
	 * Overwrites every column of the row whose key equals tmid, including TMID itself, which comes
	 * from obInterface. Passing the old key while obInterface holds a new one changes the key.
	 * tmptmid is final so the anonymous setter can capture it.
	 */
	public void updateE007(String tmid) throws Exception {
		
		final String tmptmid = tmid;
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			String sql = "UPDATE E007 SET tmid = ?,uscd = ?,lnca = ?,cyno = ?,acst1 = ?,acst2 = ?,acst3 = ?,acst = ?,rgno = ?,rgpl = ?,comm = ?" + " where tmid = ? ";
			jt.update(sql, new PreparedStatementSetter() {
			    public void setValues(PreparedStatement ps) throws SQLException {
			    	ps.setString(1, obInterface.getTmid());
			    	ps.setString(2, obInterface.getUscd());
			    	ps.setString(3, obInterface.getLnca());
			    	ps.setString(4, obInterface.getCyno());
			    	ps.setString(5, obInterface.getAcst1());
			    	ps.setString(6, obInterface.getAcst2());
			    	ps.setString(7, obInterface.getAcst3());
			    	ps.setString(8, obInterface.getAcst());
			    	ps.setString(9, obInterface.getRgno());
			    	ps.setString(10, obInterface.getRgpl());
			    	ps.setString(11, obInterface.getComm());
			    	ps.setString(12, tmptmid);
			    }
			});
		} catch(Exception e) {
        	CLog.writeLog(e.toString());
        	if (obInterface.getErcd().length() == 0)
        		obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName() + ":" + (new Exception()).getStackTrace()[0].getMethodName() + ":" + (new Exception()).getStackTrace()[0].getLineNumber());
    		if (obInterface.getErmg().length() == 0)
    			obInterface.setErmg("update Terminals[tmid=" + tmptmid + "],error!");			
    		throw e;
		}
	
	}
	
	public void deleteE007() throws Exception {
		deleteE007(obInterface.getTmid());
	}
	
	/**
	 * Removes every row whose TMID equals tmid; a key with no match just updates nothing.
	 */
	public void deleteE007(String tmid) throws Exception {
		
		final String tmptmid = tmid;
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());

			String sql = "DELETE\tFROM E007 WHERE tmid = ? ";
			
	        jt.update(sql, new PreparedStatementSetter() {
	            public void setValues(PreparedStatement ps) throws SQLException {
	                ps.setString(1, tmptmid);
	            }
	        });
		} catch(Exception e) {
        	CLog.writeLog(e.toString());
        	if (obInterface.getErcd().length() == 0)
        		obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName() + ":" + (new Exception()).getStackTrace()[0].getMethodName() + ":" + (new Exception()).getStackTrace()[0].getLineNumber());
    		if (obInterface.getErmg().length() == 0)
    			obInterface.setErmg("delete Terminals[tmid=" + tmptmid + "],error!");			
    		throw e;
		}

	}
	
	/**
	 * Builds a filter of substring LIKE matches for each non-empty field among TMID, USCD, LNCA
	 * and CYNO, joined by " and". Single quotes are doubled, so "A'1" becomes " TMID like
	 * '%A''1%'". With all four empty, the filter is empty and every row matches.
	 */
	public void selectByWhere() throws Exception {
		
		String where = "";
		if (obInterface.getTmid().length() > 0) {
			if (where.length() > 0) where = where +" and";
			where = where +" TMID like '%" + obInterface.getTmid().replace("'", "''") + "%'";
		}
		if (obInterface.getUscd().length() > 0) {
			if (where.length() > 0) where = where +" and";
			where = where +" USCD like '%" + obInterface.getUscd().replace("'", "''") + "%'";
		}
		if (obInterface.getLnca().length() > 0) {
			if (where.length() > 0) where = where +" and";
			where = where +" LNCA like '%" + obInterface.getLnca().replace("'", "''") + "%'";
		}
		if (obInterface.getCyno().length() > 0) {
			if (where.length() > 0) where = where +" and";
			where = where +" CYNO like '%" + obInterface.getCyno().replace("'", "''") + "%'";
		}
		selectByWhere(where);		
	}
	
	/**
	 * Uses the same count and page logic as selectE007, but orders rows descending. Instead of
	 * returning objects, it concatenates the page's values for each column into the matching
	 * obInterface field. pageNo is not written back here.
	 */
	public void selectByWhere(String where) throws Exception {
		
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			String sql = "select count(*) from E007";
			sql = sql + ((where != null && where.length() > 0 ) ? (" where " + where):"");

			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			
			if (obInterface.getPageSize() <= 0) obInterface.setPageSize(32);
			int maxPage = retNum/obInterface.getPageSize();
			maxPage += ((retNum % obInterface.getPageSize()) == 0 ? 0:1);
			obInterface.setMaxPage(maxPage);//总页数
			int curPage = obInterface.getPageNo(); 
			if (curPage == 0) curPage = obInterface.getPgno();

			// The page actually used is always the client's pgno, which replaces the value chosen
			// just above.
			curPage = obInterface.getPgno(); //取客户端页号
			if ((curPage < 1) || (curPage > maxPage)) curPage = 1;
			
			obInterface.setRowNum(0);//默认查询所得行数
			// With no rows it returns before the fields are cleared, so obInterface keeps its
			// input values.
			if(retNum == 0) return;
			int i = 0;
				
			//装入本次查询所得数组
			sql = "select * from E007";
			sql = sql + ((where != null && where.length() > 0 ) ? (" where " + where):"");
			sql = sql + " order by 1 desc ";
			CLog.writeLog("sql=[" + sql + "]");	
			Iterator it = jt.queryForList(sql).iterator();
			for (i = 0;(it.hasNext()) && (i < (curPage - 1)*obInterface.getPageSize()); i++) {
				it.next();
			}
			
			// Because the order is descending, retNum minus the skipped rows numbers the page's
			// first row counted from the end. With 70 rows, size 32 and page 2, 32 rows are
			// skipped, so anum is 38.
			obInterface.setAnum(retNum - i);//逆序排序的第一条记录号
			// The fields are emptied so that the loop appends only this page's values.
			obInterface.setTmid("");
			obInterface.setUscd("");
			obInterface.setLnca("");
			obInterface.setCyno("");
			obInterface.setAcst1("");
			obInterface.setAcst2("");
			obInterface.setAcst3("");
			obInterface.setAcst("");
			obInterface.setRgno("");
			obInterface.setRgpl("");
			obInterface.setComm("");
			for (i = (curPage - 1)*obInterface.getPageSize();(it.hasNext()) && (i <= curPage*obInterface.getPageSize() - 1) && (i <= retNum - 1); i++) {//放入此页各行
				Map userMap = (Map)it.next();
				
				// Values are appended with no separator, and a null column adds the text "null"
				// through string concatenation.
				obInterface.setTmid(obInterface.getTmid() + (String)userMap.get("TMID"));
				obInterface.setUscd(obInterface.getUscd() + (String)userMap.get("USCD"));
				obInterface.setLnca(obInterface.getLnca() + (String)userMap.get("LNCA"));
				obInterface.setCyno(obInterface.getCyno() + (String)userMap.get("CYNO"));
				obInterface.setAcst1(obInterface.getAcst1() + (String)userMap.get("ACST1"));
				obInterface.setAcst2(obInterface.getAcst2() + (String)userMap.get("ACST2"));
				obInterface.setAcst3(obInterface.getAcst3() + (String)userMap.get("ACST3"));
				obInterface.setAcst(obInterface.getAcst() + (String)userMap.get("ACST"));
				obInterface.setRgno(obInterface.getRgno() + (String)userMap.get("RGNO"));
				obInterface.setRgpl(obInterface.getRgpl() + (String)userMap.get("RGPL"));
				obInterface.setComm(obInterface.getComm() + (String)userMap.get("COMM"));
			}
			return;
		} catch (Exception e) {
        	CLog.writeLog(e.toString());
        	if (obInterface.getErcd().length() == 0)
        		obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName() + ":" + (new Exception()).getStackTrace()[0].getMethodName() + ":" + (new Exception()).getStackTrace()[0].getLineNumber());
    		if (obInterface.getErmg().length() == 0)
    			obInterface.setErmg("Terminals[" + where + "],error!");
    		throw e;
		}

	}

}
