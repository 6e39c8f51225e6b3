/*
 * Holds a nullable name and a nullable url, both read-only.
 */
package com.dravera.core.model

class Referral(val name: String?, val url: String?)
