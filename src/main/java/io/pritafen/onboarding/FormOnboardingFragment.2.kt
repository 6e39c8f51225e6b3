package io.pritafen.onboarding

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.FormOnboarding
import com.dravera.core.model.FormPage
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.viewmodel.UserInfoViewModel
import io.pritafen.viewmodel.FormOnboardingViewModel

class FormOnboardingFragment : Fragment() {
    internal lateinit var userManager: UserManager
    internal lateinit var analyticsManager: AnalyticsManager
    internal lateinit var userInfoViewModel: UserInfoViewModel
    lateinit var onFormOnboardingListener: OnFormOnboardingListener

    private var skipAnimation: Boolean = false

    private val topicList = mutableListOf<String>()
    private val topicNames = mutableListOf<String>()
    private val topicKeys = mutableListOf<String>()
    private var selectedBroadcast = -1
    internal var broadcastPayload = ""
    private var fragmentTitle = ""
    internal var emailVerificationCode = "******"

    // Shared with the hosting activity
    internal val formOnboardingViewModel: FormOnboardingViewModel by activityViewModels()


    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit managers and view model exist only after this runs, so nothing may read
        // them before onCreate.
        val pritafenRepository = RepositoryUtil.getPritafenRepository(requireContext())
        userInfoViewModel = UserInfoViewModel.getInstance(pritafenRepository)
        analyticsManager = AnalyticsManager.getInstance(requireContext())
        userManager = UserManager.getInstance(requireContext())

        // Bundle.getInt yields 0 when the key is missing, so -1 only means that no arguments
        // bundle was supplied at all.
        this.selectedBroadcast = arguments?.getInt("broadcast_arg") ?: -1
        this.broadcastPayload = arguments?.getString("broadcast_payload_arg") ?: ""
        topicList.addAll(arguments?.getStringArray("topic_list_arg") ?: arrayOf())

        arguments?.let {
            // BundleCompat gives a typed read that works on every API level; a missing page adds
            // no topics.
            val formPage: FormPage? =
                    BundleCompat.getParcelable(it, "form_page_arg", FormPage::class.java)

            formPage?.let {
                it.data.topics?.let {
                    it.forEach {
                        topicNames.add(it.name)
                        // Names and keys are appended as a pair, so the same index in topicNames
                        // and topicKeys refers to one topic; a page without topics leaves both
                        // empty.
                        topicKeys.add(it.key)
                    }
                }
            }
        }
    }

    interface OnFormOnboardingListener {
        fun onUserNameSet(name: String)
        fun onDateOfBirthSet(dob: String)
        fun onAccessCodeSet(accessCode: String)
        fun onNextPage()
        fun displaySecurityFragment()
        fun onBroadcastSet(button: Int, broadcast: String?)
        fun onTopicListSet(topicArray: Array<String>)
        fun onNextPageType(type: FormPageType)
        fun onFormOnboardingSet(formOnboarding: FormOnboarding)
    }
}
