/*
 * Provides date-range sums, the balance, chart series and amount parsing, which this tab and the
 * notification dock both use. HomeTab shows the balance, today's and this month's spending against
 * the limits, threshold reminders and a daily bar chart, plus forms to add spending and income.
 * HistoryTab lists spending newest first. Tapping a row opens EditEntryForm above the list, and
 * swiping a row deletes it. Every write goes to a save or delete lambda on the app scope and
 * receives the state it updates.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.drarovex.tracker.data.AppSettings
import com.drarovex.tracker.data.IncomeEntry
import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.ui.theme.Danger
import com.drarovex.tracker.ui.theme.WarmGold
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

/**
 * Returns local midnight in the device's time zone as epoch milliseconds. Every day boundary in
 * these sums goes through this function.
 */
fun dayStart(date: LocalDate): Long = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

/**
 * The range is half-open, from the start of from up to but not including the start of until.
 * Passing today and today plus one therefore covers just today.
 */
fun spentBetween(entries: List<SpendingEntry>, from: LocalDate, until: LocalDate): Double =
    entries.filter { it.timestamp >= dayStart(from) && it.timestamp < dayStart(until) }.sumOf { it.amountNgn }

/** Incomes less spending, in NGN. */
fun balanceOf(incomes: List<IncomeEntry>, entries: List<SpendingEntry>): Double =
    incomes.sumOf { it.amountNgn } - entries.sumOf { it.amountNgn }

/** Days the charts cover: the last 7 for "Week", else the last 30. */
fun chartDays(settings: AppSettings): Int = if (settings.defaultChartRange == "Week") 7 else 30

/** Spending per day for the last [days] days, oldest first, today last. */
fun dailySeries(entries: List<SpendingEntry>, days: Int, today: LocalDate = LocalDate.now()): List<Float> =
    (days - 1 downTo 0).map { ago -> spentBetween(entries, today.minusDays(ago.toLong()), today.minusDays(ago - 1L)).toFloat() }

/** A positive amount in NGN, or null for a blank, non-numeric, zero or negative one. */
fun parseAmount(text: String): Double? = text.trim().replace(",", "").toDoubleOrNull()?.takeIf { it > 0 }

@Composable
fun CategoryChips(selected: MutableState<String>, options: List<String> = spendingCategories) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        items(options) { option ->
            FilterChip(selected = selected.value == option, onClick = { selected.value = option }, label = { Text(option) })
        }
    }
}

@Composable
fun HomeTab(app: DraroVexState) {
    val amount = remember { mutableStateOf("") }
    val category = remember { mutableStateOf(spendingCategories.first()) }
    val note = remember { mutableStateOf("") }
    val incomeAmount = remember { mutableStateOf("") }
    val source = remember { mutableStateOf("") }
    val incomeNote = remember { mutableStateOf("") }
    val info = remember { mutableStateOf("") }
    val entries = app.entries.value
    val limit = app.limits.value
    val today = LocalDate.now()
    val spentToday = spentBetween(entries, today, today.plusDays(1))
    // This month runs from the 1st through the end of today.
    val spentMonth = spentBetween(entries, today.withDayOfMonth(1), today.plusDays(1))
    TabColumn {
        Text("Balance: ${app.money(balanceOf(app.incomes.value, entries))}", style = MaterialTheme.typography.headlineSmall)
        Text("Today: ${app.money(spentToday)} of ${app.money(limit.dailyLimitNgn)}")
        Text("This month: ${app.money(spentMonth)} of ${app.money(limit.monthlyLimitNgn)}")
        // Each pair holds the fraction of a limit used, and a reminder shows once the percentage
        // reaches the threshold. For example, 16,000 of a 20,000 daily limit is 0.8, and 80 ≥ 80
        // shows a reminder.
        val reminders = listOf("daily" to spentToday / limit.dailyLimitNgn, "monthly" to spentMonth / limit.monthlyLimitNgn)
            .filter { (_, used) -> used * 100 >= limit.reminderThresholdPercent }
        reminders.forEach { (which, used) ->
            Text("Reminder: you have used ${(used * 100).toInt()}% of your $which limit.", color = MaterialTheme.colorScheme.error)
        }
        // The chart covers the last 7 or 30 days, depending on the chart range setting.
        DailyBarChart(app, dailySeries(entries, chartDays(app.settings), today), today)

        SectionTitle("Add spending")
        Field("Spending amount (NGN)", amount, KeyboardType.Decimal)
        CategoryChips(category)
        Field("Spending note", note)
        Button(onClick = {
            val value = parseAmount(amount.value)
            if (value == null) {
                info.value = "Enter an amount above zero, in numbers."
            } else {
                // The entry records the current time and the session's name. Only the note is
                // trimmed.
                val item = SpendingEntry(newId(entries.map { it.id }), value, category.value, note.value.trim(), System.currentTimeMillis(), app.session.value.name)
                app.scope.launch { SaveEntryLambda(app.spendingStore, item, app.entries)() }
                amount.value = ""
                note.value = ""
                info.value = "Spending saved."
            }
        }) { Text("Save spending") }

        SectionTitle("Add income")
        Field("Income amount (NGN)", incomeAmount, KeyboardType.Decimal)
        Field("Income source", source)
        Field("Income note", incomeNote)
        Button(onClick = {
            val value = parseAmount(incomeAmount.value)
            if (value == null) {
                info.value = "Enter an amount above zero, in numbers."
            } else {
                // A blank source is stored as "Income".
                val item = IncomeEntry(newId(app.incomes.value.map { it.id }), value, source.value.trim().ifBlank { "Income" }, incomeNote.value.trim(), System.currentTimeMillis(), app.session.value.name)
                app.scope.launch { SaveIncomeLambda(app.spendingStore, item, app.incomes)() }
                // The source field is not cleared, so the next income keeps the same source.
                incomeAmount.value = ""
                incomeNote.value = ""
                info.value = "Income saved."
            }
        }) { Text("Save income") }
        Info(info)
    }
}

@Composable
private fun DailyBarChart(app: DraroVexState, series: List<Float>, today: LocalDate) {
    // The selection starts on today's bar, the last one. It resets only when the number of bars
    // changes, not when the amounts change.
    val selected = remember(series.size) { mutableStateOf(series.lastIndex) }
    // The tap handler is rebuilt whenever the series changes, so taps always map onto the current
    // bars.
    val handler = remember(series) { DailyBarChartTapHandler(series, selected) }
    val barColor = MaterialTheme.colorScheme.primary
    // When no day has spending, the maximum falls back to 1, so every bar has zero height instead
    // of dividing by zero.
    val max = series.maxOrNull()?.takeIf { it > 0f } ?: 1f
    Canvas(
        Modifier.fillMaxWidth().height(120.dp)
            .semantics { contentDescription = "Daily spending chart" }
            .pointerInput(series, handler)
    ) {
        // Each bar gets an equal slot and fills its middle 70%, with 15% on each side. For
        // example, 700 px over 7 bars gives 100 px slots, and bar 2 starts at 215 px with a width
        // of 70 px.
        val slot = size.width / series.size
        series.forEachIndexed { index, value ->
            val height = size.height * value / max
            drawRect(
                color = if (index == selected.value) WarmGold else barColor,
                topLeft = Offset(index * slot + slot * 0.15f, size.height - height),
                size = Size(slot * 0.7f, height)
            )
        }
    }
    // The index is clamped in case the selection falls outside the current series. With 30 bars,
    // index 27 is today minus 2 days.
    val index = selected.value.coerceIn(0, series.lastIndex)
    val day = today.minusDays((series.lastIndex - index).toLong())
    Text("${day.format(DateTimeFormatter.ofPattern("EEE d MMM"))}: ${app.money(series[index].toDouble())}")
}

@Composable
fun HistoryTab(app: DraroVexState) {
    val editing = remember { mutableStateOf<SpendingEntry?>(null) }
    // The currency format is built once per composition and shared by every row.
    val format = currencyFormat(app.settings.preferredCurrency)
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The edit form sits at the top of the list whenever an entry has been picked.
        editing.value?.let { entry -> item { EditEntryForm(app, entry, editing) } }
        item { SectionTitle("Spending") }
        if (app.entries.value.isEmpty()) item { Text("Nothing spent yet.") }
        // Rows are sorted newest first. Keying by id keeps each row's swipe state with its entry
        // when the list changes.
        items(app.entries.value.sortedByDescending { it.timestamp }, key = { it.id }) { entry ->
            val state = rememberSwipeToDismissBoxState(confirmValueChange = { value ->
                if (value != SwipeToDismissBoxValue.Settled) {
                    app.scope.launch { DeleteEntryLambda(app.spendingStore, app.entries, entry.id)() }
                }
                value != SwipeToDismissBoxValue.Settled
            })
            SwipeToDismissBox(
                state = state,
                modifier = Modifier.clickable { editing.value = entry },
                backgroundContent = {
                    // Shown only while a swipe is under way, since the row above it is translucent.
                    if (state.dismissDirection != SwipeToDismissBoxValue.Settled) {
                        Box(
                            Modifier.fillMaxSize().background(Danger, RoundedCornerShape(20.dp)).padding(16.dp),
                            contentAlignment = Alignment.CenterEnd
                        ) { Text("Delete", color = Color.White) }
                    }
                }
            ) { SpendingEntryRowContent(entry, app.settings.hideAmounts, format, app.settings.preferredCurrency)(this) }
        }
        item { SectionTitle("Income") }
        if (app.incomes.value.isEmpty()) item { Text("No income yet.") }
        // Keys must be unique across the whole LazyColumn. The prefixed String keys can never
        // equal the spending rows' Long ids.
        items(app.incomes.value.sortedByDescending { it.timestamp }, key = { "income-${it.id}" }) { income ->
            Text("${income.source}: ${app.money(income.amountNgn)}${if (income.note.isBlank()) "" else " · ${income.note}"}")
        }
    }
}

@Composable
private fun EditEntryForm(app: DraroVexState, entry: SpendingEntry, editing: MutableState<SpendingEntry?>) {
    // The fields are keyed on the entry, so choosing a different entry refills them from that
    // entry.
    val amount = remember(entry) { mutableStateOf(entry.amountNgn.toString()) }
    val category = remember(entry) { mutableStateOf(entry.category) }
    val note = remember(entry) { mutableStateOf(entry.note) }
    val info = remember(entry) { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionTitle("Edit entry")
        Field("Edit amount (NGN)", amount, KeyboardType.Decimal)
        CategoryChips(category)
        Field("Edit note", note)
        Button(onClick = {
            val value = parseAmount(amount.value)
            if (value == null) {
                info.value = "Enter an amount above zero, in numbers."
            } else {
                // copy keeps the id, the timestamp and the author. Only the amount, category and
                // note change.
                val updated = entry.copy(amountNgn = value, category = category.value, note = note.value.trim())
                app.scope.launch { SaveEntriesAction(app.spendingStore, app.entries, updated)(this) }
                // The form closes at once, without waiting for the save to finish.
                editing.value = null
            }
        }) { Text("Save changes") }
        Info(info)
    }
}
