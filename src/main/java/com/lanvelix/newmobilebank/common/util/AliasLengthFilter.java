/*
 * Caps a text input at a weighted length of 10, where characters from U+4E00 to U+9FA5 count 2 and
 * all others count 1. filter weighs the existing text minus the span being replaced, then adds the
 * weight of the whole incoming source. If the sum exceeds 10, it returns the longest prefix of
 * source that still fits.
 */
package com.lanvelix.newmobilebank.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/** 限制输入长度：汉字计2个长度，其他字符计1个，总长度不超过10 */
class AliasLengthFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		LoggerUtil.warn("source", source.toString());
		LoggerUtil.warn("start", String.valueOf(start));
		LoggerUtil.warn("end", String.valueOf(end));
		LoggerUtil.warn("dest", dest.toString());
		LoggerUtil.warn("dstart", String.valueOf(dstart));
		LoggerUtil.warn("dend", String.valueOf(dend));
		int disTextLen = 10;
		int dstNum = 0;
		// The dest is counted, excluding any span being replaced.
		for (int i = 0; i < dest.length() && dest != null; i++) {
			if (i >= dstart && i < dend) {
				continue;
			}
			char ch = dest.charAt(i);// 获得已有文本中下标为i的字符
			if ((ch >= '\u4e00') && (ch <= '\u9fa5')) {
				dstNum += 2;
			}else {
				dstNum ++;
			}
		}
		int srcNum = 0;
		for (int i = 0; i < source.length() && source != null; i++) {
			char ch1 = source.charAt(i);
			if ((ch1 >= '\u4e00') && (ch1 <= '\u9fa5')) {
				srcNum += 2;
			}else {
				srcNum ++;
			}
		}
		if (dstNum + srcNum > disTextLen) {
			int index;
			// dstNum keeps growing from the dest total. For example, if dest weighs 8 and source
			// is two such characters, the first brings it to 10 and the second to 12, so the loop
			// stops at index 1 and only the first is kept.
			for (index = 0; index < source.length() && source != null; index++) {
				char ch2 = source.charAt(index);
				if ((ch2 >= '\u4e00') && (ch2 <= '\u9fa5')) {
					dstNum += 2;
				}else {
					dstNum ++;
				}
				if (dstNum > disTextLen) {
					break;
				}
			}
			return source.subSequence(0, index);
		}
		return source;
	}
}
