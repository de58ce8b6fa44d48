/*
 * Converts Chinese characters in a string to toneless lowercase pinyin with pinyin4j and leaves
 * other characters in place. Both methods take only the first reading of a character that has
 * several, and they add no separators, so "中国a" becomes "zhongguoa". They differ in which
 * characters they look up and in how ü is spelled.
 */
package com.talvovan.base.utils

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

object PingyinUtil {

    /**
     * 将字符串中的中文转化为全拼，其它字符（如特殊字符，数字等）保持不变。
     *
     * @param inputStr 要转化的字符
     * @return 全拼
     */

    fun getPingyin(inputStr: String): String {
        val format = HanyuPinyinOutputFormat()
        format.caseType = HanyuPinyinCaseType.LOWERCASE
        format.toneType = HanyuPinyinToneType.WITHOUT_TONE
        format.vCharType = HanyuPinyinVCharType.WITH_V
        // Only leading and trailing whitespace is trimmed; inner spaces are copied. A format
        // exception ends the loop, so whatever output was built up to that point is returned.
        val input = inputStr.trim().toCharArray()
        var output = ""
        try {
            for (curchar in input) {
                // 判断是否为汉字字符
                if (Regex("[\\u4e00-\\u9fa5]+").matches(java.lang.String.valueOf(curchar))) {
                    val temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format)
                    output += temp[0]
                } else {
                    output += java.lang.String.valueOf(curchar)
                }
            }
        } catch (e: BadHanyuPinyinOutputFormatCombination) {
            e.printStackTrace()
        }
        return output
    }


    /**
     * 将字符串中的中文转化为全拼，其它字符（如特殊字符，数字等）保持不变。
     *
     * @param chinese 要转化的字符
     * @return 全拼
     */

    fun getFullSpell(chinese: String): String {
        val arr = chinese.toCharArray()
        val defaultFormat = HanyuPinyinOutputFormat()
        defaultFormat.caseType = HanyuPinyinCaseType.LOWERCASE
        defaultFormat.toneType = HanyuPinyinToneType.WITHOUT_TONE
        val retBuf = StringBuffer()
        for (i in arr.indices) {
            // Every character above 128 is looked up, not only Chinese ones. Those with no
            // reading, such as symbols, are dropped rather than copied. Unlike getPingyin, this
            // method does no trimming and leaves the ü spelling at the library default.
            if (arr[i].toInt() > 128) {
                try {
                    if (PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat) != null) {
                        if (PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat).isNotEmpty()) {
                            retBuf.append(PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat)[0])
                        }
                    }
                } catch (e: BadHanyuPinyinOutputFormatCombination) {
                    e.printStackTrace()
                }

            } else {
                retBuf.append(arr[i])
            }
        }
        return retBuf.toString()
    }
}
