/*
 * Keeps one shared ObjectBox store and offers generic helpers that look up the box for an entity
 * class to list, save or delete its objects.
 */
package com.talvovan.voice.db

import android.content.Context
import com.talvovan.voice.entity.MyObjectBox
import io.objectbox.BoxStore

object ObjectBox {

    /**
     * Must be set by init before any helper runs, or reading it throws.
     */
    lateinit var boxStore:BoxStore
    fun init(context: Context){
        boxStore = MyObjectBox.builder()
            .androidContext(context.applicationContext)
            .build()
    }

    fun <T> queryAll(clazz: Class<T>,): List<T> {
        val box = boxStore.boxFor(clazz)
        return box.query().build().find()
    }

    fun <T> remove(clazz:Class<T>,data: T):Boolean {
        val box = boxStore.boxFor(clazz)
        return box.remove(data)
    }

    fun <T> remove(clazz:Class<T>,data: Collection<T>) {
        val box = boxStore.boxFor(clazz)
        return box.remove(data)
    }

    fun <T> removeAll(clazz:Class<T>) {
        val box = boxStore.boxFor(clazz)
        box.query().build().remove()
    }

    fun <T> save(clazz:Class<T>,data: T?) {
        // A null value is skipped without writing anything.
        data?.let {
            val box = boxStore.boxFor(clazz)
            box.put(it)
        }

    }
}
