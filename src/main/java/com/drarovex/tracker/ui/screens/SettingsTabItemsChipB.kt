package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * One currency chip per list item. It follows the same pattern as SettingsTabItemsChipA, but it
 * reads and passes preferredCurrencyDelegate first.
 */
internal class SettingsTabItemsChipB(private val items: List<Any?>, private val preferredCurrencyDelegate: MutableState<Any?>, private val themeModeDelegate: MutableState<Any?>, private val defaultChartRangeDelegate: MutableState<Any?>, private val autoBackupDelegate: MutableState<Any?>, private val requirePinDelegate: MutableState<Any?>, private val securityPinDelegate: MutableState<Any?>, private val reminderHourDelegate: MutableState<Any?>, private val hideAmountsDelegate: MutableState<Any?>, private val onSaveAppSettings: (Any?) -> Any?, private val infoDelegate: MutableState<Any?>) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // Items must be Strings; any other element throws ClassCastException here.
    val currency = items[index] as String
    // The chip shows as selected only when the stored currency equals this item by ==.
    val selected = settingsTabLambda1181(preferredCurrencyDelegate) == currency
    // infoDelegate is not a remember key, so a new infoDelegate alone keeps the earlier handler.
    val onClick = remember(currency, preferredCurrencyDelegate, themeModeDelegate, defaultChartRangeDelegate, autoBackupDelegate, requirePinDelegate, securityPinDelegate, reminderHourDelegate, hideAmountsDelegate, onSaveAppSettings) { SettingsTabChipClickB(currency, preferredCurrencyDelegate, onSaveAppSettings, themeModeDelegate, defaultChartRangeDelegate, autoBackupDelegate, requirePinDelegate, securityPinDelegate, reminderHourDelegate, hideAmountsDelegate, infoDelegate) }
    AssistChip(onClick = onClick, label = SettingsTabChipLabelB(selected, currency))
  }
}
