package com.drarovex.tracker.data

/**
 * This is private to the file, so nothing outside it can build or read a snapshot.
 */
private data class DockSnapshot(
    val userName: String,
    val balanceNgn: Double,
    val todaySpentNgn: Double
)
