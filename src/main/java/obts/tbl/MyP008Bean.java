/*
 * Maps rows of the P008 table onto a shared ObInterface bean and back, with a single-row lookup by
 * cuma, a paged listing into new ObInterface objects, an insert, an update and a delete by cuma,
 * and a paged search that appends rows onto the shared bean. Each operation builds its own
 * JdbcTemplate from obInterface's data source. It reads its inputs (cuma, where, pageSize, pageNo,
 * pgno) from that bean and writes results and paging counters back into it. The bean-taking
 * constructor must be used so obInterface is set before any method runs. On failure each method
 * logs, fills ercd and ermg only while they are still empty, and rethrows, so the first recorded
 * error wins.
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

public class MyP008Bean extends ObtsInterface implements P008Bean {

	private static final long serialVersionUID = 1L;

	/**
     * Default constructor. 
     */
    public MyP008Bean() throws Exception {
    }
    
    /**
     * Stores the bean every method reads and writes; init must follow the assignment because it
     * reads the bean's error code.
     */
    public MyP008Bean( ObInterface oBean ) throws Exception {
    	this.obInterface = oBean;
    	init();
    }
    
    /**
     * Rejects a bean that already carries an error: any non-empty ercd makes construction fail
     * with a bare Exception.
     */
    public void init()	throws Exception {
   		if ( obInterface.getErcd().length() > 0 ) throw new Exception();
    }

	public void getP008()	throws Exception {
		this.getP008( obInterface.getCuma() );
	}

	/**
	 * Copies the matching P008 row into the bean. The normal successful exit is the catch of
	 * UnsupportedOperationException. Falling past the try means the query found no row or failed,
	 * and both cases become an error.
	 */
	public void getP008( final String cuma )	throws Exception {
		try {
		 	JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
		 	// the first matching row ends the query by throwing UnsupportedOperationException
		 	jt.query("select * from P008 where cuma = ?  ",
		 							new Object[] { cuma },
		 				 new RowCallbackHandler() {
		 					 public void processRow(ResultSet rs) throws SQLException {
		 						obInterface.setCuma(rs.getString("cuma"));
		 						obInterface.setUsnm(rs.getString("usnm"));
		 						obInterface.setUstp(rs.getString("ustp"));
		 						obInterface.setUsbr(rs.getString("usbr"));
		 						obInterface.setUspw(rs.getString("uspw"));
		 						obInterface.setTele(rs.getString("tele"));
		 						obInterface.setUsst(rs.getString("usst"));
		 						obInterface.setIdtp(rs.getString("idtp"));
		 						obInterface.setIdno(rs.getString("idno"));
		 						obInterface.setAddr(rs.getString("addr"));
		 						throw new UnsupportedOperationException();
		 					 }
		 				 });
		} catch( UnsupportedOperationException e ) {
			// The only normal return, reached once the callback has copied a row.
			return;
		} catch( Exception e ) {
			CLog.writeLog(e.toString());
		}
		
		// Reached when cuma matched nothing, because the query then completes without calling the
		// callback, or when another exception was logged above.
		CLog.writeLog("inquiry 客户经理文件[cuma="+cuma+"],error!");
		if ( obInterface.getErcd().length() == 0 ) {
			// ercd becomes the class and method name taken from a fresh stack trace,
			// "obts.tbl.MyP008Bean:getP008".
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName());
		}
		if ( obInterface.getErmg().length() == 0 ) {
			obInterface.setErmg("inquiry 客户经理文件[cuma=" + cuma + "],error!");
		}
		throw new Exception();
	}

	public Collection selectP008()	throws Exception {
		return this.selectP008( obInterface.getWhere() );
	}

	/**
	 * Counts matching rows, derives the paging values, then loads every matching row ordered by
	 * the first column. It copies only the current page into new ObInterface objects. where is
	 * appended as SQL text exactly as given.
	 */
	public Collection selectP008( final String where )	throws Exception {
		try {
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			String sql = "select count(*) from P008";
			sql += ( (where != null ) && (where.length()>0) ) ? " where "+where : "";
			int retNum = jt.queryForInt( sql );
			CLog.writeLog("sql=["+sql+"],count="+retNum);
			obInterface.setRetNum(retNum);
			
			// A non-positive page size becomes 32, which also keeps the division below from
			// dividing by zero.
			if (obInterface.getPageSize() <= 0) obInterface.setPageSize(32);
			// Ceiling division: 70 rows at size 32 give 2 + 1 = 3 pages, and 64 rows give exactly
			// 2.
			int maxPage = retNum / obInterface.getPageSize() ;
			maxPage = maxPage + ((retNum % obInterface.getPageSize() == 0) ? 0 : 1);
			obInterface.setMaxPage(maxPage);
			
			// pageNo wins, and only 0 falls back to pgno. Anything outside 1..maxPage becomes 1,
			// including any page when there are no rows and maxPage is 0.
			int curPage = obInterface.getPageNo();
			if (curPage == 0) curPage = obInterface.getPgno();
			if( (curPage < 1) || (curPage > maxPage) ) curPage = 1;
			obInterface.setPageNo(curPage);
			
			// Reset before the early return so an empty result reports 0 rows.
			obInterface.setRowNum(0);
			if (retNum == 0) return ret;
			
			int i = 0;
			sql = "select * from P008";
			sql += ( (where != null ) && (where.length()>0) ) ? " where "+where : "";
			sql += " order by 1  ";
			CLog.writeLog("sql=["+sql+"]");
			// The whole result list is fetched, and the iterator is advanced past
			// (curPage-1)*pageSize rows, so page 3 at size 32 skips 64.
			Iterator it = jt.queryForList(sql).iterator();
			for (i = 0; it.hasNext() && i < (curPage -1) * obInterface.getPageSize(); i++, it.next());
			// i keeps the global position, so serialNo is 1-based within the full ordering: page 3
			// of 70 rows yields serialNo 65 to 70. The loop stops at the page end, the list end or
			// retNum rows.
			for (i = (curPage -1) * obInterface.getPageSize(); it.hasNext() && i  <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1 ; i++){
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				temp.setSerialNo(i+1);
				temp.setRetNum(retNum);
				temp.setCuma((String) userMap.get("cuma"));
				temp.setUsnm((String) userMap.get("usnm"));
				temp.setUstp((String) userMap.get("ustp"));
				temp.setUsbr((String) userMap.get("usbr"));
				temp.setUspw((String) userMap.get("uspw"));
				temp.setTele((String) userMap.get("tele"));
				temp.setUsst((String) userMap.get("usst"));
				temp.setIdtp((String) userMap.get("idtp"));
				temp.setIdno((String) userMap.get("idno"));
				temp.setAddr((String) userMap.get("addr"));
				ret.add(temp);
			}
			// i is the global index after the last copied row, so page 3 of 70 rows stores 70
			// rather than 6.
			obInterface.setRowNum(i);
			return ret;
		} catch ( Exception e ) {
			CLog.writeLog(e.toString());
			if ( obInterface.getErcd().length() == 0 ) {
				// Unlike getP008, this ercd also appends the line number from the fresh stack
				// trace.
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			}
			if ( obInterface.getErmg().length() == 0 ) {
				obInterface.setErmg("select 客户经理文件[" + where + "],error!" );
			}
			throw e;
		}
	}

	/**
	 * The VALUES list has no column names, so the ten bean fields must match P008's columns in
	 * count and order.
	 */
	public void insertP008()	throws Exception {
		try {
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			jt.update( "INSERT INTO P008 VALUES(?,?,?,?,?,?,?,?,?,?)",
					 new PreparedStatementSetter(){
					  public void setValues( PreparedStatement ps ) throws SQLException{
							ps.setString(1,obInterface.getCuma());
							ps.setString(2,obInterface.getUsnm());
							ps.setString(3,obInterface.getUstp());
							ps.setString(4,obInterface.getUsbr());
							ps.setString(5,obInterface.getUspw());
							ps.setString(6,obInterface.getTele());
							ps.setString(7,obInterface.getUsst());
							ps.setString(8,obInterface.getIdtp());
							ps.setString(9,obInterface.getIdno());
							ps.setString(10,obInterface.getAddr());
					  }
					 });
		} catch( Exception e ) {
			CLog.writeLog(e.toString());
			if ( obInterface.getErcd().length() == 0 ) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			}
			if ( obInterface.getErmg().length() == 0 ) {
				// The message echoes every field except uspw, which is masked.
				obInterface.setErmg("insert new record 客户经理文件[cuma=" + obInterface.getCuma() + 
																",usnm=" + obInterface.getUsnm() + 
																",ustp=" + obInterface.getUstp() + 
																",usbr=" + obInterface.getUsbr() + 
																",uspw=***" + 
																",tele=" + obInterface.getTele() + 
																",usst=" + obInterface.getUsst() + 
																",idtp=" + obInterface.getIdtp() + 
																",idno=" + obInterface.getIdno() + 
																",addr=" + obInterface.getAddr() + 
							"],error!" );
			}
			throw e;
		}
	}

	public void updateP008() throws Exception {
		this.updateP008(obInterface.getCuma());
	}

	/**
	 * The SET clause writes cuma from the bean while the WHERE uses the parameter, so a row's key
	 * can change: updateP008("A") with bean cuma "B" rekeys row A to B. The affected-row count is
	 * ignored, so no match is not an error.
	 */
	public void updateP008(String cuma) throws Exception {
		// The final copy lets the anonymous setter capture the parameter.
		final String tmpcuma = cuma;
		try {
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			jt.update( "UPDATE P008 SET cuma = ?,"
					 														  + "usnm = ?,"
					 														  + "ustp = ?,"
					 														  + "usbr = ?,"
					 														  + "uspw = ?,"
					 														  + "tele = ?,"
					 														  + "usst = ?,"
					 														  + "idtp = ?,"
					 														  + "idno = ?,"
					 														  + "addr = ? where " 
					 														  + "cuma = ? ",
					 new PreparedStatementSetter(){
					  public void setValues( PreparedStatement ps ) throws SQLException{
							ps.setString(1,obInterface.getCuma());
							ps.setString(2,obInterface.getUsnm());
							ps.setString(3,obInterface.getUstp());
							ps.setString(4,obInterface.getUsbr());
							ps.setString(5,obInterface.getUspw());
							ps.setString(6,obInterface.getTele());
							ps.setString(7,obInterface.getUsst());
							ps.setString(8,obInterface.getIdtp());
							ps.setString(9,obInterface.getIdno());
							ps.setString(10,obInterface.getAddr());
							ps.setString(11,tmpcuma);
					  }
					 });
		} catch( Exception e ) {
			CLog.writeLog(e.toString());
			if ( obInterface.getErcd().length() == 0 ) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			}
			if ( obInterface.getErmg().length() == 0 ) {
				obInterface.setErmg("update 客户经理文件[cuma=" + tmpcuma + "],error!" );
			}
			throw e;
		}		
	}

	public void deleteP008() throws Exception {
		this.deleteP008(obInterface.getCuma());
	}

	/**
	 * Deletes the rows whose cuma equals the argument. A count of zero deleted rows is not
	 * reported.
	 */
	public void deleteP008(String cuma) throws Exception {
		final String tmpcuma = cuma;
		try {
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			jt.update( "DELETE\tFROM P008 WHERE cuma = ? ",
					 new PreparedStatementSetter(){
					  public void setValues( PreparedStatement ps ) throws SQLException{
							ps.setString(1,tmpcuma);
					  }
					 });
		} catch ( Exception e ) {
			CLog.writeLog(e.toString());
			if ( obInterface.getErcd().length() == 0 ) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			}
			if ( obInterface.getErmg().length() == 0 ) {
				obInterface.setErmg("delete 客户经理文件[cuma=" + tmpcuma + "],error!" );
			}
			throw e;
		}		
	}

	/**
	 * Builds a substring filter from the bean's cuma and doubles single quotes so the value stays
	 * inside the SQL literal. An empty cuma leaves where empty, which selects all rows.
	 */
	public void selectByWhere()	throws Exception {
		String where = "";
		if (obInterface.getCuma().length() > 0) {
			if (where.length() > 0) where += " and";
			where += " cuma like '%"+ obInterface.getCuma().replace("'", "''") + "%'" ;
		}
		this.selectByWhere( where );
	}

	/**
	 * Uses the same count and paging steps as selectP008 but orders by the first column
	 * descending. It writes the page into the shared bean instead of returning objects. It sets
	 * maxPage, rowNum and anum but not retNum or pageNo.
	 */
	public void selectByWhere( final String where )	throws Exception {
		try  {
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			String sql = "select count(*) from P008";
				sql += ((where != null) && (where.length()>0)) ? " where "+where : "";
			int retNum = jt.queryForInt( sql );
			CLog.writeLog("sql=["+sql+"],count="+retNum);

			if (obInterface.getPageSize() <= 0) obInterface.setPageSize(32);
			int maxPage = retNum / obInterface.getPageSize() ;
			maxPage = maxPage + ((retNum % obInterface.getPageSize() == 0) ? 0 : 1);
			obInterface.setMaxPage(maxPage);
			
			int curPage = obInterface.getPageNo();
			if (curPage == 0) curPage = obInterface.getPgno();
			// The page actually used is pgno, and values outside 1..maxPage become 1.
			curPage = obInterface.getPgno();
			if( (curPage < 1) || (curPage > maxPage) ) curPage = 1;

			obInterface.setRowNum(0);
			if (retNum == 0) return;
			
			int i = 0;
			sql = "select * from P008";
				sql += ((where != null ) && (where.length()>0)) ? " where "+where : "";
				sql += " order by 1 desc ";
			CLog.writeLog("sql=["+sql+"]");
			Iterator it = jt.queryForList(sql).iterator();
			for (i = 0; it.hasNext() && i < (curPage -1) * obInterface.getPageSize(); i++, it.next());
			// anum is the number of rows from the start of this page to the end, so 70 rows at
			// page 2 of size 32 give 70 - 32 = 38.
			obInterface.setAnum(retNum - i);
			// Only cuma is emptied before accumulation, so the other fields start from whatever
			// the bean already holds.
			obInterface.setCuma("");
			for (i = (curPage -1) * obInterface.getPageSize(); it.hasNext() && i  <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1 ; i++){
				Map userMap = (Map) it.next();
				// Each field becomes the concatenation of the page's values with no separator, so
				// cuma values "A1" and "B2" give "A1B2".
				obInterface.setCuma( obInterface.getCuma() + (String) userMap.get("cuma") );
				obInterface.setUsnm( obInterface.getUsnm() + (String) userMap.get("usnm") );
				obInterface.setUstp( obInterface.getUstp() + (String) userMap.get("ustp") );
				obInterface.setUsbr( obInterface.getUsbr() + (String) userMap.get("usbr") );
				obInterface.setUspw( obInterface.getUspw() + (String) userMap.get("uspw") );
				obInterface.setTele( obInterface.getTele() + (String) userMap.get("tele") );
				obInterface.setUsst( obInterface.getUsst() + (String) userMap.get("usst") );
				obInterface.setIdtp( obInterface.getIdtp() + (String) userMap.get("idtp") );
				obInterface.setIdno( obInterface.getIdno() + (String) userMap.get("idno") );
				obInterface.setAddr( obInterface.getAddr() + (String) userMap.get("addr") );
			}
			
		} catch ( Exception e ) {
			CLog.writeLog(e.toString());
			if ( obInterface.getErcd().length() == 0 ) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
			}
			if ( obInterface.getErmg().length() == 0 ) {
				obInterface.setErmg("客户经理文件[" + where + "],error!" );
			}
			throw e;
		}		
	}
	
}
