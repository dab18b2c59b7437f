/*
 * Stores and reads message rows in table C006 (key tsdt, tsrf, comm, acct, acct1; data clnm,
 * tsrf1) for one request object, obInterface, which supplies both the inputs and the outputs.
 * Single-row reads and the filtered listing also search C006h through UNION ALL, and toHistory
 * moves every C006 row into C006H. The list methods write paging state (retNum, maxPage, pageNo,
 * rowNum) back onto obInterface. selectByWhere also writes the matching rows as concatenated
 * strings. On any failure, each method fills ercd and ermg only if they are still empty, so the
 * first error recorded is kept, and then it throws.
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

/**
 * <p>Description: 交易留言</p>
 */

public class MyC006Bean	extends	ObtsInterface	implements	C006Bean {

	private static final	long	serialVersionUID	=	1L;

	/**
     * 无参数构造函数
     * @throws Exception
     */
    public MyC006Bean() throws Exception	{

    }

    /**
     * 创建对象构造函数
     * @param	initObInterface
     * @throws	Exception
     */
    public MyC006Bean(final	ObInterface initObInterface) throws	Exception {
    	// The inherited obInterface must be assigned before init, because init reads its error
    	// code.
    	obInterface	=	initObInterface;
		init();
    }

    /**
     * Refuses to build a bean on a request that already carries an error code, so later calls
     * never run on top of an earlier failure.
     */
    public void	init() throws Exception	{
    	if(obInterface.getErcd().length()	>	0)
    		throw new Exception();
    }

    /**
     * Doubles single quotes so a value can be placed inside a SQL string literal.
     */
    private static String quoteSql(String value) {
    	// Example: a'b becomes a''b, so the value cannot end the quoted literal early; null passes
    	// through as null.
    	return value == null ? null : value.replace("'", "''");
    }

    /**
     * Looks up the row whose key is the one currently held on obInterface.
     */
    public	void	getC006() throws	Exception {
		getC006(obInterface.getTsdt(),obInterface.getTsrf(),obInterface.getComm(),obInterface.getAcct(),obInterface.getAcct1());
    }

    /**
     * Loads the first matching row from C006, or else from C006h, into obInterface. It returns
     * normally only when a row is found; no match, or a query error, leaves ercd and ermg set and
     * throws.
     */
    public	void	getC006(final	String tmptsdt,final	int tmptsrf,final	String tmpcomm,final	String tmpacct,final	String tmpacct1) throws	Exception {
    	try{
    		JdbcTemplate jt	=	new JdbcTemplate(obInterface.getDataSource());
    		// The same five key values are bound twice, once for each half of the UNION ALL, so
    		// the array holds ten entries in placeholder order.
    		jt.query("select * from C006 where tsdt = ?  and tsrf = ?  and comm = ?  and acct = ?  and acct1 = ? "	+
    		               "union all select * from C006h where tsdt = ?  and tsrf = ?  and comm = ?  and acct = ?  and acct1 = ?"	,
					new Object[]{tmptsdt,tmptsrf,tmpcomm,tmpacct,tmpacct1,
					 	        tmptsdt,tmptsrf,tmpcomm,tmpacct,tmpacct1,},
					new	RowCallbackHandler(){
    		  	// Throwing after copying the first row aborts the query; the matching catch turns
    		  	// that abort into a normal return, which is the only success path.
    		  	public	void	processRow(ResultSet rs) throws SQLException	{
    		   		// The second argument 8 selects the date format used when reading tsdt; the
    		   		// write methods call the one-argument form instead.
    		   		obInterface.setTsdt(App.transDateFormat(rs.getString("tsdt"),8));
    		   		obInterface.setTsrf(rs.getInt("tsrf"));
    		   		obInterface.setComm(rs.getString("comm"));
    		   		obInterface.setAcct(rs.getString("acct"));
    		   		obInterface.setAcct1(rs.getString("acct1"));
    		   		obInterface.setClnm(rs.getString("clnm"));
    		   		obInterface.setTsrf1(rs.getInt("tsrf1"));
    				// stop after the first row
    				throw new UnsupportedOperationException();
    		  	}
				});
    	} catch(UnsupportedOperationException	e2){ return; }
    	catch(Exception	e) {
			CLog.writeLog(e.toString());
			// getStackTrace()[0] of a fresh exception is the current frame, so ercd becomes this
			// class, this method and the line inside this catch.
			if (obInterface.getErcd().length()	==	0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()	+	":"	+
				new Exception().getStackTrace()[0].getMethodName()	+	":"	+
				new Exception().getStackTrace()[0].getLineNumber());

			if (obInterface.getErmg().length()	==	0)
				obInterface.setErmg("inquiry 交易留言表[tsdt="	+	tmptsdt	+	","	+
					"tsrf="	+	tmptsrf	+	","	+
					"comm="	+	tmpcomm	+	","	+
					"acct="	+	tmpacct	+	","	+
					"acct1="	+	tmpacct1	+	"] error!");
			throw e;
		}
    	// no matching row found
    	CLog.writeLog("inquiry 交易留言表[tsdt="	+	tmptsdt	+	","	+
			"tsrf="	+	tmptsrf	+	","	+
			"comm="	+	tmpcomm	+	","	+
			"acct="	+	tmpacct	+	","	+
			"acct1="	+	tmpacct1	+	"] error!");

		// Reached only when the callback never ran, meaning neither table had a matching row.
		if (obInterface.getErcd().length()	==	0)
			obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()	+	":"	+
			new Exception().getStackTrace()[0].getMethodName()	+	":"	+
			new Exception().getStackTrace()[0].getLineNumber());

		if (obInterface.getErmg().length()	==	0)
			obInterface.setErmg("inquiry 交易留言表[tsdt="	+	tmptsdt	+	","	+
				"tsrf="	+	tmptsrf	+	","	+
				"comm="	+	tmpcomm	+	","	+
				"acct="	+	tmpacct	+	","	+
				"acct1="	+	tmpacct1	+	"] error!");
		throw new Exception();
    }

    /**
     * Lists C006 using the raw SQL condition held in obInterface's where field.
     */
    public Collection selectC006() throws Exception {
		return	selectC006(obInterface.getWhere());
    }

    /**
     * Returns one page of C006 rows, as new ObInterface objects, ordered by the full key. The
     * where text is inserted verbatim after WHERE, so the caller must make it valid SQL; null or
     * empty means no filter.
     */
    public Collection selectC006(final	String where) throws Exception {
		try	{
			Collection ret	=	new ArrayList();
			JdbcTemplate jt	=	new JdbcTemplate(obInterface.getDataSource());
			int	retNum;
			int	maxPage;
			int	curPage;
			String sql	=	"select count(*) from C006";
			sql	=	sql	+	(	where	!=	null	&&	where.length()	>	0	?	(
			" "	+	"where"	+	" "	+	where	) :	"");
			// The count is taken first so that the page numbers can be checked before the rows are
			// read.
			retNum	=	jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);

			obInterface.setRetNum(retNum);
			// Only the page-size default of 32 depends on this if; every statement after it runs
			// unconditionally, whatever the indentation.
			if (obInterface.getPageSize()	<=	0)
			obInterface.setPageSize(32);
				// Ceiling division: with 70 rows and page size 32, 70/32 = 2, and the remainder 6
				// adds one, so maxPage is 3.
				maxPage	=	retNum	/	obInterface.getPageSize();
				maxPage	+=	(retNum	%	obInterface.getPageSize()	==	0	?	0	:	1);
				obInterface.setMaxPage(maxPage);
				curPage	=	obInterface.getPageNo();
				// A pageNo of 0 falls back to pgno, and any page outside 1..maxPage is reset to 1.
				if (curPage	==	0)
					curPage	=	obInterface.getPgno();
					if (curPage	<	1	||	curPage	>	maxPage)
						curPage	=	1;
						obInterface.setPageNo(curPage);
						obInterface.setRowNum(0);

			// Returning here leaves maxPage at 0 and rowNum at 0 for an empty result.
			if (retNum	==	0)
				return	ret;

			int	i	=	0;
		    Iterator	it;
			sql	=	"select * from C006";
			sql	=	sql	+	(	where	!=	null	&&	where.length()	>	0	?	(
			" "	+	"where"	+	" "	+	where	) :	"");
			// Ordering by the full key keeps each page's contents the same from one call to the
			// next.
			sql	=	sql	+	" order by tsdt,tsrf,comm,acct,acct1 ";
			CLog.writeLog("sql=["+sql+"]");
			it	=	jt.queryForList(sql).iterator();
			// Every row is fetched into memory, and the rows of earlier pages are skipped through
			// the iterator. For page 3 of size 32, that is 64 rows.
			for(i=0;i<(curPage-1)*obInterface.getPageSize();i++)
				it.next();
			// The loop stops at the end of the page or at the last counted row. With 70 rows on
			// page 3, i runs from 64 to 69 and yields 6 rows.
			for (i = (curPage-1)*obInterface.getPageSize(); i <= curPage*obInterface.getPageSize()-1 && i <= retNum-1; i++) {
				ObInterface	temp	=	new	ObInterface();
				Map userMap	=	(Map)it.next();
				// serialNo is the 1-based position over the whole result, not within the page.
				temp.setSerialNo(i+1);
				temp.setRetNum(retNum);
				temp.setTsdt(App.transDateFormat((String)userMap.get("tsdt"),8));
				temp.setTsrf(((Integer)userMap.get("tsrf")).intValue());
				temp.setComm((String)userMap.get("comm"));
				temp.setAcct((String)userMap.get("acct"));
				temp.setAcct1((String)userMap.get("acct1"));
				temp.setClnm((String)userMap.get("clnm"));
				temp.setTsrf1(((Integer)userMap.get("tsrf1")).intValue());
				ret.add(temp);
			}
			// rowNum becomes the index one past the last row returned, 70 in the example above.
			obInterface.setRowNum(i);
			return ret;
		}	catch(Exception	e){
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()	==	0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()	+	":"	+
					new Exception().getStackTrace()[0].getMethodName()	+	":"	+
					new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length()	==	0)
				obInterface.setErmg("select 交易留言表["	+	where	+	"] error!");
			throw e;
		}
    }


    /**
     * Inserts one C006 row from the fields on obInterface; the caller must have set all seven
     * beforehand.
     */
    public void		insertC006()	throws	Exception	{
    	try {
		    // The unnamed column list relies on C006's column order matching the binding order
		    // tsdt, tsrf, comm, acct, acct1, clnm, tsrf1.
		    String sql	=	"INSERT INTO C006 VALUES(?,?,?,?,?,?,?)";
			    JdbcTemplate		jt	=	new JdbcTemplate(obInterface.getDataSource());
			    jt.update(sql,new PreparedStatementSetter(){
			     public void	setValues(PreparedStatement ps)	throws	SQLException	{
			       ps.setString(1,App.transDateFormat(obInterface.getTsdt()));
			       ps.setInt(2,obInterface.getTsrf());
			       ps.setString(3,obInterface.getComm());
			       ps.setString(4,obInterface.getAcct());
			       ps.setString(5,obInterface.getAcct1());
			       ps.setString(6,obInterface.getClnm());
			       ps.setInt(7,obInterface.getTsrf1());
			    }
		   });
		  } catch(Exception	e){
			CLog.writeLog(e.toString());
			CLog.writeLog("errinsert new record 交易留言表[tsdt="	+	obInterface.getTsdt()	+	",tsrf="			+	obInterface.getTsrf()	+
         	",comm="			+	obInterface.getComm()			+
         	",acct="			+	obInterface.getAcct()			+
         	",acct1="			+	obInterface.getAcct1()		+
         	",clnm="			+	obInterface.getClnm()			+
         	",tsrf1="			+	obInterface.getTsrf1()		+
		  	"] error!");
	   	if (obInterface.getErcd().length()	==	0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()	+	":"	+
					new Exception().getStackTrace()[0].getMethodName()	+	":"	+
					new Exception().getStackTrace()[0].getLineNumber());
					if (obInterface.getErmg().length()	==	0)
						obInterface.setErmg("insert new record 交易留言表["	+	"tsdt="	+	obInterface.getTsdt()	+	",tsrf="			+	obInterface.getTsrf()	+
         	",comm="			+	obInterface.getComm()			+
         	",acct="			+	obInterface.getAcct()			+
         	",acct1="			+	obInterface.getAcct1()		+
         	",clnm="			+	obInterface.getClnm()			+
         	",tsrf1="			+	obInterface.getTsrf1()		+"] error!");
			throw e;
		}
    }

    public	void	updateC006	()	throws	Exception	{
		updateC006(obInterface.getTsdt(),obInterface.getTsrf(),obInterface.getComm(),obInterface.getAcct(),obInterface.getAcct1());
    }

    /**
     * Rewrites all seven columns of the row found by the five key arguments, taking the new values
     * from obInterface. The no-argument form passes obInterface's own key, so only clnm, tsrf1 and
     * the stored tsdt format can change.
     */
    public	void	updateC006(final	String tmptsdt,final	int tmptsrf,final	String tmpcomm,final	String tmpacct,final	String tmpacct1)
    	throws	Exception	{
		try {
			String	sql	=	"UPDATE C006 SET tsdt = ?,tsrf = ?,comm = ?,acct = ?,acct1 = ?,clnm = ?,tsrf1 = ? where tsdt = ?  and tsrf = ?  and comm = ?  and acct = ?  and acct1 = ? ";
			JdbcTemplate	jt	=	new JdbcTemplate(obInterface.getDataSource());
			jt.update(sql,new PreparedStatementSetter(){
				public	void	setValues(PreparedStatement ps)	throws	SQLException	{
					ps.setString(1,App.transDateFormat(obInterface.getTsdt()));
					ps.setInt(2,obInterface.getTsrf());
					ps.setString(3,obInterface.getComm());
					ps.setString(4,obInterface.getAcct());
					ps.setString(5,obInterface.getAcct1());
					ps.setString(6,obInterface.getClnm());
					ps.setInt(7,obInterface.getTsrf1());
					// Placeholders 8 to 12 hold the old key; 1 to 7 hold the new values.
					ps.setString(8,App.transDateFormat(tmptsdt));
					ps.setInt(9,tmptsrf);
					ps.setString(10,tmpcomm);
					ps.setString(11,tmpacct);
					ps.setString(12,tmpacct1);
				}
			});
		} catch(Exception	e)	{
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()	==	0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()	+	":"	+
				new Exception().getStackTrace()[0].getMethodName()	+	":"	+
				new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length()	==	0)
				obInterface.setErmg("update 交易留言表[tsdt="	+	tmptsdt	+	","	+
					"tsrf="	+	tmptsrf	+	","	+
					"comm="	+	tmpcomm	+	","	+
					"acct="	+	tmpacct	+	","	+
					"acct1="	+	tmpacct1	+	"] error!");
			throw e;
		}
    }

    public	void	deleteC006	()	throws	Exception	{
		deleteC006(obInterface.getTsdt(),obInterface.getTsrf(),obInterface.getComm(),obInterface.getAcct(),obInterface.getAcct1());
    }

    /**
     * Deletes the C006 rows matching the five key arguments; C006h is left untouched.
     */
    public	void	deleteC006(final	String tmptsdt,final	int tmptsrf,final	String tmpcomm,final	String tmpacct,final	String tmpacct1)	throws	Exception
    {
     try {
        String	sql	=	"DELETE\tFROM C006 WHERE tsdt = ?  and tsrf = ?  and comm = ?  and acct = ?  and acct1 = ? ";
        JdbcTemplate	jt	=	new JdbcTemplate(obInterface.getDataSource());
        jt.update(sql,new PreparedStatementSetter(){
           public	void	setValues(PreparedStatement ps)	throws	SQLException	{
  	  	   ps.setString(1,App.transDateFormat(tmptsdt));
  		   ps.setInt(2,tmptsrf);
  		   ps.setString(3,tmpcomm);
  		   ps.setString(4,tmpacct);
  		   ps.setString(5,tmpacct1);
		    }
      });
     } catch(Exception	e)	{
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()	==	0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()	+	":"	+
					new Exception().getStackTrace()[0].getMethodName()	+	":"	+
					new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length()	==	0)
				obInterface.setErmg("delete 交易留言表[tsdt="	+	tmptsdt	+	","	+
					"tsrf="	+	tmptsrf	+	","	+
					"comm="	+	tmpcomm	+	","	+
					"acct="	+	tmpacct	+	","	+
					"acct1="	+	tmpacct1	+	"] error!");
			throw e;
		}
    }

	/**
	 * Builds a SQL condition from the filled-in search fields and passes it to
	 * selectByWhere(String). Each clause is joined with and, and a field that is empty or too
	 * short adds nothing, so an empty condition lists every row.
	 */
	public void selectByWhere()
		throws Exception {
		String where = "";
		if (obInterface.getComm().length() > 0) {
			if (where.length()>0)
				where = where + " and";
			where = where + " comm like '%" + quoteSql(obInterface.getComm()) + "%'" ;
		}
		// Account filters need at least 10 characters and use only the first 10. acct3 matches
		// acct1, acct4 matches acct, and acct5 matches either column.
		if (obInterface.getAcct3().length()>=10) {
			if (where.length()>0)
				where = where + " and";
			where = where + " acct1 = '" + quoteSql(obInterface.getAcct3().substring(0,10)) + "'" ;
		}
		if (obInterface.getAcct4().length()>=10) {
			if (where.length()>0)
				where = where + " and";
			where = where + " acct = '" + quoteSql(obInterface.getAcct4().substring(0,10)) + "'" ;
		}
		if (obInterface.getAcct5().length()>=10) {
			if (where.length()>0)
				where = where + " and";
			where = where + " (acct = '" + quoteSql(obInterface.getAcct5().substring(0,10)) + "'" +
							" or acct1 = '" + quoteSql(obInterface.getAcct5().substring(0,10)) + "'" + " )" ;
		}

		String tsdt1 = obInterface.getRgdt();
		String tsdt2 = obInterface.getMudt();
		// Orders the two bounds so that tsdt2 holds the smaller one and tsdt1 the larger,
		// whichever of rgdt and mudt was entered first.
		if (obInterface.getMudt().compareTo(obInterface.getRgdt()) > 0) {
			tsdt1 = obInterface.getMudt();
			tsdt2 = obInterface.getRgdt();
		}
		// The date range applies only when both bounds are longer than 7 characters; one bound
		// alone adds no clause.
		if (tsdt1.length() > 7 && tsdt2.length() > 7) {
			if (where.length()>0)
				where = where + " and";
			where = where + " tsdt	>= '" + quoteSql(App.transDateFormat(tsdt2,10)) + "'" +
							" and tsdt	<= '" + quoteSql(App.transDateFormat(tsdt1,10)) + "'" ;
		}
		tsdt1 = null;
		tsdt2 = null;

		// tsrf3 is numeric and is appended unquoted, and only when it is positive.
		if (obInterface.getTsrf3() > 0) {
			if (where.length()>0)
				where = where + " and";
			where = where + " tsrf1 <= " + obInterface.getTsrf3() + "" ;
		}
		selectByWhere(where);
	}

    /**
     * Pages through C006 and C006h together, newest key first, and packs the page into
     * concatenated strings on obInterface. Each row adds one slot to each string, with names and
     * codes looked up through C001 and D001.
     */
    public void selectByWhere(final	String where) throws Exception {
		try	{
			JdbcTemplate jt	=	new JdbcTemplate(obInterface.getDataSource());
			int	retNum;
			int	maxPage;
			int	curPage;
			String sql	=	"select count(*) from C006";
			sql	=	sql	+	(	where	!=	null	&&	where.length()	>	0	?	(
			" "	+	"where"	+	" "	+	where	) :	"");
			retNum	=	jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);

			sql	=	"select count(*) from C006h";
			sql	=	sql	+	(	where	!=	null	&&	where.length()	>	0	?	(
			" "	+	"where"	+	" "	+	where	) :	"");
			// retNum is the sum of both tables' counts, which matches the UNION ALL row count used
			// below.
			retNum	+=	jt.queryForInt(sql);
			CLog.writeLog("sql=["+sql+"],count="+retNum);

			if (obInterface.getPageSize()	<=	0)
				obInterface.setPageSize(32);
			maxPage	=	retNum	/	obInterface.getPageSize();
			maxPage	+=	(retNum	%	obInterface.getPageSize()	==	0	?	0	:	1);
			obInterface.setMaxPage(maxPage);
			curPage	=	obInterface.getPageNo();
			if (curPage	==	0)
				curPage	=	obInterface.getPgno();
			curPage	=	obInterface.getPgno();
			if (curPage	<	1	||	curPage	>	maxPage)
				curPage	=	1;

			// This method does not write pageNo, so callers see only maxPage, rowNum and anum.
			obInterface.setRowNum(0);

			if (retNum	==	0)
				return;

			int	i	=	0;
			sql	=	"select * from C006";
			sql	=	sql	+	(where	!=	null	&&	where.length()	>	0	?
			  		(" "	+	"where"	+	" "	+	where	) :	"");
			sql	=	sql	+	" union all select * from C006h";
			sql	=	sql	+	(where	!=	null	&&	where.length()	>	0	?
			  		(" "	+	"where"	+	" "	+	where	) :	"");
			// Sorts by the first five columns descending, by position, because the union has no
			// shared column names to order by.
			sql	=	sql	+	" order by 1 desc,2 desc,3 desc,4 desc,5 desc ";
			CLog.writeLog("sql=["+sql+"]");

		    Iterator	it	=	jt.queryForList(sql).iterator();
        obInterface.setOpdtac("");
        obInterface.setNumac1("");
        obInterface.setNumac2("");
        String		numa	=	"";
        String		numac	=	"";

        String		accta	=	"";
        String		idnoa	=	"";
        String		cdnoa	=	"";
        String		stnoa	=	"";
        String		ednoa	=	"";
        String		acsfa	=	"";
        String		clnma	=	"";
        String		cunma	=	"";
        String		cuno	=	"";

        // The lookup beans work on a clone, so the fields they fill in are kept off obInterface.
        // myD001Bean's result is read back from myob.
        ObInterface		myob	=	(ObInterface)obInterface.clone();
        MyC001Bean		myC001Bean	=	new MyC001Bean(myob);
        MyD001Bean		myD001Bean	=	new MyD001Bean(myob);

		// The iterator check stops the skip early if fewer rows come back than were counted.
		for (i = 0;it.hasNext() && i<(curPage-1)*obInterface.getPageSize();i++)
			it.next();
		// anum is the number of rows from this page onward; for 70 rows on page 3 of 32, that is
		// 70 - 64 = 6.
		obInterface.setAnum(retNum - i);

		// Each result string below gains one fixed-size slot per row, so slot n of every string
		// describes the same row.
		for (i = (curPage-1)*obInterface.getPageSize();it.hasNext() && i <= curPage*obInterface.getPageSize()-1 && i <= retNum-1; i++) {
			Map userMap	=	(Map)it.next();

          obInterface.setOpdtac(obInterface.getOpdtac()+App.transDateFormat(userMap.get("tsdt").toString(),8));
          obInterface.setNumac1(obInterface.getNumac1()+App.LFZero(8,((Integer)userMap.get("tsrf1")).intValue()));
          obInterface.setNumac2(obInterface.getNumac2()+App.LFZero(8,((Integer)userMap.get("tsrf")).intValue()));
          // This default time slot, built from tsrf, stays in place if the D001 lookup below
          // fails.
          numa = App.getFillBlankStrLen(App.LFZero(6,((Integer)userMap.get("tsrf")).intValue()),8);

          // cunma is extended before the lookups, so its length already counts this row when the
          // catch realigns the other strings.
          clnma	=	clnma	+	App.getFillBlankStrLen((String)userMap.get("clnm"),200);
          cunma = cunma + App.getFillBlankStrLen((String)userMap.get("comm"),30);
          cuno = (String)userMap.get("acct");
          // Three lookups by acct and then three by acct1 fill six parallel strings. A failure
          // part way through leaves some of them one slot short.
          try{
	          accta	=	accta	+	App.getFillBlankStrLen(myC001Bean.getIdno(cuno),30);
  	        cdnoa	=	cdnoa	+	App.getFillBlankStrLen(myC001Bean.getFullCunm(cuno),30);
    	      idnoa	=	idnoa	+	App.getFillBlankStrLen(myC001Bean.getLnca(cuno),30);
      	    cuno = (String)userMap.get("acct1");
            stnoa	=	stnoa	+	App.getFillBlankStrLen(myC001Bean.getFullCunm(cuno),30);
        	  ednoa	=	ednoa	+	App.getFillBlankStrLen(myC001Bean.getIdno(cuno),30);
          	acsfa	=	acsfa	+	App.getFillBlankStrLen(myC001Bean.getLnca(cuno),30);

            // getD001 fills myob, and its tstm then replaces the default slot in numa.
            myD001Bean.getD001(App.transDateFormat(userMap.get("tsdt").toString(),8),((Integer)userMap.get("tsrf")).intValue());
            numa = App.getFillBlankStrLen(App.LFZero(6,myob.getTstm()),8);
		      }catch(Exception	e)	{
			      CLog.writeLog(e.toString());
			      // Pads each lookup string to cunma's length, which is 30 per row, so a failed
			      // lookup leaves blank slots and later rows stay aligned.
			      accta	=	App.getFillBlankStrLen(accta,	cunma.length());
			      cdnoa	=	App.getFillBlankStrLen(cdnoa,	cunma.length());
			      idnoa	=	App.getFillBlankStrLen(idnoa,	cunma.length());
			      stnoa	=	App.getFillBlankStrLen(stnoa,	cunma.length());
			      ednoa	=	App.getFillBlankStrLen(ednoa,	cunma.length());
			      acsfa	=	App.getFillBlankStrLen(acsfa,	cunma.length());
	        }
	        numac	=	numac	+	numa;
        }
        myC001Bean	=	null;
        myD001Bean	=	null;
        myob		=	null;
   
           // The results are published only after the whole page is built, so an error part way
           // through leaves these fields unchanged.
           obInterface.setNumac(numac);
           obInterface.setIdnoa(idnoa);
           obInterface.setAccta(accta);
           obInterface.setCdnoa(cdnoa);
           obInterface.setClnma(clnma);
           obInterface.setCunma(cunma);
           obInterface.setStnoa(stnoa);
           obInterface.setEdnoa(ednoa);
           obInterface.setAcsfa(acsfa);
		return ;
		}	catch(Exception	e){
			CLog.writeLog(e.toString());
			if (obInterface.getErcd().length()	==	0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()	+	":"	+
					new Exception().getStackTrace()[0].getMethodName()	+	":"	+
					new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length()	==	0)
				obInterface.setErmg("select 交易留言["	+	where	+	"] error!");
			throw e;
		}
    }


	/**
	 * Writes one message row with comm clpay, acct set to the account that C001 returns for fixed
	 * arguments, tsrf1 0 and acct1 the given account. tsdt, tsrf and clnm must already be on
	 * obInterface.
	 */
	public	void	singleAddC006	(	String tmpcuno	)	throws	Exception	{

		// A null or empty account records an error and throws before anything is written.
		if (tmpcuno == null || tmpcuno.length()==0 )	{
			if (obInterface.getErcd().length()	==	0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()	+	":"	+
				new Exception().getStackTrace()[0].getMethodName()	+	":"	+
				new Exception().getStackTrace()[0].getLineNumber());

			if (obInterface.getErmg().length()	==	0)
				obInterface.setErmg("结算宝系统单一通知留言[cuno="	+	tmpcuno	+	
					"],error!");
			throw new Exception();
		}

		obInterface.setComm("clpay");

		MyC001Bean	myC001Bean	=	new MyC001Bean(obInterface);
		// The C001 bean shares obInterface, so any fields it sets during this lookup remain on the
		// request.
		obInterface.setAcct(myC001Bean.getCuno("M","clpay@clpay.com"));
		myC001Bean = null;

		obInterface.setTsrf1(0);

		obInterface.setAcct1(tmpcuno);
		
		insertC006();
	}

	/**
	 * Writes the same message twice with identical tsdt, tsrf, comm and acct, once for each
	 * account as acct1. The two rows differ only in acct1, which is why equal accounts are
	 * refused.
	 */
	public	void	bothAddC006	(	String tmpcuno1,String tmpcuno2	)	throws	Exception	{

		// The accounts are compared after trimming, so two values that differ only in spaces count
		// as equal and are rejected.
		if (tmpcuno1 == null || tmpcuno2 == null || tmpcuno1.trim().equals(tmpcuno2.trim()))	{
			if (obInterface.getErcd().length()	==	0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()	+	":"	+
				new Exception().getStackTrace()[0].getMethodName()	+	":"	+
				new Exception().getStackTrace()[0].getLineNumber());

			if (obInterface.getErmg().length()	==	0)
				obInterface.setErmg("结算宝系统双方通知留言[acct1="	+	tmpcuno1	+	",acct2="+tmpcuno2	+	
					"],error!");
			throw new Exception();
		}

		obInterface.setComm("clpay");

		MyC001Bean	myC001Bean	=	new MyC001Bean(obInterface);
		obInterface.setAcct(myC001Bean.getCuno("M","clpay@clpay.com"));
		myC001Bean = null;

		obInterface.setTsrf1(0);

		// Each account passes through App.getFillBlankStrLen with length 10 and is trimmed before
		// it is stored as acct1.
		obInterface.setAcct1(App.getFillBlankStrLen(tmpcuno1,10).trim());
		insertC006();
		obInterface.setAcct1(App.getFillBlankStrLen(tmpcuno2,10).trim());
		// The second insert runs only if the first succeeded, since insertC006 throws on failure.
		insertC006();
	}
    
    /**
     * Copies every C006 row into C006H, then deletes all rows from C006. The two statements run as
     * separate updates, in that order.
     */
    public	void	toHistory	(	)	throws	Exception	{
         try {
         	JdbcTemplate jt	=	new JdbcTemplate(obInterface.getDataSource());
         	String sql	=	"INSERT INTO C006H SELECT * FROM C006;";
         	jt.update(sql);
         	sql	=	"DELETE\tFROM C006;";
         	jt.update(sql);
         	} catch(Exception	e)	{
			CLog.writeLog(e.toString());
			if	(obInterface.getErcd().length()	==	0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()	+	":"	+
					new Exception().getStackTrace()[0].getMethodName()	+	":"	+
					new Exception().getStackTrace()[0].getLineNumber());
			if	(obInterface.getErmg().length()	==	0)
				obInterface.setErmg("current table to history[tsdt="	+	obInterface.getTsdt()	+	",tsrf="			+	obInterface.getTsrf()	+
					",comm="			+	obInterface.getComm()			+
					",acct="			+	obInterface.getAcct()			+
					",acct1="			+	obInterface.getAcct1()	+"] error!");
			throw e;
	        }
    }
}
