package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.drarovex.tracker.data.AppSettings

/**
 * One currency chip per list item. It follows the same pattern as SettingsTabItemsChipA, but it
 * reads and passes preferredCurrencyDelegate first.
 */
internal class SettingsTabItemsChipB(private val items: List<Any?>, private val preferredCurrencyDelegate: MutableState<String?>, private val themeModeDelegate: MutableState<String?>, private val defaultChartRangeDelegate: MutableState<String?>, private val autoBackupDelegate: MutableState<Boolean?>, private val requirePinDelegate: MutableState<Boolean?>, private val securityPinDelegate: MutableState<String?>, private val reminderHourDelegate: MutableState<Int?>, private val hideAmountsDelegate: MutableState<Boolean?>, private val onSaveAppSettings: (AppSettings) -> Unit, private val infoDelegate: MutableState<String?>) {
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
