/*
 * Drives the Limits tab end to end: it saves three limit fields and a recurring expense, restarts
 * the activity, then checks the stored limits, that the rule produced exactly one entry, and that
 * removing the rule empties the recurring list.
 */
package com.drarovex.tracker

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.drarovex.tracker.data.SpendingLimit
import com.drarovex.tracker.data.SpendingStore
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LimitsTest : AppTest() {
    /**
     * A getter, so each read builds a new SpendingStore over the test context and sees what the
     * screen has written.
     */
    private val store get() = SpendingStore(context)

    @Test
    fun limitsAreSavedAndADailyRuleIsAddedOnce() {
        signedIn()
        openTab("Limits")
        type("Daily limit (NGN)", "5000")
        type("Monthly limit (NGN)", "90000")
        type("Reminder threshold (%)", "70")
        tap("Save limits")
        tap("Save recurring expense")
        waitFor("Give the recurring expense a title.")
        type("Recurring title", "Gym")
        type("Recurring amount (NGN)", "1000")
        tap("Bills")
        tap("Save recurring expense")
        rule.waitUntil(5000) { runBlocking { store.entries.first() }.isNotEmpty() }
        // Recreating the activity runs start-up again; the single-entry check below shows the due
        // rule is not added a second time.
        rule.activityRule.scenario.recreate()
        waitFor("Open menu", description = true)
        openTab("Limits")
        waitFor("Last added ${LocalDate.now()}")
        rule.waitForIdle()
        runBlocking {
            assertEquals(SpendingLimit(5000.0, 90000.0, 70), store.limits.first())
            assertEquals(listOf("Bills" to "Gym"), store.entries.first().map { it.category to it.note })
        }
        tap("Remove Gym")
        rule.waitUntil(5000) { runBlocking { store.recurring.first() }.isEmpty() }
    }
}
