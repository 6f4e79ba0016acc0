// Stand-in for Firebase Auth's exceptions (see FirebaseAuth.kt in this folder).
package com.google.firebase.auth

class FirebaseAuthInvalidCredentialsException(message: String) : Exception(message)

class FirebaseAuthUserCollisionException(message: String) : Exception(message)
