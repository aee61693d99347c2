/*
 * Binary tree node: leaves hold value; zero and one are the child links.
 */
package com.talvivex.android.libtc.chart.data;

public class HuffmanNode {
    public String value;
    public HuffmanNode zero;
    public HuffmanNode one;

    public boolean isLeaf() {
        return zero == null && one == null;
    }
}
