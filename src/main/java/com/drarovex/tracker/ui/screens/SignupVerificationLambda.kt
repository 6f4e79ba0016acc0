/*
 * Wraps the verifier's signup verification send as a suspend callable, passing name, email and
 * password and returning its Result.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.FirebaseEmailVerifier

class SignupVerificationLambda(
    private val verifier: FirebaseEmailVerifier,
) {
    suspend operator fun invoke(
        name: String,
        email: String,
        pass: String,
    ): Result<String> = verifier.sendSignupVerification(name, email, pass)
}
