/*
 * Reads and writes rows of table D001 and its history table D001h through JDBC, using one shared
 * ObInterface object as both input and output. Lookups and paged searches run over D001 and D001h
 * joined with union all. Insert, update, delete and status changes touch only D001, and toHistory
 * moves every D001 row into D001h. Callers first set fields such as tsdt, tsrf, the paging values
 * or the search fields on obInterface, call a method, and then read results, counts and any error
 * code and message back from the same object. Each method's try block logs a failure, records it
 * on obInterface and rethrows it.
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
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * Data-access bean for D001 whose state lives in the obInterface field it inherits; each method
 * builds a fresh JdbcTemplate from obInterface.getDataSource(), so the data source must be set on
 * that object before any call.
 */
public class MyD001Bean extends ObtsInterface implements D001Bean{
	private static final long serialVersionUID = 1L;

	public MyD001Bean()throws Exception{
		super();
	}

	/**
	 * Binds this bean to the caller's ObInterface, so every later call reads its inputs from that
	 * object and writes its results back to it.
	 */
	public MyD001Bean(ObInterface ob) throws Exception {
	    this.obInterface=ob;
		this.init();
	}

	/**
	 * Empty hook called by the ObInterface constructor; no setup is needed because each method
	 * opens its own JdbcTemplate.
	 */
	public void init() throws Exception {
	}
	/**
	 * inquiry 基本交易文件(BT)
	 * @param tsdt
	 * @param tsrf
	 * @throws Exception
	 */
	public void getD001(String tsdt,int tsrf) throws Exception{
		try{
		    // Searches the live and history tables by the same key, so a record is loaded from
		    // whichever table holds it; the four parameters repeat tsdt and tsrf once for each
		    // half of the union.
		    JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
		    jt.query( 
					"select * from D001 where tsdt = ?  and tsrf = ? "+
					"union all select * from D001h where tsdt = ?  and tsrf = ? " ,
                    new Object[]{tsdt,tsrf,tsdt,tsrf}, 
               		new RowCallbackHandler() {
						// Copies the row into obInterface field by field; dates pass through
						// App.transDateFormat with 8 as the second argument, the same call
						// selectD001 uses.
						public void processRow(ResultSet rs) throws SQLException {
							obInterface.setTsdt(App.transDateFormat(rs.getString("tsdt"),8));
							obInterface.setTsrf(rs.getInt("tsrf"));
							obInterface.setTstm(rs.getInt("tstm"));
							obInterface.setTsbr(rs.getString("tsbr"));
							obInterface.setPrid(rs.getString("prid"));
							obInterface.setBstp(rs.getString("bstp"));
							obInterface.setFg11(rs.getString("fg11"));
							obInterface.setCuno(rs.getString("cuno"));
							obInterface.setAcct(rs.getString("acct"));
							obInterface.setAcct1(rs.getString("acct1"));
							obInterface.setAcit(rs.getString("acit"));
							obInterface.setCyno(rs.getString("cyno"));
							obInterface.setCyfl(rs.getString("cyfl"));
							obInterface.setTsam(rs.getDouble("tsam"));
							obInterface.setTsam1(rs.getDouble("tsam1"));
							obInterface.setTsam2(rs.getDouble("tsam2"));
							obInterface.setNum(rs.getInt("num"));
							obInterface.setCdtp(rs.getString("cdtp"));
							obInterface.setStno(rs.getString("stno"));
							obInterface.setEdno(rs.getString("edno"));
							obInterface.setCdno(rs.getString("cdno"));
							obInterface.setTscd(rs.getString("tscd"));
							obInterface.setTsus(rs.getString("tsus"));
							obInterface.setCkus(rs.getString("ckus"));
							obInterface.setAuus(rs.getString("auus"));
							obInterface.setTsst(rs.getString("tsst"));
							obInterface.setRvdt(App.transDateFormat(rs.getString("rvdt"),8));
							obInterface.setRvrf(rs.getInt("rvrf"));
							obInterface.setComm(rs.getString("comm"));
							// stop after the first row; the exception marks a found record
							throw new UnsupportedOperationException();
						}
					});
		}catch(UnsupportedOperationException e){
			// Reaching this catch means a row was copied, and this is the only way the method
			// returns normally.
			return;
		}catch (Exception e) {
			CLog.writeLog(e.toString());
			// The code joins the class name, method name and line number from a new exception
			// created on this line, so it points at this catch; ercd and ermg are written only
			// while empty, which keeps an error already recorded by an earlier step.
			if(obInterface.getErcd().length()==0) obInterface.setErcd( new java.lang.Exception().getStackTrace()[0].getClassName()+":"+ new java.lang.Exception().getStackTrace()[0].getMethodName()+":"+ new java.lang.Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0) obInterface.setErmg( "inquiry 基本交易文件(BT)[tsdt="+tsdt+","+"tsrf="+tsrf+"] error!");
			throw e;
		}
		// Falling out of the try means the query returned no rows, so a missing record is treated
		// as an error: it is logged, recorded in ercd and ermg when those are still empty, and a
		// bare Exception is thrown.
		CLog.writeLog( "inquiry 基本交易文件(BT)[tsdt="+tsdt+","+"tsrf="+tsrf+"] error!");
		if(obInterface.getErcd().length()==0) obInterface.setErcd( new java.lang.Exception().getStackTrace()[0].getClassName()+":"+ new java.lang.Exception().getStackTrace()[0].getMethodName()+":"+ new java.lang.Exception().getStackTrace()[0].getLineNumber());
		if(obInterface.getErmg().length()==0) obInterface.setErmg( "inquiry 基本交易文件(BT)[tsdt="+tsdt+","+"tsrf="+tsrf+"] error!");
		throw new java.lang.Exception();
	}
	
	/** 
	 * select 基本交易文件(BT) by obInterface.getWhere()
	 * @throws Exception
	 */
	public Collection selectD001()throws Exception{
		// Uses the where clause the caller left in obInterface; paging and results are the same as
		// in the overload.
		return this.selectD001(obInterface.getWhere());
	}
	
	/** 
	 * select 基本交易文件(BT) by where
	 * @param where
	 * @throws Exception
	 */
	public Collection selectD001(String where) throws Exception{
		long begintime = System.currentTimeMillis();
		try{
			Collection ret = new ArrayList();
		    JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
	    	int retNum = 0;    	
		    // The where text is appended to the SQL as is and applied to both tables, so it may
		    // only name columns present in D001 and D001h alike.
		    String sql="select count(*) from D001";
		    sql=sql+(where!=null && where.length()>0 ? (" where "+ where):"");
		    retNum = jt.queryForInt(sql);
			CLog.writeLog( "sql=["+sql+"],count="+retNum);
		    sql="select count(*) from D001h";
		    sql=sql+(where!=null && where.length()>0 ? (" where "+ where):"");
		    // retNum is the total across both tables and drives all paging below; for example 50
		    // live and 20 history rows give 70.
		    retNum=retNum+jt.queryForInt(sql);
			CLog.writeLog( "sql=["+sql+"],count="+retNum);
		    obInterface.setRetNum(retNum);
			// A zero or negative page size falls back to 32 and is written back, so callers see
			// the size actually used.
			if (obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			// Ceiling division: 70 rows at 32 per page give 2 full pages plus 1 for the 6 left
			// over, so maxPage is 3; 64 rows give exactly 2, and 0 rows give 0.
			int maxPage = (int)(retNum/obInterface.getPageSize()) + (retNum%obInterface.getPageSize()==0 ? 0:1);
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			// pageNo wins and pgno is read only when pageNo is 0; any page outside 1..maxPage
			// becomes page 1, which includes every page when maxPage is 0.
			if (curPage==0) curPage = obInterface.getPgno();
			if(curPage<1 || curPage>maxPage) curPage=1;
			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);
			// With no matching rows the empty list is returned after retNum, maxPage, pageNo and a
			// rowNum of 0 have been stored.
			if(retNum==0){
				return ret;
			}
			int i = 0;
			sql="select * from D001";
			sql=sql+(where!=null && where.length()>0 ? (" where "+ where):"");
			sql=sql+" union all select * from D001h";
			sql=sql+(where!=null && where.length()>0 ? (" where "+ where):"");
			// Ordinals 1 and 2 are tsdt and tsrf, the first two columns in the order insertD001
			// fills them, so rows come out by date and then by reference number.
			sql = sql + " order by 1,2 ";
			CLog.writeLog( "sql=["+sql+"]");
			// The whole union is loaded into memory and the requested page is cut out in Java, not
			// in SQL.
			List result = jt.queryForList(sql);
			Iterator it = result.iterator();
			// Skips the rows of earlier pages; it calls next() without hasNext(), so the list must
			// hold at least as many rows as the counts reported.
			for (i = 0; i < (curPage - 1) * obInterface.getPageSize(); ++i) {
				Map userMap = (Map) it.next();
			}
			// Takes at most one page and stops at the last row: for page 3 of 70 rows at 32 per
			// page, i runs from 64 to 69, giving six entries with serial numbers 65 to 70.
			for (i = (curPage - 1) * obInterface.getPageSize(); i <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1; ++i) {
				// Each row gets its own ObInterface, so the returned entries share no fields with
				// the bean's obInterface.
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				temp.setSerialNo(i + 1);
				temp.setRetNum(retNum);
				// Map keys are read as upper-case column labels; the date columns go through
				// toString() before transDateFormat, so a null TSDT or RVDT throws here.
				temp.setTsdt(App.transDateFormat(userMap.get("TSDT").toString(),8));
				temp.setTsrf(Integer.parseInt(userMap.get("TSRF").toString()));
				temp.setTstm(Integer.parseInt(userMap.get("TSTM").toString()));
				temp.setTsbr((String)userMap.get("TSBR"));
				temp.setPrid((String)userMap.get("PRID"));
				temp.setBstp((String)userMap.get("BSTP"));
				temp.setFg11((String)userMap.get("FG11"));
				temp.setCuno((String)userMap.get("CUNO"));
				temp.setAcct((String)userMap.get("ACCT"));
				temp.setAcct1((String)userMap.get("ACCT1"));
				temp.setAcit((String)userMap.get("ACIT"));
				temp.setCyno((String)userMap.get("CYNO"));
				temp.setCyfl((String)userMap.get("CYFL"));
				// The amount columns are cast to BigDecimal, so the driver must return them as
				// that type; any other type fails the cast.
				temp.setTsam(((java.math.BigDecimal)userMap.get("TSAM")).doubleValue());
				temp.setTsam1(((java.math.BigDecimal)userMap.get("TSAM1")).doubleValue());
				temp.setTsam2(((java.math.BigDecimal)userMap.get("TSAM2")).doubleValue());
				temp.setNum(Integer.parseInt(userMap.get("NUM").toString()));
				temp.setCdtp((String)userMap.get("CDTP"));
				temp.setStno((String)userMap.get("STNO"));
				temp.setEdno((String)userMap.get("EDNO"));
				temp.setCdno((String)userMap.get("CDNO"));
				temp.setTscd((String)userMap.get("TSCD"));
				temp.setTsus((String)userMap.get("TSUS"));
				temp.setCkus((String)userMap.get("CKUS"));
				temp.setAuus((String)userMap.get("AUUS"));
				temp.setTsst((String)userMap.get("TSST"));
				temp.setRvdt(App.transDateFormat(userMap.get("RVDT").toString(),8));
				temp.setRvrf(Integer.parseInt(userMap.get("RVRF").toString()));
				temp.setComm((String)userMap.get("COMM"));
				ret.add(temp);
			}
			// rowNum becomes the index after the last returned row, 70 in the page-3 example, not
			// the number of rows on the page.
			obInterface.setRowNum(i);
		    return ret;
		}catch (Exception e) {
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0) obInterface.setErcd( new java.lang.Exception().getStackTrace()[0].getClassName()+":"+ new java.lang.Exception().getStackTrace()[0].getMethodName()+":"+ new java.lang.Exception().getStackTrace()[0].getLineNumber());
			// ermg carries the where text, so the message shows which filter failed.
			if(obInterface.getErmg().length()==0) obInterface.setErmg( "select 基本交易文件(BT)["+where+"] error!");
			throw e;
		}
	}

	/**
	 * insert 基本交易文件(BT)
	 * @throws Exception
	 */
	public void insertD001()throws Exception{
		// Defaults are filled in before the insert so blank inputs still give a complete row; each
		// is written back onto obInterface, so the caller sees the stored values afterwards.
		if(obInterface.getFg11()==null || obInterface.getFg11().length()==0 ) obInterface.setFg11("T");
		if(obInterface.getTsst()==null || obInterface.getTsst().length()==0 ) obInterface.setTsst("0");

		// tsbr must be non-null here; an empty value or one longer than 4 characters is replaced
		// by "self".
		if(obInterface.getTsbr().length()<=0 || obInterface.getTsbr().length()>4 ) obInterface.setTsbr("self");
		if(obInterface.getTsus()==null || obInterface.getTsus().length()==0) obInterface.setTsus("WWW00");
		if(obInterface.getPrid()==null || obInterface.getPrid().length()==0) obInterface.setPrid("prid");
		if(obInterface.getRvdt()==null || obInterface.getRvdt().length()==0) obInterface.setRvdt("18991231");
		
		try{
		    JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
		    // The statement lists no columns, so the 29 placeholders must follow the table's own
		    // column order exactly; adding or reordering a column in D001 means changing this
		    // setter.
		    jt.update("INSERT INTO D001 VALUES"+
					  "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
		            , new PreparedStatementSetter(){
		        				public void setValues(PreparedStatement ps) throws SQLException {
									// Both date fields use the one-argument transDateFormat, while
									// the readers above pass 8 as a second argument.
									ps.setString(1,App.transDateFormat(obInterface.getTsdt()));
									ps.setInt(2,obInterface.getTsrf());
									ps.setInt(3,obInterface.getTstm());
									ps.setString(4,obInterface.getTsbr());
									ps.setString(5,obInterface.getPrid());
									ps.setString(6,obInterface.getBstp());
									ps.setString(7,obInterface.getFg11());
									ps.setString(8,obInterface.getCuno());
									ps.setString(9,obInterface.getAcct());
									ps.setString(10,obInterface.getAcct1());
									ps.setString(11,obInterface.getAcit());
									ps.setString(12,obInterface.getCyno());
									ps.setString(13,obInterface.getCyfl());
									ps.setDouble(14, obInterface.getTsam());
									ps.setDouble(15, obInterface.getTsam1());
									ps.setDouble(16, obInterface.getTsam2());
									ps.setInt(17,obInterface.getNum());
									ps.setString(18,obInterface.getCdtp());
									ps.setString(19,obInterface.getStno());
									ps.setString(20,obInterface.getEdno());
									ps.setString(21,obInterface.getCdno());
									ps.setString(22,obInterface.getTscd());
									ps.setString(23,obInterface.getTsus());
									ps.setString(24,obInterface.getCkus());
									ps.setString(25,obInterface.getAuus());
									ps.setString(26,obInterface.getTsst());
									ps.setString(27,App.transDateFormat(obInterface.getRvdt()));
									ps.setInt(28,obInterface.getRvrf());
									ps.setString(29,obInterface.getComm());
								  }
		            });
		}catch (Exception e) {
			CLog.writeLog(e.toString());
			// The log line carries every field value of the rejected row.
			CLog.writeLog( "insert new record 基本交易文件(BT)[tsdt="+obInterface.getTsdt()+",tsrf="+obInterface.getTsrf()+",tstm="+obInterface.getTstm()+",tsbr="+obInterface.getTsbr()+",prid="+obInterface.getPrid()+",bstp="+obInterface.getBstp()+",fg11="+obInterface.getFg11()+",cuno="+obInterface.getCuno()+",acct="+obInterface.getAcct()+",acct1="+obInterface.getAcct1()+",acit="+obInterface.getAcit()+",cyno="+obInterface.getCyno()+",cyfl="+obInterface.getCyfl()+",tsam="+obInterface.getTsam()+",tsam1="+obInterface.getTsam1()+",tsam2="+obInterface.getTsam2()+",num="+obInterface.getNum()+",cdtp="+obInterface.getCdtp()+",stno="+obInterface.getStno()+",edno="+obInterface.getEdno()+",cdno="+obInterface.getCdno()+",tscd="+obInterface.getTscd()+",tsus="+obInterface.getTsus()+",ckus="+obInterface.getCkus()+",auus="+obInterface.getAuus()+",tsst="+obInterface.getTsst()+",rvdt="+obInterface.getRvdt()+",rvrf="+obInterface.getRvrf()+",comm="+obInterface.getComm()+"] error!");
			if(obInterface.getErcd().length()==0) obInterface.setErcd( new java.lang.Exception().getStackTrace()[0].getClassName()+":"+ new java.lang.Exception().getStackTrace()[0].getMethodName()+":"+ new java.lang.Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0) obInterface.setErmg( "insert new record 基本交易文件(BT)[tsdt="+obInterface.getTsdt()+",tsrf="+obInterface.getTsrf()+",tstm="+obInterface.getTstm()+",tsbr="+obInterface.getTsbr()+",prid="+obInterface.getPrid()+",bstp="+obInterface.getBstp()+",fg11="+obInterface.getFg11()+",cuno="+obInterface.getCuno()+",acct="+obInterface.getAcct()+",acct1="+obInterface.getAcct1()+",acit="+obInterface.getAcit()+",cyno="+obInterface.getCyno()+",cyfl="+obInterface.getCyfl()+",tsam="+obInterface.getTsam()+",tsam1="+obInterface.getTsam1()+",tsam2="+obInterface.getTsam2()+",num="+obInterface.getNum()+",cdtp="+obInterface.getCdtp()+",stno="+obInterface.getStno()+",edno="+obInterface.getEdno()+",cdno="+obInterface.getCdno()+",tscd="+obInterface.getTscd()+",tsus="+obInterface.getTsus()+",ckus="+obInterface.getCkus()+",auus="+obInterface.getAuus()+",tsst="+obInterface.getTsst()+",rvdt="+obInterface.getRvdt()+",rvrf="+obInterface.getRvrf()+",comm="+obInterface.getComm()+"] error!");
			throw e;
		}
	}
	/**
	 * update 基本交易文件(BT) by obInterface tsdt,tsrf
	 * @throws Exception
	 */	
	public void updateD001()throws Exception{
		// Uses obInterface's current tsdt and tsrf as both the lookup key and the new values, so
		// with this overload the key itself stays the same.
		updateD001(obInterface.getTsdt(),obInterface.getTsrf());
	}

	/**
	 * update 基本交易文件(BT) by tsdt,tsrf
	 * @param tsdt
	 * @param tsrf
	 * @throws Exception
	 */	
	public void updateD001(String tsdt,int tsrf)throws Exception{
		// Copies the parameters into final locals so the anonymous setter can capture them.
		final String tmptsdt=tsdt;
		final int tmptsrf=tsrf;
		try{
		    JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			// All 29 columns are overwritten, including tsdt and tsrf, so calling the two-argument
			// overload with an old key while obInterface holds new key values moves the row to the
			// new key; only D001 is changed, never D001h.
			jt.update( 
					"UPDATE D001 SET tsdt = ?,tsrf = ?,tstm = ?,tsbr = ?,prid = ?,bstp = ?,fg11 = ?,cuno = ?,acct = ?,acct1 = ?,acit = ?,cyno = ?,cyfl = ?,tsam = ?,tsam1 = ?,tsam2 = ?,num = ?,cdtp = ?,stno = ?,edno = ?,cdno = ?,tscd = ?,tsus = ?,ckus = ?,auus = ?,tsst = ?,rvdt = ?,rvrf = ?,comm = ? where tsdt = ?  and tsrf = ? " 
					,
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps)
								throws SQLException {
							ps.setString(1,App.transDateFormat(obInterface.getTsdt()));
							ps.setInt(2,obInterface.getTsrf());
							ps.setInt(3,obInterface.getTstm());
							ps.setString(4,obInterface.getTsbr());
							ps.setString(5,obInterface.getPrid());
							ps.setString(6,obInterface.getBstp());
							ps.setString(7,obInterface.getFg11());
							ps.setString(8,obInterface.getCuno());
							ps.setString(9,obInterface.getAcct());
							ps.setString(10,obInterface.getAcct1());
							ps.setString(11,obInterface.getAcit());
							ps.setString(12,obInterface.getCyno());
							ps.setString(13,obInterface.getCyfl());
							ps.setDouble(14, obInterface.getTsam());
							ps.setDouble(15, obInterface.getTsam1());
							ps.setDouble(16, obInterface.getTsam2());
							ps.setInt(17,obInterface.getNum());
							ps.setString(18,obInterface.getCdtp());
							ps.setString(19,obInterface.getStno());
							ps.setString(20,obInterface.getEdno());
							ps.setString(21,obInterface.getCdno());
							ps.setString(22,obInterface.getTscd());
							ps.setString(23,obInterface.getTsus());
							ps.setString(24,obInterface.getCkus());
							ps.setString(25,obInterface.getAuus());
							ps.setString(26,obInterface.getTsst());
							ps.setString(27,App.transDateFormat(obInterface.getRvdt()));
							ps.setInt(28,obInterface.getRvrf());
							ps.setString(29,obInterface.getComm());
							// Placeholders 30 and 31 find the row by the method parameters, not by
							// the values taken from obInterface.
							ps.setString(30,App.transDateFormat(tmptsdt));
							ps.setInt(31,tmptsrf);
						}
					});
		}catch (Exception e) {
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0) obInterface.setErcd( new java.lang.Exception().getStackTrace()[0].getClassName()+":"+ new java.lang.Exception().getStackTrace()[0].getMethodName()+":"+ new java.lang.Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0) obInterface.setErmg( "update 基本交易文件(BT)[tsdt="+tmptsdt+","+"tsrf="+tmptsrf+"] error!");
			throw e;
		}
	}

	/**
	 * delete 基本交易文件(BT) by obInterface tsdt,tsrf
	 * @throws Exception
	 */	
	public void deleteD001()throws Exception{
		// Deletes the D001 row whose key matches obInterface's current tsdt and tsrf.
		deleteD001(obInterface.getTsdt(),obInterface.getTsrf());
	}

	/**
	 * delete 基本交易文件(BT) by tsdt,tsrf
	 * @param tsdt
	 * @param tsrf
	 * @throws Exception
	 */	
	public void deleteD001(String tsdt,int tsrf)throws Exception{
		final String tmptsdt=tsdt;
		final int tmptsrf=tsrf;
		try{
		    JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			// Only D001 is touched, so a matching row already moved to D001h stays; a key that
			// matches nothing deletes nothing and raises no error.
			jt.update(
					"DELETE	FROM D001 WHERE tsdt = ?  and tsrf = ? "
					,new PreparedStatementSetter(){
					 public void setValues(PreparedStatement ps)throws SQLException{
							ps.setString(1,App.transDateFormat(tmptsdt));
							ps.setInt(2,tmptsrf);		
					 }
				  });
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0) obInterface.setErcd( new java.lang.Exception().getStackTrace()[0].getClassName()+":"+ new java.lang.Exception().getStackTrace()[0].getMethodName()+":"+ new java.lang.Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0) obInterface.setErmg( "delete 基本交易文件(BT)[tsdt="+tmptsdt+","+"tsrf="+tmptsrf+"] error!");
			throw e;			
		}
	}

	/*
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value){
		// Doubling each single quote lets a value sit inside a quoted SQL literal without ending
		// it early; for example ab'c becomes ab''c. Null passes through unchanged.
		return value==null ? null : value.replace("'","''");
	}

	/**
	 * inquiry 基本交易文件(BT)(where)
	 * @throws Exception
	 */
	public void selectByWhere()throws Exception{
		// Builds a where clause from the search fields, joining each condition with and, then runs
		// the paged search below; an empty field adds nothing, so if all are blank the clause is
		// empty and every row qualifies. The fields read here must be non-null, since length() is
		// called on each.
		String where = "";
		if (obInterface.getOpus().length()>0) {
			if (where.length()>0) where = where + " and";
			where = where+" tsus like '%"+escapeSql(obInterface.getOpus())+"%'";
		}
		// The two dates may arrive in either order; after the swap tsdt1 holds the later one and
		// tsdt2 the earlier one by string comparison, so the range below always runs from low to
		// high.
		String tsdt1=obInterface.getRgdt();
		String tsdt2=obInterface.getMudt();
		if (obInterface.getMudt().compareTo(obInterface.getRgdt())>0) {
			tsdt1=obInterface.getMudt();
			tsdt2=obInterface.getRgdt();
		}
	    // The range is applied only when both dates are longer than 7 characters; a short or empty
	    // date drops the whole date filter.
	    if (tsdt1.length()>7 && tsdt2.length()>7) {
			if (where.length()>0) where = where + " and";
			where = where+" TSDT	>= '"+escapeSql(App.transDateFormat(tsdt2,10))+"' AND TSDT	<= '"+escapeSql(App.transDateFormat(tsdt1,10))+"'";
	    }
	    tsdt1=null;tsdt2=null;
		// The tsb2 field filters on the prid column.
		if (obInterface.getTsb2().length()>0) {
			if (where.length()>0) where = where + " and";
			where = where+" prid like '%"+escapeSql(obInterface.getTsb2())+"%'";
		}
		if (obInterface.getAcct().length()>0) {
			if (where.length()>0) where = where + " and";
			where = where+" (acct like '%"+escapeSql(obInterface.getAcct())+"%' or acct1 like '%"+escapeSql(obInterface.getAcct())+"%')";
		}
		// The cdno value is matched against the acct and acct1 columns, the same pair the acct
		// filter uses.
		if (obInterface.getCdno().length()>0) {
			if (where.length()>0) where = where + " and";
			where = where+" (acct like '%"+escapeSql(obInterface.getCdno())+"%' or acct1 like '%"+escapeSql(obInterface.getCdno())+"%')";
		}
		// The tele and comm fields both search the comm column; when both are set, both substrings
		// must appear.
		if (obInterface.getTele().length()>0) {
			if (where.length()>0) where = where + " and";
			where = where+" comm like '%"+escapeSql(obInterface.getTele())+"%'";
		}		
		if (obInterface.getComm().length()>0) {
			if (where.length()>0) where = where + " and";
			where = where+" comm like '%"+escapeSql(obInterface.getComm())+"%'";
		}		
		this.selectByWhere(where);
	}

	/**
	 * select 基本交易文件(BT) by where 
	 * @param where
	 * @throws Exception
	 */
	public void selectByWhere(String where) throws Exception{
		try{
		    JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
	    	int retNum = 0;    	
		    String sql="select count(*) from D001";
		    sql=sql+(where!=null && where.length()>0 ? (" where "+ where):"");
		    retNum = jt.queryForInt(sql);
			CLog.writeLog( "sql=["+sql+"],count="+retNum);
		    sql="select count(*) from D001h";
		    sql=sql+(where!=null && where.length()>0 ? (" where "+ where):"");
		    retNum=retNum+jt.queryForInt(sql);
			CLog.writeLog( "sql=["+sql+"],count="+retNum);
			if (obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			int maxPage = (int)(retNum/obInterface.getPageSize()) + (retNum%obInterface.getPageSize()==0 ? 0:1);
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			if (curPage==0) curPage=obInterface.getPgno();
			// The page actually used comes from pgno, which replaces the value chosen on the two
			// lines above; pageNo is not written back in this method.
			curPage=obInterface.getPgno();
			if(curPage<1 || curPage>maxPage) curPage=1;
			obInterface.setRowNum(0);
			// With no rows only maxPage and a rowNum of 0 are stored, and the output strings keep
			// whatever an earlier call left in them.
			if(retNum==0){
				return;
			}
			int i = 0;    	
			sql="select * from D001";
			sql=sql+(where!=null && where.length()>0 ? (" where "+ where):"");
			sql=sql+" union all select * from D001h";
			sql=sql+(where!=null && where.length()>0 ? (" where "+ where):"");
			// Sorts by tsdt, tsrf and tstm, the first three columns, newest first.
			sql = sql + " order by 1 desc,2 desc,3 desc ";
			CLog.writeLog( "sql=["+sql+"]");
			List result = jt.queryForList(sql);
			Iterator it = result.iterator();
			// These output fields are built by appending to their current values, so they are
			// cleared first; otherwise a second search on the same obInterface would add to the
			// previous page.
			obInterface.setOpdtac("");obInterface.setNumac1("");
			String numac="";
			String accta="";
			obInterface.setAmcda("");obInterface.setTsamac("");
			obInterface.setAcblac(""); obInterface.setFg21a("");obInterface.setFg22a("");
			obInterface.setSucda(""); obInterface.setTscda("");obInterface.setTsusa("");
			obInterface.setOtbr(""); obInterface.setOpbra("");
			String acita=""; String bstpa="";
			String cynoa="";String cdtpa="";
			String cdnoa=""; String ednoa=""; String idnoa="";
			String cunma="";String cunma1="";
			String stnoa="";String acsfa="";
			// Code lookups go through a separate MyP001Bean bound to myob, a clone, so those calls
			// do not work on this bean's obInterface.
			ObInterface myob = (ObInterface)obInterface.clone();
			MyP001Bean myP001Bean = new MyP001Bean(myob);
			// Skips the rows of earlier pages; afterwards i equals the number of rows skipped.
			for(i=0; it.hasNext() && i < (curPage-1)*obInterface.getPageSize(); ++i){
				Map userMap = (Map) it.next();
			}
			// anum counts the rows from the start of this page to the end of the result: 70 rows
			// on page 3 at 32 per page give 70 - 64 = 6.
			obInterface.setAnum(retNum-i);
			// Each row on the page appends one piece to every output string, so piece n of each
			// string belongs to row n; the width arguments passed to the App helpers set the
			// length of each piece.
			for(i=(curPage-1)*obInterface.getPageSize(); it.hasNext() && i <= curPage*obInterface.getPageSize()-1 && i<=retNum-1; ++i){
				Map userMap = (Map) it.next();
				String tsdt=null;
				tsdt=App.transDateFormat(userMap.get("TSDT").toString(),8);
				obInterface.setOpdtac(obInterface.getOpdtac()+tsdt);
				tsdt = null;
				numac = numac+App.getFillBlankStrLen(App.LFZero(6,Integer.parseInt(userMap.get("TSTM").toString())),8);
				obInterface.setNumac1(obInterface.getNumac1()+App.LFZero(8,Integer.parseInt(userMap.get("TSRF").toString())));
				// The amount is scaled to hundredths and rounded, so 12.34 becomes 1234 before
				// padding to 15; the int cast holds the value only while 100 times the amount fits
				// in an int.
				obInterface.setTsamac(obInterface.getTsamac()+App.LFZero(15,(int) App.round(100 * ((java.math.BigDecimal) userMap.get("TSAM")).doubleValue(),0)));
				obInterface.setOtbr(obInterface.getOtbr()+App.getFillBlankStrLen((String)userMap.get("TSBR"),4));
				obInterface.setOpbra(obInterface.getOpbra()+App.getFillBlankStrLen((String)userMap.get("PRID"),4));
				bstpa = bstpa + App.LFZero(2,(String)userMap.get("BSTP"));
				obInterface.setTsusa(obInterface.getTsusa()+(String)userMap.get("TSUS"));
				obInterface.setEbnoa(obInterface.getEbnoa()+(String)userMap.get("CKUS"));
				obInterface.setSrnoa(obInterface.getSrnoa()+(String)userMap.get("AUUS"));
				// comm is split on spaces: the first word goes to cunma and the second to cunma1,
				// matching the tmid and zmno pair that addD001 joins with one space; a missing
				// word is padded as an empty string.
				StringTokenizer tokens0 = new StringTokenizer((String)userMap.get("COMM")," ");				
				cunma = cunma+App.getFillBlankStrLen(tokens0.hasMoreTokens()?tokens0.nextToken():"",30);
				cunma1 = cunma1 + App.getFillBlankStrLen(tokens0.hasMoreTokens()?tokens0.nextToken():"",30);
				acita = acita +App.getFillBlankStrLen((String)userMap.get("ACIT"),7);
				cynoa = cynoa + App.getFillBlankStrLen((String)userMap.get("CYNO"),7);
				cdtpa = cdtpa + App.getFillBlankStrLen((String)userMap.get("CDTP"),7);
				cdnoa = cdnoa + App.getFillBlankStrLen((String)userMap.get("CDNO"),30);
				acsfa = acsfa + App.getFillBlankStrLen((String)userMap.get("ACCT"),30);
				obInterface.setFg21a(obInterface.getFg21a()+(String)userMap.get("TSST"));
				obInterface.setFg22a( obInterface.getFg22a()+(String)userMap.get("CYFL"));
				String acct="无此交易码";
				// A failed lookup of the prid and bstp pair leaves the text 无此交易码 (no such
				// transaction code) for that row instead of aborting the page.
				try {
					acct=myP001Bean.getCunm((String)userMap.get("PRID"),(String)userMap.get("BSTP"));
				}catch(Exception e) {
					acct="无此交易码";
				}				
				accta = accta + App.getFillBlankStrLen(acct,30);
			}
			myP001Bean = null;
			myob = null;
			// The values built in local strings are stored only after the loop, while the others
			// were appended to obInterface row by row.
			obInterface.setNumac(numac);
			obInterface.setIdnoa(idnoa);
			obInterface.setBstpa(bstpa);
			obInterface.setAccta(accta);
			obInterface.setAcita(acita);
			obInterface.setCynoa(cynoa);
			obInterface.setCdtpa(cdtpa);
			obInterface.setCdnoa(cdnoa);
			obInterface.setEdnoa(ednoa);
			obInterface.setCunma(cunma);
			obInterface.setCunma1(cunma1);
			obInterface.setStnoa(stnoa);
			obInterface.setAcsfa(acsfa);
		}catch (Exception e) {
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0) obInterface.setErcd( new java.lang.Exception().getStackTrace()[0].getClassName()+":"+ new java.lang.Exception().getStackTrace()[0].getMethodName()+":"+ new java.lang.Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0) obInterface.setErmg( "基本交易文件(BT)["+where+"],error!");
			throw e;
		}
	}
/*
 * 以tmid和zmno组成comm后新增
 */
	public void addD001()throws Exception{
		// comm is set to tmid, one space, then zmno, the layout selectByWhere splits back into
		// cunma and cunma1; insertD001 then applies its defaults and stores the row.
		obInterface.setComm(obInterface.getTmid()+" "+obInterface.getZmno());
		this.insertD001();		
	}

	/*
	 * 更改交易状态
	 */
	public void updateTsst(String tsst)throws Exception{
		CLog.writeLog( new java.lang.Exception().getStackTrace()[0].getClassName()+",begin...,tsst["+tsst+"]");
		try {
		    JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			// Changes only tsst of the D001 row keyed by obInterface's tsdt and tsrf; tsdt is
			// bound as given, without the transDateFormat call the other writers make.
			jt.update("update d001 set tsst=? where tsdt=? and tsrf=?",new Object[]{tsst,obInterface.getTsdt(),obInterface.getTsrf()});
		}catch(Exception e) {
			CLog.writeLog(e.toString());
			// Here ercd and ermg are overwritten even if already set, and ercd carries the class
			// and method name without a line number.
			obInterface.setErcd( new java.lang.Exception().getStackTrace()[0].getClassName()+":"+ new java.lang.Exception().getStackTrace()[0].getMethodName());
			obInterface.setErmg( "更改基本交易文件中的交易状态["+tsst+"]["+obInterface.getTsdt()+"-"+obInterface.getTsrf()+"] 出错!");
			throw e;
		}		
	}
	/*
	 * 转入历史
	 */
	public void toHistory()throws Exception{
		try {
		    JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			// The copy runs before the delete so rows reach D001h before they leave D001; if the
			// insert throws, the delete is skipped. Neither statement has a where clause, so both
			// cover every row of D001.
			jt.update("insert into d001h select * from d001;");
			jt.update("delete from d001;");
		}catch(Exception e) {
			CLog.writeLog(e.toString());
			obInterface.setErcd( new java.lang.Exception().getStackTrace()[0].getClassName()+":"+ new java.lang.Exception().getStackTrace()[0].getMethodName());
			obInterface.setErmg( "current table to history,acct= ["+obInterface.getAcct()+"] 出错!");
			throw e;
		}	
	}
}
