/*
 * Builds the study screen from the current user's data. If the user's shamTOC is empty, it
 * observes the view model's shamLesson and shows that text, or a no-lesson string when the text is
 * null or empty. Otherwise it inflates one card per table-of-contents entry, and tapping a card
 * opens StudyPDFActivity with that entry's link. A shown lesson is kept in shamLesson, and
 * onResume logs a screen_view event with it only when it is non-empty.
 */
package io.pritafen.study

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.pritafen.R
import com.dravera.core.manager.UserManager
import com.dravera.core.manager.AnalyticsManager
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.viewmodel.UserInfoViewModel

class StudyMainFragment : Fragment() {
    /**
     * Stays empty in the table-of-contents branch, so no screen_view event is logged there.
     */
    private var shamLesson: String = ""

    /**
     * Lazy, so requireContext runs on first use inside onCreateView, once the fragment is
     * attached.
     */
    private val userInfoViewModel by lazy { UserInfoViewModel.getInstance(RepositoryUtil.getPritafenRepository(requireContext())) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_sham_main, container, false)

        val progressBar = view.findViewById<ProgressBar>(R.id.sham_progress_bar)
        val shamLessonTextView = view.findViewById<TextView>(R.id.sham_text_view)

        val user = UserManager.getInstance(requireContext()).user
        // Without a table of contents, fall back to the single lesson from the view model
        if (user.shamTOC.isEmpty()) {
            // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. A null or
            // empty lesson keeps any earlier shamLesson value.
            userInfoViewModel.shamLesson.observe(viewLifecycleOwner, Observer { lesson ->
                progressBar.visibility = View.GONE
                shamLessonTextView.visibility = View.VISIBLE
                if (!lesson.isNullOrEmpty()) {
                    // Also kept for the screen_view event.
                    shamLesson = lesson
                    shamLessonTextView.text = lesson
                } else {
                    shamLessonTextView.text = getString(R.string.no_lesson)
                }
            })
        } else {
            progressBar.visibility = View.GONE
            val layout = view.findViewById<ViewGroup>(R.id.sham_toc_layout)
            for (item in user.shamTOC) {
                // Inflated without a parent and attached afterwards by addView.
                val card = inflater.inflate(R.layout.layout_toc_item, null)
                val card_tv = card.findViewById<TextView>(R.id.toc_item_text_view)
                card_tv.text = item.title
                card_tv.setOnClickListener {
                    val intent = Intent(activity, StudyPDFActivity::class.java)
                    // The entry's link is passed under the key pdf_url_arg.
                    intent.putExtra("pdf_url_arg", item.link)
                    startActivity(intent)
                }
                layout.addView(card)
            }
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        if (shamLesson.isNotEmpty())
            AnalyticsManager.getInstance(requireContext())
                .logEvent("screen_view", hashMapOf("screen_name" to shamLesson))
    }
}
