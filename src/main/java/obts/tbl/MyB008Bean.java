/*
 * Reads and writes rows of table B008, keyed by TMID, through Spring JdbcTemplate on the data
 * source of the shared ObInterface, which carries both the column values and the request state.
 * getB008 copies one row into that object, and insertB008 and updateB008 read their column values
 * from it. selectB008 returns one page of rows as new ObInterface objects and writes the count,
 * page and timing figures back to the shared one. On failure each method logs, fills Ercd and Ermg
 * only when they are still empty, and rethrows. tranPasswd() must run before tranPasswd(String),
 * because it loads the acst2 and acst3 fields that the converter reads.
 */
package obts.tbl;

import ccas.CLog;
import ccas.Des;
import ccas.ObInterface;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

/** 
  * 终端号商户对照表Bean
  */ 
public class MyB008Bean extends ObtsInterface implements B008Bean
{
	private static final long serialVersionUID = 1L;
	private String acst1;
	/**
	 * acst2 and acst3 are set by tranPasswd() and read by tranPasswd(String); they stay on the
	 * bean between calls.
	 */
	private String acst2;
	private String acst3;
	public MyB008Bean() throws Exception{}
	/**
	 * Binds the shared ObInterface, then init refuses it if an error code is already recorded.
	 */
	public MyB008Bean(ObInterface	oi) throws Exception
	{
		obInterface	=	oi;
		this.init();
	}

	/** <br>函数名称: init		
	 *  <br>功能描述: init函数
	 *  <br>输入参数: 无
	 *  <br>返 回 值: 无
	 */
	public void init() throws Exception
	{
		// Ercd must not be null; any non-empty code makes init throw a bare Exception.
		if(obInterface.getErcd().length()>0)
		{
			throw new Exception();
		}
		return ;
	}
		 
	/** <br>函数名称: getB008		
	 *  <br>功能描述: 读出一行
	 *  <br>输入参数: tmid 终端号
	 *  <br>返 回 值: 无
	 */
	public void getB008(final String tmid) throws Exception
	{
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+ ":" + new Exception().getStackTrace()[0].getMethodName());

		try
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.query("SELECT * FROM B008 WHERE TMID = ?", new Object[]{tmid} ,
				new RowCallbackHandler()
				{
					public void processRow(ResultSet	rs)
						throws SQLException
					{
						obInterface.setTmid( rs.getString("tmid"));
						obInterface.setAcct( rs.getString("acct"));
						obInterface.setCust( rs.getString("cust"));
						obInterface.setAcst1( rs.getString("acst1"));
						obInterface.setAcst2( rs.getString("acst2"));
						obInterface.setAcst3( rs.getString("acst3"));
						obInterface.setCyno( rs.getString("cyno"));
						obInterface.setComm( rs.getString("comm"));
					    // Throwing after the first row stops the query, so only that row is
					    // copied. Being unchecked, the exception leaves query unchanged and is
					    // caught below as the sign that a row was found.
					    throw new UnsupportedOperationException() ;
					}
				}
			);
		}
		catch(UnsupportedOperationException e)
		{
			// Normal success path: a row was found and copied.
			CLog.writeLog("acst1="+obInterface.getAcst1());
			return;
		}
		catch (Exception e)
		{
			CLog.writeLog(e.toString());
			CLog.writeLog(e.toString());
						// Ercd is set only when empty, so an earlier error is kept; it records
						// class:method:line of this statement. The other methods follow the same
						// pattern.
						if(obInterface.getErcd().length()==0)
						obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+ ":" + new Exception().getStackTrace()[0].getMethodName()+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("inquiry 终端号商户对照表[tmid="+tmid+"] error!");
			throw e;
		}
				// Reached only when the query ends without a row, i.e. no TMID matched, which is
				// reported as an error.
				CLog.writeLog("inquiry 终端号商户对照表[tmid="+tmid+"] error!");
		if(obInterface.getErcd().length()==0)
		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+ ":" + new Exception().getStackTrace()[0].getMethodName()+ ":" + new Exception().getStackTrace()[0].getLineNumber());
		if(obInterface.getErmg().length()==0)
			obInterface.setErmg("inquiry 终端号商户对照表[tmid="+tmid+"] error!");
		throw new Exception();
	}

		 
	/** <br>函数名称: selectB008		
	 *  <br>功能描述: 按当前条件分页查询
	 *  <br>输入参数: 无
	 *  <br>返 回 值: 当前页的记录
	 */
	public java.util.Collection selectB008() throws Exception
	{
		return selectB008(obInterface.getWhere());
	}
	/** <br>函数名称: selectB008		
	 *  <br>功能描述: 按条件分页查询
	 *  <br>输入参数: where 查询条件
	 *  <br>返 回 值: 当前页的记录
	 */
	public java.util.Collection selectB008(String	where) throws Exception
	{
		long stime=System.currentTimeMillis();
		int i=0;
		java.util.Map	userMap;
		try
		{
		java.util.Collection ret	= new java.util.ArrayList();
		JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
		int retNum=0 ;
		String sql="SELECT COUNT(*) FROM B008";
			// The same where text is used for the count and the row query, so retNum should equal
			// the list length that the loops below rely on.
			sql = sql + ((where!=null&&where.length()>0)?" where "+where:"");
		retNum = jt.queryForInt(sql);
		CLog.writeLog("sql=["+sql+"],count="+retNum);
		obInterface.setRetNum(retNum);
		// A page size of zero or less falls back to 32.
		if(obInterface.getPageSize() <=0) obInterface.setPageSize(32) ;
		// Rounds up, e.g. retNum 70 and page size 32 give 2, plus 1 for the remainder of 6, so 3
		// pages.
		int maxPage=(int)retNum/obInterface.getPageSize();
		maxPage=maxPage+(retNum%obInterface.getPageSize()==0?0:1);
		obInterface.setMaxPage(maxPage);
		int curPage=obInterface.getPageNo();
		// A page number of 0 falls back to Pgno; any value outside 1..maxPage becomes 1, including
		// when retNum is 0 and maxPage is 0.
		if(curPage==0) curPage = obInterface.getPgno() ;
		if(curPage<1||curPage>maxPage)
			curPage=1;
		obInterface.setPageNo(curPage);
		obInterface.setRowNum(0) ;
		// With no rows the page fields are already set and an empty list is returned.
		if(retNum==0) return	ret;
		//查询
			sql = "SELECT * FROM B008";
			sql =sql+ ((where!=null&&where.length()>0)?" where "+where:"");
					 sql =sql+ " ORDER BY TMID ";
		CLog.writeLog("sql=["+sql+"]");
		// The whole result is loaded, ordered by TMID, and the rows before the current page are
		// skipped by advancing the iterator.
		java.util.Iterator it = jt.queryForList(sql).iterator();
		ObInterface temp;
				for(i=0;i<(curPage-1)*obInterface.getPageSize();i++)
		{
			it.next();
		}
			
		// Stops at the page end or the last row, e.g. page 3 of 70 with size 32 gives i from 64 to
		// 69, six rows with SerialNo 65 to 70.
		for(i=(curPage-1)*obInterface.getPageSize();i<=curPage*obInterface.getPageSize()-1&&i<=retNum-1;i++)
		{
				 temp = new ObInterface();
			userMap= (java.util.Map)it.next();
					temp.setSerialNo(i+1);
			temp.setRetNum(retNum);
			temp.setTmid(	(String)userMap.get("TMID"));
			temp.setAcct(	(String)userMap.get("ACCT"));
			temp.setCust(	(String)userMap.get("CUST"));
			temp.setAcst1(	(String)userMap.get("ACST1"));
			temp.setAcst2(	(String)userMap.get("ACST2"));
			temp.setAcst3(	(String)userMap.get("ACST3"));
			temp.setCyno(	(String)userMap.get("CYNO"));
			temp.setComm(	(String)userMap.get("COMM"));
				ret.add(temp);
			}
		// i is one past the last index read, e.g. 70 in the example above.
		obInterface.setRowNum(i);
		obInterface.setTstm((int)(System.currentTimeMillis()-stime));
		return ret;
	}
		catch (Exception e)
		{
			CLog.writeLog(e.toString());
						if(obInterface.getErcd().length()==0)
						obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+ ":" + new Exception().getStackTrace()[0].getMethodName()+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("select 终端号商户对照表["+where+"] error!");
			throw e;
		}
	}

		
	/** <br>函数名称: insertB008		
	 *  <br>功能描述: 插入终端号商户对照表
	 *  <br>输入参数: 无
	 *  <br>返 回 值: 无
	 */
	public void insertB008() throws Exception
	{
		try
		{
					 JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
				// Positional insert: the table columns must be in the order tmid, acct, cust,
				// acst1, acst2, acst3, cyno, comm.
				jt.update("INSERT INTO B008 VALUES(?,?,?,?,?,?,?,?)",
				new PreparedStatementSetter()
				{
					public void setValues(PreparedStatement ps) throws SQLException
					{
					ps.setString(1, obInterface.getTmid());
					ps.setString(2, obInterface.getAcct());
					ps.setString(3, obInterface.getCust());
					ps.setString(4, obInterface.getAcst1());
					ps.setString(5, obInterface.getAcst2());
					ps.setString(6, obInterface.getAcst3());
					ps.setString(7, obInterface.getCyno());
					ps.setString(8, obInterface.getComm());
					}
				 }
			);
		}
		catch(Exception e)
		{
			CLog.writeLog(e.toString());
						if(obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+ ":" + new Exception().getStackTrace()[0].getMethodName()+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("insert new record 终端号商户对照表[tmid="+
			obInterface.getTmid()+",acct="+
			obInterface.getAcct()+",cust="+
			obInterface.getCust()+",acst1="+
			obInterface.getAcst1()+",acst2="+
			obInterface.getAcst2()+",acst3="+
			obInterface.getAcst3()+",cyno="+
			obInterface.getCyno()+",comm="+
			obInterface.getComm()+"] error!");
			throw e;
		}
	}

	/** <br>函数名称: updateB008		
	 *  <br>功能描述: 维护终端号商户对照表
	 *  <br>输入参数: 无
	 *  <br>返 回 值: 无
	 */
	public void updateB008() throws Exception
	{
		updateB008(obInterface.getTmid());
	}

	/**
	 * tmid selects the row, while every new value, including TMID, comes from obInterface, so this
	 * call can change a row's key; the no-argument form keeps it.
	 */
	public void updateB008(final String	tmid) throws Exception
	{
		final String tmptmid = tmid;
		try
		{
					 JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
				jt.update("UPDATE B008 SET TMID = ?,ACCT = ?,CUST = ?,ACST1 = ?,ACST2 = ?,ACST3 = ?,CYNO = ?,COMM = ? WHERE TMID = ? ",
				new PreparedStatementSetter()
				{
					public void setValues(PreparedStatement ps) throws SQLException
					{
						ps.setString(1, obInterface.getTmid());
						ps.setString(2, obInterface.getAcct());
						ps.setString(3, obInterface.getCust());
						ps.setString(4, obInterface.getAcst1());
						ps.setString(5, obInterface.getAcst2());
						ps.setString(6, obInterface.getAcst3());
						ps.setString(7, obInterface.getCyno());
						ps.setString(8, obInterface.getComm());
						ps.setString(9, tmptmid);
					}
				}
			);
		}
		catch(Exception e)
		{
			CLog.writeLog(e.toString());
						if(obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+ ":" + new Exception().getStackTrace()[0].getMethodName()+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("update 终端号商户对照表[tmid="+
			tmptmid+"] error!");
			throw e;
		}
	}

		
	/** <br>函数名称: deleteB008		
	 *  <br>功能描述: 删除终端号商户对照表记录
	 *  <br>输入参数: 无
	 *  <br>返 回 值: 无
	 */
	public void deleteB008() throws Exception
	{
		deleteB008(obInterface.getTmid());
	}
	public void deleteB008(final String tmid) throws Exception
	{
				final String tmptmid = tmid;
		try
		{
					 JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
				 jt.update("DELETE\tFROM B008 WHERE TMID = ? ",
				new PreparedStatementSetter()
				{
					public void setValues(PreparedStatement ps) throws SQLException
					{
						ps.setString(1, tmptmid);
					}
				}
			);
		}
		catch(Exception e)
		{
			CLog.writeLog(e.toString());
						if(obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+ ":" + new Exception().getStackTrace()[0].getMethodName()+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("delete 终端号商户对照表[tmid="+
					tmptmid+"] error!");
			throw e;
		}
	}

	/** 得到终端对应的商户号 */
	public String getUscd(final String tmid) throws Exception
	{
		try
		{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
				// queryForObject expects exactly one row; none or several raise a Spring exception
				// that lands in the catch.
				return jt.queryForObject("SELECT ACCT FROM B008 WHERE TMID = ? ", new Object[]{tmid} ,String.class);
		}
		catch(Exception e)
		{
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+ ":" + new Exception().getStackTrace()[0].getMethodName()+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("得到终端["+"tmid="+tmid+ "]的商户号,error!");
			throw e;
		}
	} 
	/** <br>函数名称: tranPasswd		
		 *  <br>功能描述: 对上传的密码进行转换
		 *  <br>输入参数: 无
		 *  <br>返 回 值: 无
		 */
		public void tranPasswd() throws Exception
		{
			try
			{
					 JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
					
					// The lookup uses Tmid1, not Tmid. Each matching row overwrites the fields, so
					// the last one wins; with no match the fields keep their earlier values.
					jt.query("SELECT * FROM B008 WHERE TMID = ?", new Object[]{obInterface.getTmid1()} ,
							new RowCallbackHandler()
							{
								public void processRow(ResultSet	rs)
									throws SQLException
								{
									acst1=rs.getString("acst1");
									acst2=rs.getString("acst2");
									acst3=rs.getString("acst3");
								}
							}
						);
					// 确认商户是否需要加密
					if (this.obInterface.getTsus().indexOf("POS") < 0)
						acst3 = "";
					
					// For non-POS terminals acst3 was cleared above, so the converter uses acst2
					// alone. Both passwords are converted with the same loaded values.
					this.obInterface.setTspw (this.tranPasswd(this.obInterface.getTspw()));
					this.obInterface.setAtpw (this.tranPasswd(this.obInterface.getAtpw()));

			}
			catch(Exception e)
			{
				CLog.writeLog(e.toString());
							if(obInterface.getErcd().length()==0)
					obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+ ":" + new Exception().getStackTrace()[0].getMethodName()+ ":" + new Exception().getStackTrace()[0].getLineNumber());
				if(obInterface.getErmg().length()==0)
					obInterface.setErmg("上传的密码进行转换[tmid="+obInterface.getTmid1()+ "]"+" error!");
				throw e;
			}
			return ;
		}
		
		/**
		 * <br>函数名称: tranPasswd<br>
		 * <br>功 能: 本地密码转换
		 * <br>参数说明: tspw 上传的密码
		 * <br>返 回 值: 转换后的密码
		 */
		public String tranPasswd(String tspw) throws Exception
		{
			// Null or empty input is returned unchanged, without using acst2 or acst3.
			String	newtspw=tspw ;
			if(tspw!=null&&tspw.length()!=0)
			{
				// 初始化对象
				Des des1 = new Des (System.getProperty("obts.stdkey", "stdkey")) ;
	
				// acst2 and acst3 must already be set (acst3 not null); acst2 is the key text
				// unless the branch below replaces it.
				newtspw=acst2;
				// 如果是POS则用密钥管理产生的密钥解密
				if(acst3.length()==16)
				{
					// Only when acst3 is exactly 16 characters is acst2 first decrypted with acst3
					// to get the key text.
					Des des3 = new Des (acst3) ;
					newtspw = des3.dec(acst2) ;
				}
				
				Des des2 = new Des (newtspw);
				// The upload is base64-decoded with the terminal key, then re-encoded with des1,
				// whose key comes from system property obts.stdkey.
				String tmp1	=	des2.base64dec(tspw) ;
				// 使用标准ＤＥＳ密钥加密
				newtspw = des1.base64encH(tmp1) ;
			}
			return	newtspw ;
		}		
}
