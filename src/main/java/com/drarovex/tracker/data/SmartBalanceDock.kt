/*
 * Shows the user's balance and today's spending in an ongoing, low-importance notification that
 * unique periodic WorkManager work keeps refreshing. schedulePeriodic enqueues that work under
 * WORK_NAME. updateNow reads the session and the spending store once each, then either posts the
 * notification or removes it, always under NOTIFICATION_ID. cancel stops the work and removes the
 * notification using the same two constants, so both must stay in step with what was scheduled and
 * posted.
 */
package com.drarovex.tracker.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.drarovex.tracker.R
import com.drarovex.tracker.ui.screens.balanceOf
import com.drarovex.tracker.ui.screens.moneyText
import com.drarovex.tracker.ui.screens.spentBetween
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

/**
 * Keeps the balance in a notification outside the app: SmartBalanceDockWorker runs updateNow
 * periodically.
 */
object SmartBalanceDock {
    /**
     * The unique work name is shared by schedulePeriodic and cancel, so cancel reaches only work
     * enqueued under this exact name.
     */
    const val WORK_NAME = "smart_balance_dock"
    const val NOTIFICATION_ID = 2026
    private const val CHANNEL_ID = "smart_balance_dock"

    /** KEEP leaves an already scheduled dock as it is, so repeated calls schedule it once. */
    fun schedulePeriodic(context: Context) {
        // Fifteen minutes is the shortest repeat interval WorkManager accepts for periodic work.
        val request = PeriodicWorkRequestBuilder<SmartBalanceDockWorker>(15, TimeUnit.MINUTES).build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    suspend fun updateNow(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val session = AuthStore(context).user.first()
        // A logged-out user, or one with notifications turned off, has any dock posted earlier
        // removed rather than left showing stale figures.
        if (!session.loggedIn || !session.notificationsEnabled) {
            manager.cancel(NOTIFICATION_ID)
            return
        }
        val store = SpendingStore(context)
        val entries = store.entries.first()
        // "Today" is local midnight up to the next midnight, the half-open range that spentBetween
        // sums.
        val today = LocalDate.now()
        val snapshot = DockSnapshot(
            userName = session.name,
            balanceNgn = balanceOf(store.incomes.first(), entries),
            todaySpentNgn = spentBetween(entries, today, today.plusDays(1))
        )
        // Creating a channel whose id already exists does not add a second channel, so this can
        // run on every update.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Smart balance dock", NotificationManager.IMPORTANCE_LOW)
        )
        val settings = session.appSettings
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("${snapshot.userName}'s balance: ${moneyText(snapshot.balanceNgn, settings)}")
            .setContentText("Spent today: ${moneyText(snapshot.todaySpentNgn, settings)}")
            .setOngoing(true)
            .build()
        // Posting under the same id replaces the previous dock in place instead of stacking a new
        // notification.
        manager.notify(NOTIFICATION_ID, notification)
    }

    fun cancel(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
    }
}
