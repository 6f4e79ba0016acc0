/*
 * Adapts a Preferences flow into recurring expense lists: collecting it collects upstream once,
 * and RecurringExpensesCollector decodes each snapshot before it reaches the caller.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecurringExpensesFlow(
    private val upstream: Flow<Preferences>,
    private val store: SpendingStore,
) : Flow<List<RecurringExpense>> {
    override suspend fun collect(collector: FlowCollector<List<RecurringExpense>>) {
        upstream.collect(RecurringExpensesCollector(collector, store))
    }
}
