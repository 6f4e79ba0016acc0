/*
 * Immutable partner record; avatar path defaults to an empty string and color tag to a fixed hex
 * string.
 */
package com.drarovex.tracker.data

data class PartnerProfile(
    val id: Long,
    val name: String,
    val avatarPath: String = "",
    val colorTag: String = "#00E5FF"
)
