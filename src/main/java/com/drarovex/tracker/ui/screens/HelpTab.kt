/*
 * Turns a free-text message into a spending entry and shows a short in-tab conversation about it.
 * parseSpending splits the text into words and takes the first positive number as the amount. It
 * takes the first word matching a spending category as the category and keeps the remaining
 * non-filler words as the note. HelpTab saves any parsed entry through the same save lambda the
 * Home tab uses. It then appends both the user's line and the reply to a list that lives only in
 * remembered state.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.drarovex.tracker.data.AssistantMessage
import com.drarovex.tracker.data.SpendingEntry
import kotlinx.coroutines.launch

/**
 * These words are left out of the note. The comparison is made in lowercase.
 */
private val fillerWords = setOf("spent", "spend", "paid", "on", "for", "ngn", "naira", "n")

/**
 * Reads a message such as "2500 food lunch" or "spent 1,200 on transport": the first number is the
 * amount, a word naming a category picks it (else "Other"), and the other words are the note.
 * Null when there is no amount above zero.
 */
fun parseSpending(message: String): ParsedSpending? {
    val words = message.trim().split(Regex("\\s+")).filter { it.isNotBlank() }
    // A leading ₦ is stripped and commas are removed by parseAmount, so "₦1,200" reads as 1200. A
    // zero or negative number does not count as the amount.
    val amountIndex = words.indexOfFirst { parseAmount(it.removePrefix("₦")) != null }
    if (amountIndex < 0) return null
    val amount = parseAmount(words[amountIndex].removePrefix("₦"))!!
    val rest = words.filterIndexed { index, _ -> index != amountIndex }
    // The first remaining word that equals a category, ignoring case, picks the category.
    val categoryWord = rest.firstOrNull { word -> spendingCategories.any { it.equals(word, ignoreCase = true) } }
    // This maps the typed word to the category's own spelling, or to "Other" when no word matched.
    val category = spendingCategories.firstOrNull { it.equals(categoryWord, ignoreCase = true) } ?: "Other"
    // Every word equal to the category word is removed, along with the filler words. For example,
    // "spent 1,200 on lunch" leaves the note "lunch".
    val note = rest.filter { it != categoryWord && it.lowercase() !in fillerWords }.joinToString(" ")
    return ParsedSpending(amount, category, note)
}

@Composable
fun HelpTab(app: DraroVexState) {
    val message = remember { mutableStateOf("") }
    // The conversation is held only in remembered state. It is lost when the tab leaves
    // composition and is never stored.
    val messages = remember { mutableStateOf(emptyList<AssistantMessage>()) }
    TabColumn {
        SectionTitle("How DraroVex works")
        Text("Home: record what you spend and earn, and watch today's and this month's spending against your limits.")
        Text("History: tap an entry to edit it, swipe it away to delete it. Limits: set limits and recurring expenses.")
        Text("Settings: theme, currency, hidden amounts and a PIN on open.")
        SectionTitle("Assistant")
        messages.value.forEach { item ->
            Text("${if (item.role == "user") "You" else "Assistant"}: ${item.text}", style = MaterialTheme.typography.bodyMedium)
        }
        Field("Message", message)
        Button(onClick = {
            val text = message.value.trim()
            if (text.isBlank()) return@Button
            val now = System.currentTimeMillis()
            val parsed = parseSpending(text)
            val reply = if (parsed == null) {
                "I found no amount. Write it like \"2500 food lunch\" or \"spent 1200 on transport\"."
            } else {
                // The entry, the user message and the reply all share the same timestamp, now.
                val entry = SpendingEntry(newId(app.entries.value.map { it.id }), parsed.amountNgn, parsed.category, parsed.note, now, app.session.value.name)
                app.scope.launch { SaveEntryLambda(app.spendingStore, entry, app.entries)() }
                "Saved ${app.money(parsed.amountNgn)} for ${parsed.category}${if (parsed.note.isBlank()) "" else " (${parsed.note})"}."
            }
            messages.value = messages.value + AssistantMessage("user", text, now) + AssistantMessage("assistant", reply, now)
            message.value = ""
        }) { Text("Send") }
    }
}
