/*
 * Draws one chart-range chip per lazy-list index. The index selects a range string from items, and
 * comparing it to defaultChartRange decides the chip's selected label. The click handler is a
 * SettingsTabChipOnClick built from that range, the save callback, info and every settings state
 * holder.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.drarovex.tracker.data.AppSettings

/** Item content for the chart range chips in the settings tab. */
internal class SettingsTabItemsContent(
    private val items: List<Any?>,
    private val defaultChartRange: MutableState<String?>,
    private val themeMode: MutableState<String?>,
    private val preferredCurrency: MutableState<String?>,
    private val autoBackup: MutableState<Boolean?>,
    private val requirePin: MutableState<Boolean?>,
    private val securityPin: MutableState<String?>,
    private val reminderHour: MutableState<Int?>,
    private val hideAmounts: MutableState<Boolean?>,
    private val onSaveAppSettings: (AppSettings) -> Unit,
    private val info: MutableState<String?>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        it: Int
    ) {
        // Any item that is not a String throws ClassCastException here, and an index outside items
        // throws.
        val range = items[it] as String
        // When no default range is stored (null), no chip counts as selected.
        val selected = defaultChartRange.value == range
        // The keys are the state holders themselves, not their values, so changing a value keeps
        // the same handler. The info holder is passed in but is not a key.
        val onClick = remember(
            range,
            onSaveAppSettings,
            defaultChartRange,
            themeMode,
            preferredCurrency,
            autoBackup,
            requirePin,
            securityPin,
            reminderHour,
            hideAmounts
        ) { SettingsTabChipOnClick(range, defaultChartRange, onSaveAppSettings, themeMode, preferredCurrency, autoBackup, requirePin, securityPin, reminderHour, hideAmounts, info) }
        AssistChip(
            onClick = onClick,
            label = { SettingsTabChipLabel(selected, range) }
        )
    }
}
