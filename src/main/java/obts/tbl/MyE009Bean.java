/*
 * Reads and writes rows of table E009 (TMID, IIAC, COMM) through Spring JdbcTemplate, using the
 * inherited obInterface as both input and output. Keys, paging settings and filter text are read
 * from it, and found rows, counts and error details are written back to it. Each no-argument
 * method takes its keys from obInterface and delegates to its overload. On failure a method logs,
 * fills ercd and ermg only if they are still empty, so the first error recorded is kept, and then
 * throws.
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

public class MyE009Bean extends ObtsInterface implements E009Bean {

	private static final long serialVersionUID = 1L; 

	public MyE009Bean() throws Exception {
	}

	public MyE009Bean(ObInterface obInterface)throws Exception {
		this.obInterface = obInterface;
		init();
	}

	/**
	 * Throws a bare Exception when obInterface already carries an error code, so the one-argument
	 * constructor only succeeds on an interface whose ercd is empty.
	 */
	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0){
			throw new Exception();
		}
	}

	public void getE009() throws Exception {
		getE009(obInterface.getTmid(),obInterface.getIiac());
	}

	/**
	 * Copies the first row matching both keys into obInterface; success is signalled by the
	 * callback's exception rather than by a return value.
	 */
	public void getE009(final String tmid , final String iiac) throws Exception {
		try
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.query("select * from E009 where tmid = ? and iiac = ?", 
					new Object[] {tmid, iiac}, new RowCallbackHandler() {
						public void processRow(ResultSet rs) throws SQLException {
							obInterface.setTmid(rs.getString("TMID"));
							obInterface.setIiac(rs.getString("IIAC"));
							obInterface.setComm(rs.getString("COMM"));
							// stops the query after the first row; signals success
							throw new UnsupportedOperationException();
						}
					});
		} catch (UnsupportedOperationException err) {
			// Reaching this catch means processRow ran, so at least one row matched and its fields
			// are already in obInterface.
			CLog.writeLog("Inquiry Terminal Right[tmid="+tmid+",iiac="+iiac+"],"+"success!");
			return;
		} catch (Exception err) {
			CLog.writeLog(err.toString());
		}
		// Reached when the query returned no rows or failed; either way the caller gets an
		// exception.
		CLog.writeLog("Inquiry Terminal Right[tmid="+tmid+",iiac="+iiac+"],"+"error!");
		if (obInterface.getErcd().length() == 0) {
			// Element 0 of a freshly created stack trace is this method's own frame, giving text
			// like "obts.tbl.MyE009Bean:getE009"; the other methods also append the line number.
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
				+":"+new Exception().getStackTrace()[0].getMethodName());
		}
		if (obInterface.getErmg().length() == 0) {
			obInterface.setErmg("Inquiry Terminal Right[tmid="+tmid+",iiac="+iiac+"],"+"error!");
		}
		throw new Exception();
	}

	public Collection selectE009() throws Exception {
		return selectE009(obInterface.getWhere());
	}

	/**
	 * Returns one ObInterface per row of the requested page and records retNum, maxPage, pageNo
	 * and rowNum on obInterface.
	 */
	public Collection selectE009(String where) throws Exception {
		try {
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from E009";
			// The where text is appended verbatim after " where ", so it must already be valid
			// SQL; null or empty selects every row.
			sql += ((where != null && where.length() > 0) ? (" where "+where) : "");
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			obInterface.setRetNum(retNum);
			if (obInterface.getPageSize() <= 0) {
				obInterface.setPageSize(32);
			}
			// Page count is rounded up: 70 rows with page size 32 gives 70/32 = 2 plus 1 for the
			// remainder of 6, so maxPage is 3.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize() == 0)? 0 : 1;
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			if (curPage == 0) {
				curPage = obInterface.getPgno();
			}
			// Page number comes from pageNo, or from pgno when pageNo is 0; anything outside
			// 1..maxPage falls back to page 1.
			if (curPage < 1 || curPage > maxPage) {
				curPage = 1;
			}
			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);
			// With no rows, maxPage is 0 and pageNo is 1, and an empty list is returned without
			// running the second query.
			if (retNum == 0) {
				return ret;
			}
			int i = 0;
			sql = "select * from E009";
			sql += ((where != null && where.length() > 0) ? (" where "+where) : "");
			// Ordering by the first two columns keeps the row order the same between calls, so the
			// same page number yields the same rows.
			sql += " order by 1 ,2 ";
			sql += " ";
			CLog.writeLog("sql=["+sql+"]");
			// queryForList loads the whole result into memory, and earlier pages are skipped by
			// advancing the iterator.
			Iterator it = jt.queryForList(sql).iterator();
			for (i = 0; it.hasNext() && i < (curPage - 1) * obInterface.getPageSize(); i ++) {
				it.next();
			}
			// For page 3 of 70 rows at size 32, the first loop skips 64 rows and this loop takes
			// indexes 64 to 69, giving serialNo 65 to 70.
			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext() && i <= curPage * obInterface.getPageSize() -1 && i <= retNum - 1; i++) {
				ObInterface temp = new ObInterface();
				Map userMap = (Map)it.next();
				temp.setSerialNo(i + 1);
				temp.setRetNum(retNum);
				temp.setTmid((String)userMap.get("TMID"));
				temp.setIiac((String)userMap.get("IIAC"));
				temp.setComm((String)userMap.get("COMM"));
				ret.add(temp);
			}
			// rowNum receives the index one past the last row taken (70 in the example), not the
			// number of rows on the page (6).
			obInterface.setRowNum(i);
			return ret;
		} catch (Exception err) {
			CLog.writeLog(err.toString());
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
					+":"+new Exception().getStackTrace()[0].getMethodName()
					+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("select Terminal Right["+where+"],error!");
			}
			throw err;
		}
	}

	public void insertE009() throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The unnamed VALUES list binds tmid, iiac and comm in that order, so it depends on
			// E009's column order matching it.
			jt.update("INSERT INTO E009 VALUES(?,?,?)",
				new PreparedStatementSetter(){
					public void setValues(PreparedStatement ps) throws SQLException {
						ps.setString(1, obInterface.getTmid() );
						ps.setString(2, obInterface.getIiac() );
						ps.setString(3, obInterface.getComm() );
					}
				});
		} catch (Exception err) {
			CLog.writeLog(err.toString());
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
					+":"+new Exception().getStackTrace()[0].getMethodName()
					+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("insert new record Terminal Right[tmid="+obInterface.getTmid()
					+",iiac="+obInterface.getIiac()
					+",comm="+obInterface.getComm()+"],error!");
			}
			throw err;
		}
	}

	public void updateE009() throws Exception {
		updateE009(obInterface.getTmid(),obInterface.getIiac());
	}

	/**
	 * The new values come from obInterface and the row is located by the tmid and iiac arguments,
	 * so passing the old keys here lets a row's keys be changed.
	 */
	public void updateE009(final String tmid , final String iiac) throws Exception {
		final String tmptmid = tmid;
		final String tmpiiac = iiac;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The update count is not checked, so a key that matches no row ends without error.
			jt.update("UPDATE E009 SET tmid = ?,iiac = ?,comm = ? "
				+"where tmid = ?  and iiac = ? ", new PreparedStatementSetter() {
					public void setValues(PreparedStatement ps) throws SQLException {
						ps.setString(1, obInterface.getTmid());
						ps.setString(2, obInterface.getIiac());
						ps.setString(3, obInterface.getComm());
						ps.setString(4, tmptmid);
						ps.setString(5, tmpiiac);
					}
				});
		} catch (Exception err) {
			CLog.writeLog(err.toString());
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
					+":"+new Exception().getStackTrace()[0].getMethodName()
					+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("update Terminal Right[tmid="+tmptmid+","
					+"iiac="+tmpiiac+"],error!");
			}
			throw err;
		}
	}

	public void deleteE009() throws Exception {
		deleteE009(obInterface.getTmid(),obInterface.getIiac());
	}

	public void deleteE009(final String tmid , final String iiac) throws Exception {
		final String tmptmid = tmid;
		final String tmpiiac = iiac;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// As with update, deleting a key that matches no row completes without an exception.
			jt.update("DELETE\tFROM E009 WHERE tmid = ?  and iiac = ? ",
				new PreparedStatementSetter() {
					public void setValues(PreparedStatement ps) throws SQLException {
						ps.setString(1, tmptmid);
						ps.setString(2, tmpiiac);
					}
				});
		} catch (Exception err) {
			CLog.writeLog(err.toString());
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
					+":"+new Exception().getStackTrace()[0].getMethodName()
					+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("delete Terminal Right[tmid="+tmptmid+","
					+"iiac="+tmpiiac+"],error!");
			}
			throw err;
		}
	}

	/**
	 * Builds a LIKE filter for each non-empty key, doubling single quotes so that a tmid of A'B
	 * becomes TMID like '%A''B%'; if both keys are empty, every row is selected.
	 */
	public void selectByWhere() throws Exception {
		String where = "";
		if (obInterface.getTmid().length() > 0) {
			if (where.length() > 0) where += " and";
			where += " TMID like '%"+obInterface.getTmid().replace("'", "''")+"%'";
		}
		if (obInterface.getIiac().length() > 0) {
			if (where.length() > 0) where += " and";
			where += " IIAC like '%"+obInterface.getIiac().replace("'", "''")+"%'";
		}
		selectByWhere(where);
	}

	public void selectByWhere(String where) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from E009";
			sql += ((where != null && where.length() > 0) ? (" where "+where) : "");
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			if (obInterface.getPageSize() <= 0) {
				obInterface.setPageSize(32);
			}
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize() == 0)? 0 : 1;
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			if (curPage == 0) {
				curPage = obInterface.getPgno();
			}
			// The page used is pgno, clamped to 1 when it falls outside 1..maxPage.
			curPage = obInterface.getPgno();
			if (curPage < 1 || curPage > maxPage) {
				curPage = 1;
			}
			obInterface.setRowNum(0);
			if (retNum == 0) {
				return;
			}
			int i = 0;
			sql = "select * from E009";
			sql += ((where != null && where.length() > 0) ? (" where "+where) : "");
			// Descending order on the first two columns, the reverse of selectE009.
			sql += " order by 1 desc,2 desc ";
			CLog.writeLog("sql=["+sql+"]");
			Iterator it = jt.queryForList(sql).iterator();
			for (i = 0; it.hasNext() && i < (curPage - 1) * obInterface.getPageSize(); i ++) {
				it.next();
			}
			// anum is the count of rows from the start of this page to the end: for page 3 of 70
			// rows at size 32 it is 70 - 64 = 6.
			obInterface.setAnum(retNum - i);
			// The key fields are cleared because each row of the page is appended to them with no
			// separator, so rows T1 and T2 leave tmid as "T1T2".
			obInterface.setTmid("");
			obInterface.setIiac("");
			obInterface.setComm("");
			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext() && i <= curPage * obInterface.getPageSize() -1 && i <= retNum - 1; i++) {
				Map userMap = (Map)it.next();
				obInterface.setTmid(obInterface.getTmid()+(String)userMap.get("TMID"));
				obInterface.setIiac(obInterface.getIiac()+(String)userMap.get("IIAC"));
				obInterface.setComm(obInterface.getComm()+(String)userMap.get("COMM"));
			}
			return;
		} catch (Exception err) {
			CLog.writeLog(err.toString());
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
					+":"+new Exception().getStackTrace()[0].getMethodName()
					+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("Terminal Right["+where+"],error!");
			}
			throw err;
		}
	}

}
