/*
 * Base class holding the shared request interface. Its data source accessors delegate to that
 * interface, so the interface must be set before either accessor is called.
 */
package obts.core;

import ccas.ObInterface;

import java.io.Serializable;

import javax.sql.DataSource;

/**
 *
 * 类功能:所有的配置参数都在这个类中，用户业务模块也直接使用这些配置参数
 */
public class ObtsInterface implements Serializable {
  private static final long serialVersionUID=1;
  protected ObInterface obInterface=null;
  
  public void setObInterface(ObInterface obInterface) throws Exception {
		this.obInterface=obInterface;
  }

  public ObInterface getObInterface() throws Exception {
	return obInterface;
  }
  
  public void setDataSource(DataSource dataSource) throws Exception {
	obInterface.setDataSource(dataSource);
  }

  public DataSource getDataSource() throws Exception {
	return obInterface.getDataSource();
  }
}
