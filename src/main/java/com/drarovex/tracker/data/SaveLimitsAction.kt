/*
 * Writes one spending limit into preferences as a single pipe-joined string, replacing any earlier
 * value under the limits key.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.MutablePreferences

class SaveLimitsAction(private val limit: SpendingLimit) : suspend (MutablePreferences) -> Unit {
    /**
     * If the three fields print as 5000, 100000 and 80, the stored text is 5000|100000|80.
     */
    override suspend fun invoke(prefs: MutablePreferences) {
        // Stored as "daily|monthly|reminderThreshold".
        prefs[SpendingStore.Keys.limits] = listOf(
            limit.dailyLimitNgn.toString(),
            limit.monthlyLimitNgn.toString(),
            limit.reminderThresholdPercent.toString()
        ).joinToString(separator = "|")
    }
}
