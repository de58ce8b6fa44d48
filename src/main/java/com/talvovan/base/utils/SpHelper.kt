/*
 * Key-value store over one SharedPreferences file, shared across the process. init must run first:
 * before it, sp and editor are null, reads return their empty fallbacks and writes, remove and
 * clear do nothing. One editor is reused for every write, and each change is committed
 * synchronously. Reads choose the typed getter from the default's runtime type, so a value must be
 * read with a default of the type it was stored as.
 */
package com.talvovan.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

object SpHelper {

    const val FILE_NAME = "orc_sp"

    @JvmField
    var sp: SharedPreferences? = null

    @JvmField
    var editor: SharedPreferences.Editor?=null


    @SuppressLint("WrongConstant")
    fun init(context: Context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_APPEND)
        editor = sp?.edit()
    }

    fun put(key: String, obj: Any) {
        editor?.run {
            when (obj) {
                is String -> {
                    putString(key, obj)
                }
                is Int -> {
                    putInt(key, obj)
                }
                is Boolean -> {
                    putBoolean(key, obj)
                }
                is Float -> {
                    putFloat(key, obj)
                }
                is Long -> {
                    putLong(key, obj)
                }
                else -> {
                    // Types other than the five above are stored as their toString text and can
                    // only be read back as a String.
                    putString(key, obj.toString())
                }
            }
            // commit writes on the calling thread and returns whether it succeeded; that result is
            // dropped here.
            commit()
        }
    }

    fun get(key: String): String {
        return sp?.getString(key, "") ?: ""
    }


    /**
     * For example get("n", 0) returns an Int; reading a key with a default of a different type
     * than it was stored as makes the typed getter throw ClassCastException.
     */
    operator fun get(key: String, defaultObj: Any): Any {
        return sp?.run {
            when (defaultObj) {
                is String -> {
                    getString(key, defaultObj)?: ""
                }
                is Int -> {
                    getInt(key, defaultObj)
                }
                is Boolean -> {
                    getBoolean(key, defaultObj)
                }
                is Float -> {
                    getFloat(key, defaultObj)
                }
                is Long -> {
                    getLong(key, defaultObj)
                }
                else -> {
                    // For other default types, the default itself is not returned: the stored
                    // string or "" is returned.
                    getString(key, null) ?: ""
                }
            }
        } ?: ""
    }


    fun contain(key: String): Boolean = sp?.contains(key) ?: false


    fun remove(key: String) {
        editor?.run {
            remove(key)
            commit()
        }
    }


    fun clear() {
        editor?.run {
            clear()
            commit()
        }
    }

    fun getAll(): MutableMap<String, *>? {
        return sp?.all
    }
}
