/*
 * Exposes a Preferences flow as a flow of partner lists; each collect subscribes to upstream and
 * decodes every emitted snapshot via PartnersCollector.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PartnersFlow(
    private val upstream: Flow<Preferences>,
    private val store: SpendingStore,
) : Flow<List<PartnerProfile>> {
    override suspend fun collect(collector: FlowCollector<List<PartnerProfile>>) {
        upstream.collect(PartnersCollector(collector, store))
    }
}
