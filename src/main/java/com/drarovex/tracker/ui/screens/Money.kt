package com.drarovex.tracker.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.DirectionsBus
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.drarovex.tracker.data.AppSettings
import com.drarovex.tracker.ui.theme.Danger
import com.drarovex.tracker.ui.theme.ElectricBlue
import com.drarovex.tracker.ui.theme.HoloPurple
import com.drarovex.tracker.ui.theme.MatrixGreen
import com.drarovex.tracker.ui.theme.NeonPink
import com.drarovex.tracker.ui.theme.WarmGold
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

val spendingCategories = listOf("Food", "Transport", "Bills", "Shopping", "Health", "Fun", "Other")

/** Fixed rates: how much of each currency one NGN buys. */
val ngnRates = linkedMapOf("NGN" to 1.0, "USD" to 1 / 1500.0, "EUR" to 1 / 1650.0, "GBP" to 1 / 1900.0)

fun Double.convertFromNgn(currencyCode: String): Double = this * (ngnRates[currencyCode] ?: 1.0)

fun currencyFormat(currencyCode: String): NumberFormat =
    NumberFormat.getCurrencyInstance(Locale.US).apply { currency = Currency.getInstance(currencyCode) }

/** An NGN amount as the settings show it: converted and formatted, or "****" when hidden. */
fun moneyText(amountNgn: Double, settings: AppSettings): String =
    if (settings.hideAmounts) "****"
    else currencyFormat(settings.preferredCurrency).format(amountNgn.convertFromNgn(settings.preferredCurrency))

fun categoryStyleOf(category: String): Pair<ImageVector, Color> = when (category) {
    "Food" -> Icons.Filled.Restaurant to WarmGold
    "Transport" -> Icons.Filled.DirectionsBus to ElectricBlue
    "Bills" -> Icons.Filled.Receipt to Danger
    "Shopping" -> Icons.Filled.ShoppingCart to NeonPink
    "Health" -> Icons.Filled.Favorite to MatrixGreen
    "Fun" -> Icons.Filled.Movie to HoloPurple
    else -> Icons.Filled.Category to Color(0xFF94A3B8)
}

/** A new id: now in milliseconds, or one past the largest existing id when that is later. */
fun newId(existing: List<Long>): Long = maxOf(System.currentTimeMillis(), (existing.maxOrNull() ?: 0L) + 1)
