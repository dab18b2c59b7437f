/*
 * Handles recharge-card requests, picking an action by the request's bstp code. Codes 02 to 05 go
 * straight to the D013 bean for query, single lookup, delete and update. Code 07 checks a card's
 * status and toggles its cust1 flag. Code 08 runs a full top-up: it resolves the customer from
 * C001, logs a D012 record, checks card type through B007 and validates the card's status, lock
 * count, expiry and password. It then marks the card used, finds or creates the customer's 20401
 * account, finds the 20101 account tied to the user code, posts entries through P005 and writes a
 * C006 notice. All steps share one ObInterface request, and start reports errors through its ercd
 * and ermg fields.
 */
package obts.tx;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyB007Bean;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC006Bean;
import obts.tbl.MyD003Bean;
import obts.tbl.MyD012Bean;
import obts.tbl.MyD013Bean;
import obts.tbl.MyP005Bean;

/**
 * 充值卡模块<br>
 * <p>
 * C001-客户信息表<br>
 * C006-信息表<br>
 * D003-电子账定义<br>
 * D012-充值卡流水表<br>
 * D013-充值卡信息表<br>
 * P005-分录流水<br>
 * B007-内部帐户定义文件<br>
 * <p>
 * BSTP02:(按条件查询充值卡)<br>
 * BSTP03:(查询单张充值卡)<br>
 * BSTP04:(后台删除充值卡)<br>
 * BSTP05:(后台修改充值卡)<br>
 * BSTP07:(充值卡回收)<br>
 * 1.查询D013充值卡表并检查状态,更新回收标志<br>
 * BSTP08:(前台充值,更新客户帐户)<br>
 * 1.查询C001客户信息表,填充后台字段<br>
 * 2.写D012充值卡流水表<br>
 * 3.各项合法性检查<br>
 * 4.进行积分或金额分配调帐,登记流水信息<br>
 * 
 */
public class MyTp1156 extends ObtsInterface {

    private static final long serialVersionUID = 1L;

    /**
     * Clone of the request used during a top-up; the D013 and D003 beans work on it, and the catch
     * block reads its error fields.
     */
    private ObInterface myob = null;

    /**
     * Leaves obInterface unset, so it must be assigned before init or start runs.
     */
    public MyTp1156() throws Exception {
    }

    /**
     * Refuses to build the handler through init when the request already carries an error code.
     */
    public MyTp1156(ObInterface obInterface) throws Exception {
        this.obInterface = obInterface;
        init();
    }

    /**
     * Throws a bare exception when ercd is non-empty, so a request that failed earlier is not
     * processed; ercd must be non-null here.
     */
    public void init() throws Exception {
        if (obInterface.getErcd().length() > 0) {
            throw new Exception();
        }
    }

    /**
     * A bstp other than 02, 03, 04, 05, 07 or 08 does nothing. Any exception inside is caught
     * below and not rethrown, so callers see failure only as a non-empty ercd.
     */
    public void start() throws Exception {
        MyD013Bean myD013Bean = null;
        MyC001Bean myC001bean = null;
        MyD012Bean myD012bean = null;
        MyD003Bean myD003bean = null;
        MyP005Bean myP005bean = null;
        MyC006Bean myC006bean = null;
        MyB007Bean myB007bean = null;

        try {
            if (obInterface.getBstp().equals("02")) {
                myD013Bean = new MyD013Bean(obInterface);
                myD013Bean.selectByWhere();// 根据条件查询
                myD013Bean = null;
                return;
            } else if (obInterface.getBstp().equals("03")) {
                myD013Bean = new MyD013Bean(obInterface);
                myD013Bean.getD013();
                myD013Bean = null;
                return;
            } else if (obInterface.getBstp().equals("04")) {
                myD013Bean = new MyD013Bean(obInterface);
                myD013Bean.deleteD013(); // 后台删除充值卡
                myD013Bean = null;
                return;
            } else if (obInterface.getBstp().equals("05")) {
                myD013Bean = new MyD013Bean(obInterface);
                myD013Bean.updateD013(); // 后台更新充值卡
                myD013Bean = null;
                return;

            } else if (obInterface.getBstp().equals("07")) {
                myD013Bean = new MyD013Bean(obInterface);
                myD013Bean.getD013();

                // The status digit in cust is read after getD013: 9 means already recovered and 2
                // means already recharged, and both stop this request. ercd gets the class, method
                // and line of a fresh stack frame only while still empty, so the first error
                // recorded is kept; the same pattern repeats in every check below.
                if (obInterface.getCust().charAt(0) == '9') {
                    if (obInterface.getErcd().length() == 0) {
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName()
                                + ":" + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    if (obInterface.getErmg().length() == 0) {
                        obInterface.setErmg("充值卡[" + obInterface.getCdno() + "]已经过期[" + obInterface.getMudt() + "],余额已回收,error!");
                    }
                    throw new Exception();
                } else if (obInterface.getCust().charAt(0) == '2') {
                    if (obInterface.getErcd().length() == 0) {
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName()
                                + ":" + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    if (obInterface.getErmg().length() == 0) {
                        obInterface.setErmg("充值卡[" + obInterface.getCdno() + "]已经充值[" + obInterface.getCust() + "],error!");
                    }
                    throw new Exception();
                }

                // Toggles cust1 on its first character: a value of 1 or lower, such as 0 or 1,
                // becomes 9, and anything higher, such as 9, becomes 1; updateD013 then writes it.
                if (obInterface.getCust1().charAt(0) <= '1') {
                    obInterface.setCust1("9");
                } else {
                    obInterface.setCust1("1");
                }

                myD013Bean.updateD013();
                myD013Bean = null;
                return;
            }

            else if (obInterface.getBstp().equals("08")) {

                // A password that is null or at most six characters, for example 123456, is
                // rejected before any table is touched.
                if (obInterface.getTspw() == null || obInterface.getTspw().length() <= 6) {
                    if (obInterface.getErcd().length() == 0) {
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName()
                                + ":" + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    if (obInterface.getErmg().length() == 0) {
                        obInterface.setErmg("充值卡密码不能为空,error!");
                    }
                    throw new Exception();
                }
                myC001bean = new MyC001Bean(obInterface);
                // Resolves the customer number from id type and account, then stores the full name
                // in idno1 and the user code in uscd; later steps read all three.
                obInterface.setCuno(myC001bean.getCuno(obInterface.getIdtp(), obInterface.getAcct()));
                obInterface.setIdno1(myC001bean.getFullCunm(obInterface.getCuno()));
                obInterface.setUscd(myC001bean.getUscd(obInterface.getCuno()));

                // Works on a separate clone so the D013 lookup fills card data into myob while the
                // entered password stays in obInterface for the comparison in step 5; flag and
                // clnm set here are for the D012 record.
                myob = (ObInterface) obInterface.clone();
                myob.setFlag("1");
                myob.setClnm("充值卡[" + obInterface.getCdno() + "]面值[" + obInterface.getTsam1() + "]积分代码[" + obInterface.getCyno() + "],充值成功");
                myob.setCunm(obInterface.getIdno1());

                // 1.写D012充值卡流水表
                myD012bean = new MyD012Bean(myob);
                myD012bean.insertD012();
                myD012bean = null;

                // 2.按用户代码检查卡类型
                myB007bean = new MyB007Bean(myob);
                // If this check throws, the D012 record above is already written.
                myB007bean.checkCdtpByUscd(obInterface.getUscd(), "i", obInterface.getCdtp());
                myB007bean = null;

                // 3.读取充值卡并检查状态
                myD013Bean = new MyD013Bean(myob);
                myD013Bean.getD013(obInterface.getCdno());

                // Card status digits: 1 expired, 2 already recharged, 9 recovered, and any other
                // value above 1 frozen; only a status below 1, such as 0, reaches the lock and
                // date checks.
                if(myob.getCust().charAt(0)=='1')
                {
                        if (obInterface.getErcd().length() == 0) {
                    obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName()
                            + ":" + new Exception().getStackTrace()[0].getLineNumber());
                }
                if (obInterface.getErmg().length() == 0) {
                	obInterface.setErmg("充值卡[" +myob.getCdno()  + "]已经过期[" + myob.getMudt() + "],error!");
                }
                throw new Exception();
                }
                
                 if (myob.getCust().charAt(0) == '2') {
                    if (obInterface.getErcd().length() == 0) {
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName()
                                + ":" + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    if (obInterface.getErmg().length() == 0) {
                        obInterface.setErmg("充值卡[" + myob.getCdno() + "]已经充值[" + myob.getCust() + "],error!");
                    }
                    throw new Exception();
                } else if (myob.getCust().charAt(0) == '9') {
                    if (obInterface.getErcd().length() == 0) {
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName()
                                + ":" + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    if (obInterface.getErmg().length() == 0) {
                        obInterface.setErmg("充值卡[" + myob.getCdno() + "]已经过期[" + myob.getMudt() + "],余额已回收,error!");
                    }
                    throw new Exception();
                } else if (myob.getCust().charAt(0) > '1') {
                    if (obInterface.getErcd().length() == 0) {
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName()
                                + ":" + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    if (obInterface.getErmg().length() == 0) {
                        obInterface.setErmg("充值卡[" + myob.getCdno() + "]已经被系统冻结[" + myob.getCust() + "],error!");
                    }
                    throw new Exception();
                }
                // Locks the card when more than 8 failed attempts are recorded and
                // App.getDiffStrDate between cldt and the transaction date is 0; with fdcf 9 and a
                // zero difference the top-up fails, while with fdcf 8 it continues.
                if ((myob.getFdcf() > 8) && (0 == App.getDiffStrDate(myob.getCldt(), obInterface.getTsdt()))) {
                    if (obInterface.getErcd().length() == 0) {
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName()
                                + ":" + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    if (obInterface.getErmg().length() == 0) {
                        obInterface.setErmg("充值卡[" + myob.getCdno() + "]使用错误密码尝试充值的次数[" + myob.getFdcf() + "]太多了,此充值卡暂时被锁定,error!");
                    }
                    throw new Exception();
                }
                // 4.再判断一下日期
                if (App.getDiffStrDate(myob.getMudt(), obInterface.getTsdt()) < 0) {
                    if (obInterface.getErcd().length() == 0) {
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName()
                                + ":" + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    if (obInterface.getErmg().length() == 0) {
                        obInterface.setErmg("充值卡[" + myob.getCdno() + "]有效期[" + myob.getMudt() + "]已过,此卡已经过期!error!");
                    }
                    throw new Exception();
                }
                // 5.检查密码
                if (!myob.getTspw().equals(obInterface.getTspw())) {
                    if (obInterface.getErcd().length() == 0) {
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName()
                                + ":" + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    if (obInterface.getErmg().length() == 0) {
                        obInterface.setErmg("充值卡[" + myob.getCdno() + "]充值密码错误!error!");
                    }
                    throw new Exception();
                }

                // 6.更新充值卡表
                myD013Bean.getD013(obInterface.getCdno());
                myob.setCust("2");
                myob.setCldt(obInterface.getTsdt());
                myob.setComm(obInterface.getIdno1() + "充值成功");
                myD013Bean.updateD013();

                // 7.检查 20401 账户,不存在则新建
                myob.setAcit("20401");
                myD003bean = new MyD003Bean(myob);
                obInterface.setAcct1(myD003bean.getAcctByCunoAcitCyno(obInterface.getCuno(), myob.getAcit(), obInterface.getCyno()));
                if (obInterface.getAcct1().length() <= 0) { // 不存在
                    obInterface.setAcct1(myD003bean.addD003());
                }

                // 8.取对公记账账户 20101
                myob.setCuno(myC001bean.getCunoByUscd(obInterface.getUscd()));
                obInterface.setCuma(myC001bean.getFullCunm(myob.getCuno()));
                obInterface.setAcct(myD003bean.getAcctByCunoAcitCyno(myob.getCuno(), "20101", obInterface.getCyno()));
                // Without a 20101 account the top-up stops, though by this point the card is
                // already marked used in D013.
                if (obInterface.getAcct().length() <= 0) {
                    if (obInterface.getErcd().length() == 0) {
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":" + new Exception().getStackTrace()[0].getMethodName()
                                + ":" + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    if (obInterface.getErmg().length() == 0) {
                        obInterface.setErmg("充值卡[" + myob.getCdno() + "]帐户有问题!error!");
                    }
                    throw new Exception();
                }

                // 9.分别做两个帐户分录
                obInterface.setTscd("CA");
                obInterface.setComm("充值卡" + obInterface.getCdno() + "面值" + obInterface.getTsam1() + "积分代码" + obInterface.getCyno());
                myP005bean = new MyP005Bean(obInterface);
                myP005bean.accountingEntry();
                myP005bean = null;

                // 10.增加一个信息表
                obInterface.setClnm(obInterface.getIdno1() + "用充值卡号" + obInterface.getCdno() + "面值" + obInterface.getTsam1() + "积分代码"
                        + obInterface.getCyno() + ",充值成功,特此通告!");
                // The notice bean gets its own clone carrying the clnm text built just above.
                myC006bean = new MyC006Bean((ObInterface) obInterface.clone());
                myC006bean.bothAddC006(obInterface.getCuno(), obInterface.getCuno1());

                myC006bean = null;
                myC001bean = null;
                myD003bean = null;
                myD013Bean = null;
            }
        } catch (Exception e) {
            // Errors recorded on the clone override those on obInterface, since the D012, B007,
            // D013 and D003 beans were built on myob.
            if (myob != null && myob.getErcd().length() > 0) {
                obInterface.setErcd(myob.getErcd());
                obInterface.setErmg(myob.getErmg());
            }

            CLog.writeLog(e.toString());
            CLog.writeLog("执行tranx code[" + (new Exception()).getStackTrace()[0].getClassName() + "],error!");

            // Fallback so an exception that left ercd or ermg empty still reports the catch
            // block's own location and a generic message.
            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName() + ":" + (new Exception()).getStackTrace()[0].getMethodName()
                        + ":" + (new Exception()).getStackTrace()[0].getLineNumber());

            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("执行tranx code[" + (new Exception()).getStackTrace()[0].getClassName() + "],error!");
            }
        }
    }
}
