/*
 * Turns a stream of preferences snapshots into a stream of spending limits, one per snapshot, by
 * wrapping each subscriber in LimitsMapCollector.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LimitsFlow(
    private val source: Flow<Preferences>,
    private val store: SpendingStore,
) : Flow<SpendingLimit> {
    override suspend fun collect(collector: FlowCollector<SpendingLimit>) {
        source.collect(LimitsMapCollector(collector, store))
    }
}
