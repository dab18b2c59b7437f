// Stand-in for jPOS, written for this project: a LogSource that holds the logger and realm it is given.
package org.jpos.util;

public class SimpleLogSource implements LogSource {
	private Logger logger;
	private String realm;

	public void setLogger(Logger logger, String realm) {
		this.logger = logger;
		this.realm = realm;
	}

	public Logger getLogger() {
		return logger;
	}

	public String getRealm() {
		return realm;
	}
}
