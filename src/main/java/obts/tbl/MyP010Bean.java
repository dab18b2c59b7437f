/*
 * Reads and writes rows of the P010 table through Spring's JdbcTemplate, using the inherited
 * obInterface both as the source of input values and as the place where results and errors are
 * written back. Single-row reads copy the first matching row onto obInterface. List reads return
 * one page of new ObInterface objects and store the count, page and row totals on obInterface.
 * Insert, update and delete bind their values from obInterface's fields. Every failure path logs
 * through CLog, fills ercd and ermg only while they are still empty so the earliest error is kept,
 * and then throws.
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

public class MyP010Bean extends ObtsInterface implements P010Bean {
	private static final long serialVersionUID = 1L;
	/**
	 * Filled by the row callback in checkByEbnoTsbrTsus so the catch block there can compare them
	 * after the query has been stopped.
	 */
	private String brno = "";
	private String usid = "";

	public MyP010Bean() throws Exception {
	}

	public MyP010Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	/**
	 * Construction fails when the supplied ObInterface already carries any non-empty error code.
	 */
	public void init() throws Exception {
		if (!(obInterface.getErcd().length() <= 0))
			throw new Exception();
	}

	public void getP010() throws Exception {
		getP010(obInterface.getEbno());
	}

	public void getP010(String ebno) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The callback copies the first matching row and then throws
			// UnsupportedOperationException. JdbcTemplate only translates SQLException, so this
			// runtime exception reaches the catch below and means "found". A query that completes
			// normally means no row matched.
			jt.query("select * from P010 where ebno = ?  ",
					new Object[] { ebno }, new RowCallbackHandler() {
						public void processRow(ResultSet rs) throws SQLException {
							obInterface.setEbno(rs.getString("ebno"));
							obInterface.setEbnm(rs.getString("ebnm"));
							obInterface.setBrno(rs.getString("brno"));
							obInterface.setEbst(rs.getString("ebst"));
							obInterface.setEblv(rs.getString("eblv"));
							obInterface.setUsid(rs.getString("usid"));
							obInterface.setSpec(rs.getString("spec"));
							// stop after the first row; signals that a record was found
							throw new UnsupportedOperationException();
						}
					});
		} catch (UnsupportedOperationException e) {
			return;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			// A fresh Exception's top stack frame is this method at the line where it is created,
			// giving a code like class:method:line.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("inquiry 钱箱表[ebno=" + ebno + "],error!");
			throw e;
		}
		// no record found
		CLog.writeLog("inquiry 钱箱表[ebno=" + ebno + "],error!");
		if (obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0]
					.getClassName()
					+ ":"
					+ new Exception().getStackTrace()[0].getMethodName());
		if (obInterface.getErmg().length() == 0)
			obInterface.setErmg("inquiry 钱箱表[ebno=" + ebno + "],error!");
		throw new Exception();
	}

	public Collection selectP010() throws Exception {
		return selectP010(obInterface.getWhere());
	}

	public Collection selectP010(String where) throws Exception {
		try {
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The count runs with the same filter first, so maxPage and the page bounds are known
			// before any rows are fetched.
			String sql = "select count(*) from P010";
			sql = sql
					+ ((where != null && where.length() > 0) ? (" where " + where)
							: "");
			int retNum = jt.queryForInt(sql);
			CLog.writeLog(new StringBuilder("sql=[").append(sql)
					.append("],count=").append(retNum).toString());
			obInterface.setRetNum(retNum);
			// A zero or negative page size is replaced by 32 and stored back for later calls.
			if (obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);
			// Ceiling division, e.g. retNum 70 and page size 32 give 2 plus 1 for the remainder,
			// so maxPage is 3.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize() == 0) ? 0 : 1;
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			// A pageNo of 0 falls back to pgno. Any page outside 1..maxPage becomes 1, which
			// includes every page when maxPage is 0.
			if (curPage == 0)
				curPage = obInterface.getPgno();
			if (curPage < 1 || curPage > maxPage)
				curPage = 1;
			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);
			// With no matches the caller still sees retNum 0, maxPage 0, pageNo 1 and rowNum 0.
			if (retNum == 0)
				return ret;
			int i = 0;
			sql = "select * from P010";
			sql = sql
					+ ((where != null && where.length() > 0) ? (" where " + where)
							: "");
			// Ordering by ebno keeps page boundaries stable between calls.
			sql = sql + " order by ebno ";
			CLog.writeLog("sql=[" + sql + "]");
			// All matching rows are loaded, and the iterator is advanced past the earlier pages,
			// e.g. 64 rows for page 3 of size 32.
			Iterator it = jt.queryForList(sql).iterator();
			for (i = 0; i < ((curPage - 1) * obInterface.getPageSize()); ++i)
				it.next();
			// Runs up to the page end or the last row, whichever comes first: page 3 of 70 rows
			// covers i 64..69, six objects.
			for (i = (curPage - 1) * obInterface.getPageSize(); (i <= (curPage
					* obInterface.getPageSize() - 1))
					&& (i <= retNum - 1); ++i) {
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				// serialNo is the 1-based position in the whole ordered result, not within the
				// page.
				temp.setSerialNo(i + 1);
				temp.setRetNum(retNum);
				temp.setEbno((String) userMap.get("ebno"));
				temp.setEbnm((String) userMap.get("ebnm"));
				temp.setBrno((String) userMap.get("brno"));
				temp.setEbst((String) userMap.get("ebst"));
				temp.setEblv((String) userMap.get("eblv"));
				temp.setUsid((String) userMap.get("usid"));
				temp.setSpec((String) userMap.get("spec"));
				ret.add(temp);
			}
			// i is the index just past the last row returned, so rowNum is 70 in the example
			// above, not the page's six.
			obInterface.setRowNum(i);
			return ret;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("select 钱箱表[" + where + "],error!");
			throw e;
		}
	}

	public void insertP010() throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Values are positional with no column list, so the seven setters must follow P010's
			// column order.
			jt.update("INSERT INTO P010 VALUES(?,?,?,?,?,?,?)",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps)
								throws SQLException {
							ps.setString(1, obInterface.getEbno());
							ps.setString(2, obInterface.getEbnm());
							ps.setString(3, obInterface.getBrno());
							ps.setString(4, obInterface.getEbst());
							ps.setString(5, obInterface.getEblv());
							ps.setString(6, obInterface.getUsid());
							ps.setString(7, obInterface.getSpec());
						}
					});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("insert new record 钱箱表[ebno="
						+ obInterface.getEbno() + ",ebnm="
						+ obInterface.getEbnm() + ",brno="
						+ obInterface.getBrno() + ",ebst="
						+ obInterface.getEbst() + ",eblv="
						+ obInterface.getEblv() + ",usid="
						+ obInterface.getUsid() + ",spec="
						+ obInterface.getSpec() + "],error!");
			throw e;
		}
	}

	public void updateP010() throws Exception {
		updateP010(obInterface.getEbno());
	}

	public void updateP010(String ebno) throws Exception {
		String tmpebno = ebno;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The ebno argument picks the row, while the SET values come from obInterface.
			// updateP010("A") with obInterface ebno "B" therefore renames row A to B. A count of
			// zero updated rows is ignored and does not raise an error.
			jt.update("UPDATE P010 SET ebno = ?,ebnm = ?,brno = ?,ebst = ?,eblv = ?,usid = ?,spec = ? where ebno = ? ",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps)
								throws SQLException {
							ps.setString(1, obInterface.getEbno());
							ps.setString(2, obInterface.getEbnm());
							ps.setString(3, obInterface.getBrno());
							ps.setString(4, obInterface.getEbst());
							ps.setString(5, obInterface.getEblv());
							ps.setString(6, obInterface.getUsid());
							ps.setString(7, obInterface.getSpec());
							ps.setString(8, tmpebno);
						}
					});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("update 钱箱表[ebno=" + tmpebno + "],error!");
			throw e;
		}
	}

	public void deleteP010() throws Exception {
		deleteP010(obInterface.getEbno());
	}

	public void deleteP010(String ebno) throws Exception {
		String tmpebno = ebno;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Matching no row is not treated as an error; the returned count is ignored.
			jt.update("DELETE\tFROM P010 WHERE ebno = ? ",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps)
								throws SQLException {
							ps.setString(1, tmpebno);
						}
					});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("delete 钱箱表[ebno=" + tmpebno + "],error!");
			throw e;
		}
	}

	/**
	 * Succeeds silently only when the ebno row exists and its usid and brno, where set, match tsus
	 * and tsbr. Otherwise it fills ercd and ermg and throws.
	 */
	public void checkByEbnoTsbrTsus(String ebno, String tsbr, String tsus)
			throws Exception {
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName() + ":"
				+ new Exception().getStackTrace()[0].getMethodName()
				+ ",begin...");
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.query(
					"select * from P010 where ebno = ? ",
					new Object[] { ebno }, new RowCallbackHandler() {
						public void processRow(ResultSet rs)
								throws SQLException {
							// Only the first row is read. Nulls become "" so the trims in the
							// checks can run on both fields.
							brno = rs.getString("brno");
							usid = rs.getString("usid");
							if (brno == null)
								brno = "";
							if (usid == null)
								usid = "";
							// stop after the first row; signals that a record was found
							throw new UnsupportedOperationException();
						}
					});
		} catch (UnsupportedOperationException e) {
			// Exceptions thrown inside this catch block skip the sibling catch below, so these
			// leave the method directly without its log line. A blank usid means no teller
			// restriction. The usid check runs first, so a row failing both checks reports the
			// teller message.
			if (usid.trim().length() > 0 && !tsus.equals(usid.trim())) {
				if (obInterface.getErcd().length() == 0)
					obInterface.setErcd(new Exception().getStackTrace()[0]
							.getClassName()
							+ ":"
							+ new Exception().getStackTrace()[0]
									.getMethodName()
							+ ":"
							+ new Exception().getStackTrace()[0]
									.getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("钱箱[" + ebno + "]只能为柜员[" + usid
							+ "]使用err!");
				throw new Exception();
			}
			// A blank brno means no branch restriction. The stored value is trimmed before
			// comparing, but tsbr is used as given.
			if (brno.trim().length() > 0 && !tsbr.equals(brno.trim())) {
				if (obInterface.getErcd().length() == 0)
					obInterface.setErcd(new Exception().getStackTrace()[0]
							.getClassName()
							+ ":"
							+ new Exception().getStackTrace()[0]
									.getMethodName()
							+ ":"
							+ new Exception().getStackTrace()[0]
									.getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("钱箱[" + ebno + "]定义在[" + brno + "]部门err!");
				throw new Exception();
			}
			// Both checks passed, or neither field was set on the row.
			return;
		} catch (Exception e) {
			// Handles database failures from the query itself.
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("inquiry 钱箱表[ebno=" + ebno + "],error!");
			throw e;
		}
		// no record found
		CLog.writeLog("inquiry 钱箱表[ebno=" + ebno + "],error!");
		if (obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0]
					.getClassName()
					+ ":"
					+ new Exception().getStackTrace()[0].getMethodName()
					+ ":"
					+ new Exception().getStackTrace()[0].getLineNumber());
		if (obInterface.getErmg().length() == 0)
			obInterface.setErmg("inquiry 钱箱表[ebno=" + ebno + "],error!");
		throw new Exception();
	}
}
