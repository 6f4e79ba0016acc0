/*
 * Edits the app settings: theme, currency and chart range chips, three switches, and a PIN plus
 * reminder hour form. Each setting lives in its own nullable MutableState, seeded from
 * app.settings. Every change writes one holder and then rebuilds a whole AppSettings through
 * settingsOf, so a save always carries every field, not just the one changed. Saving is launched
 * on the app scope through updateAppSettingsLambda. Because the holders are keyed on the settings
 * object, a new settings value re-seeds them.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.drarovex.tracker.data.AppSettings
import kotlinx.coroutines.launch

/**
 * The chip choices for the theme and chart range rows, in display order.
 */
val themeModes = listOf("System", "Light", "Dark")
val chartRanges = listOf("Week", "Month")

/** The settings as the tab's holders hold them; AppSettings keeps the reminder hour as "HH:00". */
fun settingsOf(
    themeMode: MutableState<String?>,
    preferredCurrency: MutableState<String?>,
    defaultChartRange: MutableState<String?>,
    autoBackup: MutableState<Boolean?>,
    requirePin: MutableState<Boolean?>,
    securityPin: MutableState<String?>,
    reminderHour: MutableState<Int?>,
    hideAmounts: MutableState<Boolean?>,
) = AppSettings(
    themeMode = themeMode.value ?: "Dark",
    preferredCurrency = preferredCurrency.value ?: "NGN",
    defaultChartRange = defaultChartRange.value ?: "Month",
    autoReceiptBackup = autoBackup.value ?: false,
    requirePinOnOpen = requirePin.value ?: false,
    securityPin = securityPin.value.orEmpty(),
    dailyReminderHour = "%02d:00".format(reminderHour.value ?: 20),
    hideAmounts = hideAmounts.value ?: false
)

/**
 * Click action for a theme chip. It stores the chosen mode, saves the full settings from every
 * holder, then reports the choice. The mode must be written first so settingsOf reads it.
 */
class SettingsTabChipClickA(
    private val mode: String, private val themeMode: MutableState<String?>, private val onSaveAppSettings: (AppSettings) -> Unit,
    private val preferredCurrency: MutableState<String?>, private val defaultChartRange: MutableState<String?>,
    private val autoBackup: MutableState<Boolean?>, private val requirePin: MutableState<Boolean?>, private val securityPin: MutableState<String?>,
    private val reminderHour: MutableState<Int?>, private val hideAmounts: MutableState<Boolean?>, private val info: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        themeMode.value = mode
        onSaveAppSettings(settingsOf(themeMode, preferredCurrency, defaultChartRange, autoBackup, requirePin, securityPin, reminderHour, hideAmounts))
        info.value = "Theme set to $mode."
    }
}

/**
 * Same order as the theme chip, for a currency: set the holder, save everything, then report.
 */
class SettingsTabChipClickB(
    private val currency: String, private val preferredCurrency: MutableState<String?>, private val onSaveAppSettings: (AppSettings) -> Unit,
    private val themeMode: MutableState<String?>, private val defaultChartRange: MutableState<String?>,
    private val autoBackup: MutableState<Boolean?>, private val requirePin: MutableState<Boolean?>, private val securityPin: MutableState<String?>,
    private val reminderHour: MutableState<Int?>, private val hideAmounts: MutableState<Boolean?>, private val info: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        preferredCurrency.value = currency
        onSaveAppSettings(settingsOf(themeMode, preferredCurrency, defaultChartRange, autoBackup, requirePin, securityPin, reminderHour, hideAmounts))
        info.value = "Currency set to $currency."
    }
}

/**
 * Same order again, for the default chart range.
 */
class SettingsTabChipOnClick(
    private val range: String, private val defaultChartRange: MutableState<String?>, private val onSaveAppSettings: (AppSettings) -> Unit,
    private val themeMode: MutableState<String?>, private val preferredCurrency: MutableState<String?>,
    private val autoBackup: MutableState<Boolean?>, private val requirePin: MutableState<Boolean?>, private val securityPin: MutableState<String?>,
    private val reminderHour: MutableState<Int?>, private val hideAmounts: MutableState<Boolean?>, private val info: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        defaultChartRange.value = range
        onSaveAppSettings(settingsOf(themeMode, preferredCurrency, defaultChartRange, autoBackup, requirePin, securityPin, reminderHour, hideAmounts))
        info.value = "Chart range set to $range."
    }
}

/**
 * Wraps the label composable in a lambda for a chip's content slot. The selected chip reads "✓
 * Dark", others just "Dark".
 */
fun SettingsTabChipLabelA(selected: Boolean, mode: String): @Composable () -> Unit = { SettingsTabChipLabel(selected, mode) }

fun SettingsTabChipLabelB(selected: Boolean, currency: String): @Composable () -> Unit = { SettingsTabChipLabel(selected, currency) }

@Composable
fun SettingsTabChipLabel(selected: Boolean, label: String) {
    Text(if (selected) "✓ $label" else label)
}

@Composable
fun SettingsTab(app: DraroVexState) {
    // Every holder below is keyed on this settings object, so edits last until a different
    // settings value arrives, then all of them reset from it.
    val settings = app.settings
    val themeMode = remember(settings) { mutableStateOf<String?>(settings.themeMode) }
    val preferredCurrency = remember(settings) { mutableStateOf<String?>(settings.preferredCurrency) }
    val defaultChartRange = remember(settings) { mutableStateOf<String?>(settings.defaultChartRange) }
    val autoBackup = remember(settings) { mutableStateOf<Boolean?>(settings.autoReceiptBackup) }
    val requirePin = remember(settings) { mutableStateOf<Boolean?>(settings.requirePinOnOpen) }
    val securityPin = remember(settings) { mutableStateOf<String?>(settings.securityPin) }
    // The stored "HH:00" string is split at the colon, for example "07:00" gives 7. A malformed
    // value gives null, and settingsOf then falls back to 20.
    val reminderHour = remember(settings) { mutableStateOf(settings.dailyReminderHour.substringBefore(":").toIntOrNull()) }
    val hideAmounts = remember(settings) { mutableStateOf<Boolean?>(settings.hideAmounts) }
    // Not keyed on settings, so a message such as "Theme set to Dark." survives the re-seed that a
    // save triggers.
    val info = remember { mutableStateOf<String?>(null) }
    // The typed PIN and hour are separate from securityPin and reminderHour, and reach those only
    // through the save button's checks.
    val pinText = remember(settings) { mutableStateOf(settings.securityPin) }
    val hourText = remember(settings) { mutableStateOf(reminderHour.value?.toString().orEmpty()) }
    // Fire-and-forget: the caller does not wait for the write, and nothing here reports a failure.
    val onSaveAppSettings: (AppSettings) -> Unit = { updated -> app.scope.launch { updateAppSettingsLambda(app.authStore, updated) } }
    // The holders are read when save runs, not when the lambda is made, so a holder written just
    // before the call is included.
    val save = { onSaveAppSettings(settingsOf(themeMode, preferredCurrency, defaultChartRange, autoBackup, requirePin, securityPin, reminderHour, hideAmounts)) }
    // The three option lists are typed as List<Any?> for the item helpers. Currencies are the keys
    // of ngnRates, in that map's order.
    val currencies: List<Any?> = ngnRates.keys.toList()
    val themes: List<Any?> = themeModes
    val ranges: List<Any?> = chartRanges
    TabColumn {
        SectionTitle("Theme")
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(count = themes.size, contentType = SettingsTabItemsContentTypeA({ null }, themes)) {
                SettingsTabItemsChipA(themes, themeMode, preferredCurrency, defaultChartRange, autoBackup, requirePin, securityPin, reminderHour, hideAmounts, onSaveAppSettings, info)(this, it)
            }
        }
        SectionTitle("Currency")
        val currencyKey = SettingsTabItemsKeyB({ it }, currencies)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Each currency code is its own item key. The !! assumes the key helper never returns
            // null for an index in range.
            items(count = currencies.size, key = { currencyKey(it)!! }, contentType = SettingsTabItemsContentTypeB(SettingsTabItemsNoneB, currencies)) {
                SettingsTabItemsChipB(currencies, preferredCurrency, themeMode, defaultChartRange, autoBackup, requirePin, securityPin, reminderHour, hideAmounts, onSaveAppSettings, info)(this, it)
            }
        }
        SectionTitle("Chart range")
        val rangeKey = SettingsTabItemsKeyC({ it }, ranges)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(count = ranges.size, key = { rangeKey(it)!! }, contentType = SettingsTabItemsContentTypeC(SettingsTabItemsNoneC, ranges)) {
                SettingsTabItemsContent(ranges, defaultChartRange, themeMode, preferredCurrency, autoBackup, requirePin, securityPin, reminderHour, hideAmounts, onSaveAppSettings, info)(this, it)
            }
        }
        // Each switch writes its holder and then saves all settings.
        SettingSwitch("Auto receipt backup", autoBackup.value == true) { autoBackup.value = it; save() }
        SettingSwitch("Hide amounts", hideAmounts.value == true) { hideAmounts.value = it; save() }
        // Turning the lock on needs a saved 4-digit PIN in securityPin; a PIN that is only typed
        // is not enough. Turning it off is always allowed.
        SettingSwitch("Require PIN on open", requirePin.value == true) { on ->
            if (on && securityPin.value?.matches(Regex("\\d{4}")) != true) {
                info.value = "Set a 4-digit PIN first."
            } else {
                requirePin.value = on
                save()
            }
        }
        Field("PIN (4 digits)", pinText, KeyboardType.NumberPassword)
        Field("Daily reminder hour (0-23)", hourText, KeyboardType.Number)
        Button(onClick = {
            val hour = hourText.value.trim().toIntOrNull()
            when {
                // A PIN that is not exactly 4 digits is refused if anything was typed or the lock
                // is on. An empty PIN passes while the lock is off, which lets it be cleared. For
                // example, "12a4" is refused.
                !pinText.value.matches(Regex("\\d{4}")) && (pinText.value.isNotEmpty() || requirePin.value == true) -> info.value = "The PIN must be 4 digits."
                // The hour is trimmed first, so " 7 " is accepted, while "24" and "seven" are
                // refused.
                hour == null || hour !in 0..23 -> info.value = "The reminder hour must be from 0 to 23."
                else -> {
                    // Both holders are written before save(), so the single save carries the new
                    // PIN and hour together.
                    securityPin.value = pinText.value
                    reminderHour.value = hour
                    save()
                    info.value = "PIN and reminder saved."
                }
            }
        }) { Text("Save PIN and reminder") }
        Text(info.value.orEmpty(), color = MaterialTheme.colorScheme.secondary)
    }
}

/** A labelled switch; the whole row toggles it. */
@Composable
fun SettingSwitch(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The row owns the toggle and its Switch semantics, so tapping the label or the switch flips
    // it once.
    Row(
        Modifier.toggleable(value = checked, role = Role.Switch, onValueChange = onChange),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(label)
        // A null callback makes the Switch display-only, which avoids a second handler competing
        // with the row.
        Switch(checked = checked, onCheckedChange = null)
    }
}
