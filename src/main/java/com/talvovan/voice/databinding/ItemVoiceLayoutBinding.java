/*
 * Holds typed references to the views of the item_voice_layout row: a FrameLayout, two icons, a
 * LinearLayout container and three text views. inflate builds the row and passes its root to bind,
 * which resolves the seven children by ID in a fixed order. bind constructs the holder only when
 * all seven are present, and getRoot returns the root it was given.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvovan.voice.R;

public final class ItemVoiceLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flChecked;

  @NonNull
  public final ImageView imageFlage;

  @NonNull
  public final ImageView imagePlayState;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  /**
   * The arguments are stored without checks; only bind makes sure they are non-null, and it passes
   * them in this parameter order.
   */
  public ItemVoiceLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flChecked,
      @NonNull ImageView imageFlage, @NonNull ImageView imagePlayState,
      @NonNull LinearLayout rootLayout, @NonNull TextView tvBtn, @NonNull TextView tvDate,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.flChecked = flChecked;
    this.imageFlage = imageFlage;
    this.imagePlayState = imagePlayState;
    this.rootLayout = rootLayout;
    this.tvBtn = tvBtn;
    this.tvDate = tvDate;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view stays the row root; a parent, if any, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.item_voice_layout, parent, false);
    if (attachToParent) {
      // This branch dereferences parent, so parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId names the lookup in progress. Any null result breaks from this labelled block to
    // the throw, so later views are never searched. With fl_checked and image_flage found but
    // image_play_state missing, the message ends with imagePlayState.
    missingId: {
      missingId = "flChecked";
      FrameLayout flChecked = rootView.findViewById(R.id.fl_checked);
      if (flChecked == null) {
        break missingId;
      }

      missingId = "imageFlage";
      ImageView imageFlage = rootView.findViewById(R.id.image_flage);
      if (imageFlage == null) {
        break missingId;
      }

      missingId = "imagePlayState";
      ImageView imagePlayState = rootView.findViewById(R.id.image_play_state);
      if (imagePlayState == null) {
        break missingId;
      }

      missingId = "rootLayout";
      LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
      if (rootLayout == null) {
        break missingId;
      }

      missingId = "tvBtn";
      TextView tvBtn = rootView.findViewById(R.id.tv_btn);
      if (tvBtn == null) {
        break missingId;
      }

      missingId = "tvDate";
      TextView tvDate = rootView.findViewById(R.id.tv_date);
      if (tvDate == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so any other root type throws
      // ClassCastException.
      return new ItemVoiceLayoutBinding((LinearLayout) rootView, flChecked, imageFlage,
          imagePlayState, rootLayout, tvBtn, tvDate, tvName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
