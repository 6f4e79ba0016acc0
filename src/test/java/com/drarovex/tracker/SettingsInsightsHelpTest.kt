/*
 * Checks three screens through the UI. In History it checks the chosen currency and hidden
 * amounts, then the PIN lock on the next open. On Insights it runs a what-if projection, and on
 * Help the assistant must turn a message into a saved entry.
 */
package com.drarovex.tracker

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.drarovex.tracker.data.AuthStore
import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.data.SpendingStore
import com.drarovex.tracker.ui.screens.currencyFormat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsInsightsHelpTest : AppTest() {
    private val ngn = currencyFormat("NGN")
    private val store get() = SpendingStore(context)

    @Test
    fun currencyAndHiddenAmountsShowInHistoryAndAPinLocksTheNextOpen() {
        runBlocking { store.saveEntries(listOf(SpendingEntry(1, 1500.0, "Food", "rice", System.currentTimeMillis(), "Ada"))) }
        signedIn()
        openTab("Settings")
        tap("USD")
        waitFor("Currency set to USD.")
        openTab("History")
        waitFor("$1.00")
        openTab("Settings")
        tap("Hide amounts")
        openTab("History")
        waitFor("****")
        openTab("Settings")
        // Turning the lock on is refused while no PIN is saved.
        tap("Require PIN on open")
        waitFor("Set a 4-digit PIN first.")
        type("PIN (4 digits)", "1234")
        tap("Save PIN and reminder")
        waitFor("PIN and reminder saved.")
        tap("Require PIN on open")
        // Waits until the lock is stored, because the restart below reads it.
        rule.waitUntil(5000) { runBlocking { AuthStore(context).user.first() }.appSettings.requirePinOnOpen }
        rule.activityRule.scenario.recreate()
        waitFor("Enter your PIN")
        type("PIN", "0000")
        tap("Unlock")
        waitFor("Wrong PIN.")
        type("PIN", "1234")
        tap("Unlock")
        waitFor("Open menu", description = true)
        val settings = runBlocking { AuthStore(context).user.first() }.appSettings
        // The reminder hour is never typed in this test, and the saved value is 20:00.
        assertEquals(listOf("USD", "1234", "20:00"), listOf(settings.preferredCurrency, settings.securityPin, settings.dailyReminderHour))
    }

    @Test
    fun insightsProjectAWhatIfScenario() {
        val now = System.currentTimeMillis()
        runBlocking {
            store.saveEntries(listOf(SpendingEntry(1, 3000.0, "Food", "", now, "Ada"), SpendingEntry(2, 1500.0, "Transport", "", now, "Ada")))
        }
        signedIn()
        openTab("Insights")
        waitFor("Food: ${ngn.format(3000.0)}")
        type("Weekly amount (NGN)", "700")
        tap("Project 3 months")
        // The two categories total 4,500 per 30 days. The figures match a cut of 700 a week, 3,000
        // per 30 days, which leaves 1,500 a month and 4,500 over three months, 9,000 below the
        // 13,500 of no change.
        waitFor("Projected spend over 3 months: ${ngn.format(4500.0)}")
        waitFor("Against no change: -${ngn.format(9000.0)}")
    }

    @Test
    fun theHelpAssistantSavesAParsedMessage() {
        signedIn()
        openTab("Help")
        type("Message", "hello there")
        tap("Send")
        // A message without a number gets a reply and saves nothing.
        waitFor("I found no amount.")
        type("Message", "2500 food lunch")
        tap("Send")
        waitFor("Saved ${ngn.format(2500.0)} for Food (lunch).")
        rule.waitUntil(5000) { runBlocking { store.entries.first() }.isNotEmpty() }
        val entry = runBlocking { store.entries.first() }.single()
        // The entry takes the signed-in user's name.
        assertEquals(listOf("Food", "lunch", "Ada"), listOf(entry.category, entry.note, entry.userName))
    }
}
