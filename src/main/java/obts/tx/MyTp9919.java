/*
 * Handles transaction 9919 by loading a D002 record keyed by rgdt, tsrf1 and vcrf1. It then runs a
 * D003 lookup on a clone of the ObInterface and copies fields from both into the names the
 * response uses. Only the account name and the balance are read from the clone; the rest come from
 * obInterface itself.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyD002Bean;
import obts.tbl.MyD003Bean;

/*--交易代码 9919
 */
public class MyTp9919 extends ObtsInterface {
	private static final long serialVersionUID = 1L;
	private ObInterface myob=null;

	public MyTp9919() throws Exception {
	}

	public MyTp9919(ObInterface object) throws Exception
	{
		this.obInterface=object;
		this.init();
	}

	public void init() throws Exception
	{
		if (obInterface.getErcd().length() > 0) throw new Exception();
	}
	
	//主功能模块
	
	public void start() throws Exception
	{
		try {
			MyD002Bean bean = new MyD002Bean(obInterface);
			bean.getD002(obInterface.getRgdt(),obInterface.getTsrf1(),obInterface.getVcrf1());
			bean=null;
			// myob is set here. From this point on, if the clone holds an error code when a
			// failure occurs, the catch block copies that code and message back to obInterface.
			myob = (ObInterface) obInterface.clone();
			MyD003Bean myD003Bean = new MyD003Bean(myob);
			myD003Bean.getD003();
			myD003Bean=null;
			
			obInterface.setName1(myob.getSvnt());//转入户名 1
			obInterface.setAcct1(obInterface.getAcct());//转入 账号 1
			obInterface.setRgcd(obInterface.getAcbr());//转入账户币种
			obInterface.setEacd(obInterface.getCkbr());//转入 账户现转标志
			
			obInterface.setFg01(obInterface.getTsfm());//方式标识
			obInterface.setTsb2(obInterface.getTsbr());//流水号
			obInterface.setOpus(obInterface.getTsus());//主管授权号
			obInterface.setBlat(myob.getBldr());//转出账号余额
			obInterface.setFg16(obInterface.getIofg());// 交易状态
			obInterface.setNum(obInterface.getTstm());//交易时间
		} catch (Exception e) {
			// Before myob is assigned it is null and this branch is skipped. The fallback code and
			// message below apply only where ercd or ermg are still empty.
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
