/*
 * Mirrors a flow of shared expense links into a Compose state by assigning every emitted list as
 * the new value.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import com.drarovex.tracker.data.SharedExpenseLink
import kotlinx.coroutines.flow.FlowCollector

class SharedLinksCollector(
    private val sharedLinks: MutableState<List<SharedExpenseLink>>
) : FlowCollector<List<SharedExpenseLink>> {
    override suspend fun emit(value: List<SharedExpenseLink>) {
        sharedLinks.value = value
    }
}
