/*
 * Sends Firebase Analytics events with a normalised name and adds a stored environment ID when one
 * is known. The ID is read once from the "AuthPrefs" preferences when the instance is built and
 * then kept in memory. setEnvironmentId writes a new ID to both memory and preferences, so later
 * events carry it. Instances come only from the companion, which is given the private constructor.
 */
package io.pritafen.manager

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.dravera.core.util.SingletonHolder

class AnalyticsManager private constructor(val context: Context) {

    /**
     * An empty string means no ID is stored, and both logEvent overloads check for it before
     * adding the "environmentID" parameter.
     */
    private var environmentId = getEnvironmentIdFromSharedPrefs()

    fun logEvent(event: String){
        val firebaseEvent = firebaseEventName(event)
        if(environmentId.isNotEmpty()){
            val eventbundle = Bundle().apply {
                putString("environmentID", environmentId)
            }
            FirebaseAnalytics.getInstance(context).logEvent(firebaseEvent, eventbundle)
        }else {
            FirebaseAnalytics.getInstance(context).logEvent(firebaseEvent, null)
        }
    }

    /**
     * Copies every entry of params into a bundle and adds the environment ID last, so it replaces
     * a caller's own "environmentID" key. Unlike the one-argument overload, a bundle is always
     * sent, even an empty one.
     */
    fun logEvent(event: String, params:Map<String,String>){
        val firebaseEvent = firebaseEventName(event)
        val eventbundle = Bundle()
        for(key in params.keys){
            eventbundle.putString(key, params[key])
        }
        if(environmentId.isNotEmpty()){
            eventbundle.putString("environmentID", environmentId)
        }
        FirebaseAnalytics.getInstance(context).logEvent(firebaseEvent, eventbundle)
    }

    fun setEnvironmentId(newEnvironmentId:String){
        // Skipping an equal value avoids a needless preferences write.
        if (newEnvironmentId != environmentId){
            setEnvironmentIdInSharedPrefs(newEnvironmentId)
            environmentId = newEnvironmentId
        }
    }

    private fun firebaseEventName(event: String): String {
        // Example: "Settings Security" becomes "settings_security"; only spaces are replaced.
        return event.lowercase().replace(" ", "_")
    }

    private fun getEnvironmentIdFromSharedPrefs():String{
        return context.getSharedPreferences("AuthPrefs", Context.MODE_PRIVATE)
            .getString("environmentID", null) ?: ""
    }

    private fun setEnvironmentIdInSharedPrefs(environmentId: String){
        // apply() writes in the background, and the field is updated right after, so the cached
        // value is current at once.
        context.getSharedPreferences("AuthPrefs", Context.MODE_PRIVATE).edit().putString("environmentID", environmentId).apply()
    }

    companion object : SingletonHolder<AnalyticsManager, Context>(::AnalyticsManager)
}
