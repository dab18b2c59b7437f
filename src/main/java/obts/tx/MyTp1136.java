/*
 * Queries account detail records by bstp. Type 01 loads one C004 record by the value in comm, then
 * adds names for the accounts involved. Type 02 runs selectByWhere on the same MyC004Bean. Any
 * other bstp returns without a query. Errors are logged and reported through ercd and ermg, not
 * thrown.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC004Bean;

/**********************************************************
 * <p>标题: MyTp1136</p>
 * <p>说明: 查询帐户明细</p>
 **********************************************************/

public class MyTp1136 extends ObtsInterface
{
	private static final long serialVersionUID = 1L;
	//-------------------------------------------------------
	private ObInterface myob = null;

	/**-------------------------------------------------------
	 * <p>构造函数</p><br>
	 * ------------------------------------------------------*/
	public MyTp1136() throws Exception
	{
	}//----------------------------------------------------

	/**--------------------------------------------------------
	 * <p>构造函数</p>
	 * <p>应用中应该传入一个ObInterface结构</p>
	 * @param ObInterface obInterface
	 * --------------------------------------------------------*/
	public MyTp1136(ObInterface obInterface) throws Exception
	{
		this.obInterface = obInterface;
		// init() throws when ercd is already set, so no object is built for a failed request.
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
			
			
			MyC004Bean myC004Bean = new MyC004Bean(obInterface);

			if (obInterface.getBstp().equals("01")) // 根据客户流水查询
			{
				// After getC004, the names below are read from acct, acct1 and acct2, the account
				// fields on obInterface.
				myC004Bean.getC004(obInterface.getComm());
			
				// 查询相关帐号的户名
				MyC001Bean myC001Bean = new MyC001Bean(obInterface);
				// name1 and name2 use the full-name lookup, but name3 uses getCunm.
				obInterface.setName1(myC001Bean.getFullCunm(obInterface.getAcct()));
				obInterface.setName2(myC001Bean.getFullCunm(obInterface.getAcct1()));
				obInterface.setName3(myC001Bean.getCunm(obInterface.getAcct2()));
				// acct and acct1 are replaced by their idno only after the names are read from the
				// original values; reversing these steps would look up names by idno.
				obInterface.setAcct(myC001Bean.getIdno(obInterface.getAcct()));
				obInterface.setAcct1(myC001Bean.getIdno(obInterface.getAcct1()));
				myC001Bean = null;
				myC004Bean = null;
				return;
			} 
			
			// Types other than 01 and 02 return with no query.
			if (!obInterface.getBstp().equals("02"))
			{
				return;
				
			}
			// 根据查询条件获取对应循环记录
			myC004Bean.selectByWhere();

			myC004Bean = null;
		}
		catch (Exception e)
		{
			if ((myob != null) && (myob.getErcd().length() > 0))
			{
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			// The exception is logged and converted into ercd and ermg defaults, filled only when
			// empty.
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
	//-----------------------------------------------------
}
