/*
 * Shows a tax profile form and an estimate of annual personal income tax computed from the saved
 * profile, then a list of official links. estimateTax is a pure function: it applies
 * contributions, deductions and capped rent relief to income, then walks the rate bands from
 * lowest to highest. The form parses its seven number fields in order and saves a new TaxProfile
 * on the app scope. The estimate only changes once the saved profile in the session changes.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.drarovex.tracker.data.TaxProfile
import kotlinx.coroutines.launch

/**
 * All amounts are in naira per year except monthlyTakeHomeNgn. The rate is a percentage, not a
 * fraction.
 */
data class TaxEstimate(
    val deductionsNgn: Double,
    val rentReliefNgn: Double,
    val taxableIncomeNgn: Double,
    val annualTaxNgn: Double,
    val effectiveRatePercent: Double,
    val monthlyTakeHomeNgn: Double
)

/**
 * The two choices offered by the earner-type chips.
 */
val earnerTypes = listOf("Salary (PAYE)", "Self-employed")

/** Nigeria's personal income tax bands in force in 2026: the width of each band and its rate. */
private val taxBands = listOf(
    800_000.0 to 0.0, 2_200_000.0 to 0.15, 9_000_000.0 to 0.18, 13_000_000.0 to 0.21, 25_000_000.0 to 0.23, Double.MAX_VALUE to 0.25
)

/**
 * Pension, NHF and NHIS (as % of income), life insurance and business deductions, and rent relief
 * (20% of annual rent, at most NGN 500,000) come off before the bands. Take-home is income less
 * tax, pension, NHF and NHIS, by month.
 */
fun estimateTax(profile: TaxProfile): TaxEstimate {
    val income = profile.annualIncome
    /**
     * Percentages are of gross income, for example 8% pension on 5,000,000 gives 400,000.
     */
    val contributions = income * (profile.pensionPct + profile.nhfPct + profile.nhisPct) / 100
    val deductions = contributions + profile.lifeInsurance + profile.businessDeduction
    /**
     * Relief is 20% of rent up to the cap, so rent of 1,000,000 gives 200,000 and rent of
     * 3,000,000 gives 500,000 rather than 600,000.
     */
    val rentRelief = minOf(profile.annualRent * 0.2, 500_000.0)
    /**
     * Clamped so that deductions larger than income give zero tax instead of a negative base.
     */
    val taxable = (income - deductions - rentRelief).coerceAtLeast(0.0)
    var left = taxable
    var tax = 0.0
    /**
     * Each band takes what is left up to its width. For a taxable 4,400,000: 800,000 at 0%,
     * 2,200,000 at 15% is 330,000, and 1,400,000 at 18% is 252,000, for 582,000. The last band's
     * huge width absorbs any remainder.
     */
    for ((width, rate) in taxBands) {
        val inBand = minOf(left, width)
        tax += inBand * rate
        left -= inBand
    }
    /**
     * With an income of 5,000,000 and the 582,000 tax above, the rate is 11.64% and take-home is
     * (5,000,000 − 582,000 − 400,000) / 12 ≈ 334,833. Zero income gives a 0% rate, avoiding
     * division by zero.
     */
    return TaxEstimate(
        deductionsNgn = deductions,
        rentReliefNgn = rentRelief,
        taxableIncomeNgn = taxable,
        annualTaxNgn = tax,
        effectiveRatePercent = if (income > 0) tax / income * 100 else 0.0,
        monthlyTakeHomeNgn = (income - tax - contributions) / 12
    )
}

val taxLinks = listOf(
    "Nigeria Revenue Service" to "https://www.firs.gov.ng",
    "Lagos State Internal Revenue Service" to "https://lirs.gov.ng",
    "National Pension Commission" to "https://www.pencom.gov.ng",
    "Federal Mortgage Bank (NHF)" to "https://www.fmbn.gov.ng"
)

@Composable
fun TaxTab(app: DraroVexState) {
    val profile = app.session.value.taxProfile
    val earnerType = remember(profile) { mutableStateOf(profile.earnerType) }
    val fields = listOf(
        "Annual income (NGN)" to profile.annualIncome, "Pension (%)" to profile.pensionPct, "NHF (%)" to profile.nhfPct,
        "NHIS (%)" to profile.nhisPct, "Annual rent (NGN)" to profile.annualRent, "Life insurance (NGN)" to profile.lifeInsurance,
        "Business deduction (NGN)" to profile.businessDeduction
    )
    // One text holder per field, in the same order as fields, seeded with Double.toString (for
    // example "0.0"). The holders reset whenever the saved profile changes.
    val values = remember(profile) { fields.map { mutableStateOf(it.second.toString()) } }
    val info = remember { mutableStateOf("") }
    // Computed from the saved profile, not the typed text, so unsaved edits do not move the
    // estimate.
    val estimate = estimateTax(profile)
    val links: List<Any?> = taxLinks
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                SectionTitle("Tax profile")
                CategoryChips(earnerType, earnerTypes)
                fields.forEachIndexed { index, (label, _) -> Field(label, values[index], KeyboardType.Decimal) }
                Button(onClick = {
                    val numbers = values.map { it.value.trim().replace(",", "").toDoubleOrNull()?.takeIf { n -> n >= 0 } }
                    if (numbers.any { it == null }) {
                        // Commas are stripped and negatives refused, so "1,200,000" is accepted
                        // and "-5" is not. One bad field blocks the whole save.
                        info.value = "Enter every tax field in numbers."
                    } else {
                        val n = numbers.map { it!! }
                        // n[i] comes from the ith entry of fields, so reordering fields means
                        // reordering these positional arguments too.
                        val updated = TaxProfile(earnerType.value, n[0], n[1], n[2], n[3], n[4], n[5], n[6])
                        app.scope.launch { UpdateTaxProfileAction(app.authStore, updated)(this) }
                        info.value = "Tax profile saved."
                    }
                }) { Text("Save tax profile") }
                Info(info)
                SectionTitle("Estimate")
                Text("Deductions: ${app.money(estimate.deductionsNgn)}")
                Text("Rent relief: ${app.money(estimate.rentReliefNgn)}")
                Text("Taxable income: ${app.money(estimate.taxableIncomeNgn)}")
                Text("Annual tax: ${app.money(estimate.annualTaxNgn)}", style = MaterialTheme.typography.titleMedium)
                Text("Effective rate: ${"%.2f".format(estimate.effectiveRatePercent)}%")
                Text("Monthly take-home: ${app.money(estimate.monthlyTakeHomeNgn)}")
                SectionTitle("Official links")
            }
        }
        // Each link row is keyed by its URL, the second half of the pair, so two entries with the
        // same URL would give the same key.
        items(
            count = links.size,
            key = TaxTabItemsKey({ (it as Pair<*, *>).second }, links).let { taxKey -> { index: Int -> taxKey(index)!! } },
            contentType = TaxTabItemsContentType(TaxTabItemsNullKey, links)
        ) { TaxTabItemsContent(links, app.context)(this, it) }
    }
}
