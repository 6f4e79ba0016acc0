/*
 * Decodes the entries value of each preferences snapshot and forwards the list; a missing key is
 * decoded from an empty string, never from null.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class SpendingEntriesMapCollector(
    private val downstream: FlowCollector<List<SpendingEntry>>,
    private val store: SpendingStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(store.decodeEntries(value[SpendingStore.Keys.entries].orEmpty()))
    }
}
