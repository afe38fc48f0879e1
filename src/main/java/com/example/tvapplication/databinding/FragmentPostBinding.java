/*
 * Gives typed, direct references to the views of the fragment_post layout, so calling code reaches
 * each one through a field instead of doing its own id lookups. An instance comes either from
 * inflate, which builds the view tree from R.layout.fragment_post and hands its root to bind, or
 * from bind alone when the tree already exists. bind resolves every id beneath the root in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. Only when all are
 * found does it call the private constructor, so a built binding never holds a null field. Its
 * final fields keep pointing at the same view objects even if the tree changes later.
 */
package com.example.tvapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tvapplication.R;
import com.google.android.material.divider.MaterialDivider;

/**
 * Final, with a private constructor, so the static factories are the only way to get an instance
 * and a subclass cannot skip the rule that every view must be present.
 */
public final class FragmentPostBinding implements ViewBinding {
  /**
   * Private and typed as FrameLayout because bind casts the root to that class; callers reach it
   * only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actorsContainer;

  /**
   * A Barrier is never drawn; it takes its position from the views it references, so views
   * constrained to it shift when those views change size or visibility.
   */
  @NonNull
  public final Barrier barrierRate;

  @NonNull
  public final ImageButton btnDislike;

  @NonNull
  public final ImageButton btnLike;

  @NonNull
  public final ImageButton btnSave;

  @NonNull
  public final Button btnSeeMore;

  @NonNull
  public final TextView btnTrailer;

  @NonNull
  public final TextView btnWatch;

  /**
   * A FragmentContainerView holds fragments rather than ordinary children; a fragment is placed
   * here through a fragment transaction that targets R.id.commentContainer.
   */
  @NonNull
  public final FragmentContainerView commentContainer;

  @NonNull
  public final ConstraintLayout containerInfo;

  @NonNull
  public final LinearLayout containerPlot;

  @NonNull
  public final LinearLayout directorsContainer;

  @NonNull
  public final MaterialDivider divider1;

  @NonNull
  public final MaterialDivider divider2;

  @NonNull
  public final MaterialDivider dividerRelatedPosts;

  @NonNull
  public final LinearLayout genresContainer;

  /**
   * Setting this Group's visibility applies it to every view the Group references, so those views
   * are shown or hidden together; the Group itself draws nothing.
   */
  @NonNull
  public final Group groupMetacritic;

  /**
   * Works the same way as groupMetacritic, for its own set of referenced views.
   */
  @NonNull
  public final Group groupRelatedPosts;

  @NonNull
  public final ImageView imgMetacritic;

  @NonNull
  public final ImageView imgPost;

  /**
   * Shows nothing until an adapter is attached; the binding only holds the reference.
   */
  @NonNull
  public final RecyclerView rvSimilarItems;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView txtAwards;

  @NonNull
  public final TextView txtCountries;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtEnPlot;

  @NonNull
  public final TextView txtImdbRate;

  @NonNull
  public final TextView txtMetacritic;

  @NonNull
  public final TextView txtPlot;

  @NonNull
  public final TextView txtRvTitle;

  @NonNull
  public final TextView txtTitleEn;

  @NonNull
  public final TextView txtTitleFa;

  @NonNull
  public final TextView txtUpdate;

  /**
   * A Guideline is an invisible anchor that other views in the ConstraintLayout are positioned
   * against; moving it moves them, and it draws nothing.
   */
  @NonNull
  public final Guideline verticalGuideLine;

  private FragmentPostBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout actorsContainer, @NonNull Barrier barrierRate,
      @NonNull ImageButton btnDislike, @NonNull ImageButton btnLike, @NonNull ImageButton btnSave,
      @NonNull Button btnSeeMore, @NonNull TextView btnTrailer, @NonNull TextView btnWatch,
      @NonNull FragmentContainerView commentContainer, @NonNull ConstraintLayout containerInfo,
      @NonNull LinearLayout containerPlot, @NonNull LinearLayout directorsContainer,
      @NonNull MaterialDivider divider1, @NonNull MaterialDivider divider2,
      @NonNull MaterialDivider dividerRelatedPosts, @NonNull LinearLayout genresContainer,
      @NonNull Group groupMetacritic, @NonNull Group groupRelatedPosts,
      @NonNull ImageView imgMetacritic, @NonNull ImageView imgPost,
      @NonNull RecyclerView rvSimilarItems, @NonNull ScrollView scrollView,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView txtAwards, @NonNull TextView txtCountries, @NonNull TextView txtDuration,
      @NonNull TextView txtEnPlot, @NonNull TextView txtImdbRate, @NonNull TextView txtMetacritic,
      @NonNull TextView txtPlot, @NonNull TextView txtRvTitle, @NonNull TextView txtTitleEn,
      @NonNull TextView txtTitleFa, @NonNull TextView txtUpdate,
      @NonNull Guideline verticalGuideLine) {
    this.rootView = rootView;
    this.actorsContainer = actorsContainer;
    this.barrierRate = barrierRate;
    this.btnDislike = btnDislike;
    this.btnLike = btnLike;
    this.btnSave = btnSave;
    this.btnSeeMore = btnSeeMore;
    this.btnTrailer = btnTrailer;
    this.btnWatch = btnWatch;
    this.commentContainer = commentContainer;
    this.containerInfo = containerInfo;
    this.containerPlot = containerPlot;
    this.directorsContainer = directorsContainer;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.dividerRelatedPosts = dividerRelatedPosts;
    this.genresContainer = genresContainer;
    this.groupMetacritic = groupMetacritic;
    this.groupRelatedPosts = groupRelatedPosts;
    this.imgMetacritic = imgMetacritic;
    this.imgPost = imgPost;
    this.rvSimilarItems = rvSimilarItems;
    this.scrollView = scrollView;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.txtAwards = txtAwards;
    this.txtCountries = txtCountries;
    this.txtDuration = txtDuration;
    this.txtEnPlot = txtEnPlot;
    this.txtImdbRate = txtImdbRate;
    this.txtMetacritic = txtMetacritic;
    this.txtPlot = txtPlot;
    this.txtRvTitle = txtRvTitle;
    this.txtTitleEn = txtTitleEn;
    this.txtTitleFa = txtTitleFa;
    this.txtUpdate = txtUpdate;
    this.verticalGuideLine = verticalGuideLine;
  }

  /**
   * Returns the same object that was passed to bind, narrowed to FrameLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout attributes on the root element of fragment_post are not
   * turned into LayoutParams, and the container the view is later added to supplies default ones.
   */
  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the new root rather than parent, and that root
    // is the view bind needs; a given parent is still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_post, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing, the root is already attached to parent
    // when the exception leaves this method.
    return bind(root);
  }

  /**
   * Inflates nothing; it expects rootView to be the root of a fragment_post tree, or any
   * FrameLayout that holds views of compatible types under all the ids below.
   */
  @NonNull
  public static FragmentPostBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Every break lands after this block and skips the return, so reaching the throw below means
    // id holds the id whose lookup came back null. The lookups run in field order, so when several
    // views are missing, the earliest field is the one reported.
    missingId: {
      id = R.id.actorsContainer;
      // findChildViewById searches the views beneath rootView, not rootView itself, and it is
      // generic. The assignment casts its result, so a view of an incompatible class under this id
      // throws ClassCastException here instead of yielding null.
      LinearLayout actorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actorsContainer == null) {
        break missingId;
      }

      id = R.id.barrierRate;
      Barrier barrierRate = ViewBindings.findChildViewById(rootView, id);
      if (barrierRate == null) {
        break missingId;
      }

      id = R.id.btnDislike;
      ImageButton btnDislike = ViewBindings.findChildViewById(rootView, id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btnLike;
      ImageButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ImageButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSeeMore;
      Button btnSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeMore == null) {
        break missingId;
      }

      id = R.id.btnTrailer;
      TextView btnTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnTrailer == null) {
        break missingId;
      }

      id = R.id.btnWatch;
      TextView btnWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnWatch == null) {
        break missingId;
      }

      id = R.id.commentContainer;
      FragmentContainerView commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.containerInfo;
      ConstraintLayout containerInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerInfo == null) {
        break missingId;
      }

      id = R.id.containerPlot;
      LinearLayout containerPlot = ViewBindings.findChildViewById(rootView, id);
      if (containerPlot == null) {
        break missingId;
      }

      id = R.id.directorsContainer;
      LinearLayout directorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (directorsContainer == null) {
        break missingId;
      }

      id = R.id.divider1;
      MaterialDivider divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      MaterialDivider divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.dividerRelatedPosts;
      MaterialDivider dividerRelatedPosts = ViewBindings.findChildViewById(rootView, id);
      if (dividerRelatedPosts == null) {
        break missingId;
      }

      id = R.id.genresContainer;
      LinearLayout genresContainer = ViewBindings.findChildViewById(rootView, id);
      if (genresContainer == null) {
        break missingId;
      }

      id = R.id.groupMetacritic;
      Group groupMetacritic = ViewBindings.findChildViewById(rootView, id);
      if (groupMetacritic == null) {
        break missingId;
      }

      id = R.id.groupRelatedPosts;
      Group groupRelatedPosts = ViewBindings.findChildViewById(rootView, id);
      if (groupRelatedPosts == null) {
        break missingId;
      }

      id = R.id.imgMetacritic;
      ImageView imgMetacritic = ViewBindings.findChildViewById(rootView, id);
      if (imgMetacritic == null) {
        break missingId;
      }

      id = R.id.imgPost;
      ImageView imgPost = ViewBindings.findChildViewById(rootView, id);
      if (imgPost == null) {
        break missingId;
      }

      id = R.id.rvSimilarItems;
      RecyclerView rvSimilarItems = ViewBindings.findChildViewById(rootView, id);
      if (rvSimilarItems == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.txtAwards;
      TextView txtAwards = ViewBindings.findChildViewById(rootView, id);
      if (txtAwards == null) {
        break missingId;
      }

      id = R.id.txtCountries;
      TextView txtCountries = ViewBindings.findChildViewById(rootView, id);
      if (txtCountries == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txtEnPlot;
      TextView txtEnPlot = ViewBindings.findChildViewById(rootView, id);
      if (txtEnPlot == null) {
        break missingId;
      }

      id = R.id.txtImdbRate;
      TextView txtImdbRate = ViewBindings.findChildViewById(rootView, id);
      if (txtImdbRate == null) {
        break missingId;
      }

      id = R.id.txtMetacritic;
      TextView txtMetacritic = ViewBindings.findChildViewById(rootView, id);
      if (txtMetacritic == null) {
        break missingId;
      }

      id = R.id.txtPlot;
      TextView txtPlot = ViewBindings.findChildViewById(rootView, id);
      if (txtPlot == null) {
        break missingId;
      }

      id = R.id.txtRvTitle;
      TextView txtRvTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtRvTitle == null) {
        break missingId;
      }

      id = R.id.txtTitleEn;
      TextView txtTitleEn = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleEn == null) {
        break missingId;
      }

      id = R.id.txtTitleFa;
      TextView txtTitleFa = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleFa == null) {
        break missingId;
      }

      id = R.id.txtUpdate;
      TextView txtUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdate == null) {
        break missingId;
      }

      id = R.id.verticalGuideLine;
      Guideline verticalGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideLine == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed. A root that is not a FrameLayout fails here
      // with ClassCastException, while a missing child is reported before the root's type is ever
      // checked.
      return new FragmentPostBinding((FrameLayout) rootView, actorsContainer, barrierRate,
          btnDislike, btnLike, btnSave, btnSeeMore, btnTrailer, btnWatch, commentContainer,
          containerInfo, containerPlot, directorsContainer, divider1, divider2, dividerRelatedPosts,
          genresContainer, groupMetacritic, groupRelatedPosts, imgMetacritic, imgPost,
          rvSimilarItems, scrollView, textView6, textView7, textView8, txtAwards, txtCountries,
          txtDuration, txtEnPlot, txtImdbRate, txtMetacritic, txtPlot, txtRvTitle, txtTitleEn,
          txtTitleFa, txtUpdate, verticalGuideLine);
    }
    // getResourceName turns the numeric id into its full resource name, in package:type/entry
    // form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither bind nor inflate declares it; code that must survive
    // a mismatched layout has to catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
