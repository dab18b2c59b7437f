package ccas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The program's log: one line a message in the day's file ccas{yyyyMMdd}.log of the log folder,
 * which the system property obts.log.dir names (default: the folder log under the working folder).
 */
public class CLog {

	private static File folder() {
		File dir = new File(System.getProperty("obts.log.dir", System.getProperty("user.dir") + File.separator + "log"));
		dir.mkdirs();
		return dir.getAbsoluteFile();
	}

	/** The log folder, URL-encoded, with no separator at its end. */
	public static String getPath() {
		String path = folder().toURI().getRawPath().replace("+", "%2B");
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	public static synchronized void writeLog(String msg) {
		LocalDateTime now = LocalDateTime.now();
		File file = new File(folder(), "ccas" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + ".log");
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
			w.write(now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")) + " ["
					+ Thread.currentThread().getName() + "] " + msg + System.lineSeparator());
		} catch (Exception e) {
			System.err.println(msg);
		}
	}
}
