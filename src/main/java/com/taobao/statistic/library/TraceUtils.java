/*
 * Pulls page and control names out of underscore- and dash-delimited strings; null or empty input
 * gives "".
 */
package com.taobao.statistic.library;

import com.taobao.statistic.utils.StringUtils;

public class TraceUtils {

	/**
	 * Returns the part between the first '_' and the following '-'
	 * (or the end of the string).
	 */
	public static String resolvePage(String mixedPageName) {

		if (StringUtils.isEmpty(mixedPageName)) {
			mixedPageName = "";
		} else {
			int pos1 = mixedPageName.indexOf("_");
			// A '_' only at index 0 leaves the input unchanged, since the position must be
			// positive.
			if (pos1 > 0) {
				int pos2 = mixedPageName.indexOf("-", pos1);
				if (pos2 > 0) {
					mixedPageName = mixedPageName.substring(pos1 + 1, pos2);
				} else {
					mixedPageName = mixedPageName.substring(pos1 + 1);
				}
			}
		}

		return mixedPageName;
	}

	public static String resolveControlName(String mixedControlName) {

		if (StringUtils.isEmpty(mixedControlName)) {
			mixedControlName = "";
		} else {

			// Returns the text after the last '-', so "a-b-c" gives "c"; no '-', or one only at
			// index 0, leaves the input unchanged.
			int pos1 = mixedControlName.lastIndexOf("-");
			if (pos1 > 0) {
				int pos2 = mixedControlName.indexOf("-", pos1 + 1);
				if (pos2 > 0) {
					mixedControlName = mixedControlName.substring(pos1 + 1,
							pos2);
				} else {
					mixedControlName = mixedControlName.substring(pos1 + 1);
				}
			}
		}

		return mixedControlName;
	}
}
