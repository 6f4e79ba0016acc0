package com.drarovex.tracker.ui.screens

// Default content type for list items: none.
object LimitsTabCategoryItemSpan : Function1<String, Nothing?> {
    /**
     * Returns null for every category, so all items share one type.
     */
    override fun invoke(it: String): Nothing? {
        return null
    }
}
