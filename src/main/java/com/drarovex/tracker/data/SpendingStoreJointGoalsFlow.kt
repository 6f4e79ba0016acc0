/*
 * Wraps a preferences flow as a joint-goal flow, passing each collector through a
 * JointGoalsCollector that decodes every snapshot.
 */
package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpendingStoreJointGoalsFlow(private val source: Flow<Preferences>, private val store: SpendingStore) : Flow<List<JointGoal>> {
    override suspend fun collect(collector: FlowCollector<List<JointGoal>>) { source.collect(JointGoalsCollector(collector, store)) }
}
