/*
 * Holds a list of strings; as a plain class, not a data class, it compares by identity.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

class Models(val result: List<String> = arrayListOf()) : Serializable
