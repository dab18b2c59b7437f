/*
 * Counts calls to gc() and, on every sixth call, starts a new thread over this object that sleeps
 * for the set delay, runs System.gc() and logs how long that took. The delay and the counter are
 * static, so every instance shares them.
 */
package obts.core;

import ccas.CLog;

/**
 *
 * 线程管理类
 * 定时回收垃圾所用...
 *
 */
public class GcThread extends Thread {
  private static int sleeptime=500; //睡眠时间,毫秒milliseconds
  private static int num=0; //计数器

  /**
   * GcThread 构造函数
   *
   * @param   sleeptime 睡眠时间(0-9999毫秒)
   */
  public GcThread(int sleeptime)
  throws Exception {
    // A value outside 0 to 9999 leaves the shared delay as it was, 500 ms unless an earlier
    // instance changed it.
    if(sleeptime>=0 && sleeptime<10000) GcThread.sleeptime=sleeptime;
  }

  /**
   * add 计数器进位
   *
   * @param   step    进位
   */
  synchronized private void add(int step) {
    num=num+step;
  }

  /**
   * 调用垃圾回收
   */
  public void gc() {
    add(1);
    if(num>5) {
      num=0;
      new Thread(this).start();
    }
  }

  /**
   * 执行方法
   */
  public void run() {
    try {
      if(sleeptime>0) Thread.sleep(sleeptime); //睡眠时间
      long stime=System.currentTimeMillis();
      System.gc();
      CLog.writeLog(new StringBuilder("回收垃圾所花时间[").append(System.currentTimeMillis()-stime).append("毫s]...").toString());
    } catch(Exception e) {}
  }
}
