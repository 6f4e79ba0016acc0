/*
 * Exposes the verifier's signup completion as a suspend callable that returns its Boolean for the
 * given email and password.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.FirebaseEmailVerifier

class CompleteSignupLambda(
    private val verifier: FirebaseEmailVerifier,
) {
    suspend operator fun invoke(
        email: String,
        pass: String,
    ): Boolean = verifier.completeSignupIfVerified(email, pass)
}
