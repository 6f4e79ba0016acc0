/*
 * Collector for a flow of recurring-expense lists; each emitted list overwrites the Compose state,
 * dropping the previous one.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import com.drarovex.tracker.data.RecurringExpense
import kotlinx.coroutines.flow.FlowCollector

class RecurringCollector(
    private val recurring: MutableState<List<RecurringExpense>>
) : FlowCollector<List<RecurringExpense>> {
    override suspend fun emit(value: List<RecurringExpense>) {
        recurring.value = value
    }
}
