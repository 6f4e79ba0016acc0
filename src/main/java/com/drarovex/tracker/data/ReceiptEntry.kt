/*
 * Immutable receipt record holding an image path, an NGN amount, a note, the user's name and a
 * timestamp.
 */
package com.drarovex.tracker.data

data class ReceiptEntry(
    val id: Long,
    val imagePath: String,
    val amountNgn: Double,
    val note: String,
    val userName: String,
    val timestamp: Long
)
