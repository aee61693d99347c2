/*
 * Orders and matches byte arrays: compare counts lengths by calling compareOrdered, while equals
 * matches the arrays starting from their ends.
 */
package com.lanvelix.cbframework.common.util;

public class ByteArrays {

    public static int compare(final byte[] lhs, final byte[] rhs) {
        return compareOrdered(lhs, rhs, true);
    }

    public static boolean equals(byte[] a, byte[] b, boolean fuzzy) {
        boolean equals = false;
        // With fuzzy set, different lengths give false at once; otherwise the last min bytes are
        // checked, aligned at each array's end. Without fuzzy, a mismatching tail falls back to
        // the first min bytes, so a matching head or a matching tail gives true.
        if (!fuzzy || a.length == b.length) {
            int min = Math.min(a.length, b.length);
            // compare the trailing bytes first
            equals = true;
            for (int i = 0; i < min; i++) {
                if (a[a.length - 1 - i] != b[b.length - 1 - i]) {
                    equals = false;
                    break;
                }
            }

            if (fuzzy) {
                if (equals) {
                    if (a.length == b.length) {
                        equals = true;
                    } else {
                        equals = false;
                    }
                }
            } else {
                if (!equals) {
                    // fall back to comparing the leading bytes
                    equals = true;
                    for (int i = 0; i < min; i++) {
                        if (a[i] != b[i]) {
                            equals = false;
                            break;
                        }
                    }
                }
            }
        }
        return equals;
    }

    public static int compareOrdered(final byte[] lhs, final byte[] rhs, final boolean fullSize) {
        int result = 0;
        // Null sorts before any array: two nulls give 0, a null right side gives Integer.MAX_VALUE
        // and a null left side gives Integer.MIN_VALUE.
        if (lhs == null && rhs == null) {
            result = 0;
        } else if (rhs == null) {
            result = Integer.MAX_VALUE;
        } else if (lhs == null) {
            result = Integer.MIN_VALUE;
        } else {
            int limit = Math.min(lhs.length, rhs.length);
            for (int i = 0; i < limit; i++) {
                if (lhs[i] != rhs[i]) {
                    result = lhs[i] - rhs[i];
                    break;
                }
            }
            // When fullSize is set, a shared prefix puts the shorter array first, e.g. {1,2}
            // against {1,2,3} gives -1; without it the result is 0.
            if (fullSize && result == 0) {
                result = lhs.length - rhs.length;
            }
        }

        return result;
    }

}
