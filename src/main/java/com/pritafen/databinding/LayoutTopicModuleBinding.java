/*
 * View binding for layout_topic_module: a FrameLayout root with seven views, each kept as a final
 * field. They are a CardView container, title, description, duration and status text views, a
 * status image and a start button. Both inflate overloads inflate without attaching, add the root
 * to parent when asked and pass it to bind, the only path to the private constructor. bind
 * resolves the seven ids in a fixed order and stops at the first missing one, throwing a
 * NullPointerException that names it, so a built instance always has all seven views.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class LayoutTopicModuleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView moduleDescriptionTextView;

  @NonNull
  public final TextView moduleDurationTextView;

  @NonNull
  public final Button moduleStartButton;

  @NonNull
  public final ImageView moduleStatusImageView;

  @NonNull
  public final TextView moduleStatusTextView;

  @NonNull
  public final TextView moduleTitleTextView;

  /**
   * Last of the seven lookups in bind, so its absence is reported only when all the others were
   * found.
   */
  @NonNull
  public final CardView topicModuleContainer;

  private LayoutTopicModuleBinding(@NonNull FrameLayout rootView,
      @NonNull TextView moduleDescriptionTextView, @NonNull TextView moduleDurationTextView,
      @NonNull Button moduleStartButton, @NonNull ImageView moduleStatusImageView,
      @NonNull TextView moduleStatusTextView, @NonNull TextView moduleTitleTextView,
      @NonNull CardView topicModuleContainer) {
    this.rootView = rootView;
    this.moduleDescriptionTextView = moduleDescriptionTextView;
    this.moduleDurationTextView = moduleDurationTextView;
    this.moduleStartButton = moduleStartButton;
    this.moduleStatusImageView = moduleStatusImageView;
    this.moduleStatusTextView = moduleStatusTextView;
    this.moduleTitleTextView = moduleTitleTextView;
    this.topicModuleContainer = topicModuleContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopicModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopicModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root, with parent used only for layout
    // params.
    View root = inflater.inflate(R.layout.layout_topic_module, parent, false);
    if (attachToParent) {
      // parent must be non-null if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopicModuleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookup order decides the message: with both the start button and the title missing, the
    // break happens at module_start_button and the title is never searched.
    missingId: {
      id = R.id.module_description_text_view;
      TextView moduleDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (moduleDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.module_duration_text_view;
      TextView moduleDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (moduleDurationTextView == null) {
        break missingId;
      }

      id = R.id.module_start_button;
      // The lookup result is taken as a Button without a prior check, so a view of another class
      // under this id throws ClassCastException here.
      Button moduleStartButton = ViewBindings.findChildViewById(rootView, id);
      if (moduleStartButton == null) {
        break missingId;
      }

      id = R.id.module_status_image_view;
      ImageView moduleStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (moduleStatusImageView == null) {
        break missingId;
      }

      id = R.id.module_status_text_view;
      TextView moduleStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (moduleStatusTextView == null) {
        break missingId;
      }

      id = R.id.module_title_text_view;
      TextView moduleTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (moduleTitleTextView == null) {
        break missingId;
      }

      id = R.id.topic_module_container;
      CardView topicModuleContainer = ViewBindings.findChildViewById(rootView, id);
      if (topicModuleContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new LayoutTopicModuleBinding((FrameLayout) rootView, moduleDescriptionTextView,
          moduleDurationTextView, moduleStartButton, moduleStatusImageView, moduleStatusTextView,
          moduleTitleTextView, topicModuleContainer);
    }
    // getResourceName turns the saved id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
