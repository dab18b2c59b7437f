/*
 * Handles an authorization transaction: the constructor stores the shared ObInterface and rejects
 * it if an error code is already set, then start() runs MyP022Bean.checkAuth for business type
 * "01". Any exception in start() is logged and caught there. It is reported only by filling the
 * error code and message on the ObInterface when they are still empty.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyP022Bean;

/**
 * <p>业务描述：鉴权</p>
 */
public class MyTp1149 extends ObtsInterface{

	private static final long serialVersionUID = 1L;
	
	private ObInterface myob = null; //入参对象

     /**
      * 构造函数
      * @throws 	Exception
      *
      */
	public MyTp1149() throws Exception {
	}
	
     /**
      * 构造函数
      * @param 	ObInterface
      * @throws 	Exception
      *
      */
	public MyTp1149(ObInterface ob) throws Exception {
		obInterface = ob;

		// Must follow the assignment, since init reads the error code from obInterface.
		init();
	}

     /**
      * 初始化业务交易流程处理
      * @throws 	Exception
      *
      */
	public void init() throws Exception {
		if (obInterface.getErcd().length()>0)
			throw new Exception();

	}

     /**
      * 业务交易流程处理
      * @throws 	Exception
      *
      */
	public void start() throws Exception{
		try {
			//权限菜单校验     01
			if (obInterface.getBstp().equals("01")){
				MyP022Bean myP022B = new MyP022Bean(obInterface);
				myP022B.checkAuth(obInterface.getZmno(),obInterface.getTsus());
				myP022B = null;
				return;
			}
		
		} catch (Exception ex) {
			if (myob != null && myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
	
			CLog.writeLog(ex.toString());
			CLog.writeLog("执行tranx code["+new Exception().getStackTrace()[0].getClassName()+"],error!");
	
			// The generated code has the form class:method:line of this expression, and an error
			// already recorded by the bean is kept.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg(new String("执行tranx code["+new Exception().getStackTrace()[0].getClassName()+"],error!"));
		}
	}

}
