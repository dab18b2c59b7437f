/*
 * Contract for a request processor. The caller supplies a data source and an interface, then calls
 * doTrans, which can also take a program id and business type. In MyObtsBean, doTrans runs
 * start-up and then start, which wraps obStart in one transaction.
 */
package obts.core;

import ccas.ObInterface;

import javax.sql.DataSource;

/*
 * 功能：业务处理类接口类
 */

public interface ObtsBean {
	public void setDataSource(DataSource dataSource)                   throws Exception;
	public DataSource getDataSource()                                  throws Exception;
    public void setObInterface(ObInterface obInterface)                throws Exception;
  public void obStart()                                              throws Exception;
  public void doTrans()                                              throws Exception;
  public void doTrans(String prid)                                   throws Exception;
  public void doTrans(String prid, String bstp)                      throws Exception;
  public void start()                                                throws Exception;
}
