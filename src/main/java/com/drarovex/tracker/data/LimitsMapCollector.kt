/*
 * Decodes the limits string that SaveLimitsAction writes in each snapshot and forwards the result;
 * with no saved limits, decodeLimits receives an empty string.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class LimitsMapCollector(
    private val downstream: FlowCollector<SpendingLimit>,
    private val store: SpendingStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(store.decodeLimits(value[SpendingStore.Keys.limits].orEmpty()))
    }
}
