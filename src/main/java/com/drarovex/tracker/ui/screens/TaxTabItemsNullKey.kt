package com.drarovex.tracker.ui.screens

/** Default content type for tax tab items: always null. */
object TaxTabItemsNullKey : Function1<Any?, Nothing?> {
    /**
     * Returning null for every item puts all rows in one content type.
     */
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
