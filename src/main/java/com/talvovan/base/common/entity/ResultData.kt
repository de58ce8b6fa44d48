/*
 * Holds seven payment-style string fields, each empty by default, in a mutable Serializable data
 * class.
 */
package com.talvovan.base.common.entity

/**
 * Every property is var, so callers may fill fields after construction; equals compares all seven.
 */
data class ResultData(
    var appId: String = "",
    var partnerId: String = "",
    var prepayId: String = "",
    var packageValue: String = "",
    var timeStamp: String = "",
    var nonceStr: String = "",
    var sign: String = ""
) : java.io.Serializable
