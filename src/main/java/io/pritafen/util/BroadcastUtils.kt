/*
 * Builds a fixed list of five check-in options, each with icons, a period label, display time
 * strings, a payload and a selected flag computed against the current user's broadcast. The user
 * is read once at construction, so the selected flags show the broadcast as it was then.
 * Properties are initialized in declaration order, so user and broadcastMap must stay above
 * broadcastList, because building the list calls getBroadcastPeriod and getBroadcast, which read
 * them.
 */
package io.pritafen.util

import android.content.Context
import com.pritafen.R
import com.dravera.core.manager.UserManager
import com.dravera.core.model.Broadcast
import com.dravera.core.model.User

class BroadcastUtils (val context: Context) {

    private val user: User = UserManager.getInstance(context).user()
    /**
     * The map is keyed by payload string and holds display labels. The daily and random payloads
     * both map to the random label.
     */
    private val broadcastMap: HashMap<String, String> = hashMapOf(
        context.resources.getString(R.string.checkin_mrng_payload) to context.resources.getString(R.string.checkin_mrng),
        context.resources.getString(R.string.checkin_day_payload) to context.resources.getString(R.string.checkin_day),
        context.resources.getString(R.string.checkin_eve_payload) to context.resources.getString(R.string.checkin_eve),
        context.resources.getString(R.string.checkin_night_payload) to context.resources.getString(R.string.checkin_night),
        context.resources.getString(R.string.checkin_random_payload) to context.resources.getString(R.string.checkin_random),
        context.resources.getString(R.string.checkin_daily_payload) to context.resources.getString(R.string.checkin_random)

    )

    /**
     * The entries are, in order: random, morning, day, evening and night. The time strings are
     * literal display text and time is always null. The first entry passes the choice title rather
     * than a payload, so its label is that title unless the title equals one of the map's keys.
     */
    private val broadcastList: ArrayList<Broadcast> = arrayListOf(
        getBroadcast(
            R.drawable.ic_checkin_pritafen, getBroadcastPeriod(context.resources.getString(R.string.pritafen_choice_title)), "Random times of day", "", null
            ,
            context.resources.getString(R.string.checkin_random_payload),
            R.drawable.ob_woe_selected,
            R.drawable.ob_woe_deselected
        ),
        getBroadcast(
            R.drawable.ic_checkin_mrng, getBroadcastPeriod(context.resources.getString(R.string.checkin_mrng_payload)), "6:00 AM", "10:00 AM", null, context.resources.getString(R.string.checkin_mrng_payload),
            R.drawable.ob_morning_selected,
            R.drawable.ob_morning_deselected
        ),

        getBroadcast(
            R.drawable.ic_checkin_day, getBroadcastPeriod(context.resources.getString(R.string.checkin_day_payload)), "10:00 AM", "5:00 PM", null, context.resources.getString(R.string.checkin_day_payload)
        ,
            R.drawable.ob_day_selected,
            R.drawable.ob_day_deselected
        ),

        getBroadcast(
            R.drawable.ic_checkin_evng, getBroadcastPeriod(context.resources.getString(R.string.checkin_eve_payload)), "5:00 PM", "8:00 PM", null, context.resources.getString(R.string.checkin_eve_payload)
        ,
            R.drawable.ob_eve_selected,
            R.drawable.ob_eve_deselected
        ),

        getBroadcast(
            R.drawable.ic_checkin_night, getBroadcastPeriod(context.resources.getString(R.string.checkin_night_payload)), "8:00 PM", "11:00 PM", null, context.resources.getString(R.string.checkin_night_payload)
        ,
            R.drawable.ob_night_selected,
            R.drawable.ob_night_deselected
        ),


    )

    /**
     * An unknown payload is returned unchanged. For example, "abc" yields "abc", while the night
     * payload yields the night label.
     */
    fun getBroadcastPeriod(payload: String): String =
        broadcastMap[payload] ?: payload

    /**
     * This returns the same internal list instance on every call, typed as a read-only List.
     */
    fun getBroadcasts(): List<Broadcast> = broadcastList

    // the daily payload is treated as the random payload
    private fun getBroadcast(
        image: Int, period: String, timeFrom: String, timeTo: String, time:
        Long?, payload: String, selectedImage: Int, unSelectedImage: Int
    ): Broadcast {
        val resolvedPayload = if (payload == context.resources.getString(R.string.checkin_daily_payload)) {
            context.resources.getString(R.string.checkin_random_payload)
        } else {
            payload
        }
        // A user whose broadcast is the daily payload is compared as random, so the random entry
        // is the one marked selected.
        val userPayload = if (user.broadcast == context.resources.getString(R.string.checkin_daily_payload)) {
            context.resources.getString(R.string.checkin_random_payload)
        } else {
            user.broadcast
        }
        // An entry is selected when its resolved payload equals the user's resolved broadcast. If nothing
        // matches, no entry is selected.
        return Broadcast(image, period, timeFrom, timeTo, time, resolvedPayload, resolvedPayload == userPayload,
            selectedImage,
            unSelectedImage
        )
    }
}
