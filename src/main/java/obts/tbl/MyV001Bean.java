/*
 * Reads and writes rows of table V001 through Spring JdbcTemplate. The shared ObInterface supplies
 * the parameters and receives the results, the paging figures and the error details. Single-row
 * lookups copy one row into that object's fields. Paged listings either return a collection of
 * fresh ObInterface copies or join a page of rows into the shared object's own fields. Each method
 * that runs SQL builds its JdbcTemplate from obInterface's data source; on failure it logs, fills
 * ercd and ermg only when they are still empty, and throws. errorPassword also drives the
 * transaction manager and status held on obInterface: it rolls back, counts a failed password
 * attempt, writes a journal row through MyD012Bean, then commits and opens the next transaction.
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
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * implement tbl,SQL basis operator for JDBC,import spring library. 
 */
public class MyV001Bean  extends ObtsInterface implements V001Bean{
	private static final long serialVersionUID = 1L;

	/**
	 * Does not assign obInterface or call init, so the inherited field must be set some other way
	 * before any data method runs.
	 */
	public MyV001Bean() throws Exception{}

	/**
	 * Binds the shared request object and runs init at once, so a bean cannot be built over an
	 * object that already carries an error code.
	 */
	public MyV001Bean(ObInterface obInterface) throws Exception{
		this.obInterface = obInterface;
		this.init();	
	}
	
	/**
	 * Refuses to go on when an earlier step left a non-empty error code; the bare Exception has no
	 * message, so callers read ercd and ermg for the cause.
	 */
	public void init() throws Exception{
		if(this.obInterface.getErcd().length()>0){
			throw new Exception();
		}
	}
	
	/**
	 * Looks up the row keyed by the type and number already held on obInterface, and overwrites
	 * them with the stored values.
	 */
	public void getV001() throws Exception {
		getV001(this.obInterface.getCdtp(),this.obInterface.getCdno());
	}
	
	/**
	 * Passing an empty type selects the number-only query in the two-argument form.
	 */
	public void getV001(String cdno) throws Exception {
		getV001("",cdno);
	}
	
	/**
	 * Fills obInterface from a V001 row that matches the card number and, when a type is given,
	 * the type. Success is signalled only by returning normally. If no row matches, or the query
	 * fails, control falls through to the error block, which records ercd and ermg and throws.
	 */
	public void getV001(String cdtp,String cdno) throws Exception {
		// Frame 0 of a newly made exception's stack trace is this method, which gives the class
		// and method names for the log line.
		CLog.writeLog(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
				.append(":").append(new Exception().getStackTrace()[0].getMethodName())
				.append(",begin...").toString());
		
		try{
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			String sql = "select * from V001 where cdtp = ? and cdno = ?";
			Object[] args = new Object[] {cdtp, cdno};
			// A null, empty or all-blank type drops the type condition, so getV001("  ","123")
			// queries by cdno alone and may match a row of any type.
			if(cdtp==null||cdtp.trim().length()==0){
				sql = "select * from V001 where cdno = ?";
				args = new Object[] {cdno};
			}
			// the first row found fills obInterface and ends the query
			jt.query(sql,
					args,
					new RowCallbackHandler() {
						// Without an ORDER BY, the database decides which of several matching rows
						// arrives first and so fills obInterface.
						public void processRow(ResultSet rs) throws SQLException {
							MyV001Bean.this.obInterface.setCdtp(rs.getString("cdtp"));
							MyV001Bean.this.obInterface.setCdno(rs.getString("cdno"));	// 卡号
							MyV001Bean.this.obInterface.setEbno(rs.getString("ebno"));	// 电子钱包号
							MyV001Bean.this.obInterface.setInbr(rs.getString("inbr"));	// 发卡网点
							MyV001Bean.this.obInterface.setIndt(App.transDateFormat(rs.getString("indt"),8));	// 发卡时间
							MyV001Bean.this.obInterface.setInus(rs.getString("inus"));	// 发卡人员
							MyV001Bean.this.obInterface.setOpdt(App.transDateFormat(rs.getString("opdt"),8));	// 操作时间
							MyV001Bean.this.obInterface.setOpus(rs.getString("opus"));	// 操作人员
							MyV001Bean.this.obInterface.setEfdt(App.transDateFormat(rs.getString("efdt"),8));	// 卡效期
							MyV001Bean.this.obInterface.setVlpd(rs.getString("vlpd"));	// 有效期天数
							MyV001Bean.this.obInterface.setIvdt(App.transDateFormat(rs.getString("ivdt"),8));	// 账户校验时间
							MyV001Bean.this.obInterface.setCldt(App.transDateFormat(rs.getString("cldt"),8));	// 挂失时间
							MyV001Bean.this.obInterface.setClus(rs.getString("clus"));	// 挂失人员
							MyV001Bean.this.obInterface.setCvc1(rs.getString("cvc1"));	// 卡校验码1
							MyV001Bean.this.obInterface.setCvc2(rs.getString("cvc2"));	// 卡校验码2
							MyV001Bean.this.obInterface.setSucd(rs.getString("sucd"));	// 发卡城市
							MyV001Bean.this.obInterface.setAtpw(rs.getString("atpw"));	// 账户密码
							MyV001Bean.this.obInterface.setTspw(rs.getString("tspw"));	// 交易密码
							// getInt returns 0 for SQL NULL, so a null counter reads as zero.
							MyV001Bean.this.obInterface.setPera(rs.getInt("pera"));	// 密码错误累计
							MyV001Bean.this.obInterface.setUpra(rs.getInt("upra"));	// 本期消费次数
							MyV001Bean.this.obInterface.setSmrf(rs.getInt("smrf"));	// 累计消费次数
							MyV001Bean.this.obInterface.setSmpg(rs.getInt("smpg"));	// 累计充值次数
							MyV001Bean.this.obInterface.setSmln(rs.getInt("smln"));	// 累计挂失次数
							MyV001Bean.this.obInterface.setLtdt(App.transDateFormat(rs.getString("ltdt"),8));	// 末次交易时间
							MyV001Bean.this.obInterface.setLtrf(rs.getInt("ltrf"));	// 末次交易流水
							MyV001Bean.this.obInterface.setPtcd(rs.getString("ptcd"));	// 电子钱包分块有效标志
							MyV001Bean.this.obInterface.setRldt(App.transDateFormat(rs.getString("rldt"),8));	// 解挂时间
							MyV001Bean.this.obInterface.setRlus(rs.getString("rlus"));	// 解挂人员
							MyV001Bean.this.obInterface.setRlcd(rs.getString("rlcd"));	// 临时挂失时间
							MyV001Bean.this.obInterface.setCdst(rs.getString("cdst"));	// 卡状态
							MyV001Bean.this.obInterface.setFfdt(App.transDateFormat(rs.getString("ffdt"),8));	// 冻结日期
							MyV001Bean.this.obInterface.setFfus(rs.getString("ffus"));	// 冻结人员
							MyV001Bean.this.obInterface.setSpct(rs.getString("spct"));	// 发卡类型
							// The exception is unchecked and is not an SQLException, so
							// JdbcTemplate lets it pass through unwrapped to the matching catch
							// below. A checked or SQL exception here would be translated instead
							// and would miss that path.
							throw new UnsupportedOperationException();
						}
					}
			);
		} catch (UnsupportedOperationException ex){
			// This return is the only success exit; it skips the error block that follows the try.
			return;
		} catch (Exception e) {
			// Any other failure, such as an SQL or connection error, is logged and then handled
			// exactly like a missing row.
			CLog.writeLog(new StringBuilder().append("getMessage=").append(e.getMessage()).toString());
			CLog.writeLog(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
				.append(":").append(new Exception().getStackTrace()[0].getMethodName())
				.append(",Exception=").append(e.toString()).toString());			
		}
		// Reached both when no row matched and after a logged failure, so the same text covers
		// both cases.
		CLog.writeLog(new StringBuilder().append("inquiry 凭证表(CD)[").append("cdtp=").append(cdtp).append(",")
				.append("cdno=").append(cdno).append("],error!").toString());
		// Fills ercd and ermg only if empty, which keeps the first error recorded by an earlier
		// step; here the code carries class and method but no stack position.
		if (this.obInterface.getErcd().length() == 0){
			this.obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
					.append(":").append(new Exception().getStackTrace()[0].getMethodName()).toString());
		}
		
		if (this.obInterface.getErmg().length() == 0){
			this.obInterface.setErmg(new StringBuilder().append("inquiry 凭证表(CD)[")
					.append("cdtp=").append(cdtp).append(",").append("cdno=")
					.append(cdno).append("],error!").toString());
		}
		// Thrown empty, because the details travel in ercd and ermg.
		throw new Exception();	
	}
	
	/**
	 * Uses the filter text held in obInterface's where field.
	 */
	public Collection selectV001() throws Exception {		
		return this.selectV001(this.obInterface.getWhere());
	}

	/**
	 * Returns one page of V001 rows as new ObInterface objects, sorted ascending by the first two
	 * columns. It also records the total count, page count, chosen page and an end index on
	 * obInterface. The where text is appended to the SQL as given, without the word where, e.g.
	 * "cdst = '1'".
	 */
	public Collection selectV001(String where) throws Exception {		
		try{
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			
			// 总记录数
			String sql = "select count(*) from V001";
			// A null or empty filter counts the whole table.
			sql = new StringBuilder().append(sql).append((where!=null&&where.length()>0)?" where " + where:"").toString();
			int retNum = jt.queryForInt(sql);
			CLog.writeLog(new StringBuilder().append("sql=[").append(sql)
					.append("],count=").append(retNum).toString());
			
			// 有多少页
			this.obInterface.setRetNum(retNum);
			// A page size of zero or less falls back to 32 and is written back, so later calls see
			// 32 too.
			if(this.obInterface.getPageSize()<=0) this.obInterface.setPageSize(32);// 每页显示记录数
			// This is ceiling division. 70 rows at 32 per page gives 70/32 = 2, plus 1 for the
			// remainder 6, so 3 pages; 64 rows give exactly 2.
			int maxPage = retNum/this.obInterface.getPageSize(); 
			maxPage += ((retNum%this.obInterface.getPageSize()) ==0 ? 0 : 1);
			this.obInterface.setMaxPage(maxPage);
			// 输出啥页
			int curPage = this.obInterface.getPageNo();
			// A page number of 0 falls back to pgno. Anything outside 1..maxPage, including
			// negatives, resets to page 1; with retNum 0, maxPage is 0, so the page is always 1.
			if(curPage==0) curPage = this.obInterface.getPgno();
			if(curPage<1 || curPage>maxPage)curPage = 1;
			this.obInterface.setPageNo(curPage);
			// rowNum stays 0 when nothing matches.
			this.obInterface.setRowNum(0);
			// 检测结果输出
			if(retNum==0){
				return ret;
			}else{
				int i = 0;
				sql = "select * from V001";
				sql = new StringBuilder().append(sql).
					append((where!=null&&where.length()>0)?" where "+where:"").toString();
				sql = new StringBuilder().append(sql).append(" order by 1 ,2  ").toString();
				CLog.writeLog(new StringBuilder().append("sql=[").append(sql).append("]").toString());
				// queryForList loads every matching row into memory as a map; the page is then cut
				// out by walking the iterator.
				Iterator it = jt.queryForList(sql).iterator();
				// Skips the rows of earlier pages: page 3 at 32 per page discards indexes 0 to 63.
				for(i = 0;it.hasNext()&&i<(curPage-1)*this.obInterface.getPageSize();i++){
						it.next();
				}
				// Takes indexes from (page-1)*size up to page*size-1, also stopping at retNum-1
				// and at the end of the rows. For 70 rows on page 3 this yields indexes 64..69,
				// which is six objects.
				for(i = (curPage-1)*this.obInterface.getPageSize();it.hasNext()&&i<=curPage*this.obInterface.getPageSize()-1&&i<=retNum-1;i++){
					// A fresh object per row, so the returned items share no fields with
					// obInterface or with each other.
					ObInterface temp = new ObInterface();//公用对象
					Map userMap = (Map) it.next();
					// serialNo is 1-based: index 64 becomes row 65.
					temp.setSerialNo(i+1);	// 记录行号
					temp.setRetNum(retNum);	//检索出的记录数
					temp.setCdtp((String)userMap.get("CDTP"));
					temp.setCdno((String)userMap.get("CDNO"));	// 卡号
					temp.setEbno((String)userMap.get("EBNO"));	// 电子钱包号
					temp.setInbr((String)userMap.get("INBR"));	// 发卡网点
					// A null date column makes toString throw a NullPointerException, which the
					// catch below logs, records and rethrows, so the whole page fails.
					temp.setIndt(App.transDateFormat(userMap.get("INDT").toString(),8));	// 发卡时间
					temp.setInus((String)userMap.get("INUS"));	// 发卡人员
					temp.setOpdt(App.transDateFormat(userMap.get("OPDT").toString(),8));	// 操作时间
					temp.setOpus((String)userMap.get("opus"));	// 操作人员
					temp.setEfdt(App.transDateFormat(userMap.get("EFDT").toString(),8));	// 卡效期
					temp.setVlpd((String)userMap.get("VLPD"));	// 有效期天数
					temp.setIvdt(App.transDateFormat(userMap.get("IVDT").toString(),8));	// 账户校验时间
					temp.setCldt(App.transDateFormat(userMap.get("CLDT").toString(),8));	// 挂失时间
					temp.setClus((String)userMap.get("CLUS"));	// 挂失人员
					temp.setCvc1((String)userMap.get("CVC1"));	// 卡校验码1
					temp.setCvc2((String)userMap.get("CVC2"));	// 卡校验码2
					temp.setSucd((String)userMap.get("SUCD"));	// 发卡城市
					temp.setAtpw((String)userMap.get("ATPW"));	// 账户密码
					temp.setTspw((String)userMap.get("TSPW"));	// 交易密码
					// The cast fails unless the column value is an Integer, and unboxing a null
					// throws a NullPointerException, with the same outcome as a null date.
					temp.setPera((Integer)userMap.get("PERA"));	// 密码错误累计
					temp.setUpra((Integer)userMap.get("UPRA"));	// 本期消费次数
					temp.setSmrf((Integer)userMap.get("SMRF"));	// 累计消费次数
					temp.setSmpg((Integer)userMap.get("SMPG"));	// 累计充值次数
					temp.setSmln((Integer)userMap.get("SMLN"));	// 累计挂失次数
					temp.setLtdt(App.transDateFormat(userMap.get("LTDT").toString(),8));	// 末次交易时间
					temp.setLtrf((Integer)userMap.get("LTRF"));	// 末次交易流水
					temp.setPtcd((String)userMap.get("PTCD"));	// 电子钱包分块有效标志
					temp.setRldt(App.transDateFormat(userMap.get("RLDT").toString(),8));	// 解挂时间
					temp.setRlus((String)userMap.get("RLUS"));	// 解挂人员
					temp.setRlcd((String)userMap.get("RLCD"));	// 临时挂失时间
					temp.setCdst((String)userMap.get("CDST"));	// 卡状态
					temp.setFfdt(App.transDateFormat(userMap.get("FFDT").toString(),8));	// 冻结日期
					temp.setFfus((String)userMap.get("FFUS"));	// 冻结人员
					temp.setSpct((String)userMap.get("SPCT"));	// 发卡类型
					ret.add(temp);
				}			
				// i is one past the last index taken, e.g. 70 for a page ending at index 69; it is
				// not the number of rows on the page.
				this.obInterface.setRowNum(i);
				return ret;
			}
		} catch (Exception e) {
			CLog.writeLog(new StringBuilder().append("getMessage=").append(e.getMessage()).toString());
			CLog.writeLog(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
					.append(":").append(new Exception().getStackTrace()[0].getMethodName())
					.append(",Exception=").append(e.toString()).toString());
			// The error code records the class, the method and the stack position of this catch,
			// but only if no earlier error was recorded.
			if (this.obInterface.getErcd().length() == 0){
				this.obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
						.append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":")
						.append(new Exception().getStackTrace()[0].getLineNumber()).toString());
			}
			if (this.obInterface.getErmg().length() == 0){
				this.obInterface.setErmg(new StringBuilder().append("select 凭证表(CD)[")
						.append(where).append("],error!").toString());
			}
			// Rethrows the original exception, so callers get the real cause as well as ercd and
			// ermg.
			throw e;
		}
	}


	/**
	 * Inserts one row built from obInterface's current fields. No column list is named, so the 33
	 * markers fill columns in table order, and the setter indexes must follow that order.
	 */
	public void insertV001() throws Exception {
		try{
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			jt.update("INSERT INTO V001 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new PreparedStatementSetter(){
						public void setValues(PreparedStatement ps) throws SQLException {
							// Date fields pass through App.transDateFormat before binding;
							// counters are bound with setInt and the rest as strings.
							ps.setString(1, MyV001Bean.this.obInterface.getCdtp());
							ps.setString(2, MyV001Bean.this.obInterface.getCdno());	// 卡号
							ps.setString(3, MyV001Bean.this.obInterface.getEbno());	// 电子钱包号
							ps.setString(4, MyV001Bean.this.obInterface.getInbr());	// 发卡网点
							ps.setString(5, App.transDateFormat(MyV001Bean.this.obInterface.getIndt()));	// 发卡时间
							ps.setString(6, MyV001Bean.this.obInterface.getInus());	// 发卡人员
							ps.setString(7, App.transDateFormat(MyV001Bean.this.obInterface.getOpdt()));	// 操作时间
							ps.setString(8, MyV001Bean.this.obInterface.getOpus());	// 操作人员
							ps.setString(9, App.transDateFormat(MyV001Bean.this.obInterface.getEfdt()));	// 卡效期
							ps.setString(10, MyV001Bean.this.obInterface.getVlpd());	// 有效期天数
							ps.setString(11, App.transDateFormat(MyV001Bean.this.obInterface.getIvdt()));	// 账户校验时间
							ps.setString(12, App.transDateFormat(MyV001Bean.this.obInterface.getCldt()));	// 挂失时间
							ps.setString(13, MyV001Bean.this.obInterface.getClus());	// 挂失人员
							ps.setString(14, MyV001Bean.this.obInterface.getCvc1());	// 卡校验码1
							ps.setString(15, MyV001Bean.this.obInterface.getCvc2());	// 卡校验码2
							ps.setString(16, MyV001Bean.this.obInterface.getSucd());	// 发卡城市
							ps.setString(17, MyV001Bean.this.obInterface.getAtpw());	// 账户密码
							ps.setString(18, MyV001Bean.this.obInterface.getTspw());	// 交易密码
							ps.setInt(19, MyV001Bean.this.obInterface.getPera());	// 密码错误累计
							ps.setInt(20, MyV001Bean.this.obInterface.getUpra());	// 本期消费次数
							ps.setInt(21, MyV001Bean.this.obInterface.getSmrf());	// 累计消费次数
							ps.setInt(22, MyV001Bean.this.obInterface.getSmpg());	// 累计充值次数
							ps.setInt(23, MyV001Bean.this.obInterface.getSmln());	// 累计挂失次数
							ps.setString(24, App.transDateFormat(MyV001Bean.this.obInterface.getLtdt()));	// 末次交易时间
							ps.setInt(25, MyV001Bean.this.obInterface.getLtrf());	// 末次交易流水
							ps.setString(26, MyV001Bean.this.obInterface.getPtcd());	// 电子钱包分块有效标志
							ps.setString(27, App.transDateFormat(MyV001Bean.this.obInterface.getRldt()));	// 解挂时间
							ps.setString(28, MyV001Bean.this.obInterface.getRlus());	// 解挂人员
							ps.setString(29, MyV001Bean.this.obInterface.getRlcd());	// 临时挂失时间
							ps.setString(30, MyV001Bean.this.obInterface.getCdst());	// 卡状态
							ps.setString(31, App.transDateFormat(MyV001Bean.this.obInterface.getFfdt()));	// 冻结日期
							ps.setString(32, MyV001Bean.this.obInterface.getFfus());	// 冻结人员
							ps.setString(33, MyV001Bean.this.obInterface.getSpct());	// 发卡类型
						}
					}
				);
		} catch (Exception e) {
			CLog.writeLog(new StringBuilder().append("getMessage=").append(e.getMessage()).toString());
			CLog.writeLog(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
					.append(":").append(new Exception().getStackTrace()[0].getMethodName())
					.append(",Exception=").append(e.toString()).toString());
			if (this.obInterface.getErcd().length() == 0){
				this.obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
						.append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":")
						.append(new Exception().getStackTrace()[0].getLineNumber()).toString());
			}
			if (this.obInterface.getErmg().length() == 0){
				// The message lists every field for diagnosis, but cvc1, cvc2, atpw and tspw
				// appear as ***, so this message does not carry their values.
				this.obInterface.setErmg(new StringBuilder().append("insert new record 凭证表(CD)[")
						.append("cdtp=").append(this.obInterface.getCdtp()).append(",")
						.append("cdno=").append(this.obInterface.getCdno()).append(",")	// 卡号;
						.append("ebno=").append(this.obInterface.getEbno()).append(",")	// 电子钱包号;
						.append("inbr=").append(this.obInterface.getInbr()).append(",")	// 发卡网点;
						.append("indt=").append(this.obInterface.getIndt()).append(",")	// 发卡时间;
						.append("inus=").append(this.obInterface.getInus()).append(",")	// 发卡人员;
						.append("opdt=").append(this.obInterface.getOpdt()).append(",")	// 操作时间;
						.append("opus=").append(this.obInterface.getOpus()).append(",")	// 操作人员;
						.append("efdt=").append(this.obInterface.getEfdt()).append(",")	// 卡效期;
						.append("vlpd=").append(this.obInterface.getVlpd()).append(",")	// 有效期天数;
						.append("ivdt=").append(this.obInterface.getIvdt()).append(",")	// 账户校验时间;
						.append("cldt=").append(this.obInterface.getCldt()).append(",")	// 挂失时间;
						.append("clus=").append(this.obInterface.getClus()).append(",")	// 挂失人员;
						.append("cvc1=").append("***").append(",")	// 卡校验码1;
						.append("cvc2=").append("***").append(",")	// 卡校验码2;
						.append("sucd=").append(this.obInterface.getSucd()).append(",")	// 发卡城市;
						.append("atpw=").append("***").append(",")	// 账户密码;
						.append("tspw=").append("***").append(",")	// 交易密码;
						.append("pera=").append(this.obInterface.getPera()).append(",")	// 密码错误累计;
						.append("upra=").append(this.obInterface.getUpra()).append(",")	// 本期消费次数;
						.append("smrf=").append(this.obInterface.getSmrf()).append(",")	// 累计消费次数;
						.append("smpg=").append(this.obInterface.getSmpg()).append(",")	// 累计充值次数;
						.append("smln=").append(this.obInterface.getSmln()).append(",")	// 累计挂失次数;
						.append("ltdt=").append(this.obInterface.getLtdt()).append(",")	// 末次交易时间;
						.append("ltrf=").append(this.obInterface.getLtrf()).append(",")	// 末次交易流水;
						.append("ptcd=").append(this.obInterface.getPtcd()).append(",")	// 电子钱包分块有效标志;
						.append("rldt=").append(this.obInterface.getRldt()).append(",")	// 解挂时间;
						.append("rlus=").append(this.obInterface.getRlus()).append(",")	// 解挂人员;
						.append("rlcd=").append(this.obInterface.getRlcd()).append(",")	// 临时挂失时间;
						.append("cdst=").append(this.obInterface.getCdst()).append(",")	// 卡状态;
						.append("ffdt=").append(this.obInterface.getFfdt()).append(",")	// 冻结日期;
						.append("ffus=").append(this.obInterface.getFfus()).append(",")	// 冻结人员;
						.append("spct=").append(this.obInterface.getSpct())	// 发卡类型;						
						.append("],error!").toString());
			}
			throw e;	
		}
	}
	
	/**
	 * Uses obInterface's current type and number both as the key and as the new values, so the key
	 * columns are rewritten with themselves.
	 */
	public void updateV001() throws Exception {		
		updateV001(this.obInterface.getCdtp(),this.obInterface.getCdno());
	}
	
	/**
	 * Rewrites all 33 columns of the row found by the given key with obInterface's current values,
	 * which lets the key itself change. With key ("A","100") and obInterface.cdno "200", the row
	 * moves to number 200. The update count is not checked, so a key that matches no row ends
	 * silently.
	 */
	public void updateV001(String cdtp,String cdno) throws Exception {
		// A null or empty type becomes a single space, so the key compared in the WHERE clause is
		// " ".
		if(cdtp==null || cdtp.length()==0) cdtp=" ";
		final String tmpcdtp = cdtp;
		final String tmpcdno = cdno;
		
		try{
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			jt.update(
					"UPDATE V001 SET cdtp = ?,cdno = ?,ebno = ?,inbr = ?,indt = ?,inus = ?,opdt = ?,opus = ?,efdt = ?,vlpd = ?,ivdt = ?,cldt = ?,clus = ?,cvc1 = ?,cvc2 = ?,sucd = ?,atpw = ?,tspw = ?,pera = ?,upra = ?,smrf = ?,smpg = ?,smln = ?,ltdt = ?,ltrf = ?,ptcd = ?,rldt = ?,rlus = ?,rlcd = ?,cdst = ?,ffdt = ?,ffus = ?,spct = ? where cdtp = ? and cdno = ? ",
					new PreparedStatementSetter(){
						public void setValues(PreparedStatement ps) throws SQLException {
							// An empty new type is stored as a single space, in step with the key
							// handling above; a null type from obInterface throws a
							// NullPointerException here, which reaches the catch below.
							ps.setString(1, MyV001Bean.this.obInterface.getCdtp()+(MyV001Bean.this.obInterface.getCdtp().length()<=0?" ":""));
							ps.setString(2, MyV001Bean.this.obInterface.getCdno());	// 卡号
							ps.setString(3, MyV001Bean.this.obInterface.getEbno());	// 电子钱包号
							ps.setString(4, MyV001Bean.this.obInterface.getInbr());	// 发卡网点
							ps.setString(5, App.transDateFormat(MyV001Bean.this.obInterface.getIndt()));	// 发卡时间
							ps.setString(6, MyV001Bean.this.obInterface.getInus());	// 发卡人员
							ps.setString(7, App.transDateFormat(MyV001Bean.this.obInterface.getOpdt()));	// 操作时间
							ps.setString(8, MyV001Bean.this.obInterface.getOpus());	// 操作人员
							ps.setString(9, App.transDateFormat(MyV001Bean.this.obInterface.getEfdt()));	// 卡效期
							ps.setString(10, MyV001Bean.this.obInterface.getVlpd());	// 有效期天数
							ps.setString(11, App.transDateFormat(MyV001Bean.this.obInterface.getIvdt()));	// 账户校验时间
							ps.setString(12, App.transDateFormat(MyV001Bean.this.obInterface.getCldt()));	// 挂失时间
							ps.setString(13, MyV001Bean.this.obInterface.getClus());	// 挂失人员
							ps.setString(14, MyV001Bean.this.obInterface.getCvc1());	// 卡校验码1
							ps.setString(15, MyV001Bean.this.obInterface.getCvc2());	// 卡校验码2
							ps.setString(16, MyV001Bean.this.obInterface.getSucd());	// 发卡城市
							ps.setString(17, MyV001Bean.this.obInterface.getAtpw());	// 账户密码
							ps.setString(18, MyV001Bean.this.obInterface.getTspw());	// 交易密码
							ps.setInt(19, MyV001Bean.this.obInterface.getPera());	// 密码错误累计
							ps.setInt(20, MyV001Bean.this.obInterface.getUpra());	// 本期消费次数
							ps.setInt(21, MyV001Bean.this.obInterface.getSmrf());	// 累计消费次数
							ps.setInt(22, MyV001Bean.this.obInterface.getSmpg());	// 累计充值次数
							ps.setInt(23, MyV001Bean.this.obInterface.getSmln());	// 累计挂失次数
							ps.setString(24, App.transDateFormat(MyV001Bean.this.obInterface.getLtdt()));	// 末次交易时间
							ps.setInt(25, MyV001Bean.this.obInterface.getLtrf());	// 末次交易流水
							ps.setString(26, MyV001Bean.this.obInterface.getPtcd());	// 电子钱包分块有效标志
							ps.setString(27, App.transDateFormat(MyV001Bean.this.obInterface.getRldt()));	// 解挂时间
							ps.setString(28, MyV001Bean.this.obInterface.getRlus());	// 解挂人员
							ps.setString(29, MyV001Bean.this.obInterface.getRlcd());	// 临时挂失时间
							ps.setString(30, MyV001Bean.this.obInterface.getCdst());	// 卡状态
							ps.setString(31, App.transDateFormat(MyV001Bean.this.obInterface.getFfdt()));	// 冻结日期
							ps.setString(32, MyV001Bean.this.obInterface.getFfus());	// 冻结人员
							ps.setString(33, MyV001Bean.this.obInterface.getSpct());	// 发卡类型
							// The last two markers bind the key captured before the call, not
							// obInterface's current values.
							ps.setString(34, tmpcdtp);
							ps.setString(35, tmpcdno);
						}
					}
				);
		} catch (Exception e) {
			CLog.writeLog(new StringBuilder().append("getMessage=").append(e.getMessage()).toString());
			CLog.writeLog(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
					.append(":").append(new Exception().getStackTrace()[0].getMethodName())
					.append(",Exception=").append(e.toString()).toString());
			if (this.obInterface.getErcd().length() == 0){
				this.obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
						.append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":")
						.append(new Exception().getStackTrace()[0].getLineNumber()).toString());
			}
			if (this.obInterface.getErmg().length() == 0){
				this.obInterface.setErmg(new StringBuilder().append("update 凭证表(CD)[")
						.append("cdtp=").append(tmpcdtp).append(",")
						.append("cdno=").append(tmpcdno).append("]")	// 卡号;
						.append(",error!").toString());
			}
			throw e;	
		}
	}
	
	/**
	 * Deletes by obInterface's current type and number.
	 */
	public void deleteV001() throws Exception {			
		deleteV001(this.obInterface.getCdtp(),this.obInterface.getCdno());
	}
	
	/**
	 * Unlike update, the type is used as given and is not turned into a space. A null binds SQL
	 * NULL, which equals nothing in a comparison, so no row is deleted.
	 */
	public void deleteV001(String cdtp,String cdno) throws Exception {
		final String tmpcdtp = cdtp;
		final String tmpcdno = cdno;
		
		try{
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			// The update count is ignored, so deleting a missing row raises no error.
			jt.update(
					"DELETE\tFROM V001 WHERE cdtp = ?  and cdno = ? ",
					new PreparedStatementSetter(){
						public void setValues(PreparedStatement ps) throws SQLException {
							ps.setString(1, tmpcdtp);
							ps.setString(2, tmpcdno);	// 卡号
						}
					}
				);
		} catch (Exception e) {
			CLog.writeLog(new StringBuilder().append("getMessage=").append(e.getMessage()).toString());
			CLog.writeLog(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
					.append(":").append(new Exception().getStackTrace()[0].getMethodName())
					.append(",Exception=").append(e.toString()).toString());
			if (this.obInterface.getErcd().length() == 0){
				this.obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
						.append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":")
						.append(new Exception().getStackTrace()[0].getLineNumber()).toString());
			}
			if (this.obInterface.getErmg().length() == 0){
				this.obInterface.setErmg(new StringBuilder().append("delete 凭证表(CD)[")
						.append("cdtp=").append(tmpcdtp).append(",")
						.append("cdno=").append(tmpcdno).append("],error!").toString());
			}
			throw e;			
		}		
	}

	/**
	 * Records a failed password attempt: it increments pera on the card row, unless edno is
	 * "000000", then writes a rejected-transaction row to the journal through MyD012Bean. It runs
	 * in its own transaction, started after rolling back whatever the caller had open, and commits
	 * in finally. After return, obInterface holds a fresh transaction for the caller to continue
	 * with.
	 */
	public void errorPassword(String cdtp,String cdno) throws Exception {
		// A blank type becomes a single space; the setter below tests that space with trim to
		// choose the one-parameter form.
		if(cdtp==null || cdtp.length()==0) cdtp=" ";
		final String tmpcdtp = cdtp;
		final String tmpcdno = cdno;
		
		//-------------------------------------------------------------------------------
		// close previous transaction and start a new one.
		this.obInterface.getTmanager().rollback(this.obInterface.getTstatus());
		CLog.writeLog(new StringBuilder().append("======rollback=======")
				.append(new Exception().getStackTrace()[0].getClassName())
				.append(":").append(new Exception().getStackTrace()[0].getMethodName())
				.append(":").append(new Exception().getStackTrace()[0].getLineNumber()).toString());
		// The new status replaces the rolled-back one on obInterface, so the work below and the
		// commit in finally both use it.
		DefaultTransactionDefinition def = def = new DefaultTransactionDefinition(); 
		def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		this.obInterface.setTstatus(this.obInterface.getTmanager().getTransaction(def));
		//-------------------------------------------------------------------------------
		
		try{
			// When edno equals "000000", the counter update is skipped and only the journal row is
			// written. The same test later sets the spct label, and a null edno throws here.
			if(!this.obInterface.getEdno().equals("000000")){
				JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
				String sql = "UPDATE V001 SET pera=pera+1 where cdno = ? ";
				// The SQL text and the setter both test the trimmed type, so the markers and bound
				// values always agree: " " gives one marker, "A" gives two.
				if(cdtp!=null&&cdtp.trim().length()>0){
					sql = "UPDATE V001 SET pera=pera+1 where cdtp = ? and cdno = ? ";
				}
				jt.update(
						sql,
						new PreparedStatementSetter(){
							public void setValues(PreparedStatement ps) throws SQLException {
								if(tmpcdtp.trim().length()>0){
									ps.setString(1, tmpcdtp);
									ps.setString(2, tmpcdno);
								}else{
									ps.setString(1, tmpcdno);
								}
							}
						}
					);
			}
			// 记录交易流水
			ObInterface myob = (ObInterface)this.obInterface.clone();
			myob.setDataSource(this.obInterface.getDataSource());
			MyD012Bean myD012Bean = new MyD012Bean(myob);
			MyE001Bean myE001Bean = new MyE001Bean(myob);
			String symbol = "";
			// A failed symbol lookup is tolerated: the clone's error fields are cleared and the
			// message goes out with an empty symbol.
			try{
				symbol = myE001Bean.getSymbol(myob.getCyno());
			}catch(Exception e){
					myob.setErcd("");	myob.setErmg("");
			}finally{
				myE001Bean = null;
			}		

			MyE003Bean myE003Bean = new MyE003Bean(myob);
			// Unlike the symbol lookup, a failure here is not caught locally; it aborts the
			// journal write through the outer catch.
			String transname = myE003Bean.getName(myob.getTsb2());
			myE003Bean = null;
			// clnm holds a readable summary: card number, smmd, amount with symbol, terminal,
			// transaction type and name, and reference number.
			myob.setClnm(new StringBuilder().append("card number:").append(this.obInterface.getCdno())
					.append(" Transaction Error[").append(this.obInterface.getSmmd()).append("],")
					.append("Tranx amount:").append(this.obInterface.getTsam()).append(" ").append(symbol)
					.append(",Terminal ID:").append(this.obInterface.getTmid())
					.append(",Tranx Type:").append(this.obInterface.getTsb2())
					.append(",").append(transname).append(",Ref No=").append(this.obInterface.getStno())
					.toString());		
			myob.setCuno(this.obInterface.getTsrf()+"");	// PSAM 流水
			myob.setTsrf(this.obInterface.getTstm());		// 交易时间
			myob.setFlag("M");	// 拒绝交易
			myob.setTsus("");	// 操作员
			myob.setBstp("");	// 营业部点
			
			myob.setSpct("Self-Service");	// 发卡方式
			if(myob.getEdno().equals("000000")) myob.setSpct("the Counter Service");
			myob.setCunm(cdno);	//用户名
			// prid is the time string from App.getCurTimeStr(3) plus one digit. Math.random()*100
			// rounds to 0..100 and %9 leaves 0..8, so 47 gives 2.
			myob.setPrid(App.getCurTimeStr(3)+(Math.round(Math.random()*100)%9));
			myD012Bean.insertD012();
			myD012Bean = null;
						
		} catch (Exception e) {
			CLog.writeLog(new StringBuilder().append("getMessage=").append(e.getMessage()).toString());
			CLog.writeLog(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
					.append(":").append(new Exception().getStackTrace()[0].getMethodName())
					.append(",Exception=").append(e.toString()).toString());
			if (this.obInterface.getErcd().length() == 0){
				this.obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
						.append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":")
						.append(new Exception().getStackTrace()[0].getLineNumber()).toString());
			}
			if (this.obInterface.getErmg().length() == 0){
				this.obInterface.setErmg(new StringBuilder().append("error password[")
						.append("cdtp=").append(tmpcdtp).append(",")
						.append("cdno=").append(tmpcdno).append("]")	// 卡号;
						.append(",err!").toString());
			}
			// This rethrow takes effect after the finally block commits, so an increment already
			// made stays committed even though the caller sees the failure.
			throw e;	
		} finally{
			//-------------------------------------------------------------------------------
			// commit this transaction.
			this.obInterface.getTmanager().commit(this.obInterface.getTstatus());	// commit
			CLog.writeLog(new StringBuilder().append("======commit=======")
					.append(new Exception().getStackTrace()[0].getClassName())
					.append(":").append(new Exception().getStackTrace()[0].getMethodName())
					.append(":").append(new Exception().getStackTrace()[0].getLineNumber()).toString());
			//-------------------------------------------------------------------------------
			def = new DefaultTransactionDefinition();
			def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
			// Leaves obInterface with an open transaction, so the caller's later work and its own
			// commit or rollback have a status to use.
			this.obInterface.setTstatus(this.obInterface.getTmanager().getTransaction(def)); // start a new transaction
			def = null;
		}
	}
	
	
	/**
	 * Builds a filter from obInterface's type and number as substring matches. For example, cdtp
	 * "A" and cdno "12" give " cdtp like ? and cdno like ?" with args "%A%" and "%12%". Empty
	 * fields add nothing, so if both are empty the whole table is listed.
	 */
	public void selectByWhere() throws Exception {	
		String where = "";
		ArrayList args = new ArrayList();
		if(this.obInterface.getCdtp().length()>0){
			// where is still empty at this point, so this branch adds nothing; it keeps both
			// blocks the same shape.
			if(where.length()>0) where = new StringBuilder().append(where).append(" and").toString();
			where = new StringBuilder().append(where).append(" cdtp like ?").toString();
			args.add(new StringBuilder().append("%").append(this.obInterface.getCdtp()).append("%").toString());
		}
		if(this.obInterface.getCdno().length()>0){
			if(where.length()>0) where = new StringBuilder().append(where).append(" and").toString();
			where = new StringBuilder().append(where).append(" cdno like ?").toString();	// 卡号
			args.add(new StringBuilder().append("%").append(this.obInterface.getCdno()).append("%").toString());
		}
		selectByWhere(where, args.toArray()) ;
	}
		
	/**
	 * Runs a raw filter text with no bound values, so any ? marker in it would have nothing to
	 * bind.
	 */
	public void selectByWhere(String where) throws Exception {
		selectByWhere(where, new Object[0]);
	}

	/**
	 * Counts the matches, then walks to the chosen page in descending order of the first two
	 * columns. It joins that page's rows into obInterface's own fields instead of returning a
	 * list: strings are appended one after another and integers are summed. Page size and page
	 * count follow the same rules as selectV001, but the chosen page is not written back.
	 */
	private void selectByWhere(String where, Object[] args) throws Exception {
		try{
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			String sql = "select count(*) from V001";
			sql = new StringBuilder().append(sql).
				append((where!=null&&where.length()>0)?" where "+where:"").toString();
			int retNum = jt.queryForInt(sql, args);
			CLog.writeLog(new StringBuilder().append("sql=[").append(sql).append("],count=").append(retNum).toString());
			if(this.obInterface.getPageSize()<=0) this.obInterface.setPageSize(32);
			int maxPage = retNum/this.obInterface.getPageSize(); 
			maxPage += ((retNum%this.obInterface.getPageSize()) ==0 ? 0 : 1);
			this.obInterface.setMaxPage(maxPage);
			int curPage = this.obInterface.getPageNo();
			if(curPage==0) curPage = this.obInterface.getPgno();
			curPage = this.obInterface.getPgno();
			if(curPage<1 || curPage>maxPage)curPage = 1;
			this.obInterface.setRowNum(0);
			// With no matches, obInterface's fields keep their previous values and no error is
			// raised.
			if(retNum==0){
				return ;
			}else{
				int i = 0;
				sql = "select * from V001";
				sql = new StringBuilder().append(sql).append((where!=null&&where.length()>0)?" where "+where:"").toString();
				sql = new StringBuilder().append(sql).append(" order by 1 desc,2 desc ").toString();
				CLog.writeLog(new StringBuilder().append("sql=[").append(sql).append("]").toString());
				// The same args array serves both queries because both carry the same where text.
				Iterator it = jt.queryForList(sql, args).iterator();
				for(i = 0;it.hasNext()&&i<(curPage-1)*this.obInterface.getPageSize();i++){
						it.next();
				}
				// anum counts the rows from the start of this page to the end of the result: 70
				// rows on page 3 at 32 per page gives 70-64 = 6.
				this.obInterface.setAnum(retNum-i);
				// Type and number are cleared, so after the loop they hold only this page's values
				// joined together.
				this.obInterface.setCdtp("");
				this.obInterface.setCdno("");
				for(i = (curPage-1)*this.obInterface.getPageSize();it.hasNext()&&i<=curPage*this.obInterface.getPageSize()-1&&i<=retNum-1;i++){
					Map userMap = (Map) it.next();
					// Values are joined with no separator: two rows with cdno "100" and "200" give
					// "100200", and a null column appends the text "null".
					this.obInterface.setCdtp(this.obInterface.getCdtp()+(String)userMap.get("CDTP"));
					this.obInterface.setCdno(this.obInterface.getCdno()+(String)userMap.get("CDNO"));	// 卡号
					this.obInterface.setEbno(this.obInterface.getEbno()+(String)userMap.get("EBNO"));	// 电子钱包号
					this.obInterface.setInbr(this.obInterface.getInbr()+(String)userMap.get("INBR"));	// 发卡网点
					this.obInterface.setIndt(this.obInterface.getIndt()+App.transDateFormat(userMap.get("INDT").toString(),8));	// 发卡时间
					this.obInterface.setInus(this.obInterface.getInus()+(String)userMap.get("INUS"));	// 发卡人员
					this.obInterface.setOpdt(this.obInterface.getOpdt()+App.transDateFormat(userMap.get("OPDT").toString(),8));	// 操作时间
					this.obInterface.setOpus(this.obInterface.getOpus()+(String)userMap.get("OPUS"));	// 操作人员
					this.obInterface.setEfdt(this.obInterface.getEfdt()+App.transDateFormat(userMap.get("EFDT").toString(),8));	// 卡效期
					this.obInterface.setVlpd(this.obInterface.getVlpd()+(String)userMap.get("VLPD"));	// 有效期天数
					this.obInterface.setIvdt(this.obInterface.getIvdt()+App.transDateFormat(userMap.get("IVDT").toString(),8));	// 账户校验时间
					this.obInterface.setCldt(this.obInterface.getCldt()+App.transDateFormat(userMap.get("CLDT").toString(),8));	// 挂失时间
					this.obInterface.setClus(this.obInterface.getClus()+(String)userMap.get("CLUS"));	// 挂失人员
					this.obInterface.setCvc1(this.obInterface.getCvc1()+(String)userMap.get("CVC1"));	// 卡校验码1
					this.obInterface.setCvc2(this.obInterface.getCvc2()+(String)userMap.get("CVC2"));	// 卡校验码2
					this.obInterface.setSucd(this.obInterface.getSucd()+(String)userMap.get("SUCD"));	// 发卡城市
					this.obInterface.setAtpw(this.obInterface.getAtpw()+(String)userMap.get("ATPW"));	// 账户密码
					this.obInterface.setTspw(this.obInterface.getTspw()+(String)userMap.get("TSPW"));	// 交易密码
					// Integer fields add up across the page: pera 1 and 2 give 3.
					this.obInterface.setPera(this.obInterface.getPera()+(Integer)userMap.get("PERA"));	// 密码错误累计
					this.obInterface.setUpra(this.obInterface.getUpra()+(Integer)userMap.get("UPRA"));	// 本期消费次数
					this.obInterface.setSmrf(this.obInterface.getSmrf()+(Integer)userMap.get("SMRF"));	// 累计消费次数
					this.obInterface.setSmpg(this.obInterface.getSmpg()+(Integer)userMap.get("SMPG"));	// 累计充值次数
					this.obInterface.setSmln(this.obInterface.getSmln()+(Integer)userMap.get("SMLN"));	// 累计挂失次数
					this.obInterface.setLtdt(this.obInterface.getLtdt()+App.transDateFormat(userMap.get("LTDT").toString(),8));	// 末次交易时间
					this.obInterface.setLtrf(this.obInterface.getLtrf()+(Integer)userMap.get("LTRF"));	// 末次交易流水
					this.obInterface.setPtcd(this.obInterface.getPtcd()+(String)userMap.get("PTCD"));	// 电子钱包分块有效标志
					this.obInterface.setRldt(this.obInterface.getRldt()+App.transDateFormat(userMap.get("RLDT").toString(),8));	// 解挂时间
					this.obInterface.setRlus(this.obInterface.getRlus()+(String)userMap.get("RLUS"));	// 解挂人员
					this.obInterface.setRlcd(this.obInterface.getRlcd()+(String)userMap.get("RLCD"));	// 临时挂失时间
					this.obInterface.setCdst(this.obInterface.getCdst()+(String)userMap.get("CDST"));	// 卡状态
					this.obInterface.setFfdt(this.obInterface.getFfdt()+App.transDateFormat(userMap.get("FFDT").toString(),8));	// 冻结日期
					this.obInterface.setFfus(this.obInterface.getFfus()+(String)userMap.get("FFUS"));	// 冻结人员
					this.obInterface.setSpct(this.obInterface.getSpct()+(String)userMap.get("SPCT"));	// 发卡类型
				}
				return ;
			}
		} catch (Exception e) {
			CLog.writeLog(new StringBuilder().append("getMessage=").append(e.getMessage()).toString());
			CLog.writeLog(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
					.append(":").append(new Exception().getStackTrace()[0].getMethodName())
					.append(",Exception=").append(e.toString()).toString());
			if (this.obInterface.getErcd().length() == 0){
				this.obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName())
						.append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":")
						.append(new Exception().getStackTrace()[0].getLineNumber()).toString());
			}
			if (this.obInterface.getErmg().length() == 0){
				// The error message carries the filter text only, not the bound values.
				this.obInterface.setErmg(new StringBuilder().append("凭证表(CD)[").append(where).append("],error!").toString());
			}
			throw e;	
		}
	}
	
	
}
