/*
 * Reads and maintains rows of the P007 table through Spring JdbcTemplate, using the inherited
 * obInterface both as the source of input values and as the place where results and errors are
 * written. The single-row lookups getP007, checkTsus and signIn each run a query whose row
 * callback copies columns and then throws UnsupportedOperationException to stop after the first
 * match. Reaching the code after their try block therefore means no row matched. checkTsus and
 * signIn pass column values from the callback to their later checks through instance fields. Every
 * error path fills ercd and ermg only when they are still empty, so the first recorded error is
 * kept, and then throws.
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
import java.util.List;
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

public class MyP007Bean extends ObtsInterface implements P007Bean {
	private static final long serialVersionUID = 1L;

	/**
	 * Scratch copies of P007 columns, written by the row callbacks in checkTsus and signIn and
	 * read after the query returns. They are fields because an anonymous callback cannot assign
	 * the enclosing method's locals. The callbacks replace null with "" so the later trim and
	 * compare calls can run. Values persist across calls, and checkTsus overwrites only ebno, usst
	 * and tsfm.
	 */
	private String ebno = "";

	private String usst = "";

	private String usbr = "";

	private String uspw = "";

	private String tsfm = "";

	/**
	 * Read in signIn with no null replacement and passed unchanged to App.getDiffStrDate.
	 */
	private String usdt = "";

        /**
         * Period code used by signIn: "000" turns the expiry check off; otherwise the first
         * character selects the unit and the remaining characters give the count.
         */
        private String pocd = "";

	/**
	 * Adds no setup of its own, although every method below reads the inherited obInterface.
	 */
	public MyP007Bean() throws Exception {

	}

	public MyP007Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	/**
	 * Refuses to build a bean on an obInterface that already carries an error code, so an earlier
	 * failed step stops the chain here.
	 */
	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	}

	/**
	 * Copies every column of the first P007 row whose USID equals usid into obInterface; it
	 * returns normally only when such a row exists.
	 */
	public void getP007(String usid) throws Exception {
		try {

			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			jt
					.query(
							"SELECT * FROM P007 WHERE USID = ?",
							new Object[] { usid },
							new RowCallbackHandler() {
								public void processRow(ResultSet rs)
										throws SQLException {
									obInterface.setUsid(rs.getString("usid"));
									obInterface.setUsnm(rs.getString("usnm"));
									obInterface.setUstp(rs.getString("ustp"));
									obInterface.setUsbr(rs.getString("usbr"));
									obInterface.setUscd(rs.getString("uscd"));
									obInterface.setUsgp(rs.getString("usgp"));
									obInterface.setCvcd(rs.getString("cvcd"));
									obInterface.setUspw(rs.getString("uspw"));
									obInterface.setTele(rs.getString("tele"));
									// usdt is first stored raw, then replaced by
									// App.transDateFormat of the value's string form when the
									// column is not null, so a null date stays null.
									obInterface.setUsdt(rs.getString("usdt"));
									if (rs.getObject("usdt") != null) {
										obInterface.setUsdt(App.transDateFormat(rs
												.getObject("usdt").toString()));
									}
                                    obInterface.setPocd(rs.getString("pocd"));
									obInterface.setTmid(rs.getString("tmid"));
									obInterface.setEbno(rs.getString("ebno"));
									obInterface.setBast(rs.getString("bast"));
									obInterface.setUsst(rs.getString("usst"));
									obInterface.setTsfm(rs.getString("tsfm"));
									// Stops the query after the first row and signals to the catch
									// below that a row was found.
									throw new UnsupportedOperationException();
								}
							});

		} catch (UnsupportedOperationException ex) {
			// A found row is the only successful exit.
			return;
		} catch (Exception ex) {
			CLog.writeLog(ex.toString());
			if (obInterface.getErcd().length() == 0) {
				// The code records the class, method and line of this spot, taken from a freshly
				// created exception's stack trace, joined with ":". For example it produces
				// obts.tbl.MyP007Bean:getP007 followed by the line.
				obInterface.setErcd(new StringBuilder().append(
						(new Exception()).getStackTrace()[0].getClassName())
						.append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg(new StringBuilder().append(
						"inquiry 柜员定义文件(UU)[usid=").append(usid).append("] error!")
						.toString());
			}

			// The query failure is rethrown after ercd and ermg are filled.
			throw ex;
		}

		// Reached only when no row matched usid; this case is recorded as an error and thrown.
		CLog.writeLog("inquiry 柜员定义文件(UU)[usid=" + usid + "] error!");
		if (obInterface.getErcd().length() == 0) {
			obInterface.setErcd(new StringBuilder().append(
					(new Exception()).getStackTrace()[0].getClassName())
					.append(":").append(
							(new Exception()).getStackTrace()[0]
									.getMethodName()).append(":").append(
							(new Exception()).getStackTrace()[0]
									.getLineNumber()).toString());
		}
		if (obInterface.getErmg().length() == 0) {
			obInterface.setErmg(new StringBuilder().append(
					"inquiry 柜员定义文件(UU)[usid=").append(usid).append("] error!")
					.toString());
		}

		throw new Exception();
	}

	public Collection selectP007() throws Exception {
		// The filter text comes from obInterface.getWhere().
		return this.selectP007(obInterface.getWhere());
	}

	public Collection selectP007(String where) throws Exception {

		try {

			Collection ret = new ArrayList();

			// 取得记录数目
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			String sql = "SELECT COUNT(*) FROM P007";
			// The where text is appended verbatim after " where "; null or empty text means the
			// whole table.
			sql += (where != null && where.length() > 0) ? " where " + where
					: "";

			// The row count comes from a separate query, because the maximum page number must be
			// known before the rows are read.
			int retNum = jt.queryForInt(sql);

			CLog.writeLog(new StringBuilder().append("sql=[").append(sql)
					.append("],count=").append(retNum).toString());

			obInterface.setRetNum(retNum);

			// 分页计算
			if (obInterface.getPageSize() <= 0) {
				// A page size of zero or less falls back to 32 and is written back to obInterface.
				obInterface.setPageSize(32);
			}

			// Ceiling division. For example, with retNum 70 and page size 32, 70/32 is 2, and the
			// remainder 6 adds 1, so maxPage is 3.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage = maxPage
					+ ((retNum % obInterface.getPageSize() == 0) ? 0 : 1);

			obInterface.setMaxPage(maxPage);

			// pageNo takes priority; pgno is used only when pageNo is 0.
			int curPage = obInterface.getPageNo();
			if (curPage == 0) {
				curPage = obInterface.getPgno();
			}

			// An out-of-range page resets to 1. When retNum is 0, maxPage is 0, so every page
			// number becomes 1.
			if (curPage < 1 || curPage > maxPage) {
				curPage = 1;
			}

			obInterface.setPageNo(curPage);

			// rowNum stays 0 when the method returns early with no records.
			obInterface.setRowNum(0);

			// 无记录
			if (retNum == 0) {
				return ret;
			}

			// 滚动记录指针到指定页的记录
			int i = 0;
			sql = "SELECT * FROM P007";
			sql += (where != null && where.length() > 0) ? " where " + where
					: "";
			// Ordering by USID keeps the page slices stable between calls.
			sql += " ORDER BY USID ";

			CLog.writeLog(new StringBuilder().append("sql=[").append(sql)
					.append("]").toString());

			// All matching rows are loaded into memory, and the page is cut from this list by
			// position.
			List result = jt.queryForList(sql);
			Iterator it = result.iterator();

			// Advances past the rows of earlier pages. For example, page 3 of size 32 skips 64
			// entries.
			for (i = 0; i < (curPage - 1) * obInterface.getPageSize(); i++) {
				it.next();
			}

			// 取得数据
			for (i = (curPage - 1) * obInterface.getPageSize(); i <= curPage
					* obInterface.getPageSize() - 1
					&& i <= retNum - 1; i++) {

				// The loop runs from the page's first index to whichever comes first: the page's
				// last index or retNum-1. With retNum 70, size 32 and page 3, i runs from 64 to
				// 69, giving 6 rows.
				ObInterface temp = new ObInterface();

				Map userMap = (Map) it.next();
				// serialNo is the 1-based position in the whole ordered result, not within the
				// page.
				temp.setSerialNo(i + 1);
				// set the total records number of the sql's result
				temp.setRetNum(retNum);
				temp.setUsid((String) userMap.get("usid"));
				temp.setUsnm((String) userMap.get("usnm"));
				temp.setUstp((String) userMap.get("ustp"));
				temp.setUsbr((String) userMap.get("usbr"));
				temp.setUscd((String) userMap.get("uscd"));
				temp.setUsgp((String) userMap.get("usgp"));
				temp.setCvcd((String) userMap.get("cvcd"));
				temp.setUspw((String) userMap.get("uspw"));
				temp.setTele((String) userMap.get("tele"));
				// Unlike getP007, the date is stored with plain toString and is not passed through
				// App.transDateFormat.
				temp.setUsdt(userMap.get("usdt") == null ? null : userMap.get("usdt").toString());
                temp.setPocd((String) userMap.get("pocd"));
				temp.setTmid((String) userMap.get("tmid"));
				temp.setEbno((String) userMap.get("ebno"));
				temp.setBast((String) userMap.get("bast"));
				temp.setUsst((String) userMap.get("usst"));
				temp.setTsfm((String) userMap.get("tsfm"));

				ret.add(temp);
			}

			// i is the index after the last row returned. In the example above it is 70, and for a
			// full page 1 of size 32 it is 32.
			obInterface.setRowNum(i);

			return ret;
		} catch (Exception ex) {
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new StringBuilder().append(
						(new Exception()).getStackTrace()[0].getClassName())
						.append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg(new StringBuilder().append(
						"select 柜员定义文件(UU)[").append(where).append("] error!")
						.toString());
			}

			// Failures from either query are rethrown; ermg quotes the where text.
			throw ex;
		}
	}

	public void insertP007() throws Exception {
		try {

			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			// The statement names no columns, so the 16 values must follow P007's column order
			// exactly, which is the same order used by the setters below.
			jt.update(
					"INSERT INTO P007 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps)
								throws SQLException {
							ps.setString(1, obInterface.getUsid());
							ps.setString(2, obInterface.getUsnm());
							ps.setString(3, obInterface.getUstp());
							ps.setString(4, obInterface.getUsbr());
							ps.setString(5, obInterface.getUscd());
							ps.setString(6, obInterface.getUsgp());
							ps.setString(7, obInterface.getCvcd());
							ps.setString(8, obInterface.getUspw());
							ps.setString(9, obInterface.getTele());
							ps.setString(10, obInterface.getUsdt());
                                                        ps.setString(11, obInterface.getPocd());
							ps.setString(12, obInterface.getTmid());
							ps.setString(13, obInterface.getEbno());
							ps.setString(14, obInterface.getBast());
							ps.setString(15, obInterface.getUsst());
							ps.setString(16, obInterface.getTsfm());
						}
					});

		} catch (Exception ex) {
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new StringBuilder().append(
						(new Exception()).getStackTrace()[0].getClassName())
						.append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (obInterface.getErmg().length() == 0) {
				// The password value is written as *** in the message; every other field appears
				// as given.
				obInterface.setErmg(new StringBuilder().append(
						"insert new record 柜员定义文件(UU)[usid=").append(
						obInterface.getUsid()).append(",usnm=").append(
						obInterface.getUsnm()).append(",ustp=").append(
						obInterface.getUstp()).append(",usbr=").append(
						obInterface.getUsbr()).append(",uscd=").append(
						obInterface.getUscd()).append(",usgp=").append(
						obInterface.getUsgp()).append(",cvcd=").append(
						obInterface.getCvcd()).append(",uspw=").append(
						"***").append(",tele=").append(
						obInterface.getTele()).append(",usdt=").append(
						obInterface.getUsdt())
                        .append(",pocd=").append(
                        obInterface.getPocd()).append(",tmid=").append(
						obInterface.getTmid()).append(",ebno=").append(
						obInterface.getEbno()).append(",bast=").append(
						obInterface.getBast()).append(",usst=").append(
						obInterface.getUsst()).append(",tsfm=").append(
						obInterface.getTsfm()).append("] error!").toString());
			}

			throw ex;
		}
	}

	public void updateP007() throws Exception {
		// The row key is the current usid, so the key column is rewritten with its own value.
		updateP007(obInterface.getUsid());
	}

	public void updateP007(String usid) throws Exception {
		// This copy is final so the anonymous setter can read it.
		final String tmpusid = usid;
		try {

			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			jt
					.update(
							"UPDATE P007 SET usid = ?,usnm = ?,ustp = ?,usbr = ?,uscd = ?,usgp = ?,cvcd = ?,uspw = ?,tele = ?,usdt = ?,pocd = ?,tmid = ?,ebno = ?,bast = ?,usst = ?,tsfm = ? WHERE USID = ? ",
							new PreparedStatementSetter() {
								public void setValues(PreparedStatement ps)
										throws SQLException {
									// All 16 columns, usid included, come from obInterface. Only
									// parameter 17 selects the row, so passing a different usid
									// lets the key itself change.
									ps.setString(1, obInterface.getUsid());
									ps.setString(2, obInterface.getUsnm());
									ps.setString(3, obInterface.getUstp());
									ps.setString(4, obInterface.getUsbr());
									ps.setString(5, obInterface.getUscd());
									ps.setString(6, obInterface.getUsgp());
									ps.setString(7, obInterface.getCvcd());
									ps.setString(8, obInterface.getUspw());
									ps.setString(9, obInterface.getTele());
									ps.setString(10, obInterface.getUsdt());
                                    ps.setString(11, obInterface.getPocd());
									ps.setString(12, obInterface.getTmid());
									ps.setString(13, obInterface.getEbno());
									ps.setString(14, obInterface.getBast());
									ps.setString(15, obInterface.getUsst());
									ps.setString(16, obInterface.getTsfm());
									// The row is chosen by the usid argument, not by
									// obInterface.getUsid().
									ps.setString(17, tmpusid);
								}
							});

		} catch (Exception ex) {
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new StringBuilder().append(
						(new Exception()).getStackTrace()[0].getClassName())
						.append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg(new StringBuilder().append(
						"update 柜员定义文件(UU)[usid=").append(tmpusid).append("] error!")
						.toString());
			}

			throw ex;
		}
	}

	public void deleteP007() throws Exception {
		// Deletes the row keyed by the usid currently in obInterface.
		deleteP007(obInterface.getUsid());
	}

	public void deleteP007(String usid) throws Exception {
		final String tmpusid = usid;
		try {

			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			jt.update("DELETE\tFROM P007 WHERE USID = ? ",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps)
								throws SQLException {
							// Only the USID match is used; when no row matches, nothing is deleted
							// and no error is raised here.
							ps.setString(1, tmpusid);
						}
					});

		} catch (Exception ex) {
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new StringBuilder().append(
						(new Exception()).getStackTrace()[0].getClassName())
						.append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg(new StringBuilder().append(
						"delete 柜员定义文件(UU)[usid=").append(tmpusid).append("] error!")
						.toString());
			}

			throw ex;
		}
	}

	/**
	 * Checks the P007 row for tsus against the request: the tail-box number must match getEbno1
	 * and the status must not be F or N. For status O, it may also fill in obInterface's ebno.
	 */
	public void checkTsus(String tsus) throws Exception {

		// A null or blank tsus skips every check and returns without querying.
		if (tsus == null || tsus.trim().length() == 0) {
			return;
		}

		try {

			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			jt
					.query(
							"SELECT * FROM P007 WHERE USID = ?",
							new Object[] { tsus },
							new RowCallbackHandler() {
								public void processRow(ResultSet rs)
										throws SQLException {
									ebno = rs.getString("ebno");
									usst = rs.getString("usst");
									tsfm = rs.getString("tsfm");

									if (ebno == null) {
										ebno = "";
									}

									if (usst == null) {
										usst = "";
									}

									if (tsfm == null) {
										tsfm = "";
									}

									// tsfm is copied to obInterface before any check runs, so it
									// is set even when a later check fails.
									obInterface.setTsfm(tsfm);

									// Stops after the first matching row, as in getP007.
									throw new UnsupportedOperationException();
								}
							});

		} catch (UnsupportedOperationException ex) {
			CLog.writeLog(new StringBuilder().append(
					(new Exception()).getStackTrace()[0].getClassName()).append(
					":").append(
					(new Exception()).getStackTrace()[0].getMethodName())
					.append(",begin...====[").append(tsus).append("]")
					.toString());

			// This is an exact comparison: getEbno1 is not trimmed, while the stored ebno is. An
			// exception thrown inside this catch block leaves the method directly and bypasses the
			// generic catch below, so each such branch fills ercd and ermg itself.
			if (obInterface.getEbno1().compareTo(ebno.trim()) != 0) {
				if (obInterface.getErcd().length() == 0) {
					obInterface.setErcd(new StringBuilder().append(
							(new Exception()).getStackTrace()[0].getClassName())
							.append(":").append(
									(new Exception()).getStackTrace()[0]
											.getMethodName()).append(":")
							.append(
									(new Exception()).getStackTrace()[0]
											.getLineNumber()).toString());
				}
				if (obInterface.getErmg().length() == 0) {
					obInterface.setErmg(new StringBuilder().append(
							"P007:柜员[").append(tsus).append("]输入的尾箱号[").append(
							ebno).append("]与使用的尾箱号[").append(
							obInterface.getEbno1()).append("]不一致!")
							.toString());
				}

				throw new Exception();
			}

			// 状态F,N为被冻结

			if (usst.compareTo("F") == 0 || usst.compareTo("N") == 0) {
				if (obInterface.getErcd().length() == 0) {
					obInterface.setErcd(new StringBuilder().append(
							(new Exception()).getStackTrace()[0].getClassName())
							.append(":").append(
									(new Exception()).getStackTrace()[0]
											.getMethodName()).append(":")
							.append(
									(new Exception()).getStackTrace()[0]
											.getLineNumber()).toString());
				}
				if (obInterface.getErmg().length() == 0) {
					obInterface.setErmg(new StringBuilder().append(
							"P007:柜员[").append(tsus).append("]状态[").append(usst)
							.append("]为被冻结!").toString());
				}

				// Status F or N stops the check.
				throw new Exception();
			}

			// 交易来源为B,则不自动上送尾箱号

			if (usst.compareTo("O") == 0 && tsfm.compareTo("B") != 0 &&
			obInterface.getEbno().length() == 0) {

				// Applies only for status O, a source other than B, and no tail-box number
				// supplied. In that case the stored number is filled in for the request.
				obInterface.setEbno(ebno.trim());

			}

			return;

		} catch (Exception ex) {
			// Only failures of the query itself arrive here.
			CLog.writeLog(ex.toString());
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new StringBuilder().append(
						(new Exception()).getStackTrace()[0].getClassName())
						.append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg(new StringBuilder().append(
						"inquiry 柜员定义文件(UU)[usid=").append(tsus).append("] error!")
						.toString());
			}

			throw ex;
		}

		// Reached only when no P007 row matched tsus.
		CLog.writeLog("inquiry 柜员定义文件(UU)[usid=" + tsus + "] error!");
		if (obInterface.getErcd().length() == 0) {
			obInterface.setErcd(new StringBuilder().append(
					(new Exception()).getStackTrace()[0].getClassName())
					.append(":").append(
							(new Exception()).getStackTrace()[0]
									.getMethodName()).append(":").append(
							(new Exception()).getStackTrace()[0]
									.getLineNumber()).toString());
		}
		if (obInterface.getErmg().length() == 0) {
			obInterface.setErmg(new StringBuilder().append(
					"inquiry 柜员定义文件(UU)[usid=").append(tsus).append("] error!")
					.toString());
		}

		throw new Exception();
	}

	// 柜员注册
	public void signIn(String tsus) throws Exception {
		// Validates a teller sign-in against the P007 row for tsus. The checks run in order:
		// branch name lookup, status, password, tail-box number, password age, and then a P010
		// check of the tail-box number.
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt
					.query(
							"SELECT * FROM P007 WHERE USID = ?",
							new Object[] { tsus },
							new RowCallbackHandler() {
								public void processRow(ResultSet rs)
										throws SQLException {
									// usnm, usgp and ustp go to obInterface under different names:
									// name1, usgp and fg01.
									obInterface.setName1(rs.getString("usnm"));
									obInterface.setUsgp(rs.getString("usgp"));
									obInterface.setFg01(rs.getString("ustp"));
									ebno = rs.getString("ebno");
									usbr = rs.getString("usbr");
									usst = rs.getString("usst");
									uspw = rs.getString("uspw");
									usdt = rs.getString("usdt");
									tsfm = rs.getString("tsfm");
                                                                        pocd = rs.getString("pocd");

									if (ebno == null) {
										ebno = "";
									}

									if (uspw == null) {
										uspw = "";
									}

									if (usst == null) {
										usst = "";
									}

									if (usbr == null) {
										usbr = "";
									}

									if (tsfm == null) {
										tsfm = "";
									}

                                                                        if (pocd == null) {
                                                                                pocd = "";
                                                                        }

									// Stops after the first row, as in getP007.
									throw new UnsupportedOperationException();
								}
							});

		} catch (UnsupportedOperationException ex) {
			// The branch name from MyP009Bean.checkTsbr is stored as name2 before the status
			// check, so it is set even when sign-in later fails.
			MyP009Bean myP009Bean = new MyP009Bean(obInterface);
			obInterface.setName2(myP009Bean.checkTsbr(usbr));
			CLog.writeLog(new StringBuilder().append("tsbr[").append(usbr)
					.append("]name[").append(obInterface.getName2()).append(
							"]").toString());
			myP009Bean = null;

			// 状态F,N为被冻结
			if (usst.trim().length() == 1
					&& (usst.charAt(0) != 'F' && usst.charAt(0) != 'N')) {
				// 对密码进行检查

				if (!obInterface.getTspw().equals(uspw.trim())) {
					// The input password must equal the stored password after trim. The log line
					// shows *** and tsfm, not the password.
					CLog.writeLog(new StringBuilder().append("输入密码[***][")
							.append(tsfm.trim()).append("]").toString());
					if (obInterface.getErcd().length() == 0) {
						obInterface
								.setErcd(new StringBuilder().append(
										(new Exception())
												.getStackTrace()[0]
												.getClassName()).append(":")
										.append(
												(new Exception())
														.getStackTrace()[0]
														.getMethodName())
										.append(":").append(
												(new Exception())
														.getStackTrace()[0]
														.getLineNumber())
										.toString());
					}
					if (obInterface.getErmg().length() == 0) {
						obInterface.setErmg(new StringBuilder().append(
								"P007:柜员[").append(tsus).append("]密码检查失败err!")
								.toString());
					}

					throw new Exception();
				}

				// 交易来源不为B,对尾箱进行检查

				if (ebno.trim().length() > 0
						&& obInterface.getEbno().length() > 0
						&& !tsfm.startsWith("B") &&
						!ebno.trim().equals(obInterface.getEbno())) {
					// Raised only when both numbers are non-blank, the source does not start with
					// B, and the trimmed stored number differs from the input number.
					CLog.writeLog(
							new StringBuilder().append("柜员[").append(tsus)
									.append("]输入的尾箱号[").append(
											obInterface.getEbno()).append(
											"]与使用的尾箱号[").append(ebno).append(
											"]不一致err!").toString());
					if (obInterface.getErcd().length() == 0) {
						obInterface
								.setErcd(new StringBuilder().append(
										(new Exception())
												.getStackTrace()[0]
												.getClassName()).append(":")
										.append(
												(new Exception())
														.getStackTrace()[0]
														.getMethodName())
										.append(":").append(
												(new Exception())
														.getStackTrace()[0]
														.getLineNumber())
										.toString());
					}
					if (obInterface.getErmg().length() == 0) {
						obInterface.setErmg(new StringBuilder().append("柜员[")
								.append(tsus).append("]输入的尾箱号[").append(
										obInterface.getEbno()).append(
										"]与使用的尾箱号[").append(ebno).append(
										"]不一致err!").toString());
					}

					throw new Exception();
				}

				// The pocd check runs unless the trimmed pocd is "000".
				if (!pocd.trim().equals("000")) {
				    int i = 1;
				    if (pocd.charAt(0) == '2') {
					i = 30;
				    }
				    if (pocd.charAt(0) == '3') {
					i = 360;
				    }
				    // The unit is 30 days when the first character is '2', 360 days when it is
				    // '3', and 1 day otherwise. The count is parsed from the characters after the
				    // first. For example, "203" gives 30*3 = 90 days and "190" gives 1*90 = 90
				    // days.
				    int day = i * Integer.parseInt(pocd.trim().substring(1));
				    // Sign-in fails when the difference App.getDiffStrDate reports between the
				    // transaction date and usdt is greater than the allowed number of days.
				    if (App.getDiffStrDate(obInterface.getTsdt(), usdt) > day) {
						CLog.writeLog(new StringBuilder().append("柜员[").append(
										tsus).append("]密码已经过期[").append(usdt).append(
										"]err!").toString());
						if (obInterface.getErcd().length() == 0) {
							obInterface.setErcd(new StringBuilder().append(
									(new Exception()).getStackTrace()[0]
											.getClassName()).append(":")
									.append(
											(new Exception()).getStackTrace()[0]
													.getMethodName()).append(
											":").append(
											(new Exception()).getStackTrace()[0]
													.getLineNumber()).toString());
						}
						if (obInterface.getErmg().length() == 0) {
						    obInterface.setErmg(new StringBuilder().append("柜员[")
								    .append(tsus).append("]密码已经过期[")
								    .append(usdt).append("]err!").toString());
						}

						throw new Exception();
				    }
				}

				// The teller's branch is recorded only after every check above has passed.
				obInterface.setTsbr(usbr);

				// When the row has no tail-box number, the number supplied in the request is used
				// instead.
				if (ebno.trim().length() == 0) {
					ebno = obInterface.getEbno();
				}

				if (ebno.trim().length() > 0) {
					// The check receives obInterface.getTsus(), not the tsus argument, together
					// with the branch just set.
					MyP010Bean myP010Bean = new MyP010Bean(obInterface);
					myP010Bean.checkByEbnoTsbrTsus(ebno.trim(), obInterface
							.getTsbr(), obInterface.getTsus());
					myP010Bean = null;
				}
			} else {
				// Reached when the trimmed status is not exactly one character, or when it begins
				// with F or N.
				CLog.writeLog("柜员["
						+ tsus
						+ "]状态["
						+ usst
						+ "]检查失败err!"
				);
				if (obInterface.getErcd().length() == 0) {
					obInterface.setErcd(new StringBuilder().append(
							(new Exception()).getStackTrace()[0].getClassName())
							.append(":").append(
									(new Exception()).getStackTrace()[0]
											.getMethodName()).append(":")
							.append(
									(new Exception()).getStackTrace()[0]
											.getLineNumber()).toString());
				}
				if (obInterface.getErmg().length() == 0) {
					obInterface.setErmg(new StringBuilder().append(
							"P007:柜员[").append(tsus).append("]状态[").append(usst)
							.append("]检查失败err!").toString());
				}

				throw new Exception();
			}
			// Successful sign-in returns here. Exceptions thrown inside this block bypass the
			// generic catch below.
			return;
		} catch (Exception ex) {
			// Only failures of the query itself arrive here.
			CLog.writeLog(ex.toString());
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new StringBuilder().append(
						(new Exception()).getStackTrace()[0].getClassName())
						.append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg(new StringBuilder().append(
						"inquiry 柜员定义文件(UU)[usid=").append(tsus).append("] error!")
						.toString());
			}

			throw ex;
		}

		// Reached only when no P007 row matched tsus, so sign-in fails.
		CLog.writeLog("inquiry 柜员定义文件(UU)[usid=" + tsus + "] error!");
		if (obInterface.getErcd().length() == 0) {
			obInterface.setErcd(new StringBuilder().append(
					(new Exception()).getStackTrace()[0].getClassName())
					.append(":").append(
							(new Exception()).getStackTrace()[0]
									.getMethodName()).append(":").append(
							(new Exception()).getStackTrace()[0]
									.getLineNumber()).toString());
		}
		if (obInterface.getErmg().length() == 0) {
			obInterface.setErmg(new StringBuilder().append(
					"inquiry 柜员定义文件(UU)[usid=").append(tsus).append("] error!")
					.toString());
		}

		throw new Exception();
	}

}
