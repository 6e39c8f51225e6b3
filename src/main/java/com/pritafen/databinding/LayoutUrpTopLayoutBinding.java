/*
 * Binds a layout whose root is a RelativeLayout holding left and right corner image views. The
 * one-argument inflate delegates with no parent and no attachment. The three-argument form
 * inflates, optionally attaches, and calls bind, which resolves both image views by id in a fixed
 * order before building the binding.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class LayoutUrpTopLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView urpLeftCornerImageView;

  @NonNull
  public final ImageView urpRightCornerImageView;

  private LayoutUrpTopLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView urpLeftCornerImageView, @NonNull ImageView urpRightCornerImageView) {
    this.rootView = rootView;
    this.urpLeftCornerImageView = urpLeftCornerImageView;
    this.urpRightCornerImageView = urpRightCornerImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUrpTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUrpTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so the value returned here is always the inflated layout
    // and never the parent.
    View root = inflater.inflate(R.layout.layout_urp_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUrpTopLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    // Lookups run left then right. A failure at either breaks here with id naming that view, so
    // the thrown message identifies which corner image is absent from the tree.
    missingId: {
      id = R.id.urp_left_corner_image_view;
      ImageView urpLeftCornerImageView = ViewBindings.findChildViewById(rootView, id);
      if (urpLeftCornerImageView == null) {
        break missingId;
      }

      id = R.id.urp_right_corner_image_view;
      ImageView urpRightCornerImageView = ViewBindings.findChildViewById(rootView, id);
      if (urpRightCornerImageView == null) {
        break missingId;
      }

      // Both children were found, so the only remaining failure is a root that is not a
      // RelativeLayout, which makes this cast throw ClassCastException.
      return new LayoutUrpTopLayoutBinding((RelativeLayout) rootView, urpLeftCornerImageView,
          urpRightCornerImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
