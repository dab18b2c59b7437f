/*
 * Answers customer queries chosen by bstp. For 01 and 02 it verifies the password, and 01 with a
 * monm also records a login. Codes 01 to 03 copy stored customer fields into reply fields. Codes
 * 06, 07 and 08 return monthly, daily or yearly statistics and stop. All other paths, including 01
 * to 03, end by reading three balances through a clone. Errors are left as ercd and ermg instead
 * of being rethrown.
 */
package obts.tx;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyB001Bean;
import obts.tbl.MyC001Bean;
import obts.tbl.MyD002Bean;
import obts.tbl.MyD003Bean;

//查询专用

public class MyTp1131 extends ObtsInterface{
    private static final long serialVersionUID = 1L;
    private ObInterface myob = null;
    
    public MyTp1131() throws Exception {
    }

    public MyTp1131(ObInterface obInterface) throws Exception {
	this.obInterface = obInterface;
	init();
    }

    public void init() throws Exception {
	// A request that already carries an error code fails construction.
	if (obInterface.getErcd().length() > 0) {
	    throw new Exception();
	}
    }

    public void start() throws Exception {
       try {
       	
             CLog.writeLog("执行tranx code[" + new Exception().getStackTrace()[0].getClassName() + "]...");  
        

    	CLog.writeLog("idtp=["+obInterface.getIdtp()+"],acct=["+obInterface.getAcct()+"]...");
    	
    	MyC001Bean myC001Bean=new MyC001Bean(obInterface);
    	obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()));   

      	if(obInterface.getBstp().equals("01")||obInterface.getBstp().equals("02")){//核对密码
	 		//密码检查
			myC001Bean.checkTspw(obInterface.getCuno(),obInterface.getTspw(),obInterface.getBstp());
			
			if(obInterface.getBstp().equals("01")&&obInterface.getMonm().length()>0){//写登陆信息
				// The login record moves the previous monm to moid, stamps monm with the current
				// time and raises rgpd by one, for example from 4 to 5, before writing the row
				// back.
				myC001Bean.getC001(obInterface.getCuno());
			    obInterface.setMoid(obInterface.getMonm());
				obInterface.setMonm(App.getCurTimeHZStr());
				obInterface.setRgpd(obInterface.getRgpd()+1);
				myC001Bean.updateC001();
			}
       }
       
      	if(obInterface.getBstp().equals("01")||obInterface.getBstp().equals("02")||obInterface.getBstp().equals("03")){//表示要返回客户基本信息
			myC001Bean.getC001(obInterface.getCuno());

			obInterface.setFg01(obInterface.getSxcd());
			obInterface.setFg09(obInterface.getRmdf());
			obInterface.setFg12(obInterface.getMrsu());
			obInterface.setFg17(obInterface.getNatl());
			obInterface.setXddt(obInterface.getRgdt());
			obInterface.setHadd(obInterface.getAddr());
			
	        obInterface.setTsam9(obInterface.getMnsi());
	        obInterface.setAcct11(obInterface.getIdno());
			obInterface.setAcct12(obInterface.getIdno());
			// Both counts are cast to int, which drops any fraction.
			obInterface.setDrnu((int)obInterface.getMnoi());
			obInterface.setCrnu((int)obInterface.getMnti());
	        
       }
       
       
       if(obInterface.getBstp().equals("06")||obInterface.getBstp().equals("07")||obInterface.getBstp().equals("08")){
    	   
    		MyB001Bean myB001Bean=new MyB001Bean(obInterface);
    		

    		// The statistics run with the cyno1 name and the customer name set here. The return
    		// inside the try then skips the balance reads.
    		obInterface.setTscda(myB001Bean.getCunm(obInterface.getCyno1()));
			obInterface.setTsusa(myC001Bean.getCunm(obInterface.getCuno()));
			
			MyD002Bean myD002Bean = new MyD002Bean(obInterface);
			
			if(obInterface.getBstp().equals("06")){//按月
				myD002Bean.statmonth();
	    	}
			if(obInterface.getBstp().equals("07")){//按日
				myD002Bean.statday();
	    	}
			if(obInterface.getBstp().equals("08")){//按年
				myD002Bean.statyear();
	    	}
			myB001Bean=null;
			myD002Bean=null;
			myC001Bean=null;

			return;

    	}
       
       
	   // The D003 bean reads into the clone, which gets the same data source, so each balance is
	   // taken from myob after its getD003.
	   myob=(ObInterface)obInterface.clone();
	   myob.setDataSource(obInterface.getDataSource());
       MyD003Bean myD003Bean=new MyD003Bean(myob);
	
       //查询客户金额
       myD003Bean.getD003(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno(),"20101","00"));
       obInterface.setAcbl(myob.getAcbl());
       // acbl1 is the 20101 balance minus feam; for example, 100 with feam 30 gives 70.
       obInterface.setAcbl1(myob.getAcbl()-myob.getFeam());
       
       // Subjects 21101 and 20301, both with cyno 00, fill acbl2 and acbl3.
       myD003Bean.getD003(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno(),"21101","00"));
       obInterface.setAcbl2(myob.getAcbl());
       
       myD003Bean.getD003(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno(),"20301","00"));
       
       obInterface.setAcbl3(myob.getAcbl());
       
       myD003Bean=null;
       myC001Bean=null;
       myob=null;
       } catch (Exception e) {
    	   // An error a bean left on myob wins; otherwise generic text is filled only where empty.
    	   if (myob != null && myob.getErcd().length() > 0) {
	            obInterface.setErcd(myob.getErcd());
	            obInterface.setErmg(myob.getErmg());
	        }
	        CLog.writeLog(e.toString());
	        CLog.writeLog("执行tranx code[" + new Exception().getStackTrace()[0].getClassName() + "],error!");
	        if (obInterface.getErcd().length() == 0) {
	            obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber());
	        }
	        if (obInterface.getErmg().length() == 0) {
	            obInterface.setErmg("执行tranx code[" + new Exception().getStackTrace()[0].getClassName() + "],error!");
	        }
    }
   }
}
