/*
 * A goal linked to a shared space id, with a target amount, a current amount, and a due date that
 * defaults to empty.
 */
package com.drarovex.tracker.data

data class JointGoal(
    val id: Long,
    val sharedSpaceId: Long,
    val title: String,
    val targetAmountNgn: Double,
    val currentAmountNgn: Double,
    val dueDate: String = ""
)
