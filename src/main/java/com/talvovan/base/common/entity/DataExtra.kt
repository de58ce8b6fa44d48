/*
 * Carries mutable confirm and cancel labels, both empty by default, and is declared Serializable.
 */
package com.talvovan.base.common.entity

data class DataExtra(
    var confirmText:String = "",
    var cancelText:String = ""
) : java.io.Serializable
