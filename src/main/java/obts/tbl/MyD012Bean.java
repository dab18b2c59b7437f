/*
 * Reads and writes rows of table D012 and its history table D012h through Spring JdbcTemplate,
 * using the shared obInterface as both the input for keys and filters and the output for results,
 * paging data and error codes. Single-record calls (get, update, delete) take their four key
 * values (tsdt, tsrf, prid, bstp) from obInterface unless passed explicitly, while the browse
 * calls combine D012 and D012h with union all and page the result by pageSize and pageNo. On
 * failure each method fills ercd and ermg only if they are still empty, so the first recorded
 * error wins, then rethrows. toHistory moves every current row into D012h.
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

public class MyD012Bean extends ObtsInterface implements D012Bean {

private static final long serialVersionUID=1L; 
/**
 * default constructor
 */
	public MyD012Bean() throws Exception{}
/**
 * constructor
 * @param obInterface shared interface object
 */
	public MyD012Bean(ObInterface obInterface) throws Exception{
		// obInterface must be set before init() or any query, since every method reads its data
		// source and fields from it.
		this.obInterface=obInterface;
		init();
	}
/**
 * Initialize bean
 */
	public void init() throws Exception{
	}
/**
 * Inquire records
 */
	public void getD012() throws Exception{
		// Delegates with the key fields currently held in obInterface, so callers set tsdt, tsrf,
		// prid and bstp first.
		getD012(
				obInterface.getTsdt(), 
				obInterface.getTsrf(), 
				obInterface.getPrid(), 
				obInterface.getBstp()
		);
	}
/**
 * Inquire records
 * @param tsdt for Local date[8]
 * @param tsrf for Review tracking number[6]
 * @param prid for Product ID[32]
 * @param bstp for Business type code[2]
 */
	public void getD012(String tsdt,int tsrf,String prid,String bstp) throws Exception{
		// Looks in both the live and the history table; the result of a hit is written back into
		// obInterface rather than returned.
		try{
            JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
            String querySQL="select * from D012 where tsdt = ?  and tsrf = ?  and prid = ?  and bstp = ? ";
            querySQL=querySQL+" union all select * from D012h where tsdt = ?  and tsrf = ?  and prid = ?  and bstp = ?  ";
			// The eight bindings repeat the four keys because each half of the union all has its
			// own four placeholders.
			jt.query(querySQL,new Object[]{tsdt,tsrf,prid,bstp,tsdt,tsrf,prid,bstp},new RowCallbackHandler(){
				public void processRow(ResultSet rs) throws SQLException{
					// Each setter overwrites the key fields too, so after a hit obInterface holds
					// the stored, reformatted values rather than the ones the caller passed.
					obInterface.setTsdt(App.transDateFormat(rs.getString("TSDT"),8));
					obInterface.setTsrf(rs.getInt("TSRF"));
					obInterface.setPrid(rs.getString("PRID"));
					obInterface.setBstp(rs.getString("BSTP"));
					obInterface.setCuno(rs.getString("CUNO"));
					obInterface.setCunm(rs.getString("CUNM"));
					obInterface.setFlag(rs.getString("FLAG"));
					obInterface.setClnm(rs.getString("CLNM"));
					obInterface.setTsbr(rs.getString("TSBR"));
					obInterface.setTsus(rs.getString("TSUS"));
					obInterface.setSpct(rs.getString("SPCT"));
					obInterface.setComm(rs.getString("COMM"));
					// stop after the first row; signals that a record was found
					throw new UnsupportedOperationException();
				}
			});
		}catch(UnsupportedOperationException e){
			// Reaching this catch means processRow ran at least once, so a found record returns
			// normally; no other path leaves the method without throwing.
			return;
		}catch(Exception e){
			// Database errors are only logged here and then fall through to the same not-found
			// handling below.
			CLog.writeLog(e.toString());
		}
		
		// Reached when no row matched or the query failed.
		CLog.writeLog("inquiry D012["+
			"tsdt="+tsdt+","+
			"tsrf="+tsrf+","+
			"prid="+prid+","+
			"bstp="+bstp+
			"],error!");

		// The stack trace of a fresh Exception has this method as its top frame, giving
		// "class:method" as the error code.
		if(obInterface.getErcd().length()==0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName());
		if(obInterface.getErmg().length()==0)
			obInterface.setErmg("inquiry D012["+
				"tsdt="+tsdt+","+
				"tsrf="+tsrf+","+
				"prid="+prid+","+
				"bstp="+bstp+
				"],error!");
		// Throws a bare Exception with no message; the details travel in ercd and ermg.
		throw new Exception();
	}
/**
 * browser records
 */
	public Collection selectD012() throws Exception{
		// Uses the raw where clause stored in obInterface, which is appended to the SQL text as
		// is.
		return selectD012(obInterface.getWhere());
	}
/**
 * browser records
 * @param where SQL sentence
 */
	public Collection selectD012(String where) throws Exception{
		// Counts are taken separately per table and summed because count(*) cannot span the union
		// directly here.
		try{
			Collection ret=new ArrayList();

            JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
            String sql="select count(*) from D012";
            sql+=(where!=null&&where.length()>0)?(" where "+where):"";
            int retNum=jt.queryForInt(sql);
            CLog.writeLog("sql=["+sql+"],count="+retNum);

            sql="select count(*) from D012h";
            sql+=(where!=null&&where.length()>0)?(" where "+where):"";
            retNum+=jt.queryForInt(sql);
            CLog.writeLog("sql=["+sql+"],count="+retNum);

			obInterface.setRetNum(retNum);           
            // A pageSize of zero or less is replaced by 32 and written back, so later calls see
            // 32.
            if(obInterface.getPageSize()<=0)
                obInterface.setPageSize(32);
			// Ceiling division: with 70 rows and pageSize 32, 70/32 is 2 plus 1 for the remainder
			// 6, so maxPage is 3. With no rows maxPage is 0.
			int maxPage=(retNum/obInterface.getPageSize())+((retNum%obInterface.getPageSize())==0?0:1);
        	obInterface.setMaxPage(maxPage);

        	// pageNo is preferred; pgno is used only when pageNo is 0, and any value outside
        	// 1..maxPage, including every value when maxPage is 0, becomes page 1.
        	int curPage=obInterface.getPageNo();
            if(curPage==0)
                curPage=obInterface.getPgno();
        	if(curPage<1||curPage>maxPage)
        		curPage=1;
			obInterface.setPageNo(curPage);          
			obInterface.setRowNum(0);

			// Returns an empty collection, leaving maxPage 0 and rowNum 0 already stored.
			if(retNum==0)
				return ret;
 
            int i=0;

			sql="select * from D012";
            sql+=(where!=null&&where.length()>0)?(" where "+where):"";
            
            sql+=" union all select * from D012h";
            sql+=(where!=null&&where.length()>0)?(" where "+where):"";
            
            // Positional ordering sorts by the first four columns, which the insert shows are
            // tsdt, tsrf, prid and bstp, applied to the whole union.
            sql+=" order by 1 ,2 ,3 ,4  ";
            
            CLog.writeLog("sql=["+sql+"]");
            // queryForList loads every matching row of both tables into memory as column-name
            // maps; paging is then done by skipping through the iterator.
            Iterator it=jt.queryForList(sql).iterator();

            // Skips (curPage-1)*pageSize rows; for page 3 of size 32 that is 64 rows.
            for(i=0;it.hasNext()&&i<(curPage-1)*obInterface.getPageSize();i++) it.next();

            // Takes at most pageSize rows, stopping early at retNum or the end of the list; for 70
            // rows, page 3 runs i from 64 to 69, yielding 6 rows.
            for(i=(curPage-1)*obInterface.getPageSize();
                	it.hasNext()&&
                	i<=curPage*obInterface.getPageSize()-1&&
                	i<=retNum-1;
                	i++){
               	ObInterface temp=new ObInterface();
               	Map userMap=(Map)it.next();

                // serialNo is the 1-based position in the whole ordered result, not within the
                // page, so page 3 starts at 65.
                temp.setSerialNo(i+1);
				temp.setRetNum(retNum);

                temp.setTsdt(App.transDateFormat(userMap.get("TSDT").toString(),8));
                // TSRF comes back as a database numeric object, so it is converted through its
                // string form.
                temp.setTsrf(Integer.parseInt(userMap.get("TSRF").toString()));
                temp.setPrid((String)userMap.get("PRID"));
                temp.setBstp((String)userMap.get("BSTP"));
                temp.setCuno((String)userMap.get("CUNO"));
                temp.setCunm((String)userMap.get("CUNM"));
                temp.setFlag((String)userMap.get("FLAG"));
                temp.setClnm((String)userMap.get("CLNM"));
                temp.setTsbr((String)userMap.get("TSBR"));
                temp.setTsus((String)userMap.get("TSUS"));
                temp.setSpct((String)userMap.get("SPCT"));
                temp.setComm((String)userMap.get("COMM"));

				ret.add(temp);               
            }
            // rowNum ends as the index after the last row returned, e.g. 70 for page 3 above, not
            // the count on this page.
            obInterface.setRowNum(i);
            return ret;
        }catch(Exception e){
            CLog.writeLog(e.toString());
			// Unlike getD012, the error code here also carries the line number, as
			// "class:method:line".
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(
					new Exception().getStackTrace()[0].getClassName()+":"+
					new Exception().getStackTrace()[0].getMethodName()+":"+
					new Exception().getStackTrace()[0].getLineNumber()
				);
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("select D012["+where+"],error!");
            throw e;
        }
    }
/**
 * Insert new record
 */
	public void insertD012() throws Exception{
		try{
            JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
            // The VALUES list has no column names, so the twelve parameters must follow the
            // table's column order exactly.
            String insertSQL="INSERT INTO D012 VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
			jt.update(insertSQL,new PreparedStatementSetter(){
				public void setValues(PreparedStatement ps) throws SQLException{
					ps.setString(1,App.transDateFormat(obInterface.getTsdt()));//Local date
					ps.setInt(2,obInterface.getTsrf());//Review tracking number
					ps.setString(3,obInterface.getPrid());//Product ID
					ps.setString(4,obInterface.getBstp());//Business type code
					ps.setString(5,obInterface.getCuno());//Customer ID
					ps.setString(6,obInterface.getCunm());//Customer name
					ps.setString(7,obInterface.getFlag());//Operation type
					ps.setString(8,obInterface.getClnm());//Client name
					ps.setString(9,obInterface.getTsbr());//Teller branch
					ps.setString(10,obInterface.getTsus());//Teller user
					ps.setString(11,obInterface.getSpct());//Special instructions
					ps.setString(12,obInterface.getComm());//Comment
				}});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(
					new Exception().getStackTrace()[0].getClassName()+":"+
					new Exception().getStackTrace()[0].getMethodName()+":"+
					new Exception().getStackTrace()[0].getLineNumber()
				);
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("insert new record D012["+
					"tsdt="+obInterface.getTsdt()+","+//Local date
					"tsrf="+obInterface.getTsrf()+","+//Review tracking number
					"prid="+obInterface.getPrid()+","+//Product ID
					"bstp="+obInterface.getBstp()+","+//Business type code
					"cuno="+obInterface.getCuno()+","+//Customer ID
					"cunm="+obInterface.getCunm()+","+//Customer name
					"flag="+obInterface.getFlag()+","+//Operation type
					"clnm="+obInterface.getClnm()+","+//Client name
					"tsbr="+obInterface.getTsbr()+","+//Teller branch
					"tsus="+obInterface.getTsus()+","+//Teller user
					"spct="+obInterface.getSpct()+","+//Special instructions
					"comm="+obInterface.getComm()+
					"],error!"
				);

			// Logged after ercd and ermg are filled, so the log shows whichever values ended up
			// stored, including any set earlier.
			CLog.writeLog(obInterface.getErcd()+",ermg="+obInterface.getErmg());
			throw e;
		}
	}
/**
 * Update record
 */
	public void updateD012() throws Exception{
		// With this form the WHERE keys and the new key values both come from obInterface, so the
		// key columns stay unchanged.
		updateD012(
			obInterface.getTsdt(), 
			obInterface.getTsrf(), 
			obInterface.getPrid(), 
			obInterface.getBstp()
		);
	}
/**
 * Update record
 * @param tsdt for Local date[8]
 * @param tsrf for Review tracking number[6]
 * @param prid for Product ID[32]
 * @param bstp for Business type code[2]
 */
	public void updateD012(String tsdt,int tsrf,String prid,String bstp) throws Exception{
		// Copied into finals so the anonymous setter can use them; these select the row, while
		// obInterface supplies the new values.
		final String tmptsdt=tsdt;         //Local date
		final int tmptsrf=tsrf;            //Review tracking number
		final String tmpprid=prid;         //Product ID
		final String tmpbstp=bstp;         //Business type code
		try{
            JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
            // Only D012 is updated; rows already moved to D012h are not touched.
            String updateSQL="UPDATE D012 SET tsdt = ?,tsrf = ?,prid = ?,bstp = ?,cuno = ?,cunm = ?,flag = ?,clnm = ?,tsbr = ?,tsus = ?,spct = ?,comm = ? where tsdt = ?  and tsrf = ?  and prid = ?  and bstp = ? ";
			jt.update(updateSQL,new PreparedStatementSetter(){
				public void setValues(PreparedStatement ps) throws SQLException{
					// Parameters 1-12 set new values from obInterface, so passing different keys
					// as arguments lets this call change a row's key columns.
					ps.setString(1,App.transDateFormat(obInterface.getTsdt()));//Local date
					ps.setInt(2,obInterface.getTsrf());//Review tracking number
					ps.setString(3,obInterface.getPrid());//Product ID
					ps.setString(4,obInterface.getBstp());//Business type code
					ps.setString(5,obInterface.getCuno());//Customer ID
					ps.setString(6,obInterface.getCunm());//Customer name
					ps.setString(7,obInterface.getFlag());//Operation type
					ps.setString(8,obInterface.getClnm());//Client name
					ps.setString(9,obInterface.getTsbr());//Teller branch
					ps.setString(10,obInterface.getTsus());//Teller user
					ps.setString(11,obInterface.getSpct());//Special instructions
					ps.setString(12,obInterface.getComm());//Comment
					// Parameters 13-16 bind the old keys for the WHERE clause.
					ps.setString(13,App.transDateFormat(tmptsdt));//Local date
					ps.setInt(14,tmptsrf);//Review tracking number
					ps.setString(15,tmpprid);//Product ID
					ps.setString(16,tmpbstp);//Business type code
				}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(
					new Exception().getStackTrace()[0].getClassName()+":"+
					new Exception().getStackTrace()[0].getMethodName()+":"+
					new Exception().getStackTrace()[0].getLineNumber()
				);
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("update D012["+
					"tsdt="+tmptsdt+","+
					"tsrf="+tmptsrf+","+
					"prid="+tmpprid+","+
					"bstp="+tmpbstp+
					"],error!");
			throw e;
		}
	}
/**
 * Delete record(Don't write to history)
 */
	public void deleteD012() throws Exception{
		deleteD012(
				obInterface.getTsdt(), 
				obInterface.getTsrf(), 
				obInterface.getPrid(), 
				obInterface.getBstp()
		);
	}
/**
 * Delete record(Don't write to history)
 * @param tsdt for Local date[8]
 * @param tsrf for Review tracking number[6]
 * @param prid for Product ID[32]
 * @param bstp for Business type code[2]
 */
	public void deleteD012(String tsdt,int tsrf,String prid,String bstp) throws Exception{
		final String tmptsdt=tsdt;         //Local date
		final int tmptsrf=tsrf;            //Review tracking number
		final String tmpprid=prid;         //Product ID
		final String tmpbstp=bstp;         //Business type code
		try{
            JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
            // Affects only D012; a matching row in D012h remains, and no row matching is not an
            // error.
            String deleteSQL="DELETE\tFROM D012 WHERE tsdt = ?  and tsrf = ?  and prid = ?  and bstp = ? ";

			jt.update(deleteSQL,new PreparedStatementSetter(){
				public void setValues(PreparedStatement ps) throws SQLException{
					ps.setString(1,App.transDateFormat(tmptsdt));//Local date
					ps.setInt(2,tmptsrf);//Review tracking number
					ps.setString(3,tmpprid);//Product ID
					ps.setString(4,tmpbstp);//Business type code
				}
			});
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(
					new Exception().getStackTrace()[0].getClassName()+":"+
					new Exception().getStackTrace()[0].getMethodName()+":"+
					new Exception().getStackTrace()[0].getLineNumber()
				);
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("delete D012["+
					"tsdt="+tmptsdt+","+
					"tsrf="+tmptsrf+","+
					"prid="+tmpprid+","+
					"bstp="+tmpbstp+
					"],error!");
			throw e;
		}
	}
/**
 * browser records
 */
	public void selectByWhere() throws Exception{
		// Builds a filter from every non-empty text field plus a positive tsrf, joining conditions
		// with "and"; with no filter set, where stays empty and all rows are browsed.
		String where="";
		
		// Single quotes are doubled so a value such as O'Neil stays inside its quoted literal;
		// each condition is a substring match.
		if(obInterface.getTsdt().length()>0){//Local date
			if(where.length()>0) where+=" and";
			where+=" tsdt like '%"+obInterface.getTsdt().replace("'","''")+"%'";
		}
		// tsrf is numeric, so 0 or less means "no filter" and there is no quoting to do.
		if(obInterface.getTsrf()>0){//Review tracking number
			if(where.length()>0) where+=" and";
			where+=" tsrf like '%"+obInterface.getTsrf()+"%'";
		}
		if(obInterface.getPrid().length()>0){//Product ID
			if(where.length()>0) where+=" and";
			where+=" prid like '%"+obInterface.getPrid().replace("'","''")+"%'";
		}
		if(obInterface.getBstp().length()>0){//Business type code
			if(where.length()>0) where+=" and";
			where+=" bstp like '%"+obInterface.getBstp().replace("'","''")+"%'";
		}
		if(obInterface.getCunm().length()>0){//Customer name
			if(where.length()>0) where+=" and";
			where+=" cunm like '%"+obInterface.getCunm().replace("'","''")+"%'";
		}
		if(obInterface.getFlag().length()>0){//Operation type
			if(where.length()>0) where+=" and";
			where+=" flag like '%"+obInterface.getFlag().replace("'","''")+"%'";
		}
		if(obInterface.getClnm().length()>0){//Client name
			if(where.length()>0) where+=" and";
			where+=" clnm like '%"+obInterface.getClnm().replace("'","''")+"%'";
		}
		if(obInterface.getSpct().length()>0){//Special instructions
			if(where.length()>0) where+=" and";
			where+=" spct like '%"+obInterface.getSpct().replace("'","''")+"%'";
		}
		
		// cuno, tsbr, tsus and comm are never used as filters here.
		selectByWhere(where);
	}
/**
 * browser records
 * @param where for sql sentence
 */
	public void selectByWhere(String where) throws Exception{
		// Same count, page and fetch steps as selectD012, but results are written into obInterface
		// fields instead of a returned collection, and sorting is descending.
		try{
            JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
            
			String sql="select count(*) from D012";
            sql+=(where!=null&&where.length()>0)?(" where "+where):"";
            int retNum=jt.queryForInt(sql);
            CLog.writeLog("sql=["+sql+"],count="+retNum);

            sql="select count(*) from D012h";
            sql+=(where!=null&&where.length()>0)?(" where "+where):"";
            retNum+=jt.queryForInt(sql);
            CLog.writeLog("sql=["+sql+"],count="+retNum);
               
            if(obInterface.getPageSize()<=0)
				obInterface.setPageSize(32);

			int maxPage=(retNum/obInterface.getPageSize())+((retNum%obInterface.getPageSize())==0?0:1);
        	obInterface.setMaxPage(maxPage);
        	
        	int curPage=obInterface.getPageNo();
        	if(curPage==0) curPage=obInterface.getPgno();        	
        	// Whatever was chosen from pageNo just above, curPage is taken from pgno here, and
        	// pageNo is not written back.
        	curPage=obInterface.getPgno();
        	if(curPage<1||curPage>maxPage) curPage=1;
			
			obInterface.setRowNum(0);
            
			// With no matches the method returns before the fields are cleared, so obInterface
			// keeps the filter values it was called with.
			if(retNum==0) return;
					
			int i=0;
			
			sql="select * from D012";
            sql+=(where!=null&&where.length()>0)?(" where "+where):"";
            
            sql+=" union all select * from D012h";
            sql+=(where!=null&&where.length()>0)?(" where "+where):"";
            
            sql+=" order by 1 desc,2 desc,3 desc,4 desc ";
            
            CLog.writeLog("sql=["+sql+"]");
            Iterator it=jt.queryForList(sql).iterator();
            // Fields are cleared before the loop because each row's values are appended onto them.
            obInterface.setTsdt("");obInterface.setTsrf(0);obInterface.setPrid("");obInterface.setBstp("");
            obInterface.setCuno("");obInterface.setCunm("");obInterface.setFlag("");obInterface.setClnm("");
            obInterface.setTsbr("");obInterface.setTsus("");obInterface.setSpct("");obInterface.setComm("");
            
            for(i=0;it.hasNext()&&i<(curPage-1)*obInterface.getPageSize();i++) it.next();
			// anum is the number of rows from the start of this page to the end of the result; for
			// 70 rows, page 3 gives 70-64 = 6.
			obInterface.setAnum(retNum-i);
			
            // Same page bounds as selectD012, e.g. at most 32 rows for a full page.
            for(i=(curPage-1)*obInterface.getPageSize();
                	it.hasNext()&&
                	i<=curPage*obInterface.getPageSize()-1&&
                	i<=retNum-1;
                	i++){
               	Map userMap=(Map)it.next();
				
				// Text fields receive each page row's value appended directly after the previous
				// one with no separator, so callers must know field widths to split them.
				obInterface.setTsdt(obInterface.getTsdt()+App.transDateFormat(userMap.get("TSDT").toString(),8));
				// tsrf is an int, so it accumulates the sum of the page's tsrf values rather than
				// a list.
				obInterface.setTsrf(obInterface.getTsrf()+Integer.parseInt(userMap.get("TSRF").toString()));
				obInterface.setPrid(obInterface.getPrid()+(String)userMap.get("PRID"));
				obInterface.setBstp(obInterface.getBstp()+(String)userMap.get("BSTP"));
				obInterface.setCuno(obInterface.getCuno()+(String)userMap.get("CUNO"));
				obInterface.setCunm(obInterface.getCunm()+(String)userMap.get("CUNM"));
				obInterface.setFlag(obInterface.getFlag()+(String)userMap.get("FLAG"));
				obInterface.setClnm(obInterface.getClnm()+(String)userMap.get("CLNM"));
				obInterface.setTsbr(obInterface.getTsbr()+(String)userMap.get("TSBR"));
				obInterface.setTsus(obInterface.getTsus()+(String)userMap.get("TSUS"));
				obInterface.setSpct(obInterface.getSpct()+(String)userMap.get("SPCT"));
				obInterface.setComm(obInterface.getComm()+(String)userMap.get("COMM"));
            }
        }catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(
					new Exception().getStackTrace()[0].getClassName()+":"+
					new Exception().getStackTrace()[0].getMethodName()+":"+
					new Exception().getStackTrace()[0].getLineNumber()
				);
			// The where text goes into ermg as built, with quotes already doubled.
			if(obInterface.getErmg().length()==0)						
				obInterface.setErmg("D012["+where+"],error!");
            throw e;
        }
    }
/**
 * Delete records and write to history
 */
	public void toHistory() throws Exception{
		try{
            JdbcTemplate jt=new JdbcTemplate(obInterface.getDataSource());
            // Copies every D012 row before deleting, so rows are not lost if the copy succeeds;
            // D012h must have the same column layout for select *.
            String insertSQL="insert into D012h select * from D012;";
			jt.update(insertSQL);
			String deleteSQL="delete\tfrom D012;";
			// Runs only if the copy did not throw; any filter fields in obInterface are ignored,
			// as both statements act on the whole table.
			jt.update(deleteSQL);
			
		}catch(Exception e){
			CLog.writeLog(e.toString());
			if(obInterface.getErcd().length()==0)
				obInterface.setErcd(
					new Exception().getStackTrace()[0].getClassName()+":"+
					new Exception().getStackTrace()[0].getMethodName()+":"+
					new Exception().getStackTrace()[0].getLineNumber()
				);
			// The key fields in ermg are only context from obInterface; the statements themselves
			// use no keys.
			if(obInterface.getErmg().length()==0)
				obInterface.setErmg("current table to history["+
					"tsdt="+obInterface.getTsdt()+","+
					"tsrf="+obInterface.getTsrf()+","+
					"prid="+obInterface.getPrid()+","+
					"bstp="+obInterface.getBstp()+
					"],error!");
			throw e;
		}
	}
}
