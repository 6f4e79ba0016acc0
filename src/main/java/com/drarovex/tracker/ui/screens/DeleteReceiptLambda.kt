/*
 * Removes a receipt by id from the list held in the given state and saves the remaining list
 * through the store.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState

import com.drarovex.tracker.data.ReceiptEntry
import com.drarovex.tracker.data.SpendingStore

internal suspend fun deleteReceiptLambda(
    store: SpendingStore,
    receiptsState: MutableState<List<ReceiptEntry>>,
    id: Long
) {
    // Drops every entry with this id, so an unknown id saves the list unchanged.
    val filtered = receiptsState.value.filter { it.id != id }
    store.saveReceipts(filtered)
}
