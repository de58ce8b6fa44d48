/*
 * Holds typed references to the twelve child views of a recording list row: a ConstraintLayout,
 * more, previous, play and next icons, a progress bar, a LinearLayout container and five text
 * views for name, date and times. inflate produces the row root, and bind resolves every child by
 * ID before it constructs anything, so an instance built by bind has no null field. The
 * constructor's parameter order matches the order in which bind passes the found views, and they
 * are passed by position, so both must change together.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvovan.voice.R;

public final class ItemRecordingLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clSelected;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPlayTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * The parameters are assigned as given, with no checks; bind is the path that makes sure each
   * one is non-null.
   */
  public ItemRecordingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clSelected, @NonNull ImageView ivMore, @NonNull ImageView ivNext,
      @NonNull ImageView ivPlay, @NonNull ImageView ivPrevious, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout rootLayout, @NonNull TextView tvDate, @NonNull TextView tvName,
      @NonNull TextView tvPlayTime, @NonNull TextView tvTime, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.clSelected = clSelected;
    this.ivMore = ivMore;
    this.ivNext = ivNext;
    this.ivPlay = ivPlay;
    this.ivPrevious = ivPrevious;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvPlayTime = tvPlayTime;
    this.tvTime = tvTime;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, which leaves placing the root to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the row root; a parent, when given, only
    // provides layout parameters.
    View root = inflater.inflate(R.layout.item_recording_layout, parent, false);
    if (attachToParent) {
      // This branch calls addView on parent unconditionally, so parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordingLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // Each of the twelve lookups sets missingId before it searches, and a null result breaks out
    // of this labelled block, jumping over the return to the throw. Lookups run in field order, so
    // only the first missing view is reported.
    missingId: {
      missingId = "clSelected";
      ConstraintLayout clSelected = rootView.findViewById(R.id.cl_selected);
      if (clSelected == null) {
        break missingId;
      }

      missingId = "ivMore";
      ImageView ivMore = rootView.findViewById(R.id.iv_more);
      if (ivMore == null) {
        break missingId;
      }

      missingId = "ivNext";
      ImageView ivNext = rootView.findViewById(R.id.iv_next);
      if (ivNext == null) {
        break missingId;
      }

      missingId = "ivPlay";
      ImageView ivPlay = rootView.findViewById(R.id.iv_play);
      if (ivPlay == null) {
        break missingId;
      }

      missingId = "ivPrevious";
      ImageView ivPrevious = rootView.findViewById(R.id.iv_previous);
      if (ivPrevious == null) {
        break missingId;
      }

      // For example, if the first five views are found and R.id.progressBar is absent, missingId
      // is progressBar and the exception message ends with that name.
      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "rootLayout";
      LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
      if (rootLayout == null) {
        break missingId;
      }

      missingId = "tvDate";
      TextView tvDate = rootView.findViewById(R.id.tv_date);
      if (tvDate == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvPlayTime";
      TextView tvPlayTime = rootView.findViewById(R.id.tv_play_time);
      if (tvPlayTime == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "tvTotalTime";
      TextView tvTotalTime = rootView.findViewById(R.id.tv_total_time);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Unchecked cast: the inflated or supplied root must be a LinearLayout, or
      // ClassCastException is thrown.
      return new ItemRecordingLayoutBinding((LinearLayout) rootView, clSelected, ivMore, ivNext,
          ivPlay, ivPrevious, progressBar, rootLayout, tvDate, tvName, tvPlayTime, tvTime,
          tvTotalTime);
    }
    // A missing view is reported as a NullPointerException whose message carries the field name,
    // not the resource ID name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
