/*
 * Holds one edited spending entry and, when invoked, writes the full entry list back to the
 * spending store with that entry swapped in; the state is only read here, never updated.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.data.SpendingStore
import kotlinx.coroutines.CoroutineScope

class SaveEntriesAction(
    private val store: SpendingStore,
    private val entriesState: MutableState<List<SpendingEntry>>,
    private val updated: SpendingEntry
) {
            suspend operator fun invoke(scope: CoroutineScope) {
                // The list is read when invoked; if no id matches, the list is saved unchanged.
                val entries = entriesState.value
                // Replace the entry with the matching id and persist the whole list
                store.saveEntries(entries.map { if (it.id == updated.id) updated else it })
            }
        }
