package com.dravera.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.firebase.FirebaseApp
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.ui.chat.ChatFragment
import com.dravera.ui.chat.MessageListener
import com.dravera.ui.util.PushUtils
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.PartnerViewModel

class PritafenUIKit {

    companion object {

        /**
         * Stays false until init accepts an id. An init call with an unknown id sets it back to
         * false but keeps the previous pritafenConfig.
         */
        var isValidClientId = false;
        var pritafenConfig = PritafenConfig()

        /**
         * Initialize the UI Kit, needs to be called once before using UI Kit to ensure UI Kit is configured correctly
         * @param context
         * @param clientAppId valid client app id string
         * @param clientApiKey client api key stored in the config
         * @param analyticsApiKey api key used to initialize analytics
         * @param isDebug stored in the config
         * @param isDevBuild stored in the config and passed to analytics
         */
        fun init(context: Context,
                 clientAppId: String,
                 clientApiKey: String = "",
                 zendeskAppId: String = "",
                 zendeskOauthClientId: String = "",
                 analyticsApiKey: String = "",
                 isDebug: Boolean = false,
                 isDevBuild: Boolean = false) {
            //checks for client id and displays errors
            isValidClientId = clientAppId == "Pritafen" ||
                              clientAppId == "The Support Study" ||
                              clientAppId == "Quest GenZ" ||
                              clientAppId == "Pritafen Study" ||
                              clientAppId == "PowerMom Connect" ||
                              clientAppId == "Orange Container" ||
                              clientAppId == "BUILD";

            // With an unknown id, pritafenConfig, Firebase, analytics and the push token are all
            // left untouched.
            if (!isValidClientId) {
                val invalidClientIdString = context.getString(R.string.invalid_client_id)
                ViewUtils.displayToast(context, invalidClientIdString, 1)

                Log.e("PritafenUIKit", "invalid client id: " +  clientAppId)
            } else {

                // Three ids count as study apps. Only "The Support Study" also sets
                // isSupportStudyApp.
                val isStudyAppType = clientAppId == "The Support Study" ||
                                    clientAppId == "Quest GenZ" ||
                                    clientAppId == "Pritafen Study"

                val isStudySpecificApp = clientAppId == "The Support Study"

                val isPowerMomApp = clientAppId == "PowerMom Connect"

                // Every accepted id except "Orange Container" is treated as a Pritafen app. That
                // flag gates Firebase and the push token below.
                val isPritafenApp = clientAppId != "Orange Container"

                pritafenConfig = PritafenConfig(clientAppId,
                        clientApiKey,
                        zendeskAppId,
                        zendeskOauthClientId,
                        isDebug,
                        isDevBuild,
                        isStudyAppType,
                        isStudySpecificApp,
                        isPowerMomApp,
                        isPritafenApp)

                val user = UserManager.getInstance(context).user

                //init firebase
                if (isPritafenApp && !user.disableFirebase) {
                    // Skipped when the stored user has disabled Firebase, even for Pritafen apps.
                    FirebaseApp.initializeApp(context)
                }

                //init analytics
                val analyticsManager = AnalyticsManager.getInstance(context)

                // Runs for every accepted id and before identifyUser, so a user is only identified
                // on an initialized manager.
                analyticsManager.init(analyticsApiKey, clientAppId, isDevBuild, isPritafenApp, user.disableFirebase)

                //login to Analytics if user id exists and send push token to backend
                if (user.id.isNotEmpty()) {

                    //send user id to the Analytics servers
                    analyticsManager.identifyUser(user.id)

                    //send push token to backend
                    if (isPritafenApp) {
                        // Only sent when a stored user id exists and this is a Pritafen app.
                        PushUtils.sendPushNotificationTokenToServer(context, user.id)
                    }
                }
            }
        }

        /**
         *  Render Chat UI
         *  Replaces contents of container with chat window, intended to be full screen window
         *
         * @param activity implement to get fragment manager
         * @param layoutId id of the container to place chat fragment within
         * @param messageListener implement to get callbacks on your message events
         * @param payload optional resume payload passed to the chat fragment
         */
        fun renderChatUI(activity: AppCompatActivity,
                         layoutId: Int,
                         messageListener: MessageListener?,
                         payload: String = "") {

            // Without a successful init, only the toast is shown and the container is left
            // unchanged.
            if (isValidClientId) {
                val chatFragment = ChatFragment()

                if (messageListener != null) {
                    chatFragment.setMessageListener(messageListener)
                }

                // An empty payload leaves the fragment with no arguments bundle at all.
                if (payload.isNotEmpty()) {
                    val fragArgs = Bundle()
                    fragArgs.putString("resume_payload_arg", payload)
                    chatFragment.arguments = fragArgs
                }

                // replace removes any fragment already in the container. The transaction is not
                // added to the back stack.
                activity.supportFragmentManager
                        .beginTransaction()
                        .replace(layoutId, chatFragment)
                        .commit()
            } else {
                val invalidClientIdString = activity.getString(R.string.invalid_client_id)
                ViewUtils.displayToast(activity, invalidClientIdString, 1)
            }
        }

        /**
         * Adds a refresh token expired listener
         *
         * @param context
         * @param pritafenRefreshTokenExpiredListener implement to get callbacks when the refresh token expires
         */
        fun addRefreshTokenExpiredListener(context: Context, pritafenRefreshTokenExpiredListener: PritafenRefreshTokenExpiredListener) {

            val tokenExpiredObserver = Observer<Boolean> { didExpire ->
                if (didExpire) {
                    pritafenRefreshTokenExpiredListener.refreshTokenDidExpire()
                }
            }

            // When the context is a LifecycleOwner, the observer is removed when it is destroyed;
            // otherwise observeForever is used and nothing removes it. Each call adds another
            // observer, so the listener fires once per live call. If the flag already holds true,
            // LiveData delivers it once the observer is active.
            val jweTokenExpired = UserManager.getInstance(context).jweTokenExpired
            if (context is LifecycleOwner) {
                jweTokenExpired.observe(context, tokenExpiredObserver)
            } else {
                jweTokenExpired.observeForever(tokenExpiredObserver)
            }
        }

        /**
         * Use this method when you are launching the SDK from within a partner application
         * Calling this method will trigger the partner user auth flow
         *
         * @param context
         * @param referredBy name of referring app. client should provide this
         * @param jweToken the JWE token retrieved from the parent app
         * @return LiveData object of type Resource<Status> with a data blob
         * of type Status. check status success to determine auth flow was successful
         */
        fun authUserSession(context: Context,
                referredBy: String,
                jweToken: String): LiveData<Resource<Status>>? {

            // This path does not check isValidClientId, so it runs even without a successful init.
            val pritafenRepo = RepositoryUtil.getPritafenRepository(context)
            val partnerViewModel = PartnerViewModel.getInstance(pritafenRepo)
            return partnerViewModel.partnerUserAuth(context, referredBy, jweToken)
        }

    }
}
