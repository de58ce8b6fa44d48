/*
 * Finds files whose names end with a given suffix under a directory tree. getRootFiles lists the
 * top-level folders of a root and reports their count through ReadCallBack.onStart. It then scans
 * each folder in its own coroutine with scanDirFiles, reports each result through onNext, and
 * calls onComplete once every scan has finished. scanDirFiles walks one folder breadth-first with
 * a queue instead of recursing.
 */
package com.talvovan.base.utils

import java.io.File
import java.util.LinkedList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

object FileUtils {
    /**
     * 获取文件最后编辑时间
     */
    fun getLastModify(file: File): Long {
        return file.lastModified()
    }
    
    

    /**
     * 异步查询
    */
    fun getRootFiles(dir: String, fileType: String, callback: ReadCallBack) {
        // An unreadable root (listFiles gives null) is skipped: nothing is found.
        val rootFiles = File(dir).listFiles() ?: arrayOf()
        // onStart gets the count of the top-level folders that are scanned, one onNext each.
        callback.onStart(rootFiles.count { it.isDirectory && it.length() > 0 && !it.name.startsWith(".") })
        // GlobalScope runs on a background dispatcher, so onNext and onComplete arrive off the
        // caller's thread, and onNext calls for different folders may overlap. The method itself
        // returns right after onStart.
        GlobalScope.launch {
            val jobs = ArrayList<Deferred<Unit>>()
            rootFiles.indices.forEach { i ->
                if (rootFiles[i].isDirectory && rootFiles[i].length() > 0 && !rootFiles[i].name.startsWith(".")) {
                    val deferred = async {
                        val scan = scanDirFiles(rootFiles[i].absolutePath , fileType)
                        callback.onNext(scan ,rootFiles[i].absolutePath )
                    }
                    jobs.add(deferred)
                }
            }
            // Waiting for every scan here keeps onComplete after the last onNext.
            jobs.awaitAll()
            callback.onComplete()
        }

    }

    /**
     * 扫描目录下指定后缀的文件
     * @param dir 扫描根路径
     * @param fileType 扫描的文件名后缀
     */
    fun scanDirFiles(dir: String, fileType: String): ArrayList<String> {
        // The first loop matches the loose files in dir itself. Subfolders at any depth pass
        // through the queue, so matches come out in breadth-first order: dir/a.txt is listed
        // before dir/sub/b.txt.
        val scanList = ArrayList<String>()
        // 保存更目录下的文件目录
        val queue = LinkedList<File>()
        // 扫描根目录
        val rootFiles = File(dir).listFiles()
        if (EmptyUtil.isNotEmpty(rootFiles)) { // 首先向文件队列中添加更目录下的文件
            for (rootFile in rootFiles) {
                // A folder whose name starts with a dot, or whose length() is zero, is neither
                // queued nor matched.
                if (rootFile.isDirectory && rootFile.length() > 0 && !rootFile.name.startsWith(".")) { // 如果是目录，则加入队列
                    queue.add(rootFile)
                } else if (rootFile.name.endsWith(fileType) && !scanList.contains(rootFile.name)) {
                    scanList.add(rootFile.absolutePath)
                }
            }}

        while (EmptyUtil.isNotEmpty(queue)) {
            val f = queue.removeFirst() // 处理文件队列中的第一个文件
            if (f.isDirectory) {
                val files = f.listFiles()
                // listFiles gives null for a folder that cannot be read, and such a folder is
                // skipped without error.
                if (files != null) {
                    for (file in files) {
                        if (file.isDirectory && file.length() > 0 && !file.name.startsWith(".")) {
                            queue.add(file)
                        } else if (file.name.endsWith(fileType) && !scanList.contains(file.name)) {
                            scanList.add(file.absolutePath)
                        }
                    }
                }
            } else if (f.name.endsWith(fileType) && !scanList.contains(f.name)) {
                scanList.add(f.absolutePath) // 添加每一个文件路径
            }
        }
        return scanList
    }

    interface ReadCallBack {
        /**
         *  开始回调
         */
        fun onStart(maxProgress: Int)

        /**
        * 实时回调
        */
        fun onNext(files: ArrayList<String>, path: String)

        /**
         * 完成调用
         */
        fun onComplete()
    }
}
