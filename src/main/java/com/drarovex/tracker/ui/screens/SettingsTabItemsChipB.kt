package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.drarovex.tracker.data.AppSettings

/**
 * One currency chip per list item. It follows the same pattern as SettingsTabItemsChipA, but it
 * reads and passes preferredCurrency first.
 */
internal class SettingsTabItemsChipB(private val items: List<Any?>, private val preferredCurrency: MutableState<String?>, private val themeMode: MutableState<String?>, private val defaultChartRange: MutableState<String?>, private val autoBackup: MutableState<Boolean?>, private val requirePin: MutableState<Boolean?>, private val securityPin: MutableState<String?>, private val reminderHour: MutableState<Int?>, private val hideAmounts: MutableState<Boolean?>, private val onSaveAppSettings: (AppSettings) -> Unit, private val info: MutableState<String?>) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // Items must be Strings; any other element throws ClassCastException here.
    val currency = items[index] as String
    // The chip shows as selected only when the stored currency equals this item by ==.
    val selected = preferredCurrency.value == currency
    // info is not a remember key, so a new info alone keeps the earlier handler.
    val onClick = remember(currency, preferredCurrency, themeMode, defaultChartRange, autoBackup, requirePin, securityPin, reminderHour, hideAmounts, onSaveAppSettings) { SettingsTabChipClickB(currency, preferredCurrency, onSaveAppSettings, themeMode, defaultChartRange, autoBackup, requirePin, securityPin, reminderHour, hideAmounts, info) }
    AssistChip(onClick = onClick, label = SettingsTabChipLabelB(selected, currency))
  }
}
