/*
 * Typed holder for the single timestamp text view of layout_journal_timestamp, with static
 * factories that inflate that layout or bind to a view already inflated from it. Overloads without
 * a component fetch DataBindingUtil's default component and forward to their deprecated twins,
 * which pass the layout id to ViewDataBinding. LayoutJournalTimestampBindingImpl supplies the text
 * view through the constructor.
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

public abstract class LayoutJournalTimestampBinding extends ViewDataBinding {
  @NonNull
  public final TextView timestampTextView;

  /**
   * _localFieldCount is the number of observable fields ViewDataBinding tracks;
   * LayoutJournalTimestampBindingImpl passes 0.
   */
  protected LayoutJournalTimestampBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView timestampTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timestampTextView = timestampTextView;
  }

  @NonNull
  public static LayoutJournalTimestampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutJournalTimestampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root.
    return ViewDataBinding.<LayoutJournalTimestampBinding>inflateInternal(inflater, R.layout.layout_journal_timestamp, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutJournalTimestampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutJournalTimestampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, leaving placement to the caller.
    return ViewDataBinding.<LayoutJournalTimestampBinding>inflateInternal(inflater, R.layout.layout_journal_timestamp, null, false, component);
  }

  public static LayoutJournalTimestampBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutJournalTimestampBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of layout_journal_timestamp for the cast to hold.
    return (LayoutJournalTimestampBinding)bind(component, view, R.layout.layout_journal_timestamp);
  }
}
