/*
 * Runs a jPOS ISO 8583 server and handles each incoming request message. main checks that the port
 * is free, builds the shared ObtsBean pool, a GenericPackager from an XML definition and a
 * GRGChannel, then starts an ISOServer with a thread pool and an ATMPServer registered as request
 * listener. For each request, process borrows a bean from the pool's blocking queue and maps the
 * message into an ObInterface through IsoMsg2ObInterface. It then runs the transaction, applies
 * CAS- or CMS-specific response handling, maps the result back into a response with field 39 set,
 * sends it and returns the bean. Static fields hold the pool, packager, log file name and lock
 * that all requests share.
 */
package obts;

import ccas.App;
import ccas.CLog;
import ccas.GRGChannel;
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

import org.jpos.iso.ISOField;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.ISORequestListener;
import org.jpos.iso.ISOServer;
import org.jpos.iso.ISOSource;
import org.jpos.iso.ServerChannel;
import org.jpos.iso.packager.GenericPackager;
import org.jpos.util.LogEvent;
import org.jpos.util.Logger;
import org.jpos.util.SimpleLogListener;
import org.jpos.util.ThreadPool;

/**
 * ISO8583交易处理过程
 */
public class ATMPServer extends Observable implements ISORequestListener {
    /**
     * Application name stored into each ObInterface and used in the daily log file name; after
     * mapping, process tests the ObInterface's apname for "cas" or "cms".
     */
    private static String apname = "ATM";
    // ObtsBean池配置文件
    private static String xmlfile = "cmsbeans.xml";
    /**
     * Monitor held while the shared ObtsBean pool is created, both in main and in process.
     */
    static Object mylock = new Object();
    /**
     * Pool shared by every request, created by main or the first process call; each request takes
     * a bean from its queue and puts it back when done.
     */
    static ObtsBeanPool obtsBeanPool = null;
    /**
     * Rebuilt on every request from CLog's path, apname in upper case and App.getCurDateStr(11),
     * so each call appends to the file for the current value.
     */
    static String filename = "";

    /**
     * Class-path root directory, URL-decoded so escapes such as %20 become literal characters; the
     * packager XML is read from here.
     */
    private static String xmlPath = URLDecoder.decode(Thread.currentThread().getContextClassLoader().getResource(".").getPath());
    //ATMP包XML文件
    private static String xmlPackager = "MyATMPackager.xml";
    /**
     * Built once in main; a later change of xmlPackager does not replace a packager that already
     * exists.
     */
    private static GenericPackager myPackager = null;

    public ATMPServer() throws Exception {

    }

    /**
     * Writes the static file name, so it affects the packager main builds for the whole class, not
     * just this instance.
     */
    public ATMPServer(String xmlPackager) throws Exception {
        ATMPServer.xmlPackager = xmlPackager;
    }

    public void setPackager(String xmlPackager) throws Exception {
        ATMPServer.xmlPackager = xmlPackager;
    }

    /**
     * implementation of ISORequestListener interface
     * 
     * @return true if we can handle the incoming ISOMsg false otherwise see
     *         org.jpos.iso.ISOSource e.g.: source.send(response);
     */
    public boolean process(ISOSource source, ISOMsg msg) {
        // Carries the data source, mapped message fields and result codes through mapping,
        // transaction and response.
        ObInterface obInterface = new ObInterface();
        PriorityBlockingQueue pbQueue = null;
        ObtsBean obtsBean = null;
        LogEvent evt = new LogEvent("CMS service");
        PrintStream logStream = null;
        // 响应报文
        ISOMsg response = (ISOMsg) msg.clone();
        long stime = System.currentTimeMillis();
        try {
            // 验证信息
            if (msg.getString(0).trim().length() < 4 || msg.getString(3).trim().length() < 6) {
                throw new Exception();
            }
            if (obtsBeanPool == null) {
                synchronized (mylock) {
                    // Uses the two-argument getInstance with 20, while main uses the one-argument
                    // form.
                    obtsBeanPool = obts.etc.ObtsBeanPool.getInstance(20, xmlfile);
                }
            }
            pbQueue = obtsBeanPool.getQueue();
            // Blocks until a bean is free; finally returns it only when both queue and bean are
            // non-null, so nothing is put back if setup failed before this.
            obtsBean = (ObtsBean) pbQueue.take();
            obInterface.setDataSource(obtsBean.getDataSource());

            obInterface.setApname(apname);
            // 创建日志记录器
            Logger logger = new Logger();
            // 日志文件
            filename = URLDecoder.decode(CLog.getPath()) + File.separator + apname.toUpperCase() + App.getCurDateStr(11) + ".log";
            // SimpleLogListener把日志写入文件
            logStream = new PrintStream(new FileOutputStream(filename, true));
            logger
                    .addListener(new SimpleLogListener(logStream));
            IsoMsg2ObInterface isoMsg2ObInterface = new IsoMsg2ObInterface(logger, "IsoMsg2ObInterface");
            isoMsg2ObInterface.toObInterface(msg, obInterface);
            // Stores App.byte2hex of the packed request in the bag field.
            obInterface.setBag(App.byte2hex(msg.pack()));
            obtsBean.setObInterface(obInterface);

            // 调用服务
            obtsBean.doTrans(obInterface.getPrid(), obInterface.getBstp());

            CLog.writeLog("ercd=" + obInterface.getErcd() + "smmd=" + obInterface.getSmmd());
            // An error code of two or more characters supplies the response code, e.g. ercd
            // "51xyz" gives smmd "51"; ercd is then cleared, so the check before building the
            // response sees it empty unless the CAS or CMS handler sets it again.
            if (obInterface.getErcd().length() >= 2) {
                // 返回码赋值给应答码
                obInterface.setSmmd(obInterface.getErcd().substring(0, 2));
            }
            // bin is always 1 here, so the CMS branch depends only on the application name.
            int bin = 1;
            obInterface.setErcd("");
            // Plain string comparison: codes starting with a digit or an upper-case letter sort
            // below "ob" and are kept, e.g. "05"; codes such as "ob" or "zz" become "96".
            if (obInterface.getSmmd().compareTo("ob") >= 0) {
                obInterface.setSmmd("96");// 如果smmd>=ob,赋值为暂时无法处理，稍后重试
            }
            // CAS独有应答处理
            CLog.writeLog("Apname[" + obInterface.getApname() + "]");
            if (obInterface.getApname().toLowerCase().indexOf("cas") >= 0) {
                MyF005Bean myF005Bean = new MyF005Bean(obInterface);
                myF005Bean.responseF005(obInterface.getTsdt(), obInterface.getTsrf(), obInterface.getSmmd(),
                        obInterface.getOtcd());
                myF005Bean = null;
            }
            // CMS独有的应答处理
            if (obInterface.getApname().toLowerCase().indexOf("cms") >= 0 && bin > 0) {
                MyF004Bean myF004Bean = new MyF004Bean(obInterface);
                myF004Bean.responseF004(obInterface.getTsdt(), obInterface.getTsrf(), obInterface.getSmmd(),
                        obInterface.getOtcd());
                myF004Bean = null;
            }
            // 处理响应报文
            response = new ISOMsg();
            response.set(new ISOField(0, msg.getString(0)));
            response.set(new ISOField(3, msg.getString(3)));
            response.setResponseMTI();
            // Mapping failures are only logged; the response is still sent in finally with
            // whatever fields were set.
            try {
                // A non-empty error code left by the CAS or CMS handling overrides the response
                // code.
                if (obInterface.getErcd().length() > 0) {
                    obInterface.setSmmd(obInterface.getErcd());
                }
                isoMsg2ObInterface.toISOMsg(response, obInterface, "out");
                CLog.writeLog("ercd=" + obInterface.getErcd() + "smmd=" + obInterface.getSmmd());
            } catch (Exception e) {
                CLog.writeLog("toISOMsg Exception error=" + e);
            } catch (Throwable e) {
                CLog.writeLog("toISOMsg Throwable error=" + e);
            }

        } catch (Exception e) {
            // The caller gets false, yet finally still sends the response (the clone or a partial
            // one) with field 39 set.
            e.printStackTrace();
            CLog.writeLog(e.toString());
            CLog.writeLog((new Exception()).getStackTrace()[0].getClassName()
                    + ":" + (new Exception()).getStackTrace()[0].getMethodName() + ":" + (new Exception()).getStackTrace()[0].getLineNumber());
            return false;
        } catch (Throwable e) {
            return false;
        } finally {
            try {
                // Runs on success and failure alike, so a response carrying smmd in field 39 is
                // attempted on every request.
                response.set(new ISOField(39, obInterface.getSmmd()));
                evt.addMessage("response");
                evt.addMessage(response);
                source.send(response);
            } catch (Throwable e) {
                CLog.writeLog("send response error=" + e);
            }
            // 仅在已从池中取得对象时归还
            if (pbQueue != null && obtsBean != null) {
                pbQueue.put(obtsBean);
            }
            if (logStream != null) {
                logStream.close();
            }
            pbQueue=null;
            obtsBean = null;
            response = null;
            obInterface = null;
        }
        // Reached only on success, because both catch blocks return.
        CLog.writeLog("===Total Processing time:"
                + (System.currentTimeMillis() - stime) + " ms===");
        return true;
    }

    public static void main(String[] args) {
        int serverPort = 10004; // default port
        if (args.length > 0) {
            int port = Integer.parseInt(args[0]);
            // Only values from 1025 to 65535 are taken; others keep 10004. A
            // non-numeric argument makes parseInt throw outside the try.
            if (port > 1024 && port <= 65535) {
                // normal port
                serverPort = port;
            }
        }
        try {
            // 端口是否占用 自杀
            ServerSocketChannel server = ServerSocketChannel.open();
            // Binding and closing a probe socket checks that the port is free; a BindException
            // skips the whole start-up and reports that the server is already running.
            server.socket().bind(new InetSocketAddress(serverPort));
            server.socket().close();
            if (obtsBeanPool == null) {
                synchronized (mylock) {
                    // Pool built before any request arrives so that a bean can be borrowed just
                    // below.
                    obtsBeanPool = obts.etc.ObtsBeanPool.getInstance(xmlfile);
                }
            }
            ObInterface obInterface = new ObInterface();
            PriorityBlockingQueue pbQueue = null;
            ObtsBean obtsBean = null;
            pbQueue = obtsBeanPool.getQueue();
            // Borrows one bean and puts it straight back after copying its data source into a
            // local ObInterface; take blocks if no bean is free.
            obtsBean = (ObtsBean) pbQueue.take();
            obInterface.setDataSource(obtsBean.getDataSource());
            pbQueue.put(obtsBean);

            // 创建日志记录器
            Logger logger = new Logger();
            // 日志文件
            filename = URLDecoder.decode(CLog.getPath()) + File.separator + apname.toUpperCase() + App.getCurDateStr(11) + ".log";
            // SimpleLogListener把日志写入文件
            logger
                    .addListener(new SimpleLogListener(new PrintStream(
                            new FileOutputStream(filename, true))));

            // Ten-byte header array handed to GRGChannel together with the packager.
            byte[] header = new byte[10];
            CLog.writeLog((new Exception()).getStackTrace()[0].getClassName()
                    + ":" + (new Exception()).getStackTrace()[0].getMethodName()
                    + ":xmlpath:" + xmlPath + ",xmlPackager:" + xmlPackager);
            CLog.writeLog("=[" + xmlPath + File.separator + xmlPackager + "]");
            // The packager path is xmlPath, the file separator and xmlPackager, e.g.
            // <root>/MyATMPackager.xml with the defaults.
            if (myPackager == null) {
                // 初始化ISO8583编码器
                myPackager = new GenericPackager(xmlPath + File.separator
                        + xmlPackager);
            }
            GRGChannel channel = new GRGChannel(myPackager, header);
            // 每一笔交易，打开一个线程，参数为线程池的初始化大小和 最大可用值，放在线程池的目的就是，控制线程的大小.
            ThreadPool pool = new ThreadPool(6, 80);
            pool.setLogger(logger, "ATMP-server-pool");
            // ISO的服务端
            ISOServer ATMPserver = new ISOServer(serverPort,
                    (ServerChannel) channel, pool);
            ATMPserver.setLogger(logger, "ATMP-server");
            // process keeps its per-request state in locals and shares only static fields, so one
            // listener instance serves all pool threads.
            ATMPserver.addISORequestListener(new ATMPServer());
            new Thread(ATMPserver).setDaemon(true);
            // The server loop runs on its own thread, so main returns after printing the start-up
            // messages.
            new Thread(ATMPserver).start();
            System.out.println("CMS Server Starting..., Listen Port["
                    + serverPort + "]");
            CLog
            .writeLog("CMS Server Starting..., Listen Port["
                    + serverPort + "]");
            System.out.println("logfile[" + filename + "]");
        } catch (BindException e) {
            System.out
            .println("Error:CMS Server Already Started, Exiting..., Listen Port["
                    + serverPort + "]");
            CLog
            .writeLog("Error:CMS Server Already Started, Exiting..., Listen Port["
                    + serverPort + "]");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
