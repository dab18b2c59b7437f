/*
 * Books a merchant's purchase of points. start() validates the amount and point code, resolves the
 * customer number, and finds or creates the customer's point account with acit 20401. It then
 * posts the accounting entry through MyP005Bean and records a notice through MyC006Bean. The
 * account and notice beans work on a clone of the ObInterface held in myob, so the changed acit
 * stays off the caller's object. If an exception occurs after cloning, an error code left on the
 * clone is copied back before a generic one is filled in.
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

public class MyTp1155 extends ObtsInterface{
	private static final long serialVersionUID = 1L;
	private ObInterface myob = null; //入参对象
	
	
	/**
	 * 构造函数
	 * @throws 	Exception
	 * 
	 */
	public MyTp1155() throws Exception {
	}
	
    /**
     * 构造函数
     * @param 	ObInterface
     * @throws 	Exception
     *
     */
	public MyTp1155(ObInterface ob) throws Exception {
		obInterface = ob;
		init();
	}
	
    /**
     * 初始化业务交易流程处理
     * @throws 	Exception
     *
     */
	public void init() throws Exception {
		if (obInterface.getErcd().length()>0)
			throw new Exception();
	}
	
    /**
     * 业务交易流程处理
     * @throws 	Exception
     *
     */
	public void start() throws Exception{
		try {
			// 交易金额不能小于等于零
			if(App.round(obInterface.getTsam(),2)<0.005){
					if(obInterface.getErcd().length()==0)
						obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
					if(obInterface.getErmg().length()==0)
						obInterface.setErmg("交易金额["+obInterface.getTsam()+"]不能小于等于零,error!");
					throw new Exception();
			}
				
			// 积分代码不能为空或不超过2位
			if(obInterface.getCyno()==null||obInterface.getCyno().length()<=2){
					if(obInterface.getErcd().length()==0)
						obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+new Exception().getStackTrace()[0].getMethodName()+":"+new Exception().getStackTrace()[0].getLineNumber());
					if(obInterface.getErmg().length()==0)
						obInterface.setErmg("积分代码["+obInterface.getCyno()+"]error!");
					throw new Exception();
			}
			MyC001Bean myC001B = new MyC001Bean(obInterface);
				
			//客户编号
			obInterface.setCuno(myC001B.getCuno(obInterface.getIdtp(),obInterface.getAcct()));			
			myob = (ObInterface) obInterface.clone();
			myob.setAcit("20401");
			MyD003Bean myD003B = new MyD003Bean(myob);
			obInterface.setAcct1(myD003B.getAcctByCunoAcitCyno(obInterface.getCuno(),myob.getAcit(), obInterface.getCyno()));
			// When no account exists yet, addD003 creates one and its result becomes acct1.
			if(obInterface.getAcct1().length()<=0)
				obInterface.setAcct1(myD003B.addD003());
			obInterface.setComm(myC001B.getFullCunm(obInterface.getCuno())+"根据协议,购买积分"+obInterface.getTsam()+",积分代码:"+obInterface.getCyno());
			MyP005Bean myP005B = new MyP005Bean(obInterface);
			myP005B.accountingEntry();
			myP005B = null;
			myob.setClnm("商户根据协议, 购买积分"+obInterface.getTsam()+",积分代码:"+obInterface.getCyno()+",特此通告!");
			MyC006Bean myC006B = new MyC006Bean(myob);
			myC006B.singleAddC006(obInterface.getCuno());
			myC006B = null;
			myC001B = null;
			myD003B = null;
			// Cleared so that a later run's catch does not copy errors from this finished clone.
			myob = null;
			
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
