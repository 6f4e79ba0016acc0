/*
 * Immutable projection result holding a three-month NGN spend, its delta and curve points as a
 * list of floats.
 */
package com.drarovex.tracker.data

data class SimulationResult(
    val projectedThreeMonthSpendNgn: Double,
    val projectedDeltaNgn: Double,
    val curvePoints: List<Float>
)
