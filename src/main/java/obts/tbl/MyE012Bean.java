/*
 * Reads and writes rows of table E012, keyed by flag, uscd and cyno, through one shared
 * ObInterface that carries both the inputs and the results of every call. Each method builds a
 * fresh JdbcTemplate from that interface's data source. On failure, a method logs, fills ercd and
 * ermg only when they are still empty, and then throws. selectE012 returns one page of row copies,
 * while selectByWhere folds a page into the interface itself. checkTsam tries rule lookups with
 * flag "2", then "1", then "0", passes the anum it finds to MyF005Bean, and then compares the
 * requested amount against the rule's tsam.
 */
package obts.tbl;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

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

public class MyE012Bean extends ObtsInterface implements E012Bean{

	private static final long serialVersionUID = 1L;
	/**
	 * This constructor does not assign obInterface, so a caller must set it before using any
	 * method.
	 */
	public MyE012Bean() throws Exception{

	}
	public MyE012Bean(ObInterface obInterface) throws Exception{
		this.obInterface = obInterface;
		init();
	}

	/**
	 * Throws a bare Exception when ercd is non-empty, so a bean cannot be built over an interface
	 * that already carries an error; ercd must not be null.
	 */
	public void init() throws Exception{
		if(obInterface.getErcd().length()>0){
			throw new Exception();
		}
	}

	public void getE012() throws Exception{
		getE012(obInterface.getFlag(),obInterface.getUscd(),obInterface.getCyno());
	}
	public void getE012(final String flag, String uscd, String cyno) throws Exception{
		// A null or blank uscd becomes a single space, so the query matches rows stored with " "
		// in that column; for example, "" is queried as " ".
		if(uscd == null || uscd.trim().length()<=0) uscd = " ";
		try{

			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.query("select * from E012" +
					" where flag=?" +
					" and uscd=?" +
					" and cyno=?"
					+" ",new Object[]{flag,uscd,cyno},new RowCallbackHandler(){
                        // Overwrites the interface's key fields as well as its data fields with
                        // the stored values of the first matching row.
                        public void processRow(ResultSet rs) throws SQLException {

							obInterface.setFlag( rs.getString("FLAG") );
							obInterface.setUscd( rs.getString("USCD") );
							obInterface.setCyno( rs.getString("CYNO") );
							obInterface.setAnum( rs.getInt("ANUM") );
							obInterface.setBnum( rs.getInt("BNUM") );
							obInterface.setTsam( rs.getDouble("TSAM") );
							obInterface.setSmmd( rs.getString("SMMD") );
                            // stops after the first row; caught below as success
                            throw new UnsupportedOperationException();
						}
			});
		}catch(UnsupportedOperationException e){
			// Reaching this handler means a row was copied, so the method returns without setting
			// any error.
			CLog.writeLog("inquiry a Accumulate Transaction Rules["+
					"flag="+flag+","+
					"uscd="+uscd+","+
					"cyno="+cyno+"]" +
					",success!");
			return;
		}catch(Exception e){
			// Any other failure is logged and falls through to the error path below.
			CLog.writeLog(e.toString());
		}
		// Reached either when no row matched, because the handler never ran, or when the query
		// failed; both cases end in the thrown Exception.
		CLog.writeLog("inquiry a Accumulate Transaction Rules["+
				"flag="+flag+","+
				"uscd="+uscd+","+
				"cyno="+cyno+"]" +
				",error!");
		// Frame 0 of a fresh Exception is this method, so ercd becomes "class:method". The field
		// is filled only if empty, so an earlier error code is kept.
		if(obInterface.getErcd().length()==0){
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+
					":"+new Exception().getStackTrace()[0].getMethodName());
		}
		if(obInterface.getErmg().length()==0){
			obInterface.setErmg("inquiry a Accumulate Transaction Rules["+
					"flag="+flag+","+
					"uscd="+uscd+","+
					"cyno="+cyno+"]" +
			",error!");
		}
		throw new Exception();
	}
	public Collection selectE012() throws Exception{
		return selectE012(obInterface.getWhere());
	}
	/**
	 * where is appended verbatim after " where ", so the caller supplies valid SQL; null or empty
	 * selects every row. Rows are counted first to size the paging.
	 */
	public Collection selectE012(String where) throws Exception{
		try{
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from E012";
			sql += where != null && where.length()>0 ? (" where "+ where) : "";

			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);

			obInterface.setRetNum(retNum);
			// A page size of zero or less becomes 32 and is written back, so later calls see it
			// too.
			if(obInterface.getPageSize()<=0){
				obInterface.setPageSize(32);
			}
			// Ceiling division: 70 rows at 32 per page gives 2, plus 1 for the remainder, so 3
			// pages.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize() == 0) ? 0 : 1;
			obInterface.setMaxPage(maxPage);
			// pageNo is used first and pgno only when pageNo is 0. Any page outside 1..maxPage
			// becomes 1, including every page when there are no rows.
			int curPage = obInterface.getPageNo();
			if(curPage == 0) curPage = obInterface.getPgno();
			if(curPage<1 || curPage > maxPage) curPage = 1;
			obInterface.setPageNo(curPage);
			obInterface.setRowNum(0);
			if(retNum == 0){
			    return ret;
			}

			int i = 0;
			sql = "select * from E012";
			sql += where != null && where.length()>0 ? (" where "+ where) : "";
			sql += " order by 1 ,2 ,3  ";
			CLog.writeLog("sql=["+sql+"]");
			// The whole filtered table is loaded into memory, and the page is then cut out by
			// walking the iterator.
			List ResultList = jt.queryForList(sql);

			Iterator it = ResultList.iterator();
			i=0;

			// Skips (curPage-1)*pageSize rows; page 3 at size 32 skips 64.
			while(it.hasNext() && i<(curPage-1)*obInterface.getPageSize()){
				it.next();
				i++;
			}

			i=(curPage-1)*obInterface.getPageSize();
			// i stays the absolute row index, so on page 3 the serial numbers run 65 to 96. The
			// retNum bound also stops the loop if the list is longer than the earlier count.
			while(it.hasNext() && i<=(curPage*obInterface.getPageSize()-1) && i<=retNum-1){
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				temp.setSerialNo(i+1);
				temp.setRetNum(retNum);
				temp.setFlag((String )userMap.get("FLAG") );
				temp.setUscd((String )userMap.get("USCD") );
				temp.setCyno((String )userMap.get("CYNO") );
				// Parsing through toString accepts any numeric column type. TSAM, however, must
				// arrive as a Double or the cast throws.
				temp.setAnum( Integer.parseInt( userMap.get("ANUM").toString() ) );
				temp.setBnum( Integer.parseInt( userMap.get("BNUM").toString() ) );
				temp.setTsam( ((Double )userMap.get("TSAM") ).doubleValue() );

				temp.setSmmd((String )userMap.get("SMMD") );

				ret.add(temp);
				i++;
			}
			// rowNum is the absolute index one past the last copied row, for example 96 after a
			// full third page, not the number of rows on the page.
			obInterface.setRowNum(i);

			return ret;
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName()
						+ ":" + new Exception().getStackTrace()[0].getLineNumber()
				);
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("select Accumulate Transaction Rules["+where+"],error!");
			}
			throw e;
		}
	}
	/**
	 * Binds seven values by position, so E012's column order must be flag, uscd, cyno, anum, bnum,
	 * tsam, smmd.
	 */
	public void insertE012() throws Exception{
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("INSERT INTO E012 VALUES(?,?,?,?,?,?,?)",
				new PreparedStatementSetter(){
					public void setValues(java.sql.PreparedStatement ps) throws SQLException {
						int i=1;
						ps.setString(i++,obInterface.getFlag());
						ps.setString(i++,obInterface.getUscd());
						ps.setString(i++,obInterface.getCyno());
						ps.setInt(i++,obInterface.getAnum());
						ps.setInt(i++,obInterface.getBnum());
						ps.setDouble(i++,obInterface.getTsam());
						ps.setString(i++,obInterface.getSmmd());
					}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName()
						+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("insert new record Accumulate Transaction Rules[" +
						"flag="+obInterface.getFlag()+"," +
						"uscd="+obInterface.getUscd()+"," +
						"cyno="+obInterface.getCyno()+"," +
						"anum="+obInterface.getAnum()+"," +
						"bnum="+obInterface.getBnum()+"," +
						"tsam="+obInterface.getTsam()+"," +
						"smmd="+obInterface.getSmmd()+"],error!");
			}
			throw e;
		}
	}
	public void updateE012() throws Exception{
		updateE012(obInterface.getFlag(),obInterface.getUscd(),obInterface.getCyno());
	}
	/**
	 * The parameters are the key that is matched, while the new values, including the key columns,
	 * come from obInterface, so an update can move a row to a new key.
	 */
	public void updateE012(String flag,String uscd, String cyno) throws Exception{
		final String tmpflag = flag;
		final String tmpuscd = uscd;
		final String tmpcyno = cyno;
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("UPDATE E012 " +
				"SET flag = ?,uscd = ?,cyno = ?,anum = ?,bnum = ?,tsam = ?,smmd = ? " +
				"where flag = ? " +
				" and uscd = ? " +
				" and cyno = ? ",

				new PreparedStatementSetter(){
					public void setValues(final java.sql.PreparedStatement ps) throws SQLException {
						int i = 1;
						ps.setString(i++,obInterface.getFlag());
						ps.setString(i++,obInterface.getUscd());
						ps.setString(i++,obInterface.getCyno());
						ps.setInt(i++,obInterface.getAnum());
						ps.setInt(i++,obInterface.getBnum());
						ps.setDouble(i++,obInterface.getTsam());
						ps.setString(i++,obInterface.getSmmd());
						ps.setString(i++,tmpflag);
						ps.setString(i++,tmpuscd);
						ps.setString(i++,tmpcyno);
					}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName()
						+ ":" + new Exception().getStackTrace()[0].getLineNumber()
				);
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("update Accumulate Transaction Rules[" +
					  "flag="+tmpflag+"," +
					  "uscd="+tmpuscd+"," +
					  "cyno="+tmpcyno+"],error!");
			}
			throw e;
		}
	}
	public void deleteE012() throws Exception{
		deleteE012(obInterface.getFlag(),obInterface.getUscd(),obInterface.getCyno());

	}
	/**
	 * Deletes every row matching all three keys. The affected-row count is not checked, so
	 * matching nothing is not an error.
	 */
	public void deleteE012(String flag,String uscd,String cyno) throws Exception{
		final String tmpflag = flag;
		final String tmpuscd = uscd;
		final String tmpcyno = cyno;
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			jt.update("DELETE"+
				"\tFROM E012 "+
				"WHERE flag = ? "+
				" and uscd = ? "+
				" and cyno = ? ",
				new PreparedStatementSetter(){
					public void setValues(java.sql.PreparedStatement ps) throws SQLException {
						int i = 1;
						ps.setString(i++,tmpflag);
						ps.setString(i++,tmpuscd);
						ps.setString(i++,tmpcyno);
					}
			});

		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName()
						+ ":" + new Exception().getStackTrace()[0].getLineNumber()
				);
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("delete Accumulate Transaction Rules[" +
					  "flag="+tmpflag+"," +
					  "uscd="+tmpuscd+"," +
					  "cyno="+tmpcyno+"],error!");
			}
			throw e;
		}
	}

	/**
	 * Builds LIKE filters from the non-empty key fields, joined with "and", with single quotes
	 * doubled. For example, flag "1" and cyno "A" give " FLAG like '%1%' and CYNO like '%A%'". All
	 * three getters must be non-null.
	 */
	public void selectByWhere() throws Exception{
		String where = "";
		if(obInterface.getFlag().length()>0){
			if(where.length()>0) where += " and";
			where += " FLAG like '%"+obInterface.getFlag().replace("'","''")+"%'";
		}
		if(obInterface.getUscd().length()>0){
			if(where.length()>0) where += " and";
			where += " USCD like '%"+obInterface.getUscd().replace("'","''")+"%'";
		}
		if(obInterface.getCyno().length()>0){
			if(where.length()>0) where += " and";
			where += " CYNO like '%"+obInterface.getCyno().replace("'","''")+"%'";
		}
		selectByWhere(where);
	}
	/**
	 * Uses the same counting and page arithmetic as selectE012, but accumulates the page into
	 * obInterface instead of returning it, and sorts descending.
	 */
	public void selectByWhere(String where) throws Exception{
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			String sql = "select count(*) from E012";
			sql += where != null && where.length()>0 ? (" where "+ where) : "";

			int retNum = jt.queryForInt(sql);

			CLog.writeLog("sql=["+sql+"],count="+retNum);

			if(obInterface.getPageSize()<=0){
				obInterface.setPageSize(32);
			}
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += (retNum % obInterface.getPageSize() == 0) ? 0 : 1;
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			if(curPage == 0) curPage = obInterface.getPgno();
			// The page used here comes from pgno, which replaces the value chosen above; pageNo is
			// not written back in this method.
			curPage = obInterface.getPgno();
			if(curPage<1 || curPage > maxPage) curPage = 1;

			obInterface.setRowNum(0);

			if(retNum == 0){
			    return;
			}

			int i = 0;
			sql = "select * from E012";
			sql += where != null && where.length()>0 ? (" where "+ where) : "";
			sql += " order by 1 desc,2 desc,3 desc ";

			CLog.writeLog("sql=["+sql+"]");
			List ResultList = jt.queryForList(sql);

			Iterator it = ResultList.iterator();
			i=0;

			while(it.hasNext() && i<(curPage-1)*obInterface.getPageSize()){
				it.next();
				i++;
			}

			// anum starts at retNum minus the skipped rows before the page's anum values are
			// added; with 70 rows on page 3 at size 32, it starts at 6.
			obInterface.setAnum(retNum-i);
			// Only the three key strings are cleared; bnum, tsam and smmd keep their prior values
			// and have the page's values added or appended.
			obInterface.setFlag("");
			obInterface.setUscd("");
			obInterface.setCyno("");

			i=(curPage-1)*obInterface.getPageSize();
			while(it.hasNext() && i<=(curPage*obInterface.getPageSize()-1) && i<=retNum-1){
				Map userMap = (Map) it.next();

				// String fields are concatenated across the page's rows, and the numeric fields
				// are summed.
				obInterface.setFlag(obInterface.getFlag() +(String )userMap.get("FLAG") );
				obInterface.setUscd(obInterface.getUscd() +(String )userMap.get("USCD") );
				obInterface.setCyno(obInterface.getCyno() +(String )userMap.get("CYNO") );
				obInterface.setAnum(  obInterface.getAnum() + Integer.parseInt( userMap.get("ANUM").toString() ) );
				obInterface.setBnum(  obInterface.getBnum() + Integer.parseInt( userMap.get("BNUM").toString() ) );
				obInterface.setTsam( obInterface.getTsam() +  ((Double )userMap.get("TSAM") ).doubleValue() );

				obInterface.setSmmd(obInterface.getSmmd() +(String )userMap.get("SMMD") );

				i++;
			}

			return;
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName()
						+ ":" + new Exception().getStackTrace()[0].getLineNumber()
				);
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("Accumulate Transaction Rules["+where+"],error!");
			}

			throw e;
		}
	}
	/**
	 * Looks up a rule at three levels, from most to least specific, and on the first success calls
	 * getAccumulate with that rule's anum. A failure in either the lookup or getAccumulate moves
	 * on to the next level.
	 */
	public void checkTsam(String uscd, String cyno,String tsb1,double tsam) throws Exception{
		MyF005Bean myF005Bean;
		// the most specific rule found decides
		try{
			getE012("2",uscd,cyno);

			myF005Bean = new MyF005Bean(this.obInterface);
			myF005Bean.getAccumulate(uscd,obInterface.getAnum(),cyno);
			myF005Bean = null;
		}catch(Exception ex){
			// The failed level's ercd and ermg are cleared so the next attempt, and the caller,
			// see no leftover error.
			obInterface.setErcd("");
			obInterface.setErmg("");
			try{
				// The second level uses tsb1 in the uscd position, and the third passes "", which
				// getE012 turns into " ".
				getE012("1",tsb1,cyno);

				myF005Bean = new MyF005Bean(this.obInterface);
				myF005Bean.getAccumulate(uscd,obInterface.getAnum(),cyno);
				myF005Bean = null;
			}catch(Exception ex1){
				obInterface.setErcd("");
				obInterface.setErmg("");
				try{
					getE012("0","",cyno);

					myF005Bean = new MyF005Bean(this.obInterface);
					myF005Bean.getAccumulate(uscd,obInterface.getAnum(),cyno);
					myF005Bean = null;
				}catch(Exception ex2){
					obInterface.setErcd("");
					obInterface.setErmg("");
					// When no level succeeds, the method returns without any check, so the amount
					// passes.
					return;
				}
			}
		}
		// Passes only if the rule's tsam minus the requested tsam minus obInterface's tsam1,
		// rounded to 2 places, exceeds 0.005. With tsam 1000, tsam1 900 and a request of 100, the
		// result is 0, so the check fails.
		if( !(App.round(obInterface.getTsam()-tsam-obInterface.getTsam1(),2) >0.005) ){
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
					+ ":" + new Exception().getStackTrace()[0].getMethodName());
			obInterface.setErmg("accumulate Control Rules[flag="+obInterface.getFlag()+",uscd="+obInterface.getUscd()
					+",cyno="+obInterface.getCyno()+"],amount["+tsam+"] exceed limit["+obInterface.getTsam()+"],error!");
			throw new Exception();
		}
	}

}
