/*
 * Handles transaction 9915 by loading the D003 record for acct1 into the shared ObInterface. It
 * then copies the loaded fields into session fields and formats the own-side amount for the
 * response. Any exception is logged and turned into ercd and ermg values, and codes that are
 * already set are kept.
 */
package obts.tx;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyD003Bean;

/*--交易代码 9915
 * 工单定义：{"属性代码":"属性值",...,"0B":"交易码"}
 */
public class MyTp9915 extends ObtsInterface {
	private static final long serialVersionUID = 1L;
	private ObInterface myob=null;

	public MyTp9915() throws Exception {
	}

	public MyTp9915(ObInterface object) throws Exception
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
			MyD003Bean bean = new MyD003Bean(obInterface);
			bean.getD003(obInterface.getAcct1());//交易账号1
			bean=null;
			/*session变量定义*/
			obInterface.setAcct2(obInterface.getAcct());//交易账号2
			obInterface.setName1(obInterface.getSvnt());//交易户名1
			obInterface.setBlat(obInterface.getBldr());//账户余额
			obInterface.setFg14(obInterface.getFlg4());//子户序号
			obInterface.setTsb1(obInterface.getAcbr());//客户号
			obInterface.setTsb2(obInterface.getCkbr());//记账币种
			/*应答报文返回定义*/
			obInterface.setLobl(App.LFZero(15,(int)App.round(100*obInterface.getAmpa(),0)));//本方金额
		} catch (Exception e) {
			if (myob != null&& myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["
					+ new Exception().getStackTrace()[0].getClassName()
					+ "],error!");
			// If no code was set before the failure, the code is built from the class, method and
			// position in the stack frame of start.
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
