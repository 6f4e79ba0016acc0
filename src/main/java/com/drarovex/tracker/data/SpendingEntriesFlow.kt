/*
 * Turns a stream of preferences snapshots into a stream of decoded spending-entry lists, one per
 * snapshot, by wrapping each subscriber in SpendingEntriesMapCollector.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpendingEntriesFlow(
    private val source: Flow<Preferences>,
    private val store: SpendingStore,
) : Flow<List<SpendingEntry>> {
    override suspend fun collect(collector: FlowCollector<List<SpendingEntry>>) {
        source.collect(SpendingEntriesMapCollector(collector, store))
    }
}
