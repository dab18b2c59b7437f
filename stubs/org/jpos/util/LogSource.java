// Stand-in for jPOS, written for this project: what a LogEvent comes from; Logger.log hands the
// event to the source's logger.
package org.jpos.util;

public interface LogSource {

	Logger getLogger();

	String getRealm();
}
