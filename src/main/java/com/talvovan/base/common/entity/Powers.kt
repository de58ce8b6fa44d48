/*
 * Holds one mutable flag, showExchangeCode, which stays false until assigned.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class Powers(var showExchangeCode: Boolean = false) : Serializable
