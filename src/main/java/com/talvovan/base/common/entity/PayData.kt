/*
 * Carries one mutable result string, empty by default and serializable through java.io.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class PayData(var result:String="") : Serializable
