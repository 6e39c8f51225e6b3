/*
 * Holds the views of the visual-survey start screen, a RelativeLayout with a start button and a
 * description label. The layout is inflated through either inflate overload, and bind then checks
 * that both children exist before building the object. A missing child ends in a
 * NullPointerException that names the id it failed on.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pritafen.R;

@SuppressWarnings("unused")
public final class FragmentVisualSurveyStartBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MaterialButton startButton;

    @NonNull
    public final TextView surveyDescriptionTextView;

    private FragmentVisualSurveyStartBinding(@NonNull RelativeLayout rootView,
                                             @NonNull MaterialButton startButton,
                                             @NonNull TextView surveyDescriptionTextView) {
        this.rootView = rootView;
        this.startButton = startButton;
        this.surveyDescriptionTextView = surveyDescriptionTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVisualSurveyStartBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is inflated unattached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVisualSurveyStartBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // The parent is given only to build layout params; the inflater is told not to attach, and
        // attaching is left to the check below.
        View root = inflater.inflate(R.layout.fragment_visual_survey_start, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVisualSurveyStartBinding bind(@NonNull View rootView) {
        int id;
        // Both lookups sit inside this labeled block; a break skips the constructor and drops
        // through to the error.
        missingId:
        {
            // Set first so that, if the start button is absent, the error names start_button and
            // not the description label.
            id = R.id.start_button;
            MaterialButton startButton = ViewBindings.findChildViewById(rootView, R.id.start_button);
            if (startButton == null) {
                break missingId;
            }

            id = R.id.survey_description_text_view;
            TextView surveyDescriptionTextView = ViewBindings.findChildViewById(rootView, R.id.survey_description_text_view);
            if (surveyDescriptionTextView == null) {
                break missingId;
            }

            // Only reached after both children were found.
            return new FragmentVisualSurveyStartBinding((RelativeLayout) rootView, startButton, surveyDescriptionTextView);
        }
        // The resource name in package:id/entry form makes the exception show which id the layout
        // did not contain.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
