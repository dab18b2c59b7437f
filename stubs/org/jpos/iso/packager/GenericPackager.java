// Stand-in for jPOS, written for this project: reads the fields of an isopackager XML file (without
// fetching its DTD) and hands packing and unpacking on to j8583, in its ASCII form: the MTI, a hex
// bitmap (a second one when a field above 64 is set), then the fields; a binary field as hex digits.
package org.jpos.iso.packager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jpos.iso.ISOException;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.ISOPackager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.IsoType;
import com.solab.iso8583.MessageFactory;
import com.solab.iso8583.parse.FieldParseInfo;

public class GenericPackager implements ISOPackager {
	private final MessageFactory<IsoMessage> factory = new MessageFactory<>();
	/** The parse map of every MTI: the fields of the file but 0 (the MTI) and 1 (the bitmap). */
	private final Map<Integer, FieldParseInfo> parseMap = new HashMap<>();

	public GenericPackager(String path) throws ISOException {
		this(open(path));
	}

	public GenericPackager(InputStream in) throws ISOException {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			NodeList fields = dbf.newDocumentBuilder().parse(in).getElementsByTagName("isofield");
			for (int i = 0; i < fields.getLength(); i++) {
				Element f = (Element) fields.item(i);
				int id = Integer.parseInt(f.getAttribute("id"));
				int length = Integer.parseInt(f.getAttribute("length"));
				String cls = f.getAttribute("class");
				// fields 0 (the MTI) and 1 (IFA_BITMAP) are j8583's message type and hex bitmap
				if (id > 1) {
					IsoType type = type(cls.substring(cls.lastIndexOf('.') + 1));
					if (type == null) {
						throw new ISOException("field " + id + ": class " + cls + " is not supported");
					}
					parseMap.put(id, FieldParseInfo.getInstance(type, length, factory.getCharacterEncoding(), false));
				}
			}
			in.close();
		} catch (ISOException e) {
			throw e;
		} catch (Exception e) {
			throw new ISOException("cannot read the packager: " + e);
		}
	}

	private static InputStream open(String path) throws ISOException {
		try {
			return new FileInputStream(path);
		} catch (IOException e) {
			throw new ISOException("cannot read the packager: " + e);
		}
	}

	private static IsoType type(String cls) {
		switch (cls) {
		case "IFA_NUMERIC":
			return IsoType.NUMERIC;
		case "IF_CHAR":
			return IsoType.ALPHA;
		case "IFA_LLNUM":
		case "IFA_LLCHAR":
			return IsoType.LLVAR;
		case "IFA_LLLCHAR":
			return IsoType.LLLVAR;
		case "IFB_BINARY":
			return IsoType.BINARY;
		default:
			return null;
		}
	}

	public byte[] pack(ISOMsg m) throws ISOException {
		String mti = m.getMTI();
		if (mti == null) {
			throw new ISOException("no MTI");
		}
		try {
			IsoMessage im = factory.newMessage(Integer.parseInt(mti, 16));
			for (int i = 2; i <= 128; i++) {
				Object v = m.getValue(i);
				if (v != null) {
					FieldParseInfo f = parseMap.get(i);
					if (f == null) {
						throw new ISOException("field " + i + " is not in the packager");
					}
					im.setValue(i, v, f.getType(), f.getLength());
				}
			}
			return im.writeData();
		} catch (RuntimeException e) {
			throw new ISOException("cannot pack: " + e.getMessage());
		}
	}

	/** synchronized: the parse map of an MTI is handed to the factory on its first message. */
	public synchronized void unpack(ISOMsg m, byte[] b) throws ISOException {
		try {
			factory.setParseMap(Integer.parseInt(new String(b, 0, 4, "US-ASCII"), 16), parseMap);
			IsoMessage im = factory.parseMessage(b, 0);
			m.setMTI(String.format("%04x", im.getType()));
			for (int i = 2; i <= 128; i++) {
				Object v = im.getObjectValue(i);
				if (v instanceof byte[]) {
					m.set(i, (byte[]) v);
				} else if (v != null) {
					m.set(i, v.toString());
				}
			}
		} catch (Exception e) {
			throw new ISOException("cannot unpack: " + e);
		}
	}
}
