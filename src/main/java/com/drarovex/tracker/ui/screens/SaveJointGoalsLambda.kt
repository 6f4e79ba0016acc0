/*
 * Holds a fixed list of joint goals and, when invoked, hands it to SpendingStore.saveJointGoals in
 * one suspending call.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.JointGoal
import com.drarovex.tracker.data.SpendingStore

// Save joint goals
class SaveJointGoalsLambda(private val spendingStore: SpendingStore, private val value: List<JointGoal>) {
    suspend operator fun invoke() {
        spendingStore.saveJointGoals(value)
    }
}
