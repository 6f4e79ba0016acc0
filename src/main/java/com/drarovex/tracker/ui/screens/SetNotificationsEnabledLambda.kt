/*
 * Forwards the notifications on/off choice to the auth store and suspends until it returns.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.AuthStore

internal suspend fun setNotificationsEnabledLambda(store: AuthStore, enabled: Boolean) {
    store.setNotificationsEnabled(enabled)
}
