/*
 * Holds the app preferences that AuthStore reads with defaults and writes back as one group.
 */
package com.drarovex.tracker.data

data class AppSettings(
    val themeMode: String,
    val preferredCurrency: String,
    val defaultChartRange: String,
    val autoReceiptBackup: Boolean,
    val requirePinOnOpen: Boolean,
    val securityPin: String,
    val dailyReminderHour: String,
    val hideAmounts: Boolean
)
