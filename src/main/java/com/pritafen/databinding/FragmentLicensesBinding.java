/*
 * Binds the licenses screen layout. inflate builds the view tree and hands its root to bind, which
 * looks up fifteen required children by ID in a fixed order. Thirteen of them are found as plain
 * Views and then wrapped with LayoutLicenseBinding.bind, so callers reach them through those
 * bindings; the divider and toolbar stay as raw views. The first missing ID stops the search and
 * is reported in a NullPointerException, so a layout edit that drops a block fails at bind time
 * rather than when a field is used.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentLicensesBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it with its RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the binding built from the emoji_layout view, not the view itself; the same holds for
   * every LayoutLicenseBinding field below.
   */
  @NonNull
  public final LayoutLicenseBinding emojiLayout;

  @NonNull
  public final LayoutLicenseBinding flexboxLayout;

  @NonNull
  public final LayoutLicenseBinding glideLayout;

  @NonNull
  public final LayoutLicenseBinding kotlinLayout;

  @NonNull
  public final LayoutLicenseBinding lottieLayout;

  @NonNull
  public final LayoutLicenseBinding moshiLayout;

  @NonNull
  public final LayoutLicenseBinding mpAndroidChartLayout;

  @NonNull
  public final LayoutLicenseBinding mpbLayout;

  @NonNull
  public final LayoutLicenseBinding okhttpLayout;

  @NonNull
  public final LayoutLicenseBinding okioLayout;

  /**
   * Unlike its neighbours, this is a plain View, because bind does not wrap it in a
   * LayoutLicenseBinding.
   */
  @NonNull
  public final View pdfViewerDivider;

  @NonNull
  public final LayoutLicenseBinding pdfViewerLayout;

  @NonNull
  public final LayoutLicenseBinding photoViewLayout;

  @NonNull
  public final LayoutLicenseBinding retrofitLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind passes the wrapped bindings in the same order as the fields, with the root cast
   * to RelativeLayout.
   */
  private FragmentLicensesBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutLicenseBinding emojiLayout, @NonNull LayoutLicenseBinding flexboxLayout,
      @NonNull LayoutLicenseBinding glideLayout, @NonNull LayoutLicenseBinding kotlinLayout,
      @NonNull LayoutLicenseBinding lottieLayout, @NonNull LayoutLicenseBinding moshiLayout,
      @NonNull LayoutLicenseBinding mpAndroidChartLayout, @NonNull LayoutLicenseBinding mpbLayout,
      @NonNull LayoutLicenseBinding okhttpLayout, @NonNull LayoutLicenseBinding okioLayout,
      @NonNull View pdfViewerDivider, @NonNull LayoutLicenseBinding pdfViewerLayout,
      @NonNull LayoutLicenseBinding photoViewLayout, @NonNull LayoutLicenseBinding retrofitLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emojiLayout = emojiLayout;
    this.flexboxLayout = flexboxLayout;
    this.glideLayout = glideLayout;
    this.kotlinLayout = kotlinLayout;
    this.lottieLayout = lottieLayout;
    this.moshiLayout = moshiLayout;
    this.mpAndroidChartLayout = mpAndroidChartLayout;
    this.mpbLayout = mpbLayout;
    this.okhttpLayout = okhttpLayout;
    this.okioLayout = okioLayout;
    this.pdfViewerDivider = pdfViewerDivider;
    this.pdfViewerLayout = pdfViewerLayout;
    this.photoViewLayout = photoViewLayout;
    this.retrofitLayout = retrofitLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLicensesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLicensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout params to the root. If attachToParent is
    // true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_licenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLicensesBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.emoji_layout;
      // Found as a generic View, because what is stored is the binding built from it, not the
      // view.
      View emojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (emojiLayout == null) {
        break missingId;
      }
      // Wrapping happens straight after each successful lookup. If a later ID is missing, bind
      // still throws, and the bindings already built are discarded.
      LayoutLicenseBinding binding_emojiLayout = LayoutLicenseBinding.bind(emojiLayout);

      id = R.id.flexbox_layout;
      View flexboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }
      LayoutLicenseBinding binding_flexboxLayout = LayoutLicenseBinding.bind(flexboxLayout);

      id = R.id.glide_layout;
      View glideLayout = ViewBindings.findChildViewById(rootView, id);
      if (glideLayout == null) {
        break missingId;
      }
      LayoutLicenseBinding binding_glideLayout = LayoutLicenseBinding.bind(glideLayout);

      id = R.id.kotlin_layout;
      View kotlinLayout = ViewBindings.findChildViewById(rootView, id);
      if (kotlinLayout == null) {
        break missingId;
      }
      LayoutLicenseBinding binding_kotlinLayout = LayoutLicenseBinding.bind(kotlinLayout);

      id = R.id.lottie_layout;
      View lottieLayout = ViewBindings.findChildViewById(rootView, id);
      if (lottieLayout == null) {
        break missingId;
      }
      LayoutLicenseBinding binding_lottieLayout = LayoutLicenseBinding.bind(lottieLayout);

      id = R.id.moshi_layout;
      View moshiLayout = ViewBindings.findChildViewById(rootView, id);
      if (moshiLayout == null) {
        break missingId;
      }
      LayoutLicenseBinding binding_moshiLayout = LayoutLicenseBinding.bind(moshiLayout);

      // A missing block here is reported under the ID mp_android_chart__layout, as written in the
      // layout.
      id = R.id.mp_android_chart__layout;
      View mpAndroidChartLayout = ViewBindings.findChildViewById(rootView, id);
      if (mpAndroidChartLayout == null) {
        break missingId;
      }
      LayoutLicenseBinding binding_mpAndroidChartLayout = LayoutLicenseBinding.bind(mpAndroidChartLayout);

      id = R.id.mpb_layout;
      View mpbLayout = ViewBindings.findChildViewById(rootView, id);
      if (mpbLayout == null) {
        break missingId;
      }
      LayoutLicenseBinding binding_mpbLayout = LayoutLicenseBinding.bind(mpbLayout);

      id = R.id.okhttp_layout;
      View okhttpLayout = ViewBindings.findChildViewById(rootView, id);
      if (okhttpLayout == null) {
        break missingId;
      }
      LayoutLicenseBinding binding_okhttpLayout = LayoutLicenseBinding.bind(okhttpLayout);

      id = R.id.okio_layout;
      View okioLayout = ViewBindings.findChildViewById(rootView, id);
      if (okioLayout == null) {
        break missingId;
      }
      LayoutLicenseBinding binding_okioLayout = LayoutLicenseBinding.bind(okioLayout);

      id = R.id.pdf_viewer_divider;
      View pdfViewerDivider = ViewBindings.findChildViewById(rootView, id);
      if (pdfViewerDivider == null) {
        break missingId;
      }

      id = R.id.pdf_viewer_layout;
      View pdfViewerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pdfViewerLayout == null) {
        break missingId;
      }
      LayoutLicenseBinding binding_pdfViewerLayout = LayoutLicenseBinding.bind(pdfViewerLayout);

      id = R.id.photo_view_layout;
      View photoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoViewLayout == null) {
        break missingId;
      }
      LayoutLicenseBinding binding_photoViewLayout = LayoutLicenseBinding.bind(photoViewLayout);

      id = R.id.retrofit_layout;
      View retrofitLayout = ViewBindings.findChildViewById(rootView, id);
      if (retrofitLayout == null) {
        break missingId;
      }
      LayoutLicenseBinding binding_retrofitLayout = LayoutLicenseBinding.bind(retrofitLayout);

      // Looked up last; a missing toolbar is reported only once all fourteen earlier views were
      // found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All checks passed at this point; the cast needs the layout root to be a RelativeLayout,
      // otherwise it throws ClassCastException.
      return new FragmentLicensesBinding((RelativeLayout) rootView, binding_emojiLayout,
          binding_flexboxLayout, binding_glideLayout, binding_kotlinLayout, binding_lottieLayout,
          binding_moshiLayout, binding_mpAndroidChartLayout, binding_mpbLayout,
          binding_okhttpLayout, binding_okioLayout, pdfViewerDivider, binding_pdfViewerLayout,
          binding_photoViewLayout, binding_retrofitLayout, toolbar);
    }
    // Converts the numeric ID to its resource name for the message, so the failure names
    // id/okio_layout, for example, instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
