/*
 * Builds a feedback form where the user picks a reason, enters email, subject and details,
 * attaches up to nine gallery images and submits them as a support request through
 * FeedbackViewModel. getFragmentView wires every listener and must run first, since the other
 * methods read the lateinit binding and view model it sets. An attachment goes from a grid slot
 * click, through a storage permission request and a gallery pick, into the imageRequest callback.
 * That callback stores the file in the view model under a per-image tag and reuses the tag on the
 * view for later deletion. Fields are checked on focus loss, on editor actions and all together
 * before submit; the request state LiveData then re-enables the form and either navigates back or
 * shows an error.
 */
package io.pritafen.feedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.pritafen.MainActivity
import com.pritafen.R
import com.pritafen.databinding.FragmentFeedbackBinding
import com.dravera.core.manager.UserManager
import com.zendesk.sdk.model.request.CreateRequest
import com.zendesk.sdk.model.request.CustomField

import io.pritafen.settings.BaseSettingsFragment
import io.pritafen.util.DeviceUtils
import io.pritafen.util.UserUtils
import io.pritafen.util.ViewUtils
import io.pritafen.viewmodel.FeedbackViewModel
import io.pritafen.viewmodel.ZenDeskRequestState

import java.io.File

class FeedbackFragment : BaseSettingsFragment(), TextView.OnEditorActionListener, View.OnFocusChangeListener {
    companion object {
        /**
         * Upper bound that imageCount is compared against, so at most nine images can be attached;
         * once the ninth slot is filled no empty slot is added.
         */
        private const val MAX_IMAGE_COUNT = 9
        /**
         * Divisor of the screen width for the square slot size, so four slots fit across; a 1080
         * px wide screen gives 270 px slots.
         */
        private const val IMAGE_DIMEN_MODIFIER = 4
        /**
         * Must match the first entry of the feedback_options array as displayed, because
         * validateFields compares the selected view's text with it to detect the unselected hint.
         */
        private const val SPINNER_SELECTION_HINT_TEXT = "Please select a reason"
        /**
         * Tag value marking the add-a-photo slot; filled slots get a String tag instead, so
         * comparing a tag with this value tells the two kinds apart.
         */
        private const val EMPTY_IMAGE_VIEW = 1
    }

    /**
     * Set in getFragmentView; every other method assumes that has already run.
     */
    private lateinit var feedbackRequestUtils: FeedbackRequestUtils
    private lateinit var feedbackBinding: FragmentFeedbackBinding
    private lateinit var feedbackViewModel: FeedbackViewModel
    /**
     * The grid slot last clicked; the picker callback writes the bitmap and tag into this view, so
     * it must be set before openGallery runs.
     */
    private var currentImage: ImageView? = null
    /**
     * Number of views in the upload grid, including the empty slot.
     */
    private var imageCount: Int = 0
    /**
     * Numbers new attachment tags. It only ever grows, so every tag stays distinct.
     */
    private var imageTagNumber: Int = 0

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * activity result API requires. Resolves the picked content URI to a file path through the
     * MediaStore DATA column; a canceled pick, a null URI or a null cursor does nothing, while a
     * null path shows an error toast.
     */
    private val imageRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val selectedImage: Uri? = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && selectedImage != null) {
            val filePathColumn = arrayOf<String>(MediaStore.Images.Media.DATA)

            val cursor = getMainActivity().contentResolver.query(selectedImage, filePathColumn, null, null, null)
            if (cursor != null) {
                // Reads only the first row of the query result.
                cursor.moveToFirst()

                val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                val filePath: String? = cursor.getString(columnIndex)
                cursor.close()

                if (filePath == null) {
                    ViewUtils.displayToast(
                        getMainActivity(),
                        resources.getString(R.string.zendesk_upload_attachment_error),
                        Toast.LENGTH_LONG,
                    )
                    return@registerForActivityResult
                }
                val imageFile = File(filePath)
                // This tag is the key later passed to removeAttachment. For example, after two
                // earlier picks the tag is screenshot#3.
                val newImageTag = "screenshot#${++imageTagNumber}"

                // add the attachment to the view model and set it as a tag on the image to see in req.
                feedbackViewModel.addAttachment(newImageTag, imageFile)
                if (!imageFile.absolutePath.isNullOrBlank()) {
                    // Decodes the file into the clicked slot and stretches it to the slot's square
                    // size.
                    currentImage?.setImageBitmap(BitmapFactory.decodeFile(imageFile.absolutePath))
                    currentImage?.scaleType = ImageView.ScaleType.FIT_XY
                    // only add to grid if the current image we are editing was the "add a photo" image
                    if (currentImage?.tag == EMPTY_IMAGE_VIEW) {
                        currentImage?.contentDescription =
                            resources.getString(R.string.screenshot_attached_description)
                        // offer another empty slot while below the image limit
                        if (imageCount < MAX_IMAGE_COUNT) {
                            // With eight views, the eighth just filled, imageCount is 8 and a
                            // ninth empty slot is added; filling that ninth one leaves nine views
                            // with no empty slot.
                            addEmptyImageToGrid()
                        }
                    }

                    // The tag is replaced only after the EMPTY_IMAGE_VIEW check above; doing it
                    // first would make that check fail and no new empty slot would be added.
                    currentImage?.tag = newImageTag
                } else {
                    ViewUtils.displayToast(
                        getMainActivity(),
                        resources.getString(R.string.zendesk_upload_attachment_error),
                        Toast.LENGTH_LONG,
                    )
                }
            }
        }
    }

    /**
     * On denial only a toast is shown; the slot stays empty and clicking it again asks for the
     * permission again.
     */
    private val permissionsRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                openGallery()
            } else {
                ViewUtils.displayToast(
                    getMainActivity(),
                    resources.getString(R.string.permission_read_storage_denied),
                    Toast.LENGTH_LONG,
                )
            }
        }

    override fun getFragmentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Scoped to this fragment, so attachments and request state belong to this fragment's view
        // model store.
        feedbackViewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)
        feedbackBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_feedback, container, false)

        // Back navigation only leaves after the user confirms the discard dialog; declining keeps
        // the form as it is.
        feedbackBinding.toolbar.setNavigationOnClickListener {
            val alertDialog = ViewUtils.alertDialogBuilder(getMainActivity())
            alertDialog.setMessage(resources.getString(R.string.zendesk_request_discard_alert))
                .setPositiveButton(R.string.yes) { _, _ ->
                    getMainActivity().fragmentBackNav()
                }
                .setNegativeButton(R.string.no) { _, _ -> }
                .show()
        }

        feedbackRequestUtils = FeedbackRequestUtils(getMainActivity().applicationContext)
        val reasonSelections = resources.getStringArray(R.array.feedback_options)
        // Position 0 is a hint entry: it cannot be chosen from the dropdown and is drawn gray.
        val spinnerAdapter = object :
            ArrayAdapter<String>(
                getMainActivity(),
                android.R.layout.simple_spinner_item,
                reasonSelections,
            ) {
            override fun isEnabled(position: Int): Boolean {
                // disable the first item on the spinner so that it shows up as hint
                return position != 0
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                // gray out the first item in dropdown list
                val dropDownView = super.getDropDownView(position, convertView, parent)
                // The cast relies on simple_spinner_dropdown_item being a single text view layout.
                val tv = dropDownView as TextView
                if (position == 0) {
                    tv.setTextColor(Color.GRAY)
                }
                return tv
            }
        }
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        feedbackBinding.reasonSpinner.adapter = spinnerAdapter

        feedbackBinding.reasonSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Grays the closed spinner's text while the hint is still selected, matching
                    // its dropdown color; validateFields turns it red if submit is pressed in that
                    // state.
                    val selectedItem = parent?.getItemAtPosition(position).toString()
                    if (selectedItem == reasonSelections[0]) {
                        ((selectedItemView) as TextView).setTextColor(Color.GRAY)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        // Prefilled with the signed-in user's email; it stays editable and is still validated
        // before submit.
        feedbackBinding.emailEditText.setText(
            UserManager.getInstance(getMainActivity().applicationContext).user().email,
        )

        // The fragment itself handles focus loss and editor actions for all three text fields,
        // dispatching by view id.
        feedbackBinding.emailEditText.onFocusChangeListener = this
        feedbackBinding.emailEditText.setOnEditorActionListener(this)
        feedbackBinding.subjectEditText.onFocusChangeListener = this
        feedbackBinding.subjectEditText.setOnEditorActionListener(this)
        feedbackBinding.detailEditText.onFocusChangeListener = this
        feedbackBinding.detailEditText.setOnEditorActionListener(this)

        // Seeds the grid with the first empty slot, making imageCount 1.
        addEmptyImageToGrid()

        // Submits only when validateFields passes; that check stops at the first failing field.
        feedbackBinding.saveButton.setOnClickListener {
            if (validateFields()) {
                submitRequest()
            }
        }

        // touch listeners for the detail edittext field, making it scrollable
        feedbackBinding.detailEditText.setOnTouchListener(object : View.OnTouchListener {
            // Returns false so the text field still handles the touch itself; the disallow request
            // keeps the parent from taking over drags while the field is focused.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (feedbackBinding.detailEditText.hasFocus()) {
                    v?.parent?.requestDisallowInterceptTouchEvent(true)
                    when (event?.action) {
                        MotionEvent.ACTION_SCROLL -> {
                            v?.parent?.requestDisallowInterceptTouchEvent(false)
                            return true
                        }
                    }
                }
                return false
            }
        })

        // Every emitted state re-enables the save button and hides the progress bar that
        // submitRequest turned on; success leaves the screen, error shows a toast, and other
        // states change nothing else.
        feedbackViewModel.zenDeskRequestState.observe(this) {
            feedbackBinding.saveButton.isEnabled = true
            feedbackBinding.progressBar.visibility = View.GONE
            when (it) {
                ZenDeskRequestState.SUCCESS -> {
                    getMainActivity().fragmentBackNav()
                    ViewUtils.displayToast(
                        getMainActivity(),
                        resources.getString(R.string.zendesk_request_success),
                        Toast.LENGTH_LONG,
                    )
                }
                ZenDeskRequestState.ERROR_REQUEST -> {
                    ViewUtils.displayToast(
                        getMainActivity(),
                        resources.getString(R.string.zendesk_request_error),
                        Toast.LENGTH_LONG,
                    )
                }
                else -> {}
            }
        }
        return feedbackBinding.root
    }

    /**
     * Consumes the editor action for the three form fields only; a valid value moves focus on
     * through the validate methods, while an invalid one keeps focus and shows the error.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (v?.id == feedbackBinding.emailEditText.id) {
            validateEmail(feedbackBinding.emailEditText.text.toString())
            handled = true
        } else if (v?.id == feedbackBinding.subjectEditText.id) {
            validateSubject(feedbackBinding.subjectEditText.text.toString())
            handled = true
        } else if (v?.id == feedbackBinding.detailEditText.id) {
            validateExplanation(feedbackBinding.detailEditText.text.toString())
            handled = true
        }
        return handled
    }

    /**
     * Validates a field when it loses focus, so errors appear as the user moves through the form.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            if (v?.id == feedbackBinding.emailEditText.id) {
                validateEmail(feedbackBinding.emailEditText.text.toString())
            } else if (v?.id == feedbackBinding.subjectEditText.id) {
                validateSubject(feedbackBinding.subjectEditText.text.toString())
            } else if (v?.id == feedbackBinding.detailEditText.id) {
                validateExplanation(feedbackBinding.detailEditText.text.toString())
            }
        }
    }

    /**
     * Throws if the fragment is detached or hosted by another activity type, because the cast is
     * neither null-safe nor checked.
     */
    override fun getMainActivity(): MainActivity {
        return activity as MainActivity
    }

    /**
     * Appends a square placeholder slot to the grid and counts it in imageCount. Its click handler
     * opens the gallery while the slot is still empty; once a picked image has retagged it, the
     * handler offers deletion instead.
     */
    private fun addEmptyImageToGrid() {
        val imageViewEmpty = ImageView(getMainActivity())
        imageViewEmpty.setImageDrawable(
            ContextCompat.getDrawable(
                imageViewEmpty.context,
                R.drawable.ui_upload_attachment,
            ),
        )
        imageViewEmpty.contentDescription =
            imageViewEmpty.resources.getString(R.string.attach_screenshot_description)
        val imageDimen = DeviceUtils.screenWidth(getMainActivity()) / IMAGE_DIMEN_MODIFIER
        imageViewEmpty.layoutParams = ViewGroup.LayoutParams(imageDimen, imageDimen)
        imageViewEmpty.tag = EMPTY_IMAGE_VIEW
        imageViewEmpty.setPadding(
            imageViewEmpty.resources.getDimension(R.dimen.feedback_screenshot_padding).toInt(),
            imageViewEmpty.resources.getDimension(R.dimen.feedback_screenshot_padding).toInt(),
            imageViewEmpty.resources.getDimension(R.dimen.feedback_screenshot_padding).toInt(),
            imageViewEmpty.resources.getDimension(R.dimen.feedback_screenshot_padding).toInt(),
        )

        imageViewEmpty.setOnClickListener {
            // Recorded before the permission or gallery flow so the result callback knows which
            // slot to fill.
            currentImage = imageViewEmpty
            if (imageViewEmpty.tag == EMPTY_IMAGE_VIEW) {
                if (ActivityCompat.checkSelfPermission(
                        getMainActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // After a grant the permission callback opens the gallery, so both paths end
                    // in openGallery.
                    permissionsRequest.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    openGallery()
                }
            } else {
                // clicked an existing image from the gallery, delete it if dialog confirmed
                val alertDialog =
                    ViewUtils.alertDialogBuilder(
                        imageViewEmpty.context,
                    )
                alertDialog.setMessage(imageViewEmpty.resources.getString(R.string.zendesk_image_deletion))
                    .setPositiveButton(R.string.yes) { _, _ ->
                        // remove the attachment from the view model and the view
                        feedbackViewModel.removeAttachment(imageViewEmpty.tag as String)
                        // get the tag of the current image
                        val imageTag = imageViewEmpty.tag as String
                        // Here the tag is a screenshot#N string set by the picker callback, so it
                        // is not blank.
                        if (imageTag.isNotBlank()) {
                            // if the current image being clicked had an image set on it, delete from view
                            if (currentImage?.tag == imageTag) {
                                // delete from the view since it's been removed from the view model
                                val imageParent = (currentImage?.parent as ViewGroup)
                                // Example: with nine filled slots and no empty one, imageCount is
                                // 9; removing one makes it 8 and, because the last child is now a
                                // filled image, a new empty slot is appended, bringing it back to
                                // 9.
                                if (currentImage?.tag != EMPTY_IMAGE_VIEW) {
                                    imageParent.removeView(currentImage)
                                    --imageCount
                                    // if less than max images and the grid does not have an empty image view
                                    if (imageCount < MAX_IMAGE_COUNT &&
                                        imageParent[imageParent.childCount - 1].tag != EMPTY_IMAGE_VIEW
                                    ) {
                                        addEmptyImageToGrid()
                                    }
                                }
                            }
                        }
                    }
                    .setNegativeButton(R.string.no) { _, _ -> }
                    .show()
            }
        }
        // imageCount counts the views added here minus those removed on deletion, empty slot
        // included.
        feedbackBinding.screenshotLayout.uploadGrid.addView(imageViewEmpty)
        imageCount++
    }

    /**
     * Opens the system picker for external image content; the result arrives in imageRequest.
     */
    private fun openGallery() {
        val imageRequestIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        imageRequestIntent.type = "image/*"
        imageRequest.launch(imageRequestIntent)
    }

    /**
     * Disables the save button and shows progress until the zenDeskRequestState observer reacts.
     * The description is the typed details followed by user and device info, and the tags pair the
     * spinner reason's mapped tag with the user id; a reason missing from the tag map gives a null
     * tag entry.
     */
    private fun submitRequest() {
        feedbackBinding.saveButton.isEnabled = false
        feedbackBinding.progressBar.visibility = View.VISIBLE
        val user = UserManager.getInstance(getMainActivity().applicationContext).user()
        feedbackRequestUtils.setIdentity(user.firstName, feedbackBinding.emailEditText.text.toString())
        val createRequest = CreateRequest()
        createRequest.email = feedbackBinding.emailEditText.text.toString()
        createRequest.subject = feedbackBinding.subjectEditText.text.toString()
        createRequest.description =
            feedbackBinding.detailEditText.text.toString() + feedbackRequestUtils.getUserAndDeviceInfo()
        createRequest.tags = listOf(
            feedbackRequestUtils.getTagMap()[feedbackBinding.reasonSpinner.selectedItem.toString()],
            "userid:${user.id}",
        )

        // bug report, feedback etc. of zendesk custom field: 360000946613
        val customFieldApp = CustomField(360000946613, "App for Android")
        createRequest.customFields = listOf(customFieldApp)
        feedbackViewModel.submitRequest(createRequest)
    }

    /**
     * A valid address clears the layout error and, only if the email field has focus, moves focus
     * to the subject; an invalid one sets the error text. A null input does nothing.
     */
    private fun validateEmail(emailInput: String?) {
        if (emailInput != null) {
            val isValidEmail =
                UserUtils.isValidEmail(
                    emailInput,
                )
            if (!isValidEmail) {
                feedbackBinding.emailTextLayout.error =
                    resources.getString(R.string.please_enter_valid_email)
            } else {
                feedbackBinding.emailTextLayout.isErrorEnabled = false
                // no error for email requestFocus
                if (feedbackBinding.emailEditText.hasFocus()) {
                    feedbackBinding.subjectEditText.requestFocus()
                }
            }
        }
    }

    /**
     * Blank means empty or whitespace only; a valid subject moves focus to the details field when
     * the subject field is focused.
     */
    private fun validateSubject(subjectInput: String) {
        if (subjectInput.isBlank()) {
            feedbackBinding.subjectTextLayout.error =
                resources.getString(R.string.error_empty_subject)
        } else {
            feedbackBinding.subjectTextLayout.isErrorEnabled = false
            if (feedbackBinding.subjectEditText.hasFocus()) {
                feedbackBinding.detailEditText.requestFocus()
            }
        }
    }

    /**
     * The last field, so a valid explanation clears the error without moving focus.
     */
    private fun validateExplanation(explanationInput: String) {
        if (explanationInput.isBlank()) {
            feedbackBinding.detailTextLayout.error =
                resources.getString(R.string.error_empty_explanation)
        } else {
            feedbackBinding.detailTextLayout.isErrorEnabled = false
        }
    }

    /**
     * Checks reason, email, subject and details in that order and returns false at the first
     * failure, running the matching validate method to show its error. It passes only when every
     * field has content and no error is set on the subject or detail text fields themselves.
     */
    private fun validateFields(): Boolean {
        // catch the case that hint. Please select a reason, is selected
        if ((feedbackBinding.reasonSpinner.selectedView as TextView).text == SPINNER_SELECTION_HINT_TEXT) {
            (feedbackBinding.reasonSpinner.selectedView as TextView).setTextColor(Color.RED)
            return false
        }
        // confirm that email has a value
        if (feedbackBinding.emailEditText.text.isNullOrBlank()) {
            validateEmail(feedbackBinding.emailEditText.text.toString())
            return false
        } else if (!UserUtils.isValidEmail(feedbackBinding.emailEditText.text.toString())) {
            validateEmail(feedbackBinding.emailEditText.text.toString())
            return false
        }

        // confirm that subject has a value
        if (feedbackBinding.subjectEditText.text.isNullOrBlank()) {
            validateSubject(feedbackBinding.subjectEditText.text.toString())
            return false
        } else if (feedbackBinding.subjectEditText.error != null) {
            return false
        }

        // confirm that explanation has a value
        if (feedbackBinding.detailEditText.text.isNullOrBlank()) {
            validateExplanation(feedbackBinding.detailEditText.text.toString())
            return false
        } else if (feedbackBinding.detailEditText.error != null) {
            return false
        }
        return true
    }
}
