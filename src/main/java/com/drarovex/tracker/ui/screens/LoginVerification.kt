/*
 * Login action that sets loading, asks onLoginVerified with the trimmed email and untrimmed
 * password, and maps each of the three gate results to an authInfo message. It calls onLogin only
 * on SUCCESS, then clears loading.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import com.drarovex.tracker.data.LoginGateResult
import kotlinx.coroutines.CoroutineScope

internal class LoginVerification(
  private val onLoginVerified: suspend (String, String) -> LoginGateResult,
  private val onLogin: (String, String) -> Unit,
  private val loading: MutableState<Boolean>,
  private val email: MutableState<String>,
  private val password: MutableState<String>,
  private val authInfo: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    loading.value = true
    when (onLoginVerified(email.value.trim(), password.value)) {
      LoginGateResult.SUCCESS -> {
        // onLogin gets the same trimmed email and password, read again from state after the
        // suspending check returns.
        onLogin(email.value.trim(), password.value)
        authInfo.value = "Login successful."
      }
      LoginGateResult.UNVERIFIED -> authInfo.value =
        "Email not verified yet. Check your inbox/spam and verify, then login again."
      LoginGateResult.FAILED -> authInfo.value =
        "Login failed. Check credentials and network."
    }

    loading.value = false
  }
}
