/*
 * Adds one income entry to the front of the current list and saves the result.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState

import com.drarovex.tracker.data.IncomeEntry
import com.drarovex.tracker.data.SpendingStore

class SaveIncomeLambda(
    private val store: SpendingStore,
    private val item: IncomeEntry,
    private val incomes: MutableState<List<IncomeEntry>>,
) {
    suspend operator fun invoke() {
        // For current incomes [a, b] this saves [item, a, b]. There is no id check, so saving the
        // same item twice stores it twice.
        val list = listOf(item) + incomes.value
        store.saveIncomes(list)
    }
}
