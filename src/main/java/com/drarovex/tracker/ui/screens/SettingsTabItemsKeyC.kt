/*
 * Maps an index to key(items[index]); the list throws on an out-of-range index.
 */
package com.drarovex.tracker.ui.screens

internal class SettingsTabItemsKeyC(private val key: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> { override fun invoke(index: Int): Any? = key(items[index]) }
