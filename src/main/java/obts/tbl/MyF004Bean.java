/*
 * Reads and writes rows of table F004 through Spring JdbcTemplate. One ObInterface object serves
 * as the source of input values and as the place where results, paging figures and error details
 * are written. Each call builds a fresh JdbcTemplate from obInterface's data source. Single-row
 * lookups copy the first matching row into obInterface; list queries page through the whole
 * result, either into new ObInterface objects or by folding one page into obInterface; insert,
 * update and delete bind its fields as statement parameters. On failure most methods log, fill
 * ercd and ermg only if they are still empty, and throw.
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

/**
 * Every method, including the anonymous callbacks, reads and writes the inherited obInterface, so
 * values left by one call are still there for the next.
 */
public class MyF004Bean extends ObtsInterface implements F004Bean
{

	private static final long serialVersionUID = 1L;

	/**
	 * Skips init and leaves obInterface as ObtsInterface sets it, so the ercd check never runs for
	 * beans built this way.
	 */
	public MyF004Bean() throws Exception{}
	
	/**
	 * Binds this bean to an existing ObInterface and fails at once, through init, if that object
	 * already carries an error code.
	 */
	public MyF004Bean( ObInterface obInterface ) throws Exception
	{
		this.obInterface = obInterface;
		init();
	}
	
	/**
	 * Throws a bare Exception when ercd is non-empty, so a bean is not built on an interface that
	 * already records a failure; a null ercd throws NullPointerException instead.
	 */
	public void init() throws Exception
	{
		if ( obInterface.getErcd().length() > 0 ) 
		{
			throw new Exception();
		}
	}
			
		
	/**
	 * Looks up the row keyed by the tsdt and tsrf already held in obInterface; on success those
	 * same fields are overwritten with the values read back.
	 */
	public void getF004() throws Exception
	{
		getF004(obInterface.getTsdt(), obInterface.getTsrf());
	}		
	
	/**
	 * Success is signalled by an exception: the callback copies the first row and then throws
	 * UnsupportedOperationException, which ends the row loop and is caught below as a plain
	 * return. If no row matches, query returns normally and control drops into the error block, so
	 * an empty result ends in a thrown Exception with ercd and ermg filled.
	 */
	public void getF004(String tsdt, int tsrf) throws Exception
	{
		try
		{
		    JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			
			// tsdt is bound exactly as passed, with no App.transDateFormat call, unlike the update
			// and delete methods.
			jt.query(
					
					"select * from F004 " 	
					+ "where tsdt = ? "
					+ " and tsrf = ?  ",
					new Object[] {tsdt,tsrf }
					,  new RowCallbackHandler ()
					{
			
						// Runs for the first matching row only, because the throw at its end
						// aborts the query. TSDT goes through App.transDateFormat(...,8) and the
						// other columns are copied as read; getInt and getDouble give 0 for SQL
						// NULL.
						public void processRow( ResultSet rs ) throws SQLException
						{
					                   
							obInterface.setTsdt( App.transDateFormat(rs.getString("TSDT"),8) );
							obInterface.setTsrf( rs.getInt("TSRF") );                       				
							obInterface.setTstm( rs.getInt("TSTM") );                       				
							obInterface.setTsbr( rs.getString("TSBR") );                    				
							obInterface.setPrid( rs.getString("PRID") );                    				
							obInterface.setBstp( rs.getString("BSTP") );                    				
							obInterface.setNum( rs.getInt("NUM") );                         				
							obInterface.setTmid( rs.getString("TMID") );                    				
							obInterface.setUscd( rs.getString("USCD") );
							obInterface.setCdno( rs.getString("CDNO") );  
							obInterface.setVlpd( rs.getString("VLPD") );       			
							obInterface.setCyno( rs.getString("CYNO") );    			
							obInterface.setOpdt( rs.getInt("OPDT") );  				
							obInterface.setTsam( rs.getDouble("TSAM") );    			
							obInterface.setTsam1( rs.getDouble("TSAM1") );    			
							obInterface.setTsam2( rs.getDouble("TSAM2") );    			
							obInterface.setTsam3( rs.getDouble("TSAM3") );    			
							obInterface.setTsam4( rs.getDouble("TSAM4") ); 				
							obInterface.setTsb1( rs.getString("TSB1") );    			
							obInterface.setTsb2( rs.getString("TSB2") );                			
							obInterface.setSpct( rs.getString("SPCT") );                			
							obInterface.setStno( rs.getString("STNO") );               				
							obInterface.setEdno( rs.getString("EDNO") );                			
							obInterface.setCdno1( rs.getString("CDNO1") );			
							obInterface.setCdno2( rs.getString("CDNO2") );			
							obInterface.setCdno3( rs.getString("CDNO3") );			
							obInterface.setAcst1( rs.getString("ACST1") );     			
							obInterface.setCust( rs.getString("CUST") );                		
							obInterface.setCdst( rs.getString("CDST") );                		
							obInterface.setTsst( rs.getString("TSST") );                		
							obInterface.setSmmd( rs.getString("SMMD") );                		
							obInterface.setOtcd( rs.getString("OTCD") );					
							obInterface.setRgdt( rs.getInt("RGDT") );						
							obInterface.setTstm1( rs.getInt("TSTM1") );                         
							obInterface.setTsus( rs.getString("TSUS") );                		
							obInterface.setAnum( rs.getInt("ANUM") );			
							obInterface.setComm( rs.getString("COMM") );                 
							// Used as a break-out signal: JdbcTemplate lets this unchecked
							// exception pass out of query, and the catch below treats it as a
							// found row.
							throw new UnsupportedOperationException();                     		        
						}
					}
									
					
				);
		
		}
		catch( UnsupportedOperationException e )
		{
			// Reached only when a row was copied.
			return;
		}
		catch( Exception e )
		{
			// Any other failure, such as a database error, is logged and then handled by the same
			// not-found path below.
			CLog.writeLog( e.toString() );
		}	
	    
	    
		// Reached on no match or on an error other than the break-out signal.
		CLog.writeLog("inquiry F004 Detail[tsdt="+tsdt+","+"tsrf="+tsrf+"],error!");
		
		if ( obInterface.getErcd().length() == 0 ) 
		{
			// new Exception().getStackTrace()[0] is the frame of this method, so ercd becomes this
			// class name and method name; an earlier ercd is kept.
			obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName() );
		}
		if ( obInterface.getErmg().length() == 0 ) 
		{
			obInterface.setErmg("inquiry F004 Detail[tsdt="+tsdt+","+"tsrf="+tsrf+"],error!");
		}
		
		// The bare Exception carries no message; the details are only in ercd and ermg.
		throw new Exception();
	
	}	
	
	//根据tsst、stno取得消费记录（tsb2不为09）
	public void getF004byTsstStno( String tsst, String stno ) throws Exception
	{
		// Logs the class and method name taken from a fresh stack trace, together with both filter
		// values, before querying.
		CLog.writeLog( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+",tsst='"+tsst+"' and stno='"+stno+"',begin...");                
       
		try
		{
		    JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			
			// Same first-row-and-throw scheme as getF004. The SQL has no ORDER BY, so with several
			// matches which row is copied depends on the order the database returns.
			jt.query(
					
					"select * from F004 " 	
					+ "where tsst=? and stno=? and tsb2<>'09'",
					new Object[]{ tsst, stno }
					,  new RowCallbackHandler ()
					{
			
						public void processRow( ResultSet rs ) throws SQLException
						{
					                   
							obInterface.setTsdt( App.transDateFormat(rs.getString("TSDT"),8) );
							obInterface.setTsrf( rs.getInt("TSRF") );                       				
							obInterface.setTstm( rs.getInt("TSTM") );                       				
							obInterface.setTsbr( rs.getString("TSBR") );                    				
							obInterface.setPrid( rs.getString("PRID") );                    				
							obInterface.setBstp( rs.getString("BSTP") );                    				
							obInterface.setNum( rs.getInt("NUM") );                         				
							obInterface.setTmid( rs.getString("TMID") );                    				
							obInterface.setUscd( rs.getString("USCD") );
							obInterface.setCdno( rs.getString("CDNO") );  
							obInterface.setVlpd( rs.getString("VLPD") );       			
							obInterface.setCyno( rs.getString("CYNO") );    			
							obInterface.setOpdt( rs.getInt("OPDT") );  				
							obInterface.setTsam( rs.getDouble("TSAM") );    			
							obInterface.setTsam1( rs.getDouble("TSAM1") );    			
							obInterface.setTsam2( rs.getDouble("TSAM2") );    			
							obInterface.setTsam3( rs.getDouble("TSAM3") );    			
							obInterface.setTsam4( rs.getDouble("TSAM4") ); 				
							obInterface.setTsb1( rs.getString("TSB1") );    			
							obInterface.setTsb2( rs.getString("TSB2") );                			
							obInterface.setSpct( rs.getString("SPCT") );                			
							obInterface.setStno( rs.getString("STNO") );               				
							obInterface.setEdno( rs.getString("EDNO") );                			
							obInterface.setCdno1( rs.getString("CDNO1") );			
							obInterface.setCdno2( rs.getString("CDNO2") );			
							obInterface.setCdno3( rs.getString("CDNO3") );			
							obInterface.setAcst1( rs.getString("ACST1") );     			
							obInterface.setCust( rs.getString("CUST") );                		
							obInterface.setCdst( rs.getString("CDST") );                		
							obInterface.setTsst( rs.getString("TSST") );                		
							obInterface.setSmmd( rs.getString("SMMD") );                		
							obInterface.setOtcd( rs.getString("OTCD") );					
							obInterface.setRgdt( rs.getInt("RGDT") );						
							obInterface.setTstm1( rs.getInt("TSTM1") );                         
							obInterface.setTsus( rs.getString("TSUS") );                		
							obInterface.setAnum( rs.getInt("ANUM") );			
							obInterface.setComm( rs.getString("COMM") );                 
							throw new UnsupportedOperationException();                     		        
						}
					}
									
					
				);
		
		}
		catch( UnsupportedOperationException e )
		{
			return;
		}
		catch( Exception e )
		{
			CLog.writeLog( e.toString() );
		}	
	    
	    
		// An empty result reaches this point as well and ends in the thrown Exception below.
		CLog.writeLog("inquiry F004 Detail[tsst="+tsst+","+"stno="+stno+"],error!");
		
		if ( obInterface.getErcd().length() == 0 ) 
		{
			obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName() );
		}
		if ( obInterface.getErmg().length() == 0 ) 
		{
			obInterface.setErmg("inquiry F004 Detail[tsst="+tsst+","+"stno="+stno+"],error!");
		}
		
		throw new Exception();
	
		
	}	
	
	//根据tsst及可选的stno、edno、tsb2取得消费记录
	public void getF004byTsstStnoEdnoTsb2(String tsst, String stno, String edno, String tsb2) throws Exception
	{
		// tsst is always filtered. stno, edno and tsb2 each add an equality test only when
		// non-null and non-empty, so empty strings widen the match. For example, stno "A" with the
		// rest empty gives "where tsst=? and stno=?" with arguments [tsst, "A"].
		CLog.writeLog( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+",tsst='"+tsst+"' and stno='"+stno+"' and edno='"+edno+"' and tsb2='"+tsb2+"',begin...");                
       
		try
		{
		    JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );

			String sql = 
				"select * from F004 " 	
					+ "where tsst=?";
			// Each value is added right after its placeholder is appended, which keeps parameter
			// positions aligned with the SQL.
			List args = new ArrayList();
			args.add( tsst );
			
			if ( stno != null && stno.length() > 0 )
			{
				sql = sql + " and stno=?";
				args.add( stno );
			}
			if ( edno != null && edno.length() > 0 )
			{
				sql = sql + " and edno=?";
				args.add( edno );
			}
			if ( tsb2 != null && tsb2.length() > 0 )
			{
				sql = sql + " and tsb2=?";
				args.add( tsb2 );
			}			
					
			// Same first-row-and-throw callback as the other lookups; with no ORDER BY, several
			// matches leave whichever row comes first.
			jt.query(
					sql,
					args.toArray()
					,  new RowCallbackHandler ()
					{
			
						public void processRow( ResultSet rs ) throws SQLException
						{
					                   
							obInterface.setTsdt( App.transDateFormat(rs.getString("TSDT"),8) );
							obInterface.setTsrf( rs.getInt("TSRF") );                       				
							obInterface.setTstm( rs.getInt("TSTM") );                       				
							obInterface.setTsbr( rs.getString("TSBR") );                    				
							obInterface.setPrid( rs.getString("PRID") );                    				
							obInterface.setBstp( rs.getString("BSTP") );                    				
							obInterface.setNum( rs.getInt("NUM") );                         				
							obInterface.setTmid( rs.getString("TMID") );                    				
							obInterface.setUscd( rs.getString("USCD") );
							obInterface.setCdno( rs.getString("CDNO") );  
							obInterface.setVlpd( rs.getString("VLPD") );       			
							obInterface.setCyno( rs.getString("CYNO") );    			
							obInterface.setOpdt( rs.getInt("OPDT") );  				
							obInterface.setTsam( rs.getDouble("TSAM") );    			
							obInterface.setTsam1( rs.getDouble("TSAM1") );    			
							obInterface.setTsam2( rs.getDouble("TSAM2") );    			
							obInterface.setTsam3( rs.getDouble("TSAM3") );    			
							obInterface.setTsam4( rs.getDouble("TSAM4") ); 				
							obInterface.setTsb1( rs.getString("TSB1") );    			
							obInterface.setTsb2( rs.getString("TSB2") );                			
							obInterface.setSpct( rs.getString("SPCT") );                			
							obInterface.setStno( rs.getString("STNO") );               				
							obInterface.setEdno( rs.getString("EDNO") );                			
							obInterface.setCdno1( rs.getString("CDNO1") );			
							obInterface.setCdno2( rs.getString("CDNO2") );			
							obInterface.setCdno3( rs.getString("CDNO3") );			
							obInterface.setAcst1( rs.getString("ACST1") );     			
							obInterface.setCust( rs.getString("CUST") );                		
							obInterface.setCdst( rs.getString("CDST") );                		
							obInterface.setTsst( rs.getString("TSST") );                		
							obInterface.setSmmd( rs.getString("SMMD") );                		
							obInterface.setOtcd( rs.getString("OTCD") );					
							obInterface.setRgdt( rs.getInt("RGDT") );						
							obInterface.setTstm1( rs.getInt("TSTM1") );                         
							obInterface.setTsus( rs.getString("TSUS") );                		
							obInterface.setAnum( rs.getInt("ANUM") );			
							obInterface.setComm( rs.getString("COMM") );                 
							throw new UnsupportedOperationException();                     		        
						}
					}
									
					
				);
		
		}
		catch( UnsupportedOperationException e )
		{
			return;
		}
		catch( Exception e )
		{
			CLog.writeLog( e.toString() );
		}	
	    
	    
		// The logged and stored message names only tsst and stno, not edno or tsb2.
		CLog.writeLog("inquiry F004 Detail[tsst="+tsst+","+"stno="+stno+"],error!");
		
		if ( obInterface.getErcd().length() == 0 ) 
		{
			obInterface.setErcd( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName() );
		}
		if ( obInterface.getErmg().length() == 0 ) 
		{
			obInterface.setErmg("inquiry F004 Detail[tsst="+tsst+","+"stno="+stno+"],error!");
		}
		
		throw new Exception();
	
		
	}	
		
	public Collection selectF004() throws Exception
	{
		// Pages through the rows selected by the SQL fragment held in obInterface's where field.
		return selectF004( obInterface.getWhere() );
	}
	
	/**
	 * Runs a count first to set retNum, maxPage and pageNo, then reads every matching row and
	 * keeps only the requested page as new ObInterface objects. obInterface itself receives only
	 * the paging figures and rowNum. The where text is appended verbatim after " where ", so it
	 * must be complete SQL with no placeholders; null or empty selects all rows.
	 */
	public Collection selectF004(String where) throws Exception
	{

		try
		{                  

			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );

			String sql = "select count(*) from F004";
			sql += (where==null||where.length()<=0?"":(" where "+where));
		
			int retNum = jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);

			obInterface.setRetNum(retNum);	
	
			// A page size of zero or less is replaced by 32 and written back, which also keeps the
			// divisions below from dividing by zero.
			if ( obInterface.getPageSize() <=0 ) obInterface.setPageSize(32);
	        // Ceiling division: retNum 70 with page size 32 gives 2, plus 1 for the remainder of
	        // 6, so maxPage is 3; retNum 64 gives exactly 2.
	        int maxPage = retNum / obInterface.getPageSize();
        	maxPage = maxPage + (retNum % obInterface.getPageSize() == 0 ? 0:1 );
        	obInterface.setMaxPage( maxPage );	    
	        
        	int curPage = obInterface.getPageNo();
        	
        	// pageNo takes priority; pgno is used only when pageNo is 0.
        	if ( curPage == 0 ) curPage = obInterface.getPgno();
        	
			// Any page below 1 or past maxPage falls back to 1. With retNum 0, maxPage is 0, so
			// the page is always 1.
			if ( curPage <1 || curPage > maxPage ) curPage = 1;
			obInterface.setPageNo( curPage);

			//提取本节点查询结果	   
			obInterface.setRowNum( 0 );	
			// Nothing matched: the empty list is returned with rowNum 0, and the second query is
			// skipped.
			if (retNum == 0 ) return ret;
           	            
			int i = 0;		           
			
			sql = "select * from F004";
			sql += (where==null||where.length()<=0?"":(" where "+where));		
			// Sorts ascending by the first and second columns of F004, by position in select *.
			sql += " order by 1 ,2  ";
			CLog.writeLog("sql=["+sql+"]");

			// queryForList loads every matching row into memory; paging is done here in Java, not
			// in SQL.
			Iterator it = jt.queryForList( sql ).iterator();
			
			
			//跳过本页之前的记录
			for ( ; it.hasNext() && i<( (curPage-1) * obInterface.getPageSize()) ; i++ )	it.next();
			

			//本页起始序号
			i = (curPage-1) * obInterface.getPageSize();


			//向节点中添加纪录
			for (  ; it.hasNext() && i <= curPage*obInterface.getPageSize()-1 && i<=retNum-1; i++)
			{
				
				// The loop stops at the end of the page, at index retNum-1, or when rows run out.
				// With retNum 70, size 32 and page 3, i runs from 64 to 69, so six records get
				// serialNo 65 to 70.
				ObInterface temp = new ObInterface();
				Map userMap = (Map)it.next();
				
				// serialNo is the 1-based position in the whole result, not within the page.
				temp.setSerialNo(i+1);
				temp.setRetNum(retNum);	
				// Integer columns go through toString and parseInt, and decimal columns are cast
				// to BigDecimal. A NULL in any of these throws, which lands in the catch below and
				// fails the whole call; string columns simply stay null.
				temp.setTsdt( App.transDateFormat(userMap.get("TSDT").toString(),8));    		                       				            		
				temp.setTsrf( Integer.parseInt(userMap.get("TSRF").toString()));                       				
				temp.setTstm( Integer.parseInt(userMap.get("TSTM").toString()) );                       				
				temp.setTsbr( (String)	userMap.get("TSBR"));                    				
				temp.setPrid( (String)	userMap.get("PRID"));                    			
				temp.setBstp( (String)	userMap.get("BSTP"));                    				
				temp.setNum( Integer.parseInt(userMap.get("NUM").toString()) );                         				
				temp.setTmid( (String)	userMap.get("TMID"));                    				
				temp.setUscd( (String)	userMap.get("USCD"));
				temp.setCdno( (String)	userMap.get("CDNO"));  
				temp.setVlpd( (String) userMap.get("VLPD"));       			
				temp.setCyno( (String) userMap.get("CYNO"));    			
				temp.setOpdt( Integer.parseInt(userMap.get("OPDT").toString()) );  				
			
				temp.setTsam( ((BigDecimal)userMap.get("TSAM")).doubleValue() );    			
				temp.setTsam1( ((BigDecimal)userMap.get("TSAM1")).doubleValue() );    			
				temp.setTsam2( ((BigDecimal)userMap.get("TSAM2")).doubleValue() );    			
				temp.setTsam3( ((BigDecimal)userMap.get("TSAM3")).doubleValue() );    			
				temp.setTsam4( ((BigDecimal)userMap.get("TSAM4")).doubleValue() ); 				
				
				temp.setTsb1( (String)userMap.get("TSB1") );    			
				temp.setTsb2( (String)userMap.get("TSB2"));                			
							    			
				temp.setSpct( (String) userMap.get("SPCT"));                			
				temp.setStno( (String) userMap.get("STNO"));               				
				temp.setEdno( (String) userMap.get("EDNO"));                			
				temp.setCdno1( (String) userMap.get("CDNO1"));			
				temp.setCdno2( (String) userMap.get("CDNO2"));			
				temp.setCdno3( (String) userMap.get("CDNO3"));
			
				temp.setAcst1( (String) userMap.get("ACST1"));     			
				temp.setCust( (String) userMap.get("CUST"));                		
				temp.setCdst( (String) userMap.get("CDST"));                		
				temp.setTsst( (String) userMap.get("TSST"));                		
				temp.setSmmd( (String) userMap.get("SMMD"));                		
				temp.setOtcd( (String) userMap.get("OTCD"));					
				temp.setRgdt( Integer.parseInt(userMap.get("RGDT").toString()) );						
				temp.setTstm1( Integer.parseInt(userMap.get("TSTM1").toString()) );                         
				temp.setTsus( (String) userMap.get("TSUS"));                		
				temp.setAnum( Integer.parseInt(userMap.get("ANUM").toString()) );			
				temp.setComm( (String) userMap.get("COMM"));  			
				                
				ret.add(temp);
			}
	    	// rowNum ends one past the last index copied, which equals the serialNo of the last
	    	// record: 70 in the page-3 example.
	    	obInterface.setRowNum( i );
	    	return ret;
	            

		}catch( Exception e )
	    {    
	    	// Unlike the lookups, this path rethrows the original exception after recording ercd
	    	// as class:method:line, and ermg if it is still empty.
	    	CLog.writeLog( e.toString() );

	    	if ( obInterface.getErcd().length() == 0 ) 
			{
				obInterface.setErcd( 
					new Exception().getStackTrace()[0].getClassName()
					+":"+new Exception().getStackTrace()[0].getMethodName()
					+":"+new Exception().getStackTrace()[0].getLineNumber() 
				);
			}

		    if ( obInterface.getErmg().length() == 0 ) 
			{
		    	obInterface.setErmg("select F004 Detail["+where+"],error!");
			}
            
            throw e;
            
			
		}

	}	
	
	public void addF004() throws Exception
	{
		// Inserts only when MyE004Bean.checkBin returns 1 or more for the card number; otherwise
		// it returns quietly with nothing written and no error set. The helper is built on this
		// bean's obInterface.
		MyE004Bean myE004Bean = new MyE004Bean( obInterface );
		int bin = myE004Bean.checkBin( obInterface.getCdno() );
		
		myE004Bean = null;
		if (bin<1) return;
		

		insertF004();


	}

	/**
	 * Writes defaults into obInterface before inserting, so afterwards obInterface holds the
	 * normalised values; tsbr and tsus substitutions apply only to the statement. Each getter here
	 * is dereferenced through length(), compareTo or equalsIgnoreCase, so every field tested must
	 * be non-null.
	 */
	public void insertF004() throws Exception
	{
		
		// tsbr must be 1 to 4 characters long; an empty or longer value such as "12345" becomes
		// "None".
		if (obInterface.getTsbr().length() <=0  || obInterface.getTsbr().length()>4 ) obInterface.setTsbr("None");

		// opdt and rgdt fall back to the transaction date tsdt.
		if (obInterface.getOpdt().length() <=0 ) obInterface.setOpdt(obInterface.getTsdt());
		
		if (obInterface.getRgdt().length() <=0 ) obInterface.setRgdt( obInterface.getTsdt());
		
		
		// cdst, cust and tsst default to the text "0".
		if (obInterface.getCdst().length() <=0 ) obInterface.setCdst("0");    			
		if (obInterface.getCust().length() <=0 ) obInterface.setCust("0");    			
		if (obInterface.getTsst().length() <=0 ) obInterface.setTsst("0");    			
		
		// When stno is empty it is built as App.LFZero(7, tsrf) followed by a number: the
		// App.transDateFormat result for pattern "yy" times 1000, plus the result for pattern "D"
		// minus 1. If these return 9 and 32, the number is 9*1000+31 = 9031, appended as text with
		// no padding.
		if (obInterface.getStno().length() <=0 ) 	obInterface.setStno(App.LFZero(7,obInterface.getTsrf())+(Integer.parseInt(App.transDateFormat(obInterface.getTsdt(),"yyyyMMdd","yy"))*1000 +(Integer.parseInt(App.transDateFormat(obInterface.getTsdt(),"yyyyMMdd","D"))-1 )));

		// cdno2 is cut to its first 30 characters; shorter values are left as they are.
		if ( obInterface.getCdno2().length() >30) obInterface.setCdno2( obInterface.getCdno2().substring(0,30));
		

		// edno defaults to six zeros. statDay and statMonth count only rows whose edno is above
		// "000000", so inserts without an edno are left out of those sums.
		if (obInterface.getEdno().length() <= 0 ) obInterface.setEdno("000000"); 		
		if (obInterface.getTsb1().length() <= 0 ) obInterface.setTsb1("0");    			
		if (obInterface.getTsb2().length() <= 0 ) obInterface.setTsb2("0");	

		if (obInterface.getTmid().length() <=0  ) 	obInterface.setTmid("None");
		
		// This is string order, not numeric. Any smmd at or after "ob", such as "ob", "ok" or
		// "zz", becomes "96". Digit codes like "00" and upper-case text like "OK" sort earlier and
		// are kept.
		if (obInterface.getSmmd().compareTo("ob")>=0) obInterface.setSmmd("96");
							
		// Runs after the tsbr default, so an empty uscd can become "None".
		if (obInterface.getUscd().length() <=0 ) obInterface.setUscd(obInterface.getTsbr());
			

		if (obInterface.getCyno().length() <= 0 ) obInterface.setCyno("704"); 
		
		if (obInterface.getAcit().length() > 0  ) obInterface.setPrid(obInterface.getAcit());

		// Local copies mean the substitutions below change only the inserted values, not
		// obInterface. The error message later still shows the unsubstituted tsbr and tsus.
		String tsus = obInterface.getTsus();
		String tsbr = obInterface.getTsbr();
		
		// A tsus of "www00", in any case, is replaced by the last five characters of tmid when
		// tmid has at least five; for example, tmid "T0012345" gives "12345".
		if ( obInterface.getTsus().equalsIgnoreCase( "www00" ) && obInterface.getTmid().length() >=5)
		{
			tsus = obInterface.getTmid().substring( obInterface.getTmid().length() - 5 );
		}
		
		// A tsbr of "none" in any case, which includes the default set above, becomes the last
		// four characters of uscd. When uscd itself defaulted to "None", the result is "None"
		// again.
		if ( obInterface.getTsbr().equalsIgnoreCase( "none" ) && obInterface.getUscd().length() >=4)
		{
			tsbr = obInterface.getUscd().substring( obInterface.getUscd().length() - 4 );
		}
		
		// Final copies are needed because the anonymous setter below can only capture final
		// locals.
		final String tmptsus = tsus;
		final String tmptsbr = tsbr;
		
	    try
		{

			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );

			// The statement names no columns, so the 37 placeholders are filled in F004's own
			// column order and must match its column count.
			jt.update( 
					
					"INSERT INTO F004 VALUES("
					+ "?,?,?,?,?,"
					+ "?,?,?,?,?,"
					+ "?,?,?,?,?,"
					+ "?,?,?,?,?,"
				
					+ "?,?,?,?,?,"
					+ "?,?,?,?,?,"
					+ "?,?,?,?,?,"
					+ "?,?)",
					new PreparedStatementSetter()
					{
						public void setValues( PreparedStatement ps ) throws SQLException
						{
					
							// tsdt is converted with the one-argument App.transDateFormat before
							// binding, the same way updateF004 and deleteF004 convert it.
							ps.setString(1, App.transDateFormat( obInterface.getTsdt() ));                       				
							ps.setInt(2,obInterface.getTsrf());                       				
							ps.setInt(3,obInterface.getTstm());                   				
							ps.setString(4,tmptsbr);                    				
							ps.setString(5,obInterface.getPrid());           				
							ps.setString(6,obInterface.getBstp());                    				
							ps.setInt(7,obInterface.getNum());                         				
							// tmid is stored with one trailing space appended; updateF004 does the
							// same.
							ps.setString(8,obInterface.getTmid()+" ");                    				
							ps.setString(9,obInterface.getUscd());
							ps.setString(10,obInterface.getCdno());  
							ps.setString(11,obInterface.getVlpd());       			
							ps.setString(12,obInterface.getCyno());    			
							// opdt here and rgdt at position 33 are bound as strings.
							ps.setString(13,obInterface.getOpdt());  				
							ps.setDouble(14,obInterface.getTsam());    			
							ps.setDouble(15,obInterface.getTsam1());    			
							ps.setDouble(16,obInterface.getTsam2());    			
							ps.setDouble(17,obInterface.getTsam3());
							ps.setDouble(18,obInterface.getTsam4());
			
							ps.setString(19,obInterface.getTsb1());    			
							ps.setString(20,obInterface.getTsb2());                			
						
							ps.setString(21,obInterface.getSpct());                			
							ps.setString(22,obInterface.getStno());               				
							ps.setString(23,obInterface.getEdno());                			
							ps.setString(24,obInterface.getCdno1());			
							ps.setString(25,obInterface.getCdno2());			
							ps.setString(26,obInterface.getCdno3());			
							
							ps.setString(27,obInterface.getAcst1());     			
							ps.setString(28,obInterface.getCust());                		
							ps.setString(29,obInterface.getCdst());                		
							ps.setString(30,obInterface.getTsst());                		
							ps.setString(31,obInterface.getSmmd());                		
							ps.setString(32,obInterface.getOtcd());					
							ps.setString(33,obInterface.getRgdt());						
							ps.setInt(34,obInterface.getTstm1());                         

							// Positions 4 and 35 take the substituted tsbr and tsus, not
							// obInterface's values.
							ps.setString(35, tmptsus );
							ps.setInt(36,obInterface.getAnum());                    			
							ps.setString(37,obInterface.getComm());
						}
				
					}
					
					
				);
		
		} catch( Exception e )
		{
			// The error is logged; ercd gets class:method:line and ermg a dump of all fields if
			// they are still empty; then the original exception is rethrown.
			CLog.writeLog( e.toString() );
		
			if ( obInterface.getErcd().length() == 0 ) 
			{
				obInterface.setErcd( 
					new Exception().getStackTrace()[0].getClassName()
					+":"+new Exception().getStackTrace()[0].getMethodName()
					+":"+new Exception().getStackTrace()[0].getLineNumber() 
				);
			}

		    if ( obInterface.getErmg().length() == 0 ) 
			{
	        
		        obInterface.setErmg("insert new record F004 Detail["
	        
				+"tsdt="+obInterface.getTsdt()
		        
				+",tsrf="+obInterface.getTsrf()

				+",tstm="+obInterface.getTstm()
  
				+",tsbr="+obInterface.getTsbr()
  
				+",prid="+obInterface.getPrid()
  
				+",bstp="+obInterface.getBstp()
  
				+",num="+obInterface.getNum()
  
				+",tmid="+obInterface.getTmid() 
  
				+",uscd="+obInterface.getUscd()
 
				+",cdno="+obInterface.getCdno()
		        
				+",vlpd="+obInterface.getVlpd()
  
				+",cyno="+obInterface.getCyno()
  
				+",opdt="+obInterface.getOpdt()
  
				+",tsam="+obInterface.getTsam()
  
				+",tsam1="+obInterface.getTsam1()
		        
				+",tsam2="+obInterface.getTsam2()
        
				+",tsam3="+obInterface.getTsam3()
  
				+",tsam4="+obInterface.getTsam4()

				+",tsb1="+obInterface.getTsb1()
  
				+",tsb2="+obInterface.getTsb2()
  
				+",spct="+obInterface.getSpct()
  
				+",stno="+obInterface.getStno() 
  
				+",edno="+obInterface.getEdno()
 
				+",cdno1="+obInterface.getCdno1()
  
				+",cdno2="+obInterface.getCdno2()
        
				+",cdno3="+obInterface.getCdno3()
  
				+",acst1="+obInterface.getAcst1()
  
				+",cust="+obInterface.getCust()
  
				+",cdst="+obInterface.getCdst() 
  
				+",tsst="+obInterface.getTsst()
 
				+",smmd="+obInterface.getSmmd()
  
				+",otcd="+obInterface.getOtcd()
        
				+",rgdt="+obInterface.getRgdt()
  
				+",tstm1="+obInterface.getTstm1()
  
				+",tsus="+obInterface.getTsus()
  
				+",anum="+obInterface.getAnum() 
  
				+",comm="+obInterface.getComm()
+"],error!");


			}
            
            throw e;
            
			
		}	
		
	}     	


	public void updateF004() throws Exception                     	
	{     

		// Rewrites the row keyed by obInterface's current tsdt and tsrf. Because the key columns
		// are also set from obInterface, this form leaves the key unchanged.
		updateF004(obInterface.getTsdt(), obInterface.getTsrf());
	
	}

	/**
	 * Sets all 37 columns from obInterface and finds the row by the tsdt and tsrf arguments.
	 * Passing the old key while obInterface holds a new tsdt or tsrf therefore moves the row to
	 * the new key. None of insertF004's defaults or tsbr/tsus substitutions are applied. The count
	 * returned by update is ignored, so a key that matches nothing succeeds silently.
	 */
	public void updateF004(String tsdt, int tsrf) throws Exception
	{
		// Final copies let the anonymous setter use the arguments.
		final String tmptsdt = tsdt;   
		final int tmptsrf = tsrf;   
					
		try
		{

			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			jt.update(

					"UPDATE F004 SET "
					+ "tsdt = ?,"
					+ "tsrf = ?,"
					+ "tstm = ?,"
					+ "tsbr = ?,"
					+ "prid = ?,"
					+ "bstp = ?,"
					+ "num = ?,"
					+ "tmid = ?,"
					+ "uscd = ?,"
					+ "cdno = ?,"
					+ "vlpd = ?,"
					+ "cyno = ?,"
					+ "opdt = ?,"
					+ "tsam = ?,"
					+ "tsam1 = ?,"
					+ "tsam2 = ?,"
					+ "tsam3 = ?,"
					+ "tsam4 = ?,"
					+ "tsb1 = ?,"
					+ "tsb2 = ?,"
					+ "spct = ?,"
					+ "stno = ?,"
					+ "edno = ?,"
					+ "cdno1 = ?,"
					+ "cdno2 = ?,"
					+ "cdno3 = ?,"
					+ "acst1 = ?,"
					+ "cust = ?,"
					+ "cdst = ?,"
					+ "tsst = ?,"
					+ "smmd = ?,"
					+ "otcd = ?,"
					+ "rgdt = ?,"
					+ "tstm1 = ?,"
					+ "tsus = ?,"
					+ "anum = ?,"
					+ "comm = ? "
					+ "where tsdt = ? "
					+ " and tsrf = ? ",									
					new PreparedStatementSetter()
					{
						public void setValues( PreparedStatement ps ) throws SQLException
						{

							ps.setString(1,App.transDateFormat( obInterface.getTsdt() ));       				
							ps.setInt(2,obInterface.getTsrf());        				
							ps.setInt(3,obInterface.getTstm());                  				
							ps.setString(4,obInterface.getTsbr());                   				
							ps.setString(5,obInterface.getPrid());          				
							ps.setString(6,obInterface.getBstp());                   				
							ps.setInt(7,obInterface.getNum());                       				
							ps.setString(8,obInterface.getTmid()+" ");                   				
							ps.setString(9,obInterface.getUscd());
							ps.setString(10,obInterface.getCdno());  
							ps.setString(11,obInterface.getVlpd());       		 		
							ps.setString(12,obInterface.getCyno());    				
							ps.setString(13,obInterface.getOpdt());  				
							ps.setDouble(14,obInterface.getTsam());    				
							ps.setDouble(15,obInterface.getTsam1());    				
							ps.setDouble(16,obInterface.getTsam2());    				
							ps.setDouble(17,obInterface.getTsam3());    				
							ps.setDouble(18,obInterface.getTsam4());    				
							ps.setString(19,obInterface.getTsb1());				
							ps.setString(20,obInterface.getTsb2());                	            
							ps.setString(21,obInterface.getSpct());      			
							ps.setString(22,obInterface.getStno());               				
							ps.setString(23,obInterface.getEdno());                 			
							ps.setString(24,obInterface.getCdno1());            		
							ps.setString(25,obInterface.getCdno2());           	
							ps.setString(26,obInterface.getCdno3());            		
							ps.setString(27,obInterface.getAcst1());       			
							ps.setString(28,obInterface.getCust());         		
							ps.setString(29,obInterface.getCdst());           		
							ps.setString(30,obInterface.getTsst());            		
							ps.setString(31,obInterface.getSmmd());            		
							ps.setString(32,obInterface.getOtcd());             		

							ps.setString(33,obInterface.getRgdt());          
							ps.setInt(34,obInterface.getTstm1());                      				
							ps.setString(35,obInterface.getTsus());       			
							ps.setInt(36,obInterface.getAnum());         		  	
							ps.setString(37,obInterface.getComm());        	
					
							// Key parameters come from the arguments and are converted the same
							// way as the new tsdt at position 1.
							ps.setString(38, App.transDateFormat(tmptsdt));
							ps.setInt(39, tmptsrf);                      
						}
				
					}
					
					); 
							
		} catch( Exception e )
		{
			CLog.writeLog( e.toString() );
		
			if ( obInterface.getErcd().length() == 0 ) 
			{
				obInterface.setErcd( 
					new Exception().getStackTrace()[0].getClassName()
					+":"+new Exception().getStackTrace()[0].getMethodName()
					+":"+new Exception().getStackTrace()[0].getLineNumber() 
				);
			}

		    if ( obInterface.getErmg().length() == 0 ) 
			{
		    	
		    	obInterface.setErmg("update F004 Detail[tsdt="+tmptsdt+","+"tsrf="+tmptsrf+"],error!");
 
			}
            
            throw e;
            
			
		}
	    
	}             

	
	public void deleteF004() throws Exception
	{
		// Deletes the row keyed by obInterface's current tsdt and tsrf.
		deleteF004(obInterface.getTsdt(), obInterface.getTsrf());
	}
	
	/**
	 * Deleting a key that matches no row is not an error, because the count returned by update is
	 * discarded.
	 */
	public void deleteF004(String tsdt, int tsrf) throws Exception
	{
		final String tmptsdt = tsdt;   
		final int tmptsrf = tsrf;   
		
	    try
		{

			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			jt.update( 

					"DELETE\tFROM F004 WHERE tsdt = ? " 
					+ " and tsrf = ? ",
					new PreparedStatementSetter()
					{
						public void setValues( PreparedStatement ps ) throws SQLException
						{

							ps.setString(1, App.transDateFormat(tmptsdt));
							ps.setInt(2, tmptsrf);                       
						}
				
					}		
					
			);
        
		} catch( Exception e )
		{
			CLog.writeLog( e.toString() );
		
			if ( obInterface.getErcd().length() == 0 ) 
			{
				obInterface.setErcd( 
					new Exception().getStackTrace()[0].getClassName()
					+":"+new Exception().getStackTrace()[0].getMethodName()
					+":"+new Exception().getStackTrace()[0].getLineNumber() 
				);
			}

		    if ( obInterface.getErmg().length() == 0 ) 
			{
		    	
		    	obInterface.setErmg("delete F004 Detail[tsdt="+tmptsdt+","+"tsrf="+tmptsrf+"],error!");
 
			}
            
            throw e;
            
			
		}
	
	}

	/**
	 * Builds a filter from obInterface and folds the matching page back into it, overwriting tsdt
	 * and tsrf. A non-empty tsdt adds a bound substring match; a tsrf above 0 adds a LIKE with the
	 * number written into the SQL text. With tsdt empty and tsrf 0 the filter is empty and all
	 * rows qualify.
	 */
	public void selectByWhere() throws Exception
	{
		String where = "";
		List args = new ArrayList();
		if (obInterface.getTsdt().length() > 0  )
		{
			// Each clause carries its own leading space, and " and" is added only when a clause
			// already exists. With both present the result is " tsdt like ? and tsrf like '%5%'"
			// for tsrf 5.
			if ( where.length() >0) where += " and";
			where +=  " tsdt like ?";
			args.add( "%"+obInterface.getTsdt()+"%" );
		}
		
		// tsrf has no placeholder, so args holds at most the tsdt pattern.
		if (obInterface.getTsrf() > 0  )
		{
			if ( where.length() >0) where += " and";
			where +=  " tsrf like '%"+obInterface.getTsrf()+"%'";
		}
		
		selectByWhere(where, args.toArray());
	}

	public void selectByWhere(String where) throws Exception
	{
		// For a where fragment with no placeholders, passed with an empty argument array.
		selectByWhere(where, new Object[0]);
	}

	//将本页记录的各字段依次累加到obInterface中
	private void selectByWhere(String where, Object[] args) throws Exception
	{

		// Same count-then-page scheme as selectF004, but in descending order, and instead of
		// returning a list it folds the page into obInterface: string fields are concatenated and
		// numeric fields summed, row by row. It sets neither retNum nor pageNo, and rowNum stays
		// 0.
		try
		{
			
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );

			String sql = "select count(*) from F004";
			sql += (where==null||where.length()<=0?"":(" where "+where));
		
			// The same args bind the placeholders of both the count query and the row query.
			int retNum = jt.queryForInt(sql, args);
			CLog.writeLog("sql=["+sql+"],count="+retNum);
	
			if ( obInterface.getPageSize() <=0 ) obInterface.setPageSize(32);
	        int maxPage = retNum / obInterface.getPageSize();
        	maxPage = maxPage + (retNum % obInterface.getPageSize() == 0 ? 0:1 );
        	obInterface.setMaxPage( maxPage );
	        
        	// curPage ends up taken from pgno alone, because it is reassigned after the pageNo
        	// check; a pgno below 1 or above maxPage gives page 1.
        	int curPage = obInterface.getPageNo();
        	
        	if ( curPage == 0 ) curPage = obInterface.getPgno();
        	
        	
        	curPage = obInterface.getPgno();
			if ( curPage <1 || curPage > maxPage ) curPage = 1;
			

			//提取本节点查询结果	   
			obInterface.setRowNum( 0 );	
			// No match: returns with obInterface's data fields untouched apart from maxPage and
			// rowNum.
			if (retNum == 0 ) return;
           	            
			int i = 0;		           
			
			sql = "select * from F004";
			sql += (where==null||where.length()<=0?"":(" where "+where));		
			// Descending by the first two columns, the reverse of selectF004's order.
			sql += " order by 1 desc,2 desc ";
			CLog.writeLog("sql=["+sql+"]");

			// All matching rows are loaded, and skipping to the page start happens in Java.
			Iterator it = jt.queryForList( sql, args ).iterator();
			
			
			while	( it.hasNext() && i<( (curPage-1) * obInterface.getPageSize())  )
			{	it.next();	i++;}
			
			// anum starts as the number of rows from the page start to the end of the result, and
			// each row's ANUM is then added on top. For example, retNum 70, page 2 and size 32
			// give 70-32 = 38.
			obInterface.setAnum( retNum - i );
			// tsdt and tsrf are cleared before accumulating. Every other field starts from
			// whatever obInterface already holds, so earlier values stay at the front of each
			// concatenation or in each sum.
			obInterface.setTsdt( "" );
			obInterface.setTsrf( 0 );
			
			i = (curPage-1) * obInterface.getPageSize();
			
			//向节点中添加纪录
			for (  ; it.hasNext() && i <= curPage*obInterface.getPageSize()-1 && i<=retNum-1; i++)
			{
				
				Map userMap = (Map)it.next();
				
		    	// Each row's converted TSDT is appended to the text, so two rows leave their two
		    	// values run together with no separator.
		    	obInterface.setTsdt( obInterface.getTsdt() + App.transDateFormat(userMap.get("TSDT").toString(),8));    		                       				            		
				// tsrf, tstm, num, tstm1 and anum are int sums; the tsam fields are double sums.
				obInterface.setTsrf( obInterface.getTsrf() + Integer.parseInt(userMap.get("TSRF").toString()));                       				
				obInterface.setTstm( obInterface.getTstm() + Integer.parseInt(userMap.get("TSTM").toString()) );                       				
				
				// Casting a NULL column to String and concatenating appends the text "null".
				obInterface.setTsbr( obInterface.getTsbr() + (String)	userMap.get("TSBR"));                    				
				obInterface.setPrid( obInterface.getPrid() + (String)	userMap.get("PRID"));                    				
				obInterface.setBstp( obInterface.getBstp() + (String)	userMap.get("BSTP"));                    				
				obInterface.setNum( obInterface.getNum() + Integer.parseInt( userMap.get("NUM").toString()) );
				
				obInterface.setTmid( obInterface.getTmid() + (String)	userMap.get("TMID"));                    				
				obInterface.setUscd( obInterface.getUscd() + (String)	userMap.get("USCD"));
				obInterface.setCdno( obInterface.getCdno() + (String)	userMap.get("CDNO"));  
				obInterface.setVlpd( obInterface.getVlpd() + (String) userMap.get("VLPD"));       			
				obInterface.setCyno( obInterface.getCyno() + (String) userMap.get("CYNO"));
				
				// getOpdt returns a String, as its length() call in insertF004 shows, so this +
				// appends the parsed number as text instead of adding it. rgdt works the same way.
				obInterface.setOpdt( obInterface.getOpdt() + Integer.parseInt( userMap.get("OPDT").toString()) );
				obInterface.setTsam( obInterface.getTsam() +  ((BigDecimal)userMap.get("TSAM")).doubleValue() );    			
				obInterface.setTsam1( obInterface.getTsam1() + ((BigDecimal)userMap.get("TSAM1")).doubleValue() );    			
				obInterface.setTsam2( obInterface.getTsam2() +  ((BigDecimal)userMap.get("TSAM2")).doubleValue() );    			
				obInterface.setTsam3( obInterface.getTsam3() + ((BigDecimal)userMap.get("TSAM3")).doubleValue() );    			
				obInterface.setTsam4( obInterface.getTsam4() + ((BigDecimal)userMap.get("TSAM4")).doubleValue() ); 				
				
				obInterface.setTsb1( obInterface.getTsb1() + (String)userMap.get("TSB1") );    			
				obInterface.setTsb2( obInterface.getTsb2() + (String)userMap.get("TSB2"));                			
							    			
				obInterface.setSpct( obInterface.getSpct() + (String) userMap.get("SPCT"));                			
				obInterface.setStno( obInterface.getStno() + (String) userMap.get("STNO"));               				
				obInterface.setEdno( obInterface.getEdno() + (String) userMap.get("EDNO"));                			
				obInterface.setCdno1(obInterface.getCdno1() + (String) userMap.get("CDNO1"));			
				obInterface.setCdno2(obInterface.getCdno2() + (String) userMap.get("CDNO2"));			
				obInterface.setCdno3(obInterface.getCdno3() + (String) userMap.get("CDNO3"));
			
				obInterface.setAcst1( obInterface.getAcst1() + (String) userMap.get("ACST1"));     			
				obInterface.setCust( obInterface.getCust() + (String) userMap.get("CUST"));                		
				obInterface.setCdst( obInterface.getCdst() + (String) userMap.get("CDST"));                		
				obInterface.setTsst( obInterface.getTsst() + (String) userMap.get("TSST"));                		
				obInterface.setSmmd( obInterface.getSmmd() + (String) userMap.get("SMMD"));                		
				obInterface.setOtcd( obInterface.getOtcd() + (String) userMap.get("OTCD"));					
				obInterface.setRgdt( obInterface.getRgdt() + Integer.parseInt( userMap.get("RGDT").toString()) );						
				obInterface.setTstm1( obInterface.getTstm1() + Integer.parseInt( userMap.get("TSTM1").toString()) );                         
				obInterface.setTsus( obInterface.getTsus() + (String) userMap.get("TSUS"));                		
				obInterface.setAnum( obInterface.getAnum() + Integer.parseInt( userMap.get("ANUM").toString()) );
				obInterface.setComm(  obInterface.getComm() +(String) userMap.get("COMM"));  

			}
	    	
            

		}catch( Exception e )
	    {    
	    	// The error is logged, ercd and ermg are filled if empty, and the original exception
	    	// is rethrown.
	    	CLog.writeLog( e.toString() );

	    	if ( obInterface.getErcd().length() == 0 ) 
			{
				obInterface.setErcd( 
					new Exception().getStackTrace()[0].getClassName()
					+":"+new Exception().getStackTrace()[0].getMethodName()
					+":"+new Exception().getStackTrace()[0].getLineNumber() 
				);
			}

		    if ( obInterface.getErmg().length() == 0 ) 
			{
		    	obInterface.setErmg("F004 Detail["+where+"],error!");
			}
            
		    throw e;
            
			
		}

	}
	
	//统计卡号在交易日期当天的累计消费额
	public double statDay( String cdno, String cyno, String tsb2 ) throws Exception
	{
		// Single tsb2 code; the unused code slots are empty strings and add no condition.
		return statDay(cdno, cyno, tsb2, "", "");
	}
	
	public double statDay( String cdno, String cyno, String tsb21, String tsb22 ) throws Exception
	{
		return statDay(cdno, cyno, tsb21, tsb22, "");
	}
	
	/**
	 * Sums tsam for rows matching the card, the currency and obInterface's tsdt. Rows must also
	 * have smmd '00', tsst at or below '1' as text, edno above '000000', and tsb2 equal to one of
	 * the non-empty codes. Returns 0.0 without querying when cdno, cyno or tsb21 is null or empty.
	 * As a side effect, obInterface's num is overwritten with the matching row count. Query errors
	 * are not caught here and reach the caller with ercd and ermg untouched.
	 */
	public double statDay( String cdno, String cyno, String tsb21, String tsb22, String tsb23 ) throws Exception
	{
		CLog.writeLog( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+",begin...");                
        
		double sum = 0.0;
		if ( cdno == null || cdno.length() <=0 ) return sum;		
		if ( cyno == null || cyno.length() <=0 ) return sum;
		if ( tsb21 == null || tsb21.length() <=0 ) return sum;
	         
		JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
		
		String sql = "select count(*) as count,sum(tsam) as sum "
					+"from F004 where smmd='00' and tsst<='1' and edno >'000000' and cdno=? and cyno = ? and TSDT =?";
		List args = new ArrayList();
		args.add( cdno );
		args.add( cyno );
		// The day is bound as tsdt is held, with no App.transDateFormat call.
		args.add( obInterface.getTsdt() );
		
		// The tsb2 tests are wrapped in parentheses so the ORs stay inside the AND chain. With
		// codes "01" and "02" the tail reads "and (tsb2 = ? or tsb2 = ? )".
		sql = sql + " and (tsb2 = ?";
		args.add( tsb21 );
		if ( tsb22 != null && tsb22.length() >0 ) { sql = sql + " or tsb2 = ?"; args.add( tsb22 ); }
		if ( tsb23 != null && tsb23.length() >0 ) { sql = sql + " or tsb2 = ?"; args.add( tsb23 ); }
		sql = sql + " )";
		
	
	    CLog.writeLog("sql=["+sql+"]");
		
		// An aggregate with no GROUP BY yields one row, so the loop body runs once.
		List result = jt.queryForList( sql, args.toArray() );

		Iterator it = result.iterator();
		while ( it.hasNext() )
		{
	        Map userMap = (Map) it.next();
	        

			//Integer.parseInt 如果是NULL,例外
	        try
	        {
	        	// Prefixing "0" lets an empty count parse as 0 and keeps other values unchanged:
	        	// "5" becomes "05", which is 5. A missing COUNT key throws NullPointerException,
	        	// which is caught below and gives a count of 0.
	        	obInterface.setNum(Integer.parseInt( "0" +userMap.get("COUNT").toString().trim()));
	        } catch( Exception e)
	        {
	        	obInterface.setNum(0);
	      		CLog.writeLog( e.toString() );
	        }
            
            
            try
	        {
	            // SUM over no rows is NULL, so the sum is read only when the count is positive. A
	            // missing or non-BigDecimal value is caught and gives 0.0.
	            if ( obInterface.getNum() > 0 )
	            {
	            	sum = ((BigDecimal)userMap.get("SUM")).doubleValue();   
	            }
	        } catch( Exception e)
	        {
	            sum = 0.0;
				CLog.writeLog( e.toString() );
	        }

	        CLog.writeLog(  "cdno="+cdno+",cyno="+cyno+",tsb2="+tsb21+tsb22+tsb23+",sum=["+sum+"],"+obInterface.getNum() );
	        
	        
		}
		
	
		result = null;
		return sum;
		
	}

	//统计卡号在交易日期所在月份的累计消费额
	public double statMonth( String cdno, String cyno, String tsb2 ) throws Exception
	{
		// Single tsb2 code over the month; the other code slots stay empty.
		return statMonth(cdno, cyno, tsb2, "", "");
	}
	
	public double statMonth( String cdno, String cyno, String tsb21, String tsb22 ) throws Exception
	{
		return statMonth(cdno, cyno, tsb21, tsb22, "");
	}	
	/**
	 * Same as statDay, but over the whole month of obInterface's tsdt: TSDT must lie between the
	 * first and last day of that month. tsdt needs at least six characters, year in the first four
	 * and month in the next two, or substring throws before any query runs.
	 */
	public double statMonth( String cdno, String cyno, String tsb21, String tsb22, String tsb23 ) throws Exception
	{

		
		CLog.writeLog( new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+",begin...");                
        
		double sum = 0.0;
		if ( cdno == null || cdno.length() <=0 ) return sum;
		if ( cyno == null || cyno.length() <=0 ) return sum;
		if ( tsb21 == null || tsb21.length() <=0 ) return sum;
	         
		JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
		
		String sql = "select count(*) as count,sum(tsam) as sum "
					+"from F004 where smmd='00' and tsst<='1' and edno >'000000' and cdno=? and cyno = ? and TSDT >=? and TSDT <=?";
		List args = new ArrayList();
		args.add( cdno );
		args.add( cyno );
		// The lower bound is the first six characters of tsdt plus "01"; the upper bound is the
		// same prefix plus App.dmaxDaysofMon for that year and month.
		args.add( obInterface.getTsdt().substring(0,6) + "01" );
		args.add( obInterface.getTsdt().substring(0,6)+App.dmaxDaysofMon(obInterface.getTsdt().substring(0,4),  obInterface.getTsdt().substring(4,6)) );
		
		
		sql = sql + " and (tsb2 = ?";
		args.add( tsb21 );
		if ( tsb22 != null && tsb22.length() >0 ) { sql = sql + " or tsb2 = ?"; args.add( tsb22 ); }
		if ( tsb23 != null && tsb23.length() >0 ) { sql = sql + " or tsb2 = ?"; args.add( tsb23 ); }
		sql = sql + " )";
		
	
	    CLog.writeLog("sql=["+sql+"]");
		
		List result = jt.queryForList( sql, args.toArray() );

		Iterator it = result.iterator();
		while ( it.hasNext() )
		{
	        Map userMap = (Map) it.next();
	        

			//Integer.parseInt 如果是NULL,例外
	        try
	        {
	        	obInterface.setNum(Integer.parseInt( "0" +userMap.get("COUNT").toString().trim()));
	        } catch( Exception e)
	        {
	        	obInterface.setNum(0);
	      		CLog.writeLog( e.toString() );
	        }
            
            
            try
	        {
	            if ( obInterface.getNum() > 0 )
	            {
	            	sum = ((BigDecimal)userMap.get("SUM")).doubleValue();   
	            }
	        } catch( Exception e)
	        {
	            sum = 0.0;
				CLog.writeLog( e.toString() );
	        }

	        CLog.writeLog(  "cdno="+cdno+",cyno="+cyno+",tsb2="+tsb21+tsb22+tsb23+",sum=["+sum+"],"+obInterface.getNum() );
	        
	        
		}
		
	
		result = null;
		return sum;
		
	}	
	//根据响应码更新smmd和otcd
	public void responseF004(final String tsdt,final  int tsrf , String smmd, final String otcd) throws Exception
	{
		// Same smmd rule as insertF004: values at or after "ob" are stored as "96". Only smmd and
		// otcd change, on the row keyed by tsdt and tsrf, with tsdt converted as in updateF004. A
		// key with no row changes nothing and raises no error.
		if (smmd.compareTo("ob")>=0) smmd = "96";
		final String tmptsdt = tsdt;   
		final int tmptsrf = tsrf;   
		// smmd is copied after its reassignment, since the parameter itself cannot be final once
		// reassigned and the anonymous setter needs a final value.
		final String tmpsmmd = smmd;   
        final String tmpotcd = otcd;
        
		CLog.writeLog( "update F004 Detail[tsdt="+tmptsdt+","+"tsrf="+tmptsrf+",smmd="+tmpsmmd+",otcd="+tmpotcd+"]...");
		
	    try
		{

			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			jt.update( 
					
					"UPDATE F004 SET "
					+ "smmd = ?,"
					+ "otcd = ? "
					+ "where tsdt = ? "
					+ " and tsrf = ? ",									
					
					new PreparedStatementSetter()
					{
						public void setValues( PreparedStatement ps ) throws SQLException
						{

							ps.setString( 1, tmpsmmd);				
							ps.setString( 2, tmpotcd);
							ps.setString( 3, App.transDateFormat(tmptsdt));
							ps.setInt(4, tmptsrf);			
							
						}
				
					}
					
			);
        
		} catch( Exception e )
		{
			// The error is logged, ercd and ermg are filled if empty, and the original exception
			// is rethrown.
			CLog.writeLog( e.toString() );
		
			if ( obInterface.getErcd().length() == 0 ) 
			{
				obInterface.setErcd( 
					new Exception().getStackTrace()[0].getClassName()
					+":"+new Exception().getStackTrace()[0].getMethodName()
					+":"+new Exception().getStackTrace()[0].getLineNumber() 
				);
			}

		    if ( obInterface.getErmg().length() == 0 ) 
			{
		    	
		    	obInterface.setErmg("update F004 Detail[tsdt=" + tmptsdt +"," + "tsrf="+tmptsrf + ",smmd=" + tmpsmmd +",otcd="+tmpotcd+"],error!");
	
			}
            
            throw e;
            
			
		}
	}
}
