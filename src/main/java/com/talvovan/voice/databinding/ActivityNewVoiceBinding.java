/*
 * Produces a holder for the activity_new_voice layout whose root is a RelativeLayout with eleven
 * required descendants, including a RecyclerView, a TitleBar, a WaveSurfaceView and a plain View.
 * inflate creates the tree and always delegates to bind. bind resolves each descendant by ID in
 * declaration order and either returns a fully populated, immutable holder or throws a
 * NullPointerException that names the first absent view by its field name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cokus.wavelibrary.view.WaveSurfaceView;
import com.talvovan.base.weight.TitleBar;
import com.talvovan.voice.R;

public final class ActivityNewVoiceBinding implements ViewBinding {
  /**
   * The view passed to bind; unlike the other holders, this layout's root is a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final RelativeLayout llBottom;

  @NonNull
  public final LinearLayout llRecording;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvRecordName;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvSave;

  /**
   * Held only as View, so callers need a cast to use anything beyond View's own methods.
   */
  @NonNull
  public final View view;

  @NonNull
  public final WaveSurfaceView waveSurfaceView;

  public ActivityNewVoiceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivVoice,
      @NonNull RelativeLayout llBottom, @NonNull LinearLayout llRecording,
      @NonNull LinearLayout llTop, @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar,
      @NonNull TextView tvRecordName, @NonNull TextView tvRecordTime, @NonNull TextView tvSave,
      @NonNull View view, @NonNull WaveSurfaceView waveSurfaceView) {
    this.rootView = rootView;
    this.ivVoice = ivVoice;
    this.llBottom = llBottom;
    this.llRecording = llRecording;
    this.llTop = llTop;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvRecordName = tvRecordName;
    this.tvRecordTime = tvRecordTime;
    this.tvSave = tvSave;
    this.view = view;
    this.waveSurfaceView = waveSurfaceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root keeps only the layout parameters declared in the layout
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned for bind. When attachToParent is
    // true, the root is added by addView afterwards, which fails with NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.activity_new_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewVoiceBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing
    String missingId;
    // missingId is overwritten before each of the eleven lookups, so a break reports the view that
    // failed. For example, a layout without ll_top reaches the throw with "Missing required view
    // with ID: llTop", after ivVoice, llBottom and llRecording were found. recyclerView and
    // everything after it are never searched for.
    missingId: {
      missingId = "ivVoice";
      ImageView ivVoice = rootView.findViewById(R.id.iv_voice);
      if (ivVoice == null) {
        break missingId;
      }

      missingId = "llBottom";
      RelativeLayout llBottom = rootView.findViewById(R.id.ll_bottom);
      if (llBottom == null) {
        break missingId;
      }

      missingId = "llRecording";
      LinearLayout llRecording = rootView.findViewById(R.id.ll_recording);
      if (llRecording == null) {
        break missingId;
      }

      missingId = "llTop";
      LinearLayout llTop = rootView.findViewById(R.id.ll_top);
      if (llTop == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "titleBar";
      TitleBar titleBar = rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "tvRecordName";
      TextView tvRecordName = rootView.findViewById(R.id.tv_record_name);
      if (tvRecordName == null) {
        break missingId;
      }

      missingId = "tvRecordTime";
      TextView tvRecordTime = rootView.findViewById(R.id.tv_record_time);
      if (tvRecordTime == null) {
        break missingId;
      }

      missingId = "tvSave";
      TextView tvSave = rootView.findViewById(R.id.tv_save);
      if (tvSave == null) {
        break missingId;
      }

      missingId = "view";
      // Declared as View, so any view type with ID view is accepted.
      View view = rootView.findViewById(R.id.view);
      if (view == null) {
        break missingId;
      }

      missingId = "waveSurfaceView";
      WaveSurfaceView waveSurfaceView = rootView.findViewById(R.id.waveSurfaceView);
      if (waveSurfaceView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the bound root must be a RelativeLayout, or this
      // cast throws ClassCastException.
      return new ActivityNewVoiceBinding((RelativeLayout) rootView, ivVoice, llBottom, llRecording,
          llTop, recyclerView, titleBar, tvRecordName, tvRecordTime, tvSave, view, waveSurfaceView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
