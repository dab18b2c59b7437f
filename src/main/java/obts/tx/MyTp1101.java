/*
 * Registers a member on a shared ObInterface request: it ensures a customer exists for idtp and
 * idno, checks the account's parameters against P003, P020, P008 and P019 lookups, may use up a
 * merchant's card quota, then adds a member record keyed by cdno and posts accounting entry
 * "1101". Beans work on clones held in myob, so their results and errors stay apart from
 * obInterface. Most failures set ercd and ermg on obInterface and return normally, so callers must
 * check ercd after start.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyP003Bean;
import obts.tbl.MyP005Bean;
import obts.tbl.MyP008Bean;
import obts.tbl.MyP019Bean;
import obts.tbl.MyP020Bean;

public class MyTp1101 extends ObtsInterface {
	private static final long serialVersionUID = 1L;
	/**
	 * Working clone handed to the beans; it is replaced by a fresh clone before the member record
	 * is built, and nulled on success.
	 */
	private ObInterface myob = null;

	/**
	 * TP1101 熟客注册
	 */
	public MyTp1101() throws Exception {

	}

	/**
	 * init throws a bare Exception when ercd is already non-empty, so construction fails for a
	 * request that already carries an error.
	 */
	public MyTp1101(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	public void init() throws Exception {
		// transaction initialization
		if (obInterface.getErcd().length() > 0)
			throw new Exception();
	}

	public void start() throws Exception {
		// An empty pocd defaults to "000", the value the POCD check below then looks up.
		if (obInterface.getPocd().length() == 0
				&& obInterface.getPocd().length() == 0) {
			obInterface.setPocd("000");
		}
		obInterface.setOpdt(obInterface.getTsdt());

		obInterface.setEfdt(obInterface.getTsdt());
		// Cloned after the defaults so myob inherits them; the catches below read bean errors back
		// from myob.
		myob = (ObInterface) obInterface.clone();
		MyC001Bean myC001Bean = new MyC001Bean(myob);
		try {
			// An existing customer for idtp and idno is reused; a new record is added only when
			// this lookup throws, and an error of addC001 is handed on with its own message.
			myC001Bean.getCuno(obInterface.getIdtp(), obInterface.getIdno());
		} catch (Exception e) {
			// The lookup's error is dropped; the numbers sent are the member's, so the identity row
			// takes its own cuno for each.
			myob.setErcd("");myob.setErmg("");
			// Blanked on myob only: the new customer row goes in without these numbers, while
			// obInterface keeps them for the phone checks further down.
			myob.setFpno("");myob.setFptl("");myob.setUscd("");myob.setMotl("");myob.setLnca("");
			try {
				myC001Bean.addC001();
			} catch (Exception e1) {
				// On addC001 failure myob's ercd and ermg are copied out and start returns without
				// throwing.
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
				return;
			}
		}
		try {
			// Exceptions from the P003, P020 and P008 lookups are not caught here and reach the
			// outer catch, which reports them generically.
			MyP003Bean myP003Bean = new MyP003Bean(myob);
			myP003Bean.getP003();
			myP003Bean = null;
			obInterface.setMudt(obInterface.getTsdt());
			//判断用户属性中的优惠卡信息
			if (myob.getAcgp().equals("05") || myob.getAcgp().equals("06")) {
				// Only acgp "05" or "06" on myob triggers the P020 lookup, made with efdt set to
				// tsdt; its inrt is then copied to rat11.
				MyP020Bean myP020Bean = new MyP020Bean(myob);
				myob.setEfdt(obInterface.getTsdt());
				myP020Bean.getP020();
				myP020Bean = null;
				obInterface.setRat11(myob.getInrt());
			}
			// membership card info
			if (myob.getCuma().length() > 0) {
				MyP008Bean myP008Bean = new MyP008Bean(myob);
				myP008Bean.getP008();
				myP008Bean = null;
			}
			// 检查货币
			try {
				// Each P019 check passes a type code, the request value and an empty third key,
				// and the first value not found ends the transaction.
				MyP019Bean myP019Bean = new MyP019Bean(myob);
				myP019Bean.getP019("CYNO", obInterface.getCyno(), "");
				myP019Bean = null;
			} catch (Exception e) {
				// The default ercd comes from a fresh Exception's top stack frame, which is this
				// statement, so it reads class:method:line, such as obts.tx.MyTp1101:start
				// followed by the source line; an ercd already present is kept.
				if (obInterface.getErcd().length() == 0)
					obInterface
							.setErcd(new Exception().getStackTrace()[0]
									.getClassName()
									+ ":"
									+ new Exception().getStackTrace()[0]
											.getMethodName()
									+ ":"
									+ new Exception().getStackTrace()[0]
											.getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("币种[" + obInterface.getCyno()
							+ "]没有定义,error!");
				return;
			}
			// 检查账户性质
			try {
				MyP019Bean myP019Bean = new MyP019Bean(myob);
				myP019Bean.getP019("ACPR", obInterface.getFg14(), "");
				myP019Bean = null;
			} catch (Exception e) {
				if (obInterface.getErcd().length() == 0)
					obInterface
							.setErcd(new Exception().getStackTrace()[0]
									.getClassName()
									+ ":"
									+ new Exception().getStackTrace()[0]
											.getMethodName()
									+ ":"
									+ new Exception().getStackTrace()[0]
											.getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("帐户性质[" + obInterface.getFg14()
							+ "]没有定义,error!");
				return;
			}
			// 检查支取方式
			try {
				MyP019Bean myP019Bean = new MyP019Bean(myob);
				myP019Bean.getP019("SUCD", obInterface.getSucd(), "");
				myP019Bean = null;
			} catch (Exception e) {
				if (obInterface.getErcd().length() == 0)
					obInterface
							.setErcd(new Exception().getStackTrace()[0]
									.getClassName()
									+ ":"
									+ new Exception().getStackTrace()[0]
											.getMethodName()
									+ ":"
									+ new Exception().getStackTrace()[0]
											.getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("支取方式[" + obInterface.getSucd()
							+ "]没有定义,error!");
				return;
			}
			// 检查通存通兑
			try {
				MyP019Bean myP019Bean = new MyP019Bean(myob);
				myP019Bean.getP019("PTCD", obInterface.getPtcd(), "");
				myP019Bean = null;
			} catch (Exception e) {
				if (obInterface.getErcd().length() == 0)
					obInterface
							.setErcd(new Exception().getStackTrace()[0]
									.getClassName()
									+ ":"
									+ new Exception().getStackTrace()[0]
											.getMethodName()
									+ ":"
									+ new Exception().getStackTrace()[0]
											.getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("通存通兑[" + obInterface.getPtcd()
							+ "]没有定义,error!");
				return;
			}
			// 检查存期
			try {
				MyP019Bean myP019Bean = new MyP019Bean(myob);
				myP019Bean.getP019("POCD", obInterface.getPocd(), "");
				myP019Bean = null;
			} catch (Exception e) {
				if (obInterface.getErcd().length() == 0)
					obInterface
							.setErcd(new Exception().getStackTrace()[0]
									.getClassName()
									+ ":"
									+ new Exception().getStackTrace()[0]
											.getMethodName()
									+ ":"
									+ new Exception().getStackTrace()[0]
											.getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("存期[" + obInterface.getPocd()
							+ "]没有定义,error!");
				return;
			}
			// 检查自动转存
			try {
				// An empty autr becomes "0" on obInterface itself, so the default stays in the
				// request even when the check fails.
				if (obInterface.getAutr().length() == 0)
					obInterface.setAutr("0");
				MyP019Bean myP019Bean = new MyP019Bean(myob);
				myP019Bean.getP019("AUTR", obInterface.getAutr(), "");
				myP019Bean = null;
			} catch (Exception e) {
				if (obInterface.getErcd().length() == 0)
					obInterface
							.setErcd(new Exception().getStackTrace()[0]
									.getClassName()
									+ ":"
									+ new Exception().getStackTrace()[0]
											.getMethodName()
									+ ":"
									+ new Exception().getStackTrace()[0]
											.getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("自动转存[" + obInterface.getAutr()
							+ "]没有定义,error!");
				return;
			}
		} catch (Exception e) {
			// The message set here names the class rather than the value that failed.
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("执行tranx code["
						+ new Exception().getStackTrace()[0].getClassName()
						+ "],error!");
			return;
		}
		try {
			// 检查移动电话
			try {
				// A phone number that getCuno already finds, under type R, S or N, is cleared from
				// obInterface so the member record cloned later omits it; a number not found
				// stays.
				if (obInterface.getMotl().length() > 0) {
					myC001Bean.getCuno("R", obInterface.getMotl());
					obInterface.setMotl("");
				}
			} catch (Exception e) {
				// Cleared because the final catch copies any ercd left on myob over the one on
				// obInterface.
				myob.setErcd("");myob.setErmg("");
			}
			// 检查家庭电话
			try {
				if (obInterface.getFpno().length() > 0) {
					myC001Bean.getCuno("S", obInterface.getFpno());
					obInterface.setFpno("");
				}
			} catch (Exception e) {
				myob.setErcd("");myob.setErmg("");
			}
			// 检查住宅电话
			try {
				if (obInterface.getLnca().length() > 0) {
					myC001Bean.getCuno("N", obInterface.getLnca());
					obInterface.setLnca("");
				}
			} catch (Exception e) {
				myob.setErcd("");myob.setErmg("");
			}
			// cdno becomes the member's idno and emad below, so an empty one is fatal; the throw
			// reaches the final catch with this message already set.
			if (obInterface.getCdno().length() == 0) {
				if (obInterface.getErcd().length() == 0)
					obInterface.setErcd(new Exception().getStackTrace()[0]
							.getClassName()
							+ ":"
							+ new Exception().getStackTrace()[0]
									.getMethodName()
							+ ":"
							+ new Exception().getStackTrace()[0]
									.getLineNumber());
				if (obInterface.getErmg().length() == 0)
					obInterface.setErmg("Email地址[" + obInterface.getCdno()
							+ "]为空,error!");
				throw new Exception();
			}
			// 老会员登录，新开会员卡，更改信息，扣减零售商开卡余额
			if (obInterface.getCuma().length() > 0
					&& obInterface.getTsus().indexOf("POS") == 0) {
				// Quota is consumed only when cuma is set and tsus starts with POS; the merchant's
				// cuno is found by type P and cuma, and its C001 record is loaded into myob.
				myC001Bean.getC001(myC001Bean.getCuno("P", obInterface.getCuma()));
				// An mnoi above 0.9, such as 1 or more, passes; one unit then moves from mnoi to
				// mnti, e.g. 5 and 2 become 4 and 3, before the update.
				if (myob.getMnoi() > 0.9) {
					// 更改会员服务卡余额, 已开会员数量
					myob.setMnoi(myob.getMnoi() - 1);
					myob.setMnti(myob.getMnti() + 1);
					myC001Bean.updateC001();
				} else {
					if (obInterface.getErcd().length() == 0)
						obInterface
								.setErcd(new Exception().getStackTrace()[0]
										.getClassName()
										+ ":"
										+ new Exception().getStackTrace()[0]
												.getMethodName()
										+ ":"
										+ new Exception().getStackTrace()[0]
												.getLineNumber());
					if (obInterface.getErmg().length() == 0)
						obInterface.setErmg("商户["
								+ obInterface.getCuma()
								+ "]新开会员卡额度为零!请重新申请开卡额度,error!");
					throw new Exception();
				}
			}

			// 增加会员登录
			myob = (ObInterface) obInterface.clone();

			// The fresh clone drops the merchant data; the member is identified by type M and
			// cdno, with the caller's idtp and idno kept in cutl and hdag.
			myob.setIdtp("M");
			myob.setIdno(obInterface.getCdno());
			myob.setCutl(obInterface.getIdtp());
			myob.setHdag(obInterface.getIdno());
			// fg09 falls back to "0" on myob unless it starts with a digit: "" or "A1" give "0",
			// while "3x" stays.
			if (obInterface.getFg09().length() == 0
					|| obInterface.getFg09().charAt(0) < '0'
					|| obInterface.getFg09().charAt(0) > '9') {
				myob.setFg09("0");
			}
			myob.setEmad(obInterface.getCdno());
			myC001Bean = new MyC001Bean(myob);
			myC001Bean.addC001();
			// 会员登录
			MyP005Bean myP005Bean = new MyP005Bean(obInterface);
			myP005Bean.accountingEntry("1101");
			myP005Bean = null;
			// The cuno held on myob after addC001 becomes the transaction's result.
			obInterface.setCuno(myob.getCuno());
			myC001Bean = null;
			myob = null;
		} catch (Exception e) {
			// A bean error left on myob overrides the one on obInterface; defaults then fill only
			// the fields still empty.
			if (myob != null && myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["
					+ new Exception().getStackTrace()[0].getClassName()
					+ "],error!");
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg("执行tranx code["
						+ new Exception().getStackTrace()[0].getClassName()
						+ "],error!");
			return;
		}
	}
}
