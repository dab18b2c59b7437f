package ccas;

import java.io.IOException;

import org.jpos.iso.BaseChannel;
import org.jpos.iso.ISOException;
import org.jpos.iso.ISOPackager;

/**
 * The ATM channel: each message is sent after a length of 4 ASCII digits that counts the header
 * and the packed message, and starts with the header its caller gives.
 */
public class GRGChannel extends BaseChannel {

	public GRGChannel(ISOPackager p, byte[] header) throws IOException {
		super(p);
		setHeader(header);
	}

	protected void sendMessageLength(int len) throws IOException {
		if (len > 9999) {
			throw new IOException("len exceeded (" + len + ")");
		}
		serverOut.write(String.format("%04d", len).getBytes());
	}

	protected int getMessageLength() throws IOException, ISOException {
		byte[] b = new byte[4];
		serverIn.readFully(b, 0, 4);
		try {
			return Integer.parseInt(new String(b));
		} catch (NumberFormatException e) {
			throw new ISOException("invalid message length " + new String(b));
		}
	}
}
