/*
 * Maps a lazy-list index to a content type by applying the given function to that item.
 */
package com.drarovex.tracker.ui.screens

class LimitsTabScheduleItemContentType(
    private val contentType: Function1<String, Any?>,
    private val items: List<String>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
