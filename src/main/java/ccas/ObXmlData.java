package ccas;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.TreeMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The XML of TxServer: &lt;compkg&gt; holds one element a property, its value in Base64 of the
 * GBK bytes of its text, as MyPtabBean.getDownLoadXml writes the reply. A request keeps its XML
 * in bag, so that its results come back by the Ptab rows.
 */
public class ObXmlData {

	private ObInterface obInterface = null;

	public ObXmlData() {
	}

	public void setObInterface(ObInterface obInterface) {
		this.obInterface = obInterface;
	}

	/** Sets each property that the XML names on ob; false when the XML or a value is bad. */
	public boolean unPkgXml(ObInterface ob, InputStream in) {
		if (ob == null || in == null) {
			return false;
		}
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			byte[] xml = in.readAllBytes();
			Element root = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				String value = new String(Base64.getMimeDecoder().decode(n.getTextContent().trim()), "GBK");
				try {
					ob.set(n.getNodeName(), value);
				} catch (NoSuchMethodException e) {
					CLog.writeLog("unPkgXml: no property " + n.getNodeName());
				}
			}
			if (ob.getBag().length() == 0) {
				ob.setBag(new String(xml, StandardCharsets.UTF_8));
			}
			return true;
		} catch (Exception e) {
			CLog.writeLog("unPkgXml: " + e);
			return false;
		}
	}

	/** The stored interface's properties that hold a value, in the same XML. */
	public String pkgXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><compkg>");
		if (obInterface != null) {
			TreeMap<String, String> fields = new TreeMap<String, String>();
			for (Method m : ObInterface.class.getMethods()) {
				Class type = m.getReturnType();
				String name = m.getName().toLowerCase();
				if (!name.startsWith("get") || m.getParameterTypes().length != 0 || name.equals("getbag")
						|| !(type == String.class || type.isPrimitive())) {
					continue;
				}
				try {
					String value = String.valueOf(m.invoke(obInterface));
					if (value.length() > 0 && !value.matches("0|0\\.0")) {
						fields.put(name.substring(3), Base64.getEncoder().encodeToString(value.getBytes("GBK")));
					}
				} catch (Exception e) {
				}
			}
			for (String name : fields.keySet()) {
				sb.append('<').append(name).append('>').append(fields.get(name)).append("</").append(name).append('>');
			}
		}
		return sb.append("</compkg>").toString();
	}
}
