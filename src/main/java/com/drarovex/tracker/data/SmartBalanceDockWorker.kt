/*
 * Runs SmartBalanceDock.updateNow as WorkManager background work, reporting success when it
 * returns and asking for retry on any thrown error.
 */
package com.drarovex.tracker.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class SmartBalanceDockWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            SmartBalanceDock.updateNow(applicationContext)
            Result.success()
        } catch (_: Throwable) {
            // WorkManager reruns the work later under its backoff policy instead of marking it
            // failed.
            Result.retry()
        }
    }
}
