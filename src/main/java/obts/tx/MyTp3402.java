/*
 * Updates attendance statistics for bstp "06", "07" or "08". start first stores MyB001Bean's
 * getCunm result for cyno1 into tscda on the request. It then runs the month or year statistics
 * through a MyD002Bean built over the same request. Any other bstp does nothing, and failures are
 * caught and reported through ercd and ermg.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyB001Bean;
import obts.tbl.MyD002Bean;

/**
	考勤统计信息更新交易类
 */
public class MyTp3402 extends ObtsInterface {

	private static final long serialVersionUID = 1L;
	private ObInterface myob = null;

	/**
	 * 默认构造函数
	 */
	public MyTp3402() throws Exception {
		super();
	}

	/**
	 * 构造函数
	 */
	public MyTp3402(ObInterface ob) throws Exception {
		super();

		/* set ObInterface Object */
		obInterface = ob;

		init();
	}

	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	}

	public void start() throws Exception {
		try {
			/* check message type */
			if (obInterface.getBstp().equals("06")
					|| obInterface.getBstp().equals("07")
					|| obInterface.getBstp().equals("08")) {
				/* query b001 */
				MyB001Bean myB001Bean = new MyB001Bean(obInterface);
				// Set before myD002Bean is created, so the statistics run sees this tscda value on
				// the request.
				obInterface.setTscda(myB001Bean.getCunm(obInterface.getCyno1()));
				myB001Bean = null;
				/* set bean */
				MyD002Bean myD002Bean = new MyD002Bean(obInterface);
				/* statistics month */
				if (obInterface.getBstp().equals("06")) {
					// bstp is compared by equals, so at most one of these three blocks runs.
					myD002Bean.statmonth();
				}
				/* statistics year */
				if (obInterface.getBstp().equals("07")) {
					myD002Bean.statyear();
				}
				/* statistics year:common */
				if (obInterface.getBstp().equals("08")) {
					// "08" runs the same statyear call as "07".
					myD002Bean.statyear();
				}
				myD002Bean = null;
			}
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
			// and the exception is not rethrown.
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
