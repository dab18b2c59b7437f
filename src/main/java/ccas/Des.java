package ccas;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES in ECB mode under a key given as text: 16, 32 or 48 hex digits make a single, double or
 * triple length key; any other text is taken as its bytes, cut or padded with zeros to 8. Data is
 * padded with zeros to whole blocks.
 */
public class Des {

	private SecretKeySpec key;

	public Des(String key) {
		String k = key == null ? "" : key.trim();
		byte[] bytes = k.matches("([0-9a-fA-F]{16}){1,3}") ? hex2byte(k) : Arrays.copyOf(k.getBytes(StandardCharsets.UTF_8), 8);
		if (bytes.length == 8) {
			this.key = new SecretKeySpec(bytes, "DES");
		} else {
			byte[] triple = Arrays.copyOf(bytes, 24);
			if (bytes.length == 16) {
				System.arraycopy(bytes, 0, triple, 16, 8);
			}
			this.key = new SecretKeySpec(triple, "DESede");
		}
	}

	static byte[] hex2byte(String hex) {
		if (hex == null || hex.length() % 2 != 0) {
			return null;
		}
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			b[i] = (byte) (hi * 16 + lo);
		}
		return b;
	}

	private byte[] run(int mode, byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			Cipher c = Cipher.getInstance(key.getAlgorithm() + "/ECB/NoPadding");
			c.init(mode, key);
			return c.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
		} catch (Exception e) {
			return null;
		}
	}

	byte[] encrypt(byte[] data) {
		return run(Cipher.ENCRYPT_MODE, data);
	}

	byte[] decrypt(byte[] data) {
		return data == null || data.length % 8 != 0 ? null : run(Cipher.DECRYPT_MODE, data);
	}

	private static String text(byte[] clear) {
		if (clear == null) {
			return null;
		}
		int n = clear.length;
		while (n > 0 && clear[n - 1] == 0) {
			n--;
		}
		return new String(clear, 0, n, StandardCharsets.UTF_8);
	}

	/** The block encrypted: the step of a CBC MAC. */
	public byte[] createEncryptor(byte[] block) {
		byte[] out = encrypt(block);
		return out == null ? new byte[8] : out;
	}

	/** The text that the hex cipher text hides, or null. */
	public String dec(String hexCipher) {
		return text(decrypt(hex2byte(hexCipher == null ? "" : hexCipher.trim())));
	}

	/** The text that the Base64 cipher text hides, or null. */
	public String base64dec(String b64Cipher) {
		try {
			return text(decrypt(Base64.getMimeDecoder().decode(b64Cipher)));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The text encrypted, in Base64, or null. */
	public String base64encH(String plain) {
		byte[] out = plain == null ? null : encrypt(plain.getBytes(StandardCharsets.UTF_8));
		return out == null ? null : Base64.getEncoder().encodeToString(out);
	}
}
