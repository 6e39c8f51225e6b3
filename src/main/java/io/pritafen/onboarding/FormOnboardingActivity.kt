/*
 * Runs a multi-screen onboarding flow in a single fragment container, replacing the screen with a
 * new FormOnboardingFragment at each step. If a user id exists, it loads the onboarding form from
 * the view model and walks its pages in order; if not, it shows a default fragment. Fragments
 * report entered values back through the listener callbacks, and the activity stores them and
 * passes them into each later page. A shared position counter tracks how many screens have been
 * pushed and decides whether back pops the stack or finishes the activity.
 */
package io.pritafen.onboarding

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pritafen.R
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import com.dravera.core.model.FormOnboarding
import com.dravera.ui.settings.BiometricSecurityFragment
import com.dravera.ui.util.RepositoryUtil
import io.pritafen.viewmodel.FormOnboardingViewModel
import com.dravera.ui.viewmodel.ViewModelFactory

class FormOnboardingActivity: AppCompatActivity(), FormOnboardingFragment.OnFormOnboardingListener {

    /**
     * Counts screens pushed onto the back stack and doubles as the index into formOnboarding.pages
     * in onNextPage; every navigation method increments it and onBackPressed decrements it, never
     * below zero.
     */
    private var position = 0
    private var userName: String? = null
    private var topicArray: Array<String> = arrayOf()
    /**
     * Position at which back finishes instead of popping; -1 never matches because position never
     * goes negative.
     */
    private var finishPosition = -1
    private var formOnboardingFragment: FormOnboardingFragment? = null
    private var broadcastPosition = -1
    private var broadcastPayload = ""
    private var dateOfBirth = ""
    private var accessCode = ""
    private lateinit var formOnboardingViewModel: FormOnboardingViewModel
    private var formOnboarding: FormOnboarding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form_onboarding)
        // Passes the field's own initial -1 back in with an empty payload, so both broadcast
        // fields hold their starting values.
        onBroadcastSet(broadcastPosition, "") // reset broadcast state

        val repository = RepositoryUtil.getPritafenRepository(applicationContext)
        formOnboardingViewModel = ViewModelProvider(this, ViewModelFactory(repository))
                .get(FormOnboardingViewModel::class.java)

        val user = UserManager.getInstance(applicationContext).user
        if (user.id.isNotEmpty()) {
            val loadingView = findViewById<RelativeLayout>(R.id.network_progress_layout)
            val formOnboardingResponse = formOnboardingViewModel.getOnboardingForm(user.referralCode, true)

            formOnboardingResponse.observe(this, {
                when (it.status) {
                    Status.LOADING -> loadingView.visibility = View.VISIBLE
                    Status.SUCCESS -> {
                        loadingView.visibility = View.GONE
                        val formOnboarding = it.data

                        // A null body or a form with no pages falls through to the toast, and no
                        // page is shown.
                        if (formOnboarding != null && formOnboarding.pages.isNotEmpty()) {
                            onAccessCodeSet(user.referralCode)
                            onFormOnboardingSet(formOnboarding)
                            // onFormOnboardingSet reset position to 0, so this shows pages[0]; a
                            // verified user then gets pages[1] straight away, leaving position at
                            // 2.
                            onNextPage()

                            // verified so go to next page
                            if (user.currentEmailVerificationCode == "VERIFIED") onNextPage()
                        } else {
                            Toast.makeText(applicationContext, getString(R.string.general_something_went_wrong), Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {
                        loadingView.visibility = View.GONE
                        Toast.makeText(applicationContext, getString(R.string.general_something_went_wrong), Toast.LENGTH_SHORT).show()
                    }
                }
            })

        } else {
            // no user id yet: start with the default onboarding fragment
            val fragment = FormOnboardingFragment.newInstance()
            // Only added on a fresh start, since after recreation the fragment manager restores
            // the existing fragment and adding again would duplicate it.
            if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.onboarding_fragment_container, fragment).commit()
        }
    }

    /**
     * Wires the listener into each FormOnboardingFragment as it attaches, including fragments
     * restored after recreation.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is FormOnboardingFragment) {
            fragment.onFormOnboardingListener = this
            formOnboardingFragment = fragment
        }
    }

    override fun onBackPressed() {
        // With a form loaded, position 1 means only the first page was pushed, and popping it
        // would leave the container empty, so the activity finishes instead.
        if (position == 0 || position == finishPosition || (formOnboarding != null && position == 1)) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
        // Runs after finish() as well as after a pop, keeping the counter in step with the stack.
        if (position > 0) position--
    }

    override fun onUserNameSet(name: String) {
        userName = name
    }

    override fun onDateOfBirthSet(dateOfBirth: String) {
        this.dateOfBirth = dateOfBirth
    }

    override fun onTopicListSet(topics: Array<String>) {
        topicArray = topics
    }

    override fun onBroadcastSet(position: Int, payload: String) {
        broadcastPosition = position
        broadcastPayload = payload
    }

    override fun onFormOnboardingSet(formOnboarding: FormOnboarding){
        this.formOnboarding = formOnboarding
        position = 0
    }

    override fun onAccessCodeSet(accessCode: String) {
        this.accessCode = accessCode
    }

    /**
     * Pushes a screen chosen by page type rather than from the form's pages, yet still advances
     * position, so the next onNextPage call indexes one page further on.
     */
    override fun onNextPageType(pageType: FormPageType) {
        val fragment: FormOnboardingFragment = FormOnboardingFragment.newInstance(formPageType = pageType, accessCode = accessCode,
                dateOfBirth = dateOfBirth)
        supportFragmentManager.beginTransaction()
                .addToBackStack("onboarding_fragment")
                .replace(R.id.onboarding_fragment_container, fragment)
                .commit()
        position ++
    }

    override fun onNextPage() {
        val formOnboarding = formOnboarding
        if (formOnboarding != null) {
            // Once position reaches pages.size, further calls show nothing.
            if (position < formOnboarding.pages.size) {
                val formPage = formOnboarding.pages[position]
                val fragment: FormOnboardingFragment = FormOnboardingFragment.newInstance(formPage = formPage, accessCode = accessCode,
                    dateOfBirth = dateOfBirth, selectedBroadcast = broadcastPosition, broadcastPayload = broadcastPayload,
                    name = userName, topicList = topicArray, position = position,
                    lastPage = (position == formOnboarding.pages.size-1))
                supportFragmentManager.beginTransaction()
                    .addToBackStack("onboarding_fragment")
                    .replace(R.id.onboarding_fragment_container, fragment)
                    .commit()

                position ++
                if (formPage.page == "create" || formPage.page == "emailVerification") finishPosition = position + 1
            }
        } else {
            Toast.makeText(
                applicationContext,
                getString(R.string.general_something_went_wrong),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun displaySecurityFragment() {
        supportFragmentManager.beginTransaction()
            .addToBackStack("biometrics_fragment")
            .replace(R.id.onboarding_fragment_container,
                BiometricSecurityFragment.newInstance(false))
            .commit()
        // The biometrics screen counts as one pushed screen, like any form page.
        position ++
    }
}
