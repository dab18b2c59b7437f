/*
 * Looks up signed accounts through MyC001Bean using the identity type and number on the shared
 * ObInterface, then returns ream in num. Errors are logged and reported through ercd and ermg
 * rather than thrown.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;

/*系统交易码9900后台查询签约账户或通过证件号码查询签约账户
 */
public class MyTp9900 extends ObtsInterface {
	private static final long serialVersionUID = 1L;
	private ObInterface myob = null;

	public MyTp9900() throws Exception {
	}

	public MyTp9900(ObInterface object) throws Exception {
		this.obInterface = object;
		this.init();
	}

	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0)
			throw new Exception();
	}

	public void start() throws Exception {
		try {
			MyC001Bean bean = new MyC001Bean(obInterface);
			// When idtp is empty but idtp1 has a value, idtp1 is used as the identity type, so
			// either field can supply it.
			if(obInterface.getIdtp().length()==0 && obInterface.getIdtp1().length()>0){
				obInterface.setIdtp(obInterface.getIdtp1());
			}
			bean.getC001(obInterface.getIdtp(), obInterface.getIdno());
			bean = null;
			// num is taken from ream after the lookup, so it holds whatever ream contains once
			// getC001 returns.
			obInterface.setNum(obInterface.getReam());
		} catch (Exception e) {
			if (myob != null&& myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["
					+ new Exception().getStackTrace()[0].getClassName()
					+ "],error!");
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("执行tranx code["
						+ new Exception().getStackTrace()[0].getClassName()
						+ "],error!");
			}
			return;
		}
	}

}
