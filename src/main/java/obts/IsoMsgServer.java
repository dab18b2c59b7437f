/*
 * Serves ISO 8583 requests through jPOS: main probes the port, reads the application name from the
 * pack table, loads a GenericPackager and starts an ISOServer on an NCCChannel that hands each
 * message to process. process borrows an ObtsBean from a shared pool queue, maps the message into
 * an ObInterface, runs the business transaction, records the result through the F005 or F004 bean
 * chosen by the application name, and replies with field 39 set from smmd. The pool, application
 * name, log file name and packager are static, so main and every request share them.
 */
package obts;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.channels.ServerSocketChannel;
import java.util.Observable;
import java.util.concurrent.PriorityBlockingQueue;

import obts.core.ObtsBean;
import obts.etc.ObtsBeanPool;
import obts.tbl.MyF004Bean;
import obts.tbl.MyF005Bean;
import obts.tbl.MyPackBean;

import org.jpos.iso.ISOField;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.ISORequestListener;
import org.jpos.iso.ISOServer;
import org.jpos.iso.ISOSource;
import org.jpos.iso.channel.NCCChannel;
import org.jpos.iso.packager.GenericPackager;
import org.jpos.util.LogEvent;
import org.jpos.util.Logger;
import org.jpos.util.SimpleLogListener;
import org.jpos.util.ThreadPool;

public class IsoMsgServer extends Observable implements ISORequestListener {
   /**
    * Default application name; main may replace it with the systemType value from the pack table,
    * and it names both the log file and which response bean runs.
    */
   private static String apname = "CMS";
   private static String xmlfile = "cmsbeans.xml";

   static Object mylock = new Object();
   static ObtsBeanPool obtsBeanPool = null;
   static String filename="";
   /**
    * Decoded path of the classpath root, so escaped characters in the resource URL, such as %20,
    * become plain file path characters; the packager file is looked up under it.
    */
   private static String xmlPath = URLDecoder.decode(Thread.currentThread().getContextClassLoader().getResource(".").getPath());
   private static String xmlPackager = "MyCMSPackager.xml";          //for ISOMsg Packager
   /**
    * Built once in main and reused for the channel; null until then.
    */
   private static GenericPackager myPackager = null;

   public IsoMsgServer() throws Exception {
   }

   public IsoMsgServer(String xmlPackager) throws Exception {
      // xmlPackager is static, so this changes the packager file name for every instance and for a
      // later main.
      this.xmlPackager = xmlPackager;
   }
   public void setPackager( String xmlPackager) throws Exception {
      // Takes effect only if main has not yet built myPackager.
      this.xmlPackager = xmlPackager;
   }

   /**
    * Handles one request: returns true once the transaction path completes and false if any
    * exception or error escapes, but the finally block tries to send a response in both cases.
    */
   public boolean process(ISOSource source, ISOMsg msg)  {
      //Setup Local Variables
      int bin = 0;
      ObInterface obInterface = new ObInterface();
      PriorityBlockingQueue pbQueue = null;
      ObtsBean obtsBean = null;
      // This clone is what gets sent back if validation or processing fails before step 6 builds a
      // fresh response.
      ISOMsg response = (ISOMsg)msg.clone();
      LogEvent evt = new LogEvent("CMS service");
      PrintStream logStream = null;

      /*-------------------
       *Step 1. Get ObtsBean
       *-------------------*/
      long stime = System.currentTimeMillis();
      try{
         // The request is rejected when the MTI is shorter than 4 or field 3 is shorter than 6.
         if(msg.getString(0).trim().length() < 4 || msg.getString(3).trim().length() < 6 ){
            throw new Exception();
         }

         // The pool is created lazily under mylock from xmlfile and is shared with main.
         if(obtsBeanPool == null){
            synchronized(mylock){
               obtsBeanPool = ObtsBeanPool.getInstance (20,xmlfile);
            }
         }
         pbQueue = obtsBeanPool.getQueue();
         // take blocks while the queue is empty, so requests wait here when every pooled bean is
         // in use.
         obtsBean = (ObtsBean)pbQueue.take();
         obInterface.setDataSource(obtsBean.getDataSource());

         obInterface.setApname(apname );
         //Setup IsoMsg2ObInterface log
         Logger logger = new Logger();
         // filename is static and replaced on every request. The file is opened
         // in append mode, so repeated requests add to it instead of truncating it.
         filename = URLDecoder.decode(CLog.getPath()) + File.separator + apname.toUpperCase() + App.getCurDateStr(11) + ".log";
         logStream = new PrintStream(new FileOutputStream(filename, true));
         logger.addListener(new SimpleLogListener(logStream));
         IsoMsg2ObInterface isoMsg2ObInterface = new IsoMsg2ObInterface(logger,"IsoMsg2ObInterface");

         /**********************************************************************
          *2). isoMsg Data -> obInterface
          **********************************************************************/
         isoMsg2ObInterface.toObInterface( msg,obInterface);
         // The packed request is kept as a hex string in the bag alongside the parsed fields.
         obInterface.setBag(App.byte2hex(msg.pack()));
         obtsBean.setObInterface(obInterface);

         /**********************************************************************
          *3). Process Business Transation
          **********************************************************************/
         obtsBean.doTrans(obInterface.getPrid(), obInterface.getBstp()  );
         // Logged before ercd is folded into smmd below.
         CLog.writeLog( "ercd=" + obInterface.getErcd() + "smmd=" + obInterface.getSmmd() );

         /**********************************************************************
          *4). Set SMMD value into isoMsg
          **********************************************************************/
         if (obInterface.getErcd().length() >= 2) {
            // The first two characters of ercd become the response code, e.g. ercd "51xyz" gives
            // smmd "51"; a shorter ercd leaves smmd as doTrans left it.
            obInterface.setSmmd(obInterface.getErcd().substring(0, 2));
         }
         bin = 1;
         // ercd is cleared so step 6 can tell whether step 5 set it again.
         obInterface.setErcd("");
         // String comparison, not numeric: any code starting with a digit or an upper-case letter
         // sorts below "ob" and is kept, while "ob" or "pz" becomes "96".
         if (obInterface.getSmmd().compareTo("ob") >= 0)
            obInterface.setSmmd("96");

         /**********************************************************************
          *5). Record response through F005 / F004 beans
          **********************************************************************/
         CLog.writeLog("Apname["+obInterface.getApname() + "]");
         // Substring checks on the lower-cased name: "CMS" selects only the F004 record, while a
         // name containing both "cas" and "cms" runs both beans in turn.
         if( obInterface.getApname().toLowerCase().indexOf("cas") >= 0  ){
            MyF005Bean myF005Bean = new MyF005Bean(obInterface);
            myF005Bean.responseF005(obInterface.getTsdt(), obInterface.getTsrf(), obInterface.getSmmd(), obInterface.getOtcd());
            myF005Bean = null;
         }
         if(    obInterface.getApname().toLowerCase().indexOf("cms") >= 0
             && bin > 0
         ){
            MyF004Bean myF004Bean = new MyF004Bean(obInterface);
            myF004Bean.responseF004(obInterface.getTsdt(),obInterface.getTsrf(), obInterface.getSmmd(),obInterface.getOtcd());
            myF004Bean = null;
         }

         /**********************************************************************
          *6). Send Response to source
          **********************************************************************/
         response = new ISOMsg();
         // Only the MTI and processing code are copied; toISOMsg adds the outgoing fields, and
         // setResponseMTI turns a request MTI such as 0200 into 0210.
         response.set (new ISOField (0, msg.getString(0)));
         response.set (new ISOField (3, msg.getString(3)));
         response.setResponseMTI();

         try{
          // Since ercd was emptied after step 4, it is non-empty here only if set again during
          // step 5, and then it replaces smmd and so becomes field 39.
          if (obInterface.getErcd().length() > 0)
            obInterface.setSmmd(obInterface.getErcd());
          isoMsg2ObInterface.toISOMsg( response, obInterface,"out");
          CLog.writeLog( "ercd=" + obInterface.getErcd() + "smmd=" + obInterface.getSmmd() );
         }catch (Exception e ) {
           // A mapping failure is only logged; the reply still goes out from the finally block
           // with whatever fields were set.
           CLog.writeLog( "toISOMsg Exception error=" + e );
         }catch (Throwable e ) {
           CLog.writeLog( "toISOMsg Throwable error=" + e );
         }

      }catch(Exception e0){
         e0.printStackTrace();
         CLog.writeLog( e0.toString() );
         // Logs the class, method and line of this catch block, not of the call that failed.
         CLog.writeLog( new Exception().getStackTrace()[0].getClassName() + ":"+ new Exception().getStackTrace()[0].getMethodName() + ":" +  new Exception().getStackTrace()[0].getLineNumber() ) ;
         return false;
      }catch(Throwable e0){
         // Errors end the request without logging, but the finally block still replies.
         return false;
      }finally{
         try{
            // Send failures are caught so the bean is always returned to the pool below.
            response.set( new ISOField(39,   obInterface.getSmmd() ) );
            evt.addMessage("response");
            evt.addMessage(response);
            // When validation fails this sends the cloned request back with field 39 added.
            source.send (response);
         }catch(Throwable e){
            CLog.writeLog( "send response error=" + e );
         }
         // Each request opens its own stream on the log file, so it is closed here whatever the
         // outcome.
         if (logStream != null)
            logStream.close();
         //return the bean only if one was taken from the pool
         if (pbQueue != null && obtsBean != null)
            pbQueue.put(obtsBean);
         pbQueue = null;
         obtsBean = null;response = null;
         obInterface = null;
      }
      // Reached only on success, since both catch blocks return before it.
      CLog.writeLog("===Total Processing time:"+(System.currentTimeMillis()-stime)+" ms===");

      return true;
   }

   /**
    * Setup runs in order: port probe, pool, application name, log, packager, then the listening
    * server; a BindException from the probe stops before any of it.
    */
   public static void main(String[] args) {
      //Server Ip & Port
      int serverPort = 5041;
      if (args.length > 0) {
         // Only ports 1025 to 65535 replace the default 5041. A non-numeric argument throws here,
         // outside the try, and ends main.
         int port = Integer.parseInt(args[0]);
         if (port > 1024 && port <= 65535)
            serverPort = port;
      }
      try {
         //probe the port: fails with BindException if a server is already listening
         ServerSocketChannel server = ServerSocketChannel.open();
         server.socket().bind(new java.net.InetSocketAddress(serverPort));
         // Closed at once so ISOServer can bind the same port afterwards.
         server.socket().close();

         //Get Dbdirver Started if not started
         if(obtsBeanPool == null){
            //synchronized锁住obtsBeanPool
            synchronized(mylock){
               // Unlike process, this uses the single-argument getInstance; whichever call finds
               // the pool null first creates it.
               obtsBeanPool = ObtsBeanPool.getInstance(xmlfile);
            }
         }

         ObInterface obInterface = new ObInterface();
         PriorityBlockingQueue pbQueue = null;
         ObtsBean obtsBean = null;
         pbQueue = obtsBeanPool.getQueue();
         // One bean is borrowed only to reach the database for the pack table read, and is put
         // back right after.
         obtsBean = (ObtsBean)pbQueue.take();
         obInterface.setDataSource(obtsBean.getDataSource());
         //get Log's Name
         try{
            // Reads the systemType entry into obInterface, whose field name then becomes the
            // application name; any failure is ignored and apname keeps "CMS".
            MyPackBean myPackBean = new MyPackBean(obInterface);
            myPackBean.getPack("systemType",0);
            myPackBean = null;
            obInterface.setApname(obInterface.getFldnam());
            apname = obInterface.getApname();
         }catch(Exception e) {
            ;
         }
         pbQueue.put(obtsBean);
         //Setup server log
         Logger logger = new Logger();
         // Same file name pattern as process, with apname possibly replaced; this stream stays
         // open for the life of the server.
         filename = URLDecoder.decode(CLog.getPath()) + File.separator + apname.toUpperCase() + App.getCurDateStr(11) + ".log";
         logger.addListener(new SimpleLogListener(new PrintStream(new FileOutputStream(filename, true))));

         byte[] header = new byte[5];
         CLog.writeLog( new Exception().getStackTrace()[0].getClassName() + ":"+ new Exception().getStackTrace()[0].getMethodName() + ":xmlpath:"+xmlPath+",xmlPackager:"+xmlPackager );
         CLog.writeLog("=[" +  xmlPath + File.separator + xmlPackager + "]");
         // Built only once, so later changes to xmlPackager do not reload it.
         if(myPackager == null)
            myPackager = new GenericPackager(xmlPath + File.separator + xmlPackager);

         //add NCCChannel
         NCCChannel channel = new NCCChannel(myPackager,header);
         // jPOS ThreadPool with an initial and a maximum size; ISOServer runs its sessions on it.
         ThreadPool pool = new ThreadPool(6, 80);
         pool.setLogger(logger, "cms-server-pool");

         ISOServer cmserver = new ISOServer(serverPort, channel, pool);
         cmserver.setLogger(logger, "cms-server");
         // A fresh listener instance is enough, as process uses only static state and locals.
         cmserver.addISORequestListener(new IsoMsgServer());
         (new Thread(cmserver)).setDaemon(true);
         (new Thread (cmserver)).start();
         // The started server thread is a separate non-daemon thread, so the process keeps running
         // after main returns.
         System.out.println("CMS Server Starting..., Listen Port["+serverPort+"]");
         CLog.writeLog("CMS Server Starting..., Listen Port["+serverPort+"]");

         System.out.println("logfile["+filename+"]");
      } catch (java.net.BindException e) {
         // Reached when the probe bind fails, as when another server holds the port; nothing else
         // has been started yet.
         System.out.println("Error:CMS Server Already Started, Exiting..., Listen Port["+serverPort+"]");
         CLog.writeLog("Error:CMS Server Already Started, Exiting..., Listen Port["+serverPort+"]");
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }
}
