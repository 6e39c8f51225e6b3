/*
 * Holds the app's fixed strings and numbers as compile-time constants in a companion object, so
 * any code reads them as Constants.NAME with no instance and no shared mutable state. The values
 * fall into groups under the section comments: argument keys, stored-setting keys, analytics event
 * names with their attribute keys, screen names, password failure messages, HTTP status codes and
 * web addresses. Because const values are copied into the code that reads them, a changed value
 * takes effect only where callers are rebuilt.
 */
package io.pritafen.util

class Constants {
    companion object {
        // Study Fragment argument delegates
        const val SITE_NUMBER_ARG = "site_number_arg"
        /**
         * Every argument key here has the same lower-case, _arg-suffixed form, and each string
         * differs from all the others. Two values stored under two of these keys in one key-value
         * container therefore cannot overwrite each other.
         */
        const val NAME_ARG = "name_arg"
        const val EMAIL_ARG = "email_arg"
        const val PASSWORD_ARG = "password_arg"
        const val SUBJECT_NUMBER_ARG = "subject_number_arg"
        const val TOPIC_LIST_ARG = "topic_list_arg"
        const val ACCESS_CODE_ARG = "access_code_arg"
        const val PDF_URL_ARG =  "pdf_url_arg"
        const val SOS_RESOURCES_ARG = "sos_resources_arg"
        const val FORM_PAGE_ARG = "form_page_arg"
        const val LAST_PAGE_ARG = "last_page_arg"
        const val PAGE_TYPE_ARG = "page_type_arg"
        const val BROADCAST_ARG = "broadcast_arg"
        const val BROADCAST_PAYLOAD_ARG = "broadcast_payload_arg"
        const val DATE_OF_BIRTH_ARG = "date_of_birth_arg"
        const val POSITION_ARG =  "position_arg"
        const val URL_ARG = "url_arg"

        // Interface Constants
        const val ACCESS_CODE_PREFS_KEY = "access_code_prefs_key"
        /**
         * If any of these key strings is renamed, a value saved under the old string can no longer
         * be found by a lookup that uses the new one.
         */
        const val EXPERIMENT_APPLIED_KEY = "experiment_applied_key"
        /**
         * The string reads applied_branch while the constant's name does not, so readers and
         * writers should both go through the constant rather than a literal to stay matched.
         */
        const val EXPERIMENT_BRANCH_KEY = "experiment_applied_branch_key"

        // Firebase events
        const val FEATURE_FLAG_SEND_MESSAGE = "firebaseEventSync"
        /**
         * Events are identified only by these strings, so changing a value reports a different
         * event rather than continuing the old one.
         */
        const val EXPERIMENT_APPLIED_EVENT = "experiment_applied"
        const val PASSWORD_VALIDATION_FAILED_EVENT = "password_validation_failed"
        const val RESET_PASSWORD_FAILED = "reset_password_failed"
        const val RESET_PASSWORD = "reset_password"
        const val NEW_USER_EXTRA = "new_user_extra"
        const val ACCOUNT_CREATION = "account_creation"
        const val ACCOUNT_LOGIN = "account_login"
        const val END_OF_TREATMENT  = "end_of_treatment"
        const val STUDY_SOS = "study_sos"
        const val GEN_LINK_URL = "gen_link_url"  // URL key for general settings link

        const val GEN_SETTINGS = "gen_settings"
        const val GEN_LINKS = "gen_links"

        // Description of why an event failed
        const val REASON = "reason"

        // Hardcoded support link.
        const val WEBSITE_HELPCENTER_URL = "https://helpdesk.example/hc/en-us/requests/new"
        const val WEB_FEEDBACK_OPEN_FROM_ERROR = "web_feedback_open_from_error"
        const val REFERRAL_RECEIVED = "referral_received"
        /**
         * These are integer HTTP status codes: 422 is the standard Unprocessable Entity and 409
         * the standard Conflict status, and here they are tied to password validation and an
         * existing account.
         */
        const val ERROR_CODE_PASSWORD_VALIDATION = 422
        const val ERROR_CODE_ACCOUNT_EXISTS = 409
        const val ERROR_CODE_INVALID_REFERRAL = 428  // Site code is not correct or valid
        /**
         * 429 is the standard Too Many Requests status, used here for the referral limit. It is
         * separate from the invalid-referral 428, so each referral failure has its own value to
         * compare against.
         */
        const val ERROR_CODE_REFERRAL_LIMIT_EXCEEDED = 429
        /**
         * The three messages cover three distinct failures: rejection by platform rules, empty
         * input, and input below a minimum length.
         */
        const val PASSWORD_VALIDATION_FAILED_PLATFORM = "Password failed platform password validation"
        const val PASSWORD_VALIDATION_FAILED_EMPTY = "Password must not be empty"
        const val PASSWORD_VALIDATION_FAILED_TOO_SHORT = "Password is too short"

        // Onboarding events ----------------------------------------------

        const val ONBOARDING_INFO = "onboard_chatanytime_selected_next"
        /**
         * Values in this group start with differing prefixes (onboard_, onb_, ob_), so finding
         * every onboarding event means searching by constant name, not by string prefix.
         */
        const val ONBOARDING_PRIVACY = "onboard_crisisprivacy_selected_gotit"
        const val ONBOARDING_CHECKIN = "onboard_checkincommit_selected_okay"
        const val ONBOARDING_BIOMETRICS = "onb_biometrics"
        const val ONBOARDING_BIOMETRICS_NEXT = "ob_biometrics_next"
        const val ONBOARDING_BIOMETRICS_LATER = "onboard_biometrics_later"
        const val ONBOARDING_BIOMETRICS_SET_UP = "onboard_biometrics_setup"
        const val ONBOARDING_BIOMETRICS_BACK = "onboard_biometrics_back"
        const val ONBOARDING_CONVERSATION1 = "onboard_excited_selected_next"
        const val ONBOARDING_CONVERSATION2 = "onboard_pitch_selected_next"
        const val ONBOARDING_COMPLETE = "onboard_complete"
        /**
         * Most STUDY_SHAM_ constants name events. STUDY_SHAM_PDF_NAME is the exception: it holds a
         * short attribute key, pdf_name, rather than an event name.
         */
        const val STUDY_SHAM_PDF_VIEW = "study_sham_pdf_view"
        const val STUDY_SHAM_BACKGROUND = "study_sham_background"
        const val STUDY_SHAM_FOREGROUND = "study_sham_foreground"
        const val STUDY_SHAM_CLOSE = "study_sham_close"
        const val STUDY_SHAM_OPEN = "study_sham_open"
        const val STUDY_SHAM_PDF_NAME = "pdf_name"
        const val STUDY_SHAM_PDF_SCROLL_DOWN = "study_sham_pdf_scroll_down"
        const val STUDY_SHAM_PDF_SCROLL_UP = "study_sham_pdf_scroll_up"
        const val STUDY_SHAM_PDF_END_OF_PDF = "study_sham_pdf_end_of_pdf"

        // Onboarding events - Intro page ----------------------------------------------
        const val ONBOARDING_INTRO_CREATE_ACCOUNT = "sign_up_selected_next"
        const val ONBOARDING_INTRO_CREATE_ACCOUNT_SIGNIN = "intro_create_account_signin"
        const val ONBOARDING_INTRO_PRIVACY = "sign_up_privacy_policy"
        const val ONBOARDING_INTRO_TERMS = "sign_up_tos"
        const val ONBOARDING_INTRO_TOPICS = "onboard_problemtopics_selected_thatsall"
        const val ONBOARDING_SUBMIT_NAME = "onboard_name_submitted_name"
        const val ONBOARDING_INTRO_SUBMIT_ACCESS_CODE = "intro_access_submitted_accesscode"
        const val ONBOARDING_INTRO_RG_DOB = "intro_resage_entered_dob"
        const val ONBOARDING_INTRO_RG_INELIGIBLE_RESOURCES = "intro_resage_ineligibledob_resources"
        const val ONBOARDING_INTRO_RG_CREATE_ACCOUNT = "sign_up_res_selected_next"
        const val ONBOARDING_INTRO_RG_SELECTED_RESOURCE = "intro_resresources_selected_resource"

        // Onboarding event attribute keys----------------------------------------------
        const val ONBOARDING_INTRO_SUBMIT_ACCESS_CODE_ATTR = "access_code"
        /**
         * Attribute keys label values that travel with an event rather than naming an event
         * themselves.
         */
        const val ONBOARDING_INTRO_ENTRY_SUCCESS_ATTR = "entry_success"
        const val ONBOARDING_INTRO_TOPICS_ATTR = "problem_topics"
        const val ONBOARDING_CHECKIN_ATTR = "time_window"
        /**
         * The key is plain url, which is distinct from URL_ARG, whose string is url_arg.
         */
        const val ONBOARDING_INTRO_RG_SELECTED_RESOURCE_ATTR = "url"

        // Experiment Consent----------------------------------------------
        const val ONB_EXP_CONSENT = "onb_exp_consent"
        const val ONB_INTERVENTION_PITCH = "onb_intervention_pitch"
        const val ONB_EXP_CONSENT_ACCEPT = "onboard_exp_consent_accept"
        const val ONB_EXP_CONSENT_BACK = "onboard_exp_consent_back"

        const val ONBOARDING_INTERIM_NEXT  = "ob_interim_next"

        // Partner Info----------------------------------------------
        const val ONB_PARTNER = "onb_partner"

        // Landing, date of birth and access code events-------------------------------------
        const val ONBOARDING_LAND_NO_CODE = "ob_landing_no_access_code"  // Landing event
        const val ONBOARDING_LAND_HAVE_CODE = "ob_landing_have_access_code"
        const val ONBOARDING_LAND_HAVE_ACCOUNT = "ob_landing_have_account"
        const val ONBOARDING_DOB_BACK = "ob_dob_back"
        const val ONBOARDING_DOB_NEXT = "ob_dob_next"
        const val ONBOARDING_ACCESS_CODE_NEXT = "ob_access_code_next"
        const val ONBOARDING_ACCESS_CODE_BACK = "ob_access_code_back"
        const val ONBOARDING_PRIVACY_READ_POLICY = "ob_privacy_read_policy"
        // Study Onboarding details -----------------------------------------
        const val ONB_LANDING = "onb_landing"
        /**
         * Screen names share the onb_ prefix, and every onb_ string in this class is unique, so no
         * two screens report under one name.
         */
        const val ONB_DOB = "onb_dob"
        const val ONB_RESOURCES_U13 = "onb_resources_u13"
        const val ONB_NAME = "onb_name"
        const val ONB_SIGN_IN = "onb_sign_in"
        const val ONB_FORGOT_PASSWORD = "onb_forgot_password"
        const val ONB_ACCESS_CODE = "onb_access_code"
        const val ONB_SITE_ID = "onb_site_id"
        const val ONB_REVIEW_SITE_ID = "onb_review_site_id"
        const val ONB_CREATE_ACCOUNT = "onb_create_account"
        const val ONB_SUCCESS = "onb_success"
        const val ONB_PRIVACY_POLICY = "onb_privacy_policy"
        const val ONB_CRISIS_INFO = "onb_crisis_info"
        const val ONB_CHECKIN_TIME_CHOOSE = "onb_checkin_time_choose"
        const val ONB_EMAIL_VALIDATION = "onb_email_validation"
        const val ONB_EMAIL_VERIFIED = "onb_email_verified"

        // Research Interim screen
        const val ONB_RESEARCH_INTERIM = "onb_research_interim"

        // study web page urls
        const val PRITAFEN_STUDY_TERMS_URL = "https://studyapp.example/terms-study-app/"
        /**
         * Like the help-center address, both study addresses are fixed strings, so pointing them
         * elsewhere needs a rebuild.
         */
        const val PRITAFEN_STUDY_PRIVACY_URL = "https://studyapp.example/privacy-study-app/"
    }
}
