package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.drarovex.tracker.data.SimulationResult
import com.drarovex.tracker.data.SimulationScenario
import com.drarovex.tracker.data.SpendingEntry
import java.time.LocalDate
import kotlin.math.abs

/**
 * Projects spending over the scenario's horizon (months of 30 days) from the last 30 days' daily
 * average (DAYS_30_AVG), of one category or of all. "CUT" takes the weekly amount off, "ADD" adds
 * it; a month never goes below zero.
 */
fun simulate(scenario: SimulationScenario, entries: List<SpendingEntry>, today: LocalDate = LocalDate.now()): SimulationResult {
    val recent = entries.filter { scenario.category == null || it.category == scenario.category }
    val dailyAverage = spentBetween(recent, today.minusDays(29), today.plusDays(1)) / 30
    val sign = if (scenario.mode == "CUT") -1 else 1
    val monthly = (dailyAverage * 30 + sign * scenario.weeklyAdjustmentNgn * 30 / 7).coerceAtLeast(0.0)
    val projected = monthly * scenario.horizonMonths
    return SimulationResult(
        projectedThreeMonthSpendNgn = projected,
        projectedDeltaNgn = projected - dailyAverage * 30 * scenario.horizonMonths,
        curvePoints = (1..scenario.horizonMonths).map { (monthly * it).toFloat() }
    )
}

@Composable
fun InsightsTab(app: DraroVexState) {
    val mode = remember { mutableStateOf("Cut") }
    val category = remember { mutableStateOf("All") }
    val weekly = remember { mutableStateOf("") }
    val info = remember { mutableStateOf("") }
    val result = remember { mutableStateOf<SimulationResult?>(null) }
    val days = chartDays(app.settings)
    val today = LocalDate.now()
    val byCategory = app.entries.value
        .filter { it.timestamp >= dayStart(today.minusDays(days - 1L)) }
        .groupBy { it.category }
        .mapValues { (_, items) -> items.sumOf { it.amountNgn } }
        .toList().sortedByDescending { it.second }
    TabColumn {
        SectionTitle("Spending by category, last $days days")
        if (byCategory.isEmpty()) Text("Nothing spent in this range.")
        val total = byCategory.sumOf { it.second }
        byCategory.forEach { (name, sum) ->
            Text("$name: ${app.money(sum)}")
            LinearProgressIndicator(progress = { (sum / total).toFloat() }, modifier = Modifier.fillMaxWidth(), color = categoryStyleOf(name).second)
        }

        SectionTitle("What if")
        CategoryChips(mode, listOf("Cut", "Add"))
        CategoryChips(category, listOf("All") + spendingCategories)
        Field("Weekly amount (NGN)", weekly, KeyboardType.Decimal)
        Button(onClick = {
            val value = parseAmount(weekly.value)
            if (value == null) {
                info.value = "Enter a weekly amount above zero, in numbers."
            } else {
                info.value = ""
                val scenario = SimulationScenario(mode.value.uppercase(), category.value.takeIf { it != "All" }, value)
                result.value = simulate(scenario, app.entries.value)
            }
        }) { Text("Project 3 months") }
        Info(info)
        result.value?.let { projection ->
            Text("Projected spend over 3 months: ${app.money(projection.projectedThreeMonthSpendNgn)}", style = MaterialTheme.typography.titleMedium)
            val delta = projection.projectedDeltaNgn
            Text("Against no change: ${if (delta < 0) "-" else "+"}${app.money(abs(delta))}")
            val lineColor = MaterialTheme.colorScheme.primary
            Canvas(Modifier.fillMaxWidth().height(80.dp)) {
                val points = listOf(0f) + projection.curvePoints
                val top = points.max().takeIf { it > 0f } ?: 1f
                val step = size.width / (points.size - 1)
                points.zipWithNext().forEachIndexed { index, (from, to) ->
                    drawLine(
                        lineColor,
                        Offset(index * step, size.height * (1 - from / top)),
                        Offset((index + 1) * step, size.height * (1 - to / top)),
                        strokeWidth = 4f
                    )
                }
            }
        }
    }
}
