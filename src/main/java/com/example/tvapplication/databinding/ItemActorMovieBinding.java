/*
 * Binds the item_actor_movie layout to typed fields: inflate builds the tree from
 * R.layout.item_actor_movie and passes its root to bind, which looks up the five child ids in
 * order and builds the object only if all of them are present. A missing id ends in a
 * NullPointerException that names it, and a root that is not a ConstraintLayout ends in a
 * ClassCastException, so a returned binding has no null fields.
 */
package com.example.tvapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tvapplication.R;

public final class ItemActorMovieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView txtRate;

  @NonNull
  public final TextView txtRelease;

  @NonNull
  public final TextView txtTitle;

  /**
   * Typed as plain View, so a view of any class under R.id.view satisfies the lookup; only View
   * members are available on it without a cast.
   */
  @NonNull
  public final View view;

  private ItemActorMovieBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView thumbnail,
      @NonNull TextView txtRate, @NonNull TextView txtRelease, @NonNull TextView txtTitle,
      @NonNull View view) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.txtRate = txtRate;
    this.txtRelease = txtRelease;
    this.txtTitle = txtTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActorMovieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActorMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches afterwards, so the inflater returns the new item root that bind
    // needs; a non-null parent still shapes its LayoutParams.
    View root = inflater.inflate(R.layout.item_actor_movie, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActorMovieBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out with id still set, so the throw below reports that id; thumbnail is
    // checked first and view last.
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.txtRate;
      TextView txtRate = ViewBindings.findChildViewById(rootView, id);
      if (txtRate == null) {
        break missingId;
      }

      id = R.id.txtRelease;
      TextView txtRelease = ViewBindings.findChildViewById(rootView, id);
      if (txtRelease == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ItemActorMovieBinding((ConstraintLayout) rootView, thumbnail, txtRate, txtRelease,
          txtTitle, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
