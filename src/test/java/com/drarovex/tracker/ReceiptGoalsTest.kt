/*
 * Checks the receipt vault and the goals tab. A receipt needs a picked image, which pickImage
 * supplies by answering the pending picker request, and each saved image must be copied into app
 * storage. The goals test builds a space with two partners, splits an expense three ways and
 * contributes to a joint goal. It then checks that a hand-built stored line decodes back to the
 * saved shared link.
 */
package com.drarovex.tracker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.datastore.preferences.core.preferencesOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.drarovex.tracker.data.SharedLinksFlow
import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.data.SpendingStore
import com.drarovex.tracker.ui.screens.currencyFormat
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ReceiptGoalsTest : AppTest() {
    /**
     * Built fresh on each read, so the asserts see current data.
     */
    private val store get() = SpendingStore(context)
    private val ngn = currencyFormat("NGN")

    /** Answers the image picker with an image made on the device. */
    private fun pickImage(name: String) {
        val file = File(context.cacheDir, "$name.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = shadowOf(rule.activity)
        // Robolectric records the GET_CONTENT launch made by the Pick receipt image tap; call this
        // only after that tap, or there is no request to answer.
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // The reply points at a file in the cache directory; the test later checks that each
        // receipt image was copied out of it into filesDir/receipts.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        rule.waitForIdle()
    }

    @Test
    fun receiptsAreSavedWithACopiedImageAndDeleted() {
        signedIn()
        openTab("Receipt vault")
        type("Receipt amount (NGN)", "4200")
        tap("Save receipt")
        waitFor("Pick an image of the receipt first.")
        for ((amount, note) in listOf("4200" to "groceries", "900" to "taxi")) {
            tap("Pick receipt image")
            pickImage(note)
            type("Receipt amount (NGN)", amount)
            type("Receipt note", note)
            tap("Save receipt")
            waitFor(note)
        }
        val saved = runBlocking { store.receipts.first() }
        // The newer receipt comes first in the stored list.
        assertEquals(listOf("taxi", "groceries"), saved.map { it.note })
        assertTrue(saved.all { it.imagePath.startsWith(File(context.filesDir, "receipts").path) && File(it.imagePath).length() > 0 })
        // The first Delete belongs to the newest receipt, taxi, so only groceries should remain.
        tap("Delete")
        rule.waitUntil(5000) { runBlocking { store.receipts.first() }.size == 1 }
        assertEquals("groceries", runBlocking { store.receipts.first() }.single().note)
    }

    @Test
    fun goalsSplitAnExpenseInASpaceAndTrackAJointGoal() {
        // Expense 7 exists before sign-in so that the split can link to it by id.
        runBlocking { store.saveEntries(listOf(SpendingEntry(7, 3000.0, "Food", "dinner", System.currentTimeMillis(), "Ada"))) }
        signedIn()
        openTab("Goals")
        tap("Add partner")
        waitFor("Enter the partner's name.")
        for (name in listOf("Ngozi", "Tunde")) {
            type("Partner name", name)
            tap("Add partner")
            waitFor(name)
        }
        type("Space title", "Flat")
        tap("Ngozi")
        tap("Tunde")
        tap("Create space")
        waitFor("Split into Flat")
        node("Split into Flat") // brings the row of expenses above it into view
        tap("Food")
        tap("Split into Flat")
        // An equal split of 3,000 among the user and two partners gives each partner 1,000.
        waitFor("Ngozi owes ${ngn.format(1000.0)}")
        waitFor("Tunde owes ${ngn.format(1000.0)}")
        type("Goal title", "Holiday")
        type("Goal target (NGN)", "50000")
        tap("Add goal to Flat")
        waitFor("Contribution to Holiday")
        type("Contribution to Holiday", "5000")
        tap("Contribute to Holiday")
        // 5,000 of a 50,000 target is 10 percent.
        waitFor("Holiday: ${ngn.format(5000.0)} of ${ngn.format(50000.0)} (10%)")
        val link = runBlocking { store.sharedLinks.first() }.single()
        assertEquals(7L, link.expenseId)
        assertEquals("EQUAL", link.splitMode)
        // Rebuilds the stored line by hand: expense id, space id, mode, and the owed map passed
        // through Uri.encode, which escapes its '=' and ','. Decoding the line must give back the
        // link the screen saved.
        val stored = preferencesOf(SpendingStore.Keys.sharedLinks to "7|${link.sharedSpaceId}|EQUAL|${Uri.encode(link.owedMap)}")
        assertEquals(listOf(link), runBlocking { SharedLinksFlow(flowOf(stored), store).first() })
    }
}
