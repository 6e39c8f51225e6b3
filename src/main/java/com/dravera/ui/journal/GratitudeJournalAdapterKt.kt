/*
 * Constants for adapter view types and the delete menu item id.
 */
@file:JvmName("GratitudeJournalAdapterKt")

package com.dravera.ui.journal

const val JOURNAL_TYPE_REFLECTION = 1
const val JOURNAL_TYPE_TIMESTAMP = 2
const val JOURNAL_TITLE_TEXT = 0
const val JOURNAL_MENU_DELETE = 1
