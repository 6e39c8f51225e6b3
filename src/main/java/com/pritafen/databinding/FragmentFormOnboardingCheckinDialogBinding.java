/*
 * Connects the check-in dialog layout to code. inflate builds the view tree from the layout
 * resource, and bind finds the recycler view, the title text and the toolbar under its root. A
 * binding is created only after all three lookups succeed, so each public field can be used
 * without a null check for as long as the binding is held.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentFormOnboardingCheckinDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView broadcastDialogRecyclerView;

  @NonNull
  public final TextView broadcastDialogTitleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already found every view.
   */
  private FragmentFormOnboardingCheckinDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView broadcastDialogRecyclerView,
      @NonNull TextView broadcastDialogTitleTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.broadcastDialogRecyclerView = broadcastDialogRecyclerView;
    this.broadcastDialogTitleTextView = broadcastDialogTitleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingCheckinDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while attach is false lets the inflater size the root's layout params for
   * parent without adding it. addView then attaches it, so parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static FragmentFormOnboardingCheckinDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_form_onboarding_checkin_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingCheckinDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found. If only
    // the toolbar were absent, id would be R.id.toolbar.
    missingId: {
      id = R.id.broadcast_dialog_recycler_view;
      RecyclerView broadcastDialogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (broadcastDialogRecyclerView == null) {
        break missingId;
      }

      id = R.id.broadcast_dialog_title_text_view;
      TextView broadcastDialogTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (broadcastDialogTitleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a RelativeLayout.
      return new FragmentFormOnboardingCheckinDialogBinding((RelativeLayout) rootView,
          broadcastDialogRecyclerView, broadcastDialogTitleTextView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
