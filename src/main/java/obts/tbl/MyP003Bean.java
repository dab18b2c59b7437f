/*
 * Reads and writes rows of table P003, keyed by acit, with a Spring JdbcTemplate built fresh from
 * obInterface's data source on every call. obInterface is the shared state: it supplies keys,
 * column values, a raw where clause and paging requests, and it receives single-row results,
 * paging totals and error details. The no-argument methods take their key or filter from
 * obInterface and delegate to the overloads with parameters. On failure, most methods fill the
 * error code and message only if they are still empty, so the first failure recorded is kept, and
 * then rethrow.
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

/**
* P003 manage bean object<br>
* 科目控制定义 manage bean Class
* 
*/
public class MyP003Bean extends ObtsInterface implements P003Bean     
{
	private static final long serialVersionUID = 1L;

	/**
	 * Assigns no obInterface and skips init's error check.
	 */
	public MyP003Bean() throws Exception { }
	
	/**
	 * manage bean object for P003 table<br>
	 * 科目控制定义 数据操作Bean 构造
	 * @param obInterface ObInterface object
	 */
	public MyP003Bean(ObInterface obInterface) throws Exception { 
		// obInterface must be stored before init runs, because init reads its error code.
		this.obInterface = obInterface;
		init();
	}
	
	// 已有错误码时直接抛出异常
	public void init() throws Exception {
		// A non-empty error code means an earlier step already failed. The Exception thrown here
		// carries no message, and getErcd must not return null.
		if (obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	} 
	
	/**
	* retrieve a row from DB<br>
	* 根据ObInterface的相关值在数据库中检索一条记录<br>key elements = acit
	*/
	public void getP003() throws Exception {
		getP003(obInterface.getAcit());
	}

	/**
	* retrieve a row from DB<br>
	* 根据传入值在 数据库中检索一条记录<br>结果存入obInterface<br>
	* @param acit String 科目号(录入)
	*/
	public void getP003(String acit) throws Exception {
		// The row callback signals success by throwing UnsupportedOperationException after the
		// first row. Reaching the code after the try means either no row matched or another
		// exception occurred; both cases end in the error path.
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.query(
				"select * from P003 where acit = ?  ", new Object[] { acit },
				new RowCallbackHandler() {
					// JdbcTemplate calls this once per row. Because it always throws, it copies
					// only the first row into obInterface and stops the scan.
					public void processRow(ResultSet rs) throws SQLException {
						obInterface.setAcit(rs.getString("ACIT"));
						obInterface.setOtcd(rs.getString("OTCD"));                                       
						obInterface.setAtnm(rs.getString("ATNM"));                                       
						obInterface.setItat(rs.getString("ITAT"));                                       
						// getInt returns 0 for a SQL NULL, so NULL and zero look the same in itlv
						// and in the three cdnum fields.
						obInterface.setItlv(rs.getInt("ITLV"));                                       
						obInterface.setBlat(rs.getString("BLAT"));                                       
						obInterface.setSust(rs.getString("SUST"));                                       
						obInterface.setRpst(rs.getString("RPST"));                                       
						obInterface.setTxtp(rs.getString("TXTP"));                                       
						obInterface.setInacit(rs.getString("INACIT"));                                       
						obInterface.setInacit1(rs.getString("INACIT1"));                                       
						obInterface.setInacit2(rs.getString("INACIT2"));                                       
						obInterface.setAcgp(rs.getString("ACGP"));                                       
						obInterface.setRedf(rs.getString("REDF"));                                       
						obInterface.setIctp(rs.getString("ICTP"));                                       
						obInterface.setSmst(rs.getString("SMST"));                                       
						obInterface.setVcst(rs.getString("VCST"));                                       
						obInterface.setIofg(rs.getString("IOFG"));                                       
						obInterface.setTbcl(rs.getString("TBCL"));                                       
						obInterface.setOcst(rs.getString("OCST"));                                       
						obInterface.setIntp(rs.getString("INTP"));                                       
						obInterface.setFlag(rs.getString("FLAG"));                                       
						obInterface.setCkfg(rs.getString("CKFG"));                                       
						obInterface.setCkfg1(rs.getString("CKFG1"));                                       
						obInterface.setCdnum1(rs.getInt("CDNUM1"));                                       
						obInterface.setCdnum2(rs.getInt("CDNUM2"));                                       
						obInterface.setCdnum3(rs.getInt("CDNUM3"));                                       
						obInterface.setCyfl(rs.getString("CYFL"));                                       
						obInterface.setOafg(rs.getString("OAFG"));                                       
						obInterface.setSpct(rs.getString("SPCT"));                                       
						// 取到第一条记录后即中止检索
						throw new UnsupportedOperationException();       
					}
				});
		}catch(UnsupportedOperationException e){
			// This is the only success path. It returns before the code below that logs the
			// failure and throws.
			CLog.writeLog("inquiry P003(IT/OT)[acit="+acit+"]成功!");
			return;
		}catch (Exception e) {
			CLog.writeLog(e.toString());	
		}
		// Logs the class, method and line number of this statement, not of the failure.
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		CLog.writeLog("inquiry P003(IT/OT)[acit="+acit+"] error!");
		// Unlike the other methods, this one rethrows a bare Exception without setting the error
		// code or message.
		throw new Exception();
	}

	/**
	* select rows from DB<br>
	* 根据ObInterface的相关值在数据库中检索记录<br>key elements = none
	* @return Collection rows returned
	*/
	public Collection selectP003() throws Exception {
		// The where text comes from obInterface unchanged; an empty or null value selects every
		// row.
		return selectP003(obInterface.getWhere());
	}
	/**
	* select rows from DB<br>
	* 根据传入值在 数据库中检索 记录<br>
	* @param where String 检索传入的条件
	* @return Collection rows returned, 没有选到记录时为空
	*/
	public Collection selectP003(String where) throws Exception {
		try{
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			//取总数			
			String sql="select count(*) from P003";
			// The where text is concatenated into the SQL as it stands, so it must be valid SQL
			// for P003 and is not bound as a parameter.
			sql+=(where != null && where.length() > 0)? (" where "+where):"";
			int retNum=jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			//总记录数
			obInterface.setRetNum(retNum);
			//每页记录数
			if(obInterface.getPageSize()<=0){
				// A page size of zero or less defaults to 32 and is written back, so later calls
				// see 32.
				obInterface.setPageSize(32);
			}
			//总页数
			int maxPage = retNum / obInterface.getPageSize();
			// Rounds the page count up. For example, 70 rows at 32 per page gives 70/32 = 2 plus 1
			// for the remainder, so 3 pages.
			maxPage += retNum % obInterface.getPageSize() == 0 ? 0 : 1;
			obInterface.setMaxPage(maxPage);
			int curPage =  obInterface.getPageNo();
			// A page number of 0 falls back to pgno. Any value outside 1..maxPage becomes 1; for
			// example, pgno 5 with 3 pages gives page 1.
			curPage = curPage==0?obInterface.getPgno():curPage;
			curPage = curPage<1 || curPage>maxPage?1:curPage; 
			obInterface.setPageNo(curPage);
			// rowNum is reset before the empty check, so an empty result reports 0.
			obInterface.setRowNum(0);
			//如果数目为0
			if(retNum == 0 ){
				// When there are no rows, maxPage is 0 and the page number has been set to 1, and
				// the empty collection is returned without running the second query.
				return ret;
			}
			int i=0;
			//find rows 
			sql="select * from P003";
			sql+=(where != null && where.length() > 0)? (" where "+where):"";
			sql+=" order by acit ";
			CLog.writeLog("sql=["+sql+"]");
			// queryForList loads every matching row in acit order. Paging is then done in memory
			// by skipping rows from the iterator.
			Iterator it=jt.queryForList(sql).iterator();
			// For page 3 at 32 per page, this skips 64 rows.
			for(i=0;i<(curPage-1)*obInterface.getPageSize();i++){// 将游标移至当前页的第一条记录
				it.next();
			}
			// The upper bound is the smaller of the page end and the last row. For page 3 of 70
			// rows, i runs from 64 to 69, so 6 rows. If the second query returns fewer rows than
			// the count, it.next() throws and the catch below runs.
			for (i=(curPage-1)*obInterface.getPageSize(); i<=curPage*obInterface.getPageSize()-1 && i<=retNum-1; i++) {
				ObInterface temp = new ObInterface();
				Map userMap=(Map)it.next();
				// serialNo is the 1-based position in the whole result, not in the page; the first
				// row on page 3 gets 65.
				temp.setSerialNo(i+1);
				temp.setRetNum(retNum);
				temp.setAcit((String)userMap.get("acit"));
				temp.setOtcd((String)userMap.get("otcd"));
				temp.setAtnm((String)userMap.get("atnm"));
				temp.setItat((String)userMap.get("itat"));
				temp.setItlv((Integer)userMap.get("itlv"));
				temp.setBlat((String)userMap.get("blat"));
				temp.setSust((String)userMap.get("sust"));
				temp.setRpst((String)userMap.get("rpst"));
				temp.setTxtp((String)userMap.get("txtp"));
				temp.setInacit((String)userMap.get("inacit"));
				temp.setInacit1((String)userMap.get("inacit1"));
				temp.setInacit2((String)userMap.get("inacit2"));
				temp.setAcgp((String)userMap.get("acgp"));
				temp.setRedf((String)userMap.get("redf"));
				temp.setIctp((String)userMap.get("ictp"));
				temp.setSmst((String)userMap.get("smst"));
				temp.setVcst((String)userMap.get("vcst"));
				temp.setIofg((String)userMap.get("iofg"));
				temp.setTbcl((String)userMap.get("tbcl"));
				temp.setOcst((String)userMap.get("ocst"));
				temp.setIntp((String)userMap.get("intp"));
				temp.setFlag((String)userMap.get("flag"));
				temp.setCkfg((String)userMap.get("ckfg"));
				temp.setCkfg1((String)userMap.get("ckfg1"));
					temp.setCdnum1((Integer)userMap.get("cdnum1"));
					temp.setCdnum2((Integer)userMap.get("cdnum2"));
					temp.setCdnum3((Integer)userMap.get("cdnum3"));
				temp.setCyfl((String)userMap.get("cyfl"));
				temp.setOafg((String)userMap.get("oafg"));
				temp.setSpct((String)userMap.get("spct"));
				ret.add(temp);
			}
			// rowNum receives the position after the last row added, which is 70 for page 3 of 70
			// rows and 32 for page 1, not the number of rows on the page.
			obInterface.setRowNum(i);
			return ret;
		}catch(Exception e){
			if(obInterface.getErcd().length() == 0){
				// The recorded location is this statement in the catch block, not the line that
				// failed.
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length() == 0){
				obInterface.setErmg("select P003(IT/OT)["+where+"] error!");
			}
			// The original exception is rethrown, so callers see the real cause while obInterface
			// holds the code and message.
			throw e;
		}
	}

	/**
	* insert a row into DB<br>
	* 根据ObInterface的相关值插入一条记录到数据库中<br>key elements = acit
	*/
	public void insertP003() throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The INSERT has no column list, so the 30 values bind by position and must follow the
			// table's column order exactly.
			jt.update(
				"INSERT INTO P003 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new PreparedStatementSetter() {
					public void setValues(PreparedStatement ps) throws SQLException {
						ps.setString(1, obInterface.getAcit());
						ps.setString(2, obInterface.getOtcd());
						ps.setString(3, obInterface.getAtnm());
						ps.setString(4, obInterface.getItat());
						ps.setInt(5, obInterface.getItlv());
						ps.setString(6, obInterface.getBlat());
						ps.setString(7, obInterface.getSust());
						ps.setString(8, obInterface.getRpst());
						ps.setString(9, obInterface.getTxtp());
						ps.setString(10, obInterface.getInacit());
						ps.setString(11, obInterface.getInacit1());
						ps.setString(12, obInterface.getInacit2());
						ps.setString(13, obInterface.getAcgp());
						ps.setString(14, obInterface.getRedf());
						ps.setString(15, obInterface.getIctp());
						ps.setString(16, obInterface.getSmst());
						ps.setString(17, obInterface.getVcst());
						ps.setString(18, obInterface.getIofg());
						ps.setString(19, obInterface.getTbcl());
						ps.setString(20, obInterface.getOcst());
						ps.setString(21, obInterface.getIntp());
						ps.setString(22, obInterface.getFlag());
						ps.setString(23, obInterface.getCkfg());
						ps.setString(24, obInterface.getCkfg1());
							// The three cdnum fields and itlv (index 5) are the only values bound
							// as ints; all others are strings.
							ps.setInt(25, obInterface.getCdnum1());
							ps.setInt(26, obInterface.getCdnum2());
							ps.setInt(27, obInterface.getCdnum3());
						ps.setString(28, obInterface.getCyfl());
						ps.setString(29, obInterface.getOafg());
						ps.setString(30, obInterface.getSpct());
					}
				});
		}catch (Exception e) {
			if(obInterface.getErcd().length() == 0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length() == 0){
				// The message lists every value that was bound, which helps trace which field the
				// database rejected.
				obInterface.setErmg("insert new record P003(IT/OT)["+
					"acit="+ obInterface.getAcit()+
					",otcd="+ obInterface.getOtcd()+
					",atnm="+ obInterface.getAtnm()+
					",itat="+ obInterface.getItat()+
					",itlv="+ obInterface.getItlv()+
					",blat="+ obInterface.getBlat()+
					",sust="+ obInterface.getSust()+
					",rpst="+ obInterface.getRpst()+
					",txtp="+ obInterface.getTxtp()+
					",inacit="+ obInterface.getInacit()+
					",inacit1="+ obInterface.getInacit1()+
					",inacit2="+ obInterface.getInacit2()+
					",acgp="+ obInterface.getAcgp()+
					",redf="+ obInterface.getRedf()+
					",ictp="+ obInterface.getIctp()+
					",smst="+ obInterface.getSmst()+
					",vcst="+ obInterface.getVcst()+
					",iofg="+ obInterface.getIofg()+
					",tbcl="+ obInterface.getTbcl()+
					",ocst="+ obInterface.getOcst()+
					",intp="+ obInterface.getIntp()+
					",flag="+ obInterface.getFlag()+
					",ckfg="+ obInterface.getCkfg()+
					",ckfg1="+ obInterface.getCkfg1()+
					",cdnum1="+ obInterface.getCdnum1()+
					",cdnum2="+ obInterface.getCdnum2()+
					",cdnum3="+ obInterface.getCdnum3()+
					",cyfl="+ obInterface.getCyfl()+
					",oafg="+ obInterface.getOafg()+
					",spct="+ obInterface.getSpct()+
				"] error!");
			}
			throw e;
		}
	}
	
	/**
	* update a row in DB<br>
	* 根据ObInterface的相关值修改数据库中的一条记录<br>key elements = acit
	*/
	public void updateP003() throws Exception {
		// The current acit is used both as the new value and as the key of the row to change.
		updateP003(obInterface.getAcit());
	}
	/**
	* update a row in DB<br>
	* 根据ObInterface的相关值 修改 数据库中的一条记录<br>
	* @param acit String 科目号(录入)
	*/
	public void updateP003(String acit) throws Exception {
			// A final copy of the key lets the anonymous setter capture it.
			final String tmpacit = acit;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Every column, including acit itself, is overwritten. The WHERE clause matches the
			// key passed in, so a row's acit can be changed by putting a new value in obInterface
			// and passing the old one here. The affected-row count is ignored, so a missing key
			// raises no error.
			jt.update(
				"UPDATE P003 SET acit = ?,otcd = ?,atnm = ?,itat = ?,itlv = ?,blat = ?,sust = ?,rpst = ?,txtp = ?,inacit = ?,inacit1 = ?,inacit2 = ?,acgp = ?,redf = ?,ictp = ?,smst = ?,vcst = ?,iofg = ?,tbcl = ?,ocst = ?,intp = ?,flag = ?,ckfg = ?,ckfg1 = ?,cdnum1 = ?,cdnum2 = ?,cdnum3 = ?,cyfl = ?,oafg = ?,spct = ? where acit = ? "
				,new PreparedStatementSetter() {
					public void setValues(PreparedStatement ps) throws SQLException {
						ps.setString(1, obInterface.getAcit());
						ps.setString(2, obInterface.getOtcd());
						ps.setString(3, obInterface.getAtnm());
						ps.setString(4, obInterface.getItat());
						ps.setInt(5, obInterface.getItlv());
						ps.setString(6, obInterface.getBlat());
						ps.setString(7, obInterface.getSust());
						ps.setString(8, obInterface.getRpst());
						ps.setString(9, obInterface.getTxtp());
						ps.setString(10, obInterface.getInacit());
						ps.setString(11, obInterface.getInacit1());
						ps.setString(12, obInterface.getInacit2());
						ps.setString(13, obInterface.getAcgp());
						ps.setString(14, obInterface.getRedf());
						ps.setString(15, obInterface.getIctp());
						ps.setString(16, obInterface.getSmst());
						ps.setString(17, obInterface.getVcst());
						ps.setString(18, obInterface.getIofg());
						ps.setString(19, obInterface.getTbcl());
						ps.setString(20, obInterface.getOcst());
						ps.setString(21, obInterface.getIntp());
						ps.setString(22, obInterface.getFlag());
						ps.setString(23, obInterface.getCkfg());
						ps.setString(24, obInterface.getCkfg1());
							ps.setInt(25, obInterface.getCdnum1());
							ps.setInt(26, obInterface.getCdnum2());
							ps.setInt(27, obInterface.getCdnum3());
						ps.setString(28, obInterface.getCyfl());
						ps.setString(29, obInterface.getOafg());
						ps.setString(30, obInterface.getSpct());
						// Parameter 31 is the WHERE key, kept apart from parameter 1, which is the
						// new acit value.
						ps.setString(31, tmpacit);
					}
			});
		}catch (Exception e) {
			if(obInterface.getErcd().length() == 0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length() == 0){
				obInterface.setErmg("update P003(IT/OT)[acit="+tmpacit+"] error!");
			}
			throw e;
		}
	}

	/**
	* delete a row from DB<br>
	* 根据ObInterface的相关值从数据库中删除一条记录<br>key elements = acit
	*/
	public void deleteP003() throws Exception {
		deleteP003(obInterface.getAcit());
	}
	/**
	* delete a row from DB<br>
	* 根据传入值 在 数据库中删除一条记录<br>
	* @param acit String 科目号(录入)
	*/
	public void deleteP003(String acit) throws Exception {
			final String tmpacit = acit;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// As with update, the affected-row count is ignored, so deleting an acit that does not
			// exist completes without error.
			jt.update("DELETE	FROM P003 WHERE acit = ? "
				,new PreparedStatementSetter() {
					public void setValues(PreparedStatement ps) throws SQLException {
						ps.setString(1, tmpacit);
					}
			});
		}catch (Exception e) {
			if(obInterface.getErcd().length() == 0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length() == 0){
				obInterface.setErmg("delete P003(IT/OT)[acit="+tmpacit+"] error!");
			}
			throw e;
		}
	}
	/**
	 * 获取会计科目中文名称<br>query db to get P003's Atnm
	 * @param acit 会计科目号(录入)
	 * @return 会计科目中文名称
	 */
	public String getCunm(String acit) throws Exception{
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The key is passed through App.getFillBlankStrLen with length 10 and then trimmed
			// before binding. queryForObject throws when no row or more than one row matches, and
			// that ends in the error path below.
			String cunm = jt.queryForObject("select atnm from p003 where acit= ?", new Object[] {App.getFillBlankStrLen(acit,10).trim()}, String.class);
			return cunm;
		}catch(Exception e){
			// Unlike getOtcd, this method also logs the exception text before recording the error.
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length() == 0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length() == 0){
				obInterface.setErmg("得到会计科目中文名称[acit="+acit+"],error!");
			}
			throw e;
		}
	}
	/**
	 * 取 科目号otcd<br>
	 * query db to get P003's Otcd
	 * @param acit 会计科目号(录入)
	 * @return 返回科目号
	 */
	public String getOtcd(String acit) throws Exception{
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// queryForObject requires exactly one matching row; zero or several rows go to the
			// catch block.
			String otcd = jt.queryForObject(
				"SELECT otcd FROM P003 WHERE acit = ?",new Object[] { acit }, String.class);
			// A NULL otcd makes trim throw here, and that also goes through the error path.
			CLog.writeLog(new Exception().getStackTrace()[0].getClassName() + ",通过业务代码[" + acit + "],取科目号[" + otcd.trim() + "]");
			// Trailing blanks from the column are removed from the returned value.
			return otcd.trim();
		}catch (Exception e) {
			if(obInterface.getErcd().length() == 0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length() == 0){
				obInterface.setErmg("inquiry P003(IT/OT)[acit="+acit+"] error!");
			}
			throw e;
		}
	}		
}
