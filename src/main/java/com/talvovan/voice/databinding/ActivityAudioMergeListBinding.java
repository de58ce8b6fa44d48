/*
 * Inflates or wraps the activity_audio_merge_list layout and holds typed, final references to its
 * root LinearLayout and four required child views. Both inflate overloads end in bind. bind looks
 * up each child by ID in a fixed order and builds the holder only when all four are found;
 * otherwise it throws a NullPointerException naming the first one that is absent.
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

import com.talvovan.base.weight.TitleBar;
import com.talvovan.voice.R;

public final class ActivityAudioMergeListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CheckedTextView tvCancle;

  @NonNull
  public final CheckedTextView tvCount;

  public ActivityAudioMergeListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar,
      @NonNull CheckedTextView tvCancle, @NonNull CheckedTextView tvCount) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvCancle = tvCancle;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioMergeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioMergeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the layout root itself, not the parent.
    // Attaching happens only through the addView below, so attachToParent true with a null parent
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_audio_merge_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioMergeListBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing
    String missingId;
    // The labeled block lets any failed lookup jump straight to the throw while missingId still
    // names that view. For example, if tv_cancle is absent, missingId is "tvCancle", the block
    // breaks, and tv_count is never looked up.
    missingId: {
      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "titleBar";
      TitleBar titleBar = rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "tvCancle";
      CheckedTextView tvCancle = rootView.findViewById(R.id.tv_cancle);
      if (tvCancle == null) {
        break missingId;
      }

      missingId = "tvCount";
      CheckedTextView tvCount = rootView.findViewById(R.id.tv_count);
      if (tvCount == null) {
        break missingId;
      }

      // Reached only when all four views were found; the bound root must itself be a LinearLayout,
      // or this cast throws ClassCastException.
      return new ActivityAudioMergeListBinding((LinearLayout) rootView, recyclerView, titleBar,
          tvCancle, tvCount);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
