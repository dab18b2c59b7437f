/*
 * Reads and maintains the rows of table P002 through Spring's JdbcTemplate. Column values are
 * copied into and out of the obInterface object inherited from ObtsInterface, which also supplies
 * the DataSource, the paging settings and the error code and message slots. Single-row reads stop
 * JdbcTemplate after the first row by throwing UnsupportedOperationException from the row
 * callback, and the matching catch treats that as success. Failing operations usually fill ercd
 * and ermg only when they are still empty, then rethrow. Date and time helpers can ask the
 * database clock, record in the static dbname which dialect answered, and fall back to App's local
 * clock.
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

/**
 * Every method reads or writes the inherited obInterface, so callers set its fields before an
 * insert or update and read them back after a get or select.
 */
public class MyP002Bean extends ObtsInterface implements P002Bean {

	private static final long serialVersionUID = 1L;

	// データベース種別（"oracle"／"mysql"、未判定時は空）
	private static String dbname = "";

	/**
	 * ctor. Bean初期化
	 */
	public MyP002Bean() throws Exception {
	}
	/**
	 * obInterface is assigned before init() runs, so an overriding init can already use it.
	 */
	public MyP002Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		this.init();
	}
    /**
     * 初期化処理
     */
	public void init() throws Exception {
	}

	/**
	 * パラメータ情報の参照
	 */
	public void getP002() throws Exception {
		// The pocudt argument of the one-argument form only appears in log and error text; the
		// query itself reads the whole table without a filter.
		this.getP002("");
	}
	
	/**
	 * パラメータ情報の参照
	 *
	 * @param pocudt
	 */
	public void getP002(String pocudt) throws Exception {
		try {
			
			// A new JdbcTemplate is built on each call over whatever DataSource obInterface
			// returns at that moment.
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            
	        // select object from P002
	        jt.query("select * from P002 ",
		      	new Object[] { },
		         new RowCallbackHandler(){
		        	 //処理
		          	public void processRow(ResultSet rs) throws SQLException {
		          		// The three date columns pass through App.transDateFormat before being
		          		// stored; the remaining columns are copied as they come.
		          		obInterface.setPocudt(App.transDateFormat(rs.getString("pocudt")));
		          		obInterface.setPoltdt(App.transDateFormat(rs.getString("poltdt")));
		          		obInterface.setPonxdt(App.transDateFormat(rs.getString("ponxdt")));
		          		obInterface.setPosts(rs.getString("posts"));
		          		obInterface.setPodofw(rs.getString("podofw"));
		          		obInterface.setPowfef(rs.getString("powfef"));
		          		obInterface.setPow25f(rs.getString("pow25f"));
		          		obInterface.setPowwef(rs.getString("powwef"));
		          		obInterface.setPowtef(rs.getString("powtef"));
		          		obInterface.setPowmef(rs.getString("powmef"));
		          		obInterface.setPowqef(rs.getString("powqef"));
		          		obInterface.setPowhef(rs.getString("powhef"));
		          		obInterface.setPowyef(rs.getString("powyef"));
		          		obInterface.setPowybf(rs.getString("powybf"));
		          		obInterface.setThtm(rs.getInt("thtm"));
		          		obInterface.setLstm(rs.getInt("lstm"));
	        		    // Throwing here ends the row loop after the first row, so only the first
	        		    // row the unordered select returns is copied into obInterface.
	        		    throw new UnsupportedOperationException();
		         	}
		      	}
	        ); 
	             
		} catch (UnsupportedOperationException e) {
    	    // Reaching this catch means a row was found and copied, so the method returns
    	    // normally.
    	    return;
        } catch (Exception e) {
			// Any other failure is logged, recorded in the error slots if they are empty, and
			// rethrown to the caller.
			CLog.writeLog(e.toString());
			// The fresh Exception's top stack frame is this method, so ercd becomes class name,
			// method name and source line joined by colons, such as MyP002Bean:getP002:<line>.
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(
						new Exception().getStackTrace()[0].getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber()
				);
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("P002:get Tranx Date[pocudt="+ pocudt + "] error!");
			throw e;
		}
		// Control only gets here when the query returned no rows. That case is logged and recorded
		// like an error, then reported as a bare Exception.
		CLog.writeLog("P002:get Tranx Date[pocudt="+ pocudt + "] error!");
		if(obInterface.getErcd().length() == 0)
			obInterface.setErcd(
					new Exception().getStackTrace()[0].getClassName()
					+ ":"
					+ new Exception().getStackTrace()[0].getMethodName()
					+ ":"
					+ new Exception().getStackTrace()[0].getLineNumber()
			);
		if(obInterface.getErmg().length() == 0)
			obInterface.setErmg("P002:get Tranx Date[pocudt="+ pocudt + "] error!");
		
		throw new Exception();
	}
	
	/**
	 * パラメータ情報の参照
	 * obInterface.getWhere()は　selectP002の前処理にセットする
	 * @return Collection（パラメータ情報）
	 */
	public Collection selectP002() throws Exception {
		// The filter comes from obInterface.getWhere(), so it must be set before this call.
		return selectP002(obInterface.getWhere());
	}
	
	/**
	 * パラメータ情報の参照
	 *
	 * @param where
	 * @return Collection（パラメータ情報）
	 */
	public Collection selectP002(String where) throws Exception {
		try {
			Collection ret = new ArrayList();
			
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            String sql = "";

			// select count(*) from P002
			sql = "select count(*) from P002";
			// The where text is appended verbatim to the SQL; null or an empty string means no
			// filter. The same rule is used for the row query below, so the count and the rows
			// match.
			sql = sql + ((where != null && where.length() > 0) ? " where " + where : "");
	        int retNum = jt.queryForInt(sql);
	        CLog.writeLog("sql=[" + sql + "],count=" + retNum);
	        // retNum holds the total match count, not the page size, and is also stamped on every
	        // returned row.
	        obInterface.setRetNum(retNum);
	        // 每页行数未设置时使用默认值
	        if (obInterface.getPageSize() <= 0) obInterface.setPageSize(32);
	        //页数
    		int maxPage = retNum/obInterface.getPageSize();
    		// Pages round up. With 70 rows and 32 per page: 70/32 = 2, the remainder 6 adds one,
    		// so maxPage is 3.
    		maxPage += (retNum % obInterface.getPageSize() == 0)? 0 : 1;
    		obInterface.setMaxPage(maxPage);
    		//获取当前页数
    		int curPage = obInterface.getPageNo();
    		// A pageNo of 0 means "not chosen", and pgno is used instead.
    		if (curPage == 0){
				curPage = obInterface.getPgno();//get current page
    		}
	        // Out-of-range pages fall back to page 1. With no rows, maxPage is 0, so the page
	        // number always becomes 1.
	        if (curPage < 1 || curPage > maxPage) {
	            curPage = 1;
	        }
	        obInterface.setPageNo(curPage);
	        // rowNum is reset first so an empty result leaves it at 0 when the early return below
	        // is taken.
	        obInterface.setRowNum(0);
	        if (retNum == 0) {
	            return ret;
	        }
			int i = 0;
            // select object from P002
			sql = "select * from P002";
	        sql = sql + ((where != null && where.length() > 0) ? " where " + where : "") ;
	        sql = sql + " order by pocudt ";
	        CLog.writeLog("sql=[" + sql + "]");
	        // All matching rows are loaded, sorted by pocudt, and the iterator is then advanced
	        // past the rows of earlier pages. The loop bounds rely on retNum from the separate
	        // count query.
	        List result = jt.queryForList(sql);
	        Iterator it = result.iterator();
	        for (i = 0;
	                (i < (curPage-1) * obInterface.getPageSize());
	                i++) {
	            it.next();
	        }

	        Map userMap;
	        // The loop covers indexes from the page start to the page end, capped at retNum-1. For
	        // page 3 of 70 rows at 32 per page, that is indexes 64 through 69, so 6 rows are
	        // returned.
	        for (i = (curPage-1) * obInterface.getPageSize();
	                i <= (curPage*obInterface.getPageSize()-1) && i <= retNum-1;
	                i++) {
            	// Each row gets its own ObInterface, so the shared obInterface is left untouched
            	// except for the paging fields.
            	ObInterface temp = new ObInterface();
	            userMap = (Map)it.next();
		        // serialNo is the 1-based position in the whole sorted result, not within the
		        // page.
		        temp.setSerialNo(i + 1);//set sequence no in select result
		        temp.setRetNum(retNum);
			    // The date columns are turned into strings with toString and then formatted with a
			    // length argument of 8.
			    temp.setPocudt(App.transDateFormat(userMap.get("pocudt").toString(),8));
		        temp.setPoltdt(App.transDateFormat(userMap.get("poltdt").toString(),8));
		        temp.setPonxdt(App.transDateFormat(userMap.get("ponxdt").toString(),8));
	            temp.setPosts((String)userMap.get("posts"));
	            temp.setPodofw((String)userMap.get("podofw"));
	            temp.setPowfef((String)userMap.get("powfef"));
	            temp.setPow25f((String)userMap.get("pow25f"));
	            temp.setPowwef((String)userMap.get("powwef"));
	            temp.setPowtef((String)userMap.get("powtef"));
	            temp.setPowmef((String)userMap.get("powmef"));
	            temp.setPowqef((String)userMap.get("powqef"));
	            temp.setPowhef((String)userMap.get("powhef"));
	            temp.setPowyef((String)userMap.get("powyef"));
	            temp.setPowybf((String)userMap.get("powybf"));
	            // thtm and lstm are cast straight to Integer from the column map.
	            temp.setThtm((Integer)userMap.get("thtm"));
	            temp.setLstm((Integer)userMap.get("lstm"));
	            ret.add(temp);
	        }
	        // After the loop, i is one past the last index shown, so rowNum is the count of rows
	        // up to the end of this page. In the example above, that is 70.
	        obInterface.setRowNum(i);
			return ret;
		} catch (Exception e) {
			// An ercd or ermg already set by an earlier step is kept; otherwise this method's
			// location and the where text are recorded.
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(
						new Exception().getStackTrace()[0].getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber()
				);
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("select system init 信息[" + where + "] error!");
			throw e;
		}
	}

	/**
	 * パラメータ情報の登録
	 */
	public void insertP002() throws Exception {
		try {
			
			// The VALUES list has no column names, so the 16 parameters must follow the table's
			// column order exactly.
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			// insert a object 
            jt.update(
            		"INSERT INTO P002 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
            		new PreparedStatementSetter(){
            			public void setValues(PreparedStatement ps) throws SQLException {
    		    			// The dates use the same App.transDateFormat conversion as updateP002,
    		    			// so a key written here can be matched by its where clause.
    		    			ps.setString(1, App.transDateFormat(obInterface.getPocudt()));
    		    	        ps.setString(2, App.transDateFormat(obInterface.getPoltdt()));
    		    	        ps.setString(3, App.transDateFormat(obInterface.getPonxdt()));
    		    			ps.setString(4, obInterface.getPosts());
    		    			ps.setString(5, obInterface.getPodofw());
    		    			ps.setString(6, obInterface.getPowfef());
    		    			ps.setString(7, obInterface.getPow25f());
    		    			ps.setString(8, obInterface.getPowwef());
    		    			ps.setString(9, obInterface.getPowtef());
    		    			ps.setString(10, obInterface.getPowmef());
    		    			ps.setString(11, obInterface.getPowqef());
    		    			ps.setString(12, obInterface.getPowhef());
    		    			ps.setString(13, obInterface.getPowyef());
    		    			ps.setString(14, obInterface.getPowybf());
    		    			ps.setInt(15, obInterface.getThtm());
    		    			ps.setInt(16, obInterface.getLstm());
            			}
            		}
                );
            
			
		} catch (Exception e) {
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(
						new Exception().getStackTrace()[0].getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber()
				);
			// The message lists every field value that was about to be inserted.
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg(
					"insert new record system init 信息[pocudt="
					+ obInterface.getPocudt()
					+",poltdt="
					+ obInterface.getPoltdt()
					+",ponxdt="
					+ obInterface.getPonxdt()
					+",posts="
					+ obInterface.getPosts()
					+",podofw="
					+ obInterface.getPodofw()
					+",powfef="
					+ obInterface.getPowfef()
					+",pow25f="
					+ obInterface.getPow25f()
					+",powwef="
					+ obInterface.getPowwef()
					+",powtef="
					+ obInterface.getPowtef()
					+",powmef="
					+ obInterface.getPowmef()
					+",powqef="
					+ obInterface.getPowqef()
					+",powhef="
					+ obInterface.getPowhef()
					+",powyef="
					+ obInterface.getPowyef()
					+",powybf="
					+ obInterface.getPowybf()
					+",thtm="
					+ obInterface.getThtm()
					+",lstm="
					+ obInterface.getLstm() + "] error!"
					);
			
			throw e;
		}
	}

	/**
	 * パラメータ情報の更新
	 */
	public void updateP002() throws Exception {
		// The current pocudt is used as the key, so this form rewrites the row in place without
		// changing its key.
		updateP002(obInterface.getPocudt());
	}
	
	/**
	 * パラメータ情報の更新
	 *
	 * @param pocudt
	 */
	public void updateP002(String pocudt) throws Exception {
		// A final copy is needed because the anonymous setter below captures the argument.
		final String tmppocudt = pocudt;
		try {
			
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            
			//update
			jt.update(
					"UPDATE P002 " +
					"SET pocudt = ?," +
					"poltdt = ?," +
					"ponxdt = ?," +
					"posts = ?," +
					"podofw = ?," +
					"powfef = ?," +
					"pow25f = ?," +
					"powwef = ?," +
					"powtef = ?," +
					"powmef = ?," +
					"powqef = ?," +
					"powhef = ?," +
					"powyef = ?," +
					"powybf = ?," +
					"thtm = ?," +
					"lstm = ? " +
	                "where pocudt = ? ",
	            	new PreparedStatementSetter(){
	            		// The first 16 parameters come from obInterface. Because pocudt is among
	            		// them, the two-argument form can move a row from the old key to
	            		// obInterface's pocudt.
	            		public void setValues(PreparedStatement ps) throws SQLException {
	            			ps.setString(1, App.transDateFormat(obInterface.getPocudt()));
	    		    		ps.setString(2, App.transDateFormat(obInterface.getPoltdt()));
	    		    		ps.setString(3, App.transDateFormat(obInterface.getPonxdt()));
	            			ps.setString(4, obInterface.getPosts());
	            			ps.setString(5, obInterface.getPodofw());
	            			ps.setString(6, obInterface.getPowfef());
	            			ps.setString(7, obInterface.getPow25f());
	            			ps.setString(8, obInterface.getPowwef());
	            			ps.setString(9, obInterface.getPowtef());
	            			ps.setString(10, obInterface.getPowmef());
	            			ps.setString(11, obInterface.getPowqef());
	            			ps.setString(12, obInterface.getPowhef());
	            			ps.setString(13, obInterface.getPowyef());
	            			ps.setString(14, obInterface.getPowybf());
	            			ps.setInt(15, obInterface.getThtm());
	            			ps.setInt(16, obInterface.getLstm());
	            			// The key is converted the same way as the stored column, so the match
	            			// is made in the same date format.
	            			ps.setString(17, App.transDateFormat(tmppocudt));
	            		}
	            	}
                );
		} catch (Exception e) {
			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(
						new Exception().getStackTrace()[0].getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber()
				);
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("update system init 信息[pocudt="+ tmppocudt + "] error!");
			
			throw e;
		}
	}
	
	/**
	 * パラメータ情報の削除
	 */
	public void deleteP002() throws Exception {
		// The current pocudt field is used as the key of the row to delete.
		deleteP002(obInterface.getPocudt());
	}
	
	/**
	 * パラメータ情報の削除
	 *
	 * @param pocudt
	 */
	public void deleteP002(String pocudt) throws Exception {
		final String tmppocudt = pocudt;
		try {
			
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			
			//delete object
            jt.update(
            		"DELETE\tFROM P002 WHERE pocudt = ? ",
            		new PreparedStatementSetter(){
		    			public void setValues(PreparedStatement ps) throws SQLException {
		    				// A key with no matching row deletes nothing and raises no error here.
		    				ps.setString(1, App.transDateFormat(tmppocudt));
		    			}
            		}
                );    
		} catch (Exception e) {
 			if(obInterface.getErcd().length() == 0)
				obInterface.setErcd(
						new Exception().getStackTrace()[0].getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber()
				);
			if(obInterface.getErmg().length() == 0)
				obInterface.setErmg("delete system init 信息[pocudt="+ tmppocudt + "] error!");
			
			throw e;
		}
	}
	
	/**
	 * システム環境チェック
	 *
	 */
	public void checkSystemStatus() throws Exception {
		//set obInterface.setTsdt()
		obInterface.setTsdt(this.getCurDate8Str());
		// The date comes from getCurDate8Str and the time from getCurTime6, so the clock source
		// follows the same dbname rules as those helpers.
		obInterface.setTstm(this.getCurTime6());
    }
	
	/**
	 * システムに設定と更新
	 *
	 */
	public void setSystemTsdt(String tsdt) throws Exception {
		try {
			// poltdt and ponxdt are derived from tsdt by App.getAddDate and stored in obInterface
			// before the update reads them back.
			obInterface.setPoltdt(App.getAddDate(tsdt,-101));
			obInterface.setPonxdt(App.getAddDate(tsdt,101));
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The condition 1 = 1 matches every row, so all rows of P002 receive the same three
			// dates.
			jt.update( 
            		"UPDATE P002 " +
            		"SET POCUDT = ?," +
            		"POLTDT = ?," +
            		"PONXDT = ? " +
            		"where 1 = 1 ",
            		new PreparedStatementSetter(){
            			// tsdt is read by the anonymous class, so it must stay unassigned inside
            			// this method.
            			public void setValues(PreparedStatement ps)
            			throws SQLException {
        	    			ps.setString(1, App.transDateFormat(tsdt));
        	    			ps.setString(2, App.transDateFormat(obInterface.getPoltdt()));
        	    			ps.setString(3, App.transDateFormat(obInterface.getPonxdt()));
            			}
                });			
		} catch (Exception e) {
 			// Unlike the other methods, this catch overwrites ercd and ermg even when they are
 			// already set, and ercd carries no line number.
 			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() +
 					":" + 
 					new Exception().getStackTrace()[0].getMethodName());
 			obInterface.setErmg("设置系统日期,POCUDT='"+ obInterface.getTsdt() + "'error");
	        throw e;
		}
    }
	/**
	 *取得系統的時間，形如“HHMMSS”
	 * @return
	 */
	public int getCurTime6() {
		// Parsing as an int drops any leading zero; for example, 093015 becomes 93015. A result
		// with separators would throw NumberFormatException here.
		return Integer.parseInt(String.valueOf(getCurTimeStr(6)));	
	}
	/**
	 *取得系統的時間，形如“HHMMSS”
	 * @return String
	 */
	public String getCurTime6Str() {
		// This returns the same six-character text that getCurTime6 parses, keeping any leading
		// zero.
		return getCurTimeStr(6);	
	}
    /**
     * 取出系统时间字符串
     * @return
     */
    public String getCurTimeStr(){
    	return getCurTimeStr(6);	
    }
    /**
     * 取出系统时间字符串
     * @param len
     * @return
     */
    public String getCurTimeStr(int len){
    	// The checks run in order, and each only while curdate is still empty. With dbname empty,
    	// which is its starting value, only App's local clock is used, so the database probes run
    	// only after a probe method has set dbname.
    	String curdate ="";
        if( curdate.length() <= 0
        	&& dbname.equals("oracle")	 
        	)
        	curdate = getCurTimeStrForOracle( len);
        if( curdate.length() <= 0
            && dbname.equals("mysql")	 
            )
        	curdate = getCurTimeStrForMysql( len);
        if( curdate.length() <= 0
           && dbname.length() <= 0	 
           )
        	curdate = App.getCurTimeStr( len);
        return curdate;
    }
    
    /**
     * 取出系统时间字符串
     * @param len
     * @return
     */
    public String getCurTimeStrForOracle(int len){
    	// The local time is computed first so it can be returned whenever the database query fails
    	// or returns no row.
    	String curtime = "";
    	curtime = App.getCurTimeStr( len);
    	// dbname is cleared before the probe, so it ends up set to oracle only if this query
    	// returns a row.
    	this.dbname = "";
    	try {
    		// A len not listed below keeps this six-character HH24MISS query.
    		String sqlStr = "SELECT TO_CHAR(SYSDATE,'HH24MISS') AS APMG FROM DUAL";;//6位系统时间
    		if ( len == 9 ) sqlStr = "SELECT SUBSTR(TO_CHAR(SYSTIMESTAMP,'HH24MISSFF'),0,"+len+") AS APMG FROM DUAL";//9位系统时间
    		if ( len == 8 ) sqlStr = "SELECT TO_CHAR(SYSDATE,'HH24:MI:SS') AS APMG FROM DUAL";//8位系统时间(采用’hh:mi:ss’的形式)
    		if ( len == 7 ) sqlStr = "SELECT SUBSTR(TO_CHAR(SYSTIMESTAMP,'MISSFF'),0,"+len+") AS APMG FROM DUAL";//7位系统时间
    		if ( len == 6 ) sqlStr = "SELECT TO_CHAR(SYSDATE,'HH24MISS') AS APMG FROM DUAL";//6位系统时间  
    		if ( len == 5 ) sqlStr = "SELECT SUBSTR(TO_CHAR(SYSTIMESTAMP,'SSFF'),0,"+len+") AS APMG FROM DUAL";//5位系统时间
    		if ( len == 4 ) sqlStr = "SELECT TO_CHAR(SYSDATE,'MISS') AS APMG FROM DUAL";//4位系统时间
    		if ( len == 3 ) sqlStr = "SELECT SUBSTR(TO_CHAR(SYSTIMESTAMP,'FF'),0,"+len+") AS APMG FROM DUAL";//3位系统时间
    		if ( len == 2 ) sqlStr = "SELECT TO_CHAR(SYSDATE,'HH24') AS APMG FROM DUAL";//2位系统时间

    		JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
            
         	
	        // The row callback stores the value in apmg and then throws, ending the query after
	        // the first row.
	        jt.query(sqlStr,
		      	new Object[] { },
		         new RowCallbackHandler(){
		        	 //処理
		          	public void processRow(ResultSet rs) throws SQLException {
        			   obInterface.setApmg(rs.getString("APMG"));
        		       throw new UnsupportedOperationException();
		         	}
		      	}
	        );    
    	} catch (UnsupportedOperationException e) {
        	// A returned row proves the Oracle syntax worked, so later calls through getCurTimeStr
        	// go straight to this method.
        	dbname = "oracle";
    		return obInterface.getApmg();
        } catch (Exception e) {
    		// On any SQL failure, dbname stays empty and the local time is returned, so the next
    		// getCurTimeStr call uses App again.
    		return curtime;
    	}
    	// Control reaches here only if the query ran but returned no row.
    	CLog.writeLog("P002:get Tranx Time error!");
    	return curtime;
    }

    /**
     * 取出系统时间字符串
     * @param len
     * @return
     */
    public String getCurTimeStrForMysql(int len){
    	String curtime = "";
    	curtime = App.getCurTimeStr( len);
    	// dbname is cleared first, so it becomes mysql only when the query returns a row.
    	this.dbname = "";
    	try {
    		// For a len not listed below, MySQL defaults to the colon form HH:MM:SS, while the
    		// Oracle default has no separators.
    		String sqlStr = "SELECT DATE_FORMAT(sysdate(),'%H:%i:%s') AS APMG;";
    		if ( len == 9 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%H%i%s%f') AS APMG;";;
    		if ( len == 8 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%H:%i:%s') AS APMG;";
    		if ( len == 7 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%i%s%f') AS APMG;";
    		if ( len == 6 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%H%i%s') AS APMG;";
    		if ( len == 5 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%s%f') AS APMG;";
    		if ( len == 4 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%i%s') AS APMG;";
    		if ( len == 3 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%f') AS APMG;";
    		if ( len == 2 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%H') AS APMG;";

    		JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
        	
	        // As in the Oracle probe, the callback copies the first row into apmg and then throws
	        // to stop.
	        jt.query(sqlStr,
		      	new Object[] { },
		         new RowCallbackHandler(){
		        	 //処理
		          	public void processRow(ResultSet rs) throws SQLException {
        			   obInterface.setApmg(rs.getString("APMG"));
        		       throw new UnsupportedOperationException();
		         	}
		      	}
	        );    
    	} catch (UnsupportedOperationException e) {
        	// A returned row records mysql as the dialect for later getCurTimeStr calls.
        	dbname = "mysql";
    		return obInterface.getApmg();
        } catch (Exception e) {
    		return curtime;
    	}
    	CLog.writeLog("P002:get Tranx Time error!");
    	return curtime;
    }

	/**
	 *取得系統的日期，形如“YYYYMMDD”
	 * 
	 * @return String
	 */
	public String getCurDate8Str() {
		// getCurDate8Str asks for length 8, which in both dialects is YYYYMMDD.
		return getCurDateStr(8);
	}
    /**
     * 取出系统日期字符串
     * @return
     */
    public String getCurDateStr(){
    	return getCurDateStr(8);	
    }

    /**
     * 取出系统日期字符串
     * @param len
     * @return
     */
    public String getCurDateStr(int len){
    	// The dispatch follows the same order as getCurTimeStr and shares the same static dbname,
    	// so a successful time probe also routes date requests to that dialect.
    	String curdate ="";
        if( curdate.length() <= 0
        	&& dbname.equals("oracle")	 
        	)
        	curdate = getCurDateStrForOracle( len);
        if( curdate.length() <= 0
            && dbname.equals("mysql")	 
            )
        	curdate = getCurDateStrForMysql( len);
        if( curdate.length() <= 0
           && dbname.length() <= 0	 
           )
        	curdate = App.getCurDateStr( len);
        return curdate;
    }
    
    /**
     * 取出系统日期字符串
     * @param len
     * @return
     */
    public String getCurDateStrForOracle( int len ){
    	// App's local date is taken first as the fallback value, then dbname is cleared until the
    	// query succeeds.
    	String curdate = App.getCurDateStr( len);
    	this.dbname = "";
    	try {
    		// A len not listed below keeps this eight-character YYYYMMDD query.
    		String sqlStr = "SELECT TO_CHAR(SYSDATE,'YYYYMMDD') AS APMG FROM DUAL";//8位系统日期
    		if ( len == 21 ) sqlStr = "SELECT SUBSTR(TO_CHAR(SYSTIMESTAMP,'YYYY-MM-DD HH24:MI:SSFF'),0,"+len+") AS APMG FROM DUAL";//21位的系统时间
    		if ( len == 19 ) sqlStr = "SELECT TO_CHAR(SYSDATE,'YYYY-MM-DD HH24:MI:SS') AS APMG FROM DUAL";//19位的系统时间
    		if ( len == 10 ) sqlStr = "SELECT TO_CHAR(SYSDATE,'YYYY-MM-DD') AS APMG FROM DUAL";//10位系统日期(采用’yyy-mm-dd’的形式)
    		if ( len == 8 ) sqlStr = "SELECT TO_CHAR(SYSDATE,'YYYYMMDD') AS APMG FROM DUAL";//8位系统日期
    		if ( len == 7 ) sqlStr = "SELECT TO_CHAR(SYSDATE,'YYYY-MM') AS APMG FROM DUAL";//7位系统日期(采用’yyy-mm’的形式)
    		if ( len == 6 ) sqlStr = "SELECT TO_CHAR(SYSDATE,'YYYYMM') AS APMG FROM DUAL";//6位系统日期  
    		if ( len == 4 ) sqlStr = "SELECT TO_CHAR(SYSDATE,'YYYY') AS APMG FROM DUAL";//4位系统日期
    		if ( len == 2 ) sqlStr = "SELECT TO_CHAR(SYSDATE,'YY') AS APMG FROM DUAL";//2位系统日期

    		JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
            
         	
	        // Only the first row is read: the callback stores APMG and then throws.
	        jt.query(sqlStr,
		      	new Object[] { },
		         new RowCallbackHandler(){
		        	 //処理
		          	public void processRow(ResultSet rs) throws SQLException {
        			   obInterface.setApmg(rs.getString("APMG"));
        		       throw new UnsupportedOperationException();
		         	}
		      	}
	        );    
    	} catch (UnsupportedOperationException e) {
        	// Success records oracle for later date and time calls and returns the value from the
        	// database.
        	dbname = "oracle";
    		return obInterface.getApmg();
        } catch (Exception e) {
 			// Here a failure is logged, unlike the time probes, and App's local date is returned.
 			CLog.writeLog("P002:get Tranx Date error!");
    		return curdate;
    	}
 		// This line is reached only when the query returned no row.
 		CLog.writeLog("P002:get Tranx Date error!");
    	return curdate;
    }
    /**
     * 取出系统日期字符串
     * @param len
     * @return
     */
    public String getCurDateStrForMysql( int len ){
    	// The local date is taken first as the fallback value, and dbname stays empty unless the
    	// MySQL query returns a row.
    	String curdate = App.getCurDateStr( len);
    	this.dbname = "";
    	try {
    		// A len not listed below keeps the eight-character %Y%m%d form, the same as the Oracle
    		// default.
    		String sqlStr = "SELECT DATE_FORMAT(sysdate(),'%Y%m%d') AS APMG;";
    		if ( len == 21 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%Y-%m-%d %H:%i:%s%f') AS APMG;";//21位的系统时间
    		if ( len == 19 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%Y-%m-%d %H:%i:%s') AS APMG;";//19位的系统时间
    		if ( len == 10 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%Y-%m-%d') AS APMG;";//10位系统日期(采用’yyy-mm-dd’的形式)
    		if ( len == 8 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%Y%m%d') AS APMG;";//8位系统日期
    		if ( len == 7 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%Y-%m') AS APMG;";//7位系统日期(采用’yyy-mm’的形式)
    		if ( len == 6 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%Y%m') AS APMG;";//6位系统日期  
    		if ( len == 4 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%Y') AS APMG;";//4位系统日期
    		if ( len == 2 ) sqlStr = "SELECT DATE_FORMAT(sysdate(),'%y') AS APMG;";//2位系统日期

    		JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
            
         	
	        // The callback copies the first row into apmg and throws to end the query.
	        jt.query(sqlStr,
		      	new Object[] { },
		         new RowCallbackHandler(){
		        	 //処理
		          	public void processRow(ResultSet rs) throws SQLException {
        			   obInterface.setApmg(rs.getString("APMG"));
        		       throw new UnsupportedOperationException();
		         	}
		      	}
	        );    
    	} catch (UnsupportedOperationException e) {
        	// Success records mysql as the dialect and returns the value from the database.
        	dbname = "mysql";
    		return obInterface.getApmg();
        } catch (Exception e) {
 			// A failure is logged and App's local date is returned with dbname left empty.
 			CLog.writeLog("P002:get Tranx Date error!");
    		return curdate;
    	}
 		// This line is reached only when the query returned no row.
 		CLog.writeLog("P002:get Tranx Date error!");
    	return curdate;
    }

}
