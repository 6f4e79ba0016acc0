/*
 * Decodes the recurring entry of each Preferences snapshot through SpendingStore; an absent key is
 * passed on as an empty string, not null.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RecurringExpensesCollector(
    private val delegate: FlowCollector<List<RecurringExpense>>,
    private val store: SpendingStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        delegate.emit(store.decodeRecurring(value[SpendingStore.Keys.recurring].orEmpty()))
    }
}
