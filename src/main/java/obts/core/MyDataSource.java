/*
 * Loads a Spring XML bean factory from a classpath file and takes the bean named "dataSource" from
 * it. The factory and data source are static, so every instance shares whichever pair was loaded
 * last. The constructors load at once, and the getters build whichever of the two is still null.
 */
package obts.core;

import javax.sql.DataSource;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * 功能：数据源处理类
 */
public class MyDataSource {
  private static XmlBeanFactory factory=null;                                               //bean工厂类
  private static DataSource dataSource=null;                                                //数据源

  public String xmlfile=".xml";//缺省的XML配置文件

  /**
   * 功能：构造函数
   */
  public MyDataSource() {
    initialize();
  }

  /**
   * 功能：构造函数
   * @param   xmlfile   :数据源配置文件
   */
  public MyDataSource(String xmlfile) {
    this.xmlfile=xmlfile;
    initialize();
  }

  /**
   * 功能：初始化
   */
  public void initialize() {
    try {
      // Errors are only printed; a field whose assignment failed keeps its previous value, and the
      // getters retry one that is still null.
      factory=new XmlBeanFactory(new ClassPathResource(xmlfile));
      dataSource=(DataSource)factory.getBean("dataSource");
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 功能：返回数据源
   * @return DataSource
   */
  public DataSource getDataSource() {
    if(factory==null) {
      factory=new XmlBeanFactory(new ClassPathResource(xmlfile));
    }
    if(dataSource==null) {
      dataSource=(DataSource)factory.getBean("dataSource");
    }

    return dataSource;
  }

  /**
   * 功能：返回ＸＭＬ工厂
   * @return XmlBeanFactory
   */
  public XmlBeanFactory getFactory() {
    if(factory==null) {
      factory=new XmlBeanFactory(new ClassPathResource(xmlfile));
    }
    return factory;
  }
}
