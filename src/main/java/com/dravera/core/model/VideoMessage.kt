/*
 * A Message carrying a video id, which builds stream and thumbnail URLs from the inherited
 * crdType. Both URL methods branch on isYouTubeVideo, so any crdType other than null or
 * YOUTUBE_VIDEO_TYPE gets hosted URLs.
 */
package com.dravera.core.model

const val YOUTUBE_VIDEO_TYPE: String = "youtube"
const val HOSTED_VIDEO_TYPE: String = "self_hosted"

class VideoMessage (
    override var text: String,
    val title: String,
    val subtitle: String,
    val videoId: String
) : Message(text = text) {
    /**
     * A null crdType counts as YouTube.
     */
    fun isYouTubeVideo() = crdType == null || crdType == YOUTUBE_VIDEO_TYPE

    val isSelfHostedVideo: Boolean get() = crdType == HOSTED_VIDEO_TYPE

    fun streamUrl(): String {
        return if (isYouTubeVideo()) {
            "https://www.youtube.com/embed/${videoId}" +
                    "?version=3" +
                    "&enablejsapi=true" +
                    "&rel=true" +
                    "&autoplay=true" +
                    "&showinfo=false" +
                    "&controls=true" +
                    "&modestbranding=true" +
                    "&playinline=true"
        } else {
            "https://media.example/$videoId/adaptive/1280x720/1280x720__30.m3u8"
        }
    }

    /**
     * Same YouTube-versus-hosted branch as streamUrl.
     */
    fun thumbnailUrl(): String {
        return if (isYouTubeVideo()) {
            "https://img.youtube.com/vi/$videoId/0.jpg"
        } else {
            "https://media.example/$videoId/thumbnails/1280.720-0.jpg"
        }
    }
}
