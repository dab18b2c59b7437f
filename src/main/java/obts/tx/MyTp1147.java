/*
 * Records a transfer between two of a customer's own accounts in currency 00: a cash account of
 * kind 20101 and a wallet of kind 20301. start checks the password length and the amount, sets the
 * debit and credit codes by bstp, and resolves the customer. It then finds or opens both accounts
 * through MyD003Bean and verifies the password. When money goes into the wallet, the wallet
 * balance is capped, and then one entry is posted through MyP005Bean and a notice is queued
 * through MyC006Bean. The request's acct and acct1 carry the cash and wallet account numbers into
 * the posting.
 */
package obts.tx;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC006Bean;
import obts.tbl.MyD003Bean;
import obts.tbl.MyP005Bean;

/**
 * 交易类： 内部转帐 1.结算宝账户转帐到手机钱包 2.手机钱包转帐到结算宝帐户
 * 
 */
public class MyTp1147 extends ObtsInterface {

	private static final long serialVersionUID = 1L;
	/**
	 * Clone used by MyD003Bean and as the notice source; it takes acit 20301 for the wallet lookup
	 * while obInterface keeps 20101.
	 */
	private ObInterface myob = null;

	/**
	 * Constructor
	 * 
	 */
	public MyTp1147() throws Exception {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param ObInterface
	 *            obInterface
	 */
	public MyTp1147(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	/**
	 * 1.初始化变量
	 */
	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0)
			throw new Exception();
	}

	/**
	 * 2.业务处理 bstp=02[手机钱包转帐到结算宝帐户] 其他[结算宝帐户转帐到手机钱包]
	 **/
	public void start() throws Exception {

		try {

			// A null password, or one of two or fewer characters, is rejected before any account
			// lookup.
			if (obInterface.getTspw() == null
				|| obInterface.getTspw().length() <= 2) {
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
					obInterface.setErmg("tranx code[" + obInterface.getPrid()
						+ "]客户密码不能为空,error!");
				throw new Exception();
			}
			// The amount rounded by App.round to two places is compared with half a cent, so zero
			// and negative amounts fail.
			if (App.round(obInterface.getTsam(), 2) < 0.005) {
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
					obInterface.setErmg("交易金额[" + obInterface.getTsam()
						+ "]不能小于等于零,error!");
				throw new Exception();
			}

			// These defaults apply to every bstp other than 02, and bstp 02 swaps both codes and
			// tscd.
			obInterface.setAmcd("D");
			obInterface.setAmcd1("C");
			obInterface.setTscd("AM");
			obInterface.setComm("结算宝帐户内部转帐到手机钱包");
			if(obInterface.getBstp().equals("02")) {
				obInterface.setAmcd("C");
				obInterface.setAmcd1("D");
				obInterface.setTscd("MA");
				obInterface.setComm("手机钱包内部转帐到结算宝帐户");
			}

			MyC001Bean myC001Bean = new MyC001Bean(obInterface);
			obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),
				obInterface.getAcct()));

			// 现金帐户
			obInterface.setAcit("20101");
			obInterface.setCyno("00");
			// The clone is taken after acit and cyno are set, so the account bean starts with the
			// cash kind; changing myob to the wallet kind later leaves obInterface unchanged.
			myob = (ObInterface) obInterface.clone();
			MyD003Bean myD003Bean = new MyD003Bean(myob);
			// 帐户表
			obInterface.setAcct(myD003Bean
					.getAcctByCunoAcitCyno(obInterface.getCuno(),
						obInterface.getAcit(), obInterface.getCyno()));
			// An empty result opens a new account through addD003, and the number it returns
			// becomes acct.
			if (obInterface.getAcct().length() <= 0)
				obInterface.setAcct(myD003Bean.addD003());
			// 客户密码检验
			myC001Bean.checkTspw(obInterface.getCuno(), obInterface.getTspw(),
				"02");

			// 钱包
			myob.setAcit("20301");
			// The wallet lookup uses myob's acit 20301 with the same customer and currency.
			obInterface.setAcct1(myD003Bean.getAcctByCunoAcitCyno(obInterface
					.getCuno(), myob.getAcit(), obInterface.getCyno()));
			if (obInterface.getAcct1().length() <= 0)
				obInterface.setAcct1(myD003Bean.addD003());
			// 帐明描述
			myob.setClnm("手机钱包内部转帐到结算宝帐户,转帐金额:[" + obInterface.getTsam()
				+ "]元,特此通告!");
			// Only the cash-to-wallet direction checks the cap: after getD003 loads the wallet,
			// myob's acbl plus the amount, rounded, must not exceed 1000.005; 990.00 plus 10.00
			// passes, plus 10.01 fails.
			if(!obInterface.getBstp().equals("02")) {
				myD003Bean.getD003(obInterface.getAcct1());
				if (App.round(myob.getAcbl()+myob.getTsam(),2) > 1000.005){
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
						obInterface.setErmg("Mobile Packet balance[" + (myob.getAcbl() + myob.getTsam())
							+ "]不能超过1000.00元,error!");
					throw new Exception();
				}
				// This wording replaces the wallet-to-cash text set above whenever bstp is not 02.
				myob.setClnm("结算宝帐户内部转帐到手机钱包,转帐金额:[" + obInterface.getTsam()
					+ "]元,特此通告!");
			}	

			// 记一条帐
			MyP005Bean myP005Bean = new MyP005Bean(obInterface);
			// The posting reads the codes and both account numbers set above on obInterface.
			myP005Bean.accountingEntry();
			myP005Bean = null;

			// 记帐短信
			MyC006Bean myC006Bean = new MyC006Bean(myob);
			// The notice goes only to the resolved customer, who owns both accounts.
			myC006Bean.singleAddC006(obInterface.getCuno());

			myC006Bean = null;
			myC001Bean = null;
			myob = null;

		} catch (Exception e) {
			// myob is set early in start, so an error code that a bean call leaves on it replaces
			// the request's own error.
			if (myob != null && myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["
					+ new Exception().getStackTrace()[0].getClassName()
					+ "],error!");
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("执行tranx code["
						+ new Exception().getStackTrace()[0].getClassName()
						+ "],error!");
			}
		}

	}

}
