package com.drarovex.tracker.ui.screens

/** Maps an item index to the content type of the item at that index. */
internal class TaxTabItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val each: List<Any?>
) : Function1<Int, Any?> {
    /**
     * Throws IndexOutOfBoundsException for an index outside each.
     */
    override operator fun invoke(index: Int): Any? {
        return contentType(each[index])
    }
}
