package com.drarovex.tracker.ui.screens

// Default content type for list items: none.
object LimitsTabScheduleItemSpan : Function1<String, Nothing?> {
    /**
     * Returns null for every schedule, so all items share one type.
     */
    override fun invoke(it: String): Nothing? {
        return null
    }
}
