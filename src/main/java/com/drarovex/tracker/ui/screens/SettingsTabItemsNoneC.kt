/*
 * Returns null for every input, so each item yields the same empty value.
 */
package com.drarovex.tracker.ui.screens

internal object SettingsTabItemsNoneC : Function1<Any?, Nothing?> { override fun invoke(it: Any?): Nothing? = null }
