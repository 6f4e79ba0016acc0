/*
 * Captures shared spaces at construction and passes that list to SpendingStore.saveSharedSpaces
 * whenever invoked.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.SharedSpace
import com.drarovex.tracker.data.SpendingStore

// Save shared spaces
class SaveSharedSpacesLambda(private val spendingStore: SpendingStore, private val value: List<SharedSpace>) {
    suspend operator fun invoke() {
        spendingStore.saveSharedSpaces(value)
    }
}
