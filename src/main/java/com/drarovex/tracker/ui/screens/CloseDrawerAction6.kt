/*
 * Calling this object from a coroutine suspends it while the held DrawerState animates closed.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.material3.DrawerState

class CloseDrawerAction6(private val drawerState: DrawerState) {
    suspend operator fun invoke() {
        drawerState.close()
    }
}
