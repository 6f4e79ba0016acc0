/*
 * Logs out, cancels SmartBalanceDock for this context, then shows a "Logged out" snackbar.
 */
package com.drarovex.tracker.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.drarovex.tracker.data.AuthStore
import com.drarovex.tracker.data.SmartBalanceDock

// Logout user and show confirmation
class LogoutAndNotifyLambda(private val authStore: AuthStore, private val context: Context, private val snackbarHostState: SnackbarHostState) {
    suspend operator fun invoke() {
        authStore.logout()
        SmartBalanceDock.cancel(context)
        // showSnackbar suspends until the snackbar is dismissed or times out, so invoke returns
        // only then.
        snackbarHostState.showSnackbar("Logged out")
    }
}
