package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;

public class MyTp1126 extends ObtsInterface
{
    private static final long serialVersionUID = 1L;
    private ObInterface myob = null;
    public MyTp1126() throws Exception{}
    public MyTp1126(ObInterface obInterface) throws Exception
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
        // The clone is taken before any try block so the final catch can read errors recorded on
        // it.
        myob = (ObInterface) (obInterface.clone());
        MyC001Bean myC001Bean = new MyC001Bean(myob);
        try
        {
            // A "O" lookup that returns normally means the card is in use. The error is recorded
            // but not thrown, so the later steps still run with it set. A lookup that throws skips
            // the error lines.
            if(obInterface.getFptl().length() > 0)
            {
                myC001Bean.getCuno("O",obInterface.getFptl());
                if(obInterface.getErcd().length() == 0)
                    obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
                            + new Exception().getStackTrace()[0].getMethodName() + ":"
                            + new Exception().getStackTrace()[0].getLineNumber());
                if(obInterface.getErmg().length() == 0)
                    obInterface.setErmg("该卡[" + obInterface.getFptl() + "]已经使用,error!");
            }            
        } catch (Exception e){}
        // When no Motl is given, an Fptl longer than 15 characters doubles as Motl.
        if(obInterface.getMotl().length() == 0 && obInterface.getFptl().length() > 15)
            obInterface.setMotl(obInterface.getFptl());
        try
        {
            // Each of these lookups has its own empty catch, so a failure is ignored. The field is
            // cleared only when the lookup returns normally.
            if(obInterface.getMotl().length() > 0)
            {
                myC001Bean.getCuno("R",obInterface.getMotl()); 
                obInterface.setMotl("");
            }            
        } catch (Exception e){}
        try
        {            
            if(obInterface.getFpno().length() > 0)
            {
                myC001Bean.getCuno("S",obInterface.getFpno());
                obInterface.setFpno("");
            }
        } catch (Exception e){}
        try
        {
            if(obInterface.getLnca().length() > 0)
            {
                myC001Bean.getCuno("N",obInterface.getLnca());
                obInterface.setLnca("");
            }
        } catch (Exception e){}
        try
        {
            if(obInterface.getCdno().length() == 0)
            {
                if(obInterface.getErcd().length() == 0)
                    obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
                            + new Exception().getStackTrace()[0].getMethodName() + ":"
                            + new Exception().getStackTrace()[0].getLineNumber());
                if(obInterface.getErmg().length() == 0)
                    obInterface.setErmg("Email地址[" + obInterface.getCdno() + "]为空,error!");            
                throw new Exception();
            }
            // The quota applies only to a given Cuma with Tsus starting with "POS". A Mnoi of 0.9
            // or less means under one card is left; 1.0 passes and 0.5 fails.
            if(obInterface.getCuma().length() > 0 && obInterface.getTsus().indexOf("POS") == 0)
            {
                myC001Bean.getCuno("P",obInterface.getCuma());
                if(myob.getMnoi() <= 0.9)
                {
                    if(obInterface.getErcd().length() == 0)
                        obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
                                + new Exception().getStackTrace()[0].getMethodName() + ":"
                                + new Exception().getStackTrace()[0].getLineNumber());
                    if(obInterface.getErmg().length() == 0)
                        obInterface.setErmg("商户[" + obInterface.getCuma() + "]新开会员卡额度为零!请重新申请开卡额度,error!");            
                    throw new Exception();
                }
                // One unit moves from Mnoi to Mnti and is saved before the new record is added.
                myob.setMnoi(myob.getMnoi() - 1.00);
                myob.setMnti(myob.getMnti() + 1.00);
                myC001Bean.updateC001();
            }            
            // myob is rebuilt from obInterface. Idtp becomes "M", Cdno goes to Idno and Emad, and
            // the input Idtp and Idno move to Cutl and Hdag.
            myob = (ObInterface) (obInterface.clone());
            myob.setIdtp("M");
            myob.setIdno(obInterface.getCdno());
            myob.setCutl(obInterface.getIdtp());
            myob.setHdag(obInterface.getIdno());
            // Fg09 must start with a digit; otherwise it becomes "0". For example, "" and "Y"
            // become "0", while "3x" is kept.
            if(obInterface.getFg09().length() == 0 || obInterface.getFg09().charAt(0) < '0' || obInterface.getFg09().charAt(0) > '9')
            {
                myob.setFg09("0");
            }
            myob.setEmad(obInterface.getCdno());
            myC001Bean.addC001();
            // This runs on obInterface, which still carries any error recorded by the card check
            // above.
            MyTp1101 myTp1101 = new MyTp1101(obInterface);
            myTp1101.start();
            myTp1101 = null;
            myC001Bean = null;
            myob = null;
        } catch (Exception e)
        {
            if(myob != null && myob.getErcd().length() > 0)
            {
                obInterface.setErcd(myob.getErcd());
                obInterface.setErmg(myob.getErmg());
            }
            CLog.writeLog(e.toString());
            CLog.writeLog("执行tranx code[" + new Exception().getStackTrace()[0].getClassName() + "]," + "error!");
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
