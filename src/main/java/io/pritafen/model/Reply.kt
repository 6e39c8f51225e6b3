/*
 * One reply option; the content_type JSON key maps to contentType.
 */
package io.pritafen.model

import com.squareup.moshi.Json
import com.vdurmont.emoji.EmojiParser
import io.pritafen.util.Constants

open class Reply
constructor(
    @Json(name = "content_type") val contentType: String = "",
    val payload: String = "",
    val title: String = "",
    var symbol: String = ""
) {

  // True when nothing remains after removing emoji, then emojiModifier matches, from title; an
  // empty or blank title also returns true.
  fun isOnlyEmoji(): Boolean {
    var noEmoji = EmojiParser.removeAllEmojis(title).trim()

    return Constants.emojiModifier.replace(noEmoji, "").length == 0
  }


}
