/*
 * Holds one boolean flag, false by default, as an immutable Serializable value.
 */
package com.talvovan.base.common.entity

data class Rule(val onlyToVip: Boolean = false) : java.io.Serializable
