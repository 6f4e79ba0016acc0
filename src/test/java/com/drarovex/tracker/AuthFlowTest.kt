/*
 * Drives sign-up, log-in and password reset through the auth screen, and checks
 * FirebaseEmailVerifier's results directly. Verification is completed by calling
 * openVerificationLink on the shared FirebaseAuth instance. The tests then check the stored
 * session or the verifier's LoginGateResult.
 */
package com.drarovex.tracker

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.drarovex.tracker.data.AuthStore
import com.drarovex.tracker.data.FirebaseEmailVerifier
import com.drarovex.tracker.data.LoginGateResult
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AuthFlowTest : AppTest() {
    private val auth = FirebaseAuth.getInstance()

    /**
     * Creates an account, completes its verification link, then signs out, so the UI log-in starts
     * from a signed-out state.
     */
    private fun verifiedAccount(email: String, password: String) = runBlocking {
        FirebaseEmailVerifier(auth).sendSignupVerification("Bo", email, password)
        auth.openVerificationLink(email)
        auth.signOut()
    }

    @Test
    fun signUpVerifiesTheEmailThenOpensTheDashboard() {
        tap("Sign up")
        type("Name", "Chi Okafor")
        type("Email", "chi@example.com")
        type("Password", "secret1")
        tap("Send verification")
        waitFor("Verification email sent to chi@example.com")
        tap("I verified my email")
        // Checking before the link is opened must report not verified, which proves the gate is
        // not a no-op.
        waitFor("Still not verified")
        assertTrue(auth.openVerificationLink("chi@example.com"))
        tap("I verified my email")
        waitFor("Email verified successfully")
        tap("Continue")
        waitFor("Open menu", description = true)
        val session = runBlocking { AuthStore(context).user.first() }
        assertEquals("Chi Okafor", session.name)
        // The stored account number must be exactly ten digits.
        assertTrue(session.accountNumber.matches(Regex("\\d{10}")))
    }

    @Test
    fun logInPassesTheVerificationGate() {
        verifiedAccount("dayo@example.com", "secret1")
        type("Email", "dayo@example.com")
        type("Password", "wrong-one")
        tap("Log in")
        waitFor("Login failed")
        type("Password", "secret1")
        tap("Log in")
        waitFor("Open menu", description = true)
        assertEquals("dayo@example.com", runBlocking { AuthStore(context).user.first() }.email)
    }

    @Test
    fun forgotPasswordShowsTheResultOrTheError() {
        type("Email", "nobody")
        tap("Forgot password")
        waitFor("Enter a valid email address.")
        type("Email", "Eze@Example.com")
        tap("Forgot password")
        // The confirmation shows the address lowercased.
        waitFor("Password reset email sent to eze@example.com")
    }

    @Test
    fun theVerifierRefusesWhatFirebaseRefuses() = runBlocking {
        val verifier = FirebaseEmailVerifier(auth)
        // The checks run in order: a 5-character password fails on length before format, then a
        // malformed address, then a first sign-up that succeeds.
        assertEquals("Enter valid email and password (6+ chars).", verifier.sendSignupVerification("A", "a@example.com", "12345").exceptionOrNull()?.message)
        assertEquals("Invalid email format.", verifier.sendSignupVerification("A", "not-an-email", "secret1").exceptionOrNull()?.message)
        assertTrue(verifier.sendSignupVerification("A", "fola@example.com", "secret1").isSuccess)
        // An address that differs only in letter case counts as already registered.
        assertEquals("Email already exists. Use login instead.", verifier.sendSignupVerification("A", "FOLA@example.com", "secret1").exceptionOrNull()?.message)
        // Completion reports false while the address is still unverified.
        assertFalse(verifier.completeSignupIfVerified("fola@example.com", "secret1"))
        auth.signOut()
        // An unverified login is gated, and a new link is sent that verifies the address.
        assertEquals(LoginGateResult.UNVERIFIED, verifier.loginWithVerification("fola@example.com", "secret1"))
        assertTrue(auth.openVerificationLink("fola@example.com"))
        // Once verified, a wrong password still gives FAILED, and only the right one gives
        // SUCCESS.
        assertEquals(LoginGateResult.FAILED, verifier.loginWithVerification("fola@example.com", "secret2"))
        assertEquals(LoginGateResult.SUCCESS, verifier.loginWithVerification("fola@example.com", "secret1"))
    }
}
