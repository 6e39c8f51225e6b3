/*
 * Binds a layout whose root is itself a single TextView, so the binding needs no child lookups.
 * bind casts the given root once and stores it as both the root and the mood item field, which
 * always refer to the same view.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritafen.R;

public final class MoodInputNotificationItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView moodItem;

  private MoodInputNotificationItemBinding(@NonNull TextView rootView,
      @NonNull TextView moodItem) {
    this.rootView = rootView;
    this.moodItem = moodItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MoodInputNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoodInputNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mood_input_notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoodInputNotificationItemBinding bind(@NonNull View rootView) {
    // bind does no id lookup, so the only checks are this explicit null test and the cast below,
    // which throws ClassCastException when the root is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView moodItem = (TextView) rootView;

    return new MoodInputNotificationItemBinding((TextView) rootView, moodItem);
  }
}
