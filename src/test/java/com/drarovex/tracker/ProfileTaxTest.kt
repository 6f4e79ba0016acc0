/*
 * Covers the profile, profile settings and tax tabs through the UI and checks the results in
 * AuthStore. Profile details must survive an activity restart. Password changes and account
 * deletion must refuse bad input before they succeed. The tax form must reject words, show an
 * estimate and open the service's site as a view intent.
 */
package com.drarovex.tracker

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.drarovex.tracker.data.AuthStore
import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.data.SpendingStore
import com.drarovex.tracker.ui.screens.currencyFormat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ProfileTaxTest : AppTest() {
    /**
     * A getter, so each read builds a new AuthStore and returns its current user; the polling
     * below relies on that.
     */
    private val session get() = runBlocking { AuthStore(context).user.first() }

    @Test
    fun profileDetailsAreKeptAfterARestart() {
        signedIn()
        openTab("Profile")
        type("Full name", "Ada Lovelace")
        type("Bio", "Saver")
        type("Money mood", "calm")
        tap("Save details")
        waitFor("Details saved.")
        rule.activityRule.scenario.recreate()
        waitFor("Open menu", description = true)
        openTab("Profile")
        waitFor("Ada Lovelace")
        assertEquals(listOf("Saver", "calm"), listOf(session.bio, session.funMoneyMood))
        tap("Send password reset email")
        waitFor("Password reset email sent to ada@example.com")
    }

    @Test
    fun profileSettingsChangeThePasswordAndDeleteTheAccount() {
        // Spending is stored before sign-in so that the end of the test can show that deleting the
        // account also clears it.
        runBlocking { SpendingStore(context).saveEntries(listOf(SpendingEntry(1, 100.0, "Food", "", 1, "Ada"))) }
        signedIn()
        openTab("Profile settings")
        type("Current password", "secret1")
        // A five-character new password is refused, so the next attempt must type the current one
        // again.
        type("New password", "short")
        tap("Update password")
        waitFor("Password not changed")
        type("Current password", "secret1")
        type("New password", "better-secret")
        tap("Update password")
        waitFor("Password updated.")
        tap("Notifications")
        // One tap must leave notifications off, so they start on.
        rule.waitUntil(5000) { !session.notificationsEnabled }
        // After the update above the old password no longer matches, so this deletion is refused
        // and the session stays signed in.
        type("Password to delete", "secret1")
        tap("Delete account")
        waitFor("Account not deleted")
        assertTrue(session.loggedIn)
        type("Password to delete", "better-secret")
        tap("Delete account")
        waitFor("Forgot password")
        assertFalse(session.loggedIn)
        assertTrue(runBlocking { SpendingStore(context).entries.first() }.isEmpty())
    }

    @Test
    fun taxProfileGivesAnEstimateAndLinksOpen() {
        signedIn()
        openTab("Tax")
        type("Annual income (NGN)", "six million")
        tap("Save tax profile")
        waitFor("Enter every tax field in numbers.")
        type("Annual income (NGN)", "6000000")
        tap("Save tax profile")
        val ngn = currencyFormat("NGN")
        // These are the figures estimateTax gives for 6,000,000 under the default profile,
        // formatted the way the screen formats naira.
        waitFor("Taxable income: ${ngn.format(5_370_000.0)}")
        waitFor("Annual tax: ${ngn.format(756_600.0)}")
        assertEquals(6_000_000.0, session.taxProfile.annualIncome, 0.0)
        node("Nigeria Revenue Service")
        rule.onAllNodesWithContentDescription("Open")[0].performClick()
        val opened = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.firs.gov.ng", opened.dataString)
    }
}
