// Stand-in for jPOS, written for this project: one field of an ISOMsg, its number and text.
package org.jpos.iso;

public class ISOField {
	final int fieldNumber;
	final String value;

	public ISOField(int n, String v) {
		fieldNumber = n;
		value = v;
	}
}
