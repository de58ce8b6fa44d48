/*
 * Binds view_play_layout, whose root is a RelativeLayout holding one TextView and five ImageViews
 * found by ID. inflate creates the tree and, if asked, adds it to the parent before passing it to
 * bind. bind checks the six children in order and throws on the first one missing, so a binding is
 * returned only when all six exist.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvovan.voice.R;

public final class ViewPlayLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Despite its prefix, this field is a TextView. The view with ID iv_accelerate must be a
   * TextView or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivAccelerate;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final ImageView ivVolume;

  public ViewPlayLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView ivAccelerate,
      @NonNull ImageView ivNext, @NonNull ImageView ivPrevious, @NonNull ImageView ivSave,
      @NonNull ImageView ivVoice, @NonNull ImageView ivVolume) {
    this.rootView = rootView;
    this.ivAccelerate = ivAccelerate;
    this.ivNext = ivNext;
    this.ivPrevious = ivPrevious;
    this.ivSave = ivSave;
    this.ivVoice = ivVoice;
    this.ivVolume = ivVolume;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which suits a root that is placed later by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The parent, when present, only supplies layout parameters;
    // the attach step is the addView below.
    View root = inflater.inflate(R.layout.view_play_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    // Each lookup that fails records that field's name and breaks to the throw, so later children
    // are not searched.
    missingId: {
      // Looked up as a TextView, matching the field's declared type.
      TextView ivAccelerate = rootView.findViewById(R.id.iv_accelerate);
      if (ivAccelerate == null) {
        missingId = "ivAccelerate";
        break missingId;
      }
      ImageView ivNext = rootView.findViewById(R.id.iv_next);
      if (ivNext == null) {
        missingId = "ivNext";
        break missingId;
      }
      ImageView ivPrevious = rootView.findViewById(R.id.iv_previous);
      if (ivPrevious == null) {
        missingId = "ivPrevious";
        break missingId;
      }
      ImageView ivSave = rootView.findViewById(R.id.iv_save);
      if (ivSave == null) {
        missingId = "ivSave";
        break missingId;
      }
      ImageView ivVoice = rootView.findViewById(R.id.iv_voice);
      if (ivVoice == null) {
        missingId = "ivVoice";
        break missingId;
      }
      // This is the last required child. Passing this check means all six are non-null.
      ImageView ivVolume = rootView.findViewById(R.id.iv_volume);
      if (ivVolume == null) {
        missingId = "ivVolume";
        break missingId;
      }
      // The root must be a RelativeLayout; a LinearLayout root with all six IDs still throws
      // ClassCastException at this cast.
      return new ViewPlayLayoutBinding((RelativeLayout) rootView, ivAccelerate, ivNext, ivPrevious,
          ivSave, ivVoice, ivVolume);
    }
    // The reported text is the field name, such as "ivVolume", not the XML ID iv_volume.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
