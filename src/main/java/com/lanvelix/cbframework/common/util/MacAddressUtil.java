package com.lanvelix.cbframework.common.util;

import java.math.BigInteger;
import java.util.Locale;

/**
 * 版本号与资源尾部校验数据(6字节，形如MAC地址)的格式化和比较
 */
public class MacAddressUtil {
    /**
     * 逐段比较以 . : - 分隔的两个版本串：两段都是数字时按数值比较，否则按不区分大小写的文本比较；
     * 缺少的段视为更小。null小于任何非null串。
     *
     * @return 正数 -- v1较新，0 -- 相同，负数 -- v2较新
     */
    public static int compareMacAddresses(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return v1 == v2 ? 0 : (v1 == null ? -1 : 1);
        }
        String[] s1 = v1.trim().split("[.:\\-]");
        String[] s2 = v2.trim().split("[.:\\-]");
        int n = Math.min(s1.length, s2.length);
        for (int i = 0; i < n; i++) {
            int result;
            if (s1[i].matches("\\d+") && s2[i].matches("\\d+")) {
                result = new BigInteger(s1[i]).compareTo(new BigInteger(s2[i]));
            } else {
                result = s1[i].compareToIgnoreCase(s2[i]);
            }
            if (result != 0) {
                return result;
            }
        }
        return s1.length - s2.length;
    }

    /**
     * 比较资源尾部数据与记录的校验串(formatMacAddress的格式)
     */
    public static int compareMacAddresses(byte[] trailer, String checksum) {
        return compareMacAddresses(trailer == null ? null : formatMacAddress(trailer), checksum);
    }

    /**
     * 格式化为冒号分隔的大写十六进制，如 0A:1B:2C:3D:4E:5F
     */
    public static String formatMacAddress(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.CHINA, "%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
