/*
 * Handles transaction 9932 by loading a G001 record keyed by opdt, tsb2, cyno, acit1 and tatp and
 * fetching the account name for acit1 through MyP003Bean. It then moves the loaded totals,
 * balances and counts into the fields the response reads. Failures are logged and reported through
 * ercd and ermg instead of being thrown.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyG001Bean;
import obts.tbl.MyP003Bean;

/*--交易代码 9932
 */
public class MyTp9932 extends ObtsInterface {
	private static final long serialVersionUID = 1L;
	private ObInterface myob=null;

	public MyTp9932() throws Exception {
	}

	public MyTp9932(ObInterface object) throws Exception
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
			MyG001Bean bean = new MyG001Bean(obInterface);
			bean.getG001(obInterface.getOpdt(),obInterface.getTsb2(),obInterface.getCyno(),obInterface.getAcit1(),obInterface.getTatp());
			bean=null;
			// This runs after getG001, so the name lookup happens only when the G001 load has
			// returned without an exception.
			MyP003Bean bean1 = new MyP003Bean(obInterface);
			obInterface.setName2(bean1.getCunm(obInterface.getAcit1()));	//账户名称
			bean1=null;
			obInterface.setRam1(obInterface.getDlbl());//借方账户余额
			obInterface.setRam2(obInterface.getClbl());//贷方账户余额
			obInterface.setTsam1(obInterface.getDcam());//本日对应借方合计	
			obInterface.setTsam2(obInterface.getCcam());//本日对应贷方合计
			obInterface.setTsam3(obInterface.getDtra());//本日本方借方合计
			obInterface.setTsam4(obInterface.getCtra());//本日本方贷方合计
			obInterface.setTsam5(obInterface.getDtam());//上日借方合计	
			// tsam6 must be set before the next line, because it reads cram, which the next line
			// overwrites with the prior-day credit balance from crbl.
			obInterface.setTsam6(obInterface.getCram());//上日贷方合计	
			obInterface.setDram(obInterface.getDtbl());//借方上日余额
			obInterface.setCram(obInterface.getCrbl());//贷方上日余额
			obInterface.setTsrf1(obInterface.getDcbi());//借方对应账号笔数
			obInterface.setTsrf2(obInterface.getCcbi());//贷方对应账号笔数
			obInterface.setTsrf3(obInterface.getDtbi());//借方本方账号笔数	
			obInterface.setTsrf4(obInterface.getCtbi());//贷方本方账号笔数	
			/*返回报文变量定义*/
			obInterface.setSrno(obInterface.getCopa());//借方对应户号	
			obInterface.setSrno1(obInterface.getCcla());//借方对应账户
			obInterface.setSrno2(obInterface.getTopa());//贷方对应户号
			obInterface.setSrno3(obInterface.getTcla());//贷方对应账户
			obInterface.setNum(obInterface.getReam());//交易总笔数
		} catch (Exception e) {
			if (myob != null&& myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["
					+ new Exception().getStackTrace()[0].getClassName()
					+ "],error!");
			// The fallback code joins the class, method start and the stack frame's position with
			// colons. Any code already present is kept.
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
