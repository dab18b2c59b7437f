/*
 * Reads or sets the system trading date held in P002, chosen by bstp: 01 loads P002 and copies its
 * current date and status into rgdt and fg01, and 02 writes the date in rgdt as the new system
 * date. Any other bstp does nothing, and errors are caught in start and reported through ercd and
 * ermg.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyP002Bean;

/**
 * 系统参数表 P002<br>
 * <p>
 * BSTP01:查询P002,返回系统日期与状态<br>
 * <p>
 * BSTP02:(后台修改系统交易日期)<br>
 * 
 */

public class MyTp1157 extends ObtsInterface {

    private static final long serialVersionUID = 1L;
    
    private ObInterface myob = null;

    public MyTp1157() throws Exception {
    }

    /**
     * Rejects a request that already carries an error code, through init.
     */
    public MyTp1157(ObInterface obInterface) throws Exception {
        this.obInterface = obInterface;
        init();
    }

    public void init() throws Exception {
        if (obInterface.getErcd().length() > 0) {
            throw new Exception();
        }
    }

    public void start() throws Exception {
        MyP002Bean myP002bean = null;

        try {
            if (obInterface.getBstp().equals("01"))// 前台时间从系统表查询
            {
                myP002bean = new MyP002Bean(obInterface);
                myP002bean.getP002();
                // Copies pocudt into rgdt and posts into fg01 after the P002 read, so the reply
                // carries the date and status there.
                obInterface.setRgdt(obInterface.getPocudt());
                obInterface.setFg01(obInterface.getPosts());
                myP002bean = null;
                return;
            } else if (obInterface.getBstp().equals("02")) // 更新系统时间
            {
                myP002bean = new MyP002Bean(obInterface);
                // The new date comes from rgdt, so the request must carry it when bstp is 02.
                myP002bean.setSystemTsdt(obInterface.getRgdt());
                myP002bean = null;
                return;
            }

        } catch (Exception e) {
        	// The exception is logged and not rethrown; a generic location and message are filled
        	// in only where ercd or ermg are still empty.
        	if(myob!=null&&myob.getErcd().length()>0)
            {
                obInterface.setErcd(myob.getErcd());
                obInterface.setErmg(myob.getErmg());
            }
            
            CLog.writeLog(e.toString());
            CLog.writeLog("执行tranx code[" + (new Exception()).getStackTrace()[0].getClassName() + "],error!");
            
            if (obInterface.getErcd().length() == 0) {
                obInterface.setErcd((new Exception()).getStackTrace()[0].getClassName() + ":" + (new Exception()).getStackTrace()[0].getMethodName() +  ":" + (new Exception()).getStackTrace()[0].getLineNumber());
            }
            if (obInterface.getErmg().length() == 0) {
                obInterface.setErmg("执行tranx code[" + (new Exception()).getStackTrace()[0].getClassName() + "],error!");
            }
        }
    }
}
