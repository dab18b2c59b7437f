// Stand-in for jPOS, written for this project: the exception of the ISO 8583 classes in stubs/.
package org.jpos.iso;

public class ISOException extends Exception {

	public ISOException(String s) {
		super(s);
	}
}
