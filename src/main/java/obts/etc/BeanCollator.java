/*
 * Comparator that reports every pair of objects as equal, returning zero.
 */
package obts.etc;

import java.util.Comparator;

public class BeanCollator implements Comparator {
	public int compare (Object o1, Object o2) {
		return 0;
	}
}
