/*
 * Defines shared ARGB colour constants that the theme's colour schemes draw from; the first hex
 * byte is alpha.
 */
package com.drarovex.tracker.ui.theme

import androidx.compose.ui.graphics.Color

val DeepNight = Color(0xFF0A1224)
val IndigoBlue = Color(0xFF16223D)
val NeonMint = Color(0xFF22D3EE)
val VividBlue = Color(0xFF3B82F6)
val ElectricBlue = Color(0xFF38BDF8)
val WarmGold = Color(0xFFF59E0B)
val SoftWhite = Color(0xFFF8FAFC)
/**
 * Alpha 0xB3 (179/255) gives about 70% opacity; CardBlack below uses 0xE6, about 90%.
 */
val MutedWhite = Color(0xB3E2E8F0)
val CardBlack = Color(0xE6121C34)
val Danger = Color(0xFFEF4444)
val HoloPurple = Color(0xFF7C3AED)
val NeonPink = Color(0xFFEC4899)
val PlasmaBlue = Color(0xFF0EA5E9)
val DeepVoid = Color(0xFF020817)
val MatrixGreen = Color(0xFF22C55E)
val GlowCyan = Color(0xFF06B6D4)
val HoloGold = Color(0xFFEAB308)
val NightSurface = Color(0xFF0D1B2A)
