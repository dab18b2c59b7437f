// Stand-in for jPOS, written for this project: ISOServer offers each request to its listeners until
// one returns true.
package org.jpos.iso;

public interface ISORequestListener {

	boolean process(ISOSource source, ISOMsg m);
}
