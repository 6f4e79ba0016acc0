/*
 * Returns the item content for a lazy list of recurring expenses: each index selects its expense
 * and renders it in a rounded card, passing display settings, the save callback and the full
 * recurring list to LimitsTabRecurringExpenseCardContent.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.drarovex.tracker.data.RecurringExpense
import java.text.NumberFormat

fun LimitsTabRecurringExpenseItemContent(
    items: List<RecurringExpense>,
    hideAmounts: Boolean,
    fmt: NumberFormat,
    currencyCode: String,
    onSaveRecurring: (RecurringExpense) -> Unit,
    recurring: List<RecurringExpense>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val expense = items[index]
    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0x6620284A)),
        content = {
            LimitsTabRecurringExpenseCardContent(
                hideAmounts,
                fmt,
                expense,
                currencyCode,
                onSaveRecurring,
                recurring,
            )
        }
    )
}
