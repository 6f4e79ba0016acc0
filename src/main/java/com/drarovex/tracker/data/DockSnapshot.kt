package com.drarovex.tracker.data

/**
 * What the smart balance dock shows: built by SmartBalanceDock.updateNow from the stores.
 */
data class DockSnapshot(
    val userName: String,
    val balanceNgn: Double,
    val todaySpentNgn: Double
)
