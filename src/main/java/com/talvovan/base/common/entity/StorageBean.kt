/*
 * Holds two mutable strings, both empty by default; the values stay as text.
 */
package com.talvovan.base.common.entity

data class StorageBean(
    var current: String = "",
    var max: String = ""
) : java.io.Serializable
