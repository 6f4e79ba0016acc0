/*
 * Deletes the account through authStore with the password and PIN, and only on success clears
 * financial data and cancels SmartBalanceDock.
 */
package com.drarovex.tracker.ui.screens

import android.content.Context
import com.drarovex.tracker.data.AuthStore
import com.drarovex.tracker.data.SmartBalanceDock
import com.drarovex.tracker.data.SpendingStore

// Delete account (requires password + PIN confirmation), then clear financial data
class DeleteAccountLambda(private val authStore: AuthStore, private val spendingStore: SpendingStore, private val context: Context) {
    suspend operator fun invoke(password: String, pin: String): Boolean {
        val confirmed = authStore.deleteAccount(password, pin)
        // On false, spending data and the dock stay untouched, so a failed confirmation loses
        // nothing.
        if (confirmed) {
            spendingStore.clearAllFinancialData()
            SmartBalanceDock.cancel(context)
        }
        return confirmed
    }
}
