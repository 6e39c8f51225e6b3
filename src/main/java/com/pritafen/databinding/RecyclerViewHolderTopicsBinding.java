/*
 * Declares the typed view fields for the topics row layout: an item layout with an image, a title
 * and an arrow, a separator, and a detail layout. It also declares the static entry points that
 * build a binding through the data binding runtime. All inflate and bind overloads pass this
 * layout's id to ViewDataBinding, and the protected constructor receives the views a subclass
 * located. Overloads without a component use DataBindingUtil's default.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

public abstract class RecyclerViewHolderTopicsBinding extends ViewDataBinding {

  @NonNull
  public final ImageView topicArrowImageView;

  @NonNull
  public final LinearLayout topicDetailLayout;

  @NonNull
  public final ImageView topicImageView;

  @NonNull
  public final RelativeLayout topicItemLayout;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View topicSeparatorImageView;

  @NonNull
  public final TextView topicTitleTextView;

  @NonNull
  public static RecyclerViewHolderTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds only the default component; root and attachToRoot go through as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerViewHolderTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects what the runtime builds, and the type argument returns it as this
    // class.
    return ViewDataBinding.<RecyclerViewHolderTopicsBinding>inflateInternal(inflater, R.layout.recycler_view_holder_topics, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerViewHolderTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: the overload it calls fixes the root to null and attach to false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerViewHolderTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and no attaching, the inflated view gets no parent-derived layout params.
    return ViewDataBinding.<RecyclerViewHolderTopicsBinding>inflateInternal(inflater, R.layout.recycler_view_holder_topics, null, false, component);
  }

  public static RecyclerViewHolderTopicsBinding bind(@NonNull View view) {
    // bind is for a view already inflated elsewhere, for example by a list adapter.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerViewHolderTopicsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view came from the topics layout.
    return (RecyclerViewHolderTopicsBinding)bind(component, view, R.layout.recycler_view_holder_topics);
  }

  protected RecyclerViewHolderTopicsBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, ImageView topicArrowImageView, LinearLayout topicDetailLayout,
      ImageView topicImageView, RelativeLayout topicItemLayout, View topicSeparatorImageView,
      TextView topicTitleTextView) {
    // The field count is how many observed fields the subclass watches for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.topicArrowImageView = topicArrowImageView;
    this.topicDetailLayout = topicDetailLayout;
    this.topicImageView = topicImageView;
    this.topicItemLayout = topicItemLayout;
    this.topicSeparatorImageView = topicSeparatorImageView;
    this.topicTitleTextView = topicTitleTextView;
  }
}
