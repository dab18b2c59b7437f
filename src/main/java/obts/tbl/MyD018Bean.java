/*
 * Reads, pages, inserts, updates and deletes rows of table D018, with reads also covering its
 * history table D018h, passing every value through the shared obInterface object. Lookups copy the
 * found row into obInterface, while insert and update take their column values from it. Writes
 * touch only D018, and toHistory copies all D018 rows into D018H and then empties D018. On failure
 * each method fills the error code and message on obInterface only when they are still empty, so
 * the earliest recorded error is kept, and then rethrows.
 */
package obts.tbl;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;
import ccas.ObXmlData;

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
 * 交易上传数据包文件(PI)
 */

public class MyD018Bean extends ObtsInterface implements D018Bean
{

    private static final long serialVersionUID = 1L;

    /**
     * Leaves obInterface as inherited; every data method below reads it, so it must be assigned
     * before any of them is called.
     */
    public MyD018Bean() throws Exception
    {
    }

    /**
     * Stores the shared interface object first, because init runs afterwards and anything it does
     * may rely on that field being set.
     */
    public MyD018Bean(ObInterface obInterface) throws Exception
    {

        this.obInterface = obInterface;

        this.init();

    }

    public void init() throws Exception
    {
    }

    /**
     * Looks up the record whose key is the tsdt and tsrf already held in obInterface.
     */
    public void getD018() throws Exception
    {

        getD018(obInterface.getTsdt(), obInterface.getTsrf());

    }

    /**
     * Queries D018 and D018h together with union all, so a key found in either table counts. The
     * callback copies only the first row and then throws UnsupportedOperationException to stop
     * iteration; the catch below turns that into a normal return. With no rows the callback never
     * runs, so control falls past the try into the no-match path.
     */
    public void getD018(final String tsdt, final int tsrf) throws Exception
    {

        try
        {

            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());

            jt.query("select * from D018 where tsdt = ? " +
                    " and tsrf = ? " +
                    " union all " +
                    "select * from D018h where tsdt = ? " +
                    " and tsrf = ? " + ""
                    , new Object[]{tsdt, tsrf, tsdt, tsrf},
                    new RowCallbackHandler()
                    {
                        @SuppressWarnings("deprecation")
						public void processRow(ResultSet rs) throws SQLException
                        {

                            // The key read back from the row overwrites the one passed in, so
                            // obInterface ends up holding the stored form of the date.
                            obInterface.setTsdt(App.transDateFormat(rs.getString("TSDT"), 8));
                            obInterface.setTsrf(rs.getInt("TSRF"));
                            obInterface.setPrid(rs.getString("PRID"));
                            obInterface.setBitmap(rs.getString("BITMAP"));
                            obInterface.setBag(rs.getString("BAG"));

                            // stop after the first row
                            throw new java.lang.UnsupportedOperationException();

                        }
                    });

        }
        catch (java.lang.UnsupportedOperationException e)
        {

            /**	break of outter class method getD018	**/
            return;

        }
        catch (Exception e)
        {
            // Builds the error code from a fresh exception's first stack frame: the class name,
            // method name and line number of that point, joined by colons.
            if (obInterface.getErcd().length() == 0)
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());

            if (obInterface.getErmg().length() == 0)
                obInterface.setErmg("inquiry 交易上传数据包文件(PI)[tsdt=" + tsdt + "," + "tsrf=" + tsrf + "] error!");


            throw e;

        }

        // no matching record
        CLog.writeLog("inquiry 交易上传数据包文件(PI)[tsdt=" + tsdt + "," + "tsrf=" + tsrf + "] error!");

        if (obInterface.getErcd().length() == 0)
            obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());

        if (obInterface.getErmg().length() == 0)
            obInterface.setErmg("inquiry 交易上传数据包文件(PI)[tsdt=" + tsdt + "," + "tsrf=" + tsrf + "] error!");

        // Throws an exception with no message; the caller finds the details in the error code and
        // message set just above.
        throw new Exception();

    }


    public Collection selectD018() throws Exception
    {

        return selectD018(obInterface.getWhere());

    }

    /**
     * Counts matching rows in both tables, records paging figures on obInterface, then returns one
     * new ObInterface per row of the requested page. A null or empty where clause means no filter,
     * and the same clause is applied to both tables.
     */
    @SuppressWarnings("unchecked")
	public Collection selectD018(String where) throws Exception
    {

        try
        {

            Collection ret = new ArrayList();
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            String sql = null;
            int retNum = 0;

            sql = "select count(*) from D018";
            sql += (where == null || where.length() <= 0) ? "" : " where " + where;

            retNum += jt.queryForInt(sql);
            CLog.writeLog("sql=[" + sql + "]," + "count=" + retNum + "");

            sql = "select count(*) from D018h";
            sql += (where == null || where.length() <= 0) ? "" : " where " + where;

            retNum += jt.queryForInt(sql);
            CLog.writeLog("sql=[" + sql + "]," + "count=" + retNum + "");


            // Page count is the ceiling of total over page size. For example, 70 rows at the
            // default size of 32 give 2 full pages plus a remainder of 6, so maxPage is 3.
            obInterface.setRetNum(retNum);
            if (obInterface.getPageSize() <= 0)
                obInterface.setPageSize(32);
            int maxPage = retNum / obInterface.getPageSize();
            maxPage = maxPage + (retNum % obInterface.getPageSize() == 0 ? 0 : 1);
            obInterface.setMaxPage(maxPage);

            // pageNo takes priority and pgno is used only when pageNo is 0. Any page outside
            // 1..maxPage is reset to 1, and with zero rows maxPage is 0, so the page is always
            // reset to 1 there.
            int curPage = obInterface.getPageNo() == 0 ? obInterface.getPgno() : obInterface.getPageNo();
            if (curPage < 1 || curPage > maxPage)
                curPage = 1;

            obInterface.setPageNo(curPage);
            obInterface.setRowNum(0);

            // Returns the empty list before the row query runs; rowNum was already set to 0 for
            // this case.
            if (retNum == 0)
                return ret;

            Iterator it = null;
            int i = 0;

            sql = "select * from D018";
            sql += (where == null || where.length() <= 0) ? "" : " where " + where;
            sql += " union all " + "select * from D018h";
            sql += (where == null || where.length() <= 0) ? "" : " where " + where;
            // Ordering by the first two columns gives the skip-and-take below a stable sequence
            // across both tables.
            sql += " order by 1,2 ";

            CLog.writeLog("sql=[" + sql + "]");

            it = jt.queryForList(sql).iterator();

            // Advances the iterator past every row on earlier pages, because the full result is
            // fetched and paging is done in memory.
            for (i = 0; i < (curPage - 1) * obInterface.getPageSize(); i++) it.next();

            // Takes at most one page and stops at the last row. For example, page 3 of 70 rows at
            // size 32 skips 64 rows and then runs i from 64 to 69, giving 6 records with serial
            // numbers 65 to 70.
            for (i = (curPage - 1) * obInterface.getPageSize(); i <= curPage * obInterface.getPageSize() - 1 && i <= retNum - 1; i++)
            {

                ObInterface temp = new ObInterface();
                Map userMap = (Map) it.next();
                temp.setSerialNo(i + 1);
                temp.setRetNum(retNum);
                temp.setTsdt(App.transDateFormat(userMap.get("TSDT").toString(), 8));
                temp.setTsrf(Integer.parseInt(userMap.get("TSRF").toString()));
                temp.setPrid((String) userMap.get("PRID"));
                temp.setBitmap((String) userMap.get("BITMAP"));
                temp.setBag((String) userMap.get("BAG"));


                ret.add(temp);

            }

            // After the loop, i is the index just past the last row returned, which is 70 in the
            // example above, counting every row up to the end of this page.
            obInterface.setRowNum(i);

            return ret;

        }
        catch (Exception e)
        {
            if (obInterface.getErcd().length() == 0)
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());

            if (obInterface.getErmg().length() == 0)
                obInterface.setErmg("select 交易上传数据包文件(PI)[" + where + "] error!");

            throw e;

        }

    }

    /**
     * Inserts values by position, so their order must match the D018 column order.
     */
    public void insertD018() throws Exception
    {

        try
        {

            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            jt.update("INSERT INTO D018 VALUES(?,?,?,?,?)"
                    , new PreparedStatementSetter()
            {

                public void setValues(PreparedStatement ps) throws SQLException
                {
                    ps.setString(1, App.transDateFormat(obInterface.getTsdt()));
                    ps.setInt(2, obInterface.getTsrf());
                    ps.setString(3, obInterface.getPrid());
                    ps.setString(4, obInterface.getBitmap());
                    // Cuts the bag to 2000 characters and writes the shortened text back into
                    // obInterface, so callers see the stored value afterwards.
                    if (obInterface.getBag().length() > 2000)
                        obInterface.setBag(obInterface.getBag().substring(0, 2000));
                    ps.setString(5, obInterface.getBag());
                }
            });

        }
        catch (Exception e)
        {
            if (obInterface.getErcd().length() == 0)
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());

            if (obInterface.getErmg().length() == 0)
                obInterface.setErmg("insert new record 交易上传数据包文件(PI)[tsdt=" + obInterface.getTsdt() + "," + "tsrf=" + obInterface.getTsrf() + "," + "prid=" + obInterface.getPrid() + "," + "bitmap=" + obInterface.getBitmap() + "," + "bag=" + obInterface.getBag() + "] error!");

            throw e;

        }

    }

    public void updateD018() throws Exception
    {

        updateD018(obInterface.getTsdt(), obInterface.getTsrf());

    }

    /**
     * Sets all five columns from obInterface but matches rows by the tsdt and tsrf passed in. A
     * caller can therefore change a record's key by passing the old key after putting the new
     * values in obInterface. Only D018 is changed, not D018h.
     */
    public void updateD018(final String tsdt, final int tsrf) throws Exception
    {

        // These copies of the key are what the inner setter reads, kept apart from the obInterface
        // fields that supply the new values.
        final String tmptsdt = tsdt;
        final int tmptsrf = tsrf;
        try
        {

            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            jt.update("UPDATE D018 SET tsdt = ?," +
                    "tsrf = ?," +
                    "prid = ?," +
                    "bitmap = ?," +
                    "bag = ? where tsdt = ? " +
                    " and tsrf = ? ", new PreparedStatementSetter()
            {

                public void setValues(PreparedStatement ps) throws SQLException
                {
                    ps.setString(1, App.transDateFormat(obInterface.getTsdt()));
                    ps.setInt(2, obInterface.getTsrf());
                    ps.setString(3, obInterface.getPrid());
                    ps.setString(4, obInterface.getBitmap());
                    ps.setString(5, obInterface.getBag());
                    ps.setString(6, App.transDateFormat(tmptsdt));
                    ps.setInt(7, tmptsrf);
                }
            });

        }
        catch (Exception e)
        {
            if (obInterface.getErcd().length() == 0)
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());

            if (obInterface.getErmg().length() == 0)
                obInterface.setErmg("update 交易上传数据包文件(PI)[tsdt=" + tmptsdt + "," + "tsrf=" + tmptsrf + "] error!");


            throw e;

        }

    }

    public void deleteD018() throws Exception
    {

        deleteD018(obInterface.getTsdt(), obInterface.getTsrf());

    }

    /**
     * Deletes by key from D018 only; a matching row already moved to D018h stays where it is.
     */
    public void deleteD018(final String tsdt, final int tsrf) throws Exception
    {

        final String tmptsdt = tsdt;
        final int tmptsrf = tsrf;

        try
        {

            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            jt.update("DELETE\tFROM D018 WHERE tsdt = ? "
                    + " and tsrf = ? ", new PreparedStatementSetter()
            {

                public void setValues(PreparedStatement ps) throws SQLException
                {
                    ps.setString(1, App.transDateFormat(tmptsdt));
                    ps.setInt(2, tmptsrf);
                }
            });

        }
        catch (Exception e)
        {
            if (obInterface.getErcd().length() == 0)
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());

            if (obInterface.getErmg().length() == 0)
                obInterface.setErmg("delete 交易上传数据包文件(PI)[tsdt=" + tmptsdt + "," + "tsrf=" + tmptsrf + "] error!");

            throw e;

        }

    }
    
    //增加交易数据入库这块
    public void addD018() throws Exception {

        // Uses the bag already on obInterface; when it is empty, the string overload builds one.
        addD018(obInterface.getBag());

    }

    public void addD018(byte[] bag) throws Exception {

        // Turns the bytes into text with App.byte2hex before storing them through the string
        // overload.
        addD018(App.byte2hex(bag));

    }

    /**
     * Picks the bag text, writes a length note into the bitmap column and inserts the record. The
     * length is taken before insertD018 cuts the bag to 2000 characters. For example, a
     * 2500-character bag is noted as package length=[2500] but stored with only its first 2000
     * characters.
     */
    public void addD018(String bag) throws Exception {

        try {
            if (bag == null || bag.length() == 0) {

                // An empty or null bag is replaced by XML that ObXmlData builds from the current
                // obInterface values.
                ObXmlData obXmlData = new ObXmlData();
                obXmlData.setObInterface(obInterface);

                obInterface.setBag(obXmlData.pkgXml());

                obXmlData = null;

            } else
                obInterface.setBag(bag);

            obInterface.setBitmap("package length=[" + obInterface.getBag().length() + "]");

            //添加交易数据包到数据库中
            insertD018();

        } catch (Exception e) {

            // Logs the exception and the key here as well as filling the error fields, so failures
            // are recorded even if a caller drops the exception.
            CLog.writeLog(e.toString());
            CLog.writeLog("write d018[tsdt=" + obInterface.getTsdt() + ",tsrf=" + obInterface.getTsrf() + "],error!");


            if (obInterface.getErcd().length() == 0)
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());

            if (obInterface.getErmg().length() == 0)
                obInterface.setErmg("write d018[tsdt=" + obInterface.getTsdt() + ",tsrf=" + obInterface.getTsrf() + "],error!");

            throw e;

        }

    }
    
    //增加转入历史表
    public void toHistory() throws Exception
    {

        // Copies rows to D018H before deleting them from D018, so no row is removed before it has
        // been copied. The two statements run as separate update calls, and this method opens no
        // transaction around them.
        try
        {

            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            jt.update("INSERT INTO D018H SELECT * FROM D018;");
            jt.update("DELETE\tFROM D018;");

        }
        catch (Exception e)
        {

            if (obInterface.getErcd().length() == 0)
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());

            if (obInterface.getErmg().length() == 0)
                obInterface.setErmg("current table to history[tsdt=" + obInterface.getTsdt() + ",tsrf=" + obInterface.getTsrf() + "] error!");


            throw e;

        }

    }

}
