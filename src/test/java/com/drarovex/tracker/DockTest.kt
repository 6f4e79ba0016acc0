/*
 * Checks the balance notification, the "dock": after sign-in the unique periodic work is enqueued,
 * running the worker posts balance and today's spending, and logging out removes the notification
 * and cancels the work. Notifications are read from Robolectric's shadow NotificationManager, and
 * the work state comes from WorkManager by its unique name.
 */
package com.drarovex.tracker

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.drarovex.tracker.data.IncomeEntry
import com.drarovex.tracker.data.SmartBalanceDock
import com.drarovex.tracker.data.SmartBalanceDockWorker
import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.data.SpendingStore
import com.drarovex.tracker.ui.screens.currencyFormat
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DockTest : AppTest() {
    /**
     * Re-read on each access, so the count reflects every post or cancel so far.
     */
    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    private fun dockWork() = WorkManager.getInstance(context).getWorkInfosForUniqueWork(SmartBalanceDock.WORK_NAME).get()

    @Test
    fun theWorkerPostsTheBalanceAndTodaysSpending() {
        signedIn()
        rule.activityRule.scenario.recreate()
        // Recreating the activity must still leave exactly one enqueued record under the unique
        // name.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), dockWork().map { it.state })
        val now = System.currentTimeMillis()
        runBlocking {
            SpendingStore(context).saveEntries(listOf(SpendingEntry(1, 1200.0, "Food", "", now, "Ada")))
            SpendingStore(context).saveIncomes(listOf(IncomeEntry(1, 5000.0, "Salary", "", now, "Ada")))
        }
        // The worker runs directly, outside its schedule.
        val result = runBlocking { TestListenableWorkerBuilder<SmartBalanceDockWorker>(context).build().doWork() }
        assertEquals(ListenableWorker.Result.success(), result)
        val extras = notifications.single().extras
        val ngn = currencyFormat("NGN")
        // The title and text extras are the standard notification keys. The balance is income
        // minus spending, 5000 − 1200 = 3800.
        assertEquals("Ada's balance: ${ngn.format(3800.0)}", extras.getString("android.title"))
        assertEquals("Spent today: ${ngn.format(1200.0)}", extras.getString("android.text"))
    }

    @Test
    fun logOutCancelsTheDockAndReturnsToTheAuthScreen() {
        signedIn()
        runBlocking { SmartBalanceDock.updateNow(context) }
        // updateNow posts exactly one notification.
        assertEquals(1, notifications.size)
        rule.onNodeWithContentDescription("Open menu").performClick()
        tap("Log out")
        waitFor("Forgot password")
        assertTrue(notifications.isEmpty())
        // Logging out must remove the notification and leave the unique work cancelled.
        assertEquals(listOf(WorkInfo.State.CANCELLED), dockWork().map { it.state })
    }
}
