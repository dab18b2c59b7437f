/*
 * Reads and writes rows of table P006 through a shared ObInterface object, which supplies the
 * inputs (key fields, data source, where text, paging settings) and receives the results (row
 * fields, counts, error code and message). The four columns acit, tsfm, pocd and cyno act as the
 * row key for get, update and delete, while insert writes all eleven columns in table order.
 * selectP006 and selectByWhere first count the matching rows, work out the page count and current
 * page, then step through the ordered result to that page. selectP006 returns a new ObInterface
 * for each row, whereas selectByWhere folds the page's rows into the shared object. On failure
 * each method logs through CLog, fills the error code and message only where they are still empty,
 * and throws.
 */
package obts.tbl;

import ccas.CLog;
import ccas.ObInterface;

import java.math.BigDecimal;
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
 * Title: 账务控制表<P006>对象
 * Description: 账务控制表<P006>对象实现类
 *
 */
public class MyP006Bean extends ObtsInterface implements P006Bean
{
	private static final long serialVersionUID = 1L;
	
	/**
	 *  constructor methods
	 * @throws Exception
	 */
	public MyP006Bean( ) throws Exception
	{
		/* default constructor */
	}
	
	/**
	 *  constructor methods
	 * @throws Exception
	 */
	public MyP006Bean( ObInterface obInterface ) throws Exception
	{					
		// Every method reads its inputs from this object and writes its results back to it, so one
		// instance carries state from call to call.
		this.obInterface = obInterface;
		
		// Construction fails if the shared object already holds an error code.
		init( );	
	}
	
	/**
	 *  init methods
	 * @throws Exception
	 */
	public void init ( ) throws Exception
	{
		try
		{
			// The thrown Exception has no message, so the reason stays in the existing error code
			// on obInterface; the catch below only rethrows it.
			if ( obInterface.getErcd( ).length( ) > 0 ) 
			{
				throw new Exception( );																
			}
		}
		catch ( Exception e  ) 
		{
			throw e;
		} 			
	}
	
	/**
	 * get account
	 * @throws Exception
	 */
	public void getP006( ) throws Exception
	{		
		// Looks up by the key fields already on obInterface; when a row is found they are
		// overwritten with the values read back.
		this.getP006( obInterface.getAcit( ), obInterface.getTsfm( ), obInterface.getPocd( ), obInterface.getCyno( ) );
	} 	
	
	/**
	 * get account
	 * @throws Exception
	 */
	public void getP006( String acit, String tsfm, String pocd, String cyno ) throws Exception
	{		
		try 
		{
			// A new JdbcTemplate is built on obInterface's data source for each call; the other
			// methods do the same.
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource( ) );
			
			// All four key columns must match, and the key values are bound as parameters rather
			// than pasted into the SQL text.
			jt.query( "select * from P006 where acit = ? " + " and tsfm = ? " + " and pocd = ? " + " and cyno = ? " + " " ,  
				new Object [ ] { acit , tsfm , pocd , cyno },  
				new RowCallbackHandler( )
				{
					public void processRow( ResultSet rs ) throws SQLException 
					{								   
						// Copies the row's eleven columns into the shared object before the
						// callback throws, so only the first matching row is ever copied.
						obInterface.setAcit( rs.getString( "acit" ) );                
						obInterface.setTsfm( rs.getString( "tsfm" ) );                
						obInterface.setPocd( rs.getString( "pocd" ) );                
						obInterface.setCyno( rs.getString( "cyno" ) );                
						obInterface.setMxam( rs.getDouble( "mxam" ) );                
						obInterface.setOpam( rs.getDouble( "opam" ) );                
						obInterface.setRmam( rs.getDouble( "rmam" ) );                
						obInterface.setStam( rs.getDouble( "stam" ) );                
						obInterface.setTtam( rs.getDouble( "ttam" ) );                
						obInterface.setCrct( rs.getInt( "crct" ) );                
						obInterface.setDrct( rs.getInt( "drct" ) );                
	                
						// stops after the first row; signals that a record was found
						throw new UnsupportedOperationException( );
					}			
				}
			);			
		} catch ( UnsupportedOperationException uoe ) {
			// The exception thrown from processRow lands here, and this is the only way getP006
			// returns normally; it means a row was found and copied.
			return;
		} 
		catch ( Exception e ) 
		{
			// Any other error, such as a failed query, is only logged and then falls through to
			// the not-found path, so it ends with the same error code, message and exception as an
			// empty result.
			CLog.writeLog( e.toString( ) );
		}
		
		// Reached when no row matched or the query failed.
		CLog.writeLog( new StringBuilder( "inquiry 帐务控制表(BU)[" ).append( "acit=" ).append( acit ).append( "," ).append( "tsfm=" ).append( tsfm ).append( "," ).append( "pocd=" ).append( pocd ).append( "," ).append( "cyno=" ).append( cyno ).append( "]," ).append( "error!").toString( ) );
		
		//设置错误代码
		if ( obInterface.getErcd( ).length( ) == 0 ) 
		{
			// Frame 0 of a freshly created Exception is this method itself, so the code reads as
			// the class name, a colon and getP006; an existing code is left as is, so the first
			// error recorded wins.
			obInterface.setErcd( new StringBuilder( ).append( new Exception( ).getStackTrace( ) [ 0 ].getClassName( ) ).append( ":" ).append( new Exception( ).getStackTrace( ) [ 0 ].getMethodName( ) ).toString( ) );			
		}		
		
		//设置错误信息
		if ( obInterface.getErmg( ).length( ) == 0 ) 
		{
			obInterface.setErmg( new StringBuilder( ).append( "inquiry 帐务控制表(BU)[" ).append( "acit=" ).append( acit ).append( "," ).append( "tsfm=" ).append( tsfm ).append( "," ).append( "pocd=" ).append( pocd ).append( "," ).append( "cyno=" ).append( cyno ).append( "]," ).append( "error!").toString( ) );			
		}
		
		// The exception carries no message; callers read the error code and message from
		// obInterface.
		throw new Exception( ); 
	} 	

	public Collection selectP006( ) throws Exception 
	{
		// Uses the where text stored on obInterface.
		return selectP006( obInterface.getWhere( ) );
	}
	
	/**
	 * where is raw SQL condition text placed after " where ", and null or empty selects every row;
	 * the result holds one ObInterface per row of the current page.
	 */
	public Collection selectP006( String where ) throws Exception 
	{
		try
		{						
			Collection ret = new ArrayList( );
			
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource( ) );
			String sql ="select count(*) from P006";
			
			sql += ( where == null || where.length( ) <= 0 ) ? "" : " where " + where ;		
			
			// Counting first gives the page count before any rows are read.
			int retNum = jt.queryForInt( sql );
			
			CLog.writeLog( new StringBuilder( ).append( "sql=[" ).append( sql ).append( "],count=" ).append( retNum ).toString( ) );
			
			// The total is stored even when it is zero.
			obInterface.setRetNum( retNum );
					
			if ( obInterface.getPageSize( ) <= 0 ) 
			{
				// A page size of zero or less becomes 32, which also keeps the divisions below
				// from dividing by zero.
				obInterface.setPageSize( 32 );	
			}
			
			// Rounds up: 70 rows at 32 per page gives 2 plus 1 for the remainder, so 3 pages,
			// while 64 rows gives exactly 2.
			int maxPage = retNum / obInterface.getPageSize( );
			maxPage += retNum % obInterface.getPageSize( ) == 0 ? 0 : 1;			
			obInterface.setMaxPage( maxPage );
			
			// pageNo is used if set; a zero falls back to pgno, and anything outside 1..maxPage
			// becomes 1, so asking for page 5 of 3 gives page 1.
			int curPage = obInterface.getPageNo( );	 	
			
			if ( curPage == 0 ) 
			{
				curPage =  obInterface.getPgno( );				 
			} 
						
			if ( curPage < 1 || curPage > maxPage ) 
			{			
				curPage = 1;
			}			
			
			// Writes the page actually used back, so callers see the corrected number.
			obInterface.setPageNo( curPage );				 
			// Reset first so the empty-result return below leaves a row count of 0.
			obInterface.setRowNum( 0 );
			
			if ( retNum == 0 ) 
			{				
				// With no matching rows the second query is skipped and an empty list is returned;
				// maxPage is 0 and the page is 1.
				return ret;
			} 
			
			int i = 0;
			
			sql ="select * from P006";
			
			sql += ( where == null || where.length( ) <= 0 ) ? "" : " where " + where ;		
			// Ordering by the first four columns keeps page boundaries the same from one call to
			// the next.
			sql += " order by 1 ,2 ,3 ,4  " ;		
			
			CLog.writeLog( new StringBuilder( ).append( "sql=[" ).append( sql ).append( "]" ).toString( ) );
			
			// queryForList loads every matching row into memory as a Map keyed by column name;
			// paging is done here in Java, not in SQL.
			Iterator it  = ( jt.queryForList( sql ) ).iterator( );
			
			//定位到开始的位置i
			for ( i = 0; it.hasNext( ) && 		
			i < ( ( curPage - 1 ) * obInterface.getPageSize( ) ); ++ i ) 
			{
				// Skips the rows of earlier pages: page 3 at 32 per page skips 64 rows.
				it.next( );
			}
			
			// Takes indexes (curPage-1)*pageSize through curPage*pageSize-1, stopping early at
			// retNum-1 or the end of the list; page 3 of 70 rows takes indexes 64 to 69.
			for ( i = (curPage - 1) * obInterface.getPageSize( ); it.hasNext( ) && 
				i <= ( curPage * obInterface.getPageSize( ) - 1 ) && 			
				i <= retNum - 1; i++ ) 
			{		
				ObInterface temp = new ObInterface( );													     				
	     										
				Map userMap = ( Map ) it.next( );
				
				// serialNo is the row's 1-based position in the whole result, so the first row of
				// page 3 gets 65.
				temp.setSerialNo( i + 1 );											
				temp.setRetNum( retNum );				
				temp.setAcit( ( String ) userMap.get( "acit" ) ); 
				temp.setTsfm( ( String ) userMap.get( "tsfm" ) ); 
				temp.setPocd( ( String ) userMap.get( "pocd" ) ); 
				temp.setCyno( ( String ) userMap.get( "cyno" ) ); 
				// The amount columns are cast to BigDecimal and crct and drct to Integer; a null
				// in any of them throws here and ends in the catch block below.
				temp.setMxam( ( ( BigDecimal ) userMap.get( "mxam" ) ).doubleValue( ) ); 
				temp.setOpam( ( ( BigDecimal ) userMap.get( "opam" ) ).doubleValue( ) ); 
				temp.setRmam( ( ( BigDecimal ) userMap.get( "rmam" ) ).doubleValue( ) ); 
				temp.setStam( ( ( BigDecimal ) userMap.get( "stam" ) ).doubleValue( ) ); 
				temp.setTtam( ( ( BigDecimal ) userMap.get( "ttam" ) ).doubleValue( ) ); 
				temp.setCrct( ( Integer ) userMap.get( "crct" ) ); 
				temp.setDrct( ( Integer ) userMap.get( "drct" ) ); 
																																																						    	
				ret.add( temp );			
			}
			
			// After the loop, i is one past the last index taken, so page 3 of 70 rows stores 70:
			// the number of rows up to the end of this page.
			obInterface.setRowNum( i );				
			
			return ret;
		}
		catch ( Exception e ) 
		{
			CLog.writeLog( e.toString( ) );
			
			//设置错误代码
			if ( obInterface.getErcd( ).length( ) == 0 ) 
			{
				// Unlike getP006, this code also adds the line number from frame 0.
				obInterface.setErcd( new StringBuilder( ).append( new Exception( ).getStackTrace( ) [ 0 ].getClassName( ) ).append( ":" ).append( new Exception( ).getStackTrace( ) [ 0 ].getMethodName( ) ).append( ":" ).append( new Exception( ).getStackTrace( ) [ 0 ].getLineNumber( ) ).toString( ) );			
			}		
			
			//设置错误信息
			if ( obInterface.getErmg( ).length( ) == 0 ) 
			{
				// The message repeats the raw where text that was used.
				obInterface.setErmg( new StringBuilder( ).append( "select 帐务控制表(BU)[" ).append( where ).append( "],error!" ).toString( ) );			
			}
						
			throw e;
		}			
	}	
	
	/**
	 * insert a new account
	 * @throws Exception
	 */
	public void insertP006( ) throws Exception
	{			
		try 
		{
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource( ) );					
			
			// There is no column list, so the eleven placeholders are filled in the table's own
			// column order and must stay aligned with it.
			jt.update( "INSERT INTO P006 VALUES(?,?,?,?,?,?,?,?,?,?,?)", new PreparedStatementSetter( ) 
				{
					public void setValues( PreparedStatement ps ) throws SQLException 
					{	
						ps.setString( 1, obInterface.getAcit( ) );
						ps.setString( 2, obInterface.getTsfm( ) );
						ps.setString( 3, obInterface.getPocd( ) );
						ps.setString( 4, obInterface.getCyno( ) );
						ps.setDouble( 5, obInterface.getMxam( ) );
						ps.setDouble( 6, obInterface.getOpam( ) );
						ps.setDouble( 7, obInterface.getRmam( ) );
						ps.setDouble( 8, obInterface.getStam( ) );
						ps.setDouble( 9, obInterface.getTtam( ) );
						ps.setInt( 10, obInterface.getCrct( ) );
						ps.setInt( 11, obInterface.getDrct( ) );
						
					}
				} 
			);								
		}
		catch ( Exception e ) 
		{				
			CLog.writeLog( e.toString( ) );
			
			//set error code
			if ( obInterface.getErcd( ).length( ) == 0 ) 
			{
				// Fills the error code the same way as the other methods, only if none is set yet.
				obInterface.setErcd( new StringBuilder( ).append( new Exception( ).getStackTrace( ) [ 0 ].getClassName( ) ).append( ":" ).append( new Exception( ).getStackTrace( ) [ 0 ].getMethodName( ) ).append( ":" ).append( new Exception( ).getStackTrace( ) [ 0 ].getLineNumber( ) ).toString( ) );
			}		
			
			//set error message
			if ( obInterface.getErmg( ).length( ) == 0 ) 
					obInterface.setErmg( new StringBuilder( ).append( "insert new record 帐务控制表(BU)[" )
																	 .append( "acit=" ).append( obInterface.getAcit( ) ).append( "," )
																	 .append( "tsfm=" ).append( obInterface.getTsfm( ) ).append( "," )
																	 .append( "pocd=" ).append( obInterface.getPocd( ) ).append( "," )
																	 .append( "cyno=" ).append( obInterface.getCyno( ) ).append( "," )
																	 .append( "mxam=" ).append( obInterface.getMxam( ) ).append( "," )
																	 .append( "opam=" ).append( obInterface.getOpam( ) ).append( "," )
																	 .append( "rmam=" ).append( obInterface.getRmam( ) ).append( "," )
																	 .append( "stam=" ).append( obInterface.getStam( ) ).append( "," )
																	 .append( "ttam=" ).append( obInterface.getTtam( ) ).append( "," )
																	 .append( "crct=" ).append( obInterface.getCrct( ) ).append( "," )
																	 .append( "drct=" ).append( obInterface.getDrct( ) ).append( "]," )
																	 .append( "error!" ).toString( ) );
						
			// The original exception is rethrown after the error fields are filled.
			throw e;
		}		
	}  
	
	/**
	 * update account
	 * @throws Exception
	 */
	public void updateP006( ) throws Exception 
	{	
		// Passes the current key as the row to find, so the key columns are rewritten with the
		// same values and only the other columns change.
		updateP006( obInterface.getAcit( ), obInterface.getTsfm( ), obInterface.getPocd( ), obInterface.getCyno( ) );
	}		
	
	/**
	 * update account
	 * @param acit
	 * @param tsfm
	 * @param pocd
	 * @param cyno
	 * @throws Exception
	 */
	public void updateP006( String acit, String tsfm, String pocd, String cyno ) throws Exception 
	{	
		/*  key */
		final String tmpacit = acit;
		// These final copies let the anonymous setter below capture the key values.
		final String tmptsfm = tsfm;
		final String tmppocd = pocd;
		final String tmpcyno = cyno;
		
		//update
		try 
		{				         			             					     			        			             
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource( ) ); 							     
			        			             
			// SET writes all eleven columns from obInterface, key columns included, while WHERE
			// finds the row by the passed key in placeholders 12 to 15; calling with the old key
			// while obInterface holds a new one changes the row's key.
			jt.update( "UPDATE P006 SET acit = ?,tsfm = ?,pocd = ?,cyno = ?,mxam = ?,opam = ?,rmam = ?,stam = ?,ttam = ?,crct = ?,drct = ? where acit = ? " + " and tsfm = ? " + " and pocd = ? " + " and cyno = ? " + " " , new PreparedStatementSetter( )  
		    {	   		             
				public void setValues( PreparedStatement ps ) throws SQLException 
				{		   
					
				ps.setString( 1, obInterface.getAcit( ) );
		        ps.setString( 2, obInterface.getTsfm( ) );
		        ps.setString( 3, obInterface.getPocd( ) );
		        ps.setString( 4, obInterface.getCyno( ) );
		        ps.setDouble( 5, obInterface.getMxam( ) );
		        ps.setDouble( 6, obInterface.getOpam( ) );
		        ps.setDouble( 7, obInterface.getRmam( ) );
		        ps.setDouble( 8, obInterface.getStam( ) );
		        ps.setDouble( 9, obInterface.getTtam( ) );
		        ps.setInt( 10, obInterface.getCrct( ) );
		        ps.setInt( 11, obInterface.getDrct( ) );
		        
		        
		        				        	
			    // The affected row count is not checked, so a key that matches no row finishes
			    // without an error.
			    ps.setString( 12, tmpacit );
			    ps.setString( 13, tmptsfm );
			    ps.setString( 14, tmppocd );
			    ps.setString( 15, tmpcyno );
			    			        	
		    } 		        
		    }	        
			);					             					   
		}
		catch ( Exception e ) 
		{				
			CLog.writeLog( e.toString( ) );
			
			//set error code
			if ( obInterface.getErcd( ).length( ) == 0 ) 
			{
				obInterface.setErcd( new StringBuilder( ).append( new Exception( ).getStackTrace( ) [ 0 ].getClassName( ) ).append( ":" ).append( new Exception( ).getStackTrace( ) [ 0 ].getMethodName( ) ).append( ":" ).append( new Exception( ).getStackTrace( ) [ 0 ].getLineNumber( ) ).toString( ) );
			}		
			
			//set error message
			if ( obInterface.getErmg( ).length( ) == 0 ) 
					obInterface.setErmg( new StringBuilder( ).append( "update 帐务控制表(BU)[" ).append( "acit=" ).append( tmpacit ).append( "," ).append( "tsfm=" ).append( tmptsfm ).append( "," ).append( "pocd=" ).append( tmppocd ).append( "," ).append( "cyno=" ).append( tmpcyno ).append( "]," ).append( "error!").toString( ) );
						
			throw e;
		}	
	}   
	
	/**
	 * delete account
	 * @throws Exception
	 */
	public void deleteP006( ) throws Exception 
	{	
		// Deletes the row whose key matches the key fields currently on obInterface.
		deleteP006( obInterface.getAcit( ), obInterface.getTsfm( ), obInterface.getPocd( ), obInterface.getCyno( ) );
	}  
	
	/**
	 * delete account
	 * @param acit
	 * @param tsfm
	 * @param pocd
	 * @param cyno
	 * @throws Exception
	 */
	public void deleteP006( String acit, String tsfm, String pocd, String cyno ) throws Exception 
	{		
		/*  key */
		final String tmpacit = acit;
		final String tmptsfm = tsfm;
		final String tmppocd = pocd;
		final String tmpcyno = cyno;
		
		//delete
		try 
		{				 	         			             					     			              
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource( ) ); 							     
			        			             
			// As with update, the affected row count is not checked, so deleting a row that is
			// already gone finishes without an error.
			jt.update( "DELETE\tFROM P006 WHERE acit = ? " + " and tsfm = ? " + " and pocd = ? " + " and cyno = ? " + " " ,  new PreparedStatementSetter( )  
		    {	   		             
				public void setValues( PreparedStatement ps ) throws SQLException 
				{			        	
				    ps.setString( 1, tmpacit );
				    ps.setString( 2, tmptsfm );
				    ps.setString( 3, tmppocd );
				    ps.setString( 4, tmpcyno );
				    			        	
				}		        
			}	        
			);		
		}
		catch ( Exception e ) 
		{				
			CLog.writeLog( e.toString( ) );
			
			//set error code
			if ( obInterface.getErcd( ).length( ) == 0 ) 
			{
				obInterface.setErcd( new StringBuilder( ).append( new Exception( ).getStackTrace( ) [ 0 ].getClassName( ) ).append( ":" ).append( new Exception( ).getStackTrace( ) [ 0 ].getMethodName( ) ).append( ":" ).append( new Exception( ).getStackTrace( ) [ 0 ].getLineNumber( ) ).toString( ) );
			}		
			
			//set error message
			if ( obInterface.getErmg( ).length( ) == 0 ) 
					obInterface.setErmg( new StringBuilder( ).append( "delete 帐务控制表(BU)[" ).append( "acit=" ).append( tmpacit ).append( "," ).append( "tsfm=" ).append( tmptsfm ).append( "," ).append( "pocd=" ).append( tmppocd ).append( "," ).append( "cyno=" ).append( tmpcyno ).append( "]," ).append( "error!").toString( ) );
						
			throw e;
		}		
						
	}
	
	/**
	 * select account
	 */
	public void selectByWhere( ) throws Exception
	{
		// Builds one substring LIKE test for each non-empty key field, joined with and; an acit of
		// AB and a cyno of O'K give " acit like '%AB%' and cyno like '%O''K%'", and all-empty
		// fields give an empty where that matches every row.
		String where = "";
		
		if ( obInterface.getAcit( ).length( ) > 0 ) 
		{
			where += where.length( ) > 0 ? " and" : "";						
			where += " acit like '%" + obInterface.getAcit( ).replace( "'", "''" ) + "%'";							
		}
		
		if ( obInterface.getTsfm( ).length( ) > 0 ) 
		{
			where += where.length( ) > 0 ? " and" : "";							
			where += " tsfm like '%" + obInterface.getTsfm( ).replace( "'", "''" ) + "%'";														
		}
		
		if ( obInterface.getPocd( ).length( ) > 0 ) 
		{
			where += where.length( ) > 0 ? " and" : "";	
			where += " pocd like '%" + obInterface.getPocd( ).replace( "'", "''" ) + "%'";														
		}
		
		if ( obInterface.getCyno( ).length( ) > 0 ) 
		{
			where += where.length( ) > 0 ? " and" : "";							
			where += " cyno like '%" + obInterface.getCyno( ).replace( "'", "''" ) + "%'";														
		}
		
		// The key fields are not cleared before this call, so the rows folded in below are
		// appended after the search text already in them.
		selectByWhere( where );			
	}
	
	/**
	 * select account
	 * @param where
	 * @throws Exception
	 */
	public void selectByWhere( String where ) throws Exception
	{
		try 
		{			
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource( ) );
			String sql = "select count(*) from P006";	
			
			sql += ( where == null || where.length( ) <= 0 ) ? "" : " where " + where;						
			
			int retNum = jt.queryForInt( sql );
			
			CLog.writeLog( new StringBuilder( ).append( "sql=[" ).append( sql ).append( "],count=" ).append( retNum ).toString( ) );
			
			// Same default page size of 32 as selectP006, applied before the divisions below.
			if ( obInterface.getPageSize( ) <= 0 ) 
			{
				obInterface.setPageSize( 32 );		
			}
			
			int maxPage = retNum / obInterface.getPageSize( );
			maxPage += retNum % obInterface.getPageSize( ) == 0 ? 0 : 1;			
			obInterface.setMaxPage( maxPage );
			
			int curPage = obInterface.getPageNo( );	 			
			
			if ( curPage == 0 ) {
				curPage =  obInterface.getPgno( );
			}
			// The page finally used always comes from pgno, whatever the two lines above chose;
			// unlike selectP006, neither the page nor the total count is written back.
			curPage = obInterface.getPgno( );			 
			
			if ( curPage < 1 || curPage > maxPage ) 
			{			
				curPage = 1;
			}
					 
			// rowNum is set to 0 here and not changed later in this method.
			obInterface.setRowNum( 0 );
			
			if ( retNum == 0 ) 
			{				
				return;
			} 
			
			int i = 0;
			
			sql ="select * from P006";		
			
			sql += ( where == null || where.length( ) <= 0 ) ? "" : " where " + where ;	
			// Sorted in descending order on the first four columns, the reverse of selectP006.
			sql += " order by 1 desc,2 desc,3 desc,4 desc " ;
			
			CLog.writeLog( new StringBuilder( ).append( "sql=[" ).append( sql ).append( "]" ).toString( ) );
			
			Iterator it  = ( jt.queryForList( sql ) ).iterator( );
			
			//定位到开始的位置i
			for ( i = 0; it.hasNext( ) && 		
			i < ( ( curPage - 1 ) * obInterface.getPageSize( ) ); ++ i ) 
			{
				it.next( );
			}
			
			// anum is the number of rows from the start of this page to the end: 70 rows with page
			// 2 at 32 per page skips 32 rows, giving 38.
			obInterface.setAnum( retNum - i );
			
			for ( i = ( curPage - 1 ) * obInterface.getPageSize( ); it.hasNext( ) && 
				i <= ( curPage * obInterface.getPageSize( ) - 1 ) && i <= retNum - 1; i++ ) 
			{		
				// Each row on the page is added into the shared object: strings are joined after
				// the existing text and numbers are added to the existing values, so amounts of
				// 10.5 and 4.5 on a zero mxam give 15.0.
				Map userMap = ( Map ) it.next( );
				obInterface.setAcit( obInterface.getAcit()+( String ) userMap.get( "acit" ) ); 
				obInterface.setTsfm( obInterface.getTsfm()+( String ) userMap.get( "tsfm" ) ); 
				obInterface.setPocd( obInterface.getPocd()+( String ) userMap.get( "pocd" ) ); 
				obInterface.setCyno( obInterface.getCyno()+( String ) userMap.get( "cyno" ) ); 
				obInterface.setMxam( obInterface.getMxam()+( ( BigDecimal ) userMap.get( "mxam" ) ).doubleValue( ) ); 
				obInterface.setOpam( obInterface.getOpam()+( ( BigDecimal ) userMap.get( "opam" ) ).doubleValue( ) ); 
				obInterface.setRmam( obInterface.getRmam()+( ( BigDecimal ) userMap.get( "rmam" ) ).doubleValue( ) ); 
				obInterface.setStam( obInterface.getStam()+( ( BigDecimal ) userMap.get( "stam" ) ).doubleValue( ) ); 
				obInterface.setTtam( obInterface.getTtam()+( ( BigDecimal ) userMap.get( "ttam" ) ).doubleValue( ) ); 
				obInterface.setCrct( obInterface.getCrct()+( ( Integer ) userMap.get( "crct" ) ) ); 
				obInterface.setDrct( obInterface.getDrct()+( ( Integer ) userMap.get( "drct" ) ) ); 							
			}				
		}
		catch ( Exception e ) 
		{
			// Errors are logged, recorded only where the error fields are empty, and then
			// rethrown, as in the other methods.
			CLog.writeLog( e.toString( ) );
			
			//set error code
			if ( obInterface.getErcd( ).length( ) == 0 ) 
			{
				obInterface.setErcd( new StringBuilder( ).append( new Exception( ).getStackTrace( ) [ 0 ].getClassName( ) ).append( ":" ).append( new Exception( ).getStackTrace( ) [ 0 ].getMethodName( ) ).append( ":" ).append( new Exception( ).getStackTrace( ) [ 0 ].getLineNumber( ) ).toString( ) );
			}		
			
			//set error message
			if ( obInterface.getErmg( ).length( ) == 0 ) 
				obInterface.setErmg( new StringBuilder( ).append( "帐务控制表(BU)[" ).append( where ).append( "],error!" ).toString( ) );
						
			throw e;
		}
	}
}
