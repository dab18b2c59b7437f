// Stand-in for jPOS, written for this project: run() listens on the port; each connection gets its
// own copy of the channel and a thread of the pool, which reads messages until the peer closes and
// offers each to the listeners, in the order added, until one returns true.
package org.jpos.iso;

import java.io.EOFException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jpos.util.LogEvent;
import org.jpos.util.Logger;
import org.jpos.util.SimpleLogSource;
import org.jpos.util.ThreadPool;

public class ISOServer extends SimpleLogSource implements Runnable {
	private final int port;
	private final ServerChannel channel;
	private final ThreadPool pool;
	private final List<ISORequestListener> listeners = new CopyOnWriteArrayList<>();

	public ISOServer(int port, ServerChannel channel, ThreadPool pool) {
		this.port = port;
		this.channel = channel;
		this.pool = pool;
	}

	public void addISORequestListener(ISORequestListener l) {
		listeners.add(l);
	}

	public void run() {
		try (ServerSocket ss = new ServerSocket(port)) {
			while (true) {
				Socket s = ss.accept();
				try {
					BaseChannel c = channel.accept(s);
					pool.execute(() -> session(c));
				} catch (Exception e) {
					Logger.log(new LogEvent(this, "accept", e));
					s.close();
				}
			}
		} catch (Exception e) {
			Logger.log(new LogEvent(this, "listen " + port, e));
		}
	}

	private void session(BaseChannel c) {
		try {
			while (true) {
				ISOMsg m = c.receive();
				for (ISORequestListener l : listeners) {
					if (l.process(c, m)) {
						break;
					}
				}
			}
		} catch (EOFException e) {
			// the peer closed the connection
		} catch (Exception e) {
			Logger.log(new LogEvent(this, "session", e));
		} finally {
			try {
				c.disconnect();
			} catch (Exception e) {
			}
		}
	}
}
