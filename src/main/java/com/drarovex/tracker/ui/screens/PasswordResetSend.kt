/*
 * Sends a password reset for the trimmed email while loading is true, then shows the result's
 * success string or its error message in authInfo.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class PasswordResetSend(
  private val onSendPasswordReset: suspend (String) -> Result<String>,
  private val loading: MutableState<Boolean>,
  private val email: MutableState<String>,
  private val authInfo: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    loading.value = true
    val result = onSendPasswordReset(email.value.trim())
    // A failure whose exception has no message falls back to this fixed text.
    val message = result.fold({ value -> value }) { error -> error.message ?: "Unable to send reset email." }
    authInfo.value = message
    loading.value = false
  }
}
