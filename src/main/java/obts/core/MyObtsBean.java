/*
 * Runs one business request from start to end. doTrans fills in a missing transaction manager and
 * data source from the injected ones. It then calls init, which clears errors, runs MyObStartBean
 * and clones the interface into myob. Next it calls start, which opens one transaction around
 * obStart. obStart sends the program id to doPrid; for "obat" it does this for each four-character
 * id in wrtpa. doPrid builds a class name from the id, creates it with the clone, calls its
 * start() and copies the results back. Errors travel as ercd and ermg. A failed start rolls back
 * and marks the flow row "9" in a fresh transaction, and doTrans logs failures without rethrowing.
 */
package obts.core;

import ccas.CLog;
import ccas.ObInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.sql.DataSource;

import obts.tbl.MyD001Bean;
import obts.tbl.MyD002Bean;
import obts.tbl.MyPtabBean;

import org.springframework.transaction.IllegalTransactionStateException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 *
 * 类功能:实现交易处理
 */
public class MyObtsBean extends ObtsInterface implements ObtsBean {
  private static final long serialVersionUID=1;
  /**
   * Injected manager, given to the interface only when it has none.
   */
  private PlatformTransactionManager transactionManager;
  /**
   * Clone built by init that every sub-program works on; doPrid copies its results back to the
   * interface.
   */
  private ObInterface myob=null;
  private DataSource dataSource=null;
  /**
   * Start time in milliseconds, set by doTrans and read by debuglog.
   */
  long stime=0;

  /**
   * MyObtsBean 构造函数
   */
  public MyObtsBean()
  throws Exception {
  }

  /**
   * 构造函数，传入交易接口对象
   */
  public MyObtsBean(ObInterface obInterface)
  throws Exception {
  	this.obInterface=obInterface;
  }

  /**
   * 功能：设置数据源,后注入添加
   *
   * @throws  Exception (可能抛出的异常,对不做处理的异常类型必须添加到方法之后的throws语句之后)
   * @param   dataSource (相关参数)
   */
  public void setDataSource(DataSource dataSource)
  throws Exception {
	this.dataSource=dataSource;
    // Only fills a gap: a data source the interface already has is kept, and nothing happens while
    // no interface is set.
    if(obInterface!=null && obInterface.getDataSource()==null && dataSource!=null) obInterface.setDataSource(dataSource);
  }

  /**
   * 功能：获取数据源
   *
   * @throws  Exception (可能抛出的异常,对不做处理的异常类型必须添加到方法之后的throws语句之后)
   * @return  (返回类型)
   */
  public DataSource getDataSource() throws Exception {
	return dataSource;
  }

  /**
   * 功能：设置事务管理器，后注入添加
   *
   * @throws  Exception (可能抛出的异常,对不做处理的异常类型必须添加到方法之后的throws语句之后)
   * @param   transactionManager (相关参数)
   */
  public void setTransactionManager(PlatformTransactionManager transactionManager)
  throws Exception {
    this.transactionManager=transactionManager;
  }

  /**
   * 功能：设置 obInterface
   * @throws  Exception
   * @param   obInterface
   */
  public void setObInterface(ObInterface obInterface)
  throws Exception {
    this.obInterface=obInterface;
    if(obInterface.getDataSource()==null && dataSource!=null) obInterface.setDataSource(dataSource);
    if(obInterface.getTmanager()==null && transactionManager!=null) obInterface.setTmanager(transactionManager);
  }

  /**
   * 功能：初始化方法
   *
   * @throws  Exception (可能抛出的异常,对不做处理的异常类型必须添加到方法之后的throws语句之后)
   */
  private void init()
  throws Exception {

    try {
      // Errors are cleared before start-up, since MyObStartBean.init rejects an interface whose
      // code is non-empty.
      obInterface.setErcd("");
      obInterface.setErmg("");
      obInterface.setApmg("");
      MyObStartBean myObStartBean=new MyObStartBean(obInterface);
      myObStartBean.run();
      myObStartBean=null;

      // Cloned after start-up, so the clone carries whatever start-up stored on the interface.
      myob = (ObInterface)obInterface.clone();
      myob.setDataSource(obInterface.getDataSource());
    } catch(Exception e) {
    	CLog.writeLog(e.toString());
      if(obInterface.getErcd().length()==0) obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName()).append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":").append(new Exception().getStackTrace()[0].getLineNumber()).toString());
      if(obInterface.getErmg().length()==0) obInterface.setErmg("system init 时error!");
      throw e;
    }
  }

  /**
   * 功能：执行操作
   *
   * @throws  Exception (可能抛出的异常,对不做处理的异常类型必须添加到方法之后的throws语句之后)
   */
  public void obStart()
  throws Exception {
    // wrtpa holds one four-character id per sub-transaction, so 12 characters are logged as 3
    // sub-transactions.
    if(obInterface.getPrid().equalsIgnoreCase("obat"))
    CLog.writeLog(new StringBuilder().append("[").append(obInterface.getWrtpa()).append("-").append(obInterface.getBstpa()).append("],").append(obInterface.getWrtpa().length()/4).append("个子交易").toString());

	//"obts"为空交易代码,为了增加整个事务流程！
    if(obInterface.getPrid().equalsIgnoreCase("obts")) return ;
    /*
     * 执行交易,如obst,obt1等
     *
     */
    try {
      if(obInterface.getPrid().equalsIgnoreCase("obat")) {
        // Ids sit four characters apart in wrtpa, and business types two apart in bstpa. At i=4,
        // prid is wrtpa[4,8) and bstp is bstpa[2,4), so bstpa must be at least half as long as
        // wrtpa or substring throws.
        for(int i=0;i<obInterface.getWrtpa().length();i+=4) {
          myob.setPrid(obInterface.getWrtpa().substring(i     , i+4));
          myob.setBstp(obInterface.getBstpa().substring(i/2   , i/2+2));
          doPrid(myob.getPrid().toLowerCase());
        }
        // The batch is reported under upper-case OBAT with no business type.
        obInterface.setPrid("OBAT");
        obInterface.setBstp("");
      } else {
        doPrid(obInterface.getPrid().toLowerCase());
      }

      // The balance check runs only when vcrf is positive; vcrf is copied back from the clone in
      // doPrid's finally.
      if(obInterface.getVcrf()>0) {
        MyD002Bean myD002Bean=new MyD002Bean(obInterface);
        myD002Bean.checkAccountingEntryBalance();
        myD002Bean=null;
      }

    } catch(Exception e) {
    	CLog.writeLog(e.toString());
      // The clone's error replaces the interface's only when the clone has one.
      if(myob!=null && myob.getErcd().length()>0) {
        obInterface.setErcd(myob.getErcd());
        obInterface.setErmg(myob.getErmg());
      }
      if(obInterface.getErcd().length()==0) obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName()).append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":").append(new Exception().getStackTrace()[0].getLineNumber()).toString());
      // The default message names the program id that failed.
      if(obInterface.getErmg().length()==0) obInterface.setErmg(new StringBuilder().append("Not Found program:").append(obInterface.getPrid()).append(" entrance,err!").toString());

      CLog.writeLog(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName()).append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(" close,[").append(obInterface.getErcd()).append("-").append(obInterface.getErmg()).append("]").toString());
      throw e;
    }
  }

  /**
   * 功能：用反射处理用于动态执行类方法,提供插件功能
   * 注意这个方法的一些细节
   *
   * @throws  Exception (可能抛出的异常,对不做处理的异常类型必须添加到方法之后的throws语句之后)
   * @param   prid(分派)
   */
  public void doPrid(String prid)
  throws Exception {
  	CLog.writeLog(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName()).append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(",begin[").append(prid).append("-").append(myob.getBstp()).append("]...").toString());

    // "obts" is a no-op id, also inside a batch; it is logged but no class is loaded.
    if(prid.equalsIgnoreCase("obts")) return;

    // For example, "obst" maps to obts.tx.MyTpobst.
    String classname=new StringBuilder().append("obts.tx.MyTp").append(prid.toLowerCase().trim()).toString();

    try {
      /*
       * 执行具体的单独交易
       */

      myob.setTstatus(obInterface.getTstatus());
      //设置参数表
        Class[] partypes={ObInterface.class};
        //装载参数变量
        Object[] paramlist={myob};
        // The class needs a public constructor taking ObInterface and a public no-argument
        // start(). An exception thrown inside start() arrives wrapped by reflection and falls into
        // the general catch.
        Class myclass  =Class.forName(classname);
        Method mymethod =myclass.getMethod("start");
        Constructor myconstructor =myclass.getConstructor(partypes);
        Object myobject=myconstructor.newInstance(paramlist);
        mymethod.invoke(myobject);

        myclass=null;mymethod=null;myobject=null; myconstructor=null;

      // A program may report failure by setting ercd on the clone instead of throwing; this copies
      // it to the interface and turns it into an exception.
      if(myob!=null && myob.getErcd().length()>0) {
        obInterface.setErcd(myob.getErcd());
        obInterface.setErmg(myob.getErmg());
        throw new Exception();
      }
    } catch(ClassNotFoundException e) {
    	// Rethrown without setting ercd; obStart's catch then fills in the default code and a "Not
    	// Found program" message.
    	CLog.writeLog(new StringBuilder().append("Not Found ").append(classname).append(" enter,err!").toString());
      throw e;
    } catch(Exception e) {
    	CLog.writeLog(e.toString());
      if(myob!=null && myob.getErcd().length()>0) {
        obInterface.setErcd(myob.getErcd());
        obInterface.setErmg(myob.getErmg());
      }
      if(obInterface.getErcd().length()==0) obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName()).append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":").append(new Exception().getStackTrace()[0].getLineNumber()).toString());
      if(obInterface.getErmg().length()==0) obInterface.setErmg(new StringBuilder().append("exec ").append(classname).append(" error!").toString());
      CLog.writeLog(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName()).append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(" close,[").append(obInterface.getErcd()).append("-").append(obInterface.getErmg()).append("]").toString());

      throw e;
    } finally {
      // Runs on success and failure. Copying tstatus back lets start commit or roll back the
      // status the program left.
      obInterface.setSmmd(myob.getSmmd());
      obInterface.setOtcd(myob.getOtcd());
      obInterface.setVcrf(myob.getVcrf());
      obInterface.setTstatus(myob.getTstatus());
      obInterface.setAcbl(myob.getAcbl());
      obInterface.setAcblac(myob.getAcblac());
      obInterface.setTsamac(myob.getTsamac());
      // A request that came as XML gets back every field its Ptab rows list. The header (prid, which
      // also picks the list, tsdt, tsrf) stays the request's own, even if the job loaded a row's.
      myob.setPrid(obInterface.getPrid()); myob.setTsdt(obInterface.getTsdt()); myob.setTsrf(obInterface.getTsrf());
      new MyPtabBean(myob).getDownLoadField(obInterface);
    }
  }

  /**
   * 功能：处理交易，如果在调用交易的地方使用此方法，请注意事务控制的问题
   **/
  public void doTrans()
  throws Exception {
    // Taken before the injection and start-up, so the logged time covers the whole request.
    stime = System.currentTimeMillis(); //设置交易开始时间

    /**
     * 1）实现注入事务管理器，spring后续注入
     **/
    if(obInterface.getTmanager()==null && transactionManager!=null) obInterface.setTmanager(transactionManager);
    /**
     * 2）实现注入数据源，spring后续注入
     **/
    if(obInterface.getDataSource()==null && dataSource!=null) obInterface.setDataSource(dataSource);

    // Failures are not rethrown: the caller reads them from ercd and ermg, and debuglog always
    // runs.
    try {
      /**
       * 3）交易初始化...
       **/
      init();

      /**
       * 4) 执行事务
       */
      this.start();
    } catch(Exception e) {
      if(obInterface.getErcd().length()==0) obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName()).append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":").append(new Exception().getStackTrace()[0].getLineNumber()).toString());
      // Only fills a message left empty by init or start.
      if(obInterface.getErmg().length()==0) obInterface.setErmg("dotran error!");
      CLog.writeLog(new StringBuilder().append("======flow[").append(obInterface.getTsrf()).append("-").append(obInterface.getVcrf()).append("],tranx code[").append(obInterface.getPrid()).append("-").append(obInterface.getBstp()).append("][").append(obInterface.getZdname()).append("],error...").toString());
      CLog.writeLog(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName()).append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(" close,[").append(obInterface.getErcd()).append("-").append(obInterface.getErmg()).append("]").toString());
    } finally {
    	debuglog();
    }
  }

  /**
   * 功能：处理交易，如果在调用交易的地方使用此方法，请注意事务控制的问题
   * @param   prid
   */
  public void doTrans(String prid)
  throws Exception {
    // Naming only a program id clears any earlier business type.
    obInterface.setPrid(prid);
    obInterface.setBstp("");
    doTrans();
  }

  /**
   * 功能：处理交易，如果在调用交易的地方使用此方法，请注意事务控制的问题
   * @param   prid, bstp
   */
  public void doTrans(String prid, String bstp)
  throws Exception {
    obInterface.setPrid(prid);
    obInterface.setBstp(bstp);
    doTrans();
  }

  /**
   * 功能：debuglog
   */
  private void debuglog() {
  	//获取交易处理时间
    obInterface.setTstm((int)(System.currentTimeMillis() - stime));
    // Elapsed milliseconds are truncated to int before logging.
    CLog.writeLog(new StringBuilder().append("===flow[").append(obInterface.getTsrf()).append("-").append(obInterface.getVcrf()).append("],tranx code[").append(obInterface.getPrid()).append("-").append(obInterface.getBstp()).append("][").append(obInterface.getZdname()).append("],Processing time:").append(obInterface.getTstm()).append(" ms===,ercd[").append(obInterface.getErcd()).append("],ermg[").append(obInterface.getErmg()).append("],smmd[").append(obInterface.getSmmd()).append("]").toString());
  }

  /**
   * 功能：start 事务
   *
   * @throws  Exception (可能抛出的异常,对不做处理的异常类型必须添加到方法之后的throws语句之后)
   */
  public void start()
  throws Exception {
    DefaultTransactionDefinition def=new DefaultTransactionDefinition();
    def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
    // The interface must already carry a transaction manager, injected by doTrans or
    // setObInterface.
    obInterface.setTstatus(obInterface.getTmanager().getTransaction(def));
    try {
      obStart();
      // Reached only when obStart succeeded, so all sub-programs commit together.
      obInterface.getTmanager().commit(obInterface.getTstatus());
    } catch(IllegalTransactionStateException e) {
      // This exception is only logged: no rollback, no flow status update and no error fields are
      // set.
      CLog.writeLog(e.toString());
    } catch(Exception e) {
      CLog.writeLog(e.toString());

      if(myob!=null && myob.getErcd().length()>0) {
        obInterface.setErcd(myob.getErcd());
        obInterface.setErmg(myob.getErmg());
      }
      CLog.writeLog(new StringBuilder().append("ercd[").append(obInterface.getErcd()).append("],ermg[").append(obInterface.getErmg()).append("]...").toString());

      // Rolls back the status the last program left, which doPrid copied to the interface.
      obInterface.getTmanager().rollback(obInterface.getTstatus());

      def=new DefaultTransactionDefinition();
      def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
      // The flow status is updated in its own transaction, so it persists after the rollback
      // above.
      obInterface.setTstatus(obInterface.getTmanager().getTransaction(def));
      MyD001Bean myD001Bean=new MyD001Bean(obInterface);
      //更新流水状态,交易错误,9:"交易错误"
      myD001Bean.updateTsst("9");
      myD001Bean=null;
      obInterface.getTmanager().commit(obInterface.getTstatus());

      if(obInterface.getErcd().length()==0) obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName()).append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":").append(new Exception().getStackTrace()[0].getLineNumber()).toString());
      if(obInterface.getErmg().length()==0) obInterface.setErmg("start error!");

      // Copies the final error onto the clone so both objects report the same result.
      myob.setErcd(obInterface.getErcd());
      myob.setErmg(obInterface.getErmg());
    }
  }

}
