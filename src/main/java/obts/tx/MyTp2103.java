/*
 * Runs a customer query by handing the request to MyC001Bean and calling selectByWhere. Failures
 * stay inside start: they are logged and reported on the request.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;

/**
	客户信息查询交易类
 */
public class MyTp2103 extends ObtsInterface {

	private static final long serialVersionUID = 1L;
	private ObInterface myob = null;

	/**
	 * 默认构造函数
	 */
	public MyTp2103() throws Exception {
		super();
	}

	/**
	 * 构造函数
	 */
	public MyTp2103(ObInterface ob) throws Exception {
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
			MyC001Bean myC001Bean = new MyC001Bean(obInterface);
			// Any exception from the bean, including one raised while building it, goes to the
			// catch block below.
			myC001Bean.selectByWhere();
			myC001Bean = null;
			return;
		} catch (Exception e) {
			if (myob != null && myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog(new StringBuilder().append("执行tranx code[").append(
					(new Exception()).getStackTrace()[0].getClassName())
					.append("],error!").toString());
			// Only the first error is kept. ercd defaults to class:method:source line of start,
			// and ermg defaults to a message naming this class.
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
			return;
		}
	}
}
