/*
 * Maps each Preferences snapshot to shared expense links by decoding the sharedLinks key with
 * SpendingStore, then emits that list to the wrapped collector.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SharedLinksCollector(
    private val delegate: FlowCollector<List<SharedExpenseLink>>,
    private val store: SpendingStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        delegate.emit(store.decodeSharedLinks(value[SpendingStore.Keys.sharedLinks].orEmpty()))
    }
}
