/*
 * Serializable wrapper nesting one PrivacyData, which starts at that class's own defaults.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class PrivacyObj(
    val privacy: PrivacyData = PrivacyData()
) : Serializable
