/*
 * Binds a layout whose only view is a FrameLayout root, exposed both through getRoot and as the
 * youtubePlayerView field. bind does no child lookup: it checks the argument for null and casts
 * it, so both references point to the same view.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritafen.R;

import java.util.Objects;

public final class FragmentYoutubeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout youtubePlayerView;

  private FragmentYoutubeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout youtubePlayerView) {
    this.rootView = rootView;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_youtube, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYoutubeBinding bind(@NonNull View rootView) {
    // A null argument fails here with a NullPointerException whose message is "rootView"; there
    // are no child ids to report, unlike the other binds.
    Objects.requireNonNull(rootView, "rootView");
    // The player view is the root itself; a root that is not a FrameLayout fails with
    // ClassCastException.
    FrameLayout youtubePlayerView = (FrameLayout) rootView;

    return new FragmentYoutubeBinding((FrameLayout) rootView, youtubePlayerView);
  }
}
