/*
 * Captures a partner list at construction and writes that same list through
 * SpendingStore.savePartners on each invoke.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.PartnerProfile
import com.drarovex.tracker.data.SpendingStore

// Save partners
class SavePartnersLambda(private val spendingStore: SpendingStore, private val value: List<PartnerProfile>) {
    suspend operator fun invoke() {
        spendingStore.savePartners(value)
    }
}
