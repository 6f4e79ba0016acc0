/*
 * Shows a message fixed at construction in the given snackbar host; the class is visible only
 * inside this file.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.material3.SnackbarHostState

// Show snackbar with message
private class ShowSnackbarMessageLambda(private val snackbarHostState: SnackbarHostState, private val message: String) {
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar(message)
    }
}
