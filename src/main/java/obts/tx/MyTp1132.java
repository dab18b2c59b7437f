/*
 * Handles password changes, card activation and a conditional log query, chosen by bstp. 09 runs
 * the D012 query and returns. 01 and 02 need a password longer than two characters, have it
 * verified, and store atpw as the new query or payment password. 03 activates a card that has not
 * been activated yet and sets both passwords from tspw. Changes go through a clone whose customer
 * row is loaded, updated, then logged to D012 and C006 with a notice. Errors end as ercd and ermg
 * on obInterface.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC006Bean;
import obts.tbl.MyD012Bean;

public class MyTp1132 extends ObtsInterface{
    private static final long serialVersionUID = 1L;
    private ObInterface myob = null;
    
    public MyTp1132() throws Exception {
    }

    public MyTp1132(ObInterface obInterface) throws Exception {
	this.obInterface = obInterface;
	init();
    }

    public void init() throws Exception {
	if (obInterface.getErcd().length() > 0) {
	    throw new Exception();
	}
    }

    public void start() throws Exception {
		try {
			if(obInterface.getBstp().equals("09")){//按条件查询
				myob=(ObInterface)obInterface.clone();//本交易的日期,流水号,交易码不作查询条件
				// The finally restores the four blanked fields even if the query throws, so the
				// request keeps its own values.
				try {
				obInterface.setTsdt("");obInterface.setTsrf(0);obInterface.setPrid("");obInterface.setBstp("");
			   	MyD012Bean myD012Bean = new MyD012Bean(obInterface);
			   	myD012Bean.selectByWhere();
			   	myD012Bean=null;
				} finally {
				obInterface.setTsdt(myob.getTsdt());obInterface.setTsrf(myob.getTsrf());obInterface.setPrid(myob.getPrid());obInterface.setBstp(myob.getBstp());
				}

			   	return;
			}
			// Only 01 and 02 test tspw: null or at most two characters fails, and 03 passes
			// untested.
			if((obInterface.getTspw()==null||obInterface.getTspw().length()<=2)&&(obInterface.getBstp().equals("01")||obInterface.getBstp().equals("02"))){
				if(obInterface.getErcd().length()==0){
					obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
					new Exception().getStackTrace()[0].getMethodName() + ":" + 
					new Exception().getStackTrace()[0].getLineNumber());
				}
				if(obInterface.getErmg().length()==0){
					obInterface.setErmg("tranx code["+obInterface.getPrid()+"]客户密码不能为空,error!");
				}
				throw new Exception();
			}
		    	
			myob=(ObInterface)obInterface.clone();
			// The bean works on myob, so getC001 loads the stored customer into the clone and
			// updateC001 writes the clone back.
			MyC001Bean myC001Bean=new MyC001Bean(myob);

			obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()));
			
			//密码检查(激活时设置新密码,不检查)
			if(!obInterface.getBstp().equals("03")) myC001Bean.checkTspw(obInterface.getCuno(),obInterface.getTspw(),obInterface.getBstp());

			
			myC001Bean.getC001(obInterface.getCuno());
			
			if(obInterface.getBstp().equals("01")){//修改查询密码
				// The new password arrives in atpw for both changes: 01 stores it as atpw and 02
				// stores it as tspw.
				myob.setAtpw(obInterface.getAtpw());
			}
			
			if(obInterface.getBstp().equals("02")){//修改支付密码
				myob.setTspw(obInterface.getAtpw());
			}
			
			if(obInterface.getBstp().equals("03")){
				//是否曾经激活过一次
				if (myob.getTelv().charAt(0)!='2'){
					if(obInterface.getErcd().length()==0){
						obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
						new Exception().getStackTrace()[0].getMethodName() + ":" + 
						new Exception().getStackTrace()[0].getLineNumber());
					}
					if(obInterface.getErmg().length()==0){
						obInterface.setErmg("此卡["+myob.getFptl()+"]已经激活err!");
					}
					throw new Exception();
				}

				// telv 0 marks the card active, and the supplied tspw becomes both stored
				// passwords.
				myob.setTelv("0");
				myob.setAtpw(obInterface.getTspw());
				myob.setTspw(obInterface.getTspw());
			}
			
			myC001Bean.updateC001();
			
			// The log row gets flag 1, a notice and the full name. A bstp outside 01 to 03 still
			// updates and logs, but with no notice set here.
			myob.setFlag("1");
			if(obInterface.getBstp().equals("01"))
				myob.setClnm("客户修改查询密码,特此通告!");
			if(obInterface.getBstp().equals("02"))
				myob.setClnm("客户修改支付密码,特此通告!");
			if(obInterface.getBstp().equals("03"))
				myob.setClnm("客户激活会员卡,特此通告!");
			myob.setCunm(myC001Bean.getFullCunm(obInterface.getCuno()));
			
			MyD012Bean myD012Bean = new MyD012Bean(myob);
		   	myD012Bean.insertD012();
		   	myD012Bean=null;

			MyC006Bean myC006Bean=new MyC006Bean(myob);
			myC006Bean.singleAddC006(obInterface.getCuno());

			myC006Bean=null;
			myC001Bean=null;
			myob=null;

		} catch (Exception e) {
		    // An error a bean left on myob is copied back first; defaults then fill only the empty
		    // fields.
		    if (myob != null && myob.getErcd().length() > 0) {
		        obInterface.setErcd(myob.getErcd());
		        obInterface.setErmg(myob.getErmg());
		    }
		    CLog.writeLog(e.toString());
		    CLog.writeLog("执行tranx code[" + new Exception().getStackTrace()[0].getClassName() + "],error!");
		    if (obInterface.getErcd().length() == 0) {
		        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
		    	                    new Exception().getStackTrace()[0].getMethodName() + ":" + 
		    	                    new Exception().getStackTrace()[0].getLineNumber());
		    }
		    if (obInterface.getErmg().length() == 0) {
		        obInterface.setErmg("执行tranx code[" + new Exception().getStackTrace()[0].getClassName() + "],error!");
		    }
		}
	}
}
