// Stand-in for jPOS, written for this project: an ISO 8583 message as its fields by number, field 0
// the MTI; a value is text or, for a binary field, bytes. pack() goes to the packager that
// unpacked the message.
package org.jpos.iso;

import java.util.TreeMap;

import com.solab.iso8583.util.HexCodec;

public class ISOMsg implements Cloneable {
	TreeMap<Integer, Object> fields = new TreeMap<>();
	ISOPackager packager;

	public void setMTI(String mti) {
		fields.put(0, mti);
	}

	public String getMTI() {
		return getString(0);
	}

	public void set(int n, String v) {
		fields.put(n, v);
	}

	public void set(int n, byte[] v) {
		fields.put(n, v);
	}

	public void set(ISOField f) {
		fields.put(f.fieldNumber, f.value);
	}

	/** The field's text (a binary field in hex), null when the message does not hold it. */
	public String getString(int n) {
		Object v = fields.get(n);
		if (v instanceof byte[]) {
			return HexCodec.hexEncode((byte[]) v, 0, ((byte[]) v).length);
		}
		return (String) v;
	}

	public Object getValue(int n) {
		return fields.get(n);
	}

	/** The MTI of the response: 0200 gives 0210. */
	public void setResponseMTI() throws ISOException {
		String mti = getMTI();
		if (mti == null || mti.length() != 4) {
			throw new ISOException("no MTI to answer: " + mti);
		}
		setMTI(mti.substring(0, 2) + (char) (mti.charAt(2) + 1) + mti.substring(3));
	}

	public byte[] pack() throws ISOException {
		if (packager == null) {
			throw new ISOException("no packager");
		}
		return packager.pack(this);
	}

	public Object clone() {
		try {
			ISOMsg m = (ISOMsg) super.clone();
			m.fields = new TreeMap<>(fields);
			return m;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
