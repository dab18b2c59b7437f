/*
 * Reads and writes rows of table D003, keyed by acct, by copying columns to and from the
 * ObInterface held in the inherited obInterface field, which serves as both input and output for
 * every method. Each database call builds a fresh Spring JdbcTemplate from obInterface's data
 * source. A MAC over acbl, bldr, feam and acst is chained through DES under mackey, Base64-encoded
 * and kept in the spct column: insert, update and autoCheckMac compute it, while single-row reads
 * and delete verify it. updateAcbl combines these steps: it locks and loads a row, posts an
 * amount, writes the row back and may call MyD002Bean.addD002.
 */
package obts.tbl;

import ccas.App;
import ccas.CLog;
import ccas.Des;
import ccas.ObInterface;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

import java.util.Base64;

/**
 * Most methods report failure the same way: they log, set ercd and ermg only when those are still
 * empty so the earliest recorded error survives, and then rethrow or throw a bare Exception;
 * callers read the detail from obInterface rather than from the exception. Several lookups signal
 * a found row by throwing UnsupportedOperationException from the row callback, which ends
 * iteration after the first row.
 */
public class MyD003Bean extends ObtsInterface implements D003Bean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Key handed to Des by Mac, read once from the obts.mackey system property when the class
	 * loads, with a built-in fallback. Every stored spct depends on it, so changing the property
	 * makes checkMac fail on existing rows until autoCheckMac rewrites them.
	 */
	static final String mackey = System.getProperty("obts.mackey", "0123456789abcdef");
         /**
          * Scratch result for getCynoByAcct, getCunoByAcct and getCunmByAcct: their anonymous row
          * callbacks cannot assign a local variable of the enclosing method, so they store CYNO,
          * CUNO or svnt here and the catch block returns it. The value stays on the instance
          * between calls.
          */
         private String  cuno="";
         /**
          * Holds the query text built by getAcctByCunoAcitCyno; the other query methods declare a
          * local sql that hides this field.
          */
         private String  sql="";

	/**
	 * Runs only the superclass constructor; init is not called, so no ercd check happens and
	 * obInterface is whatever ObtsInterface sets up.
	 */
	public MyD003Bean() throws Exception {
		super();
	}

	/**
	 * Binds the bean to the caller's ObInterface; because every method reads and writes that
	 * object's fields, results and error codes appear in the caller's object, not only in return
	 * values.
	 */
	public MyD003Bean(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	/**
	 * Refuses to work on an interface that already carries an error code: any non-empty ercd makes
	 * the constructor throw, so a caller must clear ercd before building a bean after an earlier
	 * failure.
	 */
	public void init() throws Exception {
		if(obInterface.getErcd().length() > 0)
			throw new Exception();
	}
	
	/**
	 * Loads the row for obInterface's current acct without locking; on success acct is replaced by
	 * the stored value.
	 */
	public void getD003() throws Exception
	{
		getD003(obInterface.getAcct(),"");
	}	
	
	public void getD003(String acct) throws Exception
	{
		getD003(acct,"");
	}	
	/**
	 * Loads one row into obInterface and verifies its MAC; a missing row and a MAC mismatch both
	 * end in an exception with ercd and ermg set. forupdate is appended as raw SQL after the bound
	 * parameter, so updateAcbl passes "for update" to lock the row; null counts as empty.
	 */
	public void getD003(String acct, String forupdate) throws Exception
	{
		if( forupdate==null)
			forupdate="";
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// acct is trimmed before binding. Throwing from processRow after copying the first row
			// stops iteration there and carries control to the UnsupportedOperationException catch
			// as the found signal; with no matching row the query returns normally and execution
			// falls through to the not-found block below.
			jt.query("select * from D003 where acct = ? " + forupdate,new Object[] {acct.trim()}, new RowCallbackHandler() {
				public void processRow(ResultSet rs) throws SQLException {
         		// Every column is copied into obInterface, overwriting earlier values including
         		// ACCT and SPCT; SPCT must be loaded here because checkMac compares against it.
         		// Date columns pass through App.transDateFormat with 8, and the JDBC numeric
         		// getters yield 0 for SQL NULL.
         		obInterface.setCuno(rs.getString("CUNO"));
         		obInterface.setAcct(rs.getString("ACCT"));
         		obInterface.setAcbr(rs.getString("ACBR"));
         		obInterface.setCkbr(rs.getString("CKBR"));
         		obInterface.setSvnt(rs.getString("SVNT"));
         		obInterface.setLtdt(App.transDateFormat(rs.getString("LTDT"),8));
         		obInterface.setLtrf(rs.getInt("LTRF"));
         		obInterface.setAcit(rs.getString("ACIT"));
         		obInterface.setOtcd(rs.getString("OTCD"));
         		obInterface.setCyno(rs.getString("CYNO"));
         		obInterface.setPocd(rs.getString("POCD"));
         		obInterface.setPtcd(rs.getString("PTCD"));
         		obInterface.setOpdt(App.transDateFormat(rs.getString("OPDT"),8));
         		obInterface.setOpus(rs.getString("OPUS"));
         		obInterface.setVldt(App.transDateFormat(rs.getString("VLDT"),8));
         		obInterface.setMudt(App.transDateFormat(rs.getString("MUDT"),8));
         		obInterface.setXddt(App.transDateFormat(rs.getString("XDDT"),8));
         		obInterface.setCldt(App.transDateFormat(rs.getString("CLDT"),8));
         		obInterface.setClus(rs.getString("CLUS"));
         		obInterface.setNxdt(App.transDateFormat(rs.getString("NXDT"),8));
         		obInterface.setInrd(rs.getFloat("INRD"));
         		obInterface.setInrc(rs.getFloat("INRC"));
         		obInterface.setInro(rs.getFloat("INRO"));
         		obInterface.setDrjs(rs.getDouble("DRJS"));
         		obInterface.setCrjs(rs.getDouble("CRJS"));
         		obInterface.setOvjg(rs.getDouble("OVJG"));
         		obInterface.setPaac(rs.getDouble("PAAC"));
         		obInterface.setTmdb(rs.getInt("TMDB"));
         		obInterface.setAmdb(rs.getDouble("AMDB"));
         		obInterface.setTmcr(rs.getInt("TMCR"));
         		obInterface.setAmcr(rs.getDouble("AMCR"));
         		obInterface.setIcin(rs.getDouble("ICIN"));
         		obInterface.setPyin(rs.getDouble("PYIN"));
         		obInterface.setAiin(rs.getDouble("AIIN"));
         		obInterface.setApin(rs.getDouble("APIN"));
         		obInterface.setPdam(rs.getDouble("PDAM"));
         		obInterface.setFeam(rs.getDouble("FEAM"));
         		obInterface.setRam1(rs.getDouble("RAM1"));
         		obInterface.setRam2(rs.getDouble("RAM2"));
         		obInterface.setOdam(rs.getDouble("ODAM"));
         		obInterface.setBldr(rs.getString("BLDR"));
         		obInterface.setAcbl(rs.getDouble("ACBL"));
         		obInterface.setDrpr(rs.getString("DRPR"));
         		obInterface.setBlpr(rs.getDouble("BLPR"));
         		obInterface.setUpdt(App.transDateFormat(rs.getString("UPDT"),8));
         		obInterface.setAcst(rs.getString("ACST"));
         		obInterface.setAmpa(rs.getDouble("AMPA"));
         		obInterface.setCuma(rs.getString("CUMA"));
         		obInterface.setAutr(rs.getString("AUTR"));
         		obInterface.setAnum(rs.getInt("ANUM"));
         		obInterface.setFrus(rs.getString("FRUS"));
         		obInterface.setFrdt(App.transDateFormat(rs.getString("FRDT"),8));
         		obInterface.setFrcd(rs.getString("FRCD"));
         		obInterface.setCkfg(rs.getString("CKFG"));
         		obInterface.setFlg2(rs.getString("FLG2"));
         		obInterface.setFlg3(rs.getString("FLG3"));
         		obInterface.setFlg4(rs.getString("FLG4"));
         		obInterface.setFlg5(rs.getString("FLG5"));
         		obInterface.setCoym(rs.getInt("COYM"));
         		obInterface.setBnum(rs.getInt("BNUM"));
         		obInterface.setCyfl(rs.getString("CYFL"));
         		obInterface.setIiac(rs.getString("IIAC"));
         		obInterface.setSpct(rs.getString("SPCT"));
				throw new UnsupportedOperationException();
            } });
		}catch(UnsupportedOperationException e)
		{
			// Found path: checkMac recomputes the MAC from the acbl, bldr, feam and acst just
			// loaded. A mismatch throws from inside this catch block, which its sibling catch does
			// not handle, so the exception leaves getD003 directly with ercd and ermg set by
			// checkMac.
			checkMac();
			return;
		}catch(Exception e){
        	CLog.writeLog(e.toString());
			CLog.writeLog("inquiry D003[acct="+acct.trim()+"],error!");
			// The error code is a location tag: the top stack frame of a freshly created Exception
			// names this class, this method and the source line where it was built. It is set only
			// if ercd is still empty, so an error already recorded by a deeper call is kept. The
			// same pattern recurs throughout the class.
			if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
			if( obInterface.getErmg().length() == 0 )
         		obInterface.setErmg("inquiry D003[acct="+acct.trim()+"],error!");
			throw e;
		}		
		// Reached only when the query matched no row; absence is treated as an error and signalled
		// with a bare Exception after setting ercd and ermg.
		CLog.writeLog("inquiry D003[acct="+acct.trim()+"],error!");
		if( obInterface.getErcd().length() == 0 )
         	obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
		if( obInterface.getErmg().length() == 0 )
         	obInterface.setErmg("inquiry D003[acct="+acct.trim()+"],error!"); 
		throw new Exception();
	}

	/**
	 * Uses the filter text stored in obInterface's where.
	 */
	public Collection selectD003() throws Exception {
		return selectD003(obInterface.getWhere());
	}
	     
	/**
	 * Returns one page of D003 rows as new ObInterface objects and records paging state (retNum,
	 * pageSize, maxPage, pageNo, rowNum) in obInterface. The where text is spliced into the SQL,
	 * not bound, so it must already be a complete, correctly quoted condition; null or empty means
	 * no filter.
	 */
	public Collection selectD003(String where) throws Exception {
		try{
			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from D003";
			sql += (where != null && where.length() >0) ? " where "+where : "";
			// A count query runs first so the page count is known before the rows are read; an
			// empty result returns an empty collection after the paging fields are set.
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"]"+",count="+retNum);
			obInterface.setRetNum(retNum);
			// A page size of zero or less is replaced by 32 and written back, so later calls also
			// see 32.
			if( obInterface.getPageSize() <= 0 ) obInterface.setPageSize(32);
			// Ceiling division: 70 rows at 32 per page give 2 full pages plus 1 for the remainder,
			// so 3; 64 rows give exactly 2.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += ((retNum % obInterface.getPageSize()) == 0) ? 0 : 1;
			obInterface.setMaxPage(maxPage);
			// pageNo wins and pgno is consulted only when pageNo is 0. Any page outside 1..maxPage
			// becomes 1, for example pgno 5 with maxPage 3; with no rows maxPage is 0, so the page
			// is always 1. The chosen page is stored back in pageNo.
			int curPage = obInterface.getPageNo();
			if( curPage == 0 ) curPage = obInterface.getPgno(); 
            if( curPage < 1 || curPage > maxPage )
				curPage = 1;
         	obInterface.setPageNo(curPage);
			// rowNum starts at 0 so the early return for an empty result reports no rows.
			obInterface.setRowNum(0);
			if(retNum == 0) 
				return ret;
			int i=0;
			sql = "select * from D003";
			sql += (where != null && where.length() >0) ? " where "+where : ""; 
			// Sorting by acct keeps page boundaries stable between calls as long as the rows do
			// not change.
			sql += " order by acct ";
			CLog.writeLog("sql=["+sql+"]");
			// All matching rows are fetched into memory and the page is cut out on the client
			// side, so the whole result is held at once.
			List result = jt.queryForList(sql);
			Iterator it = result.iterator();
			// Advances past the rows of earlier pages. The loop assumes the list holds at least as
			// many rows as the earlier count; if rows disappeared between the two queries, next()
			// throws NoSuchElementException and the catch reports an error.
			for(i=0;i<(curPage-1)*obInterface.getPageSize();i++)
			{ //skip the rows
				   it.next();
			}	
			// Copies indexes from (page-1)*pageSize up to the smaller of page*pageSize and retNum,
			// minus one. With 70 rows, page size 32 and page 3, i runs 64 to 69, giving six
			// objects with serialNo 65 to 70.
			for(i=(curPage-1)*obInterface.getPageSize();i<=curPage*obInterface.getPageSize()-1&&i<=retNum-1;i++)
			{
				ObInterface temp=new ObInterface();
				Map userMap = (Map)it.next();
				// serialNo is the 1-based position in the whole sorted result, not within the
				// page.
				temp.setSerialNo(i + 1);
				temp.setRetNum(retNum);
         		// The casts assume the driver returns decimal columns as BigDecimal and integer
         		// columns as Integer; a different mapping raises ClassCastException, and a NULL
         		// read through intValue, doubleValue or toString raises NullPointerException, both
         		// ending in the catch.
         		temp.setCuno((String)userMap.get("CUNO"));
         		temp.setAcct((String)userMap.get("ACCT"));
         		temp.setAcbr((String)userMap.get("ACBR"));
         		temp.setCkbr((String)userMap.get("CKBR"));
         		temp.setSvnt((String)userMap.get("SVNT"));
         		temp.setLtdt(App.transDateFormat((String)userMap.get("LTDT"),8));
         		temp.setLtrf(((Integer)userMap.get("LTRF")).intValue());
         		temp.setAcit((String)userMap.get("ACIT"));
         		temp.setOtcd((String)userMap.get("OTCD"));
         		temp.setCyno((String)userMap.get("CYNO"));
         		temp.setPocd((String)userMap.get("POCD"));
         		temp.setPtcd((String)userMap.get("PTCD"));
         		temp.setOpdt(App.transDateFormat((String)userMap.get("OPDT"),8));
         		temp.setOpus((String)userMap.get("OPUS"));
         		// These date columns use toString instead of a String cast, so a non-String value
         		// from the driver is accepted, while a NULL still fails.
         		temp.setVldt(App.transDateFormat(userMap.get("VLDT").toString(),8));
         		temp.setMudt(App.transDateFormat(userMap.get("MUDT").toString(),8));
         		temp.setXddt(App.transDateFormat(userMap.get("XDDT").toString(),8));
         		temp.setCldt(App.transDateFormat(userMap.get("CLDT").toString(),8));
         		temp.setClus((String)userMap.get("CLUS"));
         		temp.setNxdt(App.transDateFormat(userMap.get("NXDT").toString(),8));
         		// Rate columns are narrowed from BigDecimal to double and then to float to match
         		// the float setters.
         		temp.setInrd((float)((BigDecimal)userMap.get("INRD")).doubleValue());
         		temp.setInrc((float)((BigDecimal)userMap.get("INRC")).doubleValue());
         		temp.setInro((float)((BigDecimal)userMap.get("INRO")).doubleValue());
         		temp.setDrjs(((BigDecimal)userMap.get("DRJS")).doubleValue());
         		temp.setCrjs(((BigDecimal)userMap.get("CRJS")).doubleValue());
         		temp.setOvjg(((BigDecimal)userMap.get("OVJG")).doubleValue());
         		temp.setPaac(((BigDecimal)userMap.get("PAAC")).doubleValue());
         		temp.setTmdb(((Integer)userMap.get("TMDB")).intValue());
         		temp.setAmdb(((BigDecimal)userMap.get("AMDB")).doubleValue());
         		temp.setTmcr(((Integer)userMap.get("TMCR")).intValue());
         		temp.setAmcr(((BigDecimal)userMap.get("AMCR")).doubleValue());
         		temp.setIcin(((BigDecimal)userMap.get("ICIN")).doubleValue());
         		temp.setPyin(((BigDecimal)userMap.get("PYIN")).doubleValue());
         		temp.setAiin(((BigDecimal)userMap.get("AIIN")).doubleValue());
         		temp.setApin(((BigDecimal)userMap.get("APIN")).doubleValue());
         		temp.setPdam(((BigDecimal)userMap.get("PDAM")).doubleValue());
         		temp.setFeam(((BigDecimal)userMap.get("FEAM")).doubleValue());
         		temp.setRam1(((BigDecimal)userMap.get("RAM1")).doubleValue());
         		temp.setRam2(((BigDecimal)userMap.get("RAM2")).doubleValue());
         		temp.setOdam(((BigDecimal)userMap.get("ODAM")).doubleValue());
         		temp.setBldr((String)userMap.get("BLDR"));
         		temp.setAcbl(((BigDecimal)userMap.get("ACBL")).doubleValue());
         		temp.setDrpr((String)userMap.get("DRPR"));
         		temp.setBlpr(((BigDecimal)userMap.get("BLPR")).doubleValue());
         		temp.setUpdt(App.transDateFormat(userMap.get("UPDT").toString(),8));
         		temp.setAcst((String)userMap.get("ACST"));
         		temp.setAmpa(((BigDecimal)userMap.get("AMPA")).doubleValue());
         		temp.setCuma((String)userMap.get("CUMA"));
         		temp.setAutr((String)userMap.get("AUTR"));
         		temp.setAnum(((Integer)userMap.get("ANUM")).intValue());
         		temp.setFrus((String)userMap.get("FRUS"));
         		temp.setFrdt(App.transDateFormat(userMap.get("FRDT").toString(),8));
         		temp.setFrcd((String)userMap.get("FRCD"));
         		temp.setCkfg((String)userMap.get("CKFG"));
         		temp.setFlg2((String)userMap.get("FLG2"));
         		temp.setFlg3((String)userMap.get("FLG3"));
         		temp.setFlg4((String)userMap.get("FLG4"));
         		temp.setFlg5((String)userMap.get("FLG5"));
         		temp.setCoym(((Integer)userMap.get("COYM")).intValue());
         		temp.setBnum(((Integer)userMap.get("BNUM")).intValue());
         		temp.setCyfl((String)userMap.get("CYFL"));
         		temp.setIiac((String)userMap.get("IIAC"));
         		temp.setSpct((String)userMap.get("SPCT"));
				ret.add(temp);
         	}
			// rowNum ends as the overall index one past the last copied row, not the count on the
			// page: 70 after page 3 of the example, 32 after page 1.
			obInterface.setRowNum(i);
			return ret;
		}catch(Exception e){
        	CLog.writeLog(e.toString());
			if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
			if( obInterface.getErmg().length() == 0 )
         		obInterface.setErmg("select D003["+where+"],error!");
			throw e;
		}		
	}
	     
	/**
	 * Inserts obInterface as a new D003 row. Seventeen string fields must be non-empty and the
	 * rest may be blank. A failed check logs the whole record and throws, and the generic catch
	 * turns that into ercd and ermg before rethrowing.
	 */
	public void insertD003() throws Exception {
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+","+"begin...");
		try{
      if ( obInterface.getAcct().length() == 0
        || obInterface.getAcit().length() == 0
        || obInterface.getCuno().length() == 0
        || obInterface.getAcbr().length() == 0
        || obInterface.getCyno().length() == 0
        || obInterface.getOtcd().length() == 0
        || obInterface.getCkbr().length() == 0
        || obInterface.getLtdt().length() == 0
        || obInterface.getPocd().length() == 0
        || obInterface.getPtcd().length() == 0
        || obInterface.getOpdt().length() == 0
        || obInterface.getNxdt().length() == 0
        || obInterface.getBldr().length() == 0
        || obInterface.getDrpr().length() == 0
        || obInterface.getUpdt().length() == 0
        || obInterface.getAcst().length() == 0
        || obInterface.getOpus().length() == 0  )
      {
         CLog.writeLog("insert new record D003[cuno="+obInterface.getCuno()+",acct="+obInterface.getAcct()+",acbr="+obInterface.getAcbr()+",ckbr="+obInterface.getCkbr()+",svnt="+obInterface.getSvnt()+",ltdt="+obInterface.getLtdt()+",ltrf="+obInterface.getLtrf()+",acit="+obInterface.getAcit()+",otcd="+obInterface.getOtcd()+",cyno="+obInterface.getCyno()+",pocd="+obInterface.getPocd()+",ptcd="+obInterface.getPtcd()+",opdt="+obInterface.getOpdt()+",opus="+obInterface.getOpus()+",vldt="+obInterface.getVldt()+",mudt="+obInterface.getMudt()+",xddt="+obInterface.getXddt()+",cldt="+obInterface.getCldt()+",clus="+obInterface.getClus()+",nxdt="+obInterface.getNxdt()+",inrd="+obInterface.getInrd()+",inrc="+obInterface.getInrc()+",inro="+obInterface.getInro()+",drjs="+obInterface.getDrjs()+",crjs="+obInterface.getCrjs()+",ovjg="+obInterface.getOvjg()+",paac="+obInterface.getPaac()+",tmdb="+obInterface.getTmdb()+",amdb="+obInterface.getAmdb()+",tmcr="+obInterface.getTmcr()+",amcr="+obInterface.getAmcr()+",icin="+obInterface.getIcin()+",pyin="+obInterface.getPyin()+",aiin="+obInterface.getAiin()+",apin="+obInterface.getApin()+",pdam="+obInterface.getPdam()+",feam="+obInterface.getFeam()+",ram1="+obInterface.getRam1()+",ram2="+obInterface.getRam2()+",odam="+obInterface.getOdam()+",bldr="+obInterface.getBldr()+",acbl="+obInterface.getAcbl()+",drpr="+obInterface.getDrpr()+",blpr="+obInterface.getBlpr()+",updt="+obInterface.getUpdt()+",acst="+obInterface.getAcst()+",ampa="+obInterface.getAmpa()+",cuma="+obInterface.getCuma()+",autr="+obInterface.getAutr()+",anum="+obInterface.getAnum()+",frus="+obInterface.getFrus()+",frdt="+obInterface.getFrdt()+",frcd="+obInterface.getFrcd()+",ckfg="+obInterface.getCkfg()+",flg2="+obInterface.getFlg2()+",flg3="+obInterface.getFlg3()+",flg4="+obInterface.getFlg4()+",flg5="+obInterface.getFlg5()+",coym="+obInterface.getCoym()+",bnum="+obInterface.getBnum()+",cyfl="+obInterface.getCyfl()+",iiac="+obInterface.getIiac()+",spct="+obInterface.getSpct()+"],error!");
         CLog.writeLog("check D003 err...");
         throw new Exception();
      }
			// The MAC is computed from the values about to be written and stored in spct, so the
			// new row passes checkMac when it is read back.
			obInterface.setSpct(buildMac());
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			// The INSERT names no columns, so the 63 placeholders bind by position: setter order
			// must match D003's physical column order, and adding or reordering a column means
			// changing both this statement and the setter.
			jt.update("INSERT INTO D003 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ,new PreparedStatementSetter() {
            	public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, obInterface.getCuno());
					ps.setString(2, obInterface.getAcct());
					ps.setString(3, obInterface.getAcbr());
					ps.setString(4, obInterface.getCkbr());
					ps.setString(5, obInterface.getSvnt());
					ps.setString(6, App.transDateFormat(obInterface.getLtdt()));
					ps.setInt(7, obInterface.getLtrf());
					ps.setString(8, obInterface.getAcit());
					ps.setString(9, obInterface.getOtcd());
					ps.setString(10, obInterface.getCyno());
					ps.setString(11, obInterface.getPocd());
					ps.setString(12, obInterface.getPtcd());
					ps.setString(13, App.transDateFormat(obInterface.getOpdt()));
					ps.setString(14, obInterface.getOpus());
					ps.setString(15, App.transDateFormat(obInterface.getVldt()));
					ps.setString(16, App.transDateFormat(obInterface.getMudt()));
					ps.setString(17, App.transDateFormat(obInterface.getXddt()));
					ps.setString(18, App.transDateFormat(obInterface.getCldt()));
					ps.setString(19, obInterface.getClus());
					ps.setString(20, App.transDateFormat(obInterface.getNxdt()));
					ps.setFloat(21, obInterface.getInrd());
					ps.setFloat(22, obInterface.getInrc());
					ps.setFloat(23, obInterface.getInro());
					ps.setDouble(24, obInterface.getDrjs());
					ps.setDouble(25, obInterface.getCrjs());
					ps.setDouble(26, obInterface.getOvjg());
					ps.setDouble(27, obInterface.getPaac());
					ps.setInt(28, obInterface.getTmdb());
					ps.setDouble(29, obInterface.getAmdb());
					ps.setInt(30, obInterface.getTmcr());
					ps.setDouble(31, obInterface.getAmcr());
					ps.setDouble(32, obInterface.getIcin());
					ps.setDouble(33, obInterface.getPyin());
					ps.setDouble(34, obInterface.getAiin());
					ps.setDouble(35, obInterface.getApin());
					ps.setDouble(36, obInterface.getPdam());
					ps.setDouble(37, obInterface.getFeam());
					ps.setDouble(38, obInterface.getRam1());
					ps.setDouble(39, obInterface.getRam2());
					ps.setDouble(40, obInterface.getOdam());
					ps.setString(41, obInterface.getBldr());
					ps.setDouble(42, obInterface.getAcbl());
					ps.setString(43, obInterface.getDrpr());
					ps.setDouble(44, obInterface.getBlpr());
					ps.setString(45, App.transDateFormat(obInterface.getUpdt()));
					ps.setString(46, obInterface.getAcst());
					ps.setDouble(47, obInterface.getAmpa());
					ps.setString(48, obInterface.getCuma());
					ps.setString(49, obInterface.getAutr());
					ps.setInt(50, obInterface.getAnum());
					ps.setString(51, obInterface.getFrus());
					ps.setString(52, App.transDateFormat(obInterface.getFrdt()));
					ps.setString(53, obInterface.getFrcd());
					ps.setString(54, obInterface.getCkfg());
					ps.setString(55, obInterface.getFlg2());
					ps.setString(56, obInterface.getFlg3());
					ps.setString(57, obInterface.getFlg4());
					ps.setString(58, obInterface.getFlg5());
					ps.setInt(59, obInterface.getCoym());
					ps.setInt(60, obInterface.getBnum());
					ps.setString(61, obInterface.getCyfl());
					ps.setString(62, obInterface.getIiac());
					ps.setString(63, obInterface.getSpct());
            	}
			} );
		}catch(java.sql.SQLException  e){
            CLog.writeLog("e="+e);  
            CLog.writeLog(",errorcode="+e.getErrorCode());    
            CLog.writeLog(",getMessage="+e.getMessage());   
            CLog.writeLog(",Exception="+e.toString());   
			throw new Exception();
		}catch(Exception e){
            CLog.writeLog("e="+e);    
            CLog.writeLog(",getMessage="+e.getMessage());   
            CLog.writeLog(",Exception="+e.toString());   
			if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
         	if( obInterface.getErmg().length() == 0 )
         		obInterface.setErmg("insert new record D003[cuno="+obInterface.getCuno()+",acct="+obInterface.getAcct()+",acbr="+obInterface.getAcbr()+",ckbr="+obInterface.getCkbr()+",svnt="+obInterface.getSvnt()+",ltdt="+obInterface.getLtdt()+",ltrf="+obInterface.getLtrf()+",acit="+obInterface.getAcit()+",otcd="+obInterface.getOtcd()+",cyno="+obInterface.getCyno()+",pocd="+obInterface.getPocd()+",ptcd="+obInterface.getPtcd()+",opdt="+obInterface.getOpdt()+",opus="+obInterface.getOpus()+",vldt="+obInterface.getVldt()+",mudt="+obInterface.getMudt()+",xddt="+obInterface.getXddt()+",cldt="+obInterface.getCldt()+",clus="+obInterface.getClus()+",nxdt="+obInterface.getNxdt()+",inrd="+obInterface.getInrd()+",inrc="+obInterface.getInrc()+",inro="+obInterface.getInro()+",drjs="+obInterface.getDrjs()+",crjs="+obInterface.getCrjs()+",ovjg="+obInterface.getOvjg()+",paac="+obInterface.getPaac()+",tmdb="+obInterface.getTmdb()+",amdb="+obInterface.getAmdb()+",tmcr="+obInterface.getTmcr()+",amcr="+obInterface.getAmcr()+",icin="+obInterface.getIcin()+",pyin="+obInterface.getPyin()+",aiin="+obInterface.getAiin()+",apin="+obInterface.getApin()+",pdam="+obInterface.getPdam()+",feam="+obInterface.getFeam()+",ram1="+obInterface.getRam1()+",ram2="+obInterface.getRam2()+",odam="+obInterface.getOdam()+",bldr="+obInterface.getBldr()+",acbl="+obInterface.getAcbl()+",drpr="+obInterface.getDrpr()+",blpr="+obInterface.getBlpr()+",updt="+obInterface.getUpdt()+",acst="+obInterface.getAcst()+",ampa="+obInterface.getAmpa()+",cuma="+obInterface.getCuma()+",autr="+obInterface.getAutr()+",anum="+obInterface.getAnum()+",frus="+obInterface.getFrus()+",frdt="+obInterface.getFrdt()+",frcd="+obInterface.getFrcd()+",ckfg="+obInterface.getCkfg()+",flg2="+obInterface.getFlg2()+",flg3="+obInterface.getFlg3()+",flg4="+obInterface.getFlg4()+",flg5="+obInterface.getFlg5()+",coym="+obInterface.getCoym()+",bnum="+obInterface.getBnum()+",cyfl="+obInterface.getCyfl()+",iiac="+obInterface.getIiac()+",spct="+obInterface.getSpct()+"],error!");
			throw e;
		}		
	}
			  
	/**
	 * Writes obInterface back to the row keyed by its own current acct.
	 */
	public void updateD003() throws Exception	{
		updateD003(obInterface.getAcct());
	}    
	
	/**
	 * Overwrites all 63 columns of the row keyed by the trimmed acct argument with obInterface's
	 * values. Because the acct column is set from obInterface, a differing obInterface acct
	 * re-keys the row. The affected-row count is not examined, so a key with no row changes
	 * nothing and raises no error.
	 */
	public void updateD003(String acct) throws Exception	{
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+","+"begin...");
		 	// The MAC is recomputed before the statement so spct matches the new acbl, bldr, feam
		 	// and acst.
		 	obInterface.setSpct(buildMac());
		// Trimmed into a final local so the anonymous setter can bind it as the WHERE key.
		final String tmpacct = acct.trim();    
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("UPDATE D003 SET cuno = ?,acct = ?,acbr = ?,ckbr = ?,svnt = ?,ltdt = ?,ltrf = ?,acit = ?,otcd = ?,cyno = ?,pocd = ?,ptcd = ?,opdt = ?,opus = ?,vldt = ?,mudt = ?,xddt = ?,cldt = ?,clus = ?,nxdt = ?,inrd = ?,inrc = ?,inro = ?,drjs = ?,crjs = ?,ovjg = ?,paac = ?,tmdb = ?,amdb = ?,tmcr = ?,amcr = ?,icin = ?,pyin = ?,aiin = ?,apin = ?,pdam = ?,feam = ?,ram1 = ?,ram2 = ?,odam = ?,bldr = ?,acbl = ?,drpr = ?,blpr = ?,updt = ?,acst = ?,ampa = ?,cuma = ?,autr = ?,anum = ?,frus = ?,frdt = ?,frcd = ?,ckfg = ?,flg2 = ?,flg3 = ?,flg4 = ?,flg5 = ?,coym = ?,bnum = ?,cyfl = ?,iiac = ?,spct = ? where acct = ? " ,new PreparedStatementSetter() {
            	public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, obInterface.getCuno());
					ps.setString(2, obInterface.getAcct());
					ps.setString(3, obInterface.getAcbr());
					ps.setString(4, obInterface.getCkbr());
					ps.setString(5, obInterface.getSvnt());
					ps.setString(6, App.transDateFormat(obInterface.getLtdt()));
					ps.setInt(7, obInterface.getLtrf());
					ps.setString(8, obInterface.getAcit());
					ps.setString(9, obInterface.getOtcd());
					ps.setString(10, obInterface.getCyno());
					ps.setString(11, obInterface.getPocd());
					ps.setString(12, obInterface.getPtcd());
					ps.setString(13, App.transDateFormat(obInterface.getOpdt()));
					ps.setString(14, obInterface.getOpus());
					ps.setString(15, App.transDateFormat(obInterface.getVldt()));
					ps.setString(16, App.transDateFormat(obInterface.getMudt()));
					ps.setString(17, App.transDateFormat(obInterface.getXddt()));
					ps.setString(18, App.transDateFormat(obInterface.getCldt()));
					ps.setString(19, obInterface.getClus());
					ps.setString(20, App.transDateFormat(obInterface.getNxdt()));
					ps.setFloat(21, obInterface.getInrd());
					ps.setFloat(22, obInterface.getInrc());
					ps.setFloat(23, obInterface.getInro());
					ps.setDouble(24, obInterface.getDrjs());
					ps.setDouble(25, obInterface.getCrjs());
					ps.setDouble(26, obInterface.getOvjg());
					ps.setDouble(27, obInterface.getPaac());
					ps.setInt(28, obInterface.getTmdb());
					ps.setDouble(29, obInterface.getAmdb());
					ps.setInt(30, obInterface.getTmcr());
					ps.setDouble(31, obInterface.getAmcr());
					ps.setDouble(32, obInterface.getIcin());
					ps.setDouble(33, obInterface.getPyin());
					ps.setDouble(34, obInterface.getAiin());
					ps.setDouble(35, obInterface.getApin());
					ps.setDouble(36, obInterface.getPdam());
					ps.setDouble(37, obInterface.getFeam());
					ps.setDouble(38, obInterface.getRam1());
					ps.setDouble(39, obInterface.getRam2());
					ps.setDouble(40, obInterface.getOdam());
					ps.setString(41, obInterface.getBldr());
					ps.setDouble(42, obInterface.getAcbl());
					ps.setString(43, obInterface.getDrpr());
					ps.setDouble(44, obInterface.getBlpr());
					ps.setString(45, App.transDateFormat(obInterface.getUpdt()));
					ps.setString(46, obInterface.getAcst());
					ps.setDouble(47, obInterface.getAmpa());
					ps.setString(48, obInterface.getCuma());
					ps.setString(49, obInterface.getAutr());
					ps.setInt(50, obInterface.getAnum());
					ps.setString(51, obInterface.getFrus());
					ps.setString(52, App.transDateFormat(obInterface.getFrdt()));
					ps.setString(53, obInterface.getFrcd());
					ps.setString(54, obInterface.getCkfg());
					ps.setString(55, obInterface.getFlg2());
					ps.setString(56, obInterface.getFlg3());
					ps.setString(57, obInterface.getFlg4());
					ps.setString(58, obInterface.getFlg5());
					ps.setInt(59, obInterface.getCoym());
					ps.setInt(60, obInterface.getBnum());
					ps.setString(61, obInterface.getCyfl());
					ps.setString(62, obInterface.getIiac());
					ps.setString(63, obInterface.getSpct());
					// Parameter 64 is the WHERE key, separate from the acct value written as
					// parameter 2.
					ps.setString(64, tmpacct);
            	}
			} );
		}catch(Exception e){
        	CLog.writeLog(e.toString());	
			CLog.writeLog("update d003[cuno="+obInterface.getCuno()+",acct="+obInterface.getAcct()+",acbr="+obInterface.getAcbr()+",ckbr="+obInterface.getCkbr()+",svnt="+obInterface.getSvnt()+",ltdt="+obInterface.getLtdt()+",ltrf="+obInterface.getLtrf()+",acit="+obInterface.getAcit()+",otcd="+obInterface.getOtcd()+",cyno="+obInterface.getCyno()+",pocd="+obInterface.getPocd()+",ptcd="+obInterface.getPtcd()+",opdt="+obInterface.getOpdt()+",opus="+obInterface.getOpus()+",vldt="+obInterface.getVldt()+",mudt="+obInterface.getMudt()+",xddt="+obInterface.getXddt()+",cldt="+obInterface.getCldt()+",clus="+obInterface.getClus()+",nxdt="+obInterface.getNxdt()+",inrd="+obInterface.getInrd()+",inrc="+obInterface.getInrc()+",inro="+obInterface.getInro()+",drjs="+obInterface.getDrjs()+",crjs="+obInterface.getCrjs()+",ovjg="+obInterface.getOvjg()+",paac="+obInterface.getPaac()+",tmdb="+obInterface.getTmdb()+",amdb="+obInterface.getAmdb()+",tmcr="+obInterface.getTmcr()+",amcr="+obInterface.getAmcr()+",icin="+obInterface.getIcin()+",pyin="+obInterface.getPyin()+",aiin="+obInterface.getAiin()+",apin="+obInterface.getApin()+",pdam="+obInterface.getPdam()+",feam="+obInterface.getFeam()+",ram1="+obInterface.getRam1()+",ram2="+obInterface.getRam2()+",odam="+obInterface.getOdam()+",bldr="+obInterface.getBldr()+",acbl="+obInterface.getAcbl()+",drpr="+obInterface.getDrpr()+",blpr="+obInterface.getBlpr()+",updt="+obInterface.getUpdt()+",acst="+obInterface.getAcst()+",ampa="+obInterface.getAmpa()+",cuma="+obInterface.getCuma()+",autr="+obInterface.getAutr()+",anum="+obInterface.getAnum()+",frus="+obInterface.getFrus()+",frdt="+obInterface.getFrdt()+",frcd="+obInterface.getFrcd()+",ckfg="+obInterface.getCkfg()+",flg2="+obInterface.getFlg2()+",flg3="+obInterface.getFlg3()+",flg4="+obInterface.getFlg4()+",flg5="+obInterface.getFlg5()+",coym="+obInterface.getCoym()+",bnum="+obInterface.getBnum()+",cyfl="+obInterface.getCyfl()+",iiac="+obInterface.getIiac()+",spct="+obInterface.getSpct()+"],error!");
			if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
			if( obInterface.getErmg().length() == 0 )
         		obInterface.setErmg("update d003[cuno="+obInterface.getCuno()+",acct="+obInterface.getAcct()+",acbr="+obInterface.getAcbr()+",ckbr="+obInterface.getCkbr()+",svnt="+obInterface.getSvnt()+",ltdt="+obInterface.getLtdt()+",ltrf="+obInterface.getLtrf()+",acit="+obInterface.getAcit()+",otcd="+obInterface.getOtcd()+",cyno="+obInterface.getCyno()+",pocd="+obInterface.getPocd()+",ptcd="+obInterface.getPtcd()+",opdt="+obInterface.getOpdt()+",opus="+obInterface.getOpus()+",vldt="+obInterface.getVldt()+",mudt="+obInterface.getMudt()+",xddt="+obInterface.getXddt()+",cldt="+obInterface.getCldt()+",clus="+obInterface.getClus()+",nxdt="+obInterface.getNxdt()+",inrd="+obInterface.getInrd()+",inrc="+obInterface.getInrc()+",inro="+obInterface.getInro()+",drjs="+obInterface.getDrjs()+",crjs="+obInterface.getCrjs()+",ovjg="+obInterface.getOvjg()+",paac="+obInterface.getPaac()+",tmdb="+obInterface.getTmdb()+",amdb="+obInterface.getAmdb()+",tmcr="+obInterface.getTmcr()+",amcr="+obInterface.getAmcr()+",icin="+obInterface.getIcin()+",pyin="+obInterface.getPyin()+",aiin="+obInterface.getAiin()+",apin="+obInterface.getApin()+",pdam="+obInterface.getPdam()+",feam="+obInterface.getFeam()+",ram1="+obInterface.getRam1()+",ram2="+obInterface.getRam2()+",odam="+obInterface.getOdam()+",bldr="+obInterface.getBldr()+",acbl="+obInterface.getAcbl()+",drpr="+obInterface.getDrpr()+",blpr="+obInterface.getBlpr()+",updt="+obInterface.getUpdt()+",acst="+obInterface.getAcst()+",ampa="+obInterface.getAmpa()+",cuma="+obInterface.getCuma()+",autr="+obInterface.getAutr()+",anum="+obInterface.getAnum()+",frus="+obInterface.getFrus()+",frdt="+obInterface.getFrdt()+",frcd="+obInterface.getFrcd()+",ckfg="+obInterface.getCkfg()+",flg2="+obInterface.getFlg2()+",flg3="+obInterface.getFlg3()+",flg4="+obInterface.getFlg4()+",flg5="+obInterface.getFlg5()+",coym="+obInterface.getCoym()+",bnum="+obInterface.getBnum()+",cyfl="+obInterface.getCyfl()+",iiac="+obInterface.getIiac()+",spct="+obInterface.getSpct()+"],error!"); 
			throw e;
		}		
	}
			  
	/**
	 * Deletes the row keyed by obInterface's current acct.
	 */
	public void deleteD003() throws Exception {
		deleteD003(obInterface.getAcct());
	}

	/**
	 * Deletes the row for acct after checkMac passes. checkMac tests obInterface's current fields,
	 * not the stored row, so those fields, spct included, must agree; loading the row with getD003
	 * first is one way to meet this. The key is bound untrimmed, unlike in updateD003.
	 */
	public void deleteD003(String acct) throws Exception {
		final String tmpacct = acct;
		checkMac();            
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("DELETE\tFROM D003 WHERE acct = ? ", new PreparedStatementSetter() {
            	public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, tmpacct);
				}
			} );
		}catch(Exception e){
        	CLog.writeLog(e.toString());	
			if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
         	if( obInterface.getErmg().length() == 0 )
         		obInterface.setErmg("delete D003[acct="+tmpacct+"],error!"); 
			throw e;
		}		
	}
	
	
	/**
	 * Returns the CYNO of the first row for acct; a blank acct is returned unchanged without a
	 * query, while a missing row is an error. The key is bound as given, without trimming.
	 */
	public String getCynoByAcct(String acct) throws Exception
	{
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+","+"begin["+
			"acct="+acct.trim()+
		"]...");
		if ( acct != null
		     && acct.trim().length()>0)
		{
			try{
				JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
				jt.query("select * from D003 where acct = ? ",
					new Object[] {acct},
					new RowCallbackHandler() {
						public void processRow(ResultSet rs) throws SQLException {
                            // The column value goes to the cuno field because the callback cannot
                            // assign a local; the throw then ends iteration at the first row.
                            cuno= rs.getString("CYNO");
							throw new UnsupportedOperationException();
						} 
				});
			}catch(UnsupportedOperationException e)
			{
				CLog.writeLog("inquiry D003[acct="+acct.trim()+"]成功!");
				return cuno;
			}catch(Exception e){
	        	CLog.writeLog(e.toString());	
	        	CLog.writeLog("inquiry D003[acct="+acct.trim()+"],error!");
				if( obInterface.getErcd().length() == 0 )
	         			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
	         		if( obInterface.getErmg().length() == 0 )
	         			obInterface.setErmg("inquiry D003[acct="+acct.trim()+"],error!"); 
				throw e;
			}		
			CLog.writeLog("inquiry D003[acct="+acct.trim()+"],error!");
			if( obInterface.getErcd().length() == 0 )
         			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
	         	if( obInterface.getErmg().length() == 0 )
	         		obInterface.setErmg("inquiry D003[acct="+acct.trim()+"],error!"); 
			throw new Exception();
		}else
			return acct;
	}
	
	
	/**
	 * Returns the CUNO of the first row for acct, bound untrimmed. If the query fails with an
	 * exception, an acct of at least ten characters yields its first ten characters instead, with
	 * no error set; when the query succeeds but finds nothing, the method throws.
	 */
	public String getCunoByAcct(String acct) throws Exception
	{
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+","+"begin["+
			"acct="+acct.trim()+
		"]...");
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.query("select * from D003 where acct = ? ",
				new Object[] {acct},
				new RowCallbackHandler() {
					public void processRow(ResultSet rs) throws SQLException {
                    	            cuno= rs.getString("CUNO");
					throw new UnsupportedOperationException();
				} 
			});
		}catch(UnsupportedOperationException e)
		{
			CLog.writeLog("inquiry D003[acct="+acct.trim()+"]成功!");
			return cuno;
		}catch(Exception e){
        	CLog.writeLog(e.toString());	
        	CLog.writeLog("inquiry D003[acct="+acct.trim()+"],error!");
			 // Fallback on query failure: acct "1234567890123" returns "1234567890"; shorter keys
			 // fall through to the error path.
			 if ( acct != null
	     		    && acct.length()>=10 )
	     			return acct.substring(0,10);
			if( obInterface.getErcd().length() == 0 )
         			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
	         	if( obInterface.getErmg().length() == 0 )
	         		obInterface.setErmg("inquiry D003[acct="+acct.trim()+"],error!"); 
			throw e;
		}		
		CLog.writeLog("inquiry D003[acct="+acct.trim()+"],error!");
		if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
        	if( obInterface.getErmg().length() == 0 )
        		obInterface.setErmg("inquiry D003[acct="+acct.trim()+"],error!"); 
		throw new Exception();
	}
	
	
	/**
	 * Returns the svnt column of the first row for acct. When the query fails or finds nothing, an
	 * acct not beginning with '9', the prefix addD003ByInside gives its accounts, is answered by
	 * MyC001Bean.getCunm for obInterface's cuno rather than a value taken from acct; an acct
	 * beginning with '9' is an error.
	 */
	public String getCunmByAcct(String acct) throws Exception
	{
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+","+"begin["+
			"acct="+acct.trim()+
		"]...");
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.query("select * from D003 where acct = ? ",
				new Object[] {acct},
				new RowCallbackHandler() {
					public void processRow(ResultSet rs) throws SQLException {
                            cuno= rs.getString("svnt");
							throw new UnsupportedOperationException();
				} 
			});
		}catch(UnsupportedOperationException e)
		{
			CLog.writeLog("inquiry D003[acct="+acct.trim()+"]成功!");
			return cuno;
		}catch(Exception e){
        	CLog.writeLog(e.toString());	
			CLog.writeLog("inquiry D003[acct="+acct.trim()+"],error!");
			    if ( acct.charAt(0)!='9' )
			    {
                             // The customer lookup works on the same obInterface and its result is
                             // returned through the cuno field.
                             MyC001Bean myC001Bean = new MyC001Bean(obInterface);
                             cuno = myC001Bean.getCunm(obInterface.getCuno());
                             myC001Bean=null;
                             return cuno;
                        }else{
				if( obInterface.getErcd().length() == 0 )
	         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
	         		if( obInterface.getErmg().length() == 0 )
	         			obInterface.setErmg("inquiry D003[acct="+acct.trim()+"],error!"); 
				throw e;
			}		
		}
		CLog.writeLog("inquiry D003[acct="+acct.trim()+"],error!");
		if ( acct.charAt(0)!='9' )
		{
                 MyC001Bean myC001Bean = new MyC001Bean(obInterface);
                 cuno = myC001Bean.getCunm(obInterface.getCuno());
                 myC001Bean=null;
                 return cuno;
                }else{
			if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
	        	if( obInterface.getErmg().length() == 0 )
	        		obInterface.setErmg("inquiry D003[acct="+acct.trim()+"],error!"); 
			throw new Exception();
		}
	}
	
	
	/**
	 * Posts tsam to acct as a debit "D" or credit "C" and returns the new balance. The row is
	 * locked, loaded and MAC-checked, a snapshot and the accumulators are updated on a date
	 * change, acbl and the counters move according to the balance direction bldr, an
	 * available-funds test runs, and the row is written back with a new MAC. Any other amcd is
	 * rejected before the database is touched.
	 */
	public double updateAcbl(String acct,double tsam,String amcd,String comm) throws Exception
	{
		CLog.writeLog("realtime update account["+acct.trim()+"],"+
			"current tsam=["+tsam+"],amcd=["+amcd+"],"+
			"tsbr["+obInterface.getTsbr()+"..."
		);
		if( !amcd.equals("C") && !amcd.equals("D")  ) 
			throw new Exception();
		try{
			// Locks and loads the row; obInterface now holds the stored values and the MAC has
			// been verified.
			getD003(acct,"for update");
			// When App.round leaves an amount below half a cent, the call returns the stored
			// balance and writes nothing.
			if( App.round(Math.abs(tsam),2) < 0.005 ) return obInterface.getAcbl();
			obInterface.setTsam(tsam);
			// First posting on a later transaction date: the previous direction, balance and date
			// are saved into drpr, blpr and updt before this posting changes them. The dates are
			// compared as strings, which orders them correctly only when ltdt and tsdt share one
			// fixed-width format.
			if( obInterface.getLtdt().compareTo(obInterface.getTsdt()) < 0 )
			{
				obInterface.setDrpr(obInterface.getBldr());
				obInterface.setBlpr(obInterface.getAcbl());
				obInterface.setUpdt(obInterface.getLtdt());
			}
			// Balance before posting, used only to log the available amount if the funds test
			// fails.
			double tmp_acbl=obInterface.getAcbl();
			// On a new date for an account whose pocd starts with 'O', the old balance times
			// App.getDiffStrDate(tsdt, ltdt) is added to crjs when bldr starts with 'C' and to
			// drjs otherwise; a difference of 3 on a balance of 100 adds 300.
			if( obInterface.getLtdt().compareTo(obInterface.getTsdt()) < 0 &&
			    obInterface.getPocd().length() > 0 && obInterface.getPocd().charAt(0) == 'O' )
			{
				if( obInterface.getBldr().length() > 0 && 
					obInterface.getBldr().charAt(0) == 'C' )
					obInterface.setCrjs(obInterface.getCrjs()+App.getDiffStrDate(obInterface.getTsdt(),obInterface.getLtdt())*obInterface.getAcbl());
				else
					obInterface.setDrjs(obInterface.getDrjs()+App.getDiffStrDate(obInterface.getTsdt(),obInterface.getLtdt())*obInterface.getAcbl());
			}
			// drjs and crjs are printed side by side by string concatenation, not summed.
			CLog.writeLog("already realtime update account,"+
				"acct=["+acct.trim()+"],cyno["+obInterface.getCyno()+"],acbl=["+obInterface.getAcbl()+"],"+
				"last tranx date["+obInterface.getLtdt()+"],jishu["+obInterface.getDrjs()+obInterface.getCrjs()+"].........."
			);        
			// A bldr starting with 'B' is rewritten to "D" here, and that value is what updateD003
			// later stores; the checks below then see 'D'.
			if( obInterface.getBldr().length() > 0 &&             
             			obInterface.getBldr().charAt(0) == 'B')
             			obInterface.setBldr("D");
         		// Debit-side accounts ('D' or 'R'): a debit raises acbl and a credit lowers it. On
         		// both sides tmdb and amdb count debits and tmcr and amcr count credits. Example:
         		// bldr D, acbl 100, credit 30 gives acbl 70, tmcr plus 1 and amcr plus 30.
         		if( ( obInterface.getBldr().length() > 0 && 
			     obInterface.getBldr().charAt(0) == 'B') ||
			     obInterface.getBldr().charAt(0) == 'D' ||
			     obInterface.getBldr().charAt(0) == 'R'     )
			{
				if( amcd.length() > 0 && amcd.charAt(0) == 'D' )
				{
					obInterface.setAcbl(obInterface.getAcbl()+obInterface.getTsam());
					obInterface.setTmdb(obInterface.getTmdb()+1);
					obInterface.setAmdb(obInterface.getAmdb()+obInterface.getTsam());
				}
				if( amcd.length() > 0 && amcd.charAt(0) == 'C' )
				{
					obInterface.setAcbl(obInterface.getAcbl()-obInterface.getTsam());
					obInterface.setTmcr(obInterface.getTmcr()+1);
					obInterface.setAmcr(obInterface.getAmcr()+obInterface.getTsam());
				}
			}
			// Credit-side accounts reverse the effect: with bldr C and acbl 500, a credit of 200
			// gives 700 and a debit of 200 gives 300.
			if( obInterface.getBldr().charAt(0) == 'C' )
			{
				if( amcd.length() > 0 && amcd.charAt(0) == 'D' )
				{
					obInterface.setAcbl(obInterface.getAcbl()-obInterface.getTsam());
					obInterface.setTmdb(obInterface.getTmdb()+1);
					obInterface.setAmdb(obInterface.getAmdb()+obInterface.getTsam());
				}		
				if( amcd.length() > 0 && amcd.charAt(0) == 'C' )
				{
					obInterface.setAcbl(obInterface.getAcbl()+obInterface.getTsam());
					obInterface.setTmcr(obInterface.getTmcr()+1);
					obInterface.setAmcr(obInterface.getAmcr()+obInterface.getTsam());
				}
			}
			// The funds test applies when bldr is not 'R' and the posting runs against bldr, so it
			// lowers the balance. Available funds are acbl minus ram1, ram2, pdam and feam plus
			// odam, after posting. Example: bldr D, acbl 100, ram1 20, credit 90 gives acbl 10 and
			// available 10 - 20 = -10, so the call throws and nothing is written.
			if( obInterface.getBldr().length() > 0 && 
			    obInterface.getBldr().charAt(0) != 'B' &&
			    obInterface.getBldr().charAt(0) != 'R' )
			{
			  if( obInterface.getBldr().length() > 0 && 
			      amcd.length() > 0 &&
			      obInterface.getBldr().charAt(0) != amcd.charAt(0) )
			  {
				double tmp_tsam = tmp_acbl-obInterface.getRam1()-obInterface.getRam2()-obInterface.getPdam()+obInterface.getOdam()-obInterface.getFeam();
				double pgdr_dbl = obInterface.getAcbl()-obInterface.getRam1()-obInterface.getRam2()-obInterface.getPdam()+obInterface.getOdam()-obInterface.getFeam();
				if( App.round(pgdr_dbl,2) < -0.005  )
				{
					CLog.writeLog("acct=["+acct.trim()+"]"+obInterface.getSvnt()+",cyno["+obInterface.getCyno()+"],acbl=["+tmp_acbl+"] not enough,"+
						"can used balance["+tmp_tsam+"],tsam=["+tsam+"],"+
						"realtime update account error..."
					);
					throw new Exception();
				}
			  }
			}
			// Stamps the transaction date and reference as the last activity, so the next call on
			// a later date triggers the snapshot above.
			obInterface.setLtdt(obInterface.getTsdt());
			obInterface.setLtrf(obInterface.getTsrf());
			// updateD003 recomputes the MAC from the new balance and writes all columns for acct.
			updateD003(acct);
			obInterface.setAmcd(amcd);
			// comm is cut to at most 40 characters before it is stored for the D002 entry.
			if( comm != null && comm.length() > 40 )
				comm = comm.substring(0,40);		
			obInterface.setComm(comm);
			// An empty transaction branch defaults to the account's own branch.
			if( obInterface.getTsbr().length() <= 0 )
				obInterface.setTsbr(obInterface.getAcbr());
			MyD002Bean myD002Bean = new MyD002Bean(obInterface);
			// The accounting engine (MyP005Bean) passes no comm and writes the entry itself.
			if( comm != null && comm.length() > 0 )
				myD002Bean.addD002();
			myD002Bean = null;
		}catch(Exception e){
        	// Failures are logged with the amount and rethrown; ercd and ermg are left as the
        	// failing call set them.
        	CLog.writeLog(e.toString());	
			CLog.writeLog("realtime update account["+acct.trim()+"],tsam=["+tsam+"]error...");
			throw e;
		}		
		return obInterface.getAcbl();
	}	
     
		 
	/**
	 * Sets svnt on every D003 row of a customer. svnt is not part of the MAC input, so spct stays
	 * valid without recomputation.
	 */
	public void updateSvntByCuno(String cuno, String svnt) throws Exception	{
		final String tmpcuno = cuno;
		final String tmpsvnt = svnt;    
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			jt.update("UPDATE D003 SET svnt = ? where cuno = ? " ,new PreparedStatementSetter() {
            	public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, tmpsvnt);
					ps.setString(2, tmpcuno);
            	}
			} );
		}catch(Exception e){
        	CLog.writeLog(e.toString());	
			CLog.writeLog("根据客户号["+cuno+"],修改帐户姓名["+svnt+"],error!");
			if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
        	if( obInterface.getErmg().length() == 0 )
        		obInterface.setErmg("根据客户号["+cuno+"],修改帐户姓名["+svnt+"],error!"); 
			throw e;
		}		
	}
     
	/**
	 * Returns the lowest acct, trimmed, for cuno and cyno, optionally also filtered by acit. A
	 * blank cuno or cyno, or no matching row, gives "" rather than an error; other failures set
	 * ercd and ermg and rethrow. acit must be non-null.
	 */
	public String getAcctByCunoAcitCyno(String cuno, String acit,String cyno) throws Exception
	{
		String acct = "";
		if ( cuno  == null
		  || cuno.trim().length() == 0 
		  || cyno  == null
		  || cyno.trim().length() == 0
		)
		return acct;
			try{
				JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
				sql="select acct from d003 where cuno=? and cyno=? ";
				Object[] args = new Object[] {cuno, cyno};
				// acit narrows the search only when non-empty, adding a third bound parameter.
				if( acit.length()>0 )
				{
				 sql=sql+" and acit=?";
				 args = new Object[] {cuno, cyno, acit};
				}
				 // Ordering by the first selected column makes the first row the smallest acct.
				 sql=sql+" order by 1";
				List result = jt.queryForList(sql, args);
				Iterator it  = result.iterator();
				// An empty list is turned into EmptyResultDataAccessException so the dedicated
				// catch below returns "" for not-found.
				if (!it.hasNext()) throw new EmptyResultDataAccessException(1);
				Map userMap = (Map)it.next();
					acct = (String)userMap.get("ACCT");		
           		CLog.writeLog("cuno["+cuno+"],acit["+acit+"],cyno["+cyno+"],ret accct:"+acct);
				return acct.trim();
        }catch( EmptyResultDataAccessException e){
            CLog.writeLog("e="+e);    
            CLog.writeLog(",getMessage="+e.getMessage());   
            CLog.writeLog(",Exception="+e.toString());   
			   return "";
        }catch(Exception e){
	    	CLog.writeLog("get Acct By CunoAcitCyno error:cuno["+cuno+"]acit["+acit+"]cyno["+cyno+"],ret acct:"+acct);
			if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
	         	if( obInterface.getErmg().length() == 0 )
	         		obInterface.setErmg("getAcctByCunoAcitCyno[cuno="+cuno+",acit="+acit+",cyno="+cyno+"],error!");
			throw e;
		}		
	}
	     
	/**
	 * Summarises a customer's balances per cyno by joining D003 with B001 on B001.CDTP =
	 * D003.CYNO, for the required cuno and acit and an optional cyno. Up to 32 rows are packed
	 * into delimited and fixed-width strings on obInterface; nothing is returned.
	 */
	public void selectAcblByCunoAcitCyno(String cuno, String acit,String cyno) throws Exception {
		CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+","+"begin["+
			"cuno="+cuno+",acit="+acit+",cyno="+cyno+"]...");
		try{
			if ( cuno  == null
			  || cuno.trim().length() == 0 
			  || acit  == null
			  || acit.trim().length() == 0
			)
			{
				CLog.writeLog("查询客户各种积分余额，检查失败err...");
				throw new Exception();
			}
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "";
			Object[] args;
           	if ( cyno  == null
              		|| cyno.trim().length() == 0
              	)
           	{
		sql = "select distinct b001.cdtp,b001.cunm,d003.acbl from d003,b001 where D003.CUNO=? AND D003.ACIT=? "+
			"AND B001.CDTP=D003.CYNO ORDER BY B001.CDTP";
		args = new Object[] {cuno.trim(), acit.trim()};
           	}
           	else
           	{
		sql = "select distinct b001.cdtp,b001.cunm,d003.acbl from d003,b001 where D003.CUNO=? AND D003.ACIT=? "+
			"AND D003.CYNO = ?"+
			" AND B001.CDTP=D003.CYNO ORDER BY B001.CDTP";
		args = new Object[] {cuno.trim(), acit.trim(), cyno.trim()};
           	}
			CLog.writeLog("sql=["+sql+"]");
            List result = jt.queryForList(sql, args);
			Iterator it = result.iterator();
			sql = null;
			int i=0;
			String cynoa = "";
			String accta = "";
			// These outputs are cleared first, so an empty result leaves them empty rather than
			// holding an earlier call's values.
			obInterface.setStnoa("");
			obInterface.setAcsfa("");
			obInterface.setAcblac("");
			obInterface.setEdnoa("");
			// At most 32 rows are packed; any further rows are ignored.
			for(i=0;i<32;i++) {
				if ( it.hasNext() == false ) break;
				Map userMap = (Map)it.next();
         			String cdtp = (String)userMap.get("CDTP");
         			String cunm = (String)userMap.get("CUNM");
         			double acbl = ((BigDecimal)userMap.get("ACBL")).doubleValue();
				// Per row, stnoa gets cdtp and '|', cynoa and accta get cdtp and cunm fitted to
				// widths 7 and 30, ednoa gets cdtp, a space, cunm and '|', and acsfa gets cunm and
				// '|'.
				obInterface.setStnoa(obInterface.getStnoa()+cdtp.trim()+"|");
				cynoa = cynoa + App.getFillBlankStrLen(cdtp.trim(),7);
				accta = accta + App.getFillBlankStrLen(cunm.trim(),30);
				obInterface.setEdnoa(obInterface.getEdnoa() + cdtp.trim()+" "+cunm.trim()+ "|");
				obInterface.setAcsfa(obInterface.getAcsfa() + cunm.trim()+ "|");
				// Balances are packed as whole cents at width 15, so acbl 12.34 is scaled to 1234
				// before App.LFZero. The cast to int saturates at Integer.MAX_VALUE, so balances
				// above 21474836.47 cannot be represented.
				obInterface.setAcblac(obInterface.getAcblac() + App.LFZero(15,(int)App.round(100*acbl,0)));
			}
			obInterface.setCynoa(cynoa);
			obInterface.setAccta(accta);
			cynoa = null;
			accta = null;
		}catch(Exception e){
        	CLog.writeLog(e.toString());	
        	CLog.writeLog("查询客户各种积分余额[cuno="+cuno+",acit="+acit+",cyno="+cyno+"],error!");
			if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
         	if( obInterface.getErmg().length() == 0 )
         		obInterface.setErmg("查询客户各种积分余额[cuno="+cuno+",acit="+acit+",cyno="+cyno+"],error!"); 
			throw e;
		}		
	}
	
	/**
	 * Opens an account whose number buildAcct derives from obInterface's cuno.
	 */
	public String addD003() throws Exception	{
		return addD003(buildAcct(obInterface.getCuno()));
	}

	/**
	 * Opens acct for obInterface's customer: fills defaults into empty fields, takes otcd, bldr
	 * and other attributes from a MyP003Bean lookup, takes the account name from MyC001Bean for
	 * accounts not beginning with '9', and inserts via insertD003. Only acbl, blpr, amdb and amcr
	 * are zeroed; other amounts and counters keep whatever obInterface holds.
	 */
	public String addD003(String acct) throws Exception	{
		try{
            		obInterface.setAcct(acct);
			CLog.writeLog("openning account["+acct.trim()+"]"+",cuno["+obInterface.getCuno()+"]"+",cyno["+obInterface.getCyno()+"]"+",acit["+obInterface.getAcit()+"]...");
			obInterface.setLtdt(obInterface.getTsdt());
			obInterface.setLtrf(obInterface.getTsrf());
			// When acit is empty it defaults by cyno length: "20101" for two characters or fewer,
			// otherwise "20401".
			if( obInterface.getAcit().length() == 0 )
			{
            			if( obInterface.getCyno().length() <= 2 )
               				obInterface.setAcit("20101");
            			else
               				obInterface.setAcit("20401");
         		}
         		if( obInterface.getPocd().length() == 0 )
            		obInterface.setPocd("000");
         		if( obInterface.getBldr().length() == 0 )
            		obInterface.setBldr("D");
			if( obInterface.getDrpr().length() == 0 )
				obInterface.setDrpr(obInterface.getBldr());
         		obInterface.setAcbl(0.00);
         		obInterface.setBlpr(0.00);
         		obInterface.setAmdb(0.00);
         		obInterface.setAmcr(0.00);
	            if( obInterface.getAcbr().length() == 0 )
                        obInterface.setAcbr(obInterface.getTsbr());
         		if( obInterface.getCkbr().length() == 0 )
            	    	        obInterface.setCkbr(obInterface.getTsbr());
			obInterface.setOpdt(obInterface.getTsdt());
			obInterface.setOpus(obInterface.getTsus());
			obInterface.setClus("");
			// Every new account starts with an acst of sixteen '0' characters, which also feeds
			// the MAC.
			obInterface.setAcst("0000000000000000");
			obInterface.setFrus("");
			obInterface.setFrcd("");
	         	obInterface.setOtcd(obInterface.getAcit());
			// The P003 lookup runs against myob, the object clone() returned, and on success only
			// otcd and blat, taken as both bldr and drpr, are copied back.
			ObInterface myob = (ObInterface)obInterface.clone();
			MyP003Bean myP003Bean = new MyP003Bean(myob);
         		try {
				myP003Bean.getP003();
				obInterface.setOtcd(myob.getOtcd());
				obInterface.setBldr(myob.getBlat());
				obInterface.setDrpr(myob.getBlat());
			}catch(Exception e) { 
				// A failed P003 lookup is not fatal: the error fields are cleared on both objects
				// so later checks and insertD003's error handling start clean, and otcd falls back
				// to acit.
				myob.setErcd("");
				myob.setErmg("");
				myob.setApmg("");
				obInterface.setErcd("");
				obInterface.setErmg("");
				obInterface.setApmg("");
				obInterface.setOtcd(myob.getAcit());
			}  
			CLog.writeLog(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			myP003Bean = null;
         		// These attributes come from myob whether or not the lookup succeeded; svnt set
         		// here is replaced below for accounts not starting with '9'.
         		obInterface.setFlg5(myob.getIctp());
         		obInterface.setCkfg(myob.getCkfg());
         		obInterface.setCyfl(myob.getCyfl());
	    		obInterface.setSvnt(myob.getAtnm());
         		if( obInterface.getCyfl().length() == 0 )
            			obInterface.setCyfl("0");
         		if( obInterface.getPtcd().length() == 0 )
            			obInterface.setPtcd("1");
	    		// Customer accounts, those not starting with '9', take the customer name from
	    		// MyC001Bean as svnt.
	    		if( acct.charAt(0)!='9' )
			{
            	    		MyC001Bean myC001Bean = new MyC001Bean(obInterface);
            	    		obInterface.setSvnt(myC001Bean.getCunm(obInterface.getCuno()));
            	    		myC001Bean=null;	
			}
         		if( obInterface.getNxdt().length() == 0 )
         			obInterface.setNxdt(obInterface.getTsdt());
         		if( obInterface.getUpdt().length() == 0 )
         			obInterface.setUpdt(obInterface.getTsdt());
			CLog.writeLog("new account["+acct.trim()+"],"+"cuno["+obInterface.getCuno()+"],"+"tsbr["+obInterface.getTsbr()+"],"+
				"bldr="+obInterface.getBldr()+",drpr="+obInterface.getDrpr());
			// insertD003 validates the required fields and computes the MAC, so every default
			// above must be in place before this call.
			insertD003();
            		return acct;
		}catch(Exception e){
     			CLog.writeLog("e="+e);    
     			CLog.writeLog(",getMessage="+e.getMessage());   
     			CLog.writeLog(",Exception="+e.toString());
			CLog.writeLog("new account["+acct.trim()+"],"+"cuno["+obInterface.getCuno()+"],"+"tsbr["+obInterface.getTsbr()+",error!");
			if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
        	if( obInterface.getErmg().length() == 0 )
        		obInterface.setErmg("open D003[acct="+acct.trim()+",cuno="+obInterface.getCuno()+"],error!");
			throw e;
		}		
   }
   
   /**
    * Builds the next account number for a customer: the four characters after the cuno prefix in
    * the customer's highest acct, plus one, then a check digit. With cuno "123" and highest acct
    * "12300075", the characters are "0007", giving 8, rendered by App.LFZero at width 4 as "0008",
    * and the result "12300084".
    */
   public String buildAcct(String cuno) throws Exception         
   {
        	String acct = "";
        	String acs0 = "0001";
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			acct = jt.queryForObject("select max(acct) from d003 where cuno= ? ",new Object[] {cuno}, String.class);
			acs0 = App.LFZero(acs0.length(),Integer.parseInt(acct.trim().substring(cuno.length(),acs0.length()+cuno.length()))+1);
		}catch(Exception ex){
            	// Any failure, including a customer with no accounts yet, where max returns null,
            	// or non-numeric characters, is only logged and the suffix stays "0001", which
            	// becomes "00014" after the check digit.
            	CLog.writeLog(ex.toString());	
		}
		return cuno+appendCheckDigit(acs0);
   }
   
   /**
    * Opens an internal account when fg29 starts with '5' or '4', unless it already exists; all
    * five arguments must be non-empty. The customer number is "9" followed by obInterface's ckbr,
    * cyno and acit, and the account number is that text plus ebno.
    */
   public void addD003ByInside(String fg29,String acit,String cyno,
                               String tsbr,String ebno)   throws Exception
   {
         if (fg29  == null
         || fg29.length() == 0 
         || acit  == null
         || acit.length() == 0
         || cyno  == null
         || cyno.length() == 0
         || tsbr  == null
         || tsbr.length() == 0
         || ebno  == null
         || ebno.length() == 0 )
         {
                if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
        	if( obInterface.getErmg().length() == 0 )
        		obInterface.setErmg("D003:开内部帐帐号error!"); 
        	CLog.writeLog("D003:开内部帐帐号[fg29="+fg29+",acit=["+acit+",cyno=["+cyno+"],检查error!");
		throw new Exception();
         }
         // Any other fg29 returns without doing anything and without an error.
         if (fg29 != null
         && (fg29.charAt(0) == '5' || fg29.charAt(0) == '4'))
         {
                    obInterface.setAcit(acit.trim());
                    obInterface.setCyno(cyno.trim());
                    obInterface.setTsbr(tsbr.trim());
                    obInterface.setEbno(ebno.trim());
		    // The branch part comes from obInterface's ckbr, not the tsbr argument. Example: ckbr
		    // "01", cyno "156", acit "20401" give "90115620401"; with ebno "0001" acct is
		    // "901156204010001" and cuno is then cut to "9011562040". A prefix shorter than ten
		    // characters makes substring throw.
		    obInterface.setCuno("9"+obInterface.getCkbr()+obInterface.getCyno()+obInterface.getAcit());
		    obInterface.setAcct(obInterface.getCuno()+obInterface.getEbno());
		    obInterface.setCuno(obInterface.getCuno().substring(0,10));
		    // An existing, MAC-valid row ends the call and leaves its values loaded in
		    // obInterface. Any failure, whether no row, a MAC mismatch or a database error, clears
		    // ercd and ermg and opens the account with addD003 under the computed acct.
		    try{
                          getD003(obInterface.getAcct());
        	    	  CLog.writeLog("内部帐帐号["+obInterface.getAcct()+"]已经存在，不必再开内部帐户...");
        	    	  return;
	            }catch( Exception e ){
                                CLog.writeLog(e.toString());	
                                obInterface.setErcd("");
                                obInterface.setErmg("");
                          	addD003(obInterface.getAcct());
	          	        CLog.writeLog("D003:开内部帐帐号[fg29="+fg29+",acit=["+acit+",cyno=["+cyno+"]成功,ercd["+obInterface.getErcd()+"]");
                       		return;
	            } 
         }else
                return;
   } 
    
   /**
    * Pages through D003 joined with C001 on cuno, filtered by cuma, cyno and an acbl range and
    * sorted by balance descending, and packs the page into fixed-width and concatenated strings on
    * obInterface. Text filters have single quotes doubled before being spliced into the SQL.
    */
   public void selectByUscdCynoTsam1Tsam2(String uscd,String cyno,double tsam1,
                                          double tsam2) throws Exception {
	        String where = "";
	        double acbl1;
	        double acbl2;
		if ( uscd != null 
			&& uscd.trim().length() > 0 ) 
		{
			if( where.length() > 0 ) where += " and";
			where += " c001.cuma = '"+uscd.trim().replace("'", "''")+"'";
		}
		if ( cyno != null 
			&& cyno.trim().length() > 0 ) 
		{
			if( where.length() > 0 ) where += " and";
			where += " d003.cyno = '"+cyno.trim().replace("'", "''")+"'";
		}
		// The bounds may come in either order: tsam1 200 and tsam2 50 filter 50 <= acbl <= 200.
		// The range applies only when both bounds exceed 0.005, so a zero bound drops the balance
		// filter.
		acbl1 = App.round(Math.max(tsam1,tsam2),2);
		acbl2 = App.round(Math.min(tsam1,tsam2),2);
		if ( acbl1 > 0.005 
			&& acbl2 > 0.005 ) 
		{
			if( where.length() > 0 ) where += " and";
			where += " d003.acbl <=  "+acbl1+" and d003.acbl >="+acbl2;
		}
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from d003,c001 where d003.cuno=c001.cuno"+(where.length()>0?" and "+where:"");
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"]"+",count="+retNum);
			if( obInterface.getPageSize() <= 0 ) obInterface.setPageSize(32);
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += ((retNum % obInterface.getPageSize()) == 0) ? 0 : 1;
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			if( curPage == 0 ) curPage = obInterface.getPgno(); 
			// The page finally used is pgno, replaced by 1 when outside 1..maxPage; unlike
			// selectD003, it is not stored back.
			curPage = obInterface.getPgno();
			if( curPage < 1 || curPage > maxPage )
				curPage = 1;
			obInterface.setRowNum(0);
			if(retNum == 0) 
				return;
			sql = "select d003.*,c001.* from d003,c001 where d003.cuno=c001.cuno"+(where.length()>0?" and "+where:"");
			sql = sql+"\torder by d003.acbl desc ";
			CLog.writeLog("sql=["+sql+"]");
			List result = jt.queryForList(sql);
			Iterator it = result.iterator();
			obInterface.setOpdtac("");
			obInterface.setCunoa("");
			obInterface.setCdsta("");
			obInterface.setCusta("");
			obInterface.setTsamac("");
			obInterface.setAcblac("");
       			String cunma = "";
       			String idnoa = "";
       			String cdnoa = "";
       			String stnoa = "";
       			String ednoa = "";
       			String accta = "";
       			String acsfa = "";
			int i=0;
			// Skips earlier pages; the hasNext test stops early if rows vanished since the count,
			// and i then records how many were actually skipped.
			for(i=0;it.hasNext()&&i<(curPage-1)*obInterface.getPageSize();i++)
			{ //skip the rows
				   		it.next();
			}
         		// anum is the number of rows from this page's first row to the end: 70 rows, page
         		// size 32 and page 2 give 70 - 32 = 38.
         		obInterface.setAnum(retNum-i);
         		for(i=(curPage-1)*obInterface.getPageSize();it.hasNext()&&i<=curPage*obInterface.getPageSize()-1&&i<=retNum-1;i++) { 
		        	Map userMap = (Map)it.next(); 
         			obInterface.setCunoa(obInterface.getCunoa()+(String)userMap.get("CUNO")); 
         			String cunm = (String)userMap.get("CUNM");
				// Blank text values are replaced by a single ideographic space before being fitted
				// to width 30, so every entry still takes its slot.
				if( cunm ==null || cunm.trim().length() == 0) cunm = "　";
         			cunma = cunma + App.getFillBlankStrLen(cunm,30);
         			idnoa = idnoa + App.getFillBlankStrLen((String)userMap.get("IDNO"),30);
				String addr = (String)userMap.get("ADDR");
				if( addr ==null || addr.trim().length() == 0) addr = "　";
				ednoa = ednoa + App.getFillBlankStrLen(addr,30);
				String tele = (String)userMap.get("TELE");
				if( tele ==null || tele.trim().length()==0) tele = "　";
				acsfa = acsfa + App.getFillBlankStrLen(tele,30);
         			String stno = (String)userMap.get("CUNM")+" "+(String)userMap.get("FPTL");
				if( stno ==null || stno.trim().length() == 0) stno = "　";
         			stnoa = stnoa+App.getFillBlankStrLen(stno,30);
				String emad = (String)userMap.get("EMAD");
				if( emad ==null || emad.trim().length()==0) emad = "　";
				cdnoa = cdnoa + App.getFillBlankStrLen(emad,30);
         			accta = accta + App.getFillBlankStrLen((String)userMap.get("FPTL"),30);
         			// cdsta, custa and cunoa receive raw column values with no width fitting.
         			obInterface.setCdsta(obInterface.getCdsta()+(String)userMap.get("TELV"));
         			obInterface.setCusta(obInterface.getCusta()+(String)userMap.get("SXCD"));
         			double acbl = ((BigDecimal)userMap.get("ACBL")).doubleValue();
         			double feam = ((BigDecimal)userMap.get("FEAM")).doubleValue();
         			// tsamac gets acbl and acblac gets acbl - feam, each as whole cents at width
         			// 15; acbl 120.50 with feam 20.50 contributes 12050 to tsamac and 10000 to
         			// acblac.
         			obInterface.setTsamac(obInterface.getTsamac()+App.LFZero(15,(int)App.round(100*acbl,0)));
         			obInterface.setAcblac(obInterface.getAcblac() + App.LFZero(15,(int)App.round(100*(acbl-feam),0)));
         		}
         		obInterface.setCunma(cunma);
         		obInterface.setIdnoa(idnoa);
         		obInterface.setCdnoa(cdnoa);
         		obInterface.setStnoa(stnoa);
         		obInterface.setEdnoa(ednoa);
         		obInterface.setAccta(accta);
         		obInterface.setAcsfa(acsfa);
		}catch(Exception e){
        		CLog.writeLog(e.toString());	
			if( obInterface.getErcd().length() == 0 )
         				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
         			if( obInterface.getErmg().length() == 0 )
         				obInterface.setErmg("批量取得商户所属会员的基本信息["+where+"] error!");
			throw e;
		}		
   }
   
   /**
    * Builds a filter from obInterface fields: acct, acit, cuno, cyno1 and cunm (matched against
    * svnt) become LIKE '%value%' conditions with single quotes doubled, and fg01 selects an acbl
    * comparison with tsam. Every field read here must be non-null.
    */
   public void selectByWhere() throws Exception
   {
        String where = "";
		if ( obInterface.getAcct().length() > 0 ) 
		{
			if( where.length() > 0 ) where += " and";
			where += " acct like '%"+obInterface.getAcct().replace("'", "''")+"%'";
		}
		if ( obInterface.getAcit().length() > 0 ) 
		{
			if( where.length() > 0 ) where += " and";
			where += " acit like '%"+obInterface.getAcit().replace("'", "''")+"%'";
		}
		if ( obInterface.getCuno().length() > 0 ) 
		{
			if( where.length() > 0 ) where += " and";
			where += " cuno like '%"+obInterface.getCuno().replace("'", "''")+"%'";
		}
		if ( obInterface.getCyno1().length() > 0 ) 
		{
			if( where.length() > 0 ) where += " and";
			where += " cyno like '%"+obInterface.getCyno1().replace("'", "''")+"%'";
		}
		if ( obInterface.getCunm().length() > 0 ) 
		{
			if( where.length() > 0 ) where += " and";
			where += " svnt like '%"+obInterface.getCunm().replace("'", "''")+"%'";
		}
		if ( obInterface.getFg01().length() > 0 ) 
		{
			if( where.length() > 0 ) where += " and"; 
               		// fg01 starting with '0', '1' or '2' gives acbl >= tsam, acbl = tsam or acbl
               		// <= tsam, with tsam written as a Java double literal.
               		if( obInterface.getFg01().charAt(0) == '0' ) where += " acbl >= "+obInterface.getTsam();
		    	if( obInterface.getFg01().charAt(0) == '1' ) where += " acbl  = "+obInterface.getTsam();
           		if( obInterface.getFg01().charAt(0) == '2' ) where += " acbl <= "+obInterface.getTsam();
		}
   
		selectByWhere(where);
   }
   
 
   /**
    * Pages through D003 rows matching the raw where text, packs the page into fixed-width strings,
    * and totals acbl in tsam1 and acbl - feam in tsam2 over every matching row, not only the page.
    */
   public void selectByWhere(String where) throws Exception
   {
		try{
			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
			String sql = "select count(*) from D003";
			sql += (where != null && where.length() >0) ? " where "+where : ""; 
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"]"+",count="+retNum);
			if( obInterface.getPageSize() <= 0 ) obInterface.setPageSize(32);
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += ((retNum % obInterface.getPageSize()) == 0) ? 0 : 1;
			obInterface.setMaxPage(maxPage);
			int curPage = obInterface.getPageNo();
			if( curPage == 0 ) curPage = obInterface.getPgno(); 
			// As in selectByUscdCynoTsam1Tsam2, the page used is pgno, replaced by 1 when out of
			// range.
			curPage = obInterface.getPgno();
			if( curPage < 1 || curPage > maxPage )
				curPage = 1;
			obInterface.setRowNum(0);
			if(retNum == 0) 
				return;
			int i=0;
			sql = "select * from D003";
			sql += (where != null && where.length() >0) ? " where "+where : ""; 
			// Sorts by the second column, the one the positional INSERT fills with acct.
			sql += " order by 2 ";
			CLog.writeLog("sql=["+sql+"]");
			List result = jt.queryForList(sql);
			Iterator it = result.iterator();
			obInterface.setTsamac(""); 
			obInterface.setAcblac(""); 
			// The totals start at zero and accumulate in all three loops below, covering rows
			// before, on and after the page.
			obInterface.setTsam1(0.00); 
			obInterface.setTsam2(0.00);
       		String acita = "";
       		String cynoa = "";
       		String accta = "";
       		String cunma = "";
            // Rows of earlier pages contribute only to the totals.
            for(i=0;it.hasNext()&&i<(curPage-1)*obInterface.getPageSize();i++)
			{ 
         			   Map userMap = (Map) it.next();
         			   obInterface.setTsam1(obInterface.getTsam1() + ((BigDecimal)userMap.get("ACBL")).doubleValue());
         			   obInterface.setTsam2(obInterface.getTsam2() + ((BigDecimal)userMap.get("ACBL")).doubleValue()-((BigDecimal)userMap.get("FEAM")).doubleValue());
			}
            // anum counts the rows from this page's start to the end of the result.
            obInterface.setAnum(retNum-i);
            // acita and cynoa take width 7, accta and cunma width 30; acblac gets acbl and tsamac
            // gets acbl - feam as whole cents at width 15, the opposite assignment from
            // selectByUscdCynoTsam1Tsam2.
            for(i=(curPage-1)*obInterface.getPageSize();it.hasNext()&&i<=curPage*obInterface.getPageSize()-1&&i<=retNum-1;i++) {
         			   Map userMap = (Map)it.next(); 
         			   acita = acita+App.getFillBlankStrLen((String)userMap.get("ACIT"),7);
         			   cynoa = cynoa + App.getFillBlankStrLen((String)userMap.get("CYNO"),7);
         			   accta = accta + App.getFillBlankStrLen((String)userMap.get("ACCT"),30);
         			   cunma = cunma + App.getFillBlankStrLen((String)userMap.get("SVNT"),30);
         			   obInterface.setAcblac(obInterface.getAcblac() + App.LFZero(15,(int)App.round(100*((BigDecimal)userMap.get("ACBL")).doubleValue(),0)));
         			   obInterface.setTsamac(obInterface.getTsamac() + App.LFZero(15,(int)App.round(100*(((BigDecimal)userMap.get("ACBL")).doubleValue()-((BigDecimal)userMap.get("FEAM")).doubleValue()),0)));
         			   obInterface.setTsam1(obInterface.getTsam1() + ((BigDecimal)userMap.get("ACBL")).doubleValue());
         			   obInterface.setTsam2(obInterface.getTsam2() + ((BigDecimal)userMap.get("ACBL")).doubleValue()-((BigDecimal)userMap.get("FEAM")).doubleValue());
            }
            // Rows after the page are read only to finish the totals.
            for(i=0;it.hasNext();i++)
			{ 
         			   Map userMap = (Map) it.next();
         			   obInterface.setTsam1(obInterface.getTsam1() + ((BigDecimal)userMap.get("ACBL")).doubleValue());
         			   obInterface.setTsam2(obInterface.getTsam2() + ((BigDecimal)userMap.get("ACBL")).doubleValue()-((BigDecimal)userMap.get("FEAM")).doubleValue());
            }
         	obInterface.setAcita(acita);
         	obInterface.setCynoa(cynoa);
         	obInterface.setAccta(accta);
         	obInterface.setCunma(cunma);
		}catch(Exception e){
        	CLog.writeLog(e.toString());	
			if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
         	if( obInterface.getErmg().length() == 0 )
         		obInterface.setErmg("D003["+where+"],error!"); 
			throw e;
		}		
   }  
   /**
    * Appends one check digit to a four-character suffix: each character's value minus '0', plus 1,
    * is weighted by 17, 18, 19 and 20 by position, and the sum modulo 10 is appended. For "0001":
    * 17 + 18 + 19 + 40 = 94, giving "00014". Any length other than 4 sets ercd and ermg and
    * throws.
    */
   private String appendCheckDigit(String acs0) throws Exception{
        int crc,j;
        crc= 0;
        if (acs0.length() != 4)
        {
              if( obInterface.getErcd().length() == 0 )
         		obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
            if( obInterface.getErmg().length() == 0 )
               obInterface.setErmg("生成帐号后缀校验位[acs0="+acs0+"],error!"); 
            throw new Exception();
        }
        for(int i=0;i<acs0.length();i++)
        {
        	j = acs0.charAt(i)-48;
            	crc=crc+(i+17)*(j+1);
        }
        j = crc % 10;
        return acs0+j;
   }
			  
   /**
    * The MAC covers only the formatted acbl, bldr, the formatted feam and acst, concatenated in
    * that order; changing any of them without recomputing spct makes the row fail checkMac, while
    * other columns can change freely. The raw MAC bytes are Base64-encoded for storage in spct.
    */
   public String buildMac() throws Exception {
      String msg = App.DAmount2S(obInterface.getAcbl()) + 
                   obInterface.getBldr() + 
                   App.DAmount2S(obInterface.getFeam()) +
                   obInterface.getAcst(); 
      Base64.Encoder enCoder = Base64.getEncoder(); 
      return enCoder.encodeToString(Mac(msg,mackey)); 
   }
   
   /**
    * Throws after setting ercd and ermg unless obInterface's trimmed spct equals the MAC of its
    * current acbl, bldr, feam and acst; a null spct fails. Trimming lets trailing blanks in the
    * stored value pass.
    */
   public void checkMac() throws Exception {
      String mac = buildMac();
      if( obInterface.getSpct() != null && 
          obInterface.getSpct().trim().equals(mac) )
      	  return;
      if( obInterface.getErcd().length() == 0 )
      	 obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
      if( obInterface.getErmg().length() == 0 )
          obInterface.setErmg("D003:MAC校验error!"); 
      CLog.writeLog("D003:MAC校验[spct=["+obInterface.getSpct()+"],mac=["+mac+"],error!");
      throw new Exception();
   } 
		 
   /**
    * Recomputes and stores spct for every D003 row, one UPDATE per acct, after loading the whole
    * table into memory. obInterface's acct, acst, bldr, acbl, feam and spct are overwritten per
    * row and keep the last row's values; on failure the error message names the acct being
    * processed.
    */
   public void autoCheckMac() throws Exception {
      CLog.writeLog("正在自动批量生成MAC校验...");
      try{
	JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
         List result = jt.queryForList("select * from D003");
      	 Iterator it = result.iterator();
    	 while(it.hasNext()) {
         	 Map userMap = (Map)it.next(); 
		 obInterface.setAcct((String)userMap.get("ACCT"));
		 obInterface.setAcst((String)userMap.get("ACST"));
		 obInterface.setBldr((String)userMap.get("BLDR"));
		 obInterface.setAcbl(((BigDecimal)userMap.get("ACBL")).doubleValue());
		 obInterface.setFeam(((BigDecimal)userMap.get("FEAM")).doubleValue());
		 obInterface.setSpct(buildMac());
		 jt.update("UPDATE D003 SET spct = ? where acct = ? " ,new PreparedStatementSetter() {
            	public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, obInterface.getSpct()); 
					ps.setString(2, obInterface.getAcct());
            	}
		});
	 }
       }catch(Exception e){
		 CLog.writeLog(e.toString());
				if( obInterface.getErcd().length() == 0 )
         			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());						
         			if( obInterface.getErmg().length() == 0 )
         				obInterface.setErmg("自动批量生成MAC校验["+obInterface.getAcct()+"] error!");
				throw e;
				}
   }
	   
   /**
    * XORs the first len bytes of sour into desc and returns desc itself: the newly allocated array
    * is immediately replaced by desc, so the caller's array is modified in place. sour must hold
    * at least len bytes.
    */
   private byte[] Xor(byte[] desc, byte[] sour, int len)
   {
        byte[] ret = new byte[len];
		ret = desc;	
		for (int i=0; i<len; i++)
		{
			ret[i] ^= sour[i];
		}
		return ret;
   }

   /**
    * Chains DES over the message in 8-character blocks: each block's bytes are XORed into the
    * running value, which is then encrypted under mackey. The running value starts as eight zero
    * bytes, and a final short block XORs only its remaining bytes. A 20-character message takes
    * blocks at 0, 8 and 16, the last XORing 4 bytes, for three encryptions. Offsets count
    * characters while bytes come from the platform default encoding, so the two agree only for
    * single-byte text.
    */
   private byte[] Mac(String msg, String mackey)
   {
		byte[] mac = new byte[8];
		int len = msg.length();
		Des des = new Des(mackey);
		for (int i=0; i<len; i+=8)
		{                          
			mac = Xor(mac, msg.substring(i).getBytes(), Math.min(8, len-i));
			mac = des.createEncryptor(mac);
    	}
		return mac;
   }

}
