/*
 * Wraps view_play_progress_bar_layout: a LinearLayout root with a ProgressBar and two TextViews.
 * The inflate overloads create the view tree and pass it to bind, which finds the three children
 * by ID once and stores them in final fields. A missing child or a wrongly typed root makes bind
 * throw instead of returning.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvovan.voice.R;

public final class ViewPlayProgressBarLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvPlayTime;

  @NonNull
  public final TextView tvTotalTime;

  public ViewPlayProgressBarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvPlayTime,
      @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvPlayTime = tvPlayTime;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayProgressBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means no attaching and no parent-derived layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayProgressBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call on purpose; the addView below does it, only when
    // asked.
    View root = inflater.inflate(R.layout.view_play_progress_bar_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayProgressBarLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    // The search order is progressBar, tvPlayTime, then tvTotalTime. With both text views absent,
    // the message names tvPlayTime.
    missingId: {
      // A view with ID progressBar that is not a ProgressBar makes this assignment throw
      // ClassCastException rather than report a missing view.
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        missingId = "progressBar";
        break missingId;
      }
      TextView tvPlayTime = rootView.findViewById(R.id.tv_play_time);
      if (tvPlayTime == null) {
        missingId = "tvPlayTime";
        break missingId;
      }
      TextView tvTotalTime = rootView.findViewById(R.id.tv_total_time);
      if (tvTotalTime == null) {
        missingId = "tvTotalTime";
        break missingId;
      }
      // The root must be a LinearLayout for this cast to succeed.
      return new ViewPlayProgressBarLayoutBinding((LinearLayout) rootView, progressBar, tvPlayTime,
          tvTotalTime);
    }
    // The text is built only on a failed lookup, as "Missing required view with ID: " followed by
    // the field name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
