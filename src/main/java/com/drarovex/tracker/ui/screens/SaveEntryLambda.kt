/*
 * Adds one spending entry to the front of the current list and saves the result.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState

import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.data.SpendingStore

class SaveEntryLambda(
    private val store: SpendingStore,
    private val item: SpendingEntry,
    private val entries: MutableState<List<SpendingEntry>>,
) {
    suspend operator fun invoke() {
        // For current entries [a, b] this saves [item, a, b]. There is no id check, so saving the
        // same item twice stores it twice.
        val list = listOf(item) + entries.value
        store.saveEntries(list)
    }
}
