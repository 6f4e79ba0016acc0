/*
 * Wraps the verifier's verified login as a suspend callable and passes its LoginGateResult back to
 * the caller unchanged.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.FirebaseEmailVerifier
import com.drarovex.tracker.data.LoginGateResult

class LoginWithVerificationLambda(
    private val verifier: FirebaseEmailVerifier,
) {
    suspend operator fun invoke(
        email: String,
        pass: String,
    ): LoginGateResult = verifier.loginWithVerification(email, pass)
}
