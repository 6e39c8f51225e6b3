/*
 * Reads a URL string from the "pdf_url_arg" intent extra, then on an IO coroutine opens a stream
 * to it through Firebase Performance's instrumented connection and closes it at once. If building
 * the URL or opening the stream throws, it switches to the main thread, hides the progress bar and
 * shows a generic error text, then records the exception to Crashlytics. Each resume with a
 * non-empty URL logs a screen-view analytics event that uses the URL itself as the screen name.
 */
package io.pritafen.study

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.pritafen.R
import com.dravera.core.manager.AnalyticsManager
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StudyPDFActivity : AppCompatActivity() {

    /**
     * Stays empty when the extra is missing, which skips both the reachability check and the
     * analytics event in onResume.
     */
    private var shamLesson: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_study)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        toolbar.setNavigationOnClickListener { finish() }

        val shamProgressBar: ProgressBar = findViewById(R.id.detail_sham_progress_bar)
        val shamTextView: TextView = findViewById(R.id.detail_sham_text_view)

        // A missing extra becomes an empty string, so nothing is launched and the progress bar is
        // left as the layout sets it.
        shamLesson = intent.getStringExtra("pdf_url_arg") ?: ""
        if (shamLesson.isNotEmpty()) {
            // lifecycleScope cancels the check when the activity is destroyed, and the IO
            // dispatcher keeps the blocking open off the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                // runCatching also catches a malformed-URL exception from URL(...), so a bad
                // string takes the same error path as a network failure.
                runCatching {
                    val url = URL(shamLesson)
                    // Only checks that the URL can be opened; the stream is closed right away
                    FirebasePerfUrlConnection.openStream(url).use {
                    }
                }.onFailure { error ->
                    withContext(Dispatchers.Main) {
                        // These view changes run inside the withContext(Main) block, because views
                        // may only be touched on the main thread.
                        shamProgressBar.visibility = View.GONE
                        shamTextView.visibility = View.VISIBLE
                        shamTextView.text = getString(R.string.error_generic_message)
                    }
                    // Reporting happens after the UI update returns, back on the IO dispatcher.
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (shamLesson.isNotEmpty()) {
            // Runs on every resume, so coming back to this screen logs another SCREEN_VIEW.
            AnalyticsManager.getInstance(applicationContext)
                .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, hashMapOf(Pair(FirebaseAnalytics.Param.SCREEN_NAME, shamLesson)))
        }
    }
}
