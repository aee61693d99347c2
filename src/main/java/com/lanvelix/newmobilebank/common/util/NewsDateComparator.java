/*
 * Orders GeTuiNews items by their date strings, leaving both the comparison and its direction to
 * Util.compareDate.
 */
package com.lanvelix.newmobilebank.common.util;

import com.lanvelix.newmobilebank.bean.GeTuiNews;

import java.util.Comparator;

class NewsDateComparator implements Comparator<GeTuiNews> {

	@Override
	public int compare(GeTuiNews lhs, GeTuiNews rhs) {
		String lhsDate = lhs.getDate();
		String rhsDate = rhs.getDate();
		return Util.compareDate(lhsDate, rhsDate);
	}
}
