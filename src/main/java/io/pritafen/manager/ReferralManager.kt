/*
 * Handles referral links: it resolves a Firebase Dynamic Link from an activity's intent, stores
 * any referral code on the user and forwards it to the server, and publishes any "goto" value
 * through gotoLiveData. It also fetches the user's own share link on a background coroutine, saves
 * it on the user, and opens a system share sheet with it. The user record is read and written
 * through UserManager on each call rather than kept here, and network failures are only logged.
 */
package io.pritafen.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.pritafen.R
import com.dravera.core.manager.UserManager
import com.dravera.core.repository.NetworkRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ReferralManager {

    const val TAG = "ReferralManager"

    /**
     * Writable only inside the object; other code sees the read-only gotoLiveData.
     */
    private val gotoMutableLiveData = MutableLiveData<String>()

    val gotoLiveData: LiveData<String>
        get() = gotoMutableLiveData

    fun handleDynamicLinks(activity: Activity) {
        try {
            // The lookup is asynchronous; its listeners run later, and the surrounding catch
            // covers only exceptions thrown while starting it.
            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(activity.intent)
                .addOnSuccessListener { pendingDynamicLinkData ->
                    pendingDynamicLinkData?.let {
                        val referralCode = parseReferralCode(it.link)
                        if (!referralCode.isNullOrBlank()) {
                            saveReferralCode(activity, referralCode)
                        }
                        val gotoLine = parseGotoLine(it.link)
                        if (gotoLine.isNotEmpty()) {
                            // postValue works from any thread; observers receive the value on the
                            // main thread.
                            gotoMutableLiveData.postValue(gotoLine)
                        }
                    }
                }
                .addOnFailureListener { e -> Log.w(TAG, "handleDynamicLinks:onFailure", e) }
        } catch (error: Throwable) {
            Log.e(TAG, "handleDynamicLinks:Throwable:", error)
        }
    }

    fun resetGotoLine() {
        // setValue must be called on the main thread; observers are notified with the empty
        // string, which handleDynamicLinks itself never posts.
        gotoMutableLiveData.value = ""
    }

    // create sharesheet intent and launch
    fun showShareSheet(activity: Activity, referralLink: String) {
        val title = activity.resources.getString(R.string.share_title)
        val text = activity.resources.getString(R.string.share_text) + " " + referralLink

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.resources.getString(R.string.share_email_subject))
        activity.startActivity(Intent.createChooser(shareIntent, title))
    }

    /**
     * onSuccess runs on the IO thread, not the main thread, and only when a non-empty link
     * arrives; empty responses and exceptions are just logged.
     */
    fun fetchReferralLink(applicationContext: Context, onSuccess: ((link: String) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val userManager = UserManager.getInstance(applicationContext)
                val userId = userManager.userId()
                val networkRepository = NetworkRepository(applicationContext, false, false, false)
                val shareLinkResponse = networkRepository.getShareLink(userId)
                if (shareLinkResponse.link.isNotEmpty()) {
                    // The user is read again after the network call so the link lands on the
                    // latest stored record.
                    val user = UserManager.getInstance(applicationContext).user()
                    user.referralLink = shareLinkResponse.link
                    userManager.saveUserToPrefs(user)

                    onSuccess?.invoke(shareLinkResponse.link)
                } else {
                    Log.e(TAG, "fetchReferralLink found empty link in response")
                }
            } catch (error: Exception) {
                Log.e(TAG, "fetchReferralLink exception: " + error.message)
            }
        }
    }

    private fun parseReferralCode(link: Uri?): String? {
        // prefer the "refer" parameter, fall back to "ref"
        val referralCode = link?.getQueryParameter("refer")
        // An empty "refer=" yields "" without falling back, and the caller then skips it as blank;
        // for "?ref=AB12", "refer" is null and "AB12" is returned.
        return referralCode ?: link?.getQueryParameter("ref")
    }

    private fun parseGotoLine(link: Uri?): String {
        return link?.getQueryParameter("goto") ?: ""
    }

    // store the referral code locally; when a user id exists and the code
    // is not saved yet or differs, also send it to the server

    private fun saveReferralCode(activity: Activity, referralCode: String) {
        val user = UserManager.getInstance(activity.applicationContext).user()

        // if we have a userId, update server value
        if (user.id.isNotEmpty()) {
            // Receiving the code that is already stored does nothing, not even the analytics
            // event.
            if (user.referralCode.isEmpty() || user.referralCode != referralCode) {
                AnalyticsManager.getInstance(activity.applicationContext).logEvent("referral_received")
                persistReferralCode(activity, referralCode)
                sendReferralCode(activity, referralCode, user.id)
            }
        } else { // no user id, just save
            // Without a user id the code is only stored locally; no request is made here.
            persistReferralCode(activity, referralCode)
        }
    }

    private fun persistReferralCode(activity: Activity, referralCode: String) {
        val userManager = UserManager.getInstance(activity.applicationContext)
        val user = userManager.user()
        user.referralCode = referralCode
        userManager.saveUserToPrefs(user)
    }

    private fun sendReferralCode(activity: Activity, referralCode: String, userId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val networkRepository = NetworkRepository(activity, false, false, false)
                val response = networkRepository.updateReferralCode(userId, referralCode)
                // A response that is not successful is neither logged nor retried.
                if (response.isSuccessful) {
                    Log.w(TAG, "sendReferralCode successful")
                }
            } catch (error: Exception) {
                Log.e(TAG, "sendReferralCode exception: " + error.message)
            }
        }
    }
}
