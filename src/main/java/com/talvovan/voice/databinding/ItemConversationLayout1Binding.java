/*
 * Holds typed references to the views of one conversation row layout: a play radio button, copy
 * and delete icons and two text views. The inflate overloads build the view tree and pass its root
 * to bind, which finds each child by ID and returns a new instance, or throws if any child is
 * absent. The fields are final and set once, so they keep the views found at bind time.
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

import com.talvovan.voice.R;

public final class ItemConversationLayout1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioButton btnPlayLeft;

  @NonNull
  public final ImageView ivCopyLeft;

  @NonNull
  public final ImageView ivDeleteLeft;

  @NonNull
  public final TextView tvOriginalLeft;

  @NonNull
  public final TextView tvTargetLeft;

  public ItemConversationLayout1Binding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnPlayLeft, @NonNull ImageView ivCopyLeft,
      @NonNull ImageView ivDeleteLeft, @NonNull TextView tvOriginalLeft,
      @NonNull TextView tvTargetLeft) {
    this.rootView = rootView;
    this.btnPlayLeft = btnPlayLeft;
    this.ivCopyLeft = ivCopyLeft;
    this.ivDeleteLeft = ivDeleteLeft;
    this.tvOriginalLeft = tvOriginalLeft;
    this.tvTargetLeft = tvTargetLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationLayout1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container when it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the root itself is returned; a non-null parent still
    // supplies layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.item_conversation_layout_1, parent, false);
    if (attachToParent) {
      // addView is called on parent directly, so attachToParent true with a null parent fails
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationLayout1Binding bind(@NonNull View rootView) {
    String missingId;
    // missingId holds the field name of the lookup in progress, and a null result breaks out of
    // this labelled block, skipping the return. If only tv_target_left is absent, the message ends
    // with tvTargetLeft.
    missingId: {
      missingId = "btnPlayLeft";
      RadioButton btnPlayLeft = rootView.findViewById(R.id.btn_play_left);
      if (btnPlayLeft == null) {
        break missingId;
      }

      missingId = "ivCopyLeft";
      ImageView ivCopyLeft = rootView.findViewById(R.id.iv_copy_left);
      if (ivCopyLeft == null) {
        break missingId;
      }

      missingId = "ivDeleteLeft";
      ImageView ivDeleteLeft = rootView.findViewById(R.id.iv_delete_left);
      if (ivDeleteLeft == null) {
        break missingId;
      }

      missingId = "tvOriginalLeft";
      TextView tvOriginalLeft = rootView.findViewById(R.id.tv_original_left);
      if (tvOriginalLeft == null) {
        break missingId;
      }

      missingId = "tvTargetLeft";
      TextView tvTargetLeft = rootView.findViewById(R.id.tv_target_left);
      if (tvTargetLeft == null) {
        break missingId;
      }

      return new ItemConversationLayout1Binding((LinearLayout) rootView, btnPlayLeft, ivCopyLeft,
          ivDeleteLeft, tvOriginalLeft, tvTargetLeft);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
