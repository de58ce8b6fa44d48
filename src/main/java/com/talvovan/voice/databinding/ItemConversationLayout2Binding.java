/*
 * Binds the item_conversation_layout_2 row, whose root is a RelativeLayout, to typed fields for
 * its play radio button, copy and delete icons and two text views. Either inflate overload
 * produces the root and delegates to bind, and bind can also wrap a view inflated elsewhere. bind
 * checks all five children before it constructs anything, so it creates an instance only when
 * every field has a view.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvovan.voice.R;

public final class ItemConversationLayout2Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RadioButton btnPlayRight;

  @NonNull
  public final ImageView ivCopyRight;

  @NonNull
  public final ImageView ivDeleteRight;

  @NonNull
  public final TextView tvOriginalRight;

  @NonNull
  public final TextView tvTargetRight;

  public ItemConversationLayout2Binding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton btnPlayRight, @NonNull ImageView ivCopyRight,
      @NonNull ImageView ivDeleteRight, @NonNull TextView tvOriginalRight,
      @NonNull TextView tvTargetRight) {
    this.rootView = rootView;
    this.btnPlayRight = btnPlayRight;
    this.ivCopyRight = ivCopyRight;
    this.ivDeleteRight = ivDeleteRight;
    this.tvOriginalRight = tvOriginalRight;
    this.tvTargetRight = tvTargetRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root the parent's layout parameters without
    // adding it; the lines below decide whether to attach.
    View root = inflater.inflate(R.layout.item_conversation_layout_2, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationLayout2Binding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order and stop at the first null, and missingId then names that field
    // in the exception. For example, if btn_play_right is found but iv_copy_right is missing, the
    // block ends with missingId equal to ivCopyRight.
    missingId: {
      missingId = "btnPlayRight";
      RadioButton btnPlayRight = rootView.findViewById(R.id.btn_play_right);
      if (btnPlayRight == null) {
        break missingId;
      }

      missingId = "ivCopyRight";
      ImageView ivCopyRight = rootView.findViewById(R.id.iv_copy_right);
      if (ivCopyRight == null) {
        break missingId;
      }

      missingId = "ivDeleteRight";
      ImageView ivDeleteRight = rootView.findViewById(R.id.iv_delete_right);
      if (ivDeleteRight == null) {
        break missingId;
      }

      missingId = "tvOriginalRight";
      TextView tvOriginalRight = rootView.findViewById(R.id.tv_original_right);
      if (tvOriginalRight == null) {
        break missingId;
      }

      missingId = "tvTargetRight";
      TextView tvTargetRight = rootView.findViewById(R.id.tv_target_right);
      if (tvTargetRight == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view whose root is not a RelativeLayout
      // throws ClassCastException even when every child is present.
      return new ItemConversationLayout2Binding((RelativeLayout) rootView, btnPlayRight,
          ivCopyRight, ivDeleteRight, tvOriginalRight, tvTargetRight);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
