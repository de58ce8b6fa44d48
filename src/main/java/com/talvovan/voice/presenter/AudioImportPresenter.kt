/*
 * Filters RecordData by file name for AudioImportActivity.
 */
package com.talvovan.voice.presenter

import com.talvovan.base.mvp.BasePresenter
import com.talvovan.voice.AudioImportActivity
import com.talvovan.voice.entity.RecordData

class AudioImportPresenter : BasePresenter<AudioImportActivity>() {

    /**
     * Case-sensitive substring match that keeps input order; an empty name matches every entry,
     * and the input list is not modified.
     */
    fun searchByName(name: String, list: ArrayList<RecordData>): ArrayList<RecordData> {
        val result = ArrayList<RecordData>()
        for (data in list) {
            if (data.fileName.contains(name)) {
                result.add(data)
            }
        }
        return result
    }
}
