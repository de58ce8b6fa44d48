// Stand-in: a small working replacement of BaseRecyclerViewAdapterHelper 2.x (not served from a
// registry here), only the members this project calls; own code written from the callers.
// Kotlin, not Java, because the app's entities implement it with `override val itemType: Int`,
// which Kotlin only accepts against a property. Java sees it as `int getItemType()`.
package com.chad.library.adapter.base.entity

/** An item of a [com.chad.library.adapter.base.BaseMultiItemQuickAdapter]: its view type. */
interface MultiItemEntity {
    val itemType: Int
}
