package ccas;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Date, number and string helpers. Dates inside the program are yyyyMMdd; the database keeps
 * yyyy-MM-dd.
 */
public class App {

	private static final String[] DATE_PATTERNS = { "yyyyMMdd", "yyyy-MM-dd", "yyyy-MM", "yyyyMM", "yyyy", "yy" };
	private static final int[] DATE_LENGTHS = { 8, 10, 7, 6, 4, 2 };

	/** The parsed date of yyyyMMdd, yyyy-MM-dd, yyyy/MM/dd or a timestamp text, or null. */
	private static LocalDate parseDate(String date) {
		if (date == null) {
			return null;
		}
		String[] parts = date.trim().split("[^0-9]+");
		try {
			if (parts.length >= 3 && parts[0].length() == 4) {
				return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
			}
			if (parts.length >= 1 && parts[0].length() >= 8) {
				String d = parts[0];
				return LocalDate.of(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)),
						Integer.parseInt(d.substring(6, 8)));
			}
		} catch (RuntimeException e) {
		}
		return null;
	}

	private static String format(LocalDate date, int len) {
		for (int i = 0; i < DATE_LENGTHS.length; i++) {
			if (DATE_LENGTHS[i] == len) {
				return date.format(DateTimeFormatter.ofPattern(DATE_PATTERNS[i]));
			}
		}
		return date.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
	}

	/** yyyyMMdd becomes the database form yyyy-MM-dd; a database date becomes yyyyMMdd. */
	public static String transDateFormat(String date) {
		if (date == null || date.trim().length() == 0) {
			return null;
		}
		LocalDate d = parseDate(date);
		if (d == null) {
			return date.trim();
		}
		return date.trim().matches("[0-9]{8}") ? format(d, 10) : format(d, 8);
	}

	/** A date in the form of that length: 8 yyyyMMdd, 10 yyyy-MM-dd, 7 yyyy-MM, 6 yyyyMM, 4 yyyy. */
	public static String transDateFormat(String date, int len) {
		if (date == null) {
			return "";
		}
		LocalDate d = parseDate(date);
		return d == null ? date : format(d, len);
	}

	public static String transDateFormat(int date, int len) {
		return transDateFormat(String.valueOf(date), len);
	}

	/** The value read with one date pattern and written with another. */
	public static String transDateFormat(String value, String fromPattern, String toPattern) {
		try {
			SimpleDateFormat from = new SimpleDateFormat(fromPattern);
			from.setLenient(false);
			return new SimpleDateFormat(toPattern).format(from.parse(value.trim()));
		} catch (Exception e) {
			String normal = transDateFormat(value, 8);
			if (normal.equals(value)) {
				return "";
			}
			return transDateFormat(normal, fromPattern, toPattern);
		}
	}

	/** The text padded with blanks on the right, and cut, to len characters. */
	public static String getFillBlankStrLen(String s, int len) {
		StringBuilder sb = new StringBuilder(s == null ? "" : s);
		while (sb.length() < len) {
			sb.append(' ');
		}
		return sb.substring(0, Math.max(len, 0));
	}

	/** The text padded on the left with fill to len characters; a longer text stays whole. */
	public static String getFillLeftStrLen(String s, String fill, int len) {
		StringBuilder sb = new StringBuilder(s == null ? "" : s);
		while (sb.length() < len) {
			sb.insert(0, fill);
		}
		return sb.toString();
	}

	public static double round(double v, int scale) {
		return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/** The number with zeros on the left to width digits. */
	public static String LFZero(int width, long value) {
		if (width <= 0) {
			return String.valueOf(value);
		}
		return String.format("%0" + width + "d", value);
	}

	public static String LFZero(int width, String value) {
		return getFillLeftStrLen(value == null ? "" : value.trim(), "0", width);
	}

	public static int dmaxDaysofMon(String year, String month) {
		return YearMonth.of(Integer.parseInt(year.trim()), Integer.parseInt(month.trim())).lengthOfMonth();
	}

	/** Today in the form of that length (see transDateFormat; 21 and 19 add the time). */
	public static String getCurDateStr(int len) {
		LocalDateTime now = LocalDateTime.now();
		if (len == 21) {
			return now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SS"));
		}
		if (len == 19) {
			return now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		}
		return format(now.toLocalDate(), len);
	}

	/** The time now: 9 HHmmssSSS, 8 HH:mm:ss, 7 mmssSSS, 6 HHmmss, 5 ssSSS, 4 mmss, 3 SSS, 2 HH. */
	public static String getCurTimeStr(int len) {
		String[] patterns = { "", "", "HH", "SSS", "mmss", "ssSSS", "HHmmss", "mmssSSS", "HH:mm:ss", "HHmmssSSS" };
		String pattern = len >= 2 && len < patterns.length ? patterns[len] : "HHmmss";
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
	}

	public static String getCurTimeHZStr() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日HH时mm分ss秒"));
	}

	/** The date moved by code = sign * (unit * 100 + n): unit 1 days, 2 months, 3 years. */
	public static String getAddDate(String date, int code) {
		LocalDate d = parseDate(date);
		if (d == null) {
			return "";
		}
		int sign = code < 0 ? -1 : 1;
		int unit = Math.abs(code) / 100;
		int n = sign * (Math.abs(code) % 100);
		if (unit == 2) {
			d = d.plusMonths(n);
		} else if (unit == 3) {
			d = d.plusYears(n);
		} else {
			d = d.plusDays(unit == 1 ? n : code);
		}
		return format(d, 8);
	}

	/** The days from d2 to d1. */
	public static int getDiffStrDate(String d1, String d2) {
		LocalDate a = parseDate(d1);
		LocalDate b = parseDate(d2);
		if (a == null || b == null) {
			throw new IllegalArgumentException("bad date " + d1 + " " + d2);
		}
		return (int) ChronoUnit.DAYS.between(b, a);
	}

	public static boolean isDate(String s) {
		if (s == null || !s.trim().matches("[0-9]{8}|[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			return false;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat(s.trim().length() == 8 ? "yyyyMMdd" : "yyyy-MM-dd");
			f.setLenient(false);
			f.parse(s.trim());
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	public static String transAmountFormat(double amt, int scale) {
		return BigDecimal.valueOf(amt).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	public static String transAmountFormat(double amt, String cyno) {
		return transAmountFormat(amt, 2);
	}

	/** The amount as the text that a MAC is built over. */
	public static String DAmount2S(double amt) {
		return transAmountFormat(amt, 2);
	}

	public static String transFirstUpperCase(String s) {
		if (s == null || s.length() == 0) {
			return s;
		}
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	public static String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		if (b != null) {
			for (byte x : b) {
				sb.append(String.format("%02X", x & 0xff));
			}
		}
		return sb.toString();
	}

	/** The PIN block (hex) under the terminal key turned into one under the standard key, or "". */
	public static String transferKey(String pin, String key) {
		byte[] clear = new Des(key).decrypt(Des.hex2byte(pin));
		if (clear == null) {
			return "";
		}
		byte[] std = new Des(System.getProperty("obts.stdkey", "stdkey")).encrypt(clear);
		return std == null ? "" : byte2hex(std);
	}

	/** The 4-digit PIN verification value of a card under the key pair pvka, pvkb (hex). */
	public static String getPVV(String pan, String pin, String pvki, String pvka, String pvkb) {
		try {
			String digits = pin.replaceAll("[^0-9]", "") + "0000";
			String tsp = pan.substring(pan.length() - 12, pan.length() - 1) + pvki.substring(pvki.length() - 1)
					+ digits.substring(0, 4);
			byte[] k = Des.hex2byte(pvka + pvkb);
			byte[] key = new byte[24];
			System.arraycopy(k, 0, key, 0, 16);
			System.arraycopy(k, 0, key, 16, 8);
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
			String hex = byte2hex(c.doFinal(Des.hex2byte(tsp)));
			StringBuilder pvv = new StringBuilder(hex.replaceAll("[A-F]", ""));
			for (char ch : hex.replaceAll("[0-9]", "").toCharArray()) {
				pvv.append((char) ('0' + ch - 'A'));
			}
			return pvv.substring(0, 4);
		} catch (Exception e) {
			return "";
		}
	}
}
