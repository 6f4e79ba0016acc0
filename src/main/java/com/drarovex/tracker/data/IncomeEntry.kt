/*
 * One income record: an amount, its source and note, a timestamp and a user name.
 */
package com.drarovex.tracker.data

data class IncomeEntry(
    val id: Long,
    val amountNgn: Double,
    val source: String,
    val note: String,
    val timestamp: Long,
    val userName: String
)
