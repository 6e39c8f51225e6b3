/*
 * Wraps the layout for one visual-survey question, a ScrollView whose required children are the
 * question-number label, the question label, a text input and a RecyclerView for the reply
 * options. Inflation always ends in bind, which resolves the four children in a fixed order and
 * fails on the first one it cannot find. The result holds each view in a public final field for
 * the caller to fill in.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.pritafen.R;

@SuppressWarnings("unused")
public final class FragmentVisualSurveyQuestionBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView questionNumberTextView;

    @NonNull
    public final TextView questionTextView;

    @NonNull
    public final TextInputEditText vsEditText;

    @NonNull
    public final RecyclerView vsRepliesRecyclerView;

    private FragmentVisualSurveyQuestionBinding(@NonNull ScrollView rootView,
                                                @NonNull TextView questionNumberTextView,
                                                @NonNull TextView questionTextView,
                                                @NonNull TextInputEditText vsEditText,
                                                @NonNull RecyclerView vsRepliesRecyclerView) {
        this.rootView = rootView;
        this.questionNumberTextView = questionNumberTextView;
        this.questionTextView = questionTextView;
        this.vsEditText = vsEditText;
        this.vsRepliesRecyclerView = vsRepliesRecyclerView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVisualSurveyQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the root is inflated detached and without a container's
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVisualSurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent,
                                                              boolean attachToParent) {
        // The parent is passed only so the root's layout params can be built; attaching happens in
        // the step below, and only when it is asked for.
        View root = inflater.inflate(R.layout.fragment_visual_survey_question, parent, false);
        // A true attachToParent with a null parent makes addView fail with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVisualSurveyQuestionBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block, so the code after it runs only when some view
        // is absent.
        missingId:
        {
            // Updated before every lookup, so after a break id names the first view that was not
            // found, for example question_text_view if only that view is missing.
            id = R.id.question_number_text_view;
            TextView questionNumberTextView = ViewBindings.findChildViewById(rootView, R.id.question_number_text_view);
            if (questionNumberTextView == null) {
                break missingId;
            }

            id = R.id.question_text_view;
            TextView questionTextView = ViewBindings.findChildViewById(rootView, R.id.question_text_view);
            if (questionTextView == null) {
                break missingId;
            }

            id = R.id.vs_edit_text;
            TextInputEditText vsEditText = ViewBindings.findChildViewById(rootView, R.id.vs_edit_text);
            if (vsEditText == null) {
                break missingId;
            }

            id = R.id.vs_replies_recycler_view;
            RecyclerView vsRepliesRecyclerView = ViewBindings.findChildViewById(rootView, R.id.vs_replies_recycler_view);
            if (vsRepliesRecyclerView == null) {
                break missingId;
            }

            // Every field is non-null here, since each lookup that returned null has already left
            // the block.
            return new FragmentVisualSurveyQuestionBinding((ScrollView) rootView, questionNumberTextView, questionTextView, vsEditText, vsRepliesRecyclerView);
        }
        // Turns the numeric id into its resource name for the message, so a missing view reads as
        // package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
