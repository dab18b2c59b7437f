/*
 * Reads, lists, inserts, updates and deletes rows of table E011, whose key is flag, uscd and cyno
 * and which carries an amount tsam and a text smmd. Every method works through the shared
 * obInterface, which supplies the data source, the key values, the paging settings and the record
 * fields, and which also receives the results. On failure a method logs the exception, fills ercd
 * and ermg only where they are still empty, and throws. checkTsam calls getE011 up to three times,
 * from the most specific key to the least, to find a limit and then compares an amount against it.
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

public class MyE011Bean extends ObtsInterface implements E011Bean{

	private static final long serialVersionUID = 1L;

	public MyE011Bean() throws Exception {
		
	}
	
	/**
	 * Callers must set obInterface before calling any method, because every query builds its
	 * JdbcTemplate from obInterface's data source.
	 */
	public MyE011Bean(ObInterface obInterface) throws Exception{
		this.obInterface = obInterface;
		this.init();
	}

	/**
	 * Refuses to start when the interface already carries an error code, so an earlier failure is
	 * not silently carried into new work.
	 */
	public void init() throws Exception{
		if(obInterface.getErcd().length() > 0){
			throw new Exception();
		}
	}
	
	public void getE011() throws Exception {
		this.getE011(obInterface.getFlag(), obInterface.getUscd(), obInterface.getCyno());
	}
	
	/**
	 * Loads the first matching row into obInterface's fields. A blank or null uscd is replaced by
	 * a single space, so a blank key is looked up as " ".
	 */
	public void getE011(String flag,String uscd,String cyno) throws Exception {
		if(uscd == null || uscd.trim().length() <= 0)
			uscd = " ";
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.query("select * from E011 where flag=? and uscd=? and cyno=? ", 
					new Object[]{flag, uscd, cyno},
					new RowCallbackHandler(){
						// Throwing UnsupportedOperationException after copying the first row stops
						// the query early; the catch below treats it as success and returns.
						public void processRow(ResultSet rs) throws SQLException {
							obInterface.setFlag(rs.getString("FLAG"));
							obInterface.setUscd(rs.getString("USCD"));
							obInterface.setCyno(rs.getString("CYNO"));
							obInterface.setTsam(rs.getDouble("TSAM"));
							obInterface.setSmmd(rs.getString("SMMD"));
							// stop after the first row; caught below as success
							throw new UnsupportedOperationException();
						}
					}
			);
		}catch(UnsupportedOperationException e){
			CLog.writeLog("inquiry a Single Control Rules[flag="+flag+","+
								"uscd="+uscd+","+
								"cyno="+cyno+"],"+
								"success!"
					);
			return ;
		}catch(Exception e){
			CLog.writeLog(e.toString());
		}
		// Control reaches this point when no row matched, because the query returned without the
		// handler throwing, or when another exception was logged above; both cases are reported as
		// errors.
		CLog.writeLog("inquiry a Single Control Rules[flag="+flag+","+
				"uscd="+uscd+","+
				"cyno="+cyno+"],"+
				"error!"
		);
		// new Exception().getStackTrace()[0] names the method being run, so ercd records this
		// class and method as "Class:method".
		if(obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
								new Exception().getStackTrace()[0].getMethodName());
		if(obInterface.getErmg().length() == 0)
			obInterface.setErmg("inquiry a Single Control Rules[flag="+flag+","+
									"uscd="+uscd+","+
									"cyno="+cyno+"],"+
									"error!"
			);
		throw new Exception();
	}
	
	public Collection selectE011() throws Exception {
		return this.selectE011(obInterface.getWhere());
	}
	
	/**
	 * The where value is appended verbatim as an SQL condition, so callers must build it as valid
	 * SQL. Fills retNum, maxPage, pageNo and rowNum on obInterface and returns one new ObInterface
	 * per row of the chosen page.
	 */
	public Collection selectE011(String where) throws Exception {
		try{
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from E011";
			sql += (where != null && where.length()>0)?" where "+where:"";
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			obInterface.setRetNum(retNum);
			// A page size of zero or less falls back to 32, which also prevents the divisions
			// below from dividing by zero.
			if(obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);
			// Rounds the page count up: with 70 rows and a page size of 32, 70/32 = 2 and the
			// remainder 6 adds 1, so maxPage is 3.
			int maxPage = retNum/obInterface.getPageSize();
			maxPage += (retNum%obInterface.getPageSize() == 0)?0:1;
			obInterface.setMaxPage(maxPage);
			// pageNo is used first, and pgno only when pageNo is 0. A page outside 1..maxPage
			// becomes 1.
			int curPage = obInterface.getPageNo();
			if(curPage == 0)
				curPage = obInterface.getPgno();
			if(curPage < 1 || curPage > maxPage)
				curPage = 1;
			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);
			if(retNum == 0)
				return ret;
			int i = 0;
			sql = "select * from E011";
			sql += (where != null && where.length()>0)?" where "+where:"";
			sql += " order by 1 ,2 ,3  ";
			CLog.writeLog("sql=["+sql+"]");
			List l = jt.queryForList(sql);
			Iterator it = l.iterator();
			// Skips the rows of the earlier pages. On page 3 with a page size of 32, that is 64
			// rows.
			for(i=0; it.hasNext() && i < (curPage-1)*obInterface.getPageSize(); i++){
				it.next();
			}
			// Continuing the example, i runs from 64 to min(95, 69), which yields 6 rows with
			// serialNo 65 to 70.
			for(i=(curPage-1)*obInterface.getPageSize(); it.hasNext() && i <= curPage*obInterface.getPageSize()-1 && i <= retNum-1; i++){
				ObInterface temp = new ObInterface();
				Map userMap = (Map)it.next();
				temp.setSerialNo(i+1);
				temp.setRetNum(retNum);
				temp.setFlag((String)userMap.get("FLAG"));
				temp.setUscd((String)userMap.get("USCD"));
				temp.setCyno((String)userMap.get("CYNO"));
				temp.setTsam((Double)userMap.get("TSAM"));
				temp.setSmmd((String)userMap.get("SMMD"));
				ret.add(temp);
			}
			// After the loop, i is one past the last row index taken, 70 in the example, and it is
			// stored as rowNum.
			obInterface.setRowNum(i);
			return ret;
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
									new Exception().getStackTrace()[0].getMethodName()+":"+
									new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("select Single Control Rules["+where+"],"+
							"error!");
			throw e;
		}
	}
	
	public void insertE011() throws Exception {
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Values are bound by position, so they must match the table's column order: FLAG,
			// USCD, CYNO, TSAM, SMMD.
			jt.update("INSERT INTO E011 VALUES(?,?,?,?,?)"
					,new PreparedStatementSetter(){
						public void setValues(PreparedStatement ps) throws SQLException {
							ps.setString(1, obInterface.getFlag());
							ps.setString(2, obInterface.getUscd());
							ps.setString(3, obInterface.getCyno());
							ps.setDouble(4, obInterface.getTsam());
							ps.setString(5, obInterface.getSmmd());
						}
					}
			);
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
									new Exception().getStackTrace()[0].getMethodName()+":"+
									new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("insert new record Single Control Rules["+
									"flag="+obInterface.getFlag()+","+
									"uscd="+obInterface.getUscd()+","+
									"cyno="+obInterface.getCyno()+","+
									"tsam="+obInterface.getTsam()+","+
									"smmd="+obInterface.getSmmd()+
									"],error!"
					);
			throw e;
		}
	}

	public void updateE011() throws Exception {
		this.updateE011(obInterface.getFlag(), obInterface.getUscd(), obInterface.getCyno());
	}

	/**
	 * The parameters identify the row to change, and the new values, key columns included, come
	 * from obInterface. A key can therefore be changed by passing the old key here. The
	 * no-argument form uses obInterface's own key, so its key stays the same.
	 */
	public void updateE011(String flag,String uscd,String cyno) throws Exception {
		final String tmpflag = flag;
		final String tmpuscd = uscd;
		final String tmpcyno = cyno;
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("UPDATE E011 SET "+
					"flag = ?,"+
					"uscd = ?,"+
					"cyno = ?,"+
					"tsam = ?,"+
					"smmd = ? "+
					"where flag = ? "+
					" and uscd = ? "+
					" and cyno = ? "
					,new PreparedStatementSetter(){
						public void setValues(PreparedStatement ps) throws SQLException {
							ps.setString(1, obInterface.getFlag());
							ps.setString(2, obInterface.getUscd());
							ps.setString(3, obInterface.getCyno());
							ps.setDouble(4, obInterface.getTsam());
							ps.setString(5, obInterface.getSmmd());
							ps.setString(6, tmpflag);
							ps.setString(7, tmpuscd);
							ps.setString(8, tmpcyno);
						}
					}
				);
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
									new Exception().getStackTrace()[0].getMethodName()+":"+
									new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("update Single Control Rules[flag="+tmpflag+","+
										"uscd="+tmpuscd+","+
										"cyno="+tmpcyno+"],"+
									"error!"
					);
			throw e;
		}
	}
	
	public void deleteE011() throws Exception {
		this.deleteE011(obInterface.getFlag(), obInterface.getUscd(), obInterface.getCyno());
	}
	
	/**
	 * The number of deleted rows is not checked, so a key that matches nothing finishes without
	 * error.
	 */
	public void deleteE011(String flag,String uscd,String cyno) throws Exception {
		final String tmpflag = flag;
		final String tmpuscd = uscd;
		final String tmpcyno = cyno;
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("DELETE\tFROM E011 WHERE "+
					"flag = ? "+
					" and uscd = ? "+
					" and cyno = ? "
					,new PreparedStatementSetter(){
						public void setValues(PreparedStatement ps) throws SQLException {
							ps.setString(1, tmpflag);
							ps.setString(2, tmpuscd);
							ps.setString(3, tmpcyno);
						}
					}
				);
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
									new Exception().getStackTrace()[0].getMethodName()+":"+
									new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("delete Single Control Rules[flag="+tmpflag+","+
										"uscd="+tmpuscd+","+
										"cyno="+tmpcyno+"],"+
									"error!"
					);
			throw e;
		}
	}
	
	
	/**
	 * Builds a LIKE '%value%' condition for each non-empty key field on obInterface, joined with
	 * "and", and doubles single quotes so a value cannot end the literal. When all three fields
	 * are empty, the condition is empty and every row is read.
	 */
	public void selectByWhere() throws Exception {
		String where = "";
		if(obInterface.getFlag().length()>0){
			if(where.length()>0) where+=" and";
			where += " FLAG like '%"+obInterface.getFlag().replace("'", "''")+"%'";
		}
		if(obInterface.getUscd().length()>0){
			if(where.length()>0) where+=" and";
			where += " USCD like '%"+obInterface.getUscd().replace("'", "''")+"%'";
		}
		if(obInterface.getCyno().length()>0){
			if(where.length()>0) where+=" and";
			where += " CYNO like '%"+obInterface.getCyno().replace("'", "''")+"%'";
		}
		this.selectByWhere(where);
	}
	
	/**
	 * Rows are read in descending order of the first three columns. Instead of returning a
	 * collection, this method writes the page's rows into obInterface's own fields.
	 */
	public void selectByWhere(String where) throws Exception {
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from E011";
			sql += (where != null && where.length()>0)?" where "+where:"";
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			if(obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);
			int maxPage = retNum/obInterface.getPageSize();
			maxPage += (retNum%obInterface.getPageSize() == 0)?0:1;
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			if(curPage == 0)
				curPage = obInterface.getPgno();
			// curPage is taken from pgno at this point, whatever pageNo held above.
			curPage = obInterface.getPgno();
			if(curPage < 1 || curPage > maxPage)
				curPage = 1;
			obInterface.setRowNum(0);
			if(retNum == 0)
				return;
			int i = 0;
			sql = "select * from E011";
			sql += (where != null && where.length()>0)?" where "+where:"";
			sql += " order by 1 desc,2 desc,3 desc ";
			CLog.writeLog("sql=["+sql+"]");
			List l = jt.queryForList(sql);
			Iterator it = l.iterator();
			for(i=0; it.hasNext() && i < (curPage-1)*obInterface.getPageSize(); i++){
				it.next();
			}
			// anum is set to the count of rows not skipped. With 70 rows on page 3 of 32, this is
			// 70 - 64 = 6.
			obInterface.setAnum(retNum-i);
			// Only the three key fields are cleared before the loop. Each row's flag, uscd and
			// cyno, and its tsam and smmd too, are added onto the current values of obInterface,
			// so tsam and smmd build on whatever those fields held before the loop.
			obInterface.setFlag("");
			obInterface.setUscd("");
			obInterface.setCyno("");
			for(i=(curPage-1)*obInterface.getPageSize(); it.hasNext() && i <= curPage*obInterface.getPageSize()-1 && i <= retNum-1; i++){
				Map userMap = (Map)it.next();
				obInterface.setFlag(obInterface.getFlag()+(String)userMap.get("FLAG"));
				obInterface.setUscd(obInterface.getUscd()+(String)userMap.get("USCD"));
				obInterface.setCyno(obInterface.getCyno()+(String)userMap.get("CYNO"));
				obInterface.setTsam(obInterface.getTsam()+(Double)userMap.get("TSAM"));
				obInterface.setSmmd(obInterface.getSmmd()+(String)userMap.get("SMMD"));
			}
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
									new Exception().getStackTrace()[0].getMethodName()+":"+
									new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("Single Control Rules["+where+"],"+
							"error!");
			throw e;
		}
	}
	
	/* check the amount against the control rules: the most specific rule found decides */
	public void checkTsam(String uscd,String cyno,String tsb1,double tsam) throws Exception{
		/* 1. rule with flag 2 for uscd and cyno */
		try{
			// Each failed lookup leaves an error code and message behind, so they are cleared
			// before the next, less specific, lookup is tried. If none of the three finds a row,
			// the method returns with no error.
			this.getE011("2",uscd,cyno);
		}catch(Exception e){
			obInterface.setErcd("");
			obInterface.setErmg("");
			/* 2. rule with flag 1 for tsb1 and cyno */
			try{
				this.getE011("1",tsb1,cyno);
			}catch(Exception e1){
				obInterface.setErcd("");
				obInterface.setErmg("");
				/* 3. rule with flag 0 for cyno only */
				try{
					// Passing "" here makes getE011 search with uscd " ", which is the key that a
					// flag 0 rule must carry.
					this.getE011("0","",cyno);
				}catch(Exception e2){
					obInterface.setErcd("");
					obInterface.setErmg("");
					return ;
				}
			}
		}
		// obInterface now holds the rule that was found, and its tsam is the limit. The amount
		// fails only when App.round of the difference at 2 returns more than 0.005, and the rule's
		// key and both amounts are then written into ermg.
		if(App.round(tsam-obInterface.getTsam(),2) > 0.005D){
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+
								new Exception().getStackTrace()[0].getMethodName());
			obInterface.setErmg("Single Control Rules[flag="+obInterface.getFlag()+",uscd="+obInterface.getUscd()+
								",cyno="+obInterface.getCyno()+"],amount["+tsam+"] exceed limit["+obInterface.getTsam()+"],error!");
			throw new Exception();
		}
		return ;
	}
}
