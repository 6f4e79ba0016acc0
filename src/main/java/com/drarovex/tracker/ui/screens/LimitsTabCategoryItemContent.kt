/*
 * Returns the item content for a lazy list of category chips: each index picks its category and
 * shows a chip labelled with it.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

fun LimitsTabCategoryItemContent(
    items: List<String>,
    recurringCategory: MutableState<String>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val category = items[index]
    val onRepeatingCategoryClick = remember(
        category,
        { LimitsTabCategoryChipClick(category, recurringCategory) }
    )
    AssistChip(
        onClick = onRepeatingCategoryClick,
        label = {
            LimitsTabCategoryChipLabel(category)
        }
    )
}
