/*
 * View binding for the fragment_toolbox layout, holding nine required views under a RelativeLayout
 * root: image views, a recycler view, a linear layout, a progress bar and text views. The inflate
 * overloads inflate the layout, add it to the parent only when asked, and pass the root to bind.
 * bind looks up each view in a fixed order inside a labeled block, and the first lookup that
 * returns null stops the search and ends in a NullPointerException naming that view's resource.
 * Once built, the holder's references are final and getRoot returns the same root view each time.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentToolboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomShadow;

  @NonNull
  public final RecyclerView conversationRecyclerView;

  @NonNull
  public final ImageView helpImageView;

  @NonNull
  public final TextView helpTextView;

  @NonNull
  public final ImageView sosImageView;

  @NonNull
  public final LinearLayout toolboxItemsLayout;

  @NonNull
  public final ProgressBar toolboxProgressBar;

  @NonNull
  public final TextView toolboxSubtitleTextView;

  @NonNull
  public final TextView toolboxTitleTextView;

  private FragmentToolboxBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomShadow, @NonNull RecyclerView conversationRecyclerView,
      @NonNull ImageView helpImageView, @NonNull TextView helpTextView,
      @NonNull ImageView sosImageView, @NonNull LinearLayout toolboxItemsLayout,
      @NonNull ProgressBar toolboxProgressBar, @NonNull TextView toolboxSubtitleTextView,
      @NonNull TextView toolboxTitleTextView) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.conversationRecyclerView = conversationRecyclerView;
    this.helpImageView = helpImageView;
    this.helpTextView = helpTextView;
    this.sosImageView = sosImageView;
    this.toolboxItemsLayout = toolboxItemsLayout;
    this.toolboxProgressBar = toolboxProgressBar;
    this.toolboxSubtitleTextView = toolboxSubtitleTextView;
    this.toolboxTitleTextView = toolboxTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the binding controls attachment itself; passing parent
    // still lets inflation build layout params from it. With attachToParent true and a null
    // parent, addView throws.
    View root = inflater.inflate(R.layout.fragment_toolbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolboxBinding bind(@NonNull View rootView) {
    // id holds the first required view id that could not be found.
    int id;
    // Nine views are checked in this fixed order, so when several are absent the error names the
    // earliest one: with both sos_image_view and toolbox_title_text_view missing, id still holds
    // sos_image_view when the block is left.
    missingId: {
      id = R.id.bottom_shadow;
      ImageView bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.conversation_recycler_view;
      // The RecyclerView is only located here; adapter and layout manager are left to whoever uses
      // the binding.
      RecyclerView conversationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (conversationRecyclerView == null) {
        break missingId;
      }

      id = R.id.help_image_view;
      ImageView helpImageView = ViewBindings.findChildViewById(rootView, id);
      if (helpImageView == null) {
        break missingId;
      }

      id = R.id.help_text_view;
      TextView helpTextView = ViewBindings.findChildViewById(rootView, id);
      if (helpTextView == null) {
        break missingId;
      }

      id = R.id.sos_image_view;
      ImageView sosImageView = ViewBindings.findChildViewById(rootView, id);
      if (sosImageView == null) {
        break missingId;
      }

      id = R.id.toolbox_items_layout;
      // Also only located here; nothing is added to this layout by the binding.
      LinearLayout toolboxItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolboxItemsLayout == null) {
        break missingId;
      }

      id = R.id.toolbox_progress_bar;
      ProgressBar toolboxProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (toolboxProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbox_subtitle_text_view;
      TextView toolboxSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolboxSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.toolbox_title_text_view;
      TextView toolboxTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolboxTitleTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires the layout root to be a
      // RelativeLayout, otherwise ClassCastException is thrown.
      return new FragmentToolboxBinding((RelativeLayout) rootView, bottomShadow,
          conversationRecyclerView, helpImageView, helpTextView, sosImageView, toolboxItemsLayout,
          toolboxProgressBar, toolboxSubtitleTextView, toolboxTitleTextView);
    }
    // getResourceName gives the full resource name of whichever id the search stopped at, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
