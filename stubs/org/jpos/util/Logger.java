// Stand-in for jPOS, written for this project: hands each event to the listeners of the logger of
// the event's source; an event without a source or logger is dropped.
package org.jpos.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Logger {
	private final List<SimpleLogListener> listeners = new CopyOnWriteArrayList<>();

	public void addListener(SimpleLogListener l) {
		listeners.add(l);
	}

	public static void log(LogEvent evt) {
		Logger logger = evt.source == null ? null : evt.source.getLogger();
		if (logger != null) {
			for (SimpleLogListener l : logger.listeners) {
				l.log(evt);
			}
		}
	}
}
