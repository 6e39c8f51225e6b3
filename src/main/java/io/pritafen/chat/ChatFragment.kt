/*
 * Runs the chat screen: chatMessages backs ChatListAdapter, and rows are mostly added, swapped or
 * removed through addMessage, replaceMessage, removeLastMessage and undoMessage, each followed by
 * the matching adapter notify call. Messages reach sendMessage from typed text, reply taps,
 * fragment results, goto lines, push notifications and session start, and sendMessageInProgress
 * lets one request run at a time. While a request loads, the last row usually turns into the
 * user's message or a typing indicator. On success the response texts replace indicators after
 * timed delays, then a replies row or the text input is added, and both are cached through
 * chatViewModel. On failure undoMessage removes the exchange's rows and restores the earlier
 * replies, and at start the chat is rebuilt from the cache, or history is fetched and a hidden
 * new-session message is sent when the cache is empty.
 */
package io.pritafen.chat

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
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
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pritafen.MainActivity
import com.pritafen.R
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import com.dravera.core.model.BottomMarginMessage
import com.dravera.core.model.Message
import com.dravera.core.model.MessageFeedback
import com.dravera.core.model.MessageWithReplies
import com.dravera.core.model.MetaAttributes
import com.dravera.core.model.RepliesMessage
import com.dravera.core.model.Reply
import com.dravera.core.model.TimestampMessage
import com.dravera.core.model.TypingIndicatorMessage
import io.pritafen.chat.listener.ChatInput
import io.pritafen.chat.listener.ChatInputListener
import io.pritafen.chat.listener.MessageActionsListener
import io.pritafen.chat.view.EndlessFromEndRecyclerViewScrollListener
import io.pritafen.manager.AnalyticsManager
import io.pritafen.manager.ReferralManager
import io.pritafen.settings.WebViewFragment
import io.pritafen.util.PhoneUtils
import io.pritafen.util.PushUtils
import io.pritafen.util.TimestampUtils
import io.pritafen.util.ViewUtils
import io.pritafen.viewmodel.ChatViewModel
import io.pritafen.viewmodel.UserInfoViewModel
import io.pritafen.visualsurveys.VisualSurveyFragment
import java.util.Calendar

const val NEW_MESSAGE_DELAY = 1500L

/**
 * The chat fragment.
 */
class ChatFragment : Fragment() {
    /**
     * Both view models come from activityViewModels, so they are the activity's instances and hold
     * the same data for any fragment of that activity.
     */
    private val chatViewModel: ChatViewModel by activityViewModels()
    private val userInfoViewModel: UserInfoViewModel by activityViewModels()
    private lateinit var chatRecyclerView: RecyclerView
    private lateinit var inputEditText: EditText
    private lateinit var sendButton: ImageView
    private lateinit var sendMessageLayout: ViewGroup
    private lateinit var chatSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var progressLayout: View
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var chatListAdapter: ChatListAdapter
    /**
     * The adapter holds this same list object, so any change needs the matching notify call or the
     * adapter's positions fall out of step with the list; index 0 is the oldest row, since history
     * pages are inserted there.
     */
    private val chatMessages: MutableList<Message> = mutableListOf()
    /**
     * Symbol of the latest Pritafen reply, passed with each send; it is set from each SUCCESS,
     * from the last cached message, or from the newest history row when nothing was cached.
     */
    private var lastSymbolSent: String? = null
    /**
     * Set when a send starts or a cached visual survey reopens; once true, the polite payload
     * observed in onViewCreated is no longer sent.
     */
    private var messageSent: Boolean = false
    /**
     * Set by processPushNotification when a notification intent or a saved notification is found;
     * it also keeps the polite payload from being sent.
     */
    private var notificationExists: Boolean = false
    /**
     * True from opening VisualSurveyFragment until a non-survey SUCCESS hides it; it decides
     * whether showVisualSurvey opens the survey or only advances it.
     */
    private var isVisualSurveyInProgress: Boolean = false
    /**
     * Lock for the single running send: set at the start of sendMessage and cleared at the end of
     * each outcome, and on animated responses only after the last delayed post runs.
     */
    private var sendMessageInProgress: Boolean = false
        set(value) {
            field = value
            // A goto line that arrived during a send goes out once the send is finished.
            if (!value) {
                sendPendingGotoLine()
            }
        }
    /**
     * True while nothing was cached; the first send's LOADING then shows only a typing indicator
     * and flips it to false, and history loading sends a new-session message while it is still
     * true.
     */
    private var isCacheEmpty: Boolean = true
    /**
     * Whether the text input layout is shown; showTextInput also appends a BottomMarginMessage
     * spacer row, and hideTextInput removes whatever row is last.
     */
    private var isInputEditTextVisible: Boolean = false
    /**
     * True when the current replies also allow typing; a typed send with no new timestamp then
     * replaces the replies row instead of being appended after it.
     */
    private var isReplyAndTextMessage: Boolean = false
    /**
     * Typed Pritafen responses of the last SUCCESS that had texts; its last entry supplies the
     * previous symbol for feedback on the next reply.
     */
    private var responseMessages: ArrayList<Message> = arrayListOf()
    /**
     * pritafenMessageId of the rows that undoMessage removes and that a long-press may offer to
     * undo: "undoTextMessage" for typed text, the input's messageId for reply taps, the message's
     * own id for hidden sends, and empty after an undo.
     */
    private var undoMessageId: String = ""
    /**
     * Cached replies copied at the start of each send, so undoMessage can put them back if the
     * send fails or is undone.
     */
    private var undoReplies: MutableList<Reply> = mutableListOf()
    private lateinit var mainActivity: MainActivity
    private var userId = ""
    /**
     * Read once in onCreate from the firebaseEventSync flag; when true, each SUCCESS logs a
     * send_message event with both message ids.
     */
    private var logSendMessage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        userId = UserManager.getInstance(requireContext()).userId()

        logSendMessage = requireContext().getSharedPreferences("Pritafen", Context.MODE_PRIVATE)
            .getBoolean("firebaseEventSync", false)

        // Results under new_message_key are sent at once; missing fields give empty text and
        // payload, outgoing true and hidden false.
        parentFragmentManager.setFragmentResultListener(
            "new_message_key",
            this,
            FragmentResultListener { _, bundle ->
                val message = bundle.getString("message_arg", "")
                val payload = bundle.getString("payload_arg", "")
                val outgoing = bundle.getBoolean("outgoing_arg", true)
                val hidden = bundle.getBoolean("hidden_arg", false)
                val newMessage = Message(
                    Calendar.getInstance().timeInMillis,
                    message,
                    outgoing,
                    hidden,
                    payload
                )
                sendMessage(newMessage)
            })

        // One result may both open the text input and send a payload. show_input_arg drops the
        // last row and shows the input unless it is already open. A payload is sent only when
        // non-empty: with text it is a visible outgoing message, with empty text a hidden incoming
        // one, so text "" with payload "p" sends a hidden message with outgoing false.
        parentFragmentManager.setFragmentResultListener(
            "tools_fragment_key",
            this,
            FragmentResultListener { _, bundle ->
                // show keyboard
                if (bundle.getBoolean("show_input_arg") && !isInputEditTextVisible) {
                    removeLastMessage()
                    showTextInput()
                }
                // send message
                val message = bundle.getString("message_arg") ?: ""
                val payload = bundle.getString("payload_arg") ?: ""
                if (payload.isNotEmpty()) {
                    val outgoing = message.isNotEmpty()
                    val hidden = message.isEmpty()
                    val newMessage = Message(
                        Calendar.getInstance().timeInMillis,
                        message,
                        outgoing,
                        hidden,
                        payload
                    )
                    sendMessage(newMessage)
                }
            })

        // This result only triggers the undo request and ignores the bundle. SUCCESS removes the
        // rows from the last one with undoMessageId to the end and restores the earlier replies,
        // LOADING shows a progress toast, and other statuses only report an error.
        parentFragmentManager.setFragmentResultListener(
            "message_options_fragment_key",
            this,
            FragmentResultListener { _, _ ->
                chatViewModel.undoMessage().observe(viewLifecycleOwner, { resourceUndo ->
                    when (resourceUndo.status) {
                        Status.LOADING -> {
                            ViewUtils.displayToast(
                                mainActivity,
                                resources.getString(R.string.option_undoing_msg),
                                Toast.LENGTH_SHORT
                            )
                        }
                        Status.SUCCESS -> {
                            undoMessage()
                        }
                        Status.INTERNET_ERROR -> ViewUtils.showInternetConnectionError(mainActivity)
                        else -> ViewUtils.displayToast(
                            mainActivity,
                            resources.getString(R.string.general_something_went_wrong),
                            Toast.LENGTH_LONG
                        )
                    }
                })
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(
            R.layout.fragment_chat,
            container,
            false
        )

        chatRecyclerView = view.findViewById(R.id.chat_recycler_view)
        inputEditText = view.findViewById(R.id.edit_text)
        sendButton = view.findViewById(R.id.send_button)
        sendMessageLayout = view.findViewById(R.id.send_message_layout)
        chatSwipeRefreshLayout = view.findViewById(R.id.chat_swipe_refresh_layout)
        chatSwipeRefreshLayout!!.setColorSchemeResources(R.color.green)
        progressLayout = view.findViewById(R.id.lottie_network_loader)
        // Starts grey because the field is empty; the TextWatcher switches the icon afterwards.
        setSendButton(false)
        initKeyboard()
        // initRecyclerView creates chatListAdapter, which onViewCreated uses right away; reading
        // the lateinit field before this point would throw.
        initRecyclerView()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A goto line arriving while no send runs is sent at once and cleared; one arriving during
        // a send stays in ReferralManager until sendPendingGotoLine picks it up.
        ReferralManager.gotoLiveData.observe(viewLifecycleOwner, {
            if (it.isNotEmpty() && !sendMessageInProgress) {
                sendGotoMessage("/goto $it")
                ReferralManager.resetGotoLine()
            }
        })

        // The polite payload goes out as a hidden incoming message only if nothing was sent yet
        // and no push notification was found; sendMessage sets messageSent as it starts, which
        // blocks later emissions.
        userInfoViewModel.politePritafenLiveData.observe(viewLifecycleOwner, { politePritafen ->
            if (!messageSent && !notificationExists && politePritafen != null && politePritafen.newMessagePayload != null) {
                val newMessage = Message(
                    Calendar.getInstance().timeInMillis,
                    "",
                    false,
                    true,
                    politePritafen.newMessagePayload
                )
                sendMessage(newMessage)
            }
        })

        // A new user skips cache and history and sends a hidden outgoing message with empty text;
        // isCacheEmpty is still true here, so LOADING shows only a typing indicator.
        val newUser = requireActivity().intent.getBooleanExtra("new_user_extra", false)
        if (newUser) {
            val newUserMessage = Message(
                Calendar.getInstance().timeInMillis,
                "",
                true,
                true
            )
            sendMessage(newUserMessage)
        } else {
            // Cached rows are passed through MessageFactory again, so YouTube, image and graph
            // rows get their subclasses back.
            val messagesFromSharePrefs = chatViewModel.messagesFromSharedPrefs.map { message ->
                MessageFactory.asTypedMessage(message)
            }
            isCacheEmpty = messagesFromSharePrefs.isEmpty()
            // With an empty cache the loader is shown and history up to now is requested; a
            // success or a non-internet error then sends the new-session message.
            if (isCacheEmpty) {
                progressLayout.visibility = View.VISIBLE
                val now = Calendar.getInstance()
                getHistoryMessages(now.timeInMillis)
            } else {
                TimestampUtils.addMessagesWithTimestamps(messagesFromSharePrefs, requireContext())
                chatMessages.addAll(messagesFromSharePrefs)
                val repliesFromSharedPrefs = chatViewModel.repliesFromSharedPrefs
                // Without cached replies the text input is shown. With them, a replies row is
                // rebuilt for the last cached message, and the input also appears when that
                // message allowed both reply and text.
                if (repliesFromSharedPrefs.isEmpty()) {
                    showTextInput()
                } else {
                    val lastMessage = messagesFromSharePrefs.last()
                    lastSymbolSent = lastMessage.symbol
                    val repliesMessage =
                        RepliesMessage(lastMessage.pritafenMessageId, repliesFromSharedPrefs)
                    chatMessages.add(repliesMessage)
                    isReplyAndTextMessage = lastMessage.replyAndText ?: false
                    if (isReplyAndTextMessage) {
                        showTextInput()
                    }
                }
                chatListAdapter.notifyItemInserted(getLastMessageIndex())

                val visualSurveyMessageWithReplies = chatViewModel.visualSurveyMessageFromSharedPrefs
                // An unfinished visual survey reopens from the cache; setting messageSent first
                // keeps the polite payload from being sent behind it.
                if (visualSurveyMessageWithReplies?.message != null) {
                    messageSent = true
                    showVisualSurvey(
                        visualSurveyMessageWithReplies.message!!,
                        visualSurveyMessageWithReplies.replies
                    )
                }
            }
        }

        // Runs on every start path, after the cache or history start above.
        processPushNotification()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be MainActivity, since the cast throws otherwise; every navigation call in
        // this class goes through this reference.
        mainActivity = activity as MainActivity
    }

    /**
     * Text wraps over up to 10 lines, and the keyboard offers a Send action.
     */
    private fun initKeyboard() {
        inputEditText.setHorizontallyScrolling(false)
        inputEditText.maxLines = 10
        inputEditText.imeOptions = EditorInfo.IME_ACTION_SEND
        inputEditText.setRawInputType(InputType.TYPE_CLASS_TEXT)

        // An Enter key-up submits the text unless a send is running and is consumed either way;
        // other keys pass through.
        inputEditText.setOnKeyListener { view: View, keyCode: Int, keyEvent: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_UP) {
                if (!sendMessageInProgress) {
                    submitEditTextMessage(view)
                }
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Picks the green or grey icon by whether the field has any text; setSendButton also
            // re-applies the click listener and margins on each change.
            override fun afterTextChanged(s: Editable) {
                if (inputEditText.text.toString().isNotEmpty()) {
                    setSendButton(true)
                } else {
                    setSendButton(false)
                }
                sendButton.invalidate()
            }
        })
        inputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Gaining focus strips leading and trailing whitespace from the text already in
                // the field.
                inputEditText.setText(inputEditText.text.trim().toString())
            }
        }
    }

    private fun initRecyclerView() {
        linearLayoutManager = LinearLayoutManager(requireContext())
        // Rows stack from the bottom, so a short chat sits at the bottom edge with the newest row
        // last.
        linearLayoutManager.stackFromEnd = true

        chatListAdapter = ChatListAdapter(
            this,
            chatInputListener,
            chatMessageActionsListener,
            chatMessages
        )
        chatRecyclerView.layoutManager = linearLayoutManager
        chatRecyclerView.adapter = chatListAdapter
        val endlessFromEndRecyclerViewScrollListener: EndlessFromEndRecyclerViewScrollListener =
            object : EndlessFromEndRecyclerViewScrollListener(
                linearLayoutManager
            ) {
                // Logs the scroll-back event and asks for the page of history before the oldest
                // row.
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    AnalyticsManager.getInstance(requireActivity())
                        .logEvent("messagehistory_scrollback_loadmore")

                    // Load the history older than the first message shown.
                    val now = chatMessages.first().createdAt - 1
                    // The minus one moves the start just before the oldest row, so an oldest row
                    // at 1000 ms asks from 999.
                    getHistoryMessages(now)
                }
            }
        chatRecyclerView.addOnScrollListener(endlessFromEndRecyclerViewScrollListener)
        chatRecyclerView.accessibilityDelegateCompat = object : RecyclerViewAccessibilityDelegate(chatRecyclerView) {
            override fun sendAccessibilityEventUnchecked(host: View?, event: AccessibilityEvent?) {
                // Skip accessibility events while the chat is empty or its last item is the typing indicator.
                if (chatMessages.isNotEmpty() && chatMessages.last() !is TypingIndicatorMessage) {
                    super.sendAccessibilityEventUnchecked(host, event)
                }
            }
        }
    }

    /**
     * No-op while hidden; otherwise the last row goes too, and that row is the spacer only if
     * nothing was appended since showTextInput.
     */
    private fun hideTextInput() {
        if (isInputEditTextVisible) {
            removeLastMessage()
            sendMessageLayout.visibility = View.GONE
            isInputEditTextVisible = false
        }
    }

    /**
     * Appends the spacer row and scrolls to it before showing the layout; the flag keeps repeated
     * calls to a single spacer.
     */
    private fun showTextInput() {
        if (!isInputEditTextVisible) {
            addMessage(BottomMarginMessage())
            scrollChatToLastMessage()
            sendMessageLayout.visibility = View.VISIBLE
            isInputEditTextVisible = true
        }
    }

    /**
     * Clears the field and hides the keyboard first, then sends the trimmed text under the fixed
     * id "undoTextMessage", which makes the typed message undoable by long-press. A
     * whitespace-only entry is cleared but not sent, since onEnteredChatInput drops empty text.
     */
    private fun submitEditTextMessage(view: View) {
        val editTextString = inputEditText.text.toString()
        val editTextStringTrimmed = editTextString.trim()
        inputEditText.text.clear()
        inputEditText.clearFocus()
        ViewUtils.hideKeyboard(view)
        val chatInput = ChatInput(editTextStringTrimmed, messageId = "undoTextMessage")
        undoMessageId = "undoTextMessage"
        chatInputListener.onEnteredChatInput(chatInput)
    }

    /**
     * Used by the text field and, through the adapter, by replies rows. It builds a visible
     * outgoing message with the input's payload, symbol and messageId, and drops the input while a
     * send runs or when its text is empty.
     */
    private val chatInputListener = object : ChatInputListener {
        override fun onEnteredChatInput(chatInput: ChatInput) {
            if (!sendMessageInProgress && chatInput.message.isNotEmpty()) {
                undoMessageId = chatInput.messageId
                val fromGoTo = Message(
                    Calendar.getInstance().timeInMillis,
                    chatInput.message, true, false,
                    chatInput.payload,
                    chatInput.symbol,
                    pritafenMessageId = chatInput.messageId
                )
                sendMessage(fromGoTo)
            }
        }
    }

    /**
     * enable only picks the icon. The click handler is set either way and submits unless a send is
     * running, so empty text is dropped later by onEnteredChatInput. Margins are read from dimens
     * on every call.
     */
    private fun setSendButton(enable: Boolean) {
        // Send button
        sendButton.setOnClickListener { view: View ->
            if (!sendMessageInProgress) {
                submitEditTextMessage(view)
            }
        }
        val sendButtonParams = sendButton.layoutParams as RelativeLayout.LayoutParams
        sendButtonParams.topMargin = resources.getDimension(R.dimen.margin_xsmall).toInt()
        sendButtonParams.marginEnd = resources.getDimension(R.dimen.margin_xlarge).toInt()
        sendButton.layoutParams = sendButtonParams
        if (enable) {
            sendButton.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_send_green_24dp
                )
            )
        } else {
            sendButton.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_send_grey_24dp
                )
            )
        }

        ViewUtils.toggleAccessibilityForView(sendButton, View.IMPORTANT_FOR_ACCESSIBILITY_YES)
    }

    /**
     * Sends one message and draws the exchange from the statuses of chatViewModel.sendMessage.
     * fromPushNotification only matters in LOADING, where it appends the message instead of
     * replacing the last row. While another send runs, the call only shows a please-try-again
     * toast.
     */
    fun sendMessage(message: Message, fromPushNotification: Boolean = false) {
        // Block new messages while one is being sent.
        if (!sendMessageInProgress) {
            messageSent = true
            sendMessageInProgress = true
            // Snapshot of the cached replies before this send, restored by undoMessage if the send
            // fails or is undone.
            undoReplies.clear()
            undoReplies.addAll(chatViewModel.repliesFromSharedPrefs)
            // A hidden send rolls back only the rows it added, not the last typed exchange.
            if (message.hidden) {
                undoMessageId = message.pritafenMessageId
            }
            // Taken before the request: responseMessages still holds the previous exchange's
            // Pritafen responses here, because the SUCCESS branch replaces it. The last of these
            // feeds the feedback on the new reply.
            val previousMessageForIntent =
                if (responseMessages.isNotEmpty()) responseMessages.last() else null
            // A bye payload gets no typing indicator after the message, and the last row is kept
            // when the response is hidden or has no texts.
            val showByeMessage = "bye" == message.payload
            // Start time for the first response's delay, taken before the request is made.
            val sendTimestampInMillis = Calendar.getInstance().timeInMillis

            // Each status the returned LiveData emits runs one branch below, for as long as the
            // view lives.
            chatViewModel.sendMessage(
                userId, message, lastSymbolSent
            ).observe(viewLifecycleOwner, { resource ->
                when (resource.status) {
                    Status.LOADING -> {
                        // TimestampUtils returns a timestamp row only when one is due for this
                        // message. With cached rows and no text input, the timestamp replaces the
                        // last row; otherwise it is appended.
                        val timestampMessage =
                            TimestampUtils.getTimestampMessage(
                                chatMessages,
                                message,
                                requireContext()
                            )
                        if (timestampMessage != null) {
                            if (!isCacheEmpty && !isInputEditTextVisible) {
                                replaceMessage(timestampMessage)
                            } else {
                                addMessage(timestampMessage)
                            }
                        }
                        // On the first message only the typing indicator is shown, not the user message.
                        if (isCacheEmpty) {
                            addMessage(TypingIndicatorMessage())
                            scrollChatToLastMessage()
                            isCacheEmpty = false
                        } else if (message.hidden) {
                            // Hidden sends never show a bubble. After the text input is removed,
                            // or after a new timestamp, the indicator is appended; otherwise it
                            // replaces the last row.
                            if (isInputEditTextVisible) {
                                hideTextInput()
                                addMessage(TypingIndicatorMessage())
                            } else if (timestampMessage != null) {
                                addMessage(TypingIndicatorMessage())
                            } else {
                                replaceMessage(TypingIndicatorMessage())
                            }
                            scrollChatToLastMessage()
                        }
                        // Add the messages like normal if it is not the first time
                        else {
                            // Worked case: a replies row is last, with no text input and no new
                            // timestamp, so the replies row becomes the user's message and a
                            // typing indicator is appended after it. With the input open and
                            // reply-and-text on, hideTextInput removes the spacer first, so the
                            // replace lands on the replies row as well.
                            if (chatMessages.isNotEmpty()) {
                                if (isInputEditTextVisible) {
                                    hideTextInput()
                                    if (isReplyAndTextMessage) {
                                        if (timestampMessage != null) {
                                            addMessage(message)
                                        } else {
                                            replaceMessage(message)
                                        }
                                    } else {
                                        addMessage(message)
                                    }
                                } else if (fromPushNotification) {
                                    addMessage(message)
                                } else if (timestampMessage != null) {
                                    addMessage(message)
                                } else {
                                    replaceMessage(message)
                                }
                                if (!showByeMessage) {
                                    addMessage(TypingIndicatorMessage())
                                }
                                scrollChatToLastMessage()
                            }
                        }
                    }
                    Status.SUCCESS -> {
                        resource.data?.let {
                            lastSymbolSent = it.symbol
                            val responses = it.response.text
                            val isVisualSurveyMessage =
                                it.metaAttributes?.surveyAttributes?.surveyType == "visual"
                            // A visual survey response goes to the survey screen instead of the
                            // chat. Its texts are joined with two newline characters, so texts A
                            // and B become one string with a blank line between them, and sending
                            // unlocks at once because no rows are animated.
                            if (isVisualSurveyMessage) {
                                var visualSurveyText = ""
                                for (i in responses.indices) {
                                    visualSurveyText += responses[i]
                                    if (i < responses.size - 1) {
                                        visualSurveyText += "\n\n"
                                    }
                                }
                                val message = MessageFactory.asTypedMessage(
                                    Message(
                                        Calendar.getInstance().timeInMillis,
                                        visualSurveyText,
                                        false,
                                        false,
                                        symbol = it.symbol,
                                        surveyAttributes = it.metaAttributes?.surveyAttributes,
                                        userMessageId = it.userMessageId,
                                        pritafenMessageId = it.pritafenMessageId
                                    )
                                )
                                // Save it to shared prefs if they leave the app before completing survey.
                                showVisualSurvey(message, it.response.replies.asList())
                                chatViewModel.saveVisualSurveyMessageToPrefs(
                                    MessageWithReplies(
                                        message,
                                        it.response.replies.asList()
                                    )
                                )
                                sendMessageInProgress = false
                            } else {
                                // Any non-survey response closes an open survey and clears its
                                // cached copy, so the survey does not reopen on the next start.
                                if (isVisualSurveyInProgress) {
                                    VisualSurveyFragment.hideVisualSurvey()
                                    isVisualSurveyInProgress = false
                                    chatViewModel.saveVisualSurveyMessageToPrefs(null)
                                }
                                // Meta attributes are handled before any text is shown.
                                it.metaAttributes?.let { attributes ->
                                    processMetaAttributes(
                                        attributes
                                    )
                                }
                                if (responses.isNotEmpty()) {
                                    val feedbackEnable =
                                        it.metaAttributes?.message_feedback ?: false
                                    // Replaced only when there are texts; a response without texts
                                    // keeps the previous list for the next feedback.
                                    responseMessages = arrayListOf()
                                    // Grows with each text joined by "|", so with texts A, B and C
                                    // the feedback on the last response carries "A|B|C".
                                    var linkedPritafenMessagePayloadForIntents: String = ""
                                    responses.forEachIndexed { i: Int, stringResponse: String ->
                                        linkedPritafenMessagePayloadForIntents =
                                            if (i == 0) stringResponse else "$linkedPritafenMessagePayloadForIntents|$stringResponse"

                                        // Feedback is attached only to the last response, when enabled and a previous Pritafen message exists.
                                        val userFeedback =
                                            if (previousMessageForIntent != null && feedbackEnable && (i == responses.size - 1)) {
                                                val feedback = MessageFeedback().apply {
                                                    userReplyText = message.text
                                                    previousPritafenSymbol =
                                                        previousMessageForIntent.symbol
                                                    pritafenReplySymbol = it.symbol
                                                    pritafenReplyText =
                                                        linkedPritafenMessagePayloadForIntents
                                                }
                                                feedback
                                            } else null

                                        val newMessage = MessageFactory.asTypedMessage(
                                            Message(
                                                Calendar.getInstance().timeInMillis,
                                                stringResponse,
                                                false,
                                                false,
                                                symbol = it.symbol,
                                                feedback = userFeedback,
                                                surveyAttributes = it.metaAttributes?.surveyAttributes,
                                                userMessageId = it.userMessageId,
                                                pritafenMessageId = it.pritafenMessageId,
                                                replyAndText = it.metaAttributes?.show_keyboard
                                            )
                                        )
                                        responseMessages.add(newMessage)

                                        // Hidden messages are not displayed to the user.
                                        if (newMessage.hidden) {
                                            // A hidden response, such as an incoming
                                            // "*NO-RESPONSE*" that MessageFactory marks hidden,
                                            // never shows. The typing indicator is dropped unless
                                            // the payload was bye, replies or the text input
                                            // appear at once, and sending unlocks.
                                            if (!showByeMessage) {
                                                removeLastMessage()
                                            }
                                            if (it.response.replies.isNotEmpty()) {
                                                addReplies(
                                                    it.response.replies.asList(),
                                                    it.pritafenMessageId,
                                                    newMessage.replyAndText
                                                )
                                            } else {
                                                saveCacheMessages()
                                                saveCacheReplies(listOf())
                                                showTextInput()
                                            }
                                            sendMessageInProgress = false
                                        }
                                        // Not hidden messages are displayed to the user
                                        else {
                                            // Delay for the first message coming until the minimum wait time for that message is reached.
                                            val millisecondsDelay: Long = if (i == 0) {
                                                ViewUtils.calculateMessageDelay(
                                                    sendTimestampInMillis
                                                )
                                            } else {
                                                // Later texts count from now, 1500 ms apart: with
                                                // three texts and a first delay of d, the posts run
                                                // at d, 1500 and 3000 ms.
                                                1500L * i
                                            }

                                            // Create a delay on the message to simulate it being typed.
                                            chatRecyclerView.postDelayed({
                                                // The first text replaces the typing indicator left
                                                // by LOADING. Each later text first adds its own
                                                // indicator and replaces it 750 ms later, so text i
                                                // shows at 1500·i + 750 ms.
                                                if (i == 0) {
                                                    replaceMessage(newMessage)
                                                    scrollChatToLastMessage()
                                                    if (i == responses.size - 1) {
                                                        // Replies follow the last text 750 ms later, and
                                                        // only then does sendMessageInProgress drop, which
                                                        // also sends any pending goto line.
                                                        chatRecyclerView.postDelayed({
                                                            addReplies(
                                                                it.response.replies.asList(),
                                                                it.pritafenMessageId,
                                                                newMessage.replyAndText
                                                            )
                                                            sendMessageInProgress = false
                                                        }, 750L)
                                                    }
                                                } else {
                                                    addMessage(TypingIndicatorMessage())
                                                    scrollChatToLastMessage()
                                                    chatRecyclerView.postDelayed({
                                                        replaceMessage(newMessage)
                                                        scrollChatToLastMessage()
                                                        if (i == responses.size - 1) {
                                                            chatRecyclerView.postDelayed({
                                                                addReplies(
                                                                    it.response.replies.asList(),
                                                                    it.pritafenMessageId,
                                                                    newMessage.replyAndText
                                                                )
                                                                sendMessageInProgress = false
                                                            }, 750L)
                                                        }
                                                    }, 750L)
                                                }
                                            }, millisecondsDelay)
                                        }
                                    }
                                } else {
                                    // With no texts, the indicator is removed unless the payload
                                    // was bye, and replies or the text input follow at once, with
                                    // show_keyboard deciding reply-and-text.
                                    if (!showByeMessage) {
                                        removeLastMessage()
                                    }
                                    addReplies(
                                        it.response.replies.asList(),
                                        it.pritafenMessageId,
                                        it.metaAttributes?.show_keyboard
                                    )
                                    sendMessageInProgress = false
                                }
                            }
                            // Logged only when the firebaseEventSync flag was set at creation.
                            if (logSendMessage) {
                                AnalyticsManager.getInstance(requireActivity())
                                    .logEvent(
                                        "send_message",
                                        hashMapOf(Pair("pritafen_message_id", it.pritafenMessageId), Pair("user_message_id", it.userMessageId))
                                    )
                            }
                        }
                    }
                    Status.INTERNET_ERROR -> {
                        // Both failure branches remove this exchange's rows through undoMessage
                        // and restore the earlier replies before unlocking.
                        ViewUtils.showInternetConnectionError(mainActivity)
                        undoMessage()
                        sendMessageInProgress = false
                    }
                    else -> {
                        ViewUtils.showSendMessageError(mainActivity)
                        undoMessage()
                        sendMessageInProgress = false
                    }
                }
            })
        } else {
            ViewUtils.displayToast(
                mainActivity,
                resources.getString(R.string.please_try_again),
                Toast.LENGTH_SHORT
            )
        }
    }

    private fun scrollChatToLastMessage() {
        // Offset the chat to the last message
        linearLayoutManager.scrollToPosition(getLastMessageIndex())
    }

    /**
     * Appends the row and notifies the insert at the new last index.
     */
    private fun addMessage(message: Message) {
        chatMessages.add(message)
        chatListAdapter.notifyItemInserted(getLastMessageIndex())
    }

    /**
     * Overwrites the last row in place; this is how a typing indicator becomes a response and a
     * replies row becomes the user's message. On an empty list it appends instead.
     */
    private fun replaceMessage(message: Message) {
        if (chatMessages.isEmpty()) {
            addMessage(message)
        } else {
            chatMessages[getLastMessageIndex()] = message
            chatListAdapter.notifyItemChanged(getLastMessageIndex())
        }
    }

    private fun removeLastMessage() {
        // Does nothing on an empty list.
        if (chatMessages.isNotEmpty()) {
            val lastMessageIndex = getLastMessageIndex()
            chatMessages.removeAt(lastMessageIndex)
            chatListAdapter.notifyItemRemoved(lastMessageIndex)
        }
    }

    /**
     * reset_app_state true logs the user out and skips the rest, and null counts as false. A new
     * lesson or tool is added to userInfoViewModel, and refresh_user_info true reloads the user
     * info.
     */
    private fun processMetaAttributes(metaAttributes: MetaAttributes) {
        val resetAppState = metaAttributes.reset_app_state
        if (resetAppState != null) {
            if (resetAppState) {
                mainActivity.logoutDeletedUser()
                return
            }
        }
        metaAttributes.newLesson?.let { userInfoViewModel.addNewLesson(it) }
        metaAttributes.newTool?.let { userInfoViewModel.addNewTool(it) }

        val refreshUserInfo = metaAttributes.refresh_user_info
        if (refreshUserInfo != null) {
            if (refreshUserInfo) {
                userInfoViewModel.loadUserInfo()
            }
        }
    }

    private fun showVisualSurvey(message: Message, replies: List<Reply>) {
        // The first call opens VisualSurveyFragment with the survey position, item count,
        // cancellable flag, text and replies; while the flag stays true, later calls only move the
        // survey to the next item.
        if (!isVisualSurveyInProgress) {
            isVisualSurveyInProgress = true
            mainActivity.fragmentNavigation(
                VisualSurveyFragment.newInstance(
                    message.surveyAttributes?.itemPosition,
                    message.surveyAttributes?.numItems,
                    message.surveyAttributes?.isCancellable,
                    message.text,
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
                message.surveyAttributes?.itemPosition,
                message.text,
                replies
            )
        }
    }

    private fun getHistoryMessages(fromTimestamp: Long) {
        // Each page is inserted at index 0 and notified as one range, so existing rows keep their
        // order after it. With an empty cache, lastSymbolSent comes from the newest row.
        // Pull-to-refresh stays enabled only while pages return messages.
        chatViewModel.getHistoryMessages(userId, fromTimestamp)
            .observe(viewLifecycleOwner, { historyResource ->
                when (historyResource.status) {
                    Status.SUCCESS -> {
                        val data = historyResource.data
                        if (data != null && data.messages.isNotEmpty()) {
                            chatSwipeRefreshLayout!!.isEnabled = true
                            val historyMessages =
                                data.messages.map { message ->
                                    MessageFactory.asTypedMessage(
                                        message
                                    )
                                }
                            if (historyMessages.isNotEmpty()) {
                                TimestampUtils.addMessagesWithTimestamps(
                                    historyMessages,
                                    requireContext()
                                )
                                chatMessages.addAll(0, historyMessages)
                                if (isCacheEmpty) {
                                    lastSymbolSent = chatMessages.last().symbol
                                    chatListAdapter.notifyItemRangeInserted(0, historyMessages.size)
                                } else {
                                    chatListAdapter.notifyItemRangeInserted(
                                        0,
                                        historyMessages.size
                                    )
                                }
                            }
                        } else {
                            chatSwipeRefreshLayout!!.isEnabled = false
                        }

                        // Start a new session when nothing was cached.
                        if (isCacheEmpty) {
                            sendNewSessionMessage()
                        }

                        if (chatSwipeRefreshLayout!!.isRefreshing) {
                            chatSwipeRefreshLayout!!.isRefreshing = false
                        }

                        if (progressLayout.visibility == View.VISIBLE) {
                            progressLayout.visibility = View.GONE
                        }
                    }
                    Status.INTERNET_ERROR -> {

                        if (chatSwipeRefreshLayout!!.isRefreshing) {
                            chatSwipeRefreshLayout!!.isRefreshing = false
                        }

                        if (progressLayout.visibility == View.VISIBLE) {
                            progressLayout.visibility = View.GONE
                        }

                        ViewUtils.showInternetConnectionError(mainActivity)
                    }
                    Status.LOADING -> {
                    }
                    else -> {
                        if (chatSwipeRefreshLayout!!.isRefreshing) {
                            chatSwipeRefreshLayout!!.isRefreshing = false
                        }

                        if (progressLayout.visibility == View.VISIBLE) {
                            progressLayout.visibility = View.GONE
                        }
                        // Errors other than internet errors still start a new session when nothing
                        // was cached; internet errors only report.
                        if (isCacheEmpty) {
                            sendNewSessionMessage()
                        }
                    }
                }
            })
    }

    /**
     * A hidden outgoing message with empty text and payload APP_NEW_SESSION, so LOADING shows no
     * user bubble, only a typing indicator.
     */
    private fun sendNewSessionMessage() {
        val newSessionMessage = Message(
            Calendar.getInstance().timeInMillis,
            "",
            true,
            true,
            "APP_NEW_SESSION"
        )
        sendMessage(newSessionMessage)
    }

    /**
     * Runs from the sendMessageInProgress setter when a send ends. The stored line is sent only
     * while the view exists and is reset right after, so it goes out once.
     */
    private fun sendPendingGotoLine() {
        val gotoLine = ReferralManager.gotoLiveData.value
        if (view != null && !gotoLine.isNullOrEmpty()) {
            sendGotoMessage("/goto $gotoLine")
            ReferralManager.resetGotoLine()
        }
    }

    /**
     * Goto lines are sent as hidden outgoing messages with text "/goto <line>"; empty text is
     * ignored.
     */
    private fun sendGotoMessage(gotoMessage: String) {
        if (gotoMessage.isNotEmpty()) {
            sendMessage(
                Message(
                    Calendar.getInstance().timeInMillis,
                    gotoMessage,
                    true,
                    true
                )
            )
        }
    }

    /**
     * Removes everything from the last row whose pritafenMessageId equals undoMessageId through the
     * end of the list. For example, with 10 rows and the match at index 6, rows 6 to 9 are
     * removed, so removedCount is 4. Afterwards the replies captured before the send are restored,
     * or the text input when there were none.
     */
    private fun undoMessage() {
        val undoneMessage = chatMessages.lastOrNull { it.pritafenMessageId == undoMessageId }
        val lastIndex = chatMessages.indexOf(undoneMessage)
        val removedCount = chatMessages.size - lastIndex
        chatMessages.subList(lastIndex, chatMessages.size).clear()
        chatListAdapter.run {
            notifyItemRangeRemoved(lastIndex, removedCount)
        }
        saveCacheMessages()

        if (undoReplies.isNotEmpty()) {
            val repliesMessage = RepliesMessage(undoMessageId, undoReplies)
            addMessage(repliesMessage)
            scrollChatToLastMessage()
            if (isInputEditTextVisible) {
                hideTextInput()
            }
            saveCacheReplies(repliesMessage.replies)
        } else {
            scrollChatToLastMessage()
            showTextInput()
            saveCacheReplies(listOf())
        }

        // Cleared so that a long-press offers no undo until a later send sets an id again.
        undoMessageId = ""
    }

    /**
     * Caches content rows only. Timestamp, spacer and typing indicator rows are dropped and the
     * newest 50 are kept, so 80 content rows save rows 31 to 80.
     */
    private fun saveCacheMessages() {
        val messagesToSave =
            chatMessages.filter { it !is TimestampMessage && it !is BottomMarginMessage && it !is TypingIndicatorMessage }
                .takeLast(50)
        chatViewModel.saveMessagesToPrefs(messagesToSave)
    }

    private fun saveCacheReplies(replies: List<Reply>) {
        chatViewModel.saveRepliesToPrefs(replies)
    }

    /**
     * With no replies, the text input opens and an empty replies list is cached. Otherwise
     * messages are cached before the replies row is appended, so that row is stored only through
     * saveCacheReplies, and the input also opens when replyAndText is true.
     */
    private fun addReplies(
        repliesAsList: List<Reply>,
        pritafenMessageId: String?,
        replyAndText: Boolean?
    ) {
        if (repliesAsList.isEmpty()) {
            if (!isInputEditTextVisible) {
                showTextInput()
            }
            saveCacheMessages()
            saveCacheReplies(listOf())
        } else {
            saveCacheMessages()
            addMessage(RepliesMessage(pritafenMessageId, repliesAsList))
            scrollChatToLastMessage()
            isReplyAndTextMessage = replyAndText ?: false
            if (isReplyAndTextMessage) {
                showTextInput()
            }
            saveCacheReplies(repliesAsList)
        }
    }

    /**
     * There are two sources: the launching intent's extras, or a notification saved in the
     * PushNotificationIntent prefs when the intent carries neither flag. A missing flag defaults
     * to consumed, so only an explicit false acts. An unconsumed response shows the received
     * message and sends the outgoing one, and an unconsumed reply shows the message with its
     * replies. The local notification is deleted in every case.
     */
    private fun processPushNotification() {
        val intent = requireActivity().intent
        if (intent != null && (intent.hasExtra("response_selected_consumed") || intent.hasExtra(
                "consumed"
            ))
        ) {
            notificationExists = true
            val responseConsumed =
                intent.getBooleanExtra("response_selected_consumed", true)
            val replyConsumed = intent.getBooleanExtra("consumed", true)
            if (!responseConsumed) {
                val receivedMessage = PushUtils.getReceivedMessage(intent.extras)
                receivedMessage?.let {
                    addMessageFromPushNotification(it)
                }
                val outgoingMessage = PushUtils.getOutgoingMessage(requireContext(), intent.extras)
                outgoingMessage?.let { sendMessage(it, true) }
            } else {
                if (!replyConsumed) {
                    val message = PushUtils.getMessageFromPushNotification(
                        requireContext(),
                        intent.extras
                    )
                    message?.let {
                        val replies = PushUtils.getRepliesFromPushNotification(intent.extras)
                        addMessageAndRepliesFromPushNotification(
                            it,
                            replies
                        )
                    }
                }
            }
        } else {
            val sharedPreferences =
                requireContext().getSharedPreferences(
                    "PushNotificationIntent",
                    Context.MODE_PRIVATE
                )
            val replyConsumed = sharedPreferences.getBoolean("consumed", true)
            if (!replyConsumed) {
                notificationExists = true
                val bundle = Bundle().apply {
                    putString(
                        "title",
                        sharedPreferences.getString("title", "")
                    )
                    putString(
                        "text",
                        sharedPreferences.getString("text", "")
                    )
                    putString(
                        "message",
                        sharedPreferences.getString("message", "")
                    )
                    putString(
                        "replies",
                        sharedPreferences.getString("replies", "")
                    )
                    putString(
                        "pritafenMessageId",
                        sharedPreferences.getString("pritafenMessageId", "")
                    )
                }
                val message = PushUtils.getMessageFromPushNotification(requireContext(), bundle)
                message?.let {
                    val replies = PushUtils.getRepliesFromPushNotification(bundle)
                    addMessageAndRepliesFromPushNotification(it, replies)
                }
            }
        }
        PushUtils.deleteLocalNotification(
            requireContext(),
            1
        )
    }

    private fun addMessageFromPushNotification(message: Message) {
        // With the input open, the spacer comes off and the message is appended; otherwise it
        // replaces the last row. The result is cached right away.
        if (isInputEditTextVisible) {
            hideTextInput()
            addMessage(message)
        } else {
            replaceMessage(message)
        }
        scrollChatToLastMessage()
        saveCacheMessages()
    }

    private fun addMessageAndRepliesFromPushNotification(
        message: Message,
        replies: List<Reply>?
    ) {
        // With one row or none, getLastMessageIndex is 0, so the message is appended instead of
        // replacing. Without replies, the message goes on to sendMessage flagged as coming from a
        // push.
        if (isInputEditTextVisible) {
            hideTextInput()
            addMessage(message)
        } else if (getLastMessageIndex() > 0) {
            replaceMessage(message)
        } else {
            addMessage(message)
        }

        scrollChatToLastMessage()
        saveCacheMessages()
        if (replies != null && replies.isNotEmpty()) {
            addReplies(replies, message.pritafenMessageId, message.replyAndText)
        } else {
            sendMessage(message, true)
        }
    }

    /**
     * Returns 0 both for an empty list and for a single row, so callers that write at this index
     * check emptiness first, as replaceMessage and removeLastMessage do.
     */
    private fun getLastMessageIndex(): Int {
        return if (chatMessages.isEmpty()) {
            0
        } else {
            chatMessages.size - 1
        }
    }

    private val chatMessageActionsListener = object : MessageActionsListener {
        override fun messageLongClicked(message: Message) {
            // Undo is offered only on rows of the current undoMessageId, and never when the id is
            // empty.
            val isUndoable =
                (message.pritafenMessageId.isNotEmpty() && message.pritafenMessageId == undoMessageId)
            mainActivity.fragmentNavigation(
                MessageOptionsFragment.newInstance(isUndoable, message.text),
                "ACTION_MENU_FRAG",
                R.anim.slide_up_bottom,
                R.anim.slide_down_top,
                R.anim.slide_up_top,
                R.anim.slide_down_bottom,
                true
            )
        }

        override fun messageUrlClicked(url: String) {
            mainActivity.fragmentNavigation(
                WebViewFragment.newInstance(url),
                "WEB_VIEW_FRAG",
                R.anim.slide_in_right_fast,
                R.anim.slide_out_left_fast,
                R.anim.slide_in_left_fast,
                R.anim.slide_out_right_fast,
                false
            )
        }

        override fun youtubeMessageClicked(youtubeId: String) {
            mainActivity.fragmentNavigation(
                YoutubeFragment.newInstance(youtubeId),
                "youtubeFragment",
                0,
                0,
                0,
                0,
                false
            )
        }

        override fun phoneNumberClicked(number: CharSequence) {
            PhoneUtils.openDialPad(requireContext(), number)
        }

        override fun openImageInFullScreenOnClick(imageUrl: String) {
            mainActivity.fragmentNavigation(
                FullscreenImageFragment.newInstance(imageUrl),
                "fullscreenImageFragment",
                0,
                0,
                0,
                0,
                false
            )
        }

        // Sends the feedback, then shows the like or dislike toast only until
        // FeedbackPrefsDisplayAckToast is saved; any value other than heart counts as dislike.
        override fun feedbackClicked(messageFeedback: MessageFeedback) {
            chatViewModel.sendMessageFeedback(messageFeedback)
            val sharedPreferences = requireActivity().getSharedPreferences("FeedbackPrefs", 0)
            if (!sharedPreferences.getBoolean("FeedbackPrefsDisplayAckToast", false)) {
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
                sharedPreferences.edit().putBoolean("FeedbackPrefsDisplayAckToast", true).apply()
            }
        }

        override fun notifyUserFirstTimeFeedbackDisplayed() {
            val sharedPreferences = requireActivity().getSharedPreferences("FeedbackPrefs", 0)
            // The intro toast is posted one second later and skipped if the fragment has no
            // activity by then. The flag is saved on every call, so the toast shows at most once.
            if (!sharedPreferences.getBoolean("FeedbackPrefsDisplayToast", false)) {
                Handler(Looper.getMainLooper()).postDelayed({
                    activity?.let {
                        ViewUtils.displayToast(
                            requireActivity(),
                            resources.getString(R.string.message_feedback_initial_toast),
                            Toast.LENGTH_LONG,
                            Gravity.TOP
                        )
                    }
                }, 1000L)
            }
            sharedPreferences.edit().putBoolean("FeedbackPrefsDisplayToast", true).apply()
        }
    }
}
