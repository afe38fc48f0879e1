/*
 * Typed view holder for a player controller layout. inflate builds the layout and calls bind. bind
 * looks up each required child by id inside a labelled block and, once all are found, returns the
 * binding with the root cast to FrameLayout. A missing child breaks out of the block to an
 * exception that names its id, so a binding never holds a null view.
 */
package com.example.tvapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tvapplication.R;
import eightbitlab.com.blurview.BlurView;

/**
 * Typed references for custom_player_controller. PlayerFragment binds it to the PlayerView's
 * exo_controller, the FrameLayout that holds the inflated controller layout.
 */
public final class CustomPlayerControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnForward;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final Button btnQuality;

  @NonNull
  public final Button btnRewind;

  @NonNull
  public final ImageButton btnSize;

  @NonNull
  public final Button btnSpeed;

  @NonNull
  public final Button btnSubtitle;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView txtCurrentTime;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTotalTime;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private CustomPlayerControllerBinding(@NonNull FrameLayout rootView, @NonNull BlurView blurView, @NonNull Button btnBack, @NonNull Button btnForward, @NonNull ImageButton btnPlayPause, @NonNull Button btnQuality, @NonNull Button btnRewind, @NonNull ImageButton btnSize, @NonNull Button btnSpeed, @NonNull Button btnSubtitle, @NonNull SeekBar seekBar, @NonNull TextView txtCurrentTime, @NonNull TextView txtTitle, @NonNull TextView txtTotalTime) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.btnForward = btnForward;
    this.btnPlayPause = btnPlayPause;
    this.btnQuality = btnQuality;
    this.btnRewind = btnRewind;
    this.btnSize = btnSize;
    this.btnSpeed = btnSpeed;
    this.btnSubtitle = btnSubtitle;
    this.seekBar = seekBar;
    this.txtCurrentTime = txtCurrentTime;
    this.txtTitle = txtTitle;
    this.txtTotalTime = txtTotalTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build the root's layout params for, so the
   * root's layout_ attributes are not applied.
   */
  @NonNull
  public static CustomPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the root's layout_
    // attributes, while adding the view stays under this method's control.
    View root = inflater.inflate(R.layout.custom_player_controller, parent, false);
    if (attachToParent) {
      // Setting attachToParent to true needs a non-null parent, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayerControllerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // findChildViewById searches rootView's descendants. Each result is typed by its assignment,
      // so a view of another class throws ClassCastException.
      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        // Breaking leaves the block with id still naming the view that was not found.
        break missingId;
      }

      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnForward;
      Button btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      // Play/pause and size are ImageButtons, unlike the text Buttons around them.
      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnQuality;
      Button btnQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = R.id.btnRewind;
      Button btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.btnSize;
      ImageButton btnSize = ViewBindings.findChildViewById(rootView, id);
      if (btnSize == null) {
        break missingId;
      }

      id = R.id.btnSpeed;
      Button btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.btnSubtitle;
      Button btnSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (btnSubtitle == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.txtCurrentTime;
      TextView txtCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentTime == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTotalTime;
      TextView txtTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalTime == null) {
        break missingId;
      }

      // Reached only when all thirteen views were found; the cast throws ClassCastException unless
      // the root is a FrameLayout.
      return new CustomPlayerControllerBinding((FrameLayout) rootView, blurView, btnBack, btnForward, btnPlayPause, btnQuality, btnRewind, btnSize, btnSpeed, btnSubtitle, seekBar, txtCurrentTime, txtTitle, txtTotalTime);
    }
    // getResourceName returns the full name in package:type/entry form, for example ending in
    // id/btnBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
