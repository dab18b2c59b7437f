/*
 * Reads and writes rows of table C003 and of C003h, a table with the same columns, for one shared
 * ObInterface that carries both the inputs and the results. Each public no-argument method takes
 * its key or filter from obInterface and passes it to an overload, which runs SQL through a new
 * JdbcTemplate on obInterface's data source. Single-row reads copy columns into obInterface, the
 * paged list returns new ObInterface objects, and selectByWhere packs one page into fixed-width
 * strings on obInterface. On failure each data method logs, sets the error code and message only
 * if they are still empty, and throws, so the first recorded error is kept.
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
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

public class MyC003Bean extends ObtsInterface implements C003Bean
	{

	
	private static final long					serialVersionUID		= 1L;			// 保存状态需要的

	/**
	 * Does not assign obInterface or run init, yet every data method reads obInterface.
	 */
	public MyC003Bean() throws Exception
	{

	}

	/**
	 * Binds the shared interface and runs init, so construction fails at once if the interface
	 * already holds an error code.
	 */
	public MyC003Bean(ObInterface obInterface) throws Exception
	{
		this.obInterface = obInterface;
		init();
	}

	/**
	 * 初始化类
	 * @throws Exception
	 */
	
	public void init() throws Exception
	{
		// A non-empty error code marks an earlier failure, so this refuses to go on from that
		// state. The thrown exception has no message; the details stay in the error code and
		// message fields.
		if (obInterface.getErcd().length() > 0) throw new Exception();
	}

	public void getC003() throws Exception
	{
		getC003( obInterface.getTsdt(), obInterface.getTsrf() );
	}

	/**
	 * Looks the key up in C003 and C003h together and copies the first matching row into
	 * obInterface. It returns normally only when a row was found; otherwise it records an error
	 * and throws.
	 */
	public void getC003( String tsdt, int tsrf ) throws Exception
	{
		try {
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			try {
				// Both halves of the union take the same date and reference pair, so a row is
				// found whether it is still current or already moved to C003h.
				jt.query(
						"select * from C003 where tsdt = ?  and tsrf = ? "
								+ "union all "
								+ "select * from C003h where tsdt = ?  and tsrf = ?",
						new Object[] { tsdt, tsrf, tsdt, tsrf },
						new RowCallbackHandler() {
							// Dates go through App.transDateFormat with 8 before they are stored;
							// amounts are read as doubles.
							public void processRow( ResultSet rs )
									throws SQLException {
								obInterface.setTsdt( App.transDateFormat(
										rs.getString( "tsdt" ), 8 ) );
								obInterface.setTsrf( rs.getInt( "tsrf" ) );
								obInterface.setTstm( rs.getInt( "tstm" ) );
								obInterface.setAcct( rs.getString( "acct" ) );
								obInterface.setDbnm( rs.getString( "dbnm" ) );
								obInterface.setAcct1( rs.getString( "acct1" ) );
								obInterface.setTsam( rs.getDouble( "tsam" ) );
								obInterface.setTsam1( rs.getDouble( "tsam1" ) );
								obInterface.setTsam2( rs.getDouble( "tsam2" ) );
								obInterface.setTsam3( rs.getDouble( "tsam3" ) );
								obInterface.setMudt1( App.transDateFormat(
										rs.getString( "mudt1" ), 8 ) );
								obInterface.setTstm1( rs.getInt( "tstm1" ) );
								obInterface.setTsst( rs.getString( "tsst" ) );
								// stop after the first row; signals that a record was found
								throw new UnsupportedOperationException();
							}
						} );

			} catch (UnsupportedOperationException ex) {
				// Reaching this catch means the row handler ran and copied a row, which is the
				// only successful exit.
				return;
			}
			// Control gets here only when the query ended without the handler throwing, that is,
			// when neither table had a matching row.
			CLog.writeLog( "inquiry 提现表[tsdt=" + tsdt + "," + "tsrf=" + tsrf
					+ "],error!" );
		} catch (Exception ex) {
			CLog.writeLog( ex.toString() );
			CLog.writeLog( "inquiry 提现表[tsdt=" + tsdt + "," + "tsrf=" + tsrf
					+ "],error!" );
		}
		// Frame 0 of a new Exception's stack trace is this method, so the code becomes class name,
		// colon, method name; unlike the other methods, no line number is added here.
		if( obInterface.getErcd().length() == 0 )
			obInterface.setErcd( new Exception().getStackTrace()[0]
			                                                     .getClassName()
			                                                     + ":"
			                                                     + new Exception().getStackTrace()[0]
			                                                                                       .getMethodName() );
		if( obInterface.getErmg().length() == 0 )
			obInterface.setErmg( "inquiry 提现表[tsdt=" + tsdt + "," + "tsrf="
					+ tsrf + "],error!" );
		throw new Exception();
	}

	public Collection selectC003() throws Exception
	{
		return selectC003( obInterface.getWhere() );
	}

	/**
	 * Counts the matches in both tables, works out the page count, then returns the rows of the
	 * current page as new ObInterface objects. The where text is appended to the SQL as it stands,
	 * after the keyword where, so it must be valid SQL for both tables.
	 */
	public Collection selectC003( String where ) throws Exception
	{

		try {

			Collection ret = new ArrayList();
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			String sql = "select count(*) from C003";
			sql += ( where != null && where.length() > 0 ) ? " where " + where
					: "";
			int retNum = jt.queryForInt( sql );
			CLog.writeLog( "sql=[" + sql + "]," + "count=" + retNum );

			sql = "select count(*) from C003h";
			sql += ( where != null && where.length() > 0 ) ? " where " + where
					: "";
			// The two counts are summed because the page walk below runs over the union of both
			// tables.
			retNum += jt.queryForInt( sql );
			CLog.writeLog( "sql=[" + sql + "]," + "count=" + retNum );

			obInterface.setRetNum( retNum );
			// A page size of zero or less is replaced by 32; this also keeps the division below
			// from dividing by zero.
			if( obInterface.getPageSize() <= 0 )
				obInterface.setPageSize( 32 );

			// Rounds up: with 70 rows and a page size of 32, 70/32 is 2 and the remainder 6 adds
			// one, so maxPage is 3.
			int maxPage = retNum / obInterface.getPageSize();
			maxPage += ( retNum % obInterface.getPageSize() == 0 ) ? 0 : 1;

			obInterface.setMaxPage( maxPage );
			int curPage = obInterface.getPageNo();
			// A page number of zero falls back to the value from getPgno; anything outside 1 to
			// maxPage becomes page 1, so an empty result also ends on page 1.
			if( curPage == 0 ) curPage = obInterface.getPgno();
			if( curPage < 1 || curPage > maxPage ) curPage = 1;
			obInterface.setPageNo( curPage );
			obInterface.setRowNum( 0 );

			// With no rows the empty list is returned after rowNum is set to 0, and no row query
			// is run.
			if( retNum == 0 ) return ret;

			int i = 0;

			sql = "select * from C003";
			sql += ( where != null && where.length() > 0 ) ? " where " + where
					: "";
			sql += " union all select * from C003h";
			sql += ( where != null && where.length() > 0 ) ? " where " + where
					: "";
			// Rows are ordered by the first two columns, ascending, so the page cut is repeatable
			// between calls.
			sql += " order by 1 ,2 ";
			CLog.writeLog( "sql=[" + sql + "]" );

			Iterator it = jt.queryForList( sql ).iterator();
			i = 0;
			// Skips the rows of earlier pages: for page 3 with size 32 it reads and drops 64 rows.
			while (it.hasNext()
					&& i < ( curPage - 1 ) * obInterface.getPageSize()) {
				Map userMap = (Map) it.next();
				i++;
			}
			i = ( curPage - 1 ) * obInterface.getPageSize();
			// Copies at most one page: on page 3 of 70 rows i runs from 64 while it is at most 95
			// and at most 69, giving 6 rows.
			while (it.hasNext()
					&& i <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1) {
				ObInterface temp = new ObInterface();
				Map userMap = (Map) it.next();
				// The serial number is the 1-based position in the whole result, not within the
				// page, so the first row of page 3 gets 65.
				temp.setSerialNo( i + 1 );
				temp.setRetNum( retNum );
				temp.setTsdt( App.transDateFormat( userMap.get( "tsdt" )
						.toString(), 8 ) );
				// The casts expect the driver to return Integer and BigDecimal; a null in any of
				// these columns throws, and the catch below records the failure.
				temp.setTsrf( ( (Integer) userMap.get( "tsrf" ) ).intValue() );
				temp.setTstm( ( (Integer) userMap.get( "tstm" ) ).intValue() );
				temp.setAcct( (String) userMap.get( "acct" ) );
				temp.setDbnm( (String) userMap.get( "dbnm" ) );
				temp.setAcct1( (String) userMap.get( "acct1" ) );
				temp.setTsam( ( (BigDecimal) userMap.get( "tsam" ) ).doubleValue() );
				temp.setTsam1( ( (BigDecimal) userMap.get( "tsam1" ) ).doubleValue() );
				temp.setTsam2( ( (BigDecimal) userMap.get( "tsam2" ) ).doubleValue() );
				temp.setTsam3( ( (BigDecimal) userMap.get( "tsam3" ) ).doubleValue() );
				temp.setMudt1( App.transDateFormat(
						userMap.get( "mudt1" ).toString(), 8 ) );
				temp.setTstm1( ( (Integer) userMap.get( "tstm1" ) ).intValue() );
				temp.setTsst( (String) userMap.get( "tsst" ) );
				ret.add( temp );
				i++;
			}

			// rowNum is the index after the last copied row, 70 in the example above, not the
			// number of rows on the page.
			obInterface.setRowNum( i );
			return ret;
		} catch (Exception ex) {
			CLog.writeLog( ex.toString() );
			// Here the stack-trace text also adds the line number of the new Exception, giving
			// class, method and line.
			if( obInterface.getErcd().length() == 0 )
				obInterface.setErcd( new Exception().getStackTrace()[0]
				                                                     .getClassName()
				                                                     + ":"
				                                                     + new Exception().getStackTrace()[0]
				                                                                                       .getMethodName()
				                                                                                       + ":"
				                                                                                       + new Exception().getStackTrace()[0]
				                                                                                                                         .getLineNumber() );
			if( obInterface.getErmg().length() == 0 )
				obInterface.setErmg( "select 提现表[" + where + "],error!" );
			throw ex;
		}
	}

	public void insertC003() throws Exception
	{
		try {
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			// The insert has no column list, so the 13 values must follow the column order of
			// C003; it writes only to C003, never to C003h.
			jt.update( "INSERT INTO C003 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new PreparedStatementSetter() {
						public void setValues( PreparedStatement ps )
								throws SQLException {
							// Both date columns go through the one-argument App.transDateFormat,
							// unlike the readers, which pass a width.
							ps.setString( 1, App.transDateFormat( obInterface.getTsdt() ) );
							ps.setInt( 2, obInterface.getTsrf() );
							ps.setInt( 3, obInterface.getTstm() );
							ps.setString( 4, obInterface.getAcct() );
							ps.setString( 5, obInterface.getDbnm() );
							ps.setString( 6, obInterface.getAcct1() );
							ps.setDouble( 7, obInterface.getTsam() );
							ps.setDouble( 8, obInterface.getTsam1() );
							ps.setDouble( 9, obInterface.getTsam2() );
							ps.setDouble( 10, obInterface.getTsam3() );
							ps.setString( 11, App.transDateFormat(obInterface.getMudt1()) );
							ps.setInt( 12, obInterface.getTstm1() );
							ps.setString( 13, obInterface.getTsst() );
						}
					} );
			return;
		} catch (Exception ex) {
			CLog.writeLog( ex.toString() );
			if( obInterface.getErcd().length() == 0 )
				obInterface.setErcd( new Exception().getStackTrace()[0]
				                                                     .getClassName()
				                                                     + ":"
				                                                     + new Exception().getStackTrace()[0]
				                                                                                       .getMethodName()
				                                                                                       + ":"
				                                                                                       + new Exception().getStackTrace()[0]
				                                                                                                                         .getLineNumber() );
			if( obInterface.getErmg().length() == 0 )
				obInterface.setErmg( "insert new record 提现表[" + "tsdt="
						+ obInterface.getTsdt() + "," + "tsrf="
						+ obInterface.getTsrf() + "," + "tstm="
						+ obInterface.getTstm() + "," + "acct="
						+ obInterface.getAcct() + "," + "dbnm="
						+ obInterface.getDbnm() + "," + "acct1="
						+ obInterface.getAcct1() + "," + "tsam="
						+ obInterface.getTsam() + "," + "tsam1="
						+ obInterface.getTsam1() + "," + "tsam2="
						+ obInterface.getTsam2() + "," + "tsam3="
						+ obInterface.getTsam3() + "," + "mudt1="
						+ obInterface.getMudt1() + "," + "tstm1="
						+ obInterface.getTstm1() + "," + "tsst="
						+ obInterface.getTsst() + "],error!" );
			throw ex;
		}
	}

	public void updateC003() throws Exception
	{
		updateC003( obInterface.getTsdt(), obInterface.getTsrf() );
	}

	/**
	 * Rewrites every column of the C003 row with the given date and reference from obInterface's
	 * current fields, which lets the key itself be changed. Only C003 is touched, so a row already
	 * in C003h is not updated.
	 */
	public void updateC003( String tsdt, int tsrf ) throws Exception
	{
		String tmptsdt = tsdt;
		int tmptsrf = tsrf;
		try {
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			jt
					.update(
							"UPDATE C003 SET "
									+ "tsdt = ?,"
									+ "tsrf = ?,"
									+ "tstm = ?,"
									+ "acct = ?,"
									+ "dbnm = ?,"
									+ "acct1 = ?,"
									+ "tsam = ?,"
									+ "tsam1 = ?,"
									+ "tsam2 = ?,"
									+ "tsam3 = ?,"
									+ "mudt1 = ?,"
									+ "tstm1 = ?,"
									+ "tsst = ? "
									+ "where tsdt = ?  and tsrf = ? ",
							new PreparedStatementSetter() {
								public void setValues( PreparedStatement ps )
										throws SQLException {
									ps.setString( 1, App.transDateFormat( obInterface.getTsdt() ) );
									ps.setInt( 2, obInterface.getTsrf() );
									ps.setInt( 3, obInterface.getTstm() );
									ps.setString( 4, obInterface.getAcct() );
									ps.setString( 5, obInterface.getDbnm() );
									ps.setString( 6, obInterface.getAcct1() );
									ps.setDouble( 7, obInterface.getTsam() );
									ps.setDouble( 8, obInterface.getTsam1() );
									ps.setDouble( 9, obInterface.getTsam2() );
									ps.setDouble( 10, obInterface.getTsam3() );
									ps.setString( 11, App.transDateFormat(obInterface.getMudt1()) );
									ps.setInt( 12, obInterface.getTstm1() );
									ps.setString( 13, obInterface.getTsst() );
									// Parameters 14 and 15 are the old key passed in, while 1 and
									// 2 take the new key from obInterface; when the two are equal
									// the key stays the same.
									ps.setString( 14, App.transDateFormat(tmptsdt) );
									ps.setInt( 15, tmptsrf );
								}
							} );
			return;
		} catch (Exception ex) {
			CLog.writeLog( ex.toString() );
			if( obInterface.getErcd().length() == 0 )
				obInterface.setErcd( new Exception().getStackTrace()[0]
				                                                     .getClassName()
				                                                     + ":"
				                                                     + new Exception().getStackTrace()[0]
				                                                                                       .getMethodName()
				                                                                                       + ":"
				                                                                                       + new Exception().getStackTrace()[0]
				                                                                                                                         .getLineNumber() );
			if( obInterface.getErmg().length() == 0 )
				obInterface.setErmg( "update 提现表[tsdt=" + tmptsdt + "," + "tsrf="
						+ tmptsrf + "],error!" );
			throw ex;
		}
	}

	public void deleteC003() throws Exception
	{
		deleteC003( obInterface.getTsdt(), obInterface.getTsrf() );
	}

	/**
	 * Deletes by key from C003 only; the date is converted the same way as on insert so it matches
	 * the stored form.
	 */
	public void deleteC003( String tsdt, int tsrf ) throws Exception
	{
		String tmptsdt = tsdt;
		int tmptsrf = tsrf;
		try {
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );
			jt.update( "DELETE" + "\tFROM C003 WHERE tsdt = ?  and tsrf = ? ",
					new PreparedStatementSetter() {
						public void setValues( PreparedStatement ps )
								throws SQLException {
							ps.setString( 1, App.transDateFormat( tmptsdt ) );
							ps.setInt( 2, tmptsrf );
						}
					} );
			return;
		} catch (Exception ex) {
			CLog.writeLog( ex.toString() );
			if( obInterface.getErcd().length() == 0 )
				obInterface.setErcd( new Exception().getStackTrace()[0]
				                                                     .getClassName()
				                                                     + ":"
				                                                     + new Exception().getStackTrace()[0]
				                                                                                       .getMethodName()
				                                                                                       + ":"
				                                                                                       + new Exception().getStackTrace()[0]
				                                                                                                                         .getLineNumber() );
			if( obInterface.getErmg().length() == 0 )
				obInterface.setErmg( "delete 提现表[tsdt=" + tmptsdt + "," + "tsrf="
						+ tmptsrf + "],error!" );
			throw ex;
		}
	}

	/**
	 * Builds a filter from obInterface's fields, with each part added only when its field is
	 * non-empty, and joins the parts with and. Values are embedded as literals with backslashes
	 * and single quotes doubled.
	 */
	public void selectByWhere() throws Exception
	{

		String where = "";
		if( obInterface.getAcct().length() > 0 ) {
			if( where.length() > 0 ) where += " and";
			where += " acct like '" + obInterface.getAcct().replace( "\\", "\\\\" ).replace( "'", "''" ) + "%'";
		}
		// The value from getTscd is compared with the tsst column for exact equality.
		if( obInterface.getTscd().length() > 0 ) {
			if( where.length() > 0 ) where += " and";
			where += " tsst = '" + obInterface.getTscd().replace( "\\", "\\\\" ).replace( "'", "''" ) + "'";
		}

		String tsdt1 = obInterface.getRgdt();
		String tsdt2 = obInterface.getMudt();
		// Orders the two dates by string comparison so tsdt2 holds the earlier one and tsdt1 the
		// later, whichever field each came from.
		if( obInterface.getMudt().compareTo( obInterface.getRgdt() ) > 0 ) {
			tsdt1 = obInterface.getMudt();
			tsdt2 = obInterface.getRgdt();
		}

		// The date range is added only when both dates have at least 8 characters; a short or
		// empty date drops the range entirely.
		if( tsdt1.length() > 7 && tsdt2.length() > 7 ) {
			if( where.length() > 0 ) where += " and";
			where += " tsdt\t>= '" + App.transDateFormat( tsdt2,10 ) + "' AND tsdt\t<= '"
					+ App.transDateFormat( tsdt1,10 ) + "'";
		}
		tsdt1 = null;
		tsdt2 = null;
		selectByWhere( where );
	}

	/**
	 * Counts the matches in both tables, then packs the chosen page into the strings on
	 * obInterface. Each row adds one fixed-width slot to each string, so slot k of every string
	 * belongs to the same row.
	 */
	public void selectByWhere( String where ) throws Exception
	{
		try {

			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );

			String sql = "select count(*) from C003";
			sql += ( where != null && where.length() > 0 ) ? " where " + where
					: "";
			int retNum = jt.queryForInt( sql );
			CLog.writeLog( "sql=[" + sql + "]," + "count=" + retNum );

			sql = "select count(*) from C003h";
			sql += ( where != null && where.length() > 0 ) ? " where " + where
					: "";
			retNum += jt.queryForInt( sql );
			CLog.writeLog( "sql=[" + sql + "]," + "count=" + retNum );


			if( obInterface.getPageSize() <= 0 )
				obInterface.setPageSize( 32 );

			int maxPage = retNum / obInterface.getPageSize();
			maxPage += ( retNum % obInterface.getPageSize() == 0 ) ? 0 : 1;

			obInterface.setMaxPage( maxPage );
			int curPage = obInterface.getPageNo();
			if( curPage == 0 ) curPage = obInterface.getPgno();
			curPage = obInterface.getPgno();
			// A page outside 1 to maxPage falls back to 1; with no rows maxPage is 0, so the page
			// becomes 1 before the early return below.
			if( curPage < 1 || curPage > maxPage ) curPage = 1;

			obInterface.setRowNum( 0 );

			if( retNum == 0 ) return;
			int i = 0;

			sql = "select * from C003";
			sql += ( where != null && where.length() > 0 ) ? " where " + where
					: "";
			sql += " union all select * from C003h";
			sql += ( where != null && where.length() > 0 ) ? " where " + where
					: "";
			// Newest first: descending by the first three columns, the reverse of the order used
			// by selectC003.
			sql += " order by 1 desc,2 desc,3 desc ";
			CLog.writeLog( "sql=[" + sql + "]" );

			Iterator it = jt.queryForList( sql ).iterator();
			i = 0;
			// The packed strings are cleared before the walk so that rows from an earlier call are
			// not kept.
			obInterface.setOpdtac( "" );
			obInterface.setNumac( "" );
			obInterface.setTsamac( "" );
			obInterface.setTsamac1( "" );
			obInterface.setTsamac2( "" );
			obInterface.setTssta( "" );

			String numac1 = "";
			String cdnoa = "";
			String cunma = "";
			String stnoa = "";
			String cunoa = "";
			// The account-name lookups get a clone, not obInterface itself, so they run against a
			// separate ObInterface from the one being filled here.
			ObInterface myob = (ObInterface) obInterface.clone();
			MyC001Bean myC001Bean = new MyC001Bean( myob );
			while (it.hasNext()
					&& i < ( curPage - 1 ) * obInterface.getPageSize()) {
				Map userMap = (Map) it.next();
				i++;
			}
			// Anum is the count of rows from this page onward: with 70 rows on page 3 of size 32,
			// 64 are skipped and Anum is 6.
			obInterface.setAnum( retNum - i );
			i = ( curPage - 1 ) * obInterface.getPageSize();
			while (it.hasNext()
					&& i <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1) {
				Map userMap = (Map) it.next();
					// Each row adds its date after App.transDateFormat with 8, and its reference
					// number through App.LFZero with width 8.
					obInterface.setOpdtac( obInterface.getOpdtac()
							+ App.transDateFormat( userMap.get( "tsdt" ).toString(), 8 ) );
					obInterface.setNumac( obInterface.getNumac()
							+ App.LFZero( 8, ( (Integer) userMap.get( "tsrf" ) ).intValue() ) );
					numac1 += App.getFillBlankStrLen( App.LFZero( 6, (String) userMap
							.get( "tstm" ).toString() ), 8 );
					// Amounts are multiplied by 100, passed through App.round with 0 and cast to
					// int before App.LFZero with width 15; 12.5 becomes 1250.
					obInterface.setTsamac( obInterface.getTsamac()
							+ App.LFZero( 15, (int) App.round( 100
									* ( (BigDecimal) userMap.get( "tsam" ) ).doubleValue(), 0 ) ) );
					obInterface.setTsamac1( obInterface.getTsamac1()
							+ App.LFZero( 15, (int) App.round( 100
									* ( (BigDecimal) userMap.get( "tsam1" ) ).doubleValue(), 0 ) ) );
					obInterface.setTsamac2( obInterface.getTsamac2()
							+ App.LFZero( 15, (int) App.round( 100
									* ( (BigDecimal) userMap.get( "tsam2" ) ).doubleValue(), 0 ) ) );

					// A failed name lookup for the account is replaced by a fixed text, so one
					// unknown account does not stop the page.
					try {
							sql = myC001Bean.getCunm( (String) userMap.get( "acct" ).toString() );
						} catch (Exception es) {
							sql = "不存在";
						} finally {
							// The finally block adds the name in a 30-wide slot and the account in
							// a 10-wide slot for every row, whether or not the lookup worked, so
							// the slots stay aligned.
							stnoa += App.getFillBlankStrLen( sql,30 );
							cunoa += App.getFillBlankStrLen( (String) userMap
									.get( "acct" ).toString(), 10 );
						}
					cdnoa += App.getFillBlankStrLen( App.LFZero( 6, (String) userMap
							.get( "acct1" ).toString() ), 30 );
					cunma += App.getFillBlankStrLen( App.LFZero( 6, (String) userMap
							.get( "dbnm" ).toString() ), 30 );
					// Status values are joined with no padding, so each slot is as wide as one
					// stored status value.
					obInterface
							.setTssta( obInterface.getTssta() + userMap.get( "tsst" ).toString() );
					i++;
			}
			myC001Bean = null;
			myob = null;
			// The strings built in local variables are stored only after the whole page has been
			// walked; a failure partway leaves the earlier values of these fields in place.
			obInterface.setNumac1( numac1 );
			obInterface.setCdnoa( cdnoa );
			obInterface.setCunma( cunma );
			obInterface.setStnoa( stnoa );
			obInterface.setCunoa( cunoa );

			return;
		} catch (Exception ex) {
			CLog.writeLog( ex.toString() );
			if( obInterface.getErcd().length() == 0 )
				obInterface.setErcd( new Exception().getStackTrace()[0]
				                                                     .getClassName()
				                                                     + ":"
				                                                     + new Exception().getStackTrace()[0]
				                                                                                       .getMethodName()
				                                                                                       + ":"
				                                                                                       + new Exception().getStackTrace()[0]
				                                                                                                                         .getLineNumber() );
			if( obInterface.getErmg().length() == 0 )
				obInterface.setErmg( "提现表[" + where + "],error!" );
			throw ex;
		}
	}

	// 将当前表转移到历史表
	public void toHistory() throws Exception
	{
		try {
			JdbcTemplate jt = new JdbcTemplate( obInterface.getDataSource() );

			// Copies every current row into the history table before the delete below empties
			// C003.
			jt.update( "insert into c003h select * from c003;" );

			jt.update( "delete\tfrom c003;" );
			return;
		} catch (Exception ex) {
			CLog.writeLog( ex.toString() );
			if( obInterface.getErcd().length() == 0 )
				obInterface.setErcd( new Exception().getStackTrace()[0]
				                                                     .getClassName()
				                                                     + ":"
				                                                     + new Exception().getStackTrace()[0]
				                                                                                       .getMethodName()
				                                                                                       + ":"
				                                                                                       + new Exception().getStackTrace()[0]
				                                                                                                                         .getLineNumber() );
			if( obInterface.getErmg().length() == 0 )
				obInterface.setErmg( "current table to history[tsdt="
						+ obInterface.getTsdt() + ",tsrf=" + obInterface.getTsrf()
						+ "],error!" );
			throw ex;
		}
	}
}
