/*
 * Gives typed access to the views of fragment_filter. An inflate overload builds the tree and
 * passes its root to bind, which looks up rvItems and then sortByContainer below that root. If
 * both are present, bind wraps them with the root in a new binding. A missing view stops the
 * lookups at once and ends in an exception naming it, so later ids are not checked.
 */
package com.example.tvapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tvapplication.R;

/**
 * Typed references for fragment_filter: the sort buttons above the grid of posts.
 */
public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final LinearLayout sortByContainer;

  private FragmentFilterBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvItems, @NonNull LinearLayout sortByContainer) {
    this.rootView = rootView;
    this.rvItems = rvItems;
    this.sortByContainer = sortByContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.sortByContainer;
      LinearLayout sortByContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortByContainer == null) {
        break missingId;
      }

      return new FragmentFilterBinding((LinearLayout) rootView, rvItems, sortByContainer);
    }
    // The id becomes a full resource name, in the form package:id/sortByContainer when that view
    // was the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
