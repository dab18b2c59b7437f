package ccas;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One frame each way on a connection: a 4-byte big-endian length, then that many bytes of UTF-8
 * text. Nothing past the frame is read, so the same connection carries the next request.
 */
public class Client {

	private static final int MAX_FRAME = 16 * 1024 * 1024;

	private DataInputStream in;
	private DataOutputStream out;

	public Client(DataInputStream in, DataOutputStream out) {
		this.in = in;
		this.out = out;
	}

	/** The text of the next frame, or null at the end of the stream or on an error. */
	public String readData(String who) {
		try {
			int n = in.readInt();
			if (n < 0 || n > MAX_FRAME) {
				CLog.writeLog(who + ": bad frame length " + n);
				return null;
			}
			byte[] data = new byte[n];
			in.readFully(data);
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean sendData(String data) {
		try {
			byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
			out.writeInt(bytes.length);
			out.write(bytes);
			out.flush();
			return true;
		} catch (Exception e) {
			CLog.writeLog("sendData: " + e);
			return false;
		}
	}
}
