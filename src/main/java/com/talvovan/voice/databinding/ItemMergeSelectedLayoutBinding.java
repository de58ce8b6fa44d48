/*
 * Gives typed access to the views of the item_merge_selected_layout row: a delete icon, a
 * LinearLayout container and two text views for a name and a number. Both inflate overloads end in
 * bind, which resolves each child by ID in a fixed order. It either returns a new holder with
 * final fields or throws an exception naming the first missing child.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvovan.voice.R;

public final class ItemMergeSelectedLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvVoiceName;

  @NonNull
  public final TextView tvVoiceNum;

  public ItemMergeSelectedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDelete, @NonNull LinearLayout rootLayout,
      @NonNull TextView tvVoiceName, @NonNull TextView tvVoiceNum) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.rootLayout = rootLayout;
    this.tvVoiceName = tvVoiceName;
    this.tvVoiceNum = tvVoiceNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMergeSelectedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMergeSelectedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that inflate returns the row root itself; a non-null parent
    // only supplies its layout parameters.
    View root = inflater.inflate(R.layout.item_merge_selected_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMergeSelectedLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // Each of the four lookups first sets missingId. If all but tv_voice_num are found, the thrown
    // message ends with tvVoiceNum.
    missingId: {
      missingId = "ivDelete";
      ImageView ivDelete = rootView.findViewById(R.id.iv_delete);
      if (ivDelete == null) {
        break missingId;
      }

      missingId = "rootLayout";
      LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
      if (rootLayout == null) {
        break missingId;
      }

      missingId = "tvVoiceName";
      TextView tvVoiceName = rootView.findViewById(R.id.tv_voice_name);
      if (tvVoiceName == null) {
        break missingId;
      }

      missingId = "tvVoiceNum";
      TextView tvVoiceNum = rootView.findViewById(R.id.tv_voice_num);
      if (tvVoiceNum == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout without a check, so any other root type throws
      // ClassCastException.
      return new ItemMergeSelectedLayoutBinding((LinearLayout) rootView, ivDelete, rootLayout,
          tvVoiceName, tvVoiceNum);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
