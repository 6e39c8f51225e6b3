/*
 * Keeps the list shown for a gratitude journal: a fixed title entry, then reflections grouped
 * under one timestamp header per day. fetchJournals loads a user's reflections on the IO
 * dispatcher, appends them on the main thread newest first, and reports loading, success or error
 * through LiveData. Deleting takes two calls: deleteReflection asks the repository to remove the
 * reflection at a list index, then deleteJournalFromList drops it and, if it was its day's only
 * entry, its header. The same index serves both calls, so the local removal should come after the
 * request has read it.
 */
package com.dravera.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dravera.core.api.Resource
import com.dravera.core.api.response.ReflectionResponse
import com.dravera.core.model.GratitudeJournalTimeStamp
import com.dravera.core.model.GratitudeJournalTitle
import com.dravera.core.model.GratitudeJournalView
import com.dravera.core.model.Reflection
import com.dravera.core.repository.PritafenRepository
import com.dravera.ui.util.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTimeComparator
import retrofit2.Response

class ReflectionsViewModel(val repository: PritafenRepository) : ViewModel() {
    val journalList: List<GratitudeJournalView>
        get() {
            return journalListWithTimestamp
        }

    /**
     * Mixes the title, timestamp headers and reflections in display order; journalList hands out
     * this same list typed as read-only, so callers see later changes.
     */
    private val journalListWithTimestamp: MutableList<GratitudeJournalView> = ArrayList()

    init {
        journalListWithTimestamp.add(GratitudeJournalTitle("Gratitude Journal"))
    }

    fun clearJournalList(){
        // Leaves only the title, so the next fetch finds no Reflection at the end and starts its
        // first day with a fresh header.
        journalListWithTimestamp.removeAll { it !is GratitudeJournalTitle }
    }

    fun fetchJournals(userId: String, fromTime : Long?): LiveData<Resource<ReflectionResponse>> = (liveData(Dispatchers.IO) {
        emit(Resource.loading())
        try {
            val response = repository.getReflections(userId,"gratitude",fromTime)
            // The shared list is changed on the main thread, where the UI reads it.
            withContext(Dispatchers.Main) { processAndUpdateJournalList(response.reflections) }
            emit(Resource.success(response))
        } catch (e: Exception) {
            emit(Resource.error(ViewUtils.getErrorException(e)))
        }
    })

    // Appends the journals newest first, inserting a timestamp header whenever the day changes
    private fun processAndUpdateJournalList(journalArray: Array<Reflection>) {
        val orderSortedJournalArray = journalArray.toList().sortedByDescending {
            it.createdAt
        }

        // Continue from the last loaded journal's day; 0 (the epoch) when none is loaded yet.
        var previousDateTime = (journalListWithTimestamp.lastOrNull() as? Reflection)?.createdAt ?: 0L
        orderSortedJournalArray.forEach {
            // Only the calendar day is compared: reflections at 09:00 and 22:00 on the same day
            // share one header, while a first fetch starting from 0 gets a header for its first
            // reflection.
            if (isDateDifferent(previousDateTime, it.createdAt)) {
                previousDateTime = it.createdAt
                journalListWithTimestamp.add(GratitudeJournalTimeStamp(it.createdAt))
            }
            journalListWithTimestamp.add(it)
        }
    }

    private fun isDateDifferent(lastTime: Long, newTime: Long): Boolean {
        val dateTimeComparator = DateTimeComparator.getDateOnlyInstance()
        return dateTimeComparator.compare(lastTime, newTime) != 0
    }

    fun deleteReflection(userId: String, index: Int): LiveData<Resource<Response<Void>>> = (liveData(Dispatchers.IO) {
        emit(Resource.loading())
        try {
            // A title or header at this index fails the cast; the exception is caught below and
            // emitted as an error.
            val journal = journalListWithTimestamp[index] as Reflection
            val response = repository.deleteReflection(userId, journal.id)
            if (response.isSuccessful) {
                emit(Resource.success(response))
            } else {
                emit(Resource.error(response.message()))
            }
        } catch (e: Exception) {
            emit(Resource.error(ViewUtils.getErrorException(e)))
        }
    })

    fun deleteJournalFromList(index: Int) {
        // Index 0 is the title and index 1 is a header, so only indices of 2 or more can be
        // reflections; smaller ones are ignored.
        if (index - 1 >= 1) {
            if (index + 1 < journalListWithTimestamp.size) {
                // Only journal of its timestamp: remove the timestamp as well
                if (journalListWithTimestamp[index - 1] is GratitudeJournalTimeStamp &&
                    journalListWithTimestamp[index + 1] is GratitudeJournalTimeStamp) {
                    // The reflection is removed before its header so the header's index is still
                    // index - 1; e.g. in [title, header, r, header] deleting 2 leaves [title,
                    // header].
                    journalListWithTimestamp.removeAt(index)
                    journalListWithTimestamp.removeAt(index - 1)
                } else journalListWithTimestamp.removeAt(index)
            } else if (journalListWithTimestamp[index - 1] is GratitudeJournalTimeStamp) {
                // Check of last journal of a timestamp
                journalListWithTimestamp.removeAt(index)
                // A reflection at the end right after a header was that header's only entry, so
                // both go.
                journalListWithTimestamp.removeAt(index - 1)
            } else journalListWithTimestamp.removeAt(index)
        }
    }
}
