/*
 * Runs the chat screen: it keeps the conversation in chatMessages, a list that the RecyclerView
 * adapter shares, and sends every user, hidden or push-driven message through ChatViewModel.
 * onCreate builds the managers and registers fragment-result listeners. onViewCreated wires the
 * views, the bottom-sheet panels and the observers. It then fills the list from the preferences
 * cache, from the server history, or with a hidden first message for a new user. sendMessage lets
 * only one send run at a time through sendMessageInProgress and passes each LiveData result to
 * ChatFragmentSendMessageCallback. The transient rows at the end of the list (bottom margin,
 * replies, typing indicator) are added and removed only at the last index, so the add, replace and
 * remove helpers depend on which row is currently last. cacheMessages and cacheReplies save just
 * enough to rebuild the screen on the next launch.
 */
package com.dravera.ui.chat

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dravera.core.api.Status
import com.dravera.core.api.response.NewMessageResponse
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.PreferencesManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.BottomMarginMessage
import com.dravera.core.model.FeedbackSelectMessage
import com.dravera.core.model.Message
import com.dravera.core.model.MessageFeedback
import com.dravera.core.model.MessageWithReplies
import com.dravera.core.model.MetaAttributes
import com.dravera.core.model.RepliesMessage
import com.dravera.core.model.Reply
import com.dravera.core.model.TimestampMessage
import com.dravera.core.model.TypingIndicatorMessage
import com.dravera.core.model.VideoMessage
import com.dravera.core.repository.PritafenRepository
import com.dravera.ui.R
import com.dravera.ui.PritafenUIKit
import com.dravera.ui.chat.adapter.ChatListAdapter
import com.dravera.ui.chat.listener.ChatInput
import com.dravera.ui.chat.listener.ChatInputListener
import com.dravera.ui.chat.listener.FeedbackMessageListener
import com.dravera.ui.chat.listener.MessageActionsListener
import com.dravera.ui.chat.view.EndlessFromEndRecyclerViewScrollListener
import com.dravera.ui.feedback.FeedbackFragment
import com.dravera.ui.journal.ReflectionsFragment
import com.dravera.ui.manager.ReferralManager
import com.dravera.ui.settings.DevSettingsFragment
import com.dravera.ui.settings.SettingsFragment
import com.dravera.ui.settings.WebViewFragment
import com.dravera.ui.tools.ToolboxFragment
import com.dravera.ui.topics.TopicListFragment
import com.dravera.ui.util.NotificationEventType
import com.dravera.ui.util.PushUtils
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.util.TimestampUtils
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.util.handleCustomPhoneNumber
import com.dravera.ui.util.showPopupDialog
import com.dravera.ui.viewmodel.ChatViewModel
import com.dravera.ui.viewmodel.UserInfoViewModel
import com.dravera.ui.viewmodel.ViewModelFactory
import com.dravera.ui.visualsurveys.VisualSurveyFragment
import java.util.Calendar
import kotlin.jvm.internal.Ref

class ChatFragment : Fragment() {
    /**
     * The adapter is built with this same list instance, so every change here must be followed by
     * the matching notify call or the RecyclerView falls out of sync. Index 0 is the oldest row,
     * and history pages are inserted at the front.
     */
    internal val chatMessages = mutableListOf<Message>()
    internal var messageListener: MessageListener? = null
    private lateinit var preferencesManager: PreferencesManager
    /**
     * Id of the message that undoMessage rolls back; an empty string means nothing can be undone.
     * It is set by chat input, typed text ("undoTextMessage") and hidden sends, and undoMessage
     * clears it after a successful undo.
     */
    private var undoMessageId = ""
    /**
     * Snapshot of the cached replies taken at the start of every send, so undoMessage can bring
     * back the replies row that was showing before the undone message.
     */
    private var undoReplies = mutableListOf<Reply>()
    internal lateinit var analyticsManager: AnalyticsManager
    internal lateinit var userManager: UserManager
    /**
     * Read once in onCreate. An empty id is only logged, and later calls still pass the empty
     * string.
     */
    private var userId = ""
    private lateinit var repository: PritafenRepository
    /**
     * True from showVisualSurvey until closeVisualSurvey. While true it blocks the polite message,
     * and it makes an emptied back stack send the survey-cancelled payload.
     */
    internal var isVisualSurveyInProgress = false
    /**
     * Set by processPushNotification when a notification is handled, so the polite-pritafen
     * observer in onViewCreated does not add its own message after it.
     */
    private var notificationExists = false
    /**
     * True when the last reply set came with showKeyboard, so the replies row and the text field
     * are shown together.
     */
    internal var isReplyAndTextMessage = false
    /**
     * Starts true and becomes false once cached messages exist or a resume message is sent after
     * history loads. While it is true, a finished history load sends the first message and takes
     * lastMessageSymbol from the loaded history.
     */
    internal var isCacheEmpty = true
    /**
     * Background of the chat container. It runs forward when a navigation asks for a background
     * transition, and it is reversed when the back stack becomes empty.
     */
    private lateinit var transitionDrawable: TransitionDrawable

    private lateinit var chatViewModel: ChatViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel

    private lateinit var chatListAdapter: ChatListAdapter
    internal lateinit var chatRecyclerView: RecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var inputEditText: EditText
    /**
     * Tracks the text field together with the BottomMarginMessage row that showTextInput appends.
     * hideTextInput removes the last row only while this is true.
     */
    internal var isInputEditTextVisible = false
    /**
     * Allows only one send at a time: sendMessage sets it and refuses new sends until it is false
     * again. Within this class only startVisualSurvey resets it; it is internal, so the send
     * callback, which receives this fragment, can also reach it.
     */
    internal var sendMessageInProgress = false
    private lateinit var sendButton: ImageView
    private lateinit var sendMessageLayout: ViewGroup
    private lateinit var progressLayout: View

    /**
     * Symbol of the latest message, passed along with every send. It is restored from the cache or
     * from the newest history message.
     */
    internal var lastMessageSymbol = ""
    /**
     * Loaded once in onCreate from the "firebaseEventSync" preference, so a later change takes
     * effect only when the fragment is created again.
     */
    internal var logSendMessage = false

    internal lateinit var bottomSheetBehavior: BottomSheetBehavior<ViewGroup>
    /**
     * Marks a collapse that the close button or closeBottomSheet asked for. The sheet callback
     * then skips its own popBackStack, so the back stack is not popped twice.
     */
    internal var buttonClosed = false
    /**
     * Last slide offset reported by the sheet callback; it is reset to 0 whenever the sheet is
     * closed from code.
     */
    internal var bottomSheetOffset = 0F

    /**
     * Sets up everything that does not need the view. The result listeners are bound to the
     * fragment's lifecycle rather than the view's, so they stay registered when the view is
     * recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With the window background cleared, only the layouts' own backgrounds are drawn behind
        // the chat.
        activity?.window?.setBackgroundDrawable(null)

        preferencesManager = PreferencesManager.getInstance(requireContext())
        analyticsManager = AnalyticsManager.getInstance(requireContext())
        userManager = UserManager.getInstance(requireContext())
        repository = RepositoryUtil.getPritafenRepository(requireContext())
        // Obtained through getInstance instead of ViewModelProvider, so it is not held in this
        // fragment's viewModelStore.
        userInfoViewModel = UserInfoViewModel.getInstance(repository)
        userId = userManager.user.id

        if (userId.isEmpty()) {
            analyticsManager.logEvent("User ID is empty")
        }

        // Held in this fragment's own viewModelStore, so the ChatViewModel lasts as long as the
        // fragment, not the activity.
        chatViewModel = ViewModelProvider(viewModelStore, ViewModelFactory(repository))
            .get(ChatViewModel::class.java)

        logSendMessage = requireContext().getSharedPreferences("Pritafen", Context.MODE_PRIVATE)
            .getBoolean("firebaseEventSync", false)

        // Other screens post a bundle under "new_message_key" to send a message from chat. Missing
        // keys fall back to an empty text and payload, outgoing true and hidden false.
        parentFragmentManager.setFragmentResultListener(
            "new_message_key",
            this
        ) { _, bundle ->
            val message = bundle.getString("message_arg", "")
            val payload = bundle.getString("payload_arg", "")
            val outgoing = bundle.getBoolean("outgoing_arg", true)
            val hidden = bundle.getBoolean("hidden_arg", false)
            // If a send is already running, sendMessage only shows a "please try again" toast and
            // this message is dropped.
            sendMessage(Message(text = message, payload = payload, outgoing = outgoing, hidden = hidden))
            val announceForAccessibility = bundle.getBoolean("announce_accessibility_arg", false)
            if (announceForAccessibility) {
                view?.announceForAccessibility(getString(R.string.return_to_chat_screen))
            }
        }
        // Result from the tools panel. It can switch on the text field and optionally send a
        // message that carries a payload.
        parentFragmentManager.setFragmentResultListener(
            "tools_fragment_key",
            this
        ) { _, bundle ->
            val showInput = bundle.getBoolean("show_input_arg")
            if (showInput && !isInputEditTextVisible) {
                // Drops whatever row is currently last before showTextInput appends the bottom
                // margin, so the two rows do not stack.
                removeLastMessage()
                showTextInput()
            }
            val message = bundle.getString("message_arg") ?: ""
            val payload = bundle.getString("payload_arg") ?: ""
            // Nothing is sent without a payload. With a text of "Hi" the message is a visible
            // outgoing one; with an empty text it goes out hidden and not outgoing, carrying only
            // the payload.
            if (payload.isNotEmpty()) {
                sendMessage(
                    Message(
                        text = message,
                        payload = payload,
                        outgoing = message.isNotEmpty(),
                        hidden = message.isEmpty()
                    )
                )
            }
        }
        // Any result posted under this key starts an undo; the bundle is not read.
        parentFragmentManager.setFragmentResultListener(
            "message_options_fragment_key",
            this
        ) { _, _ ->
            val undoMessage = chatViewModel.undoMessage(userId)
            // The undo LiveData is observed with the view's lifecycle, so the result is dropped if
            // the view goes away first.
            undoMessage.observe(viewLifecycleOwner) {
                UndoResourceObserver(this)(it)
            }
        }
        analyticsManager.logScreenView("gen_chat")
    }

    /**
     * Runs on every resume. User info is reloaded only when no resume payload is waiting, and push
     * notification data is handled each time.
     */
    override fun onResume() {
        super.onResume()
        val resumePayload = arguments?.getString("resume_payload_arg")
        // A resume payload means a resume message will be sent instead, so the user-info refresh
        // is skipped.
        if (userId.isNotEmpty() && resumePayload.isNullOrEmpty()) {
            userInfoViewModel.loadUserInfo(userId, requireContext())
        }
        // Push data is read from the activity intent or from the push preferences, and the intent
        // extras are removed afterwards so the next resume does not replay them.
        processPushNotification()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_chat, container, false)

    /**
     * Looks up the views, sets up the header, the bottom-sheet panels and the observers, and then
     * fills the chat. initRecyclerView must run before the fill, because the fill code notifies
     * chatListAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val redDot = view.findViewById<ImageView>(R.id.settings_chat_red_dot)
        chatRecyclerView = view.findViewById(R.id.chat_recycler_view)
        inputEditText = view.findViewById(R.id.edit_text)
        sendButton = view.findViewById(R.id.send_button)
        sendMessageLayout = view.findViewById(R.id.send_message_layout)
        progressLayout = view.findViewById(R.id.lottie_network_loader)
        // The container's background must be a TransitionDrawable in the layout; otherwise this
        // cast throws ClassCastException.
        transitionDrawable =
            view.findViewById<ViewGroup>(R.id.chat_fragment_container_view).background as TransitionDrawable

        val settingsButton = view.findViewById<ImageView>(R.id.settings_image_view)
        // In the main app the header shows the settings button. Otherwise it shows a logout link
        // and hides the settings button.
        if (PritafenUIKit.pritafenConfig.isPritafenApp) {
            settingsButton.setOnClickListener {
                ViewUtils.hideKeyboard(it)
                it.announceForAccessibility(getString(R.string.settings))
                analyticsManager.logScreenView("gen_settings")
                fragmentNavigation(
                    SettingsFragment(),
                    "SETTINGS_FRAG",
                    R.anim.slide_up_bottom,
                    R.anim.slide_down_top,
                    R.anim.slide_up_top,
                    R.anim.slide_down_bottom,
                    false
                )
            }
        } else {
            val logoutButton = view.findViewById<TextView>(R.id.logout_text_view)
            logoutButton.visibility = View.VISIBLE
            logoutButton.setOnClickListener {
                // The local logout runs only when the server call reports SUCCESS; any other
                // status leaves the user signed in.
                userInfoViewModel.logoutUser(userId).observe(viewLifecycleOwner) { resource ->
                    if (resource.status == Status.SUCCESS) {
                        UserUtils.logoutUser(userManager, requireContext(), analyticsManager)
                    }
                }
            }
            settingsButton.visibility = View.GONE
        }

        val preferences = requireContext().getSharedPreferences("Pritafen", 0)
        // The red dot shows when the offboarding flag is set, or when the verification code is
        // neither empty nor "VERIFIED". For example, a flag of false with a code of "123456" shows
        // the dot, and the same flag with "VERIFIED" hides it.
        var shouldShowRedDot = preferences.getBoolean("offboarding_display_red_dot", false)
        val user = userManager.user
        if (!shouldShowRedDot && (
                    user.currentEmailVerificationCode.isEmpty() ||
                            user.currentEmailVerificationCode == "VERIFIED"
                    )
        ) {
            redDot.visibility = View.GONE
        } else {
            redDot.visibility = View.VISIBLE
        }

        // Dev builds only: the logo opens the dev settings in the main app, and is swapped for
        // another image otherwise.
        if (PritafenUIKit.pritafenConfig.isDevBuild) {
            view.findViewById<ImageView>(R.id.logo_image_view).apply {
                if (PritafenUIKit.pritafenConfig.isPritafenApp) {
                    // collect 3 clicks before opening dev settings
                    var tripleTap = 0
                    setOnClickListener {
                        // Taps one and two raise the counter to 1 and 2; the third tap sees 2 > 1,
                        // opens the dev settings and resets the counter. Taps are never timed out,
                        // so three taps spread over any length of time also open the screen.
                        if (tripleTap > 1) {
                            fragmentNavigation(
                                DevSettingsFragment(),
                                "DEV_SETTINGS_FRAG",
                                R.anim.slide_up_bottom,
                                R.anim.slide_down_top,
                                R.anim.slide_up_top,
                                R.anim.slide_down_bottom,
                                false
                            )
                            tripleTap = 0
                        } else {
                            tripleTap++
                        }
                    }
                } else {
                    setImageResource(R.drawable.orange)
                }
            }
        }

        // Closing with the button sets buttonClosed before collapsing. The sheet callback then
        // sees the collapse as requested from code and does not pop the back stack a second time.
        val closeSheetButton = view.findViewById<ImageView>(R.id.close_sheet_image_view)
        closeSheetButton.setOnClickListener {
            bottomSheetOffset = 0F
            buttonClosed = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            parentFragmentManager.popBackStack()
            // The tag is set when a panel opens. For "tools,tools", index 0 is the panel key and
            // index 1 the panel name; a tag without a comma would have no index 1.
            if (closeSheetButton.tag != null) {
                // tag holds "panel_key,panel_name"
                val panel = closeSheetButton.tag.toString().split(",")
                analyticsManager.logEvent(
                    "nav_closed_panel",
                    hashMapOf(
                        "panel_key" to panel[0],
                        "panel_name" to panel[1],
                        "close_type" to "close_button",
                    ),
                )
            }
        }

        val bottomSheet = view.findViewById<ViewGroup>(R.id.bottom_sheet)
        val bottomSheetLayout = view.findViewById<ViewGroup>(R.id.bottom_sheet_layout)

        // BottomSheetBehavior.from requires the sheet to be a direct CoordinatorLayout child with
        // a BottomSheetBehavior; otherwise it throws IllegalArgumentException.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // Local state captured by the callback below. It records that the sheet reached
        // STATE_EXPANDED, so a later collapse can be told apart from the initial collapsed state.
        var isSheetExpanded = false
        val barColor = ContextCompat
            .getColor(
                requireContext(),
                R.color.black_semi_transparent
            )

        bottomSheetBehavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // When the sheet expands, the close button appears, the status bar is dimmed
                    // to match, and any earlier button-close mark is cleared.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        isSheetExpanded = true
                        buttonClosed = false
                        closeSheetButton.visibility = View.VISIBLE
                        activity?.window?.statusBarColor = barColor
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        closeSheetButton.visibility = View.GONE
                        activity?.window?.statusBarColor = Color.TRANSPARENT
                        // a sheet dragged down closes its panel as well
                        if (isSheetExpanded && !buttonClosed) {
                            parentFragmentManager.popBackStack()
                        }
                        isSheetExpanded = false
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Records the latest offset (from 0 when collapsed to 1 when expanded) for
                    // other code in the package to read.
                    bottomSheetOffset = slideOffset
                }
            }
        )

        // The nav views are nullable because the layout may not contain them. The early return
        // inside apply leaves the value null, and the later isEnabled updates use ?. for that
        // reason.
        val topicsNav =
            view.findViewById<ViewGroup?>(R.id.topics_nav_layout).apply {
                if (this == null) return@apply
                setOnClickListener {
                    ViewUtils.hideKeyboard(it)
                    // Tags the close button so that closing this panel logs it as the
                    // categories/topics panel.
                    closeSheetButton.tag = "categories,topics"
                    bottomSheetLayout.background = AppCompatResources.getDrawable(
                        requireContext(), R.drawable.bottom_sheet_topics_background
                    )

                    // The sheet is expanded before the panel fragment is swapped in. The back
                    // stack entry lets both the close button and a drag-down collapse return to
                    // the chat with popBackStack.
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    parentFragmentManager
                        .beginTransaction()
                        .replace(R.id.bottom_sheet_fragment_container, TopicListFragment())
                        .addToBackStack("topics_fragment")
                        .commit()
                    analyticsManager.logScreenView("gen_topics")
                    analyticsManager.logEvent(
                        "nav_opened_panel",
                        hashMapOf(
                            "panel_key" to "categories",
                            "panel_name" to "topics",
                            "entry_point" to "nav_bar",
                        ),
                    )
                }
            }

        val toolsNav =
            view.findViewById<ViewGroup?>(R.id.tools_nav_layout).apply {
                if (this == null) return@apply
                setOnClickListener {
                    ViewUtils.hideKeyboard(it)
                    // Same flow as the topics panel, but with ToolboxFragment and the tools
                    // background and tag.
                    closeSheetButton.tag = "tools,tools"
                    bottomSheetLayout.background = AppCompatResources.getDrawable(
                        requireContext(), R.drawable.bottom_sheet_tools_background
                    )

                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    parentFragmentManager
                        .beginTransaction()
                        .replace(R.id.bottom_sheet_fragment_container, ToolboxFragment())
                        .addToBackStack("tools_fragment")
                        .commit()
                    analyticsManager.logScreenView("gen_tools")
                    analyticsManager.logEvent(
                        "nav_opened_panel",
                        hashMapOf(
                            "panel_key" to "tools",
                            "panel_name" to "tools",
                            "entry_point" to "nav_bar",
                        ),
                    )
                }
            }

        val journalNav =
            view.findViewById<ViewGroup?>(R.id.journal_nav_layout).apply {
                if (this == null) return@apply
                setOnClickListener {
                    ViewUtils.hideKeyboard(it)
                    // Journal panel: it also announces its name for accessibility before opening
                    // ReflectionsFragment in the sheet.
                    val description = getString(R.string.journal)
                    it.announceForAccessibility(description)
                    closeSheetButton.tag = "reflections,journal"
                    bottomSheetLayout.background = AppCompatResources.getDrawable(
                        requireContext(), R.drawable.bottom_sheet_journal_background
                    )

                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    parentFragmentManager
                        .beginTransaction()
                        .replace(R.id.bottom_sheet_fragment_container, ReflectionsFragment())
                        .addToBackStack("journal_fragment")
                        .commit()
                    analyticsManager.logScreenView("gen_journal")
                    analyticsManager.logEvent(
                        "nav_opened_panel",
                        hashMapOf(
                            "panel_key" to "reflections",
                            "panel_name" to "journal",
                            "entry_point" to "nav_bar",
                        ),
                    )
                }
            }

        val disableUIMessage = view.findViewById<View>(R.id.disable_ui_view)
        // A membership status of "goodbye" or "expired" shows the disabled notice and turns off
        // all three nav panels. This first state comes from the cached user, and the observer
        // below updates it.
        val isSheetDisabled = userManager.user.membershipInfo?.status == "goodbye" ||
                userManager.user.membershipInfo?.status == "expired"
        disableUIMessage.visibility = if (isSheetDisabled) View.VISIBLE else View.GONE
        topicsNav?.isEnabled = !isSheetDisabled
        toolsNav?.isEnabled = !isSheetDisabled
        journalNav?.isEnabled = !isSheetDisabled
        val membershipInfoLiveData = userInfoViewModel.membershipInfo
        membershipInfoLiveData.observe(viewLifecycleOwner) {
            // The BooleanRef holds a copy of shouldShowRedDot's current value, so later changes to
            // the local variable and to the ref do not reach each other.
            MembershipInfoObserver(
                Ref.BooleanRef().apply { element = shouldShowRedDot },
                preferences,
                user,
                redDot,
                disableUIMessage,
                topicsNav,
                toolsNav,
                journalNav
            )(it)
        }

        // The send button starts in its grey, empty-field state until text is typed.
        setSendButton(false)

        initKeyboard()

        initRecyclerView()

        val rootViewLayout = view.findViewById<RelativeLayout>(R.id.chat_screen_layout)
        // When the back stack becomes empty, the chat is on top again: the background transition
        // is reversed, an open sheet is closed, a running survey is cancelled, and the red dot is
        // checked again.
        parentFragmentManager.addOnBackStackChangedListener {
            if (isAdded) { // skip when not attached to an activity
                if (parentFragmentManager.backStackEntryCount == 0) {
                    reverseFragmentBgTransition()
                    // bottomSheetBehavior is lateinit, so it is checked before its state is read.
                    if (this::bottomSheetBehavior.isInitialized &&
                        bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
                    ) {
                        closeBottomSheet()
                    }
                    // A survey left by emptying the back stack tells the server it was cancelled
                    // with a hidden outgoing payload.
                    if (isVisualSurveyInProgress) {
                        sendMessage(
                            Message(text = "", outgoing = true, hidden = true, payload = "MOBILE_SURVEY_CANCELLED")
                        )
                    }
                    // The flag is read again from preferences, but the verification code comes
                    // from the user object captured when the view was created.
                    shouldShowRedDot = preferences.getBoolean("offboarding_display_red_dot", false)
                    if (!shouldShowRedDot && (
                                user.currentEmailVerificationCode.isEmpty() ||
                                        user.currentEmailVerificationCode == "VERIFIED"
                                )
                    ) {
                        redDot.visibility = View.GONE
                    } else {
                        redDot.visibility = View.VISIBLE
                    }
                }

                // The topmost fragment with a visible view decides accessibility. The chat layout
                // is exposed only when the chat itself is on top; otherwise its descendants are
                // hidden from screen readers.
                val currentFragment =
                    parentFragmentManager.fragments.findLast { it.view != null && it.isVisible }

                if (currentFragment != null) {
                    if (currentFragment::class.java == this::class.java) {
                        rootViewLayout.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    } else {
                        rootViewLayout.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    }
                }
            }
        }

        // A pending referral goto line is sent as a hidden "/goto <line>" message and then reset,
        // so the observer does not send it again.
        ReferralManager.getGotoLiveData().observe(viewLifecycleOwner) { gotoLine ->
            if (gotoLine.isNotEmpty()) {
                sendGotoMessage("/goto $gotoLine")
                ReferralManager.resetGotoLine()
            }
        }

        userInfoViewModel.politePritafenLiveData.observe(viewLifecycleOwner) { politePritafen ->
            if (!isVisualSurveyInProgress && !sendMessageInProgress && !notificationExists && politePritafen != null && politePritafen.newMessagePayload != null) {
                sendMessage(
                    Message(text = "", outgoing = false, hidden = true, payload = politePritafen.newMessagePayload!!)
                )
            }
        }

        // A new user starts with the hidden first message. The extra is removed so that recreating
        // the view does not send it again.
        if (requireActivity().intent.getBooleanExtra("new_user_extra", false)) {
            sendFirstMessage()
            requireActivity().intent.removeExtra("new_user_extra")
        } else {
            // Cached messages are turned into their typed subclasses before use, so the adapter
            // gets the same kinds of rows as a live conversation.
            val messagesFromSharedPrefs =
                preferencesManager.getMessagesFromSharedPrefs().map { MessageFactory.asTypedMessage(it) }
            isCacheEmpty = messagesFromSharedPrefs.isEmpty()
            if (isCacheEmpty) {
                // With no cache, the loader stays visible until getHistoryMessages handles the
                // first result, starting from the current time.
                progressLayout.visibility = View.VISIBLE
                getHistoryMessages(Calendar.getInstance().timeInMillis)
            } else {
                // Timestamps are applied to the cached messages before they are added to
                // chatMessages.
                TimestampUtils.addMessagesWithTimestamps(messagesFromSharedPrefs, requireContext())
                chatMessages.addAll(messagesFromSharedPrefs)
                val replies = preferencesManager.getRepliesFromSharedPrefs()
                // With no cached replies, the text field is the only input, so it is shown
                // straight away.
                if (replies.isEmpty()) {
                    showTextInput()
                } else {
                    lastMessageSymbol = messagesFromSharedPrefs.last().symbol
                    // A replies row is rebuilt from the cache only when the last cached message
                    // has no select.
                    if (messagesFromSharedPrefs.last().select == null) {
                        chatMessages.add(
                            RepliesMessage(
                                messageId = messagesFromSharedPrefs.last().pritafenMessageId,
                                replies = replies
                            )
                        )
                    }
                    // Replies that came with showKeyboard also show the text field, restoring both
                    // inputs together.
                    isReplyAndTextMessage =
                        replies.isNotEmpty() && messagesFromSharedPrefs.last().showKeyboard == true
                    if (isReplyAndTextMessage) {
                        showTextInput()
                    }
                }
                chatListAdapter.notifyItemInserted(getLastMessageIndex())
                // A survey cached by startVisualSurvey and not yet closed is reopened at its saved
                // item.
                val visualSurveyMessage = preferencesManager.getVisualSurveyMessageFromPrefs()
                visualSurveyMessage?.message?.let {
                    showVisualSurvey(it, visualSurveyMessage.replies)
                }

                val resumePayload = arguments?.getString("resume_payload_arg")
                // In the cache path the resume payload is sent at once as hidden text. In the
                // history path it waits until the history has loaded.
                if(!resumePayload.isNullOrEmpty()) {
                    sendMessage(
                        Message(text = resumePayload, outgoing = true, hidden = true)
                    )
                }
            }
        }
    }

    /**
     * Configures the text field to wrap, show a send action, and submit on Enter.
     */
    private fun initKeyboard() {
        // init text input box
        inputEditText.apply {
            setHorizontallyScrolling(false)
            // Lines wrap instead of scrolling sideways, and the field grows to at most 10 lines.
            maxLines = 10

            imeOptions = EditorInfo.IME_ACTION_SEND
            // setRawInputType changes the keyboard type without replacing the view's own line
            // settings, so the IME shows a send action while the text still wraps.
            setRawInputType(InputType.TYPE_CLASS_TEXT)
            // Enter is consumed on key-up whether or not a send is running, so it never inserts a
            // newline. A send starts only when none is in progress.
            setOnKeyListener { v, code, event ->
                if ((event.action == KeyEvent.ACTION_UP) && (code == KeyEvent.KEYCODE_ENTER)) {
                    if (!sendMessageInProgress) {
                        submitEditTextMessage(v)
                    }
                    return@setOnKeyListener true
                }
                false
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Any non-empty text, even spaces, turns the button green, and an empty field
                // turns it grey.
                override fun afterTextChanged(editTextChanged: Editable?) {
                    if (inputEditText.text.toString().isNotEmpty()) {
                        setSendButton(true)
                    } else {
                        setSendButton(false)
                    }
                    sendButton.invalidate()
                }
            })

            // On focus the text is trimmed, so "  hi " becomes "hi".
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    inputEditText.setText(inputEditText.text.trim().toString())
                }
            }
        }
    }

    /**
     * stackFromEnd keeps a short conversation pinned to the bottom, like a chat. The scroll
     * listener loads older pages as the user scrolls back.
     */
    private fun initRecyclerView() {
        linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.stackFromEnd = true
        val scrollListener =
            object :
                EndlessFromEndRecyclerViewScrollListener(linearLayoutManager) {
                // Asks for messages created before the oldest row shown. For example, if the first
                // row was created at 1000, the request is for messages from 999 back.
                // chatMessages.first() throws if the list is empty.
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    analyticsManager.logEvent("messagehistory_scrollback_loadmore")

                    // load the messages created before the oldest one shown
                    val fromTime = chatMessages.first().createdAt - 1L
                    getHistoryMessages(fromTime)
                }
            }

        // The adapter gets the same list instance as chatMessages, which is why each change to the
        // list is followed by a notify call.
        chatListAdapter =
            ChatListAdapter(
                this,
                chatInputListener,
                chatMessageActionsListener,
                feedbackMessageListener,
                chatMessages,
            )
        chatRecyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = chatListAdapter
            addOnScrollListener(scrollListener)
            // Accessibility events from the list are passed on only when the list is not empty and
            // the last row is not a typing indicator.
            setAccessibilityDelegateCompat(object :
                RecyclerViewAccessibilityDelegate(chatRecyclerView) {
                override fun sendAccessibilityEventUnchecked(
                    host: View,
                    event: AccessibilityEvent
                ) {
                    // removed the event sent to talkback during the typing indicator
                    if (chatMessages.isNotEmpty()) {
                        if (chatMessages.last() !is TypingIndicatorMessage) {
                            super.sendAccessibilityEventUnchecked(
                                host,
                                event
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Shared entry point for reply taps and typed text. Empty input, or input while a send is
     * running, is ignored; otherwise the input's id becomes the undo target and a visible outgoing
     * message is sent.
     */
    private val chatInputListener =
        object : ChatInputListener {
            override fun onEnteredChatInput(chatInput: ChatInput) {
                if (!sendMessageInProgress && chatInput.message.isNotEmpty()) {
                    undoMessageId = chatInput.messageId
                    sendMessage(
                        Message(
                            text = chatInput.message,
                            payload = chatInput.payload,
                            outgoing = true,
                            hidden = false,
                            symbol = chatInput.symbol,
                            pritafenMessageId = chatInput.messageId
                        )
                    )
                }
            }
        }

    private val chatMessageActionsListener =
        object : MessageActionsListener {
            // The first-time feedback toast appears one second later. The flag is written on every
            // call, so the toast is shown at most once, even if the activity is gone when the
            // delay ends.
            override fun notifyUserFirstTimeFeedbackDisplayed() {
                val feedbackPref =
                    requireActivity().getSharedPreferences("FeedbackPrefs", Context.MODE_PRIVATE)
                val hasDisplayedInitialFeedbackToast = feedbackPref.getBoolean("FeedbackPrefsDisplayToast", false)
                if (!hasDisplayedInitialFeedbackToast) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            // The fragment may be detached during the one-second delay, so the
                            // activity is checked before requireActivity is called.
                            if (activity != null) {
                                ViewUtils.displayToast(
                                    requireActivity(),
                                    getString(R.string.message_feedback_initial_toast),
                                    Toast.LENGTH_LONG,
                                    Gravity.TOP
                                )
                            }
                        },
                        1000L
                    )
                }
                feedbackPref.edit().putBoolean("FeedbackPrefsDisplayToast", true).apply()
            }

            // Feedback is always sent to the server. The acknowledgement toast depends on the
            // value: "heart" shows the like text and any other value the dislike text, and it is
            // shown only the first time.
            override fun feedbackClicked(messageFeedback: MessageFeedback) {
                chatViewModel.sendMessageFeedback(userId, messageFeedback, requireContext())

                // the acknowledgement toast is shown only once
                val feedbackPref = requireActivity().getSharedPreferences("FeedbackPrefs", Context.MODE_PRIVATE)
                val hasDisplayedFeedbackToast = feedbackPref.getBoolean("FeedbackPrefsDisplayAckToast", false)
                if (!hasDisplayedFeedbackToast) {
                    if (messageFeedback.feedback == "heart") {
                        ViewUtils.displayToast(
                            requireActivity(),
                            resources.getString(R.string.message_feedback_like_toast),
                            Toast.LENGTH_LONG,
                            Gravity.CENTER
                        )
                    } else {
                        ViewUtils.displayToast(
                            requireActivity(),
                            resources.getString(R.string.message_feedback_dislike_toast),
                            Toast.LENGTH_LONG,
                            Gravity.CENTER
                        )
                    }
                    feedbackPref.edit().putBoolean("FeedbackPrefsDisplayAckToast", true).apply()
                }
            }

            // Opens the image full screen with no animations and no background transition.
            override fun openImageInFullScreenOnClick(
                imageUrl: String,
                contentDescription: String?
            ) {
                fragmentNavigation(
                    FullscreenImageFragment.newInstance(
                        imageUrl,
                        contentDescription
                    ),
                    "fullscreenImageFragment",
                    0,
                    0,
                    0,
                    0,
                    false
                )
            }

            override fun customPhoneNumberClicked(number: String) {
                handleCustomPhoneNumber(requireContext(), number)
            }

            // YouTube links open in YoutubeFragment and self-hosted videos in VideoFragment. Any
            // other format is only logged with its message id, and nothing opens.
            override fun videoMessageClicked(message: VideoMessage) {
                if (message.isYouTubeVideo()) {
                    val streamUrl = message.streamUrl()
                    fragmentNavigation(YoutubeFragment.newInstance(streamUrl), "youtubeFragment", 0, 0, 0, 0, false)
                    analyticsManager.logEvent("chat_video_from_youtube")
                } else if (message.isSelfHostedVideo) {
                    val streamUrl = message.streamUrl()
                    fragmentNavigation(VideoFragment.newInstance(streamUrl), "videoFragment", 0, 0, 0, 0, false)
                } else {
                    analyticsManager.logEvent("video_format_not_supported",
                        hashMapOf(
                            "pritafen_message_id" to message.pritafenMessageId
                        )
                    )
                }
            }

            override fun messageLongClicked(message: Message) {
                // Undo is offered only for the current undo target. A typed message carries the id
                // "undoTextMessage", which matches after submitEditTextMessage, while a message
                // with an empty id never qualifies.
                val enableUndoOption = message.pritafenMessageId.isNotEmpty()
                        && message.pritafenMessageId == undoMessageId
                fragmentNavigation(
                    MessageOptionsFragment.newInstance(enableUndoOption, message.text),
                    "ACTION_MENU_FRAG",
                    R.anim.slide_up_bottom,
                    R.anim.slide_down_top,
                    R.anim.slide_up_top,
                    R.anim.slide_down_bottom,
                    true
                )
            }

            // PDF links are handed to another app through ACTION_VIEW; all other links open in the
            // in-app WebViewFragment.
            override fun messageUrlClicked(url: String) {
                if (ViewUtils.isPdfUrl(url)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } else {
                    fragmentNavigation(
                        WebViewFragment.newInstance(url),
                        "WEB_VIEW_FRAG",
                        R.anim.slide_in_right_fast,
                        R.anim.slide_out_left_fast,
                        R.anim.slide_in_left_fast,
                        R.anim.slide_out_right_fast,
                        false
                    )
                }
            }
        }

    private val feedbackMessageListener =
        object : FeedbackMessageListener {
            // A submitted feedback select is sent as a visible outgoing message whose text is the
            // payload, carrying the select and the chosen items.
            override fun onFeedbackSent(select: FeedbackSelectMessage, selectedItems: List<String>, payload: String, pritafenMessageId: String) {
                sendMessage(
                    Message(text = payload, outgoing = true, hidden = false, pritafenMessageId = pritafenMessageId, select = select, selectedItems = selectedItems)
                )
            }
        }

    /**
     * Removes the last row on the assumption that it is still the bottom margin added by
     * showTextInput, so anything appended after the margin must be removed first.
     */
    internal fun hideTextInput() {
        if (isInputEditTextVisible) {
            removeLastMessage()
            sendMessageLayout.visibility = View.GONE
            isInputEditTextVisible = false
        }
    }

    /**
     * Appends a BottomMarginMessage row and shows the input layout. The flag makes repeated calls
     * do nothing, so only one margin row exists.
     */
    internal fun showTextInput() {
        if (!isInputEditTextVisible) {
            addMessage(BottomMarginMessage())
            scrollChatToLastMessage()
            sendMessageLayout.visibility = View.VISIBLE
            isInputEditTextVisible = true
        }
    }

    /**
     * Clears the field and hides the keyboard before sending. The listener drops empty text, but
     * undoMessageId is still set to "undoTextMessage" afterwards.
     */
    private fun submitEditTextMessage(view: View) {
        val message = inputEditText.text.toString().trim()
        inputEditText.text.clear()
        inputEditText.clearFocus()
        ViewUtils.hideKeyboard(view)
        chatInputListener.onEnteredChatInput(
            ChatInput(message = message, messageId = "undoTextMessage")
        )
        undoMessageId = "undoTextMessage"
    }

    /**
     * Every call sets the click listener and margins again and only swaps the icon. The click
     * still submits when the button is grey, and the listener itself drops empty text.
     */
    private fun setSendButton(enable: Boolean) {
        // only send if not in condition of sending, otherwise wait
        sendButton.setOnClickListener {
            if (!sendMessageInProgress) {
                submitEditTextMessage(it)
            }
        }

        val params = sendButton.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = resources.getDimension(R.dimen.margin_xsmall).toInt()
        params.marginEnd = resources.getDimension(R.dimen.margin_xlarge).toInt()
        sendButton.layoutParams = params

        if (enable) {
            sendButton.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_send_green_24dp)
            )
        } else {
            sendButton.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_send_grey_24dp)
            )
        }

        ViewUtils.toggleAccessibilityForView(sendButton, 1)
    }

    /**
     * Only one send runs at a time: a second call during a send shows a toast and the message is
     * lost. fromPushNotification is passed on to the callback.
     */
    fun sendMessage(message: Message, fromPushNotification: Boolean = false) {
        if (!sendMessageInProgress) {
            sendMessageInProgress = true
            // Special payloads are handled on the activity before the message is sent.
            MessageFactory.processSpecialPayloadMessage(requireActivity(), message)

            // The replies snapshot is taken before anything changes, so undo can restore the
            // replies that were showing before this send.
            undoReplies.clear()
            undoReplies.addAll(preferencesManager.getRepliesFromSharedPrefs())
            // A hidden send rolls back only the rows it added, not the last typed exchange.
            if (message.hidden) {
                undoMessageId = message.pritafenMessageId
            }

            // Whether the payload is "bye" and the send's start time are passed to the callback
            // with the message.
            val goodbye = message.payload == "bye"
            val startTime = Calendar.getInstance().timeInMillis

            val sendMessage =
                chatViewModel.sendMessage(
                    userId,
                    message,
                    lastMessageSymbol,
                )

            // Observing with viewLifecycleOwner means this must be called while the fragment has a
            // view; getViewLifecycleOwner throws IllegalStateException otherwise.
            sendMessage.observe(viewLifecycleOwner) {
                ChatFragmentSendMessageCallback(
                    this,
                    message,
                    fromPushNotification,
                    goodbye,
                    startTime
                )(it)
            }
        } else {
            val unsentToastText = resources.getString(R.string.please_try_again)
            ViewUtils.displayToast(
                requireContext(),
                unsentToastText,
                Toast.LENGTH_SHORT
            )
        }
    }

    /**
     * Scrolls to the last row; with an empty list this is position 0.
     */
    internal fun scrollChatToLastMessage() {
        linearLayoutManager.scrollToPosition(getLastMessageIndex())
    }

    /**
     * createdAt is always overwritten with the current time, so a row added here sorts as new no
     * matter what time it carried.
     */
    internal fun addMessage(message: Message) {
        message.createdAt = Calendar.getInstance().timeInMillis
        chatMessages.add(message)
        chatListAdapter.notifyItemInserted(getLastMessageIndex())
    }

    /**
     * Overwrites the current last row instead of appending, for example a replies row answered by
     * a push message. With an empty list it falls back to addMessage.
     */
    internal fun replaceMessage(message: Message) {
        message.createdAt = Calendar.getInstance().timeInMillis
        if (chatMessages.isEmpty()) {
            addMessage(message)
        } else {
            with(getLastMessageIndex()) {
                chatMessages[this] = message
                chatListAdapter.notifyItemChanged(this)
            }
        }
    }

    /**
     * Does nothing on an empty list; otherwise it removes whatever row is last, without checking
     * its type.
     */
    internal fun removeLastMessage() {
        if (chatMessages.isNotEmpty()) {
            val lastMessageIndex = getLastMessageIndex()
            chatMessages.removeAt(lastMessageIndex)
            chatListAdapter.notifyItemRemoved(lastMessageIndex)
        }
    }

    /**
     * A reset_app_state of true logs the user out and returns, skipping the other attributes.
     * Otherwise a new tool, a user-info refresh and a valid popup are handled in that order.
     */
    internal fun processMetaAttributes(metaAttributes: MetaAttributes) {
        val resetAppState = metaAttributes.reset_app_state
        if (resetAppState != null) {
            if (resetAppState) {
                UserUtils.logoutUser(userManager, requireContext(), analyticsManager)
                return
            }
        }
        metaAttributes.newTool?.let {
            userInfoViewModel.addNewTool(it, userId, requireContext())
        }
        if (metaAttributes.refresh_user_info == true)
            userInfoViewModel.loadUserInfo(userId, requireContext())

        metaAttributes.popup?.let {
            if (it.isValid())
                showPopupDialog(it, requireContext())
        }
    }

    internal fun startVisualSurvey(messageResponseData: NewMessageResponse) {
        // Joins the response texts with a blank line between them: ["A", "B"] gives "A\n\nB", and
        // a single item gets no separator.
        val staticMessage = messageResponseData.response.text.foldIndexed(StringBuilder()) { index, acc, item ->
            acc.append(item)
            if (index < messageResponseData.response.text.size - 1) {
                acc.append("\n\n")
            }
            acc
        }.toString()

        val newMessage = MessageFactory.asTypedMessage(
            Message(
                text = staticMessage,
                outgoing = false,
                hidden = false,
                symbol = messageResponseData.symbol,
                surveyAttributes = messageResponseData.metaAttributes?.surveyAttributes,
                userMessageId = messageResponseData.userMessageId,
                pritafenMessageId = messageResponseData.pritafenMessageId,
                crdType = messageResponseData.response.crdType
            )
        )

        // Opens the survey fragment, or moves it to the next item if a survey is already open.
        showVisualSurvey(newMessage, messageResponseData.response.replies.asList())

        // cache survey message
        val surveyMessageWithReplies = MessageWithReplies(
            message = newMessage,
            replies = messageResponseData.response.replies.asList()
        )
        // The cached survey lets onViewCreated reopen it after the view is recreated;
        // closeVisualSurvey clears it.
        preferencesManager.saveVisualSurveyMessageToPrefs(surveyMessageWithReplies)
        // The survey stands in for a normal reply, so the send guard is released here to allow the
        // next send.
        sendMessageInProgress = false
    }

    /**
     * Pops the survey, restores the status bar and chat accessibility, clears the cached survey
     * and turns off the back handler, so back navigation works normally again.
     */
    internal fun closeVisualSurvey() {
        parentFragmentManager.popBackStack()
        activity?.window?.statusBarColor = Color.TRANSPARENT
        forceEnableAccessibilityForChatFragment()
        isVisualSurveyInProgress = false
        preferencesManager.saveVisualSurveyMessageToPrefs(null)
        onBackPressedCallback.isEnabled = false
    }

    /**
     * While enabled, the callback consumes every back press. A survey that is not cancellable
     * ignores back, and a cancellable one logs the dismissal and sends the cancel payload.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        var isSurveyCancellable = false
        override fun handleOnBackPressed() {
            if (isSurveyCancellable) {
                requireActivity().let {
                    AnalyticsManager.getInstance(it).logEvent(
                        "visual_survey_closed",
                        hashMapOf("dismiss_type" to "back_motion")
                    )
                }
                // tell the bot the survey was cancelled
                sendMessage(
                    Message(outgoing = true, hidden = true, payload = "MOBILE_SURVEY_CANCELLED")
                )
            }
        }
    }

    /**
     * The first survey message opens VisualSurveyFragment and registers the back handler for the
     * view's lifecycle. Later messages in the same survey go to nextSurveyItem instead.
     */
    private fun showVisualSurvey(newMessage: Message, replies: List<Reply>) {
        if (!isVisualSurveyInProgress) {
            isVisualSurveyInProgress = true
            onBackPressedCallback.isEnabled = true
            // Only an explicit true counts as cancellable; a null attribute makes the back press
            // do nothing.
            onBackPressedCallback.isSurveyCancellable = newMessage.surveyAttributes?.isCancellable == true
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
            fragmentNavigation(
                VisualSurveyFragment.newInstance(
                    newMessage.surveyAttributes?.itemPosition,
                    newMessage.surveyAttributes?.numItems,
                    newMessage.surveyAttributes?.isCancellable,
                    newMessage.text,
                    replies
                ),
                "VisualSurvey",
                R.anim.slide_up_bottom,
                R.anim.slide_down_top,
                R.anim.slide_up_top,
                R.anim.slide_down_bottom,
                false
            )
        } else {
            VisualSurveyFragment.nextSurveyItem(
                newMessage.surveyAttributes?.itemPosition,
                newMessage.text,
                replies
            )
        }
    }

    /**
     * Every call creates and observes a new LiveData. The first load starts from the current time,
     * and scroll-back loads start one millisecond before the oldest row.
     */
    private fun getHistoryMessages(fromTime: Long) {
        val chatHistoryLiveData = chatViewModel.getHistoryMessages(userId, fromTime)
        chatHistoryLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {}
                Status.SUCCESS -> {
                    resource.data?.let {
                        if (it.messages.isNotEmpty()) {
                            // add descriptions and transcripts to the history messages
                            val historyMessages =
                                it.messages.map { message ->
                                    message.contentDescription =
                                        MessageFactory.getMessageContentDescription(
                                            message.text,
                                            message.descriptions,
                                            message.emojis
                                        )

                                    message.videoTranscript =
                                        MessageFactory.getTranscript(
                                            message.text,
                                            message.transcripts
                                        )

                                    // add the retrieved select replies to the replies of the message's select
                                    message.select?.replies.apply {
                                        // When the message has no select, the safe call skips this
                                        // and the select replies are dropped.
                                        this?.addAll(message.selectReplies)
                                    }

                                    MessageFactory.asTypedMessage(message)
                                }
                            // add messages
                            if (historyMessages.isNotEmpty()) {
                                // add timestamps to messages
                                TimestampUtils.addMessagesWithTimestamps(historyMessages, requireContext())
                                // Older messages are inserted at the front, so the rows already
                                // shown keep their order and move down by the page size. The range
                                // notify below uses the same start and count.
                                chatMessages.addAll(0, historyMessages)
                                // Once a cache has restored lastMessageSymbol, history pages leave
                                // it unchanged.
                                if (isCacheEmpty) {
                                    lastMessageSymbol = chatMessages.last().symbol
                                }
                                chatListAdapter.notifyItemRangeInserted(
                                    0,
                                    historyMessages.size
                                )

                                // send the resume message once the history messages are loaded
                                val resumePayload = arguments?.getString("resume_payload_arg")
                                if(!resumePayload.isNullOrEmpty()) {
                                    val resumeMessage = Message(
                                        text = resumePayload, outgoing = true, hidden = true
                                    )
                                    sendMessage(resumeMessage)
                                    // Marking the cache as filled stops the check below from also
                                    // sending the first message.
                                    isCacheEmpty = false
                                }
                            }
                        }
                    }
                    // An empty or missing history page with no resume payload starts a new
                    // conversation with the hidden first message.
                    if (isCacheEmpty) {
                        sendFirstMessage()
                    }
                    if (progressLayout.isVisible) {
                        progressLayout.visibility = View.GONE
                    }
                }
                // A connection error hides the loader and shows the retry dialog, but sends no
                // first message.
                Status.INTERNET_ERROR -> {
                    if (progressLayout.isVisible) {
                        progressLayout.visibility = View.GONE
                    }
                    showInternetConnectionError()
                }
                else -> {
                    // Any other failure is treated like an empty history: the loader hides, and
                    // with no cache the conversation starts with the first message.
                    if (progressLayout.isVisible) {
                        progressLayout.visibility = View.GONE
                    }
                    if (isCacheEmpty) {
                        sendFirstMessage()
                    }
                }
            }
        }
    }

    /**
     * An empty, hidden, outgoing message with an empty payload asks the server to begin the
     * conversation.
     */
    private fun sendFirstMessage() {
        sendMessage(
            Message(text = "", outgoing = true, hidden = true, payload = "")
        )
    }

    private fun sendGotoMessage(gotoMessage: String) {
        // Sends the goto line as hidden outgoing text; an empty string sends nothing.
        if (gotoMessage.isNotEmpty()) {
            sendMessage(Message(text = gotoMessage, outgoing = true, hidden = true))
        }
    }

    /**
     * Removes the undo target and every row after it. With 10 rows, the target at index 6 and a
     * bottom margin last, hideTextInput leaves 9 rows, so rows 6 to 8 (3 rows) are removed. A
     * typing indicator or a missing match stops the undo.
     */
    internal fun undoMessage() {
        val lastMessage =
            chatMessages.findLast {
                it.pritafenMessageId == undoMessageId
            }
        if (lastMessage !is TypingIndicatorMessage && lastMessage != null) {
            // Drops the bottom margin first, while it is still the last item.
            hideTextInput()
            val sendMessageIndex = chatMessages.indexOf(lastMessage)
            val removedCount = chatMessages.size - sendMessageIndex
            chatMessages.subList(sendMessageIndex, chatMessages.size).clear()
            chatListAdapter.notifyItemRangeRemoved(sendMessageIndex, removedCount)
            cacheMessages()
            // If reply buttons were showing before the undone send, the replies row comes back and
            // the text field stays hidden. Otherwise the text field is shown and the cached replies
            // are cleared.
            if (undoReplies.isNotEmpty()) {
                val newReplies =
                    RepliesMessage(
                        messageId = undoMessageId,
                        replies = undoReplies
                    )
                addMessage(newReplies)
                scrollChatToLastMessage()
                cacheReplies(newReplies.replies)
            } else {
                scrollChatToLastMessage()
                showTextInput()
                cacheReplies(listOf())
            }
            // Clearing the target stops a second undo from removing more rows.
            undoMessageId = ""
        }
    }

    // ensures we don't cache messages that have no value
    // e.g. timestamps, bottom margin, etc
    internal fun cacheMessages() {
        // takeLast only caches last 50 items in list
        val cachedMessages = chatMessages.filter {
            // Only real conversation rows are kept, then at most the 50 most recent. For example,
            // 80 real messages plus their timestamp rows cache messages 31 to 80.
            it !is TimestampMessage && it !is BottomMarginMessage && it !is TypingIndicatorMessage
        }.takeLast(50)
        // Save this list whenever rows change; the replies are saved separately by cacheReplies.
        preferencesManager.saveMessagesToPrefs(cachedMessages)
    }

    /**
     * An empty list marks that no replies are showing, and onViewCreated then shows the text
     * field.
     */
    internal fun cacheReplies(replies: List<Reply>) {
        preferencesManager.saveRepliesToPrefs(replies)
    }

    /**
     * Empty replies switch to the text field and clear the cached replies. Otherwise the messages
     * are cached before the replies row is added, so the message cache ends with the message
     * itself and the replies are saved separately.
     */
    internal fun addReplies(repliesAsList: List<Reply>, pritafenMessageId: String, showKeyboard: Boolean?, emojiDescriptions: Map<String, String>? = null) {
        isReplyAndTextMessage = repliesAsList.isNotEmpty() && showKeyboard == true

        if (repliesAsList.isEmpty()) {
            // if there are no replies, we enable user input
            if (!isInputEditTextVisible) {
                showTextInput()
            }
            cacheMessages()
            cacheReplies(listOf())
        } else {
            cacheMessages()
            // if descriptions map is empty do not attempt to assign descriptions to reply buttons
            if (!emojiDescriptions.isNullOrEmpty()) {
                repliesAsList.forEach {
                    it.contentDescription =
                        MessageFactory.getEmojiContentDescription(it.title, emojiDescriptions)
                }
            }
            val repliesMessage =
                RepliesMessage(
                    messageId = pritafenMessageId,
                    replies = repliesAsList
                )
            addMessage(repliesMessage)
            scrollChatToLastMessage()
            // With showKeyboard true, the text field appears under the replies row.
            if (isReplyAndTextMessage) {
                showTextInput()
            }
            cacheReplies(repliesMessage.replies)
        }
    }

    /**
     * Handles a tapped notification from two sources: intent extras when the app was opened from
     * the notification, or else the push preferences. In both cases notificationExists is set,
     * which blocks the polite message.
     */
    private fun processPushNotification() {
        val intent = requireActivity().intent
        if (intent != null && (
                intent.hasExtra("response_selected_consumed") || intent.hasExtra("consumed")
            )
        ) {
            // Blocks the polite-pritafen message in onViewCreated, so a notification reply is not
            // followed by an unrelated opener.
            notificationExists = true
            // Missing extras default to true, meaning consumed. For example, an intent with only
            // "consumed" = false skips the first branch and goes to the else-if branch.
            val responseSelectedConsumed =
                intent.getBooleanExtra("response_selected_consumed", true)
            val notificationConsumed = intent.getBooleanExtra("consumed", true)
            // A reply chosen in the notification shows the received message, then sends the chosen
            // reply with fromPushNotification set.
            if (!responseSelectedConsumed) {
                val receivedMessage =
                    PushUtils.getReceivedMessage(intent.extras)
                receivedMessage?.let { addMessageFromPushNotification(it) }
                val outgoingMessage =
                    PushUtils.getOutgoingMessage(
                        requireContext(),
                        intent.extras
                    )
                outgoingMessage?.let { sendMessage(it, true) }
            } else if (!notificationConsumed) {
                val message =
                    PushUtils.getMessageFromPushNotification(
                        requireContext(),
                        intent.extras,
                        NotificationEventType.NOTIFICATION_TOUCHED
                    )
                message?.let { it ->
                    val replies =
                        PushUtils.getRepliesFromPushNotification(
                            intent.extras,
                            requireContext()
                        )
                    addMessageAndRepliesFromPushNotification(
                        message = it,
                        replies = replies
                    )
                }
            }
            // Consume the extras so they dont get triggered again.
            requireActivity().intent.removeExtra("response_selected_consumed")
            requireActivity().intent.removeExtra("consumed")
        } else {
            // Without intent extras, a notification saved in preferences with "consumed" false is
            // rebuilt into a bundle and shown the same way. A missing flag counts as consumed.
            val sharedPreferences =
                requireContext().getSharedPreferences("PushNotificationPrefs", Context.MODE_PRIVATE)
            if (!sharedPreferences.getBoolean("consumed", true)) {
                notificationExists = true
                val intentBundle = Bundle()
                intentBundle.putString("title", sharedPreferences.getString("title", ""))
                intentBundle.putString("text", sharedPreferences.getString("text", ""))
                intentBundle.putString("message", sharedPreferences.getString("message", ""))
                intentBundle.putString("replies", sharedPreferences.getString("replies", ""))
                intentBundle.putString(
                    "pritafenMessageId",
                    sharedPreferences.getString("pritafenMessageId", "")
                )
                val message =
                    PushUtils.getMessageFromPushNotification(
                        requireContext(),
                        intentBundle,
                        NotificationEventType.NOTIFICATION_TOUCH_APP_OPEN
                    )
                message?.let {
                    addMessageAndRepliesFromPushNotification(
                        message = it,
                        replies = PushUtils.getRepliesFromPushNotification(
                            intentBundle,
                            requireContext()
                        )
                    )
                }
            }
        }

        // remove the local notification with id 1
        PushUtils.deleteLocalNotification(requireContext(), 1)
    }

    /**
     * The text field is hidden first, so the bottom margin is gone before the last row is
     * examined. With at least 2 rows and cached replies, the push message replaces the last row;
     * otherwise it is appended.
     */
    private fun addMessageFromPushNotification(message: Message) {
        if (isInputEditTextVisible) {
            hideTextInput()
        }
        if (getLastMessageIndex() > 0 && preferencesManager.getRepliesFromSharedPrefs().isNotEmpty()) {
            // Consider this as a response to a replies message
            replaceMessage(message)
        } else {
            addMessage(message)
        }
        scrollChatToLastMessage()
        cacheMessages()
    }

    /**
     * Same placement rule as addMessageFromPushNotification. Replies that come with the
     * notification become a replies row, and a message without replies is sent on with
     * fromPushNotification set.
     */
    private fun addMessageAndRepliesFromPushNotification(
        message: Message,
        replies: List<Reply>?
    ) {
        if (isInputEditTextVisible) {
            hideTextInput()
        }
        if (getLastMessageIndex() > 0 && preferencesManager.getRepliesFromSharedPrefs().isNotEmpty()) {
            // Consider this as a response to a replies message
            replaceMessage(message)
        } else {
            addMessage(message)
        }
        scrollChatToLastMessage()
        cacheMessages()
        if (replies != null && replies.isNotEmpty()) {
            addReplies(
                repliesAsList = replies,
                pritafenMessageId = message.pritafenMessageId,
                showKeyboard = message.showKeyboard
            )
        } else {
            sendMessage(message, true)
        }
    }

    /**
     * Returns 0 for both an empty list and a single row, so callers that need a real row check for
     * emptiness themselves.
     */
    private fun getLastMessageIndex(): Int {
        return if (chatMessages.isEmpty()) {
            0
        } else {
            chatMessages.size - 1
        }
    }

    // Easily allows for fragment navigation
    fun fragmentNavigation(
        fragmentTo: Fragment,
        name: String,
        openEnter: Int,
        openExit: Int,
        closeEnter: Int,
        closeExit: Int,
        withBackgroundTransition: Boolean,
    ) {
        // The background transition runs only when asked, and the back stack listener reverses it
        // once the stack is empty.
        if (withBackgroundTransition)
            startFragmentBgTransition()

        // Each navigation adds a back stack entry under name, so popping it returns to the chat
        // and lets the back stack listener react.
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                openEnter,
                openExit,
                closeEnter,
                closeExit
            )
            .replace(R.id.chat_fragment_container_view, fragmentTo)
            .addToBackStack(name)
            .commit()
    }

    /**
     * Only stores the listener; this class never calls it.
     */
    fun setMessageListener(messageListener: MessageListener) {
        this.messageListener = messageListener
    }

    internal fun startFragmentBgTransition() {
        // Start the transition drawables transition
        transitionDrawable.startTransition(400)
    }

    internal fun reverseFragmentBgTransition() {
        // Jumping straight to the end state first means the 400 ms reversal always starts from the
        // fully changed background, even if the forward run never started or has not finished.
        transitionDrawable.startTransition(0)
        transitionDrawable.reverseTransition(400)
    }

    /**
     * Missing title or message texts fall back to the generic strings. Any exception, such as
     * requireContext failing after detach, is logged instead of thrown.
     */
    internal fun showSendMessageError(errorMessage: String?, errorTitle: String?) {
        try {
            ViewUtils.alertDialogBuilder(requireContext())
                .apply {
                    setTitle(errorTitle ?: getString(R.string.error_sending_message))
                    setMessage(
                        errorMessage ?: getString(R.string.error_generic_message)
                    )
                    // OK only closes the dialog.
                    setPositiveButton(R.string.ok) { _, _ ->
                    }
                    setNegativeButton(R.string.contact_support) { _, _ ->
                        contactSupport()
                    }
                }
                .show()
        } catch (e: Exception) {
            Log.e("ChatFragment", e.localizedMessage, e)
        }
    }

    internal fun showInternetConnectionError() {
        try {
            ViewUtils.alertDialogBuilder(requireContext())
                .apply {
                    setTitle(R.string.connectivity_error_header)
                    // "Try again" only closes the dialog; the failed request is not repeated.
                    setPositiveButton(R.string.connectivity_error_try_again, null)
                    setMessage(R.string.connectivity_error_message_contact_support)
                    setNegativeButton(R.string.connectivity_error_contact_support) { _, _ ->
                        contactSupport()
                    }
                }
                .show()
        } catch (e: Exception) {
            Log.e("ChatFragment", e.localizedMessage, e)
        }
    }

    private fun contactSupport() {
        // Logs that support was opened from an error, then opens FeedbackFragment with no
        // animations and an empty back stack name.
        analyticsManager.logEvent("app_feedback_open_from_error")
        fragmentNavigation(
            fragmentTo = FeedbackFragment(),
            name = "",
            openEnter = 0,
            openExit = 0,
            closeEnter = 0,
            closeExit = 0,
            withBackgroundTransition = false
        )
    }

    /**
     * Works like the close button but logs no analytics. Setting buttonClosed first stops the
     * sheet callback from popping the back stack again.
     */
    private fun closeBottomSheet() {
        if (this::bottomSheetBehavior.isInitialized) {
            bottomSheetOffset = 0F
            buttonClosed = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            parentFragmentManager.popBackStack()
        }
    }

    private fun forceEnableAccessibilityForChatFragment() {
        // Restores accessibility on this fragment's root view once the survey that covered it is
        // closed.
        view?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }
}
