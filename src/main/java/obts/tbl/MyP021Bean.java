/*
 * Reads and maintains rows of table P021, each keyed by typ, through a JdbcTemplate built from the
 * shared obInterface's DataSource, and hands out serial numbers from those rows. Every method uses
 * obInterface both ways: it reads query inputs and column values from it and writes results,
 * paging figures and error details back to it. On failure a method fills the error code and
 * message only if they are still empty, then rethrows, so the first error recorded is kept. The
 * serial-number path takes a JVM-wide lock, reads the row with a select for update, then writes
 * the next value back.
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
import java.util.List;
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

public class MyP021Bean extends ObtsInterface implements P021Bean{
	private static final long serialVersionUID = 1L;
	
	public MyP021Bean()throws Exception{
	}
	/**
	 * Keeps the given obInterface as the holder for all inputs and outputs; every later call reads
	 * the DataSource from it.
	 */
	public MyP021Bean(ObInterface obInterface)throws Exception{
		this.obInterface = obInterface;
		init();
	}

	public void init() throws Exception {
    }


	/**
	 * Copies the first row matching typ into obInterface; finding no row is reported as an error
	 * rather than as an empty result.
	 */
	public void getP021(String typ)throws Exception{
		try{
		    JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
		    
			jt.query(
						"select * from P021 where typ = ?  " 
						, new Object[]{ typ }
						, new RowCallbackHandler() {
										// Runs for the first matching row only, because the
										// exception thrown at its end breaks the query off; any
										// later rows are never read.
										public void processRow(ResultSet rs)throws SQLException {
											//set bean's internal attribute
											obInterface.setTyp(rs.getString("typ"));
											obInterface.setSpct(rs.getString("spct"));
											obInterface.setDpt(rs.getString("dpt"));
											obInterface.setSeq((rs.getInt("seq")));
											obInterface.setInc((rs.getInt("inc")));
											obInterface.setIni((rs.getInt("ini")));
											obInterface.setMax((rs.getInt("max")));
											obInterface.setInfr(rs.getString("infr"));
											//stop after the first row
											throw new UnsupportedOperationException();
										}
						}
			);
		}catch (UnsupportedOperationException e){
			// Reaching this point means a row was copied, so this is the only normal return.
			return;
		}catch (Exception e) {
            CLog.writeLog(e.toString());
            if (obInterface.getErcd().length() == 0) {
            		// The new Exception's top stack frame is this method, so the code becomes
            		// class:method:line of the spot that built it.
            		obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName()+":"+(new Exception()).getStackTrace()[0].getMethodName()+":"+(new Exception()).getStackTrace()[0].getLineNumber());
            }//if (getErcd
            if (obInterface.getErmg().length() == 0) {
            		obInterface.setErmg("inquiry 顺序号定义文件(SP)[typ=" + typ + "] error!");
            }//if (getErmg
            throw e;
        }//catch
			// Control gets here only when the query ended without the callback firing, that is, no
			// row had this typ.
			CLog.writeLog("inquiry 顺序号定义文件(SP)[typ=" + typ + "] error!");
			//no row found
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName()+":"+(new Exception()).getStackTrace()[0].getMethodName()+":"+(new Exception()).getStackTrace()[0].getLineNumber());
			}//if (getErcd
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("inquiry 顺序号定义文件(SP)[typ=" + typ + "] error!");
			}//if (getErmg
			throw new Exception();
	}//method end
    /**
     * Uses obInterface's where text as the filter, so the caller must set it first; an empty value
     * selects all rows.
     */
    public Collection selectP021()throws Exception{
        	return selectP021(obInterface.getWhere());
	}

	/**
	 * The where text is inserted as-is after " where " in both the count and the row query, so it
	 * must be a complete SQL condition.
	 */
	public Collection selectP021(String where)throws Exception{
		try{
									Collection ret = new ArrayList();
            			JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            			
									String sql="select count(*) from P021";
											sql+=((where!=null && where.length()>0)?" where "+where:"");
									// The count is taken first so paging figures can be set on
									// obInterface even when no rows are fetched.
									int retNum=jt.queryForInt(sql);
									
									CLog.writeLog("sql=["+sql+"],count="+retNum);
									
					obInterface.setRetNum(retNum);
									int i=0;
									
									// A page size of zero or less is replaced by 32 and stored, so
									// later calls see 32 too.
									if(obInterface.getPageSize()<=0){
										obInterface.setPageSize(32);
									}
									
									
									
					// Rounds up: 70 rows with 32 per page gives 70/32 = 2, plus 1 for the
					// remainder 6, so maxPage is 3.
					int maxPage=retNum/obInterface.getPageSize()+(retNum%obInterface.getPageSize()==0?0:1);
					obInterface.setMaxPage(maxPage);
									// pageNo takes precedence, and pgno is used only when pageNo
									// is 0.
									int curPage=obInterface.getPageNo();
									if (curPage==0){
										curPage=obInterface.getPgno();
									}	
									// An out-of-range page falls back to 1; with no rows maxPage
									// is 0, so every page number becomes 1.
									if(curPage<1||curPage>maxPage)curPage=1;
					obInterface.setPageNo(curPage);
									
									
					obInterface.setRowNum(0);
					// rowNum stays 0 and an empty collection is returned when the count is zero.
					if(retNum==0){
										return ret;
									}
									
                					sql="select * from P021";
											sql+=((where!=null && where.length()>0)?" where "+where:"");	
											sql+=" order by typ ";
									
									CLog.writeLog("sql=["+sql+"]");
									
									// Every matching row is loaded into memory, and the rows of
									// earlier pages are then skipped on the iterator.
									List result = jt.queryForList(sql);
            			Iterator it = result.iterator();
									
									//skip rows of the previous pages
									for(i=0;i<(curPage-1)*obInterface.getPageSize()&&it.hasNext();i++){
										it.next();
									}
									// Stops at the page end, the counted total or the end of the
									// list, whichever comes first; for page 3 of 70 rows, i runs
									// from 64 to 69.
									for(i=(curPage-1)*obInterface.getPageSize();i<=curPage*obInterface.getPageSize()-1&&i<=retNum-1&&it.hasNext();i++){
										ObInterface temp = new ObInterface();
                        Map userMap = (Map) it.next();
                        // serialNo is the row's 1-based position in the whole ordered result, so
                        // it is 65 for the first row of page 3.
                        temp.setSerialNo(i + 1);
                        temp.setRetNum(retNum);
								    temp.setTyp((String)userMap.get("TYP"));
									temp.setSpct((String)userMap.get("SPCT"));
									temp.setDpt((String)userMap.get("DPT"));
									temp.setTsdt(App.transDateFormat(userMap.get("TSDT").toString(),8));
									temp.setSeq((Integer)userMap.get("SEQ"));
									temp.setInc((Integer)userMap.get("INC"));
									temp.setIni((Integer)userMap.get("INI"));
									temp.setMax((Integer)userMap.get("MAX"));
									temp.setInfr((String)userMap.get("INFR"));
									
										ret.add(temp);
									}
									
            			// Stores the index after the last row returned, which is 70 in the page 3
            			// example, not the number of rows on this page.
            			obInterface.setRowNum(i);
						return ret;
									
			}catch (Exception e) {
					if(obInterface.getErcd().length()==0){
                    	obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName()+":"+(new Exception()).getStackTrace()[0].getMethodName()+":"+(new Exception()).getStackTrace()[0].getLineNumber());
                    }
					if(obInterface.getErmg().length()==0){
						obInterface.setErmg("select 顺序号定义文件(SP)["+where+"] error!");
					}
					throw e;
            }
	}
	/**
	 * Inserts one row built from obInterface's current fields.
	 */
	public void insertP021()throws Exception{
			try{
					JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

					// With no column list, the nine values must follow the table's own column
					// order: typ, spct, dpt, tsdt, seq, inc, ini, max, infr.
					jt.update("INSERT INTO P021 VALUES(?,?,?,?,?,?,?,?,?)",
						new PreparedStatementSetter(){
							public void setValues(PreparedStatement ps)throws SQLException {
								//set para from obInterface
								ps.setString(1, obInterface.getTyp());
								ps.setString(2, obInterface.getSpct());
								ps.setString(3, obInterface.getDpt());
								ps.setString(4, App.transDateFormat(obInterface.getTsdt()));

								ps.setInt(5, obInterface.getSeq());

								ps.setInt(6, obInterface.getInc());

								ps.setInt(7, obInterface.getIni());

								ps.setInt(8, obInterface.getMax());

								ps.setString(9, obInterface.getInfr());

							}
						}
					);
			}catch (Exception e) {
					if(obInterface.getErcd().length()==0){
                    	obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName()+":"+(new Exception()).getStackTrace()[0].getMethodName()+":"+(new Exception()).getStackTrace()[0].getLineNumber());
                    }
					if(obInterface.getErmg().length()==0){
						obInterface.setErmg("insert new record "
                                        + "顺序号定义文件(SP)[typ=" 
                                        + obInterface.getTyp() + ",spct=" + obInterface.getSpct() 
                                        + ",dpt=" + obInterface.getDpt() + ",tsdt=" + obInterface.getTsdt() 
                                        + ",seq=" + obInterface.getSeq() + ",inc=" + obInterface.getInc() 
                                        + ",ini=" + obInterface.getIni() + ",max=" + obInterface.getMax() 
                                        + ",infr=" + obInterface.getInfr() 
										+ "] error!");
					}
					throw e;
            }
	}
	public void updateP021()throws Exception{
		updateP021(obInterface.getTyp());
	}

	/**
	 * typ selects the existing row, while the new values, typ included, come from obInterface, so
	 * this call can also rename a row's key.
	 */
	public void updateP021(String typ)throws Exception{

		// A final copy is needed so the anonymous setter can read the key.
		final String tmptyp = typ;

		try{
				JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

				jt.update(
							 "UPDATE P021 SET typ = ?,spct = ?,dpt = ?,tsdt = ?,seq = ?,inc = ?,ini = ?,max = ?,infr = ? where typ = ? " 
							 ,new PreparedStatementSetter() {
								 	public void setValues(PreparedStatement ps) throws SQLException {
								 									 //set para from obInterface
								 									 ps.setString(1, obInterface.getTyp());
								 									 ps.setString(2, obInterface.getSpct());
								 									 ps.setString(3, obInterface.getDpt());
								 									 ps.setString(4, App.transDateFormat(obInterface.getTsdt()));

								 									 ps.setInt(5, obInterface.getSeq());

								 									 ps.setInt(6, obInterface.getInc());

								 									 ps.setInt(7, obInterface.getIni());

								 									 ps.setInt(8, obInterface.getMax());

								 									 ps.setString(9, obInterface.getInfr());

								 									 //set primary key
								 									 ps.setString(10, tmptyp);

								 }
							 }
				);

		}catch (Exception e) {
				if(obInterface.getErcd().length()==0){
                    	obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName()+":"+(new Exception()).getStackTrace()[0].getMethodName()+":"+(new Exception()).getStackTrace()[0].getLineNumber());
                    }
				if(obInterface.getErmg().length()==0){
						obInterface.setErmg("update 顺序号定义文件(SP)["+"typ="+tmptyp+"] error!");
				}
				throw e;
        }
	}

	public void deleteP021()throws Exception{
		deleteP021(obInterface.getTyp());
	}

	/**
	 * Removes the row whose typ equals the argument; no error is raised when no row matches.
	 */
	public void deleteP021(String typ)throws Exception{
			final String tmptyp = typ;


			try{
				JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
				jt.update(	"DELETE\tFROM P021 WHERE typ = ? "
						  ,new PreparedStatementSetter() {
								public void setValues(PreparedStatement ps) throws SQLException {
									//set primary key
									ps.setString(1, tmptyp);
								}
							}
				);
			}catch (Exception e) {
				if(obInterface.getErcd().length()==0){
                    	obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName()+":"+(new Exception()).getStackTrace()[0].getMethodName()+":"+(new Exception()).getStackTrace()[0].getLineNumber());
                    }
				if(obInterface.getErmg().length()==0){
						obInterface.setErmg("delete 顺序号定义文件(SP)["+"typ="+tmptyp+"] error!");
				}
				throw e;
            }
	}
	/**
	 * Scratch values written by the row callback in setTsrfValue and read afterwards when the next
	 * value is written back; they live on the instance, so they carry over between calls.
	 */
	int seq=0;
    	int inc=0;
    	String infr="";
    	
    	public  void initTsrf() throws Exception{
    	}
    	/**
    	 * Static, so one lock is shared by all instances in the JVM.
    	 */
    	static Object mylock=new Object(); 
       	/**
       	 * Entry point for taking a serial number for type p021, serialised across all instances by
       	 * mylock before setTsrfValue runs.
       	 */
       	public  void getTsrfValue(String p021) throws Exception{
    		
    		synchronized(mylock){
    			setTsrfValue(p021);
    		}
    	}
    	/**
    	 * Sets obInterface's tsrf to the serial number to hand out for type p021 and stores the
    	 * following value in the row; obInterface's tsdt must already hold an 8-character date.
    	 */
    	public synchronized void setTsrfValue(String p021) throws Exception{
    		final String tmptyp=p021;
    		JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
    		try{
    		  // This check overwrites any earlier error code and message; the catch below then
    		  // keeps them because they are no longer empty.
    		  if(obInterface.getTsdt().length()!=8){
    		    obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName()+":"+
    		            (new Exception()).getStackTrace()[0].getMethodName());
    			obInterface.setErmg("p021:生成顺序号 [" + obInterface.getTsdt() + "] 出错!");
    			throw new Exception();
    		  }
    			// The select requests a row lock, so the read and the update below act on the same
    			// locked row.
    			jt.query(
    					"select * from P021 where typ = ? for update "
                        , new Object[]{ p021 }
  					    , new RowCallbackHandler() {
  										public void processRow(ResultSet rs)throws SQLException {
  											String tsdt=null;
  											// The stored date is put through the same
  											// App.transDateFormat call as obInterface's tsdt
  											// before writing, so the two can be compared as
  											// strings.
  											tsdt=App.transDateFormat(rs.getObject("tsdt").toString());
  											seq=rs.getInt("seq");
  											obInterface.setSeq(seq);
  											inc=rs.getInt("inc");
  											infr=rs.getString("infr");
  											
  											//a daily serial (infr D) restarts from the initial value when the date changed
  											if("D".equals(infr) && (tsdt==null || tsdt.compareTo(obInterface.getTsdt())!=0)){
  											  	seq=rs.getInt("ini");
  										    }
  											// For example, with infr "D", seq 5, inc 1 and the
  											// same date, tsrf is 5; on a new date with ini 1, tsrf
  											// is 1. obInterface's seq keeps the stored value from
  											// before any reset.
  											obInterface.setTsrf(seq);
  										    throw new UnsupportedOperationException();
  										}
  						}
        		);
    			//no row found
    			throw new Exception();
    		}catch (UnsupportedOperationException e){
    			    // Writes tsrf + inc and today's date back to the row, so the next call hands
    			    // out 6 in the first example or 2 after the reset; when infr was null, nothing
    			    // is written.
    			    if(infr!=null){
                			    jt.update("update p021 set seq = ?,tsdt = ? where typ = ? ",
                			            new PreparedStatementSetter() {
    									 public void setValues(PreparedStatement ps) throws SQLException {
    									 									 //set para from obInterface
    									 									 ps.setInt(1, obInterface.getTsrf()+inc);
    									 									 ps.setString(2,App.transDateFormat(obInterface.getTsdt()));

    									 									 //set primary key
    									 									 ps.setString(3, tmptyp);
    									 }
    									}
            					);
        	   		}
    		}catch (Exception e) {
                CLog.writeLog(e.toString());
                if (obInterface.getErcd().length() == 0) {
                		obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName()+":"+(new Exception()).getStackTrace()[0].getMethodName()+":"+(new Exception()).getStackTrace()[0].getLineNumber());
                }//if (getErcd
                if (obInterface.getErmg().length() == 0) {
                		obInterface.setErmg("p021:生成顺序号[tsdt="+obInterface.getTsdt()+",typ="+tmptyp+"],error!");
                }//if (getErmg
                throw e;
            }//catch
    	} 
}//class
