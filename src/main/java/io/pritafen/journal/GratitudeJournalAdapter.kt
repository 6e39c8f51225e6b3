/*
 * Shows a fixed list of journal items in a RecyclerView as three kinds of row: reflection entries,
 * date headers and titles. getItemViewType maps each item's runtime type to an int,
 * onCreateViewHolder inflates the matching binding for that int, and onBindViewHolder repeats the
 * same type checks to cast the holder and call its bind. The checks in getItemViewType and
 * onBindViewHolder must test types in the same order, or a holder gets cast to the wrong class.
 * Reflection rows build a context menu whose delete item carries the row's adapter position.
 */
package io.pritafen.journal

import android.content.Context
import android.util.TypedValue
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pritafen.R
import com.pritafen.databinding.LayoutGratitudeItemBinding
import com.pritafen.databinding.LayoutJournalTimestampBinding
import com.pritafen.databinding.RecyclerViewHolderLessonTextBinding
import com.dravera.core.model.GratitudeJournalTimeStamp
import com.dravera.core.model.GratitudeJournalTitle
import com.dravera.core.model.GratitudeJournalView
import com.dravera.core.model.Reflection
import com.dravera.core.util.TimeUtils
import io.pritafen.util.ViewUtils

const val JOURNAL_TYPE_REFLECTION = 1
const val JOURNAL_TYPE_TIMESTAMP = 2
/**
 * Any item that is neither a Reflection nor a GratitudeJournalTimeStamp maps to this type and gets
 * a TitleViewHolder.
 */
const val JOURNAL_TITLE_TEXT = 0
/**
 * Item id of the delete entry. The row's position is passed as the menu group id, so a handler
 * needs both values.
 */
const val JOURNAL_MENU_DELETE = 1
class GratitudeJournalAdapter(private val journalList: List<GratitudeJournalView>,
                              private val context: Context) :

        RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {

            JOURNAL_TYPE_REFLECTION -> {
                JournalViewHolder(LayoutGratitudeItemBinding.inflate(inflater))
            }
            JOURNAL_TYPE_TIMESTAMP -> {

                TimestampViewHolder(LayoutJournalTimestampBinding.inflate(inflater))
            }
            else -> {

                // Any view type other than the reflection and timestamp types lands here.
                val binding = RecyclerViewHolderLessonTextBinding.inflate(LayoutInflater.from(parent.context))


                return TitleViewHolder(binding)
            }
        }


    }

    override fun getItemCount() = journalList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast changes nothing, because the list already holds GratitudeJournalView elements.
        val journalItem = journalList[position] as GratitudeJournalView

        if (journalItem is Reflection) {
            holder as JournalViewHolder
            holder.bind(journalItem)
        } else if (journalItem is GratitudeJournalTimeStamp) {
            holder as TimestampViewHolder
            holder.bind(journalItem)
        } else {
            holder as TitleViewHolder
            // Items that fall through both checks are cast to GratitudeJournalTitle, so any other
            // subtype throws ClassCastException here.
            holder.bind((journalItem as GratitudeJournalTitle))

        }
    }

    override fun getItemViewType(position: Int): Int {

        val model = journalList[position]

        return if (model is Reflection) {
            JOURNAL_TYPE_REFLECTION
        } else if (model is GratitudeJournalTimeStamp) {
            JOURNAL_TYPE_TIMESTAMP
        } else {
            JOURNAL_TITLE_TEXT
        }

    }

    inner class JournalViewHolder(val binding: LayoutGratitudeItemBinding): RecyclerView.ViewHolder(binding.root), View.OnCreateContextMenuListener {


        /**
         * Registering the holder as listener lets a long press on the row open its context menu.
         */
        init {
            binding.root.setOnCreateContextMenuListener(this)
        }

        fun bind(reflection: Reflection) {
            binding.journalEntryTextview.text = reflection.text
            binding.journalTimeTextview.text = TimeUtils.getDate(reflection.createdAt, "h:mm a")

            ViewUtils.setAccessibilityDelegate(binding.root, accessibilityText =  context.getString(R.string.open_options_menu))
        }
        override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
            // The group id is the position at the time the menu is built, which lets the selection
            // handler find the entry to delete. The !! operators throw if the framework passes a
            // null menu or view.
            menu!!.add(this.absoluteAdapterPosition, JOURNAL_MENU_DELETE, Menu.NONE, v!!.context.resources.getString(R.string.gratitude_journal_delete))
        }
    }

    inner class TimestampViewHolder(val binding: LayoutJournalTimestampBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(gratitudeJournalTimeStamp: GratitudeJournalTimeStamp) {

            binding.timestampTextView.text = TimeUtils.getDate(gratitudeJournalTimeStamp.timeStamp, "EEE, MMM d yyyy")
            // The screen reader gets the full day and month names, while the visible text uses the
            // abbreviated pattern above.
            binding.timestampTextView.contentDescription = TimeUtils.getDate(gratitudeJournalTimeStamp.timeStamp, "EEEE, MMMM d, yyyy")


        }

    }

    inner class TitleViewHolder(val binding: RecyclerViewHolderLessonTextBinding): RecyclerView.ViewHolder(binding.root) {

        init {
            // getDimension already returns pixels, so the size is set in PX units to avoid scaling
            // it a second time.
            binding.storyMonthTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.root.context.resources.getDimension(R.dimen.text_size_headline5))

            // New layout params replace the inflated ones: full width, height fitted to the text.
            binding.storyMonthTextView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT)
        }

        fun bind(title: GratitudeJournalTitle) {
            binding.storyMonthTextView.text = title.title
        }
    }

}
