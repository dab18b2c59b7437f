/*
 * Routes one request by its bstp value, either to a table bean's toHistory call or, for "90", to
 * autoCheckMac. Construction runs init, which refuses to continue when an error code is already
 * set. start then builds the single bean for that type, passes it the same ObInterface and calls
 * its method. Failures are not thrown to the caller: start logs them and reports them through the
 * ercd and ermg fields.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC003Bean;
import obts.tbl.MyC004Bean;
import obts.tbl.MyC005Bean;
import obts.tbl.MyC006Bean;
import obts.tbl.MyD001Bean;
import obts.tbl.MyD002Bean;
import obts.tbl.MyD003Bean;
import obts.tbl.MyD012Bean;
import obts.tbl.MyD013Bean;
import obts.tbl.MyD014Bean;
import obts.tbl.MyD018Bean;
import obts.tbl.MyG001Bean;

/**按业务类型将对应表数据转入历史，或自动校验MAC
 */
public class MyTp9000 extends ObtsInterface {
	private static final long serialVersionUID = 1L;
	private ObInterface myob = null;

	public MyTp9000() throws Exception {
	}

	public MyTp9000(ObInterface object) throws Exception {
		this.obInterface = object;
		this.init();
	}

	/**
	 * Construction fails with a bare exception whenever ercd is non-empty, so a request that
	 * already carries an error from an earlier step is never dispatched.
	 */
	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	}

	public void start() throws Exception {
		try {
			// A bstp value that matches none of the branches, such as "09", leaves start without
			// doing any work and without setting an error.
			if (obInterface.getBstp().equals("01")) {
				MyD001Bean bean = new MyD001Bean(obInterface);
				bean.toHistory();
				bean = null;
			} else if (obInterface.getBstp().equals("02")) {
				MyD002Bean bean = new MyD002Bean(obInterface);
				bean.toHistory();
				bean = null;
			} else if (obInterface.getBstp().equals("03")) {
				MyD018Bean bean = new MyD018Bean(obInterface);
				bean.toHistory();
				bean = null;
			} else if (obInterface.getBstp().equals("04")) {
				MyC003Bean bean = new MyC003Bean(obInterface);
				bean.toHistory();
				bean = null;
			} else if (obInterface.getBstp().equals("05")) {
				MyC004Bean bean = new MyC004Bean(obInterface);
				bean.toHistory();
				bean = null;
			} else if (obInterface.getBstp().equals("06")) {
				MyC005Bean bean = new MyC005Bean(obInterface);
				bean.toHistory();
				bean = null;
			} else if (obInterface.getBstp().equals("07")) {
				MyC006Bean bean = new MyC006Bean(obInterface);
				bean.toHistory();
				bean = null;
			} else if (obInterface.getBstp().equals("08")) {
				MyG001Bean bean = new MyG001Bean(obInterface);
				bean.toHistory();
				bean = null;
			} else if (obInterface.getBstp().equals("10")) {
				MyD012Bean bean = new MyD012Bean(obInterface);
				bean.toHistory();
				bean = null;
			} else if (obInterface.getBstp().equals("11")) {
				MyD013Bean bean = new MyD013Bean(obInterface);
				bean.toHistory();
				bean = null;
			} else if (obInterface.getBstp().equals("12")) {
				MyD014Bean bean = new MyD014Bean(obInterface);
				bean.toHistory();
				bean = null;
			} else if (obInterface.getBstp().equals("90")) {
				// Type "90" is the only branch that calls autoCheckMac instead of toHistory.
				MyD003Bean bean = new MyD003Bean(obInterface);
				bean.autoCheckMac();
				bean = null;
			}
		} catch (Exception e) {
			if (myob != null&& myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["
					+ new Exception().getStackTrace()[0].getClassName()
					+ "],error!");
			// An error code already on obInterface is kept. Otherwise one is built from the stack
			// frame of start itself, joining class name, method name and reported position with
			// colons, e.g. obts.tx.MyTp9000:start:N.
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						+ new Exception().getStackTrace()[0].getMethodName() + ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			}
			// Likewise, a message that is already present is kept; otherwise the generic message
			// naming this class is used.
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("执行tranx code["
						+ new Exception().getStackTrace()[0].getClassName()
						+ "],error!");
			}
			// Returning normally instead of rethrowing means callers must inspect ercd to learn
			// that start failed.
			return;
		}
	}

}
