/*
 * Turns raw chat messages into typed video, image or mood-graph messages by the prefix of their
 * text, and derives accessibility text and transcripts from the same colon-separated text format.
 * asTypedMessage tests the prefixes in a fixed order and builds a new object only for a prefixed
 * text; any other message is returned as the same instance, possibly marked hidden.
 * getMessageContentDescription parses image ids the same way asTypedMessage does, so the two must
 * change together to keep lookups matching. processSpecialPayloadMessage acts on referral payloads
 * through UserManager and ReferralManager.
 */
package com.dravera.ui.chat

import android.app.Activity
import com.dravera.core.manager.UserManager
import com.dravera.core.model.ImageMessage
import com.dravera.core.model.Message
import com.dravera.core.model.MoodGraphMessage
import com.dravera.core.model.VideoMessage
import com.dravera.ui.manager.ReferralManager

class MessageFactory {
    companion object {
        /**
         * Each typed object copies only some fields: the video branch copies contentDescription,
         * videoTranscript and crdType, the image branch copies only contentDescription, and the
         * mood branch copies nothing but the text.
         */
        fun asTypedMessage(message: Message): Message {
            return if (message.text.startsWith(VIDEO_PREFIX)) {
                // Expects "crd:handle:token:videoId". A missing part is read as empty, and parts
                // after the fourth are ignored.
                val split = message.text.split(":")
                val handle = split.getOrElse(1) { "" }
                val token = split.getOrElse(2) { "" }
                val videoId = split.getOrElse(3) { "" }
                val videoMessage = VideoMessage(message.text, handle, token, videoId)
                videoMessage.contentDescription = message.contentDescription
                videoMessage.videoTranscript = message.videoTranscript
                videoMessage.crdType = message.crdType
                videoMessage
            } else if (message.text.startsWith(IMAGE_PREFIX)) {
                // The "img:" prefix guarantees at least two parts, so split[1] exists; "img:"
                // alone gives an empty id.
                val split = message.text.split(":")
                var imageUID = split[1]
                // A single extra colon is kept in the id ("img:a:b" gives "a:b"), but with four or
                // more parts only split[1] is used ("img:a:b:c" gives "a").
                if (split.size == 3) {
                    imageUID += ":" + split[2]
                }
                val imageMessage = ImageMessage(message.text, imageUID)
                imageMessage.contentDescription = message.contentDescription
                // Mood-chart images are hidden here because they are not shown as a plain image.
                if (imageMessage.isMoodChartImage) {
                    imageMessage.hidden = true
                }
                imageMessage
            } else if (message.text.startsWith(MOOD_PREFIX)) {
                var mood = ""
                var moodAt = ""
                var moodTime = ""
                var totalTimeInBed = ""
                var totalTimeAsleep = ""
                val split = message.text.split(":")
                // The part count picks the layout: six parts include mood, five drop mood, four
                // also drop moodTime, and any other count leaves every field empty. For example
                // "grf:x:y:z" gives moodAt x, totalTimeInBed y and totalTimeAsleep z.
                if (split.size == 6) {
                    mood = split[1]
                    moodAt = split[2]
                    moodTime = split[3]
                    totalTimeInBed = split[4]
                    totalTimeAsleep = split[5]
                } else if (split.size == 5) {
                    moodAt = split[1]
                    moodTime = split[2]
                    totalTimeInBed = split[3]
                    totalTimeAsleep = split[4]
                } else if (split.size == 4) {
                    moodAt = split[1]
                    totalTimeInBed = split[2]
                    totalTimeAsleep = split[3]
                }
                MoodGraphMessage(
                    message.text,
                    mood,
                    moodAt,
                    moodTime,
                    totalTimeInBed,
                    totalTimeAsleep
                )
            } else {
                // Only an incoming "*NO-RESPONSE*" is hidden, and the passed instance itself is
                // changed rather than copied.
                if (!message.outgoing && message.text == "*NO-RESPONSE*") {
                    message.hidden = true
                }
                message
            }
        }

        /**
         * "share_referral" opens the share sheet at once when a link is held, or fetches one
         * first; "MOBILE_REFER" only starts a fetch and shows nothing; a null or other payload
         * does nothing.
         */
        fun processSpecialPayloadMessage(activity: Activity, message: Message) {
            if (message.payload != null) {
                if (message.payload == "share_referral") {
                    val user = UserManager.getInstance(activity.applicationContext).user
                    if (user.referralLink.length > 0) {
                        ReferralManager.showShareSheet(activity, user.referralLink)
                    } else {
                        // The share sheet appears only after the fetch calls back, using the
                        // activity captured here.
                        ReferralManager.fetchReferralLink(activity.applicationContext) { referralLink: String ->
                            ReferralManager.showShareSheet(
                                activity,
                                referralLink
                            )
                        }
                    }
                }
                if (message.payload == "MOBILE_REFER") {
                    val user = UserManager.getInstance(activity.applicationContext).user
                    if (user.referralLink.length == 0) {
                        ReferralManager.fetchReferralLink(
                            activity.applicationContext
                        )
                    }
                }
            }
        }

        /**
         * For image text this returns the description mapped to the parsed id, or null when the
         * map is null or lacks the id; for other text it swaps emoji for their descriptions, or
         * returns the text unchanged when that map is null or empty.
         */
        fun getMessageContentDescription(
            text: String,
            imagesToContentDescriptionMaps: Map<String, String>?,
            emojiToContentDescriptionMaps: Map<String, String>?
        ): String? {
            return if (text.startsWith(IMAGE_PREFIX)) {
                val split = text.split(":")
                var imageUID = split[1]
                if (split.size == 3) {
                    imageUID += ":" + split[2]
                }
                imagesToContentDescriptionMaps?.get(imageUID)
            } else {
                if (emojiToContentDescriptionMaps != null && !emojiToContentDescriptionMaps.isEmpty()) {
                    getEmojiContentDescription(text, emojiToContentDescriptionMaps)
                } else text
            }
        }

        // Looks up the transcript of a video message by the id at the end of its text
        fun getTranscript(
            text: String,
            assetsMap: Map<String, String>?
        ): String? {
            if (text.startsWith(VIDEO_PREFIX) && assetsMap != null) {
                val split = text.split(":")
                // The last part is taken, so "crd:h:t:v" gives "v" as asTypedMessage does, but
                // "crd:h:t:v:x" looks up "x" while asTypedMessage reads "v".
                val videoId = split[split.size - 1]
                return assetsMap[videoId]
            }
            return null
        }

        /**
         * Replacements run in the map's iteration order, each over the previous result, so a
         * description containing another emoji key is replaced again. For example, a map from 😀 to
         * smile turns "hi 😀" into "hi smile".
         */
        fun getEmojiContentDescription(text: String, emojis: Map<String, String>): String {
            var description = text
            for ((emoji, emojiDescription) in emojis) {
                description = description.replace(emoji, emojiDescription)
            }
            return description
        }
    }
}

/**
 * The three prefixes share no common start, so the order of the checks in asTypedMessage never
 * changes which branch a text takes.
 */
private const val IMAGE_PREFIX = "img:"
private const val MOOD_PREFIX = "grf:"
private const val VIDEO_PREFIX = "crd:"
