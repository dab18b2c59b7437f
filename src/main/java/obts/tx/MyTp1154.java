/*
 * Runs customer and merchant checks chosen by the business type on the shared ObInterface. start()
 * first fills in a missing customer number from the ID type and account, then a missing user code
 * from that customer number, so each branch below has a user code to query with. At most one
 * branch, for type "08", "09", "02" or "03", then queries the matching table bean. Exceptions are
 * caught, logged and turned into an error code and message on the ObInterface, and start() does
 * not rethrow them.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyB007Bean;
import obts.tbl.MyC001Bean;
import obts.tbl.MyD003Bean;

public class MyTp1154 extends ObtsInterface{
	
	private static final long serialVersionUID = 1L;
	
	private ObInterface myob = null; //入参对象
	
    /**
     * 构造函数
     * @throws    Exception
     *
     */
	public MyTp1154() throws Exception {
	}
	
    /**
     * 构造函数
     * @param    ObInterface
     * @throws    Exception
     *
     */
	public MyTp1154(ObInterface ob) throws Exception {
		obInterface = ob;
		init();
	}
	
    /**
     * 初始化业务交易流程处理
     * @throws    Exception
     *
     */
	public void init() throws Exception {
		if (obInterface.getErcd().length()>0)
			throw new Exception();
	}
	
    /**
     * 业务交易流程处理
     * @throws    Exception
     *
     */
	public void start() throws Exception{
		try {
			MyC001Bean myC001B = new MyC001Bean(obInterface);
			
			//根据证件类型和账号获取客户号
	    	if(obInterface.getAcct().length()>0&&obInterface.getCuno().length()==0){
	    		obInterface.setCuno(myC001B.getCuno(obInterface.getIdtp(),obInterface.getAcct()));	
	    	}

	    	//获取客户编号
	    	if(obInterface.getUscd().length()==0){
	    		obInterface.setUscd(myC001B.getUscd(obInterface.getCuno()));
	    	}
	    	//1、客户手机号校验   08
			if (obInterface.getBstp().equals("08")){
				myC001B.selectByUscdTelvSxcd(obInterface.getUscd(), obInterface.getTelv(),obInterface.getFg01());
			}

			//2、按积分代码及金额查询  09
			if (obInterface.getBstp().equals("09")){
				MyD003Bean myD003B = new MyD003Bean(obInterface);
				myD003B.selectByUscdCynoTsam1Tsam2(obInterface.getUscd(), obInterface.getCyno(), obInterface.getTsam1(), obInterface.getTsam2());
				myD003B = null;
			}
			
			myC001B = null;
			
			//3、商户类型校验     02
			if (obInterface.getBstp().equals("02")){
				MyB007Bean myB007B = new MyB007Bean(obInterface);
				myB007B.selectCdtpByUscdCust(obInterface.getUscd(),"o");
				myB007B = null;
				return;
			} 

			//4、经销商类型校验	  03
			if (obInterface.getBstp().equals("03")){
				MyB007Bean myB007B = new MyB007Bean(obInterface);
				myB007B.selectCdtpByUscdCust(obInterface.getUscd(),"i");
				myB007B = null;
				return;
			}
		
		} catch (Exception ex) {
			if (myob != null && myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
	
			CLog.writeLog(ex.toString());
			CLog.writeLog("执行tranx code["+new Exception().getStackTrace()[0].getClassName()+"],error!");
	
			if (obInterface.getErcd().length() == 0)
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
			if (obInterface.getErmg().length() == 0)
				obInterface.setErmg(new String("执行tranx code["+new Exception().getStackTrace()[0].getClassName()+"],error!"));
		}
	}
	
}
