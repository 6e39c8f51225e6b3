/*
 * Fetches a user's check-ins from the network repository and exposes them as LiveData, wrapped in
 * a Resource that moves from loading to success or error.
 */
package io.pritafen.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.dravera.core.api.Resource
import com.dravera.core.model.CheckIns
import com.dravera.core.repository.NetworkRepository

import kotlinx.coroutines.Dispatchers

class GraphViewModel(application: Application) : AndroidViewModel(application) {
    private val networkRepository = NetworkRepository(application, false, false, false)

    /**
     * Each call returns a new LiveData whose block runs on IO once observed; any exception becomes
     * an error Resource carrying its message.
     */
    fun getCheckIns(userId: String): LiveData<Resource<CheckIns>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        try {
            val checkIns = networkRepository.getCheckIns(userId)
            emit(Resource.success(checkIns))
        } catch (exception: Exception) {
            emit(Resource.error(exception.message.toString()))
        }
    }
}
