// Stand-in for Firebase Auth's signed-in user (see FirebaseAuth.kt in this folder).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser internal constructor(private val auth: FirebaseAuth, val email: String) {
    /** As in Firebase, the verified flag is what the last sign-in or reload fetched. */
    var isEmailVerified: Boolean = auth.account(email)?.verified == true
        private set

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> {
        auth.account(email)?.displayName = request.displayName
        return Tasks.forResult(null)
    }

    fun sendEmailVerification(): Task<Void> {
        auth.requestVerification(email)
        return Tasks.forResult(null)
    }

    fun reload(): Task<Void> {
        isEmailVerified = auth.account(email)?.verified == true
        return Tasks.forResult(null)
    }
}
