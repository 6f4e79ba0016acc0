/*
 * Keeps a Compose state in step with a receipt-list flow: each emission replaces the stored list
 * wholesale.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import com.drarovex.tracker.data.ReceiptEntry
import kotlinx.coroutines.flow.FlowCollector

class ReceiptsCollector(
    private val receipts: MutableState<List<ReceiptEntry>>
) : FlowCollector<List<ReceiptEntry>> {
    override suspend fun emit(value: List<ReceiptEntry>) {
        receipts.value = value
    }
}
