/*
 * Handles the attendance platform's customer and password authentication, choosing a path by bstp.
 * Paths "01" and "03" check the password length, look up the POS terminal and then the member card
 * through MyC001Bean on a clone of the request, activate records whose sxcd starts below '1', and
 * check the password; "03" also records the card through MyD014Bean. Path "02" only queries
 * through MyD014Bean. Every failure throws inside start and is caught there, so callers learn of
 * it only from a non-empty ercd and ermg on the request.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyD014Bean;

/**
	远程访问交易类,用于考勤平台的客户身份和密码认证
 */
public class MyTp1158 extends ObtsInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Clone of the request that MyC001Bean fills during lookups, so terminal and card data do not
	 * overwrite request fields; the catch block copies any error the bean recorded here back to
	 * the request.
	 */
	private ObInterface myob = null;

	/**
	 * 默认构造函数
	 */
	public MyTp1158() throws Exception {
		// Does not assign obInterface or run init; start needs obInterface set, which only the
		// other constructor does here.
		super();
	}

	/**
	 * 构造函数
	 */
	public MyTp1158(ObInterface ob) throws Exception {
		super();

		/* set ObInterface Object */
		obInterface = ob;

		// Runs after obInterface is assigned, so a request that already carries an error code
		// makes construction itself fail.
		init();
	}

	public void init() throws Exception {
		// Any non-empty error code from an earlier stage refuses the request, with no message of
		// its own.
		if (obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	}

	public void start() throws Exception {
		try {
			// Built over obInterface, not the clone. bstp "01" validates and activates, "02"
			// queries, and "03" validates, activates and records; any other value leaves start
			// without doing anything.
			MyD014Bean myD014Bean = new MyD014Bean(obInterface);
			/* check trade type */
			if (obInterface.getBstp().equals("01")) {
				/* check param */
				if (obInterface.getTspw() == null
						|| obInterface.getTspw().length() <= 6) {
					// Null or up to 6 characters is rejected, so "123456" fails and "1234567"
					// passes. Only the first error is kept, and ercd is class:method:source line
					// of start.
					if (obInterface.getErcd().length() == 0) {
						obInterface.setErcd(new StringBuilder().append(
								(new Exception()).getStackTrace()[0]
										.getClassName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName())
								.append(":")
								.append(
										(new Exception()).getStackTrace()[0]
												.getLineNumber()).toString());
					}
					if (obInterface.getErmg().length() == 0) {
						obInterface.setErmg("客户密码不能为空,error!");
					}
					throw new Exception();
				}
				/* check pos account */
				myob = (ObInterface) obInterface.clone();
				MyC001Bean myC001Bean = new MyC001Bean(myob);
				// First lookup, by the terminal's idtp and acct. uscd is saved next because the
				// second getC001 on the same bean overwrites myob's fields.
				myC001Bean.getC001(obInterface.getIdtp(), obInterface.getAcct());
				/* bak detail customer */
				String uscd = myob.getUscd();
				/* check merchant membership */
				if (myob.getNatl().charAt(0) < '1') {
					// A natl whose first character is below '1', such as "0", rejects the
					// terminal; an empty natl makes charAt throw and ends in the generic error.
					if (obInterface.getErcd().length() == 0) {
						obInterface.setErcd(new StringBuilder().append(
								(new Exception()).getStackTrace()[0]
										.getClassName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName())
								.append(":")
								.append(
										(new Exception()).getStackTrace()[0]
												.getLineNumber()).toString());
					}
					if (obInterface.getErmg().length() == 0) {
						obInterface.setErmg(new StringBuilder().append(
								"此POS终端[").append(myob.getAcct()).append(
								"]不是商户会员,error!").toString());
					}
					throw new Exception();
				}
				/* active pos */
				if (myob.getSxcd().charAt(0) < '1') {
					// An inactive terminal is switched to "1" and persisted, and processing
					// continues whether or not it was active.
					myob.setSxcd("1");
					myC001Bean.updateC001();
				}
				/* check account insure customer */
				myC001Bean.getC001(obInterface.getIdtp1(), obInterface
						.getAcct1());
				// By now myob holds the card from the idtp1/acct1 lookup, and the card's cuma must
				// equal the terminal's saved uscd.
				if (!uscd.equals(myob.getCuma())) {
					if (obInterface.getErcd().length() == 0) {
						obInterface.setErcd(new StringBuilder().append(
								(new Exception()).getStackTrace()[0]
										.getClassName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName())
								.append(":")
								.append(
										(new Exception()).getStackTrace()[0]
												.getLineNumber()).toString());
					}
					if (obInterface.getErmg().length() == 0) {
						obInterface.setErmg(new StringBuilder().append(
								"此会员卡[").append(myob.getAcct1()).append(
								"]所属商户号[").append(myob.getCuma()).append(
								"]不为[").append(uscd).append("],error!")
								.toString());
					}
					throw new Exception();
				}
				/* active account */
				if (myob.getSxcd().charAt(0) < '1') {
					// Only a card still below '1' is accepted. updateC001 is called before
					// checkTspw, and anything checkTspw throws is turned into an error by the
					// catch block.
					myob.setSxcd("1");
					myC001Bean.updateC001();
					/* check password */
					myC001Bean.checkTspw(myob.getCuno(), obInterface.getTspw(),
							"02");
					myC001Bean = null;
					myD014Bean = null;
					return;
				}
				/* account already active */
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
					obInterface.setErmg(new StringBuilder().append("此会员卡[")
							.append(myob.getAcct1()).append(
									"]已经设置为员工考勤卡,error!").toString());
				}
				throw new Exception();
				/* check message type 02 */
			} else if (obInterface.getBstp().equals("02")) {
				/* query d014 table */
				myD014Bean.selectByWhere();
				// Query only: no password or card checks apply on this path.
				myD014Bean = null;
				return;
				/* check message type 03 */
			} else if (obInterface.getBstp().equals("03")) {
				/* check param */
				if (obInterface.getTspw() == null
						|| obInterface.getTspw().length() <= 6) {
					// Same seven-character minimum as path "01".
					if (obInterface.getErcd().length() == 0) {
						obInterface.setErcd(new StringBuilder().append(
								(new Exception()).getStackTrace()[0]
										.getClassName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName())
								.append(":")
								.append(
										(new Exception()).getStackTrace()[0]
												.getLineNumber()).toString());
					}
					if (obInterface.getErmg().length() == 0) {
						obInterface.setErmg("客户密码不能为空,error!");
					}
					throw new Exception();
				}
				/* check pos account */
				myob = (ObInterface) obInterface.clone();
				MyC001Bean myC001Bean = new MyC001Bean(myob);
				myC001Bean.getC001(obInterface.getIdtp(), obInterface.getAcct());
				/* bak detail customer */
				String uscd = myob.getUscd();
				/* check merchant membership */
				if (myob.getNatl().charAt(0) < '1') {
					if (obInterface.getErcd().length() == 0) {
						obInterface.setErcd(new StringBuilder().append(
								(new Exception()).getStackTrace()[0]
										.getClassName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName())
								.append(":")
								.append(
										(new Exception()).getStackTrace()[0]
												.getLineNumber()).toString());
					}
					if (obInterface.getErmg().length() == 0) {
						obInterface.setErmg(new StringBuilder().append(
								"此POS终端[").append(myob.getAcct()).append(
								"]不是商户会员,error!").toString());
					}
					throw new Exception();
				}
				/* active pos */
				if (myob.getSxcd().charAt(0) < '1') {
					myob.setSxcd("1");
					myC001Bean.updateC001();
				}
				/* check account insure customer */
				myC001Bean.getC001(obInterface.getIdtp1(), obInterface
						.getAcct1());
				if (!uscd.equals(myob.getCuma())) {
					if (obInterface.getErcd().length() == 0) {
						obInterface.setErcd(new StringBuilder().append(
								(new Exception()).getStackTrace()[0]
										.getClassName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName())
								.append(":")
								.append(
										(new Exception()).getStackTrace()[0]
												.getLineNumber()).toString());
					}
					if (obInterface.getErmg().length() == 0) {
						obInterface.setErmg(new StringBuilder().append(
								"此会员卡[").append(myob.getAcct1()).append(
								"]所属商户号[").append(myob.getCuma()).append(
								"]不为[").append(uscd).append("],error!")
								.toString());
					}
					throw new Exception();
				}
				/* check account active or not */
				if (myob.getSxcd().charAt(0) < '1') {
					myob.setSxcd("1");
					// Beyond what "01" does, acct and cuma on obInterface, the object myD014Bean
					// was built on, are set to the card account and the terminal's merchant code
					// before insertD014 is called.
					myC001Bean.updateC001();
					/* check password */
					myC001Bean.checkTspw(myob.getCuno(), obInterface.getTspw(),
							"02");
					/* use member card account */
					obInterface.setAcct(obInterface.getAcct1());
					/* set merchant code */
					obInterface.setCuma(uscd);
					/* save customer to table */
					myD014Bean.insertD014();
					myC001Bean = null;
					myD014Bean = null;
					return;
				} else {
					if (obInterface.getErcd().length() == 0) {
						obInterface.setErcd(new StringBuilder().append(
								(new Exception()).getStackTrace()[0]
										.getClassName()).append(":").append(
								(new Exception()).getStackTrace()[0]
										.getMethodName())
								.append(":")
								.append(
										(new Exception()).getStackTrace()[0]
												.getLineNumber()).toString());
					}
					if (obInterface.getErmg().length() == 0) {
						obInterface.setErmg(new StringBuilder().append("此会员卡[")
								.append(myob.getAcct1()).append(
										"]已经设置为员工考勤卡,error!").toString());
					}
					throw new Exception();
				}
			}
		} catch (Exception e) {
			// A bean error recorded on the clone replaces the request's code and message; the
			// defaults below only fill what is still empty.
			if (myob != null && myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog(new StringBuilder().append("执行tranx code[").append(
					(new Exception()).getStackTrace()[0].getClassName())
					.append("],error!").toString());
			// Not rethrown: the default ercd points into start in this class, and the method
			// returns normally.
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
