/*
 * Receives the result of the completion update request and takes no action on it.
 */
package io.pritafen.study

import com.dravera.core.api.Resource

import retrofit2.Response

internal object StudyOnboardingCompleteUpdateObserver : (Resource<Response<Void>>) -> Unit {

  override fun invoke(
    resource: Resource<Response<Void>>,
  ) {
  }
}
