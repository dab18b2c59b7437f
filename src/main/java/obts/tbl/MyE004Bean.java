/*
 * Reads and writes rows of table E004 through Spring's JdbcTemplate, using the shared obInterface
 * object both as input (key, filter, paging fields, record values) and as output (fetched values,
 * counts, error code and message). Each method builds a new JdbcTemplate on obInterface's data
 * source. On failure the code logs through CLog, fills ercd and ermg only if they are still empty,
 * then throws, so callers read the error text from obInterface. Single-row lookups stop after the
 * first row by throwing UnsupportedOperationException from the row callback and treating that
 * catch as success. Paged selects count first, then load the whole ordered result and skip to the
 * requested page in memory.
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
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

public class MyE004Bean extends ObtsInterface implements E004Bean{
	private static final long serialVersionUID = 1L;
	/**
	 * Written by the row callback in checkActivation, because an anonymous class cannot assign a
	 * local variable; it is returned only after a row was found, so the starting "1" is never
	 * returned.
	 */
	private String cust="1";
	
	public MyE004Bean() throws Exception {
		
	}
	
	/**
	 * obInterface must be stored before init runs, because init reads it.
	 */
	public MyE004Bean(ObInterface obInterface) throws Exception{
		this.obInterface = obInterface;
		init();
	}
	
	/**
	 * Refuses to go on, with a plain Exception, when obInterface already carries a non-empty error
	 * code.
	 */
	public void init() throws Exception{
		if(obInterface.getErcd().length()>0){
			throw new Exception();
		}
		return;
	}
	
	public void getE004()throws Exception{
		getE004(obInterface.getCdtp());
		return;
	}
	
	/**
	 * A matching row returns normally after its ten columns are copied into obInterface. If no row
	 * matches, the query returns without throwing and neither catch runs, so control reaches the
	 * error path below, the same as for a database error.
	 */
	public void getE004(String cdtp)throws Exception{
		try{
			JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
			// the first row fills obInterface, then the exception stops the scan
			jt.query("select * from E004 where cdtp=? ", new Object[]{cdtp}, new RowCallbackHandler(){
				public void processRow(ResultSet rs) throws SQLException {
					obInterface.setCdtp(rs.getString("CDTP"));
					obInterface.setCunm(rs.getString("CUNM"));
					obInterface.setStno(rs.getString("STNO"));
					obInterface.setEdno(rs.getString("EDNO"));
					obInterface.setOtcd(rs.getString("OTCD"));
					obInterface.setCust(rs.getString("CUST"));
					obInterface.setAcst1(rs.getString("ACST1"));
					obInterface.setAcst2(rs.getString("ACST2"));
					obInterface.setAcst3(rs.getString("ACST3"));
					obInterface.setComm(rs.getString("COMM"));
					throw new UnsupportedOperationException();
				}
			});
		}catch(UnsupportedOperationException e){
			CLog.writeLog("Inquiry Card Types[cdtp="+cdtp+"],success!");
			return;
		}catch(Exception e){
			CLog.writeLog(e.toString());
		}
		CLog.writeLog("Inquiry Card Types[cdtp="+cdtp+"],error!");
		// Element 0 of a fresh exception's stack trace is the current frame, so ercd becomes class
		// name and method name joined by a colon.
		if(obInterface.getErcd().length()==0){
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"
				+new Exception().getStackTrace()[0].getMethodName()+"");
		}
		if(obInterface.getErmg().length()==0){
			obInterface.setErmg("Inquiry Card Types[cdtp="+cdtp+"],error!");
		}
		throw new Exception();
	}
	
	public Collection selectE004()throws Exception{
		return selectE004(obInterface.getWhere());
	}
	
	/**
	 * where is appended as raw SQL text after " where "; null or empty means no filter.
	 */
	public Collection selectE004(String where)throws Exception{
		try{
			Collection ret=new ArrayList();
			JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
			String sql="select count(*) from E004";
			sql+=(where==null||where.length()<1)?"":(" where "+where);
			int retNum=jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			obInterface.setRetNum(retNum);
			// The default page size of 32 is written back to obInterface, and the maxPage
			// arithmetic below relies on it being nonzero.
			if(obInterface.getPageSize()<=0){
				obInterface.setPageSize(32);
			}
			// Ceiling division: 70 rows with size 32 gives 2, plus 1 for the remainder, so 3
			// pages.
			int maxPage=retNum/obInterface.getPageSize();
			maxPage+=(retNum%obInterface.getPageSize()==0)?0:1;
			obInterface.setMaxPage(maxPage);
			// pageNo wins, and pgno is read only when pageNo is 0. Any page outside 1..maxPage
			// falls back to 1, so pageNo 5 with maxPage 3 shows page 1.
			int curPage=obInterface.getPageNo();	
			if(curPage==0){
				curPage=obInterface.getPgno();
			}
			if(curPage<1 || curPage>maxPage){
				curPage=1;
			}
			obInterface.setPageNo(curPage);
			// rowNum is reset before the early return, so an empty result reports 0.
			obInterface.setRowNum(0);
			if(retNum==0){
				return ret;
			} 
			int i=0;
			sql="select * from E004";
			sql+=(where==null||where.length()<1)?"":(" where "+where);
			sql+=(" order by 1 ")+(" ");

			CLog.writeLog("sql=["+sql+"]");
			// queryForList loads every matching row, and the loop then discards the
			// (curPage-1)*pageSize rows before the page.
			Iterator it=jt.queryForList(sql).iterator();
			for(i=0;it.hasNext() && i<(curPage-1)*obInterface.getPageSize();i++)it.next();
			// Takes indices from the page start up to curPage*pageSize-1, capped at retNum-1 and
			// at the end of the iterator. For 70 rows, size 32 and page 3: it skips 64 rows,
			// builds items 64..69 with serialNo 65..70, and leaves rowNum at 70, which is the
			// index after the last row, not the page length.
			for(i=(curPage-1)*obInterface.getPageSize();it.hasNext() && i<=curPage*obInterface.getPageSize()-1 && i<=retNum-1;i++){
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				temp.setSerialNo(i+1);
				temp.setRetNum(retNum);
				temp.setCdtp((String)userMap.get("CDTP"));
				temp.setCunm((String)userMap.get("CUNM"));
				temp.setStno((String)userMap.get("STNO"));
				temp.setEdno((String)userMap.get("EDNO"));
				temp.setOtcd((String)userMap.get("OTCD"));
				temp.setCust((String)userMap.get("CUST"));
				temp.setAcst1((String)userMap.get("ACST1"));
				temp.setAcst2((String)userMap.get("ACST2"));
				temp.setAcst3((String)userMap.get("ACST3"));
				temp.setComm((String)userMap.get("COMM"));
                ret.add(temp);
			}
			obInterface.setRowNum(i);
			return ret; 
		}catch(Exception e){
			CLog.writeLog(e.toString());
			// Unlike the lookups, this ercd also carries the current line number after a second
			// colon.
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"
					+new Exception().getStackTrace()[0].getMethodName()+":"+
					+new Exception().getStackTrace()[0].getLineNumber()+"");
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("select Card Types["+where+"],error!");
			}
			throw e;
		}
	}
	
	public void insertE004()throws Exception{
		try{
			JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
			// The VALUES list has no column names, so the ten values must follow E004's column
			// order exactly.
			String sql="INSERT INTO E004 VALUES(?,?,?,?,?,?,?,?,?,?)";
			jt.update(sql,new PreparedStatementSetter(){
				public void setValues(PreparedStatement ps)throws SQLException{
					ps.setString(1,obInterface.getCdtp());
					ps.setString(2,obInterface.getCunm());
					ps.setString(3,obInterface.getStno());
					ps.setString(4,obInterface.getEdno());
					ps.setString(5,obInterface.getOtcd());
					ps.setString(6,obInterface.getCust());
					ps.setString(7,obInterface.getAcst1());
					ps.setString(8,obInterface.getAcst2());
					ps.setString(9,obInterface.getAcst3());
					ps.setString(10,obInterface.getComm());
				}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"
					+new Exception().getStackTrace()[0].getMethodName()+":"+
					+new Exception().getStackTrace()[0].getLineNumber()+"");
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("insert new record Card Types[cdtp="+obInterface.getCdtp()+",cunm="+obInterface.getCunm()+",stno="+obInterface.getStno()+",edno="+obInterface.getEdno()+",otcd="+obInterface.getOtcd()+",cust="+obInterface.getCust()+",acst1="+obInterface.getAcst1()+",acst2="+obInterface.getAcst2()+",acst3="+obInterface.getAcst3()+",comm="+obInterface.getComm()+"],error!");
			}
			throw e;
		}
	}
	
	public void updateE004()throws Exception{
		updateE004(obInterface.getCdtp());
	}
	
	/**
	 * cdtp picks the row to change, while every new value, including the new cdtp, comes from
	 * obInterface. Passing the old key with a different cdtp set in obInterface therefore renames
	 * the key. The update count is ignored, so no matching row is not an error.
	 */
	public void updateE004(String cdtp)throws Exception{
		// A final copy is needed so the anonymous setter can capture it.
		final String tmpcdtp = cdtp;
		try{
			JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
			String sql="UPDATE E004 SET "+
				"cdtp = ?,"+
				"cunm = ?,"+
				"stno = ?,"+
				"edno = ?,"+
				"otcd = ?,"+
				"cust = ?,"+
				"acst1 = ?,"+
				"acst2 = ?,"+
				"acst3 = ?,"+
				"comm = ?"+
				" where cdtp = ? ";
			jt.update(sql,new PreparedStatementSetter(){
				public void setValues(PreparedStatement ps)throws SQLException{
					ps.setString(1,obInterface.getCdtp());
					ps.setString(2,obInterface.getCunm());
					ps.setString(3,obInterface.getStno());
					ps.setString(4,obInterface.getEdno());
					ps.setString(5,obInterface.getOtcd());
					ps.setString(6,obInterface.getCust());
					ps.setString(7,obInterface.getAcst1());
					ps.setString(8,obInterface.getAcst2());
					ps.setString(9,obInterface.getAcst3());
					ps.setString(10,obInterface.getComm());
					ps.setString(11,tmpcdtp);
				}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"
					+new Exception().getStackTrace()[0].getMethodName()+":"+
					+new Exception().getStackTrace()[0].getLineNumber()+"");
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("update Card Types[cdtp="+tmpcdtp+"],error!");
			}
			throw e;
		}
	}
	
	public void deleteE004()throws Exception{
		deleteE004(obInterface.getCdtp());
	}
	
	/**
	 * Deleting zero rows raises no error because the update count is not checked.
	 */
	public void deleteE004(String cdtp)throws Exception{
		final String tmpcdtp = cdtp;
		try{
			JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
			String sql="DELETE\tFROM E004 WHERE cdtp = ? ";
			jt.update(sql,new PreparedStatementSetter(){
				public void setValues(PreparedStatement ps)throws SQLException{
					ps.setString(1,tmpcdtp);
				}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"
					+new Exception().getStackTrace()[0].getMethodName()+":"+
					+new Exception().getStackTrace()[0].getLineNumber()+"");
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("delete Card Types[cdtp="+tmpcdtp+"],error!");
			}
			throw e;
		}
	}
	
	/**
	 * Builds LIKE '%...%' filters on CDTP and OTCD from obInterface, doubling single quotes. Empty
	 * fields add nothing, and both together give " CDTP like '%A%' and OTCD like '%B%'". Both
	 * getters are called with length(), so they must not return null.
	 */
	public void selectByWhere()throws Exception{
		String where="";
		if(obInterface.getCdtp().length()>0){
			if(where.length()>0)where+=(" and");
			where+=(" CDTP"+" like '%"+obInterface.getCdtp().replace("'","''")+"%'");
		}
		if(obInterface.getOtcd().length()>0){
			if(where.length()>0)where+=(" and");
			where+=(" OTCD"+" like '%"+obInterface.getOtcd().replace("'","''")+"%'");
		}
		selectByWhere(where);
		return;
	}
	
	/**
	 * Unlike selectE004, this method sets neither retNum nor pageNo, and it writes the page's rows
	 * into obInterface itself instead of returning them.
	 */
	public void selectByWhere(String where)throws Exception{
		try{
			JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
			String sql="select count(*) from E004";
			sql+=(where==null||where.length()<1)?"":(" where "+where);
			int retNum=jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			if(obInterface.getPageSize()<=0){
				obInterface.setPageSize(32);
			}
			int maxPage=retNum/obInterface.getPageSize();
			maxPage+=(retNum%obInterface.getPageSize()==0)?0:1;
			obInterface.setMaxPage(maxPage);
			int curPage=obInterface.getPageNo();	
			if(curPage==0){
				curPage=obInterface.getPgno();
			}
			// Whatever was chosen above, the page used is pgno, so pageNo has no effect here.
			curPage=obInterface.getPgno();
			if(curPage<1 || curPage>maxPage){
				curPage=1;
			}
			obInterface.setRowNum(0);
			if(retNum==0){
				return;
			} 
			int i=0;
			sql="select * from E004";
			sql+=(where==null||where.length()<1)?"":(" where "+where);
			// This listing is in descending order of the first column, the reverse of selectE004.
			sql+=(" order by 1 desc ");
			CLog.writeLog("sql=["+sql+"]");
			Iterator it=jt.queryForList(sql).iterator();
			for(i=0;it.hasNext() && i<(curPage-1)*obInterface.getPageSize();i++)it.next();
			// anum is the count of rows from the page start onward: 70 rows, page 2, size 32 gives
			// 70-32=38.
			obInterface.setAnum(retNum-i);
			// Only cdtp and otcd are cleared, so the other eight fields keep their earlier text as
			// a prefix. Each row's values are concatenated with no separator, and a null column
			// appends "null".
			obInterface.setCdtp("");
			obInterface.setOtcd("");
			for(i=(curPage-1)*obInterface.getPageSize();it.hasNext() && i<=curPage*obInterface.getPageSize()-1 && i<=retNum-1;i++){
				Map userMap = (Map) it.next();
				obInterface.setCdtp(obInterface.getCdtp()+(String)userMap.get("CDTP"));
				obInterface.setCunm(obInterface.getCunm()+(String)userMap.get("CUNM"));
				obInterface.setStno(obInterface.getStno()+(String)userMap.get("STNO"));
				obInterface.setEdno(obInterface.getEdno()+(String)userMap.get("EDNO"));
				obInterface.setOtcd(obInterface.getOtcd()+(String)userMap.get("OTCD"));
				obInterface.setCust(obInterface.getCust()+(String)userMap.get("CUST"));
				obInterface.setAcst1(obInterface.getAcst1()+(String)userMap.get("ACST1"));
				obInterface.setAcst2(obInterface.getAcst2()+(String)userMap.get("ACST2"));
				obInterface.setAcst3(obInterface.getAcst3()+(String)userMap.get("ACST3"));
				obInterface.setComm(obInterface.getComm()+(String)userMap.get("COMM"));
			}
			return;
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"
					+new Exception().getStackTrace()[0].getMethodName()+":"+
					+new Exception().getStackTrace()[0].getLineNumber()+"");
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("Card Types["+where+"],error!");
			}
			throw e;
		}
	}
	
	/**
	 * Uses the first six characters of cdno, or all five when it has only five, as the otcd value
	 * to count, so "1234567890" looks up "123456". Null input, input shorter than 5 characters,
	 * and a database error all return 0.
	 */
	public int checkBin(String cdno){
		if(cdno!=null && cdno.length()>=5){
			String bin=cdno.substring(0,cdno.length()<6?cdno.length():6);
			try{
				Collection ret=new ArrayList();
				JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
				String sql="select count(*) from E004 where otcd=?";
				int retNum=jt.queryForInt(sql,new Object[]{bin});
				CLog.writeLog("sql=["+sql+"],count="+retNum);
				return retNum;
			}catch(Exception e){
				return 0;
			}
		}else{
			return 0;
		}
	}
	
	/**
	 * Returns the CUST column of the first row with this cdtp, or null if that column is null. No
	 * matching row and a database error both set the error fields and throw, as in getE004.
	 */
	public String checkActivation(String cdtp)throws Exception{
		try{
			JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
			jt.query("select * from E004 where cdtp=? ", new Object[]{cdtp}, new RowCallbackHandler(){
				public void processRow(ResultSet rs) throws SQLException {
					cust=rs.getString("CUST");
					throw new UnsupportedOperationException();
				}
			});
		}catch(UnsupportedOperationException e){
			CLog.writeLog("Inquiry Card Types[cdtp="+cdtp+"],success!");
			return cust;
		}catch(Exception e){
			CLog.writeLog(e.toString());
		}
		CLog.writeLog("Inquiry Card Types[cdtp="+cdtp+"],error!");
		if(obInterface.getErcd().length()==0){
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"
				+new Exception().getStackTrace()[0].getMethodName()+"");
		}
		if(obInterface.getErmg().length()==0){
			obInterface.setErmg("Inquiry Card Types[cdtp="+cdtp+"],error!");
		}
		throw new Exception();
	}
}
