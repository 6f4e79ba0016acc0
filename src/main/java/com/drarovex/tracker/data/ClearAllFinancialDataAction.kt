/*
 * Removes the nine financial keys, from spending entries through joint goals, from a mutable
 * preferences snapshot; as a suspend function value it has the shape of the transform DataStore's
 * edit accepts.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.MutablePreferences

class ClearAllFinancialDataAction : suspend (MutablePreferences) -> Unit {
    /**
     * Only these nine keys are removed; any other key in the preferences is kept.
     */
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs.remove(SpendingStore.Keys.entries)
        prefs.remove(SpendingStore.Keys.incomes)
        prefs.remove(SpendingStore.Keys.limits)
        prefs.remove(SpendingStore.Keys.receipts)
        prefs.remove(SpendingStore.Keys.recurring)
        prefs.remove(SpendingStore.Keys.partners)
        prefs.remove(SpendingStore.Keys.sharedSpaces)
        prefs.remove(SpendingStore.Keys.sharedLinks)
        prefs.remove(SpendingStore.Keys.jointGoals)
    }
}
