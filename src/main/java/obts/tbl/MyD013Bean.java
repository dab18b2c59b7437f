/*
 * Reads and writes recharge-card register rows (table D013, with history table D013h) through a
 * shared ObInterface that carries both inputs and results. Single-row lookups copy a row's columns
 * onto that object, and insert/update bind its fields as statement parameters. The list queries
 * count rows in both tables, pick one page, and either return one ObInterface per row or pack the
 * page into fixed-width strings on the shared object. On any failure each method records the first
 * error code and message on the shared object and rethrows, so callers read ercd/ermg after
 * catching.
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
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

public class MyD013Bean extends ObtsInterface implements D013Bean {
	private static final long serialVersionUID = 1L;

	public MyD013Bean() throws Exception {
		
	}
	/**
	 * Stores the shared object and runs init, so a bean built on an object that already holds an
	 * error code fails at once.
	 */
	public MyD013Bean(ObInterface obInterface) throws Exception{
		this.obInterface= obInterface;
		init();
	}
	
	/**
	 * Refuses to proceed when an earlier step has left a non-empty error code on the shared
	 * object.
	 */
	public void init() throws Exception{
		if(obInterface.getErcd().length()>0){
			throw new Exception();
		}

	}
	
	public void getD013() throws Exception{
		getD013(obInterface.getCdno());
	}

	/**
	 * Searches current and history rows for one card number. The first row's columns are copied
	 * onto the shared object, and the callback then throws UnsupportedOperationException to stop
	 * the query. That exception is the only path that returns normally. If no row exists, the
	 * query returns without it and control falls through to the not-found error below.
	 */
	public void getD013(String cdno) throws Exception{
		try {
			JdbcTemplate jdt=new JdbcTemplate(obInterface.getDataSource() );
			  String sql="select * from D013 where cdno = ? union all select * from D013h where cdno = ?";
			  jdt.query(sql, new Object[] { cdno ,cdno }, new RowCallbackHandler() {
				    public void processRow(ResultSet rs) throws SQLException {
				    	// Dates are read as strings and reformatted with
				    	// App.transDateFormat(...,8); the same call is used for mudt and cldt.
				    	obInterface.setTsdt(App.transDateFormat(rs.getString("tsdt"),8));
				    	obInterface.setTsrf(rs.getInt("tsrf"));
				    	obInterface.setAcct(rs.getString("acct"));
				    	obInterface.setCdno(rs.getString("cdno"));
				    	obInterface.setTspw(rs.getString("tspw"));
				    	obInterface.setNum(rs.getInt("num"));
				    	obInterface.setCyno(rs.getString("cyno"));
				    	obInterface.setAcbl(rs.getDouble("acbl"));
				    	obInterface.setCust(rs.getString("cust"));
				    	obInterface.setCust1(rs.getString("cust1"));
				    	obInterface.setMudt(App.transDateFormat(rs.getString("mudt"),8));
				    	obInterface.setFdcf(rs.getInt("fdcf"));
				    	obInterface.setCldt(App.transDateFormat(rs.getString("cldt"),8));
				    	obInterface.setTsbr(rs.getString("tsbr"));
				    	obInterface.setTsus(rs.getString("tsus"));
				    	obInterface.setComm(rs.getString("comm"));
				    	// stop after the first row
				    	throw new UnsupportedOperationException();
				    } 
			  });

		}catch(UnsupportedOperationException e1){
			return;
		}catch(Exception e){
			// The error code is the class, method and line of a new Exception created here. ercd
			// and ermg are only filled when empty, so the first recorded error is kept.
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("inquiry 充值卡信息登记簿["+"cdno="+cdno+"] error!");
			throw e;
		}
		// no row found
		CLog.writeLog("inquiry 充值卡信息登记簿["+"cdno="+cdno+"] error!");
		if(obInterface.getErcd().length()==0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if(obInterface.getErmg().length()==0)
			obInterface.setErmg("inquiry 充值卡信息登记簿["+"cdno="+cdno+"] error!");
		throw new Exception();
	}
	public Collection selectD013() throws Exception {
		return selectD013(obInterface.getWhere());
	}

	/**
	 * Returns one page of rows from both tables as a list of new ObInterface objects. Paging
	 * totals (retNum, maxPage, pageNo, rowNum) are written to the shared object. The where text is
	 * appended as raw SQL, so it must already be valid and quoted.
	 */
	public Collection selectD013(String where) throws Exception {
		try {
			Collection arrList=new ArrayList();
			JdbcTemplate jdt=new JdbcTemplate(obInterface.getDataSource() );
			  String sql="select count(*) from D013";
			  sql+=((where==null||where.length()<=0 )?"":(" where "+where));
			  // The two counts are summed because the row query below unions both tables with the
			  // same filter.
			  int retNum=jdt.queryForInt(sql); 
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			  sql="select count(*) from D013h";
			  sql+=((where==null||where.length()<=0 )?"":(" where "+where));
			  retNum+=jdt.queryForInt(sql); 
			CLog.writeLog("sql=["+sql+"],count="+retNum);

			obInterface.setRetNum(retNum); 
			if(obInterface.getPageSize()<=0) obInterface.setPageSize(32);//默认每页32行
			//计算最大页数并检查页号是否合适
			int maxPage=retNum/obInterface.getPageSize()+(retNum%obInterface.getPageSize()==0?0:1);
			obInterface.setMaxPage(maxPage);
			// pageNo wins, pgno is used only when pageNo is 0, and anything outside 1..maxPage
			// falls back to page 1.
			int curPage=obInterface.getPageNo();
			if(curPage==0)curPage=obInterface.getPgno();
			if(curPage<1||curPage>maxPage) curPage=1;//如果大于最大页数或者<1,则设为1
			obInterface.setPageNo(curPage);

			obInterface.setRowNum(0);
			// With no rows, an empty list is returned, rowNum stays 0, and no row query runs.
			if(retNum==0) return arrList;
			int i=0;
			sql="select * from D013";
			sql+=((where==null||where.length()<=0 )?"":(" where "+where));
			sql+=" union all select * from D013h";
			sql+=((where==null||where.length()<=0 )?"":(" where "+where));
			// Orders by the fourth column, the position where the insert binds cdno.
			sql+= " order by 4 ";

			CLog.writeLog("sql=["+sql+"]");
			Iterator jdtit=jdt.queryForList(sql).iterator();
			// Skips the rows of earlier pages: page 3 at size 32 skips 64 rows.
			for(i=0;i<(curPage-1)*obInterface.getPageSize();i++){jdtit.next();}

			// Reads at most one page and stops at the counted total. Page 3 of 70 reads indexes
			// 64..69, giving serial numbers 65..70.
			for(i=(curPage-1)*obInterface.getPageSize();i<=curPage*obInterface.getPageSize()-1&&i<=retNum-1;i++){
				ObInterface obi=new ObInterface();
				Map userMap=(Map)jdtit.next();
				obi.setSerialNo(i+1);
				obi.setRetNum(retNum);
		    	 obi.setTsdt(App.transDateFormat(userMap.get("tsdt").toString(),8));
		    	 // The casts expect the driver to return Integer and BigDecimal for these columns.
		    	 // Any other type throws ClassCastException, which the catch records as an error.
		    	 obi.setTsrf((Integer) userMap.get("tsrf"));
		    	 obi.setAcct((String) userMap.get("acct"));
		    	 obi.setCdno((String) userMap.get("cdno"));
		    	 obi.setTspw((String) userMap.get("tspw"));
		    	 obi.setNum((Integer) userMap.get("num"));
		    	 obi.setCyno((String) userMap.get("cyno"));
		    	 obi.setAcbl(((BigDecimal) userMap.get("acbl")).doubleValue());
		    	 obi.setCust((String) userMap.get("cust"));
		    	 obi.setCust1((String) userMap.get("cust1"));
		    	 obi.setMudt(App.transDateFormat(userMap.get("mudt").toString(),8));
		    	 obi.setFdcf((Integer) userMap.get("fdcf"));
		    	 // A null cldt becomes an empty string. tsdt and mudt are not null-checked and
		    	 // would fail on null.
		    	 obi.setCldt(userMap.get("cldt")==null?"":App.transDateFormat(userMap.get("cldt").toString(),8));
		    	 obi.setTsbr((String) userMap.get("tsbr"));
		    	 obi.setTsus((String) userMap.get("tsus"));
		    	 obi.setComm((String) userMap.get("comm"));

			
				arrList.add(obi);
			}
			// rowNum ends as the index after the last row read (70 in the example above), not the
			// count of rows on the page.
			obInterface.setRowNum(i);
			return arrList;
		}catch(Exception e){
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("select 充值卡信息登记簿["+where+"] error!");
			throw e;
		}
	}
	
	/**
	 * Inserts the shared object's fields as one D013 row. The sixteen parameters must follow the
	 * table's column order, because the statement lists no column names.
	 */
	public void insertD013() throws Exception {
		try {
			JdbcTemplate jdt=new JdbcTemplate(obInterface.getDataSource() );
			  String sql="INSERT INTO D013 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"; 
			  jdt.update(sql, new PreparedStatementSetter(){
				  public void setValues(PreparedStatement ps) throws SQLException { 
					    // Dates are bound through the one-argument App.transDateFormat, unlike the
					    // 8-length form used when reading.
					    ps.setString(1, App.transDateFormat(obInterface.getTsdt())); 
					    ps.setInt(2, obInterface.getTsrf()); 
					    ps.setString(3, obInterface.getAcct()); 
					    ps.setString(4, obInterface.getCdno()); 
					    ps.setString(5, obInterface.getTspw()); 
					    ps.setInt(6, obInterface.getNum()); 
					    ps.setString(7, obInterface.getCyno()); 
					    ps.setDouble(8, obInterface.getAcbl()); 
					    ps.setString(9, obInterface.getCust()); 
					    ps.setString(10, obInterface.getCust1()); 
					    ps.setString(11, App.transDateFormat(obInterface.getMudt())); 
					    ps.setInt(12, obInterface.getFdcf()); 
					    ps.setString(13, App.transDateFormat(obInterface.getCldt())); 
					    ps.setString(14, obInterface.getTsbr()); 
					    ps.setString(15, obInterface.getTsus()); 
					    ps.setString(16, obInterface.getComm()); 
				} });

		}catch(Exception e){
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("insert new record 充值卡信息登记簿["+
				"tsdt="+obInterface.getTsdt()+","+
				"tsrf="+obInterface.getTsrf()+","+
				"acct="+obInterface.getAcct()+","+
				"cdno="+obInterface.getCdno()+","+
				"tspw=***,"+
				"num="+obInterface.getNum()+","+
				"cyno="+obInterface.getCyno()+","+
				"acbl="+obInterface.getAcbl()+","+
				"cust="+obInterface.getCust()+","+
				"cust1="+obInterface.getCust1()+","+
				"mudt="+obInterface.getMudt()+","+
				"fdcf="+obInterface.getFdcf()+","+
				"cldt="+obInterface.getCldt()+","+
				"tsbr="+obInterface.getTsbr()+","+
				"tsus="+obInterface.getTsus()+","+
				"comm="+obInterface.getComm()+
				"] error!");
			throw e;
		}
	}
	public void updateD013() throws Exception {
		updateD013(obInterface.getCdno());
	}
	/**
	 * Rewrites every column of the current-table row matching the given card number. Only D013 is
	 * updated; history rows are never touched. The key is the parameter, while the new cdno value
	 * comes from the shared object, so the two may differ and the card number can be changed.
	 */
	public void updateD013(final String cdno) throws Exception {
		final String tmpcdno=cdno;
		try {
			JdbcTemplate jdt=new JdbcTemplate(obInterface.getDataSource() );
			  String sql="UPDATE D013 SET tsdt = ?,tsrf = ?,acct = ?,cdno = ?,tspw = ?,num = ?,cyno = ?,acbl = ?,cust = ?,cust1 = ?,mudt = ?,fdcf = ?,cldt = ?,tsbr = ?,tsus = ?,comm = ? where cdno = ? "; 
			  jdt.update( sql, new PreparedStatementSetter(){
				  public void setValues(PreparedStatement ps) throws SQLException { 
					    ps.setString(1, App.transDateFormat(obInterface.getTsdt())); 
					    ps.setInt(2, obInterface.getTsrf()); 
					    ps.setString(3, obInterface.getAcct()); 
					    ps.setString(4, obInterface.getCdno()); 
					    ps.setString(5, obInterface.getTspw()); 
					    ps.setInt(6, obInterface.getNum()); 
					    ps.setString(7, obInterface.getCyno()); 
					    ps.setDouble(8, obInterface.getAcbl()); 
					    ps.setString(9, obInterface.getCust()); 
					    ps.setString(10, obInterface.getCust1()); 
					    ps.setString(11, App.transDateFormat(obInterface.getMudt())); 
					    ps.setInt(12, obInterface.getFdcf()); 
					    ps.setString(13, App.transDateFormat(obInterface.getCldt())); 
					    ps.setString(14, obInterface.getTsbr()); 
					    ps.setString(15, obInterface.getTsus()); 
					    ps.setString(16, obInterface.getComm()); 
					    // Parameter 17 is the WHERE key, bound after the sixteen SET values.
					    ps.setString(17, tmpcdno); 
				} });
		}catch(Exception e){
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("update 充值卡信息登记簿[cdno="+tmpcdno+"] error!");
			throw e;
		}
	}
	public void deleteD013() throws Exception {
		deleteD013(obInterface.getCdno());
	}
	/**
	 * Deletes matching rows from the current table only; rows already in history stay.
	 */
	public void deleteD013(final String cdno) throws Exception {
		final String tmpcdno=cdno;
		try {
			JdbcTemplate jdt=new JdbcTemplate(obInterface.getDataSource() );
			  String sql="DELETE\tFROM D013 WHERE cdno = ? "; 
			  jdt.update( sql, new PreparedStatementSetter(){
				  public void setValues(PreparedStatement ps) throws SQLException { 
					    ps.setString(1, tmpcdno); 
				} });
		}catch(Exception e){
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("delete 充值卡信息登记簿[cdno="+tmpcdno+"] error!");
			throw e;
		}
	}
		/**
		 * Builds an AND-joined filter from each non-empty search field, then runs the packed page
		 * query with it. Single quotes are doubled before each value is embedded in the SQL text.
		 */
		public void selectByWhere() throws Exception {
		String where="";
		if(obInterface.getAcct().length()>0){
			if(where.length()>0) where+=" and";
			where+=" acct = '"+obInterface.getAcct().replace("'","''")+"'"; }
		if(obInterface.getCyno().length()>0){
			if(where.length()>0) where+=" and";
			where+=" cyno = '"+obInterface.getCyno().replace("'","''")+"'"; }
		if(obInterface.getCdno().length()>0){
			if(where.length()>0) where+=" and";
			where+=" cdno like '%"+obInterface.getCdno().replace("'","''")+"%'"; }
		// The amount filter applies only when tsam rounds above zero, and it compares acbl with
		// the unrounded tsam.
		if(App.round(obInterface.getTsam(),2)>0.005){
			if(where.length()>0) where+=" and";
			where+=" acbl = "+obInterface.getTsam(); }
		if(obInterface.getCust().length()>0){
			if(where.length()>0) where+=" and";
			where+=" cust = '"+obInterface.getCust().replace("'","''")+"'"; }
		if(obInterface.getCust1().length()>0){
			if(where.length()>0) where+=" and";
			where+=" cust1 = '"+obInterface.getCust1().replace("'","''")+"'"; }
		if(obInterface.getOpus().length()>0){
			if(where.length()>0) where+=" and";
			where+=" tsus like '%"+obInterface.getOpus().replace("'","''")+"%'"; }

		String tsdt1= obInterface.getRgdt();
		String tsdt2= obInterface.getMudt();
		// The two date fields are swapped when needed so tsdt1 is the later value and tsdt2 the
		// earlier. The range therefore works whichever order they were entered in.
		if(obInterface.getMudt().compareTo(obInterface.getRgdt())>0){//换位置
			tsdt1= obInterface.getMudt();
			tsdt2= obInterface.getRgdt();

		}
		// The date range is added only when both strings are longer than seven characters;
		// otherwise no date filter is applied.
		if(tsdt1.length()>7&&tsdt2.length()>7){
			if(where.length()>0) where+=" and";
			where+=" mudt\t>= '"+App.transDateFormat(tsdt2,10)+"' and "+
				"mudt\t<= '"+App.transDateFormat(tsdt1,10)+"'";
		} 
		tsdt1=null;
		tsdt2=null;

		 selectByWhere(where);
	 } 
		/**
		 * Runs the paged query over both tables and, instead of returning objects, appends each
		 * row's fields to fixed-width strings on the shared object. Fixed-width fields let a
		 * caller split the strings back into one entry per row.
		 */
		public void selectByWhere(String where) throws Exception {
		try {

			JdbcTemplate jdt=new JdbcTemplate(obInterface.getDataSource() );
			   String sql="select count(*) from d013"; 
			sql+=((where==null||where.length()<=0 )?"":(" where "+where));
			  int retNum=jdt.queryForInt(sql); 
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			  sql="select count(*) from d013h"; 
			sql+=((where==null||where.length()<=0 )?"":(" where "+where));
			  int i=jdt.queryForInt(sql);
			  CLog.writeLog("sql=["+sql+"],count="+i+",total="+(i+retNum));
			  
			  retNum+=i; 

			if(obInterface.getPageSize()<=0) obInterface.setPageSize(32);//默认每页32行
			//计算最大页数并检查页号是否合适
			int maxPage=retNum/obInterface.getPageSize()+(retNum%obInterface.getPageSize()==0?0:1);
			obInterface.setMaxPage(maxPage);
			int curPage=obInterface.getPageNo();
			if(curPage==0)curPage=obInterface.getPgno();
			// The page used is pgno, whatever pageNo held.
			curPage=obInterface.getPgno();
			if(curPage<1||curPage>maxPage) curPage=1;//如果大于最大页数或者<1,则设为1

			obInterface.setRowNum(0);
			// With no rows, the packed fields keep whatever values they had before this call.
			if(retNum==0) return;
				
			   sql="select * from d013";
			sql+=((where==null||where.length()<=0 )?"":(" where "+where));
				sql+="\tunion all select * from d013h";
			sql+=((where==null||where.length()<=0 )?"":(" where "+where));
				// Newest first, by descending first, second and third columns.
				sql+="\torder by 1 desc,2 desc,3 desc ";

			CLog.writeLog("sql=["+sql+"]");
			Iterator jdtit=jdt.queryForList(sql).iterator();
			// The accumulators are cleared so rows from an earlier call are not appended to.
			obInterface.setOpdtac("");
			obInterface.setFrdtac("");
			obInterface.setTsusa("");
			obInterface.setNumac("");
			obInterface.setNumac1("");
			obInterface.setNumac2("");
			obInterface.setCusta("");
			obInterface.setAmcda("");
			obInterface.setAcblac("");
			
			String cunma="";
			String accta="";
			String cdnoa="";
			String idnoa="";
			String cynoa="";
			
			// Skipping stops early if the result has fewer rows than counted, so i holds the
			// number actually skipped.
			for(i=0;jdtit.hasNext()&&i<(curPage-1)*obInterface.getPageSize();i++){
				jdtit.next();
			}
			// anum is the number of rows from the page start to the end: 70 rows on page 2 at size
			// 32 gives 70 - 32 = 38.
			obInterface.setAnum(retNum-i); 
			
			for(i=(curPage-1)*obInterface.getPageSize();jdtit.hasNext()&&i<=curPage*obInterface.getPageSize()-1&&i<=retNum-1;i++){
				Map userMap=(Map)jdtit.next();

				obInterface.setOpdtac(obInterface.getOpdtac()+App.transDateFormat(userMap.get("tsdt").toString(),8));
				obInterface.setFrdtac(obInterface.getFrdtac()+App.transDateFormat(userMap.get("mudt").toString(),8));
				// num and fdcf are padded to 8 characters with App.LFZero, and a null cldt is
				// filled with 8 spaces. Each row therefore adds a fixed-size entry to these
				// strings.
				obInterface.setNumac(obInterface.getNumac()+App.LFZero(8,userMap.get("num").toString()));
				obInterface.setNumac1(obInterface.getNumac1()+App.LFZero(8,userMap.get("fdcf").toString()));
				obInterface.setNumac2(obInterface.getNumac2()+(userMap.get("cldt")==null?"        ":App.transDateFormat(userMap.get("cldt").toString(),8)));
				// The balance is stored as whole hundredths padded to 15 characters: 12.34 becomes
				// 1234 before padding.
				obInterface.setAcblac(obInterface.getAcblac()+App.LFZero(15,(int)App.round(100.0*((BigDecimal) userMap.get("acbl")).doubleValue(),0)));
				// tsus, cust and cust1 are appended without padding, so their entries have no
				// fixed width.
				obInterface.setTsusa(obInterface.getTsusa()+userMap.get("tsus").toString());
				obInterface.setCusta(obInterface.getCusta()+userMap.get("cust").toString());
				obInterface.setAmcda(obInterface.getAmcda()+userMap.get("cust1").toString());

				// comm, acct, cdno and tspw are padded to 30 characters and cyno to 7. They are
				// built locally and written to the shared object only after the loop.
				cunma+=App.getFillBlankStrLen(userMap.get("comm").toString(),30);
				accta+=App.getFillBlankStrLen		(userMap.get("acct").toString(),30);
				cdnoa+=App.getFillBlankStrLen		(userMap.get("cdno").toString(),30);
				idnoa+=App.getFillBlankStrLen		(userMap.get("tspw").toString(),30);
				cynoa+=App.getFillBlankStrLen		(userMap.get("cyno").toString(),7);

			}
			
			obInterface.setAccta(accta);
			obInterface.setIdnoa(idnoa);
			obInterface.setCdnoa(cdnoa);
			obInterface.setCynoa(cynoa);
			
			obInterface.setCunma(cunma);

		}catch(Exception e){
			// Unlike the other methods, this one also logs the exception text before recording the
			// error.
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("select 充值卡信息["+where+"],error!");
			throw e;
		}
	 }
		/**
		 * Copies every current row into history, then empties the current table. The two
		 * statements run as separate updates, so the delete depends on the insert having run
		 * first.
		 */
		public void toHistory() throws Exception {
		 	try {
		 		 JdbcTemplate jdt=new JdbcTemplate(obInterface.getDataSource() );
		 		 jdt.update( "INSERT INTO D013H SELECT * FROM D013;");
		 		 jdt.update( "DELETE\tFROM D013;");
		 	 }catch(Exception e){
		 	 	if(obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
				if(obInterface.getErmg().length()==0)
					obInterface.setErmg("current table to history"+"[cdno="+obInterface.getCdno()+"] error!");
		 	 	throw e;
		 	 }
	 } 
}
