/*
 * A developer-only settings screen that wires a click listener onto each row of its inflated
 * layout. Most rows act on the fragment that hosts this one: they send a fragment result under a
 * string key through parentFragmentManager, then pop this screen off the back stack. The toast
 * toggle keeps its state in the "dev_prefs" shared preferences and in a local variable that its
 * listener captures. The user id and the push token are read once when the view is created, then
 * shown in copyable dialogs. The scheduling row observes LiveData from UserInfoViewModel, and the
 * deactivation row pushes a DeactivationScreenFragment built from a sample object parsed in place.
 */
package com.dravera.ui.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import com.dravera.core.model.DeactivationScreen
import com.dravera.ui.R
import com.dravera.ui.offboarding.DeactivationScreenFragment
import com.dravera.ui.util.PushUtils.getPushTokenFromPrefs
import com.dravera.ui.util.RepositoryUtil.getPritafenRepository
import com.dravera.ui.util.ViewUtils.alertDialogBuilder
import com.dravera.ui.util.ViewUtils.displayToast
import com.dravera.ui.viewmodel.UserInfoViewModel

/**
 * All state lives in locals captured by the listeners inside onViewCreated, so nothing is kept
 * across view recreation except what is written to shared preferences.
 */
class DevSettingsFragment : Fragment() {

    /**
     * The layout is inflated without attaching to the container, so every view lookup and listener
     * setup happens later in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dev_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing only pops the back stack, so this works only if the fragment was added with
        // addToBackStack; otherwise the pop does nothing and the screen stays.
        view.findViewById<ImageView>(R.id.close_dev_settings_image_view)
            .setOnClickListener { parentFragmentManager.popBackStack() }

        val enabledToastTextView =
            view.findViewById<TextView>(R.id.dev_settings_enable_event_toasts_text_view)
        // prefs is null if the fragment has no activity; the toggle then starts at false and never
        // writes its state.
        val prefs = activity?.getSharedPreferences("dev_prefs", Context.MODE_PRIVATE)
        // This var is captured by the click listener below, so each tap flips the value the next
        // tap reads. The label always names the action a tap will take: when toasts are on, it
        // shows the "disable" text.
        var isToastEnabled = prefs?.getBoolean("events_toast_pref_key", false) ?: false
        if (isToastEnabled) {
            enabledToastTextView.text = getString(R.string.dev_settings_disable_toast)
        } else {
            enabledToastTextView.text = getString(R.string.dev_settings_enable_toast)
        }
        enabledToastTextView.setOnClickListener {
            isToastEnabled = !isToastEnabled
            // apply() writes asynchronously, so the new value is kept in memory at once and saved
            // to disk later.
            prefs?.edit()?.putBoolean("events_toast_pref_key", isToastEnabled)?.apply()
            if (isToastEnabled) {
                enabledToastTextView.text = getString(R.string.dev_settings_disable_toast)
                Toast.makeText(requireContext(), "display event toast enabled", Toast.LENGTH_LONG)
                    .show()
            } else {
                enabledToastTextView.text = getString(R.string.dev_settings_enable_toast)
                Toast.makeText(requireContext(), "display event toast disabled", Toast.LENGTH_LONG)
                    .show()
            }
        }

        // The id is read once, here; both the copy dialog and the scheduling call use this value
        // for as long as the view exists.
        val user =
            UserManager.getInstance(requireContext()).user.id
        view.findViewById<TextView>(R.id.dev_settings_user_id_text_view)
            .setOnClickListener {
                val builder = requireActivity().alertDialogBuilder()
                // The FrameLayout adds 16-dimension horizontal insets around the text inside the
                // dialog; getDimension returns pixels as a float, and toInt truncates it.
                val containerView = FrameLayout(requireActivity())
                containerView.setPadding(
                    resources.getDimension(R.dimen.def_16).toInt(), 0,
                    resources.getDimension(R.dimen.def_16).toInt(), 0
                )

                val textView = TextView(requireActivity())
                textView.setPadding(
                    resources.getDimension(R.dimen.def_16).toInt(),
                    resources.getDimension(R.dimen.def_10).toInt(),
                    resources.getDimension(R.dimen.def_16).toInt(),
                    resources.getDimension(R.dimen.def_10).toInt()
                )
                // Selectable text lets the value be copied by long-press as well as by the Copy
                // button.
                textView.setTextIsSelectable(true)
                textView.text = user
                containerView.addView(textView)
                builder.setMessage(R.string.dev_settings_user_id)
                builder.setView(containerView)

                // The empty listener only gives the dialog a Cancel button; an AlertDialog button
                // dismisses the dialog by default.
                builder.setNegativeButton(R.string.cancel) { _, _ -> }
                builder.setPositiveButton(R.string.copy) { _, _ ->
                    // Copy text to clipboard
                    val clip = ClipData.newPlainText("userId", user)
                    val clipboard =
                        requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(clip)
                    displayToast(requireContext(), resources.getString(R.string.user_id_copied), Toast.LENGTH_SHORT)
                }
                builder.show()
            }

        // Like the user id, the token is read from prefs once at view creation, so a token stored
        // after this point will not appear until the view is rebuilt.
        val pushToken = getPushTokenFromPrefs(requireContext())
        view.findViewById<TextView>(R.id.dev_settings_push_token_text_view)
            .setOnClickListener {
                val builder = requireActivity().alertDialogBuilder()
                val containerView = FrameLayout(requireActivity())
                containerView.setPadding(
                    resources.getDimension(R.dimen.def_16).toInt(), 0,
                    resources.getDimension(R.dimen.def_16).toInt(), 0
                )

                val textView = TextView(requireActivity())
                textView.setPadding(
                    resources.getDimension(R.dimen.def_16).toInt(),
                    resources.getDimension(R.dimen.def_10).toInt(),
                    resources.getDimension(R.dimen.def_16).toInt(),
                    resources.getDimension(R.dimen.def_10).toInt()
                )
                textView.setTextIsSelectable(true)
                textView.text = pushToken
                containerView.addView(textView)
                builder.setMessage(R.string.dev_settings_device_push_token)
                builder.setView(containerView)

                builder.setNegativeButton(R.string.cancel) { _, _ -> }
                builder.setPositiveButton(R.string.copy) { _, _ ->
                    // Copy text to clipboard
                    val clip = ClipData.newPlainText("push token", pushToken)
                    val clipboard =
                        requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(clip)
                    displayToast(requireContext(), resources.getString(R.string.push_token_copied), Toast.LENGTH_SHORT)
                }
                builder.show()
            }

        view.findViewById<TextView>(R.id.dev_settings_push_notifications_text_view)
            .setOnClickListener {
                // The repository and view model are fetched on every tap rather than once for the
                // screen.
                val repo = getPritafenRepository(requireContext())
                val userInfoViewModel = UserInfoViewModel.getInstance(repo)
                val loadingToast =
                    Toast.makeText(requireContext(), "please wait...", Toast.LENGTH_LONG)
                // Each tap makes a new LiveData and a new observer tied to viewLifecycleOwner.
                // Repeated taps therefore stack observers, and all of them are removed when the
                // view is destroyed.
                val scheduleLauncherLiveData =
                    userInfoViewModel.schedulePushNotification(user)
                scheduleLauncherLiveData.observe(viewLifecycleOwner) {
                    when (it.status) {
                        // The loading toast is made once per tap, so the success and error
                        // branches below can cancel that same toast.
                        Status.LOADING -> {
                            loadingToast.show()
                        }
                        Status.SUCCESS -> {
                            loadingToast.cancel()
                            Toast.makeText(
                                requireContext(),
                                "push notification scheduled",
                                Toast.LENGTH_LONG
                            )
                                .show()
                            // Leaving on success means the observer's fragment is gone afterwards,
                            // so later emissions on this LiveData go unseen.
                            parentFragmentManager.popBackStack()
                        }
                        else -> {
                            loadingToast.cancel()
                            Toast.makeText(
                                requireContext(),
                                "error scheduling push notification",
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    }
                }
            }

        // show / hide Input view to user
        view.findViewById<TextView>(R.id.dev_settings_text_input_text_view)
            .setOnClickListener {
                // The result is delivered to whatever listener is registered on
                // parentFragmentManager for "tools_fragment_key", once that listener's lifecycle
                // is at least started; a later result under the same key replaces a pending one.
                parentFragmentManager.setFragmentResult(
                    "tools_fragment_key",
                    bundleOf(
                        "show_input_arg" to true
                    )
                )
                // The screen pops right after posting, so the receiver handles the result once it
                // is back in front.
                parentFragmentManager.popBackStack()
            }

        // send dev payload
        view.findViewById<TextView>(R.id.dev_settings_send_payload_text_view)
            .setOnClickListener {
                val builder = requireActivity().alertDialogBuilder()
                val containerView = FrameLayout(requireActivity())
                containerView.setPadding(
                    resources.getDimension(R.dimen.def_16).toInt(), 0,
                    resources.getDimension(R.dimen.def_16).toInt(), 0
                )

                // The four-argument constructor passes 0 as the default style attribute, so the
                // form style resource alone sets the field's look.
                val editText = EditText(requireActivity(), null, 0, R.style.Widget_Pritafen_FormEditText_Email)
                editText.setPadding(
                    resources.getDimension(R.dimen.def_16).toInt(),
                    resources.getDimension(R.dimen.def_10).toInt(),
                    resources.getDimension(R.dimen.def_16).toInt(),
                    resources.getDimension(R.dimen.def_10).toInt()
                )
                // The field starts with a default payload so the common case can be sent without
                // typing.
                editText.setText("APP_NEW_SESSION")
                containerView.addView(editText)
                builder.setMessage(R.string.dev_settings_enter_payload)
                builder.setView(containerView)

                // The same text goes out as both the message and the payload, and hidden_arg is
                // true. The key "new_message_key" is separate from the tools key, so each receiver
                // gets only its own result.
                builder.setPositiveButton(R.string.send) { _, _ ->
                    parentFragmentManager.setFragmentResult(
                        "new_message_key",
                        bundleOf(
                            "message_arg" to editText.text.toString(),
                            "payload_arg" to editText.text.toString(),
                            "hidden_arg" to true
                        )
                    )
                    parentFragmentManager.popBackStack()
                }
                // Cancel sits on the neutral slot here, whereas the two dialogs above use the
                // negative slot.
                builder.setNeutralButton(R.string.cancel) { _, _ -> }
                builder.show()
            }

        // sample deactivation screen data
        val deactivationObject = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build().adapter(DeactivationScreen::class.java)
            .fromJson("{" +
                    "\"logoLightTheme\": \"https://images.example/membership/logo@4.0.png\"," +
                    " \"logoDarkTheme\": \"https://images.example/membership/logo@4.0.png\"," +
                    "\"screenText\": [[\"Main Title\"]]," +
                    "\"partnerName\": \"Acme Care\"," +
                    "\"partnerContact\": \"012345678\"," +
                    "\"screenButtons\": [ " +
                    "{\"buttonText\": \"FAQ\",\"navigationTitle\": \"FAQ\",\"screenText\": [ [" +
                    "\"Is Acmebot free to use?\u200b\"," +
                    "\"Acmebot is only available to new users in the United States who are part of a study or who have an access code from their provider, employer or other Acme Care partner.\"," +
                    "\"We have found that people have the best experience when Acmebot is delivered under the supervision of a healthcare provider, so we are partnering with health plans and health systems to make Acmebot available to the people they serve.\"," +
                    "\"How can I download Acmebot?\"," +
                    "\"Acmebot is currently available for iOS and Android.\"," +
                    "\"Note: Acmebot is currently only available in the United States through select partner and research programs.\"] ] },{" +
                    "\"buttonText\": \"Helplines\",\"screenText\": [[" +
                    "\"1. Call 911 if you're having an emergency, or if you're just not sure who else to call\"," +
                    "\"2. Call or text 988 to talk to a free, confidential counselor from the Suicide & Crisis Lifeline (available 24/7 and in Spanish). Or visit http://988lifeline.org/\"," +
                    " \"3. Contact 1-800-799-7233 to reach the National Domestic Violence hotline. They can help if you're at risk of harm from a partner, family member, or acquaintance. Or visit https://www.thehotline.org/help/ to chat online with an advocate\" ], [ " +
                    "\"1. Call the SAMHSA National Helpline on 1-800-662-4357 for support with substance abuse issues (available 24/7 and in Spanish)\"," +
                    " \"2. Call the Network/La Red 24-hour hotline on 1-800-832-1901 if you are part of the LGBTQ+ community and experiencing domestic violence\"," +
                    " \"3. Contact 1-800-646-7322 to reach Friends for Survival, a support line for all experiencing grief related to loss by suicide\"," +
                    " \"4. If you want someone to talk to immediately about anything else you can text Crisis Test Line at 741741\" ] ] } ]" +
                    " }")!!
        // The sample object above is parsed on every onViewCreated by a Moshi adapter built with
        // the Kotlin reflection factory. Malformed JSON makes fromJson throw, and a null result
        // makes the !! throw, so either case crashes view setup before any of the rows below are
        // wired.
        view.findViewById<TextView>(R.id.dev_settings_deactivation_text_view)
            .setOnClickListener {
                val deactivationFragment = DeactivationScreenFragment()
                val args = Bundle()
                // putParcelable compiles only because DeactivationScreen is Parcelable; the same
                // instance is passed on every tap.
                args.putParcelable("deactivation_screen_arg", deactivationObject)
                deactivationFragment.arguments = args
                // add() puts the new fragment into chat_fragment_container_view without removing
                // this one, so that container id must exist in the host activity's view tree. The
                // back-stack entry lets Back remove it and show this screen again.
                parentFragmentManager.beginTransaction()
                    .add(R.id.chat_fragment_container_view, deactivationFragment)
                    .addToBackStack("DeactivationScreenFragment")
                    .commit()
            }
    }
}
