/*
 * Reads, pages, inserts, updates and deletes rows of table E001 (columns CYNO, CYCD, STCD, ENPR,
 * COMM), taking keys and field values from the shared obInterface object held by ObtsInterface and
 * writing results back to it. Each method builds a new JdbcTemplate on obInterface's data source,
 * so no connection state is kept between calls. Single-row lookups stop after the first row by
 * throwing UnsupportedOperationException inside the row callback and catching it as the found
 * case. On failure, methods log, fill obInterface's error code and message only if they are still
 * empty, and then throw.
 */
package obts.tbl;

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

public class MyE001Bean extends ObtsInterface implements E001Bean
{
    private static final long serialVersionUID = 1L;
    /**
     * Carries a column value out of the row callback in getSymbol and getName, because an
     * anonymous callback cannot assign a local variable; it keeps the last value read between
     * calls.
     */
    private String cycd="";
    public MyE001Bean() throws Exception
    {
    }
    /**
     * Binds the shared data object before init runs, so anything init does can already use
     * obInterface.
     */
    public MyE001Bean(ObInterface object) throws Exception
    {
        super.obInterface = object;
        init();
    }

    public void init() throws Exception
    {
    }
    /**
     * 按主键读取币别表。
     * 
     * @throws Exception
     */
    public void getE001() throws Exception
    {
        // Uses the key currently held in obInterface.
        getE001(obInterface.getCyno());
    }
    /**
     * 按主键读取币别表。
     * 
     * @throws Exception
     */
    public void getE001(String cyno) throws Exception
    {
        try{
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            // The key is bound as a parameter, so it is not pasted into the SQL text.
            jt.query("select * from E001 where cyno = ? ", new Object[]{cyno},new RowCallbackHandler(){
                public void processRow(ResultSet rs) throws SQLException{
                    // Overwrites obInterface's fields with the row's columns; nothing is copied
                    // when no row matches.
                    obInterface.setCyno(rs.getString("CYNO"));
                    obInterface.setCycd(rs.getString("CYCD"));
                    obInterface.setStcd(rs.getString("STCD"));
                    obInterface.setEnpr(rs.getDouble("ENPR"));
                    obInterface.setComm(rs.getString("COMM"));
                    // stop after the first row
                    throw  new  UnsupportedOperationException();
                }
            });
        }catch(UnsupportedOperationException e){
            // a row was found
            return;
        }catch(Exception e){
            // Database errors are logged and then fall through to the same path as "no row found",
            // so a caller cannot tell the two apart.
            CLog.writeLog(e.toString());
        }
        // Reached only when no row was found or the query failed; element 0 of a fresh exception's
        // stack trace names this class and method.
        CLog.writeLog(
            new Exception().getStackTrace()[0].getClassName() + ":" +
            new Exception().getStackTrace()[0].getMethodName());
        CLog.writeLog("inquiry Currencies[cyno=" + cyno + "],error!");

        // The error code is filled only when empty, so an error recorded earlier on the same
        // obInterface is kept.
        if(obInterface.getErcd().length() == 0)
        {
            obInterface.setErcd(
                new Exception().getStackTrace()[0].getClassName() + ":" +
                new Exception().getStackTrace()[0].getMethodName());
        }

        if(obInterface.getErmg().length() == 0)
        {
            obInterface.setErmg("inquiry Currencies[cyno=" + cyno + "],error!");
        }
        // The thrown exception carries no message; callers read ercd and ermg on obInterface for
        // the details.
        throw new Exception();
    }
    /**
     * 查询币别表
     * 
     * @return
     * @throws Exception
     */
    public Collection selectE001() throws Exception
    {
        // Uses the condition text stored in obInterface.
        return selectE001(obInterface.getWhere());
    }
    /**
     * 查询币别表。
     * 
     * @param where
     *            SQL条件
     * @return
     * @throws Exception
     */
    public Collection selectE001(String where) throws Exception
    {
        try
        {
            Collection ret = new ArrayList();
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            // The where argument is inserted as raw SQL text after " where "; a null or empty
            // value selects every row.
            String sql = "select count(*) from E001";

            sql += (where != null && where.length() > 0) ? (" where " + where)
                    : "";

            // The total count drives the page arithmetic and is stored as retNum before any rows
            // are read.
            int retNum = jt.queryForInt(sql);
            CLog.writeLog("sql=[" + sql + "],count=" + retNum);
            obInterface.setRetNum(retNum);

            //-- 设定分页计算
            if(obInterface.getPageSize() <= 0)
            {
                // A page size of zero or less is replaced by 32, which also prevents division by
                // zero in the next lines.
                obInterface.setPageSize(32);
            }

            // Ceiling division: for 70 rows and page size 32, 70/32 = 2 and the remainder 6 adds
            // 1, giving 3 pages.
            int maxPage = retNum / obInterface.getPageSize();
            maxPage += ((retNum % obInterface.getPageSize()) == 0) ? 0 : 1;
            obInterface.setMaxPage(maxPage);

            // The requested page comes from getPageNo, and getPgno is used only when that is 0.
            int curPage = obInterface.getPageNo();

            if(curPage == 0)
            {
                curPage = obInterface.getPgno();
            }

            // An out-of-range page falls back to page 1; when there are no rows, maxPage is 0, so
            // every request becomes page 1.
            if((curPage < 1) || (curPage > maxPage))
            {
                curPage = 1;
            }

            obInterface.setPageNo(curPage);

            // Reset first so an empty result reports rowNum 0.
            obInterface.setRowNum(0);

            if(retNum == 0)
            {
                return ret;
            }

            int i = 0;
            sql = "select * from E001";

            sql += (where != null && where.length() > 0) ? (" where " + where)
                    : "";
            // Sorts by the first column of the table so page boundaries stay stable between
            // requests.
            sql += " order by 1  ";

            CLog.writeLog("sql=[" + sql + "]");

            // Every matching row is loaded into memory, and the page is cut out by skipping rows
            // in the iterator.
            List uList = jt.queryForList(sql);

            Iterator it = uList.iterator();

            // Skips the rows before the page: page 3 with size 32 skips 64 rows.
            for(i = 0;(it.hasNext()) && (i < ((curPage - 1) * obInterface.
                    getPageSize()));i++)
            {
                it.next();
            }
            i = ((curPage - 1) * obInterface.getPageSize());
            // Takes absolute indexes from (curPage-1)*size to curPage*size-1, capped at retNum-1:
            // for page 3 of 70 rows that is indexes 64 to 69.
            while(it.hasNext() && (i <= ((curPage * obInterface.getPageSize()) - 1)) &&
                    (i <= retNum - 1))
            {
                ObInterface temp = new ObInterface();
                Map userMap = (Map) it.next();
                // The serial number is the 1-based position within the whole result, so the first
                // row of page 3 gets 65, not 1.
                temp.setSerialNo(i + 1);
                temp.setRetNum(retNum);
                temp.setCyno((String) userMap.get("CYNO"));
                temp.setCycd((String) userMap.get("CYCD"));
                temp.setStcd((String) userMap.get("STCD"));
                // ENPR is cast from the map value to Double before being stored.
                temp.setEnpr((Double) userMap.get("ENPR"));
                temp.setComm((String) userMap.get("COMM"));
                ret.add(temp);
                i++;
            }

            // rowNum holds the absolute index after the last returned row (70 in the example
            // above), not the number of rows on this page.
            obInterface.setRowNum(i);

            return ret;
        }
        catch(Exception e)
        {
            CLog.writeLog(e.toString());

            if(obInterface.getErcd().length() == 0)
            {
                // This error code also includes the line number, taken from the top stack frame.
                obInterface.setErcd(
                    new Exception().getStackTrace()[0].getClassName() + ":" +
                    new Exception().getStackTrace()[0].getMethodName() + ":" +
                    new Exception().getStackTrace()[0].getLineNumber());
            }

            if(obInterface.getErmg().length() == 0)
            {
                obInterface.setErmg("select Currencies[" + where + "],error!");
            }

            // Rethrows the original exception after recording the error.
            throw e;
        }
    }
    /**
     * 新增币别表。
     * 
     * @throws Exception
     */
    public void insertE001() throws Exception
    {
        try
        {
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            // A positional insert with no column list, so the values must follow the table's
            // column order: cyno, cycd, stcd, enpr, comm.
            jt.update("INSERT INTO E001 VALUES(?,?,?,?,?)",
                new PreparedStatementSetter(){
                public void setValues(PreparedStatement ps)
                        throws SQLException{
                    ps.setString(1,obInterface.getCyno());
                    ps.setString(2,obInterface.getCycd());
                    ps.setString(3,obInterface.getStcd());
                    ps.setDouble(4,obInterface.getEnpr());
                    ps.setString(5,obInterface.getComm());
                }
            });
        }
        catch(Exception e)
        {
            CLog.writeLog(e.toString());

            if(obInterface.getErcd().length() == 0)
            {
                obInterface.setErcd(
                    new Exception().getStackTrace()[0].getClassName() + ":" +
                    new Exception().getStackTrace()[0].getMethodName() + ":" +
                    new Exception().getStackTrace()[0].getLineNumber());
            }

            if(obInterface.getErmg().length() == 0)
            {
                // The message lists every field value that was sent to the insert.
                obInterface.setErmg(
                    "insert new record Currencies[" + "cyno=" +
                    obInterface.getCyno() + ",cycd=" + obInterface.getCycd() +
                    ",stcd=" + obInterface.getStcd() + ",enpr=" +
                    obInterface.getEnpr() + ",comm=" + obInterface.getComm() +
                    "],error!");
            }

            throw e;
        }
    }
    /**
     * 更新币别表。
     * 
     * @throws Exception
     */
    public void updateE001() throws Exception
    {
        // Uses the current cyno as both the new value and the key to match, so the key itself
        // stays the same.
        updateE001(obInterface.getCyno());
    }
    /**
     * 更新币别表。
     * 
     * @throws Exception
     */
    public void updateE001(final String cyno) throws Exception
    {
        try
        {
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            // The SET clause also writes cyno, so passing a different cyno argument (the old key)
            // changes the row's key to obInterface's cyno.
            jt.update("UPDATE E001 SET cyno = ?,cycd = ?,stcd = ?,enpr = ?,comm = ? where cyno = ? "
                      ,new PreparedStatementSetter(){
                      public void setValues(PreparedStatement ps) throws SQLException{
                          ps.setString(1,obInterface.getCyno());
                          ps.setString(2,obInterface.getCycd());
                          ps.setString(3,obInterface.getStcd());
                          ps.setDouble(4,obInterface.getEnpr());
                          ps.setString(5,obInterface.getComm());
                          // The sixth parameter is the argument, used only to find the row.
                          ps.setString(6,cyno);
                      }
            });
        }
        catch(Exception e)
        {
            CLog.writeLog(e.toString());

            if(obInterface.getErcd().length() == 0)
            {
                obInterface.setErcd(
                    new Exception().getStackTrace()[0].getClassName() + ":" +
                    new Exception().getStackTrace()[0].getMethodName() + ":" +
                    new Exception().getStackTrace()[0].getLineNumber());
            }

            if(obInterface.getErmg().length() == 0)
            {
                obInterface.setErmg("update Currencies[cyno=" + cyno +
                    "],error!");
            }

            throw e;
        }
    }
    /**
     * 删除币别表。
     * 
     * @throws Exception
     */
    public void deleteE001() throws Exception
    {
        deleteE001(obInterface.getCyno());
    }
    /**
     * 删除币别表。
     * 
     * @param cyno
     * @throws Exception
     */
    public void deleteE001(final String cyno) throws Exception
    {
        try
        {
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            // The statement text is "DELETE", a tab, then "FROM E001 WHERE cyno = ?". The
            // affected-row count is not checked, so deleting a missing key does not throw.
            jt.update("DELETE\t" + "FROM E001 " + "WHERE cyno = ? "
                      ,new PreparedStatementSetter(){
                      public void setValues(PreparedStatement ps) throws SQLException{
                          ps.setString(1,cyno);
                      }
            });
                      
        }
        catch(Exception e)
        {
            CLog.writeLog(e.toString());

            if(obInterface.getErcd().length() == 0)
            {
                obInterface.setErcd(
                    new Exception().getStackTrace()[0].getClassName() + ":" +
                    new Exception().getStackTrace()[0].getMethodName() + ":" +
                    new Exception().getStackTrace()[0].getLineNumber());
            }

            if(obInterface.getErmg().length() == 0)
            {
                obInterface.setErmg("delete Currencies[cyno=" + cyno +
                    "],error!");
            }

            throw e;
        }
    }
    /**
     * 按输入的数据条件 查询币别表记录。
     * 
     * @throws Exception
     */
    public void selectByWhere() throws Exception
    {
        //-- 如果模糊查询，不管匹配什么值值来生成SQLwhere语句
        String where = "";
        // Each non-empty text field adds a substring LIKE condition joined with " and"; quotes are
        // doubled, so cyno A'B becomes CYNO like '%A''B%'.
        if(obInterface.getCyno().length() > 0)
        {
            if(where.length() > 0)
                where += " and";

            where += " CYNO like '%" + obInterface.getCyno().replace("'", "''") + "%'";
        }
        if(obInterface.getCycd().length() > 0)
        {
            if(where.length() > 0)
                where += " and";

            where += " CYCD like '%" + obInterface.getCycd().replace("'", "''") + "%'";
        }
        if(obInterface.getStcd().length() > 0)
        {
            if(where.length() > 0)
                where += " and";

            where += " STCD like '%" + obInterface.getStcd().replace("'", "''") + "%'";
        }
        // ENPR is filtered only when it is positive, and Java's double text is used as the
        // pattern: 1.5 becomes '%1.5%'.
        if(obInterface.getEnpr() > 0.00)
        {
            if(where.length() > 0)
                where += " and";

            where += " ENPR like '%" + obInterface.getEnpr() + "%'";
        }
        // An empty where string, with every field blank and ENPR not positive, selects every row.
        selectByWhere(where);
    }
    /**
     * 按输入的数据条件 查询币别表记录。
     * 
     * @param where
     *            SQL条件
     * @throws Exception
     */
    public void selectByWhere(String where) throws Exception
    {
        try
        {
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            String sql = "select count(*) from E001";

            sql += (where != null && where.length() > 0) ? (" where " + where)
                    : "";

            // Unlike selectE001, this count is logged but not stored in retNum.
            int retNum = jt.queryForInt(sql);
            CLog.writeLog("sql=[" + sql + "],count=" + retNum);

            //-- 设定分页计算
            if(obInterface.getPageSize() <= 0)
            {
                obInterface.setPageSize(32);
            }

            // Same ceiling division and page-size default as in selectE001.
            int maxPage = retNum / obInterface.getPageSize();
            maxPage += ((retNum % obInterface.getPageSize()) == 0) ? 0 : 1;
            obInterface.setMaxPage(maxPage);

            int curPage = obInterface.getPageNo();

            if(curPage == 0)
            {
                curPage = obInterface.getPgno();
            }
            curPage = obInterface.getPgno();
            if((curPage < 1) || (curPage > maxPage))
            {
                curPage = 1;
            }

            // When the count is 0 the method returns here, and obInterface's fields keep their
            // search values.
            obInterface.setRowNum(0);

            if(retNum == 0)
            {
                return;
            }

            int i = 0;
            sql = "select * from E001";
            sql += (where != null && where.length() > 0) ? (" where " + where)
                    : "";

            
            // REVERSE ORDER
            sql += " order by 1 desc ";

            CLog.writeLog("sql=[" + sql + "]");

            // All matching rows are loaded in descending order of the first column before the rows
            // of earlier pages are skipped.
            List uList = jt.queryForList(sql);

            Iterator it = uList.iterator();

            for(i = 0;
                (it.hasNext()) && (i < ((curPage - 1) *
                    obInterface.getPageSize()));
                i++)
            {
                it.next();
            }

            //-- REVERSE ORDER
            obInterface.setAnum(retNum-i);
            // Just above, anum is set to retNum minus the skipped rows (70 rows, page 2, size 32:
            // 70 - 32 = 38). The cyno, cycd, enpr and stcd fields are then emptied so the loop
            // below builds them up from blank values.
            obInterface.setCycd("");
            obInterface.setCyno("");
            obInterface.setEnpr(0);
            obInterface.setStcd("");

        i = ((curPage - 1) * obInterface.getPageSize());
        // Same page bounds as in selectE001; each row's text columns are appended onto
        // obInterface's fields, and the ENPR values are added together.
        while(it.hasNext() && (i <= ((curPage * obInterface.getPageSize()) - 1)) &&
            (i <= retNum - 1))
            {
                Map userMap = (Map) it.next();
                obInterface.setCyno(obInterface.getCyno() +
                    (String) userMap.get("CYNO"));
                obInterface.setCycd(obInterface.getCycd() +
                    (String) userMap.get("CYCD"));
                obInterface.setStcd(obInterface.getStcd() +
                    (String) userMap.get("STCD"));
                obInterface.setEnpr(obInterface.getEnpr() +
                    (Double) userMap.get("ENPR"));
                obInterface.setComm(obInterface.getComm() +
                    (String) userMap.get("COMM"));
                i++;
            }
        }
        catch(Exception e)
        {
            CLog.writeLog(e.toString());

            if(obInterface.getErcd().length() == 0)
            {
                obInterface.setErcd(
                    new Exception().getStackTrace()[0].getClassName() + ":" +
                    new Exception().getStackTrace()[0].getMethodName() + ":" +
                    new Exception().getStackTrace()[0].getLineNumber());
            }

            if(obInterface.getErmg().length() == 0)
            {
                obInterface.setErmg("Currencies[" + where + "],error!");
            }

            throw e;
        }
    }

    /**
     * 按主键读取币别表symbol
     * 
     * @return
     * @throws Exception
     */
    public String getSymbol(String cyno) throws Exception
    {
        try{
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            jt.query("select * from E001 where cyno = ?", new Object[]{cyno},new RowCallbackHandler(){
                public void processRow(ResultSet rs) throws SQLException{
                    // Stores CYCD in the field so it is still available after the callback throws.
                    cycd = rs.getString("CYCD");
                    throw  new  UnsupportedOperationException();
                }
            });
        }catch(UnsupportedOperationException e){
            // The first matching row's CYCD is returned.
            return cycd;
        }catch(Exception e){
            // Query errors are logged and handled the same way as a missing key.
            CLog.writeLog(e.toString());
        }
        CLog.writeLog(
            new Exception().getStackTrace()[0].getClassName() + ":" +
            new Exception().getStackTrace()[0].getMethodName());
        CLog.writeLog("inquiry Currencies[cyno=" + cyno + "],error!");
        // Unlike getE001 and getName, a missing key or error returns an empty string instead of
        // throwing, and obInterface's error fields are left untouched.
        return "";
    }
     /**
     * 按主键读取币别comm
     * @param cyno String
     * @throws Exception
     * @return String
     */
    public String getName(String cyno) throws Exception
    {
        try{
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            jt.query("select * from E001 where cyno = ?", new Object[]{cyno},new RowCallbackHandler(){
                public void processRow(ResultSet rs) throws SQLException{
                    // Reuses the cycd field to carry the COMM column out of the callback.
                    cycd = rs.getString("COMM");
                    throw  new  UnsupportedOperationException();
                }
            });
        }catch(UnsupportedOperationException e){
            // The first matching row's COMM is returned, and it also stays in the cycd field.
            return cycd;
        }catch(Exception e){
            CLog.writeLog(e.toString());
        }
        CLog.writeLog(
            new Exception().getStackTrace()[0].getClassName() + ":" +
            new Exception().getStackTrace()[0].getMethodName());
        CLog.writeLog("inquiry Currencies[cyno=" + cyno + "],error!");

        // As in getE001, the error code and message are filled only when empty.
        if(obInterface.getErcd().length() == 0)
        {
            obInterface.setErcd(
                new Exception().getStackTrace()[0].getClassName() + ":" +
                new Exception().getStackTrace()[0].getMethodName());
        }

        if(obInterface.getErmg().length() == 0)
        {
            obInterface.setErmg("inquiry Currencies[cyno=" + cyno + "],error!");
        }
        // A missing key or query error ends in an exception with no message, unlike getSymbol.
        throw new Exception();
    }
}
