/*
 * Lists the app's menu destinations as fixed enum constants.
 */
package com.drarovex.tracker.ui.screens

enum class MenuTab { Home, History, Insights, Limits, ReceiptVault, Goals, Profile, ProfileSettings, Tax, Help, Settings }
