/*
 * Asks the auth store to change the password and returns the store's Boolean result unchanged.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.AuthStore

internal suspend fun updatePasswordLambda(store: AuthStore, current: String, newPassword: String): Boolean = store.updatePassword(current, newPassword)
