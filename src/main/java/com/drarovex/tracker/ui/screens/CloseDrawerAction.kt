/*
 * Suspend function object that closes the given drawer state; its scope argument is not read.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

class CloseDrawerAction(
  private val drawerState: DrawerState
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    drawerState.close()
  }
}
