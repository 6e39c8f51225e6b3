/*
 * Keeps a gratitude journal list for display, and loads and deletes reflections through
 * NetworkRepository, reporting each call as LiveData of Resource that emits loading and then
 * success or error. Fetched reflections are sorted newest first and appended, with a date header
 * added wherever the calendar day changes, so the list mixes the title, timestamp headers and
 * Reflection entries. deleteReflection reads the entry at a list index and deleteJournalFromList
 * removes it from the list, so both must be given the same index into the same list. Connectivity
 * failures map to INTERNET_ERROR, and HTTP errors use the errorDescription parsed from the body
 * when it can be read.
 */
package io.pritafen.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.HttpErrorResponse
import com.dravera.core.api.response.ReflectionResponse
import com.dravera.core.model.GratitudeJournalTimeStamp
import com.dravera.core.model.GratitudeJournalTitle
import com.dravera.core.model.GratitudeJournalView
import com.dravera.core.model.Reflection
import com.dravera.core.repository.NetworkRepository
import io.pritafen.util.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTimeComparator
import retrofit2.HttpException
import retrofit2.Response

class ReflectionsViewModel(application: Application) : AndroidViewModel(application) {

    private val networkRepository: NetworkRepository = NetworkRepository(application.applicationContext, false, false, false)
    /**
     * The title item is the one entry clearJournalList keeps, so it stays at index 0.
     */
    private val journalListWithTimestamp: MutableList<GratitudeJournalView> = mutableListOf(GratitudeJournalTitle("Gratitude Journal"))

    fun getJournalList():MutableList<GratitudeJournalView>{
        return journalListWithTimestamp
    }

    fun clearJournalList(){
        // processAndUpdateJournalList only appends, so without this call a refetch adds its
        // entries after the earlier ones.
        journalListWithTimestamp.removeAll { (it !is GratitudeJournalTitle) }
    }

    fun fetchJournals(userId:String, fromTime: Long?): LiveData<Resource<ReflectionResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        try {
            val response = networkRepository.getReflections(userId, "gratitude", fromTime)
            // The list is updated on the main thread before success is emitted, so observers of
            // the result see the new entries.
            withContext(Dispatchers.Main) { processAndUpdateJournalList(response.reflections) }
            emit(Resource.success(response))
        }
        catch (e:Exception){
            if (DeviceUtils.isConnectivityException(e)) {
                emit(Resource.error(Status.INTERNET_ERROR))
            }
            else if (e is HttpException) {
                // A null or empty error body falls back to the exception message.
                val responseBody: String? = e.response()?.errorBody()?.string()
                if (responseBody.isNullOrEmpty()){
                    emit(Resource.error(e.message.toString()))
                }
                else{
                    // Malformed JSON yields null here, which leads to the same fallback to the
                    // exception message.
                    val httpErrorResponse: HttpErrorResponse? = try {
                        Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                            .adapter(HttpErrorResponse::class.java).fromJson(responseBody)
                    } catch (parseException: Exception) {
                        null
                    }
                    if (httpErrorResponse!=null){
                        emit(Resource.error(httpErrorResponse.errorDescription))
                    }
                    else{
                        emit(Resource.error(e.message.toString()))
                    }
                }
            }
            else{
                emit(Resource.error(e.message.toString()))
            }
        }
    }

    private fun processAndUpdateJournalList(journalArray: Array<Reflection>){
        val sortedList = journalArray.toList().sortedByDescending { it.createdAt }
        // Starting at 0 gives the first entry a header unless it falls on the same day as the time
        // value 0.
        var previousJournalTimeStamp: Long = 0L

        for (journal in sortedList){
            if (isDateDifferent(previousJournalTimeStamp,journal.createdAt)){
                previousJournalTimeStamp = journal.createdAt
                journalListWithTimestamp.add(GratitudeJournalTimeStamp(journal.createdAt))
            }
            journalListWithTimestamp.add(journal)
        }
    }

    private fun isDateDifferent(previousTime: Long, currentTime: Long): Boolean {
        val comparator = DateTimeComparator.getDateOnlyInstance()
        // Only the date fields are compared, so 09:00 and 21:00 on the same day give 0 and share
        // one header.
        return comparator.compare(previousTime, currentTime) != 0
    }

    fun deleteReflection(userId: String, index:Int): LiveData<Resource<Response<Void>>> = liveData(Dispatchers.IO){
        emit(Resource.loading())
        try {
            // An index pointing at the title or a header fails this cast, and the catch below
            // emits it as an error.
            val journal = (journalListWithTimestamp[index] as Reflection)
            val response = networkRepository.deleteReflection(userId, journal.id)
            if(response.isSuccessful){
                emit(Resource.success(response))
            }
            else{
                emit(Resource.error(response.message()))
            }
        }
        catch (e:Exception){
            if (DeviceUtils.isConnectivityException(e)) {
                emit(Resource.error(Status.INTERNET_ERROR))
            }
            else{
                emit(Resource.error(e.message.toString()))
            }
        }
    }

    // Removes the entry, together with its date header when no other entry remains under it
    fun deleteJournalFromList(index:Int){
        // Example: deleting index 2 in [title, header, A, header, B] finds headers at 1 and 3 and
        // removes A and then header 1, leaving [title, header, B].
        val lowerLimit = index-1
        val upperLimit = index+1
        // Index 0 or 1 is the title or the first header, so nothing is removed.
        if(lowerLimit<1){
            return
        }
        if(upperLimit<journalListWithTimestamp.size && journalListWithTimestamp[lowerLimit] is GratitudeJournalTimeStamp && journalListWithTimestamp[upperLimit] is GratitudeJournalTimeStamp){
            journalListWithTimestamp.removeAt(index)
            // Removing the higher index first keeps lowerLimit pointing at the header.
            journalListWithTimestamp.removeAt(lowerLimit)
        }
        else if(upperLimit >= journalListWithTimestamp.size && journalListWithTimestamp[lowerLimit] is GratitudeJournalTimeStamp){
            journalListWithTimestamp.removeAt(index)
            journalListWithTimestamp.removeAt(lowerLimit)
        }
        else{
            journalListWithTimestamp.removeAt(index)
        }
    }
}
