/*
 * Hands the settings object to the auth store and suspends until that store call completes.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.AppSettings
import com.drarovex.tracker.data.AuthStore

internal suspend fun updateAppSettingsLambda(store: AuthStore, settings: AppSettings) {
    store.updateAppSettings(settings)
}
