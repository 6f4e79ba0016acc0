/*
 * Holds a tax profile and, when invoked, suspends until the auth store replaces the user's tax
 * profile with it.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.AuthStore
import com.drarovex.tracker.data.TaxProfile
import kotlinx.coroutines.CoroutineScope

class UpdateTaxProfileAction(
    private val store: AuthStore,
    private val value: TaxProfile
) {
            suspend operator fun invoke(scope: CoroutineScope) {
                store.updateTaxProfile(value)
            }
        }
