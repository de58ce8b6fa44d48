/*
 * Holds three string settings, each empty by default, and is declared Serializable.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class ConfigData(
    val upgradeBtn: String = "",
    val qq: String = "",
    val qqKey: String = ""
):Serializable
