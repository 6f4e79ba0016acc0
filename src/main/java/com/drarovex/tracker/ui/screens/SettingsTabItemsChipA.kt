/*
 * Renders one chip for the string item at a given index of items. It marks the chip selected when
 * that string equals themeMode's current value, and it reuses a remembered click handler built
 * from every settings state, the save callback and info.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.drarovex.tracker.data.AppSettings

/**
 * items and all states belong to the caller, and each invoke reads them fresh, so one instance
 * serves every index.
 */
internal class SettingsTabItemsChipA(private val items: List<Any?>, private val themeMode: MutableState<String?>, private val preferredCurrency: MutableState<String?>, private val defaultChartRange: MutableState<String?>, private val autoBackup: MutableState<Boolean?>, private val requirePin: MutableState<Boolean?>, private val securityPin: MutableState<String?>, private val reminderHour: MutableState<Int?>, private val hideAmounts: MutableState<Boolean?>, private val onSaveAppSettings: (AppSettings) -> Unit, private val info: MutableState<String?>) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // This throws if the item is null or not a String, or if index is outside items.
    val mode = items[index] as String
    // Reading themeMode.value here recomposes the chip when the mode changes; a null value never
    // equals a mode string.
    val selected = themeMode.value == mode
    // info is not a remember key, so a new info alone does not rebuild the cached handler.
    val onClick = remember(mode, themeMode, preferredCurrency, defaultChartRange, autoBackup, requirePin, securityPin, reminderHour, hideAmounts, onSaveAppSettings) { SettingsTabChipClickA(mode, themeMode, onSaveAppSettings, preferredCurrency, defaultChartRange, autoBackup, requirePin, securityPin, reminderHour, hideAmounts, info) }
    // The label is rebuilt on every recomposition, so a change in selection shows even when the
    // handler is reused.
    AssistChip(onClick = onClick, label = SettingsTabChipLabelA(selected, mode))
  }
}
