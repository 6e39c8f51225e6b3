/*
 * A message that carries a YouTube video id with a title and subtitle, passing false as Message's
 * third argument.
 */
package com.dravera.core.model

class YoutubeMessage(
    createdAt: Long,
    override var text: String,
    val title: String,
    val subtitle: String,
    val youtubeId: String
) : Message(createdAt, text, false) {

    /**
     * Places youtubeId, unencoded, between the fixed embed path and a fixed query string.
     */
    fun youtubeUrl(): String =
        "https://www.youtube.com/embed/" +
                youtubeId +
                "?version=3&enablejsapi=true" +
                "&rel=true" +
                "&autoplay=true" +
                "&showinfo=false" +
                "&controls=true" +
                "&modestbranding=true" +
                "&playinline=true"
}
