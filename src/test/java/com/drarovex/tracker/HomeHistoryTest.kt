/*
 * Exercises the home screen's spending and income forms with the balance and chart that follow
 * from them, and the History tab's edit and swipe-to-delete. Assertions read the SpendingStore
 * directly, with amounts formatted by the app's NGN currency format.
 */
package com.drarovex.tracker

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.data.SpendingStore
import com.drarovex.tracker.ui.screens.currencyFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeHistoryTest : AppTest() {
    private val ngn = currencyFormat("NGN")
    /**
     * Each access reads the store's first emission again, so it sees writes made since the last
     * read.
     */
    private val entries get() = runBlocking { SpendingStore(context).entries.first() }

    @Test
    fun homeRecordsSpendingAndIncomeIntoBalanceAndChart() {
        signedIn()
        tap("Save spending")
        waitFor("Enter an amount above zero")
        // "2,500" is saved as 2500, and with no category tapped it goes to Food.
        type("Spending amount (NGN)", "2,500")
        type("Spending note", "lunch")
        tap("Save spending")
        waitFor("Spending saved.")
        type("Spending amount (NGN)", "1500")
        tap("Transport")
        tap("Save spending")
        type("Income amount (NGN)", "abc")
        tap("Save income")
        waitFor("Enter an amount above zero")
        type("Income amount (NGN)", "10000")
        type("Income source", "Salary")
        tap("Save income")
        // Balance is 10,000 income − (2,500 + 1,500) spending = 6,000, and all of that spending
        // falls today, so today shows 4,000.
        waitFor("Balance: ${ngn.format(6000.0)}")
        waitFor("Today: ${ngn.format(4000.0)}")
        val today = LocalDate.now()
        waitFor("${today.format(DateTimeFormatter.ofPattern("EEE d MMM"))}: ${ngn.format(4000.0)}")
        // A tap 2 px from the chart's left edge selects its first day, 29 days before today, which
        // has no spending.
        rule.onNodeWithContentDescription("Daily spending chart").performScrollTo().performTouchInput { click(Offset(2f, height / 2f)) }
        waitFor("${today.minusDays(29).format(DateTimeFormatter.ofPattern("EEE d MMM"))}: ${ngn.format(0.0)}")
        // The newer Transport entry comes first, and the author is the signed-in user's name.
        assertEquals(listOf("Transport" to 1500.0, "Food" to 2500.0), entries.map { it.category to it.amountNgn })
        assertEquals("Ada", entries.last().userName)
    }

    @Test
    fun historyEditsAnEntryAndASwipeDeletesAnother() {
        val now = System.currentTimeMillis()
        runBlocking {
            SpendingStore(context).saveEntries(
                listOf(SpendingEntry(1, 2500.0, "Food", "lunch", now, "Ada"), SpendingEntry(2, 800.0, "Transport", "bus", now - 1000, "Ada"))
            )
        }
        signedIn()
        openTab("History")
        // Tapping the note opens that entry for editing.
        tap("lunch")
        type("Edit amount (NGN)", "3000")
        tap("Save changes")
        rule.waitUntil(5000) { entries.first().amountNgn == 3000.0 }
        rule.onNodeWithText("bus").performTouchInput { swipeLeft() }
        rule.waitUntil(5000) { entries.size == 1 }
        // The edited entry keeps its id, category, note, time and author, and only its amount
        // changes.
        assertEquals(SpendingEntry(1, 3000.0, "Food", "lunch", now, "Ada"), entries.single())
    }
}
