/*
 * Immutable value holding an earner type and seven Double figures, with generated equality, copy
 * and toString.
 */
package com.drarovex.tracker.data

data class TaxProfile(
    val earnerType: String,
    val annualIncome: Double,
    val pensionPct: Double,
    val nhfPct: Double,
    val nhisPct: Double,
    val annualRent: Double,
    val lifeInsurance: Double,
    val businessDeduction: Double
)
