/*
 * Contract for the start-up step that runs before a request's business program; MyObStartBean
 * implements it.
 */
package obts.core;

import ccas.ObInterface;

/*
 * 功能：系统初始化接口类
 */
public interface ObStartBean {
  public void init() throws Exception;
  public void run(ObInterface obInterface) throws Exception;
  public void run() throws Exception;
}
