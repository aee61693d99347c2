/*
 * Converts Chinese text to pinyin with pinyin4j. getPingYin replaces each character in the basic
 * CJK range with its first listed reading, in lowercase and without tones. converterToFirstSpell
 * keeps only the first uppercase letter of that reading for each character above 128. Characters
 * that fail those tests are copied through unchanged, so digits, Latin letters and punctuation
 * keep their place in mixed text.
 */
package com.lanvelix.newmobilebank.common.util;

import android.text.TextUtils;

import iflytek.speech.util.SpeechUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * @title 中文与拼音互转
 * 
 */
public class PingYinUtil
{
    /**
     * 将字符串中文转化为拼音
     * 
     * @param inputString
     * @return
     */
    public static String getPingYin(String inputString)
    {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V spells ü as the letter v, so a reading such as lü comes out as lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        
        // Leading and trailing whitespace is dropped before conversion, and a null input throws
        // here.
        char[] input = inputString.trim().toCharArray();
        
        String output = "";
        try
        {
            for (int i = 0; i < input.length; i++)
            {
                String charString = Character.toString(input[i]);
                // Only U+4E00 to U+9FA5 is converted, so for input "ab中" the output is "abzhong".
                if (charString.matches("[\\u4E00-\\u9FA5]+"))
                {
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(
                            input[i], format);
                    // For a character with several readings this takes the first one pinyin4j
                    // lists, without looking at context.
                    output += readings[0];
                }
                else
                {
                    output += Character.toString(input[i]);
                }
            }
        }
        catch (BadHanyuPinyinOutputFormatCombination e)
        {
            // The catch sits outside the loop, so a format error stops the conversion and returns
            // what was built up to that character.
            LoggerUtil.exception(e);
        }
        return output;
    }
    
    /**
     * 将汉字转换成拼音首字母
     * 
     * @param chineseLanguage
     * @return String
     */
    public static String converterToFirstSpell(String chineseLanguage)
    {
        String pinyinName = null;
        // Null or empty input returns null, whereas a null result from the filter returns an empty
        // string.
        if (TextUtils.isEmpty(chineseLanguage))
        {
            return pinyinName;
        }
        String filtered = SpeechUtil.filterString(chineseLanguage);
        if(null == filtered){
            return "";
        }
        char[] nameChar = filtered.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        
        pinyinName = "";
        for (int i = 0; i < nameChar.length; i++)
        {
            // Any char above 128 is sent to pinyin4j; for "张3" the result is "Z3".
            if (nameChar[i] > 128)
            {
                try
                {
                    pinyinName += PinyinHelper.toHanyuPinyinStringArray(
                            nameChar[i], defaultFormat)[0].charAt(0);
                }
                catch (BadHanyuPinyinOutputFormatCombination e)
                {
                    // Here the catch sits inside the loop, so a failing character is skipped and
                    // later ones still convert.
                    LoggerUtil.exception(e);
                }
            }
            else
            {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName;
    }
    
}
