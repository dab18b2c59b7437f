/*
 * Reads and writes rows of table C001 through Spring's JdbcTemplate, using the inherited
 * obInterface both as the source of column values and as the place where results, paging counters
 * and error text are left. Single-row reads copy the first matching row into obInterface and stop
 * the scan by throwing UnsupportedOperationException from the row callback, which the caller
 * catches as its success signal. List reads run select count(*) first, then load the whole ordered
 * result and walk to the requested page. Each failure path fills ercd and ermg only while they are
 * still empty, so the first recorded error wins, and then rethrows. Password checking,
 * failed-attempt bookkeeping in its own transaction, creation of new records with a check-digited
 * cuno, and ID-number validation are built on these primitives.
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
import java.util.List;
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/*
* 客户基本信息文件 
*/
@SuppressWarnings("unchecked")
public class MyC001Bean extends ObtsInterface implements C001Bean {
	private static final long serialVersionUID = 1L;
	/**
	 * Clone of obInterface handed to MyD012Bean, MyC006Bean and MyP021Bean in dealTspw and
	 * addC001; dealTspw sets it back to null when done.
	 */
	private ObInterface myob=null;
	/**
	 * fdcf through tspw1 are filled by checkTspw's row callback and then tested after the query,
	 * because the anonymous callback cannot assign the method's own locals.
	 */
	private int fdcf = 0;  //失败次数
	private String cldt="";//当日日期
	private String telv="";//记录卡片状态
	private String atpw1 = ""; //查询密码
	private String tspw1 = ""; //支付密码
	private String cuno = "";
	/**
	 * cunm is shared scratch space: checkTspw, getIdno, getLnca, getCunm, getFullCunm and
	 * getFullCunmbyFptl all store into it, so each call replaces what the previous one left.
	 */
	private String cunm = "";

	/**
	 * Does not assign obInterface and does not run init, so the caller has to supply obInterface
	 * by other means before any method here runs, since every method dereferences it.
	 */
	public MyC001Bean() throws Exception{
	}
	/**
	 * 
	 * 参数obInterface 传入 ObInterface数据
	 */
	public MyC001Bean(ObInterface obInterface) throws Exception{
		// obInterface is bound before init because init reads its error code.
		this.obInterface = obInterface;
		init();
	}
	/**
	 *初始化方法,检查变量:obInterface
	 */
	public void init() throws Exception{
		// Refuses to build a bean on an obInterface that already carries an error code; getErcd
		// must return a non-null string, because length() is called on it.
		if(this.obInterface.getErcd().length() > 0) throw new Exception();
	}
	/** 取得客户信息
	 *cuno 客户号
	 * <p>[获取用途] 
	 * 取得客户信息
	 */
	public void getC001(String cuno) throws Exception{
		// Returns normally only when a row was found: the callback throws
		// UnsupportedOperationException after copying the first row, the exception leaves jt.query
		// unchanged, and the first catch below turns it into a normal return. With zero rows
		// jt.query returns normally, and control falls through to the not-found error block after
		// the try.
		try {
			// A new JdbcTemplate is built on obInterface's DataSource for every call; no template
			// is kept on the bean.
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			
			jt.query("select * from C001 where cuno=? ",new Object[] { cuno }, 
				new RowCallbackHandler(){
					public void processRow(ResultSet rs) throws SQLException {
						// Copies every C001 column into obInterface, replacing the caller's
						// values, atpw and tspw included. The four date columns pass through
						// App.transDateFormat with 8 here, while insertC001 and updateC001 write
						// them back with 10, so a read-then-update round trip goes through both
						// conversions.
						obInterface.setIdtp(rs.getString("IDTP"));
						obInterface.setIdno(rs.getString("IDNO"));
						obInterface.setCuno(rs.getString("CUNO"));
						obInterface.setCust(rs.getString("CUST"));
						obInterface.setTsbr(rs.getString("TSBR"));
						obInterface.setCunm(rs.getString("CUNM"));
						obInterface.setAddr(rs.getString("ADDR"));
						obInterface.setRmdf(rs.getString("RMDF"));
						obInterface.setMnsi(rs.getDouble("MNSI"));
						obInterface.setMnoi(rs.getDouble("MNOI"));
						obInterface.setMnti(rs.getDouble("MNTI"));
						obInterface.setJbst(rs.getString("JBST"));
						obInterface.setSxcd(rs.getString("SXCD"));
						obInterface.setNatl(rs.getString("NATL"));
						obInterface.setMrsu(rs.getString("MRSU"));
						obInterface.setBtdt(App.transDateFormat(rs.getString("BTDT"),8) );
						obInterface.setAgnm(rs.getString("AGNM"));
						obInterface.setAfnm(rs.getString("AFNM"));
						obInterface.setCutl(rs.getString("CUTL"));
						obInterface.setSmmd(rs.getString("SMMD"));
						obInterface.setTelv(rs.getString("TELV"));
						obInterface.setEulv(rs.getString("EULV"));
						obInterface.setFdcf(rs.getInt("FDCF"));
						obInterface.setFdlv(rs.getString("FDLV"));
						obInterface.setCuma(rs.getString("CUMA"));
						obInterface.setUscd(rs.getString("USCD"));
						obInterface.setAtpw(rs.getString("ATPW"));
						obInterface.setTspw(rs.getString("TSPW"));
						obInterface.setEmad(rs.getString("EMAD"));
						obInterface.setTele(rs.getString("TELE"));
						obInterface.setFxno(rs.getString("FXNO"));
						obInterface.setPscd(rs.getString("PSCD"));
						obInterface.setHdag(rs.getString("HDAG"));
						obInterface.setRgpl(rs.getString("RGPL"));
						obInterface.setRgpd(rs.getInt("RGPD"));
						obInterface.setRgno(rs.getString("RGNO"));
						obInterface.setRgfn(rs.getDouble("RGFN"));
						obInterface.setRgdt(App.transDateFormat(rs.getString("RGDT"),8) );
						obInterface.setCmno(rs.getString("CMNO"));
						obInterface.setBlgu(rs.getString("BLGU"));
						obInterface.setFpnm(rs.getString("FPNM"));
						obInterface.setFpno(rs.getString("FPNO"));
						obInterface.setFptl(rs.getString("FPTL"));
						obInterface.setMonm(rs.getString("MONM"));
						obInterface.setMoid(rs.getString("MOID"));
						obInterface.setMotl(rs.getString("MOTL"));
						obInterface.setOpno(rs.getString("OPNO"));
						obInterface.setLnca(rs.getString("LNCA"));
						obInterface.setSpam(rs.getDouble("SPAM"));
						obInterface.setTxcd(rs.getString("TXCD"));
						obInterface.setTxcd1(rs.getString("TXCD1"));
						obInterface.setOpdt(App.transDateFormat(rs.getString("OPDT"),8) );
						obInterface.setOpus(rs.getString("OPUS"));
						obInterface.setCldt(App.transDateFormat(rs.getString("CLDT"),8) );
						obInterface.setClus(rs.getString("CLUS"));
						// 取到第一条记录后中断查询
						throw new UnsupportedOperationException();	
					} 
				}
			); 	
		} 
		catch(UnsupportedOperationException e){
			// Row found and copied; this catch is the only successful exit of the method.
			return ;
		}
		catch ( Exception e ){
			// Database and mapping failures land here. The ercd location string is built from the
			// first stack frame of a new Exception, giving this class, the method name and the
			// source position.
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "inquiry customer information[cuno="+ cuno +"],error!" );
			throw e;
		}
		// Reached only when no row matched; addC001 relies on this throw to mean the key is free.
		CLog.writeLog( "inquiry customer information[cuno="+ cuno +"],error!" );
		if( obInterface.getErcd().length()==0)
			obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if( obInterface.getErmg().length()==0)
			obInterface.setErmg( "inquiry customer information[cuno="+ cuno +"],error!" );
		// Thrown with no message; the reason is carried in obInterface's ercd and ermg.
		throw new Exception();
	}
	
	/** 取得客户信息
	 * idtp  证件类型
	 * idno  证件号码
	 * <p>[获取用途] 
	 * 取得客户信息
	 */
	public void getC001(String idtp,String idno) throws Exception{
		// Uses the same first-row-and-stop scheme as getC001(cuno), keyed on the idtp and idno
		// pair; the query has no order by, so when several rows share the pair, whichever the
		// database returns first is copied.
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			
			jt.query("select * from C001 where idtp = ? and idno = ? ",new Object[] { idtp, idno }, 
				new RowCallbackHandler(){
					public void processRow(ResultSet rs) throws SQLException {
						obInterface.setIdtp(rs.getString("IDTP"));
						obInterface.setIdno(rs.getString("IDNO"));
						obInterface.setCuno(rs.getString("CUNO"));
						obInterface.setCust(rs.getString("CUST"));
						obInterface.setTsbr(rs.getString("TSBR"));
						obInterface.setCunm(rs.getString("CUNM"));
						obInterface.setAddr(rs.getString("ADDR"));
						obInterface.setRmdf(rs.getString("RMDF"));
						obInterface.setMnsi(rs.getDouble("MNSI"));
						obInterface.setMnoi(rs.getDouble("MNOI"));
						obInterface.setMnti(rs.getDouble("MNTI"));
						obInterface.setJbst(rs.getString("JBST"));
						obInterface.setSxcd(rs.getString("SXCD"));
						obInterface.setNatl(rs.getString("NATL"));
						obInterface.setMrsu(rs.getString("MRSU"));
						obInterface.setBtdt(App.transDateFormat(rs.getString("BTDT"),8) );
						obInterface.setAgnm(rs.getString("AGNM"));
						obInterface.setAfnm(rs.getString("AFNM"));
						obInterface.setCutl(rs.getString("CUTL"));
						obInterface.setSmmd(rs.getString("SMMD"));
						obInterface.setTelv(rs.getString("TELV"));
						obInterface.setEulv(rs.getString("EULV"));
						obInterface.setFdcf(rs.getInt("FDCF"));
						obInterface.setFdlv(rs.getString("FDLV"));
						obInterface.setCuma(rs.getString("CUMA"));
						obInterface.setUscd(rs.getString("USCD"));
						obInterface.setAtpw(rs.getString("ATPW"));
						obInterface.setTspw(rs.getString("TSPW"));
						obInterface.setEmad(rs.getString("EMAD"));
						obInterface.setTele(rs.getString("TELE"));
						obInterface.setFxno(rs.getString("FXNO"));
						obInterface.setPscd(rs.getString("PSCD"));
						obInterface.setHdag(rs.getString("HDAG"));
						obInterface.setRgpl(rs.getString("RGPL"));
						obInterface.setRgpd(rs.getInt("RGPD"));
						obInterface.setRgno(rs.getString("RGNO"));
						obInterface.setRgfn(rs.getDouble("RGFN"));
						obInterface.setRgdt(App.transDateFormat(rs.getString("RGDT"),8) );
						obInterface.setCmno(rs.getString("CMNO"));
						obInterface.setBlgu(rs.getString("BLGU"));
						obInterface.setFpnm(rs.getString("FPNM"));
						obInterface.setFpno(rs.getString("FPNO"));
						obInterface.setFptl(rs.getString("FPTL"));
						obInterface.setMonm(rs.getString("MONM"));
						obInterface.setMoid(rs.getString("MOID"));
						obInterface.setMotl(rs.getString("MOTL"));
						obInterface.setOpno(rs.getString("OPNO"));
						obInterface.setLnca(rs.getString("LNCA"));
						obInterface.setSpam(rs.getDouble("SPAM"));
						obInterface.setTxcd(rs.getString("TXCD"));
						obInterface.setTxcd1(rs.getString("TXCD1"));
						obInterface.setOpdt(App.transDateFormat(rs.getString("OPDT"),8) );
						obInterface.setOpus(rs.getString("OPUS"));
						obInterface.setCldt(App.transDateFormat(rs.getString("CLDT"),8) );
						obInterface.setClus(rs.getString("CLUS"));
						// 取到第一条记录后中断查询
						throw new UnsupportedOperationException();	
					} 
				}
			); 	
		} 
		catch(UnsupportedOperationException e){
			return ;
		}
		catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "inquiry customer information[idtp="+idtp+",idno="+idno+"] 出错!" );
			throw e;
		}
		// No row has this idtp and idno pair; addC001 treats this exception, like any other
		// failure except its own duplicate marker, as permission to open a new record.
		CLog.writeLog( "inquiry customer information[idtp="+idtp+",idno="+idno+"] 出错!" );
		if( obInterface.getErcd().length()==0)
			obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if( obInterface.getErmg().length()==0)
			obInterface.setErmg( "inquiry customer information[idtp="+idtp+",idno="+idno+"] 出错!" );
		throw new Exception();
	}
	
	public Collection selectC001( ) throws Exception{
		// obInterface.getWhere() is used as a raw SQL condition.
		return selectC001( obInterface.getWhere() );
	}
	
	/**
	 * Returns one ObInterface per row of the requested page and leaves retNum, pageSize, maxPage,
	 * pageNo, rowNum and tstm on the shared obInterface for the caller's paging display.
	 */
	public Collection selectC001( String where ) throws Exception{
		long stime = System.currentTimeMillis();
		try{
	    	Collection ret = new ArrayList( );
	    	
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
	    	
	    	// 取得 数据数目 
	    	String sql ="";
	    	sql="select count(*) from C001";
	    	// The where text is appended verbatim after " where ", so it must be a complete SQL
	    	// condition; null or empty selects the whole table.
	    	if (where!=null && where.length()>0) {
	    		sql+=" where "+where;
	    	}
	    	int retNum=jt.queryForInt(sql);
			CLog.writeLog( "sql=["+sql+"],count="+retNum );    	
	    	
			obInterface.setRetNum( retNum );
			
//			计算 maxPage 
			if(obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			// maxPage is the ceiling of retNum / pageSize: for retNum 70 and pageSize 32, 70/32 is
			// 2 and 70 % 32 is 6, so maxPage becomes 3; for retNum 0 it stays 0.
			int maxPage = retNum/obInterface.getPageSize() ;
			maxPage = maxPage + ((retNum % obInterface.getPageSize()==0)?0:1);
			obInterface.setMaxPage( maxPage );
			
//			设置 pageNo
			int curPage = obInterface.getPageNo();
			// pageNo takes priority and pgno is used only when pageNo is 0; any page outside
			// 1..maxPage is reset to 1, which is also what happens whenever maxPage is 0.
			if( curPage == 0 ) curPage = obInterface.getPgno();
			if(curPage<1 || curPage > maxPage) curPage = 1;
			obInterface.setPageNo( curPage );
			
			// rowNum is zeroed before the empty-result exit, so a search that matches nothing
			// reports 0 rows.
			obInterface.setRowNum( 0 );
			
			// With no matches the empty list is returned after the paging fields are set, and the
			// row query is skipped.
			if(retNum==0) return ret;
			
//			取得 数据 
			int i=0;
	    	sql="select * from C001" ;
	    	if (where!=null && where.length()>0) {
	    		sql+=" where "+where;
	    	}
	    	// Ordering by cuno gives each page a repeatable slice of the result.
	    	sql+=" order by cuno ";
			CLog.writeLog( "sql=["+sql+"]" );
	    	// Every matching row is loaded into memory; only the rows of the current page are
	    	// turned into ObInterface objects.
	    	List result = jt.queryForList(sql);
	    	//获取List集合中的第i个记录  
	    	Iterator it = result.iterator();  
			// Skips (curPage-1)*pageSize rows without a hasNext check, e.g. 64 rows for page 3 of
			// size 32, so the list must hold at least as many rows as the count query reported.
			for(i=0;i<(curPage-1)*obInterface.getPageSize();i++) it.next();
	    	i=(curPage-1)*obInterface.getPageSize();
	    	// Takes rows with index (curPage-1)*pageSize up to curPage*pageSize-1, stopping early
	    	// at retNum-1: with retNum 70, pageSize 32 and page 3, indices 64 to 69, six rows.
	    	while( i<=curPage*obInterface.getPageSize()-1 && i<=retNum-1 ){
    			ObInterface temp = new ObInterface( );
	    		Map userMap = (Map)it.next();  
		    	// serialNo is 1-based across the whole result: ++i gives 65 for index 64, and i
		    	// then points at the next row.
		    	temp.setSerialNo( ++i );
				temp.setRetNum( retNum );
				temp.setIdtp( (String)userMap.get("IDTP") );
				temp.setIdno( (String)userMap.get("IDNO") );
				temp.setCuno( (String)userMap.get("CUNO") );
				temp.setCust( (String)userMap.get("CUST") );
				temp.setTsbr( (String)userMap.get("TSBR") );
				temp.setCunm( (String)userMap.get("CUNM") );
				temp.setAddr( (String)userMap.get("ADDR") );
				temp.setRmdf( (String)userMap.get("RMDF") );
				// queryForList yields the driver's objects for each column; these casts expect
				// BigDecimal for MNSI, MNOI, MNTI, RGFN and SPAM and Integer for FDCF and RGPD,
				// and any other type, or a null where a number is unboxed, throws and ends in the
				// catch below.
				temp.setMnsi( ((BigDecimal)userMap.get("MNSI")).doubleValue() );
				temp.setMnoi( ((BigDecimal)userMap.get("MNOI")).doubleValue() );
				temp.setMnti( ((BigDecimal)userMap.get("MNTI")).doubleValue() );
				temp.setJbst( (String)userMap.get("JBST") );
				temp.setSxcd( (String)userMap.get("SXCD") );
				temp.setNatl( (String)userMap.get("NATL") );
				temp.setMrsu( (String)userMap.get("MRSU") );
				// Unlike getC001, date columns are copied as stored, without App.transDateFormat.
				temp.setBtdt( (String)userMap.get("BTDT") );
				temp.setAgnm( (String)userMap.get("AGNM") );
				temp.setAfnm( (String)userMap.get("AFNM") );
				temp.setCutl( (String)userMap.get("CUTL") );
				temp.setSmmd( (String)userMap.get("SMMD") );
				temp.setTelv( (String)userMap.get("TELV") );
				temp.setEulv( (String)userMap.get("EULV") );
				temp.setFdcf( (Integer)userMap.get("FDCF") );
				temp.setFdlv( (String)userMap.get("FDLV") );
				temp.setCuma( (String)userMap.get("CUMA") );
				temp.setUscd( (String)userMap.get("USCD") );
				temp.setAtpw( (String)userMap.get("ATPW") );
				temp.setTspw( (String)userMap.get("TSPW") );
				temp.setEmad( (String)userMap.get("EMAD") );
				temp.setTele( (String)userMap.get("TELE") );
				temp.setFxno( (String)userMap.get("FXNO") );
				temp.setPscd( (String)userMap.get("PSCD") );
				temp.setHdag( (String)userMap.get("HDAG") );
				temp.setRgpl( (String)userMap.get("RGPL") );
				temp.setRgpd( (Integer)userMap.get("RGPD") );
				temp.setRgno( (String)userMap.get("RGNO") );
				temp.setRgfn( ((BigDecimal)userMap.get("RGFN")).doubleValue() );
				temp.setRgdt( (String)userMap.get("RGDT") );
				temp.setCmno( (String)userMap.get("CMNO") );
				temp.setBlgu( (String)userMap.get("BLGU") );
				temp.setFpnm( (String)userMap.get("FPNM") );
				temp.setFpno( (String)userMap.get("FPNO") );
				temp.setFptl( (String)userMap.get("FPTL") );
				temp.setMonm( (String)userMap.get("MONM") );
				temp.setMoid( (String)userMap.get("MOID") );
				temp.setMotl( (String)userMap.get("MOTL") );
				temp.setOpno( (String)userMap.get("OPNO") );
				temp.setLnca( (String)userMap.get("LNCA") );
				temp.setSpam( ((BigDecimal)userMap.get("SPAM")).doubleValue() );
				temp.setTxcd( (String)userMap.get("TXCD") );
				temp.setTxcd1( (String)userMap.get("TXCD1") );
				temp.setOpdt( (String)userMap.get("OPDT") );
				temp.setOpus( (String)userMap.get("OPUS") );
				temp.setCldt( (String)userMap.get("CLDT") );
				temp.setClus( (String)userMap.get("CLUS") );
				ret.add( temp );
	    	}
	    	
	    	// rowNum ends as the index after the last row returned, e.g. 70 for the last page in
	    	// the example above, not the number of rows on this page.
	    	obInterface.setRowNum( i );
	    	// Elapsed milliseconds are stored only while tstm is still 0, so a timing already set
	    	// by the caller is kept.
	    	if( obInterface.getTstm()==0 ) obInterface.setTstm((int)(System.currentTimeMillis()-stime));
	    	
	    	return ret;
		}
		catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "select customer information["+where+"],error!" );
			throw e;
		}
	}
	
	/**
	 * Writes one new row from obInterface's current values. The statement names no columns, so the
	 * 55 positional placeholders must follow the physical column order of C001.
	 */
	public void insertC001( ) throws Exception{
		try {
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
	    	jt.update("INSERT INTO C001 VALUES"+
						"("+
						"?,?,?,?,?,"+
						"?,?,?,?,?,"+
						"?,?,?,?,?,"+
						"?,?,?,?,?,"+
						"?,?,?,?,?,"+
						"?,?,?,?,?,"+
						"?,?,?,?,?,"+
						"?,?,?,?,?,"+
						"?,?,?,?,?,"+
						"?,?,?,?,?,"+
						"?,?,?,?,?"+
						")", new PreparedStatementSetter() {

  							public void setValues(PreparedStatement ps) throws SQLException {
    							// Parameters 1 to 55 follow the same column order that getC001
    							// reads; adding a column means changing the placeholder count
    							// here, these setters and the UPDATE list together.
    							ps.setString(1 ,obInterface.getIdtp() );
    							ps.setString(2 ,obInterface.getIdno() );
    							ps.setString(3 ,obInterface.getCuno() );
    							ps.setString(4 ,obInterface.getCust() );
    							ps.setString(5 ,obInterface.getTsbr() );
    							ps.setString(6 ,obInterface.getCunm() );
    							ps.setString(7 ,obInterface.getAddr() );
    							ps.setString(8 ,obInterface.getRmdf() );
    							ps.setDouble(9 ,obInterface.getMnsi() );
    							ps.setDouble(10 ,obInterface.getMnoi() );
    							ps.setDouble(11 ,obInterface.getMnti() );
    							ps.setString(12 ,obInterface.getJbst() );
    							ps.setString(13 ,obInterface.getSxcd() );
    							ps.setString(14 ,obInterface.getNatl() );
    							ps.setString(15 ,obInterface.getMrsu() );
    							// Only BTDT, RGDT, OPDT and CLDT pass through App.transDateFormat
    							// before being stored; every other value is written exactly as
    							// obInterface holds it.
    							ps.setString( 16, App.transDateFormat( obInterface.getBtdt(), 10) );
    							ps.setString(17 ,obInterface.getAgnm() );
    							ps.setString(18 ,obInterface.getAfnm() );
    							ps.setString(19 ,obInterface.getCutl() );
    							ps.setString(20 ,obInterface.getSmmd() );
    							ps.setString(21 ,obInterface.getTelv() );
    							ps.setString(22 ,obInterface.getEulv() );
    							ps.setInt(23 ,obInterface.getFdcf() );
    							ps.setString(24 ,obInterface.getFdlv() );
    							ps.setString(25 ,obInterface.getCuma() );
    							ps.setString(26 ,obInterface.getUscd() );
    							ps.setString(27 ,obInterface.getAtpw() );
    							ps.setString(28 ,obInterface.getTspw() );
    							ps.setString(29 ,obInterface.getEmad() );
    							ps.setString(30 ,obInterface.getTele() );
    							ps.setString(31 ,obInterface.getFxno() );
    							ps.setString(32 ,obInterface.getPscd() );
    							ps.setString(33 ,obInterface.getHdag() );
    							ps.setString(34 ,obInterface.getRgpl() );
    							ps.setInt(35 ,obInterface.getRgpd() );
    							ps.setString(36 ,obInterface.getRgno() );
    							ps.setDouble(37 ,obInterface.getRgfn() );
    							ps.setString( 38, App.transDateFormat( obInterface.getRgdt(), 10) );
    							ps.setString(39 ,obInterface.getCmno() );
    							ps.setString(40 ,obInterface.getBlgu() );
    							ps.setString(41 ,obInterface.getFpnm() );
    							ps.setString(42 ,obInterface.getFpno() );
    							ps.setString(43 ,obInterface.getFptl() );
    							ps.setString(44 ,obInterface.getMonm() );
    							ps.setString(45 ,obInterface.getMoid() );
    							ps.setString(46 ,obInterface.getMotl() );
    							ps.setString(47 ,obInterface.getOpno() );
    							ps.setString(48 ,obInterface.getLnca() );
    							ps.setDouble(49 ,obInterface.getSpam() );
    							ps.setString(50 ,obInterface.getTxcd() );
    							ps.setString(51 ,obInterface.getTxcd1() );
    							ps.setString( 52, App.transDateFormat( obInterface.getOpdt(), 10) );
    							ps.setString(53 ,obInterface.getOpus() );
    							ps.setString( 54, App.transDateFormat( obInterface.getCldt(), 10) );
    							ps.setString(55 ,obInterface.getClus() );
    						}

				} 
			); 	
		} 
		catch ( Exception e ){
			// The ermg text lists every field of the attempted row except atpw and tspw, which are
			// shown as ***.
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "insert new record customer information[idtp="+obInterface.getIdtp()+",idno="+obInterface.getIdno()+",cuno="+obInterface.getCuno()+",cust="+obInterface.getCust()+",tsbr="+obInterface.getTsbr()+",cunm="+obInterface.getCunm()+",addr="+obInterface.getAddr()+",rmdf="+obInterface.getRmdf()+",mnsi="+obInterface.getMnsi()+",mnoi="+obInterface.getMnoi()+",mnti="+obInterface.getMnti()+",jbst="+obInterface.getJbst()+",sxcd="+obInterface.getSxcd()+",natl="+obInterface.getNatl()+",mrsu="+obInterface.getMrsu()+",btdt="+obInterface.getBtdt()+",agnm="+obInterface.getAgnm()+",afnm="+obInterface.getAfnm()+",cutl="+obInterface.getCutl()+",smmd="+obInterface.getSmmd()+",telv="+obInterface.getTelv()+",eulv="+obInterface.getEulv()+",fdcf="+obInterface.getFdcf()+",fdlv="+obInterface.getFdlv()+",cuma="+obInterface.getCuma()+",uscd="+obInterface.getUscd()+",atpw=***,tspw=***,emad="+obInterface.getEmad()+",tele="+obInterface.getTele()+",fxno="+obInterface.getFxno()+",pscd="+obInterface.getPscd()+",hdag="+obInterface.getHdag()+",rgpl="+obInterface.getRgpl()+",rgpd="+obInterface.getRgpd()+",rgno="+obInterface.getRgno()+",rgfn="+obInterface.getRgfn()+",rgdt="+obInterface.getRgdt()+",cmno="+obInterface.getCmno()+",blgu="+obInterface.getBlgu()+",fpnm="+obInterface.getFpnm()+",fpno="+obInterface.getFpno()+",fptl="+obInterface.getFptl()+",monm="+obInterface.getMonm()+",moid="+obInterface.getMoid()+",motl="+obInterface.getMotl()+",opno="+obInterface.getOpno()+",lnca="+obInterface.getLnca()+",spam="+obInterface.getSpam()+",txcd="+obInterface.getTxcd()+",txcd1="+obInterface.getTxcd1()+",opdt="+obInterface.getOpdt()+",opus="+obInterface.getOpus()+",cldt="+obInterface.getCldt()+",clus="+obInterface.getClus()+"],error!" );
			throw e;
		}
	}
	
	public void updateC001( ) throws Exception{
		// Uses obInterface's own cuno as the key, so the SET value and the WHERE value are the
		// same and the row keeps its cuno.
		updateC001( obInterface.getCuno());
	}
	
	public void updateC001( String cuno ) throws Exception{
    	// Copied into a final local because the anonymous setter below can only capture final
    	// variables.
    	final String tmpcuno = cuno;
		try {
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
	    	// Overwrites all 55 columns, cuno included, from obInterface, while the WHERE key is
	    	// the cuno argument, so passing the old number while obInterface holds a new one moves
	    	// the row to the new cuno. The update count is ignored, so a cuno that matches no row
	    	// raises no error.
	    	jt.update("UPDATE C001 SET "+
						"idtp = ?,"+
						"idno = ?,"+
						"cuno = ?,"+
						"cust = ?,"+
						"tsbr = ?,"+
						"cunm = ?,"+
						"addr = ?,"+
						"rmdf = ?,"+
						"mnsi = ?,"+
						"mnoi = ?,"+
						"mnti = ?,"+
						"jbst = ?,"+
						"sxcd = ?,"+
						"natl = ?,"+
						"mrsu = ?,"+
						"btdt = ?,"+
						"agnm = ?,"+
						"afnm = ?,"+
						"cutl = ?,"+
						"smmd = ?,"+
						"telv = ?,"+
						"eulv = ?,"+
						"fdcf = ?,"+
						"fdlv = ?,"+
						"cuma = ?,"+
						"uscd = ?,"+
						"atpw = ?,"+
						"tspw = ?,"+
						"emad = ?,"+
						"tele = ?,"+
						"fxno = ?,"+
						"pscd = ?,"+
						"hdag = ?,"+
						"rgpl = ?,"+
						"rgpd = ?,"+
						"rgno = ?,"+
						"rgfn = ?,"+
						"rgdt = ?,"+
						"cmno = ?,"+
						"blgu = ?,"+
						"fpnm = ?,"+
						"fpno = ?,"+
						"fptl = ?,"+
						"monm = ?,"+
						"moid = ?,"+
						"motl = ?,"+
						"opno = ?,"+
						"lnca = ?,"+
						"spam = ?,"+
						"txcd = ?,"+
						"txcd1 = ?,"+
						"opdt = ?,"+
						"opus = ?,"+
						"cldt = ?,"+
						"clus = ? "+
						"where cuno = ? " , new PreparedStatementSetter() {
						
  							public void setValues(PreparedStatement ps) throws SQLException {
    							ps.setString(1 ,obInterface.getIdtp() );
    							ps.setString(2 ,obInterface.getIdno() );
    							ps.setString(3 ,obInterface.getCuno() );
    							ps.setString(4 ,obInterface.getCust() );
    							ps.setString(5 ,obInterface.getTsbr() );
    							ps.setString(6 ,obInterface.getCunm() );
    							ps.setString(7 ,obInterface.getAddr() );
    							ps.setString(8 ,obInterface.getRmdf() );
    							ps.setDouble(9 ,obInterface.getMnsi() );
    							ps.setDouble(10 ,obInterface.getMnoi() );
    							ps.setDouble(11 ,obInterface.getMnti() );
    							ps.setString(12 ,obInterface.getJbst() );
    							ps.setString(13 ,obInterface.getSxcd() );
    							ps.setString(14 ,obInterface.getNatl() );
    							ps.setString(15 ,obInterface.getMrsu() );
    							ps.setString( 16, App.transDateFormat( obInterface.getBtdt(), 10) );
    							ps.setString(17 ,obInterface.getAgnm() );
    							ps.setString(18 ,obInterface.getAfnm() );
    							ps.setString(19 ,obInterface.getCutl() );
    							ps.setString(20 ,obInterface.getSmmd() );
    							ps.setString(21 ,obInterface.getTelv() );
    							ps.setString(22 ,obInterface.getEulv() );
    							ps.setInt(23 ,obInterface.getFdcf() );
    							ps.setString(24 ,obInterface.getFdlv() );
    							ps.setString(25 ,obInterface.getCuma() );
    							ps.setString(26 ,obInterface.getUscd() );
    							ps.setString(27 ,obInterface.getAtpw() );
    							ps.setString(28 ,obInterface.getTspw() );
    							ps.setString(29 ,obInterface.getEmad() );
    							ps.setString(30 ,obInterface.getTele() );
    							ps.setString(31 ,obInterface.getFxno() );
    							ps.setString(32 ,obInterface.getPscd() );
    							ps.setString(33 ,obInterface.getHdag() );
    							ps.setString(34 ,obInterface.getRgpl() );
    							ps.setInt(35 ,obInterface.getRgpd() );
    							ps.setString(36 ,obInterface.getRgno() );
    							ps.setDouble(37 ,obInterface.getRgfn() );
    							ps.setString( 38, App.transDateFormat( obInterface.getRgdt(), 10) );
    							ps.setString(39 ,obInterface.getCmno() );
    							ps.setString(40 ,obInterface.getBlgu() );
    							ps.setString(41 ,obInterface.getFpnm() );
    							ps.setString(42 ,obInterface.getFpno() );
    							ps.setString(43 ,obInterface.getFptl() );
    							ps.setString(44 ,obInterface.getMonm() );
    							ps.setString(45 ,obInterface.getMoid() );
    							ps.setString(46 ,obInterface.getMotl() );
    							ps.setString(47 ,obInterface.getOpno() );
    							ps.setString(48 ,obInterface.getLnca() );
    							ps.setDouble(49 ,obInterface.getSpam() );
    							ps.setString(50 ,obInterface.getTxcd() );
    							ps.setString(51 ,obInterface.getTxcd1() );
    							ps.setString( 52, App.transDateFormat( obInterface.getOpdt(), 10) );
    							ps.setString(53 ,obInterface.getOpus() );
    							ps.setString( 54, App.transDateFormat( obInterface.getCldt(), 10) );
    							ps.setString(55 ,obInterface.getClus() );
    							// Parameter 56 is the key of the WHERE clause, separate from
    							// parameter 3, the value written into cuno.
    							ps.setString(56, tmpcuno);
    						}

				} 
			); 	
		} 
		catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "update customer information[cuno="+tmpcuno+"],error!" );
			throw e;
		}
	}
	
	public void deleteC001( ) throws Exception{
		// Deletes by obInterface's cuno.
		deleteC001( obInterface.getCuno());
	}
	
	public void deleteC001( String cuno ) throws Exception{
		final String tmpcuno=cuno;
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
			// Removes every row whose cuno equals the argument; the affected count is ignored, so
			// deleting a cuno that does not exist succeeds silently.
			jt.update("delete\tfrom c001 where cuno = ? ",new PreparedStatementSetter() {
				public void setValues(PreparedStatement ps) throws SQLException { 
					ps.setString(1, tmpcuno);
				}
			});
		}
		catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "delete customer information[cuno="+tmpcuno+"],error!" );
			throw e;
		}	
	}

	/**  得到客户号
	 * 
	 * <p>[获取用途] 取得客户号
	 */
	public String getCuno() throws Exception{
    	// The lookup type comes from obInterface's idtp and the value from its acct.
    	return getCuno(obInterface.getIdtp(),obInterface.getAcct());
	}


	/**  得到客户号
	 * 
	 * <p>[获取用途] 取得客户号
	 */
	public String getCuno(final String idtp,final String acct) throws Exception{
		// tmpidtp selects which column acct is matched against; a null idtp, or one that is not
		// exactly one character, falls back to M.
		String tmpidtp = "M";
		String tmpacct = "";
		String tmpcuno = "";
		if( idtp!=null && idtp.length() == 1 ) tmpidtp = idtp;
		
		try{
			// A null or empty acct fails at once; the catch below records the error and rethrows.
			if(acct==null || acct.length() == 0 ) throw new Exception( );
			tmpacct=acct.trim();
			
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			
//			如果输入 Q， 则取得商户号后传递给P处理
			if( tmpidtp.equals("Q") ) {
		    	// For idtp Q, acct is first converted with MyB008Bean.getUscd and then looked up
		    	// as a P (uscd) value.
		    	MyB008Bean myB008Bean = new MyB008Bean(this.obInterface);  
				tmpacct=myB008Bean.getUscd( tmpacct );  //得到商户号 
				myB008Bean = null;
				tmpidtp="P";			
			}
			
	    	// At most one of these branches runs for a given tmpidtp. queryForObject throws unless
	    	// exactly one row matches, so a missing or repeated key ends in the catch rather than
	    	// in the fallback below.
	    	if (tmpidtp.equals("M")) //身份证号码
				tmpcuno = jt.queryForObject("select cuno from C001 where idtp= ? and idno= ?",new Object[] {tmpidtp,tmpacct},String.class);
	    	
	    	if (tmpidtp.equals("N")) //手机钱包
				tmpcuno = jt.queryForObject("select cuno from C001 where lnca= ?",new Object[] {tmpacct},String.class);
	    	
			if (tmpidtp.equals("O"))  //刷卡卡号
				tmpcuno = jt.queryForObject("select cuno from C001 where fptl= ?",new Object[] {tmpacct},String.class);
			if (tmpidtp.equals("P"))  //商户号
				tmpcuno = jt.queryForObject("select cuno from C001 where uscd= ?",new Object[] {tmpacct},String.class);
			if (tmpidtp.equals("R"))  //手机号
				tmpcuno = jt.queryForObject("select cuno from C001 where motl= ?",new Object[] {tmpacct},String.class);
			if (tmpidtp.equals("S"))  //一卡通号
				tmpcuno = jt.queryForObject("select cuno from C001 where fpno= ?",new Object[] {tmpacct},String.class);

			// tmpcuno is still empty when tmpidtp is none of M, N, O, P, R and S, or when the
			// matched row's cuno is empty; acct is then retried as an idno under idtp M, e.g. idtp
			// A with acct 1234 runs the M query with 1234.
			if (tmpcuno.length()==0)  
				tmpcuno = jt.queryForObject("select cuno from C001 where idtp= ? and idno= ?",new Object[] {"M",tmpacct},String.class);
			return tmpcuno;
		}catch ( Exception e ){
			CLog.writeLog( e.toString() );
			CLog.writeLog( "得到客户号[idtp="+idtp+"|"+tmpidtp+",acct="+acct+"],error!" );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "得到客户号[idtp="+idtp+",acct="+acct+"],error!" );
			throw e;
		}finally {
        	tmpidtp=null;
        	tmpacct=null;
        	tmpcuno=null;
        }
	}
	
	
	/**  得到客户号
	 * 
	 * <p>[获取用途] 
	 * 通过商户号得到客户号
	 */
	public String getCunoByUscd(String uscd)throws Exception{
		try {
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
	    	// Same single-row rule as the P branch of getCuno, but with no Q conversion and no
	    	// fallback; no match or several matches throw.
	    	String cuno = jt.queryForObject("select cuno from C001 where uscd= ?",new Object[] {uscd},String.class);
			return cuno;
		}catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "得到客户号[uscd="+uscd+"],error!" );
			throw e;
		}
	}
	
	
	
	/** 得到客户idno
	 * 
	 * <p>[获取用途] 
	 * 取得客户idno
	 */
	public String getIdno(String cuno) throws Exception{
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			// The idno is stored in the shared cunm field and then returned from it; cuno is
			// trimmed for the query, and a null cuno throws before any query runs.
			cunm = jt.queryForObject("select idno from C001 where cuno = ? ",new Object[] { cuno.trim() },String.class);
		}catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "得到客户idno[cuno="+cuno+"],error!" );
			throw e;
		}
		return cunm;
	}
	/** 得到客户手机钱包号码
	 * 
	 * <p>[获取用途] 
	 * 取得客户手机钱包号码
	 */
	public String getLnca(String cuno) throws Exception{
		try {
			JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			// Same pattern as getIdno: lnca is read into cunm and returned from there.
			cunm = jt.queryForObject("select lnca from C001 where cuno = ? ",new Object[] { cuno.trim() },String.class);
		}catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "得到客户手机钱包号码[cuno="+cuno+"],error!" );
			throw e;
		}
		return cunm;
	}
	
	
	/**  得到客户名称
	 * 
	 * <p>[获取用途] 
	 * 取得客户名称
	 */
	public String getCunm(String cuno) throws Exception{
		// The requested cuno is logged before the query, so a later failure can be matched to its
		// input.
		CLog.writeLog("getCunm:cuno="+cuno);
		try {
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			// The name is trimmed-key matched and must come from exactly one row, or
			// queryForObject throws into the fallback below.
			cunm = jt.queryForObject("select cunm from C001 where cuno = ?",new Object[] { cuno.trim() },String.class);
			return cunm;
		}
		catch ( Exception e ){
			//长度超过10位时按帐号取得名称
			if( cuno.length()>10 ){
				MyD003Bean myD003Bean = new MyD003Bean(this.obInterface);  
				cunm=myD003Bean.getCunmByAcct( cuno );
				myD003Bean=null;
				return cunm;
			}
			
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "得到客户名称[cuno="+cuno+"],error!" );
			throw e;
		}
	}
	
	
	/**  得到客户详细名称
	 * 
	 * <p>[获取用途] 
	 * 取得客户详细名称
	 */
	public String getFullCunm(String cuno) throws Exception{
		try {
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			// Same first-row-and-stop scheme as getC001(cuno); the composed name is built in the
			// callback and returned by the UnsupportedOperationException catch.
			jt.query("select * from C001 where cuno=? ",new Object[] { cuno }, 
				new RowCallbackHandler(){
					public void processRow(ResultSet rs) throws SQLException {
						// The first character of natl decides the suffix in parentheses: above '0'
						// appends uscd, exactly '0' appends fptl, anything below '0' keeps idno.
						// Example: cunm "ABC " with natl "1" and uscd "88" gives "ABC(88)".
						String natl = rs.getString("natl".trim() );
						cunm = rs.getString("cunm").trim()+"("+rs.getString("idno").trim()+")";  //默认带出证件号;
						if( natl.charAt(0) > '0' )
							cunm = rs.getString("cunm").trim()+"("+rs.getString("uscd").trim()+")"; //商户带出uscd 
						if( natl.charAt(0) == '0' )
							cunm = rs.getString("cunm").trim()+"("+rs.getString("fptl").trim()+")"; //个人带出刷卡卡号
						throw new UnsupportedOperationException();
					}
				}
			); 	
		}
		catch ( UnsupportedOperationException e ){
				// The composed name is returned trimmed; this catch is the success exit.
				return cunm.trim();
		}
		catch ( Exception e ){
			//长度超过10位时按帐号取得名称
			if( cuno.length()>10 ){
				MyD003Bean myD003Bean = new MyD003Bean(this.obInterface);  
				cunm=myD003Bean.getCunmByAcct( cuno );
				myD003Bean=null;
				return cunm;
			}
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "inquiry customer information[cuno="+cuno+"],error!" );
			throw e;
		}
		// No row has this cuno, and no account fallback is tried on this path.
		CLog.writeLog( "inquiry customer information[cuno="+cuno+"],error!" );
		if( obInterface.getErcd().length()==0)
			obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if( obInterface.getErmg().length()==0)
			obInterface.setErmg( "inquiry customer information[cuno="+cuno+"],error!" );
		throw new Exception();
	}
	
	
	
	/**  得到客户详细名称
	 * 
	 * <p>[获取用途] 
	 * 取得客户详细名称
	 */
	public String getFullCunmbyFptl(String fptl) throws Exception{
		try {
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			// Same name-with-suffix rule as getFullCunm, keyed on fptl and without the account
			// fallback; if several rows share the fptl, the first one returned is used.
			jt.query("select * from C001 where fptl = ? ",new Object[] { fptl }, 
				new RowCallbackHandler(){
					public void processRow(ResultSet rs) throws SQLException {
						String natl = rs.getString("natl".trim());
						cunm = rs.getString("cunm").trim()+"("+rs.getString("idno").trim()+")";  //默认带出证件号;
						if( natl.charAt(0) > '0' )
							cunm = rs.getString("cunm").trim()+"("+rs.getString("uscd").trim()+")"; //商户带出uscd 
						if( natl.charAt(0) == '0' )
							cunm = rs.getString("cunm").trim()+"("+rs.getString("fptl").trim()+")"; //个人带出刷卡卡号
						throw new UnsupportedOperationException();
					}
				}
			); 	
		}
		catch ( UnsupportedOperationException e ){
				return cunm.trim();
		}
		catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "inquiry customer information[fptl="+fptl+"],error!" );
			throw e;
		}
		CLog.writeLog( "inquiry customer information[fptl="+fptl+"],error!" );
		if( obInterface.getErcd().length()==0)
			obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
		if( obInterface.getErmg().length()==0)
			obInterface.setErmg( "inquiry customer information[fptl="+fptl+"],error!" );
		throw new Exception();
	}
	
	
	/**  得到客户商户号
	 * 
	 * <p>[获取用途] 
	 * 取得客户的商户号
	 */
	public String getUscd(String cuno) throws Exception{
		try {
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			// queryForObject needs exactly one row with this cuno, or it throws into the catch
			// below.
			String uscd = jt.queryForObject("select uscd from c001 where cuno = ? ",new Object[] { cuno.trim() },String.class);
			// A uscd equal to the record's own cuno is reported as empty; addC001 fills a blank
			// uscd with the new cuno, so such default values come back as "". Example: cuno
			// 0000001238 with uscd 0000001238 returns "".
			if(uscd.trim().equals(cuno.trim())) uscd="";
			return uscd.trim();
		}catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "得到客户[cuno="+cuno+"]的商户号,error!" );
			throw e;
		}
	}
	
	
	/**  得到客户rgfn
	 * 
	 * <p>[获取用途] 
	 * 取得客户的商户费率
	 */
	public double getRgfn(String cuno) throws Exception{
		try {
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			// Read as a String and then parsed, so a null or empty column value becomes 0 instead
			// of throwing; non-numeric text throws NumberFormatException into the catch.
			String rgfn = jt.queryForObject("select rgfn from c001 where cuno = ? ",new Object[] { cuno.trim() },String.class);
			if( rgfn==null || rgfn.length()==0 ) rgfn = "0";
			return Double.parseDouble( rgfn );
		}catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "得到商户费率[cuno="+cuno+"],error!" );
			throw e;
		}
	}	
	
	
	/**  得到客户mnsi
	 * 
	 * <p>[获取用途] 
	 * 取得每次即时付款最大金额
	 */
	public double getMnsi(String cuno) throws Exception{
		try {
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			// Same read-then-parse rule as getRgfn: null or empty mnsi gives 0.
			String mnsi = jt.queryForObject("select mnsi from c001 where cuno = ? ",new Object[] { cuno.trim() },String.class);
			if( mnsi==null || mnsi.length()==0 ) mnsi = "0";
			return Double.parseDouble( mnsi );
		}catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "得到每次即时付款最大金额[cuno="+cuno+"],error!" );
			throw e;
		}
	}
	
	/**  检查做密码  全局变量 fdcf,  cldt,cunm,telv,atpw1,tspw1
	 * 
	 * <p>[获取用途] 
	 * cuno   客户号
	 * tspw   支付密码
	 * bstp   密码标志(01:查询密码  02:支付密码)
	 * 
	 *  9开头的客户号不检查密码
	 */
	public void checkTspw(String cuno, String tspw,String bstp) throws Exception{
		// A cuno starting with '9' passes without any database read; an empty cuno throws
		// StringIndexOutOfBoundsException here, before the try, so no ercd is set.
		if( cuno.charAt(0)== '9' ) return ;  // 9开头的客户号不检查密码

		try {  
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			// Loads only the columns the checks need into this bean's fields, trimmed, and stops
			// after the first row in the same way as getC001.
			jt.query("select * from C001 where cuno=? ",new Object[] { cuno }, 
				new RowCallbackHandler(){
					public void processRow(ResultSet rs) throws SQLException {
						fdcf = rs.getInt("fdcf"); 
						cldt = rs.getString("cldt").trim();
						telv = rs.getString("telv").trim();
						atpw1 = rs.getString("atpw").trim();
						tspw1 = rs.getString("tspw").trim();
						cunm = rs.getString("cunm").trim();
						throw new UnsupportedOperationException();
					}
				}
			); 	
		}
		catch(UnsupportedOperationException e){}
		
		catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "inquiry customer information[cuno="+cuno+"],error!" );
			throw e;
		}
		
		// The checks run in a fixed order: lock, then the password chosen by bstp, then telv. The
		// lock and password failures first call dealTspw, which commits an incremented fdcf in its
		// own transaction before this method throws; the telv failure does not.
		try{
    		// Locked when more than 8 failures are recorded and App.getDiffStrDate(cldt, tsdt)
    		// returns 0: fdcf 9 on the current cldt locks, while fdcf 8 does not.
    		if( fdcf > 8 && App.getDiffStrDate(cldt,obInterface.getTsdt())==0 ) {
    			CLog.writeLog( "客户使用错误密码尝试充值的次数["+fdcf+"]日期["+cldt+"]太多了,此客户暂时被锁定,error!" );
    			dealTspw( cuno );  //密码尝试错误处理
    			if( obInterface.getErcd().length()==0)
    				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
    			if( obInterface.getErmg().length()==0)
    				obInterface.setErmg( "客户使用错误密码尝试充值的次数["+obInterface.getFdcf()+"]太多了,此客户暂时被锁定,error!" );
    			throw new Exception();
    		}
    		
    		// bstp 01 compares tspw with the stored atpw and 02 with the stored tspw; any other
    		// bstp skips both comparisons. Only the stored value is trimmed, so a supplied
    		// password with trailing spaces does not match.
    		if( bstp.equals("01") && (!atpw1.equals(tspw)) ){
    			CLog.writeLog( "验证客户["+cunm+"]查询密码失败err!" );
    			dealTspw( cuno );  //密码尝试错误处理
    			if( obInterface.getErcd().length()==0)
    				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
    			if( obInterface.getErmg().length()==0)
    				obInterface.setErmg( "验证客户["+cunm+"]查询密码失败err!" );
    			throw new Exception();
    		}
    		if( bstp.equals("02") && (!tspw1.equals(tspw)) ){
    			CLog.writeLog( "验证客户["+cunm+"]支付密码失败err!" );
    			dealTspw( cuno );  //密码尝试错误处理
    			if( obInterface.getErcd().length()==0)
    				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
    			if( obInterface.getErmg().length()==0)
    				obInterface.setErmg( "验证客户["+cunm+"]支付密码失败err!" );
    			throw new Exception();
    		}
        	// A telv whose first character is above '0' blocks the request even after a correct
        	// password. The message is chosen from obInterface.getTelv(), with '2' and '9' getting
        	// their own texts, and ermg is set here without the empty check, replacing any earlier
        	// message.
        	if( telv.charAt(0) > '0' ){
    			if( obInterface.getErcd().length()==0)
    				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
            	obInterface.setErmg( obInterface.getCunm()+"帐户临时关闭["+obInterface.getTelv()+"],请先开启帐户err!" );
            	if( obInterface.getTelv().charAt(0) == '2' )
            		obInterface.setErmg( "此卡["+obInterface.getFptl()+"]未激活"+obInterface.getTelv()+",请先在POS上激活err!" );
            	if( obInterface.getTelv().charAt(0) == '9' )
            		obInterface.setErmg( obInterface.getCunm()+"被系统临时冻结["+obInterface.getTelv()+"],请速与发卡机构联系解冻事宜err!" );
    			throw new Exception();
        	}
	 	}catch ( Exception e ){
	 		
			// Every failure above is rethrown after the same first-error-wins bookkeeping.
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "inquiry 客户基本信息文件[cuno="+cuno+"],error!" );
			throw e;
		}
	}
	
	
	/**
	 * Pages through rows with rmdf '9' and returns nothing: the current page is left in
	 * obInterface as two strings with '|' after each entry, IDNO values in stnoa and CUNM values
	 * in ednoa, with anum counting the rows from the page start to the end.
	 */
	public void selectAcct( ) throws Exception{
		try{
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
			
	    	// 取得 数据数目 
	    	String sql="select count(*) from c001  where rmdf='9' ";
	    	int retNum=jt.queryForInt(sql);
    		
			CLog.writeLog( "sql=["+sql+"],count="+retNum );    	
			
			
//			计算 maxPage 
			if(obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			int maxPage = retNum/obInterface.getPageSize() ;
			maxPage = maxPage + ((retNum % obInterface.getPageSize()==0)?0:1);
			obInterface.setMaxPage( maxPage );
			
//			设置 pageNo
			int curPage = obInterface.getPageNo();
			if( curPage == 0 ) curPage = obInterface.getPgno();
			
			// The page used is taken from pgno and is not written back to pageNo.
			curPage = obInterface.getPgno();
			if(curPage<1 || curPage > maxPage) curPage = 1;
			
			obInterface.setRowNum( 0 );
			
			// With no rows the method returns before stnoa and ednoa are cleared, so they keep
			// their earlier contents.
			if(retNum==0) return ;
			
//			取得 数据 
			int i=0;
	    	sql="select * from c001  where rmdf='9'";
	    	sql+="\t order by cuno ";
			CLog.writeLog( "sql=["+sql+"]" );
    		List result = jt.queryForList(sql);
    		//获取List集合中的第i个记录  
    		Iterator it = result.iterator();  
			obInterface.setStnoa( "" );
			obInterface.setEdnoa( "" );
	
			i=0;
			// The skip loop checks hasNext, so a list shorter than the count stops early instead
			// of throwing.
			while(it.hasNext() && i<(curPage-1)*obInterface.getPageSize()) {
				it.next();
				i++;
			}
			// anum is the count minus the skipped rows, e.g. retNum 70, pageSize 32 and page 2
			// give 70 - 32 = 38.
			obInterface.setAnum( retNum - i );
	    	i=(curPage-1)*obInterface.getPageSize();
			while((it.hasNext())&& i<=curPage*obInterface.getPageSize()-1 && i<=retNum-1 ){
				Map userMap = (Map)it.next();  
				// Two rows with IDNO 11 and 22 give stnoa "11|22|"; a null IDNO or CUNM throws on
				// toString.
				obInterface.setStnoa( obInterface.getStnoa()+ userMap.get("IDNO").toString().trim()+"|");
				obInterface.setEdnoa( obInterface.getEdnoa()+ userMap.get("CUNM").toString().trim()+"|");
				i++;
	    	}
	    	
      	}
		catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "取得交易场所(担保人),error!" );
			throw e;
		}
	}
	
    /*  处理输入错误密码的交易
     *  cuno    客户号
     */
	public void dealTspw( String cuno ) throws Exception{
    	// Needs obInterface to hold an active transaction status from its transaction manager: it
    	// rolls that transaction back, discarding what the caller wrote in it, does its own writes
    	// in a new transaction, commits them, and then opens another transaction whose status is
    	// stored in obInterface, so the caller still has one to finish.
    	CLog.writeLog( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+",begin..." );
		try {
			obInterface.getTmanager().rollback( obInterface.getTstatus() );
			CLog.writeLog( "======rollback======="+new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			DefaultTransactionDefinition def = new DefaultTransactionDefinition();
			// Propagation value 0 is Spring's PROPAGATION_REQUIRED.
			def.setPropagationBehavior( 0 );
			obInterface.setTstatus( obInterface.getTmanager().getTransaction( def ) );
			def = null;
	    	
			// Reloads the full record into obInterface, replacing the caller's values, because
			// updateC001 below writes every column from obInterface.
			getC001( cuno );   //客户基本信息
			// A cldt different from tsdt means the last failure was on another day, so the count
			// restarts: a stored fdcf of 5 from an earlier date becomes 1 after the increment, and
			// the same date makes it 6.
			if( !obInterface.getCldt().equals( obInterface.getTsdt() ) ) {
				obInterface.setCldt( obInterface.getTsdt() );
				obInterface.setFdcf( 0 );  // 重设错误次数 
			}
			// A negative stored count is treated as 0 before the increment.
			if( obInterface.getFdcf()<0 ) obInterface.setFdcf( 0 );
			obInterface.setFdcf( obInterface.getFdcf()+1 );
			updateC001( cuno );
			
			// The clone carries the new count into the D012 and C006 records; flag, clnm and cunm
			// are changed only on the clone.
			myob= (ObInterface)this.obInterface.clone( );
	      	myob.setFlag( "0" ); 
	      	myob.setClnm("密码尝试错误次数"+obInterface.getFdcf() );
	      	// getFullCunm also replaces this bean's cunm field as a side effect.
	      	myob.setCunm( getFullCunm( cuno ) );
	      	MyD012Bean myD012Bean = new MyD012Bean( myob );   
	      	myD012Bean.insertD012( );
	      	myD012Bean=null;
	      					    
	      	myob.setClnm("本日密码尝试错误次数"+obInterface.getFdcf()+", 特此通告!" );
	      	MyC006Bean myC006Bean = new MyC006Bean(myob);
	      	myC006Bean.singleAddC006( cuno );
	      	myC006Bean=null;
	      	
	      	myob=null;
			
			
			// Committing here makes the new count, the D012 record and the C006 record durable
			// even though checkTspw throws right after.
			obInterface.getTmanager().commit( obInterface.getTstatus() );
			CLog.writeLog( "======commit======="+new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());	
			// A fresh transaction replaces the committed one in obInterface, so the caller's later
			// commit or rollback has a live status to act on.
			def = new DefaultTransactionDefinition();
			def.setPropagationBehavior( 0 );
			obInterface.setTstatus( obInterface.getTmanager().getTransaction( def ) );
			def = null;
			CLog.writeLog( "密码尝试错误处理完成!"+obInterface.getTmanager()+"|"+obInterface.getTstatus() );							
		}
		catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "inquiry customer information[cuno="+cuno+"],error!" );
			throw e;
		}
	}
	
	
	
	/** 增加客户基本信息文件
	 * 
	 * <p>[add customber information] 
	 */
	public String addC001() throws Exception{
		
		// ID validation runs first and throws, with ercd and ermg set, when idtp A has a malformed
		// idno; other idtp values pass unchecked.
		checkByIdtpIdno(obInterface.getIdtp(),obInterface.getIdno());
		
		try{
			// Duplicate test by lookup: success means a row with this idtp and idno already
			// exists, and obInterface has just been overwritten with that row's values.
			getC001(obInterface.getIdtp(),obInterface.getIdno());
				if( obInterface.getErcd().length()==0)
					obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
				if( obInterface.getErmg().length()==0)
					obInterface.setErmg( "该证件[idtp="+obInterface.getIdtp()+"idno="+obInterface.getIdno()+"]重复,error!" );
				// The "duplicate" message is the marker the catch below uses to tell this case
				// from a not-found failure.
				throw new Exception("duplicate");
		}
		catch ( Exception e ){
			// Any other exception, the not-found one from getC001 included, means the pair is
			// free; the error text getC001 left behind is cleared so that it cannot mask the
			// errors of later steps.
			if( "duplicate".equals(e.getMessage()) ) throw e;  //证件重复,不开户
			obInterface.setErcd("");obInterface.setErmg("");  //没有找到此证件,开新户
			try{
            		// The sequence value is fetched on a clone so that MyP021Bean works on the
            		// clone; only its tsrf value is read back.
            		myob= (ObInterface)obInterface.clone( );
            		
					MyP021Bean myP021Bean = new MyP021Bean( myob );
            		myP021Bean.getTsrfValue( "03" );
            		myP021Bean=null;
				
            		// tsrf goes through App.LFZero with 9, verifyCuno rejects anything that is not
            		// exactly 9 characters and appends one check digit, so new cuno values are 10
            		// characters long.
            		obInterface.setCuno( verifyCuno( App.LFZero( 9,myob.getTsrf()) ) );  

					// The counters and limits of the new record are set here regardless of input:
					// cust 1, mnsi 1000.00, mnoi and mnti 0, sxcd 0, mrsu 0, fdcf 0, fdlv 0 and
					// spam 0, with rmdf copied from fg09.
					obInterface.setCust("1");
					obInterface.setRmdf(obInterface.getFg09());
					obInterface.setMnsi(1000.00);
					obInterface.setMnoi(0);
					obInterface.setMnti(0);
					obInterface.setSxcd("0");
					
				// fg17 must be a single character between '-' and 'Z' in character order,
				// otherwise natl becomes '0': "a" or "" becomes "0", while "M" is kept.
				if(obInterface.getFg17().length()!=1 || obInterface.getFg17().charAt(0)<'-' || obInterface.getFg17().charAt(0)>'Z' ) 
					obInterface.setFg17("0");

					obInterface.setNatl(obInterface.getFg17());
					obInterface.setCuma("");
					if(obInterface.getNatl().charAt(0)>'0') obInterface.setCuma("");
					obInterface.setMrsu("0");
					// telv supplied by the caller is kept only when it is exactly one character;
					// otherwise it starts as "0".
					if(obInterface.getTelv()==null || obInterface.getTelv().length()!=1 ) obInterface.setTelv("0");
					obInterface.setFdcf(0);
					obInterface.setFdlv("0");
					// An rgfn outside -0.005 to 100.00 is replaced by 8.00; 100.00 itself is kept.
					if( obInterface.getRgfn()>100.00 || obInterface.getRgfn()<-0.005 ) obInterface.setRgfn( 8.00 );
					obInterface.setRgdt( obInterface.getTsdt() );
					obInterface.setOpdt( obInterface.getTsdt() );
					// Blank fpno, fptl, uscd, motl and lnca default to the new cuno, so the record
					// can still be found through getCuno's S, O, P, R and N lookups.
					if(obInterface.getFpno()==null || obInterface.getFpno().length()==0) obInterface.setFpno(obInterface.getCuno());   
					if(obInterface.getFptl()==null || obInterface.getFptl().length()==0 ) obInterface.setFptl(obInterface.getCuno());
					if(obInterface.getUscd()==null || obInterface.getUscd().length()==0 ) obInterface.setUscd(obInterface.getCuno());
					if(obInterface.getMotl()==null || obInterface.getMotl().length()==0) obInterface.setMotl(obInterface.getCuno());
					if(obInterface.getLnca()==null || obInterface.getLnca().length()==0 ) obInterface.setLnca(obInterface.getCuno());
					obInterface.setSpam(0);
					obInterface.setOpus(obInterface.getTsus());
				
					// For natl '1' or lower, the identifiers decide natl: an fptl different from
					// cuno sets '0', then a uscd different from cuno sets '1', and the second test
					// wins. Example: fptl given with uscd blank gives '0', both given gives '1',
					// and neither given keeps the fg17 value.
					if(obInterface.getNatl().charAt(0)<='1'){
						if(!obInterface.getFptl().equals(obInterface.getCuno())) obInterface.setNatl("0"); 
						if(!obInterface.getUscd().equals(obInterface.getCuno())) obInterface.setNatl("1"); 
					}
					
					if(obInterface.getCmno().length()==0) obInterface.setCmno("结算宝, 真棒!");
					// Only after every default is set is the row written; an insert failure ends
					// in the catch below with the "c001:新开户" message.
					insertC001();
			}
			catch ( Exception e1 ){
				CLog.writeLog( e1.toString() );
				if( obInterface.getErcd().length()==0)
					obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
				if( obInterface.getErmg().length()==0)
					obInterface.setErmg( "c001:新开户[idtp="+obInterface.getIdtp()+"idno="+obInterface.getIdno()+"],error!" );
				throw e1;
			}
			// The newly assigned cuno is returned and also left in obInterface.
			return obInterface.getCuno();
		}
	}
	
	
	public void selectByWhere( ) throws Exception{
		String where="";
    	// Builds a WHERE clause from obInterface's search fields, each value passed through
    	// escapeSql and the parts joined with and; an idtp given without idno is a substring match
    	// on idtp.
    	if (obInterface.getIdtp().length()>0 && obInterface.getIdno().length()==0) {
    		if(where.length()>0) where+=" and";
    		where+=" idtp like '%"+escapeSql(obInterface.getIdtp())+"%'";
    	}
    	if (obInterface.getIdno().length()>0) {
    		if(where.length()>0) where+=" and";
    		// An idno without idtp is searched as idtp M, and M is written back into obInterface.
    		if( obInterface.getIdtp().length()==0 )obInterface.setIdtp("M");
    		// idtp N, O, P, R and S send the idno text to lnca, fptl, uscd, motl and fpno
    		// respectively; any other letter matches idtp exactly and idno as a substring.
    		// Example: idtp O with idno 123 adds " fptl like '%123%'".
    		if( "NOPRS".indexOf(obInterface.getIdtp().charAt(0))<0 )
    			where+=" idtp = '"+escapeSql(obInterface.getIdtp())+"' and idno like '%"+escapeSql(obInterface.getIdno())+"%'";
    		if( obInterface.getIdtp().charAt(0)=='N' )
    			where+=" lnca like '%"+escapeSql(obInterface.getIdno())+"%'";
    		if( obInterface.getIdtp().charAt(0)=='O' )
    			where+=" fptl like '%"+escapeSql(obInterface.getIdno())+"%'";
    		if( obInterface.getIdtp().charAt(0)=='P' )
    			where+=" uscd like '%"+escapeSql(obInterface.getIdno())+"%'";
    		if( obInterface.getIdtp().charAt(0)=='R' )
    			where+=" motl like '%"+escapeSql(obInterface.getIdno())+"%'";
    		if( obInterface.getIdtp().charAt(0)=='S' )
    			where+=" fpno like '%"+escapeSql(obInterface.getIdno())+"%'";
    	}
    	if (obInterface.getCuno().length()>0) {
    		if(where.length()>0) where+=" and";
    		where+=" cuno like '%"+escapeSql(obInterface.getCuno())+"%'";
    	}
    	// cunm works as a free-text search: one parenthesized OR over sixteen columns, so it can
    	// match a phone, email, fptl or other field as well as the name.
    	if (obInterface.getCunm().length()>0) {
    		String cunmLike = escapeSql(obInterface.getCunm());
    		if(where.length()>0) where+=" and";
    		where+=" (cunm like '%"+cunmLike+"%'"+" or idno like '%"+cunmLike+"%'"+" or uscd like '%"+cunmLike+"%'";
    		where+="  or tele like '%"+cunmLike+"%'"+" or fxno like '%"+cunmLike+"%'"+" or pscd like '%"+cunmLike+"%'";
    		where+="  or emad like '%"+cunmLike+"%'"+" or hdag like '%"+cunmLike+"%'"+" or rgno like '%"+cunmLike+"%'";
    		where+="  or blgu like '%"+cunmLike+"%'"+" or fpno like '%"+cunmLike+"%'"+" or fptl like '%"+cunmLike+"%'";
    		where+="  or motl like '%"+cunmLike+"%'"+" or lnca like '%"+cunmLike+"%'"+" or txcd like '%"+cunmLike+"%'";
    		where+="  or txcd1 like '%"+cunmLike+"%')";
    	}
		// An empty WHERE selects the whole table.
		selectByWhere( where );
	}
	
	/**
	 * Uses the same count-then-page walk as selectC001, but packs the page into obInterface as
	 * concatenated strings, one entry per row in the same order, instead of returning objects.
	 */
	public void selectByWhere( String where ) throws Exception{
		try{
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
	    	
	    	// 取得 数据数目 
	    	String sql ="";
	    	int i;
	    	sql="select count(*) from C001";
	    	if (where!=null && where.length()>0) {
	    		sql+=" where "+where;
	    	}
	    	int retNum=jt.queryForInt(sql);
			CLog.writeLog( "sql=["+sql+"],count="+retNum );    	
			
//			计算 maxPage 
			if(obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			int maxPage = retNum/obInterface.getPageSize() ;
			maxPage = maxPage + ((retNum % obInterface.getPageSize()==0)?0:1);
			obInterface.setMaxPage( maxPage );
			
//			设置 pageNo
			int curPage = obInterface.getPageNo();
			if( curPage == 0 ) curPage = obInterface.getPgno();
			// The page used comes from pgno and is not written back to pageNo.
			curPage = obInterface.getPgno();
			if(curPage<1 || curPage > maxPage) curPage = 1;
			obInterface.setRowNum( 0 );
			
			if(retNum==0) return ;
			
//			取得 数据 
	    	sql="select * from C001";
	    	if (where!=null && where.length()>0) {
	    		sql+=" where "+where;
	    	}
	    	// order by 3 sorts on the third column of C001, descending; in insertC001's column
	    	// order that column is cuno.
	    	sql+=" order by 3 desc ";
			CLog.writeLog( "sql=["+sql+"]" );
	    	List result = jt.queryForList(sql);
    		//获取List集合中的第i个记录
    		Iterator it = result.iterator();
	    	
	    	// opdtac, cunoa, cdsta and custa are accumulated on obInterface and cleared first,
	    	// while the padded strings are built in locals and stored after the loop; idtpa is
	    	// appended to as it stands on obInterface.
	    	obInterface.setOpdtac( "" );
    		obInterface.setCunoa( "" );
    		obInterface.setCdsta( "" );
    		obInterface.setCusta( "" );
    		String cunma = "";
    		String idnoa = "";
    		String cdnoa = "";
    		String stnoa = "";
    		String ednoa = "";
    		String accta = "";
	    	
			// The skip loop checks hasNext, and the loop below does too, so a list shorter than
			// the count ends the page early instead of throwing.
			for(i=0;it.hasNext() && i<(curPage-1)*obInterface.getPageSize();i++) it.next();
	    	// anum counts the rows from the start of this page to the end, e.g. 70 - 32 = 38 for
	    	// page 2 of size 32.
	    	obInterface.setAnum( retNum -i );
	    	i=(curPage-1)*obInterface.getPageSize();
	    	while( it.hasNext() && i<=curPage*obInterface.getPageSize()-1 && i<=retNum-1 ){
	    		Map userMap = (Map)it.next();  
	    		// Each row appends its converted OPDT, its CUNO, its IDTP, one TELV and one SXCD
	    		// value with no separator between entries.
	    		obInterface.setOpdtac( obInterface.getOpdtac()+ App.transDateFormat((String)userMap.get("OPDT").toString(),8));
	    		obInterface.setCunoa( obInterface.getCunoa()+ (String)userMap.get("CUNO"));
	    		obInterface.setIdtpa( obInterface.getIdtpa()+ (String)userMap.get("IDTP"));
	    		String cunm = (String)userMap.get("CUNM");
	    		// A blank name, address, phone or email becomes a full-width space before
	    		// App.getFillBlankStrLen with 30, so every slot has visible content; IDNO and FPTL
	    		// are passed on as they come.
	    		if( cunm==null || cunm.trim().length()==0 ) cunm="　";
	    		cunma += App.getFillBlankStrLen(cunm,30);  
	    		idnoa += App.getFillBlankStrLen((String)userMap.get("IDNO"),30);
	    		String addr = (String)userMap.get("ADDR");
	    		if( addr==null || addr.trim().length()==0 ) addr="　";
	    		cdnoa +=App.getFillBlankStrLen(addr,30);
	    		String tele =(String)userMap.get("TELE");
	    		if( tele==null || tele.trim().length()==0 ) tele="　";
	    		stnoa +=App.getFillBlankStrLen( tele,30);
	    		String emad = (String)userMap.get("EMAD");
	    		if( emad==null || emad.trim().length()==0 ) emad="　";
	    		ednoa +=App.getFillBlankStrLen(emad,30);
	    		accta += App.getFillBlankStrLen((String)userMap.get("FPTL"),30);
    			obInterface.setCdsta( obInterface.getCdsta()+ (String)userMap.get("TELV") );
    			obInterface.setCusta( obInterface.getCusta()+ (String)userMap.get("SXCD") );
    			i++;
	    	}
    		// The local accumulators are stored only once the loop has finished, so an exception
    		// in the middle leaves these six fields as they were.
    		obInterface.setCunma(cunma);
    		obInterface.setIdnoa(idnoa);
    		obInterface.setCdnoa(cdnoa);
    		obInterface.setStnoa(stnoa);
    		obInterface.setEdnoa(ednoa);
    		obInterface.setAccta(accta);
    	}
		catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "customer information["+where+"],error!" );
			throw e;
		}
	}
	
 	
//	统计并update 商户拥有用户数
	public int statMntiByUscd( String uscd )throws Exception{
		int retNum=0;
		// A null or empty uscd returns 0 without touching the database.
		if( uscd==null || uscd.length()==0 ) return retNum;
		try{
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
	    	// Counts rows with natl '0' whose cuma equals uscd, then writes that count into mnti
	    	// of each row whose uscd equals it; three such rows set mnti to 3 and return 3.
	    	retNum=jt.queryForInt("select count(*) from c001 where natl = '0' and cuma = ?", new Object[] { uscd });
	    	// The count is concatenated into the SQL as an integer literal; only uscd is bound as
	    	// a parameter.
	    	jt.update("UPDATE c001 SET mnti = "+retNum+" where uscd = ? ", new Object[] { uscd }) ;
		}catch ( Exception e ){
			CLog.writeLog( e.toString() );
			CLog.writeLog( "统计并update 商户["+uscd+"]拥有会员数量,error!" );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "统计并update 商户["+uscd+"]拥有会员数量,error!" );
			throw e;
		}
		return retNum;
	}
    /** 检索
     * uscd,telv,sxcd 
     *  obInterface.set...(XX)
     * <p>[获取用途] 
     */
	public void selectByUscdTelvSxcd( String uscd, String telv, String sxcd )throws Exception{
		// Each non-blank argument adds an equality test after trim and escapeSql, matching uscd
		// against cuma, telv against telv and sxcd against sxcd; when all three are blank every
		// row is selected.
		String where = ""; 
		if( uscd!=null && uscd.trim().length()>0 )  {
    		if(where.length()>0) where+=" and";
    		where+=" cuma = '"+escapeSql(uscd.trim())+"'";
		}
		if( telv!=null && telv.trim().length()>0 )  {
    		if(where.length()>0) where+=" and";
    		where+=" telv = '"+escapeSql(telv.trim())+"'";
		}
		if( sxcd!=null && sxcd.trim().length()>0 )  {
    		if(where.length()>0) where+=" and";
    		where+=" sxcd = '"+escapeSql(sxcd.trim())+"'";
		}

		try{
	    	JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());  
	    	
	    	// 取得 数据数目 
	    	String sql ="";
	    	int i;
	    	sql="select count(*) from c001";
	    	if (where!=null && where.length()>0) {
	    		sql+=" where "+where;
	    	}
	    	int retNum=jt.queryForInt(sql);
			CLog.writeLog( "sql=["+sql+"],count="+retNum );    	
			
//			计算 maxPage 
			if(obInterface.getPageSize()<=0) obInterface.setPageSize(32);
			int maxPage = retNum/obInterface.getPageSize() ;
			maxPage = maxPage + ((retNum % obInterface.getPageSize()==0)?0:1);
			obInterface.setMaxPage( maxPage );
			
//			设置 pageNo
			int curPage = obInterface.getPageNo();
			if( curPage == 0 ) curPage = obInterface.getPgno();
			// The page used comes from pgno and is not written back to pageNo.
			curPage = obInterface.getPgno()  ;
			if(curPage<1 || curPage > maxPage) curPage = 1;
			obInterface.setRowNum( 0 );
			
			if(retNum==0) return ;
			
//			取得 数据 
	    	sql="select * from c001";
	    	if (where!=null && where.length()>0) {
	    		sql+=" where "+where;
	    	}
			// Ascending on the third column here, unlike the descending order in selectByWhere.
			sql+="\tORDER BY 3 ";   
			CLog.writeLog( "sql=["+sql+"]" );
	    	List result = jt.queryForList(sql);
    		//获取List集合中的第i个记录
    		Iterator it = result.iterator();
	    	
	    	// The output fields are the same as selectByWhere's, except idtpa, which this method
	    	// does not touch.
	    	obInterface.setOpdtac( "" );
    		obInterface.setCunoa( "" );
    		obInterface.setCdsta( "" );
    		obInterface.setCusta( "" );
    		String cunma = "";
    		String idnoa = "";
    		String cdnoa = "";
    		String stnoa = "";
    		String ednoa = "";
    		String accta = "";

			i=0;
			while(it.hasNext() && i<(curPage-1)*obInterface.getPageSize() ) {
				it.next();
				i++;
			}
			obInterface.setAnum( retNum - i );
	    	i=(curPage-1)*obInterface.getPageSize();
	    	while( it.hasNext()&& i<=curPage*obInterface.getPageSize()-1 && i<=retNum-1 ){
	    		Map userMap = (Map)it.next();  
	    		obInterface.setOpdtac( obInterface.getOpdtac()+ App.transDateFormat((String)userMap.get("OPDT").toString(),8));
	    		obInterface.setCunoa( obInterface.getCunoa()+ (String)userMap.get("CUNO"));
	    		String cunm = (String)userMap.get("CUNM");
	    		if( cunm==null || cunm.trim().length()==0 ) cunm="　";
	    		cunma += App.getFillBlankStrLen(cunm,30);  
	    		idnoa += App.getFillBlankStrLen((String)userMap.get("IDNO"),30);
	    		String addr = (String)userMap.get("ADDR");
	    		if( addr==null || addr.trim().length()==0 ) addr="　";
	    		cdnoa +=App.getFillBlankStrLen(addr,30);
	    		String tele =(String)userMap.get("TELE");
	    		if( tele==null || tele.trim().length()==0 ) tele="　";
	    		stnoa +=App.getFillBlankStrLen( tele,30);
	    		String emad = (String)userMap.get("EMAD");
	    		if( emad==null || emad.trim().length()==0 ) emad="　";
	    		ednoa +=App.getFillBlankStrLen(emad,30);
	    		accta += App.getFillBlankStrLen((String)userMap.get("FPTL"),30);
    			obInterface.setCdsta( obInterface.getCdsta()+ (String)userMap.get("TELV") );
    			obInterface.setCusta( obInterface.getCusta()+ (String)userMap.get("SXCD") );
    			i++;
			}
    		obInterface.setCunma(cunma);
    		obInterface.setIdnoa(idnoa);
    		obInterface.setCdnoa(cdnoa);
    		obInterface.setStnoa(stnoa);
    		obInterface.setEdnoa(ednoa);
    		obInterface.setAccta(accta);
    	}
		catch ( Exception e ){
			CLog.writeLog( e.toString() );
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "批量取得商户所属会员的基本信息["+where+"],error!" );
			throw e;
		}
		
	}

//  SQL 字符串常量中的单引号转义
	private static String escapeSql( String value ) {
		// Doubles each single quote so the value can sit between quotes in a SQL literal: O'Neil
		// becomes O''Neil. A null value throws NullPointerException, so callers here check for
		// null or length first.
		return value.replace("'", "''");
	}
//	
// 合法性检验
//===============
	
	/**  检查证件号码是否合法
	 *  idtp:证件种类 (A:身份证号码)
	 *  idno:证件号码
	 * 
	 * obInterface.getErmg( ) : 错误信息
	 */
	public void checkByIdtpIdno( String idtp, String idno ) throws Exception{
		// A null or empty idtp skips validation; only an idtp starting with 'A' is checked.
		if(idtp==null || idtp.length()==0 ) return ;
		String birthday=null;
		
		if( idtp.charAt(0)=='A' ){  //身份证
//			检验是否18位 or 15位
			if( idno==null || ((idno.length()!=15) && (idno.length()!=18)) ){
				if( obInterface.getErcd().length()==0)
					obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
				if( obInterface.getErmg().length()==0)
					obInterface.setErmg( "身份证号码["+idno+"]位数不规范,error!" );
				throw new Exception();
			}
//			检验身份证号码是否合法 (前6位为地区码)
			if( idno.length()==15 ){
				birthday="19"+idno.substring(6,12);
			}else{
				birthday=idno.substring(6,14);
			}
//			是否合法日期
			if( !App.isDate(birthday) ){
				if( obInterface.getErcd().length()==0)
					obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
				if( obInterface.getErmg().length()==0)
					obInterface.setErmg( "身份证号码["+idno+"]生日不规范,error!" );
				throw new Exception();
			}
			// Only 18-character numbers carry the check character tested by verifyIdCard.
			if( idno.length()==18 ){
				verifyIdCard( idno );
			}
		}
	}
	
//  身份证验证
//    idcard : 身份证号码
//==========================
	private void verifyIdCard( String idcard ) throws Exception {
//	    校验位按照ISO 7064:1983.MOD 11-2的规定生成，X可以认为是数字10。
//	    按照ISO 7064:1983.MOD 11-2的规定，校验位等于18位前17位的数字乘以不同的系数。 
		int j=0;
		char []IdVerCode = {'1','0','X','9','8', '7','6','5','4','3','2'};
		int []iW = {7,9,10,5,8, 4,2,1,6,3, 7,9,10,5,8, 4,2};
		// The length is checked again so verifyIdCard stands on its own when called directly.
		if( idcard==null || idcard.length()!=18 ){
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "身份证号码["+idcard+"]不规范,error!" );
			throw new Exception();
		}
		// Each of the first 17 characters adds (char - 48) times its weight from iW; the
		// characters are not checked to be digits. Example: a leading '1' adds 1 * 7 = 7.
		for(int i=0;i<17;i++)
			j += ((int)idcard.charAt(i)-48)*iW[i];
		int i=j%11;
		// The 18th character is compared after upper-casing, so a lowercase x is accepted wherever
		// the table expects X. Example: a weighted sum of 100 gives 100 % 11 = 1, and the expected
		// character is IdVerCode[1].
		if( IdVerCode[i] != Character.toUpperCase(idcard.charAt(17)) ){
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "身份证号码["+idcard+"]校验位应该为["+IdVerCode[i]+"],error!" );
				throw new Exception();
		}
		return ;
	}
	
//  客户号验证 并返回 带有校验位的客户号
//    cuno : 客户号
//==========================
	private String verifyCuno( String cuno ) throws Exception {
//	  客户号是一个补零的流水号 ,9位
		if( cuno == null || cuno.length()!=9){
			if( obInterface.getErcd().length()==0)
				obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if( obInterface.getErmg().length()==0)
				obInterface.setErmg( "客户号["+cuno+"]不规范,位数不等于9位,error!" );
			throw new Exception();
		}
		
		int totalnum=0;
		int i=0,j=0;
		// Check digit: each character's value (char - 48) times its zero-based position, summed,
		// modulo 9, appended as a digit. Example: 000000123 gives 6*1 + 7*2 + 8*3 = 44, 44 % 9 =
		// 8, result 0000001238; position 0 has weight 0, so the first character never affects the
		// digit.
		for(i=0;i<9;i++){ 
			j=((int)cuno.charAt(i)-48);
				totalnum+=i*j;
		}
		i=totalnum%9;   //模9 
		if(i>=10) i=0;
		return cuno + (char)(48+i);
	}
}
