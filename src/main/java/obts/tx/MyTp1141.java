/*
 * Resolves cuno, cuno1 and cuno2 from acct, acct1 and acct2. It rejects tsam3 if it exceeds the
 * getMnsi value for cuno, and for bstp "02" also if it exceeds the pmv1 value read through
 * MyP019Bean. It then overwrites the account fields with the customer numbers, sets fixed status
 * fields, writes a C004 record, builds notice text in clnm and calls bothAddC006 for cuno and
 * cuno1. Each rejection fills ercd and ermg and throws into the catch block, which logs it and
 * keeps those values, so start itself never rethrows.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC004Bean;
import obts.tbl.MyC006Bean;
import obts.tbl.MyP019Bean;

public class MyTp1141 extends ObtsInterface {

	private static final long serialVersionUID = 1L;
	private ObInterface myob=null;
	public MyTp1141() throws Exception {
		super();
	}
	public MyTp1141(ObInterface ob) throws Exception {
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
        	obInterface.setCuno1(c001Bean.getCuno(obInterface.getIdtp1(), obInterface.getAcct1()));
        	// acct2 is looked up with an empty idtp rather than idtp or idtp1.
        	obInterface.setCuno2(c001Bean.getCuno("", obInterface.getAcct2()));
        	// 检查交易限额
        	if(obInterface.getTsam3()>c001Bean.getMnsi(obInterface.getCuno())){
    			if (( obInterface.getErcd().length() == 0)) {
					obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
								        + ":" + new Exception().getStackTrace()[0].getMethodName()
								        + ":" + new Exception().getStackTrace()[0].getLineNumber()
							           );
				}
				if (( obInterface.getErmg().length() == 0)) {
					obInterface.setErmg("交易金额[" + obInterface.getTsam3()+ "]不能超过限额[[" 
								  		    + c001Bean.getMnsi(obInterface.getCuno()) + "],error!");
				}
				c001Bean =null;
				throw new Exception();
    		}
        	
        	// From here acct, acct1 and acct2 hold customer numbers, so each bean built later from
        	// the interface or its clones sees cuno values in them.
        	obInterface.setAcct(obInterface.getCuno());
        	obInterface.setAcct1(obInterface.getCuno1());
        	obInterface.setAcct2(obInterface.getCuno2());
        	obInterface.setName2(c001Bean.getCunm(obInterface.getCuno1()));
        	
        	obInterface.setTsst("0");
        	obInterface.setTatp("0");
        	// cust1 keeps a supplied value and defaults to "1" only when empty, while tsst, tatp,
        	// cust, cdst and idtp are reset to "0" every time.
        	if(obInterface.getCust1().length()<=0)	obInterface.setCust1("1");
        	obInterface.setCust("0");
        	obInterface.setCdst("0");
        	obInterface.setIdtp("0");
        	// 交易类型为02时，检查即时付款最大限额
        	myob=(ObInterface)obInterface.clone();
        	if(obInterface.getBstp().equals("02")){
        		obInterface.setIdtp("1");
        		MyP019Bean myP019Bean=new MyP019Bean(myob);
        		myP019Bean.getP019("CLPAY", "FASTPAY", "");
        		myP019Bean=null;
        		// pmv1 is parsed as a double; for example, a pmv1 of "5000" rejects a tsam3 of
        		// 5000.01 but allows 5000.
        		if(obInterface.getTsam3()>Double.parseDouble(myob.getPmv1())){
        			if (( obInterface.getErcd().length() == 0)) {
    					obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
    								        + ":" + new Exception().getStackTrace()[0].getMethodName()
    								        + ":" + new Exception().getStackTrace()[0].getLineNumber()
    							           );
    				}
    				if (( obInterface.getErmg().length() == 0)) {
    					obInterface.setErmg("交易金额[" + obInterface.getTsam3()+ "]不能超过结算宝即时付款最大限额[["
    								  		    + Double.parseDouble(myob.getPmv1()) + "],error!");
    				}
    				c001Bean =null;
    				throw new Exception();
        		}
        	}
        	
        	// 写消息表
    		MyC004Bean c004 = new MyC004Bean(obInterface);
    		// addC004 runs before clnm is built, so the interface it receives has passed both
    		// limit checks and holds the reset status fields.
    		c004.addC004();
    		obInterface.setClnm(obInterface.getComm()+",积分代码:"+obInterface.getCyno()+",积分金额:"+obInterface.getTsam()+",特此通告!");
    		// A cyno of at most two characters gives a text with the amount alone, while a longer
    		// one also names cyno. For bstp "01" the next block replaces this text with the same
    		// layout and a different phrase.
    		if(obInterface.getCyno().length()<=2){
    			obInterface.setClnm(c001Bean.getFullCunm(obInterface.getCuno1())+"创建即时收款交易给"+c001Bean.getFullCunm(obInterface.getCuno())
    					+",交易金额:"+obInterface.getTsam()+",特此通告!");
    		}else{
    			obInterface.setClnm(c001Bean.getFullCunm(obInterface.getCuno1())+"创建即时收款交易给"+c001Bean.getFullCunm(obInterface.getCuno())
    					+",积分代码"+obInterface.getCyno()+",积分金额:"+obInterface.getTsam()+",特此通告!");
    		}
    		// 交易类型为01时
    		if(obInterface.getBstp().equals("01")){
        		if(obInterface.getCyno().length()<=2){
        			obInterface.setClnm(c001Bean.getFullCunm(obInterface.getCuno1())+"创建结算宝收款交易给"+c001Bean.getFullCunm(obInterface.getCuno())
        					+",交易金额:"+obInterface.getTsam()+",特此通告!");
        		}else{
        			obInterface.setClnm(c001Bean.getFullCunm(obInterface.getCuno1())+"创建结算宝收款交易给"+c001Bean.getFullCunm(obInterface.getCuno())
        					+",积分代码"+obInterface.getCyno()+",积分金额:"+obInterface.getTsam()+",特此通告!");
        		}
        	}
    		
    		// C006 gets its own clone taken after clnm is final, so the clone carries the notice
    		// text; bothAddC006 is then called with cuno and cuno1.
    		MyC006Bean c006Bean =new MyC006Bean((ObInterface)obInterface.clone());
    		c006Bean.bothAddC006(obInterface.getCuno(), obInterface.getCuno1());
    		c006Bean=null;
    		c004 =null;
    		c001Bean =null;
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
