/*
 * Reads and writes rows of table P022, whose columns are comm, cdno and spct, through Spring's
 * JdbcTemplate. The shared obInterface supplies the data source, the filter, the paging settings
 * and the field values, and it receives the loaded fields, the page counts and any error. getP022
 * loads one row by comm, and selectP022 counts matching rows before returning one page of them.
 * Every failure path fills ercd and ermg only while they are empty, so the first recorded error is
 * kept, and then rethrows. checkAuth validates the teller through MyP007Bean and then requires the
 * user type to occur in the page's cdno.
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
import java.util.Map;

import obts.core.ObtsInterface;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;

public class MyP022Bean
  extends ObtsInterface
  implements P022Bean
{
  private static final long serialVersionUID = 1L;
  
  public MyP022Bean()
    throws Exception
  {}
  
  public MyP022Bean(ObInterface obInterface)
    throws Exception
  {
    this.obInterface = obInterface;
    init();
  }
  
  /**
   * Refuses to build on an obInterface that already carries an error code, so a bean is never used
   * after an earlier failure has been recorded.
   */
  public void init()
    throws Exception
  {
    if (this.obInterface.getErcd().length() > 0) {
      throw new Exception();
    }
  }
  
  /**
   * Copies the first row matching comm into obInterface's comm, cdno and spct. A RuntimeException
   * thrown from processRow passes out of jt.query unchanged, which lets the catch below tell
   * "found" apart from real failures.
   */
  public void getP022(final String comm)
    throws Exception
  {
    try
    {
      JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
      String sql = "select * from P022 where comm = ?  ";
      jt.query(sql, new Object[] { comm }, new RowCallbackHandler()
      {
        public void processRow(ResultSet rs)
          throws SQLException
        {
          MyP022Bean.this.obInterface.setComm(rs.getString("comm"));
          MyP022Bean.this.obInterface.setCdno(rs.getString("cdno"));
          MyP022Bean.this.obInterface.setSpct(rs.getString("spct"));
          // stop after the first row; caught below as the success path
          throw new UnsupportedOperationException();
        }
      });
    }
    catch (UnsupportedOperationException e)
    {
      return;
    }
    catch (Exception e)
    {
      CLog.writeLog(e.toString());
      if (this.obInterface.getErcd().length() == 0) {
        // Builds a location code of the form class:method:line from a fresh exception's top stack
        // frame, which points at this expression inside getP022.
        this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
          new Exception().getStackTrace()[0].getMethodName() + ":" + 
          new Exception().getStackTrace()[0].getLineNumber());
      }
      if (this.obInterface.getErmg().length() == 0) {
        this.obInterface.setErmg("inquiry 网页访问权限定义文件[comm=" + comm + "] error!");
      }
      // Database errors are rethrown after logging, so the not-found path below runs only when the
      // query finished without any row.
      throw e;
    }
    // no row found
    CLog.writeLog("inquiry 网页访问权限定义文件[comm=" + comm + "] error!");
    if (this.obInterface.getErcd().length() == 0) {
      this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
        new Exception().getStackTrace()[0].getMethodName() + ":" + 
        new Exception().getStackTrace()[0].getLineNumber());
    }
    if (this.obInterface.getErmg().length() == 0) {
      this.obInterface.setErmg("inquiry 网页访问权限定义文件[comm=" + comm + "] error!");
    }
    throw new Exception();
  }
  
  public Collection selectP022()
    throws Exception
  {
    return selectP022(this.obInterface.getWhere());
  }
  
  /**
   * The where string is appended verbatim after "where"; null and empty both mean no filter.
   */
  public Collection selectP022(String where)
    throws Exception
  {
    try
    {
      Collection ret = new ArrayList();
      JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
      String sql = "select count(*) from P022";
      sql = sql + (where == null ? "" : where.length() > 0 ? " where " + where : "");
      int retNum = jt.queryForInt(sql);
      CLog.writeLog("sql=[" + sql + "],count=" + retNum);
      this.obInterface.setRetNum(retNum);
      // A page size of zero or less falls back to 32 rows and is written back to obInterface for
      // later calls.
      if (this.obInterface.getPageSize() <= 0) {
        this.obInterface.setPageSize(32);
      }
      // Rounds up. With 70 rows and 32 per page, 70/32 = 2 and the remainder of 6 adds one, so
      // maxPage is 3.
      int maxPage = retNum / this.obInterface.getPageSize();
      maxPage += (retNum % this.obInterface.getPageSize() == 0 ? 0 : 1);
      this.obInterface.setMaxPage(maxPage);
      // A pageNo of 0 falls back to pgno. Any page outside 1..maxPage becomes 1, so when there are
      // no rows maxPage is 0 and pageNo still ends up as 1.
      int curPage = this.obInterface.getPageNo();
      if (curPage == 0) {
        curPage = this.obInterface.getPgno();
      }
      if ((curPage < 1) || (curPage > maxPage)) {
        curPage = 1;
      }
      this.obInterface.setPageNo(curPage);
      this.obInterface.setRowNum(0);
      if (retNum == 0) {
        return ret;
      }
      int i = 0;
      sql = "select * from P022";
      sql = sql + (where == null ? "" : where.length() > 0 ? " where " + where : "");
      sql = sql + " order by comm ";
      CLog.writeLog("sql=[" + sql + "]");
      // Loads every matching row into memory in comm order and then skips the rows of earlier
      // pages. For page 3 at 32 per page, 64 rows are skipped.
      Iterator it = jt.queryForList(sql).iterator();
      for (i = 0; i < (curPage - 1) * this.obInterface.getPageSize(); i++) {
        it.next();
      }
      // Stops at the end of the page or at the last counted row. For page 3 of 70 rows, i runs
      // from 64 to 69, giving serial numbers 65 to 70.
      for (i = (curPage - 1) * this.obInterface.getPageSize(); (i <= curPage * this.obInterface.getPageSize() - 1) && (i <= retNum - 1); i++)
      {
        ObInterface temp = new ObInterface();
        Map userMap = (Map)it.next();
        temp.setSerialNo(i + 1);
        temp.setRetNum(retNum);
        temp.setComm((String)userMap.get("comm"));
        temp.setCdno((String)userMap.get("cdno"));
        temp.setSpct((String)userMap.get("spct"));
        ret.add(temp);
      }
      // rowNum becomes the index one past the last returned row, which equals the last serial
      // number, for example 70.
      this.obInterface.setRowNum(i);
      return ret;
    }
    catch (Exception e)
    {
      if (this.obInterface.getErcd().length() == 0) {
        this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
          new Exception().getStackTrace()[0].getMethodName() + ":" + 
          new Exception().getStackTrace()[0].getLineNumber());
      }
      if (this.obInterface.getErmg().length() == 0) {
        this.obInterface.setErmg("select 网页访问权限定义文件[" + where + "] error!");
      }
      throw e;
    }
  }
  
  public void insertP022()
    throws Exception
  {
    try
    {
      JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
      // There is no column list, so the table's column order must match the bound order comm,
      // cdno, spct.
      String sql = "INSERT INTO P022 VALUES(?,?,?)";
      jt.update(sql, new PreparedStatementSetter()
      {
        public void setValues(PreparedStatement ps)
          throws SQLException
        {
          ps.setString(1, MyP022Bean.this.obInterface.getComm());
          ps.setString(2, MyP022Bean.this.obInterface.getCdno());
          ps.setString(3, MyP022Bean.this.obInterface.getSpct());
        }
      });
    }
    catch (Exception e)
    {
      if (this.obInterface.getErcd().length() == 0) {
        this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
          new Exception().getStackTrace()[0].getMethodName() + ":" + 
          new Exception().getStackTrace()[0].getLineNumber());
      }
      if (this.obInterface.getErmg().length() == 0) {
        this.obInterface.setErmg("insert new record 网页访问权限定义文件[comm=" + this.obInterface.getComm() + ",cdno=" + this.obInterface.getCdno() + 
          ",spct=" + this.obInterface.getSpct() + "] error!");
      }
      throw e;
    }
  }
  
  public void updateP022()
    throws Exception
  {
    updateP022(this.obInterface.getComm());
  }
  
  /**
   * comm selects the row to change, while the new values, including a possibly different comm,
   * come from obInterface. This lets the key be renamed. An update that matches no row does not
   * raise an error.
   */
  public void updateP022(String comm)
    throws Exception
  {
    final String tmpcomm = comm;
    try
    {
      JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
      String sql = "UPDATE P022 SET comm = ?,cdno = ?,spct = ? where comm = ? ";
      jt.update(sql, new PreparedStatementSetter()
      {
        public void setValues(PreparedStatement ps)
          throws SQLException
        {
          ps.setString(1, MyP022Bean.this.obInterface.getComm());
          ps.setString(2, MyP022Bean.this.obInterface.getCdno());
          ps.setString(3, MyP022Bean.this.obInterface.getSpct());
          ps.setString(4, tmpcomm);
        }
      });
    }
    catch (Exception e)
    {
      if (this.obInterface.getErcd().length() == 0) {
        this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
          new Exception().getStackTrace()[0].getMethodName() + ":" + 
          new Exception().getStackTrace()[0].getLineNumber());
      }
      if (this.obInterface.getErmg().length() == 0) {
        this.obInterface.setErmg("update 网页访问权限定义文件[comm=" + tmpcomm + "] error!");
      }
      throw e;
    }
  }
  
  public void deleteP022()
    throws Exception
  {
    deleteP022(this.obInterface.getComm());
  }
  
  /**
   * Deletes every row whose comm equals the argument; matching no row is not treated as an error.
   */
  public void deleteP022(String comm)
    throws Exception
  {
    final String tmpcomm = comm;
    try
    {
      JdbcTemplate jt = new JdbcTemplate(this.obInterface.getDataSource());
      String sql = "DELETE\tFROM P022 WHERE comm = ? ";
      jt.update(sql, new PreparedStatementSetter()
      {
        public void setValues(PreparedStatement ps)
          throws SQLException
        {
          ps.setString(1, tmpcomm);
        }
      });
    }
    catch (Exception e)
    {
      if (this.obInterface.getErcd().length() == 0) {
        this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
          new Exception().getStackTrace()[0].getMethodName() + ":" + 
          new Exception().getStackTrace()[0].getLineNumber());
      }
      if (this.obInterface.getErmg().length() == 0) {
        this.obInterface.setErmg("delete 网页访问权限定义文件[comm=" + tmpcomm + "] error!");
      }
      throw e;
    }
  }
  
  /**
   * zmno is used as the P022 comm key and tsus is the teller passed to MyP007Bean. checkTsus runs
   * outside the try, so its failures skip the consistency message below.
   */
  public void checkAuth(String zmno, String tsus)
    throws Exception
  {
    final String tmpzmno = zmno;
    final String tmptsus = tsus;
    MyP007Bean myP007Bean = new MyP007Bean(this.obInterface);
    myP007Bean.checkTsus(tsus);
    try
    {
      // getP022 fills cdno, and ustp must then occur somewhere in it. For example, with cdno "ABC"
      // and ustp "B" the index is 1, which passes, while ustp "D" gives -1, which fails.
      getP022(tmpzmno);
      int ret = this.obInterface.getCdno().lastIndexOf(this.obInterface.getUstp());
      if ((ret > this.obInterface.getCdno().length()) || (ret < 0)) {
        throw new Exception();
      }
    }
    catch (Exception e)
    {
      if (this.obInterface.getErcd().length() == 0) {
        this.obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
          new Exception().getStackTrace()[0].getMethodName() + ":" + 
          new Exception().getStackTrace()[0].getLineNumber());
      }
      // If getP022 already recorded a message, it is kept, and this consistency message appears
      // only when the cdno check itself fails.
      if (this.obInterface.getErmg().length() == 0) {
        this.obInterface.setErmg("网页[" + tmpzmno + "]访问权限[" + this.obInterface.getCdno() + "]与柜员[" + tmptsus + "]权限[" + this.obInterface.getUstp() + 
          "]一致性检查失败! error!");
      }
      throw e;
    }
  }
}
