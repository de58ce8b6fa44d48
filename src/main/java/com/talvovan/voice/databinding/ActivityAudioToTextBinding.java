/*
 * Builds a holder for the activity_audio_to_text layout that gives typed, final references to its
 * root LinearLayout and nine required children, among them a TitleBar, a CTextView and a
 * WaveSurfaceView. A holder comes either from inflate, which creates the view tree, or from bind,
 * which wraps a tree that already exists; inflate always finishes by calling bind. bind does nine
 * findViewById lookups in declaration order and stops with a NullPointerException at the first ID
 * that finds no view.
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
import com.talvovan.voice.weight.CTextView;

public final class ActivityAudioToTextBinding implements ViewBinding {
  /**
   * The same object that bind received, typed as the layout's root LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llRestrictionReminder;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CTextView tvContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvRestrictionReminder;

  @NonNull
  public final TextView tvScenes;

  @NonNull
  public final TextView tvVoiceTime;

  @NonNull
  public final WaveSurfaceView waveSurfaceView;

  public ActivityAudioToTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llRestrictionReminder, @NonNull TitleBar titleBar,
      @NonNull CTextView tvContent, @NonNull TextView tvCount,
      @NonNull TextView tvRestrictionReminder, @NonNull TextView tvScenes,
      @NonNull TextView tvVoiceTime, @NonNull WaveSurfaceView waveSurfaceView) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llRestrictionReminder = llRestrictionReminder;
    this.titleBar = titleBar;
    this.tvContent = tvContent;
    this.tvCount = tvCount;
    this.tvRestrictionReminder = tvRestrictionReminder;
    this.tvScenes = tvScenes;
    this.tvVoiceTime = tvVoiceTime;
    this.waveSurfaceView = waveSurfaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioToTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root takes no layout parameters from any container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, and the parent
    // still supplies layout parameters. Any attaching is left to the explicit addView that
    // follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_audio_to_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioToTextBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing
    String missingId;
    // Each step sets missingId before its lookup, so a break always reports the view being
    // searched for at that moment. The text is the field name, not the resource name: a missing
    // iv_close gives "Missing required view with ID: ivClose".
    missingId: {
      missingId = "ivClose";
      // Each lookup assumes the view with that ID has the declared type; a different widget type
      // fails with ClassCastException, not the missing-view error.
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "llRestrictionReminder";
      LinearLayout llRestrictionReminder = rootView.findViewById(R.id.ll_restriction_reminder);
      if (llRestrictionReminder == null) {
        break missingId;
      }

      missingId = "titleBar";
      TitleBar titleBar = rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "tvContent";
      CTextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "tvCount";
      TextView tvCount = rootView.findViewById(R.id.tv_count);
      if (tvCount == null) {
        break missingId;
      }

      missingId = "tvRestrictionReminder";
      TextView tvRestrictionReminder = rootView.findViewById(R.id.tv_restriction_reminder);
      if (tvRestrictionReminder == null) {
        break missingId;
      }

      missingId = "tvScenes";
      TextView tvScenes = rootView.findViewById(R.id.tv_scenes);
      if (tvScenes == null) {
        break missingId;
      }

      missingId = "tvVoiceTime";
      TextView tvVoiceTime = rootView.findViewById(R.id.tv_voice_time);
      if (tvVoiceTime == null) {
        break missingId;
      }

      missingId = "waveSurfaceView";
      WaveSurfaceView waveSurfaceView = rootView.findViewById(R.id.waveSurfaceView);
      if (waveSurfaceView == null) {
        break missingId;
      }

      // Runs only after all nine lookups returned views; the bound root must be a LinearLayout, or
      // this cast throws ClassCastException.
      return new ActivityAudioToTextBinding((LinearLayout) rootView, ivClose, llRestrictionReminder,
          titleBar, tvContent, tvCount, tvRestrictionReminder, tvScenes, tvVoiceTime,
          waveSurfaceView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
