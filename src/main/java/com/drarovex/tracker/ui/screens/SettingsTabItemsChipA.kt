package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.drarovex.tracker.data.AppSettings

/**
 * One theme-mode chip per list item. Clicking a chip hands every settings state holder and
 * onSaveAppSettings to SettingsTabChipClickA.
 */
internal class SettingsTabItemsChipA(private val items: List<Any?>, private val themeModeDelegate: MutableState<String?>, private val preferredCurrencyDelegate: MutableState<String?>, private val defaultChartRangeDelegate: MutableState<String?>, private val autoBackupDelegate: MutableState<Boolean?>, private val requirePinDelegate: MutableState<Boolean?>, private val securityPinDelegate: MutableState<String?>, private val reminderHourDelegate: MutableState<Int?>, private val hideAmountsDelegate: MutableState<Boolean?>, private val onSaveAppSettings: (AppSettings) -> Unit, private val infoDelegate: MutableState<String?>) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // Items must be Strings; any other element throws ClassCastException here.
    val mode = items[index] as String
    // The chip shows as selected only when the stored theme mode equals this item by ==.
    val selected = settingsTabLambda1178(themeModeDelegate) == mode
    // infoDelegate is not a remember key, so a new infoDelegate alone does not rebuild the cached
    // handler.
    val onClick = remember(mode, themeModeDelegate, preferredCurrencyDelegate, defaultChartRangeDelegate, autoBackupDelegate, requirePinDelegate, securityPinDelegate, reminderHourDelegate, hideAmountsDelegate, onSaveAppSettings) { SettingsTabChipClickA(mode, themeModeDelegate, onSaveAppSettings, preferredCurrencyDelegate, defaultChartRangeDelegate, autoBackupDelegate, requirePinDelegate, securityPinDelegate, reminderHourDelegate, hideAmountsDelegate, infoDelegate) }
    AssistChip(onClick = onClick, label = SettingsTabChipLabelA(selected, mode))
  }
}
