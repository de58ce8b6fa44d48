/*
 * Full-width picker that lists a fixed set of languages and reports the tapped one to a callback
 * given at construction. onCreate fills a LanguageAdapter from the companion's list. A child click
 * casts the entry at that position back to Language, passes it on, then closes the dialog.
 */
package com.talvovan.voice.weight

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talvovan.voice.R
import com.talvovan.voice.adapter.LanguageAdapter
import com.talvovan.voice.entity.Language

class LanguageDialog(context: Context, val callback: LanguageCallback) :
    Dialog(context, R.style.dialog) {

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_language_layout)

        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );


        val adapter = LanguageAdapter()
        adapter.addData(language)
        recyclerView.adapter = adapter

        // The position indexes the adapter's data, which holds the seven entries in the order
        // built below; the callback runs before dismiss.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            callback.callback(adapter.data[i] as Language)
            dismiss()
        }
    }

    companion object {
        /**
         * Shows at once and returns nothing, so the caller keeps no handle to the dialog.
         */
        fun instance(context: Context, callback: LanguageCallback) {
            LanguageDialog(context, callback).show()
        }

        /**
         * The getter builds a fresh list on every read, and each entry pairs a drawable with two
         * strings.
         */
        val language: ArrayList<Language>
            get() {
                val language = ArrayList<Language>()
                language.add(Language(R.drawable.ic_chinese, "中文", "中文"))
                language.add(Language(R.drawable.ic_english, "英语", "English"))
                language.add(Language(R.drawable.ic_japanese, "日语", "にほんご"))
                language.add(Language(R.drawable.ic_german, "德语", "Deutsche"))
                language.add(Language(R.drawable.ic_russian, "俄语", "русский"))
                language.add(Language(R.drawable.ic_french, "法语", "français"))
                language.add(Language(R.drawable.ic_korean, "韩语", "한국어"))
                return language
            }
    }

    interface LanguageCallback {
        fun callback(language: Language)
    }
}
