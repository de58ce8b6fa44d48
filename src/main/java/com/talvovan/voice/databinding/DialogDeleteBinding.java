/*
 * Gives typed access to the three required views of the dialog_delete layout: two Buttons and a
 * title TextView under a LinearLayout root. The inflate methods build the tree and hand its root
 * to bind, which resolves each view by ID. When a view is missing, bind reports its field name in
 * a NullPointerException instead of building the binding.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvovan.voice.R;

public final class DialogDeleteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnDisagree;

  @NonNull
  public final TextView tvTitleAgreementDialog;

  /**
   * Stores the references unchanged; bind calls it only once all three lookups have succeeded.
   */
  public DialogDeleteBinding(@NonNull LinearLayout rootView, @NonNull Button btnAgree,
      @NonNull Button btnDisagree, @NonNull TextView tvTitleAgreementDialog) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
    this.tvTitleAgreementDialog = tvTitleAgreementDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the parent only provides layout params; a true
   * attachToParent then adds the root to the parent, which must be non-null.
   */
  @NonNull
  public static DialogDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // The lookups run in field order, and the first null breaks out to the throw with missingName
    // naming that view.
    missingId: {
      id = R.id.btn_agree;
      missingName = "btnAgree";
      // The result is cast to Button, so an ID bound to some other view type throws
      // ClassCastException.
      Button btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_disagree;
      missingName = "btnDisagree";
      Button btnDisagree = rootView.findViewById(id);
      if (btnDisagree == null) {
        break missingId;
      }

      id = R.id.tv_title_agreement_dialog;
      missingName = "tvTitleAgreementDialog";
      TextView tvTitleAgreementDialog = rootView.findViewById(id);
      if (tvTitleAgreementDialog == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout for this cast to succeed.
      return new DialogDeleteBinding((LinearLayout) rootView, btnAgree, btnDisagree,
          tvTitleAgreementDialog);
    }
    // For example, if btn_agree is found but btn_disagree is not, the message ends with
    // "btnDisagree".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
