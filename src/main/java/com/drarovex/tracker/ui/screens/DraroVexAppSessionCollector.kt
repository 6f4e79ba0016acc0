/*
 * Collects user sessions from a flow, storing each in Compose state and switching the screen:
 * Dashboard when the session is logged in, otherwise Auth.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import com.drarovex.tracker.data.UserSession
import kotlinx.coroutines.flow.FlowCollector

class DraroVexAppSessionCollector(
    private val sessionState: MutableState<UserSession>,
    private val screenState: MutableState<Screen>,
) : FlowCollector<UserSession> {
    override suspend fun emit(value: UserSession) {
        sessionState.value = value
        screenState.value = if (value.loggedIn) Screen.Dashboard else Screen.Auth
    }
}
