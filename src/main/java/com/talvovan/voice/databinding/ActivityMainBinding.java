/*
 * Wraps the activity_main layout, exposing its LinearLayout root and two required TextViews as
 * final fields. inflate creates the tree and passes it to bind. bind checks both IDs in order and
 * throws a NullPointerException naming the first one that is not found.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvovan.voice.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvAudioToText;

  @NonNull
  public final TextView tvRecording;

  public ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAudioToText,
      @NonNull TextView tvRecording) {
    this.rootView = rootView;
    this.tvAudioToText = tvAudioToText;
    this.tvRecording = tvRecording;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the root itself is returned; attachToParent true
    // then adds it through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing
    String missingId;
    // tv_audio_to_text is checked first. If both views are absent, only "tvAudioToText" is
    // reported, because the break happens before tv_recording is searched for.
    missingId: {
      missingId = "tvAudioToText";
      TextView tvAudioToText = rootView.findViewById(R.id.tv_audio_to_text);
      if (tvAudioToText == null) {
        break missingId;
      }

      missingId = "tvRecording";
      TextView tvRecording = rootView.findViewById(R.id.tv_recording);
      if (tvRecording == null) {
        break missingId;
      }

      // The bound root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, tvAudioToText, tvRecording);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
