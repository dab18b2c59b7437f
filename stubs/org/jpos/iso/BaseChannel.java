// Stand-in for jPOS, written for this project: a TCP channel of ISO 8583 messages. Each message is
// a length (written and read by the subclass; it counts header and message), the header, then the
// message that the packager packs. A client connects to host and port; a server's ISOServer takes a
// copy of the channel for each connection.
package org.jpos.iso;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class BaseChannel implements ServerChannel, ISOSource, Cloneable {
	protected DataInputStream serverIn;
	protected DataOutputStream serverOut;
	private ISOPackager packager;
	private byte[] header = new byte[0];
	private String host;
	private int port;
	private int timeout;
	private Socket socket;

	public BaseChannel(ISOPackager p) {
		packager = p;
	}

	public void setHeader(byte[] header) {
		this.header = header;
	}

	public void setHost(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/** Milliseconds to wait for the connection and each read; 0 waits for ever. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	protected abstract void sendMessageLength(int len) throws IOException;

	protected abstract int getMessageLength() throws IOException, ISOException;

	public void connect() throws IOException {
		Socket s = new Socket();
		s.connect(new InetSocketAddress(host, port), timeout);
		open(s);
	}

	public BaseChannel accept(Socket s) throws IOException {
		try {
			BaseChannel c = (BaseChannel) clone();
			c.open(s);
			return c;
		} catch (CloneNotSupportedException e) {
			throw new IOException(e);
		}
	}

	private void open(Socket s) throws IOException {
		socket = s;
		s.setSoTimeout(timeout);
		serverIn = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		serverOut = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
	}

	public void disconnect() throws IOException {
		if (socket != null) {
			socket.close();
		}
		socket = null;
	}

	public synchronized void send(ISOMsg m) throws IOException, ISOException {
		byte[] b = packager.pack(m);
		sendMessageLength(header.length + b.length);
		serverOut.write(header);
		serverOut.write(b);
		serverOut.flush();
	}

	/** The next message; EOFException when the peer has closed the connection. */
	public ISOMsg receive() throws IOException, ISOException {
		int len = getMessageLength();
		if (len < header.length) {
			throw new ISOException("invalid message length " + len);
		}
		serverIn.readFully(new byte[header.length]);
		byte[] b = new byte[len - header.length];
		serverIn.readFully(b);
		ISOMsg m = new ISOMsg();
		packager.unpack(m, b);
		m.packager = packager;
		return m;
	}
}
