/*
 * Bundles a new user's registration details and, when invoked, registers them with the auth store
 * and then shows a welcome message in the snackbar host.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.material3.SnackbarHostState
import com.drarovex.tracker.data.AuthStore
import com.drarovex.tracker.data.TaxProfile
import kotlinx.coroutines.CoroutineScope

class RegisterUserAction(
    private val store: AuthStore,
    private val name: String,
    private val email: String,
    private val pass: String,
    private val profile: TaxProfile,
    private val snack: SnackbarHostState
) {
        suspend operator fun invoke(scope: CoroutineScope) {
            store.register(name, email, pass, profile)
            // Runs only after register returns normally, so a thrown error skips the welcome.
            snack.showSnackbar("Welcome to DraroVex")
        }
    }
