/*
 * Declares the typed views of the broadcast view holder layout: an image, period and time labels,
 * a selectable layout and a selector frame. It also declares the static entry points that create
 * the binding through the data binding runtime. inflate and bind pass this layout's id to
 * ViewDataBinding, and the protected constructor stores the views that a subclass located.
 * Overloads without a component argument fill in DataBindingUtil's default component.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

public abstract class ViewHolderBroadcastBinding extends ViewDataBinding {

  @NonNull
  public final ImageView broadcastImageView;

  @NonNull
  public final TextView broadcastPeriodTextView;

  @NonNull
  public final RelativeLayout broadcastSelectableLayout;

  @NonNull
  public final FrameLayout broadcastSelectorLayout;

  @NonNull
  public final TextView broadcastTimeTextView;

  @NonNull
  public static ViewHolderBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; the caller's root and attachToRoot are forwarded unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the runtime which binding to create; the type argument returns it as
    // this class.
    return ViewDataBinding.<ViewHolderBroadcastBinding>inflateInternal(inflater, R.layout.view_holder_broadcast, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone through the overload that fixes the root to null and attach to false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root, the view gets no parent layout params and must be attached by the caller.
    return ViewDataBinding.<ViewHolderBroadcastBinding>inflateInternal(inflater, R.layout.view_holder_broadcast, null, false, component);
  }

  public static ViewHolderBroadcastBinding bind(@NonNull View view) {
    // For a view that already exists, bound with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderBroadcastBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the broadcast layout.
    return (ViewHolderBroadcastBinding)bind(component, view, R.layout.view_holder_broadcast);
  }

  protected ViewHolderBroadcastBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, ImageView broadcastImageView, TextView broadcastPeriodTextView,
      RelativeLayout broadcastSelectableLayout, FrameLayout broadcastSelectorLayout,
      TextView broadcastTimeTextView) {
    // The count of observed fields goes to the base class, which uses it to track them; the five
    // views are then stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.broadcastImageView = broadcastImageView;
    this.broadcastPeriodTextView = broadcastPeriodTextView;
    this.broadcastSelectableLayout = broadcastSelectableLayout;
    this.broadcastSelectorLayout = broadcastSelectorLayout;
    this.broadcastTimeTextView = broadcastTimeTextView;
  }
}
