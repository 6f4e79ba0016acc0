// Stand-in for Firebase Auth's result and request types (see FirebaseAuth.kt in this folder).
package com.google.firebase.auth

class AuthResult internal constructor()

class SignInMethodQueryResult internal constructor(val signInMethods: List<String>?)

class UserProfileChangeRequest private constructor(val displayName: String?) {
    class Builder {
        private var displayName: String? = null

        fun setDisplayName(name: String?): Builder = apply { displayName = name }

        fun build(): UserProfileChangeRequest = UserProfileChangeRequest(displayName)
    }
}
