/*
 * Accepts TCP connections on one port and hands each to a new daemon MultiUser thread; the main
 * thread blocks in accept and is what keeps the JVM running.
 */
package obts;

import ccas.CLog;

import java.io.IOException;
import java.net.ServerSocket;

public class TxServer
{
   /**
    * Any port argument outside 1025 to 65535 falls back to 52002; a non-numeric one throws.
    */
   public static void main(String[] args) throws Exception {
      //Server Ip & Port
      int serverPort = 52002;
        if (args.length > 0) {
            serverPort = Integer.parseInt(args[0]);
            if (serverPort <= 1024 || serverPort > 65535)  serverPort = 52002;
        }

      // Backlog of 20 pending connections; if binding fails here, before the try, main throws.
      ServerSocket server=new ServerSocket(serverPort,20);
      System.out.println("TxServer已经启动,正在监听端口["+serverPort+"]...");
      CLog.writeLog("TxServer已经启动,正在监听端口["+serverPort+"]...");
      try
      {
         while(true)
         {
            MultiUser mu=new MultiUser(server.accept());
            //启动线程，将daemon设为true防止父进程退出时仍然占用JVM
            mu.setDaemon(true);
            mu.start();
         }
      }catch(IOException ie){
         // The loop ends only through an exception from accept or thread start, which stops the
         // server.
         CLog.writeLog( ie.toString() );
         CLog.writeLog( "TxServer已经停止,监听端口["+serverPort+"]停止." );
         System.out.println("TxServer已经停止,监听端口["+serverPort+"]停止...");
      }catch(Exception e){
         CLog.writeLog( e.toString() );
         CLog.writeLog( "TxServer已经停止,监听端口["+serverPort+"]停止..." );
         System.out.println("TxServer已经停止,监听端口["+serverPort+"]停止...");
      }
   }
}
