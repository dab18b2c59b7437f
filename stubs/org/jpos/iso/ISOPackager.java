// Stand-in for jPOS, written for this project: turns an ISOMsg into the bytes of a message and back.
package org.jpos.iso;

public interface ISOPackager {

	byte[] pack(ISOMsg m) throws ISOException;

	/** Sets the fields of m from the message b (without length and header). */
	void unpack(ISOMsg m, byte[] b) throws ISOException;
}
