/*
 * Immutable shared space record holding its member IDs as a list of longs, plus a creation time.
 */
package com.drarovex.tracker.data

data class SharedSpace(
    val id: Long,
    val title: String,
    val memberIds: List<Long>,
    val createdAt: Long
)
