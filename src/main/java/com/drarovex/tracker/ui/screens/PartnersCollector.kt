/*
 * Collects a partner-list flow by storing each emitted list in a Compose state, replacing the
 * previous list.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import com.drarovex.tracker.data.PartnerProfile
import kotlinx.coroutines.flow.FlowCollector

class PartnersCollector(
    private val partners: MutableState<List<PartnerProfile>>
) : FlowCollector<List<PartnerProfile>> {
    override suspend fun emit(value: List<PartnerProfile>) {
        partners.value = value
    }
}
