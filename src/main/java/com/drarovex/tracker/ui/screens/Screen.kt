/*
 * Lists the two top-level screens: authentication and the dashboard.
 */
package com.drarovex.tracker.ui.screens

enum class Screen { Auth, Dashboard }
