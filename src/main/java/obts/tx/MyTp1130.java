/*
 * Transfers points from a payer to a payee for one request held on the shared obInterface. start
 * validates the point type and both customers, checks that each side may trade, and rejects a
 * missing password or a zero amount. It then updates or adds a points record, verifies the payer's
 * password, and finds or opens both parties' accounts. Last, it builds the summary and notice
 * texts, posts the entry and records both customers. A clone, myob, carries the values for the
 * account and points beans. Any failure ends in one catch, which leaves ercd and ermg on
 * obInterface and does not rethrow.
 */
package obts.tx;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyB007Bean;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC004Bean;
import obts.tbl.MyC006Bean;
import obts.tbl.MyD003Bean;
import obts.tbl.MyP005Bean;

public class MyTp1130 extends ObtsInterface{
    private static final long serialVersionUID = 1L;
    /**
     * Clone of the request taken midway through start. The catch reads its error fields only when
     * it is not null.
     */
    private ObInterface myob = null;
    
    public MyTp1130() throws Exception {
    }

    /**
     * Binds the request and runs init at once, so construction fails when an earlier step has
     * already left an error code.
     */
    public MyTp1130(ObInterface obInterface) throws Exception {
	this.obInterface = obInterface;
	init();
    }

    public void init() throws Exception {
	// The exception carries no text; the reason stays in the ercd already set on obInterface.
	if (obInterface.getErcd().length() > 0) {
	    throw new Exception();
	}
    }

    public void start() throws Exception {
	try {
		// An empty sucd defaults to A, which also makes the later password-presence check apply.
		if(obInterface.getSucd().length()==0){
			obInterface.setSucd("A");
		}
		if(obInterface.getCyno()==null||obInterface.getCyno().length()<=0){
			if(obInterface.getErcd().length()==0){
				// ercd becomes the class, method and line where a fresh exception is made inside
				// start. ercd and ermg are each written only when empty, so an earlier, more
				// specific error survives. The bare throw then jumps to the catch.
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
				new Exception().getStackTrace()[0].getMethodName() + ":" + 
				new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("积分类型没有输入,error!");
			}
			throw new Exception();
		}

		MyC001Bean myC001Bean=new MyC001Bean(obInterface);
		MyB007Bean myB007Bean=new MyB007Bean(obInterface);
		
		// cuno1 comes from idtp1/acct1 and is checked below with direction i; cuno is checked with
		// o. Both must resolve before the same-customer test.
		obInterface.setCuno1(myC001Bean.getCuno(obInterface.getIdtp1(),obInterface.getAcct1()));

		obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()));
		//判断付款人和收款人是否同一人
		if(obInterface.getCuno().equals(obInterface.getCuno1())){
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
				new Exception().getStackTrace()[0].getMethodName() + ":" + 
				new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("收付双方均为["+myC001Bean.getCunm(obInterface.getCuno())+"],error!");
			}
			throw new Exception();
		}
		//判断交易是否可以进行		
		myB007Bean.checkCdtpByUscd(myC001Bean.getUscd(obInterface.getCuno()),"o",obInterface.getCyno());
		myB007Bean.checkCdtpByUscd(myC001Bean.getUscd(obInterface.getCuno1()),"i",obInterface.getCyno());
		
		
		// The clone is taken after cuno is set, so myob holds the payer's customer number for the
		// D003 and C004 beans.
		myob=(ObInterface)obInterface.clone();
		MyD003Bean myD003Bean=new MyD003Bean(myob);

		obInterface.setAcct(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno(),"","00"));
		obInterface.setAcct1(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno1(),"","00"));
		
		// An empty tspw is refused only for sucd A, B or F; checkTspw still runs later for every
		// sucd.
		if(obInterface.getTspw().length()<1&&(obInterface.getSucd().equals("A")||obInterface.getSucd().equals("B")||obInterface.getSucd().equals("F"))){
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
				new Exception().getStackTrace()[0].getMethodName() + ":" + 
				new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("密码不能为空,error!");
			}
			throw new Exception();
		}
		
		// The amount after App.round to two places must reach 0.005, so zero and negative amounts
		// stop here.
		if(App.round(obInterface.getTsam(),2)<0.005){
			if(obInterface.getErcd().length()==0){
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + 
				new Exception().getStackTrace()[0].getMethodName() + ":" + 
				new Exception().getStackTrace()[0].getLineNumber());
			}
			if(obInterface.getErmg().length()==0){
				obInterface.setErmg("交易金额["+obInterface.getTsam()+"]不能小于等于零,error!");
			}
			throw new Exception();
		}
		
		obInterface.setTsam3(obInterface.getTsam());
		myob.setTsam3(obInterface.getTsam());
		myob.setIdtp("1");
		myob.setTsst("9");
		MyC004Bean myC004Bean=new MyC004Bean(myob);
		
		
		//处理积分的数量
		if(obInterface.getAnno().equals("01")){
			myC004Bean.getC004();
			myob.setTsam3(obInterface.getTsam());
			myob.setIdtp("1");
			myob.setTsst("9");
			myC004Bean.updateC004();
		}
		if(obInterface.getAnno().equals("02")){//第一次积分
			myob.setTatp("0");
			myob.setTsst("9");
			myob.setAcct(obInterface.getCuno());
			myob.setAcct1(obInterface.getCuno1());
			myC004Bean.addC004();
		}
		
		//检查密码并得到客户名称
		myC001Bean.checkTspw(obInterface.getCuno(),obInterface.getTspw(),"02");
		obInterface.setCuma(myC001Bean.getFullCunm(obInterface.getCuno()));
		obInterface.setIdno1(myC001Bean.getFullCunm(obInterface.getCuno1()));
		
		//未指定科目时按积分代码长度取默认科目
		if(obInterface.getAcit().length()==0){
			// An empty acit defaults by cyno length: for example, 00 gives 20101 and a
			// three-character code gives 20401.
			if(obInterface.getCyno().length()<=2){
				obInterface.setAcit("20101");
			}else{
				obInterface.setAcit("20401");
			}
		}
	
		obInterface.setTsam8(0);
		String tsamname="";
		if(obInterface.getTscd().equals("J2")||obInterface.getTscd().equals("J3")){
			// The fee applies only to J2 and J3 and is a percentage taken from the payee's rgfn.
			// For example, tsam 200 with rgfn 1.5 gives 3.0.
			obInterface.setTsam8(obInterface.getTsam()*myC001Bean.getRgfn(obInterface.getCuno1())/100);
			
			//如果手续费不为零
			if(App.round(obInterface.getTsam8(),2)>0.005){
				tsamname=",交易手续费"+obInterface.getTsam8();
			}
		}
		
		//得到用户 积分 应收，应付帐户
		myob.setAcit(obInterface.getAcit());
		
		obInterface.setAcct(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno(),obInterface.getAcit(),obInterface.getCyno()));
		if(obInterface.getAcct().length()<=0){
			// A missing payer account is opened through myob, which still carries the payer's cuno
			// from the clone.
			obInterface.setAcct(myD003Bean.addD003());
		}
		obInterface.setAcct1(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno1(),obInterface.getAcit(),obInterface.getCyno()));
		if(obInterface.getAcct1().length()<=0){
			// myob is switched to the payee before addD003, so the second new account belongs to
			// the payee.
			myob.setCuno(obInterface.getCuno1());
			obInterface.setAcct1(myD003Bean.addD003());
		}
		//添加对内户积分账户
		myD003Bean.addD003ByInside("5","51103",obInterface.getCyno(),obInterface.getTsbr(),"00001");
		
	   	obInterface.setFg11("T");		

	   	if(obInterface.getAnno().equals("01")||obInterface.getAnno().equals("02")){
			
	   	}else{
		   	obInterface.setName(obInterface.getCuma()+"积灵通积分直接付款"+obInterface.getIdno1());
	   	}
	   	
	   	// The J1 text is also the fallback for any other tscd.
	   	String comm="商户赠送积分";
	   	
	   	//根据积分交易不同类型修改摘要
	   	if(obInterface.getTscd().equals("J1")){//商户赠送积分
	   		comm="商户赠送积分";
	   	}
	   	if(obInterface.getTscd().equals("J2")){//收款
	   		comm="商户积分收款";
	   	}
	   	if(obInterface.getTscd().equals("J3")){//付款
	   		comm="会员积分付款";
	   	}
	   	if(obInterface.getTscd().equals("J4")){//现金充值
	   		comm="会员积分现金充值";
	   	}
	   	String comm1="";
	   	//未传摘要时生成默认摘要
	   	if(obInterface.getComm().length()==0){
	   		obInterface.setComm(comm);
		   	if(App.round(obInterface.getTsam5(),2)>0.005){
		   		comm1=",总额:"+obInterface.getTsam5();
		   	}
		   	if(obInterface.getName5().length()>0){
		   		if(obInterface.getNum()>0){
		   			obInterface.setComm("货号:"+obInterface.getName5()+",数量:"+obInterface.getNum()+comm1+tsamname);
		   		}else{
		   			obInterface.setComm("货号:"+obInterface.getName5()+comm1+tsamname);
		   		}
		   		
		   	}
	   	}
		// The notice repeats the final comm; for J4, both comm and the notice switch to cash
		// top-up wording that uses tsam5 as the cash.
		obInterface.setClnm(obInterface.getComm()+",积分代码:"+obInterface.getCyno()+",积分金额:"+obInterface.getTsam()+",特此通告!");
		if(obInterface.getTscd().equals("J4")){//现金充值
			obInterface.setComm("充值现金:"+obInterface.getTsam5());
	   		obInterface.setClnm(obInterface.getCuma()+"收现金"+obInterface.getTsam5()+"元,充值给"+obInterface.getIdno1()+",积分代码:"+obInterface.getCyno()+",充值积分:"+obInterface.getTsam()+",特此通告!");
		}
		
		MyP005Bean myP005Bean = new MyP005Bean(obInterface);
		// Posts from obInterface, so the accounts, subject, amounts and texts set above must
		// already be in place.
		myP005Bean.accountingEntry();
		myP005Bean = null;

		// The bean works on its own clone while adding C006 records for both customers.
		MyC006Bean myC006Bean=new MyC006Bean((ObInterface) obInterface.clone());
		myC006Bean.bothAddC006(obInterface.getCuno(), obInterface.getCuno1());
		

		myB007Bean = null;
		myC001Bean = null;
		myC004Bean = null;
		myC006Bean = null;
		myD003Bean=null;

    } catch (Exception e) {
        // An error that a bean left on myob replaces the request's own, before the defaults below
        // fill only the empty fields.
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
