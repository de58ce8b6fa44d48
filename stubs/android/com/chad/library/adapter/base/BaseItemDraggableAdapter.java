// Stand-in: a small working replacement of BaseRecyclerViewAdapterHelper 2.x (not served from a
// registry here), only the members this project calls; own code written from the callers.
package com.chad.library.adapter.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * A {@link BaseQuickAdapter} whose rows can be reordered by dragging. Pair it with an
 * {@code ItemTouchHelper(ItemDragAndSwipeCallback(adapter))} attached to the RecyclerView and
 * pass that helper to {@link #enableDragItem}: a long press on a row (or, with
 * {@code setToggleDragOnLongPress(false)}, a touch) starts the drag; moving over another row moves
 * the item in the data list and notifies; the {@link OnItemDragListener} hears start, moves and
 * drop.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper mItemTouchHelper;
    private boolean mItemDragEnabled;
    private boolean mDragOnLongPress = true;
    private OnItemDragListener mOnItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Rows can be dragged with this helper (whose callback should be an ItemDragAndSwipeCallback). */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        mItemTouchHelper = itemTouchHelper;
        // Unlike the library, which always enables dragging and resets drag-on-long-press, this
        // keeps that setting and lets null disable dragging.
        mItemDragEnabled = itemTouchHelper != null;
    }

    /** true: a long press starts the drag; false: touching the row starts it at once. */
    public void setToggleDragOnLongPress(boolean longPress) {
        mDragOnLongPress = longPress;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        mOnItemDragListener = listener;
    }

    public boolean isItemDraggable() {
        return mItemDragEnabled;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        View row = holder.itemView;
        // Both handlers check the settings when they fire, so enabling drag after binding works.
        row.setOnLongClickListener(v -> {
            if (mItemDragEnabled && mDragOnLongPress && mItemTouchHelper != null) {
                mItemTouchHelper.startDrag(holder);
                return true;
            }
            return false;
        });
        row.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                    && mItemDragEnabled && !mDragOnLongPress && mItemTouchHelper != null) {
                mItemTouchHelper.startDrag(holder);
                return true;
            }
            return false;
        });
    }

    /** Position of the holder's row in the data list. */
    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        // Without header rows, no header count is subtracted here as the library does.
        return viewHolder.getBindingAdapterPosition();
    }

    /** Called by ItemDragAndSwipeCallback when a row is picked up. */
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && mItemDragEnabled) {
            mOnItemDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    /** Called by ItemDragAndSwipeCallback when the dragged row passes over {@code target}. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        if (mOnItemDragListener != null && mItemDragEnabled) {
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    /** Called by ItemDragAndSwipeCallback when the dragged row is dropped. */
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && mItemDragEnabled) {
            mOnItemDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }
}
