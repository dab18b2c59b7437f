// Stand-in for jPOS, written for this project: where a request came from; send answers on it.
package org.jpos.iso;

import java.io.IOException;

public interface ISOSource {

	void send(ISOMsg m) throws IOException, ISOException;
}
