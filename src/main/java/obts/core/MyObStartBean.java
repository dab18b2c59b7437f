/*
 * Prepares a request before its business program runs. It rejects a request that already carries
 * an error code, fills a default operator code and checks system status. Then, in transaction 1,
 * it fetches a serial number and commits. Transaction 2 records the flow row through a clone of
 * the interface. Transaction 3 checks branch, operator and middle-transaction rules and records a
 * core or credit flow row depending on apname. Each block, on failure, copies the clone's error,
 * fills a default code and message, rolls back the open status and rethrows.
 */
package obts.core;

import ccas.CLog;
import ccas.ObInterface;

import obts.tbl.MyD001Bean;
import obts.tbl.MyF004Bean;
import obts.tbl.MyF005Bean;
import obts.tbl.MyP001Bean;
import obts.tbl.MyP002Bean;
import obts.tbl.MyP007Bean;
import obts.tbl.MyP009Bean;
import obts.tbl.MyP021Bean;

import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 *
 * 类功能:交易开始注册，所有交易都必须先调用您方法,然后才能进入处理.
 */
public class MyObStartBean extends ObtsInterface implements ObStartBean {
  private static final long serialVersionUID=1;
  /**
   * Default operator code, used when the request has none; it is also written to tmid1 whether or
   * not the request had one.
   */
  static final String  tsus="WWW00";
  /**
   * Clone given to the record beans; its error code and message are copied back on failure, and it
   * is reset to null after each block.
   */
  ObInterface myob=null;

  /**
   * MyObStartBean 构造函数
   */
  public MyObStartBean() {
  }

  /**
   * MyObStartBean 构造函数
   */
  public MyObStartBean(ObInterface obInterface) {
    this.obInterface=obInterface;
  }

  /**
   * 功能：初始化操作
   */
  public void init()
  throws Exception {
    // getErcd() must not return null. A non-empty code aborts run, and the catch below keeps that
    // code while filling in a message if it is empty.
    if(obInterface.getErcd().length()>0) throw new Exception();
  }

  /**
   * 功能：运行
   * @param   obInterface 对象
   * @return  void
   */
  public void run(ObInterface obInterface)
  throws Exception {
  	this.obInterface=obInterface;
  	this.run();
  }

  /**
   * 功能：运行
   * @return  void
   */
  public void run()
  throws Exception {
    try {
      init();

      /*
       * 当前步骤: 进入启动操作开始处理
       */
      if (obInterface.getTsus()==null || obInterface.getTsus().length()==0) {
        obInterface.setTsus(tsus);
      }

      obInterface.setTmid1(tsus);

      /*
       * 当前步骤: 进行系统状态检查
       */
      MyP002Bean myP002Bean=new MyP002Bean(obInterface);
      myP002Bean.checkSystemStatus();
      myP002Bean=null;


      /*
       * 事务处理 1
       *
       */
      DefaultTransactionDefinition def=new DefaultTransactionDefinition();
      def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
      // The status is kept on the interface, where the catch and finally blocks look for it.
      obInterface.setTstatus(obInterface.getTmanager().getTransaction(def));

      /*
       * 当前步骤取得流水号
       */
      MyP021Bean myP021Bean=new MyP021Bean(obInterface);
      myP021Bean.getTsrfValue("01");
      myP021Bean=null;

      // Commits transaction 1 on its own, so its work stays even if a later block rolls back.
      obInterface.getTmanager().commit(obInterface.getTstatus());

      /*
       * 事务处理 2
       */
      def=new DefaultTransactionDefinition();
      def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
      obInterface.setTstatus(obInterface.getTmanager().getTransaction(def));

      // The flow row is written through a clone with the same data source, so any error the bean
      // puts on the clone can be copied back in the catch.
      myob = (ObInterface)obInterface.clone();
      myob.setDataSource(obInterface.getDataSource());

      /*
       * 当前步骤登记流水记录
       */
      MyD001Bean myD001Bean=new MyD001Bean(myob);
      myD001Bean.addD001();
      myD001Bean=null;


    } catch(Exception e) {
    	CLog.writeLog(e.toString());
      if(myob!=null) {
        obInterface.setErcd(myob.getErcd());
        obInterface.setErmg(myob.getErmg());
      }
      if(obInterface.getErcd().length()==0) {
        // With no code set, the code becomes the class name, method name and source line of this
        // statement, joined by colons.
        obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName()).append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":").append(new Exception().getStackTrace()[0].getLineNumber()).toString());
      }
      if(obInterface.getErmg().length()==0) obInterface.setErmg("system init error!");
      // Rolls back only a status still open. If transaction 2 fails to begin, the status is still
      // the committed one from transaction 1 and is left alone.
      if(obInterface.getTstatus()!=null && !obInterface.getTstatus().isCompleted()) obInterface.getTmanager().rollback(obInterface.getTstatus());
      throw e;
    } finally {
      // This runs on success and failure alike. It commits the status the interface holds at that
      // moment if that status is still open.
      if(obInterface.getTstatus()!=null && !obInterface.getTstatus().isCompleted()) obInterface.getTmanager().commit(obInterface.getTstatus());
      myob=null;
    }

    // Reached only when the first block succeeded, because its catch rethrows.
    try {

      /*
       * 事务处理 3
       */
      DefaultTransactionDefinition def=new DefaultTransactionDefinition();
      def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
      obInterface.setTstatus(obInterface.getTmanager().getTransaction(def));
      /*
       * 当前步骤: 机构状态检查
       */
      MyP009Bean myP009Bean=new MyP009Bean(obInterface);
      myP009Bean.checkTsbr();
      myP009Bean=null;

      /*
       * 当前步骤: 操作员控制检查
       */
      if(obInterface.getTsus().length()==5) {
        MyP007Bean myP007Bean=new MyP007Bean(obInterface);
        myP007Bean.checkTsus(obInterface.getTsus());
        myP007Bean=null;
      }

      /*
       * 当前步骤: 中间交易处理
       */
      MyP001Bean myP001Bean=new MyP001Bean(obInterface);
      myP001Bean.checkP001();
      myP001Bean=null;

      CLog.writeLog(new StringBuilder("Apname[").append(obInterface.getApname()).append("]").toString());
      myob = (ObInterface)obInterface.clone();

      // The apname test is a case-insensitive substring match. A name containing both "cas" and
      // "cms" writes both rows, and one containing neither writes none.
      if(obInterface.getApname().toLowerCase().indexOf("cas")>=0) {
        myob.setDataSource(obInterface.getDataSource());
      	/*
      	 * 当前步骤登记核心交易流水
      	 */
        MyF005Bean myF005Bean=new MyF005Bean(myob);
      	myF005Bean.addF005();
      	myF005Bean=null;
      }

      if(obInterface.getApname().toLowerCase().indexOf("cms")>=0) {
        myob.setDataSource(obInterface.getDataSource());
      	/*
      	 * 当前步骤登记信贷交易流水
      	 */
	      MyF004Bean myF004Bean=new MyF004Bean(myob);
	      myF004Bean.addF004();
	      myF004Bean=null;
      }

    } catch(Exception e) {
    	CLog.writeLog(e.toString());
      if(myob!=null) {
        obInterface.setErcd(myob.getErcd());
        obInterface.setErmg(myob.getErmg());
      }
      if(obInterface.getErcd().length()==0) {
        obInterface.setErcd(new StringBuilder().append(new Exception().getStackTrace()[0].getClassName()).append(":").append(new Exception().getStackTrace()[0].getMethodName()).append(":").append(new Exception().getStackTrace()[0].getLineNumber()).toString());
      }
      if(obInterface.getErmg().length()==0) obInterface.setErmg("system init error!");
      if(obInterface.getTstatus()!=null && !obInterface.getTstatus().isCompleted()) obInterface.getTmanager().rollback(obInterface.getTstatus());
      throw e;
    } finally {
      // On success this commits transaction 3. After a rollback the status is completed, so it is
      // skipped.
      if(obInterface.getTstatus()!=null && !obInterface.getTstatus().isCompleted()) obInterface.getTmanager().commit(obInterface.getTstatus());
      myob=null;
    }
  }
}
