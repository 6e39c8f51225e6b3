/*
 * Provides a shared screen for editing a single account value, with subclasses supplying the
 * title, hint, starting text, mode key, validation and save action. getFragmentView inflates the
 * layout and sets up the toolbar and texts. It applies the input setup picked by
 * implementationInfo, then sends both the keyboard Done action and the save button through
 * validateInput and, only if that passes, updateData. binding is assigned only in getFragmentView,
 * so subclass code that reads it runs only after the view exists.
 */
package io.pritafen.settings

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import com.pritafen.MainActivity
import com.pritafen.R
import com.pritafen.databinding.FragmentUpdateDataBaseBinding

/**
 * Milliseconds the focus listener waits before asking the input method to show the soft keyboard.
 */
const val SOFT_KEYBOARD_DELAY = 200L

abstract class UpdateDataBaseFragment : BaseSettingsFragment() {
    abstract fun updateData()

    abstract val title: String

    abstract val implementationInfo: String

    abstract val hint: String

    abstract val defaultInput: String

    abstract fun validateInput(): Boolean

    override val mainActivity: MainActivity
        get() = activity as MainActivity

    /**
     * Assigned at the start of getFragmentView; validateInput and updateData in subclasses read
     * the field text and widgets through it.
     */
    protected lateinit var binding: FragmentUpdateDataBaseBinding

    override fun getFragmentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_update_data_base, container, false)
        val activity: MainActivity = activity as MainActivity

        val manager: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        activity.setSupportActionBar(binding.toolbar)
        activity.supportActionBar?.setTitle("")
        // A click listener makes the root clickable, so taps on empty areas are consumed by this
        // view rather than reaching views beneath it.
        binding.root.setOnClickListener { }

        binding.toolbar.setNavigationOnClickListener { mainActivity.fragmentBackNav() }
        binding.titleText.setText(title)
        binding.subTitleText.setText(subTitle)
        binding.updateTextLayout.hint = hint
        // The starting text is set before the save-button watcher below is added, so that watcher
        // does not run for it and the button keeps its layout state until the first edit.
        binding.updateEditText.setText(defaultInput)
        binding.updateEditText.addTextChangedListener(ResetErrorTextWatcher(binding.updateTextLayout))

        // Modes with no branch here, such as FRAGMENT_REFERRAL, keep the input settings from the
        // layout.
        when (implementationInfo) {
            FRAGMENT_EMAIL -> performEmailInit()
            FRAGMENT_NAME -> performNameInit()
            FRAGMENT_PASS -> performPasswordInit()
        }

        binding.updateEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enables saving only for non-empty text; a null sequence maps to -1, so it
                // disables the button just as an empty one does.
                binding.saveButton.isEnabled = (s?.length ?: -1) > 0
            }
        })

        // When the field gains focus while enabled, the keyboard is requested after
        // SOFT_KEYBOARD_DELAY; losing focus, or gaining it while disabled, hides it.
        binding.updateEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && binding.updateEditText.isEnabled) {
                Handler(Looper.getMainLooper()).postDelayed({ manager.showSoftInput(binding.updateEditText, InputMethodManager.SHOW_IMPLICIT) }, SOFT_KEYBOARD_DELAY)
            } else {
                manager.hideSoftInputFromWindow(binding.updateEditText.windowToken, 0)
            }
        }


        // Only IME_ACTION_DONE is handled and returns true; any other action returns false so its
        // default handling still happens.
        binding.updateEditText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    if (validateInput()) {
                        updateData()
                    }
                    true
                }
                else -> false
            }

        }
        // Uses the same validate-then-save path as the Done action.
        binding.saveButton.setOnClickListener {
            if (validateInput()) {
                updateData()
            }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Focusing the field here fires the focus listener above, which opens the keyboard after
        // the delay.
        binding.updateEditText.requestFocus()
    }

    private fun performEmailInit() {
        binding.updateEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }

    /**
     * Name mode uses a single line with a person-name keyboard, and the assigned array replaces
     * any filters already on the field.
     */
    private fun performNameInit() {
        binding.updateEditText.setSingleLine()
        binding.updateEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        val filterArray = arrayOfNulls<InputFilter>(1)
        // A 20-character cap, so pasting 25 characters keeps only the first 20.
        filterArray[0] = InputFilter.LengthFilter(20)
        binding.updateEditText.filters = filterArray
    }

    private fun performPasswordInit() {
        // Only masks the text; the input type stays as the layout set it.
        binding.updateEditText.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    /**
     * Empty unless a subclass overrides it; shown in the subtitle text during getFragmentView.
     */
    open val subTitle = ""

    /**
     * Values compared against implementationInfo to choose the input setup.
     */
    companion object {
        const val FRAGMENT_PASS = "UPDATE_PASSWORD"
        const val FRAGMENT_EMAIL = "UPDATE_EMAIL"
        const val FRAGMENT_NAME = "UPDATE_NAME"
        const val FRAGMENT_REFERRAL = "REFERRAL_CODE"
    }
}
