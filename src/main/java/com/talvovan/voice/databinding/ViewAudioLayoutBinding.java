/*
 * Wraps the view_audio_layout tree: a LinearLayout root plus an ImageView, an inner LinearLayout
 * and a TextView found by ID. inflate builds the tree and hands it to bind, while bind alone can
 * wrap a tree that is already inflated. Either path fails fast with an exception instead of
 * returning a binding with a null field.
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

public final class ViewAudioLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDefault;

  /**
   * findViewById also tests the view it is called on. If the root itself carries rootLayout_audio,
   * this field is the same object as rootView.
   */
  @NonNull
  public final LinearLayout rootLayoutAudio;

  @NonNull
  public final TextView tvAudioName;

  public ViewAudioLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDefault,
      @NonNull LinearLayout rootLayoutAudio, @NonNull TextView tvAudioName) {
    this.rootView = rootView;
    this.ivDefault = ivDefault;
    this.rootLayoutAudio = rootLayoutAudio;
    this.tvAudioName = tvAudioName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent only shapes the root's layout
    // parameters until addView runs.
    View root = inflater.inflate(R.layout.view_audio_layout, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    // The first failed lookup sets missingId and jumps past the return to the throw, so only one
    // missing view is ever reported.
    missingId: {
      ImageView ivDefault = rootView.findViewById(R.id.iv_default);
      if (ivDefault == null) {
        missingId = "ivDefault";
        break missingId;
      }
      LinearLayout rootLayoutAudio = rootView.findViewById(R.id.rootLayout_audio);
      if (rootLayoutAudio == null) {
        missingId = "rootLayoutAudio";
        break missingId;
      }
      TextView tvAudioName = rootView.findViewById(R.id.tv_audio_name);
      if (tvAudioName == null) {
        missingId = "tvAudioName";
        break missingId;
      }
      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ViewAudioLayoutBinding((LinearLayout) rootView, ivDefault, rootLayoutAudio,
          tvAudioName);
    }
    // The message text is the Java field name, for example "tvAudioName", rather than the XML ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
