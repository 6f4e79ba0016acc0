/*
 * Captures shared expense links at construction and writes that list through
 * SpendingStore.saveSharedLinks on each invoke.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.SharedExpenseLink
import com.drarovex.tracker.data.SpendingStore

// Save shared links
class SaveSharedLinksLambda(private val spendingStore: SpendingStore, private val value: List<SharedExpenseLink>) {
    suspend operator fun invoke() {
        spendingStore.saveSharedLinks(value)
    }
}
