/*
 * Binds a notification response layout whose FrameLayout root holds one message text view. inflate
 * builds the tree, optionally attaches it, and passes it to bind. bind either returns a binding
 * with the root and the response view, or throws with the resource name of the missing id.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class MoodInputNotificationResponseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView moodMessageResponse;

  private MoodInputNotificationResponseBinding(@NonNull FrameLayout rootView,
      @NonNull TextView moodMessageResponse) {
    this.rootView = rootView;
    this.moodMessageResponse = moodMessageResponse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoodInputNotificationResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoodInputNotificationResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding the view happens below and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mood_input_notification_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoodInputNotificationResponseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    // Only one id is looked up, so a break from this block always names the message response view.
    missingId: {
      id = R.id.mood_message_response;
      TextView moodMessageResponse = ViewBindings.findChildViewById(rootView, id);
      if (moodMessageResponse == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after the child
      // lookup has already succeeded.
      return new MoodInputNotificationResponseBinding((FrameLayout) rootView, moodMessageResponse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
