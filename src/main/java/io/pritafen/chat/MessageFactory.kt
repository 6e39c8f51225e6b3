/*
 * Turns plain messages into typed rows by their text prefix and runs client-side actions for
 * special payloads. asTypedMessage splits crd:, img: and grf: texts on colons and fills the new
 * object from the parts by their count; only createdAt, the full text and the parsed parts are
 * passed on. Any other message comes back as the same object, hidden if it is an incoming
 * "*NO-RESPONSE*". processSpecialPayloadMessage needs an Activity for the share sheet and reads
 * the user's referral link through UserManager.
 */
package io.pritafen.chat

import android.app.Activity
import com.dravera.core.manager.UserManager
import com.dravera.core.model.ImageMessage
import com.dravera.core.model.Message
import com.dravera.core.model.MoodGraphMessage
import com.dravera.core.model.YoutubeMessage
import io.pritafen.manager.ReferralManager

class MessageFactory {

    companion object {

        fun asTypedMessage(message: Message): Message {
            if (message.text.startsWith("crd:")) {
                // Missing parts default to empty, so "crd:abc" gives "abc", "" and "".
                val tags = message.text.split(":")
                return YoutubeMessage(
                    message.createdAt, message.text,
                    tags.getOrElse(1) { "" }, tags.getOrElse(2) { "" }, tags.getOrElse(3) { "" }
                )
            } else if (message.text.startsWith("img:")) {
                val tags = message.text.split(":")
                var tag = ""
                // The part after img: may itself contain one colon, which is rejoined, so
                // "img:https:x" gives the tag "https:x"; any other part count leaves the tag
                // empty.
                if (tags.size == 3) {
                    tag = tags[1] + ":" + tags[2]
                } else if (tags.size == 2){
                    tag=tags[1]
                }
                val imageMessage = ImageMessage(
                        message.createdAt,
                        message.text,
                        tag
                )
                if (imageMessage.isMoodChartImage()) {
                    // Mood chart images come back hidden.
                    imageMessage.hidden = true
                }
                return imageMessage
            } else if (message.text.startsWith("grf:")) {
                val tags = message.text.split(":")
                var tag1 = ""
                var tag2 = ""
                var tag3 = ""
                var tag4 = ""
                var tag5 = ""
                // Six parts fill all five tags, five parts skip tag1, and four fill only tag2,
                // tag4 and tag5; for example, "grf:a:b:c" gives tag2 a, tag4 b and tag5 c.
                if (tags.size == 6) {
                    tag1 = tags[1]
                    tag2 = tags[2]
                    tag3 = tags[3]
                    tag4 = tags[4]
                    tag5 = tags[5]
                } else if (tags.size == 5) {
                    tag2 = tags[1]
                    tag3 = tags[2]
                    tag4 = tags[3]
                    tag5 = tags[4]
                } else if (tags.size == 4) {
                    tag2 = tags[1]
                    tag4 = tags[2]
                    tag5 = tags[3]
                }
                return MoodGraphMessage(
                        message.createdAt, message.text, tag1, tag2, tag3, tag4, tag5
                )
            }

            if (!message.outgoing && message.text == "*NO-RESPONSE*") {
                message.hidden = true
            }
            return message
        }

        fun processSpecialPayloadMessage(activity: Activity, message: Message) {
            // share_referral shows the share sheet at once when a link exists, or after
            // fetchReferralLink returns one. MOBILE_REFER only prefetches when the link is
            // missing. A null payload does nothing.
            message.payload?.let { payload ->

                if (payload == "share_referral") {
                    val context = activity.applicationContext
                    val user = UserManager.getInstance(context).user()
                    if (user.referralLink.isNotEmpty())
                        ReferralManager.showShareSheet(activity, user.referralLink)
                    else
                        ReferralManager.fetchReferralLink(context) {
                            ReferralManager.showShareSheet(activity, it)
                        }
                }

                // fetch the referral link ahead of time when the user has none yet
                if (payload == "MOBILE_REFER") {
                    val context = activity.applicationContext
                    val user = UserManager.getInstance(context).user()
                    if (user.referralLink.isEmpty())
                        ReferralManager.fetchReferralLink(context)
                }

            }
        }
    }

}
