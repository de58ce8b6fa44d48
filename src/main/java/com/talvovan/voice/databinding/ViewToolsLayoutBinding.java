/*
 * Binds view_tools_layout: a RelativeLayout root with six ImageViews and three TextViews, all
 * found by ID. The copy, share and translation parts each have a button, a flag image and a label.
 * inflate produces the tree and defers to bind, which resolves the nine children once in a fixed
 * order. bind throws on the first absent child, so none of the nine public fields is ever null in
 * a returned binding.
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

public final class ViewToolsLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCopy;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnTranslation;

  /**
   * The three flag images are separate views from the three button images, each with its own ID,
   * so any of the six can be changed independently.
   */
  @NonNull
  public final ImageView ivCopyVipFlag;

  @NonNull
  public final ImageView ivShareVipFlag;

  @NonNull
  public final ImageView ivTranslationVipFlag;

  @NonNull
  public final TextView tvBtnCopy;

  @NonNull
  public final TextView tvBtnShare;

  @NonNull
  public final TextView tvBtnTranslation;

  public ViewToolsLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnCopy,
      @NonNull ImageView btnShare, @NonNull ImageView btnTranslation,
      @NonNull ImageView ivCopyVipFlag, @NonNull ImageView ivShareVipFlag,
      @NonNull ImageView ivTranslationVipFlag, @NonNull TextView tvBtnCopy,
      @NonNull TextView tvBtnShare, @NonNull TextView tvBtnTranslation) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnShare = btnShare;
    this.btnTranslation = btnTranslation;
    this.ivCopyVipFlag = ivCopyVipFlag;
    this.ivShareVipFlag = ivShareVipFlag;
    this.ivTranslationVipFlag = ivTranslationVipFlag;
    this.tvBtnCopy = tvBtnCopy;
    this.tvBtnShare = tvBtnShare;
    this.tvBtnTranslation = tvBtnTranslation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is inflated unattached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always passed false for attaching; the explicit addView below is the only
    // attach step, so the returned view is always the layout root.
    View root = inflater.inflate(R.layout.view_tools_layout, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    // All six ImageViews are checked before the three TextViews. If ivShareVipFlag and tvBtnCopy
    // are both missing, only ivShareVipFlag is reported.
    missingId: {
      // Assigned as an ImageView. A view with this ID of an unrelated class throws
      // ClassCastException here, not the missing-view exception.
      ImageView btnCopy = rootView.findViewById(R.id.btn_copy);
      if (btnCopy == null) {
        missingId = "btnCopy";
        break missingId;
      }
      ImageView btnShare = rootView.findViewById(R.id.btn_share);
      if (btnShare == null) {
        missingId = "btnShare";
        break missingId;
      }
      ImageView btnTranslation = rootView.findViewById(R.id.btn_translation);
      if (btnTranslation == null) {
        missingId = "btnTranslation";
        break missingId;
      }
      ImageView ivCopyVipFlag = rootView.findViewById(R.id.iv_copy_vip_flag);
      if (ivCopyVipFlag == null) {
        missingId = "ivCopyVipFlag";
        break missingId;
      }
      ImageView ivShareVipFlag = rootView.findViewById(R.id.iv_share_vip_flag);
      if (ivShareVipFlag == null) {
        missingId = "ivShareVipFlag";
        break missingId;
      }
      ImageView ivTranslationVipFlag = rootView.findViewById(R.id.iv_translation_vip_flag);
      if (ivTranslationVipFlag == null) {
        missingId = "ivTranslationVipFlag";
        break missingId;
      }
      // The labels come after all image lookups, so a missing label is detected only once the six
      // images are present.
      TextView tvBtnCopy = rootView.findViewById(R.id.tv_btn_copy);
      if (tvBtnCopy == null) {
        missingId = "tvBtnCopy";
        break missingId;
      }
      TextView tvBtnShare = rootView.findViewById(R.id.tv_btn_share);
      if (tvBtnShare == null) {
        missingId = "tvBtnShare";
        break missingId;
      }
      // This is the last of the nine checks; reaching the constructor means every lookup
      // succeeded.
      TextView tvBtnTranslation = rootView.findViewById(R.id.tv_btn_translation);
      if (tvBtnTranslation == null) {
        missingId = "tvBtnTranslation";
        break missingId;
      }
      // The cast needs a RelativeLayout root. Any other root type throws ClassCastException even
      // though all nine children were found.
      return new ViewToolsLayoutBinding((RelativeLayout) rootView, btnCopy, btnShare, btnTranslation,
          ivCopyVipFlag, ivShareVipFlag, ivTranslationVipFlag, tvBtnCopy, tvBtnShare,
          tvBtnTranslation);
    }
    // The message holds the field name, for example "Missing required view with ID: tvBtnShare",
    // not the resource name tv_btn_share.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
