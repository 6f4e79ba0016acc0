/*
 * Wraps a FirebaseAuth instance in suspend functions that check input, await Firebase tasks and
 * turn outcomes into a Result, a Boolean or a LoginGateResult instead of throwing. Signup creates
 * the account, sets a display name and sends verification. completeSignupIfVerified signs in only
 * if needed, then reloads the user for fresh status. All methods share auth.currentUser as the
 * signed-in state, and login signs out again when the user is unverified.
 */
package com.drarovex.tracker.data

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.UserProfileChangeRequest
import kotlinx.coroutines.tasks.await

/**
 * Firebase Email & Password authentication helpers.
 *
 * Flows:
 * 1. Signup: create account → send email verification → check verification status.
 * 2. Login: sign in → if not verified, keep gated and resend verification.
 * 3. Forgot password: send Firebase password reset email.
 */
class FirebaseEmailVerifier(
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
) {

    suspend fun sendPasswordReset(email: String): Result<String> {
        val normalized = email.trim().lowercase()
        // Only an "@" somewhere is required, so "a@" passes here, and Firebase's own rejection
        // comes back through the catch below.
        if (normalized.isBlank() || !normalized.contains("@")) {
            return Result.failure(IllegalArgumentException("Enter a valid email address."))
        }
        return try {
            auth.sendPasswordResetEmail(normalized).await()
            Result.success("Password reset email sent to $normalized. Check inbox/spam.")
        } catch (error: Throwable) {
            // Any thrown error becomes an IllegalStateException carrying Firebase's message, or
            // this fallback text when the message is null.
            Result.failure(IllegalStateException(error.message ?: "Could not send password reset email."))
        }
    }

    suspend fun sendSignupVerification(name: String, email: String, password: String): Result<String> {
        val normalized = email.trim().lowercase()
        // No "@" check here; a malformed address reaches the catch as
        // FirebaseAuthInvalidCredentialsException.
        if (normalized.isBlank() || password.length < 6) {
            return Result.failure(IllegalArgumentException("Enter valid email and password (6+ chars)."))
        }
        return try {
            // A non-empty sign-in method list means the email is registered; the exception thrown
            // below falls to the else branch and keeps its message.
            val methods = auth.fetchSignInMethodsForEmail(normalized).await().signInMethods.orEmpty()
            if (methods.isNotEmpty()) {
                throw IllegalStateException("Email already exists. Use login instead.")
            }

            auth.createUserWithEmailAndPassword(normalized, password).await()
            val user = auth.currentUser ?: throw IllegalStateException("Unable to create account.")
            val profileUpdates = UserProfileChangeRequest.Builder()
                .setDisplayName(name.trim().ifBlank { normalized.substringBefore("@") })
                .build()
            user.updateProfile(profileUpdates).await()
            user.sendEmailVerification().await()

            Result.success("Verification email sent to $normalized. Check inbox/spam, then tap 'I verified my email'.")
        } catch (error: Throwable) {
            Result.failure(
                when (error) {
                    is FirebaseAuthUserCollisionException -> IllegalStateException("Email already exists. Use login instead.")
                    is FirebaseAuthInvalidCredentialsException -> IllegalStateException("Invalid email format.")
                    else -> IllegalStateException(error.message ?: "Could not send verification email.")
                }
            )
        }
    }

    suspend fun completeSignupIfVerified(email: String, password: String): Boolean {
        return try {
            // Sign-in is skipped when the current user already has this email, compared
            // case-insensitively.
            if (auth.currentUser?.email?.lowercase() != email.trim().lowercase()) {
                auth.signInWithEmailAndPassword(email.trim(), password).await()
            }
            val user = auth.currentUser ?: return false
            // The reload fetches server state; without it, isEmailVerified keeps the value cached
            // at sign-in.
            user.reload().await()
            user.isEmailVerified
        } catch (_: Throwable) {
            false
        }
    }

    suspend fun loginWithVerification(email: String, password: String): LoginGateResult {
        return try {
            auth.signInWithEmailAndPassword(email.trim(), password).await()
            val user = auth.currentUser ?: return LoginGateResult.FAILED
            user.reload().await()
            if (user.isEmailVerified) {
                LoginGateResult.SUCCESS
            } else {
                // Verification is sent before signOut because it needs the signed-in user; signing
                // out keeps unverified users gated.
                user.sendEmailVerification().await()
                auth.signOut()
                LoginGateResult.UNVERIFIED
            }
        } catch (_: Exception) {
            LoginGateResult.FAILED
        }
    }
}
