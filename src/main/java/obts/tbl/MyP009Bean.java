/*
 * Reads and maintains rows of the P009 table through Spring JdbcTemplate, using the shared
 * obInterface object both as the source of input values and as the place where results, paging
 * figures and error details are written. Single-row lookups stop at the first matching row by
 * throwing UnsupportedOperationException from the row callback and catching it, so a query that
 * returns normally means no row matched, and that is reported as an error. getCkbr climbs the UPBR
 * chain to a row whose BRSN is AC, and checkTsbr builds on it to fill CKBR and return the branch
 * name. Every failure path fills ERCD and ERMG only while they are still empty, so the first
 * recorded error wins, and then throws.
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
import java.util.List;
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

public class MyP009Bean extends ObtsInterface implements P009Bean {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Instance fields rather than locals because the anonymous row callbacks assign them; they
	 * hold the last row read, so one bean must not serve concurrent lookups.
	 */
	String brsn 	= null;
	String upbr 	= null;
	String brnm		= null;

	public MyP009Bean() throws Exception {
	}

	public MyP009Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	/**
	 * Construction fails when the shared object already carries an error code from an earlier
	 * step; getErcd must not return null.
	 */
	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	}
	
	/**
	 * Copies the P009 row keyed by brno into obInterface and returns normally only when such a row
	 * exists; an absent row or a query failure sets ERCD and ERMG and throws.
	 */
	public void getP009(String brno) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			jt.query("SELECT * FROM P009 WHERE BRNO = ?", new Object[] { brno }, new RowCallbackHandler() {
				public void processRow(ResultSet rs) throws SQLException {
					obInterface.setBrno(rs.getString("brno"));
					obInterface.setFlag(rs.getString("flag"));
					obInterface.setBrnm(rs.getString("brnm"));
					obInterface.setBrsn(rs.getString("brsn"));
					obInterface.setUpbr(rs.getString("upbr"));
					obInterface.setUpb1(rs.getString("upb1"));
					obInterface.setBast(rs.getString("bast"));
					obInterface.setExlg(rs.getString("exlg"));
					// Throwing here ends the query after the first row, and the catch below treats
					// it as the signal that a row was found.
					throw new UnsupportedOperationException();
				}
			} );
		} catch (UnsupportedOperationException e) {
			return;
		} catch (Exception ex) {
			CLog.writeLog(ex.toString());
			// ERCD becomes the class name, method name and source line of this very statement,
			// joined by colons and read from a fresh Exception's top stack frame.
			if (obInterface.getErcd().length() == 0) {
		    	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
		    }
		    if (obInterface.getErmg().length() == 0) {
		    	obInterface.setErmg("inquiry P009[brno=" + brno + "] error!");
		    }
			throw ex;
		}
		// Reached only when the query finished without the callback firing, that is, no row has
		// this BRNO.
		CLog.writeLog("inquiry P009[brno=" + brno + "] error!");
		if (obInterface.getErcd().length() == 0) {
	    	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
	    }
	    if (obInterface.getErmg().length() == 0) {
	    	obInterface.setErmg("inquiry P009[brno=" + brno + "] error!");
	    }
		throw new Exception();
	}
	
	public Collection selectP009() throws Exception {
		
		return selectP009(obInterface.getWhere());
		
	}
	
	/**
	 * Counts the matching rows, settles the page on obInterface, then reads all matching rows in
	 * BRNO order and returns ObInterface copies of the current page only; RETNUM, MAXPAGE, PAGENO
	 * and ROWNUM are left on obInterface for the caller.
	 */
	public Collection selectP009(String where) throws Exception {
		try {
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "SELECT COUNT(*) FROM P009";
			// The where text is appended verbatim; null or empty means all rows.
			sql += ((where!=null&&where.length()>0)?" WHERE " + where:"");
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			obInterface.setRetNum(retNum);
			int maxPage;
			int curPage;
			// A page size of zero or less is replaced by 32 and written back, which also keeps the
			// division below from dividing by zero.
			if (obInterface.getPageSize() <= 0)
			{
				obInterface.setPageSize(32);
			}
			// Ceiling division: 70 rows at 32 per page give 2 full pages plus 1 for the remainder,
			// so MAXPAGE is 3; zero rows give 0.
			maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize() == 0)?0:1;
			obInterface.setMaxPage(maxPage);
			// PAGENO takes priority and PGNO is used only when PAGENO is 0; anything outside
			// 1..MAXPAGE falls back to page 1, which always happens when there are no rows.
			curPage = obInterface.getPageNo();
			if (curPage == 0) {
				curPage = obInterface.getPgno();
			}
			if ((curPage < 1) || (curPage > maxPage))
			{
				curPage = 1;
			}
			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);
			if (retNum == 0)
			{
				return ret;
			}
			
			int i = 0;
			
			sql = "SELECT * FROM P009";
			sql += ((where!=null&&where.length()>0)?" where " + where:"");
			sql += " ORDER BY BRNO ";
			CLog.writeLog("sql=[" + sql + "]");
			// The page is cut in memory from the full list, which must hold at least as many rows
			// as the earlier count, or it.next() throws and the catch reports it.
			List result = jt.queryForList(sql);
			Iterator it = result.iterator();
			for (i = 0; i < (curPage - 1) * obInterface.getPageSize(); i++)
			{
				it.next(); //跳过前面的记录
			}
			// Takes indexes from (page-1)*size up to page*size-1, stopping at the last row: page 3
			// of 70 rows at 32 per page covers indexes 64..69, six rows with serial numbers
			// 65..70.
			for (i = (curPage - 1) * obInterface.getPageSize(); 
			     (i <= curPage * obInterface.getPageSize() - 1) && (i <= retNum - 1); 
			     i++)
			{
				ObInterface temp = new ObInterface();
				Map userMap = (Map)it.next();
				temp.setSerialNo(i + 1);
				temp.setRetNum(retNum);
				temp.setBrno((String)userMap.get("brno"));
				temp.setFlag((String)userMap.get("flag"));
				temp.setBrnm((String)userMap.get("brnm"));
				temp.setBrsn((String)userMap.get("brsn"));
				temp.setUpbr((String)userMap.get("upbr"));
				temp.setUpb1((String)userMap.get("upb1"));
				temp.setBast((String)userMap.get("bast"));
				temp.setExlg((String)userMap.get("exlg"));

				ret.add(temp);
			}
			// i is now one past the last index taken, 70 in that example, so ROWNUM is a running
			// position rather than the number of rows on this page.
			obInterface.setRowNum(i);
			return ret;
		} catch (Exception ex) {
			if (obInterface.getErcd().length() == 0) {
		    	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
		    }
		    if (obInterface.getErmg().length() == 0) {
		    	obInterface.setErmg("select P009[" + where + "] error!");
		    }
			throw ex;
		}
	}
	
	public void insertP009() throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// VALUES names no columns, so the eight parameters must follow the table's column
			// order.
			jt.update(
					"INSERT INTO P009 VALUES(?,?,?,?,?,?,?,?)",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps) throws SQLException {
							ps.setString(1, obInterface.getBrno());
							ps.setString(2, obInterface.getFlag());
							ps.setString(3, obInterface.getBrnm());
							ps.setString(4, obInterface.getBrsn());
							ps.setString(5, obInterface.getUpbr());
							ps.setString(6, obInterface.getUpb1());
							ps.setString(7, obInterface.getBast());
							ps.setString(8, obInterface.getExlg());
						}
			} );
		} catch (Exception ex) {
			if (obInterface.getErcd().length() == 0) {
		    	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
		    }
		    if (obInterface.getErmg().length() == 0) {
		    	obInterface.setErmg("insert new record P009" + "[brno=" + obInterface.getBrno() + ",flag=" + obInterface.getFlag() + ",brnm=" + obInterface.getBrnm() + ",brsn=" + obInterface.getBrsn() + ",upbr=" + obInterface.getUpbr() + ",upb1=" + obInterface.getUpb1() + ",bast=" + obInterface.getBast() + ",exlg=" + obInterface.getExlg() + "] error!");
		    }
			throw ex;
		}
	}

	/**
	 * The current BRNO serves as its own key, so this overload cannot change BRNO.
	 */
	public void updateP009() throws Exception {
		
		updateP009(obInterface.getBrno());
		
	}
	
	/**
	 * tmpbrno selects the row while obInterface supplies every new value, BRNO included, so
	 * passing the old key here renames a branch number; the updated row count is ignored, so a key
	 * that matches nothing completes without error.
	 */
	public void updateP009(String tmpbrno) throws Exception {
		
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update(
					"UPDATE P009 SET BRNO = ?,FLAG = ?,BRNM = ?,BRSN = ?,UPBR = ?,UPB1 = ?,BAST = ?,EXLG = ? WHERE BRNO = ? ",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps) throws SQLException {
							ps.setString(1, obInterface.getBrno());
							ps.setString(2, obInterface.getFlag());
							ps.setString(3, obInterface.getBrnm());
							ps.setString(4, obInterface.getBrsn());
							ps.setString(5, obInterface.getUpbr());
							ps.setString(6, obInterface.getUpb1());
							ps.setString(7, obInterface.getBast());
							ps.setString(8, obInterface.getExlg());
							ps.setString(9, tmpbrno);
						}
			} );
		} catch (Exception ex) {
			if (obInterface.getErcd().length() == 0) {
		    	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
		    }
		    if (obInterface.getErmg().length() == 0) {
		    	obInterface.setErmg("update P009[brno=" + tmpbrno + "] error!");
		    }
			throw ex;
		}
	}
	public void deleteP009() throws Exception {
		
		deleteP009(obInterface.getBrno());
		
	}
	
	public void deleteP009(String tmpbrno) throws Exception {
		
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// As with update, a key that deletes nothing is not reported.
			jt.update(
					"DELETE	FROM P009 WHERE BRNO = ? ",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps) throws SQLException {
							ps.setString(1, tmpbrno);
						}
			} );
		} catch (Exception ex) {
			if (obInterface.getErcd().length() == 0) {
		    	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
		    }
		    if (obInterface.getErmg().length() == 0) {
		    	obInterface.setErmg("delete P009[brno=" + tmpbrno + "] error!");
		    }
			throw ex;
		}
	}
	
	//////////////////////////////////////// 账户机构码查询 ////////////////////////////////////////
	
	public String getCkbr() throws Exception {
		
		// An empty TSBR or one longer than 4 characters is replaced by None before the lookup, and
		// the replacement stays on obInterface.
		if ( (obInterface.getTsbr().length() <=0) || (obInterface.getTsbr().length() >4) )
			obInterface.setTsbr("None");
		
		return getCkbr(obInterface.getTsbr());
		
	}
	
	/**
	 * Walks from brno through UPBR parents and returns the first BRNO whose row has BRSN AC, or
	 * the topmost one reached whose UPBR is blank; null or blank input comes back unchanged
	 * without a query.
	 */
	public String getCkbr(String brno) throws Exception {
		
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ",begin...[" + brno + "]");
		if (brno == null)
			return brno;
		else if (brno.trim().length() <= 0)
			return brno;
		
		String tmpbrno = brno;
		
		// Example: 0101 has BRSN BR and UPBR 0100, and 0100 has BRSN AC, so two passes return
		// 0100; beyond those two stops, only a missing row or a query failure leaves the loop, so
		// the UPBR chain must end.
		while (true) {
			// 寻找所在账务机构，如果系统中没有此机构则抛异常
			try {
				JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
				
				jt.query("SELECT * FROM P009 WHERE BRNO = ?", new Object[] { tmpbrno }, new RowCallbackHandler() {
					public void processRow(ResultSet rs) throws SQLException {
						// Both fields are set before the throw, so after the catch they describe
						// the current row, not one from an earlier pass.
						brsn = rs.getString("brsn");
						upbr = rs.getString("upbr");
						throw new UnsupportedOperationException();
					}
				} );
			} catch (UnsupportedOperationException e) {
				// compareTo is case-sensitive, so only uppercase AC ends the walk.
				if ( (brsn != null) && (brsn.compareTo("AC") == 0) )
					break;
				else if ( (upbr == null) || (upbr.trim().length() <= 0) )
					break;
				else
					tmpbrno = upbr;
				continue;
			} catch (Exception ex) {
				CLog.writeLog(ex.toString());
				if (obInterface.getErcd().length() == 0) {
			    	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			    }
			    if (obInterface.getErmg().length() == 0) {
			    	obInterface.setErmg("inquiry P009[brno=" + brno + "] error!");
			    }
				throw ex;
			}
			// The missing row may be a parent reached mid-walk, yet the message names the starting
			// brno.
			CLog.writeLog("inquiry P009[brno=" + brno + "] error!");
			if (obInterface.getErcd().length() == 0) {
		    	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
		    }
		    if (obInterface.getErmg().length() == 0) {
		    	obInterface.setErmg("inquiry P009[brno=" + brno + "] error!");
		    }
			throw new Exception();
		}
		
		return tmpbrno;
		
	}
	
	/**
	 * Returns the BRNM of tsbr and stores its account branch in CKBR; null, blank or, after
	 * trimming, over-4-character input comes back unchanged with no lookup, while the query uses
	 * the untrimmed value.
	 */
	public String checkTsbr(String tsbr) throws Exception {
		
		if (tsbr == null)
			return tsbr;
		else if (tsbr.trim().length() <= 0)
			return tsbr;
		
		if (tsbr.trim().length() > 4)
			return tsbr;
		
		// 寻找所在机构，如果系统中没有此机构则抛异常
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			jt.query("SELECT * FROM P009 WHERE BRNO = ?", new Object[] { tsbr }, new RowCallbackHandler() {
				public void processRow(ResultSet rs) throws SQLException {
					brnm = rs.getString("brnm");
					throw new UnsupportedOperationException();
				}
			} );
		} catch (UnsupportedOperationException e) {
			// getCkbr runs its own queries and may throw, in which case brnm is not returned and
			// CKBR keeps its earlier value.
			obInterface.setCkbr(getCkbr(tsbr));
			return brnm;
		} catch (Exception ex) {
			CLog.writeLog(ex.toString());
			if (obInterface.getErcd().length() == 0) {
		    	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
		    }
		    if (obInterface.getErmg().length() == 0) {
		    	obInterface.setErmg("inquiry P009[brno=" + tsbr + "] error!");
		    }
			throw ex;
		}
		CLog.writeLog("inquiry P009[brno=" + tsbr + "] error!");
		if (obInterface.getErcd().length() == 0) {
	    	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
	    }
	    if (obInterface.getErmg().length() == 0) {
	    	obInterface.setErmg("inquiry P009[brno=" + tsbr + "] error!");
	    }
		throw new Exception();
		
	}
	
	public String checkTsbr() throws Exception {
		
		// An empty or over-4 TSBR, or none in any case, becomes None and is returned as the result
		// without touching CKBR or ACBR.
		if ( (obInterface.getTsbr().length() <=0) || (obInterface.getTsbr().length() >4) || (obInterface.getTsbr().equalsIgnoreCase("none")) )
		{
			obInterface.setTsbr("None");
			return obInterface.getTsbr();
		}
		
		// 给账户行处赋值
		obInterface.setCkbr(getCkbr(obInterface.getTsbr()));
		// 给受托行处赋值
		obInterface.setAcbr(obInterface.getTsbr());
		
		// The delegated call runs getCkbr a second time and sets CKBR again before returning the
		// branch name.
		return checkTsbr(obInterface.getTsbr());
		
	}

}
