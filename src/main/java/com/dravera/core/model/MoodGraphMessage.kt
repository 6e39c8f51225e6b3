/*
 * An image message for a mood graph that builds its image URL and web URL by joining each protocol
 * and location with a colon.
 */
package com.dravera.core.model

class MoodGraphMessage(
    override var text: String, imageProtocol: String, imageLocation: String, htmlProtocol: String,
    htmlLocation: String, graphText: String
) : ImageMessage(text, "moodgraph.450.400.png") {
    val imageProtocol: String
    val imageLocation: String
    val htmlProtocol: String
    val htmlLocation: String
    val graphText: String
    val webUrl: String

    init {
        this.imageProtocol = imageProtocol
        this.imageLocation = imageLocation
        this.htmlProtocol = htmlProtocol
        this.htmlLocation = htmlLocation
        this.graphText = graphText
        // The web URL is built once at construction, so protocol "a" and location "b" give "a:b".
        webUrl = htmlProtocol + ":" + htmlLocation
    }

    fun hasLink(): Boolean {
        // Only an empty protocol with location "undefined" counts as no link; a protocol of "x"
        // with that location still counts as one.
        return webUrl != ":undefined"
    }

    /**
     * The superclass gets a fixed file name, and this override returns the joined image URL
     * instead.
     */
    override fun imageUrl(): String {
        return imageProtocol + ":" + imageLocation
    }
}
