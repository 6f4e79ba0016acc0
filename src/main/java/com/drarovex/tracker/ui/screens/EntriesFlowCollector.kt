/*
 * Forwards each spending list a flow emits into Compose state, replacing the whole previous value
 * so the UI reads the latest list.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState

import com.drarovex.tracker.data.SpendingEntry

import kotlinx.coroutines.flow.FlowCollector

class EntriesFlowCollector(
    private val entries: MutableState<List<SpendingEntry>>,
) : FlowCollector<List<SpendingEntry>> {
    override suspend fun emit(value: List<SpendingEntry>) {
        entries.value = value
    }
}
