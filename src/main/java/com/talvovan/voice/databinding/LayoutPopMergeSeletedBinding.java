/*
 * Holds typed references to a LinearLayout root and to the RecyclerView and two CheckedTextView
 * children of layout_pop_merge_seleted. Callers either inflate the layout, which ends in bind, or
 * hand an existing view tree to bind directly. bind looks up every child by ID once, so later code
 * reads these final fields instead of searching the tree again.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvovan.voice.R;

public final class LayoutPopMergeSeletedBinding implements ViewBinding {
  /**
   * The exact object bind received, only cast to LinearLayout; getRoot returns it so callers can
   * place the whole layout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView popRecyclerView;

  @NonNull
  public final CheckedTextView tvPopCancle;

  @NonNull
  public final CheckedTextView tvPopCount;

  public LayoutPopMergeSeletedBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView popRecyclerView, @NonNull CheckedTextView tvPopCancle,
      @NonNull CheckedTextView tvPopCount) {
    this.rootView = rootView;
    this.popRecyclerView = popRecyclerView;
    this.tvPopCancle = tvPopCancle;
    this.tvPopCount = tvPopCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopMergeSeletedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopMergeSeletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching happens through the explicit addView
    // below. A given parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.layout_pop_merge_seleted, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopMergeSeletedBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    // The checks run in a fixed order, so when both tvPopCancle and tvPopCount are absent the
    // message names tvPopCancle.
    missingId: {
      RecyclerView popRecyclerView = rootView.findViewById(R.id.pop_recyclerView);
      if (popRecyclerView == null) {
        missingId = "popRecyclerView";
        break missingId;
      }
      CheckedTextView tvPopCancle = rootView.findViewById(R.id.tv_pop_cancle);
      if (tvPopCancle == null) {
        missingId = "tvPopCancle";
        break missingId;
      }
      CheckedTextView tvPopCount = rootView.findViewById(R.id.tv_pop_count);
      if (tvPopCount == null) {
        missingId = "tvPopCount";
        break missingId;
      }
      // The cast throws ClassCastException if the tree's root is not a LinearLayout, even when all
      // three children were found.
      return new LayoutPopMergeSeletedBinding((LinearLayout) rootView, popRecyclerView, tvPopCancle,
          tvPopCount);
    }
    // The throw is reached only through a break. The message carries the field name, for example
    // "Missing required view with ID: popRecyclerView", not the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
