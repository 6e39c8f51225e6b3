/*
 * Binds an onboarding animation layout made of a FrameLayout root holding two Lottie animation
 * views. inflate builds fragment_form_onboarding_animation_include and passes its root to bind.
 * bind looks up both views and throws with the name of the first missing one.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.pritafen.R;

public final class FragmentFormOnboardingAnimationIncludeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView lottieObAnimationLoop;

  @NonNull
  public final LottieAnimationView lottieObAnimationStart;

  private FragmentFormOnboardingAnimationIncludeBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottieObAnimationLoop,
      @NonNull LottieAnimationView lottieObAnimationStart) {
    this.rootView = rootView;
    this.lottieObAnimationLoop = lottieObAnimationLoop;
    this.lottieObAnimationStart = lottieObAnimationStart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingAnimationIncludeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingAnimationIncludeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout root itself, which is what bind needs;
    // attaching is done by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_animation_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingAnimationIncludeBinding bind(@NonNull View rootView) {
    int id;
    // lottie_ob_animation_loop is looked up before lottie_ob_animation_start, and the first one
    // missing breaks out with id still naming it.
    missingId: {
      id = R.id.lottie_ob_animation_loop;
      LottieAnimationView lottieObAnimationLoop = ViewBindings.findChildViewById(rootView, id);
      if (lottieObAnimationLoop == null) {
        break missingId;
      }

      id = R.id.lottie_ob_animation_start;
      LottieAnimationView lottieObAnimationStart = ViewBindings.findChildViewById(rootView, id);
      if (lottieObAnimationStart == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentFormOnboardingAnimationIncludeBinding((FrameLayout) rootView,
          lottieObAnimationLoop, lottieObAnimationStart);
    }
    // A missing view becomes a NullPointerException whose message carries the resource name of its
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
