/*
 * Wraps the activity_voice layout, exposing five child views, among them a TitleBar and a
 * WaveSurfaceView, plus the LinearLayout root. The inflate methods create the tree and pass its
 * root to bind. bind finds each child by ID in order and throws on the first one it cannot find,
 * so a constructed instance always holds every view.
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

import com.cokus.wavelibrary.view.WaveSurfaceView;
import com.talvovan.base.weight.TitleBar;
import com.talvovan.voice.R;

public final class ActivityVoiceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvVoiceTimer;

  @NonNull
  public final WaveSurfaceView waveSurfaceView;

  /**
   * Only assigns fields; bind guarantees that every argument it passes is non-null.
   */
  public ActivityVoiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSave,
      @NonNull ImageView ivVoice, @NonNull TitleBar titleBar, @NonNull TextView tvVoiceTimer,
      @NonNull WaveSurfaceView waveSurfaceView) {
    this.rootView = rootView;
    this.ivSave = ivSave;
    this.ivVoice = ivVoice;
    this.titleBar = titleBar;
    this.tvVoiceTimer = tvVoiceTimer;
    this.waveSurfaceView = waveSurfaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, shapes the root's layout params; it receives the root as a child only
   * if attachToParent is true, and then it must not be null.
   */
  @NonNull
  public static ActivityVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // Each failed lookup breaks out of this block with missingName naming that field, skipping the
    // constructor.
    missingId: {
      id = R.id.iv_save;
      missingName = "ivSave";
      ImageView ivSave = rootView.findViewById(id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      missingName = "ivVoice";
      ImageView ivVoice = rootView.findViewById(id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.titleBar;
      missingName = "titleBar";
      // The generic findViewById result is cast to TitleBar, so a view of another class under this
      // ID fails with ClassCastException instead of returning null.
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_voice_timer;
      missingName = "tvVoiceTimer";
      TextView tvVoiceTimer = rootView.findViewById(id);
      if (tvVoiceTimer == null) {
        break missingId;
      }

      id = R.id.waveSurfaceView;
      missingName = "waveSurfaceView";
      WaveSurfaceView waveSurfaceView = rootView.findViewById(id);
      if (waveSurfaceView == null) {
        break missingId;
      }

      // Requires the root element of activity_voice to be a LinearLayout, or the cast throws.
      return new ActivityVoiceBinding((LinearLayout) rootView, ivSave, ivVoice, titleBar,
          tvVoiceTimer, waveSurfaceView);
    }
    // e.g. with iv_save present but iv_voice missing, the message ends with "ivVoice".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
