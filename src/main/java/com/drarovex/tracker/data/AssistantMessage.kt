/*
 * One chat message: a role, its text, a timestamp, and metadata that defaults to empty.
 */
package com.drarovex.tracker.data

data class AssistantMessage(
    val role: String,
    val text: String,
    val timestamp: Long,
    val metadata: String = ""
)
