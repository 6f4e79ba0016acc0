package com.drarovex.tracker.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Decodes the joint goals stored in each preferences snapshot; a missing entry decodes from an empty string.
internal class JointGoalsCollector(private val collector: FlowCollector<List<JointGoal>>, private val store: SpendingStore) : FlowCollector<Preferences> {
    /**
     * Emits on every snapshot, even when the joint goals entry is unchanged, so downstream
     * collectors may see repeated lists.
     */
    override suspend fun emit(value: Preferences) { collector.emit(store.decodeJointGoals(value[SpendingStore.Keys.jointGoals].orEmpty())) }
}
