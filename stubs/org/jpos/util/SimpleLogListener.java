// Stand-in for jPOS, written for this project: writes each event to the stream, a line with time,
// realm and tag, then a line for each message; an ISOMsg is written as its fields, one a line.
package org.jpos.util;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jpos.iso.ISOMsg;

public class SimpleLogListener {
	private final PrintStream p;

	public SimpleLogListener(PrintStream p) {
		this.p = p;
	}

	public void log(LogEvent evt) {
		synchronized (p) {
			p.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " "
					+ evt.source.getRealm() + " " + evt.tag);
			synchronized (evt) {
				for (Object m : evt.messages) {
					if (m instanceof ISOMsg) {
						for (int i = 0; i <= 128; i++) {
							if (((ISOMsg) m).getValue(i) != null) {
								p.println("  " + i + "=" + ((ISOMsg) m).getString(i));
							}
						}
					} else {
						p.println("  " + m);
					}
				}
			}
			p.flush();
		}
	}
}
