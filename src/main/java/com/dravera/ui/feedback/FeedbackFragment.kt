/*
 * Builds a support-request form with a reason spinner, email, subject and detail fields and a grid
 * of screenshot slots, and submits it as a Zendesk CreateRequest through FeedbackViewModel.
 * getFragmentView wires the views, the per-field validation listeners, the keyboard focus order
 * and an observer on the view model's request state; that observer undoes the busy state that
 * submitRequest sets. Screenshot slots are ImageViews added by addEmptyImageToGrid. Clicking an
 * empty slot asks for image-read permission and opens the gallery, and the picked file is stored
 * in the view model under a string tag that also replaces the slot's tag. currentImage is shared
 * state: the click handler sets it and the gallery callback writes the picked image into it, so
 * each pick lands in the slot clicked last.
 */
package com.dravera.ui.feedback

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dravera.core.manager.UserManager
import com.dravera.ui.R
import com.dravera.ui.settings.BaseSettingsFragment
import com.dravera.ui.util.DeviceUtils
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.FeedbackViewModel
import com.dravera.ui.viewmodel.ZenDeskRequestState

import java.io.File

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

import zendesk.support.CreateRequest

/**
 * Implements the editor-action and focus listeners itself, so the three edit texts share one
 * handler of each kind that dispatches on view id.
 */
class FeedbackFragment : BaseSettingsFragment(), TextView.OnEditorActionListener, View.OnFocusChangeListener {

    private lateinit var emailEditText: TextInputEditText
    private lateinit var subjectEditText: TextInputEditText
    private lateinit var detailEditText: TextInputEditText
    private lateinit var saveButton: MaterialButton
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var uploadGrid: GridLayout
    private lateinit var feedbackViewModel: FeedbackViewModel
    private lateinit var feedbackRequestUtils: FeedbackRequestUtils
    private lateinit var reasonSpinner: Spinner
    private lateinit var emailTextLayout: TextInputLayout
    private lateinit var subjectTextLayout: TextInputLayout
    private lateinit var detailTextLayout: TextInputLayout
    /**
     * Counts the slots in the grid, the empty placeholder included. It rises in
     * addEmptyImageToGrid and falls on removal. Starting at 1, each filled placeholder adds a new
     * one while the count is below 9, so filling the ninth slot adds no placeholder and at most
     * nine screenshots can be attached.
     */
    private var imageCount = 0

    /**
     * Slot most recently clicked. The gallery callback fills it, and addEmptyImageToGrid links its
     * focus to the new slot; it is null until the first click.
     */
    private var currentImage: ImageView? = null

    /**
     * Registered as a property initializer because Activity Result launchers must be registered
     * before the fragment is created. On grant it goes straight to the gallery.
     */
    private val permissionsRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                openGallery()
            } else {
                ViewUtils.displayToast(
                    requireContext(),
                    resources.getString(R.string.permission_read_storage_denied),
                    Toast.LENGTH_LONG
                )
            }
        }

    /**
     * Turns the picked content URI into a file path through the MediaStore DATA column. A
     * cancelled pick, a missing URI or a null cursor ends without any message.
     */
    private val imageRequest = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val contentURI = result.data?.data

        if (result.resultCode == RESULT_OK && contentURI != null) {
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)

            val cursor = activity?.contentResolver?.query(
                contentURI,
                filePathColumn,
                null,
                null,
                null
            )
            if (cursor != null) {
                // use closes the cursor even when reading fails. An empty result or a missing
                // column yields null, which takes the error-toast branch below.
                val picturePath = cursor.use {
                    val columnIndex = it.getColumnIndex(filePathColumn[0])
                    if (it.moveToFirst() && columnIndex >= 0) it.getString(columnIndex) else null
                }
                if (picturePath == null) {
                    ViewUtils.displayToast(
                        requireContext(),
                        resources.getString(R.string.zendesk_upload_attachment_error),
                        Toast.LENGTH_LONG
                    )
                    return@registerForActivityResult
                }

                val file = File(picturePath)
                // The tag uses the slot's generated view ID, which is unique in the grid. The same
                // string keys the view model attachment and the view tag, so removal can find both.
                val fileTag = "screenshot#${currentImage?.id}"
                feedbackViewModel.addAttachment(fileTag, file)
                if (file.absolutePath.isNotBlank()) {
                    // The full file is decoded without sampling, and FIT_XY stretches it to the
                    // square slot size chosen in addEmptyImageToGrid.
                    currentImage?.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
                    currentImage?.scaleType = ImageView.ScaleType.FIT_XY
                    // A new placeholder is appended only when the filled slot was the empty one.
                    // The check must run before the tag is overwritten below.
                    if (currentImage?.tag == EMPTY_IMAGE_VIEW) {
                        currentImage?.contentDescription = fileTag
                        if (imageCount < MAX_IMAGE_COUNT) {
                            addEmptyImageToGrid()
                        }
                    }
                    // Add file tag to image to remove it later if necessary
                    currentImage?.tag = fileTag
                } else {
                    ViewUtils.displayToast(
                        requireContext(),
                        resources.getString(R.string.zendesk_upload_attachment_error),
                        Toast.LENGTH_LONG
                    )
                }
            }
        }
    }

    @Suppress("LongMethod")
    override fun getFragmentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the attachments and request state last as long as the
        // fragment's view model.
        feedbackViewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)

        val view: View = inflater.inflate(R.layout.fragment_feedback, container, false)

        val titleTextView = view.findViewById<TextView>(R.id.contact_title_text_view)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        emailEditText = view.findViewById(R.id.email_edit_text)
        subjectEditText = view.findViewById(R.id.subject_edit_text)
        detailEditText = view.findViewById(R.id.detail_edit_text)
        saveButton = view.findViewById(R.id.save_button)
        progressBar = view.findViewById(R.id.progress_bar)
        uploadGrid = view.findViewById(R.id.upload_grid)
        reasonSpinner = view.findViewById(R.id.reason_spinner)

        emailTextLayout = view.findViewById(R.id.email_text_layout)
        subjectTextLayout = view.findViewById(R.id.subject_text_layout)
        detailTextLayout = view.findViewById(R.id.detail_text_layout)

        ViewCompat.setAccessibilityHeading(titleTextView, true)

        // The close button asks for confirmation before leaving, because leaving drops the typed
        // text and attachments.
        toolbar.setNavigationOnClickListener {
            val alertDialogBuilder = ViewUtils.alertDialogBuilder(requireContext())
            alertDialogBuilder.setMessage(resources.getString(R.string.zendesk_request_discard_alert))
                .setPositiveButton(R.string.yes) { _, _ ->
                    parentFragmentManager.popBackStack()
                }
                .setNegativeButton(R.string.no) { _, _ ->
                    // Do nothing
                }.show()
        }

        feedbackRequestUtils = FeedbackRequestUtils(requireContext())

        val reasons = resources.getStringArray(R.array.feedback_options)
        @Suppress("UNNECESSARY_SAFE_CALL", "UnsafeCallOnNullableType")
        val spinnerAdapter =
            object : ArrayAdapter<String>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                reasons
            ) {
                // Position 0 holds the hint row. It is drawn in the secondary text colour, and
                // isEnabled below makes it unselectable in the dropdown, although the spinner
                // still starts on it.
                override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val dropDownView = super.getDropDownView(position, convertView, parent)
                    val tv = dropDownView as TextView
                    if (position == 0) {
                        tv.setTextColor(ContextCompat.getColor(view.context, R.color.color_text_secondary))
                    }
                    return tv
                }

                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        reasonSpinner.adapter = spinnerAdapter
        reasonSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                @Suppress("NullableToStringCall")
                val selectedItemText = parent?.getItemAtPosition(position).toString()
                // Greys the collapsed spinner text while the hint row is selected, which is the
                // case on first display because position 0 is selected by default.
                if (view != null && selectedItemText == reasons[0]) {
                    val tv = view as TextView
                    tv.setTextColor(ContextCompat.getColor(tv.context, R.color.color_text_secondary))
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }

        ViewUtils.adjustSpinnerAccessibility(reasonSpinner)

        // Prefills the email with the signed-in user's address. The user can still edit it, and
        // the edited text is what gets submitted.
        emailEditText.setText(
            UserManager.getInstance(requireContext()).user.email
        )

        emailEditText.onFocusChangeListener = this
        emailEditText.setOnEditorActionListener(this)

        subjectEditText.onFocusChangeListener = this
        subjectEditText.setOnEditorActionListener(this)

        detailEditText.onFocusChangeListener = this
        detailEditText.setOnEditorActionListener(this)

        // Adds the first placeholder, making imageCount 1. This must run before the focus chain
        // below reads uploadGrid.getChildAt(0).
        addEmptyImageToGrid()

        saveButton.setOnClickListener {
            // Submission happens only when validateFields passes. Otherwise that method has
            // already marked the first failing field.
            if (validateFields()) {
                submitRequest()
            }
        }

        // This is for scrolling within the edit text
        detailEditText.setOnTouchListener(
            object : View.OnTouchListener {
                // While the detail field has focus, its parents are told not to intercept touches,
                // so a drag scrolls the field's text instead of the page. ACTION_SCROLL events,
                // such as a mouse wheel, release that hold and are consumed here; every other
                // event returns false so the EditText still handles it.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (detailEditText.hasFocus()) {
                        v?.parent?.requestDisallowInterceptTouchEvent(true)
                        val action = event?.action
                        if (action == MotionEvent.ACTION_SCROLL) {
                            v?.parent?.requestDisallowInterceptTouchEvent(false)
                            return true
                        }
                    }
                    return false
                }
            }
        )

        // Owned by the fragment's lifecycle. Every emission re-enables the save button and hides
        // the progress bar that submitRequest showed, even a null one, which then stops before the
        // when.
        val state = feedbackViewModel.zenDeskRequestState
        state.observe(
            this,
            {
                saveButton.isEnabled = true
                progressBar.visibility = View.GONE
                when (it ?: return@observe) {
                    ZenDeskRequestState.SUCCESS -> {
                        // Pops two back-stack entries, this form and the one under it, and then
                        // shows the success toast.
                        parentFragmentManager.popBackStack()
                        parentFragmentManager.popBackStack()

                        ViewUtils.displayToast(
                            requireContext(),
                            resources.getString(R.string.zendesk_request_success),
                            Toast.LENGTH_LONG
                        )
                    }
                    ZenDeskRequestState.ERROR_REQUEST -> {
                        ViewUtils.displayToast(
                            requireContext(),
                            resources.getString(R.string.zendesk_request_error),
                            Toast.LENGTH_LONG
                        )
                    }
                    else -> {}
                }
            }
        )

        // Screen readers
        val closeButton = toolbar.children.firstOrNull { it is ImageButton }
        // Give the close button an ID so the focus order can point to it.
        if (closeButton != null) {
            // The toolbar's navigation button gets a generated id so that the focus attributes
            // below, and the save button's, can point to it.
            closeButton.id = View.generateViewId()
            closeButton.nextFocusRightId = closeButton.id
            closeButton.nextFocusForwardId = R.id.reason_spinner
        }

        reasonSpinner.nextFocusLeftId = reasonSpinner.id
        reasonSpinner.nextFocusRightId = reasonSpinner.id
        reasonSpinner.nextFocusForwardId = R.id.email_edit_text

        emailEditText.nextFocusLeftId = emailEditText.id
        emailEditText.nextFocusRightId = emailEditText.id
        emailEditText.nextFocusForwardId = R.id.subject_edit_text

        subjectEditText.nextFocusLeftId = subjectEditText.id
        subjectEditText.nextFocusRightId = subjectEditText.id
        subjectEditText.nextFocusForwardId = R.id.detail_edit_text

        detailEditText.nextFocusLeftId = detailEditText.id
        detailEditText.nextFocusRightId = detailEditText.id
        // Forward focus from the detail field goes to the first screenshot slot. Later slots chain
        // on through addEmptyImageToGrid.
        detailEditText.nextFocusForwardId = uploadGrid.getChildAt(0).id

        saveButton.nextFocusLeftId = saveButton.id
        saveButton.nextFocusRightId = saveButton.id
        // Closes the forward focus cycle from save back to close, which happens only when the
        // toolbar has an ImageButton child.
        if (closeButton != null) {
            saveButton.nextFocusForwardId = closeButton.id
            saveButton.nextFocusDownId = closeButton.id
        }

        return view
    }

    @Suppress("NullableToStringCall")
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var isActionDone = false

        // Each of the three fields validates its own text and reports the action as handled. Any
        // other view returns false.
        when (v?.id) {
            emailEditText.id -> {
                isActionDone = true
                validateEmail(emailEditText.text.toString())
            }
            subjectEditText.id -> {
                isActionDone = true
                validateSubject(subjectEditText.text.toString())
            }
            detailEditText.id -> {
                isActionDone = true
                validateExplanation(detailEditText.text.toString())
            }
        }

        return isActionDone
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Validation runs only when a field loses focus, not as the user types.
        if (!hasFocus) {
            when (v?.id) {
                emailEditText.id -> validateEmail(emailEditText.text.toString())
                subjectEditText.id -> validateSubject(subjectEditText.text.toString())
                detailEditText.id -> validateExplanation(detailEditText.text.toString())
            }
        }
    }

    private fun addEmptyImageToGrid() {
        val newImage = ImageView(requireContext())
        newImage.setImageDrawable(ContextCompat.getDrawable(newImage.context, R.drawable.ui_upload_attachment))
        newImage.contentDescription = newImage.resources.getString(R.string.attach_screenshot_description)
        // The slot is a square a quarter of the screen width, so a 1080-pixel-wide screen gives
        // 270 by 270.
        val tempWidth = DeviceUtils.screenWidth(requireActivity()) / IMAGE_DIMEN_MODIFIER
        newImage.layoutParams = ViewGroup.LayoutParams(tempWidth, tempWidth)
        newImage.tag = EMPTY_IMAGE_VIEW
        newImage.setPadding(
            newImage.resources.getDimension(R.dimen.feedback_screenshot_padding).toInt(),
            newImage.resources.getDimension(R.dimen.feedback_screenshot_padding).toInt(),
            newImage.resources.getDimension(R.dimen.feedback_screenshot_padding).toInt(),
            newImage.resources.getDimension(R.dimen.feedback_screenshot_padding).toInt()
        )
        // The tag decides the action: EMPTY_IMAGE_VIEW starts a pick, and a string tag offers
        // deletion of that attachment.
        newImage.setOnClickListener {
            currentImage = it as ImageView
            // Tag of 1 is that of the empty grid image
            if (currentImage?.tag == EMPTY_IMAGE_VIEW) {
                // API 33 and above use the media-specific image permission, while older releases
                // use the storage read permission.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }

                if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    permission
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    permissionsRequest.launch(permission)
                } else {
                    openGallery()
                }
            } else {
                val alertDialogBuilder = ViewUtils.alertDialogBuilder(newImage.context)
                alertDialogBuilder.setMessage(newImage.resources.getString(R.string.zendesk_image_deletion))
                    .setPositiveButton(R.string.yes) { _, _ ->
                        val imageToRemoveTag = (it as ImageView).tag as String
                        feedbackViewModel.removeAttachment(imageToRemoveTag)
                        if (imageToRemoveTag.isNotBlank()) {
                            // Remove from grid
                            if (currentImage?.tag == imageToRemoveTag) {
                                (currentImage?.parent as ViewGroup).run {
                                    // Only filled slots are removed from the grid. The placeholder
                                    // stays so new screenshots can still be added.
                                    if (currentImage?.tag != EMPTY_IMAGE_VIEW) {
                                        removeView(currentImage)
                                        imageCount--
                                        if (imageCount < MAX_IMAGE_COUNT && getChildAt(childCount - 1)?.tag != EMPTY_IMAGE_VIEW) {
                                            // Restores a placeholder when the grid was full. For
                                            // example, with nine filled slots and a count of 9, a
                                            // deletion drops the count to 8, the last child is
                                            // filled, so a placeholder is appended and the count
                                            // returns to 9.
                                            addEmptyImageToGrid()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    .setNegativeButton(R.string.no) { _, _ ->
                        // Do nothing
                    }.show()
            }
        }

        // Screen readers
        newImage.id = View.generateViewId()
        // New slots point forward to the save button. When a later slot is added, the previous
        // slot's forward focus is moved to it below.
        newImage.nextFocusRightId = newImage.id
        newImage.nextFocusForwardId = R.id.save_button

        // During the first call currentImage is null, so nothing is linked; after a pick it is the
        // slot just filled.
        if (currentImage != null) {
            currentImage?.nextFocusRightId = newImage.id
            currentImage?.nextFocusForwardId = newImage.id
        }

        uploadGrid.addView(newImage)
        // The count is updated after the view is added, keeping it equal to the number of slots in
        // the grid.
        imageCount++
    }

    private fun openGallery() {
        val pickPhotoIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        // Restricts the picker to image MIME types before launching through imageRequest.
        pickPhotoIntent.type = "image/*"
        imageRequest.launch(pickPhotoIntent)
    }

    private fun submitRequest() {
        // Disables save and shows progress to block double submission. Only the state observer in
        // getFragmentView turns these back.
        saveButton.isEnabled = false
        progressBar.visibility = View.VISIBLE
        val userManager = UserManager.getInstance(requireContext())
        val currentUser = userManager.user
        val name = currentUser.firstName
        feedbackRequestUtils.setIdentity(name, emailEditText.text.toString())

        val request = CreateRequest().apply {
            subject = subjectEditText.text.toString()
            // The user-entered details are followed by the user and device information from
            // feedbackRequestUtils.
            description = detailEditText.text.toString() + feedbackRequestUtils.userAndDeviceInfo
            // The first tag is looked up in tagMap by the selected reason's display text, and the
            // second identifies the user by id.
            tags = listOf(
                feedbackRequestUtils.tagMap[reasonSpinner.selectedItem.toString()],
                "userid:" + currentUser.id
            )
        }

        analyticsManager.logEvent("settings_send_feedback")

        feedbackViewModel.submitRequest(request)
    }

    /**
     * A null email returns early and leaves any current error untouched. A valid email clears the
     * error entirely rather than blanking its text.
     */
    private fun validateEmail(email: String?) {
        email ?: return

        val isValid = UserUtils.isValidEmail(email)
        if (!isValid) {
            emailTextLayout.error = resources.getString(R.string.please_enter_valid_email)
        } else {
            emailTextLayout.isErrorEnabled = false
        }
    }

    private fun validateSubject(subject: String) {
        if (subject.isBlank()) {
            subjectTextLayout.error = resources.getString(R.string.error_empty_subject)
        } else {
            subjectTextLayout.isErrorEnabled = false
        }
    }

    private fun validateExplanation(explanation: String) {
        if (explanation.isBlank()) {
            detailTextLayout.error = resources.getString(R.string.error_empty_explanation)
        } else {
            detailTextLayout.isErrorEnabled = false
        }
    }

    /**
     * Checks are ordered as reason, email, subject and then detail. Only the first failing check
     * marks its field, so the user sees one problem at a time, and true comes only from the last
     * branch.
     */
    private fun validateFields(): Boolean {
        var isValid = false

        val spinnerText = (reasonSpinner.selectedView as TextView).text
        // Compares the shown spinner text with the hint constant and turns it red when they match.
        if (spinnerText == SPINNER_SELECTION_HINT_TEXT) {
            (reasonSpinner.selectedView as TextView).setTextColor(Color.RED)
        } else if (emailEditText.text.isNullOrBlank()) {
            validateEmail(emailEditText.text.toString())
        } else if (!UserUtils.isValidEmail(emailEditText.text.toString())) {
            validateEmail(emailEditText.text.toString())
        } else if (subjectEditText.text.isNullOrBlank()) {
            validateSubject(subjectEditText.text.toString())
        } else if (subjectEditText.error != null) {
            isValid = false
        } else if (detailEditText.text.isNullOrBlank()) {
            validateExplanation(detailEditText.text.toString())
        } else {
            isValid = detailEditText.error == null
        }

        return isValid
    }

    companion object {
        /**
         * Upper bound on slots in the grid, placeholder included, as traced at imageCount.
         */
        private const val MAX_IMAGE_COUNT = 9
        /**
         * Tag marking a slot as an unfilled placeholder. Filled slots carry a String tag, so the
         * two never compare equal.
         */
        private const val EMPTY_IMAGE_VIEW = 1
        private const val SPINNER_SELECTION_HINT_TEXT = "Please select a reason"
        /**
         * Divisor of the screen width that gives each screenshot slot's side length.
         */
        private const val IMAGE_DIMEN_MODIFIER = 4
    }
}
