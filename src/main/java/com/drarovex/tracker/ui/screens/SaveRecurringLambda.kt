/*
 * Passes the whole list of recurring expense rules to the store to be saved.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.RecurringExpense
import com.drarovex.tracker.data.SpendingStore

internal suspend fun saveRecurringLambda(store: SpendingStore, rules: List<RecurringExpense>) {
    store.saveRecurring(rules)
}
