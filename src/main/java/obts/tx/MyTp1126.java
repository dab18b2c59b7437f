/*
 * Registers card and member identifiers for a customer and then hands the rest of the work to
 * MyTp1101. Each of the four optional identifiers, Fptl, Motl, Fpno and Lnca, is looked up through
 * one shared C001 bean under its own type letter inside its own try block, so a failed lookup is
 * swallowed and the next one still runs. Only an empty Cdno stops the flow before MyTp1101 runs,
 * and any failure is reported through the error fields, never thrown.
 */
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
        // Fails at once when the object already carries an error code.
        if(obInterface.getErcd().length() > 0)
            throw new Exception();
    }
    public void start() throws Exception
    {
        myob = (ObInterface) (obInterface.clone());
        MyC001Bean myC001Bean = new MyC001Bean(myob);
        try
        {
            // If the O lookup of Fptl returns without throwing, the card counts as already used
            // and the error fields are filled without leaving the flow; a throw from the lookup is
            // swallowed and records nothing.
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
        // An Fptl longer than 15 characters stands in for an empty Motl, for example a
        // 16-character Fptl is also looked up under R.
        if(obInterface.getMotl().length() == 0 && obInterface.getFptl().length() > 15)
            obInterface.setMotl(obInterface.getFptl());
        try
        {
            if(obInterface.getMotl().length() > 0)
            {
                // Motl is cleared only when the R lookup returns normally; a throw skips the
                // clearing and keeps the value.
                myC001Bean.getCuno("R",obInterface.getMotl()); 
                obInterface.setMotl("");
            }            
        } catch (Exception e){}
        try
        {            
            if(obInterface.getFpno().length() > 0)
            {
                // Same pattern with type S: Fpno is cleared only if the lookup does not throw.
                myC001Bean.getCuno("S",obInterface.getFpno());
                obInterface.setFpno("");
            }
        } catch (Exception e){}
        try
        {
            if(obInterface.getLnca().length() > 0)
            {
                // Same pattern with type N for Lnca.
                myC001Bean.getCuno("N",obInterface.getLnca());
                obInterface.setLnca("");
            }
        } catch (Exception e){}
        try
        {
            // The message names an email address; an empty Cdno is the one case here that stops
            // before MyTp1101 runs.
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
            // The merchant's card quota and the member record are left to 1101 below, which does
            // both; myob is rebuilt so that the catch does not report a lookup error ignored above.
            myob = (ObInterface) (obInterface.clone());
            MyTp1101 myTp1101 = new MyTp1101(obInterface);
            myTp1101.start();
            myTp1101 = null;
            myC001Bean = null;
            myob = null;
        } catch (Exception e)
        {
            // Bean errors live on myob and take precedence; after a successful run myob is null,
            // so nothing is copied.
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
