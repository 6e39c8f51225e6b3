/*
 * Gives typed access to the visual-survey container layout: a FrameLayout root holding a progress
 * group, a close button, a fragment container, a progress bar and a progress label. The inflate
 * overloads inflate the layout and hand the root to bind, which looks up each required child by id
 * and throws if any is absent. Callers reach every view through the public final fields, and the
 * root through getRoot.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

@SuppressWarnings("unused")
public final class FragmentVisualSurveyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout progressViewGroup;

    @NonNull
    public final ImageView vsCloseButton;

    @NonNull
    public final FrameLayout vsFragmentContainer;

    @NonNull
    public final MaterialProgressBar vsProgressBar;

    @NonNull
    public final TextView vsProgressTextView;

    private FragmentVisualSurveyBinding(@NonNull FrameLayout rootView,
                                        @NonNull LinearLayout progressViewGroup,
                                        @NonNull ImageView vsCloseButton,
                                        @NonNull FrameLayout vsFragmentContainer,
                                        @NonNull MaterialProgressBar vsProgressBar,
                                        @NonNull TextView vsProgressTextView) {
        this.rootView = rootView;
        this.progressViewGroup = progressViewGroup;
        this.vsCloseButton = vsCloseButton;
        this.vsFragmentContainer = vsFragmentContainer;
        this.vsProgressBar = vsProgressBar;
        this.vsProgressTextView = vsProgressTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVisualSurveyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVisualSurveyBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing the parent while asking the inflater not to attach lets the root take its layout
        // params from the parent; attaching is then done separately below.
        View root = inflater.inflate(R.layout.fragment_visual_survey, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVisualSurveyBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error code below,
        // skipping the constructor call at the end of the block.
        missingId:
        {
            // id is set before each lookup so that, after a break, it still holds the id that was
            // not found; with vs_close_button missing, for example, the error names
            // vs_close_button and not progress_view_group.
            id = R.id.progress_view_group;
            // findChildViewById searches the root's subtree for the id; a null result means the
            // layout has no such view.
            LinearLayout progressViewGroup = ViewBindings.findChildViewById(rootView, R.id.progress_view_group);
            if (progressViewGroup == null) {
                break missingId;
            }

            id = R.id.vs_close_button;
            ImageView vsCloseButton = ViewBindings.findChildViewById(rootView, R.id.vs_close_button);
            if (vsCloseButton == null) {
                break missingId;
            }

            id = R.id.vs_fragment_container;
            FrameLayout vsFragmentContainer = ViewBindings.findChildViewById(rootView, R.id.vs_fragment_container);
            if (vsFragmentContainer == null) {
                break missingId;
            }

            id = R.id.vs_progress_bar;
            MaterialProgressBar vsProgressBar = ViewBindings.findChildViewById(rootView, R.id.vs_progress_bar);
            if (vsProgressBar == null) {
                break missingId;
            }

            id = R.id.vs_progress_text_view;
            TextView vsProgressTextView = ViewBindings.findChildViewById(rootView, R.id.vs_progress_text_view);
            if (vsProgressTextView == null) {
                break missingId;
            }

            // Reached only if all five lookups succeed; the lookups run in a fixed order and the
            // first absent view stops the rest.
            return new FragmentVisualSurveyBinding((FrameLayout) rootView, progressViewGroup, vsCloseButton, vsFragmentContainer, vsProgressBar, vsProgressTextView);
        }
        // getResourceName gives the full name in package:type/entry form, which makes the message
        // show which layout id was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
