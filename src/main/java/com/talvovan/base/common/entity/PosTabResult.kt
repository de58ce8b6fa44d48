/*
 * Maps string keys to AppData lists and starts with an empty mutable HashMap.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class PosTabResult(var result : HashMap<String,ArrayList<AppData>> = HashMap()): Serializable
