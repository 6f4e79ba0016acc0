package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReceiptEntriesFlow(
    private val upstream: Flow<Preferences>,
    private val store: SpendingStore,
) : Flow<List<ReceiptEntry>> {
    override suspend fun collect(collector: FlowCollector<List<ReceiptEntry>>) {
        // Each collect subscribes to upstream anew, wrapping the collector in a fresh
        // ReceiptsMapCollector.
        upstream.collect(ReceiptsMapCollector(collector, store))
    }
}
