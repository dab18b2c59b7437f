/*
 * Reads, writes, pages and checks rows of the F005 table and its F005h history table for one
 * shared ObInterface record, whose getters and setters carry both the inputs (keys, where text,
 * paging) and the results. Single-row lookups copy the first row into the record inside a
 * RowCallbackHandler and then throw UnsupportedOperationException to stop; the caller catches that
 * as success, and an empty result or any other error goes to logging and a bare Exception. Listing
 * methods count matches in both tables, work out the page, then load the whole union and skip to
 * the page in memory. addF005 runs casCheck, which calls the E007, E009, E006, E011, E012 and E013
 * beans on a clone of the record and fills the fee amounts, and then attempts insertF005 whether
 * or not the check passed. On error, ercd and ermg are set only if they are still empty, so the
 * first recorded error wins.
 */
package obts.tbl;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * Every method reads and writes the inherited obInterface field, so an instance is bound to one
 * request record for its whole life.
 */
public class MyF005Bean extends ObtsInterface implements F005Bean {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Clone of obInterface made in casCheck and handed to the lookup beans and to MyD012Bean; it
	 * receives their results and holds the clnm message that is logged when a step fails.
	 */
	private ObInterface myob = null;
	  
	/**
	 * Assigns no record and skips the ercd check that init() performs.
	 */
	public MyF005Bean() throws Exception {}

	/**
	 * The record is stored before init() because init() reads its ercd; a record that already
	 * carries an error code makes construction fail.
	 */
	public MyF005Bean(ObInterface obInterface) throws Exception 
	{   
		this.obInterface = obInterface;
		
		init();
	}
	
	public void init() throws Exception
	{
		// A non-empty ercd means an earlier step already failed, so construction stops rather than
		// continuing with that record; getErcd() must not return null here.
		if(obInterface.getErcd().length()>0)
			throw new Exception();
	}
	

	//check one record,if not,throw Exception
   	// @param tsdt  Transaction Date
   	// @param tsrf  Reference Number
	 
	public void getF005() throws Exception
	{
		// The keys come from the same record the lookup overwrites, so afterwards tsdt holds the
		// value reformatted by App.transDateFormat(...,8).
		getF005(obInterface.getTsdt(), obInterface.getTsrf());
	}

	public void getF005(final String tsdt,final int tsrf) throws Exception
	{
		try
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

		    // The same key is searched in both the current and the history table, so a transaction
		    // is found whether or not toHistory has moved it; union all keeps any duplicates, but
		    // only the first row returned is used.
		    jt.query("select * from F005 "+"where tsdt = ?  and tsrf = ?  "
		                     +"union all "+
		    		 "select * from F005h "+"where tsdt = ?  and tsrf = ?  "
                     ,new Object[]{tsdt,tsrf,tsdt,tsrf}
					, 
					new RowCallbackHandler(){
						// JdbcTemplate calls this once per row; copying every column and then
						// throwing means only the first row is ever applied. Date columns pass
						// through App.transDateFormat with 8, the same form selectF005 gives them.
						public void processRow(ResultSet rs) throws SQLException 
						{
																					
						  	obInterface.setTsdt(App.transDateFormat(rs.getString("TSDT"),8));
						  	obInterface.setTsrf(rs.getInt("TSRF"));
						  	obInterface.setTstm(rs.getInt("TSTM"));
						  	obInterface.setTsbr(rs.getString("TSBR"));
						  	obInterface.setPrid(rs.getString("PRID"));
						  	obInterface.setBstp(rs.getString("BSTP"));
						  	obInterface.setNum(rs.getInt("NUM"));
						  	obInterface.setTmid(rs.getString("TMID"));
						  	obInterface.setUscd(rs.getString("USCD"));
						  	obInterface.setCdno(rs.getString("CDNO"));
						  	obInterface.setVlpd(rs.getString("VLPD"));
						  	obInterface.setCyno(rs.getString("CYNO"));
						  	obInterface.setOpdt(App.transDateFormat(rs.getString("OPDT"),8));
						  	obInterface.setTsam(rs.getDouble("TSAM"));
						  	obInterface.setTsam1(rs.getDouble("TSAM1"));
						  	obInterface.setTsam2(rs.getDouble("TSAM2"));
						  	obInterface.setTsam3(rs.getDouble("TSAM3"));
						  	obInterface.setTsam4(rs.getDouble("TSAM4"));
						  	obInterface.setTsb1(rs.getString("TSB1"));
						  	obInterface.setTsb2(rs.getString("TSB2"));
						  	obInterface.setSpct(rs.getString("SPCT"));
						  	obInterface.setStno(rs.getString("STNO"));
						  	obInterface.setEdno(rs.getString("EDNO"));
						  	obInterface.setCdno1(rs.getString("CDNO1"));
						  	obInterface.setCdno2(rs.getString("CDNO2"));
						  	obInterface.setCdno3(rs.getString("CDNO3"));
						  	obInterface.setAcst1(rs.getString("ACST1"));
						  	obInterface.setCust(rs.getString("CUST"));
						  	obInterface.setCdst(rs.getString("CDST"));
						  	obInterface.setTsst(rs.getString("TSST"));
						  	obInterface.setSmmd(rs.getString("SMMD"));
						  	obInterface.setOtcd(rs.getString("OTCD"));
						  	obInterface.setRgdt(App.transDateFormat(rs.getString("RGDT"),8));
						  	obInterface.setTstm1(rs.getInt("TSTM1"));
						  	obInterface.setTsus(rs.getString("TSUS"));
						  	obInterface.setAnum(rs.getInt("ANUM"));
						  	obInterface.setComm(rs.getString("COMM"));
						  	// The throw leaves jt.query at once and is caught below as success. If
						  	// no row matches, processRow never runs, jt.query returns normally,
						  	// and control falls to the error path.
						  	throw	new java.lang.UnsupportedOperationException();
						}
                    }
                );
		    }
			catch(java.lang.UnsupportedOperationException exception){ 
	   			// Reached only after a row was copied into the record.
	   			CLog.writeLog("inquiry Transaction Log[tsdt="+tsdt+","+"tsrf="+tsrf+"],success!");
	   		    return;
			}
            catch(Exception exception){
		        // Database and mapping failures are logged here and then take the same not-found
		        // path as an empty result.
		        CLog.writeLog(exception.toString());
		    }
	   		CLog.writeLog("inquiry Transaction Log[tsdt="+tsdt+","+"tsrf="+tsrf+"],error!");
   		    // Frame 0 of a freshly created Exception is this method, so ercd becomes this class
   		    // name plus getF005; an ercd already set by an earlier step is kept.
   		    if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName());
        if(obInterface.getErmg().length()==0) obInterface.setErmg("inquiry Transaction Log[tsdt="+tsdt+","+"tsrf="+tsrf+"],error!");
		    // The bare Exception has no message; callers read the reason from ercd and ermg on the
		    // record.
		    throw new Exception();
	}

	/**
	 * Counts and sums the amounts for one uscd and cyno over the num days ending at the record's
	 * tsdt, leaving the count in tstm1 and the sum in tsam1. A null or blank uscd throws at once,
	 * with nothing logged and no error fields set.
	 */
	public void getAccumulate(final String uscd,final int num,final String cyno) throws Exception
	{
		// Logs this method's class, name and line as a trace entry.
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if(uscd!=null && uscd.trim().length()>0)
		{
			try
			{
			  JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			  // Only F005 is searched, not F005h, and only rows with smmd '00' and a non-zero tsam
			  // count. The window is half-open: tsdt up to and including the record's date and
			  // strictly after the start date.
			  String sql = "select count(*) as tstm,sum(tsam) as tsam from F005 where uscd=? and smmd='00'"+" and tsam!=0.0"+" and cyno=?"+" and tsdt<=?"+" and tsdt>?";
			  
			  CLog.writeLog("sql=["+sql+"]");
			  // The start date comes from App.transDateFormat(tsdt,10) passed to LocalDate.parse,
			  // so that form must be ISO year-month-day or the parse throws and the error path
			  // runs. With num 7 the bound is seven days back, so the window covers the record
			  // date and the six days before it.
			  jt.query(sql
					  ,new Object[]{uscd,cyno,obInterface.getTsdt(),LocalDate.parse(App.transDateFormat(obInterface.getTsdt(),10)).minusDays(num).toString()}
					  , 
					  new RowCallbackHandler(){
						  public void processRow(ResultSet rs) throws SQLException 
						  {
							  // An aggregate with no group by returns one row, so this runs once;
							  // with no matches the count is 0 and the sum is SQL NULL, which
							  // getDouble returns as 0.
							  obInterface.setTstm1(rs.getInt("tstm"));  
							  obInterface.setTsam1(rs.getDouble("TSAM"));                      
							  CLog.writeLog("count="+obInterface.getTstm1()+",sum="+obInterface.getTsam1());
                              // Same early-exit signal as getF005; here it always fires because
                              // the aggregate row always exists.
                              throw	new java.lang.UnsupportedOperationException();
						  }
					}
				   );
			}
			catch(java.lang.UnsupportedOperationException exception){   
	   		    return;
			}
            catch(Exception exception){
		        // Only a query or date-parse failure reaches here, since a completed query always
		        // exits through the catch above.
		        CLog.writeLog(exception.toString());
		    }
	   		CLog.writeLog("Accumulate Transaction Log[uscd="+uscd+",num="+num+",cyno="+cyno+"],error!");
		    throw new Exception();
		}
		else
		    throw new Exception();
	}

	/**
	 * Uses the where text stored on the record.
	 */
	public Collection selectF005() throws Exception{
		return selectF005(obInterface.getWhere());
	}

	/**
	 * Returns one page of rows from F005 and F005h as new ObInterface objects and stores retNum,
	 * maxPage, pageNo and rowNum on the shared record. The where text is appended to every query
	 * as written, so it must be a valid SQL condition for both tables.
	 */
	public Collection selectF005(String where) throws Exception {
		Collection ret = new ArrayList();
		try
		{
		    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
		    String sql = "select count(*) from F005";
		    // A null or empty where adds no clause, so every row is counted.
		    sql+=where!=null && where.length()>0?" where "+where:"";
		    
		    int retNum=0;	
		    retNum = jt.queryForInt(sql);
		    CLog.writeLog("sql=["+sql+"],count="+retNum);
		    
		    sql = "select count(*) from F005h"; 
		    sql+=where!=null && where.length()>0?" where "+where:"";
		    
		    // retNum is the sum of both table counts, matching the union all used for the rows.
		    retNum +=jt.queryForInt(sql);
		    CLog.writeLog("sql=["+sql+"],count="+retNum);
		    obInterface.setRetNum(retNum);
		    
		    // A page size of zero or less is replaced with 32 and written back to the record.
		    if(obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			
            // Ceiling division: 70 rows at 32 per page give 2 full pages plus 1 for the 6 left
            // over, so maxPage is 3; exactly 64 rows give 2.
            int maxPage = retNum/obInterface.getPageSize();
            maxPage+=(retNum%obInterface.getPageSize()==0?0:1);    
            obInterface.setMaxPage(maxPage);
            
            // pageNo wins; pgno is used only when pageNo is 0. Any value outside 1..maxPage,
            // including every value when maxPage is 0, becomes page 1.
            int curPage = obInterface.getPageNo();
            if(curPage==0) curPage = obInterface.getPgno();
            if(curPage<1||curPage>maxPage) curPage = 1;
            obInterface.setPageNo(curPage);
            obInterface.setRowNum(0);
            
            // With no matches the paging fields are already set, so an empty list is returned
            // without running the row query.
            if(retNum==0) return ret;

            int i =0;
            sql = "select * from F005"; 
            sql+=where!=null && where.length()>0?" where "+where:"";
            sql+=" union all "+
                    "select * from F005h";
            sql+=where!=null && where.length()>0?" where "+where:"";
            
            // Sorts ascending by the first two columns, which the insert fills with tsdt and tsrf.
            sql+=" order by 1 "+",2 "+" ";
            CLog.writeLog("sql=["+sql+"]");
                    
		    // queryForList loads every matching row from both tables into memory; the page is then
		    // cut out by skipping entries.
		    Iterator it = jt.queryForList(sql).iterator();
            // Skips (curPage-1)*pageSize rows: page 3 at size 32 skips 64.
            for(i=0;it.hasNext()&&i<(curPage-1)*obInterface.getPageSize();i++) it.next();
		        
		    // Takes at most pageSize rows, stopping early at the end of the list or at retNum;
		    // page 3 of 70 rows covers indexes 64 to 69, six rows.
		    for( i=(curPage-1)*obInterface.getPageSize();it.hasNext()&&i<=(curPage*obInterface.getPageSize()-1)&&i<=retNum-1;i++)
		    {
                ObInterface temp = new ObInterface();
		    	Map userMap = (Map)it.next();
		    	
		    	// serialNo is 1-based across all pages, so the first row of page 3 is number 65.
		    	temp.setSerialNo(i+1);
	            temp.setRetNum(retNum);  
						    	        
					  	// Columns are read by upper-case key. Numeric columns go through toString
					  	// and parseInt so any numeric type works, but TSAM to TSAM4 must be
					  	// BigDecimal and text columns String; a different type, or a null date or
					  	// number, throws and reaches the catch.
					  	temp.setTsdt(App.transDateFormat(userMap.get("TSDT").toString(),8));
					  	temp.setTsrf(Integer.parseInt(userMap.get("TSRF").toString()));
					  	temp.setTstm(Integer.parseInt(userMap.get("TSTM").toString()));
					  	temp.setTsbr((String)userMap.get("TSBR"));
					  	temp.setPrid((String)userMap.get("PRID"));
					  	temp.setBstp((String)userMap.get("BSTP"));
					  	temp.setNum(Integer.parseInt(userMap.get("NUM").toString()));
					  	temp.setTmid((String)userMap.get("TMID"));
					  	temp.setUscd((String)userMap.get("USCD"));
					  	temp.setCdno((String)userMap.get("CDNO"));
					  	temp.setVlpd((String)userMap.get("VLPD"));
					  	temp.setCyno((String)userMap.get("CYNO"));
					  	temp.setOpdt(App.transDateFormat(userMap.get("OPDT").toString(),8));
					  	temp.setTsam(((BigDecimal)userMap.get("TSAM")).doubleValue());
					  	temp.setTsam1(((BigDecimal)userMap.get("TSAM1")).doubleValue());
					  	temp.setTsam2(((BigDecimal)userMap.get("TSAM2")).doubleValue());
					  	temp.setTsam3(((BigDecimal)userMap.get("TSAM3")).doubleValue());
					  	temp.setTsam4(((BigDecimal)userMap.get("TSAM4")).doubleValue());
					  	temp.setTsb1((String)userMap.get("TSB1"));
					  	temp.setTsb2((String)userMap.get("TSB2"));
					  	temp.setSpct((String)userMap.get("SPCT"));
					  	temp.setStno((String)userMap.get("STNO"));
					  	temp.setEdno((String)userMap.get("EDNO"));
					  	temp.setCdno1((String)userMap.get("CDNO1"));
					  	temp.setCdno2((String)userMap.get("CDNO2"));
					  	temp.setCdno3((String)userMap.get("CDNO3"));
					  	temp.setAcst1((String)userMap.get("ACST1"));
					  	temp.setCust((String)userMap.get("CUST"));
					  	temp.setCdst((String)userMap.get("CDST"));
					  	temp.setTsst((String)userMap.get("TSST"));
					  	temp.setSmmd((String)userMap.get("SMMD"));
					  	temp.setOtcd((String)userMap.get("OTCD"));
					  	temp.setRgdt(App.transDateFormat(userMap.get("RGDT").toString(),8));
					  	temp.setTstm1(Integer.parseInt(userMap.get("TSTM1").toString()));
					  	temp.setTsus((String)userMap.get("TSUS"));
					  	temp.setAnum(Integer.parseInt(userMap.get("ANUM").toString()));
					  	temp.setComm((String)userMap.get("COMM"));

                ret.add(temp);                         
		    }
	        // rowNum ends one past the last index read, 70 for the page ending at index 69, which
	        // is not the number of rows on the page.
	        obInterface.setRowNum(i);

		}
		catch(Exception exception){
		    CLog.writeLog(exception.toString());
		    // This ercd also includes the line number of this call site.
		    if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
	        if(obInterface.getErmg().length()==0)  obInterface.setErmg("select Transaction Log["+where+"],error!");
		    // The original exception is rethrown, not a bare one.
		    throw exception;
		}
		return ret;
	}
	


	/**
	 * If casCheck throws, the finally block still runs insertF005 before the exception leaves, so
	 * the row is written with whatever smmd casCheck left; if insertF005 also throws, its
	 * exception replaces casCheck's.
	 */
	public void addF005() throws Exception
	{   
		try
		{
 		    casCheck();
		}
		catch(Exception exception){ 
			throw exception;
		}
		finally
		{ 
			// Insert Table F005
		    insertF005();
		}
	}

	/**
	 * Fills defaults into the shared record before inserting, so callers see the defaulted values
	 * afterwards.
	 */
	public void insertF005() throws Exception
	{
		/** ******************* ！！检验字段是否合法！！ ************************* */
	   	if(obInterface.getTsbr().length()<=0||obInterface.getTsbr().length()>4) obInterface.setTsbr("None");
	   	if(obInterface.getOpdt().length()==0) obInterface.setOpdt(obInterface.getTsdt());
	   	// stno defaults to tsrf as text; opdt and rgdt default to tsdt.
	   	if(obInterface.getStno().length()==0) obInterface.setStno(obInterface.getTsrf()+"");
	   	if(obInterface.getRgdt().length()==0) obInterface.setRgdt(obInterface.getTsdt());
	   	if(obInterface.getCdst().length()==0) obInterface.setCdst("0");
	   	if(obInterface.getCust().length()==0) obInterface.setCust("0");
	   	if(obInterface.getTsst().length()==0) obInterface.setTsst("0");
	   	if(obInterface.getTsb1().length()==0) obInterface.setTsb1("000");
        if(obInterface.getTsb2().length()==0) obInterface.setTsb2("0");
	   	// smmd values that compare at or above "ob" in String.compareTo order, such as "oc" or
	   	// "z1", become "96"; digit-led codes like "00", upper-case-led codes and the empty string
	   	// compare lower and are kept.
	   	if(obInterface.getSmmd().compareTo("ob")>=0)  obInterface.setSmmd("96");
	   	// A zero or negative num becomes 99999.
	   	if(obInterface.getNum()<=0) obInterface.setNum(99999);
	   	if(obInterface.getTmid().length()<=0) obInterface.setTmid("None");

	    
		try
		{
		    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());	

		    // Positional insert of all 37 columns, so the parameter order below must match the
		    // F005 column order exactly; tsdt, opdt and rgdt use the one-argument
		    // App.transDateFormat.
		    jt.update("INSERT INTO F005 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new PreparedStatementSetter()
   		    {public void setValues(PreparedStatement ps)throws SQLException 
   		    	{
	  	    	ps.setString(1,App.transDateFormat(obInterface.getTsdt()));
	  	    	ps.setInt(2,obInterface.getTsrf());
	  	    	ps.setInt(3,obInterface.getTstm());
	  	    	ps.setString(4,obInterface.getTsbr());
	  	    	ps.setString(5,obInterface.getPrid());
	  	    	ps.setString(6,obInterface.getBstp());
	  	    	ps.setInt(7,obInterface.getNum());
	  	    	ps.setString(8,obInterface.getTmid());
	  	    	ps.setString(9,obInterface.getUscd());
	  	    	ps.setString(10,obInterface.getCdno());
	  	    	ps.setString(11,obInterface.getVlpd());
	  	    	ps.setString(12,obInterface.getCyno());
	  	    	ps.setString(13,App.transDateFormat(obInterface.getOpdt()));
	  	    	ps.setDouble(14,obInterface.getTsam());
	  	    	ps.setDouble(15,obInterface.getTsam1());
	  	    	ps.setDouble(16,obInterface.getTsam2());
	  	    	ps.setDouble(17,obInterface.getTsam3());
	  	    	ps.setDouble(18,obInterface.getTsam4());
	  	    	ps.setString(19,obInterface.getTsb1());
	  	    	ps.setString(20,obInterface.getTsb2());
	  	    	ps.setString(21,obInterface.getSpct());
	  	    	ps.setString(22,obInterface.getStno());
	  	    	ps.setString(23,obInterface.getEdno());
	  	    	ps.setString(24,obInterface.getCdno1());
	  	    	ps.setString(25,obInterface.getCdno2());
	  	    	ps.setString(26,obInterface.getCdno3());
	  	    	ps.setString(27,obInterface.getAcst1());
	  	    	ps.setString(28,obInterface.getCust());
	  	    	ps.setString(29,obInterface.getCdst());
	  	    	ps.setString(30,obInterface.getTsst());
	  	    	ps.setString(31,obInterface.getSmmd());
	  	    	ps.setString(32,obInterface.getOtcd());
	  	    	ps.setString(33,App.transDateFormat(obInterface.getRgdt()));
	  	    	ps.setInt(34,obInterface.getTstm1());
	  	    	ps.setString(35,obInterface.getTsus());
	  	    	ps.setInt(36,obInterface.getAnum());
	  	    	ps.setString(37,obInterface.getComm());
   		    	}
		    }              
		      );
	
	     }
		 catch(Exception exception){ 
		    CLog.writeLog(exception.toString());
		    if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
	        // ermg lists every field of the record so the failed insert can be rebuilt from the
	        // log.
	        if(obInterface.getErmg().length()==0)  obInterface.setErmg("insert new record Transaction Log[tsdt="+obInterface.getTsdt()+",tsrf="+obInterface.getTsrf()+",tstm="+obInterface.getTstm()+",tsbr="+obInterface.getTsbr()+",prid="+obInterface.getPrid()+",bstp="+obInterface.getBstp()+",num="+obInterface.getNum()+",tmid="+obInterface.getTmid()+",uscd="+obInterface.getUscd()+",cdno="+obInterface.getCdno()+",vlpd="+obInterface.getVlpd()+",cyno="+obInterface.getCyno()+",opdt="+obInterface.getOpdt()+",tsam="+obInterface.getTsam()+",tsam1="+obInterface.getTsam1()+",tsam2="+obInterface.getTsam2()+",tsam3="+obInterface.getTsam3()+",tsam4="+obInterface.getTsam4()+",tsb1="+obInterface.getTsb1()+",tsb2="+obInterface.getTsb2()+",spct="+obInterface.getSpct()+",stno="+obInterface.getStno()+",edno="+obInterface.getEdno()+",cdno1="+obInterface.getCdno1()+",cdno2="+obInterface.getCdno2()+",cdno3="+obInterface.getCdno3()+",acst1="+obInterface.getAcst1()+",cust="+obInterface.getCust()+",cdst="+obInterface.getCdst()+",tsst="+obInterface.getTsst()+",smmd="+obInterface.getSmmd()+",otcd="+obInterface.getOtcd()+",rgdt="+obInterface.getRgdt()+",tstm1="+obInterface.getTstm1()+",tsus="+obInterface.getTsus()+",anum="+obInterface.getAnum()+",comm="+obInterface.getComm()+"],error!");
		    throw exception;
		 }
	}

	public void updateF005() throws Exception
	{
		// Uses the record's own keys, so the row is rewritten in place without changing its key.
		updateF005(obInterface.getTsdt(), obInterface.getTsrf());
	}

	/**
	 * Rewrites every column of the F005 row keyed by the arguments, including the key columns,
	 * from the record; if the record's tsdt or tsrf differ from the arguments the row moves to the
	 * new key. Only F005 is touched, and a key that matches no row is not reported, since the
	 * update count is ignored.
	 */
	public void updateF005(final String tsdt,final int tsrf ) throws Exception
	{
		
		final String tmptsdt=tsdt;
		final int tmptsrf=tsrf;
		try
		{
		    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
		    jt.update("UPDATE F005 SET tsdt = ?,tsrf = ?,tstm = ?,tsbr = ?,prid = ?,bstp = ?,num = ?,tmid = ?,uscd = ?,cdno = ?,vlpd = ?,cyno = ?,opdt = ?,tsam = ?,tsam1 = ?,tsam2 = ?,tsam3 = ?,tsam4 = ?,tsb1 = ?,tsb2 = ?,spct = ?,stno = ?,edno = ?,cdno1 = ?,cdno2 = ?,cdno3 = ?,acst1 = ?,cust = ?,cdst = ?,tsst = ?,smmd = ?,otcd = ?,rgdt = ?,tstm1 = ?,tsus = ?,anum = ?,comm = ? where tsdt = ?  and tsrf = ? ",new PreparedStatementSetter(){public void setValues(PreparedStatement ps)throws SQLException 
   		  	{
	          	ps.setString(1,App.transDateFormat(obInterface.getTsdt()));
	          	ps.setInt(2,obInterface.getTsrf());
	          	ps.setInt(3,obInterface.getTstm());
	          	ps.setString(4,obInterface.getTsbr());
	          	ps.setString(5,obInterface.getPrid());
	          	ps.setString(6,obInterface.getBstp());
	          	ps.setInt(7,obInterface.getNum());
	          	ps.setString(8,obInterface.getTmid());
	          	ps.setString(9,obInterface.getUscd());
	          	ps.setString(10,obInterface.getCdno());
	          	ps.setString(11,obInterface.getVlpd());
	          	ps.setString(12,obInterface.getCyno());
	          	ps.setString(13,App.transDateFormat(obInterface.getOpdt()));
	          	ps.setDouble(14,obInterface.getTsam());
	          	ps.setDouble(15,obInterface.getTsam1());
	          	ps.setDouble(16,obInterface.getTsam2());
	          	ps.setDouble(17,obInterface.getTsam3());
	          	ps.setDouble(18,obInterface.getTsam4());
	          	ps.setString(19,obInterface.getTsb1());
	          	ps.setString(20,obInterface.getTsb2());
	          	ps.setString(21,obInterface.getSpct());
	          	ps.setString(22,obInterface.getStno());
	          	ps.setString(23,obInterface.getEdno());
	          	ps.setString(24,obInterface.getCdno1());
	          	ps.setString(25,obInterface.getCdno2());
	          	ps.setString(26,obInterface.getCdno3());
	          	ps.setString(27,obInterface.getAcst1());
	          	ps.setString(28,obInterface.getCust());
	          	ps.setString(29,obInterface.getCdst());
	          	ps.setString(30,obInterface.getTsst());
	          	ps.setString(31,obInterface.getSmmd());
	          	ps.setString(32,obInterface.getOtcd());
	          	ps.setString(33,App.transDateFormat(obInterface.getRgdt()));
	          	ps.setInt(34,obInterface.getTstm1());
	          	ps.setString(35,obInterface.getTsus());
	          	ps.setInt(36,obInterface.getAnum());
	          	ps.setString(37,obInterface.getComm());                
	          	// Parameters 38 and 39 are the old key for the where clause, formatted the same
	          	// way as the stored tsdt.
	          	ps.setString(38,App.transDateFormat(tmptsdt));
	          	ps.setInt(39,tmptsrf);
   		  	}                         
		    }               
		  );
		}
		catch(Exception exception){
		    CLog.writeLog(exception.toString());
	   	    if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
	        if(obInterface.getErmg().length()==0)  obInterface.setErmg("update Transaction Log[tsdt="+tmptsdt+","+"tsrf="+tmptsrf+"],error!");
		    throw exception;
		}
	}

	public void deleteF005() throws Exception
	{
		deleteF005(obInterface.getTsdt(), obInterface.getTsrf());
	}

	/**
	 * Deletes only from F005; history rows stay, and deleting nothing is not reported.
	 */
	public void deleteF005(final String tsdt,final int tsrf ) throws Exception
	{
		
		final String tmptsdt=tsdt;
		final int tmptsrf=tsrf;
		try
		{
		    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
		    jt.update("DELETE\tFROM F005 WHERE tsdt = ?  and tsrf = ? ",new PreparedStatementSetter(){public void setValues(PreparedStatement ps)throws SQLException 
   		    {
	          	ps.setString(1,App.transDateFormat(tmptsdt));                
	          	ps.setInt(2,tmptsrf);
   		    }                         
		    }               
		  );

		}
		catch(Exception exception){  
		    CLog.writeLog(exception.toString());
	   	    if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
	        if(obInterface.getErmg().length()==0)  obInterface.setErmg("delete Transaction Log[tsdt="+tmptsdt+","+"tsrf="+tmptsrf+"],error!");
		    throw exception;
		}
	}

	/**
	 * Builds substring matches from the record: tsdt with single quotes doubled, and tsrf compared
	 * as text, so tsrf 12 also matches 112 or 1203. An empty tsdt together with a tsrf of 0 or
	 * less gives no clause, so every row is read.
	 */
	public void selectByWhere() throws Exception
	{
		String where = "";
        if(obInterface.getTsdt().length()>0)
        {
            where+=(where.length()>0?" and":"")+" tsdt like '%"+obInterface.getTsdt().replace("'","''")+"%'";
        }
        if(obInterface.getTsrf()>0)
        {
            where+=(where.length()>0?" and":"")+" tsrf like '%"+obInterface.getTsrf()+"%'";
        }
        selectByWhere(where);
	}

	/**
	 * Unlike selectF005 this returns nothing and folds the page into the shared record: text
	 * fields get each row's value appended and numeric fields get it added, on top of what the
	 * record already holds. Only tsdt and tsrf are cleared first, and retNum, pageNo and pageSize
	 * are read but retNum and pageNo are not written back.
	 */
	public void selectByWhere(String where) throws Exception
	{
		try
		{
		    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
		    String sql = "select count(*) from F005";
		    sql+=where!=null && where.length()>0?" where "+where:"";
		    int retNum=0;
		    retNum = jt.queryForInt(sql);
		    CLog.writeLog("sql=["+sql+"],count="+retNum);
		    
		    sql = "select count(*) from F005h"; 
		    sql+=where!=null && where.length()>0?" where "+where:"";
		    
		    retNum +=jt.queryForInt(sql);
		    CLog.writeLog("sql=["+sql+"],count="+retNum);

		    if(obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			
            int maxPage = retNum/obInterface.getPageSize();
            maxPage+=(retNum%obInterface.getPageSize()==0?0:1);    
            obInterface.setMaxPage(maxPage);
            
            int curPage = obInterface.getPageNo();
            if(curPage==0) curPage = obInterface.getPgno();
            
            // The page is taken from pgno in the end; the pageNo value read just above is
            // overwritten.
            curPage = obInterface.getPgno();
            if(curPage<1||curPage>maxPage) curPage = 1;

            obInterface.setRowNum(0); 
            
            if(retNum==0) return;
		      
            int i =0;
            sql = "select * from F005"; 
            sql+=where!=null && where.length()>0?" where "+where:"";
            sql+=" union all "+
                    "select * from F005h";
            sql+=where!=null && where.length()>0?" where "+where:"";

            // Sorts descending by the first two columns, the reverse of selectF005.
            sql+=" order by 1 desc"+",2 desc "+" ";
            CLog.writeLog("sql=["+sql+"]");
            
		    Iterator it = jt.queryForList(sql).iterator();
		    for(i=0;it.hasNext()&&i<(curPage-1)*obInterface.getPageSize();i++) it.next();
		    
		    // With 70 rows and page 3 of 32, i is 64 here, so anum starts at 6, the rows from this
		    // page to the end; each row's ANUM is then added.
		    obInterface.setAnum(retNum-i);
		    // Cleared so these two are built only from the page rows; every other field keeps its
		    // earlier value as a prefix or starting total.
		    obInterface.setTsdt("");
		    obInterface.setTsrf(0);
      
		    for( i=(curPage-1)*obInterface.getPageSize();it.hasNext()&&i<=(curPage*obInterface.getPageSize()-1)&&i<=retNum-1;i++)
		    {

		    	Map userMap = (Map)it.next();
		    	
		    	// Values are joined with no separator between rows.
		    	obInterface.setTsdt(obInterface.getTsdt()+App.transDateFormat(userMap.get("TSDT").toString(),8));
			  	obInterface.setTsrf(obInterface.getTsrf()+Integer.parseInt(userMap.get("TSRF").toString()));
			  	obInterface.setTstm(obInterface.getTstm()+Integer.parseInt(userMap.get("TSTM").toString()));
			  	// A null text column is appended as the four characters "null" by string
			  	// concatenation.
			  	obInterface.setTsbr(obInterface.getTsbr()+(String)userMap.get("TSBR"));
			  	obInterface.setPrid(obInterface.getPrid()+(String)userMap.get("PRID"));
			  	obInterface.setBstp(obInterface.getBstp()+(String)userMap.get("BSTP"));
			  	obInterface.setNum(obInterface.getNum()+Integer.parseInt(userMap.get("NUM").toString()));
			  	obInterface.setTmid(obInterface.getTmid()+(String)userMap.get("TMID"));
			  	obInterface.setUscd(obInterface.getUscd()+(String)userMap.get("USCD"));
			  	obInterface.setCdno(obInterface.getCdno()+(String)userMap.get("CDNO"));
			  	obInterface.setVlpd(obInterface.getVlpd()+(String)userMap.get("VLPD"));
			  	obInterface.setCyno(obInterface.getCyno()+(String)userMap.get("CYNO"));
			  	obInterface.setOpdt(obInterface.getOpdt()+App.transDateFormat(userMap.get("OPDT").toString(),8));
			  	// Amounts are summed as doubles from the BigDecimal columns.
			  	obInterface.setTsam(obInterface.getTsam()+((BigDecimal)userMap.get("TSAM")).doubleValue());
			  	obInterface.setTsam1(obInterface.getTsam1()+((BigDecimal)userMap.get("TSAM1")).doubleValue());
			  	obInterface.setTsam2(obInterface.getTsam2()+((BigDecimal)userMap.get("TSAM2")).doubleValue());
			  	obInterface.setTsam3(obInterface.getTsam3()+((BigDecimal)userMap.get("TSAM3")).doubleValue());
			  	obInterface.setTsam4(obInterface.getTsam4()+((BigDecimal)userMap.get("TSAM4")).doubleValue());
                obInterface.setTsb1(obInterface.getTsb1()+(String)userMap.get("TSB1"));
                obInterface.setTsb2(obInterface.getTsb2()+(String)userMap.get("TSB2"));
                obInterface.setSpct(obInterface.getSpct()+(String)userMap.get("SPCT"));
                obInterface.setStno(obInterface.getStno()+(String)userMap.get("STNO"));
                obInterface.setEdno(obInterface.getEdno()+(String)userMap.get("EDNO"));
                obInterface.setCdno1(obInterface.getCdno1()+(String)userMap.get("CDNO1"));
                obInterface.setCdno2(obInterface.getCdno2()+(String)userMap.get("CDNO2"));
                obInterface.setCdno3(obInterface.getCdno3()+(String)userMap.get("CDNO3"));
                obInterface.setAcst1(obInterface.getAcst1()+(String)userMap.get("ACST1"));
                obInterface.setCust(obInterface.getCust()+(String)userMap.get("CUST"));
                obInterface.setCdst(obInterface.getCdst()+(String)userMap.get("CDST"));
                obInterface.setTsst(obInterface.getTsst()+(String)userMap.get("TSST"));

                obInterface.setSmmd(obInterface.getSmmd()+(String)userMap.get("SMMD"));

                obInterface.setOtcd(obInterface.getOtcd()+(String)userMap.get("OTCD"));
			  	obInterface.setRgdt(obInterface.getRgdt()+App.transDateFormat(userMap.get("RGDT").toString(),8));
			  	obInterface.setTstm1(obInterface.getTstm1()+Integer.parseInt(userMap.get("TSTM1").toString()));
			  	obInterface.setTsus(obInterface.getTsus()+(String)userMap.get("TSUS"));
			  	obInterface.setAnum(obInterface.getAnum()+Integer.parseInt(userMap.get("ANUM").toString()));
			  	obInterface.setComm(obInterface.getComm()+(String)userMap.get("COMM"));                
		    }

		}
		catch(Exception exception){
		    CLog.writeLog(exception.toString());
 	        if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
	        if(obInterface.getErmg().length()==0)  obInterface.setErmg("Transaction Log["+where+"],error!");
		    throw exception;
		}
	}

	/**
	 * Copies every F005 row into F005h and then empties F005 in two separate update calls; the
	 * copy must come first or the rows would be lost.
	 */
	public void toHistory() throws Exception
	{	
	    try
	    {
	    	JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
		    jt.update("insert into F005h select * from F005;");
		    jt.update("delete\tfrom F005;");
	    }
	    catch(Exception exception){
		    CLog.writeLog(exception.toString());
		    if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
	        if(obInterface.getErmg().length()==0)  obInterface.setErmg("current table to history[tsdt="+obInterface.getTsdt()+","+"tsrf="+obInterface.getTsrf()+"],error!");
		    throw exception;
	    }
	    return;
	}

	/**
	 * Checks the transaction against terminal, merchant and rule lookups and computes fees tsam1
	 * to tsam4. smmd on the record tracks progress: "96" during the length check, "03" once
	 * lookups start, and "" on full success. Length failures throw before the try, so neither the
	 * catch nor the finally runs and no D012 row is written.
	 */
	public void casCheck() throws Exception
	{	
	    obInterface.setSmmd("96");
	    // Minimum lengths: tmid 8, uscd 15, tsb2 2, cyno 2, cdno 15.
	    if(obInterface.getTmid().length()<8 || obInterface.getUscd().length()<15  || obInterface.getTsb2().length()<2 || obInterface.getCyno().length()<2 || obInterface.getCdno().length()<15)
		    throw new Exception();
	    obInterface.setSmmd("03");
	    try
	    {	  
            // The lookups work on a clone so their results do not overwrite the request fields;
            // clnm is set before each step so the catch logs the message of the step that failed.
            myob=(ObInterface)obInterface.clone(); 
            myob.setClnm("Terminal ID:"+obInterface.getTmid()+" Invalid");               
	    	MyE007Bean myE007Bean =new MyE007Bean(myob);
 	        myE007Bean.getE007(myob.getTmid());
 	    	myE007Bean =null;
            
            myob.setClnm("Terminal ID:"+obInterface.getTmid()+" Right:"+obInterface.getTsb2()+" Invalid");        
            MyE009Bean myE009Bean=new MyE009Bean(myob);
            myE009Bean.getE009(obInterface.getTmid(),obInterface.getTsb2());
 			myE009Bean=null;
 			
 			// An empty uscd takes the value found by the terminal lookups; it must then equal
 			// myob's uscd or the check fails.
 			if(obInterface.getUscd().length()<=0) obInterface.setUscd(myob.getUscd());
 			myob.setClnm("Merchant ID:"+obInterface.getUscd()+" error,Terminal ID:"+obInterface.getTmid()+",belong Merchant ID:"+myob.getUscd());
 			if(obInterface.getUscd().length()<=0 || !obInterface.getUscd().equals(myob.getUscd()))throw new Exception();
 			
 			myob.setClnm("Merchant ID:"+obInterface.getUscd()+" Invalid"); 
            MyE006Bean myE006Bean =new MyE006Bean(myob);
 			myE006Bean.getE006(myob.getUscd());
 			myE006Bean=null;
 			
            myob.setClnm("Merchant ID:"+obInterface.getUscd()+" Inactive["+myob.getCust()+"]");
            // The merchant's cust must be exactly "0"; anything else, including empty, fails the
            // check.
            if(myob.getCust().length()<=0 || !myob.getCust().equals("0"))throw new Exception();
            
            // tsb2 is copied back from myob after the lookups; the fee lookup and the D012 prid
            // below use this value.
            obInterface.setTsb2(myob.getTsb2());
            
            myob.setClnm("check Single Control Rules error:Merchant ID:"+obInterface.getUscd()+" error,transaction amount:"+obInterface.getTmid()+" exceed limit");        
            MyE011Bean myE011Bean=new MyE011Bean(myob);
            // The limit checks get the merchant, currency, myob's tsb1 and the amount; a throw
            // from either ends the check through the catch.
            myE011Bean.checkTsam(obInterface.getUscd(),obInterface.getCyno(),myob.getTsb1(),obInterface.getTsam());
			myE011Bean=null;
			
            myob.setClnm("check accumulate Control Rules error:Merchant ID:"+obInterface.getUscd()+" error,transaction amount:"+obInterface.getTmid()+" exceed limit");        
            MyE012Bean myE012Bean=new MyE012Bean(myob);
            myE012Bean.checkTsam(obInterface.getUscd(),obInterface.getCyno(),myob.getTsb1(),obInterface.getTsam());
			myE012Bean=null;

			MyE013Bean myE013Bean =new MyE013Bean(myob);
 		    // The rat and acbl values read below are taken from myob after this call.
 		    myE013Bean.getFee(obInterface.getUscd(),myob.getTsb1(),obInterface.getTsb2(),obInterface.getCyno());
 		    myE013Bean=null;
	        
 		    // Each fee uses its rate as a percentage when both rate and amount round above 0.005
 		    // at two decimals, otherwise the fixed acbl value: rat1 1.5 on tsam 200 gives tsam1
 		    // 3.0, while rat1 0 or tsam 0 gives acbl1.
 		    if(App.round(myob.getRat1(),2)>0.005 && App.round(obInterface.getTsam(),2)>0.005)
 		    	obInterface.setTsam1(myob.getRat1()*obInterface.getTsam()/100);
 		  else
 		    	obInterface.setTsam1(myob.getAcbl1());
 		    
 		    if(App.round(myob.getRat2(),2)>0.005 && App.round(obInterface.getTsam(),2)>0.005)
 		    	obInterface.setTsam2(myob.getRat2()*obInterface.getTsam()/100);
 		  else
 		    	obInterface.setTsam2(myob.getAcbl2());       	
 		    
 		    if(App.round(myob.getRat3(),2)>0.005 && App.round(obInterface.getTsam(),2)>0.005)
 		    	obInterface.setTsam3(myob.getRat3()*obInterface.getTsam()/100);
 		  else
 		    	obInterface.setTsam3(myob.getAcbl3());
 		    
 		    if(App.round(myob.getRat4(),2)>0.005 && App.round(obInterface.getTsam(),2)>0.005)
 		    	obInterface.setTsam4(myob.getRat4()*obInterface.getTsam()/100);
 		  else
 		      obInterface.setTsam4(myob.getAcbl4());

            CLog.writeLog("Tranx["+obInterface.getTsb2()+"],Merchant["+obInterface.getUscd()+"],tranx amount["+obInterface.getTsam()+"],Currency["+obInterface.getCyno()+"],Merchant Fee Policy is ["+myob.getAcbl1()+"/"+myob.getRat1()+"]=["+obInterface.getTsam1()+"],["+myob.getAcbl2()+"/"+myob.getRat2()+"]=["+obInterface.getTsam2()+"],Cardholder Fee Policy is ["+myob.getAcbl3()+"/"+myob.getRat3()+"]=["+obInterface.getTsam3()+"],["+myob.getAcbl4()+"/"+myob.getRat4()+"]=["+obInterface.getTsam4()+"]");               
	        // An empty smmd marks success, which makes the finally block skip the D012 write.
	        obInterface.setSmmd("");
 		}
 		catch(Exception exception)
 		{   if(obInterface.getSmmd().equals("00") ||obInterface.getSmmd().length()<2) obInterface.setSmmd("01");
 		    // Before this, an smmd of "00" or shorter than two characters was changed to "01", so
 		    // "03" from the lookup stage is kept; the failed step's clnm is logged and the
 		    // original exception rethrown.
 		    CLog.writeLog(myob.getClnm());
 		    throw exception;
 		}
	    finally
	    {	
	    	// Runs only for failures inside the try, while smmd is non-empty; writes a D012 row
	    	// from myob with cuno from tsrf, tsrf from tstm, cunm from cdno and flag "C".
	    	if(obInterface.getSmmd().length()>0)
	    	{
	    		myob.setCuno(obInterface.getTsrf()+"");
	    		myob.setTsrf(obInterface.getTstm());
	    		myob.setFlag("C");
	    		myob.setTsus("");
	    		myob.setCunm(obInterface.getCdno());
	    		// prid is tsb2 followed by a number from 0 to 98: Math.round(Math.random()*100)
	    		// gives 0 to 100, and %99 maps 99 to 0 and 100 to 1.
	    		myob.setPrid(obInterface.getTsb2()+(Math.round(Math.random()*100)%99));
	    		myob.setBstp("  ");
	    		
                MyD012Bean myD012Bean=new MyD012Bean(myob);
			 	myD012Bean.insertD012();
			 	myD012Bean=null;
		 	}
	    }
	}

	/**
	 * Sets only smmd and otcd on one F005 row; smmd is normalized as in insertF005, so values at
	 * or above "ob" become "96". A key that matches no row is not reported.
	 */
	public void responseF005(final String tsdt,final int tsrf,String smmd, final String otcd) throws Exception
	{
		if(smmd.compareTo("ob")>=0) smmd="96";
		final String tmptsdt=tsdt;
		final int tmptsrf=tsrf;
		final String tmpsmmd=smmd;
		final String tmpotcd=otcd;
		try
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("UPDATE F005 SET smmd = ?,otcd = ? where tsdt = ?  and tsrf = ? ",new PreparedStatementSetter(){public void setValues(PreparedStatement ps)throws SQLException 
   		  	{
	          	ps.setString(1,tmpsmmd);	                
	          	ps.setString(2,tmpotcd);                
	          	ps.setString(3,App.transDateFormat(tmptsdt));                
	          	ps.setInt(4,tmptsrf);
   		  	}                         
		    }               
		  );
		}
		catch(Exception exception){
	        CLog.writeLog(exception.toString());
		    if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
	        if(obInterface.getErmg().length()==0)  obInterface.setErmg("update Batch Log Detail[tsdt="+tmptsdt+","+"tsrf="+tmptsrf+"],error!");
		    throw exception;
		}
	}

	public void casReversal(String tsdt, int tsrf, String tsdt1, int tsrf1, String smmd, String otcd) throws Exception
	{
	}

}
