/*
 * Binds UpAudioActivity's views and click handler. The constructor looks up each required view by
 * id in source, casts it and stores it in the activity's package-visible fields. It also routes
 * the three buttons to target.Click through debouncing listeners. The clickable views are kept so
 * unbind can detach their listeners and null every field, after which the binding cannot be
 * reused.
 */
package com.elvovio.sccd.user.ui.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class UpAudioActivity_ViewBinding implements Unbinder {
  private UpAudioActivity target;

  private View viewPlayAudioBack;

  private View viewPlayAudio;

  private View viewUpFile;

  /**
   * Required lookups throw an IllegalStateException naming the field when the id is missing or has
   * the wrong type, so a layout lacking any of these views fails at bind time.
   */
  public UpAudioActivity_ViewBinding(final UpAudioActivity target, View source) {
    this.target = target;

    View view;
    target.recordTips = Utils.findRequiredViewAsType(source, R.id.record_tips, "field 'recordTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mPlayAudioBack, "field 'mPlayAudioBack' and method 'Click'");
    target.mPlayAudioBack = Utils.castView(view, R.id.mPlayAudioBack, "field 'mPlayAudioBack'", TextView.class);
    viewPlayAudioBack = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so
    // one quick double tap calls Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
    target.ivRecording = Utils.findRequiredViewAsType(source, R.id.iv_recording, "field 'ivRecording'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mPlayAudio, "field 'mPlayAudio' and method 'Click'");
    target.mPlayAudio = Utils.castView(view, R.id.mPlayAudio, "field 'mPlayAudio'", ImageView.class);
    viewPlayAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mUpFile, "field 'mUpFile' and method 'Click'");
    target.mUpFile = Utils.castView(view, R.id.mUpFile, "field 'mUpFile'", ImageView.class);
    viewUpFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
    target.mIv_RecordStr = Utils.findRequiredViewAsType(source, R.id.mIv_RecordStr, "field 'mIv_RecordStr'", TextView.class);
  }

  @Override
  public void unbind() {
    UpAudioActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordTips = null;
    target.mPlayAudioBack = null;
    target.ivRecording = null;
    target.mPlayAudio = null;
    target.mUpFile = null;
    target.mIv_RecordStr = null;

    // The listeners capture target, so removing them drops the views' hold on the activity.
    viewPlayAudioBack.setOnClickListener(null);
    viewPlayAudioBack = null;
    viewPlayAudio.setOnClickListener(null);
    viewPlayAudio = null;
    viewUpFile.setOnClickListener(null);
    viewUpFile = null;
  }
}
