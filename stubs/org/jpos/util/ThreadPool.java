// Stand-in for jPOS, written for this project: a pool of min to max threads; ISOServer runs each
// connection on one, and a connection that finds all max busy is refused.
package org.jpos.util;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool extends ThreadPoolExecutor {

	public ThreadPool(int min, int max) {
		super(min, max, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
	}

	/** The pool writes no events of its own; the logger is taken and not used. */
	public void setLogger(Logger logger, String realm) {
	}
}
