/*
 * Reads and writes rows of table P020 through Spring JdbcTemplate, using one shared obInterface
 * object as both the input of every call and the place where results and errors are written. Each
 * no-argument method takes its keys or filter from obInterface and delegates to the overload that
 * takes them explicitly. getP020 loads the row with the latest efdt not after the given one into
 * obInterface. selectP020 returns one page of rows as new ObInterface objects, while selectByWhere
 * folds one page into obInterface's own fields. On failure each method logs, fills ercd and ermg
 * only while they are still empty, and throws, so the first recorded error is kept.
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

/**
 * P020
 */
public class MyP020Bean extends ObtsInterface implements P020Bean {
    private static final long serialVersionUID = 1L;

    /**
     * Sets no field here; every method below dereferences obInterface, so it has to be non-null
     * before any of them is called.
     */
    public MyP020Bean() throws Exception {
    }

    /**
     * Binds the shared interface object, then runs init, so construction fails at once if that
     * object already carries an error code.
     */
    public MyP020Bean(ObInterface obInterface) throws Exception {
        this.obInterface = obInterface;
        init();
    }

    /**
     * Throws a bare Exception when ercd is non-empty; ercd must be non-null, since length() is
     * called on it directly.
     */
    public void init() throws Exception {
        if (obInterface.getErcd().length() > 0) {
            throw new Exception();
        }
    }

    /**
     * Looks up by the four keys currently held in obInterface; on success the found row then
     * overwrites those same fields.
     */
    public void getP020() throws Exception {

        getP020(obInterface.getIntp()
                , obInterface.getPocd()
                , obInterface.getCyno()
                , obInterface.getEfdt()
        );

    }

    /**
     * Succeeds only when at least one row matches: the query orders by efdt descending, so the
     * first row delivered has the latest efdt not after the given efdt. For example, with rows
     * whose efdt are A < B < C and a request falling between B and C, the B row is loaded.
     */
    public void getP020(String intp, String pocd, String cyno, String efdt) throws Exception {

        try {
            // A new JdbcTemplate is built over obInterface's DataSource on every call; the methods
            // here share no template instance.
            JdbcTemplate jt
                    = new JdbcTemplate(obInterface.
                    getDataSource());

            // 利率表(UR)记录查询
            jt.query("select * from "
                            + "P020"
                            + " where "
                            + "intp = ? "
                            + " and pocd = ? "
                            + " and cyno = ? "
                            + " and efdt <= ? "
                            + "order by efdt "
                            + "desc "
                    , new Object[]{intp
                    , pocd
                    , cyno
                    , App.transDateFormat(efdt)}

                    , new RowCallbackHandler() {
                // Called by JdbcTemplate per row; it copies the row into obInterface, reading efdt
                // and eddt back through App.transDateFormat with a second argument of 8, unlike
                // the one-argument form used on the bound parameter.
                public void processRow(ResultSet rs) throws SQLException {

                    obInterface.setIntp(rs.getString("intp"));
                    obInterface.setPocd(rs.getString("pocd"));
                    obInterface.setCyno(rs.getString("cyno"));
                    obInterface.setEfdt(App.transDateFormat(rs.getString("efdt")
                            , 8));
                    obInterface.setEddt(App.transDateFormat(rs.getString("eddt")
                            , 8));
                    // JDBC getFloat returns 0 for an SQL NULL, so a missing inrt is read as 0.
                    obInterface.setInrt(rs.getFloat("inrt"));

                    // Throwing here stops iteration after the first row; the runtime exception
                    // passes out of jt.query and is caught below as the success signal, so without
                    // it later rows with older efdt would overwrite the fields.
                    throw new UnsupportedOperationException();//跳出
                }
            });
        } catch (UnsupportedOperationException e) {
            // Normal exit: a row was found and copied.
            return;
        } catch (Exception e) {
            // Any other failure, such as an SQL error, is only logged here and then treated the
            // same way as finding no row.
            CLog.writeLog(e.toString());
        }

        // Reached when the query returned no rows or failed; the log line records the four keys as
        // passed in.
        CLog.writeLog("inquiry "
                + "利率表(UR)"
                + "[intp="
                + intp
                + ","
                + "pocd="
                + pocd
                + ","
                + "cyno="
                + cyno
                + ","
                + "efdt="
                + efdt
                + "]"
                + ",error!");
        // The top frame of a fresh Exception is this method, so ercd becomes this class and method
        // name; a code set by an earlier failure is never overwritten.
        if (obInterface.getErcd().length() == 0) {
            obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
                    + ":"
                    + new Exception().getStackTrace()[0].getMethodName());
        }
        if (obInterface.getErmg().length() == 0) {
            obInterface.setErmg("inquiry "
                    + "利率表(UR)"
                    + "[intp="
                    + intp
                    + ","
                    + "pocd="
                    + pocd
                    + ","
                    + "cyno="
                    + cyno
                    + ","
                    + "efdt="
                    + efdt
                    + "]"
                    + ",error!");
        }

        // Callers learn of the failure only through this exception, which has no message, and
        // through ercd and ermg.
        throw new Exception();

    }

    /**
     * Uses obInterface's where clause as the filter; a null or empty value selects the whole
     * table.
     */
    public Collection selectP020() throws Exception {

        return selectP020(obInterface.getWhere());
    }

    /**
     * Counts matching rows first to set retNum and maxPage, then loads every matching row and
     * keeps only the requested page, each row wrapped in its own ObInterface. strWhere is pasted
     * into the SQL as written, so it must be a valid SQL condition without the WHERE keyword.
     */
    public Collection selectP020(String strWhere) throws Exception {

        try {
            Collection ret = new ArrayList();

            JdbcTemplate jt
                    = new JdbcTemplate(obInterface.
                    getDataSource());

            String sql = "select count(*) from "
                    + "P020";
            sql = sql
                    + ((strWhere
                    != null
                    && strWhere.length()
                    > 0)
                    ? (" where "
                    + strWhere
            )
                    : "")
            ;

            int retNum
                    = jt.queryForInt(sql);
            CLog.writeLog("sql=["
                    + sql
                    + "]"
                    + ",count="
                    + retNum);

            // retNum is stored before paging, so callers see the total even when the requested
            // page is out of range.
            obInterface.setRetNum(retNum);

            // A page size of zero or less is replaced by 32, which also keeps the divisions below
            // from dividing by zero.
            if (obInterface.getPageSize() <= 0) {
                obInterface.setPageSize(32);
            }
            // maxPage is the ceiling of retNum over pageSize: 70 rows at 32 per page gives 2 plus
            // 1 for the remainder, so 3; 64 rows gives exactly 2.
            int maxPage
                    = retNum
                    / obInterface.getPageSize();
            maxPage
                    +=
                    (retNum
                            % obInterface.getPageSize()
                            == 0)
                            ? 0
                            : 1;
            obInterface.setMaxPage(maxPage);
            int curPage = obInterface.getPageNo();
            // pageNo takes priority; pgno is used only when pageNo is 0.
            curPage = (curPage == 0) ? obInterface.getPgno() : curPage;
            // Any page outside 1..maxPage, including a negative one, falls back to 1; with retNum
            // 0, maxPage is 0, so every requested page becomes 1.
            if (curPage
                    < 1
                    || curPage
                    > maxPage) {
                curPage = 1;
            }
            obInterface.setPageNo(curPage);
            obInterface.setRowNum(0);

            // An empty result skips the row query and returns an empty list, with rowNum left at
            // 0.
            if (retNum == 0) {
                return ret;
            }

            int i = 0;
            sql = "select * from "
                    + "P020";
            sql = sql
                    + ((strWhere
                    != null
                    && strWhere.length()
                    > 0)
                    ? (" where "
                    + strWhere
            )
                    : "")
            ;

            // Positional ordering uses the table's first four columns, which insertP020's
            // positional VALUES list fills with intp, pocd, cyno and efdt, so rows come in
            // ascending key order.
            sql
                    +=
                    " order by 1 ,2 ,3 ,4  ";

            CLog.writeLog("sql=["
                    + sql
                    + "]");
            // queryForList loads every matching row into memory; the page is cut out afterwards by
            // iteration, not by the SQL.
            Iterator it
                    = jt.queryForList(sql).iterator();

            // Skips the rows of earlier pages: for page 3 at 32 per page, 64 rows are discarded.
            for (i = 0; it.hasNext() && i < (curPage - 1) * (obInterface.getPageSize()); i++) {
                it.next();
            }

            // Takes at most pageSize rows, stopping at the end of the list or once retNum rows
            // have been passed. Continuing the example with 70 rows, indices 64 to 69 are taken,
            // so 6 rows.
            for (i = (curPage - 1) * (obInterface.getPageSize());
                 it.hasNext()
                         && i <= curPage * (obInterface.getPageSize()) - 1
                         && i <= retNum - 1; i++) {

                ObInterface temp = new ObInterface();
                Map userMap
                        = (Map) it.next();

                // serialNo is the 1-based position in the whole result, so the first row of page 3
                // at 32 per page gets 65.
                temp.setSerialNo(i + 1);

                temp.setRetNum(retNum);
                temp.setIntp((String)
                        userMap.get("intp"));
                temp.setPocd((String)
                        userMap.get("pocd"));
                temp.setCyno((String)
                        userMap.get("cyno"));
                // toString throws on a null efdt or eddt, and the BigDecimal cast below throws if
                // the driver returns inrt as another type; either case ends in the catch block.
                temp.setEfdt(App.transDateFormat(userMap.get("efdt").toString()
                        , 8));
                temp.setEddt(App.transDateFormat(userMap.get("eddt").toString()
                        , 8));
                temp.setInrt((float) ((BigDecimal) userMap.get("inrt")).doubleValue());


                ret.add(temp);

            }

            // After the loop i is one past the last index taken, so rowNum is 70 in the example:
            // the count of rows up to the end of this page, not the size of the page.
            obInterface.setRowNum(i);

            return ret;
        } catch (Exception e) {

            CLog.writeLog(e.toString());

            // Unlike getP020, the code also appends the frame's getLineNumber() value, which
            // points into this catch block.
            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
                        + ":"
                        + new Exception().getStackTrace()[0].getMethodName()
                        + ":"
                        + new Exception().getStackTrace()[0].getLineNumber());
            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("select "
                        + "利率表(UR)"
                        + "[" + strWhere + "]"
                        + ",error!");
            }

            // The original exception is rethrown, so callers get the underlying cause as well as
            // ercd and ermg.
            throw e;

        }

    }

    /**
     * Inserts one row built from obInterface's current fields. Values are bound by position, so
     * they must follow the table's column order: intp, pocd, cyno, efdt, eddt, inrt. Any failure
     * is logged, recorded in ercd and ermg if those are empty, and rethrown.
     */
    public void insertP020() throws Exception {

        try {
            JdbcTemplate jt
                    = new JdbcTemplate(obInterface.
                    getDataSource());

            jt.update("INSERT INTO "
                            + "P020"
                            + " "
                            + "VALUES(?,?,?,?,?,?)"
                    , new PreparedStatementSetter() {
                public void setValues(PreparedStatement ps)
                        throws SQLException {

                    ps.setString(1, obInterface.getIntp());
                    ps.setString(2, obInterface.getPocd());
                    ps.setString(3, obInterface.getCyno());
                    // Dates go to the database through the one-argument App.transDateFormat, the
                    // same form used for key parameters in the other statements.
                    ps.setString(4, App.transDateFormat(obInterface.getEfdt()));
                    ps.setString(5, App.transDateFormat(obInterface.getEddt()));
                    ps.setFloat(6, obInterface.getInrt());

                }
            });

        } catch (Exception e) {

            CLog.writeLog(e.toString());

            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
                        + ":"
                        + new Exception().getStackTrace()[0].getMethodName()
                        + ":"
                        + new Exception().getStackTrace()[0].getLineNumber());
            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("insert new record "
                        + "利率表(UR)"
                        + "[intp="
                        + obInterface.getIntp()
                        + ",pocd="
                        + obInterface.getPocd()
                        + ",cyno="
                        + obInterface.getCyno()
                        + ",efdt="
                        + obInterface.getEfdt()
                        + ",eddt="
                        + obInterface.getEddt()
                        + ",inrt="
                        + obInterface.getInrt()
                        + "]"
                        + ",error!");
            }
            throw e;
        }

    }

    /**
     * Uses the keys currently in obInterface both to find the row and as the new key values, so
     * only eddt and inrt can change through this form.
     */
    public void updateP020() throws Exception {

        updateP020(obInterface.getIntp()
                , obInterface.getPocd()
                , obInterface.getCyno()
                , obInterface.getEfdt());

    }

    /**
     * Finds the row by the four given keys and overwrites all six columns with obInterface's
     * values, so passing the old keys while obInterface holds new ones moves the row to a new key.
     * The affected-row count is not checked, so a key that matches nothing completes without
     * error.
     */
    public void updateP020(String intp, String pocd, String cyno, String efdt) throws Exception {
        // Copied into final locals so the anonymous PreparedStatementSetter and the catch block
        // can both read them.
        final String tmpintp = intp;
        final String tmppocd = pocd;
        final String tmpcyno = cyno;
        final String tmpefdt = efdt;

        try {
            JdbcTemplate jt
                    = new JdbcTemplate(obInterface.
                    getDataSource());

            jt.update("UPDATE "
                            + "P020"
                            + " "
                            + "SET intp = ?,pocd = ?,cyno = ?,efdt = ?,eddt = ?,inrt = ? where "
                            + "intp = ? "
                            + " and pocd = ? "
                            + " and cyno = ? "
                            + " and efdt = ? "
                    , new PreparedStatementSetter() {
                public void setValues(PreparedStatement ps)
                        throws SQLException {

                    // Parameters 1 to 6 are the new values from obInterface; 7 to 10 are the old
                    // keys from the arguments.
                    ps.setString(1, obInterface.getIntp());
                    ps.setString(2, obInterface.getPocd());
                    ps.setString(3, obInterface.getCyno());
                    ps.setString(4, App.transDateFormat(obInterface.getEfdt()));
                    ps.setString(5, App.transDateFormat(obInterface.getEddt()));
                    ps.setFloat(6, obInterface.getInrt());

                    ps.setString(7, tmpintp);
                    ps.setString(8, tmppocd);
                    ps.setString(9, tmpcyno);
                    ps.setString(10, App.transDateFormat(tmpefdt));
                }
            });
        } catch (Exception e) {

            CLog.writeLog(e.toString());

            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
                        + ":"
                        + new Exception().getStackTrace()[0].getMethodName()
                        + ":"
                        + new Exception().getStackTrace()[0].getLineNumber());
            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("update "
                        + "利率表(UR)"
                        + "[intp="
                        + tmpintp
                        + ","
                        + "pocd="
                        + tmppocd
                        + ","
                        + "cyno="
                        + tmpcyno
                        + ","
                        + "efdt="
                        + tmpefdt
                        + "]"
                        + ",error!");
            }
            throw e;
        }

    }

    /**
     * Deletes the row keyed by obInterface's current four keys.
     */
    public void deleteP020() throws Exception {

        deleteP020(obInterface.getIntp()
                , obInterface.getPocd()
                , obInterface.getCyno()
                , obInterface.getEfdt());

    }

    /**
     * Removes rows matching all four keys exactly; a key that matches nothing deletes nothing and
     * raises no error.
     */
    public void deleteP020(String intp, String pocd, String cyno, String efdt) throws Exception {
        final String tmpintp = intp;
        final String tmppocd = pocd;
        final String tmpcyno = cyno;
        final String tmpefdt = efdt;

        try {
            JdbcTemplate jt
                    = new JdbcTemplate(obInterface.
                    getDataSource());

            jt.update("DELETE\t"
                            + "FROM "
                            + "P020"
                            + " WHERE "
                            + "intp = ? "
                            + " and pocd = ? "
                            + " and cyno = ? "
                            + " and efdt = ? "
                    , new PreparedStatementSetter() {
                public void setValues(PreparedStatement ps)
                        throws SQLException {

                    ps.setString(1, tmpintp);
                    ps.setString(2, tmppocd);
                    ps.setString(3, tmpcyno);
                    ps.setString(4, App.transDateFormat(tmpefdt));
                }
            });
        } catch (Exception e) {

            CLog.writeLog(e.toString());

            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
                        + ":"
                        + new Exception().getStackTrace()[0].getMethodName()
                        + ":"
                        + new Exception().getStackTrace()[0].getLineNumber());
            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("delete "
                        + "利率表(UR)"
                        + "[intp="
                        + tmpintp
                        + ","
                        + "pocd="
                        + tmppocd
                        + ","
                        + "cyno="
                        + tmpcyno
                        + ","
                        + "efdt="
                        + tmpefdt
                        + "]"
                        + ",error!");
            }
            throw e;
        }

    }

    /**
     * Builds a LIKE filter from whichever of intp, pocd, cyno and efdt are non-empty, each matched
     * as a substring and joined with and; with all four empty, the filter is empty and every row
     * is selected. Each of these fields must be non-null, because length() is called on it.
     */
    public void selectByWhere() throws Exception {
        String where = "";

        // single quotes are doubled so the filter values stay inside the SQL literals
        if (obInterface.getIntp().length() > 0) {
            // The and is inserted only between conditions: intp A and cyno B give " intp like
            // '%A%' and cyno like '%B%'".
            if (where.length() > 0) {
                where += " and";
            }
            where += " intp like '%"
                    + obInterface.getIntp().replace("'", "''")
                    + "%'";
        }
        if (obInterface.getPocd().length() > 0) {
            if (where.length() > 0) {
                where += " and";
            }
            where += " pocd like '%"
                    + obInterface.getPocd().replace("'", "''")
                    + "%'";
        }
        if (obInterface.getCyno().length() > 0) {
            if (where.length() > 0) {
                where += " and";
            }
            where += " cyno like '%"
                    + obInterface.getCyno().replace("'", "''")
                    + "%'";
        }
        // efdt is matched as the text given, without App.transDateFormat, unlike the exact key
        // lookups.
        if (obInterface.getEfdt().length() > 0) {
            if (where.length() > 0) {
                where += " and";
            }
            where += " efdt like '%"
                    + obInterface.getEfdt().replace("'", "''")
                    + "%'";
        }

        // The filtered page is written into obInterface itself rather than returned.
        selectByWhere(where);

    }


    /**
     * Counts and pages like selectP020, but in descending key order, and instead of returning rows
     * it writes the page into obInterface's own fields. Unlike selectP020, it stores neither
     * retNum nor the page number back into obInterface.
     */
    public void selectByWhere(String strWhere) throws Exception {

        try {
            JdbcTemplate jt
                    = new JdbcTemplate(obInterface.
                    getDataSource());

            String sql = "select count(*) from "
                    + "P020";
            sql = sql
                    + ((strWhere
                    != null
                    && strWhere.length()
                    > 0)
                    ? (" where "
                    + strWhere
            )
                    : "")
            ;

            int retNum
                    = jt.queryForInt(sql);
            CLog.writeLog("sql=["
                    + sql
                    + "]"
                    + ",count="
                    + retNum);

            if (obInterface.getPageSize() <= 0) {
                obInterface.setPageSize(32);
            }
            int maxPage
                    = retNum
                    / obInterface.getPageSize();
            maxPage
                    +=
                    (retNum
                            % obInterface.getPageSize()
                            == 0)
                            ? 0
                            : 1;
            obInterface.setMaxPage(maxPage);
            int curPage = obInterface.getPageNo();
            curPage = (curPage == 0) ? obInterface.getPgno() : curPage;
            // The page actually used is pgno, clamped to 1 when outside 1..maxPage; the value
            // chosen on the line above is replaced here.
            curPage = obInterface.getPgno();
            if (curPage < 1 || curPage > maxPage) {
                curPage = 1;
            }
            obInterface.setRowNum(0);

            // With no matches it returns before the fields are cleared, so intp, pocd, cyno and
            // efdt keep the filter values.
            if (retNum == 0) {
                return;
            }

            int i = 0;
            sql = "select * from "
                    + "P020";
            sql = sql
                    + ((strWhere != null && strWhere.length() > 0)
                    ? (" where "
                    + strWhere
            )
                    : "");

            // Descending on the first four columns, the reverse of selectP020's order, so the same
            // page number shows different rows in the two methods.
            sql
                    +=
                    " order by 1 desc,2 desc,3 desc,4 desc ";

            CLog.writeLog("sql=["
                    + sql
                    + "]");
            Iterator it
                    = jt.queryForList(sql).iterator();

            for (i = 0; it.hasNext() && i < (curPage - 1) * (obInterface.getPageSize()); i++) {
                it.next();
            }


            // After skipping, i is the number of rows before this page, so anum counts rows from
            // this page's start to the end: 70 rows, page 3 of 32 gives 70 - 64 = 6, and page 1
            // gives retNum.
            obInterface.setAnum(retNum - i);
            // The loop below appends to these four fields, so they start empty; eddt and inrt
            // start from whatever they held before this call.
            obInterface.setCyno("");
            obInterface.setEfdt("");
            obInterface.setIntp("");
            obInterface.setPocd("");

            for (i = (curPage - 1) * (obInterface.getPageSize());
                 it.hasNext()
                         && i <= curPage * (obInterface.getPageSize()) - 1
                         && i <= retNum - 1; i++) {

                Map userMap
                        = (Map) it.next();

                // Each page row's text is concatenated onto the field with no separator, so after
                // a two-row page intp holds both rows' values back to back, while inrt accumulates
                // the sum of the page's inrt values.
                obInterface.setIntp(obInterface.getIntp()
                        + (String)
                        userMap.get("intp"));
                obInterface.setPocd(obInterface.getPocd()
                        + (String)
                        userMap.get("pocd"));
                obInterface.setCyno(obInterface.getCyno()
                        + (String)
                        userMap.get("cyno"));
                obInterface.setEfdt(obInterface.getEfdt()
                        + App.transDateFormat(userMap.get("efdt").toString()
                        , 8));
                obInterface.setEddt(obInterface.getEddt()
                        + App.transDateFormat(userMap.get("eddt").toString()
                        , 8));
                obInterface.setInrt(obInterface.getInrt()
                        + (float) ((BigDecimal) userMap.get("inrt")).doubleValue());

            }
        } catch (Exception e) {

            CLog.writeLog(e.toString());

            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
                        + ":"
                        + new Exception().getStackTrace()[0].getMethodName()
                        + ":"
                        + new Exception().getStackTrace()[0].getLineNumber());
            }
            // The message here carries only the table label and the filter, with no leading verb
            // as in the other methods.
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("利率表(UR)"
                        + "[" + strWhere + "]"
                        + ",error!");
            }

            // Rethrown as in selectP020, after ercd and ermg are filled.
            throw e;

        }

    }

}
