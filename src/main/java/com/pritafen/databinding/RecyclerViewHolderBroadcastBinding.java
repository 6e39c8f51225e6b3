/*
 * Binds a recycler item laid out as a CardView holding an image view, period and time text views,
 * and a selectable RelativeLayout. inflate builds the tree and defers to bind. bind takes the card
 * from the root itself, then resolves the other four views by id in a fixed order, returning a
 * binding or throwing with the name of the first absent view.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class RecyclerViewHolderBroadcastBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Set from the root view in bind, so it is the same object that getRoot returns.
   */
  @NonNull
  public final CardView broadcastCardView;

  @NonNull
  public final ImageView broadcastImageView;

  @NonNull
  public final TextView broadcastPeriodTextView;

  @NonNull
  public final RelativeLayout broadcastSelectableLayout;

  @NonNull
  public final TextView broadcastTimeTextView;

  private RecyclerViewHolderBroadcastBinding(@NonNull CardView rootView,
      @NonNull CardView broadcastCardView, @NonNull ImageView broadcastImageView,
      @NonNull TextView broadcastPeriodTextView,
      @NonNull RelativeLayout broadcastSelectableLayout, @NonNull TextView broadcastTimeTextView) {
    this.rootView = rootView;
    this.broadcastCardView = broadcastCardView;
    this.broadcastImageView = broadcastImageView;
    this.broadcastPeriodTextView = broadcastPeriodTextView;
    this.broadcastSelectableLayout = broadcastSelectableLayout;
    this.broadcastTimeTextView = broadcastTimeTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewHolderBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewHolderBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout params from the parent but does not attach; attachment below
    // depends on attachToParent and needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_view_holder_broadcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewHolderBroadcastBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    missingId: {
      // The card is the root, so it needs no lookup and cannot be missing. A root of any other
      // type fails here with ClassCastException before any id is checked.
      CardView broadcastCardView = (CardView) rootView;

      // The remaining lookups run image, period, selectable layout, time. id is overwritten before
      // each one, so a break reports the view being sought at that moment; for example, a missing
      // time view is reported only after the first three were found.
      id = R.id.broadcast_image_view;
      ImageView broadcastImageView = ViewBindings.findChildViewById(rootView, id);
      if (broadcastImageView == null) {
        break missingId;
      }

      id = R.id.broadcast_period_text_view;
      TextView broadcastPeriodTextView = ViewBindings.findChildViewById(rootView, id);
      if (broadcastPeriodTextView == null) {
        break missingId;
      }

      id = R.id.broadcast_selectable_layout;
      RelativeLayout broadcastSelectableLayout = ViewBindings.findChildViewById(rootView, id);
      if (broadcastSelectableLayout == null) {
        break missingId;
      }

      id = R.id.broadcast_time_text_view;
      TextView broadcastTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (broadcastTimeTextView == null) {
        break missingId;
      }

      // Root and card are passed as the same view cast twice.
      return new RecyclerViewHolderBroadcastBinding((CardView) rootView, broadcastCardView,
          broadcastImageView, broadcastPeriodTextView, broadcastSelectableLayout,
          broadcastTimeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
