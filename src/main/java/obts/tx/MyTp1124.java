/*
 * Runs an instant payment between two customers, recording failures in the shared interface
 * object's error code and message instead of throwing them to the caller. The request is validated
 * first: comment text, password presence, amount above zero, the configured FASTPAY limit and the
 * payer's own limit. Customer numbers and internal accounts are then resolved for both sides,
 * creating accounts where none exist, and the trade record is checked or added depending on Anno.
 * Posting, notice text and the per-customer C006 records follow in that order. The table beans
 * mostly work on the clone myob, so their errors are copied back when anything fails.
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
import obts.tbl.MyP019Bean;

public class MyTp1124 extends ObtsInterface
{
    private static final long serialVersionUID = 1L;
    /**
     * Clone handed to the table beans; lookups fill its fields (Pmv1, Mnsi, Acct, Tsam3), so later
     * checks read results from here rather than from obInterface.
     */
    private ObInterface myob = null;
    public MyTp1124() throws Exception{}
    /**
     * Fails at once through init() when the passed object already carries an error code.
     */
    public MyTp1124(ObInterface obInterface) throws Exception
    {
        this.obInterface = obInterface;
        init();
    }
    public void init() throws Exception
    {
        if(obInterface.getErcd().length() > 0)
            throw new Exception();
    }
    public void start() throws Exception
    {
        try
        {
            // Only an empty comment is filled, for example "货号:A1,数量:3" from Name5 "A1 " and Num
            // 3; the item code is trimmed and the count is left out when Num is not positive.
            if(obInterface.getComm().length() == 0 && obInterface.getName5().length() > 0)
            {
                if(obInterface.getNum() > 0)
                {
                    obInterface.setComm("货号:" + obInterface.getName5().trim() + ",数量:"
                            + obInterface.getNum());
                }else
                {
                    obInterface.setComm("货号:" + obInterface.getName5().trim());
                }
            }
            // A password of two characters or fewer counts as missing, but only for Sucd values A,
            // B and F; other Sucd values go on to checkTspw below.
            if(obInterface.getTspw() == null || obInterface.getTspw().length() <= 2)
            {
                if(obInterface.getSucd().equals("A") || obInterface.getSucd().equals("B")
                            || obInterface.getSucd().equals("F"))
                {
                    // Element 0 of a fresh stack trace is this start method at the line creating
                    // the Exception, so the code reads like "obts.tx.MyTp1124:start:N"; each guard
                    // fills only empty fields, so the first error recorded survives the catch.
                    if(obInterface.getErcd().length() == 0)
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName()
                            + ":" + new Exception().getStackTrace()[0].getMethodName() + ":"
                            + new Exception().getStackTrace()[0].getLineNumber());
                    if(obInterface.getErmg().length() == 0)
                        obInterface.setErmg("tranx code[" + obInterface.getPrid()
                            + "]客户密码不能为空,error!");
                    throw new Exception();
                }
            }
            // Rejects amounts whose two-place rounded value is below 0.005, which covers zero and
            // negative amounts as the message says.
            if(App.round(obInterface.getTsam(), 2) < 0.005)
            {
                if(obInterface.getErcd().length() == 0)
                    obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
                            + new Exception().getStackTrace()[0].getMethodName() + ":"
                            + new Exception().getStackTrace()[0].getLineNumber());
                if(obInterface.getErmg().length() == 0)
                    obInterface.setErmg("交易金额[" + obInterface.getTsam() + "]不能小于等于零,error!");
                throw new Exception();
            }
            // The clone is taken only after the cheap checks, so failures above leave myob null
            // and the catch skips copying its error.
            myob = (ObInterface) (obInterface.clone());
            MyP019Bean myP019Bean = new MyP019Bean(myob);
            myP019Bean.getP019("CLPAY","FASTPAY","");
            myP019Bean = null;
            // Pmv1 is read from myob after the P019 lookup; a null or non-numeric value makes
            // parseDouble throw, which lands in the catch with the generic error.
            if(obInterface.getTsam() > Double.parseDouble(myob.getPmv1()))
            {
                if(obInterface.getErcd().length() == 0)
                    obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
                        + new Exception().getStackTrace()[0].getMethodName() + ":"
                        + new Exception().getStackTrace()[0].getLineNumber());
                if(obInterface.getErmg().length() == 0)
                    obInterface.setErmg("交易金额[" + obInterface.getTsam() + "]不能超过结算宝即时付款最大限额[" + Double.parseDouble(myob.getPmv1()) + "],error!");
                throw new Exception();
            }
            MyC001Bean myC001Bean = new MyC001Bean(myob);
            // Both sides are resolved from their ID type and external account; Acct and Acct1 are
            // overwritten below with internal account numbers, so these calls must come first.
            obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),obInterface.getAcct()));
            obInterface.setCuno1(myC001Bean.getCuno(obInterface.getIdtp1(),obInterface.getAcct1()));   
            // The payer's password is checked against the customer number just resolved.
            myC001Bean.checkTspw(obInterface.getCuno(),obInterface.getTspw(),"02");
            MyD003Bean myD003Bean = new MyD003Bean(myob);
            // The default currency is set on the clone too, because the D003 bean reads myob and
            // obInterface is not shared with it.
            if(obInterface.getCyno().length() <= 0)
            {
                obInterface.setCyno("00");
                myob.setCyno("00");
            }
            // When the payer has no account for this Acit and Cyno, addD003 creates one for the
            // customer number set on myob just before the call.
            obInterface.setAcct(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno(),obInterface.getAcit(),obInterface.getCyno()));
            if(obInterface.getAcct().length() <= 0)
            {            
                myob.setCuno(obInterface.getCuno());
                obInterface.setAcct(myD003Bean.addD003());
            }
            obInterface.setAcct1(myD003Bean.getAcctByCunoAcitCyno(obInterface.getCuno1(),obInterface.getAcit(),obInterface.getCyno()));
            if(obInterface.getAcct1().length() <= 0)
            {
                // Overwrites the payer's customer number on myob, so the account created here
                // belongs to the payee.
                myob.setCuno(obInterface.getCuno1());
                obInterface.setAcct1(myD003Bean.addD003());
            }
            // Loads the payer's customer record into myob, and Mnsi from it is the payer's limit
            // per instant payment.
            myC001Bean.getC001(obInterface.getCuno());
            if(obInterface.getTsam() > myob.getMnsi())
            {
                if(obInterface.getErcd().length() == 0)
                    obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
                        + new Exception().getStackTrace()[0].getMethodName() + ":"
                        + new Exception().getStackTrace()[0].getLineNumber());
                if(obInterface.getErmg().length() == 0)
                    obInterface.setErmg(new StringBuilder("交易金额[").append(obInterface.getTsam()).append("]不能超过买家每次即时付款最大限额[").append(myob.getMnsi()).append("],error!").toString());
                throw new Exception();                
            }
            // Compared after both lookups, so a payer and payee mapping to the same internal
            // account are refused.
            if(obInterface.getAcct().equals(obInterface.getAcct1()))
            {
                if(obInterface.getErcd().length() == 0)
                    obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
                        + new Exception().getStackTrace()[0].getMethodName() + ":"
                        + new Exception().getStackTrace()[0].getLineNumber());
                if(obInterface.getErmg().length() == 0)
                    obInterface.setErmg(new StringBuilder("付款帐号[").append(obInterface.getAcct()).append("]与收款帐号[").append(obInterface.getAcct1()).append("]应该不相同,error!").toString());
                throw new Exception();                
            }
            obInterface.setFg11("T");
            MyC004Bean myC004Bean = new MyC004Bean(myob);
            //核对已有交易记录
            if(obInterface.getAnno().equals("01"))
            {
                // Loads the trade named by Comm into myob; the stored Acct and Acct1 hold customer
                // numbers, which is why they are compared with Cuno and Cuno1.
                myC004Bean.getC004(obInterface.getComm());                                 
                if(!obInterface.getCuno().equals(myob.getAcct()))
                {
                    if(obInterface.getErcd().length() == 0)
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
                            + new Exception().getStackTrace()[0].getMethodName() + ":"
                            + new Exception().getStackTrace()[0].getLineNumber());
                    if(obInterface.getErmg().length() == 0)
                        obInterface.setErmg("交易号["+ obInterface.getComm() + "]付款帐号["+ myob.getAcct() + 
                                "]与上传帐号[" + obInterface.getCuno() + "],应该相同,error!");
                    throw new Exception();                
                }
                if(!obInterface.getCuno1().equals(myob.getAcct1()))
                {
                    if(obInterface.getErcd().length() == 0)
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
                            + new Exception().getStackTrace()[0].getMethodName() + ":"
                            + new Exception().getStackTrace()[0].getLineNumber());
                    if(obInterface.getErmg().length() == 0)
                        obInterface.setErmg("交易号["+ obInterface.getComm() + "]收款帐号["+ myob.getAcct1() + 
                                "]与上传帐号[" + obInterface.getCuno1() + "],应该相同,error!");
                    throw new Exception();                
                }
                // Amounts must match within rounding, for example 100.00 against 100.01 gives 0.01
                // and is rejected, while equal amounts give 0.
                if(App.round(Math.abs(obInterface.getTsam() - myob.getTsam3()),2) > 0.005)
                {
                    if(obInterface.getErcd().length() == 0)
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
                            + new Exception().getStackTrace()[0].getMethodName() + ":"
                            + new Exception().getStackTrace()[0].getLineNumber());
                    if(obInterface.getErmg().length() == 0)
                        obInterface.setErmg("交易号["+ obInterface.getComm() + "]交易金额["+ myob.getTsam3() + 
                                "]与上传交易金额[" + obInterface.getTsam() + "]应该相等,error!");
                    throw new Exception();                
                }
                // Only after all three checks pass is the stored trade's status set to 9.
                myC004Bean.updateTsst(obInterface.getComm(),"9");
            }  
            //新增交易记录
            if(obInterface.getAnno().equals("02"))               
            {
                // A new trade stores customer numbers in Acct and Acct1 and starts at status 9,
                // the same status a verified Anno 01 trade receives.
                myob.setTsam3(obInterface.getTsam());
                myob.setAcct(obInterface.getCuno());
                myob.setAcct1(obInterface.getCuno1());
                myob.setIdtp("1");
                myob.setTsst("9");
                myob.setTatp("0");
                myC004Bean.addC004();
            }
            // Runs after the trade-record step, so C004 used the original Comm; the notice below
            // then shows this text as the trade number.
            if(obInterface.getTscd().equals("CC"))
                obInterface.setComm("现金充值");
            // The posting bean gets obInterface itself rather than a clone, so it sees the
            // internal accounts and Cyno set above.
            MyP005Bean myP005Bean = new MyP005Bean(obInterface);
            myP005Bean.accountingEntry();
            myP005Bean = null;
            // Four notice variants: Anno 01 and 02 add the trade number, and a Cyno longer than
            // two characters adds the points code; the default 00 never does.
            if(!obInterface.getAnno().equals("01") && !obInterface.getAnno().equals("02"))            
            {
                if(obInterface.getCyno().length() <= 2)
                {
                    obInterface.setClnm(myC001Bean.getFullCunm(obInterface.getCuno()) + "不通过结算宝,即时付款给" + 
                            myC001Bean.getFullCunm(obInterface.getCuno1()) + ",交易金额:" + obInterface.getTsam() + ",特此通告!");
                }else
                    obInterface.setClnm(myC001Bean.getFullCunm(obInterface.getCuno()) + "不通过结算宝,即时付款给" + 
                            myC001Bean.getFullCunm(obInterface.getCuno1()) + ",积分代码:" + obInterface.getCyno() + ",交易金额:" + obInterface.getTsam() + ",特此通告!");              
            }else{
                if(obInterface.getCyno().length() <= 2)
                {
                    obInterface.setClnm(myC001Bean.getFullCunm(obInterface.getCuno()) + "不通过结算宝,即时付款给" + 
                            myC001Bean.getFullCunm(obInterface.getCuno1()) + ",交易金额:" + obInterface.getTsam()+",交易号:"+obInterface.getComm() + ",特此通告!");      
                }else
                    obInterface.setClnm(myC001Bean.getFullCunm(obInterface.getCuno()) + "不通过结算宝,即时付款给" + 
                            myC001Bean.getFullCunm(obInterface.getCuno1()) + ",积分代码:" + obInterface.getCyno() + ",交易金额:" + obInterface.getTsam()+",交易号:"+obInterface.getComm() + ",特此通告!"); 
                    
            }
            // A fresh clone carries the final Clnm and accounts, independent of the state left in
            // myob.
            MyC006Bean myC006Bean = new MyC006Bean((ObInterface) (obInterface.clone()));      
            myC006Bean.bothAddC006(obInterface.getCuno(),obInterface.getCuno1());
            myC006Bean = null;
            myC004Bean = null;
            myC001Bean = null;
        } catch (Exception e)
        {
            // Bean errors land on myob, so they replace whatever obInterface holds before the
            // generic fallback is applied.
            if(myob != null && myob.getErcd().length() > 0)
            {
                obInterface.setErcd(myob.getErcd());
                obInterface.setErmg(myob.getErmg());
            }
            CLog.writeLog(e.toString());
            CLog.writeLog("执行tranx code[" + new Exception().getStackTrace()[0].getClassName() + "]," + "error!");
            // The exception is not rethrown; callers learn of failure only through Ercd and Ermg.
            if(obInterface.getErcd().length() == 0)
                obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
                    + new Exception().getStackTrace()[0].getMethodName() + ":"
                    + new Exception().getStackTrace()[0].getLineNumber());
            if(obInterface.getErmg().length() == 0)
                obInterface.setErmg("执行tranx code[" + new Exception().getStackTrace()[0].getClassName() + "],"
                            + "error!");
        }
    }
}
