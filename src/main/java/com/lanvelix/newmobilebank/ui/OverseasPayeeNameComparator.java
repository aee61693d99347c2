/*
 * Orders OverseasPagee objects by comparing the first-letter spelling that PingYinUtil derives
 * from each RECNM.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.OverseasPagee;
import com.lanvelix.newmobilebank.common.util.PingYinUtil;

import java.util.Comparator;

class OverseasPayeeNameComparator implements Comparator {
    private final PayeeManagementActivity activity;

    OverseasPayeeNameComparator(PayeeManagementActivity payeeManageActivity) {
        this.activity = payeeManageActivity;
    }
    
    @Override
    public int compare(Object left, Object right) {
        // This is a raw Comparator, so every element must be an OverseasPagee or the cast throws
        // ClassCastException.
        return compareByFirstSpell((OverseasPagee) left, (OverseasPagee) right);
    }        

    public int compareByFirstSpell(OverseasPagee left, OverseasPagee right) {
        String firstSpell1 = PingYinUtil.converterToFirstSpell(left.getRECNM());
        String firstSpell2 = PingYinUtil.converterToFirstSpell(right.getRECNM());
        // String.compareTo is lexicographic and case-sensitive, so "AB" < "AC" < "B". Equal
        // spellings return 0, which leaves their relative order to the sort.
        return firstSpell1.compareTo(firstSpell2);
    }
}
