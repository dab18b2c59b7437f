/*
 * Reads and writes rows of the E014 table through Spring JdbcTemplate, using one shared
 * ObInterface both as the source of inputs (key, where clause, page settings, column values) and
 * as the place results and error details are written. The key lookup copies the first matching row
 * into ObInterface. selectE014 returns one page as new ObInterface objects, while selectByWhere
 * appends one page's column values onto the shared object's own fields. Each failing operation
 * logs, fills ercd and ermg only when they are still empty, and rethrows, so the first recorded
 * error is kept. obInterface must be set before any call, because every method reads its data
 * source and error fields.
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

public class MyE014Bean extends ObtsInterface implements E014Bean {
	private static final long serialVersionUID = 1L;
	/**
	 * Does not assign obInterface or run init, so a caller using this constructor must supply
	 * obInterface some other way before calling any method.
	 */
	public MyE014Bean()throws Exception{
	}
	public MyE014Bean(ObInterface obInterface)throws Exception{
		this.obInterface = obInterface;
		// init runs after the assignment, so construction fails if the passed ObInterface already
		// carries an error code.
		init();
	}
	/**
	 * <br>method name:init
	 * <br>description:此方法初始化，若已有错误码则抛出异常。
	 * <br>input parameters:none
	 * <br>return type:none
	 */
	public void init()throws Exception{
		// A non-empty error code aborts with a message-less Exception; the reason stays in the
		// ObInterface error fields.
		if (obInterface.getErcd().length() > 0) throw new Exception();
	}
	/**
	 * <br>method name:getE014
	 * <br>description:查询E014表 取主键值tmid
	 * <br>input parameters:none
	 * <br>return type:none
	 */
	public void getE014()throws Exception{
		// Uses the key already held in obInterface, so a successful lookup overwrites that same
		// object's fields with the stored row.
		getE014(obInterface.getTmid());
	}
	/**
	 * <br>method name:getE014
	 * <br>description:查询E014表,入参为主键值
	 * <br>input parameters:
	 * tmid：主键
	 * retrun:none
	 */
	public void getE014(String tmid)throws Exception{
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The key is bound as a parameter, and only the first row is ever handled because
			// processRow throws after copying it.
			jt.query("select * from E014 where tmid=? ", new Object[]{tmid}, new RowCallbackHandler(){
				public void processRow(ResultSet rs) throws SQLException {
					//取数据库值，并set入ObInterface对象中
					obInterface.setTmid(rs.getString("TMID"));
					obInterface.setUscd(rs.getString("USCD"));
					obInterface.setCust(rs.getString("CUST"));
					obInterface.setLnca(rs.getString("LNCA"));
					obInterface.setAcst1(rs.getString("ACST1"));
					obInterface.setAcst2(rs.getString("ACST2"));
					obInterface.setAcst3(rs.getString("ACST3"));
					obInterface.setAcst(rs.getString("ACST"));
					obInterface.setAddr(rs.getString("ADDR"));
					obInterface.setTele(rs.getString("TELE"));
					obInterface.setFxno(rs.getString("FXNO"));
					obInterface.setUsbr(rs.getString("USBR"));
					// OPDT and MUDT go through App.transDateFormat with argument 8 here, while the
					// list queries parse them with Integer.parseInt.
					obInterface.setOpdt(App.transDateFormat(rs.getString("OPDT"), 8));
					obInterface.setOpus(rs.getString("OPUS"));
					obInterface.setMudt(App.transDateFormat(rs.getString("MUDT"), 8));
					obInterface.setComm(rs.getString("COMM"));
					//取到第一条记录后抛出异常以终止RowCallbackHandler
					throw new UnsupportedOperationException ();
				}
			});
		}catch(UnsupportedOperationException e){
			// Reaching this handler means a row was copied, so it is the success path: log and
			// return without touching ercd or ermg.
			CLog.writeLog("Inquiry E014[tmid=" + tmid + "],success!");
			return;
		}catch(Exception e){
			// Any other failure, including one raised by a setter inside processRow, is logged and
			// falls through to the error path below.
			CLog.writeLog(e.toString());
		}
		// Reached either after an exception or when no row matched, because the query then returns
		// normally without throwing the sentinel.
		CLog.writeLog("Inquiry E014[tmid=" + tmid + "],error!");
		// Element 0 of a fresh stack trace is this method, so ercd becomes this class name and
		// "getE014"; unlike the other methods, no line number is added.
		if (obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName());
		if (obInterface.getErmg().length() == 0)
			obInterface.setErmg("Inquiry E014[tmid=" + tmid + "],error!");
		// The thrown exception has no message; callers read ercd and ermg for the details.
		throw new Exception();
	}
	/**
	 * <br>method name:selectE014
	 * <br>description:根据ObInterface里生成的条件语句做E014表的查询
	 * <br>input parameters:none
	 * <br>return type:查询后的ArrayList,查询出的一条记录对应一个ObInterface对象
	 */
	public Collection selectE014()throws Exception{
		// The where text from obInterface is used verbatim as the SQL condition.
		return selectE014(obInterface.getWhere());
	}
	/**
	 * <br>method name:selectE014
	 * <br>description:根据参数传入的条件做E014表的查询
	 * <br>input parameters:
	 * where：查询条件
	 * <br>return type:查询后的ArrayList,查询出的一条记录对应一个ObInterface对象
	 */
	public Collection selectE014(String where)throws Exception{
		try{
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from E014";
			// A null or empty condition leaves out the where clause, so all rows are counted.
			sql += (where != null && where.length() > 0) ? " where " + where : "";
			// The count query runs first so the page count and bounds are known before fetching
			// rows.
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			obInterface.setRetNum(retNum);
			// A page size of zero or less is replaced by 32 and stored back, so later reads see
			// 32.
			if (obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);
			// Ceiling division: 70 rows at 32 per page gives 2 plus 1 = 3 pages, while 64 rows
			// gives exactly 2.
			int maxPage = retNum / obInterface.getPageSize();	
			maxPage += (retNum % obInterface.getPageSize() == 0) ? 0 : 1;
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			// A pageNo of 0 falls back to pgno.
			curPage = (curPage == 0) ? obInterface.getPgno() : curPage;
			// Any page outside 1..maxPage becomes 1; with no rows maxPage is 0, so the page is
			// always 1.
			curPage = (curPage < 1 || curPage > maxPage) ? 1 : curPage;
			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);
			// With no rows, the empty list is returned after retNum, maxPage, pageNo and rowNum
			// (0) have been stored.
			if (retNum == 0) return ret;
			int i = 0;
			sql = "select * from E014";
			sql += (where != null && where.length() > 0) ? " where " + where : "";
			// Orders by the first column ascending; the whole result is fetched and the page is
			// cut out in Java.
			sql += " order by 1  ";
			CLog.writeLog("sql=[" + sql + "]");
			Iterator it = jt.queryForList(sql).iterator();
			// Skips the rows of earlier pages: page 3 at 32 per page skips 64 rows.
			for (i = 0; it.hasNext() && i < (curPage - 1) * obInterface.getPageSize(); i++ ) it.next();
			// Collects indices (page-1)*size through page*size-1, capped at retNum-1 and the
			// iterator's end; 70 rows on page 3 yields indices 64..69, six objects.
			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext() && i <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1; i++) {
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				// serialNo is the 1-based position in the whole result, so those six get 65..70.
				temp.setSerialNo(i + 1);
				temp.setRetNum(retNum);
				//从数据库的值转成字符串存入ObInterface对象中
				temp.setTmid((String)userMap.get("TMID"));
				temp.setUscd((String)userMap.get("USCD"));
				temp.setCust((String)userMap.get("CUST"));
				temp.setLnca((String)userMap.get("LNCA"));
				temp.setAcst1((String)userMap.get("ACST1"));
				temp.setAcst2((String)userMap.get("ACST2"));
				temp.setAcst3((String)userMap.get("ACST3"));
				temp.setAcst((String)userMap.get("ACST"));
				temp.setAddr((String)userMap.get("ADDR"));
				temp.setTele((String)userMap.get("TELE"));
				temp.setFxno((String)userMap.get("FXNO"));
				temp.setUsbr((String)userMap.get("USBR"));
				// OPDT and MUDT must be non-null numeric text; a null gives NullPointerException
				// and other text NumberFormatException, both handled by the catch below.
				temp.setOpdt(Integer.parseInt(userMap.get("OPDT").toString()));
				temp.setOpus((String)userMap.get("OPUS"));
				temp.setMudt(Integer.parseInt(userMap.get("MUDT").toString()));
				temp.setComm((String)userMap.get("COMM"));

				ret.add(temp);
			}
			// After the loop i is one past the last collected index (70 in the example), and that
			// value is stored as rowNum.
			obInterface.setRowNum(i);
			return ret;
		}catch(Exception e){
			CLog.writeLog(e.toString());
			// ercd here also carries the line number from the fresh stack trace.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("select E014[" + where + "],error!");
			// The original exception is rethrown once the error fields are filled.
			throw e;
		}
	}
	/**
	 * <br>method name:insertE014
	 * <br>description:
	 * <br>将ObInterface对象中的值插入数据库中
	 * <br>input parameters:none
	 * <br>return type:none
	 */
	public void insertE014()throws Exception{
		try{
			final JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The 16 values are positional, so their order must match the column order of E014.
			jt.update("INSERT INTO E014 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
					//将对象的值转成数据库列的格式set入对应的参数中
					ps.setString(1, obInterface.getTmid());
					ps.setString(2, obInterface.getUscd());
					ps.setString(3, obInterface.getCust());
					ps.setString(4, obInterface.getLnca());
					ps.setString(5, obInterface.getAcst1());
					ps.setString(6, obInterface.getAcst2());
					ps.setString(7, obInterface.getAcst3());
					ps.setString(8, obInterface.getAcst());
					ps.setString(9, obInterface.getAddr());
					ps.setString(10, obInterface.getTele());
					ps.setString(11, obInterface.getFxno());
					ps.setString(12, obInterface.getUsbr());
					// Unlike updateE014, OPDT and MUDT are converted by App.transDateFormat before
					// binding.
					ps.setString(13, App.transDateFormat(obInterface.getOpdt()));
					ps.setString(14, obInterface.getOpus());
					ps.setString(15, App.transDateFormat(obInterface.getMudt()));
					ps.setString(16, obInterface.getComm());

				}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			// ermg lists every value being inserted, to show which record failed.
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("insert new record E014[tmid=" + obInterface.getTmid() + 
					",uscd=" + obInterface.getUscd() + 
					",cust=" + obInterface.getCust() + 
					",lnca=" + obInterface.getLnca() + 
					",acst1=" + obInterface.getAcst1() + 
					",acst2=" + obInterface.getAcst2() + 
					",acst3=" + obInterface.getAcst3() + 
					",acst=" + obInterface.getAcst() + 
					",addr=" + obInterface.getAddr() + 
					",tele=" + obInterface.getTele() + 
					",fxno=" + obInterface.getFxno() + 
					",usbr=" + obInterface.getUsbr() + 
					",opdt=" + obInterface.getOpdt() + 
					",opus=" + obInterface.getOpus() + 
					",mudt=" + obInterface.getMudt() + 
					",comm=" + obInterface.getComm() + 
			"],error!");
			throw e;
		}
	}
	/**
	 * <br>method name:updateE014
	 * <br>description:按主键值更新E014表的数据，主键值从ObInterface里取
	 * <br>input parameters:
	 * <br>retrun type:none
	 */
	public void updateE014()throws Exception{
		// Updates the row whose key equals obInterface's current tmid.
		updateE014(obInterface.getTmid());
	}
	/**
	 * <br>method name:updateE014
	 * <br>description:按传入的主键值更新E014表的数据，其他值从ObInterface里取
	 * <br>input parameters:
	 * <br> tmptmid:主键值
	 * <br> retrun type:none
	 */
	public void updateE014(final String tmptmid)throws Exception{
		try{
			final JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Parameter 1 sets tmid to obInterface's value while parameter 17 selects the row by
			// tmptmid, so passing a different tmptmid changes that row's key.
			jt.update("UPDATE E014 SET" +
				" tmid = ?," +
				"uscd = ?," +
				"cust = ?," +
				"lnca = ?," +
				"acst1 = ?," +
				"acst2 = ?," +
				"acst3 = ?," +
				"acst = ?," +
				"addr = ?," +
				"tele = ?," +
				"fxno = ?," +
				"usbr = ?," +
				"opdt = ?," +
				"opus = ?," +
				"mudt = ?," +
				"comm = ? " +
				"where tmid = ? ", new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, obInterface.getTmid());
					ps.setString(2, obInterface.getUscd());
					ps.setString(3, obInterface.getCust());
					ps.setString(4, obInterface.getLnca());
					ps.setString(5, obInterface.getAcst1());
					ps.setString(6, obInterface.getAcst2());
					ps.setString(7, obInterface.getAcst3());
					ps.setString(8, obInterface.getAcst());
					ps.setString(9, obInterface.getAddr());
					ps.setString(10, obInterface.getTele());
					ps.setString(11, obInterface.getFxno());
					ps.setString(12, obInterface.getUsbr());
					// OPDT and MUDT are bound exactly as the getters return them, with no
					// App.transDateFormat call.
					ps.setString(13, obInterface.getOpdt());
					ps.setString(14, obInterface.getOpus());
					ps.setString(15, obInterface.getMudt());
					ps.setString(16, obInterface.getComm());
					ps.setString(17, tmptmid);
				}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("update E014[tmid=" + tmptmid + "],error!");
			// Rethrows after logging and filling the error fields, as the other writes do.
			throw e;
		}
	}
	/**
	 * <br>method name:deleteE014
	 * <br>description:按主键值删除E014表的数据
	 * <br>input parameters:none
	 * <br>retrun type:none
	 */
	public void deleteE014()throws Exception{
		// Deletes the row keyed by obInterface's current tmid.
		deleteE014(obInterface.getTmid());
	}
	/**
	 * <br>method name:deleteE014
	 * <br>description:按传入的主键值删除E014表的数据
	 * <br>input parameters:
	 * <br> tmptmid:主键值
	 * <br> retrun type:none
	 */
	public void deleteE014(final String tmptmid)throws Exception{
		try{
			final JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The tab after DELETE is ordinary SQL whitespace; the key is bound as parameter 1.
			jt.update("DELETE\tFROM E014 WHERE tmid = ? ", new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, tmptmid);
				}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			// Same error recording as the other writes: fields are set only when still empty.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("delete E014[tmid=" + tmptmid + "],error!");
			throw e;
		}
	}
	/**
	 * <br>method name:selectByWhere
	 * <br>description:
	 * 根据ObInterface的值动态生成条件语句，
	 * 对E014表做查询操作。
	 * <br>input parameters:none
	 * <br>pageNo 为页码
	 * <br>pageSize 为每页记录数
	 * <br>retrun type:none
	 */
	public void selectByWhere()throws Exception{
		// Builds a condition from tmid alone; an empty tmid leaves it empty, so every row matches.
		String where = "";
			// A non-empty tmid becomes a contains match with LIKE, and single quotes are doubled
			// so the text stays inside the literal: a'b becomes 'a''b'.
			if (obInterface.getTmid().length() > 0) {
			where += (where.length() > 0) ? " and" : "";
			where += " TMID like '%" + obInterface.getTmid().replace("'", "''") + "%'";
		}
		selectByWhere(where);
	}
	/**
	 * <br>method name:selectByWhere
	 * <br>description:
	 * 根据传入的条件语句，
	 * 对E014表做查询操作，结果追加到ObInterface的各字段中。
	 * <br>input parameters:
	 * where,查询条件语句
	 * <br>pageNo 为页码
	 * <br>pageSize 为每页记录数
	 * <br>retrun type:none
	 */
	public void selectByWhere(String where)throws Exception{
		// Unlike selectE014, this stores neither retNum nor pageNo, sorts descending, and writes
		// results into obInterface instead of returning them.
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from E014";
			sql += (where != null && where.length() > 0) ? " where " + where : "";
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			// A page size of zero or less becomes 32, as in selectE014.
			if (obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);
			int maxPage = retNum / obInterface.getPageSize();	
			maxPage += (retNum % obInterface.getPageSize() == 0) ? 0 : 1;
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			curPage = (curPage == 0) ? obInterface.getPgno() : curPage;
			curPage = obInterface.getPgno();
			// The page used here is pgno; values outside 1..maxPage become 1.
			curPage = (curPage < 1 || curPage > maxPage) ? 1 : curPage;
			obInterface.setRowNum(0);
			// With no rows it returns leaving the column fields as they were; only maxPage (0) and
			// rowNum (0) are set.
			if (retNum == 0) return;
			int i = 0;
			sql = "select * from E014";
			sql += (where != null && where.length() > 0) ? " where " + where : "";
			// Orders by the first column descending.
			sql += " order by 1 desc ";
			CLog.writeLog("sql=[" + sql + "]");
			Iterator it = jt.queryForList(sql).iterator();
			for (i = 0; it.hasNext() && i < (curPage - 1) * obInterface.getPageSize(); i++ ) it.next();
			// anum counts the rows from this page's first onward: 70 rows on page 2 at 32 per page
			// gives 70 - 32 = 38.
			obInterface.setAnum(retNum - i);
			// Only tmid is cleared before appending; the other fields keep their prior text and
			// the page's values are added after it.
			obInterface.setTmid("");
			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext() && i <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1; i++) {

				Map userMap = (Map) it.next();
				//从数据库的值转成字符串存入ObInterface对象中
				obInterface.setTmid(obInterface.getTmid() + (String)userMap.get("TMID"));
				obInterface.setUscd(obInterface.getUscd() + (String)userMap.get("USCD"));
				obInterface.setCust(obInterface.getCust() + (String)userMap.get("CUST"));
				obInterface.setLnca(obInterface.getLnca() + (String)userMap.get("LNCA"));
				obInterface.setAcst1(obInterface.getAcst1() + (String)userMap.get("ACST1"));
				obInterface.setAcst2(obInterface.getAcst2() + (String)userMap.get("ACST2"));
				obInterface.setAcst3(obInterface.getAcst3() + (String)userMap.get("ACST3"));
				obInterface.setAcst(obInterface.getAcst() + (String)userMap.get("ACST"));
				obInterface.setAddr(obInterface.getAddr() + (String)userMap.get("ADDR"));
				obInterface.setTele(obInterface.getTele() + (String)userMap.get("TELE"));
				obInterface.setFxno(obInterface.getFxno() + (String)userMap.get("FXNO"));
				obInterface.setUsbr(obInterface.getUsbr() + (String)userMap.get("USBR"));
				obInterface.setOpdt(obInterface.getOpdt() + Integer.parseInt(userMap.get("OPDT").toString()));
				obInterface.setOpus(obInterface.getOpus() + (String)userMap.get("OPUS"));
				obInterface.setMudt(obInterface.getMudt() + Integer.parseInt(userMap.get("MUDT").toString()));
				obInterface.setComm(obInterface.getComm() + (String)userMap.get("COMM"));

	    }
	}catch(Exception e){
		// Failures are logged, ercd and ermg are filled only if empty, and the exception is
		// rethrown.
		CLog.writeLog(e.toString());
		if (obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
		if (obInterface.getErmg().length() == 0)
			obInterface.setErmg("E014[" + where + "],error!");
		throw e;
	}
}
}
