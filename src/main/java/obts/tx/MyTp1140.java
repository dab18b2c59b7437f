/*
 * Resolves cuno from acct and idtp, then branches on bstp. For "01" it picks acit from the length
 * of cyno, looks up the account for cuno, acit and cyno through MyD003Bean, loads it and derives
 * acbl1. For "02" it runs MyD002Bean with acct set to cuno. For "03" it asks for a balance by cuno
 * with acit "20401" and an empty cyno. Every step works on the shared interface directly, with no
 * clone. Failures are logged and recorded in ercd and ermg without rethrowing.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyD002Bean;
import obts.tbl.MyD003Bean;

public class MyTp1140 extends ObtsInterface {

	private static final long serialVersionUID = 1L;
	private ObInterface myob=null;
	public MyTp1140() throws Exception {
		super();
	}
	public MyTp1140(ObInterface ob) throws Exception {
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
        	MyC001Bean c001Bean =new MyC001Bean(obInterface);
    		obInterface.setCuno(c001Bean.getCuno(obInterface.getIdtp(), obInterface.getAcct()));
    		c001Bean =null;
    		
    		// 交易类型为01时查询账户金额
        	if(obInterface.getBstp().equals("01")){
        		// A cyno of at most two characters selects "20101" and anything longer selects
        		// "20401"; for example, a two-character cyno gives 20101 and a four-character one
        		// gives 20401.
        		if(obInterface.getCyno().length()<=2){
        			obInterface.setAcit("20101");
        		}else{
        			obInterface.setAcit("20401");
        		}
        		MyD003Bean d003=new MyD003Bean(obInterface);
        		obInterface.setAcct(d003.getAcctByCunoAcitCyno(obInterface.getCuno(), obInterface.getAcit(), obInterface.getCyno()));
        		// acct now holds the looked-up account, so getD003 loads that record. acbl1 is
        		// computed afterwards from acbl and feam as the interface then holds them; for
        		// example, 100 and 3 give 97.
        		d003.getD003(obInterface.getAcct());
        		obInterface.setAcbl1(obInterface.getAcbl()-obInterface.getFeam());
        		d003=null;
        	}
        	if(obInterface.getBstp().equals("02")){
    			obInterface.setAcct(obInterface.getCuno());
    			MyD002Bean myD002Bean=new MyD002Bean(obInterface);
    			myD002Bean.selectByWhere();
    			myD002Bean=null;
    		}
        	if(obInterface.getBstp().equals("03")){
        		MyD003Bean myd003Bean = new MyD003Bean(obInterface);
        		// acit is passed as the literal "20401" with an empty cyno, not the interface's
        		// acit or cyno.
        		myd003Bean.selectAcblByCunoAcitCyno(obInterface.getCuno(),"20401","");
        		myd003Bean=null;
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
