/*
 * Sets acit to "20301" and resolves cuno from acct and idtp. For bstp "01" or "02" it reads the
 * balance through MyD003Bean on a clone and copies the result back. For bstp "02" it also runs a
 * MyD002Bean query keyed by the customer number. The clone in myob is where MyD003Bean stores the
 * looked-up acct, so the interface's own acct is unchanged by that step. If myob carries an ercd
 * when a failure happens, it is copied to the interface together with ermg. Errors are logged and
 * recorded rather than rethrown.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyD002Bean;
import obts.tbl.MyD003Bean;

public class MyTp1139 extends ObtsInterface {

	private static final long serialVersionUID = 1L;
	private ObInterface myob=null;
	public MyTp1139() throws Exception {
		super();
	}
	public MyTp1139(ObInterface ob) throws Exception {
		super();
		this.obInterface = ob;
		this.init();
	}
	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	}
	public void start() throws Exception 
    {
        try 
        {
    	
    		// acit has to be set before the D003 lookup below, which passes it as its acit
    		// argument.
    		obInterface.setAcit("20301");
        	MyC001Bean c001Bean =new MyC001Bean(obInterface);
    		obInterface.setCuno(c001Bean.getCuno(obInterface.getIdtp(), obInterface.getAcct()));
    		c001Bean =null;
    		
    		// 交易类型为01或02时查询账户金额
    		if((obInterface.getBstp().equals("01"))||(obInterface.getBstp().equals("02"))){
    			myob=(ObInterface)obInterface.clone();
    			MyD003Bean d003=new MyD003Bean(myob);
    			myob.setAcct(d003.getAcctByCunoAcitCyno(obInterface.getCuno(), obInterface.getAcit(), obInterface.getCyno()));
    			d003.getD003();
    			d003=null;
    	    	obInterface.setAcbl(myob.getAcbl());
    	    	// acbl1 is the clone's balance minus its feam; for example, acbl 100 and feam 3
    	    	// give 97.
    	    	obInterface.setAcbl1(myob.getAcbl()-myob.getFeam());
        	}
    		
    		if(obInterface.getBstp().equals("02")){
    			// acct is overwritten with cuno before MyD002Bean is built from the interface, so
    			// that query sees the customer number in acct.
    			obInterface.setAcct(obInterface.getCuno());
    			MyD002Bean myD002Bean=new MyD002Bean(obInterface);
    			myD002Bean.selectByWhere();
    			myD002Bean=null;
    		}
		} catch (Exception e) {
			if ((myob != null)&&(myob.getErcd().length()>0)) {
				 obInterface.setErcd(myob.getErcd());
				 obInterface.setErmg(myob.getErmg());
			}

			CLog.writeLog(e.toString());
	    	CLog.writeLog("执行tranx code[" 
	    			  		    + new Exception().getStackTrace()[0].getClassName() + "],error!");
			if (( obInterface.getErcd().length() == 0)) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
						        + ":" + new Exception().getStackTrace()[0].getMethodName()
						        + ":" + new Exception().getStackTrace()[0].getLineNumber()
					           );
			}
			if (( obInterface.getErmg().length() == 0)) {
				obInterface.setErmg("执行tranx code[" 
			  		    + new Exception().getStackTrace()[0].getClassName() + "],error!");
			}
		}
    }
}
