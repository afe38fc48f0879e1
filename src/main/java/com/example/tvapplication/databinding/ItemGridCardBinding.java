/*
 * Binds the item_grid_card layout to two typed fields, and bind casts the layout's root to
 * LinearLayout. inflate creates the tree from R.layout.item_grid_card without attaching it, adds
 * it to parent if asked, then calls bind. bind looks up imgGrid and then txtGridTitle and throws a
 * NullPointerException naming the first one missing, so the private constructor never receives a
 * null.
 */
package com.example.tvapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tvapplication.R;

public final class ItemGridCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgGrid;

  @NonNull
  public final TextView txtGridTitle;

  private ItemGridCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgGrid,
      @NonNull TextView txtGridTitle) {
    this.rootView = rootView;
    this.imgGrid = imgGrid;
    this.txtGridTitle = txtGridTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams from parent while returning
    // the item root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.item_grid_card, parent, false);
    // When this is true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A break skips the return and reaches the throw with id still set to the lookup that failed.
    missingId: {
      id = R.id.imgGrid;
      ImageView imgGrid = ViewBindings.findChildViewById(rootView, id);
      if (imgGrid == null) {
        break missingId;
      }

      id = R.id.txtGridTitle;
      TextView txtGridTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtGridTitle == null) {
        break missingId;
      }

      return new ItemGridCardBinding((LinearLayout) rootView, imgGrid, txtGridTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
