/*
 * Marks loading, requests a reset for the session email, then stores the reply text and clears
 * loading.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import com.drarovex.tracker.data.UserSession

suspend fun sendProfileSettingsPasswordReset(
    onSendPasswordReset: suspend (String) -> Result<String>,
    currentSession: UserSession,
    resetLoading: MutableState<Boolean>,
    resetInfo: MutableState<String>
) {
    resetLoading.value = true
    // Success text passes through, and a failure with no message gets a fixed string.
    val info = onSendPasswordReset(currentSession.email).fold(
        onSuccess = { it },
        onFailure = { it.message ?: "Could not send reset email." }
    )
    resetInfo.value = info
    resetLoading.value = false
}
