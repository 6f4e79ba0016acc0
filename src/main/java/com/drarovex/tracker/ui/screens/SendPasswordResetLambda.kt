package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.FirebaseEmailVerifier

// Send password reset for the given email
class SendPasswordResetLambda(private val firebaseVerifier: FirebaseEmailVerifier) {
    suspend operator fun invoke(email: String): Result<String> {
        // The Result is passed through unchanged, so the caller handles failures.
        return firebaseVerifier.sendPasswordReset(email)
    }
}
