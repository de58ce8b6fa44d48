/*
 * Gives typed access to the activity_audio_translation layout: a LinearLayout root plus eleven
 * required children, covering source and target language labels, content texts, copy icons and
 * play radio buttons. inflate builds the tree from the layout resource and hands it to bind. bind
 * resolves each child with findViewById in a fixed order and either returns a fully populated
 * holder or throws a NullPointerException for the first child it cannot find. Every field is final
 * and set once in the constructor, so a holder never points at a different view later.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvovan.base.weight.TitleBar;
import com.talvovan.voice.R;

public final class ActivityAudioTranslationBinding implements ViewBinding {
  /**
   * The view passed to bind, typed as LinearLayout; getRoot returns exactly this reference.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivArray;

  @NonNull
  public final ImageView ivOriginalCopy;

  @NonNull
  public final ImageView ivTargetCopy;

  @NonNull
  public final RadioButton rBtnOriginalPlay;

  @NonNull
  public final RadioButton rBtnTargetPlay;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvOriginalContent;

  @NonNull
  public final TextView tvOriginalLanguage;

  @NonNull
  public final TextView tvTargetContent;

  @NonNull
  public final TextView tvTargetLanguage;

  @NonNull
  public final TextView tvTranslate;

  public ActivityAudioTranslationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArray, @NonNull ImageView ivOriginalCopy, @NonNull ImageView ivTargetCopy,
      @NonNull RadioButton rBtnOriginalPlay, @NonNull RadioButton rBtnTargetPlay,
      @NonNull TitleBar titleBar, @NonNull TextView tvOriginalContent,
      @NonNull TextView tvOriginalLanguage, @NonNull TextView tvTargetContent,
      @NonNull TextView tvTargetLanguage, @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.ivArray = ivArray;
    this.ivOriginalCopy = ivOriginalCopy;
    this.ivTargetCopy = ivTargetCopy;
    this.rBtnOriginalPlay = rBtnOriginalPlay;
    this.rBtnTargetPlay = rBtnTargetPlay;
    this.titleBar = titleBar;
    this.tvOriginalContent = tvOriginalContent;
    this.tvOriginalLanguage = tvOriginalLanguage;
    this.tvTargetContent = tvTargetContent;
    this.tvTargetLanguage = tvTargetLanguage;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the root's layout parameters come only
    // from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout root that bind expects.
    // Attaching is a separate step below and requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_audio_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioTranslationBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing
    String missingId;
    // The lookups run in field order, and missingId is updated before each one, so only the first
    // absent view is reported. For example, with iv_target_copy absent the message ends in
    // "ivTargetCopy", and the eight lookups after it never run.
    missingId: {
      missingId = "ivArray";
      ImageView ivArray = rootView.findViewById(R.id.iv_array);
      if (ivArray == null) {
        break missingId;
      }

      missingId = "ivOriginalCopy";
      ImageView ivOriginalCopy = rootView.findViewById(R.id.iv_original_copy);
      if (ivOriginalCopy == null) {
        break missingId;
      }

      missingId = "ivTargetCopy";
      ImageView ivTargetCopy = rootView.findViewById(R.id.iv_target_copy);
      if (ivTargetCopy == null) {
        break missingId;
      }

      missingId = "rBtnOriginalPlay";
      // Field names are derived from the resource IDs, so rBtn_original_play becomes
      // rBtnOriginalPlay; the error message uses that derived name.
      RadioButton rBtnOriginalPlay = rootView.findViewById(R.id.rBtn_original_play);
      if (rBtnOriginalPlay == null) {
        break missingId;
      }

      missingId = "rBtnTargetPlay";
      RadioButton rBtnTargetPlay = rootView.findViewById(R.id.rBtn_target_play);
      if (rBtnTargetPlay == null) {
        break missingId;
      }

      missingId = "titleBar";
      TitleBar titleBar = rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "tvOriginalContent";
      TextView tvOriginalContent = rootView.findViewById(R.id.tv_original_content);
      if (tvOriginalContent == null) {
        break missingId;
      }

      missingId = "tvOriginalLanguage";
      TextView tvOriginalLanguage = rootView.findViewById(R.id.tv_original_language);
      if (tvOriginalLanguage == null) {
        break missingId;
      }

      missingId = "tvTargetContent";
      TextView tvTargetContent = rootView.findViewById(R.id.tv_target_content);
      if (tvTargetContent == null) {
        break missingId;
      }

      missingId = "tvTargetLanguage";
      TextView tvTargetLanguage = rootView.findViewById(R.id.tv_target_language);
      if (tvTargetLanguage == null) {
        break missingId;
      }

      missingId = "tvTranslate";
      TextView tvTranslate = rootView.findViewById(R.id.tv_translate);
      if (tvTranslate == null) {
        break missingId;
      }

      // Reached only when all eleven views exist; the bound root must be a LinearLayout, or this
      // cast throws ClassCastException.
      return new ActivityAudioTranslationBinding((LinearLayout) rootView, ivArray, ivOriginalCopy,
          ivTargetCopy, rBtnOriginalPlay, rBtnTargetPlay, titleBar, tvOriginalContent,
          tvOriginalLanguage, tvTargetContent, tvTargetLanguage, tvTranslate);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
