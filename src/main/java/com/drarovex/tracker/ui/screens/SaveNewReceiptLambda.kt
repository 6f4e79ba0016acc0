package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState

import com.drarovex.tracker.data.ReceiptEntry
import com.drarovex.tracker.data.SpendingStore

internal suspend fun saveNewReceiptLambda(
    store: SpendingStore,
    receipt: ReceiptEntry,
    receiptsState: MutableState<List<ReceiptEntry>>
) {
    // New receipt goes to the front of the list
    val updated = listOf(receipt) + receiptsState.value
    store.saveReceipts(updated)
}
