/*
 * Calls onConfirmSignupVerification with the trimmed email and untrimmed password while loading is
 * true. It then stores the boolean in signupVerificationConfirmed and shows a matching authInfo
 * message.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class SignupVerificationConfirm(
  private val onConfirmSignupVerification: suspend (String, String) -> Boolean,
  private val loading: MutableState<Boolean>,
  private val email: MutableState<String>,
  private val password: MutableState<String>,
  private val signupVerificationConfirmed: MutableState<Boolean>,
  private val authInfo: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    loading.value = true
    val verified = onConfirmSignupVerification(email.value.trim(), password.value)
    // A false result also clears a flag that was set by an earlier check, so a later failed check
    // cannot leave it true.
    signupVerificationConfirmed.value = verified
    authInfo.value =
      if (verified) "Email verified successfully. Continue."
      else "Still not verified. Open your email and verify first."
    loading.value = false
  }
}
