/*
 * Binds each language row's icon and name and registers the root layout as a child-click target,
 * so taps reach the adapter's item child click listener.
 */
package com.talvovan.voice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.voice.R
import com.talvovan.voice.entity.Language

class LanguageAdapter : BaseQuickAdapter<Language, BaseViewHolder>(R.layout.item_language_layout) {

    override fun convert(helper: BaseViewHolder?, item: Language) {
        helper?.addOnClickListener(R.id.rootLayout)
        helper?.setImageResource(R.id.iv_icon, item.icon)
        helper?.setText(R.id.tv_name, item.name)
    }
}
