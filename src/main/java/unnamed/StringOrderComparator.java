/*
 * Orders strings with two marker values pinned to the ends of a sorted list and all other strings
 * in natural order.
 */
package unnamed;

import java.util.Comparator;

public class StringOrderComparator implements Comparator {

	// "@" sorts before everything and "#" after everything
	public int compareStrings( String str1, String str2 ) {
		// The checks run in order: str1 equal to "@" or str2 equal to "#" gives -1, then str1 "#"
		// or str2 "@" gives 1. So ("@","b") gives -1, ("#","a") gives 1, and ("a","b") uses
		// compareTo.
		if ( !str1.equals("@")  && !str2.equals("#")) {
			if (!str1.equals("#")  && !str2.equals("@")) {
				return str1.compareTo( str2 );
			}
			return 1;
		} else {
			return -1;
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Any non-String argument throws ClassCastException, and a null str1 throws at equals.
		return compareStrings((String)lhs, (String)rhs );
	}
}
