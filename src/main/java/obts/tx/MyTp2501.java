/*
 * Changes an operator's password. start requires fg09 to be "0", loads the operator by opus
 * through MyP007Bean into a clone of the request, and checks the old password tspw against the
 * stored uspw. It then writes the new password atpw and the date tsdt back with updateP007. Errors
 * are caught in start and reported through ercd and ermg.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyP007Bean;

/**
	操作员密码修改交易类
 */
public class MyTp2501 extends ObtsInterface {

	private static final long serialVersionUID = 1L;
	private ObInterface myob = null;

	/**
	 * 默认构造函数
	 */
	public MyTp2501() throws Exception {
		super();
	}

	/**
	 * 构造函数
	 */
	public MyTp2501(ObInterface ob) throws Exception {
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
			/* check message type */
			if (obInterface.getFg09() == null
					|| obInterface.getFg09().length() != 1
					|| obInterface.getFg09().charAt(0) != '0') {
				// fg09 must be exactly "0"; null, "00" or "1" throw here without setting ercd, so
				// the catch reports the generic error.
				throw new Exception();
			}
			myob = (ObInterface) obInterface.clone();
			MyP007Bean myP007Bean = new MyP007Bean(myob);
			// The lookup fills the clone, so the stored password arrives in myob.getUspw() while
			// tspw and atpw on the request stay as sent.
			myP007Bean.getP007(obInterface.getOpus());
			/* check oprator sign */
			if (obInterface.getTspw().length() <= 1
					|| obInterface.getAtpw().length() <= 1
					|| !obInterface.getTspw().equals(myob.getUspw())) {
				// Rejects when tspw or atpw has fewer than 2 characters or tspw differs from the
				// stored password; for example, atpw "x" fails even with a correct tspw. A null
				// tspw or atpw throws and ends in the generic error.
				if (obInterface.getErcd().length() == 0) {
					obInterface.setErcd(new StringBuilder().append(
							(new Exception()).getStackTrace()[0].getClassName())
							.append(":").append(
									(new Exception()).getStackTrace()[0]
											.getMethodName()).append(":")
							.append(
									(new Exception()).getStackTrace()[0]
											.getLineNumber()).toString());
				}
				if (obInterface.getErmg().length() == 0) {
					obInterface.setErmg(new StringBuilder().append("柜员[")
							.append(obInterface.getOpus()).append("]密码不正确,error!")
							.toString());
				}
				myP007Bean = null;
				throw new Exception();
			}
			// Only the clone is changed; updateP007 persists it.
			myob.setUspw(obInterface.getAtpw());
			myob.setUsdt(obInterface.getTsdt());
			myP007Bean.updateP007();
			myP007Bean = null;
			return;
		} catch (Exception e) {
			// Errors the bean recorded on the clone take precedence over the defaults below.
			if (myob != null && myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog(new StringBuilder().append("执行tranx code[").append(
					(new Exception()).getStackTrace()[0].getClassName())
					.append("],error!").toString());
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
