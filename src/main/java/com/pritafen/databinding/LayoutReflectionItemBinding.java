/*
 * View binding for layout_reflection_item that finds an image view and subtitle and title text
 * views under a RelativeLayout root and keeps them as final fields. The two inflate overloads
 * inflate detached, add the root to parent when asked, and hand it to bind, the only caller of the
 * private constructor. bind checks the image, subtitle and title ids in that order and throws a
 * NullPointerException naming the first absent one.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class LayoutReflectionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView reflectionItemImage;

  @NonNull
  public final TextView reflectionItemSubtitle;

  @NonNull
  public final TextView reflectionItemTitle;

  private LayoutReflectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView reflectionItemImage, @NonNull TextView reflectionItemSubtitle,
      @NonNull TextView reflectionItemTitle) {
    this.rootView = rootView;
    this.reflectionItemImage = reflectionItemImage;
    this.reflectionItemSubtitle = reflectionItemSubtitle;
    this.reflectionItemTitle = reflectionItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReflectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReflectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's root; parent is used for layout
    // params only.
    View root = inflater.inflate(R.layout.layout_reflection_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReflectionItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.reflection_item_image;
      ImageView reflectionItemImage = ViewBindings.findChildViewById(rootView, id);
      if (reflectionItemImage == null) {
        break missingId;
      }

      id = R.id.reflection_item_subtitle;
      TextView reflectionItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (reflectionItemSubtitle == null) {
        break missingId;
      }

      id = R.id.reflection_item_title;
      TextView reflectionItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (reflectionItemTitle == null) {
        break missingId;
      }

      // Requires the root passed in to be a RelativeLayout.
      return new LayoutReflectionItemBinding((RelativeLayout) rootView, reflectionItemImage,
          reflectionItemSubtitle, reflectionItemTitle);
    }
    // id holds the failing lookup, and getResourceName renders it by name. A missing subtitle
    // yields a message ending in id/reflection_item_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
