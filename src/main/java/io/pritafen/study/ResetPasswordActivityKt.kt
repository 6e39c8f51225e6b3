/*
 * Declares the intent-extra key used to pass a prefilled email to the reset screen.
 */
@file:JvmName("ResetPasswordActivityKt")

package io.pritafen.study

const val RESET_PWD_EMAIL_EXTRA = "reset_pwd_email_extra"
