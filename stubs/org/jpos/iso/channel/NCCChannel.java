// Stand-in for jPOS, written for this project: the CMS channel, whose length is 2 bytes of BCD (4
// digits) counting header and message, then the header (5 bytes for IsoMsgServer).
package org.jpos.iso.channel;

import java.io.IOException;

import org.jpos.iso.BaseChannel;
import org.jpos.iso.ISOPackager;

public class NCCChannel extends BaseChannel {

	public NCCChannel(ISOPackager p, byte[] header) {
		super(p);
		setHeader(header);
	}

	public NCCChannel(String host, int port, ISOPackager p, byte[] header) {
		this(p, header);
		setHost(host, port);
	}

	protected void sendMessageLength(int len) throws IOException {
		if (len > 9999) {
			throw new IOException("len exceeded (" + len + ")");
		}
		serverOut.write((len / 1000) << 4 | len / 100 % 10);
		serverOut.write(len / 10 % 10 << 4 | len % 10);
	}

	protected int getMessageLength() throws IOException {
		int hi = serverIn.readUnsignedByte();
		int lo = serverIn.readUnsignedByte();
		return (hi >> 4) * 1000 + (hi & 15) * 100 + (lo >> 4) * 10 + (lo & 15);
	}
}
