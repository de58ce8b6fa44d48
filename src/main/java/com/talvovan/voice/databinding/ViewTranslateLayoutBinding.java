/*
 * Binds view_translate_layout, a LinearLayout root with two RelativeLayouts, four ImageViews and
 * two TextViews arranged in original and target pairs. Callers get a binding either from inflate,
 * which builds the tree and passes it on, or from bind on an existing tree. bind checks all eight
 * children by ID in a fixed order and returns only when every one is present. The returned fields
 * therefore stay non-null and fixed to the views found at bind time.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvovan.voice.R;

public final class ViewTranslateLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The two language containers are RelativeLayouts. The views with these IDs must be
   * RelativeLayout or a subclass for the lookup assignment to succeed.
   */
  @NonNull
  public final RelativeLayout btnOriginalLanguage;

  @NonNull
  public final RelativeLayout btnTargetLanguage;

  @NonNull
  public final ImageView ivOriginal;

  @NonNull
  public final ImageView ivOriginalBtn;

  @NonNull
  public final ImageView ivTarget;

  @NonNull
  public final ImageView ivTargetBtn;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvTarget;

  public ViewTranslateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnOriginalLanguage, @NonNull RelativeLayout btnTargetLanguage,
      @NonNull ImageView ivOriginal, @NonNull ImageView ivOriginalBtn,
      @NonNull ImageView ivTarget, @NonNull ImageView ivTargetBtn, @NonNull TextView tvOriginal,
      @NonNull TextView tvTarget) {
    this.rootView = rootView;
    this.btnOriginalLanguage = btnOriginalLanguage;
    this.btnTargetLanguage = btnTargetLanguage;
    this.ivOriginal = ivOriginal;
    this.ivOriginalBtn = ivOriginalBtn;
    this.ivTarget = ivTarget;
    this.ivTargetBtn = ivTargetBtn;
    this.tvOriginal = tvOriginal;
    this.tvTarget = tvTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTranslateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTranslateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout parameters, and the addView
    // below performs the attach when requested.
    View root = inflater.inflate(R.layout.view_translate_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTranslateLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    // Lookups run in a fixed order: the two containers, then the four images, then the two texts.
    // The first null ends the search, so a missing btnTargetLanguage hides any later gaps.
    missingId: {
      RelativeLayout btnOriginalLanguage = rootView.findViewById(R.id.btn_original_language);
      if (btnOriginalLanguage == null) {
        missingId = "btnOriginalLanguage";
        break missingId;
      }
      RelativeLayout btnTargetLanguage = rootView.findViewById(R.id.btn_target_language);
      if (btnTargetLanguage == null) {
        missingId = "btnTargetLanguage";
        break missingId;
      }
      // Each original/target pair has two separate images, one plain and one with the Btn suffix,
      // found under distinct IDs.
      ImageView ivOriginal = rootView.findViewById(R.id.iv_original);
      if (ivOriginal == null) {
        missingId = "ivOriginal";
        break missingId;
      }
      ImageView ivOriginalBtn = rootView.findViewById(R.id.iv_original_btn);
      if (ivOriginalBtn == null) {
        missingId = "ivOriginalBtn";
        break missingId;
      }
      ImageView ivTarget = rootView.findViewById(R.id.iv_target);
      if (ivTarget == null) {
        missingId = "ivTarget";
        break missingId;
      }
      ImageView ivTargetBtn = rootView.findViewById(R.id.iv_target_btn);
      if (ivTargetBtn == null) {
        missingId = "ivTargetBtn";
        break missingId;
      }
      TextView tvOriginal = rootView.findViewById(R.id.tv_original);
      if (tvOriginal == null) {
        missingId = "tvOriginal";
        break missingId;
      }
      // This is the final check. Passing it means all eight children exist and have compatible
      // types.
      TextView tvTarget = rootView.findViewById(R.id.tv_target);
      if (tvTarget == null) {
        missingId = "tvTarget";
        break missingId;
      }
      // The root is cast to LinearLayout, so a tree with another root type throws
      // ClassCastException after all eight lookups succeed.
      return new ViewTranslateLayoutBinding((LinearLayout) rootView, btnOriginalLanguage,
          btnTargetLanguage, ivOriginal, ivOriginalBtn, ivTarget, ivTargetBtn, tvOriginal,
          tvTarget);
    }
    // Reached only by a break. The message names the first missing field, for example "Missing
    // required view with ID: ivOriginalBtn".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
