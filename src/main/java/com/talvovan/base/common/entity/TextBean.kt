/*
 * Wraps one mutable string, empty by default, in a Serializable data class.
 */
package com.talvovan.base.common.entity

data class TextBean(var text: String = "") : java.io.Serializable
