/*
 * Reads, lists, inserts, updates and deletes rows of table P019 through Spring's JdbcTemplate. The
 * shared obInterface is the source of key and column values, and results, paging figures and error
 * details are written back to it. Every data method builds a new JdbcTemplate from obInterface's
 * data source, so obInterface must be set, as the one-argument constructor does, before any of
 * them run. On failure, methods fill ercd and ermg only while they are empty, which keeps the
 * first recorded error, and then throw.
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
import java.util.List;
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 *  Table P019 Bean
 *  System Parameter Table  
 ------------------------------------------------------
 */
public class MyP019Bean extends ObtsInterface implements P019Bean {
	
	private static final long serialVersionUID=1L;
	
	/**
     * Initialization
     */
	
//	1.Neccessary Constructors and init()========================== 
    public MyP019Bean() throws Exception {}

    /**
     * Stores obInterface before init() runs, so that init() can check the ercd already held there.
     */
    public MyP019Bean(ObInterface obInterface)
        throws Exception
    {
        this.obInterface = obInterface;
        init();
    }

    public void init()
        throws Exception
    {
        // Construction fails if obInterface already carries a non-empty ercd. This calls length(),
        // so ercd must not be null here.
        if(obInterface.getErcd().length() > 0)
            throw new Exception();
        else
            return;
    }
    
    /*************************************************
     * 2. Methods for SEL,INS,UPD,DEL
     *************************************************/

    public void getP019()
		throws Exception
	{
		// Delegates with the key values currently held in obInterface to the three-key overload,
		// so pmcd must also match.
		getP019(obInterface.getPmtp(),obInterface.getPmky(),obInterface.getPmcd());
	}
    
    /**
     * Two-key lookup that also requires pmv5 to be '0'. The first matching row is copied into
     * obInterface; no match or any query error ends in a thrown Exception.
     */
    public void getP019(final String pmtp, final String pmky)throws Exception
	{
		try {			
			//Jdbc  Spring
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
		
			// Concatenating the literal 0 produces the condition pmv5 = '0' in the SQL text; only
			// pmtp and pmky are bound parameters.
			String sql = "select * from P019 "+
						 "where pmtp = ?  " +
						 "and pmky = ?  " +
						 "and pmv5 = '" + 0 + "'  ";
			
				
			// Spring calls processRow once per result row. The first call copies all nine columns
			// into obInterface and throws, so later rows are never read.
			jt.query(sql, new Object[]{pmtp, pmky}, new RowCallbackHandler(){
				public void processRow(ResultSet rs) throws SQLException {
					
					obInterface.setPmtp(rs.getString("PMTP"));
					obInterface.setPmky(rs.getString("PMKY"));
					obInterface.setPmcd(rs.getString("PMCD"));
					obInterface.setPmnm(rs.getString("PMNM"));
					obInterface.setPmv1(rs.getString("PMV1"));
					obInterface.setPmv2(rs.getString("PMV2"));
					obInterface.setPmv3(rs.getString("PMV3"));
					obInterface.setPmv4(rs.getString("PMV4"));
					obInterface.setPmv5(rs.getString("PMV5"));
					
					// stop after the first row; signals that a record was found
					throw new UnsupportedOperationException();
				}				
			});
		}catch (UnsupportedOperationException e){
				// The UnsupportedOperationException from the callback marks a found row. This
				// return is the only way the method ends without throwing.
				return;
		}catch (Exception e){
			// Any other failure, such as a Spring data access exception, is logged and then
			// handled like a lookup that found nothing.
			CLog.writeLog(e.toString());
		}
		// Reached when no row matched or when the query failed.
		CLog.writeLog(
				 "inquiry 系统参数表(UP)"+
				 "[pmtp="+pmtp+","+
				  "pmky="+pmky+"]"+
				 ",error!");
		// Reads the top frame of a newly created Exception, so ercd becomes this class name and
		// method name, joined by a colon.
		if(obInterface.getErcd().length() == 0)
	       obInterface.setErcd(
	           new Exception().getStackTrace()[0].getClassName() + ":" +
	           new Exception().getStackTrace()[0].getMethodName());
	   if(obInterface.getErmg().length() == 0)
	       obInterface.setErmg(
	    	        "inquiry 系统参数表(UP)"+
	    	        "[pmtp="+pmtp+","+
	    	         "pmky="+pmky+"]"+
	    	        ",error!");
	   // Throws a bare Exception. The details are in obInterface's ercd and ermg.
	   throw new Exception();
	}
    
    /**
     * Same first-row lookup, but it matches pmcd exactly and applies no pmv5 filter.
     */
    public void getP019(final String pmtp, final String pmky, String pmcd)
		throws Exception
	{
		try
		{
			// A null pmcd is bound as an empty string, so it matches rows whose pmcd is '' rather
			// than raising an error.
			if (pmcd == null)
				pmcd = "";
			
			//Jdbc  Spring
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
		
			String sql = "select * from P019 "+
						 "where pmtp = ?  " +
						 "and pmky = ?  " +
						 "and pmcd = ?  ";
			
			jt.query(sql, new Object[]{pmtp, pmky, pmcd}, new RowCallbackHandler(){
				public void processRow(ResultSet rs) throws SQLException {
					
					obInterface.setPmtp(rs.getString("PMTP"));
					obInterface.setPmky(rs.getString("PMKY"));
					obInterface.setPmcd(rs.getString("PMCD"));
					obInterface.setPmnm(rs.getString("PMNM"));
					obInterface.setPmv1(rs.getString("PMV1"));
					obInterface.setPmv2(rs.getString("PMV2"));
					obInterface.setPmv3(rs.getString("PMV3"));
					obInterface.setPmv4(rs.getString("PMV4"));
					obInterface.setPmv5(rs.getString("PMV5"));
					
					// stop after the first row; signals that a record was found
					throw new UnsupportedOperationException();
				}				
			});
		}catch (UnsupportedOperationException e){
				return;
		}catch (Exception e){
			CLog.writeLog(e.toString());
		}
		CLog.writeLog(
				 "inquiry 系统参数表(UP)"+
				 "[pmtp="+pmtp+","+
				  "pmky="+pmky+","+
				  "pmcd="+pmcd+"]"+
				 ",error!");
		if(obInterface.getErcd().length() == 0)
	       obInterface.setErcd(
	           new Exception().getStackTrace()[0].getClassName() + ":" +
	           new Exception().getStackTrace()[0].getMethodName());
	   if(obInterface.getErmg().length() == 0)
	       obInterface.setErmg(
	    	        "inquiry 系统参数表(UP)"+
	    	        "[pmtp="+pmtp+","+
	    	         "pmky="+pmky+","+
	    	         "pmcd="+pmcd+"]"+
	    	        ",error!");
		throw new Exception();	}

    
    /*2.3 Select Statements */
  
    public Collection selectP019() throws Exception
    {
           // Uses the filter text held in obInterface.getWhere().
           return selectP019(obInterface.getWhere());
    }
    
    /**
     * Returns one page of rows as new ObInterface objects and stores retNum, maxPage, pageNo and
     * rowNum on obInterface. The where argument is pasted into the SQL text as given, so it must
     * be a valid condition without the WHERE keyword.
     */
    public Collection selectP019(final String where) throws Exception
    {
    	try{
    	    int curPage;
    		int maxPage;
    		int retNum;
    		final Collection ret = new ArrayList();
    		int i = 0;
    	
    	
    	   //Jdbc Spring    	   
    	    JdbcTemplate jt = new JdbcTemplate((this.obInterface.getDataSource()));
    	 	
    	 	//获取记录总条数 
    	    String sql = "select count(*) from P019";
    	    // A null or empty filter adds no WHERE clause, so every row is counted.
    	    sql = sql + (where==null || where.length()<=0 ? "" : " where "+where);
    	    
    	    // The count query runs first so that the page figures are known before any rows are
    	    // read.
    	    retNum = jt.queryForInt(sql);
    	    
    	    CLog.writeLog("sql=[" + sql + "],count=" + retNum);
    	    obInterface.setRetNum(retNum);

    	    // A page size of zero or less falls back to 32 and is written back, so later calls see
    	    // 32.
    	    if(obInterface.getPageSize() <= 0)
    	            obInterface.setPageSize(32);
    	        // Ceiling division. For 70 rows and size 32, 70/32 is 2 with remainder 6, so
    	        // maxPage becomes 3. Zero rows give maxPage 0.
    	        maxPage = retNum/obInterface.getPageSize();
    	        maxPage += retNum%obInterface.getPageSize() == 0 ? 0 : 1;
    	        obInterface.setMaxPage(maxPage);
    	        // pageNo is preferred, with pgno used when pageNo is 0. Out-of-range pages reset
    	        // to 1, for example page 5 when maxPage is 3, and any page when maxPage is 0.
    	        curPage = obInterface.getPageNo();
    	        if(curPage==0)   curPage=obInterface.getPgno();
    	        if(curPage < 1 || curPage > maxPage)
    	            curPage = 1;
    	        obInterface.setPageNo(curPage);
    	        obInterface.setRowNum(0);
    	        // With no rows, rowNum stays 0 and an empty collection is returned without running
    	        // the row query.
    	        if(retNum == 0){
    	            return ret;
    	        }
    	        i=0;
    	    
    	 	// Uses the same filter as the count query. The fixed order by pmtp, pmky, pmcd keeps
    	 	// page boundaries stable between calls.
    	 	sql = "select * from P019";
    	    sql = sql + (where==null || where.length()<=0 ? "" : " where "+where);
    	    sql = sql + " order by pmtp,pmky,pmcd ";    	   
    	    
    	    CLog.writeLog("sql=["+sql+"]");
    	        
            //队列列表
    	    List resultList = jt.queryForList(sql); 
           
    	    //数据进行迭代
    	    Iterator it = resultList.iterator();
        	    
    	    // Skips (curPage-1)*pageSize rows. Page 3 with size 32 skips 64 rows.
    	    for(i=0; it.hasNext() && i < (curPage-1)*obInterface.getPageSize(); i++){
    	     it.next();  //取队列当前对应的记录对象
    	    }
            
    	    // Takes indexes from the page start through pageSize-1 past it, capped at retNum-1 and
    	    // at the end of the iterator. For 70 rows on page 3 that is indexes 64 to 69, giving 6
    	    // objects.
    	    for(i = (curPage-1)*obInterface.getPageSize(); it.hasNext() &&
    	     i <= curPage*obInterface.getPageSize()-1 && i <= retNum-1; i++){
    	     
    	     ObInterface temp = new ObInterface();
    	     
    	     Map userMap = (Map)it.next();
     	          
    	     // serialNo is the row's 1-based position in the whole ordered result, so page 3 holds
    	     // 65 to 70, not 1 to 6.
    	     temp.setSerialNo(i+1);
    	     temp.setRetNum(retNum);
    	     
    	     // Map keys are the upper-case column names. Each value is cast to String.
    	     temp.setPmtp((String)userMap.get("PMTP"));
    	     temp.setPmky((String)userMap.get("PMKY"));
    	     temp.setPmnm((String)userMap.get("PMNM"));
    	     temp.setPmcd((String)userMap.get("PMCD"));
    	     temp.setPmv1((String)userMap.get("PMV1"));
    	     temp.setPmv2((String)userMap.get("PMV2"));
    	     temp.setPmv3((String)userMap.get("PMV3"));
    	     temp.setPmv4((String)userMap.get("PMV4"));
    	     temp.setPmv5((String)userMap.get("PMV5"));
    	     
    	     ret.add(temp);

    	    }
    	    // After the loop, i is one past the last index taken, so page 3 of 70 rows stores
    	    // rowNum 70.
    	    obInterface.setRowNum(i);
    	    return ret;
    		
    	}
		catch (Exception e){
	    	
	    	CLog.writeLog(e.toString());
	    	
	    	// In this catch, ercd also ends with the line number from the new Exception's top
	    	// frame.
	    	if(obInterface.getErcd().length() == 0)
	    		obInterface.setErcd(
	    		new Exception().getStackTrace()[0].getClassName() + ":" +
	    		new Exception().getStackTrace()[0].getMethodName() + ":" +
	    		new Exception().getStackTrace()[0].getLineNumber());
	    
	    	if(obInterface.getErmg().length() == 0)
	    		obInterface.setErmg(
	    		"select 系统参数表(UP)"+
	    		"["+where+"]"+
	    		",error!");
	    
	    	// Rethrows the original exception after recording the details.
	    	throw e;
	    }
    }
    
    public void insertP019() throws Exception
    {
    	try
    	{
    	    
    		//Jdbc  Spring
    		JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
    		 
    		
    		// The positional INSERT relies on the table's column order being pmtp, pmky, pmcd,
    		// pmnm and pmv1 to pmv5, the order bound below.
    		String sql = "INSERT INTO P019 VALUES(?,?,?,?,?,?,?,?,?)";
		
    		// Values are read from obInterface when Spring prepares the statement, so obInterface
    		// must be fully filled before this call.
    		jt.update(sql, new PreparedStatementSetter(){
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, obInterface.getPmtp());
					ps.setString(2, obInterface.getPmky());
					ps.setString(3, obInterface.getPmcd());    			
					ps.setString(4, obInterface.getPmnm());
					ps.setString(5, obInterface.getPmv1());
					ps.setString(6, obInterface.getPmv2());
					ps.setString(7, obInterface.getPmv3());    			
					ps.setString(8, obInterface.getPmv4());    			
					ps.setString(9, obInterface.getPmv5());
				}    			
    		});
    		
    		
    	}
    	catch(Exception e)
    	{
    		CLog.writeLog(e.toString());
    		if(obInterface.getErcd().length() == 0)
    			obInterface.setErcd(
    			new Exception().getStackTrace()[0].getClassName() + ":" +
    			new Exception().getStackTrace()[0].getMethodName() + ":" +
    			new Exception().getStackTrace()[0].getLineNumber());
    		// The message lists all nine values being inserted, to help match a failure to its
    		// input.
    		if(obInterface.getErmg().length() == 0)
    			obInterface.setErmg(
    				"insert new record 系统参数表(UP)"+
    				"[pmtp="+obInterface.getPmtp()+","+
    				 "pmky="+obInterface.getPmky()+","+
    				 "pmcd="+obInterface.getPmcd()+","+
    				 "pmnm="+obInterface.getPmnm()+","+
    				 "pmv1="+obInterface.getPmv1()+","+
    				 "pmv2="+obInterface.getPmv2()+","+
    				 "pmv3="+obInterface.getPmv3()+","+
    				 "pmv4="+obInterface.getPmv4()+","+
    				 "pmv5="+obInterface.getPmv5()+"]"+
    				",error!");
    		throw e;
    	}
    	return;
    }
    

      public void updateP019() throws Exception
    {
    	// Uses obInterface's current key both as the row to find and as the new key, so this form
    	// leaves the key unchanged.
    	updateP019(obInterface.getPmtp(),obInterface.getPmky(),obInterface.getPmcd());
    }

    /**
     * The parameters select the existing row, while the SET values come from obInterface. Passing
     * the old key while obInterface holds a new one therefore moves the row to the new key. An
     * update that matches no row is not treated as an error.
     */
    public void updateP019(final String pmtp, final String pmky,final String pmcd) throws Exception
   {
	   	final String tmppmtp = pmtp;
	   	final String tmppmky = pmky;
	   	final String tmppmcd = pmcd;
	   	
        try
        {
        	//Jdbc Spring
        	JdbcTemplate jt = new JdbcTemplate((this.obInterface.getDataSource()));
        	
        	String sql = "UPDATE P019 SET pmtp = ?,pmky = ?,"+
        	"pmcd = ?,pmnm = ?,"+
        	"pmv1 = ?,pmv2 = ?,"+
        	"pmv3 = ?,pmv4 = ?,"+
        	"pmv5 = ? "+
	 		       "where pmtp = ?  " +
	 		       "and pmky = ?  " +
	 		       "and pmcd = ? ";
        
			// Parameters 1 to 9 are the new values and 10 to 12 are the old key, matching the
			// order of the placeholders in the SQL.
			jt.update(sql,new PreparedStatementSetter(){

				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, obInterface.getPmtp());
					ps.setString(2, obInterface.getPmky());
					ps.setString(3, obInterface.getPmcd());
					ps.setString(4, obInterface.getPmnm());
					ps.setString(5, obInterface.getPmv1());
					ps.setString(6, obInterface.getPmv2());
					ps.setString(7, obInterface.getPmv3());
					ps.setString(8, obInterface.getPmv4());
					ps.setString(9, obInterface.getPmv5());
					ps.setString(10, tmppmtp);
					ps.setString(11, tmppmky);
					ps.setString(12, tmppmcd);
				}				
			});
        }
	    catch (Exception e)
	    {
	    	CLog.writeLog(e.toString());
	    	if(obInterface.getErcd().length() == 0)
	    		obInterface.setErcd(
	    		new Exception().getStackTrace()[0].getClassName() + ":" +
	    		new Exception().getStackTrace()[0].getMethodName() + ":" +
	    		new Exception().getStackTrace()[0].getLineNumber());
	    	// The message names the key the row was looked up by, not the new values.
	    	if(obInterface.getErmg().length() == 0)
	    		obInterface.setErmg(
	    		"update 系统参数表(UP)"+
	    		"[pmtp="+tmppmtp+","+
	    		 "pmky="+tmppmky+","+
	    		 "pmcd="+tmppmcd+"]"+
	    		",error!");
	    	throw e;
	    }
	    return;
    }
    

    public void deleteP019() throws Exception
    {
    	deleteP019(obInterface.getPmtp(),obInterface.getPmky(),obInterface.getPmcd());

    }

    /**
     * Deletes by the full three-part key. Matching no row is not an error, since the update count
     * is not checked.
     */
    public void deleteP019(String pmtp, String pmky,String pmcd) throws Exception
    {
    	// The parameters are not final, so they are copied into final locals that the anonymous
    	// setter can capture.
    	final String tmppmtp = pmtp;
    	final String tmppmky = pmky;
    	final String tmppmcd = pmcd;

    	try
    	{
    		//Jdbc  Spring
    		JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
    	    
    		// The tab character only separates DELETE from FROM.
    		String sql = "DELETE\tFROM P019 ";
    		sql += "WHERE pmtp = ?  " +
				       "and pmky = ?  " +
				       "and pmcd = ? ";
    	    
    	    jt.update(sql, new PreparedStatementSetter(){
    	    		public void setValues(PreparedStatement ps) throws SQLException {
    	    		ps.setString(1, tmppmtp);
    	    		ps.setString(2, tmppmky);
    	    		ps.setString(3, tmppmcd);
    	    		}
    	    });	
    	}
    	catch(Exception e)
    	{
    		CLog.writeLog(e.toString());
    		if(obInterface.getErcd().length() == 0)
    			obInterface.setErcd(
    			new Exception().getStackTrace()[0].getClassName() + ":" +
    			new Exception().getStackTrace()[0].getMethodName() + ":" +
    			new Exception().getStackTrace()[0].getLineNumber());
	    	if(obInterface.getErmg().length() == 0)
	    		obInterface.setErmg(
				"delete 系统参数表(UP)" +
				"[pmtp="+tmppmtp+","+
				 "pmky="+tmppmky+","+
				 "pmcd="+tmppmcd+"]"+
				",error!");
	    	throw e;
	    }
	    return;
    }

	
	 /**
	  * Runs selectByWhere with an empty filter, which covers every row of P019.
	  */
	 public void selectByWhere() throws Exception{
	 	
		String where = "";
		selectByWhere(where);
	 }
	
	 /**
	  * Same counting and paging as selectP019, but the page's values are appended onto
	  * obInterface's own fields instead of being returned. Unlike selectP019, it does not store
	  * retNum or pageNo.
	  */
	 public void selectByWhere(final String where)throws Exception {
	    	try{
	    		int curPage;
	    		int maxPage;
	    		int retNum;
	    		int i=-1;
	    		
	    		
	    	   //Jdbc Spring    	   
	    	    JdbcTemplate jt = new JdbcTemplate((this.obInterface.getDataSource()));
	    	 	
	    	 	//获取记录总条数 
	    	    String sql = "select count(*) from P019";
	    	    sql = sql + (where==null || where.length()<=0 ? "" : " where "+where);
	    	    retNum = jt.queryForInt(sql);
	    	    CLog.writeLog("sql=[" + sql + "],count=" + retNum);
	    	 
	   	    if(obInterface.getPageSize() <= 0)
	    			obInterface.setPageSize(32);
	    		maxPage = retNum/obInterface.getPageSize() ;
	    		maxPage += retNum%obInterface.getPageSize()==0 ? 0 : 1;
	    		obInterface.setMaxPage(maxPage);
	    		curPage = obInterface.getPageNo();
	    		if(curPage==0)   curPage=obInterface.getPgno();
	    		// The page number is finally taken from pgno, replacing the value read from pageNo
	    		// just before.
	    		curPage = obInterface.getPgno();
	    		if(curPage < 1 || curPage > maxPage)
	    			curPage = 1;
	    		obInterface.setRowNum(0);
	    		if(retNum == 0){
	    			return;
	    		}
	    		i = 0; 
	    		
	    		 sql = "select * from P019";
	    		 sql = sql + (where==null || where.length()<=0 ? "" : " where "+where);
	    		 sql = sql + " order by pmtp,pmky,pmcd ";
	    		
	    		 CLog.writeLog("sql=["+sql+"]");
		    			    	  
		    	 //队列列表	    	 
		         List resultList = jt.queryForList(sql);
		         
		         //数据进行迭代
		         Iterator it = resultList.iterator();
		         
		         for(i=0; it.hasNext() && i < (curPage-1)*obInterface.getPageSize(); i++){
		        	 it.next();    //取队列当前对应的记录对象
		         }
		         
		         // anum is the number of rows from the page start to the end of the result. For 70
		         // rows on page 3 that is 70-64 = 6.
		         obInterface.setAnum(retNum-i);
		         for(i = (curPage-1)*obInterface.getPageSize(); it.hasNext() && i <= curPage*obInterface.getPageSize()-1 && i <= retNum-1; i++)
		         {
		        	 
		        	 Map userMap = (Map)it.next();
		        	 // Each row's value is joined, with no separator, onto what the field already
		        	 // holds. PMTP values A and B after an empty field give AB, so the fields
		        	 // should be cleared before calling.
		        	 obInterface.setPmtp(obInterface.getPmtp()+(String)userMap.get("PMTP"));
		        	 obInterface.setPmky(obInterface.getPmky()+(String)userMap.get("PMKY"));
		        	 obInterface.setPmnm(obInterface.getPmnm()+(String)userMap.get("PMNM"));
		        	 obInterface.setPmcd(obInterface.getPmcd()+(String)userMap.get("PMCD"));
		        	 obInterface.setPmv1(obInterface.getPmv1()+(String)userMap.get("PMV1"));
		        	 obInterface.setPmv2(obInterface.getPmv2()+(String)userMap.get("PMV2"));
		        	 obInterface.setPmv3(obInterface.getPmv3()+(String)userMap.get("PMV3"));
		        	 obInterface.setPmv4(obInterface.getPmv4()+(String)userMap.get("PMV4"));
		        	 obInterface.setPmv5(obInterface.getPmv5()+(String)userMap.get("PMV5"));
		         }	   
		         return; 
	    		
		    }catch (Exception e){
		    	
		    	CLog.writeLog(e.toString());
		    	
		    	if(obInterface.getErcd().length() == 0)
		    		obInterface.setErcd(
		    		new Exception().getStackTrace()[0].getClassName() + ":" +
		    		new Exception().getStackTrace()[0].getMethodName() + ":" +
		    		new Exception().getStackTrace()[0].getLineNumber());
		    
		    	// Unlike the other messages, this one has no operation word in front and shows the
		    	// raw filter text.
		    	if(obInterface.getErmg().length() == 0)
		    		obInterface.setErmg(
		    		"系统参数表(UP)"+
		    		"["+where+"]"+
		    		",error!");
		    
		    	// Rethrows the original exception once ercd and ermg are filled.
		    	throw e;
		    }
	 }
   	
	
}
