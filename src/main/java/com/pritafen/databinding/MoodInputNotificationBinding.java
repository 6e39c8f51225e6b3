/*
 * Binds a notification layout whose LinearLayout root holds a title and a message text view.
 * inflate builds the tree and bind finds the message first and the title second. A missing child
 * ends in a NullPointerException carrying its resource name.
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

public final class MoodInputNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView moodMessage;

  @NonNull
  public final TextView moodTitle;

  private MoodInputNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView moodMessage, @NonNull TextView moodTitle) {
    this.rootView = rootView;
    this.moodMessage = moodMessage;
    this.moodTitle = moodTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoodInputNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoodInputNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than by the inflater, so the root returned
    // here is always the inflated layout itself. A true value needs a non-null parent.
    View root = inflater.inflate(R.layout.mood_input_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoodInputNotificationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    // The message is looked up before the title, so if both are missing the error reports the
    // message id.
    missingId: {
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

      // Reaching this line means both text views exist, and the root must be a LinearLayout for
      // the cast to succeed.
      return new MoodInputNotificationBinding((LinearLayout) rootView, moodMessage, moodTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
