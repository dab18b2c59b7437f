/*
 * Keeps rows of table V002 and its history table V002h in step with a shared ObInterface, which
 * supplies the data source, key and column values and paging settings, and receives results and
 * error details. Single-row lookups stop the Spring JdbcTemplate callback after the first row by
 * throwing an UnsupportedOperationException, then catch it to return. A lookup that finds no row
 * records an error code and message and throws. List methods count the matching rows in both
 * tables, work out the paging, and then read one page from a UNION ALL of the two tables. Insert,
 * update and delete write only to V002, and toHistory copies V002 into V002h and then empties
 * V002.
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

/**
 * 本对象提供V002 Db operation相关实现；
 *
 */
public class MyV002Bean extends ObtsInterface implements V002Bean {

	private static final long serialVersionUID = 1L;

        //数据库字段
	private String acct = "";
	/**
	 * Holds the values for the next insert, and getAcctByCynoCdno* keeps the account it finds
	 * here. The anonymous setters read these fields because insertV002 reassigns vcdtp, so that
	 * parameter cannot be captured directly.
	 */
	private String cdtp = "";
	private String cdno = "";
	private String pocd = "";
	private String cust = "";

	//Constructor
	public MyV002Bean() throws Exception {
		super();
	}
	/**
	 * Binds this bean to the caller's ObInterface before init checks it; the no-arg constructor
	 * assigns no ObInterface of its own.
	 */
	public MyV002Bean(ObInterface ob) throws Exception {
		this.obInterface = ob;
		init();
	}

	//Initializes
	public void init() throws Exception {
		// Any non-empty error code left by an earlier step makes init, and so the constructor,
		// fail. That stops a chain of calls at its first error.
		if (obInterface.getErcd().length()>0) {
			//prev operation has error, dont execute next
			throw new Exception();
		}
	}

	//Inquiry BEAN
	public void getV002() throws Exception {
		// Takes the key from the shared ObInterface and overwrites the same ObInterface with the
		// row it finds.
		getV002(obInterface.getAcct(),obInterface.getCdtp(),obInterface.getCdno());
	}

	//Inquiry BEAN
	public void getV002(String vacct, String vcdtp, String vcdno) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			//use union all table to put current & history record  
			jt.query("select * from V002 where acct = ? "+" and cdtp = ? "+" and cdno = ? "+" union all select * from V002h where acct = ? "+" and cdtp = ? "+" and cdno = ?  ",new Object[] {vacct, vcdtp, vcdno, vacct, vcdtp, vcdno},new RowCallbackHandler() {
			// Copies the first row delivered into the ObInterface, then throws to end the query;
			// later rows are never read.
			public void processRow(ResultSet rs) throws SQLException {
					obInterface.setAcct(rs.getString("ACCT"));
					obInterface.setCdtp(rs.getString("CDTP"));
					obInterface.setCdno(rs.getString("CDNO"));
					obInterface.setPocd(rs.getString("POCD"));
					obInterface.setCust(rs.getString("CUST"));
					throw new UnsupportedOperationException();
			  }
			});//jt.query  end!
		} catch(UnsupportedOperationException u) {
			// Reached only after a row has been copied, so the lookup succeeded.
			return;
		} catch(Exception e) {
			CLog.writeLog (e.toString());
		}
		// Control falls through to here when no row matched, because the callback never threw, or
		// when the query failed with another exception. Both cases are logged and reported as an
		// error.
		CLog.writeLog("inquiry V002(CA/CC)[acct=" + vacct + "," + "cdtp=" + vcdtp + "," + "cdno=" + vcdno + "],error!");
		//debug use:
		if (obInterface.getErcd().length()==0) {
			// Records the class and method of this frame, for example
			// "obts.tbl.MyV002Bean:getV002". The code is only set when empty, so the first error
			// in a chain is kept.
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName());
		}
		if (obInterface.getErmg().length()==0) {
			obInterface.setErmg("inquiry V002(CA/CC)[acct=" + vacct + "," + "cdtp=" + vcdtp + "," + "cdno=" + vcdno + "],error!");
		}

		throw new Exception();
	}//getV002 END

	//listAll BEAN
	public Collection selectV002() throws Exception {
		// The where text comes from the ObInterface and is pasted into the SQL as it is, so it
		// must be a valid condition fragment with its own quoting.
		return selectV002(obInterface.getWhere());
	}

	public Collection selectV002(String where) throws Exception {
		try {
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			//count total , current table
			String sql;
			Map<?, ?> userMap;
			sql = "select count(*) from V002";
			// A null or empty where leaves the statement unfiltered, so the count covers the whole
			// table.
			sql += (where != null && where.length() > 0) ? (" where " + where) : "";
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			//count total ,history table
			sql = "select count(*) from V002h";
			sql += (where != null && where.length() > 0) ? (" where " + where) : "";
			// The total spans both tables, matching the UNION ALL used to read the rows below.
			retNum += jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			
			obInterface.setRetNum(retNum);

			//page proc
			if (obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			// Works out the number of pages by rounding up. For example, 70 rows at 32 per page
			// gives 2 full pages plus 1 partial page, so 3 pages; 0 rows gives 0 pages.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize()==0)?0:1;
			
			obInterface.setMaxPage(maxPage);

			// The page number is taken from pageNo, or from pgno when pageNo is 0. Any value
			// outside 1..maxPage, including every value when maxPage is 0, falls back to page 1.
			int curPage = obInterface.getPageNo();
			if (curPage==0)  {
				curPage = obInterface.getPgno();
			}
			if (curPage<1 || curPage>maxPage) {
				curPage = 1;
			}
			obInterface.setPageNo(curPage);
			
			// rowNum is reset first so that an early return for an empty result leaves it at 0.
			obInterface.setRowNum(0);
			if (retNum==0) {
				return ret;
			}

			//list proc
			int i = 0;
			//using union all -- make current/history table are seen 
			sql = "select * from V002";
			sql += (where != null && where.length() > 0) ? (" where " + where) : "";
			sql += " union all select * from V002h";
			sql += (where != null && where.length() > 0) ? (" where " + where) : "";
			//order
			sql += " order by 1 ,2 ,3 " + " ";
			CLog.writeLog("sql=["+sql+"]");

			Iterator it =jt.queryForList(sql).iterator();
			//skip the rows before the current page
			for (i=0;it.hasNext()&& i<(curPage-1)*obInterface.getPageSize();i++) {
					it.next();
			} 
			// The loop reads rows at indexes (page-1)*size up to page*size-1, and never past
			// retNum-1. Page 3 of 70 rows at size 32 reads indexes 64..69, which is 6 rows.
			for (i=(curPage-1)*obInterface.getPageSize();it.hasNext()&& i<= curPage*obInterface.getPageSize()-1 && i<= retNum-1 ;i++) {							
					ObInterface temp = new ObInterface();
					userMap = (Map<?, ?>)it.next();
					// Serial numbers are 1-based positions in the whole list, so page 3 in the
					// example is numbered 65..70.
					temp.setSerialNo(i+1);
					
					temp.setRetNum(retNum);
					
					temp.setAcct((String)userMap.get("ACCT"));
					temp.setCdtp((String)userMap.get("CDTP"));
					temp.setCdno((String)userMap.get("CDNO"));
					temp.setPocd((String)userMap.get("POCD"));
					temp.setCust((String)userMap.get("CUST"));
					ret.add(temp);
			} 
			// After the loop, i is one past the last index read, so rowNum is 70 in the example
			// rather than the 6 rows on the page.
			obInterface.setRowNum(i);
			return ret;
		} catch(Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()==0) {
				// Adds the call-site position from the stack frame to the class and method. The
				// exception is rethrown after the ObInterface is marked.
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length()==0) {
				obInterface.setErmg("select V002" + "(CA/CC)[" + where + "],error!");
			}
			throw (e);
		}
	}//selectV002 END


	//insert BEAN
	public void insertV002() throws Exception {
		insertV002(obInterface.getAcct(),obInterface.getCdtp(),obInterface.getCdno(),obInterface.getPocd(),obInterface.getCust());
	}

	public void insertV002(String vacct, String vcdtp, String vcdno, String vpocd, String vcust) throws Exception {
		// Whatever cdtp the caller passes is replaced by the value getCynoByAcct returns for the
		// account. Building this helper runs its own init, so it fails if an error is already
		// recorded.
		MyD003Bean myD003Bean = new MyD003Bean(obInterface);
		vcdtp=myD003Bean.getCynoByAcct(vacct);	
		myD003Bean=null;
		
		// Account and card number must be non-null and must not be blank after trimming; cdtp,
		// pocd and cust are not checked.
		if ((vacct == null || vcdno == null) || (vacct.trim().length() <=0 || vcdno.trim().length() <=0 )) {
				CLog.writeLog("insert V001 err:acct="+vacct+",cdtp="+vcdtp+",cdno="+vcdno);
				throw new Exception();
		}

				try {
					acct = vacct;
					cdtp = vcdtp;
					cdno = vcdno;
					pocd = vpocd;
					cust = vcust;
					JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
					// Inserts by column position, so the values must follow the table's column
					// order: acct, cdtp, cdno, pocd, cust.
					jt.update("INSERT INTO V002 VALUES(?,?,?,?,?)",new PreparedStatementSetter() {
						public void setValues(PreparedStatement p) throws SQLException{
							p.setString(1, acct );
							p.setString(2, cdtp );
							p.setString(3, cdno );
							p.setString(4, pocd );
							p.setString(5, cust );
						}
					});
					return;
				} catch (Exception e) {
				CLog.writeLog("e="+e);
				CLog.writeLog(",getMessage=" + e.getMessage());
				CLog.writeLog(",Exception=" + e.toString());
				if (obInterface.getErcd().length()==0) {
					obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
				}
				if (obInterface.getErmg().length()==0) {
					obInterface.setErmg("insert new record " + "V002(CA/CC)" + "[acct=" + obInterface.getAcct() + "," + "cdtp=" + obInterface.getCdtp() + "," + "cdno=" + obInterface.getCdno() + "],error!");
				}
				throw(e);
			}
	}

	//update BEAN
	public void updateV002() throws Exception {
		// Uses the ObInterface values both as the old key and as the new values, so only pocd and
		// cust can change through this overload.
		updateV002(obInterface.getAcct(),obInterface.getCdtp(),obInterface.getCdno());
	}

	public void updateV002(String vacct, String vcdtp, String vcdno) throws Exception {
				final String tmpacct = vacct;
				final String tmpcdtp = vcdtp;
				final String tmpcdno = vcdno;
			try {
				JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
				// Parameters 1-5 are the new values read from the ObInterface when the statement
				// runs, and parameters 6-8 are the old key. Passing a different key lets the key
				// columns be rewritten. Only V002 is changed, never V002h.
				jt.update("UPDATE V002 SET acct = ?,cdtp = ?,cdno = ?,pocd = ?,cust = ? where acct = ? "+" and cdtp = ? "+" and cdno = ? ",new PreparedStatementSetter() {
					public void setValues(PreparedStatement p) throws SQLException{
						p.setString(1, obInterface.getAcct() );
						p.setString(2, obInterface.getCdtp() );
						p.setString(3, obInterface.getCdno() );
						p.setString(4, obInterface.getPocd() );
						p.setString(5, obInterface.getCust() );
						p.setString(6, tmpacct );
						p.setString(7, tmpcdtp );
						p.setString(8, tmpcdno );
					}
				});
				return;
			} catch (Exception e) {
				CLog.writeLog(e.toString());
				if (obInterface.getErcd().length()==0) {
					obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
				}
				if (obInterface.getErmg().length()==0) {
					obInterface.setErmg("update V002" + "(CA/CC)[acct=" + tmpacct + "," + "cdtp=" + tmpcdtp + "," + "cdno=" + tmpcdno + "],error!");
				}
				throw (e);
			}
	}


	//delete BEAN
	public void deleteV002() throws Exception {
		deleteV002(obInterface.getAcct(),obInterface.getCdtp(),obInterface.getCdno());
	}

	public void deleteV002(String vacct, String vcdtp, String vcdno) throws Exception {
				final String tmpacct = vacct;
				final String tmpcdtp = vcdtp;
				final String tmpcdno = vcdno;

			try {
				JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
				// Deletes only from V002; matching rows already in V002h stay. No error is raised
				// when no row matches.
				jt.update("DELETE\t" + "FROM V002 WHERE acct = ? "+" and cdtp = ? "+" and cdno = ? ",new PreparedStatementSetter() {
					public void setValues(PreparedStatement p) throws SQLException{
						p.setString(1, tmpacct );
						p.setString(2, tmpcdtp );
						p.setString(3, tmpcdno );
					}
				});
				return;
			} catch (Exception e) {
				CLog.writeLog(e.toString());
				if (obInterface.getErcd().length()==0) {
					obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
				}
				if (obInterface.getErmg().length()==0) {
					obInterface.setErmg("delete V002" + "(CA/CC)[acct=" + tmpacct + "," + "cdtp=" + tmpcdtp + "," + "cdno=" + tmpcdno + "],error!");
				}
				throw (e);
			}
	}

	//Inquiry BEAN
	public String getAcctByCynoCdno(String vcyno, String vcdno) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The cyno argument is compared with the cdtp column. Sorting by the fifth column,
			// which is cust in the insert order, decides which matching row comes first and gives
			// the account.
			jt.query("select * from V002 where cdtp = ? and cdno = ?  order by 5",new Object[] {vcyno, vcdno},new RowCallbackHandler() { 
			public void processRow(ResultSet rs) throws SQLException {
						// A null ACCT would throw a NullPointerException here. That exception is
						// caught by the general handler and reported as a failed lookup.
						acct=rs.getString("ACCT").trim();
 						throw new UnsupportedOperationException();
			  }
			});//jt.query  end!
		} catch(UnsupportedOperationException u) {
			// The account was already trimmed, so the extra trim only guards the returned copy of
			// the field.
			CLog.writeLog("inquiry V002[cyno="+vcyno+",cdno="+vcdno+",acct="+acct);
			return acct.trim();
		} catch(Exception e) {
			CLog.writeLog (e.toString());
		}
		CLog.writeLog("inquiry V002(CA/CC)[cyno=" + vcyno + "," + "cdno=" + vcdno + "],error!");
		//debug use:
		if (obInterface.getErcd().length()==0) {
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName());
		}
		if (obInterface.getErmg().length()==0) {
			obInterface.setErmg("inquiry V002(CA/CC)[cyno=" + vcyno + "," + "cdno=" + vcdno + "],error!");
		}
		throw new Exception();
	}//getAcctByCynoCdno END

	//Inquiry BEAN
	public String getAcctByCynoCdnoPocd(String vcyno, String vcdno, String vpocd) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// Same first-row lookup as getAcctByCynoCdno, with pocd added as an exact-match
			// filter.
			jt.query("select * from V002 where cdtp = ? and cdno = ? and pocd = ?  order by 5",new Object[] {vcyno, vcdno, vpocd},new RowCallbackHandler() { 
			public void processRow(ResultSet rs) throws SQLException {
					acct=rs.getString("ACCT").trim();
					throw new UnsupportedOperationException();
			}
			});//jt.query  end!
		} catch(UnsupportedOperationException u) {
			CLog.writeLog("inquiry V002[cyno="+vcyno+",cdno="+vcdno+",acct="+acct+",pocd="+vpocd);
			return acct.trim();
		} catch(Exception e) {
			CLog.writeLog (e.toString());
		}
		CLog.writeLog("inquiry V002(CA/CC)[cyno=" + vcyno + "," + "cdno=" + vcdno + ",pocd=" + vpocd + "],error!");
		//debug use:
		if (obInterface.getErcd().length()==0) {
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName());
		}
		if (obInterface.getErmg().length()==0) {
			obInterface.setErmg("inquiry V002(CA/CC)[cyno=" + vcyno + "," + "cdno=" + vcdno + ",pocd=" + vpocd + "],error!");
		}
		throw new Exception();
	}//getAcctByCynoCdnoPocd END

	//listAll BEAN
	public void selectByWhere() throws Exception {
		String where = "";
		// Each non-empty key field adds a contains-match filter, with single quotes doubled. For
		// example, acct "12" and cdno "A'B" give " acct like '%12%' and cdno like '%A''B%'". When
		// all three fields are empty, no filter is applied.
		if(obInterface.getAcct().length() > 0) {
			if (where.length() > 0) {
				where += " and";
			}
			where += " acct like '%"+obInterface.getAcct().replace("'", "''")+"%'";
		}
		if(obInterface.getCdtp().length() > 0) {
			if (where.length() > 0) {
				where += " and";
			}
			where += " cdtp like '%"+obInterface.getCdtp().replace("'", "''")+"%'";
		}
		if(obInterface.getCdno().length() > 0) {
			if (where.length() > 0) {
				where += " and";
			}
			where += " cdno like '%"+obInterface.getCdno().replace("'", "''")+"%'";
		}

		// Before it builds the filter, the overload below clears the same fields it read here.
		selectByWhere(where);
	}

	public void selectByWhere(String where) throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			//count total 
			String sql;
			Map<?, ?> userMap;
			sql = "select count(*) from V002";
			sql += (where != null && where.length() > 0) ? (" where " + where) : "";
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			//count total ,history table
			sql = "select count(*) from V002h";
			sql += (where != null && where.length() > 0) ? (" where " + where) : "";
			retNum += jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);

			//page proc
			if (obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			// Paging follows the selectV002 arithmetic, but neither retNum nor pageNo is written
			// back to the ObInterface here.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize()==0)?0:1;
			obInterface.setMaxPage(maxPage);

			int curPage = obInterface.getPageNo();
			if (curPage==0)  {
				curPage = obInterface.getPgno();
			}
			// The page number used is always pgno, whatever pageNo holds. An out-of-range value
			// still falls back to page 1.
			curPage = obInterface.getPgno();
			if (curPage<1 || curPage>maxPage) {
				curPage = 1;
			}
			obInterface.setRowNum(0);

			if (retNum==0) {
				return;
			}

			//list proc
			int i = 0;
			sql = "select * from V002";
			sql += (where != null && where.length() > 0) ? (" where " + where) : "";
			sql += " union all select * from V002h";
			sql += (where != null && where.length() > 0) ? (" where " + where) : "";
			// Rows come newest-key first, sorted descending on the first three columns.
			sql += " order by 1 desc,2 desc,3 desc ";
			CLog.writeLog("sql=["+sql+"]");

			Iterator it =jt.queryForList(sql).iterator();
			//skip the rows before the current page
			for (i=0;it.hasNext()&& i<(curPage-1)*obInterface.getPageSize();i++) {
					it.next();
			} 
			// anum is the number of rows from the start of this page to the end. Page 2 of 70 rows
			// at size 32 skips 32 rows, so anum is 38.
			obInterface.setAnum(retNum-i);
			obInterface.setAcct("");
			obInterface.setCdtp("");
			obInterface.setCdno("");
			obInterface.setPocd("");
			obInterface.setCust("");
			//append the current page's values to the bean fields
			for (i=(curPage-1)*obInterface.getPageSize();it.hasNext()&& i<= curPage*obInterface.getPageSize()-1 && i<= retNum-1 ;i++) {
	
					userMap = (Map<?, ?>)it.next();
			
					// Each column's values for the page are appended into one string with no
					// separator, so a reader must split them by known field widths.
					obInterface.setAcct(obInterface.getAcct()+(String)userMap.get("ACCT"));
					obInterface.setCdtp(obInterface.getCdtp()+(String)userMap.get("CDTP"));
					obInterface.setCdno(obInterface.getCdno()+(String)userMap.get("CDNO"));
					obInterface.setPocd(obInterface.getPocd()+(String)userMap.get("POCD"));
					obInterface.setCust(obInterface.getCust()+(String)userMap.get("CUST"));
			}
		} catch(Exception e) {
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()==0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length()==0) {
				obInterface.setErmg("V002" + "(CA/CC)[" + where + "],error!");
			}
			throw (e);
		}
	}//selectByWhere END

	//move current table rows into history table
	public void toHistory() throws Exception {
			
			try {

				JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

				// Copies every V002 row into V002h before deleting, so a failed copy throws before
				// the delete runs. Both statements run as separate updates.
				jt.update("insert into V002h select * from V002;");
				jt.update("delete\tfrom V002;");
				return;
			} catch (Exception e) {
				CLog.writeLog(e.toString());
				if (obInterface.getErcd().length()==0) {
					obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
				}
				if (obInterface.getErmg().length()==0) {
					obInterface.setErmg("current table to history" + "[acct=" + obInterface.getAcct() + "," + "cdtp=" + obInterface.getCdtp() + "," + "cdno=" + obInterface.getCdno() + "],error!");
				}
				throw (e);
			}
	}

}//MyV002Bean END
