/*
 * Binds the progress include layout, whose RelativeLayout root is exposed twice, as getRoot and as
 * formOnboardingProgressLayout, next to one required LottieAnimationView found by id. Inflating
 * goes through bind, which throws a NullPointerException naming the loader's id if that view is
 * absent.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.pritafen.R;

public final class FragmentFormOnboardingProgressIncludeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout formOnboardingProgressLayout;

  @NonNull
  public final LottieAnimationView lottieNetworkLoader;

  private FragmentFormOnboardingProgressIncludeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout formOnboardingProgressLayout,
      @NonNull LottieAnimationView lottieNetworkLoader) {
    this.rootView = rootView;
    this.formOnboardingProgressLayout = formOnboardingProgressLayout;
    this.lottieNetworkLoader = lottieNetworkLoader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingProgressIncludeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingProgressIncludeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached, so bind gets this layout's own
    // root.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_progress_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingProgressIncludeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The root is cast instead of searched for, because findChildViewById looks only below the
      // given view and would not return the root itself.
      RelativeLayout formOnboardingProgressLayout = (RelativeLayout) rootView;

      id = R.id.lottie_network_loader;
      LottieAnimationView lottieNetworkLoader = ViewBindings.findChildViewById(rootView, id);
      if (lottieNetworkLoader == null) {
        break missingId;
      }

      return new FragmentFormOnboardingProgressIncludeBinding((RelativeLayout) rootView,
          formOnboardingProgressLayout, lottieNetworkLoader);
    }
    // Only lottie_network_loader can fail here, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
