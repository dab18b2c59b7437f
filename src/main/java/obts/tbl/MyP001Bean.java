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

/**
 * This is the business delegate class for P001.
 * 原交易定义文件
 */
public class MyP001Bean extends ObtsInterface implements P001Bean {
    private static final long serialVersionUID = 1L;
    	
    //default constructor
    public MyP001Bean() throws Exception { }
        
    /**
     * Stores the shared request object that every query and update method later reads its keys and
     * values from and writes its results and error fields into. It then runs init, so the
     * constructor fails at once if that object already carries an error code.
     */
    public MyP001Bean(ObInterface obInterface) throws Exception {
        this.obInterface = obInterface;
        init();
    }
    
    /**
     * Refuses to proceed when an earlier step has already filled the error code. This assumes
     * getErcd returns a non-null string, and every error branch below relies on the same
     * assumption.
     */
    public void init() throws Exception {
        if(obInterface.getErcd().length()>0){
            throw new Exception();
        }
    }
    
    /**
     * Looks up one row by prid and bstp and copies all twenty columns onto obInterface. A match
     * ends the method normally. No match records an error and throws.
     */
    public void getP001(String prid, String bstp) throws Exception {
        try {
            // A new JdbcTemplate is built over the shared data source on each call, so no
            // connection state is kept between calls.
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            String sql = "select * from P001 where prid = ? " + " and bstp = ?  ";
            // The callback runs once per result row. Throwing from it on the first row stops the
            // iteration, and the runtime exception escapes the template call to the catch below.
            jt.query(sql,new Object[]{prid,bstp},new RowCallbackHandler() {
                public void processRow(ResultSet rs) throws SQLException {
                    obInterface.setPrid(rs.getString("prid"));
                    obInterface.setBstp(rs.getString("bstp"));
                    obInterface.setName(rs.getString("name"));
                    obInterface.setGrop(rs.getString("grop"));
                    obInterface.setPgm(rs.getString("pgm"));
                    obInterface.setFlg1(rs.getString("flg1"));
                    obInterface.setFlg2(rs.getString("flg2"));
                    obInterface.setFlg3(rs.getString("flg3"));
                    obInterface.setFlg4(rs.getString("flg4"));
                    obInterface.setFlg5(rs.getString("flg5"));
                    obInterface.setFlg6(rs.getString("flg6"));
                    obInterface.setFlg7(rs.getString("flg7"));
                    obInterface.setFlg8(rs.getString("flg8"));
                    obInterface.setFlg9(rs.getString("flg9"));
                    obInterface.setAcod(rs.getString("acod"));
                    obInterface.setCyck(rs.getString("cyck"));
                    obInterface.setTsst(rs.getString("tsst"));
                    obInterface.setMttp(rs.getString("mttp"));
                    obInterface.setDbag(rs.getString("dbag"));
                    obInterface.setRem(rs.getString("rem"));                    
                    //stop after the first row
                    throw new UnsupportedOperationException();
                }
            });
        } catch (UnsupportedOperationException ex){
            // Reaching this catch means at least one row was copied, so it counts as success and
            // nothing in the error fields changes.
            return;//record found
        } catch (Exception ex) {
            // Any other failure, such as a database error, is logged and recorded, and then the
            // original exception is rethrown to the caller.
            CLog.writeLog(ex.toString());
            if (obInterface.getErcd().length() == 0) {
                // A fresh exception's top stack frame gives this method's class, name and source
                // position as the error code. It is written only when no earlier code exists, so
                // the first recorded failure is kept.
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("inquiry 原交易定义文件" + "[prid=" + prid  + ","+"bstp="+bstp+"] error!");
            }
            throw ex;
        }
        // Control reaches here only when the query returned no rows, because a found row always
        // leaves through the catch above. The missing record is reported in the same way as a
        // failure.
        CLog.writeLog("inquiry 原交易定义文件" + "[prid=" + prid  + ","+"bstp="+bstp+"] error!");
        if (obInterface.getErcd().length() == 0) {
            obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
        }
        if (obInterface.getErmg().length() == 0) {
            obInterface.setErmg("inquiry 原交易定义文件" + "[prid=" + prid  + ","+"bstp="+bstp+"] error!");
        }
        // A bare exception is thrown. The details travel through ercd and ermg instead of the
        // exception message.
        throw new Exception();        
    }
    
    /**
     * Uses the filter text held in obInterface, so the caller sets it before calling.
     */
    public Collection selectP001() throws Exception {
        return selectP001(obInterface.getWhere());
    }
            
    /**
     * Returns one page of rows as new ObInterface objects and writes the total count, page count,
     * page number and end row back onto obInterface.
     */
    public Collection selectP001(String where) throws Exception {
        try {
            Collection ret = new ArrayList();
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            //最大记录数
            String sql = "select count(*) from P001";
            // The filter is appended verbatim after WHERE, so it must be a complete SQL condition.
            // A null or empty filter counts the whole table.
            sql += (where != null && where.length() > 0) ? (" where " + where) : "";
            int count = jt.queryForInt(sql);
            CLog.writeLog("sql=["+sql+"],count="+count);
            //设置总记录数
            obInterface.setRetNum(count);
            // A page size of zero or less is replaced by 32 and written back to obInterface, so
            // later calls see 32 too.
            if (obInterface.getPageSize() <= 0) {
                obInterface.setPageSize(32);
            }
            //最大页数
            int maxpage = count/obInterface.getPageSize();
            // Rounds up. For example, 70 rows at 32 per page gives 70/32 = 2, plus 1 for the
            // remainder of 6, so 3 pages.
            maxpage += count%obInterface.getPageSize()==0?0:1;
            obInterface.setMaxPage(maxpage);
            //当前页
            int page = obInterface.getPageNo();
            // A page number of zero falls back to pgno. Anything outside 1..maxpage, including
            // every page when the count is 0 and maxpage is 0, resets to page 1.
            if (page == 0) {
                page = obInterface.getPgno();
            }
            if (page < 1 || page > maxpage) {
                page = 1;
            }
            obInterface.setPageNo(page);
            obInterface.setRowNum(0);
            // With no rows the method returns an empty collection, after pageNo, retNum, maxPage
            // and a rowNum of 0 are already set.
            if (count == 0){
                return ret;
            }

            //装入temp
            int row = 0;
            sql = "select * from P001";
            sql += (where != null && where.length() > 0) ? (" where " + where) : "";
            sql += " order by prid,bstp "; //sort
            CLog.writeLog("sql=["+sql+"]");
            // Every matching row is fetched into memory. The page is then chosen by skipping over
            // the list, not by limiting the SQL.
            List result = jt.queryForList(sql);
            Iterator it = result.iterator();
            // Skips the rows of the earlier pages. For page 3 at size 32 it advances past 64 rows.
            for(row=0;row<(page-1)*obInterface.getPageSize();row++){
                it.next();
            }
            // Takes rows from (page-1)*size up to page*size-1, stopping at count-1. For page 3 of
            // 70 rows that is rows 64..69, giving 6 objects.
            for(row=(page-1)*obInterface.getPageSize();row<=page*obInterface.getPageSize()-1 && row<=count-1;row++){
                ObInterface temp = new ObInterface();
                Map userMap = (Map) it.next();
                // The serial number is the row's 1-based position in the whole ordered result, not
                // its place within the page.
                temp.setSerialNo(row + 1);
                temp.setRetNum(count);
                temp.setPrid((String)userMap.get("prid"));
                temp.setBstp((String)userMap.get("bstp"));
                temp.setName((String)userMap.get("name"));
                temp.setGrop((String)userMap.get("grop"));
                temp.setPgm((String)userMap.get("pgm"));
                temp.setFlg1((String)userMap.get("flg1"));
                temp.setFlg2((String)userMap.get("flg2"));
                temp.setFlg3((String)userMap.get("flg3"));
                temp.setFlg4((String)userMap.get("flg4"));
                temp.setFlg5((String)userMap.get("flg5"));
                temp.setFlg6((String)userMap.get("flg6"));
                temp.setFlg7((String)userMap.get("flg7"));
                temp.setFlg8((String)userMap.get("flg8"));
                temp.setFlg9((String)userMap.get("flg9"));
                temp.setAcod((String)userMap.get("acod"));
                temp.setCyck((String)userMap.get("cyck"));
                temp.setTsst((String)userMap.get("tsst"));
                temp.setMttp((String)userMap.get("mttp"));
                temp.setDbag((String)userMap.get("dbag"));
                temp.setRem((String)userMap.get("rem"));
                //add this element into the collection
                ret.add(temp);
            }
            // The loop leaves row one past the last index taken, so in the 70-row example rowNum
            // becomes 70, the absolute end of this page.
            obInterface.setRowNum(row);
            return ret;
        } catch (Exception ex) {
            // On failure the filter text goes into the message, and the exception is rethrown
            // without logging.
            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("select 原交易定义文件" + "[" + where  + "] error!");
            }
            throw ex;
        }
    }
    
    /**
     * Inserts the values currently held in obInterface as one new row.
     */
    public void insertP001() throws Exception {
        try {            
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            // The statement names no columns, so the twenty placeholders must follow the table's
            // own column order, and the setter below fills them in that order.
            String sql = "INSERT INTO P001 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            jt.update(sql,new PreparedStatementSetter() {
                public void setValues(PreparedStatement ps) throws SQLException {
                    ps.setString(1, obInterface.getPrid());
                    ps.setString(2, obInterface.getBstp());
                    ps.setString(3, obInterface.getName());
                    ps.setString(4, obInterface.getGrop());
                    ps.setString(5, obInterface.getPgm());
                    ps.setString(6, obInterface.getFlg1());
                    ps.setString(7, obInterface.getFlg2());
                    ps.setString(8, obInterface.getFlg3());
                    ps.setString(9, obInterface.getFlg4());
                    ps.setString(10, obInterface.getFlg5());
                    ps.setString(11, obInterface.getFlg6());
                    ps.setString(12, obInterface.getFlg7());
                    ps.setString(13, obInterface.getFlg8());
                    ps.setString(14, obInterface.getFlg9());
                    ps.setString(15, obInterface.getAcod());
                    ps.setString(16, obInterface.getCyck());
                    ps.setString(17, obInterface.getTsst());
                    ps.setString(18, obInterface.getMttp());
                    ps.setString(19, obInterface.getDbag());
                    ps.setString(20, obInterface.getRem());
                }
            });
        } catch (Exception ex) {
            // The message lists every field that was being inserted, and then the exception is
            // rethrown.
            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("insert new record 原交易定义文件" + "[" + "prid=" + obInterface.getPrid()  + ",bstp=" + obInterface.getBstp()  + ",name=" + obInterface.getName()  + ",grop=" + obInterface.getGrop()  + ",pgm=" + obInterface.getPgm()  + ",flg1=" + obInterface.getFlg1()  + ",flg2=" + obInterface.getFlg2()  + ",flg3=" + obInterface.getFlg3()  + ",flg4=" + obInterface.getFlg4()  + ",flg5=" + obInterface.getFlg5()  + ",flg6=" + obInterface.getFlg6()  + ",flg7=" + obInterface.getFlg7()  + ",flg8=" + obInterface.getFlg8()  + ",flg9=" + obInterface.getFlg9()  + ",acod=" + obInterface.getAcod()  + ",cyck=" + obInterface.getCyck()  + ",tsst=" + obInterface.getTsst()  + ",mttp=" + obInterface.getMttp()  + ",dbag=" + obInterface.getDbag()  + ",rem=" + obInterface.getRem()+"] error!");
            }
            throw ex;
        }
    }
    
    /**
     * Uses obInterface's own prid and bstp both as the row to find and as the new values, so the
     * keys stay the same.
     */
    public void updateP001() throws Exception {
        updateP001(obInterface.getPrid(), obInterface.getBstp());
    }

    /**
     * Rewrites all twenty columns of the row identified by the given prid and bstp, taking the new
     * values from obInterface. This lets the key itself be changed.
     */
    public void updateP001(String prid, String bstp) throws Exception {
        // The keys are copied into final locals so the anonymous setter can read them.
        final String tmpprid = prid;
        final String tmpbstp = bstp;
        try {            
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            String sql = "UPDATE P001 SET prid = ?,bstp = ?,name = ?,grop = ?,pgm = ?,flg1 = ?,flg2 = ?,flg3 = ?,flg4 = ?,flg5 = ?,flg6 = ?,flg7 = ?,flg8 = ?,flg9 = ?,acod = ?,cyck = ?,tsst = ?,mttp = ?,dbag = ?,rem = ? where prid = ?  and bstp = ? ";
            // The number of affected rows is not checked, so a key that matches no row raises no
            // error here.
            jt.update(sql, new PreparedStatementSetter() {
                public void setValues(PreparedStatement ps) throws SQLException {
                    ps.setString(1, obInterface.getPrid());
                    ps.setString(2, obInterface.getBstp());
                    ps.setString(3, obInterface.getName());
                    ps.setString(4, obInterface.getGrop());
                    ps.setString(5, obInterface.getPgm());
                    ps.setString(6, obInterface.getFlg1());
                    ps.setString(7, obInterface.getFlg2());
                    ps.setString(8, obInterface.getFlg3());
                    ps.setString(9, obInterface.getFlg4());
                    ps.setString(10, obInterface.getFlg5());
                    ps.setString(11, obInterface.getFlg6());
                    ps.setString(12, obInterface.getFlg7());
                    ps.setString(13, obInterface.getFlg8());
                    ps.setString(14, obInterface.getFlg9());
                    ps.setString(15, obInterface.getAcod());
                    ps.setString(16, obInterface.getCyck());
                    ps.setString(17, obInterface.getTsst());
                    ps.setString(18, obInterface.getMttp());
                    ps.setString(19, obInterface.getDbag());
                    ps.setString(20, obInterface.getRem());
                    // Parameters 21 and 22 bind the original key from the arguments, not the new
                    // key values set in parameters 1 and 2.
                    ps.setString(21, tmpprid);
                    ps.setString(22, tmpbstp);
                }
            });
        } catch (Exception ex) {
            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("update 原交易定义文件" + "[prid=" + prid  + ","+"bstp="+bstp+"] error!");
            }
            throw ex;
        }
    }
    
    /**
     * Deletes the row keyed by the prid and bstp currently held in obInterface.
     */
    public void deleteP001() throws Exception {
        deleteP001(obInterface.getPrid(), obInterface.getBstp());
    }
    
    public void deleteP001(String prid, String bstp) throws Exception {
        final String tmpprid = prid;
        final String tmpbstp = bstp;
        try {
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            // The statement contains a tab between DELETE and FROM, which SQL treats as
            // whitespace. As with update, a key that matches no row is not reported.
            String sql = "DELETE\tFROM P001 WHERE prid = ?  and bstp = ? ";
            jt.update(sql, new PreparedStatementSetter() {
                public void setValues(PreparedStatement ps) throws SQLException {
                    ps.setString(1, tmpprid);
                    ps.setString(2, tmpbstp);
                }
            });
        } catch (Exception ex) {
            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("delete 原交易定义文件" + "[prid=" + prid  + ","+"bstp="+bstp+"] error!");
            }
            throw ex;
        }
    }   
    
    /**
     * Returns only the name column for the key. It relies on queryForObject, which throws when no
     * row, or more than one row, is returned.
     */
    public String getCunm(String prid,String bstp) throws Exception {
        try {
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            String sql = "select name from p001 where prid = ? and bstp = ?";
            return jt.queryForObject(sql,new Object []{prid,bstp},String.class);
        } catch (Exception ex) {
            // Both the no-row case and database errors end here and are logged. The message names
            // only prid.
            CLog.writeLog(ex.toString());
            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("得到会计科目中文名称[prid=" + prid + "]" +",error!");
            }
            throw ex;
        }
    }
    
    /**
     * Checks existence using the key held in obInterface.
     */
    public void checkP001() throws Exception {
        checkP001(obInterface.getPrid(), obInterface.getBstp());
    }

    /**
     * Like getP001, but it copies only the name into zdname. A null or empty bstp is replaced by a
     * two-space string before the lookup.
     */
    public void checkP001(String prid, String bstp) throws Exception {
        if (bstp == null || bstp.length()<=0){
            bstp = "  ";
        }
        try {
            JdbcTemplate jt = new JdbcTemplate(obInterface.getDataSource());
            String sql = "select * from P001 where prid = ? " + " and bstp = ?  ";
            // The same stop-after-first-row technique as getP001 is used: throwing from the
            // callback marks the record as found.
            jt.query(sql,new Object[]{prid,bstp},new RowCallbackHandler() {
                public void processRow(ResultSet rs) throws SQLException {
                    obInterface.setZdname(rs.getString("name"));                    
                    //stop after the first row
                    throw new UnsupportedOperationException();
                }
            });            
        } catch (UnsupportedOperationException ex){
            return;//record found
        } catch (Exception ex) {
            CLog.writeLog(ex.toString());
            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("P001:取原交易定义表" + "[prid=" + prid  + ","+"bstp="+bstp+"] error!");
            }
            throw ex;
        }
        // Reached only when no row matched. The missing key is logged, recorded in the error
        // fields if they are still empty, and signalled by a bare exception.
        CLog.writeLog("P001:取原交易定义表" + "[prid=" + prid  + ","+"bstp="+bstp+"] error!");
        if (obInterface.getErcd().length() == 0) {
            obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
        }
        if (obInterface.getErmg().length() == 0) {
            obInterface.setErmg("P001:取原交易定义表" + "[prid=" + prid  + ","+"bstp="+bstp+"] error!");
        }
        throw new Exception();
    }
}
