/*
 * Data access for the D014 table and its D014h counterpart, with every method reading inputs from
 * and writing results or error details back to the shared obInterface object. getD014 loads one
 * record by tsdt and tsrf, selectD014 returns one page of records as a Collection, and
 * selectByWhere packs one page into concatenated strings on obInterface. insertD014, updateD014
 * and deleteD014 act on D014 only, while the reads combine both tables with UNION ALL. toHistory
 * copies all of D014 into D014H and then empties D014. On failure each method logs, fills ercd and
 * ermg only if they are still empty, and rethrows.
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

public class MyD014Bean extends ObtsInterface implements D014Bean{
	private static final long serialVersionUID = 1L;
	/*无参构造方法*/
    public MyD014Bean() throws Exception{
    }
	/**构造方法*/
    public MyD014Bean(ObInterface ob) throws Exception{
	// obInterface is the state every method reads and writes, so it must be set before init checks
	// it.
	obInterface = ob;	
	init();
    }
    /**
     * 初始化方法
     * @throws Exception
     */
	public void init() throws Exception {
		// A non-empty error code on the incoming object makes construction fail, so a bean is
		// never built on top of an earlier failure; getErcd must not return null here.
		if(obInterface.getErcd().length() > 0){
			throw new Exception();
		}
	}
    /**
     * 查询D014单条数据
     * @throws Exception
     */
	public void getD014() throws Exception {
		// Uses the key already stored on obInterface; on success those same fields are overwritten
		// with the stored values.
		getD014(obInterface.getTsdt(),obInterface.getTsrf());
	}
	/**
	 * 查询D014单条数据
	 * @param tsdt
	 * @param tsrf
	 * @throws Exception
	 */
    public void getD014(String tsdt, int tsrf) throws Exception {
	try{
	    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
	    String sql = "select * from D014 where tsdt = ?  and tsrf = ? "
	    		+ " union all " +
	    	          "select * from D014h where tsdt = ?  and tsrf = ? ";
	    Object[] param = new Object[]{tsdt,tsrf,tsdt,tsrf};
	    // The handler copies the first row into obInterface and then throws an unchecked exception
	    // to stop reading further rows; JdbcTemplate passes runtime exceptions through, so the
	    // catch below turns that throw into a normal return.
	    jt.query(sql,param,new RowCallbackHandler(){
	    	public void processRow(ResultSet rs) throws SQLException {
	    		// The date passes through App.transDateFormat with 8, the same call used for dates
	    		// in the paged reads.
	    		obInterface.setTsdt(App.transDateFormat(rs.getString("tsdt"), 8));
	    		obInterface.setTsrf(rs.getInt("tsrf"));
	    		obInterface.setTstm(rs.getInt("tstm"));
	    		obInterface.setAcct(rs.getString("acct"));
	    		obInterface.setCuma(rs.getString("cuma"));
	    		obInterface.setTsbr(rs.getString("tsbr"));
	    		obInterface.setTsus(rs.getString("tsus"));
	    		obInterface.setComm(rs.getString("comm"));
	    		throw new UnsupportedOperationException();
	    	}
	    });
	}catch(UnsupportedOperationException e){
		return;
	}catch(Exception e){
	    // Only the first error is kept: ercd and ermg are filled only when empty, so a code set by
	    // an inner call survives. The code is class:method:line of a new Exception made here.
	    CLog.writeLog(e.toString()); 
	    if(obInterface.getErcd().length() == 0)
		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
				            new Exception().getStackTrace()[0].getMethodName() + ":" + 
			                    new Exception().getStackTrace()[0].getLineNumber());
	    if(obInterface.getErmg().length() == 0)
		obInterface.setErmg("inquiry 考勤登记文件[" 
			+ "tsdt=" + tsdt + "," 
			+ "tsrf=" + tsrf + "]"
			+ ",error!");
	    throw e;
	}	
	// Control reaches this point only when neither table had a matching row, because a found row
	// always exits through the catch above. The caller then sees an exception with ercd and ermg
	// set.
	CLog.writeLog("inquiry 考勤登记文件[" 
		+ "tsdt=" + tsdt + "," 
		+ "tsrf=" + tsrf + "]"
		+ ",error!");
	// Unlike the other error paths, this code holds class and method only, with no line number.
	if(obInterface.getErcd().length() == 0)
	    obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
	        		    new Exception().getStackTrace()[0].getMethodName()); 
	if(obInterface.getErmg().length() == 0)
	    obInterface.setErmg("inquiry 考勤登记文件[" 
		    + "tsdt=" + tsdt + "," 
		    + "tsrf=" + tsrf + "]"
		    + ",error!");
	throw new Exception();
    }
    /**
     * 查询分页考勤登记数据
     * @throws Exception
     */
	public Collection selectD014() throws Exception {
		return selectD014(obInterface.getWhere());
	}
	/**
	 * 查询分页考勤登记数据
	 * @param where
	 * @throws Exception
	 */
    public Collection selectD014(String where) throws Exception{
	try{
	    // Stays empty when the count is zero, so callers get an empty collection, not null.
	    Collection ret = new ArrayList();
	    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
	    
	    String sql = "select count(*) from D014"; 
            // The caller's where text is added without change and applied to both tables, so it
            // may only name columns that D014 and D014h share.
            sql += (where != null && where.length() > 0)?" where " + where : "";
	    int retNum = jt.queryForInt(sql);
	    CLog.writeLog("sql=["  + sql + "],count="+retNum);

	      
	    sql = "select count(*) from D014h"; 
            sql += (where != null && where.length() > 0)?" where " + where : "";
            // retNum is the sum of both table counts and becomes the total used for paging.
            retNum = retNum + jt.queryForInt(sql);
	    CLog.writeLog("sql=["  + sql + "],count="+retNum);
	    
	    obInterface.setRetNum(retNum);	/*总记录数*/
	    
	    // A page size of zero or less falls back to 32 and is written back so later calls reuse
	    // it.
	    if(obInterface.getPageSize() <= 0){
		obInterface.setPageSize(32);
	    }
	    // Ceiling division: 70 rows at 32 per page gives 2 full pages plus 1, so maxPage is 3.
	    int maxPage = retNum / obInterface.getPageSize();
	    maxPage += (retNum % obInterface.getPageSize()) == 0?0:1;
	    obInterface.setMaxPage(maxPage);
	    // pageNo is used first; pgno is used only when pageNo is 0. Any page outside 1..maxPage
	    // becomes 1, including every page when maxPage is 0.
	    int curPage = obInterface.getPageNo();
	    if(curPage == 0){
	    	curPage = obInterface.getPgno();
	    }
	    if(curPage < 1 || curPage > maxPage){
	    	curPage = 1;
	    }
	    obInterface.setPageNo(curPage);
	    obInterface.setRowNum(0);
	    if(retNum == 0)
		return ret;
	    
	    int i = 0;
	
	    sql = "select * from D014"; 
            sql += (where != null && where.length() > 0)?" where " + where : "";
            sql += " union all select * from D014h";
            sql += (where != null && where.length() > 0)?" where " + where : "";
            // Rows are sorted by the first two columns so page boundaries stay stable between
            // calls.
            sql += " order by 1,2 ";
	    CLog.writeLog("sql=[" + sql + "]");
	    // The whole result is loaded into memory, and the rows before the requested page are then
	    // skipped one by one.
	    Iterator it = jt.queryForList(sql).iterator();
	    for(i = 0;it.hasNext() && i < ((curPage - 1) * obInterface.getPageSize());i ++)
		it.next();
	
	    // i is the absolute row index, and the loop also stops at retNum - 1 because the count was
	    // taken in separate queries. For 70 rows and page 3, i runs from 64 to 69, giving serial
	    // numbers 65 to 70.
	    for(i = (curPage - 1) * obInterface.getPageSize();it.hasNext() && i <= (curPage * obInterface.getPageSize() - 1) && i <= retNum - 1;i ++){
            ObInterface temp = new ObInterface();
            Map userMap = (Map)it.next();
            temp.setSerialNo(i+1);
            temp.setRetNum(retNum);
            temp.setTsdt(App.transDateFormat(userMap.get("tsdt").toString(),8));
            // The casts need the driver to return tsrf and tstm as Integer and the text columns as
            // String, otherwise a ClassCastException goes to the catch below.
            temp.setTsrf((Integer)userMap.get("tsrf"));
            temp.setTstm((Integer)userMap.get("tstm"));
            temp.setAcct((String)userMap.get("acct"));
            temp.setCuma((String)userMap.get("cuma"));
            temp.setTsbr((String)userMap.get("tsbr"));
            temp.setTsus((String)userMap.get("tsus"));
            temp.setComm((String)userMap.get("comm"));
            ret.add(temp);	
        }	    
	   
	    // rowNum becomes the index after the last row read, 70 in the example above, not the
	    // number of rows on this page.
	    obInterface.setRowNum(i);
	
	    return ret;	
	    
	}catch(Exception e){
	    CLog.writeLog(e.toString()); 
	    if(obInterface.getErcd().length() == 0)
		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
			            new Exception().getStackTrace()[0].getMethodName() + ":" + 
			            new Exception().getStackTrace()[0].getLineNumber());
	    if(obInterface.getErmg().length() == 0)
		obInterface.setErmg("select 考勤登记文件[" 
			+ where
			+ "],error!");
	    throw e;
	}
    }

    /**
     * 考勤登记文件insert
     * @throws Exception 
     */
    public void insertD014() throws Exception {
	try{	
	    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
	    // The eight values are bound by position, so the column order of D014 must match tsdt,
	    // tsrf, tstm, acct, cuma, tsbr, tsus, comm.
	    String sql="INSERT INTO D014 VALUES(?,?,?,?,?,?,?,?)";
	    jt.update(sql,new PreparedStatementSetter(){
			public void setValues(PreparedStatement ps) throws SQLException
			{
				ps.setString(1,App.transDateFormat(obInterface.getTsdt()));
				ps.setInt(2,obInterface.getTsrf());
				ps.setInt(3,obInterface.getTstm());
				ps.setString(4,obInterface.getAcct());
				ps.setString(5,obInterface.getCuma());
				ps.setString(6,obInterface.getTsbr());
				ps.setString(7,obInterface.getTsus());
				ps.setString(8,obInterface.getComm());
			}
		});
	}catch(Exception e){
	    CLog.writeLog(e.toString()); 
	    if(obInterface.getErcd().length() == 0)
		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
			            new Exception().getStackTrace()[0].getMethodName() + ":" + 
			            new Exception().getStackTrace()[0].getLineNumber());
	    if(obInterface.getErmg().length() == 0)
		obInterface.setErmg("insert new record 考勤登记文件[" 
			+ "tsdt=" + obInterface.getTsdt() + "," 
			+ "tsrf=" + obInterface.getTsrf() + ","
			+ "tstm=" + obInterface.getTstm() + "," 
			+ "acct=" + obInterface.getAcct() + "," 
			+ "cuma=" + obInterface.getCuma() + "," 
			+ "tsbr=" + obInterface.getTsbr() + "," 
			+ "tsus=" + obInterface.getTsus() + "," 
			+ "comm=" + obInterface.getComm() + "]"
			+ ",error!");
	    throw e;
	}	
    }
	
    /**
     * 根据主键tsdt和tsrf更新考勤登记文件
     * @throws Exception
     */
	public void updateD014() throws Exception { 
		// The new values and the key both come from obInterface, so the key columns are rewritten
		// with the same values.
		updateD014(obInterface.getTsdt(),obInterface.getTsrf());
	}
    /**
     * 根据主键tsdt和tsrf更新考勤登记文件
     * @param tsdt
     * @param tsrf
     * @throws Exception
     */
    public void updateD014(final String tsdt,final int tsrf) throws Exception{

    final String tmptsdt=tsdt;
    final int tmptsrf=tsrf;
	try{
	    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
	    // The SET list includes the key columns, so with the two-argument form a record can be
	    // moved to a new tsdt and tsrf. Only D014 is changed, so rows in D014h are left as they
	    // are.
	    String sql="UPDATE D014 SET tsdt = ?,tsrf = ?,tstm = ?,acct = ?,cuma = ?,tsbr = ?,tsus = ?,comm = ? "
	    		+ " where tsdt = ?  and tsrf = ? ";
		jt.update(sql,new PreparedStatementSetter(){
			public void setValues(PreparedStatement ps) throws SQLException
			{
				ps.setString(1,App.transDateFormat(obInterface.getTsdt()));
				ps.setInt(2,obInterface.getTsrf());
				ps.setInt(3,obInterface.getTstm());
				ps.setString(4,obInterface.getAcct());
				ps.setString(5,obInterface.getCuma());
				ps.setString(6,obInterface.getTsbr());
				ps.setString(7,obInterface.getTsus());
				ps.setString(8,obInterface.getComm());
				// The old key is converted with App.transDateFormat in the same way as the stored
				// date, so the WHERE clause matches the stored format.
				ps.setString(9,App.transDateFormat(tmptsdt));
				ps.setInt(10,tmptsrf);
			}
		});
	}catch(Exception e){
	    CLog.writeLog(e.toString()); 
	    if(obInterface.getErcd().length() == 0)
		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
			            new Exception().getStackTrace()[0].getMethodName() + ":" + 
			            new Exception().getStackTrace()[0].getLineNumber());
	    if(obInterface.getErmg().length() == 0)
		obInterface.setErmg("update 考勤登记文件[" 
			+ "tsdt=" + tmptsdt + "," 
			+ "tsrf=" + tmptsrf + "]"
			+ ",error!");
	    throw e;
	}	
    }

    /**
     * 根据主键tsdt和tsrf删除考勤登记文件
     * @throws Exception
     */
	public void deleteD014() throws Exception {
		deleteD014(obInterface.getTsdt(),obInterface.getTsrf());
	}
    /**
     * 根据主键tsdt和tsrf删除考勤登记文件
     * @param tsdt
     * @param tsrf
     * @throws Exception
     */
    public void deleteD014(final String tsdt, final int tsrf) throws Exception {
	final String tmptsdt=tsdt;
    final int tmptsrf=tsrf;
	try{
	    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
	    // Deletes from the current table only; rows already in D014h stay.
	    String sql="DELETE\tFROM D014"
	    		+ " WHERE tsdt = ?  and tsrf = ? ";	    
		jt.update(sql,new PreparedStatementSetter(){
			public void setValues(PreparedStatement ps) throws SQLException
			{
				ps.setString(1,App.transDateFormat(tmptsdt));
				ps.setInt(2,tmptsrf);
			}
		});
	}catch(Exception e){
	    CLog.writeLog(e.toString()); 
	    if(obInterface.getErcd().length() == 0)
		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
			            new Exception().getStackTrace()[0].getMethodName() + ":" + 
			            new Exception().getStackTrace()[0].getLineNumber());
	    if(obInterface.getErmg().length() == 0)
		obInterface.setErmg("delete 考勤登记文件[" 
			+ "tsdt=" + tmptsdt + "," 
			+ "tsrf=" + tmptsrf + "]"
			+ ",error!");
	    throw e;
	}	
    }
    /**
     * 查询使用登记查询
     * @throws Exception
     */
	public void selectByWhere() throws Exception {
		String where = "";
		// 条件值中的单引号转义，防止拼接SQL被注入
		if(obInterface.getAcct().length() > 0){
			if(where.length() > 0) where += " and";
			where += " acct like '%" + obInterface.getAcct().replace("'", "''") + "%'";
		}
		// The filter fields differ from the columns they test: uscd filters cuma, blno1 filters
		// comm and opus filters tsus.
		if(obInterface.getUscd().length() > 0){
			if(where.length() > 0) where += " and";
			where += " cuma = '" + obInterface.getUscd().replace("'", "''") + "'";
		}
		if(obInterface.getBlno1().length() > 0){
			if(where.length() > 0) where += " and";
			where += " comm like '%" + obInterface.getBlno1().replace("'", "''") + "%'";
		}
		if(obInterface.getOpus().length() > 0){
			if(where.length() > 0) where += " and";
			where += " tsus like '%" + obInterface.getOpus().replace("'", "''") + "%'";
		}
		// tsdt1取较晚日期，tsdt2取较早日期
		String tsdt1 = obInterface.getRgdt();
		String tsdt2 = obInterface.getMudt();
		// The comparison is on strings, so the swap is correct only when both values use the same
		// digit format.
		if(obInterface.getMudt().compareTo(obInterface.getRgdt()) > 0) {
			tsdt1 = obInterface.getMudt();
			tsdt2 = obInterface.getRgdt();
		}
		// The date range is added only when both values are longer than 7 characters; otherwise no
		// date condition is applied.
		if((tsdt1.length() > 7) && (tsdt2.length() > 7)){
			if(where.length() > 0) where += " and";
			where += " TSDT\t>= '"+ App.transDateFormat(tsdt2,10).replace("'", "''") + "'"
				+ " AND TSDT\t<= '" + App.transDateFormat(tsdt1,10).replace("'", "''") + "'";
		}
		// An empty where string makes the query read every row of both tables.
		selectByWhere(where);
	}
    /**
     * 按条件分页查询考勤登记文件（含历史表）
     * @param where
     * @throws Exception
     */
    public void selectByWhere(String where) throws Exception{
	try{
	    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
        
	    String sql = "select count(*) from D014"; 
        sql += (where != null && where.length() > 0)?" where " + where : "";
	    int retNum = jt.queryForInt(sql);
	    CLog.writeLog("sql=["  + sql + "],count="+retNum);	    
	    sql = "select count(*) from D014h"; 
        sql += (where != null && where.length() > 0)?" where " + where : "";
        int i = jt.queryForInt(sql);
	    // The log shows the history count and the combined total before retNum is updated.
	    CLog.writeLog("sql=["  + sql + "],count="+i+",total="+(retNum + i));    
	    retNum = retNum + i;

	    if(obInterface.getPageSize() <= 0){
		obInterface.setPageSize(32);
	    }
	    int maxPage = retNum / obInterface.getPageSize();
	    maxPage += (retNum % obInterface.getPageSize()) == 0?0:1;
	    obInterface.setMaxPage(maxPage);
	    int curPage = obInterface.getPageNo();
	    if(curPage == 0){
	    	curPage = obInterface.getPgno();
	    }
	    // The page used here is always pgno, so the pageNo choice above has no effect on which
	    // page is read. pageNo, retNum and rowNum are not written back by this method.
	    curPage = obInterface.getPgno();
	    if(curPage < 1 || curPage > maxPage){
	    	curPage = 1;
	    }
	    obInterface.setRowNum(0);
	    if(retNum == 0)
	    	return;
	    sql = "select * from D014"; 
        sql += (where != null && where.length() > 0)?" where " + where : "";
        sql += "\tunion all select * from D014h";
        sql += (where != null && where.length() > 0)?" where " + where : "";
        // Newest first: the first two columns are sorted in descending order.
        sql += " order by 1 desc,2 desc";	    
	    CLog.writeLog("sql=[" + sql + "]");
	    Iterator it = jt.queryForList(sql).iterator();
     

	    // Each result field is reset before filling, so text from an earlier call is not carried
	    // into this page.
	    obInterface.setOpdtac("");
	    obInterface.setNumac1("");
	    String numac = "";
	    String accta = "";
	    obInterface.setTsusa("");
	    String idnoa = "";
	    String cunma = "";
	    // Customer names are looked up through a MyC001Bean built on a clone, not on obInterface
	    // itself.
	    ObInterface myob = (ObInterface)obInterface.clone();
	    MyC001Bean myC001Bean = new MyC001Bean(myob);
	    for(i = 0;it.hasNext() && i < ((curPage - 1) * obInterface.getPageSize());i ++){
		it.next();
	    }
	    // anum is the number of rows from the start of this page to the end. With 70 rows, 32 per
	    // page and page 2, 32 rows are skipped and anum is 38.
	    obInterface.setAnum(retNum - i);
	    for(i = (curPage - 1) * obInterface.getPageSize();it.hasNext() && i <= (curPage * obInterface.getPageSize() - 1) && i <= retNum - 1;i ++){
            Map userMap = (Map)it.next();
            // Each row adds one entry to every concatenated string in the same order, so entry k
            // in one string belongs to the same record as entry k in the others.
            obInterface.setOpdtac(obInterface.getOpdtac() + App.transDateFormat(userMap.get("tsdt").toString(),8));
            numac = numac + App.getFillBlankStrLen(App.LFZero(6, userMap.get("tstm").toString()),8);
            obInterface.setNumac1(obInterface.getNumac1() + App.LFZero(8, ((Integer)userMap.get("tsrf")).intValue()));
            String acct = userMap.get("acct").toString();
            accta = accta + App.getFillBlankStrLen(acct, 30);
            obInterface.setTsusa(obInterface.getTsusa() + userMap.get("tsus").toString());
            // The padded account text is the default name and is kept when the lookup below fails.
            String cunm = App.getFillBlankStrLen(acct, 30);
            idnoa = idnoa + App.getFillBlankStrLen(userMap.get("comm").toString(), 30);
            try{
                cunm = App.getFillBlankStrLen(myC001Bean.getFullCunmbyFptl(acct), 30);
            }catch(Exception e){
                CLog.writeLog(e.toString());
            }
            cunma = cunma + cunm;
        }

	    myC001Bean = null;
	    myob = null;
	    // The strings built in local variables are stored only after the loop finishes, so an
	    // error inside the loop leaves these four fields unchanged.
	    obInterface.setNumac(numac);
	    obInterface.setIdnoa(idnoa);
	    obInterface.setAccta(accta);
	    obInterface.setCunma(cunma);
	}catch(Exception e){
	    CLog.writeLog(e.toString()); 
	    if(obInterface.getErcd().length() == 0)
		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
			            new Exception().getStackTrace()[0].getMethodName() + ":" + 
			            new Exception().getStackTrace()[0].getLineNumber());
	    if(obInterface.getErmg().length() == 0)
		obInterface.setErmg("select 分户交易流水文件(VC/OV)[" 
			+ where
			+ "] error!");
	    throw e;
	}
    }
    /**
     * 将考勤登记文件当前数据转入历史表并清空当前表
     * @throws Exception
     */
	public void toHistory() throws Exception {
		try{
		    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
		    // The copy runs before the delete; if the insert fails, the exception skips the
		    // delete, so D014 keeps its rows.
		    String sql = "INSERT INTO D014H SELECT * FROM D014;";
		    jt.update(sql);
		    sql = "DELETE\tFROM D014;";
		    jt.update(sql);
		}catch(Exception e){
		    CLog.writeLog(e.toString()); 
		    if(obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
					    new Exception().getStackTrace()[0].getMethodName() + ":" + 
					    new Exception().getStackTrace()[0].getLineNumber());
		    if(obInterface.getErmg().length() == 0)
			obInterface.setErmg("current table to history[" 
				+ "tsdt=" + obInterface.getTsdt() + "," 
				+ "tsrf=" + obInterface.getTsrf() + "]"
				+ ",error!");
		    throw e;
		}	
	    }

}
