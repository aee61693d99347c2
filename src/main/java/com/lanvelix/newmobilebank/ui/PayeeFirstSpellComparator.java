/*
 * Orders payees by the result of PingYinUtil.converterToFirstSpell on their RECNM names. The
 * results are compared as plain strings with String.compareTo, which is case-sensitive and goes by
 * character code.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.OverseasPagee;
import com.lanvelix.newmobilebank.common.util.PingYinUtil;

import java.util.Comparator;

/**
 * 收款人名称首字母比较器
 *
 */
class PayeeFirstSpellComparator implements Comparator {
    final CGJRSelectOverseaPayeeActivity activity;

    PayeeFirstSpellComparator(CGJRSelectOverseaPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object left, Object right) {
        // Both arguments must be OverseasPagee, or the casts throw ClassCastException.
        return compareFirstSpell((OverseasPagee) left, (OverseasPagee) right);
    }

    public int compareFirstSpell(OverseasPagee overseasPayee, OverseasPagee overseasPayee2) {
        return PingYinUtil.converterToFirstSpell(overseasPayee.getRECNM()).compareTo(PingYinUtil.converterToFirstSpell(overseasPayee2.getRECNM()));
    }
}
