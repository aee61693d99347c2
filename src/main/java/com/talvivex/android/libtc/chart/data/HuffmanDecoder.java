/*
 * Decodes text made of '0' and '1' characters into plain text with a fixed prefix-code tree. The
 * single instance builds the tree once from two parallel tables: each path string leads from the
 * root, '0' to the zero child and '1' to the one child, to the node that holds its character.
 * decode walks the tree one bit at a time, emits a character at each childless node and starts
 * again at the root.
 */
package com.talvivex.android.libtc.chart.data;

import android.text.TextUtils;
import android.util.Log;

public class HuffmanDecoder {

    /**
     * volatile lets the double-checked getInstance hand other threads a fully built tree.
     */
    private static volatile HuffmanDecoder instance;
    private static final String TAG = HuffmanDecoder.class.getSimpleName();

    /**
     * CODE_CHARS[i] is the text for CODE_PATHS[i]; the constructor loops over CODE_PATHS, so
     * CODE_CHARS needs at least as many entries.
     */
    private static String[] CODE_CHARS = {
            "l", "i", "g", "a", "y",
            "z", "j", "e", "o", "q",
            "x", "8", "p", "5", "w",
            "1", "k", "2", "c", "4",
            "r", "3", "v", "#",
            "u", "n", "$", "t", "h",
            "f", "b", "s", "m", "d",
            "-", "0", "6", "7", "9"};
    private static String[] CODE_PATHS = {
            "1010101", "1010100", "1000101", "1000100", "110001",
            "110000", "101011", "100011", "100001", "100000",
            "011111", "11111", "011110", "11110", "011101",
            "11101", "011100", "11100", "011011", "11011",
            "011010", "11010", "011001", "11001", "011000",
            "010111", "10111", "010110", "10110", "010101",
            "010100", "10100", "10011", "10010", "0100",
            "0011", "0010", "0001", "0000"};

    private HuffmanNode root;

    private HuffmanDecoder() {
        root = new HuffmanNode();
        for (int i = 0, count = CODE_PATHS.length; i < count; i++) {
            addCode(CODE_CHARS[i], CODE_PATHS[i]);
        }
    }

    public static HuffmanDecoder getInstance() {
        if (instance == null) {
            synchronized (HuffmanDecoder.class) {
                if (instance == null) {
                    instance = new HuffmanDecoder();
                }
            }
        }
        return instance;
    }

    /**
     * Creates missing nodes along the path and stores the character on its last node. An empty
     * path is ignored; any character other than '0' or '1' logs and stops, keeping nodes already
     * created.
     */
    private void addCode(String compressChar, String binaryCode) {
        if (!TextUtils.isEmpty(binaryCode)) {
            HuffmanNode node = root;
            char[] codeChars = binaryCode.toCharArray();
            for (int j = 0, len = codeChars.length, maxIndex = codeChars.length - 1; j < len; j++) {
                char c = codeChars[j];
                if (c == '0') {
                    if (node.zero == null) {
                        node.zero = new HuffmanNode();
                    }
                    node = node.zero;
                } else if (c == '1') {
                    if (node.one == null) {
                        node.one = new HuffmanNode();
                    }
                    node = node.one;
                } else {
                    Log.e(TAG, "Build HuffmanTree error! path is not equal to \'0\' or \'1\'.");
                    return;
                }
                if (j == maxIndex) {
                    node.value = compressChar;
                }
            }
        }
    }

    /**
     * 把二进制压缩数据解码为 String 字符串
     *
     * @param binaryData 二进制数据，为 String 类型
     * @return 解压后的 String 字符串
     */
    public String decode(String binaryData) {
        // Returns "" for empty input or when a bit has no child to follow, dropping text already
        // decoded. A character is emitted only at a node with no children and a value, so bits
        // left over mid-code at the end are dropped.
        String ret = "";
        if (!TextUtils.isEmpty(binaryData)) {
            StringBuilder strBuilder = new StringBuilder();
            char[] data = binaryData.toCharArray();
            HuffmanNode node = root;
            for (char c : data) {
                if (c == '0' && node.zero != null) {
                    node = node.zero;
                } else if (c == '1' && node.one != null) {
                    node = node.one;
                } else {
                    Log.e(TAG, "decode error! path contains other chars.");
                    return "";
                }
                if (node.isLeaf() && node.value != null) {
                    strBuilder.append(node.value);
                    node = root;
                }
            }
            ret = strBuilder.toString();
        }
        return ret;
    }

}
