/*
 * Requests a signup verification email with the trimmed name and email and the untrimmed password.
 * It shows the success text or the error message in authInfo while loading is set.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class SignupVerificationRequest(
  private val onRequestSignupVerification: suspend (String, String, String) -> Result<String>,
  private val loading: MutableState<Boolean>,
  private val name: MutableState<String>,
  private val email: MutableState<String>,
  private val password: MutableState<String>,
  private val authInfo: MutableState<String>,
  private val signupVerificationRequested: MutableState<Boolean>,
  private val signupVerificationConfirmed: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    loading.value = true
    val result = onRequestSignupVerification(name.value.trim(), email.value.trim(), password.value)
    val message = result.fold({ value -> value }) { error -> error.message ?: "Unable to send verification email." }
    authInfo.value = message
    // Requested reflects only success, so a failed send leaves it false; confirmed is reset on
    // every call, so any earlier confirmation must be repeated after a new request.
    signupVerificationRequested.value = result.isSuccess
    signupVerificationConfirmed.value = false
    loading.value = false
  }
}
