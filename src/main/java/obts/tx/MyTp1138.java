/*
 * Replaces each non-empty account field (acct and acct1 to acct5) with the value
 * MyC001Bean.getCuno returns for it under the same idtp. When bstp is "02", it also runs a
 * MyC006Bean query on the same interface. The ObInterface constructor calls init, which stops
 * construction if an error code is already set. start never rethrows: any exception is logged and
 * turned into ercd and ermg values on the interface, and values already present are kept.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC006Bean;

public class MyTp1138 extends ObtsInterface {

	private static final long serialVersionUID = 1L;
	private ObInterface myob=null;
	public MyTp1138() throws Exception {
		super();
	}
	public MyTp1138(ObInterface ob) throws Exception {
		super();
		this.obInterface = ob;
		this.init();
	}
	public void init() throws Exception {
		// An ercd that is already set makes construction end with a bare exception, so start is
		// never reached for this interface.
		if (obInterface.getErcd().length() > 0) {
			throw new Exception();
		}
	}
	public void start() throws Exception 
    {
        try 
        {
        	MyC001Bean c001Bean =new MyC001Bean(obInterface);
        	// Empty fields are skipped, so blank slots are never passed to getCuno, and each
        	// lookup result overwrites its own field in place.
        	if(obInterface.getAcct().length()>0)    obInterface.setAcct(c001Bean.getCuno(obInterface.getIdtp(), obInterface.getAcct() ));
        	if(obInterface.getAcct1().length()>0)   obInterface.setAcct1(c001Bean.getCuno(obInterface.getIdtp(), obInterface.getAcct1() ));
        	if(obInterface.getAcct2().length()>0)   obInterface.setAcct2(c001Bean.getCuno(obInterface.getIdtp(), obInterface.getAcct2() ));
        	if(obInterface.getAcct3().length()>0)   obInterface.setAcct3(c001Bean.getCuno(obInterface.getIdtp(), obInterface.getAcct3() ));
        	if(obInterface.getAcct4().length()>0)   obInterface.setAcct4(c001Bean.getCuno(obInterface.getIdtp(), obInterface.getAcct4() ));
        	if(obInterface.getAcct5().length()>0)   obInterface.setAcct5(c001Bean.getCuno(obInterface.getIdtp(), obInterface.getAcct5() ));
    		c001Bean =null;
        	
    		if(obInterface.getBstp().equals("02")){
    			MyC006Bean myC006Bean=new MyC006Bean(obInterface);
    			myC006Bean.selectByWhere();
    			myC006Bean=null;
    		}
		} catch (Exception e) {
				if ((myob != null)&&(myob.getErcd().length()>0)) {
					 obInterface.setErcd(myob.getErcd());
					 obInterface.setErmg(myob.getErmg());
				}

				CLog.writeLog(e.toString());
		    	CLog.writeLog("执行tranx code[" 
		    			  		    + new Exception().getStackTrace()[0].getClassName() + "],error!");
				// The new Exception's top stack frame is this start method, so the fallback code
				// reads as this class name, "start" and a line number.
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
