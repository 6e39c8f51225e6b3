/*
 * Typed holder for the two text views of layout_gratitude_item, with static factories that inflate
 * that layout or bind to a view already inflated from it. Each overload without a component
 * fetches DataBindingUtil's default component and forwards to its deprecated twin. That twin
 * passes the layout id to ViewDataBinding. The fields are filled only through the constructor,
 * which LayoutGratitudeItemBindingImpl calls with the views it looks up.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

public abstract class LayoutGratitudeItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView journalEntryTextview;

  @NonNull
  public final TextView journalTimeTextview;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track;
   * LayoutGratitudeItemBindingImpl passes 0.
   */
  protected LayoutGratitudeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView journalEntryTextview, TextView journalTimeTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.journalEntryTextview = journalEntryTextview;
    this.journalTimeTextview = journalTimeTextview;
  }

  @NonNull
  public static LayoutGratitudeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutGratitudeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A true attachToRoot adds the inflated layout to root, as LayoutInflater does.
    return ViewDataBinding.<LayoutGratitudeItemBinding>inflateInternal(inflater, R.layout.layout_gratitude_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutGratitudeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutGratitudeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must place the returned root view itself.
    return ViewDataBinding.<LayoutGratitudeItemBinding>inflateInternal(inflater, R.layout.layout_gratitude_item, null, false, component);
  }

  public static LayoutGratitudeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGratitudeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a layout_gratitude_item hierarchy for the lookup and the cast to
    // succeed.
    return (LayoutGratitudeItemBinding)bind(component, view, R.layout.layout_gratitude_item);
  }
}
