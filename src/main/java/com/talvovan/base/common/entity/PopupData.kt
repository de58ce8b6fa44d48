/*
 * Bundles an AdBean with a VipPop, each defaulting to a new instance.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class PopupData(val popup:AdBean = AdBean(),
                     val vipDeadLinePop:VipPop = VipPop()
                     ) : Serializable
