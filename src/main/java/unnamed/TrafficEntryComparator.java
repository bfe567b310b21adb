/*
 * Raw Comparator that casts both arguments to TrafficAppEntry, so sorting a list that holds any
 * other type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders traffic entries by total bytes, largest first.
 */
public final class TrafficEntryComparator implements Comparator {

	@Override
	public final int compare(Object first, Object second) {
		TrafficAppEntry trafficAppEntry1 = (TrafficAppEntry) first;
		TrafficAppEntry trafficAppEntry2 = (TrafficAppEntry) second;
		// With totals first=100 and second=300 this returns 1, so second sorts ahead; with
		// first=300 and second=100 it returns -1.
		int i = 1;
		if (trafficAppEntry2.getTotalBytes() == trafficAppEntry1
				.getTotalBytes())
			i = 0;
		else if (!(trafficAppEntry2.getTotalBytes() > trafficAppEntry1
				.getTotalBytes()))
			i = -1;
		return i;
	}

}
