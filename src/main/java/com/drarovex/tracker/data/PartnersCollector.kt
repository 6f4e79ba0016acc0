/*
 * Decodes the partners entry of each Preferences snapshot with SpendingStore and passes the
 * decoded list to the wrapped collector.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PartnersCollector(
    private val delegate: FlowCollector<List<PartnerProfile>>,
    private val store: SpendingStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key reaches the decoder as an empty string, not null.
        delegate.emit(store.decodePartners(value[SpendingStore.Keys.partners].orEmpty()))
    }
}
