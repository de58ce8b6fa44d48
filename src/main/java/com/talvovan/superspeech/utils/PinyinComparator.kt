package com.talvovan.superspeech.utils

import android.util.Log
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.PingyinUtil
import com.talvovan.voice.entity.RecordData
import java.util.Comparator

/**
 * Orders records by the full pinyin of fileName, letter by letter. Names whose spelling is empty
 * sort first, and two empty spellings compare equal.
 */
class PinyinComparator : Comparator<RecordData> {
    override fun compare(p0: RecordData, p1: RecordData): Int {
        val str1 = PingyinUtil.getFullSpell(p0.fileName)
        val str2 = PingyinUtil.getFullSpell(p1.fileName)
        val b1 = EmptyUtil.isEmpty(str1)
        val b2 = EmptyUtil.isEmpty(str2)
        if (b1 && b2) {
            return 0
        }
        return if (b1) {
            -1
        }else  if (b2){
            1
        }else{
            // The whole pinyin spelling is compared, ignoring case
            var first = ""
            var second = ""
            try {
                first = str1.uppercase()
                second = str2.uppercase()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("PinyinComparator", "某个str为\" \" 空")
            }
            first.compareTo(second)
        }
    }
}
