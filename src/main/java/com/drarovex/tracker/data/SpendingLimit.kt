package com.drarovex.tracker.data

/**
 * Daily and monthly spending limits with a reminder threshold.
 */
data class SpendingLimit(
    val dailyLimitNgn: Double,
    val monthlyLimitNgn: Double,
    val reminderThresholdPercent: Int
)
