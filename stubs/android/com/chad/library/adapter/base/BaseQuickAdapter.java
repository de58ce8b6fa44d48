// Stand-in: a small working replacement of BaseRecyclerViewAdapterHelper 2.x (not served from a
// registry here), only the members this project calls; own code written from the callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, one row layout per view type: the subclass fills
 * each row in {@link #convert}. Row clicks go to the {@link OnItemClickListener}, clicks on child
 * views registered with {@link BaseViewHolder#addOnClickListener} to the
 * {@link OnItemChildClickListener}; both get this adapter and the row's position in the data.
 *
 * <p>The data list is kept by reference when it is a {@link ArrayList} (callers cast
 * {@code getData()} to ArrayList and share lists with the adapter); any other list is copied into
 * a new ArrayList. Views are created as plain {@link BaseViewHolder}s.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Listener for a click on a whole row. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Listener for a click on a child view registered with addOnClickListener. */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Context of the RecyclerView; set when the adapter is attached or creates its first row. */
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    /**
     * Item count the attached RecyclerView was last told about (kept by an observer of this
     * adapter's own notifications). When callers change getData() without notifying, it differs
     * from the list's size and addData falls back to a full refresh rather than a range insert
     * that RecyclerView would find inconsistent.
     */
    private int mNotifiedCount;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = asOwnList(data);
        mNotifiedCount = mData.size();
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mNotifiedCount = getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mNotifiedCount += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mNotifiedCount -= itemCount;
            }
        });
    }

    private static <E> List<E> asOwnList(List<E> data) {
        if (data == null) {
            return new ArrayList<>();
        }
        // The library keeps any list by reference; here other lists are copied, so later changes
        // to the caller's list don't show.
        return data instanceof ArrayList ? data : new ArrayList<>(data);
    }

    /** Fills one row. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    /** The adapter's live list: changes to it show after a notify call. */
    public List<T> getData() {
        return mData;
    }

    /** Shows this list (kept by reference when it is an ArrayList; null shows nothing). */
    public void setNewData(List<T> data) {
        mData = asOwnList(data);
        notifyDataSetChanged();
    }

    /** Replaces the contents of the current list with these items. */
    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            List<T> copy = new ArrayList<>(data);
            mData.clear();
            mData.addAll(copy);
        }
        notifyDataSetChanged();
    }

    /** Appends one item. */
    public void addData(T data) {
        // The library always notifies a range insert; this falls back to a full refresh when out
        // of step.
        boolean inStep = mNotifiedCount == mData.size();
        mData.add(data);
        if (inStep) {
            notifyItemInserted(mData.size() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    /** Appends these items. */
    public void addData(Collection<? extends T> newData) {
        boolean inStep = mNotifiedCount == mData.size();
        int start = mData.size();
        mData.addAll(newData);
        if (inStep) {
            notifyItemRangeInserted(start, newData.size());
        } else {
            notifyDataSetChanged();
        }
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /** Position of the holder's row in the data, or -1 when it has none (e.g. being removed). */
    private int dataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            // Pending full refresh (notifyDataSetChanged not yet laid out): the row still shows
            // the item at its last laid-out position.
            position = holder.getLayoutPosition();
        }
        return position >= 0 && position < mData.size() ? position : -1;
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        OnItemChildClickListener listener = mOnItemChildClickListener;
        int position = dataPosition(holder);
        if (listener != null && position >= 0) {
            listener.onItemChildClick(this, view, position);
        }
    }

    private void dispatchItemClick(BaseViewHolder holder, View view) {
        OnItemClickListener listener = mOnItemClickListener;
        int position = dataPosition(holder);
        if (listener != null && position >= 0) {
            listener.onItemClick(this, view, position);
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // Unlike the library, no header, footer, empty or load-more rows are counted.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    /** View type of the item at this position; 0 unless a subclass has several row layouts. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Row layout for this view type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mContext == null) {
            mContext = recyclerView.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
        K holder = createBaseViewHolder(view);
        holder.setAdapter(this);
        // The listener is read at click time, so one set after the rows exist still hears clicks.
        view.setOnClickListener(v -> dispatchItemClick(holder, v));
        return holder;
    }

    /** The holder for a new row: a plain BaseViewHolder (the type every caller uses). */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The library builds the declared K by reflection; here a BaseViewHolder subclass used as
        // K fails with ClassCastException.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }
}
