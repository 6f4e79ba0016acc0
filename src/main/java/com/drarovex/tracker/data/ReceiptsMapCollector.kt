/*
 * Decodes the receipts value of each preferences snapshot and forwards the list; when the key is
 * missing, decodeReceipts receives an empty string.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class ReceiptsMapCollector(
    private val downstream: FlowCollector<List<ReceiptEntry>>,
    private val store: SpendingStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(store.decodeReceipts(value[SpendingStore.Keys.receipts].orEmpty()))
    }
}
