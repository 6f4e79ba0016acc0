package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.drarovex.tracker.data.RecurringExpense
import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.data.SpendingLimit
import com.drarovex.tracker.data.SpendingStore
import java.text.NumberFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

val recurringSchedules = listOf("Daily", "Weekly", "Monthly")

class LimitsTabCategoryChipClick(private val category: String, private val recurringCategory: MutableState<String>) : () -> Unit {
    override fun invoke() {
        recurringCategory.value = category
    }
}

class LimitsTabScheduleChipClick(private val schedule: String, private val recurringSchedule: MutableState<String>) : () -> Unit {
    override fun invoke() {
        recurringSchedule.value = schedule
    }
}

@Composable
fun LimitsTabCategoryChipLabel(category: String) = Text(category)

@Composable
fun LimitsTabScheduleChipLabel(schedule: String) = Text(schedule)

@Composable
fun LimitsTabRecurringExpenseCardContent(
    hideAmounts: Boolean,
    fmt: NumberFormat,
    expense: RecurringExpense,
    currencyCode: String,
    onSaveRecurring: (RecurringExpense) -> Unit,
    recurring: List<RecurringExpense>,
) {
    Column(Modifier.padding(12.dp)) {
        Text(expense.title)
        Text("${if (hideAmounts) "****" else fmt.format(expense.amountNgn.convertFromNgn(currencyCode))} · ${expense.category} · ${expense.schedule}")
        Text(if (expense.lastAutoAddedDate.isBlank()) "Not added yet" else "Last added ${expense.lastAutoAddedDate}")
        TextButton(onClick = { onSaveRecurring(expense) }) { Text("Remove ${expense.title}") }
    }
}

/** The latest day on or before [today] when the rule falls due, or null before its start. */
fun latestDueDate(rule: RecurringExpense, today: LocalDate): LocalDate? {
    val start = Instant.ofEpochMilli(rule.startTimestamp).atZone(ZoneId.systemDefault()).toLocalDate()
    if (today < start) return null
    return when (rule.schedule) {
        "Weekly" -> today.minusDays(((today.dayOfWeek.value - start.dayOfWeek.value + 7) % 7).toLong())
        "Monthly" -> {
            val thisMonth = today.withDayOfMonth(minOf(start.dayOfMonth, today.lengthOfMonth()))
            if (thisMonth <= today) thisMonth
            else today.minusMonths(1).let { it.withDayOfMonth(minOf(start.dayOfMonth, it.lengthOfMonth())) }
        }
        else -> today
    }
}

/** Adds each due rule once as a spending entry and records the day in its lastAutoAddedDate. */
suspend fun addDueRecurring(store: SpendingStore, userName: String, today: LocalDate = LocalDate.now()) {
    val rules = store.recurring.first()
    val added = mutableListOf<SpendingEntry>()
    val updated = rules.map { rule ->
        val due = latestDueDate(rule, today)?.toString()
        if (due == null || rule.lastAutoAddedDate >= due) return@map rule
        added += SpendingEntry(0, rule.amountNgn, rule.category, rule.title, System.currentTimeMillis(), userName)
        rule.copy(lastAutoAddedDate = due)
    }
    if (added.isEmpty()) return
    val entries = store.entries.first()
    val ids = entries.map { it.id }.toMutableList()
    store.saveEntries(added.map { entry -> entry.copy(id = newId(ids)).also { ids += it.id } } + entries)
    store.saveRecurring(updated)
}

@Composable
fun LimitsTab(app: DraroVexState) {
    val limit = app.limits.value
    val daily = remember(limit) { mutableStateOf(limit.dailyLimitNgn.toString()) }
    val monthly = remember(limit) { mutableStateOf(limit.monthlyLimitNgn.toString()) }
    val threshold = remember(limit) { mutableStateOf(limit.reminderThresholdPercent.toString()) }
    val title = remember { mutableStateOf("") }
    val amount = remember { mutableStateOf("") }
    val recurringCategory = remember { mutableStateOf(spendingCategories.first()) }
    val recurringSchedule = remember { mutableStateOf(recurringSchedules.first()) }
    val info = remember { mutableStateOf("") }
    val scope = app.scope
    val rules = app.recurring.value
    val remove: (RecurringExpense) -> Unit = { rule ->
        scope.launch { saveRecurringLambda(app.spendingStore, app.recurring.value.filter { it.id != rule.id }) }
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                SectionTitle("Spending limits")
                Field("Daily limit (NGN)", daily, KeyboardType.Decimal)
                Field("Monthly limit (NGN)", monthly, KeyboardType.Decimal)
                Field("Reminder threshold (%)", threshold, KeyboardType.Number)
                Button(onClick = {
                    val d = parseAmount(daily.value)
                    val m = parseAmount(monthly.value)
                    val t = threshold.value.trim().toIntOrNull()
                    if (d == null || m == null || t == null) {
                        info.value = "Enter the limits and the threshold in numbers."
                    } else {
                        scope.launch { SaveLimitsAction(app.spendingStore, SpendingLimit(d, m, t))(this) }
                        info.value = "Limits saved."
                    }
                }) { Text("Save limits") }

                SectionTitle("Recurring expenses")
                Field("Recurring title", title)
                Field("Recurring amount (NGN)", amount, KeyboardType.Decimal)
                Text("Category: ${recurringCategory.value}")
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(
                        count = spendingCategories.size,
                        key = LimitsTabCategoryItemKey({ it }, spendingCategories),
                        contentType = LimitsTabCategoryItemContentType(LimitsTabCategoryItemSpan, spendingCategories),
                        itemContent = LimitsTabCategoryItemContent(spendingCategories, recurringCategory)
                    )
                }
                Text("Schedule: ${recurringSchedule.value}")
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(
                        count = recurringSchedules.size,
                        key = LimitsTabScheduleItemKey({ it }, recurringSchedules),
                        contentType = LimitsTabScheduleItemContentType(LimitsTabScheduleItemSpan, recurringSchedules),
                        itemContent = LimitsTabScheduleItemContent(recurringSchedules, recurringSchedule)
                    )
                }
                Button(onClick = {
                    val value = parseAmount(amount.value)
                    when {
                        title.value.isBlank() -> info.value = "Give the recurring expense a title."
                        value == null -> info.value = "Enter an amount above zero, in numbers."
                        else -> {
                            val rule = RecurringExpense(
                                newId(app.recurring.value.map { it.id }), title.value.trim(), recurringCategory.value, value,
                                recurringSchedule.value, System.currentTimeMillis(), ""
                            )
                            scope.launch { saveRecurringLambda(app.spendingStore, app.recurring.value + rule) }
                            title.value = ""
                            amount.value = ""
                            info.value = "Recurring expense saved."
                        }
                    }
                }) { Text("Save recurring expense") }
                Info(info)
            }
        }
        items(
            count = rules.size,
            key = { rules[it].id },
            itemContent = LimitsTabRecurringExpenseItemContent(
                rules, app.settings.hideAmounts, currencyFormat(app.settings.preferredCurrency), app.settings.preferredCurrency, remove, rules
            )
        )
    }
}
