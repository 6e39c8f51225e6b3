/*
 * Binds the message options layout, whose FrameLayout root holds three text views, a button and
 * two plain views. inflate creates the tree and passes its root to bind. bind checks each of the
 * six children by ID in order and builds the binding only when all are present. A missing child
 * aborts with a NullPointerException naming the first absent ID.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentMessageOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView copyTextview;

  @NonNull
  public final TextView feedbackTextview;

  @NonNull
  public final Button greyiconButton1;

  @NonNull
  public final TextView undoTextview;

  /**
   * viewDiv1 and viewDiv2 are typed as plain View, so only View methods such as setVisibility
   * apply to them.
   */
  @NonNull
  public final View viewDiv1;

  @NonNull
  public final View viewDiv2;

  /**
   * Private; bind is the only path in and has already rejected null for each argument.
   */
  private FragmentMessageOptionsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView copyTextview, @NonNull TextView feedbackTextview,
      @NonNull Button greyiconButton1, @NonNull TextView undoTextview, @NonNull View viewDiv1,
      @NonNull View viewDiv2) {
    this.rootView = rootView;
    this.copyTextview = copyTextview;
    this.feedbackTextview = feedbackTextview;
    this.greyiconButton1 = greyiconButton1;
    this.undoTextview = undoTextview;
    this.viewDiv1 = viewDiv1;
    this.viewDiv2 = viewDiv2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attaching, so parent only resolves layout params before the
    // explicit addView. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_message_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageOptionsBinding bind(@NonNull View rootView) {
    int id;
    // A break exits this block with id still set to the failing lookup, skipping the return.
    missingId: {
      id = R.id.copy_textview;
      TextView copyTextview = ViewBindings.findChildViewById(rootView, id);
      if (copyTextview == null) {
        break missingId;
      }

      id = R.id.feedback_textview;
      TextView feedbackTextview = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTextview == null) {
        break missingId;
      }

      id = R.id.greyicon_button1;
      Button greyiconButton1 = ViewBindings.findChildViewById(rootView, id);
      if (greyiconButton1 == null) {
        break missingId;
      }

      id = R.id.undo_textview;
      TextView undoTextview = ViewBindings.findChildViewById(rootView, id);
      if (undoTextview == null) {
        break missingId;
      }

      id = R.id.view_div1;
      View viewDiv1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDiv1 == null) {
        break missingId;
      }

      id = R.id.view_div2;
      View viewDiv2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDiv2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; otherwise it throws
      // ClassCastException.
      return new FragmentMessageOptionsBinding((FrameLayout) rootView, copyTextview,
          feedbackTextview, greyiconButton1, undoTextview, viewDiv1, viewDiv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
