/*
 * Carries out a payment from a payer customer to a payee customer, with all request and result
 * data held on the shared obInterface. It fills in a default remark, rejects a missing password or
 * a non-positive amount, and resolves both customer numbers and accounts, creating any account
 * that is missing. It then enforces the payer's per-payment limit and distinct accounts, and
 * either checks and closes an existing consumption record (Anno "01") or adds one (Anno "02").
 * Finally it posts the accounting entry, builds a notice text and records notices for both
 * parties. start() never rethrows: failures end in its catch, and callers learn of them only
 * through Ercd and Ermg.
 */
package obts.tx;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC004Bean;
import obts.tbl.MyC006Bean;
import obts.tbl.MyD003Bean;
import obts.tbl.MyP005Bean;

/**
 * @Tranx_code:1127
 * @Tranx_name:MyTp1127
 */
public class MyTp1127 extends ObtsInterface {
    private static final long serialVersionUID = 1L;
    /**
     * Working clone of obInterface handed to the table beans; their lookups and inserts read from
     * and write into it. It stays null until start() clones, which is why the catch tests for
     * null.
     */
    private ObInterface myob = null;
    public MyTp1127() throws Exception {}

    public MyTp1127(ObInterface obInterface) throws Exception {
        this.obInterface = obInterface;
        init();
    }

    /**
     * Refuses to run on a request that already carries an error code, so the constructor fails at
     * once for such input.
     */
    public void init() throws Exception{
        if(obInterface.getErcd().length()>0) {
            throw new Exception();
        }
    }
    public void start() throws Exception{
        try {
            // Set before the clone, so myob and the account lookups use this account item code.
            obInterface.setAcit("20301");
            //未填备注时以货号(及数量)作备注
            if(obInterface.getComm().length()==0) {
                if(obInterface.getName5().length()>0) {
                	if(obInterface.getNum() > 0) {
                		obInterface.setComm("货号:" + obInterface.getName5().trim() + ",数量:" + obInterface.getNum());
                	}else {
                		obInterface.setComm("货号:" + obInterface.getName5().trim());
                	}
                }
            }

            //交易密码检查
            if(obInterface.getTspw() == null || obInterface.getTspw().length() <=2) {
                // A password that is null or at most two characters is rejected only for Sucd A, B
                // or F. Other Sucd values go on to checkTspw.
                if (obInterface.getSucd().equals("A") || obInterface.getSucd().equals("B") || obInterface.getSucd().equals("F")) {
                    // The code is this line's class:method:line taken from a fresh stack trace, so
                    // it pinpoints the failing check. It is only written when empty, so the first
                    // error recorded wins.
                    if(obInterface.getErcd().length()==0) { obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+ new Exception().getStackTrace()[0].getMethodName()+":"+ new Exception().getStackTrace()[0].getLineNumber());}
                    if(obInterface.getErmg().length()==0) { obInterface.setErmg("tranx code[" + obInterface.getPrid() + "]客户密码不能为空,error!");}
                    throw new Exception();
                }
            }
            // Compares the amount after App.round to two places against 0.005, so zero, negative
            // and amounts that round to zero are refused.
            if(App.round(obInterface.getTsam(),2)<0.005){
                if(obInterface.getErcd().length()==0) { obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+ new Exception().getStackTrace()[0].getMethodName()+":"+ new Exception().getStackTrace()[0].getLineNumber());}
                if(obInterface.getErmg().length()==0) { obInterface.setErmg("交易金额[" + obInterface.getTsam() + "]不能小于等于零,error!");}
                throw new Exception();
            }
            // Cloned after Acit and the remark are set, so the beans see them too.
            myob = (ObInterface)obInterface.clone();
            MyC001Bean myC001Bean = new MyC001Bean(myob);
            // Idtp/Acct and Idtp1/Acct1 first identify the customers. Acct and Acct1 are then
            // overwritten below with the resolved account numbers.
            obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()));
            obInterface.setCuno1(myC001Bean.getCuno(obInterface.getIdtp1(),obInterface.getAcct1()));
            myC001Bean.checkTspw(obInterface.getCuno(), obInterface.getTspw(),"02");
            MyD003Bean myD003Bean = new MyD003Bean(myob);
            //取付款与收款帐户,不存在时新建
            if(obInterface.getCyno().length()<=0) {obInterface.setCyno("00"); myob.setCyno("00");}
            obInterface.setAcct(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno(), obInterface.getAcit(), obInterface.getCyno()));
            // addD003 works from myob, so the owner's Cuno must be placed there first. The payee
            // branch below repeats this with Cuno1.
            if(obInterface.getAcct().length()<=0) {myob.setCuno(obInterface.getCuno()); obInterface.setAcct(myD003Bean.addD003());}
            obInterface.setAcct1(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno1(), obInterface.getAcit(), obInterface.getCyno()));
            if(obInterface.getAcct1().length()<=0) {
                myob.setCuno(obInterface.getCuno1());
                obInterface.setAcct1(myD003Bean.addD003());
            }
            // Loads the payer record through the bean bound to myob; the limit checked next is
            // then read from myob.
            myC001Bean.getC001(obInterface.getCuno());
            //检查最大交易金额
            if(obInterface.getTsam()>myob.getMnsi()){
                if(obInterface.getErcd().length()==0) { obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+ new Exception().getStackTrace()[0].getMethodName()+":"+ new Exception().getStackTrace()[0].getLineNumber());}
                if(obInterface.getErmg().length()==0) { obInterface.setErmg("交易金额[" + obInterface.getTsam() + "]不能超过买家每次即时付款最大限额[" + myob.getMnsi() + "],error!");}
                throw new Exception();
            }
            //付款与收款帐号不能相等
            if(obInterface.getAcct().equals(obInterface.getAcct1())){
                if(obInterface.getErcd().length()==0) { obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+ new Exception().getStackTrace()[0].getMethodName()+":"+ new Exception().getStackTrace()[0].getLineNumber());}
                if(obInterface.getErmg().length()==0) { obInterface.setErmg("付款帐号[" + obInterface.getAcct() + "]与收款帐号["+obInterface.getAcct1()+"]应该不相同,error!");}
                throw new Exception();
            }

            obInterface.setFg11("T");
            MyC004Bean myC004Bean = new MyC004Bean(myob);
            //核对已有消费记录
            if(obInterface.getAnno().equals("01")){
                myC004Bean.getC004(obInterface.getComm());
                //检查付款帐号与上传帐号相等
                if(!obInterface.getCuno().equals(myob.getAcct())) {
                    if(obInterface.getErcd().length()==0) { obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+ new Exception().getStackTrace()[0].getMethodName()+":"+ new Exception().getStackTrace()[0].getLineNumber());}
                    if(obInterface.getErmg().length()==0) { obInterface.setErmg("交易号[" + obInterface.getComm() + "]付款帐号[" + myob.getAcct() + "]与上传帐号[" + obInterface.getCuno() + "]," + "应该相同,error!");}
                    throw new Exception();
                }
                if(!obInterface.getCuno1().equals(myob.getAcct1())) {
                    if(obInterface.getErcd().length()==0) { obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+ new Exception().getStackTrace()[0].getMethodName()+":"+ new Exception().getStackTrace()[0].getLineNumber());}
                    if(obInterface.getErmg().length()==0) { obInterface.setErmg("交易号[" + obInterface.getComm() + "]收款帐号[" + myob.getAcct1() + "]与上传帐号[" + obInterface.getCuno1() + "]," + "应该相同,error!");}
                    throw new Exception();
                }
                if (App.round(Math.abs(obInterface.getTsam()-myob.getTsam3()),2) > 0.005){
                    if(obInterface.getErcd().length()==0) { obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+ new Exception().getStackTrace()[0].getMethodName()+":"+ new Exception().getStackTrace()[0].getLineNumber());}
                    if(obInterface.getErmg().length()==0) { obInterface.setErmg("交易号[" + obInterface.getComm() + "]交易金额[" + myob.getTsam3() + "]与上传交易金额[" + obInterface.getTsam() + "]应该相等,error!");}
                    throw new Exception();
                }
                myC004Bean.updateTsst(obInterface.getComm(), "9");
            }
            //添加商铺消费记录
            if(obInterface.getAnno().equals("02")){
                myob.setTsam3(obInterface.getTsam());
                myob.setAcct(obInterface.getCuno());//付款帐号
                myob.setAcct1(obInterface.getCuno1());//收款帐号
                myob.setIdtp("1");
                myob.setTsst("9");
                myob.setTatp("0");
                myC004Bean.addC004();//添加商铺消费记录
            }
            //记账
            MyP005Bean myP005Bean = new MyP005Bean(obInterface);
            // The entry is built on obInterface, not the clone, so it uses the resolved accounts,
            // Acit and amount.
            myP005Bean.accountingEntry();
            myP005Bean = null;
            //发手机通知
            //带交易号的通知
            if(obInterface.getAnno().equals("01") || obInterface.getAnno().equals("02")){
                // Codes of up to two characters, such as the default "00", leave the points code
                // out of the text. Only "01" and "02" transactions add the trade number, which is
                // the remark.
                if(obInterface.getCyno().length()<=2) {
                    obInterface.setClnm(myC001Bean.getFullCunm(obInterface.getCuno()) +
                            "不通过结算宝,手机付款给" + myC001Bean.getFullCunm(obInterface.getCuno1()) +
                            ",交易金额:" + obInterface.getTsam()+",交易号:"+obInterface.getComm() +",特此通告!");
                }else{
                    obInterface.setClnm(myC001Bean.getFullCunm(obInterface.getCuno()) +
                            "不通过结算宝,手机付款给" + myC001Bean.getFullCunm(obInterface.getCuno1()) + ",积分代码:" + obInterface.getCyno() +
                            ",交易金额:" + obInterface.getTsam()+",交易号:"+obInterface.getComm() +",特此通告!");
                }
            }else{//普通交易通知
                if(obInterface.getCyno().length()<=2) {
                    obInterface.setClnm(myC001Bean.getFullCunm(obInterface.getCuno()) +
                            "不通过结算宝,手机付款给" + myC001Bean.getFullCunm(obInterface.getCuno1()) +
                            ",交易金额:" + obInterface.getTsam()+",特此通告!");
                }else{
                    obInterface.setClnm(myC001Bean.getFullCunm(obInterface.getCuno()) +
                            "不通过结算宝,手机付款给" + myC001Bean.getFullCunm(obInterface.getCuno1()) + ",积分代码:" + obInterface.getCyno() +
                            ",交易金额:" + obInterface.getTsam()+",特此通告!");
                }
            }
            //为付款方与收款方添加交易事项通知
            MyC006Bean myC006Bean = new MyC006Bean((ObInterface)obInterface.clone());
            // The bean gets a clone taken after Clnm is set, so both parties' notices carry the
            // text built above.
            myC006Bean.bothAddC006(obInterface.getCuno(), obInterface.getCuno1());
            myC006Bean = null;
            myC004Bean = null;
            myC001Bean = null;
        }catch (Exception e){
            // Errors that beans wrote into the clone replace those on obInterface, so their
            // specific code and message reach the caller.
            if(null!=myob && myob.getErcd().length()>0){
                obInterface.setErcd(myob.getErcd());
                obInterface.setErmg(myob.getErmg());
            }
            CLog.writeLog(e.toString());
            CLog.writeLog("执行tranx code[" + new Exception().getStackTrace()[0].getClassName() + "],error!");
            // Fallback when nothing set a code; it points at this catch, so any unexplained
            // failure still leaves Ercd non-empty.
            if(obInterface.getErcd().length()==0) {obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()+":"+ new Exception().getStackTrace()[0].getMethodName()+":"+ new Exception().getStackTrace()[0].getLineNumber());}
            if(obInterface.getErmg().length()==0) {obInterface.setErmg("执行tranx code[" + new Exception().getStackTrace()[0].getClassName() + "],error!");}
        }
    }
}
