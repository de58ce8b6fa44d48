/*
 * A plain class rather than a data class, so equality goes by identity.
 */
package com.talvovan.base.common.entity

class Sign(
        val pre_entrustweb_id: String = ""
) : java.io.Serializable
