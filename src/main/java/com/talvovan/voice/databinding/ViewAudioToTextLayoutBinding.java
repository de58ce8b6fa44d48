/*
 * Binds the view_audio_to_text_layout tree: a LinearLayout root with two LinearLayouts, four
 * TextViews and a WaveformView from com.cokus.wavelibrary. Both inflate overloads end in bind,
 * which resolves the seven children in a fixed order. It returns a binding only when every one is
 * present, so the seven public fields are non-null for the binding's whole life.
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

import com.cokus.wavelibrary.view.WaveformView;
import com.talvovan.voice.R;

public final class ViewAudioToTextLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout rootLayoutAudioToText;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvScenes;

  @NonNull
  public final TextView tvVoiceTime;

  /**
   * Typed as the library's WaveformView. A view with ID waveView of another class makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final WaveformView waveView;

  public ViewAudioToTextLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull LinearLayout rootLayoutAudioToText,
      @NonNull TextView tvContent, @NonNull TextView tvCount, @NonNull TextView tvScenes,
      @NonNull TextView tvVoiceTime, @NonNull WaveformView waveView) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.rootLayoutAudioToText = rootLayoutAudioToText;
    this.tvContent = tvContent;
    this.tvCount = tvCount;
    this.tvScenes = tvScenes;
    this.tvVoiceTime = tvVoiceTime;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioToTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form gives a null parent, so the root is neither attached nor given parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioToTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is always false; the method attaches the root itself below, so the
    // inflater's return value is always the layout root.
    View root = inflater.inflate(R.layout.view_audio_to_text_layout, parent, false);
    if (attachToParent) {
      // parent is annotated @Nullable, but a true attachToParent with a null parent ends in
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioToTextLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    // The order of the lookups fixes which name is reported. If llContent and waveView are both
    // absent, the message names llContent, because the search stops there.
    missingId: {
      LinearLayout llContent = rootView.findViewById(R.id.ll_content);
      if (llContent == null) {
        missingId = "llContent";
        break missingId;
      }
      // findViewById checks the root too, so this can resolve to rootView itself when the root
      // holds that ID.
      LinearLayout rootLayoutAudioToText = rootView.findViewById(R.id.rootLayout_audio_to_text);
      if (rootLayoutAudioToText == null) {
        missingId = "rootLayoutAudioToText";
        break missingId;
      }
      TextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        missingId = "tvContent";
        break missingId;
      }
      TextView tvCount = rootView.findViewById(R.id.tv_count);
      if (tvCount == null) {
        missingId = "tvCount";
        break missingId;
      }
      TextView tvScenes = rootView.findViewById(R.id.tv_scenes);
      if (tvScenes == null) {
        missingId = "tvScenes";
        break missingId;
      }
      TextView tvVoiceTime = rootView.findViewById(R.id.tv_voice_time);
      if (tvVoiceTime == null) {
        missingId = "tvVoiceTime";
        break missingId;
      }
      // This is the last check. Reaching the constructor means all seven lookups returned a
      // non-null view.
      WaveformView waveView = rootView.findViewById(R.id.waveView);
      if (waveView == null) {
        missingId = "waveView";
        break missingId;
      }
      // The root cast to LinearLayout throws ClassCastException for any other root type, after all
      // seven children were already found.
      return new ViewAudioToTextLayoutBinding((LinearLayout) rootView, llContent,
          rootLayoutAudioToText, tvContent, tvCount, tvScenes, tvVoiceTime, waveView);
    }
    // Only a break reaches this line. missingId is then definitely assigned, for example giving
    // "Missing required view with ID: tvVoiceTime".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
