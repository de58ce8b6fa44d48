/*
 * Binds the activity_translation layout: the two inflate methods create the view tree, and bind
 * resolves eleven required children into final fields. Those children include a Lottie animation
 * view, a RecyclerView and a wave view. bind checks the children in a fixed order and stops at the
 * first one that is absent, reporting its field name in a NullPointerException. The instance
 * exists only when the whole tree matched, so every field is non-null for its lifetime.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cokus.wavelibrary.view.WaveSurfaceView;
import com.talvovan.voice.R;

public final class ActivityTranslationBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept so getRoot can hand it back.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCleanAll;

  @NonNull
  public final ImageView ivLanguageExchange;

  @NonNull
  public final LinearLayout llRecording;

  @NonNull
  public final LinearLayout llUseGuide;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvOriginalLanguage;

  @NonNull
  public final TextView tvRecordContent;

  @NonNull
  public final TextView tvTargetLanguage;

  @NonNull
  public final WaveSurfaceView waveSurfaceView;

  /**
   * Plain field assignment; bind reaches this constructor only when none of its eleven lookups
   * returned null.
   */
  public ActivityTranslationBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCleanAll, @NonNull ImageView ivLanguageExchange,
      @NonNull LinearLayout llRecording, @NonNull LinearLayout llUseGuide,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvOriginalLanguage,
      @NonNull TextView tvRecordContent, @NonNull TextView tvTargetLanguage,
      @NonNull WaveSurfaceView waveSurfaceView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.ivBack = ivBack;
    this.ivCleanAll = ivCleanAll;
    this.ivLanguageExchange = ivLanguageExchange;
    this.llRecording = llRecording;
    this.llUseGuide = llUseGuide;
    this.recyclerView = recyclerView;
    this.tvOriginalLanguage = tvOriginalLanguage;
    this.tvRecordContent = tvRecordContent;
    this.tvTargetLanguage = tvTargetLanguage;
    this.waveSurfaceView = waveSurfaceView;
  }

  /**
   * Gives back the LinearLayout the binding was built from, the same object on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, leaving the caller to place the returned root.
   */
  @NonNull
  public static ActivityTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a non-null parent is used only to create suitable layout
    // params for the root.
    View root = inflater.inflate(R.layout.activity_translation, parent, false);
    // Attaching is a separate step so that bind always receives the inflated root itself; a true
    // flag with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTranslationBinding bind(@NonNull View rootView) {
    // The pair tracks the lookup in progress; missingName is what ends up in the exception
    // message.
    int id;
    String missingName;
    // Any break leaves this block and lands on the throw below; falling off its end is impossible
    // because it ends in a return.
    missingId: {
      id = R.id.animationView;
      missingName = "animationView";
      // findViewById is generic, so assigning to LottieAnimationView casts the result; a view of
      // another type under this ID throws ClassCastException.
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      missingName = "ivBack";
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clean_all;
      missingName = "ivCleanAll";
      ImageView ivCleanAll = rootView.findViewById(id);
      if (ivCleanAll == null) {
        break missingId;
      }

      id = R.id.iv_language_exchange;
      missingName = "ivLanguageExchange";
      ImageView ivLanguageExchange = rootView.findViewById(id);
      if (ivLanguageExchange == null) {
        break missingId;
      }

      id = R.id.ll_recording;
      missingName = "llRecording";
      LinearLayout llRecording = rootView.findViewById(id);
      if (llRecording == null) {
        break missingId;
      }

      id = R.id.ll_use_guide;
      missingName = "llUseGuide";
      LinearLayout llUseGuide = rootView.findViewById(id);
      if (llUseGuide == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      missingName = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_original_language;
      missingName = "tvOriginalLanguage";
      TextView tvOriginalLanguage = rootView.findViewById(id);
      if (tvOriginalLanguage == null) {
        break missingId;
      }

      id = R.id.tv_record_content;
      missingName = "tvRecordContent";
      TextView tvRecordContent = rootView.findViewById(id);
      if (tvRecordContent == null) {
        break missingId;
      }

      id = R.id.tv_target_language;
      missingName = "tvTargetLanguage";
      TextView tvTargetLanguage = rootView.findViewById(id);
      if (tvTargetLanguage == null) {
        break missingId;
      }

      id = R.id.waveSurfaceView;
      missingName = "waveSurfaceView";
      WaveSurfaceView waveSurfaceView = rootView.findViewById(id);
      if (waveSurfaceView == null) {
        break missingId;
      }

      // Casting rootView requires the layout's root to be a LinearLayout.
      return new ActivityTranslationBinding((LinearLayout) rootView, animationView, ivBack,
          ivCleanAll, ivLanguageExchange, llRecording, llUseGuide, recyclerView, tvOriginalLanguage,
          tvRecordContent, tvTargetLanguage, waveSurfaceView);
    }
    // For example, if the first ten lookups succeed and tv_target_language is absent, the message
    // ends with "tvTargetLanguage".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
