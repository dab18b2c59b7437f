/*
 * Gives the balance of a customer's personal cash account, subject fixed at 21101, and optionally
 * lists D002 records. The customer number is resolved first. For bstp 01 or 02 a clone looks up
 * and loads the D003 account, then copies the total balance and the available amount back to
 * obInterface. For bstp 02 acct is also set to the customer number before D002's selectByWhere.
 * Errors are logged and reported in ercd and ermg.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyD002Bean;
import obts.tbl.MyD003Bean;

/**********************************************************
 * <p>标题: MyTp1137</p>
 * <p>说明: 明细余额查询(电子银行使用个人现金帐户)</p>
 **********************************************************/
public class MyTp1137 extends ObtsInterface
{
	private static final long serialVersionUID = 1L;
	//-------------------------------------------------------
	private ObInterface myob = null;
	/**-------------------------------------------------------
	 * <p>构造函数</p><br>
	 * ------------------------------------------------------*/
	public MyTp1137() throws Exception
	{
	}//----------------------------------------------------
	/**--------------------------------------------------------
	 * <p>构造函数</p>
	 * <p>应用中应该传入一个ObInterface结构</p>
	 * @param ObInterface obInterface
	 * --------------------------------------------------------*/
	public MyTp1137(ObInterface obInterface) throws Exception
	{
		this.obInterface = obInterface;
		// init() throws if an error code is already present, so construction fails for a failed
		// request.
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
			// 资产项目固定为个人现金帐户
			obInterface.setAcit("21101");

			MyC001Bean myC001Bean = new MyC001Bean(obInterface);
			// The customer number is resolved for every bstp, even one that does no query
			// afterwards.
			obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()));
			myC001Bean = null;
			// 查询用户帐户的资产及冻结金额
			if (obInterface.getBstp().equals("01") || obInterface.getBstp().equals("02"))
			{
				// The D003 work runs on a clone, so overwriting acct there does not change the
				// request's acct.
				myob = (ObInterface) obInterface.clone();
				MyD003Bean myD003Bean = new MyD003Bean(myob);
				// The account is found by customer number, subject 21101 and the request's
				// currency, then getD003 loads that account into the clone.
				myob.setAcct(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno(),obInterface.getAcit(), obInterface.getCyno()));
				myD003Bean.getD003();
				myD003Bean = null;
				
				obInterface.setAcbl(myob.getAcbl());// 总资产
				// acbl1 is the balance minus the frozen amount; for example, acbl 1000 and feam
				// 250 give acbl1 750.
				obInterface.setAcbl1(myob.getAcbl() - myob.getFeam());// 总限额=总资产-冻结金额			
			}
			// 查询目前帐户挂单情况
			if(obInterface.getBstp().equals("02"))
			{
				// For type 02, acct becomes the customer number before the D002 query, which reads
				// its criteria from obInterface.
				obInterface.setAcct(obInterface.getCuno());
				MyD002Bean myD002Bean = new MyD002Bean(obInterface);
				myD002Bean.selectByWhere();
				myD002Bean=null;
			}
		}
		catch (Exception e)
		{
			// An error code set on the clone by the D003 calls is copied to obInterface before the
			// defaults are applied.
			if ((myob != null) && (myob.getErcd().length() > 0))
			{
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["
					+ new Exception().getStackTrace()[0].getClassName()
					+ "],error!");
			// ercd and ermg get defaults only when empty, and start() ends normally without
			// rethrowing.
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
		}
	}//-----------------------------------------------------
}
