/*
 * Saves the spending list without the entry that has the stored id, as one suspend call.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState

import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.data.SpendingStore

class DeleteEntryLambda(
    private val store: SpendingStore,
    private val entries: MutableState<List<SpendingEntry>>,
    private val id: Long,
) {
    suspend operator fun invoke() {
        // Drops every entry whose id matches, duplicates included. It does not write
        // entries.value; only the store gets the new list.
        val list = entries.value.filter { it.id != id }
        store.saveEntries(list)
    }
}
