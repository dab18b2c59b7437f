/*
 * Reads and writes rows of the C005 table through Spring's JdbcTemplate, using the shared
 * obInterface object as both input and output. Keys, paging settings and field values are read
 * from it, and fetched values, counts and error details are written back into it. Each operation
 * builds a fresh JdbcTemplate from obInterface's data source. Single-row reads copy columns
 * straight into obInterface, selectC005 returns one new ObInterface per row of the requested page,
 * and selectByWhere folds the page's rows into obInterface itself. On failure, every operation
 * logs the problem, fills ercd and ermg only if they are still empty, and then throws.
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

public class MyC005Bean extends ObtsInterface implements C005Bean {

	private static final long serialVersionUID = 1L;

	/**
	 * obInterface is not assigned here, and every method below dereferences it.
	 */
	public MyC005Bean() throws Exception {
		super();
	}

	/**
	 * Binds this bean to the caller's interface object and runs init, so construction fails when
	 * that object already carries an error code.
	 */
	public MyC005Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		this.init();
	}

	/**
	 * Refuses to start when ercd is non-empty. The thrown Exception has no message, so the reason
	 * is found only in obInterface's ercd and ermg.
	 */
	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	}

	/**
	 * Uses the tsrf already held in obInterface as the key.
	 */
	public void getC005() throws Exception {
		getC005(obInterface.getTsrf());
	}

	/**
	 * Loads the row whose tsrf matches into obInterface. Success is signalled by an
	 * UnsupportedOperationException thrown from the row callback after the first row, and catching
	 * it returns normally. Reaching the code after the try means either no row matched or the
	 * query failed, and both cases end in the same logged error and a thrown Exception.
	 */
	public void getC005(int tsrf) throws Exception {

		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			// The key is bound as a parameter rather than spliced into the SQL text.
			jt.query("select * from C005 where tsrf = ?  ", new Object[] {
					tsrf }, new RowCallbackHandler() {
				public void processRow(ResultSet rs) throws SQLException {

					// Each column is copied into the matching obInterface property. Date columns
					// pass through App.transDateFormat before being stored.
					obInterface.setTsrf(rs.getInt("tsrf"));

					obInterface.setComm(rs.getString("comm"));

					obInterface.setOpdt(App.transDateFormat(
							rs.getString("opdt"), 8));

					obInterface.setTstm(rs.getInt("tstm"));

					obInterface.setMudt1(App.transDateFormat(rs
							.getString("mudt1"), 8));

					obInterface.setTstm1(rs.getInt("tstm1"));

					obInterface.setMudt2(App.transDateFormat(rs
							.getString("mudt2"), 8));

					obInterface.setTstm2(rs.getInt("tstm2"));

					obInterface.setMudt3(App.transDateFormat(rs
							.getString("mudt3"), 8));

					obInterface.setTstm3(rs.getInt("tstm3"));

					obInterface.setMudt4(App.transDateFormat(rs
							.getString("mudt4"), 8));

					obInterface.setTstm4(rs.getInt("tstm4"));

					obInterface.setCust1(rs.getString("cust1"));

					obInterface.setCdst(rs.getString("cdst"));

					obInterface.setAmcd1(rs.getString("amcd1"));

					obInterface.setClnm(rs.getString("clnm"));

					obInterface.setTsam(rs.getDouble("tsam"));

					obInterface.setTsst(rs.getString("tsst"));

					obInterface.setAmcd(rs.getString("amcd"));

					obInterface.setName(rs.getString("name"));

					obInterface.setCdno(rs.getString("cdno"));

					obInterface.setAddr(rs.getString("addr"));

					obInterface.setSpec(rs.getString("spec"));

					// signals that a row was found and stops after the first one
					throw new UnsupportedOperationException();
				}
			});

		} catch (UnsupportedOperationException e) {
			// Normal exit: the callback threw after copying a row, so the fields above have been
			// filled.
			return;
		} catch (Exception e) {
			// Query failures are only logged here. Control then falls through to the not-found
			// handling, so they are reported with the same message.
			CLog.writeLog(e.toString());
		}

		CLog.writeLog("inquiry \u7533\u8bf7\u9000\u6b3e\u8868[tsrf=" + tsrf + "],error!");
		// The code names this class and method, taken from a freshly created stack frame. It is
		// written only when ercd is still empty, so a code set by an earlier step is kept.
		if (obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0]
					.getClassName()
					+ ":" + new Exception().getStackTrace()[0].getMethodName());
		if (obInterface.getErmg().length() == 0)
			obInterface.setErmg("inquiry \u7533\u8bf7\u9000\u6b3e\u8868[tsrf=" + tsrf + "],error!");
		// Thrown without a message, because the details travel in ercd and ermg.
		throw new Exception();

	}



	public Collection selectC005() throws Exception {
		return selectC005(obInterface.getWhere());
	}

	/**
	 * Returns one ObInterface per row on the requested page, ordered by tsrf. It records paging
	 * figures in obInterface: retNum for the total rows, maxPage, the corrected pageNo and rowNum.
	 * The where text is appended verbatim after " where ", and a null or empty string selects all
	 * rows.
	 */
	public Collection selectC005(String where) throws Exception {

		try {
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			Iterator it = null;
			ObInterface temp = null;
			String sql = "select count(*) from C005";
			int i = 0, curPage = 1, maxPage = 1;

			sql += (where != null && where.length() > 0 ? " where " + where : "");
			// The count drives the page arithmetic before any rows are fetched.
			int retNum = jt.queryForInt(sql);

			CLog.writeLog("sql=[" + sql + "],count=" + retNum);

			obInterface.setRetNum(retNum);

			// A non-positive page size falls back to 32, which also keeps the division below from
			// dividing by zero.
			if (obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);
			// Ceiling division: with 70 rows and page size 32, 70/32 gives 2, plus 1 for the
			// remainder of 6, so maxPage is 3. With 0 rows, maxPage is 0.
			maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize() == 0 ? 0 : 1);
			obInterface.setMaxPage(maxPage);

			// pageNo takes precedence, and pgno is consulted only when pageNo is 0.
			curPage = obInterface.getPageNo();
			if (curPage == 0)
				curPage = obInterface.getPgno();

			// Any page outside 1..maxPage is reset to 1, including every page when maxPage is 0.
			if (curPage < 1 || curPage > maxPage)
				curPage = 1;

			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);

			// With no rows the full select is skipped and an empty collection is returned, after
			// the paging fields have already been set.
			if (retNum == 0)
				return ret;

			sql = "select * from C005";
			sql += (where != null && where.length() > 0 ? " where " + where : "");
			sql += " order by tsrf ";

			CLog.writeLog("sql=[" + sql + "]");

			// All matching rows are loaded at once. Paging is done by skipping through the list
			// rather than in SQL.
			it = jt.queryForList(sql).iterator();

			// Skips the rows of earlier pages: for page 3 with size 32, that is 64 rows.
			for (i = 0; it.hasNext()
					&& i < (curPage - 1) * obInterface.getPageSize(); i++)
				it.next();

			// Takes at most one page and stops early at the last row. For 70 rows on page 3, i
			// runs from 64 to 69, producing 6 entries whose serialNo values are 65 to 70.
			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext()
					&& i <= curPage * obInterface.getPageSize() - 1
					&& i <= retNum - 1; i++) {
				temp = new ObInterface();
				Map userMap = (Map) it.next();

				temp.setSerialNo(i + 1);
				temp.setRetNum(retNum);

				// The casts rely on the Java types the driver returns for each column: Integer for
				// the int columns and BigDecimal for tsam. A mismatch raises ClassCastException,
				// which is handled by the catch below.
				temp.setTsrf((Integer)userMap.get("tsrf"));

				temp.setComm((String) userMap.get("comm"));

				// A null date column makes toString throw NullPointerException, which aborts the
				// whole page through the catch below.
				temp.setOpdt(App.transDateFormat(userMap.get("opdt").toString(),
						8));

				temp.setTstm((Integer)userMap.get("tstm"));

				temp
						.setMudt1(App.transDateFormat(userMap.get("mudt1")
								.toString(), 8));

				temp.setTstm1((Integer)userMap.get("tstm1"));

				temp
						.setMudt2(App.transDateFormat(userMap.get("mudt2")
								.toString(), 8));

				temp.setTstm2((Integer)userMap.get("tstm2"));

				temp
						.setMudt3(App.transDateFormat(userMap.get("mudt3")
								.toString(), 8));

				temp.setTstm3((Integer)userMap.get("tstm3"));

				temp
						.setMudt4(App.transDateFormat(userMap.get("mudt4")
								.toString(), 8));

				temp.setTstm4((Integer)userMap.get("tstm4"));

				temp.setCust1((String) userMap.get("cust1"));

				temp.setCdst((String) userMap.get("cdst"));

				temp.setAmcd1((String) userMap.get("amcd1"));

				temp.setClnm((String) userMap.get("clnm"));

				temp.setTsam(((BigDecimal)userMap.get("tsam")).doubleValue());

				temp.setTsst((String) userMap.get("tsst"));

				temp.setAmcd((String) userMap.get("amcd"));

				temp.setName((String) userMap.get("name"));

				temp.setCdno((String) userMap.get("cdno"));

				temp.setAddr((String) userMap.get("addr"));

				temp.setSpec((String) userMap.get("spec"));

				((Collection) ret).add(temp);

			}
			// i is left one past the last row taken, so rowNum is the overall position reached
			// rather than the number of rows on this page. That is 70 in the example above, or 32
			// for page 1.
			obInterface.setRowNum(i);
			
			return ret;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			// The code records the class, method and source line of this frame, and is written
			// only when ercd is still empty.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("select \u7533\u8bf7\u9000\u6b3e\u8868[" + where + "],error!");
			// Rethrows the original exception after recording the error details.
			throw e;
		}
		
	}

	/**
	 * Inserts one row built from obInterface's current values. The statement lists no columns, so
	 * the 23 parameters must follow C005's column order exactly. The order here mirrors the order
	 * used when reading rows.
	 */
	public void insertC005() throws Exception {

		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt
					.update(
							"INSERT INTO C005 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new PreparedStatementSetter() {
								public void setValues(PreparedStatement ps)
										throws SQLException {

									ps.setInt(1, obInterface.getTsrf());

									ps.setString(2, obInterface.getComm());

									// Dates go through the one-argument App.transDateFormat on the
									// way in, whereas the reads pass 8 as a second argument.
									ps.setString(3, App
											.transDateFormat(obInterface
													.getOpdt()));

									ps.setInt(4, obInterface.getTstm());

									ps.setString(5, App
											.transDateFormat(obInterface
													.getMudt1()));

									ps.setInt(6, obInterface.getTstm1());

									ps.setString(7, App
											.transDateFormat(obInterface
													.getMudt2()));

									ps.setInt(8, obInterface.getTstm2());

									ps.setString(9, App
											.transDateFormat(obInterface
													.getMudt3()));

									ps.setInt(10, obInterface.getTstm3());

									ps.setString(11, App
											.transDateFormat(obInterface
													.getMudt4()));

									ps.setInt(12, obInterface.getTstm4());

									ps.setString(13, obInterface.getCust1());

									ps.setString(14, obInterface.getCdst());

									ps.setString(15, obInterface.getAmcd1());

									ps.setString(16, obInterface.getClnm());

									ps.setDouble(17, obInterface.getTsam());

									ps.setString(18, obInterface.getTsst());

									ps.setString(19, obInterface.getAmcd());

									ps.setString(20, obInterface.getName());

									ps.setString(21, obInterface.getCdno());

									ps.setString(22, obInterface.getAddr());

									ps.setString(23, obInterface.getSpec());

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
			// The message lists every field value of the attempted row, so ermg identifies exactly
			// what failed to insert.
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("insert new record \u7533\u8bf7\u9000\u6b3e\u8868[" + "tsrf="
						+ obInterface.getTsrf() + ","+ "comm="
						+ obInterface.getComm() + ","+ "opdt="
						+ obInterface.getOpdt() + ","+ "tstm="
						+ obInterface.getTstm() + ","+ "mudt1="
						+ obInterface.getMudt1() + ","+ "tstm1="
						+ obInterface.getTstm1() + ","+ "mudt2="
						+ obInterface.getMudt2() + ","+ "tstm2="
						+ obInterface.getTstm2() + ","+ "mudt3="
						+ obInterface.getMudt3() + ","+ "tstm3="
						+ obInterface.getTstm3() + ","+ "mudt4="
						+ obInterface.getMudt4() + ","+ "tstm4="
						+ obInterface.getTstm4() + ","+ "cust1="
						+ obInterface.getCust1() + ","+ "cdst="
						+ obInterface.getCdst() + ","+ "amcd1="
						+ obInterface.getAmcd1() + ","+ "clnm="
						+ obInterface.getClnm() + ","+ "tsam="
						+ obInterface.getTsam() + ","+ "tsst="
						+ obInterface.getTsst() + ","+ "amcd="
						+ obInterface.getAmcd() + ","+ "name="
						+ obInterface.getName() + ","+ "cdno="
						+ obInterface.getCdno() + ","+ "addr="
						+ obInterface.getAddr() + ","+ "spec="
						+ obInterface.getSpec() + "]," + "error!");
			throw e;
		}

	}

	public void updateC005() throws Exception {
		updateC005(obInterface.getTsrf());
	}

	/**
	 * Rewrites all 23 columns of the row keyed by the tsrf argument. tsrf itself is among the
	 * updated columns and is taken from obInterface, so a key that differs from
	 * obInterface.getTsrf() moves the row to the new key.
	 */
	public void updateC005(int tsrf) throws Exception {

		// Copied into a final local so the anonymous setter can read it.
		final int tmptsrf = tsrf;

		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The returned update count is discarded, so matching zero rows does not raise an
			// error.
			jt
					.update(
							"UPDATE C005 SET tsrf = ?,comm = ?,opdt = ?,tstm = ?,mudt1 = ?,tstm1 = ?,mudt2 = ?,tstm2 = ?,mudt3 = ?,tstm3 = ?,mudt4 = ?,tstm4 = ?,cust1 = ?,cdst = ?,amcd1 = ?,clnm = ?,tsam = ?,tsst = ?,amcd = ?,name = ?,cdno = ?,addr = ?,spec = ? where tsrf = ? ",
							new PreparedStatementSetter() {
								public void setValues(PreparedStatement ps)
										throws SQLException {

									ps.setInt(1, obInterface.getTsrf());

									ps.setString(2, obInterface.getComm());

									ps.setString(3, App
											.transDateFormat(obInterface
													.getOpdt()));

									ps.setInt(4, obInterface.getTstm());

									ps.setString(5, App
											.transDateFormat(obInterface
													.getMudt1()));

									ps.setInt(6, obInterface.getTstm1());

									ps.setString(7, App
											.transDateFormat(obInterface
													.getMudt2()));

									ps.setInt(8, obInterface.getTstm2());

									ps.setString(9, App
											.transDateFormat(obInterface
													.getMudt3()));

									ps.setInt(10, obInterface.getTstm3());

									ps.setString(11, App
											.transDateFormat(obInterface
													.getMudt4()));

									ps.setInt(12, obInterface.getTstm4());

									ps.setString(13, obInterface.getCust1());

									ps.setString(14, obInterface.getCdst());

									ps.setString(15, obInterface.getAmcd1());

									ps.setString(16, obInterface.getClnm());

									ps.setDouble(17, obInterface.getTsam());

									ps.setString(18, obInterface.getTsst());

									ps.setString(19, obInterface.getAmcd());

									ps.setString(20, obInterface.getName());

									ps.setString(21, obInterface.getCdno());

									ps.setString(22, obInterface.getAddr());

									ps.setString(23, obInterface.getSpec());

									// The WHERE key is the method argument, not obInterface's
									// tsrf, which was bound as parameter 1.
									ps.setInt(24, tmptsrf);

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
				obInterface.setErmg("update \u7533\u8bf7\u9000\u6b3e\u8868[tsrf=" + tmptsrf
						+ "],error!");
			throw e;
		}

	}

	public void deleteC005() throws Exception {
		deleteC005(obInterface.getTsrf());
	}

	/**
	 * Deletes the row with the given key. As with updates, a missing row is not reported.
	 */
	public void deleteC005(int tsrf) throws Exception {

		final int tmptsrf = tsrf;

		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("DELETE\tFROM C005 WHERE tsrf = ? ",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps)
								throws SQLException {

							ps.setInt(1, tmptsrf);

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
				obInterface.setErmg("delete \u7533\u8bf7\u9000\u6b3e\u8868[tsrf=" + tmptsrf
						+ "],error!");
			throw e;
		}
	}

	/**
	 * Delegates with an empty where, so every row of C005 is considered.
	 */
	public void selectByWhere() throws Exception {
		String where = "";
		selectByWhere(where);
	}

	/**
	 * Returns nothing and folds the rows of the selected page into obInterface's own fields.
	 * Numeric fields are summed and string fields are concatenated onto their current values, so
	 * the result starts from whatever obInterface already held. It sets maxPage, anum and a rowNum
	 * of 0, but does not set retNum or pageNo.
	 */
	public void selectByWhere(String where) throws Exception {

		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			Iterator it = null;
			String sql = "select count(*) from C005";
			int i = 0, curPage = 1, maxPage = 1;

			sql += (where != null && where.length() > 0 ? " where " + where : "");
			int retNum = jt.queryForInt(sql);

			CLog.writeLog("sql=[" + sql + "],count=" + retNum);

			if (obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);
			maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize() == 0 ? 0 : 1);
			obInterface.setMaxPage(maxPage);

			curPage = obInterface.getPageNo();
			if (curPage == 0)
				curPage = obInterface.getPgno();

			curPage = obInterface.getPgno();

			// A page outside 1..maxPage falls back to page 1.
			if (curPage < 1 || curPage > maxPage)
				curPage = 1;

			obInterface.setRowNum(0);

			// With no rows it returns before touching any data field.
			if (retNum == 0)
				return;
			sql = "select * from C005";
			sql += (where != null && where.length() > 0 ? " where " + where : "");
			sql += " order by tsrf ";

			CLog.writeLog("sql=[" + sql + "]");

			it = jt.queryForList(sql).iterator();

			for (i = 0; it.hasNext()
					&& i < (curPage - 1) * obInterface.getPageSize(); i++)
				it.next();

			// anum is the number of rows from this page to the end: 70 rows on page 3 with size 32
			// skips 64, giving 6.
			obInterface.setAnum(retNum - i);

			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext()
					&& i <= curPage * obInterface.getPageSize() - 1
					&& i <= retNum - 1; i++) {
				Map userMap = (Map) it.next();

				// Integer unboxing adds each row's tsrf to the running total.
				obInterface.setTsrf(obInterface.getTsrf()
						+ (Integer) userMap.get("tsrf"));

				obInterface.setComm(obInterface.getComm()
						+ (String) userMap.get("comm"));

				// Converted dates are appended as text, so several rows produce one joined string.
				obInterface.setOpdt(obInterface.getOpdt()
						+ App.transDateFormat(userMap.get("opdt").toString(),
								8));

				obInterface.setTstm(obInterface.getTstm()
						+ (Integer) userMap.get("tstm"));

				obInterface.setMudt1(obInterface.getMudt1()
						+ App.transDateFormat(userMap.get("mudt1").toString(),
								8));

				obInterface.setTstm1(obInterface.getTstm1()
						+ (Integer) userMap.get("tstm1"));

				obInterface.setMudt2(obInterface.getMudt2()
						+ App.transDateFormat(userMap.get("mudt2").toString(),
								8));

				obInterface.setTstm2(obInterface.getTstm2()
						+ (Integer) userMap.get("tstm2"));

				obInterface.setMudt3(obInterface.getMudt3()
						+ App.transDateFormat(userMap.get("mudt3").toString(),
								8));

				obInterface.setTstm3(obInterface.getTstm3()
						+ (Integer) userMap.get("tstm3"));

				obInterface.setMudt4(obInterface.getMudt4()
						+ App.transDateFormat(userMap.get("mudt4").toString(),
								8));

				obInterface.setTstm4(obInterface.getTstm4()
						+ (Integer) userMap.get("tstm4"));

				obInterface.setCust1(obInterface.getCust1()
						+ (String) userMap.get("cust1"));

				obInterface.setCdst(obInterface.getCdst()
						+ (String) userMap.get("cdst"));

				obInterface.setAmcd1(obInterface.getAmcd1()
						+ (String) userMap.get("amcd1"));

				obInterface.setClnm(obInterface.getClnm()
						+ (String) userMap.get("clnm"));

				// tsam accumulates as a double converted from the BigDecimal column.
				obInterface.setTsam(obInterface.getTsam()+((BigDecimal)userMap.get("tsam")).doubleValue());

				obInterface.setTsst(obInterface.getTsst()
						+ (String) userMap.get("tsst"));

				obInterface.setAmcd(obInterface.getAmcd()
						+ (String) userMap.get("amcd"));

				obInterface.setName(obInterface.getName()
						+ (String) userMap.get("name"));

				obInterface.setCdno(obInterface.getCdno()
						+ (String) userMap.get("cdno"));

				obInterface.setAddr(obInterface.getAddr()
						+ (String) userMap.get("addr"));

				obInterface.setSpec(obInterface.getSpec()
						+ (String) userMap.get("spec"));

			}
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
				obInterface.setErmg("\u7533\u8bf7\u9000\u6b3e\u8868[" + where + "],error!");
			throw e;
		}

	}

	/**
	 * Moves every C005 row into C005H. The copy runs first, so the rows are in the history table
	 * before the delete runs, and an exception in the copy skips the delete. Both statements run
	 * as separate updates on one JdbcTemplate.
	 */
	public void toHistory() throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("INSERT INTO C005H SELECT * FROM C005;");
			jt.update("DELETE\tFROM C005;");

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
				obInterface.setErmg("current table to history[tsrf="
						+ obInterface.getTsrf() + "],error!");
			throw e;
		}
	}

}
