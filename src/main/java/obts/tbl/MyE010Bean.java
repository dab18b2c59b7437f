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

/** {@link E010Bean Business Default Implements class  E010 }*/
public class MyE010Bean extends  ObtsInterface  implements E010Bean
{

	private static final long serialVersionUID = 1L;

	/** {@link E010Bean Default Construction Method  E010 }*/
	public MyE010Bean() throws Exception{

	}
	
	/** <br><i>Function Description: Overloaded constructor methods (normal business calls) ,then initial data </i>
	 *  @param obInterface input data.
	 */
	public MyE010Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	/** <br><i>Class Methods: Fails if an error code is already set </i> */
	public void init() throws Exception {
	   	if(this.obInterface.getErcd().length()>0){
	   	   	throw new Exception();
	   	}
	}
	
	/** <br><i>Function Description: Inquiry Withdrawal Limit Rules(all  key value) </i>*/
	public void getE010() throws Exception {
		getE010(obInterface.getAnno(),
				obInterface.getTsb2(),
				obInterface.getCyno(),
				obInterface.getRmdf(),
				obInterface.getAcit());
	}
	
	/** <br><i>Function Description: Inquiry Withdrawal Limit Rules by key, the first matching record is loaded </i>
	 *  @param anno input data.
	 *  @param tsb2 input data.
	 *  @param cyno input data.
	 *  @param rmdf input data.
	 *  @param acit input data.
	 */
	public void getE010(String anno, String tsb2, String cyno, String rmdf, String acit) throws Exception {
		//log the calling method name
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName() + ":"
					+ new Exception().getStackTrace()[0].getMethodName()
					+ " begin...");
		
		if (anno == null || anno.length() <=0) {
			anno = " ";
		}
		if (rmdf == null || rmdf.length() <=0) {
			rmdf = " ";
		}
		if (acit == null || acit.length() <=0) {
			acit = " ";
		}		
		
		try {
			// Define database operations
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.query("select * from E010 where anno=? and tsb2=? and cyno=? and rmdf=? and acit=? ", 
				new Object[] {anno, tsb2, cyno, rmdf, acit},
				new RowCallbackHandler() {										
					public void processRow(ResultSet rs) throws SQLException {
					
						obInterface.setAnno(rs.getString("ANNO"));
						obInterface.setTsb2(rs.getString("TSB2"));
						obInterface.setCyno(rs.getString("CYNO"));
						obInterface.setRmdf(rs.getString("RMDF"));
						obInterface.setAcit(rs.getString("ACIT"));
						obInterface.setTsam(rs.getDouble("TSAM"));
						obInterface.setAnum(rs.getInt("ANUM"));
						obInterface.setTsam1(rs.getDouble("TSAM1"));
						obInterface.setBnum(rs.getInt("BNUM"));
						obInterface.setTsam2(rs.getDouble("TSAM2"));
						obInterface.setComm(rs.getString("COMM"));	
						
						// stop after the first row
						throw new java.lang.UnsupportedOperationException();
					}
			});
		}catch(java.lang.UnsupportedOperationException e){
			CLog.writeLog("Inquiry Withdrawal Limit Rules[anno=" + this.obInterface.getAnno() + ","
			  + "tsb2=" + this.obInterface.getTsb2() + ","
			  + "cyno=" + this.obInterface.getCyno() + ","
			  + "tsam=" + this.obInterface.getTsam() + ","
			  + "anum=" + this.obInterface.getAnum() + ","
			  + "tsam1=" + this.obInterface.getTsam1() + ","
			  + "bnum=" + this.obInterface.getBnum() + ","
			  + "tsam2=" + this.obInterface.getTsam2() + ","
			  + "comm=" + this.obInterface.getComm()
			  + "],success!");
			return;								
		}catch(Exception e){
			CLog.writeLog(e.toString());
		}
		
		CLog.writeLog("Inquiry Withdrawal Limit Rules[anno=" + anno + ","
							+ "tsb2=" + tsb2 + ","
							+ "cyno=" + cyno
							+ "],error!");							
		throw new Exception();
	}
	
	/**
	 *   <br><i>Function Description: Inquiry Withdrawal Limit Rules(using the where condition of obInterface) </i>
	 *  @return Withdrawal Limit Rules   obInterface<br>
	 */
	public Collection selectE010() throws Exception {
		return selectE010(this.obInterface.getWhere());
	}

	/** <br><i>Function Description: Inquiry Withdrawal Limit Rules(according to the determined conditions ) </i>
	 *  @param where [String] retrieval like<br>
	 *  @return Collection     Withdrawal Limit Rules   obInterface<br>
	 */
	public Collection selectE010( String where ) throws Exception {

		try {
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			// Query Number of Records
			String sql = "select count(*) from E010";
			sql += (where != null && where.length() > 0) ? (" where " + where)
					: "";
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);

			obInterface.setRetNum(retNum);

			// Calculate Page Number
			if (obInterface.getPageSize() <= 0) {
				obInterface.setPageSize(32);
			}
			int iPage = retNum / obInterface.getPageSize();
			iPage += retNum % obInterface.getPageSize() == 0 ? 0 : 1;
			obInterface.setMaxPage(iPage);

			// Select How many page
			iPage = obInterface.getPageNo();
			if (iPage == 0) {
				iPage = obInterface.getPgno();
			}
			if (iPage < 1 || iPage > obInterface.getMaxPage()) {
				iPage = 1;
			}
			obInterface.setPageNo(iPage);

			obInterface.setRowNum(0);

			if (retNum == 0) {
				return ret;
			}

			// index
			int i = 0;

			// Setting query statement
			sql = "select * from E010";
			sql += (where != null && where.length() > 0) ? (" where " + where)
					: "";
			
			sql += " order by 1 ,2 ,3  ";
			
			CLog.writeLog("sql=[" + sql + "]");
			
			// Extract the contents of the query
			Iterator it = jt.queryForList(sql).iterator();

			// Skip the rows before the requested page
			for (i = 0; it.hasNext()
						&& i < (iPage - 1)* obInterface.getPageSize(); i++) {
				it.next();
			}

			// Take the content for specifying pages
			for (i = (iPage - 1)* obInterface.getPageSize(); 
					it.hasNext() && i <= iPage* obInterface.getPageSize() - 1
						&& i <= retNum - 1; i++) {
				
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				
				temp.setSerialNo(i + 1);
				
				temp.setRetNum(retNum);
				temp.setAnno((String)userMap.get("ANNO"));
				temp.setTsb2((String)userMap.get("TSB2"));
				temp.setCyno((String)userMap.get("CYNO"));
				temp.setRmdf((String)userMap.get("RMDF"));
				temp.setAcit((String)userMap.get("ACIT"));
				temp.setTsam((Double)userMap.get("TSAM"));
				temp.setAnum(Integer.parseInt(userMap.get("ANUM").toString()));
				temp.setTsam1((Double)userMap.get("TSAM1"));
				temp.setBnum(Integer.parseInt(userMap.get("BNUM").toString()));
				temp.setTsam2((Double)userMap.get("TSAM2"));
				temp.setComm((String)userMap.get("COMM"));

				ret.add(temp);
			}
			
			obInterface.setRowNum(i);

			return ret;
		}catch(Exception e){
			CLog.writeLog(e.toString());
			
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
					+ ":" + new Exception().getStackTrace()[0].getMethodName()
					+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("select Withdrawal Limit Rules[" + where + "],error!");
			}
			throw e;
		}	
	}

	/** <br><i>Function Description: Insert Withdrawal Limit Rules </i>
	 *    matters needing attention : C type field null must be space filling<br>
	 */
	public void insertE010() throws Exception {

		try {
			// Define database operations
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("INSERT INTO E010 VALUES(?,?,?,?,?,?,?,?,?,?,?)",new PreparedStatementSetter() {

			public void setValues(PreparedStatement ps)	throws SQLException {
				
				   ps.setString(1, obInterface.getAnno());
				   ps.setString(2, obInterface.getTsb2());
				   ps.setString(3, obInterface.getCyno());
				   ps.setString(4, obInterface.getRmdf());
				   ps.setString(5, obInterface.getAcit());
				   ps.setDouble(6, obInterface.getTsam());
				   ps.setInt(7, obInterface.getAnum());
				   ps.setDouble(8, obInterface.getTsam1());
				   ps.setInt(9, obInterface.getBnum());
				   ps.setDouble(10, obInterface.getTsam2());
				   ps.setString(11, obInterface.getComm());
				   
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
				obInterface.setErmg("insert new record Withdrawal Limit Rules[anno=" + this.obInterface.getAnno() + ","
				  + "tsb2=" + this.obInterface.getTsb2() + ","
				  + "cyno=" + this.obInterface.getCyno() + ","
				  + "tsam=" + this.obInterface.getTsam() + ","
				  + "anum=" + this.obInterface.getAnum() + ","
				  + "tsam1=" + this.obInterface.getTsam1() + ","
				  + "bnum=" + this.obInterface.getBnum() + ","
				  + "tsam2=" + this.obInterface.getTsam2() + ","
				  + "comm=" + this.obInterface.getComm()
				  + "],error!");
			}
			throw e;
		}	
	}

	/** <br><i>Function Description: Amend  Withdrawal Limit Rules(all  key value) </i>
	 *    matters needing attention : C type field null must be space filling<br>
	 */
	public void updateE010() throws Exception {
		updateE010(obInterface.getAnno(),
				obInterface.getTsb2(),
				obInterface.getCyno(),
				obInterface.getRmdf(),
				obInterface.getAcit());
	}

	/** <br><i>Function Description: Amend Withdrawal Limit Rules by key </i>
	 *    matters needing attention : C type field null must be space filling<br>
	 *  @param anno input data.
	 *  @param tsb2 input data.
	 *  @param cyno input data.
	 *  @param rmdf input data.
	 *  @param acit input data.
	 */
	public void updateE010(String anno, String tsb2, String cyno, String rmdf, String acit) throws Exception {

		if (anno == null || anno.length() <=0) {
			anno = " ";
		}
		if (rmdf == null || rmdf.length() <=0) {
			rmdf = " ";
		}
		if (acit == null || acit.length() <=0) {
			acit = " ";
		}
		final String tmpanno = anno;
		final String tmptsb2 = tsb2;
		final String tmpcyno = cyno;
		final String tmprmdf = rmdf;
		final String tmpacit = acit;
		
		try {
			// Define database operations
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("UPDATE E010 SET anno = ?,tsb2 = ?,cyno = ?,rmdf = ?,acit = ?,tsam = ?,anum = ?,tsam1 = ?,bnum = ?,tsam2 = ?,comm = ? where anno = ?  and tsb2 = ?  and cyno = ?  and rmdf = ?  and acit = ? ",new PreparedStatementSetter() {

			public void setValues(PreparedStatement ps)	throws SQLException {
					
					   ps.setString(1, obInterface.getAnno());
					   ps.setString(2, obInterface.getTsb2());
					   ps.setString(3, obInterface.getCyno());
					   ps.setString(4, obInterface.getRmdf());
					   ps.setString(5, obInterface.getAcit());
					   ps.setDouble(6, obInterface.getTsam());
					   ps.setInt(7, obInterface.getAnum());
					   ps.setDouble(8, obInterface.getTsam1());
					   ps.setInt(9, obInterface.getBnum());
					   ps.setDouble(10, obInterface.getTsam2());
					   ps.setString(11, obInterface.getComm());
					   
					   ps.setString(12, tmpanno);
					   ps.setString(13, tmptsb2);
					   ps.setString(14, tmpcyno);
					   ps.setString(15, tmprmdf);
					   ps.setString(16, tmpacit);
					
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
				obInterface.setErmg("update Withdrawal Limit Rules[anno=" + tmpanno + ","
						+ "tsb2=" + tmptsb2 + "," 
						+ "cyno=" + tmpcyno + ","
						+ "rmdf=" + tmprmdf + ","
						+ "acit=" + tmpacit
						+ "],error!");
			}
			throw e;
		}	
	}

	/** <br><i>Function Description: Delete Withdrawal Limit Rules(all  key value) </i>
	 *    matters needing attention : C type field null must be space filling<br>
	 */
	public void deleteE010() throws Exception {
		deleteE010(obInterface.getAnno(), 
			 obInterface.getTsb2(), 
			 obInterface.getCyno(),
			 obInterface.getRmdf(),
			 obInterface.getAcit());		
	}

	/** <br><i>Function Description: Delete Withdrawal Limit Rules by key </i>
	 *    matters needing attention : C type field null must be space filling<br>
	 *  @param anno input data.
	 *  @param tsb2 input data.
	 *  @param cyno input data.
	 *  @param rmdf input data.
	 *  @param acit input data.
	 */
	public void deleteE010(String anno, String tsb2, String cyno, String rmdf, String acit) throws Exception {

		if (anno == null || anno.length() <=0) {
			anno = " ";
		}
		if (rmdf == null || rmdf.length() <=0) {
			rmdf = " ";
		}
		if (acit == null || acit.length() <=0) {
			acit = " ";
		}
		final String tmpanno = anno;
		final String tmptsb2 = tsb2;
		final String tmpcyno = cyno;
		final String tmprmdf = rmdf;
		final String tmpacit = acit;
		
		try {
			// Define database operations
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("DELETE\tFROM E010 WHERE anno = ?  and tsb2 = ?  and cyno = ?  and rmdf = ?  and acit = ?",new PreparedStatementSetter() {
	
			public void setValues(PreparedStatement ps)	throws SQLException {
				
				   ps.setString(1, tmpanno);
				   ps.setString(2, tmptsb2);
				   ps.setString(3, tmpcyno);
				   ps.setString(4, tmprmdf);
				   ps.setString(5, tmpacit);
				   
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
				obInterface.setErmg("delete Withdrawal Limit Rules[anno=" + tmpanno + ","
						+ "tsb2=" + tmptsb2 + "," 
						+ "cyno=" + tmpcyno + ","
						+ "rmdf=" + tmprmdf + ","
						+ "acit=" + tmpacit
						+ "],error!");
			}
			throw e;
		}	
	}
	
	/** <br><i>Function Description: Inquiry Withdrawal Limit Rules with like conditions built from obInterface </i>
	 *  anno []
	 *  tsb2 []
	 *  cyno []
	 */
	public void selectByWhere() throws Exception {
		String where = "";
		
		if (obInterface.getAnno().length() > 0) {
			if (where.length() > 0) {
				where += " and";
			}
			where += " ANNO like '%" + obInterface.getAnno().replace("'", "''") + "%'";
		}
		
		if (obInterface.getTsb2().length() > 0) {
			if (where.length() > 0) {
				where += " and";
			}
			where += " TSB2 like '%" + obInterface.getTsb2().replace("'", "''") + "%'";
		}
		
		if (obInterface.getCyno().length() > 0) {
			if (where.length() > 0) {
				where += " and";
			}
			where += " CYNO like '%" + obInterface.getCyno().replace("'", "''") + "%'";
		}
		
		selectByWhere(where);
	}
		
	/** <br><i>Function Description: Inquiry Withdrawal Limit Rules </i>
	 *  @param where []
	 */
	public void selectByWhere(String where) throws Exception {

		try {
			
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

			String sql = "select count(*) from E010";
			sql += (where != null && where.length() > 0) ? (" where " + where) : "";			
			
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=[" + sql + "],count=" + retNum);
			
			if (obInterface.getPageSize() <= 0) {
				obInterface.setPageSize(32);
			}
			int iPage = retNum / obInterface.getPageSize();
			iPage += retNum % obInterface.getPageSize() == 0 ? 0 : 1;
			obInterface.setMaxPage(iPage);

			iPage = obInterface.getPageNo();
			if (iPage == 0) {
				iPage = obInterface.getPgno();
			}
			iPage = obInterface.getPgno();
			if (iPage < 1 || iPage > obInterface.getMaxPage()) {
				iPage = 1;
			}
			
			obInterface.setRowNum(0);

			if (retNum == 0) {
				return;
			}

			int i = 0;

			sql = "select * from E010";
			sql += (where != null && where.length() > 0) ? (" where " + where) : "";
			
			sql += " order by 1 desc,2 desc,3 desc ";
			
			CLog.writeLog("sql=[" + sql + "]");
			
			Iterator it = jt.queryForList(sql).iterator();

			for (i = 0; it.hasNext()
					&& i < (iPage - 1)* obInterface.getPageSize(); i++) {
				it.next();
			}

			obInterface.setAnno("");
			obInterface.setTsb2("");
			obInterface.setCyno("");
			obInterface.setRmdf("");
			obInterface.setAcit("");
			obInterface.setTsam(0);
			obInterface.setAnum(0);
			obInterface.setTsam1(0);
			obInterface.setBnum(0);
			obInterface.setTsam2(0);
			obInterface.setComm("");

			// Accumulate the rows of the page into obInterface
			for (i = (iPage - 1)* obInterface.getPageSize(); 
					it.hasNext() && i <= iPage* obInterface.getPageSize() - 1
						&& i <= retNum - 1; i++) {
				
				Map userMap = (Map) it.next();
				
				obInterface.setAnno(obInterface.getAnno() + (String)userMap.get("ANNO"));
				obInterface.setTsb2(obInterface.getTsb2() + (String)userMap.get("TSB2"));
				obInterface.setCyno(obInterface.getCyno() + (String)userMap.get("CYNO"));
				obInterface.setRmdf(obInterface.getRmdf() + (String)userMap.get("RMDF"));
				obInterface.setAcit(obInterface.getAcit() + (String)userMap.get("ACIT"));
				obInterface.setTsam(obInterface.getTsam() + ((Double)userMap.get("TSAM")).doubleValue());
				obInterface.setAnum(obInterface.getAnum() + Integer.parseInt(userMap.get("ANUM").toString()));
				obInterface.setTsam1(obInterface.getTsam1() + ((Double)userMap.get("TSAM1")).doubleValue());
				obInterface.setBnum(obInterface.getBnum() + Integer.parseInt(userMap.get("BNUM").toString()));
				obInterface.setTsam2(obInterface.getTsam2() + ((Double)userMap.get("TSAM2")).doubleValue());
				obInterface.setComm(obInterface.getComm() + (String)userMap.get("COMM"));
			} 
		}catch(Exception e){
			CLog.writeLog(e.toString());
			
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						+ ":" + new Exception().getStackTrace()[0].getMethodName()
						+ ":" + new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("Withdrawal Limit Rules[" + where + "],error!");
			}
			throw e;
		}	
	}
}
