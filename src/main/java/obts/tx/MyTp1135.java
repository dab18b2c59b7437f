/*
 * Looks up customer information. When acct is given it is turned into a customer number, which
 * then replaces acct in the request. Only bstp 02 goes on to run selectByWhere on a MyC003Bean
 * over obInterface. Any other type returns after the resolution step. Failures are logged and
 * reported through ercd and ermg instead of being thrown.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC003Bean;

/**********************************************************
 * <p>标题: MyTp1135</p>
 * <p>说明: 查询"用户信息(只能电子银行)"</p>
 **********************************************************/

public class MyTp1135 extends ObtsInterface
{
	private static final long serialVersionUID = 1L;
	//-------------------------------------------------------
	private ObInterface myob = null;
	/**-------------------------------------------------------
	 * <p>构造函数</p><br>
	 * ------------------------------------------------------*/
	public MyTp1135() throws Exception
	{
	}//----------------------------------------------------
	/**--------------------------------------------------------
	 * <p>构造函数</p>
	 * <p>应用中应该传入一个ObInterface结构</p>
	 * @param ObInterface obInterface
	 * --------------------------------------------------------*/
	public MyTp1135(ObInterface obInterface) throws Exception
	{
		this.obInterface = obInterface;
		// init() rejects a request that already has an error code, so construction throws.
		this.init();
	}//---------------------------------------------------
	/**---------------------------------------------------
	 * 初始化方法<br>
	 * ---------------------------------------------------*/
	public void init() throws Exception
	{
		if (obInterface.getErcd().length() > 0)
		{
			throw new Exception();
		}
	}//-----------------------------------------------------
	/**--------------------------------------------------------
	 * 开始方法<br>
	 * -------------------------------------------------------*/
	public void start() throws Exception
	{
		try
		{
			MyC001Bean myC001Bean = new MyC001Bean(obInterface);
			// With an empty acct no resolution happens and acct stays empty for the query.
			if(obInterface.getAcct().length() > 0){
				obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(), obInterface.getAcct()));				
				// acct is overwritten with the customer number, so the query below filters by
				// customer number, not by the original account.
				obInterface.setAcct(obInterface.getCuno());
			}
			// Non-02 types stop here; an account was still resolved if one was given.
			if (!obInterface.getBstp().equals("02"))
			{
				return;
			}
			// 根据查询条件获取对应IBL客户资料
			MyC003Bean myC003Bean = new MyC003Bean(obInterface);
			// Query criteria and results pass through obInterface, which the bean was built on.
			myC003Bean.selectByWhere();

			myC001Bean = null;
			myC003Bean = null;
			return;
		}
		catch (Exception e)
		{
			if ((myob != null) && (myob.getErcd().length() > 0))
			{
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			// The exception is logged, and defaults fill ercd and ermg only if they are empty;
			// nothing is rethrown.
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
	}//-----------------------------------------------------
}
