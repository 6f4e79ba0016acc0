/*
 * Decodes the sharedSpaces key of every Preferences snapshot via SpendingStore and forwards the
 * list; an absent key reaches the decoder as empty text.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SharedSpacesCollector(
    private val delegate: FlowCollector<List<SharedSpace>>,
    private val store: SpendingStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        delegate.emit(store.decodeSharedSpaces(value[SpendingStore.Keys.sharedSpaces].orEmpty()))
    }
}
