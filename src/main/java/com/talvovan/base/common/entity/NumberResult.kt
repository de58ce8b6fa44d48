/*
 * Pairs a mobile string with SocialiteData; the defaults allow construction without arguments.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class NumberResult(val mobile: String = "", val socialites: SocialiteData = SocialiteData()) : Serializable
