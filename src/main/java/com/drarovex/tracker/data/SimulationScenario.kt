/*
 * Immutable scenario input; category may be null, the horizon defaults to 3 months and the
 * baseline to "DAYS_30_AVG".
 */
package com.drarovex.tracker.data

data class SimulationScenario(
    val mode: String,
    val category: String?,
    val weeklyAdjustmentNgn: Double,
    val horizonMonths: Int = 3,
    val baseline: String = "DAYS_30_AVG"
)
