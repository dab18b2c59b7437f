// Stand-in for jPOS, written for this project: a channel that ISOServer copies for each connection.
package org.jpos.iso;

import java.io.IOException;
import java.net.Socket;

public interface ServerChannel {

	/** A copy of this channel that reads and writes on s. */
	BaseChannel accept(Socket s) throws IOException;
}
