/*
 * Shows the page whose URL is passed in the arguments inside a WebView with its own toolbar. The
 * toolbar's navigation button steps back through the WebView history first and pops the fragment
 * only when there is no history left. The WebViewClient hides the progress bar when a page
 * finishes and hands every link request to ViewUtils.handleWebViewLinks. Loading the URL also logs
 * a screen_view analytics event. newInstance writes the URL under URL_FRAGMENT_ARG, which is the
 * only key getFragmentView reads.
 */
package com.dravera.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.dravera.ui.R
import com.dravera.ui.util.ViewUtils

/**
 * Settings screen that shows a web page inside a WebView.
 */
class WebViewFragment : BaseSettingsFragment() {

	override fun getFragmentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val view: View = inflater.inflate(R.layout.fragment_web_view, container, false)

		val toolbar: Toolbar = view.findViewById<Toolbar>(R.id.toolbar)
		val webView: WebView = view.findViewById<WebView>(R.id.web_view)
		val webViewProgress: ProgressBar = view.findViewById<ProgressBar>(R.id.web_view_progress)

		// The cast throws if the host is not an AppCompatActivity, or if the fragment is not
		// attached.
		val activity: AppCompatActivity = this.activity as AppCompatActivity
		activity.setSupportActionBar(toolbar)

		activity.setSupportActionBar(toolbar)
		val actionBar = activity.supportActionBar
		// Blanks the toolbar title.
		actionBar?.title = ""
		toolbar.setNavigationOnClickListener(
			View.OnClickListener {
				if (webView.canGoBack()) {
					webView.goBack()
				} else {
					// The pop runs only while the fragment is still attached to an activity.
					if (this@WebViewFragment.activity != null) {
						parentFragmentManager.popBackStack()
					}
				}
			}
		)

		// Play with settings
		val webSettings: WebSettings = webView.settings
		// JavaScript and DOM storage are enabled so pages that rely on scripts or localStorage can
		// work.
		webSettings.javaScriptEnabled = true
		webSettings.domStorageEnabled = true
		webSettings.loadWithOverviewMode = true
		webSettings.setSupportZoom(true)
		webSettings.builtInZoomControls = true
		// Pinch zoom still works, but the on-screen zoom buttons are hidden.
		webSettings.displayZoomControls = false
		webSettings.loadsImagesAutomatically = true

		webView.webViewClient = object : WebViewClient() {
			override fun onPageFinished(view: WebView, url: String) {
				// Nothing here makes the progress bar visible again, so it stays hidden for any
				// later navigation.
				webViewProgress.visibility = View.GONE
			}

			override fun shouldOverrideUrlLoading(
				view: WebView?,
				request: WebResourceRequest?
			): Boolean {
				// Returning true stops the WebView from loading the URL itself. A null request
				// becomes the string "null".
				return ViewUtils.handleWebViewLinks(requireContext(), request?.getUrl().toString())
			}
		}

		if (arguments != null) {
			// Load the URL from the argument.
			val url = requireArguments().getString(URL_FRAGMENT_ARG)
			// If the key is missing, nothing is loaded and no event is logged.
			url?.let {
				webView.loadUrl(url)
				val data = hashMapOf<String, String>()
				data["screen_name"] = "gen_links"
				data["gen_link_url"] = it
				analyticsManager.logEvent("screen_view", data)
			}
		}

		return view
	}

	companion object {
		private const val URL_FRAGMENT_ARG = "url_arg"

		/**
		 * Creates a new WebView Fragment with the given page url.
		 *
		 * @param page the page url to load.
		 *
		 * @return the WebView Fragment.
		 */
		fun newInstance(page: String): WebViewFragment {
			val fragment = WebViewFragment()
			val args = Bundle()
			args.putString(URL_FRAGMENT_ARG, page)
			fragment.arguments = args
			return fragment
		}
	}
}
