/*
 * Bundles a receipt with a delete callback into a no-argument function that passes the receipt's
 * id.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.ReceiptEntry

class DeleteReceiptAction(
    private val onDeleteReceipt: (Long) -> Unit,
    private val receipt: ReceiptEntry
) : () -> Unit {
    override fun invoke() {
        onDeleteReceipt(receipt.id)
    }
}
