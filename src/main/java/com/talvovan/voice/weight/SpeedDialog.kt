/*
 * Bottom sheet listing playback speed choices as strings and reporting the tapped one to a single
 * listener. The list is filled in init and handed to a SpeedAdapter in onCreate. A child click
 * passes the string at that position to the listener, then closes the dialog.
 */
package com.talvovan.voice.weight

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talvovan.voice.R
import com.talvovan.voice.adapter.SpeedAdapter

class SpeedDialog(context: Context):Dialog(context, R.style.dialog) {

    private var listener: OnItemClickListener? = null
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val tvCancel by lazy { findViewById<TextView>(R.id.tv_cancel) }
    /**
     * Filled in the constructor, so entries added before the first show also reach the adapter and
     * the click lookup.
     */
    val speed = ArrayList<String>()

    init {
        speed.add("0.5")
        speed.add("1")
        speed.add("1.5")
        speed.add("2")
        speed.add("3")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_speed)

        window?.let {

            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.popupTopCorner)


        }

        val adapter = SpeedAdapter()
        adapter.setNewData(speed)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The position maps straight into speed, so tapping the third row sends "1.5".
        adapter.setOnItemChildClickListener { adapter, view, i ->
            listener?.onItemClick(speed[i])
            dismiss()
        }

        // Cancel closes the dialog without calling the listener.
        tvCancel.setOnClickListener { dismiss() }

    }


    interface OnItemClickListener{
        fun onItemClick(text: String)
    }

    /**
     * Returns nothing, unlike the other dialogs' chainable setters, and the listener is read on
     * each click.
     */
    fun setOnItemClickListener(listener: OnItemClickListener){
        this.listener = listener
    }

}
