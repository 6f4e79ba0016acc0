/*
 * Holds a spending limit and, when invoked, suspends until the spending store saves it.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.SpendingLimit
import com.drarovex.tracker.data.SpendingStore
import kotlinx.coroutines.CoroutineScope

class SaveLimitsAction(
    private val store: SpendingStore,
    private val value: SpendingLimit
) {
            suspend operator fun invoke(scope: CoroutineScope) {
                store.saveLimits(value)
            }
        }
