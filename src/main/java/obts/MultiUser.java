/*
 * Serves one TCP client on its own thread: each exchange reads an XML request, unpacks it into a
 * fresh ObInterface, runs the transaction on a bean borrowed from the shared pool and sends back
 * the XML built by MyPtabBean. Exchanges repeat on the same socket until one fails, then the
 * socket is closed.
 */
package obts;

import ccas.CLog;
import ccas.Client;
import ccas.ObInterface;
import ccas.ObXmlData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.PriorityBlockingQueue;

import obts.core.ObtsBean;
import obts.etc.ObtsBeanPool;
import obts.tbl.MyPtabBean;

//多线程,每接新请求,则启动一个线程
class MultiUser extends Thread {
    ObtsBean obtsBean = null;
    ObXmlData obXmlData = null;
    PriorityBlockingQueue pbQueue = null;
    /**
     * Shared by every connection thread and created by the first constructor call that finds it
     * null, under mylock.
     */
    static ObtsBeanPool obtsBeanPool = null;
    static Object mylock = new Object();
    private Socket clientSocket = null;
    private DataInputStream in = null;
    private DataOutputStream out = null;
    private Client cli = null;
    private ObInterface obInterface = null;

    public MultiUser(Socket clientSocket) {
        this.clientSocket = clientSocket;
        //Get Dbdirver Started if not started
        if(obtsBeanPool == null){
            //synchronized锁住obtsBeanPool
            synchronized(mylock){
                obtsBeanPool = ObtsBeanPool.getInstance("cmsbeans.xml");
            }
        }
        // obXmlData is a per-instance field, so each new connection builds its own ObXmlData here.
        if(obXmlData == null){
            obXmlData = new ObXmlData();
        }
        CLog.writeLog("MultiUser["+clientSocket+"]...");
    }

    //handle requests on this connection until exchange() reports failure
    @Override
    public void run(){
        pbQueue = obtsBeanPool.getQueue();
        // Each iteration handles one request/response exchange, and a 0 from exchange closes the loop.
        do {

        } while(exchange()!=0 );
        try { clientSocket.close(); } catch (IOException e) { CLog.writeLog(e.toString()); }
    }

    /**
     * Returns 9 after a full request and response, and 0 on any failure, such as a null read, an
     * XML unpack failure or a send failure; run only tests for 0.
     */
    public int exchange(){
        String retStr = null;
        obInterface = new ObInterface();
        try{

            in = new DataInputStream(clientSocket.getInputStream());
            out = new DataOutputStream(clientSocket.getOutputStream());
            cli = new Client(in, out);

            //1). Read XML data
            retStr = cli.readData("server");
            if(retStr==null) {
                CLog.writeLog("readData error !");
                throw new Exception();
            }

            //2). Xml Data -> obInterface
            if(obXmlData == null)
                obXmlData = new ObXmlData();
            // The request text is re-encoded as UTF-8 bytes for the unpacker; a false result is
            // treated as an I/O failure.
            if (obXmlData.unPkgXml(obInterface, new java.io.ByteArrayInputStream(retStr.getBytes("UTF-8")))) {
            }else{
                CLog.writeLog("DoTrans UnPackage xml failed ["+retStr+"]");
                throw new IOException();
            }

            // Taken only after the request unpacks, so a malformed request never holds a bean.
            obtsBean = (ObtsBean)pbQueue.take();
            obtsBean.setObInterface(obInterface);

            //3). Process Business Transation
            obtsBean.doTrans(obInterface.getPrid(), obInterface.getBstp()  );
            MyPtabBean myPtabBean = new MyPtabBean(obInterface);
            retStr = myPtabBean.getDownLoadXml();
            myPtabBean = null;

            //4). Send result xml data to client
            if(!cli.sendData( retStr)){
                CLog.writeLog("sendData error" );
                throw new IOException();
            }

        }catch(java.io.IOException ie){
            CLog.writeLog( ie.toString()  );
            return 0;
        }catch(Exception be){
            // Other exceptions, including the bare ones thrown above, end the connection without
            // further logging.
            return 0;
        }finally{
            //return the bean taken in this call only once
            if (obtsBean != null) {
                pbQueue.put(obtsBean);
                obtsBean = null;
            }
            obInterface = null;
            retStr = null;
        }
        return 9;
    }
}
