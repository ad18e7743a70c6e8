/*
 * Orders Priority objects by ascending getPriority value, comparing with < and > so that large
 * values cannot overflow as a subtraction could.
 */
package android.taobao.tutil;

import java.util.Comparator;

public class PriorityComparator implements Comparator<Priority> {

	@Override
	public int compare(Priority object1, Priority object2) {

		int priority1 = object1.getPriority();

		int priority2 = object2.getPriority();

		return priority1 > priority2 ? 1 : (priority1 < priority2 ? -1 : 0);

	}

}
