/*
 * Gives typed access to fragment_watch_list: a FrameLayout root holding the containerWatchList
 * frame and the emptyView text. bind finds both below the root in that order and builds the
 * binding from them. The first one missing ends the search and is named in a NullPointerException.
 */
package com.example.tvapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tvapplication.R;

/**
 * Typed references for fragment_watch_list: the grid's container and the empty view.
 */
public final class FragmentWatchListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerWatchList;

  @NonNull
  public final TextView emptyView;

  private FragmentWatchListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerWatchList, @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.containerWatchList = containerWatchList;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_watch_list, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call throws, so attaching needs a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.containerWatchList;
      FrameLayout containerWatchList = ViewBindings.findChildViewById(rootView, id);
      if (containerWatchList == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout for this cast to succeed.
      return new FragmentWatchListBinding((FrameLayout) rootView, containerWatchList, emptyView);
    }
    // Reached only by a break, with id still holding the lookup that failed, e.g. R.id.emptyView
    // when the container was found but the text view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
