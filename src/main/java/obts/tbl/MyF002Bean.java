/*
 * Reads, inserts, updates, deletes and pages through rows of table F002 using Spring's
 * JdbcTemplate, with the inherited obInterface object serving as both input and output. The
 * methods that take no arguments read the three key columns cdno, tsb2 and cyno (or a where
 * clause) from obInterface and delegate to the overloads that take them explicitly. Single-row
 * reads and selectByWhere write column values back into obInterface, while selectF002 returns new
 * ObInterface objects for one page and records the paging totals on obInterface. Errors are logged
 * through CLog, and the write and list methods fill the error code and message only while these
 * are still empty, then rethrow. obInterface must be assigned before any method runs, because
 * every method dereferences it.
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

public class MyF002Bean extends ObtsInterface implements F002Bean {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Does not assign obInterface or call init, so a caller using this constructor must supply
	 * obInterface before calling anything else.
	 */
	public MyF002Bean() throws Exception {}
	
	/**
	 * obInterface is assigned before init because init reads its error code, so a pending error
	 * makes construction fail.
	 */
	public MyF002Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	/* (non-Javadoc)
	 * @see obts.tbl.F002Bean#init()
	 */
	public void init() throws Exception {
		// A non-empty error code means an earlier step has already failed, and the bean refuses to
		// start; getErcd must not return null here.
		if (obInterface.getErcd().length()>0) {
			throw new Exception();
		}
	}

	/* (non-Javadoc)
	 * @see obts.tbl.F002Bean#getF002()
	 */
	public void getF002() throws Exception {
		getF002(obInterface.getCdno(),obInterface.getTsb2(),obInterface.getCyno());
	}

	/* (non-Javadoc)
	 * @see obts.tbl.F002Bean#getF002(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void getF002(String cdno,String tsb2,String cyno) throws Exception {
		// The class and method names come from the first stack frame of a throwaway Exception,
		// which is this method itself.
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+",begin...");
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The three keys are bound as parameters, so the key values never become SQL text.
			jt.query(
				"select * from F002 where "+
				"cdno=? and "+
				"tsb2=? and "+
				"cyno=? "
			, new Object[] {cdno, tsb2, cyno}
			, new RowCallbackHandler() {
				// Copies every column into obInterface, so the caller's keys are replaced by the
				// stored values, which can differ only in things such as padding.
				public void processRow(ResultSet rs) throws SQLException {
					obInterface.setCdno(rs.getString("CDNO"));
					obInterface.setTsb2(rs.getString("TSB2"));
					obInterface.setCyno(rs.getString("CYNO"));
					obInterface.setTsam(rs.getDouble("TSAM"));
					obInterface.setAnum(rs.getInt("ANUM"));
					obInterface.setTsam1(rs.getDouble("TSAM1"));
					obInterface.setBnum(rs.getInt("BNUM"));
					obInterface.setTsam2(rs.getDouble("TSAM2"));
					obInterface.setComm(rs.getString("COMM"));
					// stop after the first row; caught below as the success signal
					throw new UnsupportedOperationException();
				}
			});
		} catch (UnsupportedOperationException e) {
			// Reached only when processRow ran, meaning at least one row matched; the values
			// logged are the ones just copied into obInterface.
			CLog.writeLog(new StringBuilder().append("Inquiry Cardholder Limit Rules[").append("cdno=").append(obInterface.getCdno()).append(",").append("tsb2=").append(obInterface.getTsb2()).append(",").append("cyno=").append(obInterface.getCyno()).append(",").append("tsam=").append(obInterface.getTsam()).append(",").append("anum=").append(obInterface.getAnum()).append(",").append("tsam1=").append(obInterface.getTsam1()).append(",").append("bnum=").append(obInterface.getBnum()).append(",").append("tsam2=").append(obInterface.getTsam2()).append(",").append("comm=").append(obInterface.getComm()).append("],success!").toString());
			return;
		} catch (Exception e) {CLog.writeLog(e.toString());}
		// Reached when the query finished without any row, or when another exception was logged
		// above; both cases throw a plain Exception to the caller, and the error code and message
		// are not set.
		CLog.writeLog(new StringBuilder().append("Inquiry Cardholder Limit Rules[").append("cdno=").append(cdno).append(",").append("tsb2=").append(tsb2).append(",").append("cyno=").append(cyno).append("],error!").toString());
		throw new Exception();
	}
	
	/* (non-Javadoc)
	 * @see obts.tbl.F002Bean#selectF002()
	 */
	public Collection selectF002() throws Exception {
		// The where text comes straight from obInterface and is used as SQL without change.
		return selectF002(obInterface.getWhere());
	}
	
	/* (non-Javadoc)
	 * @see obts.tbl.F002Bean#selectF002(java.lang.String)
	 */
	public Collection selectF002(String where) throws Exception {
		try {
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from F002";
			// A null or empty where counts the whole table; otherwise the text is appended after "
			// where " exactly as given.
			sql = sql + (where!=null&&where.length()>0?" where "+where:"");
			int retNum = jt.queryForInt(sql);
			CLog.writeLog(new StringBuilder().append("sql=[").append(sql).append("],count=").append(retNum).toString());
			obInterface.setRetNum(retNum);
			// A page size of zero or below is replaced by 32, and the change is stored back on
			// obInterface for later calls.
			if (obInterface.getPageSize()<=0) {
				obInterface.setPageSize(32);
			}
			// Ceiling division of the row count by the page size: 70 rows at 32 per page gives 2 +
			// 1 = 3 pages, 64 rows gives exactly 2, and 0 rows gives 0.
			int maxPage = (retNum/(obInterface.getPageSize()));
			maxPage = maxPage + ( retNum % obInterface.getPageSize()==0 ? 0:1 );
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			// pageNo of 0 falls back to pgno; a value out of 1..maxPage, including any page when
			// maxPage is 0, becomes 1.
			if (curPage==0) {
				curPage = obInterface.getPgno();
			}
			if (curPage<1 || curPage>maxPage) {
				curPage = 1;
			}
			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);
			// With no rows the result is an empty list, and rowNum stays 0 from the line above.
			if (retNum == 0) {
				return ret;
			}
			int i = 0;
			sql = "select * from F002";
			sql = sql + (where!=null&&where.length()>0?" where "+where:"") + " order by 1 ,2 ,3  ";
			CLog.writeLog(new StringBuilder().append("sql=[").append(sql).append("]").toString());
			// Loads every matching row into memory and then skips forward, so the cost grows with
			// the full result, not the page size.
			Iterator it = jt.queryForList(sql).iterator();
			// Skips (curPage-1)*pageSize rows; page 2 at 32 per page skips 32.
			for (i=0;it.hasNext()&&i<(curPage-1)*obInterface.getPageSize();i++)
				it.next();
			// The index runs over absolute positions, stopping at the end of the page or the last
			// row: 40 rows on page 2 at size 32 covers indices 32..39.
			for (i=(curPage-1)*obInterface.getPageSize();
					it.hasNext()&&i<=(curPage)*obInterface.getPageSize()-1&&i<=retNum-1
					;i++) {
				ObInterface temp = new ObInterface();
				Map userMap = (Map)it.next();
				// serialNo is 1-based across the whole result, so the example page above numbers
				// its rows 33 to 40.
				temp.setSerialNo(i+1);
				temp.setRetNum	(retNum);
				temp.setCdno((String)userMap.get("CDNO"));
				temp.setTsb2((String)userMap.get("TSB2"));
				temp.setCyno((String)userMap.get("CYNO"));
				// The Double casts expect the driver to map these columns to Double, while ANUM
				// and BNUM are parsed from toString so any numeric type with an integer text
				// works.
				temp.setTsam((Double)userMap.get("TSAM"));
				temp.setAnum(Integer.parseInt(userMap.get("ANUM").toString()));
				temp.setTsam1((Double)userMap.get("TSAM1"));
				temp.setBnum(Integer.parseInt(userMap.get("BNUM").toString()));
				temp.setTsam2((Double)userMap.get("TSAM2"));
				temp.setComm((String)userMap.get("COMM"));
				ret.add(temp);
			}
			// rowNum holds the absolute index after the last row taken (40 in the example), not
			// the number of rows on the page.
			obInterface.setRowNum(i);
			return ret;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			// The error code records class, method and line of this catch block, and is set only
			// if empty so the first recorded error is kept.
			if (obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length()==0)
				obInterface.setErmg(new StringBuilder().append("select Cardholder Limit Rules[").append(where).append("],error!").toString());
			throw e;
		}
	}
	
	/* (non-Javadoc)
	 * @see obts.tbl.F002Bean#insertF002()
	 */
	public void insertF002() throws Exception {
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The values are positional, so their order must match the column order of F002.
			jt.update(
			 "INSERT INTO F002 VALUES(?,?,?,?,?,?,?,?,?)",
			new PreparedStatementSetter() {
				// Values are read from obInterface when JdbcTemplate runs the setter, that is,
				// during update.
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, obInterface.getCdno());
					ps.setString(2, obInterface.getTsb2());
					ps.setString(3, obInterface.getCyno());
					ps.setDouble(4, obInterface.getTsam());
					ps.setInt(5, obInterface.getAnum());
					ps.setDouble(6, obInterface.getTsam1());
					ps.setInt(7, obInterface.getBnum());
					ps.setDouble(8, obInterface.getTsam2());
					ps.setString(9, obInterface.getComm());
				}
			});
			return;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length()==0)
				obInterface.setErmg(new StringBuilder().append("insert new record Cardholder Limit Rules[").append("cdno=").append(obInterface.getCdno()).append(",").append("tsb2=").append(obInterface.getTsb2()).append(",").append("cyno=").append(obInterface.getCyno()).append(",").append("tsam=").append(obInterface.getTsam()).append(",").append("anum=").append(obInterface.getAnum()).append(",").append("tsam1=").append(obInterface.getTsam1()).append(",").append("bnum=").append(obInterface.getBnum()).append(",").append("tsam2=").append(obInterface.getTsam2()).append(",").append("comm=").append(obInterface.getComm()).append("],error!").toString());
			throw e;
		}
	}
	
	/* (non-Javadoc)
	 * @see obts.tbl.F002Bean#updateF002()
	 */
	public void updateF002() throws Exception {
		updateF002(obInterface.getCdno(),obInterface.getTsb2(),obInterface.getCyno());
	}
	
	/* (non-Javadoc)
	 * @see obts.tbl.F002Bean#updateF002(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void updateF002(String cdno,String tsb2,String cyno) throws Exception {
		// Final copies of the parameters so the anonymous setter below can use the old keys.
		final String tmpcdno = cdno;
		final String tmptsb2 = tsb2;
		final String tmpcyno = cyno;
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The key columns appear in SET as well, so a row can be moved to new keys: the new
			// values come from obInterface and the old ones from the parameters. The no-argument
			// form passes the current keys, so the keys stay the same.
			jt.update(
					"UPDATE F002 SET "+
					"cdno = ?,"+
					"tsb2 = ?,"+
					"cyno = ?,"+
					"tsam = ?,"+
					"anum = ?,"+
					"tsam1 = ?,"+
					"bnum = ?,"+
					"tsam2 = ?,"+
					"comm = ? where "+
					"cdno = ?  and tsb2 = ?  and cyno = ? "
			, new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, obInterface.getCdno());
					ps.setString(2, obInterface.getTsb2());
					ps.setString(3, obInterface.getCyno());
					ps.setDouble(4, obInterface.getTsam());
					ps.setInt(5, obInterface.getAnum());
					ps.setDouble(6, obInterface.getTsam1());
					ps.setInt(7, obInterface.getBnum());
					ps.setDouble(8, obInterface.getTsam2());
					ps.setString(9, obInterface.getComm());
					// Parameters 10 to 12 fill the where clause with the keys that were passed in.
					ps.setString(10,tmpcdno);
					ps.setString(11,tmptsb2);
					ps.setString(12,tmpcyno);
				}
			});
			return;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length()==0)
				obInterface.setErmg(new StringBuilder().append("update Cardholder Limit Rules[").append("cdno=").append(tmpcdno).append(",").append("tsb2=").append(tmptsb2).append(",").append("cyno=").append(tmpcyno).append("],error!").toString());
			throw e;
		}
	}
	
	/* (non-Javadoc)
	 * @see obts.tbl.F002Bean#deleteF002()
	 */
	public void deleteF002() throws Exception {
		deleteF002(obInterface.getCdno(),obInterface.getTsb2(),obInterface.getCyno());
	}
	
	/* (non-Javadoc)
	 * @see obts.tbl.F002Bean#deleteF002(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void deleteF002(String cdno,String tsb2,String cyno) throws Exception {
		final String tmpcdno = cdno;
		final String tmptsb2 = tsb2;
		final String tmpcyno = cyno;
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The update count is ignored, so deleting keys that match no row finishes without
			// error.
			jt.update("DELETE\tFROM F002 WHERE "+
					"cdno = ?  and tsb2 = ?  and cyno = ? "
			, new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1,tmpcdno);
					ps.setString(2,tmptsb2);
					ps.setString(3,tmpcyno);
				}
			});
			return;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length()==0)
				obInterface.setErmg(new StringBuilder().append("delete Cardholder Limit Rules[").append("cdno=").append(tmpcdno).append(",").append("tsb2=").append(tmptsb2).append(",").append("cyno=").append(tmpcyno).append("],error!").toString());
			throw e;
		}
	}

	/* (non-Javadoc)
	 * @see obts.tbl.F002Bean#selectByWhere()
	 */
	public void selectByWhere() throws Exception {
		// Builds substring LIKE filters for each non-empty key field, joined with " and"; each
		// field's single quotes are doubled. A cdno of 12 gives " CDNO like '%12%'", and all-empty
		// fields give an empty where, which selects the whole table.
		String where = "";
		// getCdno, getTsb2 and getCyno must not return null, since length is called on each.
		if (obInterface.getCdno().length()>0) {
			if (where.length()>0)
				where = where + " and";
			where = where + " CDNO like '%" + obInterface.getCdno().replace("'", "''") + "%'";
		}
		if (obInterface.getTsb2().length()>0) {
			if (where.length()>0)
				where = where + " and";
			where = where + " TSB2 like '%" + obInterface.getTsb2().replace("'", "''") + "%'";
		}
		if (obInterface.getCyno().length()>0) {
			if (where.length()>0)
				where = where + " and";
			where = where + " CYNO like '%" + obInterface.getCyno().replace("'", "''") + "%'";
		}
		selectByWhere(where);
	}
	
	/* (non-Javadoc)
	 * @see obts.tbl.F002Bean#selectByWhere(java.lang.String)
	 */
	public void selectByWhere(String where) throws Exception {
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from F002";
			sql = sql + (where!=null&&where.length()>0?" where "+where:"");
			// Unlike selectF002, the count is not stored in retNum and the page number is not
			// written back to obInterface.
			int retNum = jt.queryForInt(sql);
			CLog.writeLog(new StringBuilder().append("sql=[").append(sql).append("],count=").append(retNum).toString());
			if (obInterface.getPageSize()<=0) {
				obInterface.setPageSize(32);
			}
			int maxPage = (retNum/(obInterface.getPageSize()));
			maxPage = maxPage + ( retNum % obInterface.getPageSize()==0 ? 0:1 );
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			if (curPage==0) {
				curPage = obInterface.getPgno();
			}
			curPage = obInterface.getPgno();
			if (curPage<1 || curPage>maxPage) {
				curPage = 1;
			}
			obInterface.setRowNum(0);
			if (retNum == 0) {
				return;
			}
			int i = 0;
			sql = "select * from F002";
			// Sorted descending on the first three columns, the reverse of selectF002.
			sql = sql + (where!=null&&where.length()>0?" where "+where:"") + " order by 1 desc,2 desc,3 desc ";
			CLog.writeLog(new StringBuilder().append("sql=[").append(sql).append("]").toString());
			Iterator it = jt.queryForList(sql).iterator();
			for (i=0;it.hasNext()&&i<(curPage-1)*obInterface.getPageSize();i++)
				it.next();
			// anum starts at the number of rows from the start of this page onward (retNum minus
			// rows skipped), and each row's ANUM is then added to it.
			obInterface.setAnum(retNum-i);
			// The key fields are cleared so the loop can concatenate the keys of every row on the
			// page into one string each.
			obInterface.setCdno("");
			obInterface.setTsb2("");
			obInterface.setCyno("");
			for (i=(curPage-1)*obInterface.getPageSize();
					it.hasNext()&&i<=(curPage)*obInterface.getPageSize()-1&&i<=retNum-1
					;i++) {
				Map userMap = (Map)it.next();
				obInterface.setCdno(obInterface.getCdno()+(String)userMap.get("CDNO"));
				obInterface.setTsb2(obInterface.getTsb2()+(String)userMap.get("TSB2"));
				obInterface.setCyno(obInterface.getCyno()+(String)userMap.get("CYNO"));
				// tsam, tsam1, bnum, tsam2 and comm are not cleared first, so the page's values
				// are added to, or appended to, whatever obInterface already held.
				obInterface.setTsam(obInterface.getTsam()+(Double)userMap.get("TSAM"));
				obInterface.setAnum(obInterface.getAnum()+Integer.parseInt(userMap.get("ANUM").toString()));
				obInterface.setTsam1(obInterface.getTsam1()+(Double)userMap.get("TSAM1"));
				obInterface.setBnum(obInterface.getBnum()+Integer.parseInt(userMap.get("BNUM").toString()));
				obInterface.setTsam2(obInterface.getTsam2()+(Double)userMap.get("TSAM2"));
				obInterface.setComm(obInterface.getComm()+(String)userMap.get("COMM"));
			}
			return;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			// The message includes the where text as it was received, which is empty when no
			// filter applied.
			if (obInterface.getErmg().length()==0)
				obInterface.setErmg(new StringBuilder().append("Cardholder Limit Rules[").append(where).append("],error!").toString());
			throw e;
		}
	}
}
