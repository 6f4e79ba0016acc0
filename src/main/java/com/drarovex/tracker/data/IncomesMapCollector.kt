/*
 * Decodes the incomes value of each preferences snapshot and forwards the list; when the key is
 * missing, decodeIncomes receives an empty string.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class IncomesMapCollector(
    private val downstream: FlowCollector<List<IncomeEntry>>,
    private val store: SpendingStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(store.decodeIncomes(value[SpendingStore.Keys.incomes].orEmpty()))
    }
}
