/*
 * Runs one transaction through a Spring-configured ObtsBean: the bean factory and data source are
 * loaded once and cached statically, and each doTrans call fetches the obtsBean, hands it the
 * ObInterface set earlier, and runs it.
 */
package obts;

import ccas.ObInterface;

import javax.sql.DataSource;

import obts.core.ObtsBean;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class TxObts {
   private static XmlBeanFactory factory = null;
   private static DataSource dataSource = null;
   private static String drvname = null;

   private ObInterface obInterface = null;

   public TxObts() {
   }

   /**
    * 设置交易Obts数据
    * @param obInterface ObInterface
    * @throws Exception
    */
   public void setObInterface(ObInterface obInterface) throws Exception{
      this.obInterface = obInterface;
   }

   /**
    * 处理交易
    * @param xmlfile String
    * @throws Exception
    */
   public void doTrans(String xmlfile) throws Exception {
      // The factory is built from the first xmlfile passed; later calls with another file reuse
      // it.
      if(factory == null)
         factory   = new XmlBeanFactory( new ClassPathResource(xmlfile));
      if(dataSource == null)
         dataSource = (DataSource) factory.getBean("dataSource");

      ObtsBean obtsBean = (ObtsBean) factory.getBean("obtsBean");

      // setObInterface must come before doTrans for the interface to receive the data source and
      // reach the bean.
      if(obInterface != null)
         obInterface.setDataSource(dataSource);
      if(obInterface != null)
         obtsBean.setObInterface(obInterface);

      //call
      obtsBean.doTrans();
      obtsBean = null;
   }
}
