/*
 * Holds one nullable userId, read-only; instances compare by reference.
 */
package com.dravera.core.api.request

class UserInfoRequest(val userId: String?)
