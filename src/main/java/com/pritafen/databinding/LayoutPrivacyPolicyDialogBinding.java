/*
 * View binding for layout_privacy_policy_dialog: a ScrollView root holding a Lottie animation
 * view, a button and two text views, all kept as final fields. Both inflate overloads inflate
 * without attaching, optionally add the root to parent, and then call bind, which is the only path
 * to the private constructor. bind resolves the four ids in order: loader, button, text, then
 * title. On the first missing one it throws a NullPointerException carrying that id's resource
 * name, so later ids are not checked.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.pritafen.R;

public final class LayoutPrivacyPolicyDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LottieAnimationView lottieNetworkLoader;

  @NonNull
  public final Button privacyPolicyButton;

  @NonNull
  public final TextView privacyPolicyTextView;

  @NonNull
  public final TextView privacyPolicyTitleTextView;

  private LayoutPrivacyPolicyDialogBinding(@NonNull ScrollView rootView,
      @NonNull LottieAnimationView lottieNetworkLoader, @NonNull Button privacyPolicyButton,
      @NonNull TextView privacyPolicyTextView, @NonNull TextView privacyPolicyTitleTextView) {
    this.rootView = rootView;
    this.lottieNetworkLoader = lottieNetworkLoader;
    this.privacyPolicyButton = privacyPolicyButton;
    this.privacyPolicyTextView = privacyPolicyTextView;
    this.privacyPolicyTitleTextView = privacyPolicyTitleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's ScrollView root rather than parent; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.layout_privacy_policy_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivacyPolicyDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.lottie_network_loader;
      LottieAnimationView lottieNetworkLoader = ViewBindings.findChildViewById(rootView, id);
      if (lottieNetworkLoader == null) {
        break missingId;
      }

      id = R.id.privacy_policy_button;
      // The lookup result is taken as a Button without a prior check, so a view of another class
      // under this id throws ClassCastException.
      Button privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_text_view;
      TextView privacyPolicyTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTextView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_title_text_view;
      TextView privacyPolicyTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTitleTextView == null) {
        break missingId;
      }

      // The cast requires the root view to be a ScrollView.
      return new LayoutPrivacyPolicyDialogBinding((ScrollView) rootView, lottieNetworkLoader,
          privacyPolicyButton, privacyPolicyTextView, privacyPolicyTitleTextView);
    }
    // Example: if both the button and the title are missing, id still holds privacy_policy_button,
    // the first failure, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
