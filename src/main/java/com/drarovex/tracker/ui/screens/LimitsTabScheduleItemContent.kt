/*
 * Returns the item content for a lazy list of schedule chips: each index picks its schedule and
 * shows a chip labelled with it.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

fun LimitsTabScheduleItemContent(
    items: List<String>,
    recurringSchedule: MutableState<String>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val schedule = items[index]
    val onRepeatingScheduleClick = remember(
        schedule,
        { LimitsTabScheduleChipClick(schedule, recurringSchedule) }
    )
    AssistChip(
        onClick = onRepeatingScheduleClick,
        label = {
            LimitsTabScheduleChipLabel(schedule)
        }
    )
}
