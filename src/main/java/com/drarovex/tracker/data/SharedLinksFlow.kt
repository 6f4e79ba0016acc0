/*
 * Wraps a Preferences flow so each collector receives decoded shared link lists; every collect
 * starts a new upstream subscription with its own SharedLinksCollector.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SharedLinksFlow(
    private val upstream: Flow<Preferences>,
    private val store: SpendingStore,
) : Flow<List<SharedExpenseLink>> {
    override suspend fun collect(collector: FlowCollector<List<SharedExpenseLink>>) {
        upstream.collect(SharedLinksCollector(collector, store))
    }
}
