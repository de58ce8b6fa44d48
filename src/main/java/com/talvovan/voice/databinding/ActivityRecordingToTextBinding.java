/*
 * Holds typed references to the views of the activity_recording_to_text layout so callers can
 * reach them without repeated lookups. The inflate methods create the layout and hand its root to
 * bind, or a caller can pass an already inflated root straight to bind. bind looks up all thirteen
 * child views by ID and builds the instance only when every one is found. Otherwise it throws a
 * NullPointerException naming the first view that is missing. The root stays reachable through
 * getRoot.
 */
package com.talvovan.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cokus.wavelibrary.view.WaveSurfaceView;
import com.talvovan.voice.R;

public final class ActivityRecordingToTextBinding implements ViewBinding {
  /**
   * The top-level LinearLayout that bind received; every other field is a view found somewhere
   * beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnOpenVip;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTextStyle;

  @NonNull
  public final LinearLayout llVipTips;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTextSize;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WaveSurfaceView waveSurfaceView;

  /**
   * Stores each reference as given and does no lookups or checks of its own; bind calls it only
   * after all thirteen lookups have returned non-null views.
   */
  public ActivityRecordingToTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOpenVip, @NonNull ImageView btnRecord, @NonNull ImageView btnSave,
      @NonNull ImageView ivBack, @NonNull LinearLayout llTextStyle,
      @NonNull LinearLayout llVipTips, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvContent, @NonNull TextView tvCount, @NonNull TextView tvTextSize,
      @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull WaveSurfaceView waveSurfaceView) {
    this.rootView = rootView;
    this.btnOpenVip = btnOpenVip;
    this.btnRecord = btnRecord;
    this.btnSave = btnSave;
    this.ivBack = ivBack;
    this.llTextStyle = llTextStyle;
    this.llVipTips = llVipTips;
    this.recyclerView = recyclerView;
    this.tvContent = tvContent;
    this.tvCount = tvCount;
    this.tvTextSize = tvTextSize;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.waveSurfaceView = waveSurfaceView;
  }

  /**
   * Returns the same root LinearLayout stored at construction, which is the view ViewBinding
   * callers expect from getRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false), so the root is created detached and has no
   * container to take layout params from.
   */
  @NonNull
  public static ActivityRecordingToTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordingToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the parent only supplies layout params for
    // the root; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_recording_to_text, parent, false);
    // attachToParent true requires a non-null parent, otherwise parent.addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordingToTextBinding bind(@NonNull View rootView) {
    // id and missingName are assigned before each lookup so that, when a lookup returns null and
    // the block is left, missingName still holds the field that failed.
    int id;
    String missingName;
    // Breaking out of this labeled block skips the constructor and falls through to the throw;
    // running it to the end returns instead.
    missingId: {
      id = R.id.btn_open_vip;
      missingName = "btnOpenVip";
      // findViewById searches rootView and its descendants; lookups run in field order, so if
      // several views are absent only the first one is reported.
      TextView btnOpenVip = rootView.findViewById(id);
      if (btnOpenVip == null) {
        break missingId;
      }

      id = R.id.btn_record;
      missingName = "btnRecord";
      ImageView btnRecord = rootView.findViewById(id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_save;
      missingName = "btnSave";
      ImageView btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.iv_back;
      missingName = "ivBack";
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_text_style;
      missingName = "llTextStyle";
      LinearLayout llTextStyle = rootView.findViewById(id);
      if (llTextStyle == null) {
        break missingId;
      }

      id = R.id.ll_vip_tips;
      missingName = "llVipTips";
      LinearLayout llVipTips = rootView.findViewById(id);
      if (llVipTips == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      missingName = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      missingName = "tvContent";
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_count;
      missingName = "tvCount";
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_text_size;
      missingName = "tvTextSize";
      TextView tvTextSize = rootView.findViewById(id);
      if (tvTextSize == null) {
        break missingId;
      }

      id = R.id.tv_time;
      missingName = "tvTime";
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingName = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.waveSurfaceView;
      missingName = "waveSurfaceView";
      WaveSurfaceView waveSurfaceView = rootView.findViewById(id);
      if (waveSurfaceView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; a root of any other type
      // throws ClassCastException here.
      return new ActivityRecordingToTextBinding((LinearLayout) rootView, btnOpenVip, btnRecord,
          btnSave, ivBack, llTextStyle, llVipTips, recyclerView, tvContent, tvCount, tvTextSize,
          tvTime, tvTitle, waveSurfaceView);
    }
    // Reached only through break; for example, if btn_open_vip exists but btn_record does not, the
    // message ends with "btnRecord".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
