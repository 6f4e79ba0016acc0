package com.drarovex.tracker.ui.screens

/** Default content type for tax tab items: always null. */
public object TaxTabItemsNullKey : Function1<Any?, Void?> {
    /**
     * Returning null for every item puts all rows in one content type.
     */
    override fun invoke(it: Any?): Void? {
        return null
    }
}
