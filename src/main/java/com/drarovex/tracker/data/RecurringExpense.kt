/*
 * Immutable recurring expense whose schedule and last auto-added date are plain strings, so this
 * class checks neither format.
 */
package com.drarovex.tracker.data

data class RecurringExpense(
    val id: Long,
    val title: String,
    val category: String,
    val amountNgn: Double,
    val schedule: String,
    val startTimestamp: Long,
    val lastAutoAddedDate: String
)
