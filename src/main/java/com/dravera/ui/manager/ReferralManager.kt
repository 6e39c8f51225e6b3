/*
 * Handles referral and deep-link data for the app as a process-wide singleton. handleDynamicLinks
 * resolves the dynamic link in an activity's launching intent. It saves the referral code from its
 * "refer" or "ref" parameter and publishes its "goto" parameter through a LiveData, which
 * observers clear with resetGotoLine. A saved code goes to user preferences, and when the user
 * already has an id it is also sent to the server on a background coroutine. fetchReferralLink
 * stores the server's share link on the user, and showShareSheet offers that link through a
 * plain-text share chooser.
 */
package com.dravera.ui.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.ui.R
import com.dravera.ui.util.RepositoryUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ReferralManager {
    /**
     * Exposes the holder read-only, so only this object can publish or clear goto values.
     */
    fun getGotoLiveData(): LiveData<String> {
        return gotoMutableLiveData
    }

    const val TAG = "ReferralManager"
    /**
     * One instance is shared by every caller. It keeps the last goto value until it is reset.
     */
    private val gotoMutableLiveData: MutableLiveData<String> = MutableLiveData()
    fun handleDynamicLinks(activity: Activity) {
        // Only synchronous throws during setup land in this catch. Failures of the lookup itself
        // reach the failure listener.
        try {
            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(activity.intent)
                .addOnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
                    if (pendingDynamicLinkData is PendingDynamicLinkData) {
                        val uriLink = pendingDynamicLinkData.link
                        val referralCode = parseReferralCode(uriLink)
                        if (referralCode != null) {
                            // Blank codes such as "  " are ignored.
                            if (!referralCode.isBlank()) {
                                saveReferralCode(activity, referralCode)
                            }
                        }
                        val gotoLine = parseGotoLine(uriLink)
                        if (gotoLine.isNotEmpty()) {
                            // postValue may be called from any thread. If several values are
                            // posted before dispatch, only the last one is delivered.
                            gotoMutableLiveData.postValue(gotoLine)
                        }
                    }
                }
                .addOnFailureListener { e: Exception ->
                    Log.w(TAG, "handleDynamicLinks:onFailure", e)
                }
        } catch (t: Throwable) {
            Log.e(TAG, "handleDynamicLinks:Throwable:", t)
        }
    }
    fun resetGotoLine() {
        // setValue requires the main thread. The empty string is the same no-goto value that
        // parseGotoLine returns.
        gotoMutableLiveData.value = ""
    }
    fun showShareSheet(
        activity: Activity,
        referralLink: String
    ) {
        val resources = activity.resources
        val title = resources.getString(R.string.share_title)
        val message = resources.getString(R.string.share_text) + " " + referralLink
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        emailIntent.putExtra(Intent.EXTRA_TEXT, message)
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            resources.getString(R.string.share_email_subject)
        )
        activity.startActivity(
            Intent.createChooser(emailIntent, title)
        )
    }

    fun fetchReferralLink(
        applicationContext: Context,
        onSuccess: ((String) -> Unit)? = null
    ) {
        // Each call starts its own scope, which no lifecycle cancels. onSuccess runs on an IO
        // thread, so callers must switch threads before touching UI.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val userManager = UserManager.getInstance(applicationContext)
                val userId = userManager.user.id
                val repository =
                    RepositoryUtil.getPritafenRepository(applicationContext)
                val entity = repository.getShareLink(userId)
                // An empty link is logged and neither stored nor passed to onSuccess.
                if (entity.link.isNotEmpty()) {
                    val user = UserManager.getInstance(
                        applicationContext
                    ).user
                    user.referralLink = entity.link
                    userManager.saveUserToPrefs(user)
                    onSuccess?.invoke(entity.link)
                } else {
                    Log.e(TAG, "fetchReferralLink found empty link in response")
                }
            } catch (ex: Exception) {
                Log.e(TAG, "fetchReferralLink exception: " + ex.message)
            }
        }
    }

    internal fun parseReferralCode(link: Uri?): String? {
        // "refer" wins over "ref": ?ref=A&refer=B yields B. A null link yields null.
        return link?.getQueryParameter("refer") ?: link?.getQueryParameter("ref")
    }

    internal fun parseGotoLine(link: Uri?): String {
        // A missing parameter or a null link both give "".
        return link?.getQueryParameter("goto") ?: ""
    }

    internal fun saveReferralCode(activity: Activity, referralCode: String) {
        val userManager = UserManager.getInstance(activity.applicationContext)
        val user = userManager.user
        val userId = user.id
        // With no user id yet, the code is only stored locally and nothing is sent or logged.
        if (userId.isNotEmpty()) {
            val previous = user.referralCode
            // A code equal to the stored one is skipped, so repeated launches from the same link
            // do not log or send it again.
            if (previous.isEmpty() || previous != referralCode) {
                AnalyticsManager.getInstance(
                    activity.applicationContext
                ).logEvent("referral_received")
                // The local save comes first, so the code is kept even if the network call fails.
                persistReferralCode(activity, referralCode)
                sendReferralCode(activity, referralCode, userId)
            }
        } else {
            persistReferralCode(activity, referralCode)
        }
    }

    private fun persistReferralCode(activity: Activity, referralCode: String) {
        val userMngr =
            UserManager.getInstance(activity.applicationContext)
        val user = userMngr.user
        user.referralCode = referralCode
        userMngr.saveUserToPrefs(user)
    }

    private fun sendReferralCode(
        activity: Activity,
        referralCode: String,
        userId: String
    ) {
        // Fire-and-forget: an unsuccessful response is not retried, and only thrown exceptions are
        // logged as errors.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val repository = RepositoryUtil.getPritafenRepository(activity)
                val response =
                    repository.updateReferralCode(userId, referralCode)
                if (response.isSuccessful) {
                    Log.w(TAG, "sendReferralCode successful")
                }
            } catch (ex: Exception) {
                Log.e(TAG, "sendReferralCode exception: " + ex.message)
            }
        }
    }
}
