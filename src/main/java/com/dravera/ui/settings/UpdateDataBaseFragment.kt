/*
 * Builds the shared screen for editing one user setting: getFragmentView inflates the layout,
 * binds the lateinit views, and fills the title, subtitle, hint and starting text from the
 * abstract members. It then sets up the field according to implementationInfo. Subclasses supply
 * those values plus validateInput and updateData. The Done key and the save button both run
 * validateInput and call updateData only when it returns true. The bound views can be used only
 * after getFragmentView has run, because they are lateinit.
 */
package com.dravera.ui.settings

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputLayout
import com.dravera.ui.R
import com.dravera.ui.util.ViewUtils
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

/**
 * Milliseconds the keyboard request waits after the field gains focus, passed to postDelayed in
 * the focus listener.
 */
internal const val SOFT_KEYBOARD_DELAY: Long = 200

abstract class UpdateDataBaseFragment : BaseSettingsFragment() {

    /**
     * All four are assigned in getFragmentView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var updateTextLayout: TextInputLayout
    protected lateinit var updateEditText: EditText
    protected lateinit var saveButton: Button
    protected lateinit var progressBar: MaterialProgressBar

    abstract val title: String
    /**
     * An empty subtitle hides the subtitle view entirely instead of showing blank text.
     */
    open val subTitle: String get() = ""

    abstract val defaultInput: String
    abstract val hint: String
    abstract val implementationInfo: String
    /**
     * Guards updateData on both the Done key and the save button; returning false leaves the
     * screen unchanged.
     */
    abstract fun validateInput(): Boolean
    abstract fun updateData()

    override fun getFragmentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_update_data_base, container, false)
        val updateDataLayout: ViewGroup = rootView.findViewById(R.id.update_data_layout)
        val titleTextView: TextView = rootView.findViewById(R.id.title_text)
        val subTitleTextView: TextView = rootView.findViewById(R.id.sub_title_text)
        updateTextLayout = rootView.findViewById(R.id.update_text_layout)
        saveButton = rootView.findViewById(R.id.save_button)
        updateEditText = rootView.findViewById(R.id.update_edit_text)
        progressBar = rootView.findViewById(R.id.progress_bar)

        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        // The cast is unchecked, so the host must be an AppCompatActivity. The toolbar title is
        // blanked so the title appears only in titleTextView.
        val parentActivity = activity as AppCompatActivity
        val imm =
            parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        parentActivity.setSupportActionBar(toolbar)
        parentActivity.supportActionBar?.title = ""

        ViewUtils.removeClickActionAnnouncement(updateDataLayout)

        ViewCompat.setAccessibilityHeading(titleTextView, true)

        // Back navigation pops the fragment back stack rather than finishing the activity.
        toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
        titleTextView.text = title
        if (subTitle.isEmpty()) {
            subTitleTextView.visibility = View.GONE
        } else {
            subTitleTextView.text = subTitle
            subTitleTextView.visibility = View.VISIBLE
        }

        updateTextLayout.hint = hint
        updateEditText.setText(defaultInput)
        updateEditText.addTextChangedListener(ResetErrorTextWatcher(updateTextLayout))

        // Only the name, password and email values get a setup; any other value, such as
        // FRAGMENT_REFERRAL, leaves the field as inflated.
        when(implementationInfo){
            FRAGMENT_NAME -> performNameInit()
            FRAGMENT_PASS -> performPasswordInit()
            FRAGMENT_EMAIL -> performEmailInit()
        }

        updateEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Elvis binds tighter than >, so this reads (length ?: -1) > 0. Null gives -1 and
                // empty text gives 0, and both disable save, while "a" gives 1 and enables it.
                saveButton.isEnabled = s?.length ?: -1 > 0
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }

        })

        // The keyboard is shown 200 ms after the field gains focus rather than at once. Losing
        // focus, or focus arriving on a disabled field, hides it immediately.
        updateEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && updateEditText.isEnabled) {
                Handler(Looper.getMainLooper()).postDelayed({
                    imm.showSoftInput(updateEditText, InputMethodManager.SHOW_IMPLICIT)
                }, SOFT_KEYBOARD_DELAY)
            } else {
                imm.hideSoftInputFromWindow(updateEditText.windowToken, 0)
            }
        }

        // Done is consumed (returns true) even when validation fails, so the action stops here.
        // Any other action returns false and keeps its default handling.
        updateEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (validateInput()) {
                    updateData()
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        saveButton.setOnClickListener {
            if (validateInput()) {
                updateData()
            }
        }

        return rootView
    }

    private fun performEmailInit() {
        updateEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }

    private fun performNameInit() {
        updateEditText.setSingleLine()
        updateEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
    }

    private fun performPasswordInit() {
        // Only masks the shown characters; the input type stays as inflated.
        updateEditText.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    /**
     * Values returned by implementationInfo to pick the field setup.
     */
    companion object {
        const val FRAGMENT_NAME = "UPDATE_NAME"
        const val FRAGMENT_PASS = "UPDATE_PASSWORD"
        const val FRAGMENT_EMAIL = "UPDATE_EMAIL"
        const val FRAGMENT_REFERRAL = "REFERRAL_CODE"
    }
}
