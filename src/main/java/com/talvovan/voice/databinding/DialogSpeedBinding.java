/*
 * Binds the dialog_speed layout, exposing its RecyclerView and a cancel TextView under a
 * LinearLayout root. The inflate methods create the tree and hand its root to bind. bind resolves
 * both views by ID and throws a NullPointerException naming the first one it cannot find.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvovan.voice.R;

public final class DialogSpeedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCancel;

  /**
   * Keeps the references as given; bind passes only non-null views.
   */
  public DialogSpeedBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only; the root is added to it afterwards when attachToParent
   * is true, which requires a non-null parent.
   */
  @NonNull
  public static DialogSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeedBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // The RecyclerView is checked first, so if both views are absent the message names
    // "recyclerView".
    missingId: {
      id = R.id.recyclerView;
      missingName = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      missingName = "tvCancel";
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // Fails with ClassCastException if dialog_speed's root is not a LinearLayout.
      return new DialogSpeedBinding((LinearLayout) rootView, recyclerView, tvCancel);
    }
    // e.g. if the list is found but tv_cancel is missing, the message ends with "tvCancel".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
