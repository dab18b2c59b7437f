/*
 * Reads and writes rows of table P005 through Spring JdbcTemplate, using a shared ObInterface
 * object for both input and output, and turns the P005 rows of one svcd into account postings. A
 * single-row read copies columns onto obInterface. A paged select returns new ObInterface objects
 * and writes count, page and row figures back onto obInterface. Insert, update and delete take
 * their values from obInterface. accountingEntry loads the rows for one svcd, evaluates each row's
 * field expressions and condition against obInterface by reflection, and drives MyD003Bean,
 * MyP003Bean and MyD002Bean on cloned copies. Each catch fills ercd and ermg only while they are
 * empty, so the first recorded error is kept, and then rethrows.
 */
package obts.tbl;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

/*
* 类名 MyP005Bean
* 表 P005 会计分录表
*/
public class MyP005Bean extends ObtsInterface implements P005Bean
{
        private static final long serialVersionUID = 1L;

        /**
         * Sets no obInterface and does not run init, unlike the other constructor.
         */
        public MyP005Bean()throws Exception
	{
		
	}
	/**
	 * obInterface is assigned before init because init reads its error code.
	 */
	public MyP005Bean(ObInterface obInterface)throws  Exception
	{
		this.obInterface=obInterface;
		this.init();
	}
        /**
         * Refuses to work on an object that already carries an error: a non-empty ercd throws a
         * bare Exception and leaves ercd and ermg untouched.
         */
        public void init() throws Exception
        {
                if(obInterface.getErcd().length()>0)
                {
                        throw new Exception();
                }
        }
	/**
	* P005 会计分录表
	* @param svcd 流水ID 号 码,seq 序号 
	* 利用给出的条件求得MyP005Bean 
	*/ 
	public void getP005(String svcd, int seq) throws Exception
	{
		try
		{
                        // A new template is built on every call from the object's data source;
                        // nothing is kept on the bean between calls.
                        JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
                        String sql = "select * from P005 where svcd = ?  and seq = ?  ";
                        // Only the first matching row is copied: processRow throws
                        // UnsupportedOperationException after one row, which ends the query and is
                        // caught below as the found case.
                        jt.query(sql, new Object[]{svcd,seq}, new RowCallbackHandler()
                        {
                            public void processRow(ResultSet rs) throws SQLException
                            {
				       //流水ID 号 码
				      obInterface.setSvcd(rs.getString("svcd"));
				       //序号
				      obInterface.setSeq(rs.getInt("seq"));
				       //方向方式
				      obInterface.setIoff(rs.getString("ioff"));
				       //现转方式
				      obInterface.setCtff(rs.getString("ctff"));
				       //账号来源
				      obInterface.setAccf(rs.getString("accf"));
				       //金额来源
				      obInterface.setAmcf(rs.getString("amcf"));
				       //发生额来源
				      obInterface.setTscf(rs.getString("tscf"));
				       //币种来源
				      obInterface.setCynf(rs.getString("cynf"));
				       //冲账发生额来源
				      obInterface.setTsaf(rs.getString("tsaf"));
				       //现钞类别来源
				      obInterface.setCdtf(rs.getString("cdtf"));
				       //钞票凭证来源
				      obInterface.setCdnf(rs.getString("cdnf"));
				       //利息类别来源
				      obInterface.setOitf(rs.getString("oitf"));
				       //部分通兑来源
				      obInterface.setPtcf(rs.getString("ptcf"));
				       //表内表外来源
				      obInterface.setLbcf(rs.getString("lbcf"));
				       //校验类型来源
				      obInterface.setVcsf(rs.getString("vcsf"));
				       //产生 条件
				      obInterface.setSpec(rs.getString("spec"));
				       //账号定义
				      obInterface.setCuss(rs.getString("cuss"));
				       //科目定义
				      obInterface.setAccs(rs.getString("accs"));
				       //现钞类别定义
				      obInterface.setCdts(rs.getString("cdts"));
				       //备注
				      obInterface.setComm(rs.getString("comm"));

                                    //只取第一行,借异常跳出查询
                                    throw new UnsupportedOperationException();
                            }
                        });
		}
                catch(UnsupportedOperationException unsupportedOperationException)
                {
                    // Returning here is success; the setters in processRow have already
                    // overwritten those fields of obInterface.
                    return;
                }
		catch(Exception e)
		{
			// This path is for query failures; the found-row signal was caught by the handler
			// above.
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0)
			{
				// new Exception().getStackTrace()[0] is the frame where that Exception was
				// created, so ercd becomes this class name, this method name and this source line,
				// joined by colons.
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
				+":"+new Exception().getStackTrace()[0].getMethodName()
				+":"+new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0)
			{
				obInterface.setErmg("inquiry "+"会计分录表"
				+"(AF)"
				+"[svcd=" +svcd +"," +"seq="+seq
				+"]"+" error!");
			}
			throw e;
		}
		//没有找到记录
		CLog.writeLog("inquiry "+"会计分录表"
		+"(AF)"
		+"[svcd=" +svcd +"," +"seq="+seq
		+"]"+" error!");
		// Control reaches this point only when processRow never ran, meaning no row had this svcd
		// and seq. The same error recording follows, and then a bare Exception is thrown.
		if(obInterface.getErcd().length()==0)
		{
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
			+":"+new Exception().getStackTrace()[0].getMethodName()
			+":"+new Exception().getStackTrace()[0].getLineNumber());
		}
		if(obInterface.getErmg().length()==0)
		{
			obInterface.setErmg("inquiry "+"会计分录表"
			+"(AF)"
			+"[svcd=" +svcd +"," +"seq="+seq
			+"]"+" error!");
		}
		throw new Exception();
	}
	/**
	* select 会计分录表
	* @param 无 条件
        * @return Collection对象,里面的对象类型是ObInterface
	*/
	public Collection selectP005() throws Exception
	{
		// The where text is taken from obInterface and passed unchanged to the overload.
		return(selectP005(obInterface.getWhere()));
	}
	/**
	* select 会计分录表
	* @param where 自定义的select条件
        * @return Collection对象，里面的对象类型是ObInterface
	*/
	public Collection selectP005(String where) throws Exception
	{
		try
		{
			Collection ret=new ArrayList();
			ObInterface temp=null;
                        JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql="select count(*) from P005";
			// A null or empty where counts the whole table; otherwise the text is appended as it
			// stands after " where ", so it must be valid SQL against P005.
			sql+=(where==null || where.length()<=0)?"":(" where " +where);
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"]"+",count="+retNum);
			//总的记录行数
			obInterface.setRetNum(retNum);
			// A page size of zero or less becomes 32 and is written back, so later calls on the
			// same object see 32.
			if(obInterface.getPageSize()<=0)
			{
				obInterface.setPageSize(32);
			}
			// maxPage is the ceiling of retNum / pageSize. For example, 70 rows at 32 per page
			// give 2 full pages plus 1 for the remaining 6, which is 3.
			int maxPage = retNum /obInterface.getPageSize();
			maxPage += retNum%obInterface.getPageSize()==0?0:1;
			obInterface.setMaxPage(maxPage);	
			// pageNo wins, and pgno is read only when pageNo is 0. A page below 1 or above maxPage
			// becomes 1. With no rows, maxPage is 0, so page 1 is stored.
			int curPage=obInterface.getPageNo();
			if(curPage==0)
			{
				curPage=obInterface.getPgno();
			}
			if(curPage<1||curPage>maxPage)
			{
				curPage=1;
			}
			obInterface.setPageNo(curPage);	
			// rowNum is reset before the early return, so an empty result leaves it at 0.
			obInterface.setRowNum(0);
			if(retNum==0)
			{
				return ret;
			}      
			int i=0;
			sql="select * from P005";
			sql+=(where==null||where.length()<=0)?"": (" where " + where);
			// Ordering by svcd, seq keeps page slices consistent between calls and hands
			// accountingEntry its rows in seq order.
			sql+=" order by svcd,seq ";
			CLog.writeLog("sql=["+sql+"]");
                        // Every matching row is fetched. Paging happens in memory by advancing the
                        // iterator.
                        Iterator it = jt.queryForList(sql).iterator();
			// Skips the rows of earlier pages: page 3 at size 32 skips 64 rows.
			for(i=0;i < (curPage-1)*obInterface.getPageSize();i++)
			{
                                it.next();
			}
			// Takes at most one page and stops at the last row. For page 3 of 70 rows at size 32,
			// i runs from 64 to 69, giving six objects with serialNo 65 to 70.
			for(i=(curPage-1)*obInterface.getPageSize();i<=curPage*obInterface.getPageSize()-1 && i<= retNum-1;i++)
			{
				temp = new ObInterface();
                                Map userMap = (Map)it.next();
				//交易序号
				temp.setSerialNo(i+1);
				//总的记录数
				temp.setRetNum(retNum);
				//流水ID 号 码
				temp.setSvcd((String)userMap.get("svcd"));
				//序号
				temp.setSeq((Integer)userMap.get("seq"));
				//方向方式
				temp.setIoff((String)userMap.get("ioff"));
				//现转方式
				temp.setCtff((String)userMap.get("ctff"));
				//账号来源
				temp.setAccf((String)userMap.get("accf"));
				//金额来源
				temp.setAmcf((String)userMap.get("amcf"));
				//发生额来源
				temp.setTscf((String)userMap.get("tscf"));
				//币种来源
				temp.setCynf((String)userMap.get("cynf"));
				//冲账发生额来源
				temp.setTsaf((String)userMap.get("tsaf"));
				//现钞类别来源
				temp.setCdtf((String)userMap.get("cdtf"));
				//钞票凭证来源
				temp.setCdnf((String)userMap.get("cdnf"));
				//利息类别来源
				temp.setOitf((String)userMap.get("oitf"));
				//部分通兑来源
				temp.setPtcf((String)userMap.get("ptcf"));
				//表内表外来源
				temp.setLbcf((String)userMap.get("lbcf"));
				//校验类型来源
				temp.setVcsf((String)userMap.get("vcsf"));
				//产生 条件
				temp.setSpec((String)userMap.get("spec"));
				//账号定义
				temp.setCuss((String)userMap.get("cuss"));
				//科目定义
				temp.setAccs((String)userMap.get("accs"));
				//现钞类别定义
				temp.setCdts((String)userMap.get("cdts"));
				//备注
				temp.setComm((String)userMap.get("comm"));

				ret.add(temp);
			}
			//设置当前行数
			obInterface.setRowNum(i);
			// Just above, rowNum received i, the index one past the last row taken, which counts
			// all rows up to the end of this page: 32 for page 1 of 70, and 70 for page 3.
			return ret;
		}
		catch(Exception e)
		{
			// This path writes no log line; it only fills ercd and ermg, with the where text in
			// the message.
			if(obInterface.getErcd().length()==0)
			{
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
				+":"+new Exception().getStackTrace()[0].getMethodName()
				+":" +new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0)
			{
				obInterface.setErmg("select "+"会计分录表"
				+"(AF)"
				+"[" +where+"]"+" error!");
			}
			throw e;
		}
	}       
	/**
	* insert new record 会计分录表
	*@param无
	*/
	public void insertP005() throws Exception
	{
		try
		{
                        JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());	
                        // VALUES has no column list, so the 20 parameters below must follow the
                        // table's own column order.
                        String sql="INSERT INTO P005 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        // The setter reads obInterface when the statement runs, so the row stored
                        // holds the field values current at that moment.
                        jt.update(sql, new PreparedStatementSetter()
                        {
                            public void setValues(PreparedStatement ps) throws SQLException
                            {
                                ps.setString(1, obInterface.getSvcd());
                                ps.setInt(2, obInterface.getSeq());
                                ps.setString(3, obInterface.getIoff());
                                ps.setString(4, obInterface.getCtff());
                                ps.setString(5, obInterface.getAccf());
                                ps.setString(6, obInterface.getAmcf());
                                ps.setString(7, obInterface.getTscf());
                                ps.setString(8, obInterface.getCynf());
                                ps.setString(9, obInterface.getTsaf());
                                ps.setString(10, obInterface.getCdtf());
                                ps.setString(11, obInterface.getCdnf());
                                ps.setString(12, obInterface.getOitf());
                                ps.setString(13, obInterface.getPtcf());
                                ps.setString(14, obInterface.getLbcf());
                                ps.setString(15, obInterface.getVcsf());
                                ps.setString(16, obInterface.getSpec());
                                ps.setString(17, obInterface.getCuss());
                                ps.setString(18, obInterface.getAccs());
                                ps.setString(19, obInterface.getCdts());
                                ps.setString(20, obInterface.getComm());
                                
                            }
                        });

		}
		catch(Exception e)
		{
			if(obInterface.getErcd().length()==0)
			{
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
				+":"+new Exception().getStackTrace()[0].getMethodName()
				+":" +new Exception().getStackTrace()[0].getLineNumber());
			}
			// The message lists every value sent, so the failing row can be rebuilt from the log.
			if(obInterface.getErmg().length()==0)
			{
				obInterface.setErmg("insert new record "+"会计分录表"
				+"(AF)"
				+"[svcd="+obInterface.getSvcd()
				+",seq="+obInterface.getSeq()
				+",ioff="+obInterface.getIoff()
				+",ctff="+obInterface.getCtff()
				+",accf="+obInterface.getAccf()
				+",amcf="+obInterface.getAmcf()
				+",tscf="+obInterface.getTscf()
				+",cynf="+obInterface.getCynf()
				+",tsaf="+obInterface.getTsaf()
				+",cdtf="+obInterface.getCdtf()
				+",cdnf="+obInterface.getCdnf()
				+",oitf="+obInterface.getOitf()
				+",ptcf="+obInterface.getPtcf()
				+",lbcf="+obInterface.getLbcf()
				+",vcsf="+obInterface.getVcsf()
				+",spec="+obInterface.getSpec()
				+",cuss="+obInterface.getCuss()
				+",accs="+obInterface.getAccs()
				+",cdts="+obInterface.getCdts()
				+",comm="+obInterface.getComm()
				+"]" + " error!");
			}
			throw e;
		}
	}
	/**
	* update 会计分录表
	*@param 无
	*/
	public void updateP005() throws Exception
	{
		// Uses the object's current key, so the row matched has the same key that is written back
		// and the key cannot change through this overload.
		String tmpsvcd=obInterface.getSvcd();
		int tmpseq=obInterface.getSeq();
		updateP005(tmpsvcd,tmpseq);
	}
	/**
	* update 会计分录表
	*@param svcd 流水ID 号 码,seq 序号 
	*/
	public void updateP005(String svcd, int seq) throws Exception
	{
		// Copied into final locals so the anonymous setter can read them.
		final  String tmpsvcd=svcd;
		final int tmpseq=seq;
		try
		{
                        JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// svcd and seq are in the SET list too, so passing an old key while obInterface holds
			// a new one moves the row to the new key.
			String sql="UPDATE P005 SET "
				+"svcd = ?"
				+",seq = ?"
				+",ioff = ?"
				+",ctff = ?"
				+",accf = ?"
				+",amcf = ?"
				+",tscf = ?"
				+",cynf = ?"
				+",tsaf = ?"
				+",cdtf = ?"
				+",cdnf = ?"
				+",oitf = ?"
				+",ptcf = ?"
				+",lbcf = ?"
				+",vcsf = ?"
				+",spec = ?"
				+",cuss = ?"
				+",accs = ?"
				+",cdts = ?"
				+",comm = ?" 
				+" where svcd = ?  and seq = ? ";
                        // Parameters 1 to 20 come from obInterface, and 21 and 22 are the key from
                        // the arguments. The update count is not checked, so a key that matches no
                        // row changes nothing and raises nothing.
                        jt.update(sql, new PreparedStatementSetter()
                        {
                            public void setValues(PreparedStatement ps) throws SQLException
                            {
                                ps.setString(1, obInterface.getSvcd());
                                ps.setInt(2, obInterface.getSeq());
                                ps.setString(3, obInterface.getIoff());
                                ps.setString(4, obInterface.getCtff());
                                ps.setString(5, obInterface.getAccf());
                                ps.setString(6, obInterface.getAmcf());
                                ps.setString(7, obInterface.getTscf());
                                ps.setString(8, obInterface.getCynf());
                                ps.setString(9, obInterface.getTsaf());
                                ps.setString(10, obInterface.getCdtf());
                                ps.setString(11, obInterface.getCdnf());
                                ps.setString(12, obInterface.getOitf());
                                ps.setString(13, obInterface.getPtcf());
                                ps.setString(14, obInterface.getLbcf());
                                ps.setString(15, obInterface.getVcsf());
                                ps.setString(16, obInterface.getSpec());
                                ps.setString(17, obInterface.getCuss());
                                ps.setString(18, obInterface.getAccs());
                                ps.setString(19, obInterface.getCdts());
                                ps.setString(20, obInterface.getComm());
                                ps.setString(21, tmpsvcd);
                                ps.setInt(22, tmpseq);
                                
                            }
                        });

		}
		catch(Exception e)
		{
			if(obInterface.getErcd().length()==0)
			{
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
				+":"+new Exception().getStackTrace()[0].getMethodName()
				+":" +new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0)
			{
				obInterface.setErmg("update "+"会计分录表"
				+"(AF)"
				+"[svcd=" +tmpsvcd +","
				+"seq="+tmpseq
				+"]"+" error!");
			}
			throw e;
		}
	}
	/**
	* delete 会计分录表
	*@param 无
	*/
	public void deleteP005() throws Exception
	{
		// Deletes the row whose key obInterface currently holds.
		String tmpsvcd=obInterface.getSvcd();
		int tmpseq=obInterface.getSeq();
		deleteP005(tmpsvcd,tmpseq);
	}
	/**
	* delete 会计分录表
	*@param svcd 流水ID 号 码,seq 序号 
	*/
	public void deleteP005(String svcd, int seq) throws Exception
	{
		final  String tmpsvcd=svcd;
		final int tmpseq=seq;
		try
		{
                        JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The tab between DELETE and FROM is ordinary whitespace to SQL.
			String sql="DELETE\tFROM P005 WHERE svcd = ?  and seq = ? ";
                        // The delete count is not checked, so a key with no row passes silently.
                        jt.update(sql, new PreparedStatementSetter()
                        {
                            public void setValues(PreparedStatement ps) throws SQLException
                            {
                                ps.setString(1, tmpsvcd);
                                ps.setInt(2, tmpseq);
                            }
                        });

		}
		catch(Exception e)
		{
			if(obInterface.getErcd().length()==0)
			{
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
				+":"+new Exception().getStackTrace()[0].getMethodName()
				+":" +new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0)
			{
				obInterface.setErmg("delete "+"会计分录表"
				+"(AF)"
				+"[svcd=" +tmpsvcd +","
				+"seq="+tmpseq
				+"]"+" error!");
			}
			throw e;
		}
	}
	
	/*
	 * Public Method
	 *
	 *
	*/
	public void accountingEntry() throws Exception
	{
		// An empty svcd is filled from prid on obInterface itself, so the caller sees the chosen
		// key afterwards.
		if(obInterface.getSvcd().length() ==0)
		{
			obInterface.setSvcd(obInterface.getPrid());
		}
		accountingEntry(obInterface.getSvcd());
	}
	public void accountingEntry(String svcd) throws Exception
	{
		Collection interfaceInfos=null;
                Iterator it = null;
		int rownum=0;//1- P005 rows
		ObInterface temp1=null;
		// myob is cloned before selectP005 runs, so the paging fields that selectP005 writes onto
		// obInterface do not reach it. myob carries the request values into each posting.
		ObInterface myob=(ObInterface)obInterface.clone();
		CLog.writeLog(",begin核心记帐["+svcd+"],acct["+myob.getAcct()+"],acct1["+myob.getAcct1()+"],tsam["+myob.getTsam()+"],tsam1["+myob.getTsam1()+"]...");
		try
		{
			// Page size 1000 and page 1 mean at most the first 1000 rows of this svcd are
			// processed. These settings stay on obInterface afterwards.
			obInterface.setPageSize(1000);
			obInterface.setPageNo(1);
			// The key is quoted by hand with every single quote doubled, because this overload
			// takes raw where text: O'K becomes 'O''K'.
			interfaceInfos = selectP005("svcd = "+"'"+String.valueOf(svcd).replace("'","''") +"'");
		}
		catch(Exception e)
		{
			if(obInterface.getErcd().length()==0)
			{
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
				+":"+new Exception().getStackTrace()[0].getMethodName()
				+":" +new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0)
			{
				obInterface.setErmg("核心记帐["+"svcd="+svcd+"]"+" error!");
			}
			throw e;
		}
	        try
		{
			// After the select, rowNum is the number of rows on page 1, so the loop below runs
			// exactly that many times. The +1 offsets the loop starting at 1.
			rownum=obInterface.getRowNum()+1;
			it =interfaceInfos.iterator();
			// myD002Bean works from myob. myD003Bean is built on a second clone, myob1, whose
			// fields are read back after each getD003 call.
			MyD002Bean myD002Bean=new MyD002Bean(myob);//for insertD002
			ObInterface myob1=(ObInterface)obInterface.clone();
			MyD003Bean myD003Bean=new MyD003Bean(myob1);//for updateD003
			// vcrf starts one above the caller's value and rises once for each posted entry.
			int vcrf=obInterface.getVcrf()+1;
			for(int i=1;i<rownum;i++)
			{
				if (it.hasNext())
				{
					temp1=(ObInterface)(it.next());
					// Rows arrive in seq order, so the first seq of 8000 or more ends the loop for
					// that row and every later one.
					if(temp1.getSeq()>=8000 )
					{
						break;
					}
					// The account comes from the row's accf expression, evaluated against
					// obInterface. An empty result skips the row without touching vcrf.
					myob.setAcct(getFieldStringValue(temp1.getAccf()));
					if(myob.getAcct().length()<=0 )
					{
						CLog.writeLog(i+",因帐号["+myob.getAcct()+"]为空,放弃此条分录["+svcd +"-"+temp1.getSeq()+"]...");
						continue;
					} 
					// After getD003, the next three lines copy bldr, acbl and acit from myob1, the
					// object myD003Bean was built on, into myob.
					myD003Bean.getD003(myob.getAcct());
					myob.setBldr(myob1.getBldr());//for updateD003
					myob.setAcbl(myob1.getAcbl());//maybe change by updateAcbl
					myob.setAcit(myob1.getAcit());
					// An empty tsaf expression yields 0.0, which the zero-amount test below then
					// handles.
					myob.setTsam(getFieldDoubleValue(temp1.getTsaf()));
					myob.setTscd(getFieldStringValue(temp1.getTscf()));
					if(myob.getTscd()==null || myob.getTscd().length()==0)//交易代码
					{
						myob.setTscd("TR");
					}
					// An amount that rounds below half a cent is skipped unless tscd is AO and the
					// account does not start with '9'. With tsam 0.004: tscd TR skips; tscd AO on
					// an account starting with 6 posts; tscd AO on an account starting with 9
					// skips. acct is known to be non-empty here, so charAt(0) is safe.
					if(App.round(Math.abs(myob.getTsam()),2) < 0.005 && (myob.getAcct().charAt(0)=='9'||!myob.getTscd().equals("AO")))
					{
						CLog.writeLog(i+",因发生额["+myob.getTsam()+"]为零,放弃此条分录["+svcd +"-"+temp1.getSeq()+"]...");
						continue;
					}
					// A row whose spec condition evaluates false is skipped. An empty spec counts
					// as true.
					if(!ParseCondition(temp1.getSpec()))
					{
						CLog.writeLog(i+",条件["+temp1.getSpec()+"]没有满足,放弃此条分录["+svcd +"-"+temp1.getSeq()+"]...");
						continue;
					} 
					CLog.writeLog(i+",条件["+temp1.getSpec()+"]已经满足,正在进行会计分录["+svcd +"-"+temp1.getSeq()+"]...");
						
					// Across posted entries myob receives the caller's vcrf, then one more each
					// time. A caller value of 5 gives 5, 6 and 7 for three entries.
					myob.setVcrf(vcrf-1);//addD002 adds 1
					myob.setIofg(getFieldStringValue(temp1.getIoff()));
					myob.setFg11(getFieldStringValue(temp1.getCtff()));
					myob.setCyno(getFieldStringValue(temp1.getCynf()));
					myob.setVcst(getFieldStringValue(temp1.getVcsf()));
					// An empty vcst defaults to "0".
					if(myob.getVcst().length() <=0 )
					{
						myob.setVcst("0");
					}
					myob.setAmcd(getFieldStringValue(temp1.getAmcf()));
					myob.setCdtp(getFieldStringValue(temp1.getCdtf()));
					myob.setCdno(getFieldStringValue(temp1.getCdnf()));
					// An acit is chosen here only when the D003 read left it empty. A currency
					// code of up to 2 characters takes one fixed value, and a longer one takes the
					// other.
					if(myob.getAcit().length()==0)
					{
						if(myob.getCyno().length()<=2)
						{
							myob.setAcit("20101");
						}
						else
						{
							myob.setAcit("20401");
						}
					} 
					CLog.writeLog("会计分录["+svcd +"-"+temp1.getSeq()+"]"+","+temp1.getComm()+",acct=[" +myob.getAcct()+"],acit=["+myob.getAcit()+"],tsam=["+myob.getTsam()+"],amcd=["+myob.getAmcd()+"]");
					// A fresh MyP003Bean is built on myob for each entry, and otcd is looked up
					// from the acit settled above.
					MyP003Bean myP003Bean=new MyP003Bean(myob);	
					myob.setOtcd(myP003Bean.getOtcd(myob.getAcit()));
					try
					{
						// The balance returned by updateAcbl replaces acbl on myob, so myob
						// carries the updated balance when addD002 is called.
						myob.setAcbl(myD003Bean.updateAcbl(myob.getAcct(),myob.getTsam(),myob.getAmcd(),""));
					}
					catch(Exception e)
					{
						if(obInterface.getErcd().length()==0)
						{
							obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
							+":"+new Exception().getStackTrace()[0].getMethodName()
							+":" +new Exception().getStackTrace()[0].getLineNumber());
						}
						// This message names the account. Because it is set first, the outer catch
						// keeps it instead of writing its own.
						if(obInterface.getErmg().length()==0)
						{
							obInterface.setErmg("实时update "+"帐户["+myob.getAcct()+"]"+"当前余额和积数"+" error!");
						}
						throw e;
					}
                                        //记流水帐
					myD002Bean.addD002(myob.getAcct());
					// vcrf rises only after addD002 returns, so skipped or failed rows consume no
					// number.
					vcrf++;
					//放走帐流水
					if(obInterface.getVcst().length() > 0 && obInterface.getVcst().charAt(0)=='0')
					{
						//走帐:if valication type is 0
						MyG001Bean myG001Bean=new MyG001Bean(myob);	
					}
				}
		}
                // Writes back the caller's vcrf plus the number of entries posted. Starting from 5
                // with three posted, vcrf reaches 9 and 8 is stored.
                obInterface.setVcrf(vcrf-1);
	   }
				
		catch(Exception e)
		{
			if(obInterface.getErcd().length()==0)
			{
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
				+":"+new Exception().getStackTrace()[0].getMethodName()
				+":" +new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0)
			{
				// temp1 is null when the failure comes before any row is read, so seq is left
				// blank then.
				obInterface.setErmg("核心记帐["+"svcd="+svcd+"seq="+(temp1==null?"":String.valueOf(temp1.getSeq()))+"]"+" error!");
			}
			throw e;
		}
	}
	/**
	 * Evaluates a field expression into text. Tokens are split on #, $, @, + and space. A token
	 * starting with a quote is literal text; any other token is a field name whose getter is
	 * called on obInterface, not myob. The pieces are concatenated, then every single quote is
	 * removed and the result is trimmed. For example, 'A'+acct with getAcct() returning 123 gives
	 * 'A'123 and then A123. Null or blank input gives an empty string.
	 */
	private String getFieldStringValue(String strField) throws Exception
	{
        	String fieldvalue = "";
        	if(strField == null||strField.trim().length()==0)
        	{
                	return ( fieldvalue);
        	}
        	try
        	{
                //得到传入类的Class值
                	Class obClass = obInterface.getClass();
                	StringTokenizer tokens0 = new StringTokenizer(strField, "#$@+ ");
                	Method mymethod1;
                	String fieldname;
                	int i=0;
                	while (tokens0.hasMoreTokens())
                	{
                        	fieldname = (tokens0.nextToken()).trim();
                	if(fieldname.length()>0 && fieldname.charAt(0)=='\'')
                	{
                        	fieldvalue += fieldname;
                	}
                	else
                	{
                	//调用obInterface中对应字段的get方法
                        	mymethod1 = obClass.getMethod("get" + App.transFirstUpperCase(fieldname.toLowerCase()));
                        	fieldvalue += (String) mymethod1.invoke(obInterface);
                	}
                	i++;
                	}
                	// Quotes are stripped from the whole result, including any that came from
                	// getter values.
                	fieldvalue=fieldvalue.replaceAll("'","").trim();
        	}
        	catch(Exception e)
        	{
                	if(obInterface.getErcd().length()==0)
                	{
                        	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
                        	+":"+new Exception().getStackTrace()[0].getMethodName()
                        	+":" +new Exception().getStackTrace()[0].getLineNumber());
                	}
                	if(obInterface.getErmg().length()==0)
                	{
                        	obInterface.setErmg("得到域中的值"+"[" +strField +"]"+" error!");
                	}
                	throw e;
        	}
        	return fieldvalue;
	}       
	/**
	 * Numeric form of the expression evaluator: every token is summed instead of concatenated.
	 * tsam+'10' with getTsam() returning 5.5 gives 15.5. Null or blank input gives 0.0.
	 */
	private Double getFieldDoubleValue(String strField) throws Exception
	{
        	Double fieldvalue = 0.0;
        	if((strField == null)||(strField.trim().length()==0))
        	{
                	return fieldvalue;
        	}
        	try
        	{
                //得到传入类的Class值
                	Class obClass = obInterface.getClass();
                	StringTokenizer tokens0 = new StringTokenizer(strField, "#$@+ ");
                	Method mymethod1;
                	String fieldname;
                	int i=0;
                	while (tokens0.hasMoreTokens())
                	{
                        fieldname = (tokens0.nextToken()).trim();
                	if(fieldname.length()>0 && fieldname.charAt(0)=='\'')
                	{
                        	// A literal is parsed after its quotes are removed. Non-numeric text
                        	// throws NumberFormatException, which the catch records.
                        	fieldvalue += 	Double.parseDouble(fieldname.replaceAll("'","").trim());
                                               
                	}
                	else
                	{
                	//调用obInterface中对应字段的get方法
                        	mymethod1 = obClass.getMethod("get" + App.transFirstUpperCase(fieldname.toLowerCase()));
                        	// The getter must yield a Double; a primitive double result is boxed
                        	// by invoke. A null result throws NullPointerException when unboxed
                        	// for the sum.
                        	fieldvalue += (Double) mymethod1.invoke(obInterface);
                	}
                	i++;
                	}
                		
        	}
        	catch(Exception e)
        	{
                	if(obInterface.getErcd().length()==0)
                	{
                        	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
                        	+":"+new Exception().getStackTrace()[0].getMethodName()
                        	+":" +new Exception().getStackTrace()[0].getLineNumber());
                	}
                	if(obInterface.getErmg().length()==0)
                	{
                        	obInterface.setErmg("得到域中的值"+"[" +strField +"]"+" error!");
                	}
                	throw e;
        	}
        	return fieldvalue;
	}       
	/**
	 * Evaluates a spec condition of the form operand operator operand, optionally followed by a
	 * connector and further triples, strictly left to right. Operands are quoted literals or
	 * getter names on obInterface, split on the same delimiters as the field evaluators. Null,
	 * blank or fewer than three tokens count as true.
	 */
	private boolean ParseCondition(String strField) throws Exception
	{
        	boolean ret = true;
        	if(strField == null||strField.trim().length()==0)
        	{
                	return ( ret);
        	}
        	try
        	{
                //得到传入类的Class值
                	Class obClass = obInterface.getClass();
                	StringTokenizer tokens0 = new StringTokenizer(strField, "#$@+ ");
                	Method mymethod1;
                	String fieldname;
                	String value1 ="";
                	String value2 ="";
                	fieldname ="";
                	boolean compare=false;
                	int i=0;
                	// With fewer than three tokens there is no full comparison, and the condition
                	// passes.
                	if(tokens0.countTokens()<3)
                	{
                        	return ret;
                	}
                	i++;
                	while (tokens0.hasMoreTokens())
                	{
                        	value1 ="";
                        	value2 ="";
                        	compare=false;
                        	fieldname = (tokens0.nextToken()).trim();
                	if(fieldname.length()>0 && fieldname.charAt(0)=='\'')
                	{
                        	value1 =  (fieldname.replaceAll("'","")).trim();
                	}
                	else
                	{
                	//调用obInterface中对应字段的get方法
                        	mymethod1 = obClass.getMethod("get" + App.transFirstUpperCase(fieldname.toLowerCase()));
                        	value1 = (String) mymethod1.invoke(obInterface);
                	}
                	i++;
                	// A trailing operand with no operator, or an operator with no right operand,
                	// makes nextToken throw NoSuchElementException, which the catch records.
                	fieldname = (tokens0.nextToken()).trim();
                	// An operator that is not exactly two characters makes the condition false
                	// without recording an error.
                	if(fieldname.length()!=2)
                	{
                        	return false;
                	}
                	// "==" tests equality; any other two-character operator, such as !=, tests
                	// inequality.
                	if(fieldname.trim().equals("=="))//just only not suport >,<
                	{
                        	compare=true;
                	}
                	else
                	{
                        	compare=false;
                	}
                	i++;
                	fieldname = (tokens0.nextToken()).trim();
                	if(fieldname.length()>0 && fieldname.charAt(0)=='\'')
                	{
                        	value2 =  (fieldname.replaceAll("'","")).trim();
                	}
                	else
                	{
                	//调用obInterface中对应字段的get方法
                        	mymethod1 = obClass.getMethod("get" + App.transFirstUpperCase(fieldname.toLowerCase()));
                        	value2 = (String) mymethod1.invoke(obInterface);
                	}
                	// ret folds in whether the equality result matches the operator. For ctff ==
                	// 'C' with ctff equal to C, true == true keeps ret true; with != the same
                	// values make it false.
                	ret = ret && (compare == value2.equals(value1));
                	if(tokens0.hasMoreTokens())
                	{
                        	i++;
                        	fieldname = (tokens0.nextToken()).trim();
                        	if(fieldname.length()!=2)
                        	{
                                	return false;
                        	}
                        	// "&&" stops with false once ret is false. Any other two-character
                        	// connector returns true if ret is true, and otherwise resets ret to
                        	// start a new group. For a && b || c: a false returns false without
                        	// looking at c; a true and b false resets, and c decides.
                        	if(fieldname.trim().equals("&&"))
                        	{
                                	if(!ret)
                                	{
                                        	return false;
                                	}
                        	}
                        	else
                        	{
                                	if(ret)
                                	{
                                        	return true;
                                	}
                                	ret = true;
                        	}
                	}
                	else
                	{
                        	// With no connector after a comparison, its accumulated result is
                        	// final.
                        	return ret;
                	}
                	i++;
                	}
                	return ret;
        	}
        	catch(Exception ex)
        	{
                	if(obInterface.getErcd().length()==0)
                	{
                        	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
                        	+":"+new Exception().getStackTrace()[0].getMethodName()
                        	+":" +new Exception().getStackTrace()[0].getLineNumber());
                	}
                	if(obInterface.getErmg().length()==0)
                	{
                        	obInterface.setErmg("解析条件"+"[" +strField +"]"+" error!");
                	}
                	throw ex;
        	}
	}       
}
