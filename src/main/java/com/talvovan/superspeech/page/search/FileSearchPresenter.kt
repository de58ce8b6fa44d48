/*
 * Loads every stored recording for the search screen, fills in a missing file type and filters the
 * records by file name. The filter runs on an in-memory list, so each query works on the full set
 * that getData() loaded once.
 */
package com.talvovan.superspeech.page.search

import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData

class FileSearchPresenter : BasePresenter<FileSearchActivity>() {

    fun getData(): ArrayList<RecordData> {
        val allList = ObjectBox.queryAll(RecordData::class.java)
        if (allList != null) {
            for (data: RecordData in allList) {
                // A type of -1 is replaced by 0 when content is empty and by 1 otherwise. The
                // record is saved at once, so later loads skip it.
                if (data.fileType == -1) {
                    if (EmptyUtil.isEmpty(data.content)) {
                        data.fileType = 0
                    } else {
                        data.fileType = 1
                    }
                    ObjectBox.save(RecordData::class.java, data)
                }
            }
        }
        return allList as ArrayList<RecordData>
    }

    fun getData(key: String, list: ArrayList<RecordData>) {
        // Filters a copy of the given list through its iterator, so the caller's list keeps
        // every entry for the next query.
        val result = ArrayList(list)
        val it = result.iterator()
        while (it.hasNext()) {
            val data = it.next()
            // Matching is a case-insensitive substring test; for example, key "Memo" keeps "my
            // memo.m4a".
            if (!data.fileName.lowercase().contains(key.lowercase())) {
                it.remove()
            }
        }
        mView?.setData(result)
    }
}
