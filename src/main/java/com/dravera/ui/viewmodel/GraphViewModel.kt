/*
 * Exposes a user's check-ins from the repository as LiveData that first emits loading, then
 * success with the response or an error carrying the exception message.
 */
package com.dravera.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dravera.core.api.Resource
import com.dravera.core.model.CheckIns
import com.dravera.core.repository.PritafenRepository
import kotlinx.coroutines.Dispatchers

class GraphViewModel(val repository: PritafenRepository) : ViewModel() {
    fun getCheckIns(
        userId: String
    ): LiveData<Resource<CheckIns>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        try {
            val response = repository.getCheckIns(userId)

            emit(Resource.success(response))
        } catch (exception: Exception) {
            // A null exception message becomes the text "null" through toString.
            emit(Resource.error(exception.message.toString()))
        }
    }
}
