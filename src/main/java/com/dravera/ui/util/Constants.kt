/*
 * Gathers string keys, event names, payload commands, link strings and a few integer codes as
 * const values, so each caller reads one shared spelling as Constants.NAME. No code runs here:
 * every value is fixed at compile time and inlined into the code that uses it. Editing a value
 * changes what every user sends or looks up, while renaming a constant changes no string. Strings
 * compare case-sensitively, so values that differ only in case are distinct.
 */
package com.dravera.ui.util

/**
 * This class contains all the constants that the app uses.
 */
class Constants {
    /**
     * A companion object makes the values readable without a Constants instance; const val accepts
     * only String and primitive types, and every member here is a String or an Int.
     */
    companion object {
        // Version codes
        const val MIN_APP_VERSION = "android_min_app_version"
        /**
         * Holds a key name, not a version number; it differs from MIN_APP_VERSION only by the
         * study_ segment, so the two keys never match each other.
         */
        const val MIN_STUDY_APP_VERSION = "android_min_study_app_version"

        // Errors
        const val EMPTY_USER_ID = "User ID is empty"

        // Error codes
        const val ERROR_CODE_ACCOUNT_EXISTS = 409
        /**
         * With 409 above, these are standard HTTP status numbers: 409 Conflict, 422 Unprocessable
         * Entity, 428 Precondition Required and 429 Too Many Requests; the constant names give the
         * meaning this code attaches to each.
         */
        const val ERROR_CODE_PASSWORD_VALIDATION = 422
        const val ERROR_CODE_INVALID_REFERRAL = 428
        const val ERROR_CODE_REFERRAL_LIMIT_EXCEEDED = 429

        // Shared preferences
        const val NEW_USER_EXTRA = "new_user_extra"
        /**
         * From here values switch from the snake case of NEW_USER_EXTRA to joined capitalised
         * words; since matching is exact, each key must keep these capitals wherever it is
         * written.
         */
        const val QS_BACKOFF_PREFS_SESSION_NUMBER = "QsBackOffPrefsSessionNum"
        const val QS_CONVERSATION_END = "QsConversationEnd"
        const val STORAGE_PREFS_MESSAGE_UNDO_STATE = "StoragePrefsMessageUndo"
        const val STORAGE_PREFS_BIOMETRICS = "StoragePrefsBiometrics"
        const val PUSH_TOKEN = "PushMessagingToken"
        /**
         * A String key, separate from the Int PUSH_NOTIFICATION_ID_VAL further down; the two share
         * a name stem but not a type or value.
         */
        const val PUSH_NOTIFICATION_ID = "NotificationID"
        const val FEEDBACK_PREFS_DISPLAY_TOAST = "FeedbackPrefsDisplayToast"
        const val FEEDBACK_PREFS_DISPLAY_ACK_TOAST = "FeedbackPrefsDisplayAckToast"
        const val QS_NOTIFICATIONS_ENABLED = "QsNotificationsEnabled"
        const val CAT_NAV_POSITION_PREF = "cat_nav_position_pref"
        const val CAT_NAV_POSITION_TIME_PREF = "cat_nav_position_time_pref"
        const val IFU_SETTINGS = "settings_ifu_selected"
        /**
         * Despite its name this holds a key string, not an address.
         */
        const val IFU_SETTINGS_URL = "ifu_url"

        // Shared preference feature flag keys
        const val SHOW_SPECIAL_PROGRAM_CONSENT = "android_always_show_special_program_consent"
        /**
         * Like SHOW_SPECIAL_PROGRAM_CONSENT above, these are key names only; no flag value is held
         * in this file.
         */
        const val SHOW_LOCK_SCREEN = "android_show_lock_screen"
        const val SHOW_18_YEARS_CONSENT = "android_show_18_years_consent"
        /**
         * Equals the value of INVALIDATION_MINUTES with a default_ prefix, so the two name
         * separate entries.
         */
        const val DEFAULT_INVALIDATION_MINUTES = "default_invalidation_minutes"

        // Intent arguments
        const val SHOW_INPUT_ARG = "show_input_arg"
        /**
         * Most argument keys end in _arg, which keeps them apart from bare words such as the
         * message and payload strings of the push keys below.
         */
        const val OUTGOING_ARG = "outgoing_arg"
        const val MESSAGE_ARG = "message_arg"
        const val MOOD_INDEX = "mood_index"
        const val PAYLOAD_ARG = "payload_arg"
        /**
         * The resume_ prefix makes this a separate key from PAYLOAD_ARG and from the bare payload
         * of INTENT_PUSH_RESPONSE_PAYLOAD.
         */
        const val RESUME_PAYLOAD_ARG = "resume_payload_arg"
        const val URL_ARG = "url_arg"
        const val SETTINGS_RED_DOT_ARG = "settings_red_dot_arg"
        const val HIDDEN_ARG = "hidden_arg"

        // Intent Response Keys
        const val INTENT_RESPONSE_CONSUMED = "response_selected_consumed"

        // Push notification related
        const val PUSH_NOTIFICATION_CHANNEL = "Checkin"
        const val APP_FEEDBACK_OPEN_FROM_ERROR = "app_feedback_open_from_error"
        const val PUSH_NOTIFICATION_ID_VAL = 1
        const val PUSH_NOTIFICATION_CLEAR = "clear_notification"
        const val GEN_PRIVACY_POPUP = "gen_privacy_popup"

        // Intent keys
        const val CHAT_LONG_PRESS = "chat_long_press"
        const val SNOOZE_FAILED = "snooze_failed"
        const val TOOLS_FRAGMENT_KEY = "tools_fragment_key"
        /**
         * Shares the sham_broadcast stem with the three SHAM_BROADCAST_ values at the end of this
         * object, but the action_ prefix means it equals none of them.
         */
        const val ACTION_SHAM_BROADCAST = "action_sham_broadcast"
        const val CHAT_VIDEO_YOUTUBE = "chat_video_from_youtube"
        const val SETTINGS_RED_DOT_FRAGMENT_KEY = "settings_red_dot_fragment_key"
        const val MESSAGE_OPTIONS_FRAGMENT_KEY = "message_options_fragment_key"
        const val NEW_MESSAGE_KEY = "new_message_key"
        const val RESUME_MEMBERSHIP_KEY = "resume_membership_key"
        const val ANNOUNCE_ACCESSIBILITY_ARG = "announce_accessibility_arg"
        const val INSIGHTS_CHECK_IN_TOUCHED = "insights_check_in_touched"
        const val FORCE_UPDATE = "force_update"
        const val OFFBOARDING_DISPLAY_RED_DOT = "offboarding_display_red_dot"

        // Intent Mood Response Command Keys
        const val MOOD_RESPONSE = "mood_response"
        /**
         * The INTENT_PUSH_ values are bare words without a shared prefix, unlike the constant
         * names; INTENT_PUSH_MESSAGE holds only message, not intent_push_message.
         */
        const val INTENT_PUSH_MESSAGE = "message"
        const val INTENT_PUSH_REPLIES = "replies"
        const val INTENT_PUSH_CONSUMED = "consumed"
        const val INTENT_PUSH_RESPONSE_PAYLOAD = "payload"
        const val INTENT_PUSH_PRITAFEN_MESSAGE_ID = "pritafenMessageId"
        const val INTENT_PUSH_TEXT = "text"
        const val INTENT_PUSH_TITLE = "title"
        const val INTENT_PUSH_HIDDEN_MESSAGE = "hidden_message"

        const val MOOD_PAYLOAD = "mood_payload"
        /**
         * Three numbered routes follow, each with a _text and a _payload key carrying the same
         * route number, so a route is complete only with both.
         */
        const val MOOD_RESPONSE_ROUTE1_TEXT = "mood_response_route1_text"
        const val MOOD_RESPONSE_ROUTE1_PAYLOAD = "mood_response_route1_payload"
        const val MOOD_RESPONSE_ROUTE2_TEXT = "mood_response_route2_text"
        const val MOOD_RESPONSE_ROUTE2_PAYLOAD = "mood_response_route2_payload"
        const val MOOD_RESPONSE_ROUTE3_TEXT = "mood_response_route3_text"
        const val MOOD_RESPONSE_ROUTE3_PAYLOAD = "mood_response_route3_payload"

        const val BYE_PAYLOAD = "bye"

        // Payload commands
        const val APP_NEW_SESSION = "APP_NEW_SESSION"
        /**
         * Every value in this group except APP_NEW_SESSION and share_referral begins with MOBILE_,
         * and the constant names mostly drop that part, so PAYLOAD_HELP holds MOBILE_HELP.
         */
        const val PAYLOAD_CHECKIN = "MOBILE_CHECKIN" // MOBILE_CHECKIN
        const val PAYLOAD_JOURNAL = "MOBILE_JOURNAL" // MOBILE_JOURNAL
        const val PAYLOAD_HELP = "MOBILE_HELP" // MOBILE_HELP
        const val PAYLOAD_HELPLINES = "MOBILE_HELPLINES" // MOBILE_HELPLINES
        /**
         * The one constant here whose name keeps the MOBILE_ part of its value.
         */
        const val PAYLOAD_MOBILE_REFER = "MOBILE_REFER"
        const val PAYLOAD_SOS = "MOBILE_SOS"
        /**
         * Lowercase with no MOBILE_ prefix; because matching is exact, MOBILE_SHARE_REFERRAL or
         * SHARE_REFERRAL would not equal it.
         */
        const val PAYLOAD_SHARE_REFERRAL = "share_referral"
        const val PAYLOAD_SURVEY_CANCELLED = "MOBILE_SURVEY_CANCELLED"

        // Exceptions
        const val VIDEO_FORMAT_NOT_SUPPORTED = "video_format_not_supported"
        /**
         * Despite the heading, these are plain String identifiers, not exception types.
         */
        const val PDF_OPEN_ERROR = "pdf_open_error"
        const val MAILTO_OPEN_ERROR = "mailto_open_error"
        const val PLAY_STORE_OPEN_ERROR = "play_store_open_error"

        const val NOTIF_RECEIVED_DURING_FOREGROUND = "notif_received_during_foreground"

        // Links
        const val ZENDESK_URL = "https://helpdesk.example"
        /**
         * An identifier, not a link, placed among the link strings; it pairs with
         * APP_FEEDBACK_OPEN_FROM_ERROR.
         */
        const val WEB_FEEDBACK_OPEN_FROM_ERROR = "web_feedback_open_from_error"
        const val WEBSITE_HELPCENTER_URL = "https://helpdesk.example/hc/en-us/requests/new"
        const val PRITAFEN_PRIVACY_URL = "https://legal.example/privacy/"
        const val PRITAFEN_TERMS_URL = "https://legal.example/terms/"
        const val PRITAFEN_STUDY_PRIVACY_URL = "https://company.example/privacy-study-app/"
        const val PRITAFEN_STUDY_TERMS_URL = "https://company.example/terms-study-app/"

        // Play store integration
        const val PLAY_STORE_URI_PREFIX = "https://play.google.com/store/apps/details?id="

        // Feature flags
        const val FEATURE_FLAG_SEND_MESSAGE = "firebaseEventSync"

        // Bundle parameters
        const val PARAM_SETTINGS_SCHEDULE_NOTIFICATION_TITLE = "Title"
        /**
         * Both values are capitalised, while INTENT_PUSH_TITLE and INTENT_PUSH_RESPONSE_PAYLOAD
         * hold title and payload in lower case; with exact matching, Title and title are different
         * keys.
         */
        const val PARAM_SETTINGS_SCHEDULE_NOTIFICATION_PAYLOAD = "Payload"

        const val MESSAGES_INDEX_LOAD_MORE = "messagehistory_scrollback_loadmore"

        // Contact
        const val RECIPIENT_ENTERPRISE = "support@company.example"
        const val RECIPIENT_GENERAL = "helpcenter@company.example"

        // IDs
        const val INVALIDATION_MINUTES = "invalidation_minutes"
        /**
         * Camel case with a capital ID, so environmentId or environment_id would not match.
         */
        const val ENVIRONMENT_ID = "environmentID"
        /**
         * This differs from INTENT_PUSH_PRITAFEN_MESSAGE_ID, whose value is camel case, so the two
         * keys do not read the same field.
         */
        const val PRITAFEN_MESSAGE_ID = "pritafen_message_id"
        const val USER_MESSAGE_ID = "user_message_id"

        // Message sending
        const val SEND_MESSAGE_EVENT = "send_message"

        // Names length limit
        const val NAME_MAX_LIMIT = 20

        // Reflections
        const val REFLECTION_TYPE_GRATITUDE = "gratitude"
        const val REFLECTIONS_JOURNAL_TOUCHED = "reflections_journal_touched"
        const val REFLECTIONS_DELETE_JOURNAL_TOUCHED = "reflections_delete_journal_touched"
        const val REFLECTIONS_INSIGHTS_TOUCHED = "reflections_insights_touched"
        const val REFLECTIONS_ADD_JOURNAL = "reflections_add_journal"

        // Mood Input
        const val MOOD_INPUT_SUCCESS = "quick_mood_input_success"
        const val MOOD_INPUT_FAILED = "quick_mood_input_failed"
        const val MOOD_INPUT_CLEARED = "quick_mood_input_notification_cleared"

        // Conversational navigation
        const val NAV_MODULE_ID = "module_id"
        const val NAV_MODULE_VERSION = "module_version"
        const val NAV_MODULE_TITLE = "module_title"
        const val NAV_ENTRY_POINT = "entry_point"
        const val NAV_CLOSE_TYPE = "close_type"
        /**
         * Key and name constants come in pairs with distinct values, for example panel_key and
         * panel_name, so each pair names two separate strings.
         */
        const val NAV_PANEL_KEY = "panel_key"
        const val NAV_PANEL_NAME = "panel_name"
        const val NAV_CAT_KEY = "category_key"
        const val NAV_CAT_NAME = "category_name"
        const val NAV_REFLECTION_KEY = "reflection_key"
        const val NAV_REFLECTION_NAME = "reflection_name"
        const val NAV_BUTTON_KEY = "button_key"
        const val NAV_BUTTON_NAME = "button_name"
        const val NAV_BUTTON_TEXT = "button_text"
        const val NAV_MODULE_KEY = "module_key"
        const val NAV_MODULE_PROGRESS_KEY = "module_progress_key"
        const val NAV_POPUP_TEXT = "popup_text"
        const val NAV_ONBOARDING = "onboarding"
        /**
         * Values from here use prefixes that differ from the NAV_ in the constant names: nav_,
         * navtool_, navref_ and navcat_; for example NAV_OPENED_TOOL holds navtool_opened_tool.
         */
        const val NAV_OPENED_PANEL = "nav_opened_panel"
        const val NAV_CLOSED_PANEL = "nav_closed_panel"
        const val NAV_SELECTED_MODULE = "nav_selected_module"
        const val NAV_OPENED_TOOL = "navtool_opened_tool"
        const val NAV_SELECTED_FEEL_BETTER = "navtool_selected_feelbetter"
        const val NAV_SELECTED_TOOL = "navtool_selected_tool"
        const val NAV_SELECTED_REFLECTION = "navref_selected_reflection"
        const val NAV_SELECTED_FREE_TEXT = "navtool_selected_freetext"
        /**
         * Has no nav prefix at all, and differs from the value of NAV_MODULE_PROGRESS_KEY only in
         * its last word.
         */
        const val NAV_MODULE_PROGRESS_BUTTON = "module_progress_button"
        const val NAV_COLLAPSED_CAT = "navcat_collapsed_category"
        const val NAV_EXPANDED_CAT = "navcat_expanded_category"

        // Visual Survey
        const val VISUAL_SURVEY_OPENED = "visual_survey_opened"
        const val VISUAL_SURVEY_CLOSED = "visual_survey_closed"
        const val VISUAL_SURVEY_COMPLETED = "visual_survey_completed"
        /**
         * Lacks the visual_survey_ prefix; the three strings after it are the only dismissal
         * values defined alongside it.
         */
        const val VISUAL_SURVEY_DISMISS_TYPE = "dismiss_type"
        const val VISUAL_SURVEY_LAST_QUESTION_COMPLETE = "last_question_complete"
        const val VISUAL_SURVEY_BACK_MOTION = "back_motion"
        const val VISUAL_SURVEY_CLOSE_BUTTON = "close_button"

        // Navigation bar
        const val GEN_CHAT = "gen_chat"
        /**
         * Every GEN_ constant in this object, here and in other groups such as GEN_PRIVACY_POPUP,
         * holds its own name in lower case.
         */
        const val GEN_JOURNAL = "gen_journal"
        const val GEN_TOOLS = "gen_tools"
        const val GEN_TOPICS = "gen_topics"
        const val GEN_SETTINGS = "gen_settings"

        // Events
        const val REFERRAL_RECEIVED = "referral_received"
        const val EXPERIMENT_APPLIED_EVENT = "experiment_applied"
        const val EXPERIMENT_APPLIED_KEY = "experiment_applied_key"
        /**
         * Begins like the value of EXPERIMENT_APPLIED_KEY but adds _branch before _key, so the two
         * are separate.
         */
        const val EXPERIMENT_BRANCH_KEY = "experiment_applied_branch_key"

        const val NOTIFICATION_RECEIVED = "notification_received"
        const val NOTIFICATION_TOUCHED = "notification_touched"
        /**
         * Its value puts the words in a different order from its name:
         * app_touched_pending_notification.
         */
        const val NOTIFICATION_PENDING_APP_OPEN = "app_touched_pending_notification"
        const val NOTIFICATION_BUTTON_PRESSED = "notification_button_pressed"
        const val NOTIFICATION_BUTTON_TITLE = "notification_button_title"

        const val STUDY_END_TREATMENT = "study_end_treatment"

        const val GEN_CHAT_FULLSCREEN_IMG = "gen_chat_fullscreen_img"
        const val GEN_FEEDBACK = "gen_feedback"

        const val GEN_DEACTIVATION = "gen_deactivation"
        const val GEN_LINKS = "gen_links"

        const val GEN_MOOD_GRAPH = "gen_mood_graph"
        const val MOOD_GRAPH_SCROLLED = "mood_graph_scrolled"
        const val MOOD_GRAPH_TODAY = "mood_graph_today"
        /**
         * The two strings directly below are the only direction values defined here; this and
         * WEEK_NUM lack the mood_graph_ prefix.
         */
        const val MOOD_GRAPH_SCROLLED_DIRECTION = "direction"
        const val MOOD_GRAPH_SCROLLED_DIRECTION_BACKWARD = "backward"
        const val MOOD_GRAPH_SCROLLED_DIRECTION_FORWARD = "forward"
        const val MOOD_GRAPH_SCROLLED_WEEK_NUM = "week_num"

        const val GEN_VIS_SURVEY = "gen_vis_survey"
        const val GEN_GRATITUDE_JOURNAL = "gen_gratitude_journal"
        const val GEN_SETTINGS_NAME_UPDATE = "gen_settings_name_update"
        const val GEN_SETTINGS_EMAIL_UPDATE = "gen_settings_email_update"
        const val GEN_SETTINGS_CHECKIN_TIME_UPDATE = "gen_settings_checkin_time_update"
        const val GEN_SETTINGS_NOTIFICATIONS = "gen_settings_notifications"
        const val GEN_SETTINGS_PRIVACY = "gen_settings_privacy"
        const val GEN_SETTINGS_TERMS = "gen_settings_terms"
        const val GEN_SETTINGS_LICENSES = "gen_settings_licenses"
        const val GEN_SETTINGS_SECURITY = "gen_settings_security"
        const val GEN_SETTINGS_BIOMETRICS = "gen_settings_biometrics"
        const val GEN_LINK_URL = "gen_link_url"
        const val GEN_REFERRAL_CODE_UPDATE = "gen_referral_code_update"

        // Settings events
        const val SETTINGS_OPENED = "settings_opened"
        const val SETTINGS_NAME_UPDATED = "settings_name_updated"
        const val SETTINGS_EMAIL_UPDATED = "settings_email_updated"
        /**
         * Its value ends in _added, not _updated, and only that spelling matches.
         */
        const val SETTINGS_REFERRAL_UPDATED = "settings_referral_added"
        const val SETTINGS_CHECKIN_MORNING = "settings_checkin_morning"
        const val SETTINGS_CHECKIN_DAY = "settings_checkin_day"
        const val SETTINGS_CHECKIN_NIGHT = "settings_checkin_night"
        const val SETTINGS_CHECKIN_EVENING = "settings_checkin_evening"
        const val SETTINGS_CHECKIN_PRITAFEN_CHOICE = "settings_checkin_woebotschoice"
        const val SETTINGS_INVITE_FRIENDS = "settings_invite_friends"
        const val SETTINGS_SEND_FEEDBACK = "settings_send_feedback"
        const val SETTINGS_LOG_OUT = "settings_log_out"
        const val SETTINGS_LOG_OUT_ERROR = "settings_log_out_error"
        const val SETTINGS_SCHEDULE_NOTIFICATION = "settings_schedule_notification"
        const val SETTINGS_BIOMETRICS_CHANGED = "settings_biometrics_changed"
        const val SETTINGS_BIOMETRICS_TOGGLE_ON = "settings_biometrics_toggle_on"
        const val SETTINGS_BIOMETRICS_TOGGLE_OFF = "settings_biometrics_toggle_off"
        /**
         * The bm_ group holds four result strings and a separate show_prompt one, all sharing the
         * settings_security_bm_ prefix.
         */
        const val SETTINGS_SECURITY_BM_SUCCESS = "settings_security_bm_success"
        const val SETTINGS_SECURITY_BM_NONE_ENROLLED = "settings_security_bm_none_enrolled"
        const val SETTINGS_SECURITY_BM_HARDWARE_UNAVAILABLE = "settings_security_bm_hardware_unavailable"
        const val SETTINGS_SECURITY_BM_NO_HARDWARE = "settings_security_bm_no_hardware"
        const val SETTINGS_SECURITY_BM_SHOW_PROMPT = "settings_security_bm_show_prompt"

        // Feedbacks
        const val FEEDBACK_HEART = "heart"
        /**
         * Uses a hyphen, unlike the underscored keys elsewhere in this object.
         */
        const val FEEDBACK_THUMBS_DOWN = "thumbs-down"

        // Sham
        const val SHAM_BROADCAST_SCHEDULED = "sham_broadcast_scheduled"
        const val SHAM_BROADCAST_RECEIVED = "sham_broadcast_received"
        const val SHAM_BROADCAST_OPENED = "sham_broadcast_opened"
    }
}
