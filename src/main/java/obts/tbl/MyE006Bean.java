/*
 * Maps rows of table E006 to and from the fields of a shared ObInterface object, using Spring
 * JdbcTemplate calls built fresh from its data source on each call. Single-row reads, inserts,
 * updates and deletes go by the USCD key. The two paged reads differ: selectE006 returns a
 * collection of new ObInterface rows, while selectByWhere concatenates a page of rows into the
 * shared object's own fields. Paging state (page size, page number, row counts) and the error
 * fields ercd/ermg live on that object too. The constructor that takes an ObInterface must be used
 * so that obInterface is set before any query runs.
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

public class MyE006Bean extends ObtsInterface implements E006Bean {
	private static final long serialVersionUID = 1L;

	/**
	 * 构造函数
	 */
	public MyE006Bean() throws Exception {
	}

	/**
	 * 构造函数，带用户对象
	 */
	public MyE006Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	/**
	 * 初始化方法
	 */
	public void init() throws Exception {
		// A bean is refused over an ObInterface that already carries an error code, so callers see
		// the earlier failure instead of working on bad state.
		if (obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	}

	/**
	 * 以按主键查询(当前用户的主键)
	 */
	public void getE006() throws Exception {
		// Looks up the row whose key is the interface's current USCD; on success the same object's
		// fields are overwritten with that row.
		this.getE006(obInterface.getUscd());
	}

	/**
	 * 以按主键查询
	 */
	public void getE006(final String uscd) throws Exception {
		// Success is signalled only by the UnsupportedOperationException thrown from processRow
		// after the first row is copied. If no row matches, query returns normally and control
		// falls through to the error path below.
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.query(
					"select * from E006 where uscd = ? ",
					new Object[] { uscd }, new RowCallbackHandler() {
						public void processRow(ResultSet rs)
								throws SQLException {
							obInterface.setUscd(rs.getString("USCD"));
							obInterface.setCunm(rs.getString("CUNM"));
							obInterface.setTsb1(rs.getString("TSB1"));
							obInterface.setTsb2(rs.getString("TSB2"));
							obInterface.setAgnm(rs.getString("AGNM"));
							obInterface.setAddr(rs.getString("ADDR"));
							obInterface.setTele(rs.getString("TELE"));
							obInterface.setFxno(rs.getString("FXNO"));
							obInterface.setMonm(rs.getString("MONM"));
							obInterface.setUsbr(rs.getString("USBR"));
							obInterface.setOpno(rs.getString("OPNO"));
							obInterface.setMotl(rs.getString("MOTL"));
							obInterface.setInrd(rs.getFloat("INRD"));
							obInterface.setInrc(rs.getFloat("INRC"));
							obInterface.setCust(rs.getString("CUST"));
							obInterface.setAtpw(rs.getString("ATPW"));
							obInterface.setTspw(rs.getString("TSPW"));
							obInterface.setComm(rs.getString("COMM"));
							// stop after the first row; signals success to the caller
							throw new UnsupportedOperationException();
						}
					});
		} catch (UnsupportedOperationException e) {
			// Reaching here means one row was copied; every other outcome, including zero rows or
			// a database failure, ends in the exception at the bottom.
			return;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
		}
		CLog.writeLog("Inquiry Merchants[uscd=" + uscd + "],error!");
		// ercd and ermg are filled only when empty, so an error recorded earlier is kept; the code
		// is the class and method name taken from a fresh stack trace.
		if (obInterface.getErcd().length() == 0) {
			obInterface
					.setErcd(new Exception().getStackTrace()[0].getClassName()
							+ ":"
							+ new Exception().getStackTrace()[0]
									.getMethodName());
		}
		if (obInterface.getErmg().length() == 0) {
			obInterface
					.setErmg("Inquiry Merchants[uscd=" + uscd + "],error!");
		}
		throw new Exception();
	}

	/**
	 * 按范围查询本页(当前用户的表及条件)
	 */
	public Collection selectE006() throws Exception {
		// Uses the WHERE text stored on the interface; an empty or null string selects the whole
		// table.
		return this.selectE006(obInterface.getWhere());
	}

	/**
	 * 按范围查询本页
	 */
	public Collection selectE006(String where) throws Exception {
		try {
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from E006";
			// The condition text is appended verbatim after " where ", so it must already be valid
			// SQL with no parameters.
			sql += where != null && where.length() > 0 ? " where " + where : "";
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			obInterface.setRetNum(retNum);
			// A page size of zero or less falls back to 32, which also keeps the divisions below
			// from dividing by zero.
			if (obInterface.getPageSize() <= 0) {
				obInterface.setPageSize(32);
			}
			// Ceiling division: 70 rows at 32 per page gives 2 full pages plus 1 for the
			// remainder, so maxPage is 3; 64 rows gives exactly 2.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize() == 0 ? 0 : 1);
			obInterface.setMaxPage(maxPage);
			// pageNo wins when non-zero; pgno is only a fallback. Any page outside 1..maxPage,
			// including every page when there are no rows, resets to 1.
			int curPage = obInterface.getPageNo();
			if (curPage == 0) {
				curPage = obInterface.getPgno();
			}
			if (curPage < 1 || curPage > maxPage) {
				curPage = 1;
			}
			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);
			// With no rows the caller gets an empty collection, pageNo 1 and rowNum 0, and the
			// second query is skipped.
			if (retNum == 0) {
				return ret;
			}
			int i = 0;
			sql = "select * from E006";
			sql += where != null && where.length() > 0 ? " where " + where : "";
			// Ordering by the first column keeps page boundaries stable between calls.
			sql += " order by 1  ";
			CLog.writeLog("sql=[" + sql + "]");
			Iterator it = jt.queryForList(sql).iterator();
			// The whole result is loaded and rows before the page are skipped; for page 3 at size
			// 32, 64 rows are discarded first.
			for (i = 0; it.hasNext()
					&& i < (curPage - 1) * obInterface.getPageSize(); i++) {
				it.next();
			}
			// i stops at the page end or the last counted row, whichever comes first: page 3 of 70
			// rows yields indexes 64 to 69, six rows.
			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext()
					&& i <= curPage * obInterface.getPageSize() - 1
					&& i <= retNum - 1; i++) {
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				// serialNo is the 1-based position in the whole ordered result, not within the
				// page.
				temp.setSerialNo(i + 1);
				temp.setRetNum(retNum);
				temp.setUscd((String) userMap.get("USCD"));
				temp.setCunm((String) userMap.get("CUNM"));
				temp.setTsb1((String) userMap.get("TSB1"));
				temp.setTsb2((String) userMap.get("TSB2"));
				temp.setAgnm((String) userMap.get("AGNM"));
				temp.setAddr((String) userMap.get("ADDR"));
				temp.setTele((String) userMap.get("TELE"));
				temp.setFxno((String) userMap.get("FXNO"));
				temp.setMonm((String) userMap.get("MONM"));
				temp.setUsbr((String) userMap.get("USBR"));
				temp.setOpno((String) userMap.get("OPNO"));
				temp.setMotl((String) userMap.get("MOTL"));

				temp.setInrd((Float) userMap.get("INRD"));
				temp.setInrc((Float) userMap.get("INRC"));
				temp.setCust((String) userMap.get("CUST"));
				temp.setAtpw((String) userMap.get("ATPW"));
				temp.setTspw((String) userMap.get("TSPW"));
				temp.setComm((String) userMap.get("COMM"));
				ret.add(temp);
			}

			// rowNum is the index one past the last row returned, not the page's row count: 70 on
			// page 3 of 70 rows, 32 on page 1.
			obInterface.setRowNum(i);
			return ret;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			// Unlike getE006, the code here also carries the line number from the stack trace.
			if (obInterface.getErcd().length() == 0) {
				obInterface
						.setErcd(new Exception().getStackTrace()[0]
								.getClassName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getMethodName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("select Merchants[" + where + "],error!");
			}
			throw e;
		}
	}

	/**
	 * 插入
	 */
	public void insertE006() throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// VALUES has no column list, so the 18 parameters must follow the table's column order
			// exactly; INRD and INRC are bound as floats, the rest as strings.
			jt
					.update(
							"INSERT INTO E006 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new PreparedStatementSetter() {
								public void setValues(PreparedStatement ps)
										throws SQLException {
									ps.setString(1, obInterface.getUscd());
									ps.setString(2, obInterface.getCunm());
									ps.setString(3, obInterface.getTsb1());
									ps.setString(4, obInterface.getTsb2());
									ps.setString(5, obInterface.getAgnm());
									ps.setString(6, obInterface.getAddr());
									ps.setString(7, obInterface.getTele());
									ps.setString(8, obInterface.getFxno());
									ps.setString(9, obInterface.getMonm());
									ps.setString(10, obInterface.getUsbr());
									ps.setString(11, obInterface.getOpno());
									ps.setString(12, obInterface.getMotl());
									ps.setFloat(13, obInterface.getInrd());
									ps.setFloat(14, obInterface.getInrc());
									ps.setString(15, obInterface.getCust());
									ps.setString(16, obInterface.getAtpw());
									ps.setString(17, obInterface.getTspw());
									ps.setString(18, obInterface.getComm());
								}
							});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0) {
				obInterface
						.setErcd(new Exception().getStackTrace()[0]
								.getClassName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getMethodName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				// The message lists every field but replaces ATPW and TSPW with asterisks.
				obInterface
						.setErmg("insert new record Merchants[uscd="
								+ obInterface.getUscd() + ",cunm="
								+ obInterface.getCunm() + ",tsb1="
								+ obInterface.getTsb1() + ",tsb2="
								+ obInterface.getTsb2() + ",agnm="
								+ obInterface.getAgnm() + ",addr="
								+ obInterface.getAddr() + ",tele="
								+ obInterface.getTele() + ",fxno="
								+ obInterface.getFxno() + ",monm="
								+ obInterface.getMonm() + ",usbr="
								+ obInterface.getUsbr() + ",opno="
								+ obInterface.getOpno() + ",motl="
								+ obInterface.getMotl() + ",inrd="
								+ obInterface.getInrd() + ",inrc="
								+ obInterface.getInrc() + ",cust="
								+ obInterface.getCust() + ",atpw="
								+ "***,tspw="
								+ "***,comm="
								+ obInterface.getComm() + "],error!");
			}
			throw e;
		}
	}

	/**
	 * 按主键更新(当前用户的主键)
	 */
	public void updateE006() throws Exception {
		this.updateE006(obInterface.getUscd());
	}

	/**
	 * 按主键更新
	 */
	public void updateE006(String uscd) throws Exception {
		// The old key is held apart because the SET list rewrites USCD itself from the interface;
		// passing a different key than getUscd() renames the row.
		final String tmpuscd = uscd;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt
					.update(
							"UPDATE E006 SET uscd = ?,cunm = ?,tsb1 = ?,tsb2 = ?,agnm = ?,addr = ?,tele = ?,fxno = ?,monm = ?,usbr = ?,opno = ?,motl = ?,inrd = ?,inrc = ?,cust = ?,atpw = ?,tspw = ?,comm = ? where uscd = ? ",
							new PreparedStatementSetter() {
								public void setValues(PreparedStatement ps)
										throws SQLException {
									ps.setString(1, obInterface.getUscd());
									ps.setString(2, obInterface.getCunm());
									ps.setString(3, obInterface.getTsb1());
									ps.setString(4, obInterface.getTsb2());
									ps.setString(5, obInterface.getAgnm());
									ps.setString(6, obInterface.getAddr());
									ps.setString(7, obInterface.getTele());
									ps.setString(8, obInterface.getFxno());
									ps.setString(9, obInterface.getMonm());
									ps.setString(10, obInterface.getUsbr());
									ps.setString(11, obInterface.getOpno());
									ps.setString(12, obInterface.getMotl());
									ps.setFloat(13, obInterface.getInrd());
									ps.setFloat(14, obInterface.getInrc());
									ps.setString(15, obInterface.getCust());
									ps.setString(16, obInterface.getAtpw());
									ps.setString(17, obInterface.getTspw());
									ps.setString(18, obInterface.getComm());
									// The 19th parameter is the WHERE key, the row as it was
									// before this update.
									ps.setString(19, tmpuscd);
								}
							});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0) {
				obInterface
						.setErcd(new Exception().getStackTrace()[0]
								.getClassName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getMethodName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface
						.setErmg("update Merchants[uscd=" + tmpuscd + "],error!");
			}
			throw e;
		}
	}

	/**
	 * 按主键删除(当前用户的主键)
	 */
	public void deleteE006() throws Exception {
		this.deleteE006(obInterface.getUscd());
	}

	/**
	 * 按主键删除
	 */
	public void deleteE006(String uscd) throws Exception {
		final String tmpuscd = uscd;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The tab between DELETE and FROM is ordinary SQL whitespace.
			jt.update("DELETE\tFROM E006 WHERE uscd = ? ",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps)
								throws SQLException {
							ps.setString(1, tmpuscd);
						}
					});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0) {
				obInterface
						.setErcd(new Exception().getStackTrace()[0]
								.getClassName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getMethodName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface
						.setErmg("delete Merchants[uscd=" + tmpuscd + "],error!");
			}
			throw e;
		}
	}

	/**
	 * 按输入条件查询(当前用户的表及条件)
	 */
	public void selectByWhere() throws Exception {
		String where = "";
		ArrayList args = new ArrayList();
		// Each non-empty search field adds a LIKE condition wrapped in % for a substring match,
		// joined by AND; if all five are empty the WHERE is blank and all rows match.
		if (obInterface.getUscd().length() > 0) {
			if (where.length() > 0) {
				where += " and";
			}
			where += " USCD like ?";
			// Arguments are added in the same order as the ? marks they fill, which the count and
			// row queries both rely on.
			args.add("%" + obInterface.getUscd() + "%");
		}
		if (obInterface.getTsb1().length() > 0) {
			if (where.length() > 0) {
				where += " and";
			}
			where += " TSB1 like ?";
			args.add("%" + obInterface.getTsb1() + "%");
		}
		if (obInterface.getTsb2().length() > 0) {
			if (where.length() > 0) {
				where += " and";
			}
			where += " TSB2 like ?";
			args.add("%" + obInterface.getTsb2() + "%");
		}
		if (obInterface.getUsbr().length() > 0) {
			if (where.length() > 0) {
				where += " and";
			}
			where += " USBR like ?";
			args.add("%" + obInterface.getUsbr() + "%");
		}
		if (obInterface.getMotl().length() > 0) {
			if (where.length() > 0) {
				where += " and";
			}
			where += " MOTL like ?";
			args.add("%" + obInterface.getMotl() + "%");
		}
		// The search fields are cleared and refilled from the results by the private overload, so
		// the criteria are not left on the object afterward.
		this.selectByWhere(where, args.toArray());
	}

	/**
	 * 按范围查询所有
	 */
	public void selectByWhere(String where) throws Exception {
		// Here the WHERE text has no parameters, so an empty argument array is passed.
		this.selectByWhere(where, new Object[0]);
	}

	/**
	 * 按范围查询所有(带参数)
	 */
	private void selectByWhere(String where, Object[] args) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from E006";
			sql += where != null && where.length() > 0 ? " where " + where : "";
			// The same argument array binds both the count and the row query, since both use the
			// same condition text.
			int retNum = jt.queryForInt(sql, args);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			if (obInterface.getPageSize() <= 0) {
				obInterface.setPageSize(32);
			}
			// Same ceiling page count as selectE006, e.g. 70 rows at 32 per page gives maxPage 3.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize() == 0 ? 0 : 1);
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			if (curPage == 0) {
				curPage = obInterface.getPgno();
			}
			curPage = obInterface.getPgno();
			if (curPage < 1 || curPage > maxPage) {
				curPage = 1;
			}
			obInterface.setRowNum(0);
			if (retNum == 0) {
				return;
			}
			int i = 0;
			sql = "select * from E006";
			sql += where != null && where.length() > 0 ? " where " + where : "";
			// Rows are ordered by the first column descending, the reverse of selectE006.
			sql += " order by 1 desc ";
			CLog.writeLog("sql=[" + sql + "]");
			Iterator it = jt.queryForList(sql, args).iterator();
			// After skipping, i equals the number of rows before the requested page.
			for (i = 0; it.hasNext()
					&& i < (curPage - 1) * obInterface.getPageSize(); i++) {
				it.next();
			}
			// anum counts rows from the page start to the end of the result: 70 rows on page 3
			// gives 70 - 64 = 6, on page 1 gives 70.
			obInterface.setAnum(retNum - i);
			// Only these five search fields are cleared; the other fields keep their earlier
			// values, and the page's rows are appended to them.
			obInterface.setUscd("");
			obInterface.setTsb1("");
			obInterface.setTsb2("");
			obInterface.setUsbr("");
			obInterface.setMotl("");
			// rows of the page are appended onto the current field values
			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext()
					&& i <= curPage * obInterface.getPageSize() - 1
					&& i <= retNum - 1; i++) {
				// For each row on the page the string columns are concatenated with no separator,
				// so with two rows USCD holds both keys back to back.
				Map userMap = (Map) it.next();
				obInterface.setUscd(obInterface.getUscd()
						+ (String) userMap.get("USCD"));
				obInterface.setCunm(obInterface.getCunm()
						+ (String) userMap.get("CUNM"));
				obInterface.setTsb1(obInterface.getTsb1()
						+ (String) userMap.get("TSB1"));
				obInterface.setTsb2(obInterface.getTsb2()
						+ (String) userMap.get("TSB2"));
				obInterface.setAgnm(obInterface.getAgnm()
						+ (String) userMap.get("AGNM"));
				obInterface.setAddr(obInterface.getAddr()
						+ (String) userMap.get("ADDR"));
				obInterface.setTele(obInterface.getTele()
						+ (String) userMap.get("TELE"));
				obInterface.setFxno(obInterface.getFxno()
						+ (String) userMap.get("FXNO"));
				obInterface.setMonm(obInterface.getMonm()
						+ (String) userMap.get("MONM"));
				obInterface.setUsbr(obInterface.getUsbr()
						+ (String) userMap.get("USBR"));
				obInterface.setOpno(obInterface.getOpno()
						+ (String) userMap.get("OPNO"));
				obInterface.setMotl(obInterface.getMotl()
						+ (String) userMap.get("MOTL"));
				obInterface.setInrd(obInterface.getInrd()
						+ (Float) userMap.get("INRD"));
				obInterface.setInrc(obInterface.getInrc()
						+ (Float) userMap.get("INRC"));
				obInterface.setCust(obInterface.getCust()
						+ (String) userMap.get("CUST"));
				obInterface.setAtpw(obInterface.getAtpw()
						+ (String) userMap.get("ATPW"));
				obInterface.setTspw(obInterface.getTspw()
						+ (String) userMap.get("TSPW"));
				obInterface.setComm(obInterface.getComm()
						+ (String) userMap.get("COMM"));
			}
		} catch (Exception e) {
			// On any failure the fields may already be partly rebuilt from the rows read so far
			// before the exception is rethrown.
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0) {
				obInterface
						.setErcd(new Exception().getStackTrace()[0]
								.getClassName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getMethodName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("Merchants[" + where + "],error!");
			}
			throw e;
		}
	}
}
