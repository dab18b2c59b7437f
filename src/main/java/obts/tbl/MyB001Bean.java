/*
 * Reads and writes B001 rows through Spring's JdbcTemplate, using the inherited obInterface as
 * both input and output. Record fields are read from it for insert and update and written back to
 * it by getB001, while paging settings, counts, timing and the error code and message also travel
 * through it. Each call builds a fresh JdbcTemplate on obInterface.getDataSource(). On failure a
 * method fills ercd and ermg only where they are still empty, keeping the first error recorded,
 * then rethrows. getCunm resolves a display name, handling some short codes without touching the
 * table.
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
 * B001 积分代码表业务接口实现
 *
 */
public class MyB001Bean extends ObtsInterface implements B001Bean {

	private static final long serialVersionUID = 1L;

	/**
	 * Create Default Constructor
	 * @throws Exception
	 */
	public MyB001Bean() throws Exception {
		super();
	}
	
	/**
	 * Constructor
	 * @param obInterface - OBTS接口
	 * @throws Exception
	 */
	public MyB001Bean(ObInterface obInterface) throws Exception {
		super();
		// obInterface must be assigned before init(), because init reads its error code.
		this.obInterface = obInterface;
		
		// 初始化
		init();
	}
	
	/**
	 * 初始化
	 * @throws Exception
	 */
	public void init() throws Exception 
	{
		// Construction fails fast when the supplied ObInterface already carries an error: any
		// non-empty ercd makes init throw a bare Exception.
		if (obInterface.getErcd().length() > 0)
			throw new Exception();		
	}
	
	/**
	 * 获取积分代码表的记录
	 * @param cdtp - 积分类型
	 * @throws Exception
	 */
	public void getB001(String cdtp) throws Exception{
		try {
			// 获取JDBC供应器
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			// 组织语句并查询
			jt.query(
					"select * from B001 where cdtp = ?  "
					,new Object[]{cdtp}
					,new RowCallbackHandler() {
							// The first matching row's five columns are copied into obInterface,
							// so the lookup's result is the shared ObInterface state rather than a
							// return value.
							public void processRow(ResultSet rs) throws SQLException {
								obInterface.setCdtp(rs.getString("cdtp"));
								obInterface.setCunm(rs.getString("cunm"));
								obInterface.setCust(rs.getString("cust"));
								obInterface.setAcct(rs.getString("acct"));
								obInterface.setComm(rs.getString("comm"));
								// Throwing here stops the query after the first row; the catch
								// below turns this into a normal return, so reaching the code
								// after the try means no row matched.
								throw new UnsupportedOperationException(); 
							}
					 	}	
					);
		}
		catch(UnsupportedOperationException e)
		{
			// Row found and already copied into obInterface.
			return;
		}
		catch(Exception e) {
			// Any other failure, such as a database error, is logged and recorded before being
			// rethrown.
			CLog.writeLog(e.toString());
			
			// The location comes from the top frame of a fresh Exception, which is this method, so
			// ercd reads as class:method:line; it is set only when empty so an earlier error is
			// not overwritten.
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
						new Exception().getStackTrace()[0].getMethodName() + ":" +
						new Exception().getStackTrace()[0].getLineNumber());				
			
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("inquiry 积分代码表" + "[cdtp=" + cdtp + "] error!");
			
			throw e;
		}
    	
    	// Reached only when the query returned no rows: the missing record is logged and reported
    	// with the same error format as a failed query.
    	CLog.writeLog("inquiry 积分代码表" + "[cdtp=" + cdtp + "] error!");
    	
		if(obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
					new Exception().getStackTrace()[0].getMethodName() + ":" +
					new Exception().getStackTrace()[0].getLineNumber());				
			
		if (obInterface.getErmg().length() == 0)
			obInterface.setErmg("inquiry 积分代码表" + "[cdtp=" + cdtp + "] error!");
		
		// A bare Exception carries no detail; callers must read ercd and ermg from obInterface.
		throw new Exception();       	
    }
	
	/**
	 * 查询积分代码表记录
	 * @return - 查询结果
	 * @throws Exception
	 */
	public java.util.Collection selectB001() throws Exception {
		// The no-argument form takes its filter from obInterface.getWhere().
		return selectB001(obInterface.getWhere());
	}
	
	
	/**
	 * 查询积分代码表记录
	 * @param where -  查询条件
	 * @return - 查询结果
	 * @throws Exception
	 */
	public java.util.Collection selectB001(String where) throws Exception {
		// Start time for the elapsed milliseconds stored with setTstm before returning.
		long stime = System.currentTimeMillis();
		
		try {
			Collection ret = new ArrayList();
			
			// 获取JDBC供应器
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			// 组织语句并查询
			String sql = "select count(*) from B001";
       		// where is a SQL fragment appended after WHERE; null or empty means no filter, and the
       		// same fragment is reused for the row query below.
       		sql += ((where != null) && where.length() > 0 ? " where " + where : "");
        	// The total count runs first because paging needs it before any row is copied.
        	int retNum = jt.queryForInt(sql);
        	CLog.writeLog("sql=[" + sql + "],count=" + retNum);
        	obInterface.setRetNum(retNum);
        	
        	// A page size of zero or less falls back to 32, and that default is written back to
        	// obInterface.
        	if (obInterface.getPageSize() <= 0) obInterface.setPageSize(32);
        	// maxPage is the ceiling of retNum over pageSize: 70 rows at 32 per page gives 2 plus
        	// 1 for the remainder, so 3 pages; 64 rows gives exactly 2.
        	int maxPage = (retNum / obInterface.getPageSize());
        	maxPage += (retNum % obInterface.getPageSize() == 0 ? 0 : 1);
        	obInterface.setMaxPage(maxPage);
    		int curPage = obInterface.getPageNo();
    		// pgno is used only when pageNo is 0; a page below 1 or above maxPage resets to 1.
    		// With retNum 0, maxPage is 0, so any page becomes 1.
    		if (curPage == 0) curPage = obInterface.getPgno();
    		if (curPage < 1 || curPage > maxPage) curPage = 1;
    		obInterface.setPageNo(curPage);
    		// rowNum is cleared first so an empty result leaves it at 0.
    		obInterface.setRowNum(0);
    		
    		// With no matching rows an empty collection is returned and the row query is skipped.
    		if (retNum == 0) return ret;
    		
    		int i = 0;
    		sql = "select * from B001";
       		sql += ((where != null) && where.length() > 0 ? " where " + where : "");
       		// Ordering by cdtp fixes which rows fall on each page across calls.
       		sql += " order by cdtp ";
       		CLog.writeLog("sql=[" + sql + "]");
        	
       		// 获取查询结果到List实例中
        	List result = jt.queryForList(sql);
        	
        	// 设置sql执行结果的迭代器
        	Iterator it = result.iterator();
        	
        	// 执行到当前页数的最开始
        	for(i = 0; i < (curPage - 1) * obInterface.getPageSize(); i++) it.next();
        	
        	// 将当前页面的数据输出到ObInterface的集合中
        	for(i = (curPage - 1) * obInterface.getPageSize(); (i <= curPage * obInterface.getPageSize() - 1) && (i <= retNum - 1); i++) {
        		// The full result is fetched and the iterator advanced past earlier pages. For 70
        		// rows, page 3 and size 32, the skip loop passes 64 rows and this loop runs i from
        		// 64 to 69, stopping at retNum - 1 rather than 95.
        		ObInterface temp = new ObInterface();
        		// Each value is cast to String, so every one of the five columns must come back as
        		// a string or null.
        		Map userMap = (Map)it.next();
        		
        		// serialNo is the 1-based position in the whole result, not within the page: 65 to
        		// 70 in the example above.
        		temp.setSerialNo(i + 1);
        		temp.setRetNum(retNum);
        		
        		temp.setCdtp((String)userMap.get("cdtp"));
        		temp.setCunm((String)userMap.get("cunm"));
        		temp.setCust((String)userMap.get("cust"));
        		temp.setAcct((String)userMap.get("acct"));
        		temp.setComm((String)userMap.get("comm"));
                ret.add(temp); 
        	}
        	
            // After the loop i is one past the last index copied, so rowNum is the overall
            // position reached (70 for page 3 of 70 rows, 32 for page 1), not the count on this
            // page.
            obInterface.setRowNum(i);
 
            // Elapsed milliseconds, narrowed to int.
            obInterface.setTstm((int)(System.currentTimeMillis() - stime));
			
        	return ret;
		}
		catch(Exception e) {
			// Only the first recorded error is kept; ermg includes the where text as given.
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
						new Exception().getStackTrace()[0].getMethodName() + ":" +
						new Exception().getStackTrace()[0].getLineNumber());				
				
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("select 积分代码表" + "[" + where + "] error!");
				
        	throw e;       	
		}
	}
	
	
	/**
	 * 插入一条积分代码表记录
	 * @throws Exception
	 */
	public void insertB001() throws Exception{
		
	    try {
			// 获取JDBC供应器
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			// 组织语句并查询
			jt.update("INSERT INTO B001 " +
					  "VALUES(?,?,?,?,?)" , 
					  new PreparedStatementSetter() {
							public void setValues(PreparedStatement ps) throws SQLException {
								// No column list is named, so the table's columns must be cdtp,
								// cunm, cust, acct and comm in exactly this order.
								ps.setString(1, obInterface.getCdtp());
								ps.setString(2, obInterface.getCunm());
								ps.setString(3, obInterface.getCust());
								ps.setString(4, obInterface.getAcct());
								ps.setString(5, obInterface.getComm());
							}
					  });				
		}
		catch(Exception e) {
			if(obInterface.getErcd().length() == 0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
						new Exception().getStackTrace()[0].getMethodName() + ":" +
						new Exception().getStackTrace()[0].getLineNumber());
			}
				
			if (obInterface.getErmg().length() == 0){
				// The message lists all five field values being inserted, which identifies the
				// offending record.
				obInterface.setErmg("insert new record 积分代码表" + 
						"[cdtp=" + obInterface.getCdtp() + 
						",cunm=" + obInterface.getCunm() + 
						",cust=" + obInterface.getCust() + 
						",acct=" + obInterface.getAcct() + 
						",comm=" + obInterface.getComm() + 
						"] error!");
			}
				
        	throw e;       	
		}	 
	}

	
	/**
	 * 更新一条积分代码表记录
	 * @throws Exception
	 */
	public void updateB001() throws Exception {
		// The current cdtp serves as both key and new value, so this form cannot change cdtp
		// itself.
		updateB001(obInterface.getCdtp());
	}
	
	
	/**
	 * 更新一条积分代码表记录
	 * @param cdtp - 积分类型
	 * @throws Exception
	 */
	public void updateB001(String cdtp) throws Exception{
		// Held in a final local so the anonymous setter can read it; when it differs from
		// obInterface.getCdtp() the record is moved to the new cdtp.
		final String tmpcdtp = cdtp;
		
	    try {
			// 获取JDBC供应器
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			// 组织语句并查询
	    	jt.update("UPDATE B001 " +
	    			  "SET " +
	    			  "cdtp = ?," +
	    			  "cunm = ?," +
	    			  "cust = ?," +
	    			  "acct = ?," +
	    			  "comm = ? " +
	    			  "where cdtp = ? " ,
	    			  new PreparedStatementSetter() {
							public void setValues(PreparedStatement ps) throws SQLException {
								ps.setString(1, obInterface.getCdtp());
								ps.setString(2, obInterface.getCunm());
								ps.setString(3, obInterface.getCust());
								ps.setString(4, obInterface.getAcct());
								ps.setString(5, obInterface.getComm());
								// The sixth parameter is the old key passed in, while parameter 1
								// is the new cdtp from obInterface. The row count is not checked,
								// so a key that matches nothing raises no error.
								ps.setString(6, tmpcdtp);
							}
					  });
		}
		catch(Exception e) {
			if(obInterface.getErcd().length() == 0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
						new Exception().getStackTrace()[0].getMethodName() + ":" +
						new Exception().getStackTrace()[0].getLineNumber());
			}
				
			if (obInterface.getErmg().length() == 0){
				obInterface.setErmg("update 积分代码表" + 
							"[cdtp=" + tmpcdtp +
							"] error!");
			}
				
        	throw e;       	
		}
	}

	
	/**
	 * 删除一条积分代码表记录
	 * @throws Exception
	 */
	public void deleteB001() throws Exception{
		// Deletes the row whose cdtp is currently held in obInterface.
		deleteB001(obInterface.getCdtp());
	}
	
	
	/**
	 * 删除一条积分代码表记录
	 * @param cdtp - 积分类型
	 * @throws Exception
	 */
	public void deleteB001(String cdtp) throws Exception{
		final String tmpcdtp = cdtp;
		
	    try {
			// 获取JDBC供应器
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			// 组织语句并查询
	    	jt.update("DELETE\t" +
	    			  "FROM B001 " +
	    			  "WHERE cdtp = ? " ,
	    			  new PreparedStatementSetter() {
							public void setValues(PreparedStatement ps) throws SQLException {
								ps.setString(1, tmpcdtp);
							}
					  });
		}
		catch(Exception e) {
			if(obInterface.getErcd().length() == 0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
						new Exception().getStackTrace()[0].getMethodName() + ":" +
						new Exception().getStackTrace()[0].getLineNumber());
			}
				
			if (obInterface.getErmg().length() == 0){
				obInterface.setErmg("delete 积分代码表" + 
							"[cdtp=" + tmpcdtp +
							"] error!");
			}
				
        	throw e;       	
		}
	}
	
	
	/**
	 * 获取积分代码表内的积分名称
	 * @param cdtp - 积分类型
	 * @return - 积分的名称
	 * @throws Exception
	 */
	public String getCunm(String cdtp) throws Exception {
		// Default name, returned for types 00 and 10 without any table lookup.
		String cunm = "结算宝";
		
		try {
			if (cdtp != null && (cdtp.equals("00") || cdtp.equals("10")))
				return cunm;
			// Null and other codes of two characters or fewer are rejected; only longer codes are
			// looked up. The catch below keeps this ercd and ermg because they are no longer
			// empty, so this ercd has no line number.
			if (cdtp == null || cdtp.length() <= 2) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" +
									new Exception().getStackTrace()[0].getMethodName());
				obInterface.setErmg("积分代码[" + cdtp + "] 出错!");
				throw new Exception();
			}
			
			// 获取JDBC供应器
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			// queryForObject expects exactly one row; none or several raise an exception, handled
			// by the catch below.
			cunm = jt.queryForObject("select cunm from B001 where cdtp= ?", new Object[]{cdtp}, String.class);
			    			
			return cunm;
		}
		catch(Exception e) {
			if(obInterface.getErcd().length() == 0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
						new Exception().getStackTrace()[0].getMethodName() + ":" +
						new Exception().getStackTrace()[0].getLineNumber());
			}
				
			if (obInterface.getErmg().length() == 0){
				obInterface.setErmg("查询积分代码[" + cdtp + "]名称 出错!");
			}
				
        	throw e;       	
		}
	}

	
	/**
	 * 获取积分名称
	 * @param cdtp - 积分类型
	 * @param acit - 账号表征码
	 * @return - 积分名称
	 * @throws Exception
	 */
	public String getCunm(String cdtp, String acit) throws Exception {
		
		String cunm = "结算宝";
		// Null or codes longer than two characters go to the single-argument form, which rejects
		// null and looks longer codes up in B001.
		if (cdtp == null || cdtp.length() > 2)
			return getCunm(cdtp);
		
		// Codes of two characters or fewer are resolved here without validation or a query: 00
		// with acit 20301 or 21101 gets its own name, anything else the default, so a code such as
		// 5 returns the default rather than failing.
		if (cdtp.equals("00") && acit.equals("20301"))
			cunm = "手机钱包";
		
		if (cdtp.equals("00") && acit.equals("21101"))
			cunm = "应收帐款";
		
		return cunm;
	}
	
}
