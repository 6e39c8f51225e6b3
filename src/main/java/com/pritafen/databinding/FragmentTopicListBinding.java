/*
 * View binding for the fragment_topic_list layout, holding a progress-bar container, a recycler
 * view and a title text view under a LinearLayout root. The inflate overloads inflate the layout,
 * add it to the parent only on request, and call bind. bind finds each required view in a fixed
 * order and throws NullPointerException naming the first one missing, so a returned binding always
 * has all three references set.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentTopicListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout topicsProgressBarLayout;

  @NonNull
  public final RecyclerView topicsRecyclerView;

  @NonNull
  public final TextView topicsTitleTextView;

  private FragmentTopicListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout topicsProgressBarLayout, @NonNull RecyclerView topicsRecyclerView,
      @NonNull TextView topicsTitleTextView) {
    this.rootView = rootView;
    this.topicsProgressBarLayout = topicsProgressBarLayout;
    this.topicsRecyclerView = topicsRecyclerView;
    this.topicsTitleTextView = topicsTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches getRoot() and the root has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below rather than to inflate, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_topic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicListBinding bind(@NonNull View rootView) {
    // id holds the first required view id that could not be found.
    int id;
    // Lookups go progress layout, recycler view, title; if the recycler view and title are both
    // absent, the error names topics_recycler_view.
    missingId: {
      id = R.id.topics_progress_bar_layout;
      RelativeLayout topicsProgressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topicsProgressBarLayout == null) {
        break missingId;
      }

      id = R.id.topics_recycler_view;
      RecyclerView topicsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topicsRecyclerView == null) {
        break missingId;
      }

      id = R.id.topics_title_text_view;
      TextView topicsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (topicsTitleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentTopicListBinding((LinearLayout) rootView, topicsProgressBarLayout,
          topicsRecyclerView, topicsTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
