package com.drarovex.tracker.ui.screens

/** Maps an item index to the key of the item at that index. */
internal class TaxTabItemsKey(
    private val key: (Any?) -> Any?,
    private val each: List<Any?>
) : Function1<Int, Any?> {
    /**
     * Throws IndexOutOfBoundsException for an index outside each; keys must be unique.
     */
    override operator fun invoke(index: Int): Any? {
        return key(each[index])
    }
}
