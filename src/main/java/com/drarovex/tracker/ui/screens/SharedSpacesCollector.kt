/*
 * Feeds a Compose state from a shared-space flow; each emission assigns the whole list, with no
 * merging.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import com.drarovex.tracker.data.SharedSpace
import kotlinx.coroutines.flow.FlowCollector

class SharedSpacesCollector(
    private val sharedSpaces: MutableState<List<SharedSpace>>
) : FlowCollector<List<SharedSpace>> {
    override suspend fun emit(value: List<SharedSpace>) {
        sharedSpaces.value = value
    }
}
