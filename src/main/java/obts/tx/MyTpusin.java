/*
 * Signs in the user named by tsus through MyP007Bean, using the shared ObInterface for both input
 * and results.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyP007Bean;

/**用户签入功能
 */
public class MyTpusin extends ObtsInterface {
	private static final long serialVersionUID = 1L;
	private ObInterface myob = null;

	public MyTpusin() throws Exception {
	}

	public MyTpusin(ObInterface object) throws Exception {
		this.obInterface = object;
		this.init();
	}

	/**
	 * Construction fails with a bare exception if ercd already holds a value, so no sign-in is
	 * attempted for a request that has already failed.
	 */
	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	}

	public void start() throws Exception {
		try{
			MyP007Bean bean=new MyP007Bean(obInterface);
			bean.signIn(obInterface.getTsus());
			bean=null;
		}catch(Exception e){
			if (myob != null&& myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["
					+new Exception().getStackTrace()[0].getClassName()
					+ "],error!");
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("执行tranx code["
						+new Exception().getStackTrace()[0].getClassName()
						+ "],error!");
			}
			// A failed sign-in returns normally; the caller sees it only through ercd and ermg.
			return;
			
		}
	}

}
