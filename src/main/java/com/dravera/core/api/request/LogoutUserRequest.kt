/*
 * Holds one nullable user id, fixed once the object is built.
 */
package com.dravera.core.api.request

class LogoutUserRequest(val userId: String?)
