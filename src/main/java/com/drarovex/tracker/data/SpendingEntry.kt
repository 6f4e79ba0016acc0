package com.drarovex.tracker.data

/**
 * Spending entry model.
 */
data class SpendingEntry(
    val id: Long,
    val amountNgn: Double,
    val category: String,
    val note: String,
    val timestamp: Long,
    val userName: String
)
