/*
 * Picks a Material 3 colour scheme from a theme-mode string and wraps the content in MaterialTheme
 * with the app typography. The two private schemes map the shared colour constants onto Material
 * roles, and DraroVexTheme chooses between them on each composition.
 */
package com.drarovex.tracker.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not set here keep the darkColorScheme defaults.
 */
private val DarkScheme = darkColorScheme(
    primary = NeonMint,
    onPrimary = DeepNight,
    secondary = WarmGold,
    tertiary = VividBlue,
    background = DeepNight,
    onBackground = SoftWhite,
    surface = CardBlack,
    onSurface = SoftWhite,
    surfaceVariant = Color(0xFF1A2542),
    error = Danger
)

private val LightScheme = lightColorScheme(
    primary = ElectricBlue,
    onPrimary = SoftWhite,
    secondary = WarmGold,
    tertiary = VividBlue,
    background = Color(0xFFF6F8FF),
    onBackground = DeepNight,
    surface = Color.White,
    onSurface = DeepNight,
    surfaceVariant = Color(0xFFEAF0FF),
    error = Danger
)

@Composable
fun DraroVexTheme(
    themeMode: String = "System",
    content: @Composable () -> Unit
) {
    // Matching is exact and case-sensitive, so "dark" or any unknown string follows the system
    // setting, just like "System".
    val darkTheme = when (themeMode) {
        "Dark" -> true
        "Light" -> false
        else -> isSystemInDarkTheme()
    }
    MaterialTheme(
        colorScheme = if (darkTheme) DarkScheme else LightScheme,
        typography = AppTypography,
        content = content
    )
}
