/*
 * Forwards each income list a flow emits into Compose state, replacing the whole previous value so
 * the UI reads the latest list.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState

import com.drarovex.tracker.data.IncomeEntry

import kotlinx.coroutines.flow.FlowCollector

class IncomesFlowCollector(
    private val incomes: MutableState<List<IncomeEntry>>,
) : FlowCollector<List<IncomeEntry>> {
    override suspend fun emit(value: List<IncomeEntry>) {
        incomes.value = value
    }
}
