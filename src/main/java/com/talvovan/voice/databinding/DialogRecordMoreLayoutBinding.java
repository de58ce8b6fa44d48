/*
 * Binds the dialog_record_more_layout tree: six TextViews, named as buttons (cancel, cut, delete,
 * share, to-text and translate), under a LinearLayout root. The inflate methods create the tree
 * and call bind, which finds every view by ID in declaration order. The binding is built only when
 * all six exist; otherwise bind throws a NullPointerException naming the first missing one.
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

import com.talvovan.voice.R;

public final class DialogRecordMoreLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Although named like buttons, these six fields are typed as TextView, so callers get TextView
   * methods only.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnCut;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView btnToText;

  @NonNull
  public final TextView btnTranslate;

  /**
   * Assigns the root and all six TextViews unchanged; bind calls it only after each lookup has
   * succeeded.
   */
  public DialogRecordMoreLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnCut, @NonNull TextView btnDelete,
      @NonNull TextView btnShare, @NonNull TextView btnToText, @NonNull TextView btnTranslate) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCut = btnCut;
    this.btnDelete = btnDelete;
    this.btnShare = btnShare;
    this.btnToText = btnToText;
    this.btnTranslate = btnTranslate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached, using the parent only for layout params, so bind always
   * receives the root rather than the parent.
   */
  @NonNull
  public static DialogRecordMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_record_more_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordMoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // Six lookups run in this fixed order, and the first null breaks out to the throw.
    missingId: {
      id = R.id.btn_cancel;
      missingName = "btnCancel";
      // findViewById casts its result to TextView; a non-TextView under this ID throws
      // ClassCastException instead.
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_cut;
      missingName = "btnCut";
      TextView btnCut = rootView.findViewById(id);
      if (btnCut == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      missingName = "btnDelete";
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_share;
      missingName = "btnShare";
      TextView btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_to_text;
      missingName = "btnToText";
      TextView btnToText = rootView.findViewById(id);
      if (btnToText == null) {
        break missingId;
      }

      id = R.id.btn_translate;
      missingName = "btnTranslate";
      TextView btnTranslate = rootView.findViewById(id);
      if (btnTranslate == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new DialogRecordMoreLayoutBinding((LinearLayout) rootView, btnCancel, btnCut,
          btnDelete, btnShare, btnToText, btnTranslate);
    }
    // If, say, btn_share and btn_translate are both missing, only "btnShare" is reported because
    // its lookup runs first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
