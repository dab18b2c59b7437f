/*
 * Reads and writes rows of the E013 table through Spring JdbcTemplate, using the inherited
 * obInterface object as both input and output. Its key fields, page settings and where text go in,
 * and found fields, counts and ercd/ermg come back out. Single lookups fill obInterface directly,
 * selectE013 returns new ObInterface objects for one page, and selectByWhere folds one page into
 * obInterface itself. Each query or update method opens a fresh JdbcTemplate on obInterface's data
 * source; on failure it logs, fills ercd/ermg only if they are still empty, and throws. getFee
 * chains three getE013 lookups, clearing the error fields between them.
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

public class MyE013Bean extends ObtsInterface implements E013Bean {

	private static final long serialVersionUID = 1L;

	// 定义构造函数
	public MyE013Bean() throws Exception {

	}

	/**
	 * Binds to the given ObInterface, then lets init reject it if it already carries an error
	 * code.
	 */
	public MyE013Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	// 初始化，错误则抛出异常
	public void init() throws Exception {
		// getErcd must return non-null; any non-empty code makes construction fail with a bare
		// Exception, so the reason stays in ercd/ermg.
		if (this.obInterface.getErcd().length() > 0) // 报错，抛出异常。
			throw new Exception();
	}

	// 转义SQL字符串常量中的单引号，null 保持不变
	private static String escapeSql(String value) {
		// Doubles each quote so a value stays inside its quoted literal, e.g. O'Neil becomes
		// O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	// 单笔查询
	public void getE013() throws Exception {
		// Looks up the row whose four key columns equal obInterface's current keys and overwrites
		// obInterface with that row.
		getE013(obInterface.getFlag(), obInterface.getUscd(), obInterface.getTsb2(), obInterface.getCyno());
	}

	// 单笔查询
	public void getE013(String flag, String uscd, String tsb2, String cyno) throws Exception {
		// A null or blank uscd is searched as one space, so getFee's third call with "" matches
		// uscd = ' '.
		if (uscd == null || uscd.trim().length() <= 0) {
			uscd = " ";
		}

		try {

			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Keys are embedded as quoted literals through escapeSql rather than bound, so the
			// empty Object[] passes no parameters.
			String sql = "select * from E013 where flag = '" + escapeSql(flag) + "'  and uscd = '" + escapeSql(uscd)
					+ "'  and tsb2 = '" + escapeSql(tsb2) + "'  and cyno = '" + escapeSql(cyno) + "'  ";
			jt.query(sql, new Object[] {}, new RowCallbackHandler() {
				public void processRow(ResultSet rs) throws SQLException {
					// 赋予查询结果集
					obInterface.setFlag(rs.getString("FLAG"));
					obInterface.setUscd(rs.getString("USCD"));
					obInterface.setTsb2(rs.getString("TSB2"));
					obInterface.setCyno(rs.getString("CYNO"));
					obInterface.setTsam1(rs.getDouble("TSAM1"));
					obInterface.setRat1(rs.getFloat("RAT1"));
					obInterface.setTsam2(rs.getDouble("TSAM2"));
					obInterface.setRat2(rs.getFloat("RAT2"));
					obInterface.setTsam3(rs.getDouble("TSAM3"));
					obInterface.setRat3(rs.getFloat("RAT3"));
					obInterface.setTsam4(rs.getDouble("TSAM4"));
					obInterface.setRat4(rs.getFloat("RAT4"));
					obInterface.setComm(rs.getString("COMM"));

					// Throwing after the first row stops the query there; the catch below treats
					// this exception as the found signal, so only the first matching row is
					// copied.
					throw new UnsupportedOperationException();
				}
			});

		} catch (UnsupportedOperationException ex) {
			// 记录操作日志
			CLog.writeLog("Inquiry POS Fee Policy Rules[" + "flag=" + flag + "," + "uscd=" + uscd + "," + "tsb2=" + tsb2
					+ "," + "cyno=" + cyno + "],success!");
			// When no row matches, processRow never runs and control falls through to the error
			// path, so the method throws even though no SQL failed.
			return;
		} catch (Exception ex) {
			// 记录系统日志
			CLog.writeLog(ex.toString());
		}

		// 记录操作日志
		CLog.writeLog("Inquiry POS Fee Policy Rules[" + "flag=" + flag + "," + "uscd=" + uscd + "," + "tsb2=" + tsb2
				+ "," + "cyno=" + cyno + "],error!");

		// 设置错误信息
		if (obInterface.getErcd().length() == 0) {
			// Frame 0 of a new exception is this method, giving e.g. obts.tbl.MyE013Bean:getE013;
			// it is set only when no earlier code exists.
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
					+ new Exception().getStackTrace()[0].getMethodName());
		}
		if (obInterface.getErmg().length() == 0) {
			obInterface.setErmg("Inquiry POS Fee Policy Rules[" + "flag=" + flag + "," + "uscd=" + uscd + "," + "tsb2="
					+ tsb2 + "," + "cyno=" + cyno + "],error!");
		}

		// The thrown Exception has no message; callers read the reason from ercd/ermg.
		throw new Exception();
	}

	// 多笔查询
	public Collection selectE013() throws Exception {
		return selectE013(obInterface.getWhere());
	}

	// 多笔查询
	public Collection selectE013(String where) throws Exception {
		try {
			Collection ret = new ArrayList();

			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			// 计算记录数
			String sql = "select count(*) from E013";
			// The where text is appended as given after "where", so it must be valid SQL; null or
			// empty counts every row.
			sql += (where != null && where.length() > 0) ? " where " + where : "";
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);// 系统日志
			obInterface.setRetNum(retNum);

			// 计算最大页数
			if (obInterface.getPageSize() <= 0) {
				// A page size of 0 or less falls back to 32 and is written back, so later calls
				// reuse it.
				obInterface.setPageSize(32);
			}
			// Ceiling division: 70 rows at 32 per page gives 2 + 1 = 3 pages, while 64 rows gives
			// exactly 2.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += ((retNum % obInterface.getPageSize()) == 0 ? 0 : 1);
			obInterface.setMaxPage(maxPage);

			// 计算当前页数
			int curPage = obInterface.getPageNo();
			if (curPage == 0) { // 当页号为零时使PgNO
				curPage = obInterface.getPgno();
			}
			// Out-of-range pages reset to 1, including every page when the count is 0 and maxPage
			// is 0; e.g. page 5 of 3 shows page 1.
			if (curPage < 1 || curPage > maxPage) {
				curPage = 1;
			}

			obInterface.setPageNo(curPage);

			obInterface.setRowNum(0);

			// Returns before the row query with rowNum 0 and pageNo 1.
			if (retNum == 0) { // 无记录
				return ret;
			}

			int i = 0;
			// 查询记录
			sql = "select * from E013";
			sql += (where != null && where.length() > 0) ? " where " + where : "";
			// Ascending order by the first four columns fixes which rows fall on each page.
			sql += " order by 1 ,2 ,3 ,4  ";
			CLog.writeLog("sql=[" + sql + "]");// 系统日志

			// All matching rows are loaded into a list, and paging is done by skipping entries in
			// this iterator.
			Iterator it = jt.queryForList(sql).iterator();

			// 移动至该页第一条记录
			for (i = 0; it.hasNext() && i < (curPage - 1) * obInterface.getPageSize(); i++) {
				it.next();
			}

			// 输出所有记录
			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext()
					&& i <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1; i++) {
				// The loop emits indexes from (curPage-1)*pageSize to curPage*pageSize-1, capped
				// by retNum-1 and the list end; page 2 at size 32 emits 32..63 with serialNo
				// 33..64.
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				temp.setSerialNo(i + 1);
				temp.setRetNum(retNum);
				// 赋予查询结果集
				temp.setFlag((String) userMap.get("FLAG"));
				temp.setUscd((String) userMap.get("USCD"));
				temp.setTsb2((String) userMap.get("TSB2"));
				temp.setCyno((String) userMap.get("CYNO"));
				// The casts expect the driver to return Double and Float for these columns; any
				// other numeric type throws ClassCastException, which the catch below handles.
				temp.setTsam1((Double) userMap.get("TSAM1"));
				temp.setRat1((Float) userMap.get("RAT1"));
				temp.setTsam2((Double) userMap.get("TSAM2"));
				temp.setRat2((Float) userMap.get("RAT2"));
				temp.setTsam3((Double) userMap.get("TSAM3"));
				temp.setRat3((Float) userMap.get("RAT3"));
				temp.setTsam4((Double) userMap.get("TSAM4"));
				temp.setRat4((Float) userMap.get("RAT4"));
				temp.setComm((String) userMap.get("COMM"));

				ret.add(temp);
			}

			// i ends one past the last emitted index, so rowNum counts rows through the end of
			// this page: 64 for page 2 of 70 rows, 70 for page 3.
			obInterface.setRowNum(i);

			return ret;
		} catch (Exception ex) {
			// 记录系统日志
			CLog.writeLog(ex.toString());

			// 设置错误信息
			if (obInterface.getErcd().length() == 0) {
				// Unlike getE013, the code also appends that frame's getLineNumber value.
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("select POS Fee Policy Rules[" + where + "],error!");
			}

			// The original exception is rethrown after recording, so callers get both the cause
			// and ercd/ermg.
			throw ex;
		}
	}

	// 插入
	public void insertE013() throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			// With no column list, the 13 values must follow E013's column order: the four keys,
			// TSAM1 through RAT4 alternating, then COMM.
			jt.update("INSERT INTO E013 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)", new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, obInterface.getFlag());
					ps.setString(2, obInterface.getUscd());
					ps.setString(3, obInterface.getTsb2());
					ps.setString(4, obInterface.getCyno());
					ps.setDouble(5, obInterface.getTsam1());
					ps.setFloat(6, obInterface.getRat1());
					ps.setDouble(7, obInterface.getTsam2());
					ps.setFloat(8, obInterface.getRat2());
					ps.setDouble(9, obInterface.getTsam3());
					ps.setFloat(10, obInterface.getRat3());
					ps.setDouble(11, obInterface.getTsam4());
					ps.setFloat(12, obInterface.getRat4());
					ps.setString(13, obInterface.getComm());
				}
			});
		} catch (Exception ex) {
			// 记录系统日志
			CLog.writeLog(ex.toString());

			// 设置错误信息
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("insert new record POS Fee Policy Rules[" + "flag=" + obInterface.getFlag() + ","
						+ "uscd=" + obInterface.getUscd() + "," + "tsb2=" + obInterface.getTsb2() + "," + "cyno="
						+ obInterface.getCyno() + "," + "tsam1=" + obInterface.getTsam1() + "," + "rat1="
						+ obInterface.getRat1() + "," + "tsam2=" + obInterface.getTsam2() + "," + "rat2="
						+ obInterface.getRat2() + "," + "tsam3=" + obInterface.getTsam3() + "," + "rat3="
						+ obInterface.getRat3() + "," + "tsam4=" + obInterface.getTsam4() + "," + "rat4="
						+ obInterface.getRat4() + "," + "comm=" + obInterface.getComm() + "],error!");
			}

			throw ex;
		}
	}

	// 更新
	public void updateE013() throws Exception {
		// Passing the current keys as both new values and match keys rewrites the row's other
		// columns in place.
		updateE013(obInterface.getFlag(), obInterface.getUscd(), obInterface.getTsb2(), obInterface.getCyno());
	}

	// 更新
	public void updateE013(final String flag, final String uscd, final String tsb2, final String cyno) throws Exception {

		// 临时变量，不用检查。
		final String tmpflag = flag;
		final String tmpuscd = uscd;
		final String tmptsb2 = tsb2;
		final String tmpcyno = cyno;

		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			// Parameters 1-13 are obInterface's current values and 14-17 are the given keys, so a
			// row moves to new keys when obInterface holds the new keys and the old ones are
			// passed in.
			String sql = "UPDATE E013 SET flag = ?,uscd = ?,tsb2 = ?,cyno = ?,tsam1 = ?,rat1 = ?,tsam2 = ?,rat2 = ?,tsam3 = ?,rat3 = ?,tsam4 = ?,rat4 = ?,comm = ? where flag = ?  and uscd = ?  and tsb2 = ?  and cyno = ? ";
			// A key that matches no row changes nothing and raises no error, since the returned
			// count is not checked.
			jt.update(sql, new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, obInterface.getFlag());
					ps.setString(2, obInterface.getUscd());
					ps.setString(3, obInterface.getTsb2());
					ps.setString(4, obInterface.getCyno());
					ps.setDouble(5, obInterface.getTsam1());
					ps.setFloat(6, obInterface.getRat1());
					ps.setDouble(7, obInterface.getTsam2());
					ps.setFloat(8, obInterface.getRat2());
					ps.setDouble(9, obInterface.getTsam3());
					ps.setFloat(10, obInterface.getRat3());
					ps.setDouble(11, obInterface.getTsam4());
					ps.setFloat(12, obInterface.getRat4());
					ps.setString(13, obInterface.getComm());
					ps.setString(14, tmpflag);
					ps.setString(15, tmpuscd);
					ps.setString(16, tmptsb2);
					ps.setString(17, tmpcyno);
				}
			});
		} catch (Exception ex) {
			// 记录系统日志
			CLog.writeLog(ex.toString());

			// 设置错误信息
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("update POS Fee Policy Rules[" + "flag=" + tmpflag + "," + "uscd=" + tmpuscd + ","
						+ "tsb2=" + tmptsb2 + "," + "cyno=" + tmpcyno + "],error!");
			}

			throw ex;
		}
	}

	// 删除
	public void deleteE013() throws Exception {
		// Deletes the row keyed by obInterface's current four key fields.
		deleteE013(obInterface.getFlag(), obInterface.getUscd(), obInterface.getTsb2(), obInterface.getCyno());
	}

	// 删除
	public void deleteE013(final String flag, final String uscd, final String tsb2, final String cyno) throws Exception {

		// 临时变量，不用检查。
		final String tmpflag = flag;
		final String tmpuscd = uscd;
		final String tmptsb2 = tsb2;
		final String tmpcyno = cyno;

		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			String sql = "DELETE	FROM E013 WHERE flag = ?  and uscd = ?  and tsb2 = ?  and cyno = ? ";
			// An exact match on all four keys is required; when nothing matches, nothing is
			// deleted and no error is raised.
			jt.update(sql, new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, tmpflag);
					ps.setString(2, tmpuscd);
					ps.setString(3, tmptsb2);
					ps.setString(4, tmpcyno);
				}
			});
		} catch (Exception ex) {
			// 记录系统日志
			CLog.writeLog(ex.toString());

			// 设置错误信息
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("delete POS Fee Policy Rules[" + "flag=" + tmpflag + "," + "uscd=" + tmpuscd + ","
						+ "tsb2=" + tmptsb2 + "," + "cyno=" + tmpcyno + "],error!");
			}

			throw ex;
		}
	}

	// 按照条件查询,需要查询类的变量中已经填入相应的值
	public void selectByWhere() throws Exception {
		// 生成WHERE子句
		String where = "";

		// Each non-empty key field adds a substring LIKE test joined with "and"; e.g. flag A and
		// cyno 01 give FLAG like '%A%' and CYNO like '%01%'. When all four keys are empty, where
		// stays empty and every row matches.
		if (obInterface.getFlag().length() > 0) {
			if (where.length() > 0)
				where += " and";
			where += " FLAG like '%" + escapeSql(obInterface.getFlag()) + "%'";
		}

		if (obInterface.getUscd().length() > 0) {
			if (where.length() > 0)
				where += " and";
			where += " USCD like '%" + escapeSql(obInterface.getUscd()) + "%'";
		}

		if (obInterface.getTsb2().length() > 0) {
			if (where.length() > 0)
				where += " and";
			where += " TSB2 like '%" + escapeSql(obInterface.getTsb2()) + "%'";
		}

		if (obInterface.getCyno().length() > 0) {
			if (where.length() > 0)
				where += " and";
			where += " CYNO like '%" + escapeSql(obInterface.getCyno()) + "%'";
		}

		// The getters must return non-null, since length() is called on each.
		selectByWhere(where);
	}

	// 按照条件查询
	public void selectByWhere(String where) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			// 计算记录数
			String sql = "select count(*) from E013";
			sql += (where != null && where.length() > 0) ? " where " + where : "";
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);// 系统日志

			// 计算最大页数
			if (obInterface.getPageSize() <= 0) {
				obInterface.setPageSize(32);
			}
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += ((retNum % obInterface.getPageSize()) == 0 ? 0 : 1);
			obInterface.setMaxPage(maxPage);

			// 计算当前页数
			int curPage = obInterface.getPageNo();
			if (curPage == 0) { // 当页号为零时使PgNO
				curPage = obInterface.getPgno();
			}

			curPage = obInterface.getPgno();// 累计时取真实的pgno

			if (curPage < 1 || curPage > maxPage) {
				curPage = 1;
			}

			// Unlike selectE013, retNum and pageNo are not written back here; this method changes
			// only maxPage, rowNum, anum and the accumulated fields.
			obInterface.setRowNum(0);

			if (retNum == 0) { // 无记录
				return;
			}

			int i = 0;

			// 查询记录
			sql = "select * from E013";
			sql += (where != null && where.length() > 0) ? " where " + where : "";
			// Descending order by the first four columns, the reverse of selectE013's order.
			sql += " order by 1 desc,2 desc,3 desc,4 desc ";
			CLog.writeLog("sql=[" + sql + "]");// 系统日志

			Iterator it = jt.queryForList(sql).iterator();

			// 移动至该页第一条记录
			for (i = 0; it.hasNext() && i < (curPage - 1) * obInterface.getPageSize(); i++) {
				it.next();
			}
			// i is the number of rows skipped, so anum counts rows from this page to the end: 70
			// rows on page 2 at size 32 gives 38.
			obInterface.setAnum(retNum - i);
			// Key fields are cleared so the loop below can concatenate each row's keys into them;
			// the numeric fields and COMM add to their current values.
			obInterface.setFlag("");
			obInterface.setUscd("");
			obInterface.setTsb2("");
			obInterface.setCyno("");

			// 输出所有记录
			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext()
					&& i <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1; i++) {
				Map userMap = (Map) it.next();

				// 赋予查询结果集
				obInterface.setFlag(obInterface.getFlag() + (String) userMap.get("FLAG"));
				obInterface.setUscd(obInterface.getUscd() + (String) userMap.get("USCD"));
				obInterface.setTsb2(obInterface.getTsb2() + (String) userMap.get("TSB2"));
				obInterface.setCyno(obInterface.getCyno() + (String) userMap.get("CYNO"));
				// Numbers are summed across the page, e.g. TSAM1 values 10.0 and 2.5 on two rows
				// add 12.5 to the starting value.
				obInterface.setTsam1(obInterface.getTsam1() + (Double) userMap.get("TSAM1"));
				obInterface.setRat1(obInterface.getRat1() + (Float) userMap.get("RAT1"));
				obInterface.setTsam2(obInterface.getTsam2() + (Double) userMap.get("TSAM2"));
				obInterface.setRat2(obInterface.getRat2() + (Float) userMap.get("RAT2"));
				obInterface.setTsam3(obInterface.getTsam3() + (Double) userMap.get("TSAM3"));
				obInterface.setRat3(obInterface.getRat3() + (Float) userMap.get("RAT3"));
				obInterface.setTsam4(obInterface.getTsam4() + (Double) userMap.get("TSAM4"));
				obInterface.setRat4(obInterface.getRat4() + (Float) userMap.get("RAT4"));
				obInterface.setComm(obInterface.getComm() + (String) userMap.get("COMM"));
			}

		} catch (Exception ex) {
			// 记录系统日志
			CLog.writeLog(ex.toString());

			// 设置错误信息
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("POS Fee Policy Rules[" + where + "],error!");
			}

			throw ex;
		}
	}

	/**
	 * Tries three lookups in turn: flag 2 with uscd, then flag 1 with tsb1 in the uscd slot, then
	 * flag 0 with "" (queried as one space); the first hit fills obInterface. Error fields are
	 * cleared after each miss, so each later attempt records its own error, and a total miss
	 * leaves ercd and ermg empty with no exception.
	 */
	public void getFee(String uscd, String tsb1, String tsb2, String cyno) {
		try {
			getE013("2", uscd, tsb2, cyno);
		} catch (Exception e) {
			obInterface.setErcd("");
			obInterface.setErmg("");

			try {
				getE013("1", tsb1, tsb2, cyno);
			} catch (Exception e1) {
				obInterface.setErcd("");
				obInterface.setErmg("");

				try {
					getE013("0", "", tsb2, cyno);
				} catch (Exception e2) {
					obInterface.setErcd("");
					obInterface.setErmg("");
				}
			}
		}
	}

}
