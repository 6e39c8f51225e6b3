package com.dravera.core.api.response

/** [Model class for first name validation response from the API.] */
class NameVerificationResponse(val firstName: String)
