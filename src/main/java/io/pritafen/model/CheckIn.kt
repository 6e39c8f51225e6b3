/*
 * One check-in record: creation time, check-in number, Float level and emoji string.
 */
package io.pritafen.model

data class CheckIn(val createdAt: Long, val checkInNumber:Int,val level: Float, val emoji: String){}
