/*
 * Turns a mixed list of journal items into three kinds of RecyclerView rows: reflection entries,
 * date rows and section titles. getItemViewType picks a type constant from each element's class,
 * and onCreateViewHolder inflates the layout for that constant. onBindViewHolder then checks the
 * class again to cast the holder, so the two checks must stay in step. Reflection rows also open a
 * long-press context menu whose delete item carries the row position.
 */
package com.dravera.ui.journal

import android.content.Context
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.dravera.core.model.GratitudeJournalTimeStamp
import com.dravera.core.model.GratitudeJournalTitle
import com.dravera.core.model.GratitudeJournalView
import com.dravera.core.model.Reflection
import com.dravera.core.util.TimeUtils
import com.dravera.ui.R
import com.dravera.ui.util.ViewUtils

/**
 * journalList is read by position and never changed here, so it fixes both the row count and the
 * order; context is used only for the long-press action label.
 */
class GratitudeJournalAdapter(private val journalList: List<GratitudeJournalView>,
                              private val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. Any viewType other than
     * the two named ones, in practice JOURNAL_TITLE_TEXT, gets the title layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            JOURNAL_TYPE_REFLECTION -> {
                val journalView = layoutInflater.inflate(R.layout.layout_gratitude_item, parent, false)
                JournalViewHolder(journalView)
            }
            JOURNAL_TYPE_TIMESTAMP -> {
                val journalView = layoutInflater.inflate(R.layout.layout_journal_timestamp, parent, false)
                TimestampViewHolder(journalView)
            }
            else -> {
                val journalHeader = layoutInflater.inflate(R.layout.recycler_view_holder_title_text, parent, false)
                TitleViewHolder(journalHeader)
            }
        }
    }

    override fun getItemCount() = journalList.size

    /**
     * Every element must be a Reflection, a GratitudeJournalTimeStamp or a GratitudeJournalTitle,
     * because the cast relies on getItemViewType having made the matching holder for this
     * position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val isAdapterArrayList = journalList[position]
        if (isAdapterArrayList is Reflection) {
            (holder as JournalViewHolder).bind(isAdapterArrayList)
        } else if (isAdapterArrayList is GratitudeJournalTimeStamp) {
            (holder as TimestampViewHolder).bind(isAdapterArrayList)
        } else {
            (holder as TitleViewHolder).bind(isAdapterArrayList as GratitudeJournalTitle)
        }
    }

    /**
     * Returns 1 for a Reflection, 2 for a timestamp and 0 for anything else.
     */
    override fun getItemViewType(position: Int): Int {
        val isAdapterArrayList = journalList[position]
        return when (isAdapterArrayList) {
            is Reflection ->
                JOURNAL_TYPE_REFLECTION
            is GratitudeJournalTimeStamp ->
                JOURNAL_TYPE_TIMESTAMP
            else ->
                JOURNAL_TITLE_TEXT
        }
    }

    inner class JournalViewHolder(val view: View) : RecyclerView.ViewHolder(view), View.OnCreateContextMenuListener {
        private val journalEntryTextview: TextView = view.findViewById(R.id.journal_entry_textview)
        private val journalTimeTextview: TextView = view.findViewById(R.id.journal_time_textview)

        init {
            // Registered once per inflated view, so a long press opens the menu built by
            // onCreateContextMenu.
            view.setOnCreateContextMenuListener(this)
        }

        fun bind(reflection: Reflection) {
            journalEntryTextview.text = reflection.text
            // Only the clock time is shown, in the form "3:05 PM".
            journalTimeTextview.text = TimeUtils.getDate(reflection.createdAt, "h:mm a")
            ViewUtils.setAccessibilityDelegate(view, longClickActionLabel = context.getString(R.string.open_options_menu))
        }

        override fun onCreateContextMenu(
            menu: ContextMenu,
            v: View,
            menuInfo: ContextMenu.ContextMenuInfo?
        ) {
            // The position is read when the menu opens and passed as the item's group id, so a
            // selection handler can recover the entry from MenuItem.groupId.
            val id = this.absoluteAdapterPosition
            menu.add(
                id,
                JOURNAL_MENU_DELETE,
                0,
                v.context.resources.getString(R.string.gratitude_journal_delete)
            )
        }
    }

    inner class TimestampViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val timestampTextView: TextView = view.findViewById(R.id.timestamp_text_view)

        fun bind(gratitudeJournalTimeStamp: GratitudeJournalTimeStamp) {
            // The visible text uses short day and month names, while the content description
            // spells them out so that screen readers speak whole words.
            timestampTextView.text = TimeUtils.getDate(gratitudeJournalTimeStamp.timeStamp, "EEE, MMM d yyyy")
            timestampTextView.contentDescription = TimeUtils.getDate(gratitudeJournalTimeStamp.timeStamp, "EEEE, MMMM d, yyyy")
        }
    }

    inner class TitleViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val titleTextView: TextView = view.findViewById(R.id.title_text_view)

        fun bind(title: GratitudeJournalTitle) {
            // Marking the title as a heading lets screen-reader users jump between sections.
            ViewCompat.setAccessibilityHeading(titleTextView, true)
            titleTextView.text = title.title
        }
    }
}
