/*
 * Orders PaymentCity objects by the first-letter spelling of AREANAME from PingYinUtil, except for
 * four names whose key is a fixed string. Those pinned keys are "CQ", "CC", "CS" and "XM". The
 * checks run in a fixed order, and at each step the right-hand name is tested before the left.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.PaymentCity;
import com.lanvelix.newmobilebank.common.util.PingYinUtil;

import java.util.Comparator;

class PaymentCityComparator implements Comparator {

    private final PaymentCityActivity activity;

    PaymentCityComparator(PaymentCityActivity paymentCityActivity) {
        this.activity = paymentCityActivity;
    }

    @Override
    public int compare(Object left, Object right) {
        // This is a raw Comparator, so every element must be a PaymentCity or the cast throws
        // ClassCastException.
        return compareCityNames((PaymentCity) left, (PaymentCity) right);
    }

    /**
     * Example: left "长春" and right a city outside the four. No right-hand check matches, so the
     * method returns "CC".compareTo(the right city's converted spelling). The sign of that result
     * sets the order.
     */
    public int compareCityNames(PaymentCity left, PaymentCity right) {
        // 重庆、长春、长沙、厦门使用固定的拼音首字母比较
        if ("重庆".equals(right.getAREANAME())) {
            return PingYinUtil.converterToFirstSpell(left.getAREANAME()).compareTo("CQ");
        }
        if ("重庆".equals(left.getAREANAME())) {
            return "CQ".compareTo(PingYinUtil.converterToFirstSpell(right.getAREANAME()));
        }
        if ("长春".equals(right.getAREANAME())) {
            return PingYinUtil.converterToFirstSpell(left.getAREANAME()).compareTo("CC");
        }
        if ("长春".equals(left.getAREANAME())) {
            return "CC".compareTo(PingYinUtil.converterToFirstSpell(right.getAREANAME()));
        }
        if ("长沙".equals(right.getAREANAME())) {
            return PingYinUtil.converterToFirstSpell(left.getAREANAME()).compareTo("CS");
        }
        if ("长沙".equals(left.getAREANAME())) {
            return "CS".compareTo(PingYinUtil.converterToFirstSpell(right.getAREANAME()));
        }
        if ("厦门".equals(right.getAREANAME())) {
            return PingYinUtil.converterToFirstSpell(left.getAREANAME()).compareTo("XM");
        }
        if ("厦门".equals(left.getAREANAME())) {
            return "XM".compareTo(PingYinUtil.converterToFirstSpell(right.getAREANAME()));
        }
        
        // Both names are outside the four, so both sides use the converter's output. Equal
        // spellings give 0.
        String firstSpell1 = PingYinUtil.converterToFirstSpell(left.getAREANAME());
        String firstSpell2 = PingYinUtil.converterToFirstSpell(right.getAREANAME());
        return firstSpell1.compareTo(firstSpell2);
    }
}
