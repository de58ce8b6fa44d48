// Stand-in: a small working replacement of BaseRecyclerViewAdapterHelper 2.x (not served from a
// registry here), only the members this project calls; own code written from the callers.
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

/** Told when a row of a BaseItemDraggableAdapter is picked up, moved over another row and dropped. */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
