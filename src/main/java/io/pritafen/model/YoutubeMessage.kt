/*
 * Represents a message that embeds a YouTube video. It passes its time and text to Message with
 * false, and adds a title, a subtitle and a video id.
 */
package io.pritafen.model

class YoutubeMessage(
    override val createdAt: Long,
    override var text: String,
    val title: String,
    val subtitle: String,
    val youtubeId: String
) : Message(createdAt, text, false) {

    /**
     * Appends the id as given, followed by fixed player flags. For example, id abc ends the path
     * in /embed/abc, then ?version=3 and the remaining flags.
     */
    fun youtubeUrl(): String {
        return "https://www.youtube.com/embed/$youtubeId" +
                "?version=3" +
                "&enablejsapi=true" +
                "&rel=true" +
                "&autoplay=true" +
                "&showinfo=false" +
                "&controls=true" +
                "&modestbranding=true" +
                "&playinline=true"
    }
}
