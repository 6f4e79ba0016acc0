/*
 * Tests the data and calculation rules directly, without the UI helpers. It covers SpendingStore's
 * decoders and encodings, AuthStore's password, PIN and account-number checks, the tax estimate,
 * the what-if projection, the assistant's parser and the adding of due recurring expenses. All the
 * store tests share one SpendingStore on the application context.
 */
package com.drarovex.tracker

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.drarovex.tracker.data.AppSettings
import com.drarovex.tracker.data.AuthStore
import com.drarovex.tracker.data.RecurringExpense
import com.drarovex.tracker.data.SimulationScenario
import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.data.SpendingLimit
import com.drarovex.tracker.data.SpendingStore
import com.drarovex.tracker.ui.screens.ParsedSpending
import com.drarovex.tracker.ui.screens.addDueRecurring
import com.drarovex.tracker.ui.screens.dayStart
import com.drarovex.tracker.ui.screens.defaultTaxProfile
import com.drarovex.tracker.ui.screens.estimateTax
import com.drarovex.tracker.ui.screens.parseSpending
import com.drarovex.tracker.ui.screens.simulate
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The rules the jobs rest on: the stores' encodings, the account rules, tax, projection, parsing, recurring. */
@RunWith(AndroidJUnit4::class)
class RulesTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val store = SpendingStore(context)

    @Test
    fun spendingStoreDecodersKeepGoodLinesAndDropBadOnes() = runBlocking {
        // A five-field line is accepted with the user name 'User'; a line with a non-numeric id
        // and a line with three fields are both dropped.
        assertEquals(listOf(SpendingEntry(1, 2.5, "Food", "a", 3, "User")), store.decodeEntries("1|2.5|Food|a|3\nx|2|Food|a|3\n1|2|Food"))
        // Pipes and a line break in text fields must survive a save and reload unchanged.
        val tricky = SpendingEntry(5, 10.0, "Fo|od", "line\nbreak|bar", 9, "A|da")
        store.saveEntries(listOf(tricky))
        assertEquals(listOf(tricky), store.entries.first())
        assertTrue(store.decodeIncomes("1|2.0|Job|n|3").isEmpty())
        // Unreadable fields fall back: the monthly limit becomes 300000 and a threshold of 120
        // comes back as 100. In the next line an empty daily limit gives 20000 and a threshold of
        // 10 gives 50.
        assertEquals(SpendingLimit(15000.0, 300000.0, 100), store.decodeLimits("15000|abc|120"))
        assertEquals(SpendingLimit(20000.0, 300000.0, 50), store.decodeLimits("|x|10"))
        store.saveLimits(SpendingLimit(1.0, 2.0, 75))
        assertEquals(SpendingLimit(1.0, 2.0, 75), store.limits.first())
        // Only id 7 survives: id 8 has a non-numeric amount and id 9 lacks the final field.
        assertEquals(listOf(7L), store.decodeRecurring("7|Gym|Bills|1000.0|Daily|5|\n8|Gym|Bills|x|Daily|5|\n9|Gym|Bills|1.0|Daily|5").map { it.id })
        val receipt = store.decodeReceipts("1|%2Fimg|20.0|note|Ada|99").single()
        assertEquals(listOf("/img", "Ada", "99"), listOf(receipt.imagePath, receipt.userName, receipt.timestamp.toString()))
        // Member ids are an encoded comma list; the non-numeric x is skipped, and an empty field
        // gives an empty list.
        assertEquals(listOf(1L, 3L), store.decodeSharedSpaces("4|Flat|1%2Cx%2C3|10").single().memberIds)
        assertEquals(emptyList<Long>(), store.decodeSharedSpaces("4|Flat||10").single().memberIds)
        // The owed map is URI-decoded, and the link with a non-numeric space id is dropped.
        assertEquals("2=1.5,3=1.5", store.decodeSharedLinks("7|4|EQUAL|2%3D1.5%2C3%3D1.5\n7|x|EQUAL|").single().owedMap)
        assertEquals(listOf(""), store.decodeJointGoals("1|4|Trip|100.0|5.0|\n1|4|Trip|100.0|5.0").map { it.dueDate })
    }

    @Test
    fun authStoreGuardsPasswordPinAndAccountNumbers() = runBlocking {
        val auth = AuthStore(context)
        // The address has spaces and capitals, but the stored address is trimmed and lowercased.
        auth.register("Ada", " Ada@Example.com ", "secret1", defaultTaxProfile)
        val first = auth.user.first()
        assertTrue(first.accountNumber.matches(Regex("\\d{10}")))
        assertEquals("ada@example.com", first.email)
        assertFalse(auth.updatePassword("wrong", "another1"))
        assertFalse(auth.updatePassword("secret1", "short"))
        assertTrue(auth.updatePassword("secret1", "another1"))
        assertFalse(auth.login("ada@example.com", "secret1"))
        assertTrue(auth.login("ADA@example.com", "another1"))
        val settings = AppSettings("Light", "EUR", "Week", true, true, "4321", "07:00", true)
        auth.updateAppSettings(settings)
        assertEquals(settings, auth.user.first().appSettings)
        // With a PIN saved in the settings above, deletion also needs that PIN; no PIN and a wrong
        // PIN are both refused.
        assertFalse(auth.deleteAccount("another1", null))
        assertFalse(auth.deleteAccount("another1", "1111"))
        assertTrue(auth.deleteAccount("another1", "4321"))
        assertFalse(auth.user.first().loggedIn)
        // A later account never gets a number handed out before.
        auth.register("Bo", "bo@example.com", "secret1", defaultTaxProfile)
        assertTrue(auth.user.first().accountNumber != first.accountNumber)
    }

    @Test
    fun taxEstimateFollowsTheBandsAndCaps() {
        // Zeroes the pension and NHF percentages so that those deductions fall away and the bands
        // act on the given income.
        fun taxOn(taxable: Double) = estimateTax(defaultTaxProfile.copy(annualIncome = taxable, pensionPct = 0.0, nhfPct = 0.0)).annualTaxNgn
        assertEquals(0.0, taxOn(800_000.0), 0.001)
        assertEquals(330_000.0, taxOn(3_000_000.0), 0.001)
        assertEquals(1_950_000.0, taxOn(12_000_000.0), 0.001)
        assertEquals(4_680_000.0, taxOn(25_000_000.0), 0.001)
        assertEquals(10_430_000.0, taxOn(50_000_000.0), 0.001)
        assertEquals(12_930_000.0, taxOn(60_000_000.0), 0.001)
        val rented = estimateTax(defaultTaxProfile.copy(annualIncome = 4_000_000.0, annualRent = 3_000_000.0, lifeInsurance = 100_000.0))
        // Rent of 3,000,000 gets 500,000 of relief, not a fifth of it, while rent of 1,000,000
        // below gets 200,000.
        assertEquals(500_000.0, rented.rentReliefNgn, 0.001)
        // Taxable income is income less a 420,000 deduction, the life insurance and the rent
        // relief. Take-home pay loses the same 420,000 along with the tax and is spread over
        // twelve months.
        assertEquals(4_000_000.0 - 420_000.0 - 100_000.0 - 500_000.0, rented.taxableIncomeNgn, 0.001)
        assertEquals((4_000_000.0 - rented.annualTaxNgn - 420_000.0) / 12, rented.monthlyTakeHomeNgn, 0.001)
        assertEquals(200_000.0, estimateTax(defaultTaxProfile.copy(annualRent = 1_000_000.0)).rentReliefNgn, 0.001)
    }

    @Test
    fun projectionUsesTheLast30DaysOfTheCategory() {
        val today = LocalDate.of(2026, 12, 16)
        val entries = listOf(
            SpendingEntry(1, 3000.0, "Food", "", dayStart(today), "A"),
            SpendingEntry(2, 9000.0, "Food", "", dayStart(today.minusDays(30)), "A"),
            SpendingEntry(3, 600.0, "Fun", "", dayStart(today.minusDays(29)), "A")
        )
        // Only Food within the last 30 days counts: the 9,000 from thirty days back falls outside
        // and Fun is another category. Adding 70 a week is 300 per 30 days, so each month is
        // 3,300, three months come to 9,900, and the total is 900 above no change.
        val food = simulate(SimulationScenario("ADD", "Food", 70.0), entries, today)
        assertEquals((3000.0 + 300.0) * 3, food.projectedThreeMonthSpendNgn, 0.001)
        assertEquals(900.0, food.projectedDeltaNgn, 0.001)
        assertEquals(listOf(3300f, 6600f, 9900f), food.curvePoints)
        // With no category every category counts, 3,000 plus 600. A cut of 7,000 a week, 30,000
        // per 30 days, exceeds that, so the projection stops at zero and the change is -3,600 for
        // each of three months.
        val cutAll = simulate(SimulationScenario("CUT", null, 7000.0), entries, today)
        assertEquals(0.0, cutAll.projectedThreeMonthSpendNgn, 0.001)
        assertEquals(-3600.0 * 3, cutAll.projectedDeltaNgn, 0.001)
    }

    @Test
    fun assistantParsesAmountCategoryAndNote() {
        // The thousands comma is dropped, the category is matched regardless of case, and the
        // filler words leave no note.
        assertEquals(ParsedSpending(1200.0, "Transport", ""), parseSpending("spent 1,200 on transport"))
        assertEquals(ParsedSpending(300.0, "Other", "snacks"), parseSpending("₦300 snacks"))
        assertEquals(ParsedSpending(2500.0, "Food", "lunch"), parseSpending("2500 FOOD lunch"))
        // A zero amount and a message with no number both yield null.
        assertNull(parseSpending("0 food"))
        assertNull(parseSpending("no money here"))
    }

    @Test
    fun dueRecurringRulesAreAddedOnceForTheirDay() = runBlocking {
        val today = LocalDate.of(2026, 12, 16)
        store.saveEntries(emptyList())
        store.saveRecurring(
            listOf(
                RecurringExpense(1, "Rent", "Bills", 100.0, "Monthly", dayStart(LocalDate.of(2026, 10, 31)), ""),
                RecurringExpense(2, "Gym", "Fun", 10.0, "Weekly", dayStart(today.minusDays(3)), ""),
                RecurringExpense(3, "Later", "Fun", 5.0, "Daily", dayStart(today.plusDays(1)), "")
            )
        )
        // Run twice for the same day; the second run must add nothing.
        addDueRecurring(store, "Ada", today)
        addDueRecurring(store, "Ada", today)
        assertEquals(listOf("Rent", "Gym"), store.entries.first().map { it.note }.sortedDescending())
        // The last-added date is the due occurrence, not the run day. A monthly rule started on
        // the 31st lands on the last day of a 30-day month, the weekly rule records its start
        // three days back, and the future rule stays empty.
        assertEquals(listOf("2026-11-30", "2026-12-13", ""), store.recurring.first().map { it.lastAutoAddedDate })
    }
}
