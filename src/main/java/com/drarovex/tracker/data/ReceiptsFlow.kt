/*
 * Turns a stream of preferences snapshots into a stream of decoded receipt lists, one list per
 * snapshot, by wrapping each subscriber in ReceiptsMapCollector.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReceiptsFlow(
    private val source: Flow<Preferences>,
    private val store: SpendingStore,
) : Flow<List<ReceiptEntry>> {
    override suspend fun collect(collector: FlowCollector<List<ReceiptEntry>>) {
        source.collect(ReceiptsMapCollector(collector, store))
    }
}
