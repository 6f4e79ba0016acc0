/*
 * Copies each spending limit a flow emits into Compose state, so the latest emission replaces the
 * previous limit.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState

import com.drarovex.tracker.data.SpendingLimit

import kotlinx.coroutines.flow.FlowCollector

class LimitFlowCollector(
    private val limits: MutableState<SpendingLimit>,
) : FlowCollector<SpendingLimit> {
    override suspend fun emit(value: SpendingLimit) {
        limits.value = value
    }
}
