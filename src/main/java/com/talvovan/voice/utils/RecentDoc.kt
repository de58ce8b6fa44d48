/*
 * Keeps the ids of recently opened records as one comma-separated string in the default MMKV
 * store. setFileDoc reads that string, merges in the opened record's id through addFile, and
 * writes it back. getFileDocs reads the string and picks the matching records from all stored
 * RecordData, filling in unset file types on the way.
 */
package com.talvovan.voice.utils

import android.text.TextUtils
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.tencent.mmkv.MMKV

/**
 * 最近打开的文件记录
 */
object RecentDoc {
     var KEY_NEW_FILE_ID = "sp_key_new_file_id"
    private val kv: MMKV? = MMKV.defaultMMKV()

    /**
     * @param list 本来文件id的列表
     * @param curFileItem 当前打开文件的id
     * 如果最近打开的文件数量不小于10 就移除第10个
     */
    private fun addFile(
        list: Array<String>,
        curFileItem: Long
    ): ArrayList<Long> {
        // Stored ids 5,3 with curFileItem 7 give [7, 5, 3]. curFileItem 3 gives [5, 3], because an
        // id already present keeps its place rather than moving to the front. Nine stored ids plus
        // a new one make ten, and index 9 is dropped, so a list that reaches ten is cut back to
        // nine.
        val newList = ArrayList<Long>()
        var haveExist = false
        for (id in list) {
            newList.add(id.toLong())
            if (id.toLong() == curFileItem) {
                haveExist = true
            }
        }
        if (!haveExist) {
            newList.add(0, curFileItem)
        }
        if (newList.size >= 10) {
            newList.removeAt(9)
        }
        return newList
    }

    /**
     * 获取最近打开的文件
     */
    fun getFileDocs(): ArrayList<RecordData> {
        val result = ArrayList<RecordData>()
        val localFileIds = kv?.decodeString(KEY_NEW_FILE_ID)
        if (localFileIds != null) {
            val fileEntityList =
                ObjectBox.queryAll(RecordData::class.java)

            /*如果文件为列表是-1需要更新数据*/if (fileEntityList!=null){
                for (entity:RecordData in fileEntityList){
                    // fileType -1 marks an unset type. Empty content sets it to 0, any content
                    // sets it to 1, and the change is saved.
                    if (entity.fileType == -1){
                        if (EmptyUtil.isEmpty(entity.content)){
                            entity.fileType = 0
                        }else{
                            entity.fileType = 1
                        }
                        ObjectBox.save(RecordData::class.java,entity)
                    }
                }
            }
            val fileIds =
                localFileIds.split(",").toTypedArray()
            // Records are added in database order, not the order of the stored ids, so the result
            // is not sorted by recency.
            for (i in fileEntityList.indices) {
                for (id in fileIds) {
                    if (id.toLong() == fileEntityList[i].id) {
                        result.add(fileEntityList[i])
                    }
                }
            }
        }
        return result
    }

    /**
     * @param fileEntity 当前打开的文件
     */
    fun setFileDoc(fileEntity: RecordData) {
        val lastFileDocs = ArrayList<Long>()
        val localFileEntityId = kv?.decodeString(KEY_NEW_FILE_ID)
        // With no stored string, addFile is skipped and the check below starts the list with this
        // id alone.
        if (localFileEntityId != null) {
            val fileIds =
                localFileEntityId.split(",").toTypedArray()
            lastFileDocs.addAll(
                addFile(
                    fileIds,
                    fileEntity.id
                )
            )
        }
        if (TextUtils.isEmpty(localFileEntityId)) {
            lastFileDocs.add(0, fileEntity.id)
        }
        //将id用逗号拼接后保存
        val builder = StringBuilder()
        // Joins with commas and no trailing comma, so [7, 5, 3] is stored as 7,5,3.
        for (i in lastFileDocs.indices) {
            if (i == lastFileDocs.size - 1) {
                builder.append(lastFileDocs[i])
            } else {
                builder.append(lastFileDocs[i]).append(",")
            }
        }
        kv?.encode(KEY_NEW_FILE_ID, builder.toString())
    }
}
