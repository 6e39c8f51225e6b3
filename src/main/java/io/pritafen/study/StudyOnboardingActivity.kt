/*
 * Runs a multi-page study onboarding flow built from StudyOnboardingFragment pages. It collects
 * credentials, site and subject numbers and an access code through listener callbacks. Each
 * onNextPageType call builds the next page from everything gathered so far and puts it on the back
 * stack. A dynamic link opened with the activity can fill the access code from a "refer" or "ref"
 * query parameter. A local counter tracks back stack depth to decide whether back closes the
 * activity.
 */
package io.pritafen.study

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.pritafen.R
import com.dravera.core.manager.AnalyticsManager
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.viewmodel.ViewModelFactory
import io.pritafen.viewmodel.FormOnboardingViewModel

class StudyOnboardingActivity : AppCompatActivity(), StudyOnboardingFragment.OnStudyOnboardingListener {
  /**
   * Counts pages pushed by onNextPageType. It is reset from the fragment manager after recreation.
   */
  private var backStackEntryCount = 0
  /**
   * Stays null until the first onNextPageType call.
   */
  private var pageType: StudyPageType? = null
  private lateinit var formOnboardingViewModel: FormOnboardingViewModel

  private var email = ""
  private var password = ""
  private var siteNumber = ""
  private var subjectNumber = ""
  private var accessCode = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_form_onboarding)

    val dynamicLinks = FirebaseDynamicLinks.getInstance()
    // The lookup completes asynchronously, so a code found here reaches only pages created later.
    // "refer" wins over "ref", a value that is blank after trimming is ignored, and failures are
    // silently dropped.
    dynamicLinks.getDynamicLink(intent).addOnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
      if (pendingDynamicLinkData != null) {
        val deepLink: Uri? = pendingDynamicLinkData.link
        val referralCode: String = when {
          deepLink?.getQueryParameter("refer") != null -> deepLink.getQueryParameter("refer").toString().trim()
          deepLink?.getQueryParameter("ref") != null -> deepLink.getQueryParameter("ref").toString().trim()
          else -> ""
        }
        if (referralCode.isNotEmpty()) {
          accessCode = referralCode
          AnalyticsManager.getInstance(applicationContext).logEvent("referral_received")
        }
      }
    }
      .addOnFailureListener { }

    val pritafenRepository = RepositoryUtil.getPritafenRepository(applicationContext)
    formOnboardingViewModel = ViewModelProvider(this, ViewModelFactory(pritafenRepository)).get(FormOnboardingViewModel::class.java)

    // The first page is added only on a fresh start, because after recreation the fragment manager
    // restores the pages itself.
    if (savedInstanceState == null) {
      val fragment = StudyOnboardingFragment.newInstance(pageType = StudyPageType.create)

      supportFragmentManager
        .beginTransaction()
        .add(R.id.onboarding_fragment_container, fragment)
        .commit()
    } else {
      backStackEntryCount = supportFragmentManager.backStackEntryCount
    }
  }

  /**
   * Every attached page gets this activity as its listener, including pages restored after
   * recreation.
   */
  override fun onAttachFragment(fragment: Fragment) {
    if (fragment is StudyOnboardingFragment) {
      fragment.setOnStudyOnboardingListener(this)
    }
  }

  override fun onBackPressed() {
    // Back from the root page or from the success page closes the activity instead of returning to
    // an earlier page.
    if (backStackEntryCount == 0 || pageType == StudyPageType.success) {
      finish()
    } else {
      supportFragmentManager.popBackStack()
    }
    // The counter is decremented after either branch and never goes below zero.
    if (backStackEntryCount > 0) {
      backStackEntryCount--
    }
  }

  override fun onCredentialsSet(email: String, password: String) {
    this.email = email
    this.password = password
  }

  override fun onSiteInfoSet(siteNumber: String, subjectNumber: String) {
    this.siteNumber = siteNumber
    this.subjectNumber = subjectNumber
  }

  override fun onAccessCodeSet(accessCode: String) {
    this.accessCode = accessCode
  }

  override fun onNextPageType(pageType: StudyPageType) {
    this.pageType = pageType
    // Incremented to match the back stack entry added by the transaction below.
    ++backStackEntryCount
    val fragment = StudyOnboardingFragment.newInstance(
      accessCode = accessCode,
      pageType = pageType,
      email = email,
      password = password,
      siteNumber = siteNumber,
      subjectNumber = subjectNumber
    )
    // Replacing the page and adding the transaction to the back stack means popping the stack
    // restores the previous page.
    supportFragmentManager
      .beginTransaction()
      .addToBackStack("study_onboarding_fragment")
      .replace(R.id.onboarding_fragment_container, fragment)
      .commit()
  }
}
