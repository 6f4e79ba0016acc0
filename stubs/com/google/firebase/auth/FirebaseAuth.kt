// Stand-in for Firebase Auth, a sign-in service that can't be had here. Accounts live in memory
// for the process; no email is sent. openVerificationLink stands for the user opening the emailed
// verification link, and is the only way an address becomes verified.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {
    internal class Account(var password: String, var displayName: String?, var verified: Boolean = false)

    // Keyed by the lowercased address: Firebase compares addresses without case.
    private val accounts = mutableMapOf<String, Account>()
    private val pendingVerification = mutableSetOf<String>()

    var currentUser: FirebaseUser? = null
        private set

    fun fetchSignInMethodsForEmail(email: String): Task<SignInMethodQueryResult> =
        Tasks.forResult(SignInMethodQueryResult(if (email.lowercase() in accounts) listOf("password") else emptyList()))

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (!EMAIL.matches(email)) return Tasks.forException(FirebaseAuthInvalidCredentialsException("The email address is badly formatted."))
        if (email.lowercase() in accounts) return Tasks.forException(FirebaseAuthUserCollisionException("The email address is already in use by another account."))
        accounts[email.lowercase()] = Account(password, null)
        return signedIn(email.lowercase())
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        // Like Firebase with email enumeration protection, an unknown address and a wrong password
        // fail alike.
        if (accounts[email.lowercase()]?.password != password) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("The supplied auth credential is incorrect."))
        }
        return signedIn(email.lowercase())
    }

    /** No email leaves this machine; as with enumeration protection, any address succeeds. */
    fun sendPasswordResetEmail(email: String): Task<Void> = Tasks.forResult(null)

    fun signOut() {
        currentUser = null
    }

    /** Stands for opening the verification link that was emailed to [email]; false when none was sent. */
    fun openVerificationLink(email: String): Boolean {
        if (!pendingVerification.remove(email.lowercase())) return false
        accounts.getValue(email.lowercase()).verified = true
        return true
    }

    internal fun account(email: String): Account? = accounts[email]

    internal fun requestVerification(email: String) {
        pendingVerification += email
    }

    private fun signedIn(email: String): Task<AuthResult> {
        val user = FirebaseUser(this, email)
        currentUser = user
        return Tasks.forResult(AuthResult())
    }

    companion object {
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
