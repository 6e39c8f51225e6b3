/*
 * Binds the expanded notification layout: a LinearLayout root holding a nested LinearLayout
 * container plus title and message text views. bind checks the container, then the message, then
 * the title, and returns a binding only when all three exist. The first missing view stops the
 * search and is named in the thrown exception.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class MoodInputNotificationExpandedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by its own id through findChildViewById, which searches below the root, so this is never
   * the root view itself.
   */
  @NonNull
  public final LinearLayout moodContainer;

  @NonNull
  public final TextView moodMessage;

  @NonNull
  public final TextView moodTitle;

  private MoodInputNotificationExpandedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout moodContainer, @NonNull TextView moodMessage,
      @NonNull TextView moodTitle) {
    this.rootView = rootView;
    this.moodContainer = moodContainer;
    this.moodMessage = moodMessage;
    this.moodTitle = moodTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoodInputNotificationExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoodInputNotificationExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the layout parent-based params; attachment
    // follows only when requested.
    View root = inflater.inflate(R.layout.mood_input_notification_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoodInputNotificationExpandedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    // Three lookups run in order: container, message, title. For example, a tree with the
    // container and title but no message stops at the second step and reports the message id, even
    // though the title exists.
    missingId: {
      id = R.id.mood_container;
      LinearLayout moodContainer = ViewBindings.findChildViewById(rootView, id);
      if (moodContainer == null) {
        break missingId;
      }

      id = R.id.mood_message;
      TextView moodMessage = ViewBindings.findChildViewById(rootView, id);
      if (moodMessage == null) {
        break missingId;
      }

      id = R.id.mood_title;
      TextView moodTitle = ViewBindings.findChildViewById(rootView, id);
      if (moodTitle == null) {
        break missingId;
      }

      // All three children exist here; the cast still fails with ClassCastException if the root is
      // not a LinearLayout.
      return new MoodInputNotificationExpandedBinding((LinearLayout) rootView, moodContainer,
          moodMessage, moodTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
