/*
 * Reads, pages, inserts, updates and deletes rows of table D002 through obInterface, the
 * ObInterface held by the superclass. Each method takes its inputs from obInterface getters and
 * writes its results back through setters, and some read from D002h as well. Rows come back as new
 * ObInterface objects, as '|'-joined statement text, or as long strings made by appending one
 * piece per row. Every method builds its own JdbcTemplate over obInterface's data source, so the
 * only state they share is obInterface. Most failures log, set ercd and ermg (each only when
 * empty) and rethrow. toHistory copies D002 into D002H and then empties D002.
 */
package obts.tbl;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import java.math.BigDecimal;
import java.sql.Date;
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

/**
 * Every method reads its inputs from the inherited obInterface and writes its results back to it,
 * so one instance serves one ObInterface at a time; insertD002(ObInterface) replaces it for all
 * later calls.
 */
public class MyD002Bean extends ObtsInterface implements D002Bean
{
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves obInterface as the superclass sets it and skips init, so no ercd check is made on
	 * this path.
	 */
	public MyD002Bean()throws Exception
	{
	
	}
	/**
	 * Binds the bean to the caller's ObInterface and runs init, so construction fails while that
	 * object already carries an error code.
	 */
	public MyD002Bean(ObInterface obInterface)throws Exception
	{
		this.obInterface = obInterface;
		this.init();

	}	

  public void init()throws Exception
  {
	// Any non-empty ercd stops the bean from starting. The bare Exception carries no message, so
	// the reason has to be read from ercd and ermg.
	if (obInterface.getErcd().length()>0) throw new Exception();
  }

  // 转义单引号，使取值可以放入SQL字符串常量中
  private static String escapeSql(String value)
  {
	// Every ' becomes '', so a'b becomes a''b. Null is returned as null, and string concatenation
	// at the call sites then writes the text null into the SQL.
	return value == null ? null : value.replace("'", "''");
  }

  /**
   * Copies the first row returned for the tsdt, tsrf and vcrf key, from D002 or D002h, into
   * obInterface. The method returns normally only when a row was found; when neither table has the
   * key it throws.
   */
  public void getD002(String tsdt, int tsrf, final int vcrf)throws Exception{
	try
	{	
		// A fresh JdbcTemplate over obInterface's data source is created on each call, as in every
		// method here.
		JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
		StringBuilder sql; 
		// The three key values are bound twice, once for each branch of the UNION ALL, so the
		// argument array below repeats them in that order.
		sql = new StringBuilder ("select * from D002 where tsdt = ");
		sql.append("?");
		sql.append("  and tsrf = ");
		sql.append("?");
		sql.append("  and vcrf = ");
		sql.append("?");
		sql.append(" union all select * from D002h where tsdt = ");
		sql.append("?");
		sql.append("  and tsrf = ");
		sql.append("?");
		sql.append("  and vcrf = ");
		sql.append("?");
		sql.append(" ");
        // The arguments are bound by position. tsdt is passed as given, without the
        // App.transDateFormat step that updateD002 and deleteD002 apply to their key.
        jt.query(sql.toString(),
          new Object[]{tsdt,tsrf,vcrf,tsdt,tsrf,vcrf},
          new RowCallbackHandler() {
            	// Runs for the first row only, copying each column into obInterface through its
            	// setter. tsdt passes through App.transDateFormat with code 8 before it is stored.
            	public void processRow(ResultSet rs)throws SQLException{
               		obInterface.setTsdt( App.transDateFormat(rs.getString("tsdt"),8) );              		obInterface.setTsrf( rs.getInt("tsrf") );              		obInterface.setVcrf( rs.getInt("vcrf") );              		obInterface.setPrid( rs.getString("prid") );              		obInterface.setAcct( rs.getString("acct") );              		obInterface.setAcbr( rs.getString("acbr") );              		obInterface.setCkbr( rs.getString("ckbr") );              		obInterface.setTsfm( rs.getString("tsfm") );              		obInterface.setCyno( rs.getString("cyno") );              		obInterface.setAcit( rs.getString("acit") );              		obInterface.setOtcd( rs.getString("otcd") );              		obInterface.setFg11( rs.getString("fg11") );              		obInterface.setTscd( rs.getString("tscd") );              		obInterface.setAmcd( rs.getString("amcd") );              		obInterface.setTsam( rs.getDouble("tsam") );              		obInterface.setBldr( rs.getString("bldr") );              		obInterface.setAcbl( rs.getDouble("acbl") );              		obInterface.setToit( rs.getString("toit") );              		obInterface.setInat( rs.getDouble("inat") );              		obInterface.setTsbr( rs.getString("tsbr") );              		obInterface.setTsus( rs.getString("tsus") );              		obInterface.setCdtp( rs.getString("cdtp") );              		obInterface.setCdno( rs.getString("cdno") );              		obInterface.setEdno( rs.getString("edno") );              		obInterface.setTsb1( rs.getString("tsb1") );              		obInterface.setVcst( rs.getString("vcst") );              		obInterface.setBlno( rs.getString("blno") );              		obInterface.setSrno( rs.getInt("srno") );              		obInterface.setAnno( rs.getString("anno") );              		obInterface.setUsno( rs.getString("usno") );              		obInterface.setFlg9( rs.getString("flg9") );              		obInterface.setCuma( rs.getString("cuma") );              		obInterface.setIdno1( rs.getString("idno1") );              		obInterface.setIofg( rs.getString("iofg") );              		obInterface.setTstm( rs.getInt("tstm") );              		obInterface.setSpct( rs.getString("spct") );              		obInterface.setComm( rs.getString("comm") );
               		// 只取第一条记录，抛出异常中止查询
               		throw new UnsupportedOperationException();
              	}
            }
         );
	}
	catch (UnsupportedOperationException e)
	{
		// Reaching this line means processRow copied a row and then threw on purpose, so this is
		// the method's one successful exit.
		return;
	}
	catch (Exception e)
	{  
		// Any other failure, such as a database error or a column that cannot be read, is logged
		// and recorded in ercd and ermg unless they already hold text, then rethrown unchanged.
		CLog.writeLog(e.toString());
		// Each new Exception() here is created inside this method, so its top stack frame gives
		// this class, this method and this line, and ercd reads class:method:line.
		if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if (obInterface.getErmg().length()==0) obInterface.setErmg("inquiry D002["+"tsdt="+tsdt+","+"tsrf="+tsrf+","+"vcrf="+vcrf+"],"+"error!");
		throw e;
	}
	// Control only gets here when the query returned no rows, because then processRow never threw.
	// The miss is logged, recorded in ercd and ermg, and turned into a thrown Exception.
	CLog.writeLog("inquiry D002["+"tsdt="+tsdt+","+"tsrf="+tsrf+","+"vcrf="+vcrf+"],"+"error!");
	if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
	if (obInterface.getErmg().length()==0) obInterface.setErmg("inquiry D002["+"tsdt="+tsdt+","+"tsrf="+tsrf+","+"vcrf="+vcrf+"],"+"error!");
	throw new Exception();
}
  
    /**
     * Uses obInterface.getWhere() as the filter. Paging and results work as in the one-argument
     * form.
     */
    public Collection selectD002()throws Exception{
	return selectD002(obInterface.getWhere());
}
  
    /**
     * Returns one page of D002 plus D002h rows as new ObInterface objects, and records retNum,
     * pageSize, maxPage, pageNo and rowNum on obInterface. The where text is appended as raw SQL
     * after " where ", so it must be a condition that is valid on both tables. Null or empty means
     * no filter.
     */
    public Collection selectD002(String where)throws Exception{
	long t0=System.currentTimeMillis();
	try
	{
		Collection ret = new ArrayList();
		JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
		String sql;
		sql = "select count(*) from D002";
		sql=sql+(where!=null&&where.length()>0?" where "+where:"");        
		// The counts from both tables are added together, so paging covers the same union that is
		// fetched below.
		int retNum = jt.queryForInt(sql);
		CLog.writeLog("sql=["+sql+"],count="+retNum);
		sql = "select count(*) from D002h";
		sql=sql+(where!=null&&where.length()>0?" where "+where:"");                
		retNum += jt.queryForInt(sql);
		CLog.writeLog("sql=["+sql+"],count="+retNum);
		obInterface.setRetNum( retNum );
		// A page size of zero or less is replaced by 32 and written back, so later calls also see
		// 32.
		if (obInterface.getPageSize()<=0) obInterface.setPageSize(32);
		// maxPage is retNum divided by pageSize, rounded up. For 70 rows at 32 per page, 70/32 is
		// 2, plus 1 for the remainder 6, giving 3 pages. For 64 rows it is exactly 2.
		int maxPage = retNum / obInterface.getPageSize();
		maxPage += ( retNum % obInterface.getPageSize() == 0 ? 0 : 1);
		obInterface.setMaxPage( maxPage );
	 	
		// pageNo takes priority, and pgno is used only when pageNo is 0. A page below 1 or above
		// maxPage resets to 1. With retNum 0, maxPage is 0, so the page becomes 1.
		int curPage = obInterface.getPageNo();
		if (curPage == 0) curPage = obInterface.getPgno();
		if (curPage<1 || curPage>maxPage)
			curPage = 1;
		obInterface.setPageNo(curPage);
	
		// rowNum is cleared before the early return, so an empty result leaves it at 0 instead of
		// an earlier value.
		obInterface.setRowNum( 0 );
		// The caller receives an empty list, but retNum, maxPage and pageNo have already been
		// written.
		if (retNum == 0) return ret;
		int i = 0;   
		// All matching rows from both tables are loaded into memory and sorted by their first
		// three columns. Paging is then done by skipping rows in Java, not in SQL.
		sql = "select * from D002";
		sql=sql+(where!=null&&where.length()>0?" where "+where:"");
		sql = sql + " union all select * from D002h";
		sql=sql+(where!=null&&where.length()>0?" where "+where:"");
		sql = sql + " order by 1,2,3 ";
		CLog.writeLog("sql=["+sql+"]");
		List result = jt.queryForList(sql);
		Iterator it = result.iterator();
		// Skips (curPage-1)*pageSize rows, for example 64 rows when reading page 3 at 32 per page.
		for (i=0;it.hasNext()&&i<(curPage-1) * obInterface.getPageSize();i++)
			it.next();
		// Reads rows with absolute index from (curPage-1)*pageSize to curPage*pageSize-1, stopping
		// early at the end of the list or at retNum-1. Page 3 of 70 rows at 32 per page reads
		// indexes 64 to 69.
		for (i=(curPage-1) * obInterface.getPageSize();it.hasNext()&&i<=curPage * obInterface.getPageSize()-1&&i<=retNum-1;i++)
		{
			// Each row becomes its own ObInterface, so listed rows never share fields with
			// obInterface.
			ObInterface temp = new ObInterface();
			Map userMap = (Map)it.next();
			// serialNo is the 1-based position in the whole result, not within the page, so index
			// 64 gets 65.
			temp.setSerialNo(i+1);
			temp.setRetNum( retNum );
			// Map keys are upper-case column names. Integer columns are cast to Integer and
			// amounts to BigDecimal, so a column of another JDBC type raises ClassCastException,
			// which the catch below records and rethrows. TSDT is reformatted with
			// App.transDateFormat code 8.
			temp.setTsdt( App.transDateFormat(userMap.get("TSDT").toString(),8) );                          	temp.setTsrf( (Integer)userMap.get("TSRF") );                          	temp.setVcrf( (Integer)userMap.get("VCRF") );                          	temp.setPrid( (String)userMap.get("PRID") );                          	temp.setAcct( (String)userMap.get("ACCT") );                          	temp.setAcbr( (String)userMap.get("ACBR") );                          	temp.setCkbr( (String)userMap.get("CKBR") );                          	temp.setTsfm( (String)userMap.get("TSFM") );                          	temp.setCyno( (String)userMap.get("CYNO") );                          	temp.setAcit( (String)userMap.get("ACIT") );                          	temp.setOtcd( (String)userMap.get("OTCD") );                          	temp.setFg11( (String)userMap.get("FG11") );                          	temp.setTscd( (String)userMap.get("TSCD") );                          	temp.setAmcd( (String)userMap.get("AMCD") );                          	temp.setTsam( ((BigDecimal)userMap.get("TSAM")).doubleValue() );                          	temp.setBldr( (String)userMap.get("BLDR") );                          	temp.setAcbl( ((BigDecimal)userMap.get("ACBL")).doubleValue() );                          	temp.setToit( (String)userMap.get("TOIT") );                          	temp.setInat( ((BigDecimal)userMap.get("INAT")).doubleValue() );                          	temp.setTsbr( (String)userMap.get("TSBR") );                          	temp.setTsus( (String)userMap.get("TSUS") );                          	temp.setCdtp( (String)userMap.get("CDTP") );                          	temp.setCdno( (String)userMap.get("CDNO") );                          	temp.setEdno( (String)userMap.get("EDNO") );                          	temp.setTsb1( (String)userMap.get("TSB1") );                          	temp.setVcst( (String)userMap.get("VCST") );                          	temp.setBlno( (String)userMap.get("BLNO") );                          	temp.setSrno( (Integer)userMap.get("SRNO") );                          	temp.setAnno( (String)userMap.get("ANNO") );                          	temp.setUsno( (String)userMap.get("USNO") );                          	temp.setFlg9( (String)userMap.get("FLG9") );                          	temp.setCuma( (String)userMap.get("CUMA") );                          	temp.setIdno1( (String)userMap.get("IDNO1") );                          	temp.setIofg( (String)userMap.get("IOFG") );                          	temp.setTstm( (Integer)userMap.get("TSTM") );                          	temp.setSpct( (String)userMap.get("SPCT") );                          	temp.setComm( (String)userMap.get("COMM") );                            	ret.add(temp);
		}
		// After the loop, i is one past the last index read. rowNum is therefore the absolute
		// count through this page (70 for page 3 in the example above), not the number of rows on
		// the page.
		obInterface.setRowNum( i );
		return ret;
	}
	catch (Exception e)
	{  
		CLog.writeLog(e.toString());
		if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if (obInterface.getErmg().length()==0) obInterface.setErmg("select D002["+where+"],"+"error!");
		throw e;
	}   
}
      /**
       * Adds a D002 row for the acct already on obInterface.
       */
      public String addD002()throws Exception {
     	return addD002(obInterface.getAcct());
     }     public String addD002(String acct)throws Exception {
     	// Stores acct on obInterface first, so insertD002 and all log lines use it. Empty fields
     	// then get defaults, and the row is written through insertD002.
     	CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+",begin...");
     	try{
	     	obInterface.setAcct(acct);
	     	CLog.writeLog("account["+acct.trim()+"],cuno["+obInterface.getCuno()+"],comm["+obInterface.getComm()+"]...");           
			
	   		// vcrf is raised by one before the insert, so repeated calls add the next vcrf under
	   		// the same tsdt and tsrf. A vcrf of 3 on entry inserts 4 and leaves 4 on obInterface
	   		// for the next call.
	   		obInterface.setVcrf(obInterface.getVcrf()+1);
	   		// Defaults apply only to fields that are empty, so values set by the caller are kept.
	   		// tsfm becomes O, fg11 becomes C, tscd is taken from tsb2, and acbr and ckbr are taken
	   		// from tsbr.
	   		if (obInterface.getTsfm().length()<=0) obInterface.setTsfm("O");
	   		if (obInterface.getFg11().length()<=0) obInterface.setFg11("C");
	   		if (obInterface.getTscd().length()<=0) obInterface.setTscd(obInterface.getTsb2());
	   		if (obInterface.getAcbr().length()<=0) obInterface.setAcbr(obInterface.getTsbr());
	   		if (obInterface.getCkbr().length()<=0) obInterface.setCkbr(obInterface.getTsbr());
	   		// An empty acit is chosen by the length of cyno: two characters or fewer give 20101,
	   		// longer values give 20401.
	   		if (obInterface.getAcit().length()<=0)
	   		{
	   			if (obInterface.getCyno().length()<=2) obInterface.setAcit("20101");
	   			else obInterface.setAcit("20401");
	   		}
	   		// Unlike the defaults above, blno and cuma are always overwritten from tmid and uscd,
	   		// even when the caller has set them.
	   		obInterface.setBlno(obInterface.getTmid());
	   		obInterface.setCuma(obInterface.getUscd());
	   		if (obInterface.getIofg().length()<=0) obInterface.setIofg("I");
	   		// insertD002 checks the fields and writes the row. If it fails, the error is logged
	   		// again here and rethrown, but ercd and ermg keep the values insertD002 set first.
	   		insertD002();
	   		return acct;
       	}
		catch (Exception e)
		{  
			CLog.writeLog(e.toString());
			CLog.writeLog("new d002["+acct.trim()+"],cuno["+obInterface.getCuno()+"],"+"error!");
			if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length()==0) obInterface.setErmg("new d002["+"acct="+acct.trim()+","+"cuno="+obInterface.getCuno()+"],"+"error!");
			throw e;
		}
     }          
        /**
         * Replaces this bean's obInterface with the given one before inserting, so every later
         * call on the bean also works on it.
         */
        public void insertD002(ObInterface obInterface)throws Exception{
     	this.obInterface = obInterface;
     	insertD002();
     }    
                  /**
                   * Inserts one D002 row built from obInterface's fields, after checking that the
                   * required ones are filled.
                   */
                  public void insertD002()throws Exception{
   	try
	{
		// All 14 of these fields must be non-empty. Any empty one logs the whole record and
		// throws, and the catch below records that in ercd and ermg. tsdt, tsrf, vcrf, the amounts
		// and the remaining fields are not checked.
		if ( obInterface.getAcct().length()==0 || obInterface.getAcit().length()==0 || obInterface.getIofg().length()==0 || obInterface.getAcbr().length()==0 || obInterface.getCyno().length()==0 || obInterface.getOtcd().length()==0 || obInterface.getFg11().length()==0 || obInterface.getTscd().length()==0 || obInterface.getAmcd().length()==0 || obInterface.getBldr().length()==0 || obInterface.getTsbr().length()==0 || obInterface.getTsus().length()==0 || obInterface.getTsfm().length()==0 || obInterface.getPrid().length()==0)
		{
			CLog.writeLog("insert new record D002["+"tsdt="+obInterface.getTsdt()+","+"tsrf="+obInterface.getTsrf()+","+"vcrf="+obInterface.getVcrf()+","+"prid="+obInterface.getPrid()+","+"acct="+obInterface.getAcct()+","+"acbr="+obInterface.getAcbr()+","+"ckbr="+obInterface.getCkbr()+","+"tsfm="+obInterface.getTsfm()+","+"cyno="+obInterface.getCyno()+","+"acit="+obInterface.getAcit()+","+"otcd="+obInterface.getOtcd()+","+"fg11="+obInterface.getFg11()+","+"tscd="+obInterface.getTscd()+","+"amcd="+obInterface.getAmcd()+","+"tsam="+obInterface.getTsam()+","+"bldr="+obInterface.getBldr()+","+"acbl="+obInterface.getAcbl()+","+"toit="+obInterface.getToit()+","+"inat="+obInterface.getInat()+","+"tsbr="+obInterface.getTsbr()+","+"tsus="+obInterface.getTsus()+","+"cdtp="+obInterface.getCdtp()+","+"cdno="+obInterface.getCdno()+","+"edno="+obInterface.getEdno()+","+"tsb1="+obInterface.getTsb1()+","+"vcst="+obInterface.getVcst()+","+"blno="+obInterface.getBlno()+","+"srno="+obInterface.getSrno()+","+"anno="+obInterface.getAnno()+","+"usno="+obInterface.getUsno()+","+"flg9="+obInterface.getFlg9()+","+"cuma="+obInterface.getCuma()+","+"idno1="+obInterface.getIdno1()+","+"iofg="+obInterface.getIofg()+","+"tstm="+obInterface.getTstm()+","+"spct="+obInterface.getSpct()+","+"comm="+obInterface.getComm()+"],"+"error!");
			CLog.writeLog("write D002 record,"+"checking err...");
			throw new Exception();
		}
		String tsus = obInterface.getTsus();
		String tsbr = obInterface.getTsbr();
		// A tsus of www00, in any case, is replaced in the row by the last 5 characters of tmid
		// when tmid has at least 5, so ABCDEFG gives CDEFG. A tsbr of none is replaced by the last
		// 4 characters of uscd in the same way. obInterface keeps its own tsus and tsbr.
		if (obInterface.getTsus().equalsIgnoreCase("www00") && obInterface.getTmid().length()>=5) tsus = obInterface.getTmid().substring(obInterface.getTmid().length() - 5);
		if (obInterface.getTsbr().equalsIgnoreCase("none") && obInterface.getUscd().length()>=4) tsbr = obInterface.getUscd().substring(obInterface.getUscd().length() - 4);
		// Final copies are needed because the anonymous PreparedStatementSetter can read only
		// final locals.
		final String tmptsus = tsus;
		final String tmptsbr = tsbr;
		JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
			// The INSERT names no columns, so the 37 values are bound by position and the setter
			// order must match D002's column order exactly. A new column in D002 needs both a
			// placeholder and a setter here.
			jt.update
			( 
	        	 "INSERT INTO D002 "+
	        	 "VALUES("+
		   	 	 "?,?,?,?,?,?,?,?,?,?,"+
		   	 	 "?,?,?,?,?,?,?,?,?,?,"+
		   	 	 "?,?,?,?,?,?,?,?,?,?,"+
		   	 	 "?,?,?,?,?,?,?"+
		   	 	 ")",
			 	 new PreparedStatementSetter() 
			 	 {
			 		public void setValues (PreparedStatement ps) throws SQLException {
						// tsdt goes through the one-argument App.transDateFormat, the same
						// conversion updateD002 and deleteD002 apply to their keys.
						ps.setString(1,App.transDateFormat(obInterface.getTsdt()));
						ps.setInt(2,obInterface.getTsrf());
						ps.setInt(3,obInterface.getVcrf());
						ps.setString(4,obInterface.getPrid());
						ps.setString(5,obInterface.getAcct());
						ps.setString(6,obInterface.getAcbr());
						ps.setString(7,obInterface.getCkbr());
						ps.setString(8,obInterface.getTsfm());
						ps.setString(9,obInterface.getCyno());
						ps.setString(10,obInterface.getAcit());
						ps.setString(11,obInterface.getOtcd());
						ps.setString(12,obInterface.getFg11());
						ps.setString(13,obInterface.getTscd());
						ps.setString(14,obInterface.getAmcd());
						ps.setDouble(15,obInterface.getTsam());
						ps.setString(16,obInterface.getBldr());
						ps.setDouble(17,obInterface.getAcbl());
						ps.setString(18,obInterface.getToit());
						ps.setDouble(19,obInterface.getInat());
						// Positions 20 and 21 take the tsbr and tsus chosen above, not
						// obInterface's values.
						ps.setString(20,tmptsbr);
						ps.setString(21,tmptsus);
						ps.setString(22,obInterface.getCdtp());
						ps.setString(23,obInterface.getCdno());
						ps.setString(24,obInterface.getEdno());
						ps.setString(25,obInterface.getTsb1());
						ps.setString(26,obInterface.getVcst());
						ps.setString(27,obInterface.getBlno());
						ps.setInt(28,obInterface.getSrno());
						ps.setString(29,obInterface.getAnno());
						ps.setString(30,obInterface.getUsno());
						ps.setString(31,obInterface.getFlg9());
						ps.setString(32,obInterface.getCuma());
						ps.setString(33,obInterface.getIdno1());
						ps.setString(34,obInterface.getIofg());
						ps.setInt(35,obInterface.getTstm());
						ps.setString(36,obInterface.getSpct());
						ps.setString(37,obInterface.getComm());
			 		}
			 	 }
			);
   	}
	catch (Exception e)
	{
		CLog.writeLog(e.toString());
		if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if (obInterface.getErmg().length()==0) obInterface.setErmg("insert new record D002["+"tsdt="+obInterface.getTsdt()+","+"tsrf="+obInterface.getTsrf()+","+"vcrf="+obInterface.getVcrf()+","+"prid="+obInterface.getPrid()+","+"acct="+obInterface.getAcct()+","+"acbr="+obInterface.getAcbr()+","+"ckbr="+obInterface.getCkbr()+","+"tsfm="+obInterface.getTsfm()+","+"cyno="+obInterface.getCyno()+","+"acit="+obInterface.getAcit()+","+"otcd="+obInterface.getOtcd()+","+"fg11="+obInterface.getFg11()+","+"tscd="+obInterface.getTscd()+","+"amcd="+obInterface.getAmcd()+","+"tsam="+obInterface.getTsam()+","+"bldr="+obInterface.getBldr()+","+"acbl="+obInterface.getAcbl()+","+"toit="+obInterface.getToit()+","+"inat="+obInterface.getInat()+","+"tsbr="+obInterface.getTsbr()+","+"tsus="+obInterface.getTsus()+","+"cdtp="+obInterface.getCdtp()+","+"cdno="+obInterface.getCdno()+","+"edno="+obInterface.getEdno()+","+"tsb1="+obInterface.getTsb1()+","+"vcst="+obInterface.getVcst()+","+"blno="+obInterface.getBlno()+","+"srno="+obInterface.getSrno()+","+"anno="+obInterface.getAnno()+","+"usno="+obInterface.getUsno()+","+"flg9="+obInterface.getFlg9()+","+"cuma="+obInterface.getCuma()+","+"idno1="+obInterface.getIdno1()+","+"iofg="+obInterface.getIofg()+","+"tstm="+obInterface.getTstm()+","+"spct="+obInterface.getSpct()+","+"comm="+obInterface.getComm()+"],"+"error!");
		throw e;
	}		
}
  
          /**
           * Uses obInterface's own tsdt, tsrf and vcrf as the key, so the row is rewritten in
           * place and its key stays the same.
           */
          public void updateD002()throws Exception{
	updateD002(obInterface.getTsdt(),obInterface.getTsrf(),obInterface.getVcrf());
}
    
    /**
     * Rewrites every column of the D002 row found by the given key with obInterface's current
     * values. D002h is not touched.
     */
    public void updateD002(String tsdt, int tsrf, final int vcrf)throws Exception{
	// The final copies let the setter bind the key and let the catch block log it.
	final String tmptsdt  = tsdt;
	final int tmptsrf  = tsrf;
	final int tmpvcrf  = vcrf;
	try
	{
		JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
		// SET also assigns tsdt, tsrf and vcrf from obInterface, so a key that differs from
		// obInterface's moves the row to obInterface's key. The row count from jt.update is not
		// read, so a key that matches nothing changes nothing and raises nothing here.
		jt.update
		( 
	          	"UPDATE D002 SET "+
	          	"tsdt = ?,"+
	          	"tsrf = ?,"+
	          	"vcrf = ?,"+
	          	"prid = ?,"+
	          	"acct = ?,"+
	          	"acbr = ?,"+
	          	"ckbr = ?,"+
	          	"tsfm = ?,"+
	          	"cyno = ?,"+
	          	"acit = ?,"+
	          	"otcd = ?,"+
	          	"fg11 = ?,"+
	          	"tscd = ?,"+
	          	"amcd = ?,"+
	          	"tsam = ?,"+
	          	"bldr = ?,"+
	          	"acbl = ?,"+
	          	"toit = ?,"+
	          	"inat = ?,"+
	          	"tsbr = ?,"+
	          	"tsus = ?,"+
	          	"cdtp = ?,"+
	          	"cdno = ?,"+
	          	"edno = ?,"+
	          	"tsb1 = ?,"+
	          	"vcst = ?,"+
	          	"blno = ?,"+
	          	"srno = ?,"+
	          	"anno = ?,"+
	          	"usno = ?,"+
	          	"flg9 = ?,"+
	          	"cuma = ?,"+
	          	"idno1 = ?,"+
	          	"iofg = ?,"+
	          	"tstm = ?,"+
	          	"spct = ?,"+
	          	"comm = ? "+
			 	"where tsdt = ?  and tsrf = ?  and vcrf = ? ",
			 	new PreparedStatementSetter() 
			 	 {
			 		public void setValues (PreparedStatement ps) throws SQLException 
					{
						// Parameters 1 to 37 follow the INSERT's order. Positions 20 and 21 use
						// obInterface's tsbr and tsus directly, without the www00 and none
						// replacement that insertD002 applies.
						ps.setString(1,App.transDateFormat(obInterface.getTsdt()));
						ps.setInt(2,obInterface.getTsrf());
						ps.setInt(3,obInterface.getVcrf());
						ps.setString(4,obInterface.getPrid());
						ps.setString(5,obInterface.getAcct());
						ps.setString(6,obInterface.getAcbr());
						ps.setString(7,obInterface.getCkbr());
						ps.setString(8,obInterface.getTsfm());
						ps.setString(9,obInterface.getCyno());
						ps.setString(10,obInterface.getAcit());
						ps.setString(11,obInterface.getOtcd());
						ps.setString(12,obInterface.getFg11());
						ps.setString(13,obInterface.getTscd());
						ps.setString(14,obInterface.getAmcd());
						ps.setDouble(15,obInterface.getTsam());
						ps.setString(16,obInterface.getBldr());
						ps.setDouble(17,obInterface.getAcbl());
						ps.setString(18,obInterface.getToit());
						ps.setDouble(19,obInterface.getInat());
						ps.setString(20,obInterface.getTsbr());
						ps.setString(21,obInterface.getTsus());
						ps.setString(22,obInterface.getCdtp());
						ps.setString(23,obInterface.getCdno());
						ps.setString(24,obInterface.getEdno());
						ps.setString(25,obInterface.getTsb1());
						ps.setString(26,obInterface.getVcst());
						ps.setString(27,obInterface.getBlno());
						ps.setInt(28,obInterface.getSrno());
						ps.setString(29,obInterface.getAnno());
						ps.setString(30,obInterface.getUsno());
						ps.setString(31,obInterface.getFlg9());
						ps.setString(32,obInterface.getCuma());
						ps.setString(33,obInterface.getIdno1());
						ps.setString(34,obInterface.getIofg());
						ps.setInt(35,obInterface.getTstm());
						ps.setString(36,obInterface.getSpct());
						ps.setString(37,obInterface.getComm());
						// Positions 38 to 40 bind the WHERE key. tsdt is converted the same way as
						// on insert, so the stored value and the searched value share one format.
						ps.setString(38, App.transDateFormat(tmptsdt));
						ps.setInt(39, tmptsrf);
						ps.setInt(40, tmpvcrf);
			 		}
			 	}    
		);
	}
	catch (Exception e)
	{
		CLog.writeLog(e.toString());
		if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if (obInterface.getErmg().length()==0) obInterface.setErmg("update D002["+"tsdt="+tmptsdt+","+"tsrf="+tmptsrf+","+"vcrf="+tmpvcrf+"],"+"error!");
		throw e;
	}
}
                    /**
                     * Deletes the row whose key is obInterface's tsdt, tsrf and vcrf.
                     */
                    public void deleteD002()throws Exception{
	deleteD002(obInterface.getTsdt(),obInterface.getTsrf(),obInterface.getVcrf());
}
    
    /**
     * Removes the D002 rows that have this key and leaves D002h alone. The row count is not read,
     * so a key that matches nothing passes without error.
     */
    public void deleteD002(String tsdt, int tsrf, final int vcrf)throws Exception{
	final String tmptsdt  = tsdt;
	final int tmptsrf  = tsrf;
	final int tmpvcrf  =  vcrf;
	try
	{
		JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
		jt.update
		( 
			"DELETE\tFROM D002 "+
			"WHERE tsdt = ?  and tsrf = ?  and vcrf = ? ",
			new PreparedStatementSetter() 
	    	{
	    		public void setValues (PreparedStatement ps) throws SQLException 
				{
					ps.setString(1, App.transDateFormat(tmptsdt));
					ps.setInt(2, tmptsrf);
					ps.setInt(3, tmpvcrf);
	    		}
	    	}
	    );
	}
	catch (Exception e)
	{  
		CLog.writeLog(e.toString());
		if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if (obInterface.getErmg().length()==0) obInterface.setErmg("delete D002["+"tsdt="+tmptsdt+","+"tsrf="+tmptsrf+","+"vcrf="+tmpvcrf+"],"+"error!");
		throw e;
	}
}
  
    /**
     * Builds '|'-joined text from the last five D002 rows of acct, in key order, and returns an
     * empty string when the account has no rows. D002h is not read.
     */
    public String getMiniStatement(String acct)throws Exception{
   	try 
   	{
		JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
		String sql;
		// The account is placed in a quoted literal, with any single quotes doubled by escapeSql.
		sql = "select count(*) from D002 where acct='" + escapeSql(acct) + "'";
		int retNum = jt.queryForInt(sql);
		// The empty string returned here is the no-rows result, so callers cannot tell it apart
		// from an account with nothing to list.
		if (retNum==0) return "";

		int i = 0;
		// curPage is the number of rows to skip so that only the last five remain. With 8 rows it
		// skips 3; with 4 rows it skips 0.
		int curPage = retNum-5;
		if (curPage<=0) curPage = 0;

		sql = "select * from D002 where acct='" + escapeSql(acct) + "'";
		sql = sql + " ORDER BY 1 ,2 ,3";
		// The log line holds the SQL, the row count and the number of rows to skip.
		CLog.writeLog("Mini Statement:"+"sql=["+sql+"]" + retNum + "/" + curPage);
		List result = jt.queryForList(sql);
		
		
		Iterator it = result.iterator();
		String tsamac = "";
		// The E003 lookups go through a bean built on a clone, and each entry reads comm back from
		// that clone, so obInterface's comm is left unchanged.
		ObInterface myob = (ObInterface)obInterface.clone();
		MyE003Bean myE003Bean = new MyE003Bean(myob);
		for (i=0;it.hasNext()&&i<curPage;i++) it.next();
		// Entries are numbered again from 1 after the skip, so the last of five entries is
		// numbered 5.
		i = 1;
		while (it.hasNext())
		{
			Map userMap = (Map)it.next();
			// A separator goes before every entry except the first.
			if (i>1) tsamac+="|";
			myE003Bean.getE003(userMap.get("TSCD").toString());
			String cyno = userMap.get("CYNO").toString().trim();
			String tsdt = App.transDateFormat(userMap.get("TSDT").toString(),8);
			// TSTM is padded by putting nine zeros in front and keeping the last six characters,
			// so 93015 becomes 093015 before it is formatted as HHmmss.
			String tstm = "000000000" + userMap.get("TSTM").toString();
			tstm = tstm.substring(tstm.length()-6,tstm.length());
			// tsdt is first reformatted with code 8, then read as yyyyMMdd and written as
			// MMddyyyy.
			String tempstr = i+":" + App.transDateFormat(tsdt,"yyyyMMdd","MMddyyyy");
			tempstr = tempstr + " " + App.transDateFormat(tstm,"HHmmss","HH:mm:ss");
			// All spaces are removed from the comm text that getE003 left on the clone.
			tempstr = tempstr + " " + myob.getComm().replaceAll(" ","");
			// The amount is stored on obInterface itself, so after the call obInterface's tsam
			// holds the last entry's amount.
			obInterface.setTsam( ((BigDecimal)userMap.get("TSAM")).doubleValue() );

			// The amount is formatted for the row's cyno and passed to getFillLeftStrLen with
			// width 45 minus the length built so far. A 30-character prefix therefore leaves a
			// width of 15.
			tempstr = tempstr + App.getFillLeftStrLen(App.transAmountFormat(obInterface.getTsam(),cyno)," ",45-tempstr.length());  
			tsamac+=tempstr;
			i++;
		}
		myE003Bean = null;
		myob = null;
		return tsamac;
	}
	catch (Exception e)
	{  
		CLog.writeLog(e.toString());
		if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if (obInterface.getErmg().length()==0) obInterface.setErmg("select D002"+" ["+"acct="+acct+"],"+"error!");
		throw e;
	} 
  }
      /**
       * Builds up to totalnum '|'-joined lines for card cdno, starting at 1-based row startnum.
       * The rows are D002 rows joined to v002 by acct and to e001 by cyno, keeping only enpr of at
       * most 1.0. A row reference is then saved on the V001 record.
       */
      public String getBillStatement(String cdno,int startnum,int totalnum)throws Exception{
    	try 
   	 	{
    	 	int i,retNum;
			JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
			String sql;
			// The count uses the same join and filter as the fetch below, so startnum is checked
			// against the rows that will be listed.
			sql = "select count(*) from d002 d,v002 v,e001 e where d.acct=v.acct and d.cyno=e.cyno and e.enpr<=1.0 and v.cdno='" + escapeSql(cdno) + "'";
			retNum = jt.queryForInt(sql);
			CLog.writeLog("Bill Statement:"+"cdno="+cdno+",startnum=["+startnum+"],total="+totalnum+",num="+retNum);
			if(retNum==0) return "";
			// A start past the last row gives empty output. A startnum equal to retNum still lists
			// that last row.
			if(retNum<startnum) return "";
			// When this batch reaches the last row, acblac on obInterface is cleared; otherwise it
			// is left as it was.
			if(retNum<=startnum+totalnum) obInterface.setAcblac("");
			// Only d.* is selected, so the maps hold D002 columns, sorted by their first three.
			sql = "select d.* from d002 d,v002 v,e001 e where d.acct=v.acct and d.cyno=e.cyno and e.enpr<=1.0 and v.cdno='" + escapeSql(cdno) + "'";
			sql = sql + " ORDER BY 1 ,2 ,3";
			List result = jt.queryForList(sql);
			Iterator it = result.iterator();
			String tsamac = "";
			// E001 and E003 lookups run on a clone so their results stay off obInterface.
			ObInterface myob = (ObInterface)obInterface.clone();
			MyE001Bean myE001Bean = new MyE001Bean(myob);
			MyE003Bean myE003Bean = new MyE003Bean(myob);
			// Skips startnum-1 rows so that the first line written is row startnum. The count
			// check above keeps this skip within the counted rows.
			for (i=1;i<startnum;i++) it.next();
			// Reads rows startnum to startnum+totalnum-1 and stops at the end of the list.
			// startnum 11 and totalnum 10 on 25 rows give rows 11 to 20.
			for (i=startnum;it.hasNext()&&i<startnum+totalnum;i++)
			{
				Map userMap = (Map)it.next();
				if (i>startnum) tsamac+="|";
				// getE001 and getE003 run on the clone myob, and the cycd and cyno printed on the
				// line are read back from that clone.
				String cyno = userMap.get("CYNO").toString();
				myE001Bean.getE001(cyno);
				myE003Bean.getE003(userMap.get("TSCD").toString());
				String tsdt = App.transDateFormat(userMap.get("TSDT").toString(),"yyyyMMdd","yyMMdd");
				// The row number is padded to three digits by putting 000 in front and keeping the
				// last three characters, so 7 gives 007 and 1234 gives 234.
				String tempstr ="000"+i;
				tempstr=tempstr.substring(tempstr.length()-3,tempstr.length())+" "+ tsdt;
				tempstr +="                 ";
				tempstr +=myob.getCycd()+"   ";
				tempstr +=myob.getCyno();
				myob.setTsam( ((BigDecimal)userMap.get("TSAM")).doubleValue() );
				myob.setAcbl( ((BigDecimal)userMap.get("ACBL")).doubleValue() );

				String tsam = "";
				String acbl = "";
				// An amcd of D prints the amount unsigned; any other amcd puts a minus sign in
				// front.
				tsam = (userMap.get("AMCD").toString().equals("D") ? "" : "-") + App.transAmountFormat(myob.getTsam(),cyno);
				acbl = App.transAmountFormat(myob.getAcbl(),cyno);

				// Amounts are right-aligned by putting spaces, cut from a 26-space string, in
				// front of them. tsam fills 19 columns, so -12.50 (6 characters) gets 13 spaces;
				// acbl fills 22.
				tempstr +="                          ".substring(0,19-tsam.length());
				tempstr +=tsam;
				tempstr +="                          ".substring(0,22-acbl.length());
				tempstr +=acbl;

				// tsbr and tsus get eight spaces appended and are cut to 4 and 5 characters, so AB
				// becomes "AB  " and ABCDEF becomes ABCD.
				tempstr += " "+(userMap.get("TSBR").toString()+"        ").substring(0,4);
				tempstr += " "+(userMap.get("TSUS").toString()+"        ").substring(0,5);

				tsamac+=tempstr;
				// retNum now holds the last row number written, 20 in the example above. If no
				// line is written it keeps the count.
				retNum = i;
			}
			myE003Bean = null;
			myob = null;
			
			// V001 is loaded and updated through obInterface itself, using obInterface's cdno
			// rather than the cdno argument.
			MyV001Bean myV001Bean = new MyV001Bean(obInterface);
			myV001Bean.getV001(obInterface.getCdno());  
            // smrf is the last row number plus one minus smpg, so 20 with an smpg of 5 gives 16.
            // It is set after getV001 and before updateV001, which saves it.
            obInterface.setSmrf(retNum + 1 - obInterface.getSmpg());
			myV001Bean.updateV001();
			myV001Bean = null;
			return tsamac;
		}
		catch (Exception e)
		{  
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length()==0) obInterface.setErmg("select D002"+" ["+"cdno="+cdno+"],"+"error!");
			throw e;
		} 

	}
    
    /**
     * Counts the D002 and D002h rows whose comm and prid match exactly, and returns the sum of
     * both counts.
     */
    public int getCountByCommPrid(String comm,String prid)throws Exception {
    	try
		{
			JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from D002 where comm ='"+escapeSql(comm)+"' and prid ='"+escapeSql(prid)+"'";
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			sql = "select count(*) from D002h where comm ='"+escapeSql(comm)+"' and prid ='"+escapeSql(prid)+"'";
			retNum+=jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			return retNum;
		}
		catch (Exception e)
		{  
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length()==0) obInterface.setErmg("检查订单号["+comm+"-"+prid+"]的数量,"+"error!");
			throw e;
		}
     }  
   
    /**
     * Builds a filter from the non-empty search fields on obInterface and passes it to
     * selectByWhere(String).
     */
    public void selectByWhere()throws Exception {
		String where="";
		// A clause gets " and" in front only when where already has text, so the first clause
		// starts with a space. When every search field is empty, where stays empty and no filter
		// is used. acct and acit match anywhere in the column through %...%.
		if (obInterface.getAcct().length()>0)
		{
			if (where.length()>0) where+=" and";
			where+=" acct like '%"+escapeSql(obInterface.getAcct())+"%'";		
		}
		if (obInterface.getAcit().length()>0)
		{
			if (where.length()>0) where+=" and";
			where+=" acit like '%"+escapeSql(obInterface.getAcit())+"%'";		
		}
		String cyno=obInterface.getCyno();
		// cyno1 is used only when cyno is empty, and the match is exact.
		if (cyno.length()==0&&obInterface.getCyno1().length()>0) cyno=obInterface.getCyno1();
		if (cyno.length()>0)
		{
			if (where.length()>0) where+=" and";
			where+=" cyno = '"+escapeSql(cyno)+"'";		
		}
		// cyno is cleared so the name is not reused by mistake further down.
		cyno=null;
		if (obInterface.getTscd().length()>0)
		{
			if (where.length()>0) where+=" and";
			where+=" tscd = '"+escapeSql(obInterface.getTscd())+"'";		
		}
		if (obInterface.getAmcd().length()>0)
		{
			if (where.length()>0) where+=" and";
			where+=" amcd = '"+escapeSql(obInterface.getAmcd())+"'";		
		}
		// No % is added around comm, so the caller's text is the whole LIKE pattern and matches
		// exactly unless it contains its own wildcards.
		if (obInterface.getComm().length()>0)
		{
			if (where.length()>0) where+=" and";
			where+=" comm like '"+escapeSql(obInterface.getComm())+"'";		
		}
		// blno1 is searched for inside the spct column, not the blno column.
		if (obInterface.getBlno1().length()>0)
		{
			if (where.length()>0) where+=" and";
			where+=" spct like '%"+escapeSql(obInterface.getBlno1())+"%'";		
		}
	
		// opdt is used only when it is longer than 7 characters. It is reformatted with code 10
		// and compared for equality with tsdt.
		if (obInterface.getOpdt().length()>7)
		{
			if (where.length()>0) where+=" and";
			where+=" tsdt = '"+App.transDateFormat(obInterface.getOpdt(),10)+"'";		
		}
		// Only a positive tsrf5 adds an exact tsrf match. The value is a number, so it is written
		// without quotes.
		if (obInterface.getTsrf5()>0)
		{
			if (where.length()>0) where+=" and";
			where+=" tsrf = "+obInterface.getTsrf5()+"";		
		}
		// opus is searched for inside tsus.
		if (obInterface.getOpus().length()>0)
		{
			if (where.length()>0) where+=" and";
			where+=" tsus like '%"+escapeSql(obInterface.getOpus())+"%'";		
		}

		// rgdt and mudt form a date range in either order. The larger string becomes the upper
		// bound tsdt1 and the smaller the lower bound tsdt2, and both are reformatted with code
		// 10.
		String tsdt1=obInterface.getRgdt();
		String tsdt2=obInterface.getMudt();
		if ((obInterface.getMudt().compareTo(obInterface.getRgdt()))>0)
		{
			tsdt1=obInterface.getMudt();
			tsdt2=obInterface.getRgdt();
		}
		// Both bounds must be longer than 7 characters; otherwise no date range is added at all.
		if (tsdt1.length()>7&&tsdt2.length()>7)
		{
			if (where.length()>0) where+=" and";
			where+=" TSDT\t>= '"+App.transDateFormat(tsdt2,10)+"' AND TSDT\t<= '"+App.transDateFormat(tsdt1,10)+"'";		
		}     
		tsdt1=null;
		tsdt2=null;
		selectByWhere(where);
	}
	/**
	 * Fills obInterface with one page of D002 plus D002h rows in descending key order. Each field
	 * is built by appending one piece per row instead of building a list, and nothing is returned.
	 */
	public void selectByWhere(String where)throws Exception {
		try
		{
		    JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
		    String sql;
			sql = "select count(*) from D002";
			// The raw where text is appended to all four statements in the same way as in
			// selectD002.
			sql=sql+(where!=null&&where.length()>0?  " where "+where:"");                 
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			sql = "select count(*) from D002h";
			sql=sql+(where!=null&&where.length()>0?  " where "+where:"");                 
			int i = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+i+",total="+ (i+retNum));
			retNum += i;
			// The default page size and maxPage follow the same rule as in selectD002.
			if (obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += ( retNum % obInterface.getPageSize() == 0 ? 0 : 1);
			obInterface.setMaxPage( maxPage );
			int curPage = obInterface.getPageNo();
			if (curPage == 0) curPage = obInterface.getPgno();
			// The page used comes from pgno and is reset to 1 when it falls outside 1 to maxPage.
			// Unlike selectD002, this method writes back neither pageNo nor retNum.
			curPage = obInterface.getPgno();
			if (curPage<1 || curPage>maxPage) 
				curPage = 1;
			obInterface.setRowNum( 0 );
			// With no matching rows, the appended fields keep whatever they held before, because
			// they are cleared only after this return.
			if (retNum == 0) return;
			sql = "select * from D002";
			sql=sql+(where!=null&&where.length()>0?  " where "+where:"");                 
			sql = sql + "\tUNION ALL select * from D002h";
			sql=sql+(where!=null&&where.length()>0?  " where "+where:"");                 
			// Descending order on the first three columns puts the highest keys on page 1.
			sql = sql + "\tORDER BY 1 DESC,2 DESC,3 DESC ";
			CLog.writeLog("sql=["+sql+"]");
			List result = jt.queryForList(sql);
			Iterator it = result.iterator();
			// These obInterface fields are cleared before rows are appended to them, and the
			// locals below collect the rest and are written back after the loop. tssta, dramac and
			// cramac are not cleared here, so the branch for comm values starting with 9 appends
			// to what they already hold.
			obInterface.setOpdtac("");
			obInterface.setNumac("");
		    obInterface.setNumac1("");
		    String numac2 = "";
            String accta = "";
            obInterface.setAmcda("");
            obInterface.setTsamac("");
            obInterface.setAcblac("");
            obInterface.setFg21a("");
            obInterface.setFg22a("");
            obInterface.setSucda("");
            obInterface.setTsusa("");
            obInterface.setOtbr("");
            obInterface.setOpbra("");
            String cunoa = "";
            String tscda = "";
            String acita = "";
            String cynoa = "";
            String cdtpa = "";
            String cdnoa = "";
            String ednoa = "";
            String idnoa = "";
            String clnma = "";
            String cunma = "";
            String cunma1 = "";
            String stnoa = "";
            String acsfa = "";
            // C001, D001 and C004 lookups run on a clone, and the loop reads their results back
            // from that clone.
            ObInterface myob = (ObInterface)obInterface.clone();
            MyC001Bean myC001Bean = new MyC001Bean(myob);
            MyD001Bean myD001Bean = new MyD001Bean(myob);
            MyC004Bean myC004Bean = new MyC004Bean(myob);
            // Skips the earlier pages, leaving i equal to the number of rows skipped.
            for (i=0;it.hasNext()&&i<(curPage-1) * obInterface.getPageSize();i++)it.next();
            // anum is the number of rows from this page's start to the end of the result. 70 rows
            // on page 2 at 32 per page give 70 - 32 = 38.
            obInterface.setAnum( retNum - i );
            String comm,acct,acct1,acct2,cunm,cunm1,clnm,stno,idno,acsf;
    		// Uses the same page window as selectD002. Most pieces go through App.LFZero or
    		// App.getFillBlankStrLen with a fixed width argument such as 8, 15 or 30. The flag
    		// columns fg11, tsfm, iofg, amcd and tsus are appended as read.
    		for (i=(curPage-1) * obInterface.getPageSize();it.hasNext()&&i<=curPage * obInterface.getPageSize()-1&&i<=retNum-1;i++)
    		{  
        		Map userMap = (Map)it.next();
        		// Amounts are multiplied by 100 and rounded to an int before LFZero(15, ...), so
        		// 12.34 becomes 1234. idno takes the CUMA column when amcd is C and the IDNO1
        		// column otherwise. cunoa holds the name MyC001Bean returns for the row's acct.
        		obInterface.setOpdtac(obInterface.getOpdtac()+App.transDateFormat(userMap.get("TSDT").toString(),8));        		obInterface.setNumac(obInterface.getNumac()+App.LFZero(8,(Integer)userMap.get("TSRF")));        		obInterface.setNumac1(obInterface.getNumac1()+App.LFZero(8,(Integer)userMap.get("VCRF")));        		numac2+=App.getFillBlankStrLen(App.LFZero(6,(Integer)userMap.get("TSTM")),8);        		accta+=App.getFillBlankStrLen((String)userMap.get("ACCT"),30);        		obInterface.setTsamac(obInterface.getTsamac()+App.LFZero(15,(int)App.round(100*((BigDecimal)userMap.get("TSAM")).doubleValue(),0)));        		obInterface.setAcblac(obInterface.getAcblac()+App.LFZero(15,(int)App.round(100*((BigDecimal)userMap.get("ACBL")).doubleValue(),0)));        		obInterface.setFg21a(obInterface.getFg21a()+(String)userMap.get("FG11"));        		obInterface.setFg22a(obInterface.getFg22a()+(String)userMap.get("TSFM"));        		obInterface.setSucda(obInterface.getSucda()+(String)userMap.get("IOFG"));        		obInterface.setAmcda(obInterface.getAmcda()+(String)userMap.get("AMCD"));                tscda+=App.getFillBlankStrLen((String)userMap.get("TSCD"),2);        		obInterface.setTsusa(obInterface.getTsusa()+(String)userMap.get("TSUS"));        		obInterface.setOtbr(obInterface.getOtbr()+App.getFillBlankStrLen((String)userMap.get("PRID"),4));        		obInterface.setOpbra(obInterface.getOpbra()+App.getFillBlankStrLen((String)userMap.get("TSBR"),4));                cunoa+=App.getFillBlankStrLen(myC001Bean.getCunm((String)userMap.get("ACCT")),10);        		acita+=App.getFillBlankStrLen((String)userMap.get("ACIT"),7);        		cynoa+=App.getFillBlankStrLen((String)userMap.get("CYNO"),7);        		cdtpa+=App.getFillBlankStrLen((String)userMap.get("CDTP"),7);        		cdnoa+=App.getFillBlankStrLen((String)userMap.get("CDNO"),30);        		ednoa+=App.getFillBlankStrLen((String)userMap.get("EDNO"),30);        		cunma+=App.getFillBlankStrLen((String)userMap.get("COMM"),30);                comm=(String)userMap.get("COMM");                String amcd = (String)userMap.get("AMCD");                if(amcd!=null&&amcd.equals("C")) amcd="CUMA"; else amcd="IDNO1";                idno=App.getFillBlankStrLen((String)userMap.get(amcd),30);                 
        		// getD001 runs with the row's tsdt and tsrf on the clone myob, and stno starts
        		// from the comm read back from that clone.
        		myD001Bean.getD001(userMap.get("TSDT").toString(),(Integer)userMap.get("TSRF"));
                stno=App.getFillBlankStrLen(myob.getComm(),30);
                // clnm, acsf, cunm and cunm1 start from the row's own comm and keep it unless the
                // branch below replaces them.
                clnm=comm;                 
                acsf=App.getFillBlankStrLen(comm,30);
                cunm=App.getFillBlankStrLen(comm,30);                 
                cunm1=App.getFillBlankStrLen(comm,30);                 
                // Only a comm that is at least 10 characters after trimming and starts with 9
                // triggers getC004. Its results on myob replace clnm, cunm1, idno, acsf and stno,
                // and tsst, tsam5 and tsam6 (the amounts times 100, rounded) are appended to
                // tssta, dramac and cramac. A failed name lookup silently keeps the earlier
                // values. A failed C004 lookup appends 0 to tssta and logs, and the row is still
                // listed.
                if(comm!=null&&comm.trim().length()>=10&&comm.charAt(0)=='9'){                                 	try{                                         	CLog.writeLog("comm=["+comm+"]");                                        	myC004Bean.getC004(comm);                                        	obInterface.setTssta(obInterface.getTssta()+myob.getTsst());                                        	cunm1=App.getFillBlankStrLen(myob.getDbnm(),30);                                        	cunm=App.getFillBlankStrLen(comm,30);                                         	clnm=myob.getDbnm();                                                obInterface.setDramac(obInterface.getDramac()+App.LFZero(15,(int)App.round(100*myob.getTsam5(),0)));                                                obInterface.setCramac(obInterface.getCramac()+App.LFZero(15,(int) App.round(100*myob.getTsam6(),0)));                                                acct=App.getFillBlankStrLen(myob.getAcct(),10);                                                acct1=App.getFillBlankStrLen(myob.getAcct1(),10);                                                acct2=App.getFillBlankStrLen(myob.getAcct2(),10);                                                try{                                                    idno=App.getFillBlankStrLen(myC001Bean.getCunm(acct),30);                                                    acsf=App.getFillBlankStrLen(myC001Bean.getCunm(acct1),30);                                                    stno=App.getFillBlankStrLen(myC001Bean.getCunm(acct2),30);                                                }catch (Exception e){                                                 }                                              	}catch(Exception e){                                                	obInterface.setTssta(obInterface.getTssta()+"0");                                                	CLog.writeLog(e.toString());                                              	}                         	}
                        // Each row's values go into the local accumulators. An empty clnm becomes
                        // a full-width space before it is given its 200-wide slot.
                        stnoa+=stno;                         idnoa+=idno;                         acsfa+=acsf;                         if(clnm==null||clnm.trim().length()==0) clnm="　";                         clnma+=App.getFillBlankStrLen(clnm,200);                         cunma1+=cunm1;
        	}                        myC001Bean = null;                        myD001Bean = null;                        myC004Bean = null;                        myob = null;                        obInterface.setNumac2(numac2);                        obInterface.setCunoa(cunoa);                        obInterface.setTscda(tscda);                        obInterface.setIdnoa(idnoa);                        obInterface.setAccta(accta);                        obInterface.setAcita(acita);                        obInterface.setCynoa(cynoa);                        obInterface.setCdtpa(cdtpa);                        obInterface.setCdnoa(cdnoa);                        obInterface.setEdnoa(ednoa);                        obInterface.setClnma(clnma);                        obInterface.setCunma(cunma);                        obInterface.setCunma1(cunma1);                        obInterface.setStnoa(stnoa);                        obInterface.setAcsfa(acsfa);
                    }                    catch (Exception e)
		{  
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length()==0) obInterface.setErmg("select D002["+where+"],"+"error!");
			throw e;
		}
    }
       
    //按年统计借贷发生额及余额
     public void statyear()throws Exception 
     {
     	// When rgdt has fewer than 6 characters, tsdt is used instead. The first four characters
     	// of rgdt give toyear, the last year of the window.
     	if(obInterface.getRgdt().length()<6) obInterface.setRgdt(obInterface.getTsdt());
     	// Each series has 32 slots. tsam gets the amcd D sums, acbl the amcd C sums and cram the
     	// balances worked out from them, and slot 31 is toyear.
     	double tsam[] = new double[32];
     	double acbl[] = new double[32];
     	double cram[] = new double[32];
     	String cynoa="";
     	int toyear;
     	toyear= Integer.parseInt(obInterface.getRgdt().substring(0,4));
     	// cynoa lists the 32 years from toyear-31 to toyear, each followed by three spaces, so
     	// every label is 7 characters and indexOf(year)/7 gives its slot. toyear sits at offset
     	// 217, which is slot 31.
     	for(int i=0;i<32;i++)
     	{
     		cynoa+=(toyear-31+i)+"   ";
     		tsam[i]=0.0;
     		acbl[i]=0.0;
     		cram[i]=0.0;
     	}
     	obInterface.setCynoa(cynoa);
     	// tscda gets the B001 name for cyno1 and acit1, cuno gets the customer number found from
     	// idtp and acct, and tsusa gets that customer's name. These beans work on obInterface
     	// itself.
     	MyB001Bean myB001Bean=new MyB001Bean(obInterface);
     	obInterface.setTscda(myB001Bean.getCunm(obInterface.getCyno1(),obInterface.getAcit1()));
     	MyC001Bean myC001Bean=new MyC001Bean(obInterface);
     	obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()));
     	obInterface.setTsusa(myC001Bean.getCunm(obInterface.getCuno()));
     	int i,j;
     	JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
     	String sql;
     	String year;
     	// acct LIKE cuno% matches every account that starts with the customer number. Rows up to
     	// the last day of December of toyear are included; that cutoff is built from the year, 12
     	// and dmaxDaysofMon.
     	sql="select year(tsdt) as tsdt,sum(tsam) as sum from d002h where amcd='D' and acct LIKE '"+escapeSql(obInterface.getCuno())+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' and TSDT <='"+obInterface.getRgdt().substring(0,4)+"12"+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),"12")+"' group by 1 order by 1 desc";
     	CLog.writeLog("sql=["+sql+"]");
     	List result = jt.queryForList(sql.toString());
     	Iterator it = result.iterator();
     	// D002h sums are assigned first and D002 sums are added after them, so each slot ends as
     	// the total of both tables. A year not found in cynoa makes indexOf return -1, and -1/7 is
     	// 0 in Java, so that sum goes to slot 0.
     	while(it.hasNext())
     	{
     		Map userMap = (Map)it.next();
     		year=userMap.get("TSDT").toString().trim();
     		i=cynoa.indexOf(year)/7;
     		tsam[i]=((BigDecimal)userMap.get("SUM")).doubleValue();
     	}
     	sql="select year(tsdt) as tsdt,sum(tsam) as sum from d002  where amcd='D' and acct LIKE '"+escapeSql(obInterface.getCuno())+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' and TSDT <='"+obInterface.getRgdt().substring(0,4)+"12"+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),"12")+"' group by 1 order by 1 desc";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql.toString());
     	it = result.iterator();
     	while(it.hasNext())
     	{
     		Map userMap = (Map)it.next();
     		year=userMap.get("TSDT").toString().trim();
     		i=cynoa.indexOf(year)/7;
     		tsam[i]+=((BigDecimal)userMap.get("SUM")).doubleValue();
     	}
     	// amcd C sums fill acbl with the same window and filters. The customer number is looked up
     	// again through getCuno with idtp and acct.
     	sql="select year(tsdt) as tsdt,sum(tsam) as sum from d002h where amcd='C' and acct LIKE '"+escapeSql(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()))+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' and TSDT <='"+obInterface.getRgdt().substring(0,4)+"12"+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),"12")+"' group by 1 order by 1 desc";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql.toString());
     	it = result.iterator();
     	while(it.hasNext())
     	{
     		Map userMap = (Map)it.next();
     		year=userMap.get("TSDT").toString().trim();
     		i=cynoa.indexOf(year)/7;
     		acbl[i]=((BigDecimal)userMap.get("SUM")).doubleValue();
     	}
     	sql="select year(tsdt) as tsdt,sum(tsam) as sum from d002  where amcd='C' and acct LIKE '"+escapeSql(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()))+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' and TSDT <='"+obInterface.getRgdt().substring(0,4)+"12"+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),"12")+"' group by 1 order by 1 desc";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql.toString());
     	it = result.iterator();
     	while(it.hasNext())
     	{
     		Map userMap = (Map)it.next();
     		year=userMap.get("TSDT").toString().trim();
     		i=cynoa.indexOf(year)/7;
     		acbl[i]+=((BigDecimal)userMap.get("SUM")).doubleValue();
     	}
     	// The first D002h row, sorted descending on its first two columns, gives the ACBL for
     	// cram[31]. The D002 query below replaces that value whenever D002 returns a row.
     	sql="select * from d002h where acct LIKE '"+escapeSql(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()))+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' and TSDT <='"+obInterface.getRgdt().substring(0,4)+"12"+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),"12")+"' order by 1 desc,2 desc";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql.toString());
     	it = result.iterator();
     	if(it.hasNext())
     	{
     		Map userMap = (Map)it.next();
     		cram[31]=((BigDecimal)userMap.get("ACBL")).doubleValue();
     	}
     	sql="select * from d002  where acct LIKE '"+escapeSql(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()))+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' and TSDT <='"+obInterface.getRgdt().substring(0,4)+"12"+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),"12")+"' order by 1 desc,2 desc";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql.toString());
     	it = result.iterator();
     	if(it.hasNext())
     	{
     		Map userMap = (Map)it.next();
     		cram[31]=((BigDecimal)userMap.get("ACBL")).doubleValue();
     	}
     	String tsamac="";
     	String acblac="";
     	String cramac="";
     	// Works back from slot 31: each earlier balance is the later balance plus that slot's amcd
     	// D sum minus its amcd C sum. cram[31] 100, tsam[31] 30 and acbl[31] 50 give cram[30] =
     	// 80.
     	for(i=0;i<32;i++)
     	{
     		j=32-i-1;
     		if(j>0)
     			cram[j-1]=cram[j]+tsam[j]-acbl[j];
     	}
     	// Each of the 32 slots is written in slot order as the value times 100, rounded to an int
     	// and passed through LFZero with width 15.
     	for(i=0;i<32;i++)
     	{
     		tsamac+=App.LFZero(15,(int)App.round(100*tsam[i],0));
     		acblac+=App.LFZero(15,(int)App.round(100*acbl[i],0));
     		cramac+=App.LFZero(15,(int)App.round(100*cram[i],0));
     	}
     	obInterface.setTsamac(tsamac);
     	obInterface.setAcblac(acblac);
     	obInterface.setCramac(cramac);
     }

    //按月统计借贷发生额及余额
     public void statmonth()throws Exception 
     {
     	if(obInterface.getRgdt().length()<6) obInterface.setRgdt(obInterface.getTsdt());
     	double tsam[] = new double[32];
     	double acbl[] = new double[32];
     	double cram[] = new double[32];
     	String cynoa="";
     	// rgdt is converted once and used as the base for all 32 month labels.
     	String todate = App.transDateFormat(obInterface.getRgdt());
     	for(int i=0;i<32;i++){
     		try
     		{
     			// Each label is App.getAddDate(todate, i-231) formatted with code 7. The lookups
     			// below search for year-MM text and divide the offset by 7, so they rely on every
     			// label being 7 characters long.
     			cynoa+=App.transDateFormat(App.getAddDate(todate,i-200-31),7);
     		}
     		catch (Exception e)
     		{  
     			CLog.writeLog(e.toString());
     			if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
     			// A label that cannot be built sets ercd if it is empty, always replaces ermg, and
     			// rethrows.
     			obInterface.setErmg("cynoa= ["+obInterface.getCynoa()+"],error!");
     			throw e;
     		} 
     		tsam[i]=0;
     		acbl[i]=0;
     		cram[i]=0;
     	}
     	obInterface.setCynoa(cynoa);
     	MyB001Bean myB001Bean=new MyB001Bean(obInterface);
     	// The name and customer lookups match those in statyear and write to obInterface in the
     	// same way.
     	obInterface.setTscda(myB001Bean.getCunm(obInterface.getCyno1(),obInterface.getAcit1()));
     	MyC001Bean myC001Bean=new MyC001Bean(obInterface);
     	obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()));
     	obInterface.setTsusa(myC001Bean.getCunm(obInterface.getCuno()));
     	int i,j;
     	JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
     	String sql;
     	String year,month;
     	sql="select year(tsdt) as year,month(tsdt) as month,sum(tsam) as sum from d002h where amcd='D' and acct LIKE '"+escapeSql(obInterface.getCuno())+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	// The cutoff is the last day of rgdt's month: its first six characters followed by
     	// dmaxDaysofMon for that year and month. The sums are grouped by year and month.
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' and TSDT <='"+obInterface.getRgdt().substring(0,6)+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),obInterface.getRgdt().substring(4,6))+"' group by 1,2 order by 1,2 desc";
     	CLog.writeLog("sql=["+sql+"]");
     	List result = jt.queryForList(sql.toString());
     	Iterator it = result.iterator();
     	while(it.hasNext()){
     		Map userMap = (Map)it.next();
     		year=userMap.get("YEAR").toString().trim();
     		month=userMap.get("MONTH").toString().trim();
     		// Single-digit months get a leading zero so the search text matches the labels: month
     		// 3 becomes -03 after the year.
     		if(month.length()==1) year+="-0"+month.trim();
     		else year+="-"+month.trim();
     		i=cynoa.indexOf(year)/7;
     		tsam[i]=((BigDecimal)userMap.get("SUM")).doubleValue();
     	}
     	// D002 sums are added to the D002h sums assigned above, so each month holds the total of
     	// both tables.
     	sql="select year(tsdt) as year,month(tsdt) as month,sum(tsam) as sum from d002  where amcd='D' and acct LIKE '"+escapeSql(obInterface.getCuno())+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' and TSDT <='"+obInterface.getRgdt().substring(0,6)+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),obInterface.getRgdt().substring(4,6))+"' group by 1,2 order by 1,2 desc";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql.toString());
     	it = result.iterator();
     	while(it.hasNext()){
     		Map userMap = (Map)it.next();
     		year=userMap.get("YEAR").toString().trim();
     		month=userMap.get("MONTH").toString().trim();
     		if(month.length()==1) year+="-0"+month.trim();
     		else year+="-"+month.trim();
     		i=cynoa.indexOf(year)/7;
     		tsam[i]+=((BigDecimal)userMap.get("SUM")).doubleValue();
     	}
     	// amcd C sums fill acbl in the same way, assigned from D002h first and then added from
     	// D002.
     	sql="select year(tsdt) as year,month(tsdt) as month,sum(tsam) as sum from d002h where amcd='C' and acct LIKE '"+escapeSql(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()))+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' and TSDT <='"+obInterface.getRgdt().substring(0,6)+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),obInterface.getRgdt().substring(4,6))+"' group by 1,2 order by 1,2 desc";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql);
     	it = result.iterator();
     	while(it.hasNext()){
     		Map userMap = (Map)it.next();
     		year=userMap.get("YEAR").toString().trim();
     		month=userMap.get("MONTH").toString().trim();
     		if(month.length()==1) year+="-0"+month.trim();
     		else year+="-"+month.trim();
     		i=cynoa.indexOf(year)/7;
     		acbl[i]=((BigDecimal)userMap.get("SUM")).doubleValue();
     	}
     	sql="select year(tsdt) as year,month(tsdt) as month,sum(tsam) as sum from d002  where amcd='C' and acct LIKE '"+escapeSql(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()))+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' and TSDT <='"+obInterface.getRgdt().substring(0,6)+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),obInterface.getRgdt().substring(4,6))+"' group by 1,2 order by 1,2 desc";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql);
     	it = result.iterator();
     	while(it.hasNext()){
     		Map userMap = (Map)it.next();
     		year=userMap.get("YEAR").toString().trim();
     		month=userMap.get("MONTH").toString().trim();
     		if(month.length()==1) year+="-0"+month.trim();
     		else year+="-"+month.trim();
     		i=cynoa.indexOf(year)/7;
     		acbl[i]+=((BigDecimal)userMap.get("SUM")).doubleValue();
     	}
     	// As in statyear, the top D002h row sets the closing balance in cram[31], and a D002 row
     	// replaces it when one is found.
     	sql="select * from d002h where acct LIKE '"+escapeSql(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()))+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' and TSDT <='"+obInterface.getRgdt().substring(0,6)+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),obInterface.getRgdt().substring(4,6))+"' order by 1 desc,2 desc";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql.toString());
     	it = result.iterator();
     	if(it.hasNext()){
     		Map userMap = (Map)it.next();
     		cram[31]=((BigDecimal)userMap.get("ACBL")).doubleValue();
     	}
     	sql="select * from d002  where acct LIKE '"+escapeSql(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()))+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' and TSDT <='"+obInterface.getRgdt().substring(0,6)+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),obInterface.getRgdt().substring(4,6))+"' order by 1 desc,2 desc";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql.toString());
     	it = result.iterator();
     	if(it.hasNext()){
     		Map userMap = (Map)it.next();
     		cram[31]=((BigDecimal)userMap.get("ACBL")).doubleValue();
     	}
     	String tsamac="";
     	String acblac="";
     	String cramac="";
     	// The same backward balance walk as in statyear, this time over months.
     	for(i=0;i<32;i++){
     		j=32-i-1;
     		if(j>0)
     			cram[j-1]=cram[j]+tsam[j]-acbl[j];
     	}
     	for(i=0;i<32;i++){
     		tsamac+=App.LFZero(15,(int) App.round(100*tsam[i],0));
     		acblac+=App.LFZero(15,(int) App.round(100*acbl[i],0));
     		cramac+=App.LFZero(15,(int) App.round(100*cram[i],0));
     	}
     	obInterface.setTsamac(tsamac);
     	obInterface.setAcblac(acblac);
     	obInterface.setCramac(cramac);
     }

    //按日统计指定月份的借贷发生额
     public void statday()throws Exception 
     {
     	// When rgdt is too short, tsdt is used instead, as in the other two stats. Only the year
     	// and month of rgdt matter here.
     	if(obInterface.getRgdt().length()<6) obInterface.setRgdt(obInterface.getTsdt());
     	double tsam[] = new double[32];
     	double acbl[] = new double[32];
     	double cram[] = new double[32];
     	for(int i=0;i<32;i++){
     		tsam[i]=0;
     		acbl[i]=0;
     		cram[i]=0;
     	}
     	MyB001Bean myB001Bean=new MyB001Bean(obInterface);
     	obInterface.setTscda(myB001Bean.getCunm(obInterface.getCyno1(),obInterface.getAcit1()));
     	MyC001Bean myC001Bean=new MyC001Bean(obInterface);
     	obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()));
     	obInterface.setTsusa(myC001Bean.getCunm(obInterface.getCuno()));
     	int i,j;
     	JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
     	String sql;
     	// Sums are grouped by exact tsdt from day 01 to the last day of rgdt's month. The day of
     	// the month is the slot, so slot 0 stays 0, and slots past the month's length stay 0.
     	sql="select tsdt,sum(tsam) as sum from d002h where amcd='D' and acct LIKE '"+escapeSql(obInterface.getCuno())+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and TSDT >='"+obInterface.getRgdt().substring(0,6)+"01' and TSDT <='"+obInterface.getRgdt().substring(0,6)+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),obInterface.getRgdt().substring(4,6))+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' group by 1 order by 1";
     	CLog.writeLog("sql=["+sql+"]");
     	List result = jt.queryForList(sql.toString());
     	Iterator it = result.iterator();
     	while(it.hasNext())
     	{
     		Map userMap = (Map)it.next();
     		// java.sql.Date.toString gives yyyy-mm-dd, so characters 8 to 10 are the day, and the
     		// 7th of the month lands in slot 7.
     		i=Integer.parseInt(((Date)userMap.get("TSDT")).toString().substring(8,10));
     		tsam[i]=((BigDecimal)userMap.get("SUM")).doubleValue();
     	}
     	// D002 sums are added to the D002h sums assigned above.
     	sql="select tsdt,sum(tsam) as sum from d002  where amcd='D' and acct LIKE '"+escapeSql(obInterface.getCuno())+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and TSDT >='"+obInterface.getRgdt().substring(0,6)+"01' and TSDT <='"+obInterface.getRgdt().substring(0,6)+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),obInterface.getRgdt().substring(4,6))+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' group by 1 order by 1";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql.toString());
     	it = result.iterator();
     	while(it.hasNext())
     	{
     		Map userMap = (Map)it.next();
     		i=Integer.parseInt(((Date)userMap.get("TSDT")).toString().substring(8,10));
     		tsam[i]+=((BigDecimal)userMap.get("SUM")).doubleValue();
     	}
     	// amcd C sums fill acbl per day in the same way.
     	sql="select tsdt,sum(tsam) as sum from d002h where amcd='C' and acct LIKE '"+escapeSql(obInterface.getCuno())+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and TSDT >='"+obInterface.getRgdt().substring(0,6)+"01' and TSDT <='"+obInterface.getRgdt().substring(0,6)+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),obInterface.getRgdt().substring(4,6))+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' group by 1 order by 1";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql.toString());
     	it = result.iterator();
     	while(it.hasNext())
     	{
     		Map userMap = (Map)it.next();
     		i=Integer.parseInt(((Date)userMap.get("TSDT")).toString().substring(8,10));
     		acbl[i]=((BigDecimal)userMap.get("SUM")).doubleValue();
     	}
     	sql="select tsdt,sum(tsam) as sum from d002  where amcd='C' and acct LIKE '"+escapeSql(obInterface.getCuno())+"%' and cyno = '"+escapeSql(obInterface.getCyno1())+"'";
     	sql+=" and TSDT >='"+obInterface.getRgdt().substring(0,6)+"01' and TSDT <='"+obInterface.getRgdt().substring(0,6)+App.dmaxDaysofMon(obInterface.getRgdt().substring(0,4),obInterface.getRgdt().substring(4,6))+"'";
     	sql+=" and acit = '"+escapeSql(obInterface.getAcit1())+"' group by 1 order by 1";
     	CLog.writeLog("sql=["+sql+"]");
     	result = jt.queryForList(sql.toString());
     	it = result.iterator();
     	while(it.hasNext())
     	{
     		Map userMap = (Map)it.next();
     		i=Integer.parseInt(((Date)userMap.get("TSDT")).toString().substring(8,10));
     		acbl[i]+=((BigDecimal)userMap.get("SUM")).doubleValue();
     	}
     	String tsamac="";
     	String acblac="";
     	// Only tsamac and acblac are written back, with 32 slots each, and slot i holds the sums
     	// for day i.
     	for(i=0;i<32;i++){
     		j=32-i-1;
     		if(j>0)
     			cram[j-1]=cram[j]+tsam[j]-acbl[j];
     		tsamac+=App.LFZero(15,(int) App.round(100*tsam[i],0));
     		acblac+=App.LFZero(15,(int) App.round(100*acbl[i],0));
     	}
     	obInterface.setTsamac(tsamac);
     	obInterface.setAcblac(acblac);
     }

                        public void checkAccountingEntryBalance()throws Exception {
    	try
		{
    		// A vcrf of 0 skips the check completely.
    		if(obInterface.getVcrf()==0)
    		{
    			CLog.writeLog("===flow["+obInterface.getTsrf()+"-"+obInterface.getVcrf()+"],"+"tranx code["+obInterface.getPrid()+"-"+obInterface.getBstp()+"]["+obInterface.getZdname()+"],not need checking account balance...");
    		    return;
    	    }
    		
    		CLog.writeLog("===flow["+obInterface.getTsrf()+"-"+obInterface.getVcrf()+"],"+"tranx code["+obInterface.getPrid()+"-"+obInterface.getBstp()+"]["+obInterface.getZdname()+"],checking account balance...");
    		JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
            // Groups are sorted by cyno and then amcd, so the two amcd groups of one cyno arrive
            // next to each other. tsdt is formatted with code 10 into the literal.
            String sql = "select SUM(TSAM) as tsam,COUNT(*) as count,cyno,amcd from D002 where tsdt = '";
		sql = sql+(App.transDateFormat(obInterface.getTsdt(),10));
		sql = sql + "' and tsrf = ";
		sql = sql + obInterface.getTsrf();
		sql = sql + "  and IOFG = 'I'";
		sql = sql + " group by cyno,amcd order by cyno,amcd ";
		CLog.writeLog("sql=["+sql+"]");
		List result = jt.queryForList(sql);
		Iterator it = result.iterator();
		int i = 0;
		double tsam1=0;
	    String count1="";
	    String cyno1="";
	    String amcd1="";
	    double tsam2=0;
	    String count2="";
	    String cyno2="";
	    String amcd2="";
	    
		// Reads the groups two at a time. An odd number of groups fails on the missing partner. A
		// cyno with only one amcd group is paired with the next cyno's group and fails the cyno
		// comparison. With no groups at all the check passes.
		for (i=0;it.hasNext();i++)
    	{
		    Map userMap = (Map)it.next();
	    
		    // Each group row gives its sum, count, cyno and amcd, with cyno and amcd trimmed
		    // before they are compared.
		    tsam1 = ((BigDecimal)userMap.get("TSAM")).doubleValue();
		    count1 = userMap.get("COUNT").toString();
		    cyno1 = ((String)userMap.get("CYNO")).trim();
		    amcd1 = ((String)userMap.get("AMCD")).trim();

		    // 每个币种须有借贷两条汇总记录，且金额相等
		    if (!it.hasNext())
		    {
		    	CLog.writeLog("accounting entries balance check失败err,cyno="+cyno1+",amcd="+amcd1+",count="+count1+",sum="+tsam1);
				throw new Exception();		    	
		    }
		    userMap = (Map)it.next();
		    tsam2 = ((BigDecimal)userMap.get("TSAM")).doubleValue();
		    count2 = userMap.get("COUNT").toString();
		    cyno2 = ((String)userMap.get("CYNO")).trim();
		    amcd2 = ((String)userMap.get("AMCD")).trim();
		    // Sums are compared by rounding their difference to 2 places and testing it against
		    // 0.005, so 100.00 against 99.99 fails (0.01) while a floating-point difference far
		    // below a cent passes. The amcd values themselves are not compared, only that both
		    // groups share a cyno.
		    if (App.round(Math.abs(tsam1-tsam2),2)>0.005||!cyno1.equals(cyno2))
			{
				CLog.writeLog("accounting entries balance check失败err,cyno="+cyno1+",amcd="+amcd1+",count="+count1+",sum="+tsam1);
				CLog.writeLog("accounting entries balance check失败err,cyno="+cyno2+",amcd="+amcd2+",count="+count2+",sum="+tsam2);
				throw new Exception();
		    }
		    else
		    {
		    	CLog.writeLog("accounting entries balance check成功,cyno="+cyno1+",amcd="+amcd1+",count="+count1+",sum="+tsam1+",cyno="+cyno2+",amcd="+amcd2+",count="+count2+",sum="+tsam2);
		    }
		}
		
	}
	catch (Exception e)
	{  
		CLog.writeLog(e.toString());
		if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		// Unlike the other handlers, ermg is replaced here even when it already holds a message,
		// while ercd still keeps its first value.
		obInterface.setErmg("accounting entries["+obInterface.getPrid()+"]balance check["+obInterface.getTsdt()+"-"+obInterface.getTsrf()+"-"+obInterface.getVcrf()+"],error!");
		CLog.writeLog("===flow["+obInterface.getTsrf()+"-"+obInterface.getVcrf()+"],"+"tranx code["+obInterface.getPrid()+"-"+obInterface.getBstp()+"]["+obInterface.getZdname()+"],accounting entries balance check失败err!");
		throw e;
	}  
	}     
    
    /**
     * Moves every D002 row into D002H and then empties D002, using two separate statements.
     */
    public void toHistory()throws Exception {
   	try
    {
		JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
		String sql;
		// INSERT ... SELECT * names no columns, so it needs D002 and D002H to have the same column
		// order.
		sql = "INSERT INTO D002H SELECT * FROM D002;";
		// The copy runs first. If it throws, the delete is never reached and D002 keeps its rows.
		jt.update(sql);
		sql = "delete FROM D002;";
		jt.update(sql);
	}
	catch (Exception e)
	{  
		CLog.writeLog(e.toString());
		if (obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		// ermg is replaced even when it already holds text, and it names obInterface's acct.
		obInterface.setErmg("insert d002 err,"+"acct= ["+obInterface.getAcct()+"],"+"error!");
		throw e;
	}  
  }
  
}
