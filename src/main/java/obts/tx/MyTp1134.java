/*
 * Answers two asset queries chosen by bstp. Type 01 calls selectAcct on a MyC001Bean bound to
 * obInterface. Type 02 resolves the customer number and fills acct1, acct2 and acct3 with that
 * customer's accounts for subjects 20101, 21101 and 20301 under currency "00". Any other bstp
 * returns without doing anything, and failures are caught and reported through ercd and ermg.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyD003Bean;

/**********************************************************
 * <p>标题: MyTp1134</p>
 * <p>说明: 查询帐户资产</p>
 **********************************************************/
public class MyTp1134 extends ObtsInterface
{
	private static final long serialVersionUID = 1L;
	//-------------------------------------------------------
	private ObInterface myob = null;
	/**-------------------------------------------------------
	 * <p>构造函数</p><br>
	 * ------------------------------------------------------*/
	public MyTp1134() throws Exception
	{
	}//----------------------------------------------------
	/**--------------------------------------------------------
	 * <p>构造函数</p>
	 * <p>应用中应该传入一个ObInterface结构</p>
	 * @param ObInterface obInterface
	 * --------------------------------------------------------*/
	public MyTp1134(ObInterface obInterface) throws Exception
	{
		this.obInterface = obInterface;
		// init() rejects a request whose error code is already set, so the constructor throws for
		// it.
		this.init();
	}//---------------------------------------------------
	/**---------------------------------------------------
	 * 初始化方法<br>
	 * ---------------------------------------------------*/
	public void init() throws Exception
	{
		if (obInterface.getErcd().length() > 0)
			throw new Exception();
	}//-----------------------------------------------------
	/**--------------------------------------------------------
	 * 开始方法<br>
	 * -------------------------------------------------------*/
	public void start() throws Exception
	{
		try
		{

			MyC001Bean myC001Bean = new MyC001Bean(obInterface);
			
			// Type 01 returns right after selectAcct, so the type 02 branch is not reached.
			if (obInterface.getBstp().equals("01"))
			{
				// 查询用户资产
				myC001Bean.selectAcct();				
				myC001Bean = null;
				
				return;
			}
			
			if (obInterface.getBstp().equals("02"))
			{
				// The customer number comes from id type plus account and is needed before the
				// D003 lookups.
				obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()));
				MyD003Bean myD003Bean = new MyD003Bean(obInterface);
				// Each call returns the account for this customer, one subject code and currency
				// "00"; the three results go into acct1, acct2 and acct3.
				obInterface.setAcct1(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno(), "20101", "00"));
				obInterface.setAcct2(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno(), "21101", "00"));
				obInterface.setAcct3(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno(), "20301", "00"));
				myC001Bean = null;
				myD003Bean = null;
				return;
			}
		}
		catch (Exception e)
		{
			if ((myob != null) && (myob.getErcd().length() > 0))
			{
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			// Errors are only logged and written to ercd and ermg; the exception is not rethrown.
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["
					+ new Exception().getStackTrace()[0].getClassName()
					+ "],error!");
			// ercd is built from the class, method and line of a new Exception here, only if
			// nothing set it earlier.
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
	//-----------------------------------------------------
}
