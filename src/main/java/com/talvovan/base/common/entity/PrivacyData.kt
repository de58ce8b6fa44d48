/*
 * Serializable privacy setting: a version number and show flag, defaulting to 0 and false.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class PrivacyData(
    val version: Int = 0,
    val show: Boolean = false
) : Serializable
