/*
 * Maps a lazy-list index to the key that the given function computes for that string.
 */
package com.drarovex.tracker.ui.screens

class LimitsTabCategoryItemKey(
    private val key: Function1<String, Any>,
    private val items: List<String>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
