/*
 * Provides record access to the G001 table and its G001h counterpart through Spring's
 * JdbcTemplate, with one shared ObInterface as both input and output. Lookups and paged listings
 * read G001 and G001h together with union all. Inserts, updates and deletes touch only G001, and
 * toHistory moves all G001 rows into G001H. Keys, column values, page settings, results, totals
 * and error details all travel through obInterface. Every failure path fills ercd and ermg only
 * when they are still empty and then rethrows, so the first error recorded along a call chain is
 * the one the caller sees.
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

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

public class MyG001Bean extends ObtsInterface implements G001Bean {
	private static final long serialVersionUID = 1L;

	/**
	 * 构造函数无初始化内容
	 */
	public MyG001Bean() throws Exception {
	}

	/**
	 * 构造函数预留一个ObInterface约定类便于传递参数
	 * 传入到bean中，通过该约定类实现数据库操作
	 * @param obInterface 通用传输类
	 */
	public MyG001Bean(ObInterface obInterface) throws Exception {
		// Stores the shared object that every method below reads keys and values from and writes
		// results, page data and error details into.
		this.obInterface = obInterface;
		// Runs the error check at once, so a bean cannot be built over an interface that already
		// carries an error code.
		init();
	}
	/**
	 * 检查约定类状态
	 */
	public void init() throws Exception {
		// getErcd must not return null. A non-empty code aborts with a bare Exception that has no
		// message, and the existing ercd and ermg are left for the caller to report.
		if(obInterface.getErcd().length()>0){
			//已有错误码时抛出异常
			throw new Exception();
		}
	}
	/**
	 * 按对象属性值从数据库获取一条记录
	 */
	public void getG001() throws Exception {
		// Uses the five key fields held on obInterface. A successful lookup then overwrites those
		// same fields, and the other columns, with the row it finds.
		this.getG001(obInterface.getAcdt(),obInterface.getCkbr(),obInterface.getCyno(),obInterface.getAcit(),obInterface.getTatp());
	}
	/**
	 * 按参数值从数据库获取一条记录
	 * 查询当期G001表与G001h表
	 * @param acdt 会计日期
	 * @param ckbr 开户行
	 * @param cyno 存款人编号
	 * @param acit 存款人帐号
	 * @param tatp 帐户类型[A-综合帐户B-基本帐户C-一般结算户D-无帐户]
	 */
	public void getG001(String acdt,String ckbr,String cyno,String acit,String tatp) throws Exception {
		// A null or empty tatp becomes "D", so a lookup without an account type only matches rows
		// stored with tatp D.
		if(tatp==null || tatp.length()==0) tatp="D";
		try {
			// A new JdbcTemplate is built on each call over the data source carried by
			// obInterface. The other methods do the same.
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The five parameters appear twice because each half of the union all has its own five
			// placeholders. acdt goes through App.transDateFormat in both halves, so both tables
			// are compared against the same converted value.
			jt.query(
				"select * from G001 where acdt = ?  and ckbr = ?  and cyno = ?  and acit = ?  and tatp = ?" +
				" union all select * from G001h where acdt = ?  and ckbr = ?  and cyno = ?  and acit = ?  and tatp = ?",
				new Object[] {
					App.transDateFormat(acdt),
					ckbr,
					cyno,
					acit,
					tatp,
					App.transDateFormat(acdt),
					ckbr,
					cyno,
					acit,
					tatp},new RowCallbackHandler() {
				    // Copies the first row's columns onto obInterface and then throws, so jt.query
				    // never reaches a second row.
				    public void processRow(ResultSet rs) throws SQLException { 
				  		// The stored date is read back as a string and passed through
				  		// App.transDateFormat with 8 before being set.
				  		obInterface.setAcdt(App.transDateFormat(rs.getString("acdt"),8));
				  		obInterface.setCkbr(rs.getString("ckbr"));
				  		obInterface.setCyno(rs.getString("cyno"));
				  		obInterface.setAcit(rs.getString("acit"));
				  		obInterface.setOtcd(rs.getString("otcd"));
				  		obInterface.setTatp(rs.getString("tatp"));
				  		obInterface.setBlat(rs.getString("blat"));
				  		// Per JDBC, getDouble returns 0 for a SQL NULL, so a NULL amount column
				  		// comes back as 0.0 rather than failing.
				  		obInterface.setDlbl(rs.getDouble("dlbl"));
				  		obInterface.setClbl(rs.getDouble("clbl"));
				  		obInterface.setDtam(rs.getDouble("dtam"));
				  		obInterface.setCram(rs.getDouble("cram"));
				  		obInterface.setDtbl(rs.getDouble("dtbl"));
				  		obInterface.setCrbl(rs.getDouble("crbl"));
				  		obInterface.setDcam(rs.getDouble("dcam"));
				  		obInterface.setCcam(rs.getDouble("ccam"));
				  		obInterface.setDtra(rs.getDouble("dtra"));
				  		obInterface.setCtra(rs.getDouble("ctra"));
				  		// getInt likewise returns 0 for a SQL NULL count column.
				  		obInterface.setDcbi(rs.getInt("dcbi"));
				  		obInterface.setCcbi(rs.getInt("ccbi"));
				  		obInterface.setDtbi(rs.getInt("dtbi"));
				  		obInterface.setCtbi(rs.getInt("ctbi"));
				  		obInterface.setCopa(rs.getInt("copa"));
				  		obInterface.setCcla(rs.getInt("ccla"));
				  		obInterface.setTopa(rs.getInt("topa"));
				  		obInterface.setTcla(rs.getInt("tcla"));
				  		obInterface.setReam(rs.getInt("ream"));

				  		//取到第一条记录后中止查询
				  		throw new UnsupportedOperationException();
				  	}					  
				  }
			);	
		}catch(UnsupportedOperationException e){
			// Reached only when processRow threw after copying a row. That means a record was
			// found, so the method returns normally with obInterface filled.
			return;
		}catch(Exception ex) {
				// Builds the code as class:method:position from the top frame of a fresh
				// Exception, which points at this method and this statement. It is set only when
				// ercd is empty, so an earlier code is kept.
				if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
				if(obInterface.getErmg().length()==0) obInterface.setErmg("inquiry 总帐表(TA)[acdt="+acdt+","+"ckbr="+ckbr+","+"cyno="+cyno+","+"acit="+acit+","+"tatp="+tatp+"] error!");
				// Rethrows the original exception after recording the details, so the caller still
				// sees the real cause.
				throw ex;
		}
		/*未查询到记录的处理*/
		CLog.writeLog("inquiry 总帐表(TA)[acdt="+acdt+","+"ckbr="+ckbr+","+"cyno="+cyno+","+"acit="+acit+","+"tatp="+tatp+"] error!");
		// Reaching here means the query finished without calling processRow, so no row matched in
		// either table. This is treated as an error: the method logs, fills ercd and ermg if
		// empty, and throws.
		if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if(obInterface.getErmg().length()==0) obInterface.setErmg("inquiry 总帐表(TA)[acdt="+acdt+","+"ckbr="+ckbr+","+"cyno="+cyno+","+"acit="+acit+","+"tatp="+tatp+"] error!");
		// A bare Exception with no message. The caller finds the details only in ercd and ermg.
		throw new Exception();
	}
	/**
	 * 按对象属性值从数据库获取满足条件的所有记录
	 * @return Collection
	 */
	public Collection selectG001() throws Exception {
		// The where text on obInterface is used verbatim as the condition for both tables.
		return selectG001(obInterface.getWhere());
	}
	/**
	 * 按参数值从数据库获取满足条件的所有记录
	 * 查询当期G001表与G001h表，含分页处理
	 * @param where 查询条件
	 * @return Collection
	 */
	public Collection selectG001(String where) throws Exception {
		int retNum = 0;
		try {
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from G001";
			// The condition is appended as raw SQL after " where ". A null or empty value means no
			// filter. The same text is applied to G001 and G001h, so it may only name columns
			// present in both.
			sql += (where!=null && where.length()>0)?" where "+where:"";
			retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			sql = "select count(*) from G001h";
			sql += (where!=null && where.length()>0)?" where "+where:"";
			// The total is the sum of both tables' counts. This matches union all, which keeps
			// duplicate rows.
			retNum += jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			//设置记录总数
			obInterface.setRetNum(retNum);		
			//如果页面大小未上层指定值，则按缺省值处理
			if(obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			//计算页总数
			int maxPage = retNum / obInterface.getPageSize(); 
			// Ceiling division. With retNum 70 and page size 32, 70/32 = 2 and the remainder 6
			// adds 1, giving 3 pages. With retNum 0 the result is 0 pages.
			maxPage+=(retNum % obInterface.getPageSize()==0)?0:1;
			obInterface.setMaxPage(maxPage);
			//确定当前页面，优先获取对象值，其次上层传入值，最后置为缺省值1
			int curPage = obInterface.getPageNo();
			// A pageNo of 0 means unset, so pgno from the caller is used instead.
			if(curPage==0)  curPage = obInterface.getPgno();
			// Any page below 1 or past maxPage becomes 1. When retNum is 0, maxPage is 0, so every
			// request resets to page 1.
			if(curPage <1 || curPage >maxPage) curPage = 1; 
			obInterface.setPageNo(curPage);	
			// Reset first, so the early return for an empty result reports 0 rows.
			obInterface.setRowNum(0);
			// With no matching rows, an empty list is returned and the full query is never run.
			if(retNum ==0) return ret;
			int i = 0;	
			sql = "select * from G001";
			sql += (where!=null && where.length()>0)?" where "+where:"";
			sql += " union all select * from G001h";
			sql += (where!=null && where.length()>0)?" where "+where:"";
			// Orders by the first five columns by position. Page boundaries only stay consistent
			// between calls while this ordering is stable.
			sql += " order by 1,2,3,4,5 ";
			CLog.writeLog("sql=["+sql+"]");
			//用List对象
			List mapLst = jt.queryForList(sql);
			// The following loop advances past (curPage-1)*pageSize rows. For example, page 3 with
			// size 32 skips 64 entries.
			Iterator it = mapLst.iterator();
			//根据页面大小确定需要跳过的记录
			for(i = 0;i<(curPage-1)*obInterface.getPageSize();i++) it.next();
			//循环写入一页数据到集合
			for(i = (curPage-1)*obInterface.getPageSize();i<=curPage*obInterface.getPageSize()-1 && i<=retNum-1;i++){
				// The loop runs from the page's first absolute index up to the smaller of the
				// page's last index and retNum-1. With retNum 70, page 3 and size 32, i goes from
				// 64 to 69, giving 6 items.
				ObInterface temp = new ObInterface();
				Map userMap = (Map)it.next();
				// serialNo is the 1-based absolute position across all pages, so the first item on
				// page 3 with size 32 gets 65.
				temp.setSerialNo(i+1);
				temp.setRetNum(retNum);
				// acdt is converted with toString and reformatted to width 8, the same way as in
				// the single-row lookup.
				temp.setAcdt(App.transDateFormat(userMap.get("acdt").toString(),8));
				temp.setCkbr((String)userMap.get("ckbr"));
				temp.setCyno((String)userMap.get("cyno"));
				temp.setAcit((String)userMap.get("acit"));
				temp.setOtcd((String)userMap.get("otcd"));
				temp.setTatp((String)userMap.get("tatp"));
				temp.setBlat((String)userMap.get("blat"));
				// queryForList is expected to return amount columns as BigDecimal. A NULL value
				// makes the doubleValue call throw, and the catch below records it.
				temp.setDlbl(((BigDecimal)userMap.get("dlbl")).doubleValue());
				temp.setClbl(((BigDecimal)userMap.get("clbl")).doubleValue());
				temp.setDtam(((BigDecimal)userMap.get("dtam")).doubleValue());
				temp.setCram(((BigDecimal)userMap.get("cram")).doubleValue());
				temp.setDtbl(((BigDecimal)userMap.get("dtbl")).doubleValue());
				temp.setCrbl(((BigDecimal)userMap.get("crbl")).doubleValue());
				temp.setDcam(((BigDecimal)userMap.get("dcam")).doubleValue());
				temp.setCcam(((BigDecimal)userMap.get("ccam")).doubleValue());
				temp.setDtra(((BigDecimal)userMap.get("dtra")).doubleValue());
				temp.setCtra(((BigDecimal)userMap.get("ctra")).doubleValue());
				// Count columns are cast to Integer, so the driver must return these columns with
				// that type or the cast fails.
				temp.setDcbi((Integer)userMap.get("dcbi"));
				temp.setCcbi((Integer)userMap.get("ccbi"));
				temp.setDtbi((Integer)userMap.get("dtbi"));
				temp.setCtbi((Integer)userMap.get("ctbi"));
				temp.setCopa((Integer)userMap.get("copa"));
				temp.setCcla((Integer)userMap.get("ccla"));
				temp.setTopa((Integer)userMap.get("topa"));
				temp.setTcla((Integer)userMap.get("tcla"));
				temp.setReam((Integer)userMap.get("ream"));

				ret.add(temp);
			}
			// After the loop, i is the absolute index just past the last item. In the 70-row
			// example this stores 70, not the 6 items on the page.
			obInterface.setRowNum(i);
			return ret;
		}catch(Exception ex) {
				if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
				// The message includes the raw where text so the failing condition can be seen.
				if(obInterface.getErmg().length()==0) obInterface.setErmg("select 总帐表(TA)["+where+"] error!");
				throw ex;
		}
	}
	/**
	 * 按对象属性值向数据库插入一条数据
	 */
	public void insertG001() throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// No column list is given, so the 26 placeholders bind by the table's column order.
			// The setter order below must match G001's column order exactly.
			jt.update("INSERT INTO G001 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new PreparedStatementSetter() {
			    public void setValues(PreparedStatement ps) throws SQLException {
			    // acdt is converted with App.transDateFormat, the same conversion the lookups
			    // apply to their key values.
			    ps.setString(1, App.transDateFormat(obInterface.getAcdt()));
			    	
			    ps.setString(2, obInterface.getCkbr());
			    	
			    ps.setString(3, obInterface.getCyno());
			    	
			    ps.setString(4, obInterface.getAcit());
			    	
			    ps.setString(5, obInterface.getOtcd());
			    	
			    ps.setString(6, obInterface.getTatp());
			    	
			    ps.setString(7, obInterface.getBlat());
			    	
			    ps.setDouble(8, obInterface.getDlbl());
			    	
			    ps.setDouble(9, obInterface.getClbl());
			    	
			    ps.setDouble(10, obInterface.getDtam());
			    	
			    ps.setDouble(11, obInterface.getCram());
			    	
			    ps.setDouble(12, obInterface.getDtbl());
			    	
			    ps.setDouble(13, obInterface.getCrbl());
			    	
			    ps.setDouble(14, obInterface.getDcam());
			    	
			    ps.setDouble(15, obInterface.getCcam());
			    	
			    ps.setDouble(16, obInterface.getDtra());
			    	
			    ps.setDouble(17, obInterface.getCtra());
			    	
			    ps.setInt(18, obInterface.getDcbi());
			    	
			    ps.setInt(19, obInterface.getCcbi());
			    	
			    ps.setInt(20, obInterface.getDtbi());
			    	
			    ps.setInt(21, obInterface.getCtbi());
			    	
			    ps.setInt(22, obInterface.getCopa());
			    	
			    ps.setInt(23, obInterface.getCcla());
			    	
			    ps.setInt(24, obInterface.getTopa());
			    	
			    ps.setInt(25, obInterface.getTcla());
			    	
			    ps.setInt(26, obInterface.getReam());
			    	
			    }			    	
			 });	
			return;
		}catch(Exception ex) {
				if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
				// The message lists every field value that was being inserted.
				if(obInterface.getErmg().length()==0) obInterface.setErmg("insert new record 总帐表(TA)[acdt="+obInterface.getAcdt()+",ckbr="+obInterface.getCkbr()+",cyno="+obInterface.getCyno()+",acit="+obInterface.getAcit()+",otcd="+obInterface.getOtcd()+",tatp="+obInterface.getTatp()+",blat="+obInterface.getBlat()+",dlbl="+obInterface.getDlbl()+",clbl="+obInterface.getClbl()+",dtam="+obInterface.getDtam()+",cram="+obInterface.getCram()+",dtbl="+obInterface.getDtbl()+",crbl="+obInterface.getCrbl()+",dcam="+obInterface.getDcam()+",ccam="+obInterface.getCcam()+",dtra="+obInterface.getDtra()+",ctra="+obInterface.getCtra()+",dcbi="+obInterface.getDcbi()+",ccbi="+obInterface.getCcbi()+",dtbi="+obInterface.getDtbi()+",ctbi="+obInterface.getCtbi()+",copa="+obInterface.getCopa()+",ccla="+obInterface.getCcla()+",topa="+obInterface.getTopa()+",tcla="+obInterface.getTcla()+",ream="+obInterface.getReam()+"] error!");
				throw ex;
		}		
	}
	/**
	 * 按对象属性值更新数据库中的一条数据
	 */
	public void updateG001() throws Exception {
		// Both the new values and the match keys come from obInterface, so this form rewrites the
		// row found by its current key.
		this.updateG001(obInterface.getAcdt(),obInterface.getCkbr(),obInterface.getCyno(),obInterface.getAcit(),obInterface.getTatp());
	}
	/**
	 * 按参数值更新数据库中的一条数据
	 * @param acdt 会计日期
	 * @param ckbr 开户行
	 * @param cyno 存款人编号
	 * @param acit 存款人帐号
	 * @param tatp 帐户类型[A-综合帐户B-基本帐户C-一般结算户D-无帐户]
	 */
	public void updateG001(final String acdt,final String ckbr,final String cyno,final String acit,final String tatp) throws Exception {
		// These copies are the values captured by the setter and used in the error message.
		final String tmpacdt=acdt;
		final String tmpckbr=ckbr;
		final String tmpcyno=cyno;
		final String tmpacit=acit;
		final String tmptatp=tatp;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// SET writes all 26 columns, including the key columns, from obInterface. WHERE
			// matches the keys passed as arguments, so passing old keys while obInterface holds
			// new ones moves the row to a new key. Only G001 is changed. The affected-row count is
			// not checked, so an update that matches no row ends without an error.
			jt.update("UPDATE G001 SET acdt = ?,ckbr = ?,cyno = ?,acit = ?,otcd = ?,tatp = ?,blat = ?,dlbl = ?,clbl = ?,dtam = ?,cram = ?,dtbl = ?,crbl = ?,dcam = ?,ccam = ?,dtra = ?,ctra = ?,dcbi = ?,ccbi = ?,dtbi = ?,ctbi = ?,copa = ?,ccla = ?,topa = ?,tcla = ?,ream = ? where acdt = ?  and ckbr = ?  and cyno = ?  and acit = ?  and tatp = ? ",new PreparedStatementSetter() {
			    public void setValues(PreparedStatement ps) throws SQLException {
			    // Placeholders 1 to 26 take the new values from obInterface. Placeholders 27 to 31
			    // take the match keys.
			    ps.setString(1, App.transDateFormat(obInterface.getAcdt()));
			    ps.setString(2, obInterface.getCkbr());
			    ps.setString(3, obInterface.getCyno());
			    ps.setString(4, obInterface.getAcit());
			    ps.setString(5, obInterface.getOtcd());
			    ps.setString(6, obInterface.getTatp());
			    ps.setString(7, obInterface.getBlat());
			    ps.setDouble(8, obInterface.getDlbl());
			    ps.setDouble(9, obInterface.getClbl());
			    ps.setDouble(10, obInterface.getDtam());
			    ps.setDouble(11, obInterface.getCram());
			    ps.setDouble(12, obInterface.getDtbl());
			    ps.setDouble(13, obInterface.getCrbl());
			    ps.setDouble(14, obInterface.getDcam());
			    ps.setDouble(15, obInterface.getCcam());
			    ps.setDouble(16, obInterface.getDtra());
			    ps.setDouble(17, obInterface.getCtra());
			    ps.setInt(18, obInterface.getDcbi());
			    ps.setInt(19, obInterface.getCcbi());
			    ps.setInt(20, obInterface.getDtbi());
			    ps.setInt(21, obInterface.getCtbi());
			    ps.setInt(22, obInterface.getCopa());
			    ps.setInt(23, obInterface.getCcla());
			    ps.setInt(24, obInterface.getTopa());
			    ps.setInt(25, obInterface.getTcla());
			    ps.setInt(26, obInterface.getReam());
			    // The match acdt is converted the same way as the stored acdt, so the key compares
			    // against the stored form.
			    ps.setString(27, App.transDateFormat(tmpacdt));
			    ps.setString(28, tmpckbr);
			    ps.setString(29, tmpcyno);
			    ps.setString(30, tmpacit);
			    ps.setString(31, tmptatp);
			    }			    	
			 });	
			return;
		}catch(Exception ex) {
				if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
				if(obInterface.getErmg().length()==0) obInterface.setErmg("update 总帐表(TA)[acdt="+tmpacdt+","+"ckbr="+tmpckbr+","+"cyno="+tmpcyno+","+"acit="+tmpacit+","+"tatp="+tmptatp+"] error!");
				throw ex;
		}
	}
	/**
	 * 按对象属性值删除数据库中的一条数据
	 */
	public void deleteG001() throws Exception {
		// Deletes the row whose keys are currently set on obInterface.
		this.deleteG001(obInterface.getAcdt(),obInterface.getCkbr(),obInterface.getCyno(),obInterface.getAcit(),obInterface.getTatp());
	}
	/**
	 * 按参数值删除数据库中的一条数据
	 * @param acdt 会计日期
	 * @param ckbr 开户行
	 * @param cyno 存款人编号
	 * @param acit 存款人帐号
	 * @param tatp 帐户类型[A-综合帐户B-基本帐户C-一般结算户D-无帐户]
	 */
	public void deleteG001(final String acdt,final String ckbr,final String cyno,final String acit,final String tatp) throws Exception {
		final String tmpacdt=acdt;
		final String tmpckbr=ckbr;
		final String tmpcyno=cyno;
		final String tmpacit=acit;
		final String tmptatp=tatp;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Removes only from G001, so rows in G001h are untouched. The tab between DELETE and
			// FROM is plain whitespace. The affected-row count is not checked, so a missing row
			// ends without an error.
			jt.update("DELETE\tFROM G001 WHERE acdt = ?  and ckbr = ?  and cyno = ?  and acit = ?  and tatp = ? ",new PreparedStatementSetter() {
			    public void setValues(PreparedStatement ps) throws SQLException {
			    // acdt gets the same conversion used on insert, so it matches the stored value.
			    ps.setString(1, App.transDateFormat(tmpacdt));
			    ps.setString(2, tmpckbr);
			    ps.setString(3, tmpcyno);
			    ps.setString(4, tmpacit);
			    ps.setString(5, tmptatp);
			    }			    	
			 });	
			return;
		}catch(Exception ex) {
				if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
				if(obInterface.getErmg().length()==0) obInterface.setErmg("delete 总帐表(TA)[acdt="+tmpacdt+","+"ckbr="+tmpckbr+","+"cyno="+tmpcyno+","+"acit="+tmpacit+","+"tatp="+tmptatp+"] error!");
				throw ex;
		}
	}
	/**
	 * 按对象属性值组装查询条件后查询总帐表
	 */
	public void selectByWhere() throws Exception {
		// Conditions are added in this order, joined with " and": tatp exact match; acdt equal to
		// the first six characters of opdt plus "01", only when opdt is exactly 8 characters; and
		// substring matches with like '%…%' on ckbr, cyno and acit. Each value has its single
		// quotes doubled before it is placed inside a SQL string literal. Empty fields are
		// skipped, so all empty means no filter. The getters must not return null.
		String where = "";
		
		//帐户类型
		if(obInterface.getTatp().length()>0){
			where += (where.length()>0)?" and":"";
			where += " tatp = '"+obInterface.getTatp().replace("'","''")+"'";
		}
		//登记日期，取当月1日
		if(obInterface.getOpdt().length()==8){
			where += (where.length()>0)?" and":"";
			where += " acdt = '"+obInterface.getOpdt().substring(0,6).replace("'","''")+"01'";
		}
		//开户行
		if(obInterface.getTsb1().length()>0){
			where += (where.length()>0)?" and":"";
			where += " ckbr like '%"+obInterface.getTsb1().replace("'","''")+"%'";
		}
		//存款人编号
		String cyno = obInterface.getCyno1().length()==0?obInterface.getCyno():obInterface.getCyno1();
		// The cyno condition uses cyno1 when it is non-empty and falls back to cyno otherwise.
		if(cyno.length()>0){
			where += (where.length()>0)?" and":"";
			where += " cyno like '%"+cyno.replace("'","''")+"%'";
		}
		cyno = null;
		//存款人帐号
		if(obInterface.getAcit().length()>0){
			where += (where.length()>0)?" and":"";
			where += " acit like '%"+obInterface.getAcit().replace("'","''")+"%'";
		}
		// Results are written into obInterface as fixed-width strings and totals rather than
		// returned.
		selectByWhere(where);
	}

	/**
	 * 此函数为动态SQL拼接，查询总帐表(TA)当期与历史记录
	 * 含分页处理，将当前页数据拼接为定长字符串写入约定类，
	 * 并统计全部记录的合计
	 * @param where 查询条件
	 */
	public void selectByWhere(String where) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from G001";
			sql += (where!=null && where.length()>0)?" where "+where:"";
			// Counts both tables like selectG001. This total is not stored with setRetNum here;
			// anum carries the row count from the current page onward.
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			sql = "select count(*) from G001h";
			sql += (where!=null && where.length()>0)?" where "+where:"";
			retNum += jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			//如果页面大小未上层指定值，则按缺省值处理
			if(obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			//计算页总数
			int maxPage = retNum / obInterface.getPageSize(); 
			maxPage+=(retNum % obInterface.getPageSize()==0)?0:1;
			obInterface.setMaxPage(maxPage);
			//确定当前页面，取上层传入值，超出范围时置为缺省值1
			int curPage = obInterface.getPageNo();
			if(curPage==0)  curPage = obInterface.getPgno();
			curPage = obInterface.getPgno();
			// A page outside 1..maxPage falls back to 1.
			if(curPage <1 || curPage >maxPage) curPage = 1;
			// rowNum is reset to 0 and is not set again in this method.
			obInterface.setRowNum(0);
			// With no rows, the method returns before the output strings and totals below are
			// cleared, so those fields keep whatever values they held.
			if(retNum ==0) return;

			int i = 0;	
			sql = "select * from G001";
			sql += (where!=null && where.length()>0)?" where "+where:"";
			sql += " union all select * from G001h";
			sql += (where!=null && where.length()>0)?" where "+where:"";
			// Orders descending by columns 1, 2, 3, 4 and 6 by position. Page contents depend on
			// this order.
			sql += " order by 1 desc,2 desc,3 desc,4 desc,6 desc ";
			CLog.writeLog("sql=["+sql+"]");
			//用List对象
			List mapLst = jt.queryForList(sql);
			Iterator it = mapLst.iterator();
			Map userMap;
			// The output strings are cleared before rows are appended. Each is a run of
			// fixed-width fields, one per row on the page, in page order.
			obInterface.setOpdtac("");	//明细--ream(8位)
			obInterface.setOpbra("");	//明细－－ckbr(4位)
			obInterface.setTsamac("");	//明细－－dlbl分(15位)
			obInterface.setDramac("");	//明细－－clbl分(15位)
			obInterface.setCramac("");	//明细－－dtam分(15位)
			obInterface.setDrblac("");	//明细－－cram分(15位)
			obInterface.setCrblac("");	//明细－－dtbl分(15位)
			obInterface.setAcblac("");	//明细－－crbl分(15位)
			
			// Totals are reset. They cover every matching row, not just the current page.
			obInterface.setTsam1(0);	//统计－－合计[dlbl]
			obInterface.setTsam2(0);	//统计－－合计[clbl]
			obInterface.setTsam3(0);	//统计－－合计[dtam]
			obInterface.setTsam4(0);	//统计－－合计[cram]
			obInterface.setTsam5(0);	//统计－－合计[dtbl]
			obInterface.setTsam6(0);	//统计－－合计[crbl]
			obInterface.setNum(0);	  //统计－－笔数合计[ream]
			
			// Local accumulators for the padded acit, cyno and getCunm values. They are written to
			// obInterface once, after the page loop.
			String acita = "";
			String cynoa = "";
			String cunma = "";
			//根据页面大小确定需要跳过的记录，跳过的记录仍计入合计
			for(i = 0;it.hasNext() && i<(curPage-1)*obInterface.getPageSize();i++) {
				// Rows skipped before the page still add to the totals, so the totals span the
				// whole result.
				userMap = (Map)it.next();
				obInterface.setTsam1(obInterface.getTsam1()+((BigDecimal)userMap.get("dlbl")).doubleValue());
				obInterface.setTsam2(obInterface.getTsam2()+((BigDecimal)userMap.get("clbl")).doubleValue());
				obInterface.setTsam3(obInterface.getTsam3()+((BigDecimal)userMap.get("dtam")).doubleValue());
				obInterface.setTsam4(obInterface.getTsam4()+((BigDecimal)userMap.get("cram")).doubleValue());
				obInterface.setTsam5(obInterface.getTsam5()+((BigDecimal)userMap.get("dtbl")).doubleValue());
				obInterface.setTsam6(obInterface.getTsam6()+((BigDecimal)userMap.get("crbl")).doubleValue());
				//笔数
				obInterface.setNum(obInterface.getNum()+((Integer)userMap.get("ream")).intValue());
			}
			// Created over the same obInterface and used below to call getCunm once for each row
			// on the page.
			MyP003Bean myP003Bean = new MyP003Bean(obInterface);
			// i now equals the number of rows skipped. For example, 70 rows on page 3 with size 32
			// gives anum = 70 - 64 = 6. On page 1, anum equals retNum.
			obInterface.setAnum(retNum-i);
			//循环写入一页数据
			for(i = (curPage-1)*obInterface.getPageSize();it.hasNext() && i<=curPage*obInterface.getPageSize()-1 && i<=retNum-1;i++){
				userMap = (Map)it.next();
				// acit and cyno are each fitted to width 7 by App.getFillBlankStrLen.
				acita += App.getFillBlankStrLen((String)userMap.get("acit"),7);
				cynoa += App.getFillBlankStrLen((String)userMap.get("cyno"),7);
				// ream is left-filled to 8 characters with App.LFZero, and ckbr to 4 on the next
				// line.
				obInterface.setOpdtac(obInterface.getOpdtac()+App.LFZero(8,((Integer)userMap.get("ream")).intValue()));
				obInterface.setOpbra(obInterface.getOpbra()+App.LFZero(4,(String)userMap.get("ckbr")));
				//金额转为分后左补零
				obInterface.setTsamac(obInterface.getTsamac()+App.LFZero(15,(int)(App.round(((BigDecimal)userMap.get("dlbl")).doubleValue()*100,0))));
				obInterface.setDramac(obInterface.getDramac()+App.LFZero(15,(int)(App.round(((BigDecimal)userMap.get("clbl")).doubleValue()*100,0))));
				obInterface.setCramac(obInterface.getCramac()+App.LFZero(15,(int)(App.round(((BigDecimal)userMap.get("dtam")).doubleValue()*100,0))));
				obInterface.setDrblac(obInterface.getDrblac()+App.LFZero(15,(int)(App.round(((BigDecimal)userMap.get("cram")).doubleValue()*100,0))));
				obInterface.setCrblac(obInterface.getCrblac()+App.LFZero(15,(int)(App.round(((BigDecimal)userMap.get("dtbl")).doubleValue()*100,0))));
				obInterface.setAcblac(obInterface.getAcblac()+App.LFZero(15,(int)(App.round(((BigDecimal)userMap.get("crbl")).doubleValue()*100,0))));
				// Rows on the page are added to the totals as well as being written out.
				obInterface.setTsam1(obInterface.getTsam1()+((BigDecimal)userMap.get("dlbl")).doubleValue());
				obInterface.setTsam2(obInterface.getTsam2()+((BigDecimal)userMap.get("clbl")).doubleValue());
				obInterface.setTsam3(obInterface.getTsam3()+((BigDecimal)userMap.get("dtam")).doubleValue());
				obInterface.setTsam4(obInterface.getTsam4()+((BigDecimal)userMap.get("cram")).doubleValue());
				obInterface.setTsam5(obInterface.getTsam5()+((BigDecimal)userMap.get("dtbl")).doubleValue());
				obInterface.setTsam6(obInterface.getTsam6()+((BigDecimal)userMap.get("crbl")).doubleValue());
				//笔数
				obInterface.setNum(obInterface.getNum()+((Integer)userMap.get("ream")).intValue());
				// The value getCunm returns for the row's acit is fitted to width 30 and appended.
				cunma += App.getFillBlankStrLen(myP003Bean.getCunm((String)userMap.get("acit")),30);
				//记录笔数
				obInterface.setReam(obInterface.getReam()+((Integer)userMap.get("ream")).intValue());
			}
			myP003Bean = null;
			// The padded acit, cyno and getCunm strings are stored only after the whole page has
			// been built.
			obInterface.setAcita(acita);
			obInterface.setCynoa(cynoa);
			obInterface.setCunma(cunma);
			//当前页之后的剩余记录计入合计
			for(i=0;it.hasNext();i++){
				userMap = (Map)it.next();
				obInterface.setTsam1(obInterface.getTsam1()+((BigDecimal)userMap.get("dlbl")).doubleValue());
				obInterface.setTsam2(obInterface.getTsam2()+((BigDecimal)userMap.get("clbl")).doubleValue());
				obInterface.setTsam3(obInterface.getTsam3()+((BigDecimal)userMap.get("dtam")).doubleValue());
				obInterface.setTsam4(obInterface.getTsam4()+((BigDecimal)userMap.get("cram")).doubleValue());
				obInterface.setTsam5(obInterface.getTsam5()+((BigDecimal)userMap.get("dtbl")).doubleValue());
				obInterface.setTsam6(obInterface.getTsam6()+((BigDecimal)userMap.get("crbl")).doubleValue());
				//笔数
				obInterface.setNum(obInterface.getNum()+((Integer)userMap.get("ream")).intValue());
			}
		}catch(Exception ex) {
			// Unlike the other methods, this one logs the exception text before recording ercd and
			// ermg.
			CLog.writeLog(ex.toString());
				if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
				// The message carries the where text that was used for the query.
				if(obInterface.getErmg().length()==0) obInterface.setErmg("总帐表(TA)["+where+"],error!");
				throw ex;
		}	
	}
	/**
	 * 年度统计函数
	 */
	public void statyear() throws Exception {
	}
	/**
	 * 月度统计函数
	 */
	public void statmonth() throws Exception {
	}
	/**
	 * 日统计函数
	 */
	public void statday() throws Exception {
	}
	/**
	 * 将表内数据转至历史表并清空当前表
	 */
	public void toHistory() throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// SELECT * inserts each G001 row into G001H by position, so both tables must have the
			// same column order.
			jt.update("INSERT INTO G001H SELECT * FROM G001;");	
			// Empties G001. If the copy above throws, control jumps to the catch and this delete
			// never runs.
			jt.update("DELETE\tFROM G001;");	
			return;
		}catch(Exception ex) {
				if(obInterface.getErcd().length()==0) obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
				// The message shows the key fields currently on obInterface, though this method
				// does not use them for the move.
				if(obInterface.getErmg().length()==0) obInterface.setErmg("current table to history[acdt="+obInterface.getAcdt()+",ckbr="+obInterface.getCkbr()+",cyno="+obInterface.getCyno()+",acit="+obInterface.getAcit()+",tatp="+obInterface.getTatp()+"] error!");
				throw ex;
		}
	}
}
