/*
 * Reads and writes table C007 through Spring JdbcTemplate, with the inherited obInterface serving
 * as both input and output: its fields supply keys, filters, paging and values to write, and
 * receive fetched rows, paging results and error details. Single-row fetch, insert, update and
 * delete map 17 columns to and from obInterface properties. The two list queries run a count(*)
 * first, derive the page count and current page, load every matching row, then skip to the
 * requested page. selectC007 returns new ObInterface objects, while selectByWhere packs the page
 * into concatenated strings on obInterface. On failure the database methods log, fill ercd and
 * ermg only if still empty, and throw.
 */
package obts.tbl;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import java.math.BigDecimal;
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

/**
 * All state lives in the inherited obInterface, so it must be set before any query method runs.
 */
public class MyC007Bean extends ObtsInterface implements C007Bean {
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves obInterface unassigned and skips init(), so the caller must set obInterface before
	 * any other method.
	 */
	public MyC007Bean() throws Exception {
	}

	/**
	 * Binds the shared interface object, then refuses it through init() if it already carries an
	 * error code.
	 */
	public MyC007Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	/**
	 * Throws a bare Exception when ercd is non-empty, so an earlier failure blocks further work.
	 * getErcd() must not return null.
	 */
	public void init() throws Exception {
		if (this.obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	}

	
	public void getC007() throws Exception {
		getC007(this.obInterface.getComm());
	}

	/**
	 * Fetches the row whose comm equals the argument into obInterface. The callback copies the
	 * first row, then throws UnsupportedOperationException to stop iteration; that throw
	 * propagates out of query and is caught below as the success return. If no row matches, query
	 * returns normally and control falls to the failure path after the try.
	 */
	public void getC007(String comm) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			jt.query("select * from C007 where comm = ?  ",
					new Object[] { comm }, new RowCallbackHandler() {
						public void processRow(ResultSet rs) throws SQLException {
							obInterface.setComm(rs.getString("comm"));
							obInterface.setTsdt(App.transDateFormat(
									rs.getString("tsdt"), 8));
							obInterface.setAcct(rs.getString("acct"));
							obInterface.setAcct2(rs.getString("acct2"));
							obInterface.setDbnm(rs.getString("dbnm"));
							obInterface.setTsam1(rs.getDouble("tsam1"));
							obInterface.setNum(rs.getInt("num"));
							obInterface.setTatp(rs.getString("tatp"));
							obInterface.setClnm(rs.getString("clnm"));
							obInterface.setClnm1(rs.getString("clnm1"));
							obInterface.setCust1(rs.getString("cust1"));
							obInterface.setTsam4(rs.getDouble("tsam4"));
							obInterface.setAmcd(rs.getString("amcd"));
							obInterface.setCdtp1(rs.getString("cdtp1"));
							obInterface.setTsam7(rs.getDouble("tsam7"));
							obInterface.setCdtp2(rs.getString("cdtp2"));
							obInterface.setTsam8(rs.getDouble("tsam8"));
							// stop after the first row; caught below as success
							throw new java.lang.UnsupportedOperationException();
				}
			});
		} catch (java.lang.UnsupportedOperationException e) {
			return;
		} catch (Exception e) {
			// Any other exception is only logged here; the shared failure path below then records
			// it and throws.
			CLog.writeLog(e.toString());
		}
		// This point is reached either when no row matched or when the query failed.
		CLog.writeLog(new StringBuilder("inquiry 结算宝交易按钮[comm=").append(comm)
				.append("],error!").toString());
		// The frame at index 0 of a fresh Exception is this method, so ercd becomes
		// "obts.tbl.MyC007Bean:getC007". It is filled only when empty, so an earlier error code is
		// kept.
		if (this.obInterface.getErcd().length() == 0) {
			this.obInterface
					.setErcd(new StringBuilder()
							.append(new Exception().getStackTrace()[0]
									.getClassName())
							.append(":")
							.append(new Exception().getStackTrace()[0]
									.getMethodName()).toString());
		}
		if (this.obInterface.getErmg().length() == 0) {
			this.obInterface.setErmg(new StringBuilder()
					.append("inquiry 结算宝交易按钮[comm=").append(comm)
					.append("],error!").toString());
		}
		// The bare exception carries no message; callers read the details from ercd and ermg.
		throw new Exception();
	}
	
	public Collection selectC007() throws Exception {
		return selectC007(this.obInterface.getWhere());
	}

	/**
	 * The where argument is a raw SQL fragment appended after " where "; null or empty selects the
	 * whole table. Paging input comes from pageSize and pageNo/pgno, and retNum, maxPage, pageNo
	 * and rowNum are written back to obInterface.
	 */
	public Collection selectC007(String where)
			throws Exception {
		try {
			Collection<ObInterface> ret = new ArrayList<ObInterface>();
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			String sql = "select count(*) from C007";
			sql += ((where == null) || (where.length() <= 0)) ? "" : new StringBuilder()
					.append(" where ").append(where).toString();
			int retNum = jt.queryForInt(sql);
			CLog.writeLog(new StringBuilder().append("sql=[").append(sql)
					.append("],count=").append(retNum).toString());
			this.obInterface.setRetNum(retNum);
			// A zero or negative page size falls back to 32, which also keeps the divisions below
			// from dividing by zero.
			if (this.obInterface.getPageSize() <= 0) {
				this.obInterface.setPageSize(32);
			}
			// Ceiling division: retNum 70 with pageSize 32 gives 2, plus 1 for the remainder, so
			// maxPage is 3.
			int maxPage = retNum / this.obInterface.getPageSize();
			maxPage += (retNum % this.obInterface.getPageSize() == 0) ? 0 : 1;
			this.obInterface.setMaxPage(maxPage);
			// pageNo takes priority and pgno is used only when pageNo is 0. Any page outside
			// 1..maxPage becomes 1; with no rows maxPage is 0, so every page resets to 1.
			int curPage = this.obInterface.getPageNo();
			if (curPage == 0)
				curPage = this.obInterface.getPgno();
			if ((curPage < 1) || (curPage > maxPage)) {
				curPage = 1;
			}
			this.obInterface.setPageNo(curPage);
			this.obInterface.setRowNum(0);
			// On no match the caller gets an empty collection with retNum 0, pageNo 1 and rowNum 0
			// already set.
			if (retNum == 0)
				return ret;
			int i = 0;
			sql = "select * from C007";
			sql += ((where == null) || (where.length() <= 0)) ? "" : new StringBuilder()
					.append(" where ").append(where).toString();
			sql += " order by comm ";
			CLog.writeLog(new StringBuilder().append("sql=[").append(sql)
					.append("]").toString());
			// queryForList loads every matching row into memory, and paging is done by skipping in
			// Java. Ordering by comm keeps the pages stable between calls.
			Iterator it = jt.queryForList(sql).iterator();
			// Skips (curPage-1)*pageSize rows. For page 3 with size 32, it skips 64 rows.
			for (i = 0; (it.hasNext())
					&& (i < (curPage - 1) * this.obInterface.getPageSize()); i++) {
				it.next();
			}
			// Takes indices from (curPage-1)*pageSize up to curPage*pageSize-1, capped at
			// retNum-1. With retNum 70 on page 3, this gives indices 64..69, which is six rows.
			for (i = (curPage - 1) * this.obInterface.getPageSize(); (it.hasNext())
					&& (i <= curPage * this.obInterface.getPageSize() - 1)
					&& (i <= retNum - 1); i++) {
				ObInterface temp = new ObInterface();
				Map<String, Object> userMap = (Map<String, Object>) it.next();
				// serialNo is the 1-based position across all pages, so the first row of page 3
				// gets 65.
				temp.setSerialNo(i + 1);
				temp.setRetNum(retNum);
				temp.setComm((String) userMap.get("comm"));
				// tsdt must be non-null because toString() is called on it. The casts below
				// require the driver to return BigDecimal for the amount columns and Integer for
				// num; otherwise the exception goes to the catch block.
				temp.setTsdt(App.transDateFormat(userMap.get("tsdt")
						.toString(), 8));
				temp.setAcct((String) userMap.get("acct"));
				temp.setAcct2((String) userMap.get("acct2"));
				temp.setDbnm((String) userMap.get("dbnm"));
				temp.setTsam1(((BigDecimal) userMap.get("tsam1")).doubleValue());
				temp.setNum(((Integer) userMap.get("num")).intValue());
				temp.setTatp((String) userMap.get("tatp"));
				temp.setClnm((String) userMap.get("clnm"));
				temp.setClnm1((String) userMap.get("clnm1"));
				temp.setCust1((String) userMap.get("cust1"));
				temp.setTsam4(((BigDecimal) userMap.get("tsam4")).doubleValue());
				temp.setAmcd((String) userMap.get("amcd"));
				temp.setCdtp1((String) userMap.get("cdtp1"));
				temp.setTsam7(((BigDecimal) userMap.get("tsam7")).doubleValue());
				temp.setCdtp2((String) userMap.get("cdtp2"));
				temp.setTsam8(((BigDecimal) userMap.get("tsam8")).doubleValue());
				ret.add(temp);
			}
			// i ends one past the last index taken, e.g. 70 in the example above, not the number
			// of rows on the page.
			this.obInterface.setRowNum(i);
			return ret;
		} catch (Exception e) {
			// Unlike getC007, the error code here also appends the line number of the creating
			// frame.
			CLog.writeLog(e.toString());
			if (this.obInterface.getErcd().length() == 0) {
				this.obInterface
						.setErcd(new StringBuilder()
								.append(new Exception().getStackTrace()[0]
										.getClassName())
								.append(":")
								.append(new Exception().getStackTrace()[0]
										.getMethodName())
								.append(":")
								.append(new Exception().getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (this.obInterface.getErmg().length() == 0) {
				this.obInterface.setErmg(new StringBuilder()
						.append("select 结算宝交易按钮[").append(where)
						.append("],error!").toString());
			}
			throw e;
		}
	}

	/**
	 * Binds all 17 values positionally, so the parameter order must match C007's physical column
	 * order. tsdt goes through the one-argument transDateFormat, unlike the two-argument form used
	 * when reading.
	 */
	public void insertC007() throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			jt.update(
					"INSERT INTO C007 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps)
								throws SQLException {
							ps.setString(1, obInterface.getComm());
							ps.setString(2, App.transDateFormat(obInterface
									.getTsdt()));
							ps.setString(3, obInterface.getAcct());
							ps.setString(4, obInterface.getAcct2());
							ps.setString(5, obInterface.getDbnm());
							ps.setDouble(6, obInterface.getTsam1());
							ps.setInt(7, obInterface.getNum());
							ps.setString(8, obInterface.getTatp());
							ps.setString(9, obInterface.getClnm());
							ps.setString(10, obInterface.getClnm1());
							ps.setString(11, obInterface.getCust1());
							ps.setDouble(12, obInterface.getTsam4());
							ps.setString(13, obInterface.getAmcd());
							ps.setString(14, obInterface.getCdtp1());
							ps.setDouble(15, obInterface.getTsam7());
							ps.setString(16, obInterface.getCdtp2());
							ps.setDouble(17, obInterface.getTsam8());
						}
					});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			// ercd is written only when empty, so a code set by an earlier failure survives; ermg
			// dumps every bound value for diagnosis.
			if (this.obInterface.getErcd().length() == 0) {
				this.obInterface
						.setErcd(new StringBuilder()
								.append(new Exception().getStackTrace()[0]
										.getClassName())
								.append(":")
								.append(new Exception().getStackTrace()[0]
										.getMethodName())
								.append(":")
								.append(new Exception().getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (this.obInterface.getErmg().length() == 0) {
				this.obInterface.setErmg(new StringBuilder().append(
						"insert new record 结算宝交易按钮[comm=")
						.append(this.obInterface.getComm()).append(",tsdt=")
						.append(this.obInterface.getTsdt()).append(",acct=")
						.append(this.obInterface.getAcct()).append(",acct2=")
						.append(this.obInterface.getAcct2()).append(",dbnm=")
						.append(this.obInterface.getDbnm()).append(",tsam1=")
						.append(this.obInterface.getTsam1()).append(",num=")
						.append(this.obInterface.getNum()).append(",tatp=")
						.append(this.obInterface.getTatp()).append(",clnm=")
						.append(this.obInterface.getClnm()).append(",clnm1=")
						.append(this.obInterface.getClnm1()).append(",cust1=")
						.append(this.obInterface.getCust1()).append(",tsam4=")
						.append(this.obInterface.getTsam4()).append(",amcd=")
						.append(this.obInterface.getAmcd()).append(",cdtp1=")
						.append(this.obInterface.getCdtp1()).append(",tsam7=")
						.append(this.obInterface.getTsam7()).append(",cdtp2=")
						.append(this.obInterface.getCdtp2()).append(",tsam8=")
						.append(this.obInterface.getTsam8()).append("]")
						.append(",error!").toString());
			}
			throw e;
		}
	}

	public void updateC007() throws Exception {
		updateC007(this.obInterface.getComm());
	}

	/**
	 * The argument selects the row and obInterface supplies all new values, including comm itself,
	 * so the key can change: comm in obInterface is the new value and the argument is the old one.
	 * The final copy lets the anonymous setter read it.
	 */
	public void updateC007(String comm)
			throws Exception {
		final String tmpcomm = comm;
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			jt.update(
					"UPDATE C007 SET comm = ?,tsdt = ?,acct = ?,acct2 = ?,dbnm = ?,tsam1 = ?,num = ?,tatp = ?,clnm = ?,clnm1 = ?,cust1 = ?,tsam4 = ?,amcd = ?,cdtp1 = ?,tsam7 = ?,cdtp2 = ?,tsam8 = ? where comm = ? ",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps)
								throws SQLException {
							ps.setString(1, obInterface.getComm());
							ps.setString(2, App.transDateFormat(obInterface
									.getTsdt()));
							ps.setString(3, obInterface.getAcct());
							ps.setString(4, obInterface.getAcct2());
							ps.setString(5, obInterface.getDbnm());
							ps.setDouble(6, obInterface.getTsam1());
							ps.setInt(7, obInterface.getNum());
							ps.setString(8, obInterface.getTatp());
							ps.setString(9, obInterface.getClnm());
							ps.setString(10, obInterface.getClnm1());
							ps.setString(11, obInterface.getCust1());
							ps.setDouble(12, obInterface.getTsam4());
							ps.setString(13, obInterface.getAmcd());
							ps.setString(14, obInterface.getCdtp1());
							ps.setDouble(15, obInterface.getTsam7());
							ps.setString(16, obInterface.getCdtp2());
							ps.setDouble(17, obInterface.getTsam8());
							// The 18th placeholder is the where-clause key, not a column value.
							ps.setString(18, tmpcomm);
						}
					});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (this.obInterface.getErcd().length() == 0) {
				this.obInterface
						.setErcd(new StringBuilder()
								.append(new Exception().getStackTrace()[0]
										.getClassName())
								.append(":")
								.append(new Exception().getStackTrace()[0]
										.getMethodName())
								.append(":")
								.append(new Exception().getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (this.obInterface.getErmg().length() == 0) {
				this.obInterface.setErmg(new StringBuilder()
						.append("update 结算宝交易按钮[comm=").append(tmpcomm)
						.append("],error!").toString());
			}
			throw e;
		}
	}

	public void deleteC007() throws Exception {
		deleteC007(this.obInterface.getComm());
	}

	/**
	 * Deletes every row whose comm equals the argument. A match on zero rows does not throw, since
	 * the update count is ignored.
	 */
	public void deleteC007(String comm)
			throws Exception {
		final String tmpcomm = comm;
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			// The tab in the SQL text is just whitespace between the keywords.
			jt.update("DELETE\tFROM C007 WHERE comm = ? ",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps)
								throws SQLException {
							ps.setString(1, tmpcomm);
						}
					});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (this.obInterface.getErcd().length() == 0) {
				this.obInterface
						.setErcd(new StringBuilder()
								.append(new Exception().getStackTrace()[0]
										.getClassName())
								.append(":")
								.append(new Exception().getStackTrace()[0]
										.getMethodName())
								.append(":")
								.append(new Exception().getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (this.obInterface.getErmg().length() == 0) {
				this.obInterface.setErmg(new StringBuilder()
						.append("delete 结算宝交易按钮[comm=").append(tmpcomm)
						.append("],error!").toString());
			}
			throw e;
		}
	}
	
	/**
	 * Builds a where clause from the filter fields on obInterface and hands it to
	 * selectByWhere(String). Each clause begins with a space and is joined with " and" once where
	 * is non-empty, e.g. " acct like '%12%' and dbnm like '%AB%'". Single quotes in the inputs are
	 * doubled before being embedded in literals. getAcct, getDbnm, getCyno, getCyno1, getMudt1 and
	 * getMudt2 must not return null.
	 */
	public void selectByWhere() throws Exception {
		String where = "";
		if (this.obInterface.getAcct().length() > 0) {
			if (where.length() > 0) {
				where = new StringBuilder().append(where).append(" and").toString();
			}
			where = new StringBuilder().append(where).append(" acct like '%")
					.append(this.obInterface.getAcct().replace("'", "''")).append("%'").toString();
		}

		if (this.obInterface.getDbnm().length() > 0) {
			if (where.length() > 0) {
				where = new StringBuilder().append(where).append(" and").toString();
			}
			where = new StringBuilder().append(where).append(" dbnm like '%")
					.append(this.obInterface.getDbnm().replace("'", "''")).append("%'")
					.toString();
		}
		
		// cyno1 is used only when cyno is empty. The chosen value must equal either cdtp1 or
		// cdtp2.
		String cyno = this.obInterface.getCyno();
		if (cyno.length() == 0 && this.obInterface.getCyno1().length() > 0) {
			cyno = this.obInterface.getCyno1();
		}
		if (cyno.length() > 0) {
			cyno = cyno.replace("'", "''");
			if (where.length() > 0) {
				where = new StringBuilder().append(where).append(" and").toString();
			}
			where = new StringBuilder().append(where).append(" ( cdtp1 = '")
					.append(cyno).append("' or cdtp2 ='").append(cyno)
					.append("' )").toString();
		}
		cyno = null;
		
		// The amount filter applies only when both bounds round to non-negative values and their
		// sum exceeds 0.005, so 0/0 means no filter. min and max order the bounds, so tsam1 500
		// and tsam2 100 give "tsam1 >= 100.0 and tsam1 <= 500.0".
		if ((App.round(this.obInterface.getTsam1(), 2) > -0.005)
				&& (App.round(this.obInterface.getTsam2(), 2) > -0.005)
				&& (App.round(
						this.obInterface.getTsam1() + this.obInterface.getTsam2(),
						2) > 0.005)) {
			if (where.length() > 0) {
				where = new StringBuilder().append(where).append(" and").toString();
			}
			where = new StringBuilder()
					.append(where)
					.append(" tsam1 >= ")
					.append(Math.min(this.obInterface.getTsam1(),
							this.obInterface.getTsam2()))
					.append(" and tsam1 <= ")
					.append(Math.max(this.obInterface.getTsam1(),
							this.obInterface.getTsam2())).toString();
		}
		
		// The strings are swapped so tsdt1 holds the lexicographically larger value and becomes
		// the upper bound. Both must be longer than 7 characters, or no date filter is added.
		String tsdt1 = this.obInterface.getMudt1();
		String tsdt2 = this.obInterface.getMudt2();
		if (this.obInterface.getMudt2().compareTo(this.obInterface.getMudt1()) > 0) {
			tsdt1 = this.obInterface.getMudt2();
			tsdt2 = this.obInterface.getMudt1();
		}
		if ((tsdt1.length() > 7) && (tsdt2.length() > 7)) {
			if (where.length() > 0) {
				where = new StringBuilder().append(where).append(" and").toString();
			}
			where = new StringBuilder()
					.append(where)
					.append(" TSDT\t>= '")
					.append(App.transDateFormat(tsdt2, 10).replace("'", "''"))
					.append("' AND TSDT\t<= '")
					.append(App.transDateFormat(tsdt1, 10).replace("'", "''"))
					.append("'").toString();
		}
		tsdt1 = null;
		tsdt2 = null;
		
		selectByWhere(where);
	}

	/**
	 * Unlike selectC007, no collection is returned. The current page is packed row by row into
	 * concatenated strings on obInterface, and retNum and pageNo are not written back. Rows are
	 * read in memory after a count(*), as in selectC007.
	 */
	public void selectByWhere(String where) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			String sql = "select count(*) from c007";
			sql += ((where == null) || (where.length() <= 0)) ? "" : new StringBuilder()
					.append(" where ").append(where).toString();
	
			int retNum = jt.queryForInt(sql);
			CLog.writeLog(new StringBuilder().append("sql=[").append(sql)
					.append("],count=").append(retNum).toString());
	
			if (this.obInterface.getPageSize() <= 0) {
				this.obInterface.setPageSize(32);
			}

			int maxPage = retNum / this.obInterface.getPageSize();
			maxPage += (retNum % this.obInterface.getPageSize() == 0) ? 0 : 1;
			this.obInterface.setMaxPage(maxPage);
			int curPage = this.obInterface.getPageNo();
			if (curPage == 0)
				curPage = this.obInterface.getPgno();
			curPage = this.obInterface.getPgno();
			// An out-of-range page falls back to 1. With zero rows maxPage is 0, so any page does.
			if ((curPage < 1) || (curPage > maxPage)) {
				curPage = 1;
			}

			this.obInterface.setRowNum(0);
			// On no match the accumulator fields below are left untouched, and only maxPage and
			// rowNum are written.
			if (retNum == 0)
				return;

			sql = "select * from c007";
			sql += ((where == null) || (where.length() <= 0)) ? "" : new StringBuilder()
					.append(" where ").append(where).toString();
			// ORDER BY uses column positions, so the order depends on the table's first three
			// columns, all descending.
			sql += "\tORDER BY 1 DESC,2 DESC,3 DESC ";
			CLog.writeLog(new StringBuilder().append("sql=[").append(sql)
					.append("]").toString());
			Iterator it = jt.queryForList(sql).iterator();

			// Clears the accumulators written on obInterface so output from a previous call does
			// not carry over into this one.
			this.obInterface.setOpdtac("");
			this.obInterface.setNumac("");
			this.obInterface.setAmcda("");
			this.obInterface.setTsamac("");
			this.obInterface.setCramac("");
			this.obInterface.setTsamac1("");
			this.obInterface.setTsamac2("");
			this.obInterface.setCusta("");
			this.obInterface.setAmcda("");
			this.obInterface.setSucda("");
			// These accumulate in locals and are published only after the loop, whereas the
			// obInterface accumulators above grow row by row.
			String accta = "";
			String idnoa = "";
			String cdnoa = "";
			String cdtpa = "";
			String acita = "";
			String cunma = "";
			String cunma1 = "";
			String clnma = "";
			String clnma1 = "";
			// The helper bean is given the result of clone() rather than the shared obInterface.
			ObInterface myob = (ObInterface) this.obInterface.clone();
			MyD003Bean myD003Bean = new MyD003Bean(myob);
	
			int i = 0;
	
			for (i = 0; (it.hasNext())
					&& (i < (curPage - 1) * this.obInterface.getPageSize()); i++) {
				it.next();
			}
			// anum is retNum minus the rows skipped, e.g. 70 - 64 = 6 on page 3.
			this.obInterface.setAnum(retNum - i);
			for (i = (curPage - 1) * this.obInterface.getPageSize(); (it.hasNext())
					&& (i <= curPage * this.obInterface.getPageSize() - 1)
					&& (i <= retNum - 1); i++) {
				Map<String, Object> userMap = (Map<String, Object>) it.next();
					// Each row appends one slice per field. The date uses transDateFormat width 8,
					// and num uses LFZero width 8.
					this.obInterface.setOpdtac(new StringBuilder()
							.append(this.obInterface.getOpdtac())
							.append(App.transDateFormat(userMap.get("tsdt")
									.toString(), 8)).toString());
					this.obInterface.setNumac(new StringBuilder()
							.append(this.obInterface.getNumac())
							.append(App.LFZero(8,
									((Integer) userMap.get("num")).intValue()))
							.toString());
					// Amounts are scaled by 100, rounded to whole units, cast to int and passed to
					// LFZero with width 15. For example, 12.34 becomes 1234.
					this.obInterface
							.setTsamac(new StringBuilder()
									.append(this.obInterface.getTsamac())
									.append(App.LFZero(15, (int) App.round(
											100.0D * ((BigDecimal) userMap
													.get("tsam1")).doubleValue(), 0)))
									.toString());
					this.obInterface
							.setCramac(new StringBuilder()
									.append(this.obInterface.getCramac())
									.append(App.LFZero(15, (int) App.round(
											100.0D * ((BigDecimal) userMap
													.get("tsam4")).doubleValue(), 0)))
									.toString());
					this.obInterface.setTsamac1(new StringBuilder()
							.append(this.obInterface.getTsamac1())
							.append(App.LFZero(15, (int) App.round(100.0D * ((BigDecimal) userMap.get("tsam7")).doubleValue(), 0)))
							.toString());
					this.obInterface.setTsamac2(new StringBuilder()
							.append(this.obInterface.getTsamac2())
							.append(App.LFZero(15, (int) App.round(100.0D * ((BigDecimal) userMap.get("tsam8")).doubleValue(), 0)))
							.toString());
					// cust1, amcd and tatp are appended as-is, with no width applied.
					this.obInterface.setCusta(new StringBuilder()
									.append(this.obInterface.getCusta())
									.append((String) userMap.get("cust1"))
									.toString());
					this.obInterface.setAmcda(new StringBuilder()
									.append(this.obInterface.getAmcda())
									.append((String) userMap.get("amcd"))
									.toString()); 
					this.obInterface
							.setSucda(new StringBuilder()
									.append(this.obInterface.getSucda())
									.append((String) userMap.get("tatp"))
									.toString());
					
					// The output names do not match the columns: acct goes to accta, acct2 to
					// cdnoa, dbnm to cunma, comm to cunma1, cdtp1 to cdtpa and cdtp2 to acita. The
					// width arguments are 30 for these accounts and names, 200 for clnm and clnm1,
					// and 7 for the codes.
					accta = new StringBuilder().append(accta)
							.append(App.getFillBlankStrLen((String) userMap.get("acct"), 30))
							.toString();
					cdnoa = new StringBuilder()
							.append(cdnoa)
							.append(App.getFillBlankStrLen((String) userMap.get("acct2"), 30))
							.toString();
					cunma = new StringBuilder()
							.append(cunma)
							.append(App.getFillBlankStrLen((String) userMap.get("dbnm"), 30))
							.toString();
					cunma1 = new StringBuilder()
							.append(cunma1)
							.append(App.getFillBlankStrLen((String) userMap.get("comm"), 30))
							.toString();
					clnma = new StringBuilder()
							.append(clnma)
							.append(App.getFillBlankStrLen((String) userMap.get("clnm"), 200))
							.toString();
					clnma1 = new StringBuilder()
							.append(clnma1)
							.append(App.getFillBlankStrLen((String) userMap.get("clnm1"), 200))
							.toString();
					cdtpa = new StringBuilder()
							.append(cdtpa)
							.append(App.getFillBlankStrLen((String) userMap.get("cdtp1"), 7))
							.toString();
					acita = new StringBuilder()
							.append(acita)
							.append(App.getFillBlankStrLen((String) userMap.get("cdtp2"), 7))
							.toString();
	
					// Makes one extra lookup per row on the page through the helper bean, keyed by
					// acct, and appends the result with width 30 into idnoa.
					String idno = myD003Bean.getCunmByAcct((String) userMap.get("acct"));	
					idnoa = new StringBuilder().append(idnoa).append(App.getFillBlankStrLen(idno, 30)).toString();
				
			}
			// Reached only when the loop finishes. On an exception mid-loop the obInterface
			// accumulators keep their partial content, and these fields keep their earlier values.
			this.obInterface.setIdnoa(idnoa);
			this.obInterface.setAccta(accta);
			this.obInterface.setCdnoa(cdnoa);
			this.obInterface.setCunma(cunma);
			this.obInterface.setCunma1(cunma1);
			this.obInterface.setClnma(clnma);
			this.obInterface.setClnma1(clnma1);
			this.obInterface.setAcita(acita);
			this.obInterface.setCdtpa(cdtpa);
			myD003Bean = null;
		} catch (Exception e) {
			// The error message embeds the where fragment that was used, to help reproduce the
			// query.
			CLog.writeLog(e.toString());
			if (this.obInterface.getErcd().length() == 0) {
				this.obInterface
						.setErcd(new StringBuilder()
								.append(new Exception().getStackTrace()[0]
										.getClassName())
								.append(":")
								.append(new Exception().getStackTrace()[0]
										.getMethodName())
								.append(":")
								.append(new Exception().getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (this.obInterface.getErmg().length() == 0) {
				this.obInterface.setErmg(new StringBuilder()
						.append("结算宝交易按钮select [").append(where)
						.append("] error!").toString());
			}
			throw e;
		}
	}

}
