/*
 * Turns a Preferences flow into shared space lists; each collect runs upstream afresh, with
 * SharedSpacesCollector decoding one snapshot per emission.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SharedSpacesFlow(
    private val upstream: Flow<Preferences>,
    private val store: SpendingStore,
) : Flow<List<SharedSpace>> {
    override suspend fun collect(collector: FlowCollector<List<SharedSpace>>) {
        upstream.collect(SharedSpacesCollector(collector, store))
    }
}
