/*
 * Reads and writes transaction records in table C004 and its history table C004h through Spring
 * JdbcTemplate. The ObInterface held in the inherited obInterface field is the input and output of
 * every operation. Lookups, paged lists, inserts, updates and deletes copy columns to and from
 * that shared object; on a database failure the data-access methods log through CLog, fill ercd
 * and ermg only while they are still empty, and rethrow. addC004 fills defaults and a timeout date
 * before calling insertC004, and updateTsst reads a row with a locking suffix, moves its state
 * forward, stamps the stage fields and calls updateC004. selectByWhere() turns filter fields into
 * a where clause for selectByWhere(String), which packs the current page into concatenated
 * fixed-width strings instead of returning a collection.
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

/**
 * Every method works on the inherited obInterface field: inputs such as comm, the where text or
 * the page number are read from it, and row values, paging totals and error codes are written back
 * to it, so one instance carries state from call to call.
 */
public class MyC004Bean extends ObtsInterface implements C004Bean {
	private static final long serialVersionUID = 1L;

	/**
	 * Only runs the superclass constructor; unlike the other constructor it neither assigns
	 * obInterface nor calls init.
	 */
	public MyC004Bean() throws Exception {
		super();
	}

	/**
	 * The interface is bound before init runs, because init reads its error code; construction
	 * therefore fails when the interface already reports an error.
	 */
	public MyC004Bean(ObInterface obInterface) throws Exception {
		super();
		this.obInterface = obInterface;
		init();
	}

	/**
	 * Refuses to continue a failed request: any non-empty ercd makes it throw a bare Exception,
	 * leaving the existing ercd and ermg as the only description.
	 */
	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0)
			throw new Exception();
	}

	// 按照主键查询一条交易信息表记录（obInterface.getComm()）
	public void getC004() throws Exception {
		// Looks up by the comm already on the interface; on success getC004 overwrites that comm
		// and the other row fields with the stored values.
		getC004(obInterface.getComm());
	}

	// 按照主键查询一条交易信息表记录（comm）
	public void getC004(String comm) throws Exception {
		// An empty suffix gives a plain read with no locking clause.
		getC004(comm, "");
	}

	// 按照主键查询一条交易信息表记录（comm,forupdate）
	public void getC004(String comm, String forupdate) throws Exception {
		try {
			// Null becomes an empty string so the concatenation below does not append the text
			// null to the SQL.
			if (forupdate == null)
				forupdate = "";
			// A new template is built on each call from the interface's DataSource; no template is
			// kept between calls.
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Searches the live and history tables in one union all query, binding the same comm
			// to both placeholders; the forupdate text is appended after the whole union, so the
			// locking clause from updateTsst ends the combined statement.
			jt.query(
					"select * from C004 where comm = ? union all select * from C004h where comm = ? " + forupdate,
					new Object[] { comm, comm },
					new RowCallbackHandler() {
						// Copies one row's columns onto obInterface. Date columns pass through
						// App.transDateFormat with format code 8, numbers are read as int or
						// double, and the tstm column goes into tstm9 rather than tstm; tstm9 is
						// the value updateC004 binds as parameter 5.
						public void processRow(ResultSet rs) throws SQLException {
							// 填充bean属性
							// 交易号
							obInterface.setComm(rs.getString("comm"));
							// 交易类型
							obInterface.setIdtp(rs.getString("idtp"));
							// 交易状态
							obInterface.setCdst(rs.getString("cdst"));
							// 发起日期
							obInterface.setOpdt(App.transDateFormat(rs.getString("opdt"), 8));
							// 发起时分秒
							obInterface.setTstm9(rs.getInt("tstm"));
							// 商家最后一次提交发货信息日期
							obInterface.setMudt1(App.transDateFormat(rs.getString("mudt1"), 8));
							// 商家最后一次提交发货信息时分秒
							obInterface.setTstm1(rs.getInt("tstm1"));
							// 买家最后一次确认收货信息日期
							obInterface.setMudt2(App.transDateFormat(rs.getString("mudt2"), 8));
							// 买家最后一次确认收货信息时分秒
							obInterface.setTstm2(rs.getInt("tstm2"));
							// 买家最后一次申请退货信息日期
							obInterface.setMudt3(App.transDateFormat(rs.getString("mudt3"), 8));
							// 买家最后一次申请退货信息时分秒
							obInterface.setTstm3(rs.getInt("tstm3"));
							// 买家最后一次申请退货箱子信息日期
							obInterface.setMudt4(App.transDateFormat(rs.getString("mudt4"), 8));
							// 买家最后一次申请退货箱子信息时分秒
							obInterface.setTstm4(rs.getInt("tstm4"));
							// 买家最后一次退货寄出信息日期
							obInterface.setMudt5(App.transDateFormat(rs.getString("mudt5"), 8));
							// 买家最后一次退货寄出信息时分秒
							obInterface.setTstm5(rs.getInt("tstm5"));
							// 卖家最后一次确认收货信息日期
							obInterface.setMudt6(App.transDateFormat(rs.getString("mudt6"), 8));
							// 卖家最后一次确认收货信息时分秒
							obInterface.setTstm6(rs.getInt("tstm6"));
							// 买家最后一次拒绝确认收货原因流水号
							obInterface.setTsrf1(rs.getInt("tsrf1"));
							// 卖家最后一次拒绝确认收货原因流水号
							obInterface.setTsrf2(rs.getInt("tsrf2"));
							// 买卖双方会员号
							obInterface.setAcct(rs.getString("acct"));
							// 买家会员号
							obInterface.setAcct1(rs.getString("acct1"));
							// 卖家会员号
							obInterface.setAcct2(rs.getString("acct2"));
							// 交易状态A
							obInterface.setCdst1(rs.getString("cdst1"));
							// 交易标题
							obInterface.setDbnm(rs.getString("dbnm"));
							// 资金类型
							obInterface.setCyno(rs.getString("cyno"));
							// 交易单价
							obInterface.setTsam1(rs.getDouble("tsam1"));
							// 交易数量
							obInterface.setNum(rs.getInt("num"));
							// 交易运费
							obInterface.setTsam2(rs.getDouble("tsam2"));
							// 交易金额
							obInterface.setTsam3(rs.getDouble("tsam3"));
							// 交易类别
							obInterface.setTatp(rs.getString("tatp"));
							// 介绍页面
							obInterface.setClnm(rs.getString("clnm"));
							// 图片
							obInterface.setClnm1(rs.getString("clnm1"));
							// 交易类型
							obInterface.setCust1(rs.getString("cust1"));
							// 手续费
							obInterface.setTsam4(rs.getDouble("tsam4"));
							// 交易模式
							obInterface.setAmcd(rs.getString("amcd"));
							// 交易状态
							obInterface.setTsst(rs.getString("tsst"));
							// 传真
							obInterface.setName(rs.getString("name"));
							// 身份证号码
							obInterface.setCdno(rs.getString("cdno"));
							// 固定电话号码
							obInterface.setStno(rs.getString("stno"));
							// 易贝号
							obInterface.setEdno(rs.getString("edno"));
							// 联系地址
							obInterface.setAddr(rs.getString("addr"));
							// 折扣金额
							obInterface.setTsam5(rs.getDouble("tsam5"));
							// 易贝手续费
							obInterface.setTsam6(rs.getDouble("tsam6"));
							// 交易扩展类型
							obInterface.setTsam7(rs.getDouble("tsam7"));
							// 快递费
							obInterface.setTsam8(rs.getDouble("tsam8"));
							// 易贝交易类型
							obInterface.setCust(rs.getString("cust"));
							// 交易类别
							obInterface.setAmcd1(rs.getString("amcd1"));
							// 交易认证规则编号
							obInterface.setSpec(rs.getString("spec"));
							// Thrown after the first row so JdbcTemplate reads no further; an
							// unchecked exception from the callback leaves jt.query unwrapped,
							// which lets the catch below tell a found row from a real failure.
							throw new UnsupportedOperationException();
						}
					});
		} catch (UnsupportedOperationException e) {
			// Reaching here means a row was copied, so the lookup succeeds and the not-found
			// handling after the try is skipped.
			return;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			// ercd becomes class:method:line taken from the new Exception created on this
			// statement, pointing into this method; it is set only while empty so an earlier, more
			// specific code survives.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("inquiry " + "交易信息表" + "[comm=" + comm + "] error!");
			// Rethrows the original exception after recording ercd and ermg, so callers get both
			// the cause and the codes.
			throw e;
		}
		// 没有找到
		CLog.writeLog("inquiry " + "交易信息表" + "[comm=" + comm + "] error!");
		// Only reached when the query finished without calling processRow, that is, no row in
		// either table has this comm; the same error fields are filled as on a database failure.
		if (obInterface.getErcd().length() == 0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
					+ ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
		if (obInterface.getErmg().length() == 0)
			obInterface.setErmg("inquiry " + "交易信息表" + "[comm=" + comm + "] error!");
		// A bare Exception signals not found; its meaning is carried only by ercd and ermg.
		throw new Exception();
	}

	// 按照obInterface.getWhere()条件取得Collection
	// 按照当前页码取得分页列表(取得obInterface.getPageSize()条记录)
	// 查询结果总数，存放到obInterface.getRetNum()
	// 分页后最大页数存放到obInterface.getMaxPage()
	// 当前页号存放到obInterface.getPageNo()
	public Collection selectC004() throws Exception {
		// Uses the filter text stored on the interface; the paging rules are those of
		// selectC004(String).
		return selectC004(obInterface.getWhere());
	}

	// 按照查询条件取得Collection
	// 根据obInterface的当前页码，取得obInterface.getPageSize()条数据，成为分页列表
	// 查询结果总数，存放到obInterface.getRetNum()
	// 分页后最大页数存放到obInterface.getMaxPage()
	// 当前页号存放到obInterface.getPageNo()
	// 每条记录从1开始的流水号存放到其getSerialNo()
	public Collection selectC004(String where) throws Exception {
		try {
			// Raw collection of new ObInterface objects, one per row of the requested page; it is
			// returned empty when nothing matches.
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// 取出总记录数
			String sql = "select count(*) from C004";
			// The where text is inserted verbatim after where, so it must be a condition valid for
			// both C004 and C004h; null or empty counts the whole table.
			sql += (where != null && where.length() > 0 ? " where " + where : "");
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);

			// 查询历史记录
			sql = "select count(*) from C004h";
			sql += (where != null && where.length() > 0 ? " where " + where : "");
			// retNum is the sum over both tables, matching the union all query used for the rows;
			// the second log line shows this running total.
			retNum += jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			obInterface.setRetNum(retNum);
			// 页面大小为缺省值(32)
			if (obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);
			// 计算最大页数
			int maxPage = retNum / obInterface.getPageSize();
			// Rounds the page count up: 70 rows at 32 per page give 2 full pages plus 1, so
			// maxPage is 3, while 64 rows give exactly 2. With zero rows maxPage is 0.
			maxPage += (retNum % obInterface.getPageSize()) == 0 ? 0 : 1;
			obInterface.setMaxPage(maxPage);

			// 确定本次要显示第几页
			int curPage = obInterface.getPageNo();
			// A page number of 0 means unset, so pgno is tried as a second source.
			if (curPage == 0)
				curPage = obInterface.getPgno();
			// Any page outside 1..maxPage falls back to 1; with 3 pages a request for page 5 shows
			// page 1, and when maxPage is 0 every request becomes page 1.
			if (curPage < 1 || curPage > maxPage)
				curPage = 1;
			obInterface.setPageNo(curPage);

			// rowNum is cleared before the early return so an empty result reports 0 rather than a
			// count left from an earlier call.
			obInterface.setRowNum(0);

			// 如果查询不到数据则返回一个空的集合
			if (retNum == 0)
				return ret;

			// Declared outside the loops because its final value is stored as rowNum.
			int i = 0;
			// 取得具体查询语句
			sql = "select * from C004";
			sql += (where != null && where.length() > 0 ? " where " + where : "");
			sql += " union all select * from C004h";
			sql += (where != null && where.length() > 0 ? " where " + where : "");
			// Rows from both tables are merged and sorted by comm, so pages follow comm order
			// across live and history records.
			sql += " order by comm ";
			CLog.writeLog("sql=[" + sql + "]");
			// Loads every matching row of both tables into memory as column-name maps; paging is
			// then done by skipping entries, e.g. page 3 at 32 per page skips 64 rows.
			Iterator it = jt.queryForList(sql).iterator();

			// 进行跳页操作
			for (i = 0; i < (curPage - 1) * obInterface.getPageSize(); i++)
				it.next();

			// 进行分页操作
			for (i = (curPage - 1) * obInterface.getPageSize(); i <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1; i++) {
				// The loop covers indexes from (curPage-1)*pageSize up to the smaller of
				// curPage*pageSize-1 and retNum-1; with 70 rows, page 3 reads indexes 64 to 69,
				// six rows. It is bounded by retNum, not by it.hasNext().
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();

				// Serial numbers run across the whole result, not per page: the first row of page
				// 3 at 32 per page gets 65.
				temp.setSerialNo(i + 1); // 按照从1开始计算的流水号

				// Each row also carries the overall total, so a view can show it without the
				// parent interface.
				temp.setRetNum(retNum);

				temp.setComm((String) userMap.get("comm"));

				temp.setIdtp((String) userMap.get("idtp"));

				temp.setCdst((String) userMap.get("cdst"));

				// Date columns are converted with format code 8 as in getC004; toString is applied
				// first because the map holds the column's own JDBC type.
				temp.setOpdt(App.transDateFormat(userMap.get("opdt").toString(), 8));

				// Here the stored tstm goes into tstm, whereas getC004 places it in tstm9.
				temp.setTstm((Integer) userMap.get("tstm"));

				temp.setMudt1(App.transDateFormat(userMap.get("mudt1").toString(), 8));

				temp.setTstm1((Integer) userMap.get("tstm1"));

				temp.setMudt2(App.transDateFormat(userMap.get("mudt2").toString(), 8));

				temp.setTstm2((Integer) userMap.get("tstm2"));

				temp.setMudt3(App.transDateFormat(userMap.get("mudt3").toString(), 8));

				temp.setTstm3((Integer) userMap.get("tstm3"));

				temp.setMudt4(App.transDateFormat(userMap.get("mudt4").toString(), 8));

				temp.setTstm4((Integer) userMap.get("tstm4"));

				temp.setMudt5(App.transDateFormat(userMap.get("mudt5").toString(), 8));

				temp.setTstm5((Integer) userMap.get("tstm5"));

				temp.setMudt6(App.transDateFormat(userMap.get("mudt6").toString(), 8));

				temp.setTstm6((Integer) userMap.get("tstm6"));

				temp.setTsrf1((Integer) userMap.get("tsrf1"));

				temp.setTsrf2((Integer) userMap.get("tsrf2"));

				temp.setAcct((String) userMap.get("acct"));

				temp.setAcct1((String) userMap.get("acct1"));

				temp.setAcct2((String) userMap.get("acct2"));

				temp.setCdst1((String) userMap.get("cdst1"));

				temp.setDbnm((String) userMap.get("dbnm"));

				temp.setCyno((String) userMap.get("cyno"));

				// Decimal columns are cast to BigDecimal and narrowed to double for the interface
				// setters; a column of another type fails the cast and lands in the catch below.
				temp.setTsam1(((BigDecimal) userMap.get("tsam1")).doubleValue());

				temp.setNum((Integer) userMap.get("num"));

				temp.setTsam2(((BigDecimal) userMap.get("tsam2")).doubleValue());

				temp.setTsam3(((BigDecimal) userMap.get("tsam3")).doubleValue());

				temp.setTatp((String) userMap.get("tatp"));

				temp.setClnm((String) userMap.get("clnm"));

				temp.setClnm1((String) userMap.get("clnm1"));

				temp.setCust1((String) userMap.get("cust1"));

				temp.setTsam4(((BigDecimal) userMap.get("tsam4")).doubleValue());

				temp.setAmcd((String) userMap.get("amcd"));

				temp.setTsst((String) userMap.get("tsst"));

				temp.setName((String) userMap.get("name"));

				temp.setCdno((String) userMap.get("cdno"));

				temp.setStno((String) userMap.get("stno"));

				temp.setEdno((String) userMap.get("edno"));

				temp.setAddr((String) userMap.get("addr"));

				temp.setTsam5(((BigDecimal) userMap.get("tsam5")).doubleValue());

				temp.setTsam6(((BigDecimal) userMap.get("tsam6")).doubleValue());

				temp.setTsam7(((BigDecimal) userMap.get("tsam7")).doubleValue());

				temp.setTsam8(((BigDecimal) userMap.get("tsam8")).doubleValue());

				temp.setCust((String) userMap.get("cust"));

				temp.setAmcd1((String) userMap.get("amcd1"));

				temp.setSpec((String) userMap.get("spec"));

				ret.add(temp);
			}
			// rowNum is the index just past the last row read, which equals the number of rows up
			// to the end of this page: 70 for page 3 of 70 rows.
			obInterface.setRowNum(i);
			return ret;
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			// The message includes the where text so a failing filter can be identified from ermg.
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("select " + "交易信息表" + "[" + where + "] error!");
			throw e;
		}
	}

	// 按照当前属性进行insert操作
	public void insertC004() throws Exception {
		try {
			// 检验必输项目
			if (obInterface.getComm().length() == 0
					|| obInterface.getIdtp().length() == 0
					|| obInterface.getCdst().length() == 0
					|| obInterface.getOpdt().length() == 0
					|| obInterface.getAcct().length() == 0 // 会员号(买卖双方)
					|| obInterface.getAcct1().length() == 0
					|| obInterface.getAcct2().length() == 0
					|| obInterface.getCust1().length() == 0
					|| obInterface.getDbnm().length() == 0 // 交易标题
					|| obInterface.getCyno().length() == 0 // 资金类别号
					|| obInterface.getTatp().length() == 0 // 交易类别
					|| obInterface.getCust1().length() == 0 // 交易类型
					|| obInterface.getAmcd().length() == 0 // 交易模式
					|| obInterface.getTsst().length() == 0 // 交易状态
					|| obInterface.getCust().length() == 0
					|| obInterface.getAmcd1().length() == 0
					) {
				// Any empty required field rejects the insert before the database is touched; the
				// exception thrown next is caught below, where ercd and ermg are filled.
				CLog.writeLog("写入交易信息表前，检查失败err...");
				throw new Exception();
			}

			// Buyer acct1 and seller acct2 must differ; the comparison is exact and
			// case-sensitive.
			if (obInterface.getAcct1().equals(obInterface.getAcct2())){
				CLog.writeLog("交易号[" + obInterface.getComm() + "]买家[" + obInterface.getAcct1() + "]和卖家[" + obInterface.getAcct2() + "]不能相同err...");
				throw new Exception();
			}

			// Unit price is rounded to two places and must reach at least 0.01: a value App.round
			// brings to 0.00, or any negative one, is rejected.
			if (App.round(obInterface.getTsam1(), 2) < 0.005) {
				CLog.writeLog("交易号[" + obInterface.getComm() + "]商品单价[" + obInterface.getTsam1() + "]不能小于等于零err...");
				throw new Exception();
			}

			// Same rule for the total amount tsam3.
			if (App.round(obInterface.getTsam3(), 2) < 0.005) {
				CLog.writeLog("交易号[" + obInterface.getComm() + "]交易金额[" + obInterface.getTsam3()	+ "]不能小于等于零err...");
				throw new Exception();
			}

			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// VALUES has no column list, so the 48 placeholders must follow the table's column
			// order; the setter below binds them in that order, and the positional order by 4,5,1
			// in selectByWhere(String) relies on the same order.
			jt.update(
					"INSERT INTO C004 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new PreparedStatementSetter() {
						// Dates are bound through the one-argument App.transDateFormat, unlike
						// reads, which use the two-argument form with code 8; parameter 5 here
						// takes getTstm, while updateC004 binds getTstm9.
						public void setValues(PreparedStatement ps)	throws SQLException {
							//交易号
							ps.setString(1, obInterface.getComm());	
							//交易类型
							ps.setString(2, obInterface.getIdtp());
							//交易状态
							ps.setString(3, obInterface.getCdst());
							//发起日期
							ps.setString(4, App.transDateFormat(	obInterface.getOpdt()));
							//发起时分秒
							ps.setInt(5, obInterface.getTstm());		
							//商家最后一次提交发货信息日期
							ps.setString(6, App.transDateFormat(	obInterface.getMudt1()));					
							//商家最后一次提交发货信息时分秒
							ps.setInt(7, obInterface.getTstm1());		
							//买家最后一次确认收货信息日期
							ps.setString(8, App.transDateFormat(	obInterface.getMudt2()));					
							//买家最后一次确认收货信息时分秒
							ps.setInt(9, obInterface.getTstm2());		
							//买家最后一次申请退货信息日期
							ps.setString(10, App.transDateFormat(	obInterface.getMudt3()));					
							//买家最后一次申请退货信息时分秒
							ps.setInt(11, obInterface.getTstm3());	
							//买家最后一次申请退货箱子信息日期
							ps.setString(12, App.transDateFormat(	obInterface.getMudt4()));					
							//买家最后一次申请退货箱子信息时分秒
							ps.setInt(13, obInterface.getTstm4());	
							//买家最后一次退货寄出信息日期
							ps.setString(14, App.transDateFormat(	obInterface.getMudt5()));					
							//买家最后一次退货寄出信息时分秒
							ps.setInt(15, obInterface.getTstm5());	
							//卖家最后一次确认收货信息日期
							ps.setString(16, App.transDateFormat(	obInterface.getMudt6()));					
							//卖家最后一次确认收货信息时分秒
							ps.setInt(17, obInterface.getTstm6());	
							//买家最后一次拒绝确认收货原因流水号
							ps.setInt(18, obInterface.getTsrf1());	
							//卖家最后一次拒绝确认收货原因流水号
							ps.setInt(19, obInterface.getTsrf2());	
							//买卖双方会员号
							ps.setString(20, obInterface.getAcct());		
							//买家会员号
							ps.setString(21, obInterface.getAcct1());		
							//卖家会员号
							ps.setString(22, obInterface.getAcct2());	
							//交易状态A
							ps.setString(23, obInterface.getCdst1());	
							//交易标题
							ps.setString(24, obInterface.getDbnm());	
							//资金类型
							ps.setString(25, obInterface.getCyno());		
							//交易单价
							ps.setDouble(26, obInterface.getTsam1());	
							//交易数量
							ps.setInt(27, obInterface.getNum());	
							//交易运费
							ps.setDouble(28, obInterface.getTsam2());
							//交易金额
							ps.setDouble(29, obInterface.getTsam3());	
							//交易类别
							ps.setString(30, obInterface.getTatp());	
							//介绍页面
							ps.setString(31, obInterface.getClnm());	
							//图片
							ps.setString(32, obInterface.getClnm1());	
							//交易类型
							ps.setString(33, obInterface.getCust1());	
							//手续费
							ps.setDouble(34, obInterface.getTsam4());
							//交易模式
							ps.setString(35, obInterface.getAmcd());
							//交易状态 
							ps.setString(36, obInterface.getTsst());
							//传真
							ps.setString(37, obInterface.getName());
							//身份证号码 
							ps.setString(38, obInterface.getCdno());
							//固定电话号码
							ps.setString(39, obInterface.getStno());
							//易贝号 
							ps.setString(40, obInterface.getEdno());
							//联系地址
							ps.setString(41, obInterface.getAddr());
							//折扣金额
							ps.setDouble(42, obInterface.getTsam5());
							//易贝手续费
							ps.setDouble(43, obInterface.getTsam6());
							//交易扩展类型 
							ps.setDouble(44, obInterface.getTsam7());
							//快递费
							ps.setDouble(45, obInterface.getTsam8());
							//易贝交易类型
							ps.setString(46, obInterface.getCust());
							//交易类别 
							ps.setString(47, obInterface.getAmcd1());
							//交易认证码规则编号 
							ps.setString(48, obInterface.getSpec());
						}
					});
		} catch (Exception e) {
			// When ermg is still empty, the message dumps every field that was to be inserted, so
			// the rejected values appear in ermg even when the failure came from the checks above.
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName()
						+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("insert new record " + "交易信息表"
						+ "[comm=" + obInterface.getComm() + ",idtp="
						+ obInterface.getIdtp() + ",cdst="
						+ obInterface.getCdst() + ",opdt="
						+ obInterface.getOpdt() + ",tstm="
						+ obInterface.getTstm() + ",mudt1="
						+ obInterface.getMudt1() + ",tstm1="
						+ obInterface.getTstm1() + ",mudt2="
						+ obInterface.getMudt2() + ",tstm2="
						+ obInterface.getTstm2() + ",mudt3="
						+ obInterface.getMudt3() + ",tstm3="
						+ obInterface.getTstm3() + ",mudt4="
						+ obInterface.getMudt4() + ",tstm4="
						+ obInterface.getTstm4() + ",mudt5="
						+ obInterface.getMudt5() + ",tstm5="
						+ obInterface.getTstm5() + ",mudt6="
						+ obInterface.getMudt6() + ",tstm6="
						+ obInterface.getTstm6() + ",tsrf1="
						+ obInterface.getTsrf1() + ",tsrf2="
						+ obInterface.getTsrf2() + ",acct="
						+ obInterface.getAcct() + ",acct1="
						+ obInterface.getAcct1() + ",acct2="
						+ obInterface.getAcct2() + ",cdst1="
						+ obInterface.getCdst1() + ",dbnm="
						+ obInterface.getDbnm() + ",cyno="
						+ obInterface.getCyno() + ",tsam1="
						+ obInterface.getTsam1() + ",num="
						+ obInterface.getNum() + ",tsam2="
						+ obInterface.getTsam2() + ",tsam3="
						+ obInterface.getTsam3() + ",tatp="
						+ obInterface.getTatp() + ",clnm="
						+ obInterface.getClnm() + ",clnm1="
						+ obInterface.getClnm1() + ",cust1="
						+ obInterface.getCust1() + ",tsam4="
						+ obInterface.getTsam4() + ",amcd="
						+ obInterface.getAmcd() + ",tsst="
						+ obInterface.getTsst() + ",name="
						+ obInterface.getName() + ",cdno="
						+ obInterface.getCdno() + ",stno="
						+ obInterface.getStno() + ",edno="
						+ obInterface.getEdno() + ",addr="
						+ obInterface.getAddr() + ",tsam5="
						+ obInterface.getTsam5() + ",tsam6="
						+ obInterface.getTsam6() + ",tsam7="
						+ obInterface.getTsam7() + ",tsam8="
						+ obInterface.getTsam8() + ",cust="
						+ obInterface.getCust() + ",amcd1="
						+ obInterface.getAmcd1() + ",spec="
						+ obInterface.getSpec() + "] error!");
			throw e;
		}
	}

	// 按照当前属性进行update操作(修改当前主键)
	public void updateC004() throws Exception {
		// Passes the current comm as the key, so parameter 1 and the where key are the same value
		// and the row keeps its comm.
		updateC004(obInterface.getComm());
	}

	// 按照当前属性进行update操作，主键参数为键值
	public void updateC004(String comm) throws Exception {
		// tmpcomm is the key of the row to change, while parameter 1 sets comm from the interface,
		// so passing an old comm with a new one on the interface renames the record.
		String tmpcomm = comm;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Updates C004 only and rewrites all 48 columns from the interface, so fields not
			// loaded or set beforehand replace stored values; the count returned by jt.update is
			// discarded, so a key matching no row completes without an exception.
			jt.update(
					"UPDATE C004 SET comm = ?,idtp = ?,cdst = ?,opdt = ?,tstm = ?,mudt1 = ?,tstm1 = ?,mudt2 = ?,tstm2 = ?,mudt3 = ?,tstm3 = ?,mudt4 = ?,tstm4 = ?,mudt5 = ?,tstm5 = ?,mudt6 = ?,tstm6 = ?,tsrf1 = ?,tsrf2 = ?,acct = ?,acct1 = ?,acct2 = ?,cdst1 = ?,dbnm = ?,cyno = ?,tsam1 = ?,num = ?,tsam2 = ?,tsam3 = ?,tatp = ?,clnm = ?,clnm1 = ?,cust1 = ?,tsam4 = ?,amcd = ?,tsst = ?,name = ?,cdno = ?,stno = ?,edno = ?,addr = ?,tsam5 = ?,tsam6 = ?,tsam7 = ?,tsam8 = ?,cust = ?,amcd1 = ?,spec = ? where comm = ? ",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps)	throws SQLException {
							//交易号
							ps.setString(1, obInterface.getComm());	
							//交易类型
							ps.setString(2, obInterface.getIdtp());
							//交易状态
							ps.setString(3, obInterface.getCdst());
							//发起日期
							ps.setString(4, App.transDateFormat(	obInterface.getOpdt()));
							//发起时分秒
							ps.setInt(5, obInterface.getTstm9());		
							//商家最后一次提交发货信息日期
							ps.setString(6, App.transDateFormat(	obInterface.getMudt1()));					
							//商家最后一次提交发货信息时分秒
							ps.setInt(7, obInterface.getTstm1());		
							//买家最后一次确认收货信息日期
							ps.setString(8, App.transDateFormat(	obInterface.getMudt2()));					
							//买家最后一次确认收货信息时分秒
							ps.setInt(9, obInterface.getTstm2());		
							//买家最后一次申请退货信息日期
							ps.setString(10, App.transDateFormat(	obInterface.getMudt3()));					
							//买家最后一次申请退货信息时分秒
							ps.setInt(11, obInterface.getTstm3());	
							//买家最后一次申请退货箱子信息日期
							ps.setString(12, App.transDateFormat(	obInterface.getMudt4()));					
							//买家最后一次申请退货箱子信息时分秒
							ps.setInt(13, obInterface.getTstm4());	
							//买家最后一次退货寄出信息日期
							ps.setString(14, App.transDateFormat(	obInterface.getMudt5()));					
							//买家最后一次退货寄出信息时分秒
							ps.setInt(15, obInterface.getTstm5());	
							//卖家最后一次确认收货信息日期
							ps.setString(16, App.transDateFormat(	obInterface.getMudt6()));					
							//卖家最后一次确认收货信息时分秒
							ps.setInt(17, obInterface.getTstm6());	
							//买家最后一次拒绝确认收货原因流水号
							ps.setInt(18, obInterface.getTsrf1());	
							//卖家最后一次拒绝确认收货原因流水号
							ps.setInt(19, obInterface.getTsrf2());	
							//买卖双方会员号
							ps.setString(20, obInterface.getAcct());		
							//买家会员号
							ps.setString(21, obInterface.getAcct1());		
							//卖家会员号
							ps.setString(22, obInterface.getAcct2());	
							//交易状态A
							ps.setString(23, obInterface.getCdst1());	
							//交易标题
							ps.setString(24, obInterface.getDbnm());	
							//资金类型
							ps.setString(25, obInterface.getCyno());		
							//交易单价
							ps.setDouble(26, obInterface.getTsam1());	
							//交易数量
							ps.setInt(27, obInterface.getNum());	
							//交易运费
							ps.setDouble(28, obInterface.getTsam2());
							//交易金额
							ps.setDouble(29, obInterface.getTsam3());	
							//交易类别
							ps.setString(30, obInterface.getTatp());	
							//介绍页面
							ps.setString(31, obInterface.getClnm());	
							//图片
							ps.setString(32, obInterface.getClnm1());	
							//交易类型
							ps.setString(33, obInterface.getCust1());	
							//手续费
							ps.setDouble(34, obInterface.getTsam4());
							//交易模式
							ps.setString(35, obInterface.getAmcd());
							//交易状态 
							ps.setString(36, obInterface.getTsst());
							//传真
							ps.setString(37, obInterface.getName());
							//身份证号码 
							ps.setString(38, obInterface.getCdno());
							//固定电话号码
							ps.setString(39, obInterface.getStno());
							//易贝号 
							ps.setString(40, obInterface.getEdno());
							//联系地址
							ps.setString(41, obInterface.getAddr());
							//折扣金额
							ps.setDouble(42, obInterface.getTsam5());
							//易贝手续费
							ps.setDouble(43, obInterface.getTsam6());
							//交易扩展类型 
							ps.setDouble(44, obInterface.getTsam7());
							//快递费
							ps.setDouble(45, obInterface.getTsam8());
							//易贝交易类型
							ps.setString(46, obInterface.getCust());
							//交易类别 
							ps.setString(47, obInterface.getAmcd1());
							//交易认证码规则编号 
							ps.setString(48, obInterface.getSpec());
							// Parameter 49 is the where-clause key, kept separate from the new
							// comm in parameter 1.
							ps.setString(49, tmpcomm);
						}
					});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName()
						+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			// ermg names the key that was targeted, not the new comm.
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("update " + "交易信息表"
						+ "[comm=" + tmpcomm + "] error!");
			throw e;
		}
	}

	// 删除当前对象的主键指定的数据
	public void deleteC004() throws Exception {
		// Deletes by the comm currently on the interface.
		deleteC004(obInterface.getComm());
	}

	// 删除主键等于参数值的记录
	public void deleteC004(String comm) throws Exception {
		// A final copy so the anonymous setter can capture it.
		final String tmpcomm = comm;
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Removes rows only from C004; a record already in C004h is left as it is, and no
			// error is raised when nothing matches.
			jt.update("DELETE\tFROM C004 WHERE comm = ? ",
					new PreparedStatementSetter() {
						public void setValues(PreparedStatement ps) throws SQLException {
							ps.setString(1, tmpcomm);
						}
					});
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName()
						+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("delete " + "交易信息表"
						+ "[comm=" + tmpcomm + "] error!");
			throw e;
		}
	}

	/**
	 * Builds a new transaction from caller-supplied fields: missing values get defaults, stage
	 * dates and times are initialised, the timeout date is looked up, then the record is validated
	 * and inserted.
	 */
	public void addC004() throws Exception {

		// Used for the counterpart lookup and for buyer and seller names in errors. Before it is
		// needed, an empty comm is generated from a fixed prefix, tsdt and tsrf passed to
		// App.LFZero with width 7; cyno 10 is mapped to 00, and an amcd of any length other than
		// one becomes 0.
		MyC001Bean myC001Bean = new MyC001Bean(obInterface);
		/***************************************************
		 * 交易号
		 **************************************************/
		if (obInterface.getComm().length() == 0)
			obInterface.setComm("9990"
					+ obInterface.getTsdt()
					+ App.LFZero(7, obInterface.getTsrf()));

		/***************************************************
		 * 资金类型10 --> 00
		 **************************************************/
		if (obInterface.getCyno().equals("10"))
			obInterface.setCyno("00");

		/***************************************************
		 * 交易类别
		 **************************************************/
		if (obInterface.getAmcd().length() != 1)
			obInterface.setAmcd("0");

		/***************************************************
		 * 对方会员号
		 **************************************************/
		if (obInterface.getAcct2().length() == 0) {
			// With no counterpart account given, it is resolved in two steps: C001 finds a member
			// number for type M and a fixed login, and D003 maps that to an account with empty
			// second and third arguments.
			MyD003Bean myD003Bean = new MyD003Bean(obInterface);
			obInterface.setAcct2(myD003Bean.getAcctByCunoAcitCyno(myC001Bean.getCuno("M", "clpay@clpay.com"),"",""));
			myD003Bean = null;
		}

		/***************************************************
		 * 交易标题
		 **************************************************/
		if (obInterface.getDbnm().length() <= 0)
			obInterface.setDbnm("购物");
		
		/***************************************************
		 * 交易数量
		 **************************************************/
		if (obInterface.getNum() <= 0)
			obInterface.setNum(1);
		// Just above, an empty title gets a default and a count of zero or less becomes 1; cust1
		// and cdst1, like amcd, keep only values of exactly one character, and anything else,
		// empty included, is replaced.
		if (obInterface.getCust1().length() != 1)
			obInterface.setCust1("1");// 设置交易为一般类型

		if (obInterface.getCdst1().length() != 1)
			obInterface.setCdst1("0");// 设置交易为一般交易

		/***************************************************
		 * 其它附加内容
		 **************************************************/
		obInterface.setCdst("0"); // 设置交易状态为未处理
		// cdst, cust and amcd1 are overwritten unconditionally, so caller values for them are
		// ignored; cdst is therefore 0 in the timeout key built below.
		obInterface.setCust("0"); // 交易类型（ebay）缺省为0
		obInterface.setAmcd1("c"); // 交易认证方式缺省为c
		// The start date comes from the request's tsdt, and each stage time tstm1 to tstm6 starts
		// equal to the request time tstm.
		obInterface.setOpdt(obInterface.getTsdt());
		obInterface.setTstm1(obInterface.getTstm());
		obInterface.setTstm2(obInterface.getTstm());
		obInterface.setTstm3(obInterface.getTstm());
		obInterface.setTstm4(obInterface.getTstm());
		obInterface.setTstm5(obInterface.getTstm());
		obInterface.setTstm6(obInterface.getTstm());

		/***************************************************
		 * 交易超时时间
		 **************************************************/

		MyP019Bean myP019Bean = new MyP019Bean(obInterface);
		obInterface.setPmtp("CLPAY");
		// The rule key is T followed by idtp, tsst and cdst, e.g. idtp 1 and tsst 2 give T120;
		// pmtp, pmky and pmcd are set on the same interface myP019Bean was built on, just before
		// getP019 is called.
		obInterface.setPmky("T" + obInterface.getIdtp() + obInterface.getTsst() + obInterface.getCdst()); 
		obInterface.setPmcd(" ");
		/**************************************************
		 * mudt6为卖家最后一次操作时间
		 **************************************************/
		obInterface.setMudt6(obInterface.getTsdt()); // 在下文中确定
		// The timeout rule is applied only when idtp starts below 9 and tsst does not start with
		// 9; otherwise mudt6 keeps tsdt. Both strings must be non-empty, because charAt(0) is
		// evaluated outside the try.
		if (obInterface.getIdtp().charAt(0) < '9'
				&& obInterface.getTsst().charAt(0) != '9')
			try {
				myP019Bean.getP019();
				// The timeout is App.getAddDate of tsdt with 100 plus the numeric pmv1, e.g. pmv1
				// 15 passes 115; a non-numeric pmv1 throws NumberFormatException, which the catch
				// below handles.
				obInterface.setMudt6(App.getAddDate(obInterface.getTsdt(),
						100 + Integer.parseInt(obInterface.getPmv1()))); // 设超时时间
			} catch (Exception e) {
				// Any failure in the rule lookup or its arithmetic aborts the whole add before the
				// insert, with pmtp and pmky shown in ermg.
				CLog.writeLog(e.toString());
				if (obInterface.getErcd().length() == 0)
					obInterface.setErcd(new Exception().getStackTrace()[0]
							.getClassName()
							+ ":"
							+ new Exception().getStackTrace()[0].getMethodName()
							+ ":"
							+ new Exception().getStackTrace()[0]
									.getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("交易超时规则" + "[Pmtp=["
							+ obInterface.getPmtp() + "],pmky=["
							+ obInterface.getPmky() + "]没有定义,error!");
				throw e;
			}
		myP019Bean = null;
		// mudt1 to mudt5 all start equal to mudt6, whichever way it was set above.
		obInterface.setMudt1(obInterface.getMudt6());// 属性为初值
		obInterface.setMudt2(obInterface.getMudt6());// 属性为初值
		obInterface.setMudt3(obInterface.getMudt6());// 属性为初值
		obInterface.setMudt4(obInterface.getMudt6());// 属性为初值
		obInterface.setMudt5(obInterface.getMudt6());// 属性为初值

		// 买卖双方相同则不允许交易
		if (obInterface.getAcct().equals(obInterface.getAcct1())) {
			// acct and acct1 must differ; the message names both parties through cuno and cuno1.
			// insertC004 later applies its own check between acct1 and acct2.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("交易号[" + obInterface.getComm() + "]买家["
						+ myC001Bean.getCunm(obInterface.getCuno()) + "]和卖家["
						+ myC001Bean.getCunm(obInterface.getCuno1())
						+ "]不能相同,error!");
			// Unlike insertC004, these checks do not log through CLog; the caller gets only ercd
			// and ermg.
			throw new Exception();
		}
		// 如果商品单价为0 不允许交易
		if (App.round(obInterface.getTsam1(), 2) < 0.005) {
			// Price and total are checked here as well as in insertC004 so that ermg gets this
			// short message; insertC004's catch writes its field dump only while ermg is empty.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("交易号[" + obInterface.getComm()
						+ "]商品单价[" + obInterface.getTsam1() + "]不能小于等于零,error!");
			throw new Exception();
		}

		// 如果交易金额为0 不允许交易
		if (App.round(obInterface.getTsam3(), 2) < 0.005) {
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("交易号[" + obInterface.getComm()
						+ "]交易金额[" + obInterface.getTsam3() + "]不能小于等于零,error!");
			throw new Exception();
		}
		
		// insertC004 repeats the required-field and buyer/seller checks and performs the single
		// write of this method.
		this.insertC004();
		myC001Bean = null;
	}

	/**
	 * Advances a stored transaction to state tsst: reads it with a locking suffix, refuses any
	 * move that is not strictly forward, recomputes the timeout date, stamps the stage fields for
	 * the new state and writes the whole row back.
	 */
	public void updateTsst(String comm, String tsst) throws Exception {
		// Throws when comm is in neither table, so nothing below runs. The read overwrites the
		// interface's row fields with stored values, while tstm keeps the request time because
		// getC004 stores the row's tstm in tstm9.
		this.getC004(comm, "for update");
		/**************************************************************************
		 * 如果当前状态大于或等于tsst,则不能修改订单状态,小于则可以修改
		 **************************************************************************/
		if (obInterface.getTsst().charAt(0) >= tsst.charAt(0)) {
			// Only first characters are compared: stored 3 to new 4 is allowed, while 4 to 4 or 4
			// to 3 is refused. Letters sort after digits, so a stored A blocks every digit state.
			// tsst must be non-empty.
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
					+ ":"
					+ new Exception().getStackTrace()[0].getMethodName()
					+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("交易号[" + obInterface.getComm() + "]交易状态已经为["
					+ obInterface.getTsst() + "],error!");
			}
			throw new Exception();
		}
		// Set before the rule key is built so the timeout follows the new state.
		obInterface.setTsst(tsst);
		/**************************************************************************
		 * 交易超时时间设置
		 **************************************************************************/
		ObInterface myob = (ObInterface) obInterface.clone();
		// The rule bean works on a clone, and pmv1 is read back from that clone, so the lookup and
		// obInterface do not share fields.
		MyP019Bean myP019Bean = new MyP019Bean(myob);
		// Same key layout as addC004, T plus idtp, tsst and cdst, now with the new state and the
		// stored cdst; the third argument is empty.
		myP019Bean.getP019("CLPAY",
				"T" + obInterface.getIdtp() + obInterface.getTsst()
						+ obInterface.getCdst(),"");
		myP019Bean = null;
		// As in addC004, the timeout date is tsdt shifted by 100 plus pmv1; there is no local
		// catch, so a missing rule or a non-numeric pmv1 propagates without ercd being filled
		// here.
		obInterface
				.setMudt6(App.getAddDate(obInterface.getTsdt(), 100 + Integer.parseInt(myob.getPmv1())));
		obInterface.setTstm6(obInterface.getTstm());

		// 如果支付完成，则设置交易完成时为当前日期
		if (obInterface.getTsst().charAt(0) == '3') {
			// State 3 stamps stage 1 with the request date and time and records tsrf as tsrf1.
			obInterface.setMudt1(obInterface.getTsdt());
			obInterface.setTstm1(obInterface.getTstm());
			obInterface.setTsrf1(obInterface.getTsrf());
		}
		if (obInterface.getTsst().charAt(0) == '4') {
			// State 4 stamps stage 2.
			obInterface.setMudt2(obInterface.getTsdt());
			obInterface.setTstm2(obInterface.getTstm());
		}
		if (obInterface.getTsst().charAt(0) == '5') {
			// State 5 stamps stage 3.
			obInterface.setMudt3(obInterface.getTsdt());
			obInterface.setTstm3(obInterface.getTstm());
		}
		
		if (obInterface.getTsst().charAt(0) == '9') {
			// State 9 stamps stage 4 and records tsrf as tsrf2.
			obInterface.setMudt4(obInterface.getTsdt());
			obInterface.setTstm4(obInterface.getTstm());
			obInterface.setTsrf2(obInterface.getTsrf());
		}
		/**************************************************************************
		 * 如果是意外支付订单,则直接完成
		 **************************************************************************/
		if (obInterface.getTsst().charAt(0) == '9'		&& obInterface.getIdtp().charAt(0) == '1') {
			// With idtp starting with 1, state 9 also stamps stages 1 and 5 and sets tsrf1, so the
			// transaction is completed in one step.
			obInterface.setMudt1(obInterface.getTsdt());
			obInterface.setTstm1(obInterface.getTstm());
			obInterface.setMudt5(obInterface.getTsdt());
			obInterface.setTstm5(obInterface.getTstm());
			obInterface.setTsrf1(obInterface.getTsrf());
		}
		// Writes back under the same comm; tstm9, holding the stored start time, is bound as tstm,
		// so the original start time is kept.
		this.updateC004();
	}

	// 将字符串中的单引号转义，用于拼接SQL条件
	private static String escapeSql(String value) {
		// Doubles each single quote so a value stays inside its quoted literal, e.g. it's becomes
		// it''s; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	// 查询交易信息表
	public void selectByWhere() throws Exception {
		// Each filter adds and before its clause only when where already has text, so the first
		// clause has no leading connector.
		String where = "";
		String tsdt1 = "", tsdt2 = "";
		// 买家会员号
		if (obInterface.getAcct().length() > 1) {
			MyC001Bean myC001Bean = new MyC001Bean(obInterface);
			obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(), obInterface.getAcct()));
			if (where.length() > 0)	where += " and";
			if (obInterface.getCust1().charAt(0) != 'S'  && obInterface.getCust1().charAt(0) != 'B') {
				where += " (" + "acct like '%"	+ escapeSql(obInterface.getCuno()) + "%' or acct1 like '%" + escapeSql(obInterface.getCuno()) + "%' )";
			}
			if (obInterface.getCust1().charAt(0) == 'B') {
				where += " acct  like '%" + escapeSql(obInterface.getCuno()) + "%'";
			}
			if (obInterface.getCust1().charAt(0) == 'S') {
				where += " acct1 like '%" + escapeSql(obInterface.getCuno()) + "%'";
			}
		}

		// 卖家会员号
		if (obInterface.getCdno1().length() > 1) {
			// Second member filter from cdno1 and idtp2, stored in cuno1; unlike the first it
			// matches a prefix only, with the same B, S or other choice of columns.
			if (where.length() > 0)	where += " and";
			MyC001Bean myC001Bean = new MyC001Bean(obInterface);
			obInterface.setCuno1(myC001Bean.getCuno(obInterface.getIdtp2(),
					obInterface.getCdno1()));
			myC001Bean = null;
			if (obInterface.getCust1().charAt(0) != 'S'	&& obInterface.getCust1().charAt(0) != 'B') {
				where += " (" + "acct like '" + escapeSql(obInterface.getCuno1())
						+ "%' or acct1 like '" + escapeSql(obInterface.getCuno1())
						+ "%' )";
			}
			if (obInterface.getCust1().charAt(0) == 'B') {
				where += " acct  like '" + escapeSql(obInterface.getCuno1()) + "%'";
			}
			if (obInterface.getCust1().charAt(0) == 'S') {
				where += " acct1 like '" + escapeSql(obInterface.getCuno1()) + "%'";
			}
		}

		// 交易状态_常用模式
		if (obInterface.getTscd().length() > 0) {
			// A leading digit in tscd filters idtp to that digit.
			if (obInterface.getTscd().charAt(0) >= '0'
					&& obInterface.getTscd().charAt(0) <= '9') {
				if (where.length() > 0)
					where += " and";
				where += " idtp = '" + obInterface.getTscd().charAt(0) + "'";
			}
			// The second character picks the state test: 8 gives tsst <= 8, A gives tsst >= A,
			// anything else an equality; tscd 18 yields idtp = 1 and tsst <= 8.
			if (obInterface.getTscd().length() > 1) {
				if (where.length() > 0)
					where += " and";
				if (obInterface.getTscd().charAt(1) == '8') // '8'->x<="8"
					where += " tsst <= '" + obInterface.getTscd().charAt(1) + "'";
				if (obInterface.getTscd().charAt(1) == 'A') // 'A'-->x>="A"
					where += " tsst >= '" + obInterface.getTscd().charAt(1) + "'";
				if (obInterface.getTscd().charAt(1) != '8' && obInterface.getTscd().charAt(1) != 'A')
					// other-->x="other"
					where += " tsst = '" + escapeSql(String.valueOf(obInterface.getTscd().charAt(1))) + "'";
			}
		}

		// 交易状态
		if (obInterface.getTsst().length() > 0
				&& obInterface.getTsst().length() > 0) {
			// The full tsst string is used; a leading 8 or A selects the same range tests as tscd,
			// otherwise equality, e.g. tsst 3 yields tsst = 3.
			if (where.length() > 0)	where += " and";
			if (obInterface.getTsst().charAt(0) == '8') // '8'->x<="8"
				where += " tsst <= '" + escapeSql(obInterface.getTsst()) + "'";
			if (obInterface.getTsst().charAt(0) == 'A') // 'A'-->x>="A"
				where += " tsst >= '" + escapeSql(obInterface.getTsst()) + "'";
			if (obInterface.getTsst().charAt(0) != '8' && obInterface.getTsst().charAt(0) != 'A')
				// other-->x="other"
				where += " tsst = '" + escapeSql(obInterface.getTsst()) + "'";
		}

		// 财务方式会员号
		if (obInterface.getAcct2().length() > 1) {
			if (where.length() > 0)
				where += " and";
			MyC001Bean myC001Bean = new MyC001Bean(obInterface);
			// acct2 is resolved with type M into cuno1, replacing any value the cdno1 filter
			// stored there, and matched as a prefix.
			obInterface.setCuno1(myC001Bean.getCuno("M", obInterface.getAcct2()));
			myC001Bean = null;
			where += " acct2 like '" + escapeSql(obInterface.getCuno1()) + "%'";
		}

		// 币别类型判断
		if (obInterface.getCyno1().length() > 0) {
			// cyno1 selects rows whose cyno equals it exactly.
			if (where.length() > 0)	where += " and";
			where += " cyno = '" + escapeSql(obInterface.getCyno1()) + "'";
		}

		// 交易标题查询
		if (obInterface.getDbnm().length() > 0) {
			// Title search is a substring match.
			if (where.length() > 0)
				where += " and";
			where += " dbnm like '%" + escapeSql(obInterface.getDbnm()) + "%'";
		}

		// 交易号查询
		if (obInterface.getComm().length() > 0) {
			// comm uses like with no added wildcards, so a plain value matches only itself and any
			// % or _ the caller includes acts as a wildcard.
			if (where.length() > 0)	where += " and";
			where += " comm like '"	+ escapeSql(obInterface.getComm()) + "'";
		}

		// A positive tsrf1 becomes a lower bound on opdt through App.transDateFormat with code 10.
		if (obInterface.getTsrf1() > 0) {
			if (where.length() > 0)
				where += " and";
			where += " opdt >= '" + App.transDateFormat(obInterface.getTsrf1(), 10) + "'";
		}
		
		tsdt1 = obInterface.getRgdt();
		tsdt2 = obInterface.getMudt();
		// rgdt and mudt may be given in either order: whichever compares greater as a string
		// becomes the upper bound tsdt1, the other the lower bound tsdt2.
		if (obInterface.getMudt().compareTo(obInterface.getRgdt()) > 0) {
			tsdt1 = obInterface.getMudt();
			tsdt2 = obInterface.getRgdt();
		}
		// The range is added only when both values are longer than 7 characters; otherwise no date
		// filter applies.
		if (tsdt1.length() > 7 && tsdt2.length() > 7) {
			if (where.length() > 0)
				where += " and";
			where += " opdt	>= '" + escapeSql(App.transDateFormat(tsdt2, 10))
					+ "' AND opdt	<= '" + escapeSql(App.transDateFormat(tsdt1, 10)) + "'";
		}
		tsdt1 = null;
		tsdt2 = null;
		// Runs the query; results are left on obInterface rather than returned.
		this.selectByWhere(where);
	}

	/*************************************************************************
	 * 按照条件查询交易信息，将当前页的各字段拼接后写入obInterface的汇总属性
	 *************************************************************************/
	public void selectByWhere(String where) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// 取出总记录数
			String sql = "select count(*) from C004";
			sql += (where != null && where.length() > 0 ? " where " + where : "");
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);

			// 查询历史记录
			sql = "select count(*) from C004h";
			sql += (where != null && where.length() > 0 ? " where " + where : "");
			// Counts cover both tables, as in selectC004.
			retNum += jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			// 页面大小为缺省值(32)
			if (obInterface.getPageSize() <= 0)
				obInterface.setPageSize(32);
			// 计算最大页数
			int maxPage = retNum / obInterface.getPageSize();
			// Ceiling division as in selectC004: 70 rows at 32 per page give 3 pages.
			maxPage += (retNum % obInterface.getPageSize()) == 0 ? 0 : 1;
			obInterface.setMaxPage(maxPage);

			// 确定本次要显示第几页
			int curPage = obInterface.getPageNo();
			if (curPage == 0)
				curPage = obInterface.getPgno();
			// The page used is pgno, whatever pageNo held; unlike selectC004, this method does not
			// write the chosen page back to pageNo.
			curPage = obInterface.getPgno();
			// Out-of-range pages fall back to 1.
			if (curPage < 1 || curPage > maxPage)
				curPage = 1;

			obInterface.setRowNum(0);

			// 如果查询不到数据则返回
			if (retNum == 0)
				return;

			int i = 0;
			// 取得具体查询语句
			sql = "select * from C004";
			sql += (where != null && where.length() > 0 ? " where " + where : "");
			sql += " union all select * from C004h";
			sql += (where != null && where.length() > 0 ? " where " + where : "");
			// Positional sort on columns 4, 5 and 1, which in the insert order are opdt, tstm and
			// comm, so the newest transactions come first.
			sql += " order by 4 desc,5 desc,1 desc ";
			CLog.writeLog("sql=[" + sql + "]");
			Iterator it = jt.queryForList(sql).iterator();

			// Accumulators are cleared first because each row appends to them; text from an
			// earlier call would otherwise prefix this page.
			obInterface.setOpdtac("");
			obInterface.setNumac("");
			obInterface.setNumac1("");
			String numac2 = "";
			String numac3 = "";
			obInterface.setTsamac("");
			obInterface.setDrblac("");
			obInterface.setCrblac("");
			obInterface.setDramac("");
			obInterface.setCramac("");
			obInterface.setAcblac("");
			obInterface.setTsamac1("");
			obInterface.setTsamac2("");
			obInterface.setIdtpa("");
			obInterface.setCusta("");
			obInterface.setTssta("");
			obInterface.setAmcda("");
			obInterface.setSucda("");
			obInterface.setCdsta("");
			obInterface.setFg20a("");
			obInterface.setFg21a("");
			obInterface.setFg23a("");

			String cynoa = "";
			String acsfa = "";
			String fg21a = "";
			String fg22a = "";
			String accta = "";
			String idnoa = "";
			String stnoa = "";
			String cdnoa = "";
			String cunma = "";
			String cunma1 = "";
			String clnma = "";
			String clnma1 = "";

			// Lookup beans are built on a clone, so any fields their lookups set land there
			// instead of on obInterface's accumulators.
			ObInterface myob = (ObInterface) obInterface.clone();
			MyB001Bean myB001Bean = new MyB001Bean(myob);
			MyC001Bean myC001Bean = new MyC001Bean(myob);
			// 进行跳页操作
			for (i = 0; it.hasNext() && i < (curPage - 1) * obInterface.getPageSize(); i++)
				it.next();
			// anum is the number of rows from the start of this page to the end of the result: 70
			// rows on page 3 at 32 per page give 6. If the list ends during the skip, i is smaller
			// and anum larger.
			obInterface.setAnum(retNum - i);

			// 进行分页操作
			for (i = (curPage - 1) * obInterface.getPageSize(); it.hasNext()
					&& i <= curPage * obInterface.getPageSize() - 1
					&& i <= retNum - 1; i++) {
				// Besides the page and retNum bounds, this loop also stops when the iterator runs
				// out.
				Map userMap = (Map) it.next();
				// 发起日期
				obInterface.setOpdtac(obInterface.getOpdtac()	+ App.transDateFormat(userMap.get("opdt").toString(),	8));

				// 超时时间
				obInterface.setNumac(obInterface.getNumac()	+ App.transDateFormat(userMap.get("mudt6").toString(), 8));

				// 交易数量
				obInterface.setNumac1(obInterface.getNumac1()
						+ App.LFZero(8, ((Integer) userMap.get("num")).intValue()));

				// 发起时分秒
				numac2 += App.getFillBlankStrLen(App.LFZero(6, ((Integer) userMap.get("tstm")).intValue()), 8);

				// 商家最后一次提交发货信息时分秒
				numac3 += App.getFillBlankStrLen(App.LFZero(6, ((Integer) userMap.get("tstm1")).intValue()), 8);

				// 交易金额
				obInterface.setTsamac(obInterface.getTsamac()
						+ App.LFZero(15, (int) App.round(100.0
								* ((BigDecimal) userMap.get("tsam1")).doubleValue(), 0)));
				// Each amount becomes a whole count of hundredths before App.LFZero formats it at
				// width 15, e.g. 12.34 becomes 1234; tsam1 to tsam8 fill tsamac, drblac, crblac,
				// acblac, dramac, cramac, tsamac1 and tsamac2 in that order.
				obInterface.setDrblac(obInterface.getDrblac()
						+ App.LFZero(15, (int) App.round(100.0
								* ((BigDecimal) userMap.get("tsam2")).doubleValue(), 0)));
				obInterface.setCrblac(obInterface.getCrblac()
						+ App.LFZero(15, (int) App.round(100.0
								* ((BigDecimal) userMap.get("tsam3")).doubleValue(), 0)));
				obInterface.setAcblac(obInterface.getAcblac()
						+ App.LFZero(15, (int) App.round(100.0
								* ((BigDecimal) userMap.get("tsam4")).doubleValue(), 0)));
				obInterface.setDramac(obInterface.getDramac()
						+ App.LFZero(15, (int) App.round(100.0
								* ((BigDecimal) userMap.get("tsam5")).doubleValue(), 0)));
				obInterface.setCramac(obInterface.getCramac()
						+ App.LFZero(15, (int) App.round(100.0
								* ((BigDecimal) userMap.get("tsam6")).doubleValue(), 0)));
				obInterface.setTsamac1(obInterface.getTsamac1()
						+ App.LFZero(15, (int) App.round(100.0
								* ((BigDecimal) userMap.get("tsam7")).doubleValue(), 0)));
				obInterface.setTsamac2(obInterface.getTsamac2()
						+ App.LFZero(15, (int) App.round(100.0
								* ((BigDecimal) userMap.get("tsam8")).doubleValue(), 0)));
				// 交易类型及状态
				obInterface.setIdtpa(obInterface.getIdtpa()
						+ (String) userMap.get("idtp"));
				// Single-character codes are appended without padding, so each row adds exactly
				// the length of the stored value.
				obInterface.setCusta(obInterface.getCusta()
						+ (String) userMap.get("cust1"));
				obInterface.setTssta(obInterface.getTssta()
						+ (String) userMap.get("tsst"));
				obInterface.setAmcda(obInterface.getAmcda()
						+ (String) userMap.get("amcd"));
				obInterface.setSucda(obInterface.getSucda()
						+ (String) userMap.get("tatp"));
				obInterface.setCdsta(obInterface.getCdsta()
						+ (String) userMap.get("cdst"));
				// 易贝
				obInterface.setFg20a(obInterface.getFg20a()
						+ (String) userMap.get("cust"));
				// fg21 and fg22 start from cust and are replaced with ? below when cdst starts
				// with 1.
				String fg21 = (String) userMap.get("cust");
				String fg22 = (String) userMap.get("cust");
				// 交易类别(amcd1)
				obInterface.setFg23a(obInterface.getFg23a()
						+ (String) userMap.get("amcd1"));
				// cyno is padded to width 7 through App.getFillBlankStrLen.
				String cyno = (String) userMap.get("cyno");
				cynoa += App
						.getFillBlankStrLen(cyno, 7);

				// A cyno longer than 2 characters after trimming is resolved to a name through
				// B001; shorter ones get a fixed label. Both are padded to 30.
				if (cyno.trim().length() > 2)
					acsfa += App.getFillBlankStrLen(myB001Bean.getCunm(cyno), 30);
				else
					acsfa += App.getFillBlankStrLen("结算宝", 30);
				if (userMap.get("cdst").toString().charAt(0) == '1') {
					fg21 = "?";
					fg22 = "?";
				}
				String acct = "";
				// Each of the three name lookups falls back to a placeholder on failure, and the
				// finally block appends in both cases, so each row adds one 30-character slot per
				// column and the columns stay aligned.
				try {
					acct = myC001Bean.getFullCunm((String) userMap.get("acct"));
				} catch (Exception e) {
					acct = "不存在";
				} finally {
					accta += App.getFillBlankStrLen(acct, 30);
				}

				try {
					acct = myC001Bean.getFullCunm((String) userMap.get("acct1"));
				} catch (Exception e) {
					acct = "不存在";
				} finally {
					idnoa += App.getFillBlankStrLen(acct, 30);
				}

				try {
					acct = myC001Bean.getFullCunm((String) userMap.get("acct2"));
				} catch (Exception e) {
					acct = "不存在";
				} finally {
					stnoa += App.getFillBlankStrLen(acct, 30);
				}

				acct = null;
				// cdno, dbnm and comm are padded to 30, clnm and clnm1 to 200.
				cdnoa += App.getFillBlankStrLen((String) userMap.get("cdno"),30);
				cunma += App.getFillBlankStrLen((String) userMap.get("dbnm"),30);
				cunma1 += App.getFillBlankStrLen((String) userMap.get("comm"),30);
				clnma += App.getFillBlankStrLen((String) userMap.get("clnm"),200);
				clnma1 += App.getFillBlankStrLen((String) userMap.get("clnm1"),200);
				fg21a += fg21;
				fg22a += fg22;
			}
			myB001Bean = null;
			myC001Bean = null;
			myob = null;
			// Locally built strings are written to the interface only after the loop.
			obInterface.setNumac2(numac2);
			obInterface.setNumac3(numac3);
			obInterface.setCynoa(cynoa);
			obInterface.setAcsfa(acsfa);
			obInterface.setAccta(accta);
			obInterface.setIdnoa(idnoa);
			obInterface.setStnoa(stnoa);
			obInterface.setCdnoa(cdnoa);
			obInterface.setCunma(cunma);
			obInterface.setCunma1(cunma1);
			obInterface.setClnma(clnma);
			obInterface.setClnma1(clnma1);
			obInterface.setFg21a(fg21a);
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName()
						+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			// ermg shows the where text, as in selectC004.
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("交易信息表" + "[" + where + "],error!");
			throw e;
		}
	}

	// 按照当前属性进行将当前表记录添加到历史表中，并删除当前表
	public void toHistory() throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Copies every row of C004 into C004H and then empties C004, independent of the comm
			// on the interface; the two statements run as separate updates.
			jt.update("INSERT INTO C004H SELECT * FROM C004;");
			jt.update("DELETE\tFROM C004;");
		} catch (Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName()
						+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			// comm appears only in this message; the statements above do not use it.
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("current table to history" + "[comm="
						+ obInterface.getComm() + "] error!");
			throw e;
		}
	}
}
