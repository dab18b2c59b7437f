// Stand-in for jPOS, written for this project: a tag and the messages (text, an ISOMsg, an exception)
// that a source collects before Logger.log writes them.
package org.jpos.util;

import java.util.ArrayList;
import java.util.List;

public class LogEvent {
	final LogSource source;
	final String tag;
	final List<Object> messages = new ArrayList<>();

	public LogEvent(String tag) {
		this(null, tag);
	}

	public LogEvent(LogSource source, String tag) {
		this.source = source;
		this.tag = tag;
	}

	public LogEvent(LogSource source, String tag, Object msg) {
		this(source, tag);
		addMessage(msg);
	}

	public synchronized void addMessage(Object msg) {
		messages.add(msg);
	}
}
