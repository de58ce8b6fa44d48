/*
 * Carries an update prompt's texts, APK link, a string force-upgrade flag and extra data, all
 * defaulting empty.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class UpdataResult(
    val tip: String = "",
    val title: String = "",
    val apkLink: String = "",
    val forceUpgrade: String = "",
    val extra: DataExtra = DataExtra()
) : Serializable
