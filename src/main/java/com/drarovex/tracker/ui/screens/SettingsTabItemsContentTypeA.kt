/*
 * Returns contentType of items[index]; an index outside the list throws.
 */
package com.drarovex.tracker.ui.screens

internal class SettingsTabItemsContentTypeA(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> { override fun invoke(index: Int): Any? = contentType(items[index]) }
