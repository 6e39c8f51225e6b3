/*
 * Loads the URL passed to newInstance as the src of a full-size iframe, inside a WebView with
 * JavaScript on. The string is used directly as the iframe source, so it must be a URL the iframe
 * can load, whatever the parameter is named.
 */
package com.dravera.ui.chat

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.dravera.ui.R

class YoutubeFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_youtube, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Escaped so the URL cannot break out of the src attribute
        val youtubeUrl = requireArguments().getString(YOUTUBE_STREAMING_URL)?.let { TextUtils.htmlEncode(it) }
        val data =
            "<html><body style='margin:0;padding:0;'>" +
                    "<iframe " +
                    "allow='fullscreen;" +
                    "' id='player' type='text/html' width='100%' " +
                    "height='100%' src='" + youtubeUrl + "' frameborder='0'>" +
                    "</iframe>" +
                    "</body>" +
                    "</html>"
        val youtubeWebView = view.findViewById<WebView>(R.id.youtube_web_view)
        youtubeWebView.settings.javaScriptEnabled = true
        // Setting a WebViewClient keeps page loads inside this WebView rather than handing them to
        // another app.
        youtubeWebView.webViewClient = WebViewClient()
        youtubeWebView.webChromeClient = CustomWebChromeClient(requireActivity())
        // A null base URL gives the page an about:blank origin.
        youtubeWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
    }

    companion object {
        fun newInstance(youtubeId: String): YoutubeFragment {
            val bundle = Bundle()
            bundle.putString(YOUTUBE_STREAMING_URL, youtubeId)
            val fragment = YoutubeFragment()
            fragment.arguments = bundle
            return fragment
        }

        private const val YOUTUBE_STREAMING_URL = "youtube_streaming_url"
    }
}
