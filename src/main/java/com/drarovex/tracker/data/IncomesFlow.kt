/*
 * Turns a stream of preferences snapshots into a stream of decoded income lists, one list per
 * snapshot, by wrapping each subscriber in IncomesMapCollector.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IncomesFlow(private val source: Flow<Preferences>, private val store: SpendingStore) :
    Flow<List<IncomeEntry>> {
    override suspend fun collect(collector: FlowCollector<List<IncomeEntry>>) {
        source.collect(IncomesMapCollector(collector, store))
    }
}
