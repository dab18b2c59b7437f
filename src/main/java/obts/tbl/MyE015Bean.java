/*
 * Reads and writes rows of table E015, keyed by anno, tsb2 and cyno, through a Spring JdbcTemplate
 * built on the data source of the bean's shared ObInterface. Every method takes its keys, values,
 * filter and paging settings from that object and writes its results back into it. getE015 copies
 * one matching rule into it. selectE015 returns one new ObInterface per row of the requested page.
 * selectByWhere instead appends each row's columns onto the shared object's own fields. On failure
 * each method logs, fills ercd and ermg only when they are still empty so the first recorded error
 * is kept, and then throws.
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
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * E015 积分规则: 卡类型anno、交易类型tsb2、币种cyno 对应每积一分的交易金额tsam 和积分币种cyno1。
 */
public class MyE015Bean extends ObtsInterface implements E015Bean {
	private static final long serialVersionUID = 1L;
	public MyE015Bean()throws Exception{
	}
	/**
	 * The interface is assigned before init because init reads its error code.
	 */
	public MyE015Bean(ObInterface obInterface)throws Exception{
		this.obInterface = obInterface;
		init();
	}
	/**
	 * <br>method name:init
	 * <br>description:此方法初始化，若已有错误码则抛出异常。
	 * <br>input parameters:none
	 * <br>return type:none
	 */
	public void init()throws Exception{
		// A non-empty ercd means an earlier step already failed, so construction stops with a
		// message-less Exception instead of working on top of that error.
		if (obInterface.getErcd().length() > 0) throw new Exception();
	}
	/**
	 * <br>method name:getE015
	 * <br>description:查询E015表 取主键值anno,tsb2,cyno
	 * <br>input parameters:none
	 * <br>return type:none
	 */
	public void getE015()throws Exception{
		// The three key values are read from the interface, so they must be set on it before this
		// call.
		getE015(obInterface.getAnno(), obInterface.getTsb2(), obInterface.getCyno());
	}
	/**
	 * <br>method name:getE015
	 * <br>description:查询E015表,入参为主键值,只取每分金额tsam大于0的规则
	 * <br>input parameters:
	 * anno,tsb2,cyno：主键
	 * retrun:none
	 */
	public void getE015(String anno, String tsb2, String cyno)throws Exception{
		// This key text is used only in the log and error messages.
		String key = "anno=" + anno + ",tsb2=" + tsb2 + ",cyno=" + cyno;
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The tsam>0 filter makes a rule with a zero or negative amount count as missing. The
			// handler copies the first row into obInterface and then throws
			// UnsupportedOperationException, which JdbcTemplate lets pass and which ends the scan
			// after one row.
			jt.query("select * from E015 where anno=? and tsb2=? and cyno=? and tsam>0 ", new Object[]{anno, tsb2, cyno}, new RowCallbackHandler(){
				public void processRow(ResultSet rs) throws SQLException {
					//取数据库值，并set入ObInterface对象中
					obInterface.setAnno(rs.getString("ANNO"));
					obInterface.setTsb2(rs.getString("TSB2"));
					obInterface.setCyno(rs.getString("CYNO"));
					obInterface.setTsam(rs.getDouble("TSAM"));
					obInterface.setCyno1(rs.getString("CYNO1"));
					obInterface.setComm(rs.getString("COMM"));
					obInterface.setOpdt(App.transDateFormat(rs.getString("OPDT"), 8));
					obInterface.setOpus(rs.getString("OPUS"));
					//取到第一条记录后抛出异常以终止RowCallbackHandler
					throw new UnsupportedOperationException ();
				}
			});
		}catch(UnsupportedOperationException e){
			// Reaching this catch is the success path, because it means a row was copied.
			CLog.writeLog("Inquiry E015[" + key + "],success!");
			return;
		}catch(Exception e){
			// Any other failure, such as a data source or SQL error, is logged and then falls into
			// the same error path as finding no row.
			CLog.writeLog(e.toString());
		}
		// Reached when the query found no matching row or failed.
		CLog.writeLog("Inquiry E015[" + key + "],error!");
		// The stack frame of an exception created here names this class and method, giving an ercd
		// such as "obts.tbl.MyE015Bean:getE015".
		if (obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName());
		if (obInterface.getErmg().length() == 0)
			obInterface.setErmg("Inquiry E015[" + key + "],error!");
		// The thrown Exception carries no message, so callers read ercd and ermg for the details.
		throw new Exception();
	}
	/**
	 * <br>method name:selectE015
	 * <br>description:根据ObInterface里生成的条件语句做E015表的查询
	 * <br>input parameters:none
	 * <br>return type:查询后的ArrayList,查询出的一条记录对应一个ObInterface对象
	 */
	public Collection selectE015()throws Exception{
		return selectE015(obInterface.getWhere());
	}
	/**
	 * <br>method name:selectE015
	 * <br>description:根据参数传入的条件做E015表的查询
	 * <br>input parameters:
	 * where：查询条件
	 * <br>return type:查询后的ArrayList,查询出的一条记录对应一个ObInterface对象
	 */
	public Collection selectE015(String where)throws Exception{
		try{
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from E015";
			// where is appended as raw SQL text after "where", and a null or empty value counts
			// the whole table.
			sql += (where != null && where.length() > 0) ? " where " + where : "";
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			obInterface.setRetNum(retNum);
			// A page size of zero or less becomes 32 and is stored back, so the lines below and
			// later calls see it.
			if (obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);
			// These two lines round up: 70 rows at 32 per page give 2 full pages plus a remainder
			// of 6, so maxPage is 3, while 0 rows give maxPage 0.
			int maxPage = retNum / obInterface.getPageSize();	
			maxPage += (retNum % obInterface.getPageSize() == 0) ? 0 : 1;
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			// A pageNo of 0 falls back to pgno, and an out-of-range page becomes 1. For example,
			// pgno 5 with maxPage 3 gives page 1, and with maxPage 0 every page becomes 1.
			curPage = (curPage == 0) ? obInterface.getPgno() : curPage;
			curPage = (curPage < 1 || curPage > maxPage) ? 1 : curPage;
			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);
			// An empty result returns an empty list with rowNum left at 0.
			if (retNum == 0) return ret;
			int i = 0;
			sql = "select * from E015";
			sql += (where != null && where.length() > 0) ? " where " + where : "";
			sql += " order by 1  ";
			CLog.writeLog("sql=[" + sql + "]");
			// The whole result is loaded into memory and paged in Java by skipping rows, not by
			// limiting the SQL.
			Iterator it = jt.queryForList(sql).iterator();
			// Skips (curPage-1)*pageSize rows, so page 3 at 32 per page skips 64.
			for (i = 0; it.hasNext() && i < (curPage - 1) * obInterface.getPageSize(); i++ ) it.next();
			// Takes rows up to index curPage*pageSize-1 without passing retNum-1, and hasNext
			// guards against the list being shorter than the count. With 70 rows, page 3 covers
			// indexes 64 to 69, which is 6 rows.
			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext() && i <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1; i++) {
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				// serialNo is the 1-based position in the whole result, so the first row of page 3
				// gets 65.
				temp.setSerialNo(i + 1);
				temp.setRetNum(retNum);
				//从数据库的值转成字符串存入ObInterface对象中
				temp.setAnno((String)userMap.get("ANNO"));
				temp.setTsb2((String)userMap.get("TSB2"));
				temp.setCyno((String)userMap.get("CYNO"));
				// TSAM is cast to BigDecimal, so a driver that returns another numeric type throws
				// ClassCastException, which the catch below reports.
				temp.setTsam(((java.math.BigDecimal)userMap.get("TSAM")).doubleValue());
				temp.setCyno1((String)userMap.get("CYNO1"));
				temp.setComm((String)userMap.get("COMM"));
				temp.setOpdt(App.transDateFormat(userMap.get("OPDT").toString(), 8));
				temp.setOpus((String)userMap.get("OPUS"));

				ret.add(temp);
			}
			// i is now one past the last taken index, so page 3 of 70 rows sets rowNum to 70, not
			// 6.
			obInterface.setRowNum(i);
			return ret;
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("select E015[" + where + "],error!");
			// The original exception is rethrown after ercd and ermg are filled.
			throw e;
		}
	}
	/**
	 * <br>method name:insertE015
	 * <br>description:
	 * <br>将ObInterface对象中的值插入数据库中
	 * <br>input parameters:none
	 * <br>return type:none
	 */
	public void insertE015()throws Exception{
		try{
			final JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// No column list is given, so the eight values are bound in the table's own column
			// order.
			jt.update("INSERT INTO E015 VALUES(?,?,?,?,?,?,?,?)", new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
					//将对象的值转成数据库列的格式set入对应的参数中
					ps.setString(1, obInterface.getAnno());
					ps.setString(2, obInterface.getTsb2());
					ps.setString(3, obInterface.getCyno());
					ps.setDouble(4, obInterface.getTsam());
					ps.setString(5, obInterface.getCyno1());
					ps.setString(6, obInterface.getComm());
					ps.setString(7, App.transDateFormat(obInterface.getOpdt()));
					ps.setString(8, obInterface.getOpus());
				}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("insert new record E015[anno=" + obInterface.getAnno() + 
					",tsb2=" + obInterface.getTsb2() + 
					",cyno=" + obInterface.getCyno() + 
					",tsam=" + obInterface.getTsam() + 
					",cyno1=" + obInterface.getCyno1() + 
			"],error!");
			throw e;
		}
	}
	/**
	 * <br>method name:updateE015
	 * <br>description:按主键值更新E015表的数据，主键值从ObInterface里取
	 * <br>input parameters:
	 * <br>retrun type:none
	 */
	public void updateE015()throws Exception{
		// Uses the interface's current key values, so the row's key stays the same.
		updateE015(obInterface.getAnno(), obInterface.getTsb2(), obInterface.getCyno());
	}
	/**
	 * <br>method name:updateE015
	 * <br>description:按传入的主键值更新E015表的数据，其他值从ObInterface里取
	 * <br>input parameters:
	 * <br> tmpanno,tmptsb2,tmpcyno:主键值
	 * <br> retrun type:none
	 */
	public void updateE015(final String tmpanno, final String tmptsb2, final String tmpcyno)throws Exception{
		// Values 1 to 8 come from obInterface while the where clause uses the passed keys, so a
		// row's key can be changed by passing the old keys and putting the new ones in the
		// interface. The update count is not checked, so when no row matches no error is raised.
		try{
			final JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("UPDATE E015 SET " +
				"anno = ?," +
				"tsb2 = ?," +
				"cyno = ?," +
				"tsam = ?," +
				"cyno1 = ?," +
				"comm = ?," +
				"opdt = ?," +
				"opus = ? " +
				"where anno = ? and tsb2 = ? and cyno = ? ", new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, obInterface.getAnno());
					ps.setString(2, obInterface.getTsb2());
					ps.setString(3, obInterface.getCyno());
					ps.setDouble(4, obInterface.getTsam());
					ps.setString(5, obInterface.getCyno1());
					ps.setString(6, obInterface.getComm());
					ps.setString(7, App.transDateFormat(obInterface.getOpdt()));
					ps.setString(8, obInterface.getOpus());
					ps.setString(9, tmpanno);
					ps.setString(10, tmptsb2);
					ps.setString(11, tmpcyno);
				}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("update E015[anno=" + tmpanno + ",tsb2=" + tmptsb2 + ",cyno=" + tmpcyno + "],error!");
			throw e;
		}
	}
	/**
	 * <br>method name:deleteE015
	 * <br>description:按主键值删除E015表的数据
	 * <br>input parameters:none
	 * <br>retrun type:none
	 */
	public void deleteE015()throws Exception{
		deleteE015(obInterface.getAnno(), obInterface.getTsb2(), obInterface.getCyno());
	}
	/**
	 * <br>method name:deleteE015
	 * <br>description:按传入的主键值删除E015表的数据
	 * <br>input parameters:
	 * <br> tmpanno,tmptsb2,tmpcyno:主键值
	 * <br> retrun type:none
	 */
	public void deleteE015(final String tmpanno, final String tmptsb2, final String tmpcyno)throws Exception{
		try{
			final JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The delete count is not checked, so deleting a key that does not exist raises no
			// error.
			jt.update("DELETE FROM E015 WHERE anno = ? and tsb2 = ? and cyno = ? ", new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, tmpanno);
					ps.setString(2, tmptsb2);
					ps.setString(3, tmpcyno);
				}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("delete E015[anno=" + tmpanno + ",tsb2=" + tmptsb2 + ",cyno=" + tmpcyno + "],error!");
			throw e;
		}
	}
	/**
	 * <br>method name:selectByWhere
	 * <br>description:
	 * 根据ObInterface的值动态生成条件语句，
	 * 对E015表做查询操作。
	 * <br>input parameters:none
	 * <br>retrun type:none
	 */
	public void selectByWhere()throws Exception{
		// Only anno filters here, and an empty anno selects the whole table.
		String where = "";
		if (obInterface.getAnno().length() > 0) {
			where += (where.length() > 0) ? " and" : "";
			where += " ANNO like '%" + obInterface.getAnno().replace("'", "''") + "%'";
		}
		selectByWhere(where);
	}
	/**
	 * <br>method name:selectByWhere
	 * <br>description:
	 * 根据传入的条件语句，
	 * 对E015表做查询操作，结果追加到ObInterface的各字段中。
	 * <br>input parameters:
	 * where,查询条件语句
	 * <br>pageNo 为页码
	 * <br>pageSize 为每页记录数
	 * <br>retrun type:none
	 */
	public void selectByWhere(String where)throws Exception{
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from E015";
			sql += (where != null && where.length() > 0) ? " where " + where : "";
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			if (obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);
			int maxPage = retNum / obInterface.getPageSize();	
			maxPage += (retNum % obInterface.getPageSize() == 0) ? 0 : 1;
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			curPage = (curPage == 0) ? obInterface.getPgno() : curPage;
			// Unlike selectE015, the chosen page is not written back to pageNo, and retNum is not
			// stored either.
			curPage = (curPage < 1 || curPage > maxPage) ? 1 : curPage;
			obInterface.setRowNum(0);
			// With no rows the method returns early, so anno still holds the filter text.
			if (retNum == 0) return;
			int i = 0;
			sql = "select * from E015";
			sql += (where != null && where.length() > 0) ? " where " + where : "";
			// Sorted by the first column descending, the reverse of selectE015.
			sql += " order by 1 desc ";
			CLog.writeLog("sql=[" + sql + "]");
			Iterator it = jt.queryForList(sql).iterator();
			for (i = 0; it.hasNext() && i < (curPage - 1) * obInterface.getPageSize(); i++ ) it.next();
			// anum is the number of rows from the page start to the end of the result, so 70 rows
			// on page 3 give 70-64=6.
			obInterface.setAnum(retNum - i);
			// Only anno is cleared before appending. tsb2, cyno, cyno1 and comm are appended onto
			// whatever they already held, and tsam, opdt and opus are not copied.
			obInterface.setAnno("");
			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext() && i <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1; i++) {
				Map userMap = (Map) it.next();
				//从数据库的值转成字符串存入ObInterface对象中
				obInterface.setAnno(obInterface.getAnno() + (String)userMap.get("ANNO"));
				obInterface.setTsb2(obInterface.getTsb2() + (String)userMap.get("TSB2"));
				obInterface.setCyno(obInterface.getCyno() + (String)userMap.get("CYNO"));
				obInterface.setCyno1(obInterface.getCyno1() + (String)userMap.get("CYNO1"));
				obInterface.setComm(obInterface.getComm() + (String)userMap.get("COMM"));
			}
			// As in selectE015, this stores the index one past the last row taken, not the count
			// on the page.
			obInterface.setRowNum(i);
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("E015[" + where + "],error!");
			throw e;
		}
	}
}
