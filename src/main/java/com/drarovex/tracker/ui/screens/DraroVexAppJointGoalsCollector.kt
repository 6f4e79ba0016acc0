/*
 * Collects each joint-goal list a flow emits and stores it in Compose state, so readers recompose
 * with the latest list.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState
import com.drarovex.tracker.data.JointGoal
import kotlinx.coroutines.flow.FlowCollector

class DraroVexAppJointGoalsCollector(
    private val jointGoalsState: MutableState<List<JointGoal>>,
) : FlowCollector<List<JointGoal>> {
    override suspend fun emit(value: List<JointGoal>) {
        jointGoalsState.value = value
    }
}
