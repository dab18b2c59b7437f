/*
 * Runs an employee presence query: start copies cuno into acct on the request, then calls
 * selectByWhere on MyD002Bean. Failures stay inside start: they are logged and reported on the
 * request.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyD002Bean;

/**
	员工出勤信息查询交易类
 */
public class MyTp3207 extends ObtsInterface {

	private static final long serialVersionUID = 1L;
	private ObInterface myob = null;

	/**
	 * 默认构造函数
	 */
	public MyTp3207() throws Exception {
		super();
	}

	/**
	 * 构造函数
	 */
	public MyTp3207(ObInterface ob) throws Exception {
		super();

		/* set ObInterface Object */
		obInterface = ob;

		init();
	}

	/**
	 * A request that already has an error code is refused at construction.
	 */
	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	}

	public void start() throws Exception {
		try {
			// Done before the bean is built, so whatever MyD002Bean reads from acct is the
			// customer number; the request's original acct is overwritten.
			obInterface.setAcct(obInterface.getCuno());
			MyD002Bean myD002Bean = new MyD002Bean(obInterface);
			myD002Bean.selectByWhere();
			myD002Bean = null;
		} catch (Exception e) {
			if (myob != null && myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog(new StringBuilder().append("执行tranx code[").append(
					(new Exception()).getStackTrace()[0].getClassName())
					.append("],error!").toString());
			// Only the first error is kept. With no return here, start still ends right after this
			// block and does not rethrow.
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new StringBuilder().append(
						(new Exception()).getStackTrace()[0].getClassName())
						.append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getLineNumber()).toString());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg(new StringBuilder().append("执行tranx code[")
						.append((new Exception()).getStackTrace()[0].getClassName()).append(
								"],error!").toString());
			}
		}
	}
}
