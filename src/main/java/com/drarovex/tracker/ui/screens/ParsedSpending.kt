/*
 * Holds one parsed spending entry: an amount, category and note.
 */
package com.drarovex.tracker.ui.screens

data class ParsedSpending(
    val amountNgn: Double,
    val category: String,
    val note: String
)
