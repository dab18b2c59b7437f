// Stand-in for jPOS, written for this project: the date and time as ISO 8583 writes them.
package org.jpos.iso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ISODate {

	/** MMddHHmmss. */
	public static String getDateTime(Date d) {
		return new SimpleDateFormat("MMddHHmmss").format(d);
	}
}
