/*
 * Orders oversea payees by the first-letter spelling of their RECNM value, as produced by
 * PingYinUtil, so a sorted list groups names by their initials.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.OverseasPagee;
import com.lanvelix.newmobilebank.common.util.PingYinUtil;

import java.util.Comparator;

/**
 *
 * 文件名称 : OverseasPayeeComparator.java<br>
 * 模块描述 : 首字母比较器<br>
 *
 */
class OverseasPayeeComparator implements Comparator {
    final SelectOverseaPayeeActivity activity;

    OverseasPayeeComparator(SelectOverseaPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // This is a raw Comparator, so any element that is not an OverseasPagee throws
        // ClassCastException during sorting.
        return compareByFirstSpell((OverseasPagee) lhs, (OverseasPagee) rhs);
    }

    public int compareByFirstSpell(OverseasPagee left, OverseasPagee right) {
        return PingYinUtil.converterToFirstSpell(left.getRECNM()).compareTo(PingYinUtil.converterToFirstSpell(right.getRECNM()));
    }
}
