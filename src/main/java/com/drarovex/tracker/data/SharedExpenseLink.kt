/*
 * Immutable link from an expense ID to a shared space ID; split mode and owed map are kept as raw
 * strings.
 */
package com.drarovex.tracker.data

data class SharedExpenseLink(
    val expenseId: Long,
    val sharedSpaceId: Long,
    val splitMode: String,
    val owedMap: String
)
