/*
 * Title and link of one PDF article.
 */
package com.dravera.core.model

data class PdfArticle(
    val title: String,
    val link: String
)
