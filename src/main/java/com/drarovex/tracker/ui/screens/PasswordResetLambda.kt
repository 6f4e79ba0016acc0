/*
 * Wraps the verifier's password reset send as a suspend callable that returns its Result.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.FirebaseEmailVerifier

class PasswordResetLambda(
    private val verifier: FirebaseEmailVerifier,
) {
    suspend operator fun invoke(email: String): Result<String> =
        verifier.sendPasswordReset(email)
}
