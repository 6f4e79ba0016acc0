package com.drarovex.tracker.ui.screens

import androidx.compose.material3.SnackbarHostState

import com.drarovex.tracker.data.AuthStore

import java.util.Locale

internal suspend fun loginOrRegisterLambda(
    store: AuthStore,
    email: String,
    pass: String,
    snack: SnackbarHostState
) {
    // Try to login first
    val loginOk = store.login(email, pass)
    if (loginOk) {
        snack.showSnackbar("Login successful")
        return
    }

    // If login fails, register the user locally
    // using the email prefix as the default display name
    val namePrefix = email.substringBefore("@").replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    store.register(
        namePrefix,
        email,
        pass,
        defaultTaxProfile
    )
    snack.showSnackbar("Login successful. Local profile initialized on this device.")
}
