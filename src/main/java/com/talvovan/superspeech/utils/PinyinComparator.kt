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
    override fun compare(o1: RecordData, o2: RecordData): Int {
        val spell1 = PingyinUtil.getFullSpell(o1.fileName)
        val spell2 = PingyinUtil.getFullSpell(o2.fileName)
        val empty1 = EmptyUtil.isEmpty(spell1)
        val empty2 = EmptyUtil.isEmpty(spell2)
        if (empty1 && empty2) {
            return 0
        }
        return if (empty1) {
            -1
        }else  if (empty2){
            1
        }else{
            // The whole pinyin spelling is compared, ignoring case
            var first = ""
            var second = ""
            try {
                first = spell1.uppercase()
                second = spell2.uppercase()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("PinyinComparator", "某个str为\" \" 空")
            }
            first.compareTo(second)
        }
    }
}
