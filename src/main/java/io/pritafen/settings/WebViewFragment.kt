/*
 * Shows a web page inside the app, under a toolbar that becomes the activity's action bar. The URL
 * comes from the arguments bundle built by newInstance. The toolbar's back button goes back
 * through the page history first and leaves the fragment only when no history is left. The
 * WebViewClient keeps http and https links in the view and sends one Play Store intent link to the
 * store app. It ignores every other scheme and hides the progress bar when a page finishes
 * loading.
 */
package io.pritafen.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.pritafen.MainActivity
import com.pritafen.R
import io.pritafen.manager.AnalyticsManager

class WebViewFragment : BaseSettingsFragment() {

    override fun getFragmentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_web_view, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val webView = view.findViewById<WebView>(R.id.web_view)
        val progressBar = view.findViewById<ProgressBar>(R.id.web_view_progress)

        mainActivity.setSupportActionBar(toolbar)
        mainActivity.supportActionBar?.title = ""
        toolbar.setNavigationOnClickListener {
            // For example, after following two links, two presses go back through the pages and a
            // third closes the fragment.
            if (webView.canGoBack()) webView.goBack()
            else if (activity != null) mainActivity.fragmentBackNav()
        }

        webView.settings.javaScriptEnabled = true // allows javascript
        webView.settings.domStorageEnabled = true // allows HTML DOM storage i.e. allows localStorage
        webView.settings.loadWithOverviewMode = true // Set Overview mode
        webView.settings.setSupportZoom(true) // Support Zoom
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.settings.loadsImagesAutomatically = true

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return when {
                    request?.url.toString().startsWith("http") -> false
                    request?.url.toString().startsWith("intent://play.app.goo.gl") -> {
                        try {
                            // Builds a market URI from this app's own package name, so the store
                            // opens this app's listing.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity?.packageName}"))
                            view?.context?.startActivity(intent)
                        } catch (e: Exception) {
                            AnalyticsManager.getInstance(requireContext()).logEvent("play_store_open_error")
                            Toast.makeText(context,getString(R.string.play_store_error), Toast.LENGTH_SHORT).show()
                        }
                        true
                    }
                    else -> true
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                progressBar.visibility = View.GONE
            }
        }
        // If there are no arguments or no URL under the key, nothing is loaded and the view stays
        // blank.
        arguments?.getString(KEY_URL_ARG)?.let { webView.loadUrl(it) }

        return view
    }

    override fun getMainActivity() = activity as MainActivity

    companion object {
        /**
         * Puts the URL into the arguments bundle, where it is kept when the system recreates the
         * fragment.
         */
        fun newInstance(page: String): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString(KEY_URL_ARG, page)
            fragment.arguments = args
            return fragment
        }

        private const val KEY_URL_ARG = "url_arg"
    }

}
