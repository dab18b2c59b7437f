/*
 * Reads and writes rows of table E003 through Spring JdbcTemplate, using the inherited obInterface
 * object both as the source of keys, filters and values and as the place where results, paging
 * counters and error codes are written. Each no-argument method takes its key or filter from
 * obInterface and passes it to the overload that takes it as a parameter. Single-row lookups stop
 * at the first row by throwing UnsupportedOperationException from the row handler and treat
 * catching it as success. Listing methods count matching rows to work out page totals, then load
 * every matching row and skip ahead to the requested page. On failure, methods log, fill ercd and
 * ermg only while they are still empty, and then throw.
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

public class MyE003Bean extends ObtsInterface implements E003Bean {
	private static final long serialVersionUID = 1L;

	/**
	 * Receives the COMM value found by getName's row handler, since an anonymous inner class
	 * cannot assign to a local variable of the enclosing method.
	 */
	private String comm = "";

	public MyE003Bean() throws Exception {
	}

	/**
	 * Every method reads obInterface, so it must be set here before any of them is called.
	 */
	public MyE003Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	public void init() throws Exception {
	}

	public void getE003() throws Exception {
		getE003(obInterface.getTsb2());
	}

	/**
	 * On a match, copies the four columns into obInterface and returns normally; when no row
	 * matches or the query fails, it logs, sets ercd and ermg if they are empty, and throws a
	 * plain Exception.
	 */
	public void getE003(String tsb2) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			// the handler throws after the first row to signal that a record was found
			jt.query("select * from E003 where tsb2 = ?  ",
						new Object[] { tsb2 },
						new RowCallbackHandler() {
							public void processRow(ResultSet rs)
								 throws java.sql.SQLException {
							obInterface.setTsb2(rs.getString("TSB2"));
							obInterface.setCyno(rs.getString("CYNO"));
							obInterface.setTsam(rs.getDouble("TSAM"));
							obInterface.setComm(rs.getString("COMM"));
							// Throwing stops the iteration after the first row; the catch below
							// depends on this runtime exception coming out of jt.query unwrapped.
							throw new UnsupportedOperationException();
						}
					});

		} catch (UnsupportedOperationException e) {
			// This is the only path that returns normally, so reaching the code below means no row
			// was found or an error was logged.
			return;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
		}
			CLog.writeLog("inquiry a Transaction Category Codes,Master Use[tsb2=" + tsb2 + "],error!");
			// The Exception is created inside this method, so frame 0 gives this class and getE003
			// as ercd.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						 + new Exception().getStackTrace()[0].getMethodName());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("inquiry a Transaction Category Codes,Master Use[tsb2=" + tsb2 + "],error!");
		throw new Exception();
	}

	public Collection selectE003() throws Exception {
		return selectE003(obInterface.getWhere());
	}

	/**
	 * Returns one new ObInterface per row of the requested page, and records retNum, maxPage,
	 * pageNo and rowNum on obInterface; where is appended as raw SQL after " where ".
	 */
	public Collection selectE003(String where) throws Exception {
		try {
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			int retNum = 0;
			String sql = "select count(*) from E003";
			sql += ((where != null && where.length() > 0) ? (" where " + where) : "");
			retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			obInterface.setRetNum(retNum);

			// Falling back to 32 also keeps the division and modulo below from dividing by zero.
			if (obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);

			// Ceiling division, e.g. retNum 70 with pageSize 32 gives 2 + 1 = 3 pages, while 64
			// gives exactly 2.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize() == 0) ? 0 : 1;

			obInterface.setMaxPage(maxPage);

			// pageNo is used first and pgno only when pageNo is 0; an out-of-range page resets to
			// 1, so asking for page 5 of 3 gives page 1, and with no rows (maxPage 0) any page
			// becomes 1.
			int curPage = obInterface.getPageNo();
			if (curPage == 0)
				curPage = obInterface.getPgno();
			if (curPage < 1 || curPage > maxPage)
				curPage = 1;
			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);

			// Returns an empty collection before loading any rows, leaving rowNum at 0.
			if (retNum == 0)
				return ret;

			int i = 0;

			sql = "select * from E003";
			sql += ((where != null && where.length() > 0) ? (" where " + where) : "");
			sql += " order by 1  ";

			CLog.writeLog("sql=[" + sql + "]");

			// queryForList loads every matching row into memory; paging is done afterwards by
			// skipping entries on the iterator.
			Iterator it = jt.queryForList(sql).iterator();

			// Skips (curPage - 1) * pageSize rows, e.g. 64 rows for page 3 at size 32.
			for (i = 0; it.hasNext() && i < (curPage - 1) * obInterface.getPageSize(); i++)
				it.next();
			// Takes at most one page, also stopping at retNum - 1; for page 3 of 70 rows at size
			// 32, i runs from 64 to 69, giving 6 rows.
			for (i = (curPage - 1) * obInterface.getPageSize();
				it.hasNext()
					 && i <= curPage * obInterface.getPageSize() - 1
					 && i <= retNum - 1;
				i++) {
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				// serialNo is the 1-based position across all pages, so the rows above are
				// numbered 65 to 70.
				temp.setSerialNo(i + 1);
				temp.setRetNum(retNum);
				temp.setTsb2((String) userMap.get("TSB2"));
				temp.setCyno((String) userMap.get("CYNO"));
				// The cast requires the driver to return TSAM as java.lang.Double; any other type
				// throws ClassCastException, which the catch below handles.
				temp.setTsam((Double) userMap.get("TSAM"));
				temp.setComm((String) userMap.get("COMM"));
				ret.add(temp);
			}
			// rowNum is the absolute index after the last row returned (70 in the example), not
			// the number of rows on the page.
			obInterface.setRowNum(i);
			return ret;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						 + new Exception().getStackTrace()[0].getMethodName() + ":"
						 + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("select Transaction Category Codes,Master Use[" + where + "],error!");
			throw e;
		}
	}

	/**
	 * VALUES has no column list, so the four parameters must follow the table's column order:
	 * tsb2, cyno, tsam, comm.
	 */
	public void insertE003() throws Exception {
			try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("INSERT INTO E003 VALUES"
						+ "(?,?,?,?)",
						new PreparedStatementSetter() {
					public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, obInterface.getTsb2());
					ps.setString(2, obInterface.getCyno());
					ps.setDouble(3, obInterface.getTsam());
					ps.setString(4, obInterface.getComm());
				}
			});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						 + new Exception().getStackTrace()[0].getMethodName() + ":"
						 + new Exception().getStackTrace()[0].getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("insert new record Transaction Category Codes,Master Use[tsb2=" + obInterface.getTsb2() + ",cyno=" + obInterface.getCyno() + ",tsam=" + obInterface.getTsam() + ",comm=" + obInterface.getComm() + "],error!");
			throw e;
		}
	}

	public void updateE003() throws Exception {
		updateE003(obInterface.getTsb2());
	}

	/**
	 * The tsb2 parameter picks the row, while the new values, including tsb2 itself, come from
	 * obInterface, so this can also change a row's key.
	 */
	public void updateE003(final String tsb2) throws Exception {
		final String tmptsb2=tsb2;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The update count is not checked, so matching no row completes without error.
			jt.update("UPDATE E003 SET " + "tsb2 = ?," +  "cyno = ?," +  "tsam = ?," +  "comm = ? where tsb2 = ? ",
				new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
				ps.setString(1,obInterface.getTsb2());
				ps.setString(2,obInterface.getCyno());
				ps.setDouble(3,obInterface.getTsam());
				ps.setString(4,obInterface.getComm());
				ps.setString(5,tmptsb2);
			}
		});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						 + new Exception().getStackTrace()[0].getMethodName() + ":"
						 + new Exception().getStackTrace()[0].getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("update Transaction Category Codes,Master Use[tsb2=" + tmptsb2 + "],error!");
			throw e;
		}
	}

	public void deleteE003() throws Exception {
		deleteE003(obInterface.getTsb2());
	}

	/**
	 * Deletes all rows with this tsb2; matching none completes without error.
	 */
	public void deleteE003(final String tsb2) throws Exception {
		final String tmptsb2=tsb2;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("DELETE\tFROM E003 WHERE tsb2 = ? ",
				new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
				ps.setString(1,tmptsb2);
			}
		});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						 + new Exception().getStackTrace()[0].getMethodName() + ":"
						 + new Exception().getStackTrace()[0].getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("delete Transaction Category Codes,Master Use[tsb2=" + tmptsb2 + "],error!");
			throw e;
		}
	}

	/**
	 * Builds substring LIKE conditions joined by and from whichever of tsb2 and cyno are
	 * non-empty, doubling single quotes, e.g. tsb2 A'B gives TSB2 like '%A''B%'; if both are
	 * empty, every row is selected.
	 */
	public void selectByWhere() throws Exception {
		String where = "";
		if (obInterface.getTsb2().length() > 0) {
			if (where.length() > 0)
				where += " and";
			where = where + " TSB2 like '%" + obInterface.getTsb2().replace("'", "''") + "%'";
		}
		if (obInterface.getCyno().length() > 0) {
			if (where.length() > 0)
				where += " and";
			where = where + " CYNO like '%" + obInterface.getCyno().replace("'", "''") + "%'";
		}
		selectByWhere(where);
	}

	/**
	 * Unlike selectE003, this orders rows descending, does not set pageNo or retNum, and writes
	 * the page's rows into obInterface itself instead of returning a list.
	 */
	public void selectByWhere(String where) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			int retNum = 0;
			String sql = "select count(*) from E003";
			sql += ((where != null && where.length() > 0) ? (" where " + where) : "");
			retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);

			if (obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);

			int maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize() == 0) ? 0 : 1;

			obInterface.setMaxPage(maxPage);

			int curPage = obInterface.getPageNo();
			if (curPage == 0)
				curPage = obInterface.getPgno();

			// curPage always ends up as pgno, since this assignment comes after the pageNo check.
			curPage = obInterface.getPgno();

			if (curPage < 1 || curPage > maxPage)
				curPage = 1;
			obInterface.setRowNum(0);

			if (retNum == 0)
				return;

			int i = 0;

			sql = "select * from E003";
			sql += ((where != null && where.length() > 0) ? (" where " + where) : "");
			sql += " order by 1 desc ";

			CLog.writeLog("sql=[" + sql + "]");

			Iterator it = jt.queryForList(sql).iterator();

			for (i = 0; it.hasNext() && i < (curPage - 1) * obInterface.getPageSize(); i++)
				it.next();

			// anum is the count of rows from the page start to the end, e.g. 70 - 32 = 38 for page
			// 2 at size 32.
			obInterface.setAnum(retNum - i);
			// tsb2 and cyno are cleared so the loop appends onto empty strings, while tsam and
			// comm keep their current values and are added to.
			obInterface.setTsb2("");
			obInterface.setCyno("");
			for (i = (curPage - 1) * obInterface.getPageSize();
				it.hasNext()
					 && i <= curPage * obInterface.getPageSize() - 1
					 && i <= retNum - 1;
				i++) {
				Map userMap = (Map) it.next();
				// Rows are joined with no separator and TSAM values are summed, e.g. rows A and B
				// give tsb2 AB.
				obInterface.setTsb2(obInterface.getTsb2() + (String) userMap.get("TSB2"));
				obInterface.setCyno(obInterface.getCyno() + (String) userMap.get("CYNO"));
				obInterface.setTsam(obInterface.getTsam() + (Double) userMap.get("TSAM"));
				obInterface.setComm(obInterface.getComm() + (String) userMap.get("COMM"));
			}
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						 + new Exception().getStackTrace()[0].getMethodName() + ":"
						 + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("Transaction Category Codes,Master Use[" + where + "],error!");
			throw e;
		}
	}

	// Returns the trimmed COMM of the first record matching tsb2
	public String getName(String tsb2) throws Exception {
		// Uses the same early exit as getE003; a null COMM makes trim throw NullPointerException,
		// which takes the error path, and the comm field keeps the last found value between calls.
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			jt.query("select * from E003 where tsb2 = ?",
						new Object[] { tsb2 },
						new RowCallbackHandler() {
							public void processRow(ResultSet rs)
								 throws java.sql.SQLException {
							comm = rs.getString("COMM").trim();
							throw new UnsupportedOperationException();
						}
					});

		} catch (UnsupportedOperationException e) {
			return comm;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
		}

		// show error
			CLog.writeLog("inquiry a Transaction Category Codes,Master Use[tsb2=" + tsb2 + "],error!");
			// Unlike the other methods, ercd here carries class and method but no line number.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						 + new Exception().getStackTrace()[0].getMethodName());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("inquiry a Transaction Category Codes,Master Use[tsb2=" + tsb2 + "],error!");
		throw new Exception();
	}

}
